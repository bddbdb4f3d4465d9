// Stand-in of the v1_12_R1 Minecraft server classes for this project's tests and console: not the real server.
package net.minecraft.server.v1_12_R1;

/**
 * A chat packet carrying one chat component.
 */
public class PacketPlayOutChat implements Packet {
	final IChatBaseComponent component;

	public PacketPlayOutChat(IChatBaseComponent component) {
		this.component = component;
	}
}
