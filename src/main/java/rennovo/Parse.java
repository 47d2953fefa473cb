package rennovo;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

/**
 * Turns a text from config.yml into the one that is sent: '&' colour codes become colours and,
 * where a player is given, {player} becomes the player's name.
 */
public class Parse {

	public static String parse(String text, Player player) {
		String parsed = ChatColor.translateAlternateColorCodes('&', text);
		if (player != null) {
			parsed = parsed.replace("{player}", player.getName());
		}
		return parsed;
	}

}
