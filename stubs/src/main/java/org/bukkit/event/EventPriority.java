// Stand-in for the server API (org.bukkit), written for this plug-in: only the members it calls.
package org.bukkit.event;

/** Handlers run in this order. */
public enum EventPriority {
	LOWEST, LOW, NORMAL, HIGH, HIGHEST, MONITOR
}
