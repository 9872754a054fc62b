package me.belvatro.boatmania;

/**
 * A point on the x and z axes, such as the goal of a waypoint sign.
 */
public class Position {
	private double x;
	private double z;
	
	public Position(double x, double z) {
		this.x = x;
		this.z = z;
	}
	
	public double getX() {
		return this.x;
	}
	
	public double getZ() {
		return this.z;
	}
}
