// Stand-in for the server API (org.bukkit), written for this plug-in: only the members it calls.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

public class Block {
	private final World world;
	private final int x, y, z;
	private Material type = Material.AIR;
	private byte data;
	/** A sign's four lines. */
	final String[] lines = {"", "", "", ""};

	public Block(World world, int x, int y, int z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public World getWorld() {
		return world;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getZ() {
		return z;
	}

	public Location getLocation() {
		return new Location(world, x, y, z);
	}

	public Material getType() {
		return type;
	}

	public void setType(Material type) {
		this.type = type;
	}

	public byte getData() {
		return data;
	}

	public void setData(byte data) {
		this.data = data;
	}

	public BlockState getState() {
		return type == Material.SIGN_POST || type == Material.WALL_SIGN ? new Sign(this) : new BlockState(this);
	}

	/** Turns the block into air; there is no item to drop in the stand-in server. */
	public boolean breakNaturally() {
		boolean broken = type != Material.AIR;
		type = Material.AIR;
		data = 0;
		for (int i = 0; i < lines.length; i++) lines[i] = "";
		return broken;
	}

	/** True when a redstone block stands on one of the six sides. */
	public boolean isBlockIndirectlyPowered() {
		int[][] sides = {{1, 0, 0}, {-1, 0, 0}, {0, 1, 0}, {0, -1, 0}, {0, 0, 1}, {0, 0, -1}};
		for (int[] side : sides) {
			if (world.getBlockAt(x + side[0], y + side[1], z + side[2]).getType() == Material.REDSTONE_BLOCK) return true;
		}
		return false;
	}
}
