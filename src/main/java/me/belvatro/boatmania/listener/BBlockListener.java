/*
 * Handles two Bukkit events for the plugin. Sign edits whose first line is "[boatmania]" are
 * checked as waypoint signs: the feature flag, the player's permission and integer X/Z lines must
 * all pass, or the sign is broken and the player told why. Redstone powering a melon block with
 * water directly above it spawns a boat in that water. When the boat manager's count reaches the
 * configured maximum, all boats in all worlds are removed before that spawn.
 */
package me.belvatro.boatmania.listener;

import java.util.Collection;

import me.belvatro.boatmania.BoatMania;
import me.belvatro.boatmania.config.Conf;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Boat;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockRedstoneEvent;
import org.bukkit.event.block.SignChangeEvent;

public class BBlockListener implements Listener {
	
	/**
	 * Plugin reference, used for the boat manager, the server's worlds and the logger.
	 */
	BoatMania plugin;
	
	public BBlockListener(BoatMania plugin) {
		this.plugin = plugin;
	}
	
	@SuppressWarnings("deprecation")
	@EventHandler(priority = EventPriority.MONITOR)
	public void onSignChange(SignChangeEvent event) {
		if(!event.getLine(0).equalsIgnoreCase("[boatmania]")) {
			return;
		}
		// Only "waypoint", in any case, is a known action; other actions get a message, but the
		// sign is kept.
		String action = event.getLine(1);
		if(action.equalsIgnoreCase("waypoint")) {
			if(!Conf.SIGN_WAYPOINT_E.getBoolean()) {
				event.getPlayer().sendMessage(BoatMania.PRE_MESSAGE_RED + "Waypoint-Signs aren't enabled!");
				// breakNaturally clears the block and drops the sign as an item, so a rejected
				// sign does not stay placed.
				event.getBlock().breakNaturally();
				return;
			}
			if(!event.getPlayer().hasPermission("boatmania.sign.waypoint")) {
				event.getPlayer().sendMessage(BoatMania.PRE_MESSAGE_RED + "No Permissions!");
				event.getBlock().breakNaturally();
				return;
			}
			// X is read from the third line and Z from the fourth; blank or whitespace-only lines,
			// and lines that are not plain integers, reject the sign.
			if(event.getLine(2) == null || event.getLine(2).trim().isEmpty()) {
				event.getPlayer().sendMessage(BoatMania.PRE_MESSAGE_RED + "Missing X and/or Z !");
				event.getBlock().breakNaturally();
				return;
			}
			if(event.getLine(3) == null || event.getLine(3).trim().isEmpty()) {
				event.getPlayer().sendMessage(BoatMania.PRE_MESSAGE_RED + "Missing X and/or Z !");
				event.getBlock().breakNaturally();
				return;
			}
			int x;
			int z;
			try {
				// parseInt accepts a leading minus, so "-120" and "64" give "Waypoint to -120 |
				// 64". It rejects padded text such as " 5", because the check above only trims to
				// test for blank lines.
				x = Integer.parseInt(event.getLine(2));
				z = Integer.parseInt(event.getLine(3));
			} catch(NumberFormatException e) {
				event.getPlayer().sendMessage(BoatMania.PRE_MESSAGE_RED + "X and Z must be whole numbers!");
				event.getBlock().breakNaturally();
				return;
			}
			// The coordinates are only echoed back here; nothing stores them.
			event.getPlayer().sendMessage(BoatMania.PRE_MESSAGE_GREEN + "Sign placed! Waypoint to " + x + " | " + z);
		} else {
			event.getPlayer().sendMessage(BoatMania.PRE_MESSAGE_RED + "Unknown Action: " + action);
		}
	}
	
	@SuppressWarnings({ "unchecked", "deprecation" })
	@EventHandler(priority = EventPriority.HIGH)
	public void onBlockRedstoneChange(BlockRedstoneEvent event) {
		Block redstone = event.getBlock();
		// The block layout is a stack: redstone at y 10, the melon at y 11 and water at y 12.
		Block blockAbove = redstone.getWorld().getBlockAt(redstone.getX(), redstone.getY() + 1, redstone.getZ());
		Block blockAboveBlock = blockAbove.getWorld().getBlockAt(blockAbove.getX(), blockAbove.getY() + 1, blockAbove.getZ());
		
		// A current falling to zero means power was switched off, so no boat is spawned.
		if(event.getNewCurrent() == 0) return;
		if(blockAbove.getType() != Material.MELON_BLOCK) return;
		if(!Conf.MELON_E.getBoolean()) return;
		if(!(blockAboveBlock.getType() == Material.WATER) && !(blockAboveBlock.getType() == Material.STATIONARY_WATER)) return;
		
		// Over the limit: clear every boat in every world before spawning a new one
		if(plugin.getBoatManager().countBoats() >= Conf.MAXBOATS_I.getInt()) {
			for(World w : plugin.getServer().getWorlds()) {
				Collection<Boat> boatList = w.getEntitiesByClass(Boat.class);
				int i = 0;
				// Boats are removed from an array copy, and i counts the removals for each world's
				// log line.
				for(Object b : boatList.toArray()) {
					((Boat) b).remove();
					i++;
				}
				plugin.log.info("[BoatMania] Too much boats! Removed " + i + " boats on " + w.getName());
			}
		}
		
		// The boat spawns at the water block's corner location, whether or not the purge ran.
		blockAboveBlock.getWorld().spawn(blockAboveBlock.getLocation(), Boat.class);
	}

}
