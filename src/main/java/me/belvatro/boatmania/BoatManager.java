package me.belvatro.boatmania;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Boat;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;

/**
 * Keeps one SpeedBoat per boat entity, keyed by entity id, so per-boat state lasts from one update
 * to the next.
 */
public class BoatManager {
	private BoatMania plugin;
	private HashMap<Integer, SpeedBoat> boatMap;
	
	/**
	 * Creates a new instance of the BoatManager
	 * @param plugin reference to the BoatMania class
	 */
	public BoatManager(BoatMania plugin) {
		this.plugin = plugin;
		this.boatMap = new HashMap<Integer, SpeedBoat>();
	}

	/**
	 * add the given {@link SpeedBoat} to the map of boats
	 * @param speedBoat the speedboat that you want to add
	 */
	public void addSpeedBoat(SpeedBoat speedBoat) {
		// Any entry with the same id is replaced, so the given object always ends up in the map.
		this.boatMap.put(speedBoat.getId(), speedBoat);
	}

	/**
	 * returns a {@link SpeedBoat} object of the given boat
	 * @param boat the boat that you want the "speed boat" version of
	 * @return the corresponding "speed boat" of the boat
	 */
	public SpeedBoat getSpeedBoat(Boat boat) {
		// Creates and registers a SpeedBoat on first lookup, so this never returns null; the entry
		// stays until delSpeedBoat.
		SpeedBoat speedBoat = this.boatMap.get(boat.getEntityId());
		if(speedBoat == null) {
			speedBoat = new SpeedBoat(boat);
			this.addSpeedBoat(speedBoat);
		}
		return speedBoat;
	}
	
	/**
	 * remove the {@link SpeedBoat} of the given boat from the map of boats
	 * @param boat the boat that you want to remove
	 */
	public void delSpeedBoat(Boat boat) {
		this.boatMap.remove(boat.getEntityId());
	}

	/**
	 * Finds the first solid block below loc. It first skips air down towards y 0, then reads at
	 * most 11 blocks while they are water, lava or air. The last block read is returned, so it can
	 * still be liquid or air when the limit or y 0 stops the loop. Example: a boat at y 64 in
	 * water at 64, 63 and 62 with sand at 61 gets the sand block.
	 */
	public Block getBlockUnderneath(final Location loc) {
        int x = loc.getBlockX(), y = loc.getBlockY(), z = loc.getBlockZ(), i = 0;

        while(y > 0 && loc.getWorld().getBlockAt(x, y, z).getType() == Material.AIR) {
            y--;
        }

        Block block;
        do {
            block = loc.getWorld().getBlockAt(x, y, z);
            y--;
            i++;
        } while(y > 0 && i < 11 && (block.getType() == Material.WATER || block.getType() == Material.STATIONARY_WATER ||
        		block.getType() == Material.LAVA || block.getType() == Material.STATIONARY_LAVA || block.getType() == Material.AIR));
        return block;
    }

	public void updateBoats() {
		for(World world : this.plugin.getServer().getWorlds()) {
			Collection<Boat> boatList = world.getEntitiesByClass(Boat.class);
			for(Object boatObj : boatList.toArray()) {
				onUpdate((Boat) boatObj);
			}
		}
	}

	public int countBoats() {
		int count = 0;
		for(World world : this.plugin.getServer().getWorlds()) {
			count += countBoats(world.getName());
		}
		return count;
	}
	
	public int countBoats(String world) {
		return this.plugin.getServer().getWorld(world).getEntitiesByClass(Boat.class).size();
	}
	
	/**
	 * Any exception is logged and printed here, so one failing boat does not stop updateBoats from
	 * reaching the rest.
	 */
	public void onUpdate(Boat bukkitBoat) {
		try {
			SpeedBoat boat = getSpeedBoat(bukkitBoat);

			Block bu = getBlockUnderneath(bukkitBoat.getLocation());

            // Skip boats that stand still above a powered block, unless they are on obsidian, near wood or on the ground.
            if(bu.getType() == Material.OBSIDIAN || boat.nearlyWood() || boat.isOnGround() ||
                    (boat.isMoving() && !boat.equalsBoatLastLocation(bukkitBoat.getLocation())) || !boat.isBlockUnderneathIndirectlyPowered(bu)) {

            // Every living entity except players within 3 blocks on each axis is killed.
            List<Entity> entities = bukkitBoat.getNearbyEntities(3D, 3D, 3D);
            for (Entity e : entities) {
                if (e instanceof LivingEntity) {
                	if(e instanceof Player) {
                		continue;
                	}
                    LivingEntity le = (LivingEntity) e;
                    le.setHealth(0);
                }
            }
                    		
            // The block the boat itself occupies: liquid here, or a height above 127, ends flight.
            Location locOfBoat = new Location(bukkitBoat.getLocation().getWorld(), bukkitBoat.getLocation().getBlockX(), bukkitBoat.getLocation().getBlockY(), bukkitBoat.getLocation().getBlockZ());
            Block blockOfBoat = boat.getLocation().getWorld().getBlockAt(locOfBoat);
            if(blockOfBoat.getType() == Material.WATER || blockOfBoat.getType() == Material.STATIONARY_WATER ||
            		blockOfBoat.getType() == Material.LAVA || blockOfBoat.getType() == Material.STATIONARY_LAVA || boat.getLocation().getY() > 127	) {
            	boat.changeFlight(false);
            }
            
                // Block effects come from the solid block found by getBlockUnderneath.
                boat.onPassingBlock(bu);
            }
		} catch(final Exception e) {
			this.plugin.log.info("BoatBoost: error: " + e.getMessage());
			e.printStackTrace();
		}
	}
	
}
