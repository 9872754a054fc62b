// Stand-in for the server API (org.bukkit), written for this plug-in: only the members it calls.
package org.bukkit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;

public class World {
	private final String name;
	/** One Block object per position, so blocks of the same position are equal. */
	private final Map<List<Integer>, Block> blocks = new HashMap<List<Integer>, Block>();
	private final List<Entity> entities = new ArrayList<Entity>();

	public World(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public Block getBlockAt(int x, int y, int z) {
		List<Integer> key = Arrays.asList(x, y, z);
		Block block = blocks.get(key);
		if (block == null) {
			block = new Block(this, x, y, z);
			blocks.put(key, block);
		}
		return block;
	}

	public Block getBlockAt(Location location) {
		return getBlockAt(location.getBlockX(), location.getBlockY(), location.getBlockZ());
	}

	/** The live list: an entity adds itself when it is created and leaves it on remove(). */
	public List<Entity> getEntities() {
		return entities;
	}

	public <T extends Entity> Collection<T> getEntitiesByClass(Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Entity entity : entities) {
			if (type.isInstance(entity)) found.add(type.cast(entity));
		}
		return found;
	}

	public <T extends Entity> T spawn(Location location, Class<T> type) {
		try {
			return type.getConstructor(Location.class).newInstance(location);
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException("Cannot spawn " + type.getSimpleName(), e);
		}
	}
}
