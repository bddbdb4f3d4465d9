/*
 * Handles the /broadcast command: after a permission check, a leading flag picks how the message
 * goes out. -g forwards the text over BungeeCord plugin messaging and also broadcasts it on this
 * server, -n leaves out the configured prefix, -j sends the text as raw JSON chat packets, and no
 * flag sends prefix plus colour plus text. The "prefix", "broadcastColour" and "Bungeecord" config
 * values come from the plugin held here. Each message is the arguments joined with a trailing
 * space after every word.
 */
package ga.ishadey.plugin.bc;

import com.google.common.io.ByteArrayDataOutput;
import com.google.common.io.ByteStreams;

import net.minecraft.server.v1_7_R4.ChatSerializer;
import net.minecraft.server.v1_7_R4.PacketPlayOutChat;
import net.minecraft.server.v1_7_R4.PlayerConnection;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.v1_7_R4.entity.CraftPlayer;
import org.bukkit.entity.Player;

public class V1_7_10 implements CommandExecutor {
	/**
	 * Set once by the constructor and used for config lookups and for sending plugin messages.
	 */
	private Main plugin;
	
	public V1_7_10(Main plugin) {
		this.plugin = plugin;
	}
	
	/*
	 * This is what happens when /broadcast is run.
	 */
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		// A sender without broadcast.use gets the error message, and onCommand returns false, so
		// Bukkit also shows the command's usage text.
		if (sender.hasPermission("broadcast.use")){
			// No message given
			if (args.length == 0) {
				help(sender, null);
				return true;
			}

			// A flag with no text is a usage error, so "/broadcast -j" prints help naming "-j";
			// "-g" alone is caught here too.
			if (args.length == 1) {
				if (args[0].equalsIgnoreCase("-n") || args[0].equalsIgnoreCase("-j") || args[0].equalsIgnoreCase("-g")) {
					help(sender, args[0]);
					return true;
				}
			}

			// Global broadcast, forwarded to all servers over BungeeCord
			if (args[0].equalsIgnoreCase("-g")) {
				if (!sender.hasPermission("broadcast.global")) {
					sender.sendMessage(ChatColor.RED + "You cannot broadcast global messages.");
					return true;
				}
				if (!plugin.getConfig().getBoolean("Bungeecord")) {
					sender.sendMessage(ChatColor.RED + "Bungeecord is not enabled in the config.");
					return true;
				}
				String bc = "";

				// The message starts after the -g flag, so args ["-g", "-n", "hi"] give "-n hi ".
				for (int i = 1; i < args.length; i++) {
					bc = bc + args[i] + " ";
				}
				// This must come before any read of args[1]. It is a second guard for "-g" alone,
				// which the lone-flag check above already catches.
				if (args.length == 1) {
					help(sender, args[0]);
					return true;
				}
				// The inner flag is cut off by its length plus one space: "-n hi " minus 3
				// characters leaves "hi ".
				if (args[1].equalsIgnoreCase("-n")) {
					// Drop the flag from the message
					bc = bc.substring(args[1].length() + 1);
					ByteArrayDataOutput out = ByteStreams.newDataOutput();
					// The fields are "Forward", target "ALL", the channel name, then the length of
					// a block holding a type tag and the text, and the block. Receivers must read
					// them in this order.
					out.writeUTF("Forward");
					out.writeUTF("ALL");
					out.writeUTF("BroadcastBungeeChannel");

					ByteArrayDataOutput data = ByteStreams.newDataOutput();
					data.writeUTF("unprefixed");
					data.writeUTF(bc);
					// The block is written with a short length prefix, so the receiver knows how
					// many bytes to read after the channel name.
					out.writeShort(data.toByteArray().length);
					out.write(data.toByteArray());

					plugin.getServer().sendPluginMessage(plugin, "BungeeCord", out.toByteArray());

					// The forwarded copy covers other servers, and this line shows the message on
					// this server, without the prefix.
					Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&',
							plugin.getConfig().getString("broadcastColour") + bc));
					return true;
				}
				if (args[1].equalsIgnoreCase("-j")) {
					// Drop the flag from the message
					bc = bc.substring(args[1].length() + 1);
					try {
						// Any exception from bc skips building the forward and reports invalid
						// JSON, but players sent the packet before the failure have already
						// received it.
						bc(bc);
						// Players see the broadcast in their own chat, so only senders that are
						// not players, such as the console, get a confirmation.
						if (!(sender instanceof Player)) {
							sender.sendMessage(ChatColor.GREEN + "Broadcasted JSON message!");
						}
						ByteArrayDataOutput out = ByteStreams.newDataOutput();
						out.writeUTF("Forward");
						out.writeUTF("ALL");
						out.writeUTF("BroadcastBungeeChannel");

						ByteArrayDataOutput data = ByteStreams.newDataOutput();
						data.writeUTF("json");
						data.writeUTF(bc);
						out.writeShort(data.toByteArray().length);
						out.write(data.toByteArray());

						plugin.getServer().sendPluginMessage(plugin, "BungeeCord", out.toByteArray());
					} catch (Exception e) {
						sender.sendMessage(ChatColor.RED + "Invalid JSON message!");
					}
					return true;
				}

