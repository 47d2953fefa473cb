// Stand-in for the game server's API: a place in a world, with the direction one looks in.
package org.bukkit;

import org.bukkit.util.Vector;

public class Location {

	private final World world;
	private final double x, y, z;
	private float yaw, pitch;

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

	public float getYaw() {
		return yaw;
	}

	public void setYaw(float yaw) {
		this.yaw = yaw;
	}

	public float getPitch() {
		return pitch;
	}

	public void setPitch(float pitch) {
		this.pitch = pitch;
	}

	/** The unit vector one looks along: yaw 0 looks to +z, yaw 90 to -x, pitch 90 straight down. */
	public Vector getDirection() {
		double yawRad = Math.toRadians(yaw), pitchRad = Math.toRadians(pitch);
		return new Vector(-Math.sin(yawRad) * Math.cos(pitchRad), -Math.sin(pitchRad), Math.cos(yawRad) * Math.cos(pitchRad));
	}

	public Location add(double dx, double dy, double dz) {
		Location l = new Location(world, x + dx, y + dy, z + dz);
		l.setYaw(yaw);
		l.setPitch(pitch);
		return l;
	}

	@Override
	public String toString() {
		return (world == null ? "(no world)" : world.getName()) + " " + x + " " + y + " " + z + " " + yaw + " " + pitch;
	}
}
