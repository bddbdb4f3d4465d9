/*
 * Checks, under each version in EXECUTORS, that enabling the plug-in installs the expected
 * executor and how that executor answers plain and -n broadcasts, bad arguments and a missing
 * permission. Enabling also copies the bundled config and registers the BungeeCord channel both
 * ways. Each case enables a fresh server in a new temporary folder, so no config or received
 * messages carry over from the case before.
 */
package ga.ishadey.plugin.bc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Server;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class BroadcastTest {
	/**
	 * Each pair gives a version package name and the simple class name of the executor expected
	 * for it; v1_8_R1 is expected to get Fallback.
	 */
	private static final String[][] EXECUTORS = {{"v1_13_R1", "V1_13"}, {"v1_7_R4", "V1_7_10"}, {"v1_12_R1", "Reflectionable"}, {"v1_8_R1", "Fallback"}};

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void enablingCopiesConfigRegistersTheChannelAndPicksTheExecutorByVersion() throws Exception {
		for (String[] executor : EXECUTORS) {
			File plugins = tmp.newFolder();
			Server server = TestServer.enable(plugins, null, executor[0]);
			// With a null config nothing is written beforehand, so the file must be the plug-in's
			// own byte-for-byte copy of the bundled config.yml.
			assertArrayEquals(Files.readAllBytes(new File("src/main/resources/config.yml").toPath()), Files.readAllBytes(new File(plugins, "Broadcast/config.yml").toPath()));
			assertTrue(server.getMessenger().isOutgoingChannelRegistered(Main.getMain(), "BungeeCord"));
			// The plug-in itself must be the only listener for incoming BungeeCord messages.
			assertEquals(Arrays.asList(Main.getMain()), server.getMessenger().getIncomingListeners("BungeeCord"));
			assertEquals(executor[1], server.getPluginCommand("broadcast").getExecutor().getClass().getSimpleName());
		}
		File plugins = tmp.newFolder();
		// A config that already exists must survive enabling, so its first line stays the prefix
		// written here.
		TestServer.enable(plugins, "prefix: '&a>> '\nbroadcastColour: '&7'\nBungeecord: false\n", "v1_8_R1", "Steve");
		assertEquals("prefix: '&a>> '", Files.readAllLines(new File(plugins, "Broadcast/config.yml").toPath()).get(0));
	}

	@Test
	public void broadcastReachesEveryPlayerWithOrWithoutThePrefix() throws Exception {
		for (String[] executor : EXECUTORS) {
			// Only Steve holds broadcast.use. Alex receives the broadcasts anyway, because
			// broadcastMessage reaches every player and the console.
			Server server = TestServer.enable(tmp.newFolder(), null, executor[0], "Steve:broadcast.use", "Alex");
			server.dispatchCommand(server.getOnlinePlayers().get(0), "broadcast hello &Lworld");
			server.dispatchCommand(server.getConsoleSender(), "broadcast -n hello");
			// The default config gives "&c[BC] " and "&f", and every word gets a trailing space.
			// "&L" becomes the section sign and "l", because translation lower-cases the code
			// letter.
			List<String> expected = Arrays.asList("\u00A7c[BC] \u00A7fhello \u00A7lworld ", "\u00A7fhello ");
			assertEquals(executor[0], expected, server.getOnlinePlayers().get(1).received);
			assertEquals(expected, server.getConsoleSender().received);
		}
	}

	@Test
	public void usageForNoArgumentsOrALoneFlagShowsTheGlobalLineOnlyWithBungeecord() throws Exception {
		for (String[] executor : EXECUTORS) {
			Server server = TestServer.enable(tmp.newFolder(), null, executor[0]);
			server.dispatchCommand(server.getConsoleSender(), "broadcast");
			// With the default config there are four lines and no -g line, so Bungeecord is off by
			// default.
			assertEquals(executor[0], Arrays.asList("\u00A7cError: Invalid arguement [\"null\"]!", "\u00A7cUsage: /broadcast [-n | -j] <message>",
					"\u00A7cUsage: Use -n to hide the prefix.", "\u00A7cUsage: Use -j to send a JSON message"), server.getConsoleSender().received);
			server = TestServer.enable(tmp.newFolder(), TestServer.CONFIG, executor[0]);
			server.dispatchCommand(server.getConsoleSender(), "broadcast -j");
			List<String> received = server.getConsoleSender().received;
			assertEquals("\u00A7cError: Invalid arguement [\"-j\"]!", received.get(0));
			// CONFIG turns Bungeecord on, so a fifth line, the -g one, follows at index 4.
			assertEquals(Arrays.asList(5, "\u00A7cUsage: Use -g to send a Global message"), Arrays.asList(received.size(), received.get(4)));
		}
	}

	@Test
	public void aPlayerWithoutPermissionIsRefusedWithTheUsage() throws Exception {
		for (String[] executor : EXECUTORS) {
			Server server = TestServer.enable(tmp.newFolder(), null, executor[0], "Steve", "Alex:broadcast.use");
			server.dispatchCommand(server.getOnlinePlayers().get(0), "broadcast hello");
			// The executor returns false, so dispatchCommand adds the plugin.yml usage with
			// "<command>" replaced by "broadcast". Alex receiving nothing shows that nothing was
			// broadcast.
			assertEquals(Arrays.asList("\u00A7cInsufficient permission.", "/broadcast [-g] [-n | -j] <message>"), server.getOnlinePlayers().get(0).received);
			assertEquals(0, server.getOnlinePlayers().get(1).received.size());
		}
	}
}
