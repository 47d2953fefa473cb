// Stand-in for the game server's API: the colours of chat text, written as § and a code.
package org.bukkit;

import java.util.regex.Pattern;

public enum ChatColor {

	GREEN('a'), AQUA('b'), RED('c'), LIGHT_PURPLE('d'), YELLOW('e'), GOLD('6');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00a7" + code;
	}

	public static String translateAlternateColorCodes(char alt, String text) {
		return text.replaceAll("(?i)" + Pattern.quote(String.valueOf(alt)) + "([0-9a-fk-or])", "\u00a7$1");
	}

	public static String stripColor(String text) {
		return text.replaceAll("(?i)\u00a7[0-9a-fk-or]", "");
	}
}
