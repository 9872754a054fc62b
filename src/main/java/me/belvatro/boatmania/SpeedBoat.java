package me.belvatro.boatmania;

import me.belvatro.boatmania.config.Conf;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.entity.Boat;
import org.bukkit.entity.Entity;
import org.bukkit.util.Vector;

public class SpeedBoat {
	/**
	 * Shared by all boats.
	 */
	private static double maxSpeed = 0.4;
	private Boat boat;
	private boolean flight;
	private Location lastLocation;
	private boolean foundWood;
	private long lastWoodSearchTime;
	private Position signGoal;
	
	public SpeedBoat(Boat boat) {
		this.boat = boat;
		lastLocation = boat.getLocation().clone();
		lastWoodSearchTime = 0;
		foundWood = false;
		signGoal = null;
	}
	
	/**
	 * Setter for changing the flight status of the speedBoat
	 * @param b the new status of the flight state.
	 */
	public void changeFlight(boolean b) {
		flight = b;
	}
	
	/**
	 * Changes the Flight status.
	 * If this method will be read out, it will change the status of the flight state to the opposite of the previous status.
	 */
	public void changeFlight() {
		changeFlight(!flight);
	}
	
	/**
	 * Returns, the Id of the associated Boat to the speedBoat.
	 * @return the ID of the associated Boat.
	 */
	public int getId() {
		return boat.getEntityId();
	}
	
	/**
	 * Removes the associated Boat of the SpeedBoat from the World.
	 */
	public void remove() {
		boat.remove();
	}
	
	/**
	 * Getter of the entity of the first and only passenger of the boat.
	 * If the boat is empty, the method returns an null object.
	 * @return the Entity of the first and only passenger of the boat if the boat is not empty, otherwise null.
	 */
	public Entity getPassenger() {
		return boat.getPassenger();
	}
	
	/**
	 * Getter of the location of the boat.
	 * @return the location of the boat.
	 */
	public Location getLocation() {
		return boat.getLocation();
	}
	
	/**
	 * This method checks, if the boat is on the ground.
	 * If the block underneath the boat is air, stationary water or flowing water, the method returns false, else the method returns true.
	 * @return true, if the boat is not in the air (not flying), false, if the boat is in air or on water.
	 */
	public boolean isOnGround() {
		Block blockUnderneath = boat.getLocation().getWorld().getBlockAt(boat.getLocation().getBlockX(), boat.getLocation().getBlockY() - 1, boat.getLocation().getBlockZ());
		// Everything except air and water, lava included, counts as ground.
		if(blockUnderneath.getType() == Material.AIR
			|| blockUnderneath.getType() == Material.STATIONARY_WATER
			|| blockUnderneath.getType() == Material.WATER) {
			return false;
		}
		return true;
	}
	
	/**
	 * checks, if the boat's velocity is 0
	 * If all coordinates of the velocity vector are zero, the method returns false, else the method returns true.
	 * @return false if all three coordinated of the velocity are zero, else true.
	 */
	public boolean isMoving() {
		Vector vel = boat.getVelocity();
		// Exact comparison: any tiny non-zero component counts as moving.
		if(vel.getX() == 0 && vel.getY() == 0 && vel.getZ() == 0) {
			return false;
		}
		return true;
	}
	
	/**
	 * This method checks, if the boat is on lava. (returns the state of the block underneath the boat.)
	 * @return true, if the state of the block underneath is lava, else false.
	 */
	public boolean isInLava() {
		Location l = boat.getLocation();
		Block b = boat.getWorld().getBlockAt(l.getBlockX(), l.getBlockY() - 1, l.getBlockZ());
		if(b.getType() != Material.LAVA && b.getType() != Material.STATIONARY_LAVA) {
			return false;
		}
		return true;
	}
	
