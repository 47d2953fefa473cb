// Stand-in for the game server's API: the kinds of item, those the plug-in names and a few to give.
package org.bukkit;

public enum Material {
	AIR, STONE, DIAMOND, WATCH, BLAZE_ROD
}
