package ga.ishadey.web;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Asks SpigotMC for the newest published version of a resource and tells the console when it is
 * not the version running. The system property spigotupdater.url replaces the address, the
 * resource id appended to it.
 */
public class SpigotUpdater {
	private static final String URL = "https://api.spigotmc.org/legacy/update.php?resource=";

	public SpigotUpdater(JavaPlugin plugin, int resourceId) {
		String current = plugin.getDescription().getVersion();
		try {
			URLConnection connection = new URL(System.getProperty("spigotupdater.url", URL) + resourceId).openConnection();
			// Short timeouts, so a slow answer does not hold enabling.
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(5000);
			String latest;
			try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))) {
				latest = reader.readLine();
			}
			latest = latest == null ? "" : latest.trim();
			if (latest.isEmpty()) {
				throw new IOException("empty answer");
			}
			if (!latest.equals(current)) {
				plugin.getLogger().info("A newer version is available: " + latest + " (running " + current + ")");
			}
		} catch (Exception exception) {
			plugin.getLogger().warning("Could not check for updates: " + exception);
		}
	}
}
