// Stand-in for the game server's API: something that stands in a world.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;

public class Entity {

	protected Location location;

	public Entity(Location location) {
		this.location = location;
	}

	public Location getLocation() {
		return location.add(0, 0, 0);
	}

	public World getWorld() {
		return location.getWorld();
	}
}
