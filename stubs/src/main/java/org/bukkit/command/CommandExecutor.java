// Stand-in of the Bukkit API for this project's tests and console: not the real server.
package org.bukkit.command;

/**
 * Runs a command; returning false makes the server send the command's usage.
 */
public interface CommandExecutor {
	boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
