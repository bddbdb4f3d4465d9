// Stand-in of the v1_7_R4 Minecraft server classes for this project's tests and console: not the real server.
package net.minecraft.server.v1_7_R4;

/**
 * A packet sent to a player.
 */
public interface Packet {
}
