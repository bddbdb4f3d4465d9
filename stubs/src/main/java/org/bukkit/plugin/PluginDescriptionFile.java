// Stand-in of the Bukkit API for this project's tests and console: not the real server.
package org.bukkit.plugin;

import java.util.Map;

/**
 * What a plug-in's plugin.yml says of it.
 */
public class PluginDescriptionFile {
	private final Map<String, Object> yaml;

	public PluginDescriptionFile(Map<String, Object> yaml) {
		this.yaml = yaml;
	}

	public String getName() {
		return String.valueOf(yaml.get("name"));
	}

	public String getVersion() {
		return String.valueOf(yaml.get("version"));
	}

	public String getMain() {
		return String.valueOf(yaml.get("main"));
	}
}
