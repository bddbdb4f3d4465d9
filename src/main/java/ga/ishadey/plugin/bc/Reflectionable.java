/*
 * Handles /broadcast where the chat serializer is found by reflection at run time, so JSON
 * broadcasts go through Reflections.sendJSONMessage. After the broadcast.use check the first
 * argument decides the route: -g forwards through the BungeeCord channel and also shows the text
 * here, -n drops the configured prefix, -j sends raw JSON to each online player, and any other
 * first word starts a prefixed broadcast. Flags with no text go to help.
 */
package ga.ishadey.plugin.bc;

import com.google.common.io.ByteArrayDataOutput;
import com.google.common.io.ByteStreams;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Reflectionable implements CommandExecutor {

	private Main plugin;

	public Reflectionable(Main plugin) {
		this.plugin = plugin;
	}
	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		if (sender.hasPermission("broadcast.use")) {
			if (args.length == 0) {
				help(sender, null);
				return true;
			}
			// A lone flag, matched in any case, has no text after it, so "/broadcast -j" shows
			// help naming "-j".
			if (args.length == 1) {
				if (args[0].equalsIgnoreCase("-n") || args[0].equalsIgnoreCase("-j") || args[0].equalsIgnoreCase("-g")) {
					help(sender, args[0]);
					return true;
				}
			}
			if (args[0].equalsIgnoreCase("-g")) {
				//Bungeecord message
				if (!sender.hasPermission("broadcast.global")) {
					sender.sendMessage(ChatColor.RED + "You cannot broadcast global messages.");
					return true;
				}
				boolean bungeecord = plugin.getConfig().getBoolean("Bungeecord");
				if (!bungeecord) {
					sender.sendMessage(ChatColor.RED + "Bungeecord is not enabled in the config.");
					return true;
				}
				// Joins args from index 1, dropping "-g", with a space after each word:
				// ["-g","hi"] gives "hi ".
				String bc = "";
				for (int i = 1; i < args.length; i++) {
					bc += args[i] + " ";
				}
				if (args.length == 1) {
					help(sender, args[0]);
					return true;
				}
				// Removes the second flag and its space: ["-g","-n","hi"] makes bc "-n hi ", and
				// substring(3) leaves "hi ".
				if (args[1].equalsIgnoreCase("-n")) {
					//no prefix
					bc = bc.substring(args[1].length() + 1);
					ByteArrayDataOutput out = ByteStreams.newDataOutput();
					out.writeUTF("Forward");
					out.writeUTF("ALL");
					out.writeUTF("BroadcastBungeeChannel");
					ByteArrayDataOutput data = ByteStreams.newDataOutput();
					data.writeUTF("unprefixed");
					data.writeUTF(bc);
					out.writeShort(data.toByteArray().length);
					out.write(data.toByteArray());
					plugin.getServer().sendPluginMessage(plugin, "BungeeCord", out.toByteArray());
					Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("broadcastColour") + bc));
					return true;
				} else if (args[1].equalsIgnoreCase("-j")) {
					//json
					bc = bc.substring(args[1].length() + 1);
					// The local send runs first. Forwarding to other servers follows for any sender,
					// but only if nothing before it threw.
					try {
						// Parsing happens inside each per-player send, so text the serializer
						// rejects throws on the first player, before any packet is sent; with
						// nobody online nothing is parsed, and the text is confirmed and forwarded
						// unchecked.
						for (Player p : Bukkit.getOnlinePlayers()) {
							Reflections.sendJSONMessage(p, bc);
						}
						// A player sender is among the recipients and sees the result, so only
						// other senders, such as the console, get a confirmation.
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
					} catch (Exception exception) {
						sender.sendMessage(ChatColor.RED + "Invalid JSON message!");
					}
					return true;
				} else {
					// We reached the end, no modifiers, message!
					ByteArrayDataOutput out = ByteStreams.newDataOutput();
					out.writeUTF("Forward");
					out.writeUTF("ALL");
					out.writeUTF("BroadcastBungeeChannel");
					ByteArrayDataOutput data = ByteStreams.newDataOutput();
					// Main treats any option other than json and unprefixed as prefixed, so this
					// text arrives with prefix and colour, like the local copy below.
					data.writeUTF("normal");
					data.writeUTF(bc);
					out.writeShort(data.toByteArray().length);
					out.write(data.toByteArray());
					plugin.getServer().sendPluginMessage(plugin, "BungeeCord", out.toByteArray());
					Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("prefix") 
							+ plugin.getConfig().getString("broadcastColour") + bc));
					return true;
				}
			} else if (args[0].equalsIgnoreCase("-n")) {
				String bc = "";
				for (int i = 1; i < args.length; i++) {
					bc += args[i] + " ";
				}
				Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("broadcastColour") + bc));
				return true;
			} else if (args[0].equalsIgnoreCase("-j")) {
				// Unlike -g -j, nothing is forwarded here; the JSON goes only to players on this
				// server.
				String bc = "";
				for (int i = 1; i < args.length; i++) {
					bc += args[i] + " ";
				}
				try {
					for (Player p : Bukkit.getOnlinePlayers()) {
						Reflections.sendJSONMessage(p, bc);
					}
					if (!(sender instanceof Player)) {
						sender.sendMessage(ChatColor.GREEN + "Broadcasted JSON message!");
					}
				} catch (Exception exception) {
					sender.sendMessage(ChatColor.RED + "Invalid JSON message!");
				}
				return true;
			}else {
				// The first word is text here, so joining starts at 0; ["Hello","world"] with
				// prefix "&6[BC] " and colour "&f" becomes "&6[BC] &fHello world " before & codes
				// are translated.
				String bc = "";
				for (int i = 0; i < args.length; i++) {
					bc += args[i] + " ";
				}
				Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("prefix") 
						+ plugin.getConfig().getString("broadcastColour") + bc));
			}
		} else {
			sender.sendMessage(ChatColor.RED + "Insufficient permission.");
			// Returning false makes Bukkit also print the command's usage text.
			return false;
		}
		return true;
	}
	/**
	 * A help message
	 * sent when the user messes up
	 * or when <code>"/broadcast"</code> 
	 * is run with no arguments
	 * @param sender
	 */
	private void help(CommandSender sender, String arg) {
		if (arg == null) {
			sender.sendMessage(ChatColor.RED + "Error: Invalid arguement [\"null\"]!");
		} else {
			sender.sendMessage(ChatColor.RED + "Error: Invalid arguement [\"" + arg + "\"]!");
		}
		sender.sendMessage(ChatColor.RED + "Usage: /broadcast [-n | -j] <message>");
		sender.sendMessage(ChatColor.RED + "Usage: Use -n to hide the prefix.");
		sender.sendMessage(ChatColor.RED + "Usage: Use -j to send a JSON message");
		// The -g hint appears only while Bungeecord is true, matching the check the -g branch
		// makes.
		boolean bungeecord = plugin.getConfig().getBoolean("Bungeecord");
		if (bungeecord) {
			sender.sendMessage(ChatColor.RED + "Usage: Use -g to send a Global message");
		}
	}
}
