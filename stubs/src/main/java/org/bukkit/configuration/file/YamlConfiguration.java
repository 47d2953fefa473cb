// Stand-in for the game server's API: a configuration kept as YAML, read and written by SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

	/** A missing file gives an empty configuration. */
	public static YamlConfiguration loadConfiguration(File file) {
		try (InputStream in = new FileInputStream(file)) {
			return loadConfiguration(in);
		} catch (IOException e) {
			return new YamlConfiguration();
		}
	}

	@SuppressWarnings("unchecked")
	public static YamlConfiguration loadConfiguration(InputStream in) {
		YamlConfiguration config = new YamlConfiguration();
		Object o = read(new Yaml().load(new InputStreamReader(in, StandardCharsets.UTF_8)));
		if (o instanceof Map) {
			config.map.putAll((Map<String, Object>) o);
		}
		return config;
	}

	@Override
	public String saveToString() {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		return new Yaml(options).dump(write(map));
	}

	/** Item stacks are kept as maps marked "==: ItemStack"; keys are read as text. */
	private static Object read(Object o) {
		if (o instanceof Map) {
			Map<?, ?> m = (Map<?, ?>) o;
			if ("ItemStack".equals(m.get("=="))) {
				ItemStack item = new ItemStack(Material.valueOf((String) m.get("type")), (Integer) m.get("amount"));
				if (m.get("name") != null) {
					ItemMeta meta = item.getItemMeta();
					meta.setDisplayName((String) m.get("name"));
					item.setItemMeta(meta);
				}
				return item;
			}
			Map<String, Object> section = new LinkedHashMap<>();
			m.forEach((k, v) -> section.put(String.valueOf(k), read(v)));
			return section;
		}
		if (o instanceof List) {
			List<Object> list = new ArrayList<>();
			((List<?>) o).forEach(v -> list.add(read(v)));
			return list;
		}
		return o;
	}

	/**
	 * Bukkit keeps an item's display name inside a nested meta entry rather than under a top-level
	 * name key, so this stub's item format differs from the server's.
	 */
	private static Object write(Object o) {
		if (o instanceof ItemStack) {
			ItemStack item = (ItemStack) o;
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("==", "ItemStack");
			m.put("type", item.getType().name());
			m.put("amount", item.getAmount());
			ItemMeta meta = item.getItemMeta();
			if (meta != null && meta.getDisplayName() != null) {
				m.put("name", meta.getDisplayName());
			}
			return m;
		}
		if (o instanceof Map) {
			Map<Object, Object> m = new LinkedHashMap<>();
			((Map<?, ?>) o).forEach((k, v) -> m.put(k, write(v)));
			return m;
		}
		if (o instanceof List) {
			List<Object> list = new ArrayList<>();
			((List<?>) o).forEach(v -> list.add(write(v)));
			return list;
		}
		return o;
	}
}
