// Stand-in of the Bukkit API for this project's tests and console: not the real server.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/**
 * The keys of a YAML configuration file.
 */
public class FileConfiguration {
	private final Map<String, Object> values;

	public FileConfiguration(File file) {
		try (InputStream in = Files.newInputStream(file.toPath())) {
			values = new Yaml().load(in);
		} catch (IOException exception) {
			throw new UncheckedIOException(exception);
		}
	}

	public boolean getBoolean(String path) {
		return Boolean.TRUE.equals(values.get(path));
	}

	public String getString(String path) {
		Object value = values.get(path);
		return value == null ? null : value.toString();
	}
}
