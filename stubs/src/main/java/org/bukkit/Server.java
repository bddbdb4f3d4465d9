// Stand-in of the Bukkit API for this project's tests and console: not the real server.
package org.bukkit;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.messaging.Messenger;
import org.bukkit.plugin.messaging.PluginMessageListener;
import org.yaml.snakeyaml.Yaml;

/**
 * The server: its online players, the console, plug-in messaging and the commands of the loaded
 * plug-in. Each version's org.bukkit.craftbukkit.<version>.CraftServer extends it, so the version
 * can be read from the server class's package.
 */
public class Server {
	/** Every plug-in message sent, kept for tests. */
	public final List<byte[]> sentPluginMessages = new ArrayList<>();
	private final List<Player> players = new ArrayList<>();
	private final ConsoleCommandSender console = new ConsoleCommandSender();
	private final Messenger messenger = new Messenger();
	private final Map<String, PluginCommand> commands = new HashMap<>();

	public Server() {
		Bukkit.setServer(this);
	}

	/**
	 * Makes a player of this version. The versions with chat classes make their own CraftPlayer.
	 */
	protected Player newPlayer(String name, Collection<String> permissions) {
		return new Player(name, permissions);
	}

	/**
	 * Creates the CraftServer of the version with the players online, each given as
	 * name[:permission,permission...].
	 */
	public static Server start(String version, String... players) throws ReflectiveOperationException {
		Server server = (Server) Class.forName("org.bukkit.craftbukkit." + version + ".CraftServer").getDeclaredConstructor().newInstance();
		for (String player : players) {
			String[] parts = player.split(":", 2);
			server.players.add(server.newPlayer(parts[0], Arrays.asList(parts.length > 1 ? parts[1].split(",") : new String[0])));
		}
		return server;
	}

	public List<Player> getOnlinePlayers() {
		return players;
	}

	public ConsoleCommandSender getConsoleSender() {
		return console;
	}

	public Messenger getMessenger() {
		return messenger;
	}

	public PluginCommand getPluginCommand(String name) {
		return commands.get(name);
	}

	/**
	 * Sends the message to every player and to the console.
	 */
	public int broadcastMessage(String message) {
		for (Player player : players) {
			player.sendMessage(message);
		}
		console.sendMessage(message);
		return players.size();
	}

	/**
	 * Keeps the message and prints the UTF fields it holds, taken as a proxy's "Forward": command,
	 * target and subchannel, then a block after its length. The plug-in must have registered the
	 * channel as outgoing.
	 */
	public void sendPluginMessage(JavaPlugin source, String channel, byte[] message) {
		if (!messenger.isOutgoingChannelRegistered(source, channel)) {
			throw new IllegalArgumentException("Outgoing channel " + channel + " is not registered");
		}
		sentPluginMessages.add(message);
		StringBuilder fields = new StringBuilder("[" + channel + "]");
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(message));
		try {
			for (int i = 0; i < 3; i++) {
				fields.append(' ').append(in.readUTF());
			}
			fields.append(" (").append(in.readShort()).append(" bytes)");
			while (in.available() > 0) {
				fields.append(' ').append(in.readUTF());
			}
		} catch (IOException exception) {
			fields.append(" ...");
		}
		System.out.println(fields);
	}

	/**
	 * The proxy's part: hands a message arriving on the channel to every listener registered for
	 * it.
	 */
	public void receivePluginMessage(String channel, Player player, byte[] message) {
		for (PluginMessageListener listener : messenger.getIncomingListeners(channel)) {
			listener.onPluginMessageReceived(channel, player, message);
		}
	}

	/**
	 * Runs a command line without its slash. When the executor returns false the sender gets the
	 * command's usage.
	 */
	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		String[] words = commandLine.split(" ");
		PluginCommand command = commands.get(words[0].toLowerCase());
		if (command == null) {
			sender.sendMessage("Unknown command: " + words[0]);
			return false;
		}
		if (!command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length))) {
			sender.sendMessage(command.getUsage().replace("<command>", words[0]));
		}
		return true;
	}

	/**
	 * Loads the plug-in whose plugin.yml the class loader holds, with its data folder in
	 * pluginsFolder, and enables it.
	 */
	@SuppressWarnings("unchecked")
	public JavaPlugin loadPlugin(ClassLoader loader, File pluginsFolder) throws Exception {
		Map<String, Object> yaml;
		try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
			yaml = new Yaml().load(in);
		}
		Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) yaml.get("commands");
		for (Map.Entry<String, Map<String, Object>> entry : declared.entrySet()) {
			commands.put(entry.getKey(), new PluginCommand((String) entry.getValue().get("usage")));
		}
		PluginDescriptionFile description = new PluginDescriptionFile(yaml);
		JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
		plugin.init(this, description, new File(pluginsFolder, description.getName()), loader);
		plugin.onEnable();
		return plugin;
	}
}
