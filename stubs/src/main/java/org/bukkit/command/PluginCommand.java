// Stand-in of the Bukkit API for this project's tests and console: not the real server.
package org.bukkit.command;

/**
 * A command declared in a plug-in's plugin.yml, run by the executor the plug-in sets.
 */
public class PluginCommand extends Command {
	private final String usage;
	private CommandExecutor executor;

	public PluginCommand(String usage) {
		this.usage = usage;
	}

	public String getUsage() {
		return usage;
	}

	public CommandExecutor getExecutor() {
		return executor;
	}

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}
}
