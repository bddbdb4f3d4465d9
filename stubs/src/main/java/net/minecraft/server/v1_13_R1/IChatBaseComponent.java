// Stand-in of the v1_13_R1 Minecraft server classes for this project's tests and console: not the real server.
package net.minecraft.server.v1_13_R1;

import com.google.gson.JsonParser;

/**
 * A chat component, kept as its JSON text.
 */
public class IChatBaseComponent {
	final String json;

	IChatBaseComponent(String json) {
		this.json = json;
	}

	/**
	 * Reads chat components from JSON.
	 */
	public static class ChatSerializer {
		/**
		 * Turns JSON text into a chat component; text that is not one JSON value throws.
		 */
		public static IChatBaseComponent a(String json) {
			return new IChatBaseComponent(JsonParser.parseString(json).toString());
		}
	}
}
