package ga.ishadey.plugin.bc;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.Server;

/**
 * Starts a stand-in server and loads the plug-in's plugin.yml and Main into it, as the stand-in's
 * console does.
 */
public class TestServer {
	public static final String CONFIG = "prefix: '&c[BC] '\nbroadcastColour: '&f'\nBungeecord: true\n";

	/**
	 * config, when not null, is written as plugins/Broadcast/config.yml before enabling.
	 */
	public static Server enable(File plugins, String config, String version, String... players) throws Exception {
		Server server = Server.start(version, players);
		if (config != null) {
			new File(plugins, "Broadcast").mkdirs();
			Files.write(new File(plugins, "Broadcast/config.yml").toPath(), config.getBytes(StandardCharsets.UTF_8));
		}
		server.loadPlugin(Main.class.getClassLoader(), plugins);
		return server;
	}
}
