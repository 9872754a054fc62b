// Stand-in for the server API (org.bukkit), written for this plug-in: only the members it calls.
package org.bukkit.event.vehicle;

import org.bukkit.entity.Vehicle;

/** A cancelled event leaves the vehicle in place. */
public class VehicleDestroyEvent extends VehicleEvent {
	private boolean cancelled;

	public VehicleDestroyEvent(Vehicle vehicle) {
		super(vehicle);
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}
}
