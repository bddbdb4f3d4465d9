/*
 * Runs /broadcast when no chat serializer was found, so every JSON request (-j) is refused with a
 * red notice. After the broadcast.use check, the first argument picks the route: -g sends the text
 * through the BungeeCord channel and also broadcasts it here, -n drops the configured prefix, and
 * any other first word starts a broadcast with prefix and colour. Config values come from the Main
 * instance given to the constructor.
 */
package ga.ishadey.plugin.bc;

import com.google.common.io.ByteArrayDataOutput;
import com.google.common.io.ByteStreams;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class Fallback implements CommandExecutor {
	private Main plugin;

	public Fallback(Main plugin) {
		this.plugin = plugin;
	}
	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		if (sender.hasPermission("broadcast.use")) {
			// args[0] does not exist yet, so help is shown with null before any branch reads it.
			if (args.length == 0) {
				help(sender, null);
				return true;
			}
			// A lone flag, in any case, has no text after it; "/broadcast -N" shows help naming
			// "-N".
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
				// Joins the words from index 1, dropping "-g", each followed by a space:
				// ["-g","hi","all"] gives "hi all ".
				String bc = "";
				for (int i = 1; i < args.length; i++) {
					bc += args[i] + " ";
				}
				if (args.length == 1) {
					help(sender, args[0]);
					return true;
				}
				// bc still begins with this flag and its space; for ["-g","-n","hi"] bc is "-n hi
				// ", and the substring below with index 3 leaves "hi ".
				if (args[1].equalsIgnoreCase("-n")) {
					//no prefix
					bc = bc.substring(args[1].length() + 1);
					// The order is "Forward", target "ALL", subchannel, then the length of a block
					// holding option and text, and the block. The option must be one Main checks:
					// "json", "unprefixed", or anything else for a prefixed broadcast.
					ByteArrayDataOutput out = ByteStreams.newDataOutput();
					out.writeUTF("Forward");
					out.writeUTF("ALL");
					out.writeUTF("BroadcastBungeeChannel");
					ByteArrayDataOutput data = ByteStreams.newDataOutput();
					data.writeUTF("unprefixed");
					data.writeUTF(bc);
					out.writeShort(data.toByteArray().length);
					out.write(data.toByteArray());
					// The text is forwarded first, then broadcast here with the colour only, as
					// Main shows "unprefixed" text on the other side.
					plugin.getServer().sendPluginMessage(plugin, "BungeeCord", out.toByteArray());
					Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("broadcastColour") + bc));
					return true;
				} else if (args[1].equalsIgnoreCase("-j")) {
					sender.sendMessage(ChatColor.RED + "Your bukkit/spigot version does not support JSON.");
					return true;
				} else {
					// We reached the end, no modifiers, message!
					ByteArrayDataOutput out = ByteStreams.newDataOutput();
					out.writeUTF("Forward");
					out.writeUTF("ALL");
					out.writeUTF("BroadcastBungeeChannel");
					ByteArrayDataOutput data = ByteStreams.newDataOutput();
					// Main gives any option other than json and unprefixed the prefix and colour,
					// as the local broadcast below does.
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
				sender.sendMessage(ChatColor.RED + "Your bukkit/spigot version does not support JSON.");
				return true;
			} else {
				// The first word belongs to the text here, so joining starts at 0:
				// ["Hello","world"] with prefix "&6[BC] " and colour "&f" becomes "&6[BC] &fHello
				// world " before & codes are translated.
				String bc = "";
				for (int i = 0; i < args.length; i++) {
					bc += args[i] + " ";
				}
				Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("prefix") 
						+ plugin.getConfig().getString("broadcastColour") + bc));
				return true;
			}
		} else {
			sender.sendMessage(ChatColor.RED + "Insufficient permission.");
			// Returning false makes Bukkit also print the command's usage text.
			return false;
		}
	}
	
	/**
	 * arg is the offending flag, or null when no arguments were given. The -g line only appears
	 * while Bungeecord is true in the config.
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
		boolean bungeecord = plugin.getConfig().getBoolean("Bungeecord");
		if (bungeecord) {
			sender.sendMessage(ChatColor.RED + "Usage: Use -g to send a Global message");
		}
	}
}
