// Stand-in for the server API (org.bukkit), written for this plug-in: only the members it calls.
package org.bukkit;

public class Location {
	private final World world;
	private final double x, y, z;

	public Location(World world, double x, double y, double z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public World getWorld() {
		return world;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public double getZ() {
		return z;
	}

	public int getBlockX() {
		return (int) Math.floor(x);
	}

	public int getBlockY() {
		return (int) Math.floor(y);
	}

	public int getBlockZ() {
		return (int) Math.floor(z);
	}

	/** Nothing turns in the stand-in server, so every location faces yaw 0 and pitch 0. */
	public float getYaw() {
		return 0;
	}

	public float getPitch() {
		return 0;
	}

	@Override
	public Location clone() {
		return new Location(world, x, y, z);
	}
}
