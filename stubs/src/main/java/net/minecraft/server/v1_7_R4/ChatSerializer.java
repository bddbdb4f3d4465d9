// Stand-in of the v1_7_R4 Minecraft server classes for this project's tests and console: not the real server.
package net.minecraft.server.v1_7_R4;

import com.google.gson.JsonParser;

/**
 * Reads chat components from JSON. In v1_7_R4 it is a class of its own.
 */
public class ChatSerializer {
	/**
	 * Turns JSON text into a chat component; text that is not one JSON value throws.
	 */
	public static IChatBaseComponent a(String json) {
		return new IChatBaseComponent(JsonParser.parseString(json).toString());
	}
}
