// Stand-in for the server API (org.bukkit), written for this plug-in: only the members it calls.
package org.bukkit.entity;

import org.bukkit.Location;

/** A mob; at health 0 it is dead. */
public class LivingEntity extends Entity {
	private double health = 20;

	public LivingEntity(Location location) {
		super(location);
	}

	public double getHealth() {
		return health;
	}

	public void setHealth(double health) {
		this.health = health;
	}
}
