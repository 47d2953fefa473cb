// Stand-in for the game server's API: a configuration that is saved to a file.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;

public abstract class FileConfiguration extends ConfigurationSection {

	private boolean copyDefaults;

	protected FileConfiguration() {
		super(new LinkedHashMap<String, Object>(), null);
	}

	/**
	 * In Bukkit, options() returns a separate FileConfigurationOptions object; here it returns
	 * this configuration, so copyDefaults sits on it directly.
	 */
	public FileConfiguration options() {
		return this;
	}

	/** With true, save writes the defaults too, where this configuration has no value of its own. */
	public FileConfiguration copyDefaults(boolean value) {
		copyDefaults = value;
		return this;
	}

	public void setDefaults(FileConfiguration defaults) {
		this.defaults = defaults;
	}

	public abstract String saveToString();

	public void save(File file) throws IOException {
		if (copyDefaults && defaults != null) {
			merge(map, ((FileConfiguration) defaults).map);
		}
		file.getAbsoluteFile().getParentFile().mkdirs();
		Files.write(file.toPath(), saveToString().getBytes(StandardCharsets.UTF_8));
	}

	@SuppressWarnings("unchecked")
	private static void merge(Map<String, Object> own, Map<String, Object> defaults) {
		for (Map.Entry<String, Object> e : defaults.entrySet()) {
			Object o = own.get(e.getKey());
			if (o == null) {
				own.put(e.getKey(), o = e.getValue() instanceof Map ? new LinkedHashMap<String, Object>() : e.getValue());
			}
			if (o instanceof Map && e.getValue() instanceof Map) {
				merge((Map<String, Object>) o, (Map<String, Object>) e.getValue());
			}
		}
	}
}
