package rennovo;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * Keeps the state that onQuit leaves in Main's maps across a quit and a restart, so that onJoin
 * can give it back.
 */
public class Memory {

	/**
	 * The file is loaded once, when the class first initializes.
	 */
	public static File Configfile = new File("plugins/X-Sniper", "Memory.yml");
	public static FileConfiguration Config = YamlConfiguration
			.loadConfiguration(Configfile);

	public static void save() throws IOException {
		Config.save(Configfile);
	}

	public static void setMemory(final Player player) throws IOException {
		final String name = player.getName();
		// Both leave methods put null into food once the state is given back. Then nothing is
		// kept, and the next join restores nothing.
		if (Main.food.get(player) == null) {
			Config.set(name, null);
		} else {
			// The location is kept as Main keeps the spawns: world name, x, y, z, yaw and pitch.
			final Location loc = Main.lastloc.get(player);
			Config.set(name + ".world", loc.getWorld().getName());
			Config.set(name + ".x", Double.valueOf(loc.getX()));
			Config.set(name + ".y", Double.valueOf(loc.getY()));
			Config.set(name + ".z", Double.valueOf(loc.getZ()));
			Config.set(name + ".yaw", Double.valueOf(loc.getYaw()));
			Config.set(name + ".pitch", Double.valueOf(loc.getPitch()));
			Config.set(name + ".inv", Arrays.asList(Main.inv.get(player)));
			Config.set(name + ".food", Main.food.get(player));
			Config.set(name + ".heart", Main.heart.get(player));
			Config.set(name + ".gamemode", Main.gamemode.get(player));
		}
		save();
	}

	public static Location getLastLocConfig(Player player) {
		final String name = player.getName();
		if (!Config.contains(name)) {
			return null;
		}
		Location loc = new Location(Bukkit.getWorld(Config.getString(name + ".world")),
				Config.getDouble(name + ".x"), Config.getDouble(name + ".y"), Config.getDouble(name + ".z"));
		loc.setYaw((float) Config.getDouble(name + ".yaw"));
		loc.setPitch((float) Config.getDouble(name + ".pitch"));
		return loc;
	}

	public static ItemStack[] getInvConfig(Player player) {
		return Config.getList(player.getName() + ".inv").toArray(new ItemStack[0]);
	}

	public static int getFoodConfig(Player player) {
		return Config.getInt(player.getName() + ".food");
	}

	public static double getHeartConfig(Player player) {
		return Config.getDouble(player.getName() + ".heart");
	}

	public static int getGamemodeConfig(Player player) {
		return Config.getInt(player.getName() + ".gamemode");
	}

}
