/*
 * Runs a two-player duel minigame on a Bukkit server. It loads message texts from the config,
 * registers the command executor and listeners, and stores arena spawn points under
 * locations.<arena> in config.yml. A player who joins an arena lobby has their location,
 * inventory, food, health, game mode and scoreboard saved in the static per-player maps;
 * leaveArena or leaveArenaCommand later restore them. So joinLobby must run for a player before
 * any teleport, scoreboard or leave method that reads those maps. Repeating scheduler tasks drive
 * the start countdown, the end-of-match countdown and the opponent-left countdown, and each counts
 * down through shared fields.
 */
package rennovo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.ScoreboardManager;

import rennovo.listener.Listener_Lobby;
import rennovo.listener.Listener_Signs;
import rennovo.listener.Listener_onPlayerHit;

/**
 * Is both the plugin entry point and a Listener registered on itself; other classes reach its
 * state through the static fields and the plugin reference.
 */
public class Main extends JavaPlugin implements Listener {

 public static boolean edit = false;

	
	/**
	 * Assigned near the end of onEnable, so it is still null while the listeners and command
	 * executor are being registered.
	 */
	public static Plugin plugin;
	/**
	 * Player state saved by joinLobby and restored by the leave methods; the leave methods put
	 * null back into food, heart and gamemode rather than removing the key.
	 */
	public static HashMap<Player, Location> lastloc = new HashMap<>();
	public static HashMap<Player, ItemStack[]> inv = new HashMap<>();
	public static HashMap<Player, String> currentarena = new HashMap<>();
	public static HashMap<Player, Integer> food = new HashMap<>();
	public static HashMap<Player, Double> heart = new HashMap<>();
	/**
	 * Game mode stored as a code: 0 survival, 1 creative, 2 adventure, 3 spectator; joinLobby
	 * encodes it and the leave methods decode it with the same table.
	 */
	public static HashMap<Player, Integer> gamemode = new HashMap<>();
	public static HashMap<Player, Scoreboard> sb = new HashMap<>();
	public HashMap<Player, Block> blocks = new HashMap<>();
	/**
	 * Set to false by joinLobby; quitCountdown reads it to decide which player won, so every
	 * player who reaches that method must have an entry.
	 */
	public HashMap<Player, Boolean> died = new HashMap<>();
	/**
	 * Set to true when a player is teleported onto an arena spawn; rageQuit removes both players
	 * from it.
	 */
	public static HashMap<Player, Boolean> playerinarena = new HashMap<>();
	/**
	 * Defeat and win counters, kept only in memory here; getNiederlagen and getSiege put 0 in on
	 * the first read, and endGame and rageQuit increment them.
	 */
	public static HashMap<Player, Integer> loose = new HashMap<>();
	public static HashMap<Player, Integer> wins = new HashMap<>();
	/**
	 * Remaining lives per player, set to 10 on joining and shown on the in-match scoreboard;
	 * getLive unboxes it, so the player must have an entry.
	 */
	public static HashMap<Player, Integer> live = new HashMap<>();
	/**
	 * Arena name to busy flag: joinLobby sets true, and both leave methods set false for the
	 * player's current arena.
	 */
	public static HashMap<String, Boolean> arenainuse = new HashMap<>();
	public HashMap<Integer, ItemStack> startuhr = new HashMap<>();
	/**
	 * Opponent lookup read by the teleport methods, rageQuit and quitCountdown; a null value means
	 * no opponent is known.
	 */
	public static HashMap<Player, Player> gegner = new HashMap<>();
	public static ArrayList<Player> inarena = new ArrayList<>();
	public static ArrayList<Player> inlobby = new ArrayList<>();
	/**
	 * Players whose countdown is running; leaveArena drops them from it, and CountDown1 drops both
	 * before starting the match.
	 */
	public static ArrayList<Player> inCountdown = new ArrayList<>();
	public ArrayList<Player> onServer = new ArrayList<>();

	/**
	 * Message texts filled once in onEnable; several contain {arena} or {opponent} placeholders
	 * that the methods below replace before sending.
	 */
	public String tellwinner;
	public String telllooser;
	public String scoreboard_wins;
	public String scoreboard_defeats;
	public String scoreboard_winrate;
	public String scoreboard_life_own;
	public String scoreboard_life_opponent;
	public String set_lobbyspawn;
	public String set_firstspawn;
	public String set_secondspawn;
	public String remove_success;
	public String remove_errormsg;
	public String join_lobby;
	public String lobby_full;
	public String join_error;
	public String arena_do_not_exist;
	public String join_arena;
	public String leave_arena;
	public String leave_stats_wins;
	public String leave_stats_defeats;
	public String not_in_arena;
	public String list_arenas;
	public String countdown_back;
	public String countdown_start;
	public String countdown_quit;
	public String rage_quit;
	public String stats_command;
	public String stats_command_wins;
	public String stats_command_defeats;
	public String stats_command_winrate;
	public String no_permission;
	public String lobby_item_display_name;
	public String lobby_item_oninteract;
	public String message_victory;
	public String message_defeat;
	public String title_victory;
	public String subtitle_victory;
	public String title_defeat;
	public String subtitle_defeat;
	
    /**
     * Prepended to every chat message; the colour codes are applied directly, so the prefix needs
     * no translation.
     */
    public static String prefix = ChatColor.GOLD + "[" + ChatColor.YELLOW + "X" 
			+ ChatColor.GOLD + "-" + ChatColor.YELLOW + "Sniper" + ChatColor.GOLD + "] " + ChatColor.AQUA;
	
