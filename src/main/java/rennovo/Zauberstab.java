package rennovo;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Sound;

/**
 * The wand that each player is handed in the arena. A right-click with its material throws a
 * snowball and plays its sound, and a hit with it sets its damage.
 */
public enum Zauberstab {

	// The damage leaves a target of 20 health alive through the nine hits before its last life.
	Zauberstab(Material.BLAZE_ROD, Sound.ENTITY_SNOWBALL_THROW, 1.0D, ChatColor.LIGHT_PURPLE + "Zauberstab");

	private final Material material;
	private final Sound sound;
	private final double damage;
	private final String display;

	Zauberstab(Material material, Sound sound, double damage, String display) {
		this.material = material;
		this.sound = sound;
		this.damage = damage;
		this.display = display;
	}

	public Material getMaterial() {
		return material;
	}

	public Sound getSound() {
		return sound;
	}

	public double getDamage() {
		return damage;
	}

	public String getDisplay() {
		return display;
	}

}