	/**
	 * checks, if the given location is in the same block and world as the last stored location of the boat.
	 * @return true, if the location is in the same block and world as the last location, else false.
	 */
	public boolean equalsBoatLastLocation(Location l) {
		// Compares block coordinates only, so positions inside the same block are equal; worlds
		// are compared by reference.
		if(l.getBlockX() != lastLocation.getBlockX()) {
			return false;
		}
		if(l.getBlockY() != lastLocation.getBlockY()) {
			return false;
		}
		if(l.getBlockZ() != lastLocation.getBlockZ()) {
			return false;
		}
		if(l.getWorld() != lastLocation.getWorld()) {
			return false;
		}
		return true;
	}
	
	/**
	 * Sets the new velocity of the boat.
	 * @param newVel the new velocity, applied without limiting.
	 */
	public void setVelocity(Vector newVel) {
		boat.setVelocity(newVel);
	}
	
	/**
	 * Sets new velocity of the boat.
	 * @param x, x coordinate of the new Velocity.
	 * @param y, y coordinate of the new Velocity.
	 * @param z, z coordinate of the new Velocity.
	 */
	public void setVelocity(double x, double y, double z) {
		// Only x and z are clamped; y is applied as given.
		Vector newVel = new Vector(forceRange(x), y, forceRange(z));
		boat.setVelocity(newVel);
	}
	
	/**
	 * Setter for the x component of the velocity.
	 * @param x, the new x coordinate of the boat's velocity.
	 */
	public void setVelocityX(double x) {
		Vector newVel = new Vector(forceRange(x), boat.getVelocity().getY(), boat.getVelocity().getZ());
		boat.setVelocity(newVel);
	}
	
	/**
	 * Setter for the y component of the velocity.
	 * @param y, the new y coordinate of the boat's velocity.
	 */
	public void setVelocityY(double y) {
		Vector newVel = new Vector(boat.getVelocity().getX(), y, boat.getVelocity().getZ());
		boat.setVelocity(newVel);
	}
	
	/**
	 * Setter for the z component of the velocity.
	 * @param z, the new z coordinate of the boat's velocity.
	 */
	public void setVelocityZ(double z) {
		Vector newVel = new Vector(boat.getVelocity().getX(), boat.getVelocity().getY(), forceRange(z));
		boat.setVelocity(newVel);
	}
	
	/**
	 * Getter for the current velocity of the boat.
	 * @return the current velocity, clone of the velocity of the boat.
	 */
	public Vector getVelocity() {
		// A clone, so changes by the caller do not reach the boat.
		return boat.getVelocity().clone();
	}
	
	/**
	 * Getter for x component of the current velocity of the boat.
	 * @return the x coordinate of the current velocity of the boat.
	 */
	public double getVelocityX() {
		return boat.getVelocity().getX();
	}
	
	/**
	 * Getter for y component of the current velocity of the boat.
	 * @return the y coordinate of the current velocity of the boat.
	 */
	public double getVelocityY() {
		return boat.getVelocity().getY();
	}
	
	/**
	 * Getter for z component of the current velocity of the boat.
	 * @return the z coordinate of the current velocity of the boat.
	 */
	public double getVelocityZ() {
		return boat.getVelocity().getZ();
	}
	
	/**
	 * Corrects a value to be at least not greater than the preset limit.
	 * @param speed, the speed on the axis.
	 * @return the speed, limited to the range from -maxSpeed to maxSpeed.
	 */
	public static double forceRange(double speed) {
		// Clamps to the inclusive range -maxSpeed..maxSpeed, e.g. 0.5 gives 0.4 and -0.7 gives
		// -0.4. NaN is returned unchanged, since the comparison is false.
		if(Math.abs(speed) >= maxSpeed) {
			if(speed < 0) {
				speed = -maxSpeed;
			} else {
				speed = maxSpeed;
			}
		}
		return speed;
	}
	
	/**
	 * Getter for the state of the boat, if the boat has a passenger.
	 * @return true, if the boat has no occupant, else false.
	 */
	public boolean isEmpty() {
		return boat.isEmpty();
	}
	
