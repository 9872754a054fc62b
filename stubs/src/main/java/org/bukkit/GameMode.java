// Stand-in for the server API (org.bukkit), written for this plug-in: only the members it calls.
package org.bukkit;

public enum GameMode {
	SURVIVAL, CREATIVE
}
