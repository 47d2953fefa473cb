// Stand-in for the game server's API: loads the plug-ins, keeps their commands and permissions and calls their event handlers.
package org.bukkit.plugin;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {

	private final List<JavaPlugin> plugins = new ArrayList<>();
	private final List<Object[]> handlers = new ArrayList<>();
	private final Map<String, Command> commands = new HashMap<>();
	private final Map<String, Object> permissionDefaults = new HashMap<>();

	/** Each plugins/*.jar gets a class loader of its own; its plugin.yml names the main class. */
	@SuppressWarnings("unchecked")
	public void loadPlugins(File folder) throws Exception {
		File[] jars = folder.listFiles((dir, name) -> name.endsWith(".jar"));
		for (File jar : jars == null ? new File[0] : jars) {
			ClassLoader loader = new URLClassLoader(new URL[] { jar.toURI().toURL() }, getClass().getClassLoader());
			YamlConfiguration yaml = YamlConfiguration.loadConfiguration(loader.getResourceAsStream("plugin.yml"));
			PluginDescriptionFile description = new PluginDescriptionFile(yaml);
			ConfigurationSection section = yaml.getConfigurationSection("commands");
			for (String name : section == null ? new ArrayList<String>() : section.getKeys(false)) {
				commands.put(name, new Command(yaml.getString("commands." + name + ".usage")));
			}
			Object permissions = yaml.get("permissions");
			if (permissions instanceof Map) {
				((Map<String, Object>) permissions).forEach((name, p) -> permissionDefaults.put(name,
						p instanceof Map ? ((Map<String, Object>) p).get("default") : null));
			}
			JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).newInstance();
			plugin.init(description, new File(folder, description.getName()));
			plugins.add(plugin);
		}
		for (JavaPlugin plugin : plugins) {
			plugin.onEnable();
		}
	}

	public void disablePlugins() {
		for (JavaPlugin plugin : plugins) {
			plugin.onDisable();
		}
	}

	public Command getCommand(String name) {
		return commands.get(name);
	}

	public boolean isDefault(String permission) {
		return Boolean.TRUE.equals(permissionDefaults.get(permission));
	}

	/** Each @EventHandler method is called for the events of its parameter's type. */
	public void registerEvents(Listener listener, Plugin plugin) {
		for (Method method : listener.getClass().getMethods()) {
			if (method.isAnnotationPresent(EventHandler.class)) {
				handlers.add(new Object[] { listener, method });
			}
		}
	}

	/** Handlers run in the order they were registered; one that throws is printed and the others still run. */
	public void callEvent(Object event) {
		for (Object[] handler : new ArrayList<>(handlers)) {
			Method method = (Method) handler[1];
			if (method.getParameterTypes()[0].isInstance(event)) {
				try {
					method.invoke(handler[0], event);
				} catch (InvocationTargetException e) {
					e.getCause().printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