	/**
	 * A method adding additional speed to the current velocity in a specified direction and power.
	 * @param pitch, the direction of the participant vector, direction up/down.
	 * @param yaw, the direction of the participant vector, direction across axes x and z.
	 * @param power, the intensity of the force to be added
	 */
	public void addForce(double pitch, double yaw, double power) {
		double x = Math.cos(pitch) * Math.cos(yaw) * power;
		double z = Math.cos(pitch) * Math.sin(yaw) * power;
		double y = Math.sin(pitch) * power;
		setVelocity(getVelocityX() + x, getVelocityY() + y, getVelocityZ() + z);
	}
	
	/**
	 * Method to get the state, if a wood block has been found.
	 * @return true, if a wood block has been found, otherwise false.
	 */
	public boolean foundWood() {
		return foundWood;
	}
	
	/**
	 * Method to identify, if there is a wood block close to the speed boat.
	 * If the Speed boat is empty, the method searches the surrounding of the boat for wood blocks in a square around the boat with a set radius of 5 blocks.
	 * If a block has been found, the method returns true, otherwise false.
	 * @return true if a wood block has been found, otherwise false.
	 */
	public boolean nearlyWood() {
		if(!isEmpty()) {
			return false;
		}
		int curX = boat.getLocation().getBlockX();
		int curY = boat.getLocation().getBlockY();
		int curZ = boat.getLocation().getBlockZ();
		// Scans an 11 by 2 by 11 area, 242 blocks, at the boat's height and one above, skipping y
		// outside 1 to 126.
		for(int x = curX - 5; x<=curX + 5; x++) {
			for(int y = curY; y<=curY + 1; y++) {
				for(int z = curZ - 5; z<=curZ + 5; z++) {
					if(y < 1 || y > 126) {
						continue;
					}
					Block b = boat.getWorld().getBlockAt(x, y, z);
					if(b.getType() == Material.WOOD) {
						return true;
					}
				}
			}
		}
		
		return false;
	}
	
	/**
	 * Method to identify wood blocks around the speed boat and navigate to it.
	 * The method declares the identification of a wood (And changes the corresponding state) and further searches for a wood block.
	 * If a block has been found and the difference between the speed boat and the block is not equal or greater than two blocks (In each direction), the boat stops,
	 * otherwise a navigation for the boat will be arranged.
	 */
	public void findWood() {
		int curX = boat.getLocation().getBlockX();
		int curY = boat.getLocation().getBlockY();
		int curZ = boat.getLocation().getBlockZ();
		// The first wood block in scan order is the target. foundWood is set whether the boat
		// stops or navigates, and is left unchanged when nothing is found.
		for(int x = curX - 5; x<=curX + 5; x++) {
			for(int y = curY; y<=curY + 1; y++) {
				for(int z = curZ - 5; z<=curZ + 5; z++) {
					if(y < 1 || y > 126) {
						continue;
					}
					Block b = boat.getWorld().getBlockAt(x, y, z);
					if(b.getType() == Material.WOOD) {
						int deltaX = Math.abs(curX - x);
						int deltaZ = Math.abs(curZ - z);
						// Within one block horizontally the boat counts as arrived and is stopped.
						if(deltaX < 2 && deltaZ < 2) {
							foundWood = true;
							setVelocity(0, 0, 0);
							return;
						}
						else {
							foundWood = true;
							navigateToWood(x, y, z);
							return;
						}
					}
				}
			}
		}
	}
	
	/**
	 * Moves the boat slowly towards the given block on the x and z axes.
	 */
	public void navigateToWood(int x, int y, int z) {
		double lX = boat.getLocation().getX();
		double lZ = boat.getLocation().getZ();
		double vx = 0.0;
		double vz = 0.0;
		// Fixed creeping speed of 0.02 per axis; y is ignored, and an equal coordinate moves in
		// the negative direction.
		if(lX < x) vx = 0.02; else vx = -0.02;
		if(lZ < z) vz = 0.02; else vz = -0.02;
		setVelocity(vx, 0, vz);
	}
	
