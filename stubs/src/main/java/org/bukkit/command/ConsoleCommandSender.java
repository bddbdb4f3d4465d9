// Stand-in of the Bukkit API for this project's tests and console: not the real server.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

/**
 * The console: it has every permission and prints what it is sent, keeping it for tests.
 */
public class ConsoleCommandSender implements CommandSender {
	public final List<String> received = new ArrayList<>();

	@Override
	public boolean hasPermission(String permission) {
		return true;
	}

	@Override
	public void sendMessage(String message) {
		received.add(message);
		System.out.println(message);
	}
}
