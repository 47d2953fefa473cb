// Stand-in for the game server's API: a player on the stand-in server.
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.scoreboard.Scoreboard;

public class Player extends Entity implements CommandSender {

	private final String name;
	private final PlayerInventory inventory = new PlayerInventory();
	private int foodLevel = 20;
	private double health = 20;
	private GameMode gameMode = GameMode.SURVIVAL;
	private Scoreboard scoreboard = Bukkit.getScoreboardManager().getMainScoreboard();

	public Player(String name, Location location) {
		super(location);
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public String getDisplayName() {
		return name;
	}

	public Location getEyeLocation() {
		return location.add(0, 1.62, 0);
	}

	public boolean teleport(Location location) {
		this.location = location.add(0, 0, 0);
		return true;
	}

	public PlayerInventory getInventory() {
		return inventory;
	}

	/** The item in hand is the first slot; an empty hand holds air. */
	public ItemStack getItemInHand() {
		// Bukkit returns the item in the currently selected hotbar slot; this stub always reads
		// slot 0.
		ItemStack item = inventory.getContents()[0];
		return item == null ? new ItemStack(Material.AIR) : item;
	}

	public int getFoodLevel() {
		return foodLevel;
	}

	public void setFoodLevel(int foodLevel) {
		this.foodLevel = foodLevel;
	}

	public double getHealth() {
		return health;
	}

	public void setHealth(double health) {
		this.health = health;
	}

	public GameMode getGameMode() {
		return gameMode;
	}

	public void setGameMode(GameMode gameMode) {
		this.gameMode = gameMode;
	}

	public Scoreboard getScoreboard() {
		return scoreboard;
	}

	public void setScoreboard(Scoreboard scoreboard) {
		this.scoreboard = scoreboard;
	}

	/** An op has every permission, anyone else those whose plugin.yml default is true. */
	public boolean hasPermission(String permission) {
		// Only a plugin.yml default of true counts here; Bukkit also grants a "not op" default to
		// non-ops.
		return Server.isOp(name) || Bukkit.getPluginManager().isDefault(permission);
	}

	@Override
	public void sendMessage(String message) {
		Server.print("[" + name + "] " + message);
	}

	public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
		Server.print("[" + name + "] title: " + title + " | " + subtitle);
	}
}