				// Without an inner flag, the text is tagged "normal" and shown on this server with
				// the prefix.
				ByteArrayDataOutput out = ByteStreams.newDataOutput();
				out.writeUTF("Forward");
				out.writeUTF("ALL");
				out.writeUTF("BroadcastBungeeChannel");

				ByteArrayDataOutput data = ByteStreams.newDataOutput();
				data.writeUTF("normal");
				data.writeUTF(bc);
				out.writeShort(data.toByteArray().length);
				out.write(data.toByteArray());

				plugin.getServer().sendPluginMessage(plugin, "BungeeCord", out.toByteArray());
				Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&',
						plugin.getConfig().getString("prefix") + plugin.getConfig().getString("broadcastColour") + bc));
				return true;
			}

			if (args[0].equalsIgnoreCase("-n")) {
				// Checks if it is non-prefixed
				String bc = "";

				// The text starts after "-n", so "-n hi" broadcasts "hi " without the prefix.
				for (int i = 1; i < args.length; i++) {
					bc = bc + args[i] + " ";
				}
				Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&',
						plugin.getConfig().getString("broadcastColour") + bc));
				return true;
			}

			// Checks if it is a JSON Message
			if (args[0].equalsIgnoreCase("-j")) {
				String bc = "";
				for (int i = 1; i < args.length; i++) {
					bc = bc + args[i] + " ";
				}
				try {
					// Builds one chat packet for each online player, the same loop as bc.
					for (Player p : Bukkit.getOnlinePlayers()) {
						@SuppressWarnings("deprecation")
						PlayerConnection connection = ((CraftPlayer) p).getHandle().playerConnection;
						@SuppressWarnings("deprecation")
						PacketPlayOutChat packet = new PacketPlayOutChat(ChatSerializer.a(bc));
						connection.sendPacket(packet);
					}
					if (!(sender instanceof Player)) {
						sender.sendMessage(ChatColor.GREEN + "Broadcasted JSON message!");
					}
				} catch (Exception e) {
					sender.sendMessage(ChatColor.RED + "Invalid JSON message!");
				}
				return true;
			}

			// If not all of the above, it will just broadcast the message.
			String bc = "";
			// With no flag, every argument is part of the text: "hello world" becomes "hello world
			// ".
			for (int i = 0; i < args.length; i++) {
				bc = bc + args[i] + " ";
			}
			Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&',
					plugin.getConfig().getString("prefix") + plugin.getConfig().getString("broadcastColour") + bc));
			return true;
		}
		sender.sendMessage(ChatColor.RED + "Insufficient permission.");
		return false;
	}
	
	/*
	 * Sends a raw JSON chat message to every online player.
	 */
	public static void bc(String bc) throws Exception {
		// Any exception leaves the loop, so players after the failing step receive nothing, and
		// the caller handles the error.
		for (Player p : Bukkit.getOnlinePlayers()) {
			@SuppressWarnings("deprecation")
			PlayerConnection connection = ((CraftPlayer) p).getHandle().playerConnection;
			@SuppressWarnings("deprecation")
			PacketPlayOutChat packet = new PacketPlayOutChat(ChatSerializer.a(bc));
			connection.sendPacket(packet);
		}
	}
	
	/*
	 * An Error Message for correct usage
	 */
	private void help(CommandSender sender, String arg) {
		// A null arg means no arguments were given, and the message then shows the literal text
		// "null".
		if (arg == null) {
			sender.sendMessage(ChatColor.RED + "Error: Invalid arguement [\"null\"]!");
		} else {
			sender.sendMessage(ChatColor.RED + "Error: Invalid arguement [\"" + arg + "\"]!");
		}
		sender.sendMessage(ChatColor.RED + "Usage: /broadcast [-n | -j] <message>");
		sender.sendMessage(ChatColor.RED + "Usage: Use -n to hide the prefix.");
		sender.sendMessage(ChatColor.RED + "Usage: Use -j to send a JSON message");
		// The -g line is shown only when Bungeecord is enabled in the config.
		if (this.plugin.getConfig().getBoolean("Bungeecord")) {
			sender.sendMessage(ChatColor.RED + "Usage: Use -g to send a Global message");
		}
	}
}
