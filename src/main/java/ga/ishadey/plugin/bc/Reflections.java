package ga.ishadey.plugin.bc;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class Reflections {
	
	/**
	 * Get the version.
	 * 
	 * @return The version, such as <code>'v1_12_R1'</code>.
	 */
	public static String getNMSVersion() {
		// The CraftServer package "org.bukkit.craftbukkit.v1_12_R1", split on dots, gives
		// "v1_12_R1" at index 3. A package with fewer than four parts throws
		// ArrayIndexOutOfBoundsException.
		return Bukkit.getServer().getClass().getPackage().getName().split("\\.")[3];
	}
	
	/**
	 * Send a json message to a player using reflection
	 * @param player The player to send the message to
	 * @param message The json message to send
	 */
	public static void sendJSONMessage(Player player, String message) throws Exception {
		// Every exception is passed on, so callers learn the message was not sent.
		Object craftPlayer = Class.forName("org.bukkit.craftbukkit." + getNMSVersion() + ".entity.CraftPlayer").cast(player);
		Object handle = craftPlayer.getClass().getMethod("getHandle").invoke(craftPlayer);
		Object connection = handle.getClass().getField("playerConnection").get(handle);
		Class<?> chatSerializer = Class.forName("net.minecraft.server." + getNMSVersion() + ".IChatBaseComponent$ChatSerializer");
		Object chatMessage = chatSerializer.getMethod("a", String.class).invoke(null, message);
		Class<?> packet = Class.forName("net.minecraft.server." + getNMSVersion() + ".PacketPlayOutChat");
		Object toSend = packet.getDeclaredConstructor(Class.forName("net.minecraft.server." + getNMSVersion() + ".IChatBaseComponent")).newInstance(chatMessage);
		connection.getClass().getMethod("sendPacket", Class.forName("net.minecraft.server." + getNMSVersion() + ".Packet")).invoke(connection, toSend);
	}
	
	/**
	 * Checks if chat reflection is available
	 * @return <code>true</code> if the IChatBaseComponent.ChatSerializer class exists
	 */
	public static boolean supportsReflection() {
		// A successful class lookup means supported. Any exception, including one from
		// getNMSVersion, gives false.
		try {
			Class.forName("net.minecraft.server." + getNMSVersion() + ".IChatBaseComponent$ChatSerializer").getName();
			return true;
		} catch (Exception exception) {
			return false;
		}
	}
}
