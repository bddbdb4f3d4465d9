// Stand-in of the Bukkit API for this project's tests and console: not the real server.
package org.bukkit.command;

/**
 * Whoever runs a command: the console or a player.
 */
public interface CommandSender {
	boolean hasPermission(String permission);

	void sendMessage(String message);
}
