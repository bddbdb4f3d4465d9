// Stand-in of the v1_12_R1 Minecraft server classes for this project's tests and console: not the real server.
package net.minecraft.server.v1_12_R1;

/**
 * A packet sent to a player.
 */
public interface Packet {
}
