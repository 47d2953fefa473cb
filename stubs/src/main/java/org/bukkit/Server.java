// Stand-in for the game server: loads plugins/*.jar from the working folder, then plays the lines typed on standard input (see README.md).
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Snowball;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;

/**
 * Unlike Bukkit's Server, an interface that plug-ins query, this is a class that runs the server
 * itself from main and keeps players and ops in static maps.
 */
public class Server {

	static final List<Snowball> snowballs = new ArrayList<>();
	private static final Map<String, Player> online = new HashMap<>();
	/**
	 * Kept in memory only, so after a restart each player joins fresh at world 0 64 0, unlike a
	 * Bukkit server, which stores player data on disk.
	 */
	private static final Map<String, Player> saved = new HashMap<>();
	private static final Set<String> ops = new HashSet<>();
	private static PrintStream out;
	private static final String HINT = "lines: join NAME | quit NAME | op NAME | NAME /xs ARGS | /xs ARGS | NAME tp WORLD X Y Z [YAW PITCH]"
			+ " | NAME gamemode MODE | NAME food N | NAME health H | NAME give MATERIAL [DISPLAY NAME] | NAME click [X Y Z]"
			+ " | sign WORLD X Y Z LINE|LINE | NAME hit OTHER | NAME shot OTHER | NAME state | wait TICKS | stop";

	/** Prints what a player, the console or the world is sent, colour codes stripped. */
	public static void print(String text) {
		out.println(ChatColor.stripColor(text));
	}

	public static boolean isOp(String name) {
		return ops.contains(name);
	}

