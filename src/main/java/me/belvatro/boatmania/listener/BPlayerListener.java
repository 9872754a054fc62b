/*
 * Handles player input for a boat plugin. With an empty hand, a player in block-activate mode can
 * click a block of an enabled type to toggle whether it is in the activated-block list. With
 * redstone in hand while riding a boat, the player speeds the boat up and, in survival, uses up
 * one redstone. On join, the config is checked and any errors are sent to the joining player. Both
 * block lists are static fields on BoatMania, so every listener instance shares them.
 */
package me.belvatro.boatmania.listener;

import java.util.ArrayList;
import java.util.List;

import me.belvatro.boatmania.BoatMania;
import me.belvatro.boatmania.SpeedBoat;
import me.belvatro.boatmania.config.BoatManiaConfig;
import me.belvatro.boatmania.config.Conf;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Boat;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.ItemStack;

public class BPlayerListener implements Listener {
	
	/**
	 * Used only to reach the boat manager in the redstone path; set once by the constructor.
	 */
	BoatMania plugin;
	
	@SuppressWarnings("deprecation")
	@EventHandler(priority = EventPriority.HIGH)
	public void onPlayerInteract(PlayerInteractEvent event){
		
		if(event.getPlayer().getItemInHand().getType() == Material.AIR){
			// Only players in the shared blockActivateMode collection can toggle blocks;
			// empty-hand clicks from anyone else are ignored.
			if(!BoatMania.blockActivateMode.contains(event.getPlayer())) return;
			if(!Conf.ACTIVATEONRIGHTKLICK.getBoolean()) return;
			// A click into the air has no block to toggle.
			if(event.getClickedBlock() == null) return;
			
			// Each listed block type has its own config switch. Types that are not listed, or
			// whose switch is off, leave the switch without any message. SIGN_POST and WALL_SIGN
			// share one switch.
			switch(event.getClickedBlock().getType()){
			case GOLD_ORE:
				if(!Conf.GOLDORE_E.getBoolean()) break;
				mapcheck(event);
				break;
			case LAPIS_ORE:
				if(!Conf.LAPISORE_E.getBoolean()) break;
				mapcheck(event);
				break;
			case LAPIS_BLOCK:
				if(!Conf.LAPISBLOCK_E.getBoolean()) break;
				mapcheck(event);
				break;
			case WOOL:
				if(!Conf.WOOL_E.getBoolean()) break;
				mapcheck(event);
				break;
			case GOLD_BLOCK:
				if(!Conf.GOLDBLOCK_E.getBoolean()) break;
				mapcheck(event);
				break;
			case IRON_BLOCK:
				if(!Conf.IRONBLOCK_E.getBoolean()) break;
				mapcheck(event);
				break;
			case BRICK:
				if(!Conf.BRICKS_E.getBoolean()) break;
				mapcheck(event);
				break;
			case MOSSY_COBBLESTONE:
				if(!Conf.MOSSYCOBBLESTONE_E.getBoolean()) break;
				mapcheck(event);
				break;
			case OBSIDIAN:
				if(!Conf.OBSIDIAN_E.getBoolean()) break;
				mapcheck(event);
				break;
			case DIAMOND_ORE:
				if(!Conf.DIAMONDORE_E.getBoolean()) break;
				mapcheck(event);
				break;
			case DIAMOND_BLOCK:
				if(!Conf.DIAMONDBLOCK_E.getBoolean()) break;
				mapcheck(event);
				break;
			case WORKBENCH:
				if(!Conf.WORKBENCH_E.getBoolean()) break;
				mapcheck(event);
				break;
			case SIGN_POST:
			case WALL_SIGN:
				if(!Conf.SIGN_WAYPOINT_E.getBoolean()) break;
				mapcheck(event);
				break;
			case PUMPKIN:
				if(!Conf.PUMPKIN_E.getBoolean()) break;
				mapcheck(event);
				break;
			case SOUL_SAND:
				if(!Conf.SOULSAND_E.getBoolean()) break;
				mapcheck(event);
				break;
			case JACK_O_LANTERN:
				if(!Conf.JACKOLANTERN_E.getBoolean()) break;
				mapcheck(event);
				break;
			default:
			}
			
			// Every empty-hand click ends here, so the redstone path below only runs when the hand
			// holds redstone.
			return;
		} else if(event.getPlayer().getItemInHand().getType() != Material.REDSTONE) return;
		
		if(event.getPlayer().getItemInHand().getAmount() <= 0) return;
		if(!event.getPlayer().isInsideVehicle()) return;
		if(!(event.getPlayer().getVehicle() instanceof Boat)) return;
		
		// REDSTONE
		if(!Conf.REDSTONE_E.getBoolean()) return;
		Boat bukkitBoat = (Boat) event.getPlayer().getVehicle();
		// Looks up the plugin's SpeedBoat for this vehicle, then multiplies its horizontal (X and
		// Z) speed by 8.
		SpeedBoat boat = plugin.getBoatManager().getSpeedBoat(bukkitBoat);
		boat.boostXZByFactor(8);
		// Only survival players pay. The stack is cleared from the hand, reduced by one and added
		// back through addItem. For example, a stack of 5 becomes 4, and addItem may place it in a
		// matching or free slot rather than the hand.
		if(event.getPlayer().getGameMode() == GameMode.SURVIVAL) {
			ItemStack itemstack = event.getPlayer().getItemInHand();
			event.getPlayer().getInventory().setItemInHand(null);
			itemstack.setAmount(itemstack.getAmount() - 1);
			event.getPlayer().getInventory().addItem(itemstack);
		}
	}
	
	@EventHandler(priority = EventPriority.MONITOR)
	public void onPlayerJoin(PlayerJoinEvent event) {
		// The config is re-checked on every join, so errors show to each player who joins until
		// they are fixed.
		ArrayList<String> errormessages = BoatManiaConfig.checkConfig();
		
		if(errormessages.size() >= 1){ // Checkt ob Fehler aufgetreten sind.
			for(String message : errormessages) {
				event.getPlayer().sendMessage(BoatMania.PRE_MESSAGE_RED + "Error: " + message);
			}
			event.getPlayer().sendMessage(BoatMania.PRE_MESSAGE_RED + "Please contact an administrator!");
			return;
		}
	}
	
	private void mapcheck(PlayerInteractEvent event){
		Player player 				= 	event.getPlayer();
		List<Block> list		=	BoatMania.activatedBlock;
		Block block			=	event.getClickedBlock();
		
		// Clicking the same block twice first adds it and then removes it; membership depends on
		// how Block defines equality.
		if(list.contains(block)){
			list.remove(block);
			player.sendMessage(BoatMania.PRE_MESSAGE_GREEN + "Block deactivated!");
		}else{
			list.add(block);
			player.sendMessage(BoatMania.PRE_MESSAGE_GREEN + "Block activated!");
		}
	}
	
	public BPlayerListener(BoatMania plugin) {
		this.plugin = plugin;
	}
	
}
