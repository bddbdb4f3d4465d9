// Stand-in of the Bukkit API for this project's tests and console: not the real server.
package org.bukkit;

import java.util.List;

import org.bukkit.entity.Player;

/**
 * Static access to the running server; every call is handed to it.
 */
public class Bukkit {
	private static Server server;

	public static Server getServer() {
		return server;
	}

	public static void setServer(Server server) {
		Bukkit.server = server;
	}

	public static int broadcastMessage(String message) {
		return server.broadcastMessage(message);
	}

	public static List<Player> getOnlinePlayers() {
		return server.getOnlinePlayers();
	}
}
