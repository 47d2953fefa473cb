// Stand-in for the game server's API: the sounds that the plug-in plays.
package org.bukkit;

public enum Sound {
	BLOCK_LEVER_CLICK, ENTITY_BLAZE_HURT, ENTITY_DONKEY_ANGRY, ENTITY_FIREWORK_LAUNCH, ENTITY_FIREWORK_TWINKLE,
	ENTITY_PLAYER_LEVELUP, ENTITY_SNOWBALL_THROW
}
