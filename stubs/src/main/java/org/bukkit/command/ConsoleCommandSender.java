// Stand-in for the game server's API: the server's console.
package org.bukkit.command;

import org.bukkit.Server;

public class ConsoleCommandSender implements CommandSender {

	@Override
	public void sendMessage(String message) {
		Server.print("[console] " + message);
	}
}
