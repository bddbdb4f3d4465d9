// Stand-in of the Bukkit API for this project's tests and console: not the real server.
package org.bukkit.plugin.messaging;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Remembers the plug-in channels registered in each direction.
 */
public class Messenger {
	private final Map<JavaPlugin, Set<String>> outgoing = new HashMap<>();
	private final Map<String, List<PluginMessageListener>> incoming = new HashMap<>();

	public void registerOutgoingPluginChannel(JavaPlugin plugin, String channel) {
		outgoing.computeIfAbsent(plugin, key -> new HashSet<>()).add(channel);
	}

	public void registerIncomingPluginChannel(JavaPlugin plugin, String channel, PluginMessageListener listener) {
		incoming.computeIfAbsent(channel, key -> new ArrayList<>()).add(listener);
	}

	public boolean isOutgoingChannelRegistered(JavaPlugin plugin, String channel) {
		return outgoing.getOrDefault(plugin, Collections.emptySet()).contains(channel);
	}

	public List<PluginMessageListener> getIncomingListeners(String channel) {
		return incoming.getOrDefault(channel, Collections.emptyList());
	}
}
