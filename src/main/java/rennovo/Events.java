/*
 * Keeps players in a game from hitting each other directly, fires a snowball when the Zauberstab
 * item is right-clicked, and carries player state across sessions. On join, wins and losses are
 * loaded from Stats into Main's maps. When Memory holds a saved location, the saved location,
 * inventory, food, health and game mode are also applied. On quit, an in-game player is passed to
 * Main's rage-quit, countdown or lobby handler, while anyone else has their current state captured
 * into Main's maps. In every case Stats and Memory are written afterwards.
 */
package rennovo;

import java.io.IOException;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.entity.Snowball;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;

public class Events implements Listener {

	/**
	 * This field is static and replaced by each new instance. onQuit casts it to Main, so it must
	 * hold the Main plugin.
	 */
	public static Plugin plugin;

	public Events(Plugin plugin) {
		Events.plugin = plugin;
	}

	@EventHandler
	public void onEntityDamage(EntityDamageByEntityEvent event) {
		// For a snowball hit the damager is the Snowball, not the player, so this only cancels
		// direct player hits. Hits handled in Listener_onPlayerHit are left alone.
		if (event.getDamager() instanceof Player) {
			if (Main.inarena.contains(event.getDamager())
					|| Main.inlobby.contains(event.getDamager())
					|| Main.inCountdown.contains(event.getDamager())) {
				if (event.getEntity() instanceof Player) {
					event.setCancelled(true);
				}
			}
		}
	}

	@EventHandler
	public void onInteract(PlayerInteractEvent event) {
		final Player player = event.getPlayer();
		// Only the material is compared, so any item of the Zauberstab material fires, whatever
		// its name. The snowball starts at eye height and moves at three times the unit look
		// direction.
		if ((event.getAction() == Action.RIGHT_CLICK_AIR
				|| event.getAction() == Action.RIGHT_CLICK_BLOCK)
				&& player.getItemInHand().getType() == Zauberstab.Zauberstab
						.getMaterial()) {
			Snowball snowball = player.getWorld().spawn(
					player.getEyeLocation(), Snowball.class);
			snowball.setVelocity(player.getLocation().getDirection()
					.multiply(3));
			// Setting the shooter is what lets Listener_onPlayerHit find the thrower when the
			// snowball lands.
			snowball.setShooter(player);
			player.getWorld().playSound(player.getLocation(),
					Zauberstab.Zauberstab.getSound(), 10, 10);
		}
	}

	@EventHandler
	public void onJoin(PlayerJoinEvent event) throws IOException {
		final Player player = event.getPlayer();
		final int winsc = Stats.getWinsConfig(player);
		final int lostsc = Stats.getLostsConfig(player);
		Main.wins.put(player, winsc);
		Main.loose.put(player, lostsc);
		// A null saved location means Memory holds nothing for this player, and restoring is
		// skipped.
		if (Memory.getLastLocConfig(player) != null) {
			final Location lastl = Memory.getLastLocConfig(player);
			final ItemStack[] inven = Memory.getInvConfig(player);
			final int foodLevel = Memory.getFoodConfig(player);
			final double leben = Memory.getHeartConfig(player);
			final int gm = Memory.getGamemodeConfig(player);
			Main.lastloc.put(player, lastl);
			Main.inv.put(player, inven);
			Main.food.put(player, foodLevel);
			Main.heart.put(player, leben);
			Main.gamemode.put(player, gm);
			Location loc = Main.lastloc.get(player);
			player.teleport(loc);
			player.getInventory().setContents(Main.inv.get(player));
			player.setFoodLevel(Main.food.get(player).intValue());
			// The food and heart entries are set to null once applied, but the lastloc and inv
			// entries are kept.
			Main.food.put(player, null);
			player.setHealth(Main.heart.get(player).doubleValue());
			Main.heart.put(player, null);
			// These codes match the ones onQuit writes: 0 survival, 1 creative, 2 adventure, 3
			// spectator. Any other code leaves the game mode as it is.
			if (Main.gamemode.get(player).intValue() == 0)
				player.setGameMode(GameMode.SURVIVAL);
			else if (Main.gamemode.get(player).intValue() == 1)
				player.setGameMode(GameMode.CREATIVE);
			else if (Main.gamemode.get(player).intValue() == 2)
				player.setGameMode(GameMode.ADVENTURE);
			else if (Main.gamemode.get(player).intValue() == 3)
				player.setGameMode(GameMode.SPECTATOR);
			Main.gamemode.put(player, null);
		}
	}

	@EventHandler
	public void onQuit(PlayerQuitEvent event) throws IOException {
		final Player player = event.getPlayer();
		// The totals are unboxed here, so the player needs entries in Main.wins and Main.loose,
		// which onJoin puts there.
		int wins = Main.wins.get(player).intValue();
		int losts = Main.loose.get(player).intValue();
		Main.currentarena.remove(player);

		// Quitting mid-match counts as a loss. For example, loose 4 becomes 5, and the totals are
		// read again before being saved.
		if (Main.inarena.contains(player)) {
			Main.inarena.remove(player);
			if (Main.loose.containsKey(player)) {
				final int l = Main.loose.get(player).intValue();
				Main.loose.put(player, Integer.valueOf(l + 1));
			} else {
				Main.loose.put(player, 1);
			}
			wins = Main.wins.get(player).intValue();
			losts = Main.loose.get(player).intValue();
			((Main) plugin).rageQuit(player);
		} else if (Main.inCountdown.contains(player)) {
			Main.inCountdown.remove(player);
			((Main) plugin).quitCountdown(player);
			// A quit after the last hit counts the match, so the totals are read again.
			wins = Main.wins.get(player).intValue();
			losts = Main.loose.get(player).intValue();
		} else if (Main.inlobby.contains(player)) {
			((Main) plugin).quitLobby(player);
		} else {

			// This branch is for a player not in an arena, countdown or lobby. Location, food,
			// health, game mode, scoreboard and inventory are stored in Main's maps before food
			// and health are set to 20 and the mode to adventure.
			final Location loc = player.getLocation();
			Main.lastloc.put(player, loc);
			Main.food.put(player, Integer.valueOf(player.getFoodLevel()));
			player.setFoodLevel(20);
			Main.heart.put(player, Double.valueOf(player.getHealth()));
			player.setHealth(20.0D);
			if (player.getGameMode() == GameMode.SURVIVAL)
				Main.gamemode.put(player, 0);
			else if (player.getGameMode() == GameMode.CREATIVE)
				Main.gamemode.put(player, 1);
			else if (player.getGameMode() == GameMode.ADVENTURE)
				Main.gamemode.put(player, 2);
			else if (player.getGameMode() == GameMode.SPECTATOR)
				Main.gamemode.put(player, 3);
			player.setGameMode(GameMode.ADVENTURE);
			Main.sb.put(player, player.getScoreboard());
			Main.inv.put(player, player.getInventory().getContents());

		}
		// This runs after every branch, so Stats.yml is saved on each quit.
		Stats.setStats(player, wins, losts);
		Memory.setMemory(player);
	}

}
