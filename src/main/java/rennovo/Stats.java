/*
 * Keeps each player's wins and losses in plugins/X-Sniper/Stats.yml, under the player's name. The
 * file is loaded once, when the class is first used. setStats writes both values and saves the
 * whole file. The getters return getInt's default of 0 for a name with no entry.
 */
package rennovo;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class Stats {

	public static File Configfile = new File("plugins/X-Sniper", "Stats.yml");
	public static FileConfiguration Config = YamlConfiguration
			.loadConfiguration(Configfile);
	
	public static void save() throws IOException {
		Config.save(Configfile);
	}

	public static void setStats(final Player player, final int wins,
			final int losts) throws IOException {
		// The name is the key, so a player under a new name starts again from 0.
		Config.set(player.getName() + ".wins", Integer.valueOf(wins));
		Config.set(player.getName() + ".losts", Integer.valueOf(losts));
		save();
	}

	public static int getWinsConfig(Player player) {
		return Config.getInt(player.getName() + ".wins");
	}

	public static int getLostsConfig(Player player) {
		return Config.getInt(player.getName() + ".losts");
	}

}
