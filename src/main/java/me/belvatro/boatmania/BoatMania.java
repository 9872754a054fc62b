/*
 * Bukkit plugin entry point that loads the configuration, registers three event listeners and
 * answers the /boatmania (alias /bm) command. The single BoatManager and the listeners are built
 * in field initializers from this instance, before onEnable runs. The command supports "destroy"
 * (removing boats in one world or in all worlds) and "activate" (toggling the sender's membership
 * in blockActivateMode). The two static lists are public and live in the class rather than in an
 * instance.
 */
package me.belvatro.boatmania;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.logging.Logger;

import me.belvatro.boatmania.config.BoatManiaConfig;
import me.belvatro.boatmania.config.Conf;
import me.belvatro.boatmania.listener.BBlockListener;
import me.belvatro.boatmania.listener.BPlayerListener;
import me.belvatro.boatmania.listener.BVehicleListener;

import org.bukkit.ChatColor;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Boat;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class BoatMania extends JavaPlugin {
	/**
	 * Prefix for success messages: a blue plugin tag followed by green text.
	 */
	public static final String PRE_MESSAGE_GREEN = ChatColor.BLUE + "[BoatMania] " + ChatColor.GREEN;
	/**
	 * Same tag with red text, used for errors and refusals.
	 */
	public static final String PRE_MESSAGE_RED = ChatColor.BLUE + "[BoatMania] " + ChatColor.RED;
	
	public Logger log = Logger.getLogger("Minecraft");
    public static List<Block> activatedBlock = new ArrayList<Block>();
	/**
	 * Built before onEnable; the constructor only stores this reference, so using it early is
	 * fine.
	 */
	private BoatManager boatManager = new BoatManager(this);
	
	/**
	 * Players in block-activation mode; the activate subcommand adds or removes the sender.
	 */
	public static List<Player> blockActivateMode = new ArrayList<Player>();
	
	private final BVehicleListener mVehicleListener = new BVehicleListener(this);
	private final BPlayerListener mPlayerListener = new BPlayerListener(this);
	private final BBlockListener mBlockListener = new BBlockListener(this);
	
	@Override
	public void onEnable() {

		// Get the config
        BoatManiaConfig.loadConfig();

		// Registration of the events
		PluginManager pm = getServer().getPluginManager();
		// Listeners are registered only after loadConfig, because a Conf getter reads a null value
		// until then, and getBoolean or getInt on null throws.
		pm.registerEvents(this.mPlayerListener, this);
		pm.registerEvents(this.mVehicleListener, this);
		pm.registerEvents(this.mBlockListener, this);
		
		PluginDescriptionFile pluginDesc = this.getDescription();
		this.log.info("["+pluginDesc.getName()+"] version "+pluginDesc.getVersion()+" enabled!");
	}

	@Override
	public void onDisable() {
		PluginDescriptionFile pluginDesc = this.getDescription();
		this.log.info("["+pluginDesc.getName()+"] version "+pluginDesc.getVersion()+" disabled!");
	}

	public BoatManager getBoatManager() {
		return this.boatManager;
	}

	@Override
 	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// Returning false at the end makes Bukkit show the command's usage text.
		if (label.equalsIgnoreCase("boatmania") || label.equalsIgnoreCase("bm")) {
			if(args.length >= 1 && (args[0].equalsIgnoreCase("destroy") || 
					args[0].equalsIgnoreCase("d") || args[0].equalsIgnoreCase("remove") || 
					args[0].equalsIgnoreCase("r"))) {
				// Exactly two arguments target one world by name; any other count, including just
				// "d", destroys boats in every world. For example, "/bm d world" needs permission
				// boatmania.destroy.world.
				if(args.length == 2) {
					if(!sender.hasPermission("boatmania.destroy."+args[1])) {
						sender.sendMessage(PRE_MESSAGE_RED+"No Permissions!");
						return false;
					}
					World world = this.getServer().getWorld(args[1]);
					if(world == null) {
						sender.sendMessage(PRE_MESSAGE_RED+"World "+args[1]+" not found!");
						return true;
					}
					Collection<Boat> boatList = world.getEntitiesByClass(Boat.class);
					int destroyed = 0;
					// Loops over an array snapshot, so removing entities cannot disturb the
					// iteration.
					for(Object boatObj : boatList.toArray()) {
						((Boat) boatObj).remove();
						destroyed++;
					}
					sender.sendMessage(PRE_MESSAGE_GREEN+destroyed+" Boats on "+ChatColor.YELLOW+args[1]+ChatColor.GREEN+" destoyed!");
					return true;
				} else {
					if(!sender.hasPermission("boatmania.destroy.all")) {
						sender.sendMessage(PRE_MESSAGE_RED+"No Permissions!");
						return false;
					}
					for(World world : this.getServer().getWorlds()) {
						Collection<Boat> boatList = world.getEntitiesByClass(Boat.class);
						// The counter restarts for each world, so each message reports only that
						// world's total.
						int destroyed = 0;
						for(Object boatObj : boatList.toArray()) {
							((Boat) boatObj).remove();
							destroyed++;
						}
						sender.sendMessage(PRE_MESSAGE_GREEN+destroyed+" Boats on "+ChatColor.YELLOW+world.getName()+ChatColor.GREEN+" destoyed!");
					}
					return true;
				}
			} else if (args.length >= 1 && (args[0].equalsIgnoreCase("activate") || 
					args[0].equalsIgnoreCase("a"))) {
				// This check must come before the Player cast below; a console sender would fail
				// that cast.
				if(!(sender instanceof Player)) {
					sender.sendMessage(PRE_MESSAGE_RED+"Not allowed to use it at the console!");
					return true;
				}
				if(!sender.hasPermission("boatmania.activate")) {
					sender.sendMessage(PRE_MESSAGE_RED+"No Permissions!");
					return true;
				}
				// Activation is refused while the config flag is false, which is its default.
				if(!Conf.ACTIVATEONRIGHTKLICK.getBoolean()) {
					sender.sendMessage(PRE_MESSAGE_RED+"Disabled(in config)!");
					return true;
				}
				Player player = (Player) sender;
				// A second call by the same player removes them, so the subcommand works as a
				// toggle.
				if(!blockActivateMode.contains(player)) {
					blockActivateMode.add(player);
					player.sendMessage(PRE_MESSAGE_GREEN+"Block-Activation enabled! To activate a block, right-click it!");
				} else {
					blockActivateMode.remove(player);
					player.sendMessage(PRE_MESSAGE_GREEN+"Block-Activation disabled!");
				}
				return true;
			}
		}
		return false;
	}
	
}
