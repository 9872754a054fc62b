// Stand-in for the server API (org.bukkit), written for this plug-in: only the members it calls.
package org.bukkit.event.vehicle;

import org.bukkit.entity.Vehicle;

/** Fired for every vehicle on every tick. */
public class VehicleUpdateEvent extends VehicleEvent {
	public VehicleUpdateEvent(Vehicle vehicle) {
		super(vehicle);
	}
}