	public void onEnable() {
		
		FileConfiguration config = this.getConfig();
		
		// Each message is read here only, before copyDefaults and saveDefaultConfig, so a later
		// change in the file takes effect only after the plugin is enabled again.
		tellwinner = Parse.parse(this.getConfig().getString("messages.tellwinner"), null);
		telllooser = Parse.parse(this.getConfig().getString("messages.telllooser"), null);
		scoreboard_wins = Parse.parse(this.getConfig().getString("messages.scoreboard_wins"), null);
		scoreboard_defeats = Parse.parse(this.getConfig().getString("messages.scoreboard_defeats"), null);
		scoreboard_winrate = Parse.parse(this.getConfig().getString("messages.scoreboard_winrate"), null);
		scoreboard_life_own = Parse.parse(this.getConfig().getString("messages.scoreboard_life_own"), null);
		scoreboard_life_opponent = Parse.parse(this.getConfig().getString("messages.scoreboard_life_opponent"), null);
		set_lobbyspawn = Parse.parse(this.getConfig().getString("messages.set_lobbyspawn"), null);
		set_firstspawn = Parse.parse(this.getConfig().getString("messages.set_firstspawn"), null);
		set_secondspawn = Parse.parse(this.getConfig().getString("messages.set_secondspawn"), null);
		remove_success = Parse.parse(this.getConfig().getString("messages.remove_success"), null);
		remove_errormsg = Parse.parse(this.getConfig().getString("messages.remove_error"), null);
		join_lobby = Parse.parse(this.getConfig().getString("messages.join_lobby"), null);
		lobby_full = Parse.parse(this.getConfig().getString("messages.lobby_full"), null);
		join_error = Parse.parse(this.getConfig().getString("messages.join_error"), null);
		arena_do_not_exist = Parse.parse(this.getConfig().getString("messages.arena_do_not_exist"), null);
		join_arena = Parse.parse(this.getConfig().getString("messages.join_arena"), null);
		leave_arena = Parse.parse(this.getConfig().getString("messages.leave_arena"), null);
		leave_stats_wins = Parse.parse(this.getConfig().getString("messages.leave_stats_wins"), null);
		leave_stats_defeats = Parse.parse(this.getConfig().getString("messages.leave_stats_defeats"), null);
		not_in_arena = Parse.parse(this.getConfig().getString("messages.not_in_arena"), null);
		list_arenas = Parse.parse(this.getConfig().getString("messages.list_arenas"), null);
		countdown_back = Parse.parse(this.getConfig().getString("messages.countdown_back"), null);
		countdown_start = Parse.parse(this.getConfig().getString("messages.countdown_start"), null);
		countdown_quit = Parse.parse(this.getConfig().getString("messages.countdown_quit"), null);
		rage_quit = Parse.parse(this.getConfig().getString("messages.rage_quit"), null);
		stats_command = Parse.parse(this.getConfig().getString("messages.stats_command"), null);
		stats_command_wins = Parse.parse(this.getConfig().getString("messages.stats_command_wins"), null);
		stats_command_defeats = Parse.parse(this.getConfig().getString("messages.stats_command_defeats"), null);
		stats_command_winrate = Parse.parse(this.getConfig().getString("messages.stats_command_winrate"), null);
		no_permission = Parse.parse(this.getConfig().getString("messages.no_permission"), null);
		lobby_item_display_name = Parse.parse(this.getConfig().getString("messages.lobby_item_display_name"), null);
		lobby_item_oninteract = Parse.parse(this.getConfig().getString("messages.lobby_item_oninteract"), null);
		message_victory = Parse.parse(this.getConfig().getString("messages.message_victory"), null);
		message_defeat = Parse.parse(this.getConfig().getString("messages.message_defeat"), null);
		title_victory = Parse.parse(this.getConfig().getString("messages.title_victory"), null);
		subtitle_victory = Parse.parse(this.getConfig().getString("messages.subtitle_victory"), null);
		title_defeat = Parse.parse(this.getConfig().getString("messages.title_defeat"), null);
		subtitle_defeat = Parse.parse(this.getConfig().getString("messages.subtitle_defeat"), null);
		
	
		// With copyDefaults on, the saveConfig in onDisable also writes default keys that the
		// server's file lacks.
		config.options().copyDefaults(true);

		ConsoleCommandSender ccs = Bukkit.getConsoleSender();
		ccs.sendMessage(prefix + ChatColor.GREEN + "version: " + this.getDescription().getVersion()
				+ " was successfully enabled!");
		Bukkit.getPluginManager().registerEvents(this, this);
		// The xs command must be declared in plugin.yml, since getCommand returns null for an
		// undeclared command.
		getCommand("xs").setExecutor(new Commands(this));
		Bukkit.getPluginManager().registerEvents(new Listener_Lobby(this), this);
		Bukkit.getPluginManager().registerEvents(new Listener_onPlayerHit(this), this);
		Bukkit.getPluginManager().registerEvents(new Listener_Signs(this), this);
		Bukkit.getPluginManager().registerEvents(new Events(this), this);

		// A failed save is only printed; enabling continues either way.
		try {
			Stats.save();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		try {
			Memory.save();
		} catch (IOException e) {
			e.printStackTrace();
		}

		plugin = this;

		// Writes the bundled config.yml only when the data folder has no copy yet.
		saveDefaultConfig();

	}

	/**
	 * Saves stats and memory, then writes the config, including arena locations and any copied
	 * defaults.
	 */
	public void onDisable() {

		ConsoleCommandSender ccs = Bukkit.getConsoleSender();
		
		try {
			Stats.save();
		} catch (IOException e) {
			e.printStackTrace();
		}
	
		try {
			Memory.save();
		} catch (IOException e) {
			e.printStackTrace();
		}

		saveConfig();
		ccs.sendMessage(prefix + ChatColor.GREEN + "Version: " + this.getDescription().getVersion()
				+ " was successfully disabled!");

	}

	// ingame:
	public int getNiederlagen(Player p) {
		// Inserting 0 here means later reads, such as the leave messages, find a number instead of
		// a missing entry.
		if (!Main.loose.containsKey(p)) {
			Main.loose.put(p, 0);
		}
		return Main.loose.get(p);
	}

	public int getSiege(Player p) {
		if (!Main.wins.containsKey(p)) {
			Main.wins.put(p, 0);
		}
		return Main.wins.get(p);
	}

	/**
	 * Win rate as a percentage of all games; the float sum keeps the division from truncating,
	 * e.g. 3 wins and 1 defeat give 3 / 4.0 * 100 = 75, and 0 games return 0 instead of dividing
	 * by zero.
	 */
	public float getWF(Player p) {
		float gamesplayed = getNiederlagen(p) + getSiege(p);
		if (gamesplayed == 0) {
			return 0;
		}
		return (this.getSiege(p) / gamesplayed) * 100;

	}

	/**
	 * Creates missing win and defeat entries through the getters, then draws the stats sidebar.
	 */
	public void updateScoreboard(Player p) {

		int fails = this.getNiederlagen(p);
		int wins = this.getSiege(p);
		float WF = this.getWF(p);

		this.sendScoreboard(p, fails, wins, WF);

	}

	/**
	 * The two-argument registerNewObjective is deprecated, hence the suppressed warning in each
	 * board method.
	 */
	@SuppressWarnings("deprecation")
	public void sendScoreboard(Player p, int Fails, int Wins, float WF) {
		ScoreboardManager sm = Bukkit.getScoreboardManager();
		// A fresh board per call replaces whatever the player had; the lobby scoreboard saved in
		// sb is unaffected.
		Scoreboard board = sm.getNewScoreboard();

		Objective score = board.registerNewObjective("aaa", "bbb");

		score.setDisplayName("§6[§eX§6-§eSniper§6] §7- §d" + currentarena.get(p));
		score.setDisplaySlot(DisplaySlot.SIDEBAR);

		// Higher scores sit higher in the sidebar, so 7 down to 0 fixes the order; each entry text
		// must be unique, which is why the wins value ends in a space and the defeats value does
		// not: with 2 wins and 2 defeats both would otherwise be the single entry §72.
		score.getScore(ChatColor.translateAlternateColorCodes('&', scoreboard_wins) + " ").setScore(7);
		score.getScore("§7" + Wins + " ").setScore(6);
		score.getScore("  ").setScore(5);
		score.getScore(ChatColor.translateAlternateColorCodes('&', scoreboard_defeats)).setScore(4);
		score.getScore("§7" + Fails).setScore(3);
		score.getScore(" ").setScore(2);
		score.getScore(ChatColor.translateAlternateColorCodes('&', scoreboard_winrate)).setScore(1);
		// The rate is truncated for display, e.g. 66.67 becomes 66%.
		score.getScore("§7" + (int) WF + "%").setScore(0);

		p.setScoreboard(board);

	}

	// serverscoreboards:
	public void sendWinnerScoreboard(Player gewinner, Player verlierer) {
		// ingame winner scoreboard

		String winner = gewinner.getDisplayName();
		String looser = verlierer.getDisplayName();

		this.updateWinnerScoreboard(gewinner, verlierer, winner, looser);

	}

	/**
	 * One board is shared by both players, showing the winner's name above the loser's.
	 */
	@SuppressWarnings("deprecation")
	public void updateWinnerScoreboard(Player gewinner, Player verlierer, String winner, String looser) {

		ScoreboardManager sm = Bukkit.getScoreboardManager();
		Scoreboard board = sm.getNewScoreboard(); // Erstellt ein neues Scoreboard
		Objective score = board.registerNewObjective("aaa", "bbb"); // Erstellt das Scoreboard
		score.setDisplaySlot(DisplaySlot.SIDEBAR);

		score.getScore(ChatColor.translateAlternateColorCodes('&', tellwinner) + " ").setScore(4);
		score.getScore("§a" + winner + "  ").setScore(3);
		score.getScore("  ").setScore(2);
		score.getScore(ChatColor.translateAlternateColorCodes('&', telllooser) + " ").setScore(1);
		score.getScore("§a" + looser + "  ").setScore(0);
		gewinner.setScoreboard(board); // Zeigt es dem Spieler
		verlierer.setScoreboard(board);

	}

	// ingamescoreboard
	public int getLive(Player p) {
		// Unboxes the stored lives, so it needs an entry set by joinLobby.
		return live.get(p);
	}

	/**
	 * Draws two mirrored boards: each player sees the opponent's lives on top and their own below.
	 */
	public void updateIngameScoreboard(Player p1, Player p2) {

		int ls = this.getLive(p1); // self
		int lg = this.getLive(p2); // gegner

		this.ingameScoreboard(p1, p2, ls, lg);
		this.ingameScoreboard(p2, p1, lg, ls);

	}

	@SuppressWarnings("deprecation")
	public void ingameScoreboard(Player p1, Player p2, int ls, int lg) {
		ScoreboardManager sm = Bukkit.getScoreboardManager();
		Scoreboard board = sm.getNewScoreboard();

		Objective score = board.registerNewObjective("aaa", "bbb");
		String lebenGegner = scoreboard_life_opponent;

		// Puts the opponent's name into the {opponent} placeholder of the life label.
		lebenGegner = lebenGegner.replace("{opponent}", p2.getName());// passt it auf gegner an

		String lebenSpieler = scoreboard_life_own;

		score.setDisplayName("§6[§eX§6-§eSniper§6] §7- §5" + currentarena.get(p1)); // NAME
		score.setDisplaySlot(DisplaySlot.SIDEBAR);

		score.getScore(ChatColor.translateAlternateColorCodes('&', lebenGegner) + " ").setScore(4);
		// Two trailing spaces on the opponent's value and one on the own value keep equal lives,
		// e.g. 10 and 10, as two separate sidebar lines.
		score.getScore("§b" + lg + "  ").setScore(3);
		score.getScore("  ").setScore(2);
		score.getScore(ChatColor.translateAlternateColorCodes('&', lebenSpieler) + " ").setScore(1);
		score.getScore("§b" + ls + " ").setScore(0);

		p1.setScoreboard(board);
	}

	// messages
	public void sendHelp(Player p) {
		// Holders of xsniper.adminhelp also see the arena setup commands; everyone else gets only
		// join, leave and list.
		if (p.hasPermission("xsniper.adminhelp")) {
			p.sendMessage("");
			p.sendMessage("§bX-Sniper §8- §6Help");
			p.sendMessage("");
			p.sendMessage("§c/xs setlobbyspawn <Arena> §8» §6Set the spawn of an arena-lobby");
			p.sendMessage("§c/xs setfirstspawn <Arena> §8» §6Set the first spawn of an arena");
			p.sendMessage("§c/xs setsecondspawn <Arena> §8» §6Set the second spawn of an arena");
			p.sendMessage("§c/xs remove <Arena> §8» §6Remove an existing arena");
			p.sendMessage("§c/xs join <Arena> §8» §6Join an arena");
			p.sendMessage("§c/xs leave §8» §6Leave the current arena");
			p.sendMessage("§c/xs list §8» §6List of all arenas");
			p.sendMessage("");
			p.sendMessage("§8§m                                              ");
			p.sendMessage("");
		} else {
			p.sendMessage("§8§m                                              ");
			p.sendMessage("§c/xs join <Arena>");
			p.sendMessage("§c/xs leave");
			p.sendMessage("§c/xs list");
			p.sendMessage("§8§m                                              ");
		}

	}

	public void sendNoPermission(Player p) {
		p.sendMessage(prefix + no_permission);
	}

	/**
	 * Stores the player's current world name, position and view angles as the arena's lobby spawn
	 * and saves at once; creating any spawn is what makes the arena exist for joinLobby and
	 * listArenas.
	 */
	public void setLobbySpawn(Player p, String arena) {
		String world = p.getWorld().getName();
		double x = p.getLocation().getX();
		double y = p.getLocation().getY();
		double z = p.getLocation().getZ();
		double yaw = p.getLocation().getYaw();
		double pitch = p.getLocation().getPitch();
		FileConfiguration cfg = this.getConfig();
		cfg.set("locations." + arena + ".lobbyspawn.world", world);
		cfg.set("locations." + arena + ".lobbyspawn.x", Double.valueOf(x));
		cfg.set("locations." + arena + ".lobbyspawn.y", Double.valueOf(y));
		cfg.set("locations." + arena + ".lobbyspawn.z", Double.valueOf(z));
		cfg.set("locations." + arena + ".lobbyspawn.yaw", Double.valueOf(yaw));
		cfg.set("locations." + arena + ".lobbyspawn.pitch", Double.valueOf(pitch));
		String set = set_lobbyspawn;
		set = set.replace("{arena}", arena);
		p.sendMessage(prefix + ChatColor.translateAlternateColorCodes('&', set));
		saveConfig();
	}

	/**
	 * Same as the lobby spawn, but stored under firstspawn, which teleportArenaFirst reads.
	 */
	public void setFirstSpawn(Player p, String arena) {
		String world = p.getWorld().getName();
		double x = p.getLocation().getX();
		double y = p.getLocation().getY();
		double z = p.getLocation().getZ();
		double yaw = p.getLocation().getYaw();
		double pitch = p.getLocation().getPitch();
		FileConfiguration cfg = this.getConfig();
		cfg.set("locations." + arena + ".firstspawn.world", world);
		cfg.set("locations." + arena + ".firstspawn.x", Double.valueOf(x));
		cfg.set("locations." + arena + ".firstspawn.y", Double.valueOf(y));
		cfg.set("locations." + arena + ".firstspawn.z", Double.valueOf(z));
		cfg.set("locations." + arena + ".firstspawn.yaw", Double.valueOf(yaw));
		cfg.set("locations." + arena + ".firstspawn.pitch", Double.valueOf(pitch));
		String set = set_firstspawn;
		set = set.replace("{arena}", arena);
		p.sendMessage(prefix + ChatColor.translateAlternateColorCodes('&', set));
		saveConfig();
	}

	/**
	 * Same again under secondspawn, which teleportArenaSecond reads.
	 */
	public void setSecondSpawn(Player p, String arena) {
		String world = p.getWorld().getName();
		double x = p.getLocation().getX();
		double y = p.getLocation().getY();
		double z = p.getLocation().getZ();
		double yaw = p.getLocation().getYaw();
		double pitch = p.getLocation().getPitch();
		FileConfiguration cfg = this.getConfig();
		cfg.set("locations." + arena + ".secondspawn.world", world);
		cfg.set("locations." + arena + ".secondspawn.x", Double.valueOf(x));
		cfg.set("locations." + arena + ".secondspawn.y", Double.valueOf(y));
		cfg.set("locations." + arena + ".secondspawn.z", Double.valueOf(z));
		cfg.set("locations." + arena + ".secondspawn.yaw", Double.valueOf(yaw));
		cfg.set("locations." + arena + ".secondspawn.pitch", Double.valueOf(pitch));
		String set = set_secondspawn;
		set = set.replace("{arena}", arena);
		p.sendMessage(prefix + ChatColor.translateAlternateColorCodes('&', set));
		saveConfig();
	}

	public void removeArena(Player p, String arena) {
		if (this.getConfig().getConfigurationSection("locations").contains(arena)) {
			// Setting the arena key to null deletes its whole subtree, all three spawns at once.
			this.getConfig().getConfigurationSection("locations").set(arena, null);
			this.saveConfig();
			String removed = remove_success;
			removed = removed.replace("{arena}", arena);
			p.sendMessage(prefix + ChatColor.translateAlternateColorCodes('&', removed));
		} else {
			String remove_error = remove_errormsg;
			remove_error = remove_error.replace("{arena}", arena);
			p.sendMessage(prefix + ChatColor.translateAlternateColorCodes('&', remove_error));
		}
	}

	/**
	 * Rejects unknown arenas and players already in a lobby, then saves the player's state, resets
	 * food and health, switches to adventure mode, hands out the start clock and teleports to the
	 * lobby spawn.
	 */
	public void joinLobby(Player p, String arena) {
		if (this.getConfig().getConfigurationSection("locations").contains(arena)) {
			if (!inlobby.contains(p)) {
				// currentarena holds every player in any lobby or arena, so at most two players
				// can be in play across all arenas; e.g. with two players in one arena, a third
				// joining another arena gets lobby_full.
				if (currentarena.size() < 2) {
					currentarena.put(p, arena);
					died.put(p, false);
					inlobby.add(p);
					this.arenainuse.put(arena, true);

					// Each value is saved before it is overwritten below, so the leave methods can
					// put the original back.
					Location loc = p.getLocation();
					this.lastloc.put(p, loc);
					this.food.put(p, p.getFoodLevel());
					p.setFoodLevel(20);
					this.heart.put(p, p.getHealth());
					p.setHealth(20.0D);
					if (p.getGameMode() == GameMode.SURVIVAL) {
						this.gamemode.put(p, 0);
					} else if (p.getGameMode() == GameMode.CREATIVE) {
						this.gamemode.put(p, 1);
					} else if (p.getGameMode() == GameMode.ADVENTURE) {
						this.gamemode.put(p, 2);
					} else if (p.getGameMode() == GameMode.SPECTATOR) {
						this.gamemode.put(p, 3);
					}
					p.setGameMode(GameMode.ADVENTURE);

					// The scoreboard is saved before updateScoreboard replaces it with the stats
					// board.
					this.sb.put(p, p.getScoreboard());
					// The contents are stored before the clear so the leave methods can restore
					// them.
					this.inv.put(p, p.getInventory().getContents());
					p.getInventory().clear();

					this.live.put(p, 10);
					this.updateScoreboard(p);

					// After the clear, this clock is the only item in the inventory.
					ItemStack uhr = new ItemStack(Material.WATCH);
					ItemMeta uhrMeta = uhr.getItemMeta();
				
					uhrMeta.setDisplayName(ChatColor.GREEN + "START");
					uhr.setItemMeta(uhrMeta);

					p.getInventory().addItem(uhr);

					FileConfiguration cfg = this.getConfig();
					String world = cfg.getString("locations." + arena + ".lobbyspawn.world");
					double x = cfg.getDouble("locations." + arena + ".lobbyspawn.x");
					double y = cfg.getDouble("locations." + arena + ".lobbyspawn.y");
					double z = cfg.getDouble("locations." + arena + ".lobbyspawn.z");
					double yaw = cfg.getDouble("locations." + arena + ".lobbyspawn.yaw");
					double pitch = cfg.getDouble("locations." + arena + ".lobbyspawn.pitch");
					// The world is looked up by its saved name; yaw and pitch are set afterwards
					// because this constructor takes only coordinates.
					Location arenaloc = new Location(Bukkit.getWorld(world), x, y, z);
					arenaloc.setPitch((float) pitch);
					arenaloc.setYaw((float) yaw);
					p.teleport(arenaloc);
					String joined = join_lobby;
					joined = joined.replace("{arena}", arena);
					p.sendMessage(prefix + ChatColor.translateAlternateColorCodes('&', joined));
				} else {
					p.sendMessage(prefix + lobby_full);
				}
			} else {
				p.sendMessage(prefix + ChatColor.translateAlternateColorCodes('&', join_error));
			}
		} else {
			String error_join = arena_do_not_exist;
			error_join = error_join.replace("{arena}", arena);
			p.sendMessage(prefix + ChatColor.translateAlternateColorCodes('&', error_join));
		}
	}

	/**
	 * Moves the player from the lobby list to the arena list, teleports to the first spawn, gives
	 * the item built from Zauberstab and redraws both in-match boards when an opponent is known.
	 */
	public void teleportArenaFirst(Player p, String arena)

	{
		FileConfiguration cfg = this.getConfig();
		String world = cfg.getString("locations." + arena + ".firstspawn.world");

		double x = cfg.getDouble("locations." + arena + ".firstspawn.x");
		double y = cfg.getDouble("locations." + arena + ".firstspawn.y");
		double z = cfg.getDouble("locations." + arena + ".firstspawn.z");
		double yaw = cfg.getDouble("locations." + arena + ".firstspawn.yaw");
		double pitch = cfg.getDouble("locations." + arena + ".firstspawn.pitch");
		Location arenaloc = new Location(Bukkit.getWorld(world), x, y, z);
		arenaloc.setPitch((float) pitch);
		arenaloc.setYaw((float) yaw);
		inarena.add(p);
		inlobby.remove(p);
		p.teleport(arenaloc);

		Material material = Zauberstab.Zauberstab.getMaterial();
		String display = Zauberstab.Zauberstab.getDisplay();
		ItemStack stab = new ItemStack(material, 1);
		ItemMeta stabMeta = stab.getItemMeta();
		stabMeta.setDisplayName(display);
		stab.setItemMeta(stabMeta);
		p.getInventory().addItem(stab);
		playerinarena.put(p, true);
		currentarena.put(p, arena);
		Player p2 = gegner.get(p);
		if (p2 != null) {
			this.updateIngameScoreboard(p, p2);
		}
		String joined = join_arena;
		joined = joined.replace("{arena}", arena);
		p.sendMessage(prefix + ChatColor.translateAlternateColorCodes('&', joined));
		p.getWorld().playSound(p.getLocation(), Sound.ENTITY_FIREWORK_LAUNCH, 10.0F, 10.0F);
	}

	/**
	 * Counterpart of teleportArenaFirst for the second spawn; startGame calls it second, so its
	 * scoreboard update shows both players once both are placed.
	 */
	public void teleportArenaSecond(Player p, String arena) {
		FileConfiguration cfg = this.getConfig();
		String world = cfg.getString("locations." + arena + ".secondspawn.world");
		double x = cfg.getDouble("locations." + arena + ".secondspawn.x");
		double y = cfg.getDouble("locations." + arena + ".secondspawn.y");
		double z = cfg.getDouble("locations." + arena + ".secondspawn.z");
		double yaw = cfg.getDouble("locations." + arena + ".secondspawn.yaw");
		double pitch = cfg.getDouble("locations." + arena + ".secondspawn.pitch");
		Location arenaloc = new Location(Bukkit.getWorld(world), x, y, z);
		arenaloc.setPitch((float) pitch);
		arenaloc.setYaw((float) yaw);
		inarena.add(p);
		inlobby.remove(p);
		p.teleport(arenaloc);

		Material material = Zauberstab.Zauberstab.getMaterial();
		String display = Zauberstab.Zauberstab.getDisplay();
		ItemStack stab = new ItemStack(material, 1);
		ItemMeta stabMeta = stab.getItemMeta();
		stabMeta.setDisplayName(display);
		stab.setItemMeta(stabMeta);

		playerinarena.put(p, true);
		p.getInventory().addItem(stab);
		currentarena.put(p, arena);
		Player p2 = gegner.get(p);
		this.updateIngameScoreboard(p, p2);
		String joined = join_arena;
		joined = joined.replace("{arena}", arena);
		p.sendMessage(prefix + ChatColor.translateAlternateColorCodes('&', joined));
		p.getWorld().playSound(p.getLocation(), Sound.ENTITY_DONKEY_ANGRY, 10.0F, 10.0F);
	}

	/**
	 * Restores everything joinLobby saved; it checks no membership and leaves inlobby untouched,
	 * and is called from endGame, CountDownRageQuit and quitCountdown.
	 */
	public void leaveArena(Player p) {
		if (inarena.contains(p)) {
			inarena.remove(p);
		}
		
		if(inCountdown.contains(p)) {
			inCountdown.remove(p);
		}

		// Frees the arena before currentarena loses the player's entry at the end.
		this.arenainuse.put(currentarena.get(p), false);

		Location loc = lastloc.get(p);
		p.teleport(loc);
		p.getInventory().setContents(inv.get(p));
		p.setFoodLevel(this.food.get(p).intValue());
		this.food.put(p, null);
		p.setHealth(this.heart.get(p).doubleValue());
		this.heart.put(p, null);
		// Decodes the game mode with the same table joinLobby used.
		if (this.gamemode.get(p).intValue() == 0) {
			p.setGameMode(GameMode.SURVIVAL);
		} else if (this.gamemode.get(p).intValue() == 1) {
			p.setGameMode(GameMode.CREATIVE);
		} else if (this.gamemode.get(p).intValue() == 2) {
			p.setGameMode(GameMode.ADVENTURE);
		} else if (this.gamemode.get(p).intValue() == 3) {
			p.setGameMode(GameMode.SPECTATOR);
		}
		this.gamemode.put(p, null);
		p.setScoreboard(this.sb.get(p));
		p.sendMessage(prefix + ChatColor.translateAlternateColorCodes('&', leave_arena));

		p.sendMessage(
				prefix + ChatColor.GREEN + leave_stats_wins + ChatColor.AQUA + wins.get(p));
		p.sendMessage(
				prefix + ChatColor.RED + leave_stats_defeats + ChatColor.AQUA + loose.get(p));
		// Removing the entry frees one of the two slots that joinLobby counts.
		currentarena.remove(p);
	}

	/**
	 * Command version of leaving: sends not_in_arena if the player is in neither list, otherwise
	 * removes them from both lists and restores their state like leaveArena.
	 */
	public void leaveArenaCommand(Player p) {
		if ((!inarena.contains(p)) && (!inlobby.contains(p))) {
			p.sendMessage(prefix + not_in_arena);
		} else {
			inarena.remove(p);
			inlobby.remove(p);
			this.arenainuse.put(currentarena.get(p), false);
			Location loc = lastloc.get(p);
			p.teleport(loc);
			p.getInventory().setContents(inv.get(p));
			p.setFoodLevel(this.food.get(p).intValue());
			this.food.put(p, null);
			p.setHealth(this.heart.get(p).doubleValue());
			this.heart.put(p, null);
			if (this.gamemode.get(p).intValue() == 0) {
				p.setGameMode(GameMode.SURVIVAL);
			} else if (this.gamemode.get(p).intValue() == 1) {
				p.setGameMode(GameMode.CREATIVE);
			} else if (this.gamemode.get(p).intValue() == 2) {
				p.setGameMode(GameMode.ADVENTURE);
			} else if (this.gamemode.get(p).intValue() == 3) {
				p.setGameMode(GameMode.SPECTATOR);
			}
			this.gamemode.put(p, null);
			p.setScoreboard(this.sb.get(p));
			p.sendMessage(prefix + ChatColor.translateAlternateColorCodes('&', leave_arena));
			p.sendMessage(prefix + ChatColor.GREEN + leave_stats_wins + ChatColor.AQUA + wins.get(p));
			p.sendMessage(prefix + ChatColor.RED + leave_stats_defeats + ChatColor.AQUA + loose.get(p));
			currentarena.remove(p);
		}
	}

	/**
	 * Builds one message from the top-level keys under locations, i.e. the arena names, one per
	 * line.
	 */
	public void listArenas(Player p) {
		String ar = prefix + list_arenas + "\n\n";
		for (String arenas : this.getConfig().getConfigurationSection("locations").getKeys(false)) {
			ar = ar + "§8• §e" + arenas + "\n";
		}
		p.sendMessage("");
		p.sendMessage(ChatColor.translateAlternateColorCodes('&', ar));
		p.sendMessage("");
	}

	/**
	 * Gives p a win and ziel a defeat, e.g. 2 wins become 3 and a missing entry becomes 1, then
	 * sends both back.
	 */
	public void endGame(Player p, Player ziel) {

		if (wins.containsKey(p)) {

			int i = wins.get(p).intValue();
			wins.put(p, ++i);
		} else {

			wins.put(p, 1);
		}

		if (loose.containsKey(ziel)) {

			int i = loose.get(ziel).intValue();
			loose.put(ziel, ++i);
		} else {

			loose.put(ziel, 1);
		}

		// Gives the winner a defeat count too, so its leave message prints a number.
		if (!loose.containsKey(p)) {

			loose.put(p, 0);
		}

		this.leaveArena(p);
		this.leaveArena(ziel);

	}

	/**
	 * p always gets the first spawn and p2 the second.
	 */
	public void startGame(Player p, Player p2, String arena) {

		teleportArenaFirst(p, arena);
		teleportArenaSecond(p2, arena);

	}

	/**
	 * Counter and task id of the end-of-match countdown, shared by all matches; the id is what
	 * quitCountdown tests with isQueued.
	 */
	int countdown = 4;
	int count;

	/**
	 * Runs once per second (20 ticks) from the first tick: notice at 4, then 3..., 2..., 1..., and
	 * on the fifth run it cancels itself and calls endGame with p as winner, so p must be the
	 * player who won.
	 */
	public void CountDown(Player p, Player p2) {
		inCountdown.add(p);
		inCountdown.add(p2);
		count = Bukkit.getScheduler().scheduleSyncRepeatingTask(Events.plugin, new Runnable() {

			@Override
			public void run() {

				if (countdown == 4) {
					p.sendMessage(prefix + countdown_back);
					p2.sendMessage(prefix + countdown_back);

					countdown--;
				} else if (countdown > 0) {

					p.sendMessage(prefix + countdown + "...");
					p.getWorld().playSound(p.getLocation(), Sound.BLOCK_LEVER_CLICK, 10, 10);
					p2.sendMessage(prefix + countdown + "...");
					p2.getWorld().playSound(p.getLocation(), Sound.BLOCK_LEVER_CLICK, 10, 10);
					countdown--;

				} else {

					Bukkit.getScheduler().cancelTask(count);
					// The counter is reset before endGame so the next match starts again from 4.
					countdown = 4;
					endGame(p, p2);
				}

			}

		}, 0, 20);

	}

	/**
	 * Counter and task id of the start countdown; quitCountdown tests and cancels this id.
	 */
	int countdown1 = 6;
	int count1;

	/**
	 * Same pattern with six steps: start notice, then 5... to 1..., and after the sixth second
	 * both leave inCountdown and are teleported into the arena.
	 */
	public void CountDown1(Player p, Player p2, String arena) {
		inCountdown.add(p);
		inCountdown.add(p2);
		count1 = Bukkit.getScheduler().scheduleSyncRepeatingTask(Events.plugin, new Runnable() {

			@Override
			public void run() {

				if (countdown1 == 6) {

					p.sendMessage(prefix + countdown_start);
					p2.sendMessage(prefix + countdown_start);

					countdown1--;
				} else if (countdown1 > 0) {

					p.sendMessage(prefix + countdown1 + "...");
					p.getWorld().playSound(p.getLocation(), Sound.BLOCK_LEVER_CLICK, 10, 10);
					p2.sendMessage(prefix + countdown1 + "...");
					p2.getWorld().playSound(p.getLocation(), Sound.BLOCK_LEVER_CLICK, 10, 10);
					countdown1--;

				} else {

					Bukkit.getScheduler().cancelTask(count1);
					countdown1 = 6;

					inCountdown.remove(p);
					inCountdown.remove(p2);

					startGame(p, p2, arena);

				}

			}

		}, 0, 20);

	}

	/**
	 * Static counter and task id of the opponent-left countdown.
	 */
	static int countdown11 = 4;
	static int count11;

	/**
	 * Counts 4 seconds for the remaining player and then sends them back; leaveArena also clears
	 * their inCountdown entry.
	 */
	public void CountDownRageQuit(Player p) {
		inCountdown.add(p);
		count11 = Bukkit.getScheduler().scheduleSyncRepeatingTask(Events.plugin, new Runnable() {

			@Override
			public void run() {

				if (countdown11 == 4) {

					p.sendMessage(prefix + countdown_quit);

					countdown11--;
				} else if (countdown11 > 0) {

					p.sendMessage(prefix + countdown11 + "...");
					p.getWorld().playSound(p.getLocation(), Sound.BLOCK_LEVER_CLICK, 10, 10);
					countdown11--;

				} else {

					Bukkit.getScheduler().cancelTask(count11);
					countdown11 = 4;
					leaveArena(p);

				}

			}

		}, 0, 20);

	}

	/**
	 * Credits the remaining opponent with a win and starts their return countdown; the leaver's
	 * defeat count does not change.
	 */
	@SuppressWarnings("deprecation")
	public void rageQuit(Player leaver) {

		// Without a recorded opponent nothing happens.
		if (gegner.get(leaver) != null) {
			
			Player nochda = gegner.get(leaver);

			if (wins.containsKey(nochda)) {

				int i = wins.get(nochda).intValue();
				wins.put(nochda, ++i);
				
			} else {

				wins.put(nochda, 1);
				
			}
			

			nochda.sendMessage(prefix + rage_quit);
			nochda.getWorld().playSound(nochda.getLocation(), Sound.ENTITY_FIREWORK_TWINKLE, 10, 10);
			// As after a win, both leave playerinarena and inarena, so later snowballs from this match
			// do not count and a quit during the countdown below goes to quitCountdown.
			playerinarena.remove(leaver);
			playerinarena.remove(nochda);
			inarena.remove(nochda);

			CountDownRageQuit(nochda);

		}

	}
	
	/**
	 * A lobby quit is handled exactly like the leave command.
	 */
	public void quitLobby(Player leaver) {
		this.leaveArenaCommand(leaver);
	}
	
	/**
	 * A quit during a countdown ends it while the leaver is still online: after the last hit the
	 * match is counted and both are sent back, at the start the opponent is sent back too.
	 */
	public void quitCountdown(Player leaver){
		// A running end-of-match countdown means the match already ended; died tells which side
		// was hit, e.g. died true for the leaver makes the opponent the winner.
		Player nochda = gegner.get(leaver);
		if (Bukkit.getScheduler().isQueued(count)) {
			Bukkit.getScheduler().cancelTask(count);
			countdown = 4;
			if (died.get(leaver)) {
				endGame(nochda, leaver);
			} else {
				endGame(leaver, nochda);
			}
		} else {
			// Any other case is a quit in the lobby, before the match starts or after the opponent
			// left: the leaver returns first, and the opponent only if the start countdown was
			// still queued.
			this.leaveArena(leaver);
			Bukkit.getScheduler().cancelTask(count11);
			countdown11 = 4;
			if (Bukkit.getScheduler().isQueued(count1)) {
				Bukkit.getScheduler().cancelTask(count1);
				countdown1 = 6;
				this.leaveArena(nochda);
			}
		}
	}

	/**
	 * Prints the stats in chat; the rate is printed as a float, e.g. 1 win and 3 defeats give
	 * 25.0%, where the scoreboard shows 25%.
	 */
	public void showStats(Player p) {

		int losts = this.getNiederlagen(p);
		int wins = this.getSiege(p);
		float WF = this.getWF(p);
		p.sendMessage(prefix + stats_command);
		p.sendMessage(prefix + stats_command_wins + ChatColor.GREEN + wins);
		p.sendMessage(prefix + stats_command_defeats + ChatColor.RED + losts);
		p.sendMessage(prefix + stats_command_winrate + ChatColor.YELLOW + WF + "%");

	}

}
