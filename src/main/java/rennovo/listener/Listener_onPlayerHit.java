/*
 * Decides snowball hits between two players of a match, using Main.live as the target's remaining
 * lives. A hit on a target with two or more lives deals the Zauberstab damage, plays sounds, takes
 * one life and refreshes the scoreboard. A hit with fewer than two left ends the match. Titles and
 * messages are sent to both players, the winner scoreboard is shown, both are removed from the
 * match lists, the target is marked in died, and CountDown starts.
 */
package rennovo.listener;

import com.connorlinfoot.titleapi.TitleAPI;

import org.bukkit.ChatColor;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.entity.Snowball;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;

import rennovo.Main;
import rennovo.Zauberstab;

public class Listener_onPlayerHit implements Listener {

	private Main plugin;
	public Listener_onPlayerHit(Main main) {
		this.plugin = main;
	}

	
	public String prefix = ChatColor.GOLD + "[" + ChatColor.YELLOW + "X" + ChatColor.GOLD + "-" + ChatColor.YELLOW + "Sniper" + ChatColor.GOLD + "] " + ChatColor.AQUA;
	
//Events für spiel		
	@EventHandler
	public void onHit(EntityDamageByEntityEvent event) {
		// Only snowballs that a player threw, as Events.onInteract does, and that hit a player
		// count.
		if (event.getDamager() instanceof Snowball
				&& ((Snowball) event.getDamager()).getShooter() instanceof Player
				&& event.getEntity() instanceof Player) {
			Snowball snowball = (Snowball) event.getDamager();
			Player p = (Player) snowball.getShooter();
			// The target is the player struck, and only a hit between two players in a match counts.
			Player ziel = (Player) event.getEntity();
			final boolean ok = Main.playerinarena.containsKey(p) && Main.playerinarena.containsKey(ziel);
			if (ok) {
				int i = Main.live.get(ziel).intValue();
				// The held item is checked when the snowball lands, not when it is thrown. A
				// shooter who has switched items scores nothing.
				if (p.getItemInHand().getType() == Zauberstab.Zauberstab
						.getMaterial()) {
					// For example, a target at 3 lives goes to 2 after one hit and to 1 after the
					// next. The hit after that takes the victory branch.
					if (i >= 2) {
						event.setDamage(Zauberstab.Zauberstab.getDamage());
						p.getWorld().playSound(p.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, 10.0F, 10.0F);
						ziel.getWorld().playSound(ziel.getLocation(), Sound.ENTITY_BLAZE_HURT, 10.0F, 10.0F);
						Main.live.put(ziel, i - 1);										
						plugin.updateIngameScoreboard(p, ziel);
					} else {
						String lileftvic = this.plugin.subtitle_victory;
						String lileftdef = this.plugin.subtitle_defeat;
						// Both subtitles get the shooter's remaining lives in place of {life}, not
						// the target's.
						lileftvic = lileftvic.replace("{life}", Main.live.get(p).toString());
						lileftdef = lileftdef.replace("{life}", Main.live.get(p).toString());
														
									
						TitleAPI.sendTitle(p, 10, 70, 10, this.plugin.title_victory, lileftvic);
						TitleAPI.sendTitle(ziel, 10, 70, 10, this.plugin.title_defeat, lileftdef);
						p.sendMessage(prefix + this.plugin.message_victory);
						p.getWorld().playSound(p.getLocation(), Sound.ENTITY_FIREWORK_TWINKLE, 10.0F, 10.0F);
						ziel.sendMessage(prefix + this.plugin.message_defeat);
						this.plugin.sendWinnerScoreboard(p, ziel);
						// Once both are out of playerinarena, ok is false for them, so a second
						// snowball still in the air cannot end the match again.
						Main.playerinarena.remove(p);
						Main.playerinarena.remove(ziel);
						// With both out of inarena, a quit from here on no longer takes the loss
						// branch in Events.onQuit.
						Main.inarena.remove(p);
						Main.inarena.remove(ziel);
						this.plugin.died.put(ziel, true);
						this.plugin.CountDown(p, ziel);
					}
				}
			}
		}
	}

}
