// Stand-in of the Bukkit API for this project's tests and console: not the real server.
package org.bukkit.command;

/**
 * A command that senders can run.
 */
public abstract class Command {
}