	/**
	 * Sets the horizontal velocity of the boat towards the given x and z coordinates.
	 */
	public void navigateTo(int x, int z) {
		double curX = boat.getLocation().getX();
		double curZ = boat.getLocation().getZ();
		double distX = x - curX;
		// power limit
		distX = distX / 10;
		double distZ = z - curZ;
		distZ = distZ / 10;
		if(distX >= 0.2) distX = 0.2;
		if(distZ >= 0.2) distZ = 0.2;
		setVelocity(distX, getVelocityY(), distZ);
	}
	
	/**
	 * Method to check, if the given block is indirectly powered.
	 * If the y value below the given block is lower than 1, the method returns false.
	 * If the block is null, the method also return false.
	 * @param b - the current block
	 * @return true, if the given block is indirectly powered, else false.
	 */
	public boolean isBlockUnderneathIndirectlyPowered(Block b) {
		// Returns false for blocks at y below 2; otherwise reports whether the given block itself
		// is indirectly powered.
		int y = b.getY() - 1;
		if(y < 1) {
			return false;
		}
		Block bu = b.getWorld().getBlockAt(b.getX(), b.getY(), b.getZ());
		if(bu == null) {
			return false;
		}
		return bu.isBlockIndirectlyPowered();
	}
	
	/**
	 * Applies steering, wood search, waypoint navigation and the effect of the passed block to the boat.
	 */
	public void onPassingBlock(Block b) {
		// For doing extra actions, if the boat is not empty. (Has a passenger.)
		if(!boat.isEmpty()) {
			foundWood = false;
			// Gets the passenger of the boat.
			Entity passenger = boat.getPassenger();
			// Gets the passenger's current movement, the steering input.
			Vector pv = passenger.getVelocity().clone();
			double px = pv.getX();
			double pz = pv.getZ();
			
			// The passenger's velocity is used as steering input. On ground it is tripled, e.g.
			// 0.1 gives 0.3, and 0.2 gives 0.6, which is capped to 0.4.
			if(px != 0 || pz != 0) {
				if(isOnGround()) {
					setVelocity(px * 3, getVelocityY(), pz * 3);
				}
				
				double curX = getVelocityX();
				double curZ = getVelocityZ();
				boolean boostSteering = false;
				if((px < 0 && curX > 0) || (px > 0 && curX < 0)) {
					boostSteering = true;
				}
				if(!boostSteering && (pz < 0 && curZ > 0) || (pz > 0 && curZ < 0)) {
					boostSteering = true;
				}
				// Used when input opposes the current direction: e.g. x 0.3 with input -0.1
				// becomes 0.3 / 1.5 - 0.1 = 0.1, turning faster than adding input alone.
				if(boostSteering) {
					curX = curX / 1.5;
					curX = curX + px;
					curZ = curZ / 1.5;
					curZ = curZ + pz;
					setVelocity(curX, getVelocityY(), curZ);
				}
			}
			
		} else {
			// Without a passenger, search for wood at most once per second.
			if(System.currentTimeMillis() - lastWoodSearchTime > 1000) {
				signGoal = null;
				findWood();
				lastWoodSearchTime = System.currentTimeMillis();
			}
		}
		
		// The goal counts as reached within 0.2 blocks on both axes; until then the boat is
		// steered towards it on every passed block.
		if(signGoal != null) {
			double distX = signGoal.getX() - boat.getLocation().getX();
			double distZ = signGoal.getZ() - boat.getLocation().getZ();
			double maxDist = 0.2;
			if(distX < maxDist && distX > -1 * maxDist && distZ < maxDist && distZ > -1 * maxDist) {
				signGoal = null;
			} else {
				navigateTo((int) signGoal.getX(), (int) signGoal.getZ());
			}
		}
		// With right-click activation enabled, only blocks in activatedBlock have an effect, and
		// lastLocation is then updated only for those blocks.
		if(Conf.ACTIVATEONRIGHTKLICK.getBoolean() && !BoatMania.activatedBlock.contains(b)) return;
		lastLocation = boat.getLocation().clone();
		
		/**
		 * If the block underneath the passed block is indirectly powered by redstone, a passed obsidian block launches the boat.
		 */
		if(isBlockUnderneathIndirectlyPowered(b.getWorld().getBlockAt(b.getX(), b.getY() - 1, b.getZ()))) {
			switch(b.getType()) {
				case OBSIDIAN:
					Block bu = b.getWorld().getBlockAt(b.getX(), b.getY() - 1, b.getZ());
					if(bu.getType() == Material.WALL_SIGN) {
						double x = 0;
						double z = 0;
						// Sign data 2 to 5 choose an axis and direction with magnitude 2, which
						// setVelocity caps to 0.4; any other value leaves both at zero and stops
						// the boat.
						switch(bu.getData()) {
							case 0x2:z = 2;break;
							case 0x3:z = -2;break;
							case 0x4:x = 2;break;
							case 0x5:x = -2;break;
							default: break;
						}
						setVelocity(x, 0, z);
						return;
					} else {
						Location l = boat.getLocation();
						addForce(Math.toRadians(l.getPitch()), Math.toRadians(l.getYaw()), 2);
						return;
					}
			}
		}
		
		/**
		 * If the passed block is powered by redstone, the boat will not do any actions.
		 */
		if(isBlockUnderneathIndirectlyPowered(b)) return;
		
		/**
		 * If the boat is passing over one of these blocks and its effect is enabled in the config, the velocity of the boat is modified.
		 */
		switch(b.getType()) {
			case GOLD_ORE:
				if(!Conf.GOLDORE_E.getBoolean()) return;
				boostXZByFactor(Conf.GOLDORE_F.getInt());
				break;
			case LAPIS_ORE:
				if(!Conf.LAPISORE_E.getBoolean()) return;
				// These lift only when not already in flight; pumpkins and jack o'lanterns below
				// lift every time.
				if(!flight){
					setVelocityY(Conf.LAPISORE_S.getDouble());
					changeFlight(true);
				}
				break;
			case LAPIS_BLOCK:
				if(!Conf.LAPISBLOCK_E.getBoolean()) return;
				if(!flight){
					setVelocityY(Conf.LAPISBLOCK_S.getDouble());
					changeFlight(true);
				}
				break;
			case WOOL:
				if(!Conf.WOOL_E.getBoolean()) return;
				setVelocity(getVelocityX() * -1, getVelocityY(), getVelocityZ() * -1);
				break;
			case GOLD_BLOCK:
				if(!Conf.GOLDBLOCK_E.getBoolean()) return;
				boostXZByFactor(Conf.GOLDBLOCK_F.getInt());
				break;
			case IRON_BLOCK:
				if(!Conf.IRONBLOCK_E.getBoolean()) return;
				boat.eject();
				break;
			case BRICK:
				if(!Conf.BRICKS_E.getBoolean()) return;
				boat.eject();
				// The passenger is ejected before the boat is removed from the world.
				remove();
				break;
			case MOSSY_COBBLESTONE:
				if(!Conf.MOSSYCOBBLESTONE_E.getBoolean()) return;
				if(!flight){
					setVelocityY(Conf.MOSSYCOBBLESTONE_S.getDouble());
					changeFlight(true);
				}
				break;
			case OBSIDIAN:
				if(!Conf.OBSIDIAN_E.getBoolean()) return;
				if(!isBlockUnderneathIndirectlyPowered(b)){
					setVelocity(0, 0, 0);
				}
				break;
			case DIAMOND_ORE:
				if(!Conf.DIAMONDORE_E.getBoolean()) return;
				if(!isOnGround()){
					setVelocityY(-1 * Conf.DIAMONDORE_S.getDouble());
				}
				break;
			case DIAMOND_BLOCK:
				if(!Conf.DIAMONDBLOCK_E.getBoolean()) return;
				if(!isOnGround()){
					setVelocityY(-1 * Conf.DIAMONDBLOCK_S.getDouble());
				}
				break;
			case WORKBENCH:
				if(!Conf.WORKBENCH_E.getBoolean()) return;
				// A factor of 0 divides by zero: non-zero components become infinite and are
				// capped to ±0.4, zero components become NaN.
				setVelocity(getVelocityX() / Conf.WORKBENCH_F.getInt(), getVelocityY(), getVelocityZ() / Conf.WORKBENCH_F.getInt());
				break;
			case SIGN_POST: case WALL_SIGN:
				Sign sign = (Sign) b.getState();
				if(!sign.getLine(0).equalsIgnoreCase("[boatmania]")) return;
				if(!sign.getLine(1).equalsIgnoreCase("waypoint")) return;
				if(!Conf.SIGN_WAYPOINT_E.getBoolean()) return;
				// Lines 2 and 3 must hold plain integers; any other text ends the effect without
				// setting a goal.
				if(sign.getLine(2) == null) return;
				if(sign.getLine(3) == null) return;
				int x;
				int z;
				try {
					x = Integer.parseInt(sign.getLine(2));
					z = Integer.parseInt(sign.getLine(3));
				} catch(NumberFormatException e) {
					return;
				}
				signGoal = new Position(x, z);
				navigateTo(x, z);
				break;
			case PUMPKIN:
				if(!Conf.PUMPKIN_E.getBoolean()) return;
				setVelocityY(Conf.PUMPKIN_S.getDouble());
				changeFlight(true);
				break;
			case SOUL_SAND:
				if(!Conf.SOULSAND_E.getBoolean()) return;
				setVelocity(getVelocityX() / Conf.SOULSAND_F.getInt(), getVelocityY(), getVelocityZ() / Conf.SOULSAND_F.getInt());
				break;
			case JACK_O_LANTERN:
				if(!Conf.JACKOLANTERN_E.getBoolean()) return;
				setVelocityY(Conf.JACKOLANTERN_S.getDouble());
				changeFlight(true);
				break;
		}
	}
	
