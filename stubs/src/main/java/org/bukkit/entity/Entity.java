// Stand-in for the server API (org.bukkit), written for this plug-in: only the members it calls.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.util.Vector;

public class Entity {
	private static int lastId = 0;
	private final int id = ++lastId;
	private Location location;
	private Vector velocity = new Vector(0, 0, 0);
	private Entity passenger;
	private Entity vehicle;

	/** The new entity is at once in its location's world. */
	public Entity(Location location) {
		this.location = location.clone();
		getWorld().getEntities().add(this);
	}

	public int getEntityId() {
		return id;
	}

	public World getWorld() {
		return location.getWorld();
	}

	public Location getLocation() {
		return location.clone();
	}

	public void teleport(Location location) {
		this.location = location.clone();
	}

	public Vector getVelocity() {
		return velocity;
	}

	public void setVelocity(Vector velocity) {
		this.velocity = velocity;
	}

	/** Leaves the world, and drops its passenger first. */
	public void remove() {
		eject();
		getWorld().getEntities().remove(this);
	}

	/** Every other entity of the world within x, y and z blocks on each axis. */
	public List<Entity> getNearbyEntities(double x, double y, double z) {
		List<Entity> near = new ArrayList<Entity>();
		for (Entity e : getWorld().getEntities()) {
			Location l = e.getLocation();
			if (e != this && Math.abs(l.getX() - location.getX()) <= x && Math.abs(l.getY() - location.getY()) <= y
					&& Math.abs(l.getZ() - location.getZ()) <= z) near.add(e);
		}
		return near;
	}

	public Entity getPassenger() {
		return passenger;
	}

	public void setPassenger(Entity passenger) {
		eject();
		passenger.vehicle = this;
		this.passenger = passenger;
	}

	public boolean eject() {
		if (passenger == null) return false;
		passenger.vehicle = null;
		passenger = null;
		return true;
	}

	public boolean isEmpty() {
		return passenger == null;
	}

	public boolean isInsideVehicle() {
		return vehicle != null;
	}

	public Entity getVehicle() {
		return vehicle;
	}
}
