// Stand-in of the Bukkit API for this project's tests and console: not the real server.
package org.bukkit.craftbukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * The stand-in's console. Arguments: the plug-in jar, the server version, then the online players
 * as name[:permission,permission...]. Reads standard input a line at a time: "broadcast ..." runs
 * as the console, "name: broadcast ..." as that player.
 */
public class Main {
	private static final Pattern PLAYER_LINE = Pattern.compile("(\\w+): (.*)");

	public static void main(String[] args) throws Exception {
		System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"));
		Server server = Server.start(args[1], Arrays.copyOfRange(args, 2, args.length));
		server.loadPlugin(new URLClassLoader(new URL[] {new File(args[0]).toURI().toURL()}, Main.class.getClassLoader()), new File("plugins"));
		System.out.println("Enabled on " + args[1] + ". Type broadcast ... or name: broadcast ...");
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null;) {
			CommandSender sender = server.getConsoleSender();
			Matcher typed = PLAYER_LINE.matcher(line);
			if (typed.matches()) {
				sender = null;
				for (Player player : server.getOnlinePlayers()) {
					if (player.getName().equals(typed.group(1))) {
						sender = player;
					}
				}
				line = typed.group(2);
			}
			line = line.trim().replaceFirst("^/", "");
			if (sender == null) {
				System.out.println("No player is named " + typed.group(1));
			} else if (!line.isEmpty()) {
				server.dispatchCommand(sender, line);
			}
		}
	}
}
