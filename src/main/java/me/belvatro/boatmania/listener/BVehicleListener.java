package me.belvatro.boatmania.listener;

import me.belvatro.boatmania.BoatMania;
import me.belvatro.boatmania.config.Conf;

import org.bukkit.entity.Boat;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.vehicle.VehicleDestroyEvent;
import org.bukkit.event.vehicle.VehicleUpdateEvent;

public class BVehicleListener implements Listener {
	
	BoatMania plugin;
	
	public BVehicleListener(BoatMania plugin) {
		this.plugin = plugin;
	}
	
	/**
	 * Runs every block effect, the mob clearing, the wood seeking and the steering of a boat on each tick.
	 */
	@EventHandler(priority = EventPriority.NORMAL)
	public void onVehicleUpdate(VehicleUpdateEvent event) {
		if(!(event.getVehicle() instanceof Boat)) return;
		plugin.getBoatManager().onUpdate((Boat) event.getVehicle());
	}
	
	/**
	 * Unbreakable boats stay; a broken boat's SpeedBoat is dropped.
	 */
	@EventHandler(priority = EventPriority.HIGH)
	public void onVehicleDestroy(VehicleDestroyEvent event) {
		if(!(event.getVehicle() instanceof Boat)) return;
		if(Conf.BOATUNBREAKABLE.getBoolean()) {
			event.setCancelled(true);
			return;
		}
		plugin.getBoatManager().delSpeedBoat((Boat) event.getVehicle());
	}
	
}
