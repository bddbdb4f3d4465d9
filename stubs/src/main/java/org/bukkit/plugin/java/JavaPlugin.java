// Stand-in of the Bukkit API for this project's tests and console: not the real server.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;

/**
 * A plug-in loaded from a jar; the server calls init, then onEnable.
 */
public class JavaPlugin {
	private Server server;
	private PluginDescriptionFile description;
	private File dataFolder;
	private ClassLoader loader;
	private FileConfiguration config;

	public final void init(Server server, PluginDescriptionFile description, File dataFolder, ClassLoader loader) {
		this.server = server;
		this.description = description;
		this.dataFolder = dataFolder;
		this.loader = loader;
	}

	public void onEnable() {
	}

	public Server getServer() {
		return server;
	}

	public PluginDescriptionFile getDescription() {
		return description;
	}

	public File getDataFolder() {
		return dataFolder;
	}

	public Logger getLogger() {
		return Logger.getLogger(description.getName());
	}

	public PluginCommand getCommand(String name) {
		return server.getPluginCommand(name);
	}

	/**
	 * config.yml of the data folder, read the first time it is asked for.
	 */
	public FileConfiguration getConfig() {
		if (config == null) {
			config = new FileConfiguration(new File(dataFolder, "config.yml"));
		}
		return config;
	}

	/**
	 * Copies a resource of the plug-in's jar into the data folder. An existing file is only
	 * replaced when replace is true.
	 */
	public void saveResource(String resourcePath, boolean replace) {
		File target = new File(dataFolder, resourcePath);
		try (InputStream in = loader.getResourceAsStream(resourcePath)) {
			if (in == null) {
				throw new IllegalArgumentException("The plug-in's jar has no " + resourcePath);
			}
			if (replace || !target.exists()) {
				target.getParentFile().mkdirs();
				Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
		} catch (IOException exception) {
			throw new UncheckedIOException(exception);
		}
	}
}
