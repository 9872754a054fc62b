// Stand-in for the server API (org.bukkit), written for this plug-in: only the members it calls.
package org.bukkit.command;

public interface CommandSender {
	void sendMessage(String message);

	boolean hasPermission(String node);
}
