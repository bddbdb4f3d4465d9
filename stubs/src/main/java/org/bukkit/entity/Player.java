// Stand-in of the Bukkit API for this project's tests and console: not the real server.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.bukkit.command.CommandSender;

/**
 * An online player with the permissions it was given. What it is sent is kept for tests and
 * printed as "[name] message".
 */
public class Player implements CommandSender {
	public final List<String> received = new ArrayList<>();
	private final String name;
	private final Collection<String> permissions;

	public Player(String name, Collection<String> permissions) {
		this.name = name;
		this.permissions = permissions;
	}

	public String getName() {
		return name;
	}

	@Override
	public boolean hasPermission(String permission) {
		return permissions.contains(permission);
	}

	@Override
	public void sendMessage(String message) {
		received.add(message);
		System.out.println("[" + name + "] " + message);
	}
}