	/**
	 * Method to increase the horizontal velocity of the boat.
	 * First, the method will take the current velocity (x and z component) of the boat, save it to curX and curZ.
	 * Next, the method will multiply the current velocity with the factor.
	 * If the absolute value of a boosted component is bigger than 0.4, it is limited to 0.4 and the other component is scaled to keep the direction.
	 * 
	 * @param factor the factor, the boat will be accelerated
	 */
	public void boostXZByFactor(int factor) {
		// Example with factor 5, x 0.1 and z 0.05: x becomes 0.5, is capped to 0.4, and z is set
		// to 0.4 / (0.1 / 0.05) = 0.2, keeping the 2:1 ratio. Only the x overflow is checked
		// first; a z derived here above 0.4 is capped again by setVelocity.
		double curX = getVelocityX();
		double curZ = getVelocityZ();
		double newX = curX * factor;
		if(Math.abs(newX) > maxSpeed) {
			if(newX < 0) {
				newX = -maxSpeed;
			} else {
				newX = maxSpeed;
			}
			double newZ = 0;
			if(curZ != 0) {
				newZ = maxSpeed / Math.abs(curX / curZ);
				if(curZ < 0) newZ *= -1;
			}
			setVelocity(newX, getVelocityY(), newZ);
			return;
		}
		// Reached only when the boosted x stayed within 0.4; here the z component decides the cap
		// and x is derived from the previous components.
		double newZ = curZ * factor;
		if(Math.abs(newZ) > maxSpeed) {
			if(newZ < 0) {
				newZ = -maxSpeed;
			} else {
				newZ = maxSpeed;
			}
			newX = 0;
			if(curX != 0) {
				newX = maxSpeed / Math.abs(curZ / curX);
				if(curX < 0) newX *= -1;
			}
			setVelocity(newX, getVelocityY(), newZ);
			return;
		}
		setVelocity(newX, getVelocityY(), newZ);
	}
	
}
