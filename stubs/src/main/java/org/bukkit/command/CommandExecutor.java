// Stand-in for the game server's API: what a plug-in hands a command to.
package org.bukkit.command;

public interface CommandExecutor {

	boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
