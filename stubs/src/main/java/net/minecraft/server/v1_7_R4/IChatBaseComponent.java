// Stand-in of the v1_7_R4 Minecraft server classes for this project's tests and console: not the real server.
package net.minecraft.server.v1_7_R4;

/**
 * A chat component, kept as its JSON text.
 */
public class IChatBaseComponent {
	final String json;

	IChatBaseComponent(String json) {
		this.json = json;
	}
}