	public static void main(String[] args) throws Exception {
		out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8");
		world("world");
		PluginManager plugins = Bukkit.getPluginManager();
		plugins.loadPlugins(new File("plugins"));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null && !line.trim().equals("stop");) {
			if (!line.trim().isEmpty()) {
				try {
					type(line.trim().split(" +"));
				} catch (RuntimeException e) {
					print(HINT);
				}
			}
		}
		plugins.disablePlugins();
	}

	private static World world(String name) {
		return Bukkit.worlds.computeIfAbsent(name, World::new);
	}

	private static Player player(String name) {
		Player p = online.get(name);
		if (p == null) {
			throw new IllegalArgumentException(name + " is not online");
		}
		return p;
	}

	private static String rest(String[] w, int from) {
		return String.join(" ", Arrays.copyOfRange(w, from, w.length));
	}

	private static void type(String[] w) {
		if (w[0].equals("join") && !online.containsKey(w[1])) {
			join(w[1]);
		} else if (w[0].equals("quit")) {
			Bukkit.getPluginManager().callEvent(new PlayerQuitEvent(player(w[1])));
			saved.put(w[1], online.remove(w[1]));
		} else if (w[0].equals("op")) {
			ops.add(w[1]);
		} else if (w[0].startsWith("/")) {
			command(Bukkit.getConsoleSender(), w[0].substring(1), Arrays.copyOfRange(w, 1, w.length));
		} else if (w[0].equals("wait")) {
			Bukkit.getScheduler().advance(Integer.parseInt(w[1]));
		} else if (w[0].equals("sign")) {
			world(w[1]).setSign(Integer.parseInt(w[2]), Integer.parseInt(w[3]), Integer.parseInt(w[4]), rest(w, 5).split("\\|"));
		} else if (w[1].startsWith("/")) {
			command(player(w[0]), w[1].substring(1), Arrays.copyOfRange(w, 2, w.length));
		} else {
			act(player(w[0]), w);
		}
	}

	/** A player who joins again is a new Player, standing and equipped as when they quit. */
	private static void join(String name) {
		Player old = saved.get(name);
		Player p = new Player(name, old == null ? new Location(world("world"), 0, 64, 0) : old.getLocation());
		if (old != null) {
			p.getInventory().setContents(old.getInventory().getContents());
			p.setFoodLevel(old.getFoodLevel());
			p.setHealth(old.getHealth());
			p.setGameMode(old.getGameMode());
		}
		online.put(name, p);
		Bukkit.getPluginManager().callEvent(new PlayerJoinEvent(p));
	}

	/** A command goes to the executor of the plugin.yml command of that name; false sends its usage. */
	private static void command(CommandSender sender, String label, String[] args) {
		Command command = Bukkit.getPluginManager().getCommand(label);
		if (command == null || command.getExecutor() == null) {
			sender.sendMessage("Unknown command.");
			return;
		}
		try {
			if (!command.getExecutor().onCommand(sender, command, label, args)) {
				sender.sendMessage(command.getUsage().replace("<command>", label));
			}
		} catch (RuntimeException e) {
			// The sender is told nothing when the executor throws, unlike a Bukkit server, which
			// answers with an internal-error message.
			e.printStackTrace();
		}
	}

	private static void act(Player p, String[] w) {
		switch (w[1]) {
		case "tp":
			Location l = new Location(world(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]), Double.parseDouble(w[5]));
			if (w.length > 7) {
				l.setYaw(Float.parseFloat(w[6]));
				l.setPitch(Float.parseFloat(w[7]));
			}
			p.teleport(l);
			break;
		case "gamemode":
			p.setGameMode(GameMode.valueOf(w[2].toUpperCase()));
			break;
		case "food":
			p.setFoodLevel(Integer.parseInt(w[2]));
			break;
		case "health":
			p.setHealth(Double.parseDouble(w[2]));
			break;
		case "give":
			ItemStack item = new ItemStack(Material.valueOf(w[2].toUpperCase()));
			if (w.length > 3) {
				ItemMeta meta = item.getItemMeta();
				meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', rest(w, 3)));
				item.setItemMeta(meta);
			}
			p.getInventory().addItem(item);
			break;
		case "click":
			Bukkit.getPluginManager().callEvent(w.length < 5 ? new PlayerInteractEvent(p, Action.RIGHT_CLICK_AIR, null)
					: new PlayerInteractEvent(p, Action.RIGHT_CLICK_BLOCK,
							p.getWorld().getBlockAt(Integer.parseInt(w[2]), Integer.parseInt(w[3]), Integer.parseInt(w[4]))));
			break;
		case "hit":
			damage(p, player(w[2]), 1);
			break;
		case "shot":
			Player target = player(w[2]);
			for (int i = snowballs.size() - 1; i >= 0; i--) {
				if (snowballs.get(i).getShooter() == p) {
					damage(snowballs.remove(i), target, 0);
					return;
				}
			}
			print(p.getName() + " has thrown no snowball");
			break;
		case "state":
			state(p);
			break;
		default:
			throw new IllegalArgumentException(w[1]);
		}
	}

	private static void damage(Entity damager, Player target, double damage) {
		EntityDamageByEntityEvent event = new EntityDamageByEntityEvent(damager, target, damage);
		Bukkit.getPluginManager().callEvent(event);
		if (event.isCancelled()) {
			print("[damage] cancelled");
		} else {
			target.setHealth(Math.max(0, target.getHealth() - event.getDamage()));
			print("[damage] " + target.getName() + " took " + event.getDamage() + ", health " + target.getHealth());
		}
	}

	/** Place, game mode, food, health, inventory (item@slot), then the sidebar's title and lines, highest score first. */
	private static void state(Player p) {
		ItemStack[] items = p.getInventory().getContents();
		List<String> inventory = new ArrayList<>();
		for (int i = 0; i < items.length; i++) {
			if (items[i] != null) {
				inventory.add(items[i] + "@" + i);
			}
		}
		Objective sidebar = p.getScoreboard().getObjective(DisplaySlot.SIDEBAR);
		String lines = sidebar == null ? "none" : sidebar.getDisplayName() + sidebar.getScores().entrySet().stream()
				.sorted((a, b) -> b.getValue() - a.getValue()).map(e -> " | " + e.getKey().trim()).collect(Collectors.joining());
		print("[" + p.getName() + " state] " + p.getLocation() + ", " + p.getGameMode() + ", food " + p.getFoodLevel() + ", health "
				+ p.getHealth() + ", inventory: " + String.join(", ", inventory) + "; sidebar: " + lines);
	}
}
