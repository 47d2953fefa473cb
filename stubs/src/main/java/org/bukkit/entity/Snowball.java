// Stand-in for the game server's API: a thrown snowball, its velocity and who threw it.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.util.Vector;

public class Snowball extends Entity {

	private Vector velocity;
	private Entity shooter;

	public Snowball(Location location) {
		super(location);
	}

	public void setVelocity(Vector velocity) {
		this.velocity = velocity;
	}

	public Entity getShooter() {
		return shooter;
	}

	public void setShooter(Entity shooter) {
		this.shooter = shooter;
	}
}
