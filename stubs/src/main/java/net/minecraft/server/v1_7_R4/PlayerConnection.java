// Stand-in of the v1_7_R4 Minecraft server classes for this project's tests and console: not the real server.
package net.minecraft.server.v1_7_R4;

import org.bukkit.entity.Player;

/**
 * A player's connection. A chat packet sent on it reaches the player as the JSON text of its
 * component.
 */
public class PlayerConnection {
	private final Player player;

	public PlayerConnection(Player player) {
		this.player = player;
	}

	public void sendPacket(Packet packet) {
		player.sendMessage(((PacketPlayOutChat) packet).component.json);
	}
}
