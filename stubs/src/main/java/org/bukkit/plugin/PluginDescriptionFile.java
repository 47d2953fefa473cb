// Stand-in for the game server's API: what a plug-in's plugin.yml says.
package org.bukkit.plugin;

import org.bukkit.configuration.ConfigurationSection;

public class PluginDescriptionFile {

	private final ConfigurationSection yaml;

	public PluginDescriptionFile(ConfigurationSection yaml) {
		this.yaml = yaml;
	}

	public String getName() {
		return yaml.getString("name");
	}

	public String getVersion() {
		return yaml.getString("version");
	}

	public String getMain() {
		return yaml.getString("main");
	}
}
