// Stand-in of the v1_13_R1 Minecraft server classes for this project's tests and console: not the real server.
package org.bukkit.craftbukkit.v1_13_R1;

import java.util.Collection;

import org.bukkit.Server;
import org.bukkit.craftbukkit.v1_13_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;

/**
 * The v1_13_R1 server. Its players are CraftPlayers with a connection that chat packets reach.
 */
public class CraftServer extends Server {
	@Override
	protected Player newPlayer(String name, Collection<String> permissions) {
		return new CraftPlayer(name, permissions);
	}
}
