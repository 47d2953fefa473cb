package rennovo.listener;

import org.bukkit.ChatColor;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;

import rennovo.Main;

public class Listener_Signs implements Listener {

	private Main plugin;
	public Listener_Signs(Main main) {
		this.plugin = main;
	}

//Events für Schilder
	/**
	 * A right-click on a sign whose first line is [X-Sniper] joins the lobby of the arena on its
	 * second line, as /xs join does.
	 */
	@EventHandler
	public void onSignClick(PlayerInteractEvent event) {
		if (event.getAction() == Action.RIGHT_CLICK_BLOCK
				&& event.getClickedBlock().getState() instanceof Sign) {
			Sign sign = (Sign) event.getClickedBlock().getState();
			if (ChatColor.stripColor(sign.getLine(0)).equals("[X-Sniper]")) {
				Player p = event.getPlayer();
				if (p.hasPermission("xs.join")) {
					this.plugin.joinLobby(p, sign.getLine(1));
				} else {
					this.plugin.sendNoPermission(p);
				}
			}
		}
	}

}
