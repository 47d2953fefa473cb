// Stand-in for the game server's API: a plug-in that the server enables and disables.
package org.bukkit.plugin;

public abstract class Plugin {

	public abstract void onEnable();

	public abstract void onDisable();
}
