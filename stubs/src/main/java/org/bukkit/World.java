// Stand-in for the game server's API: a world, its signs, its snowballs and its sounds.
package org.bukkit;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.Sign;
import org.bukkit.entity.Snowball;

public class World {

	private final String name;
	private final Map<String, Sign> signs = new HashMap<>();

	public World(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/** Only snowballs are thrown on this server. */
	public <T> T spawn(Location location, Class<T> type) {
		Snowball snowball = new Snowball(location);
		Server.snowballs.add(snowball);
		return type.cast(snowball);
	}

	public void playSound(Location l, Sound sound, float volume, float pitch) {
		Server.print("[sound] " + sound + " at " + name + " " + l.getX() + " " + l.getY() + " " + l.getZ());
	}

	public Block getBlockAt(int x, int y, int z) {
		Sign sign = signs.get(x + " " + y + " " + z);
		return new Block(sign == null ? new BlockState() : sign);
	}

	void setSign(int x, int y, int z, String[] lines) {
		signs.put(x + " " + y + " " + z, new Sign(lines));
	}
}
