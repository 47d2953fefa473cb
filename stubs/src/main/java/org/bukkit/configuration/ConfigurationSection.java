// Stand-in for the game server's API: a tree of values addressed by dotted paths, over defaults.
package org.bukkit.configuration;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ConfigurationSection {

	protected final Map<String, Object> map;
	protected ConfigurationSection defaults;

	public ConfigurationSection(Map<String, Object> map, ConfigurationSection defaults) {
		this.map = map;
		this.defaults = defaults;
	}

	/** The map that holds the path's last key, made on the way where create is set. */
	@SuppressWarnings("unchecked")
	private Map<String, Object> parent(String path, boolean create) {
		Map<String, Object> m = map;
		String[] keys = path.split("\\.");
		for (int i = 0; i < keys.length - 1 && m != null; i++) {
			Object o = m.get(keys[i]);
			if (!(o instanceof Map) && create) {
				m.put(keys[i], o = new LinkedHashMap<String, Object>());
			}
			m = o instanceof Map ? (Map<String, Object>) o : null;
		}
		return m;
	}

	private static String last(String path) {
		return path.substring(path.lastIndexOf('.') + 1);
	}

	private Object own(String path) {
		Map<String, Object> m = parent(path, false);
		return m == null ? null : m.get(last(path));
	}

	public Object get(String path) {
		Object o = own(path);
		return o == null && defaults != null ? defaults.get(path) : o;
	}

	public void set(String path, Object value) {
		if (value != null) {
			parent(path, true).put(last(path), value);
		} else if (parent(path, false) != null) {
			parent(path, false).remove(last(path));
		}
	}

	public boolean contains(String path) {
		return get(path) != null;
	}

	public String getString(String path) {
		Object o = get(path);
		return o == null ? null : o.toString();
	}

	public int getInt(String path) {
		Object o = get(path);
		return o instanceof Number ? ((Number) o).intValue() : 0;
	}

	public double getDouble(String path) {
		Object o = get(path);
		return o instanceof Number ? ((Number) o).doubleValue() : 0;
	}

	public List<?> getList(String path) {
		Object o = get(path);
		return o instanceof List ? (List<?>) o : null;
	}

	/** The keys of this level, its own and its defaults'. */
	public Set<String> getKeys(boolean deep) {
		Set<String> keys = new LinkedHashSet<>(map.keySet());
		if (defaults != null) {
			keys.addAll(defaults.getKeys(false));
		}
		return keys;
	}

	/** A section that writes into this tree, also where only the defaults hold the path yet. */
	@SuppressWarnings("unchecked")
	public ConfigurationSection getConfigurationSection(String path) {
		if (!(get(path) instanceof Map)) {
			return null;
		}
		if (!(own(path) instanceof Map)) {
			set(path, new LinkedHashMap<String, Object>());
		}
		return new ConfigurationSection((Map<String, Object>) own(path),
				defaults == null ? null : defaults.getConfigurationSection(path));
	}
}
