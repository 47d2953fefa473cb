/*
 * Starts a match from the lobby when a player uses the lobby watch. On any interaction, it counts
 * the lobby players sharing the interacting player's current arena. The held item must equal a
 * watch carrying the configured display name. At exactly two, the first two entries of
 * Main.inlobby become each other's opponent in Main.gegner, the lobby list and their inventories
 * are cleared, and CountDown1 starts. Otherwise the player is told the count.
 */
package rennovo.listener;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

import rennovo.Main;

public class Listener_Lobby implements Listener {

	private Main plugin;	
	public Listener_Lobby(Main main) {
		this.plugin = main;
	}

	
	public String prefix = ChatColor.GOLD + "[" + ChatColor.YELLOW + "X" + ChatColor.GOLD + "-" + ChatColor.YELLOW + "Sniper" + ChatColor.GOLD + "] " + ChatColor.AQUA;
	
	/**
	 * EVENTS
	 * */
	//Events für Lobby
		@EventHandler
		public void lobbyisfull(PlayerInteractEvent event) {
			Player p = event.getPlayer();
			final String arena = Main.currentarena.get(p);
			// Only the lobby players whose current arena is this player's arena are counted.
			int playerinlobby = 0;
			for (Player l : Main.inlobby) {
				if (Main.currentarena.get(l).equals(arena)) {
					playerinlobby++;
				}
			}
			ItemStack inhand = p.getItemInHand();
			ItemMeta inhandMeta = p.getItemInHand().getItemMeta();
			inhand.setItemMeta(inhandMeta);
			
			//UHR im inv
			final ItemStack uhr = new ItemStack(Material.WATCH);
	        final ItemMeta uhrMeta = uhr.getItemMeta();
	        uhrMeta.setDisplayName(this.plugin.lobby_item_display_name);
	        uhr.setItemMeta(uhrMeta);
	        
	        // ItemStack.equals compares type, meta and amount. A watch with another name, or a
	        // stack of two watches, does not match.
	        if (inhand.equals(uhr)) {
				// With two of them, they are the first two lobby players, who are paired.
				if(playerinlobby == 2 ) {
					Player p1 = Main.inlobby.get(0);
					Player p2 = Main.inlobby.get(1);
					playerinlobby = 0;
					Main.inlobby.clear();
					p1.getInventory().clear();
					p2.getInventory().clear();
					
					Main.gegner.put(p1, p2);
					Main.gegner.put(p2, p1);
					this.plugin.CountDown1(p1, p2, arena);
				} else {
					// The current count is appended to the configured text, so a lone waiting
					// player sees the message ending in 1.
					p.sendMessage(prefix + this.plugin.lobby_item_oninteract + playerinlobby);
				}
			}
			
		}

}
