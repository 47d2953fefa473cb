// Stand-in for the game server's API: a stack of items of one kind.
package org.bukkit.inventory;

import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {

	private final Material type;
	private final int amount;
	private ItemMeta meta;

	public ItemStack(Material type) {
		this(type, 1);
	}

	public ItemStack(Material type, int amount) {
		this.type = type;
		this.amount = amount;
	}

	public Material getType() {
		return type;
	}

	public int getAmount() {
		return amount;
	}

	/** Air has no meta. */
	public ItemMeta getItemMeta() {
		// Bukkit hands back a copy of the meta; this stub returns the stored object itself once
		// one is set.
		return type == Material.AIR ? null : meta == null ? new ItemMeta() : meta;
	}

	public boolean setItemMeta(ItemMeta meta) {
		this.meta = meta;
		return true;
	}

	private String name() {
		return meta == null ? null : meta.getDisplayName();
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof ItemStack && type == ((ItemStack) o).type && amount == ((ItemStack) o).amount
				&& Objects.equals(name(), ((ItemStack) o).name());
	}

	@Override
	public int hashCode() {
		return Objects.hash(type, amount, name());
	}

	@Override
	public String toString() {
		return type + " x" + amount + (name() == null ? "" : " \"" + name() + "\"");
	}
}
