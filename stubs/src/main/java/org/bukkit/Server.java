// Stand-in for the server API (org.bukkit), written for this plug-in: only the members it calls.
package org.bukkit;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.plugin.PluginManager;

public class Server {
	private final PrintStream out;
	private final Map<String, World> worlds = new LinkedHashMap<String, World>();
	private final PluginManager pluginManager = new PluginManager();
	private final Logger logger = Logger.getLogger("Minecraft");

	public Server(PrintStream out) {
		this.out = out;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public Logger getLogger() {
		return logger;
	}

	public World createWorld(String name) {
		World world = new World(name);
		worlds.put(name, world);
		return world;
	}

	public World getWorld(String name) {
		return worlds.get(name);
	}

	public List<World> getWorlds() {
		return new ArrayList<World>(worlds.values());
	}

	/** Prints a chat message as "[who] text", without its colour codes. */
	public void print(String who, String message) {
		out.println("[" + who + "] " + ChatColor.stripColor(message));
	}
}
