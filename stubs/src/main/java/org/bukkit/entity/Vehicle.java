// Stand-in for the server API (org.bukkit), written for this plug-in: only the members it calls.
package org.bukkit.entity;

import org.bukkit.Location;

public class Vehicle extends Entity {
	public Vehicle(Location location) {
		super(location);
	}
}
