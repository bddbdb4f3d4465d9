// Stand-in of the v1_7_R4 Minecraft server classes for this project's tests and console: not the real server.
package net.minecraft.server.v1_7_R4;

import org.bukkit.entity.Player;

/**
 * The server's own player object, holding the player's connection.
 */
public class EntityPlayer {
	public PlayerConnection playerConnection;

	public EntityPlayer(Player player) {
		playerConnection = new PlayerConnection(player);
	}
}
