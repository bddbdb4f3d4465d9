/*
 * Runs "broadcast -g" with each option on each version and checks what the sender's server shows.
 * The test decodes the plug-in message that was sent and rebuilds it in the form Forward delivers,
 * with the subchannel, the length and the block but no "Forward" or "ALL". It hands that to a new
 * server to see what its player receives. Refusals for a missing permission or Bungeecord off are
 * checked too.
 */
package ga.ishadey.plugin.bc;

import static org.junit.Assert.assertEquals;

import com.google.common.io.ByteArrayDataInput;
import com.google.common.io.ByteArrayDataOutput;
import com.google.common.io.ByteStreams;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.bukkit.Server;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class GlobalBroadcastTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Sends "broadcast -g ..." on one server, as the console or as the player Steve, then reads the
	 * message as the proxy's Forward does and delivers the subchannel and the data block to the
	 * plug-in on a server of the receiving version.
	 */
	private List<String> roundTrip(String sendingVersion, boolean byPlayer, String args, String local, String option, String receivingVersion) throws Exception {
		// Steve holds both permissions, so a byPlayer run passes both checks, and CONFIG turns
		// Bungeecord on.
		Server server = TestServer.enable(tmp.newFolder(), TestServer.CONFIG, sendingVersion, "Steve:broadcast.use,broadcast.global");
		server.dispatchCommand(byPlayer ? server.getOnlinePlayers().get(0) : server.getConsoleSender(), "broadcast -g " + args);
		// The sending server also broadcasts locally, so Steve must see exactly the local text.
		assertEquals(sendingVersion + " " + args, Collections.singletonList(local), server.getOnlinePlayers().get(0).received);
		ByteArrayDataInput in = ByteStreams.newDataInput(server.sentPluginMessages.get(0));
		assertEquals(Arrays.asList("Forward", "ALL", "BroadcastBungeeChannel"), Arrays.asList(in.readUTF(), in.readUTF(), in.readUTF()));
		// The short is the block length. For example, "unprefixed" and "hello " as two UTF fields
		// take 2+10 and 2+6 bytes, so the length is 20.
		byte[] block = new byte[in.readShort()];
		in.readFully(block);
		assertEquals(option, ByteStreams.newDataInput(block).readUTF());
		ByteArrayDataOutput forwarded = ByteStreams.newDataOutput();
		forwarded.writeUTF("BroadcastBungeeChannel");
		forwarded.writeShort(block.length);
		forwarded.write(block);
		// The receiver uses the default config, and Alex has no permissions, so receiving needs
		// none.
		Server other = TestServer.enable(tmp.newFolder(), null, receivingVersion, "Alex");
		other.receivePluginMessage("BungeeCord", other.getOnlinePlayers().get(0), forwarded.toByteArray());
		return other.getOnlinePlayers().get(0).received;
	}

	@Test
	public void globalBroadcastIsSentAndReceivedForEveryOption() throws Exception {
		for (String version : new String[] {"v1_13_R1", "v1_7_R4", "v1_12_R1", "v1_8_R1"}) {
			assertEquals(Arrays.asList("\u00A7c[BC] \u00A7fhello "), roundTrip(version, false, "hello", "\u00A7c[BC] \u00A7fhello ", "normal", "v1_12_R1"));
			assertEquals(Arrays.asList("\u00A7fhello "), roundTrip(version, false, "-n hello", "\u00A7fhello ", "unprefixed", "v1_8_R1"));
		}
		// v1_8_R1 is left out because its executor replies with an error instead of sending JSON.
		for (String version : new String[] {"v1_13_R1", "v1_7_R4", "v1_12_R1"}) {
			for (boolean byPlayer : new boolean[] {false, true}) {
				assertEquals(Arrays.asList("{\"text\":\"hi\"}"), roundTrip(version, byPlayer, "-j {\"text\":\"hi\"}", "{\"text\":\"hi\"}", "json", version));
			}
		}
		// A json block arriving on a v1_8_R1 server shows nothing to its player.
		assertEquals(Collections.emptyList(), roundTrip("v1_13_R1", false, "-j {\"text\":\"hi\"}", "{\"text\":\"hi\"}", "json", "v1_8_R1"));
	}

	@Test
	public void globalBroadcastIsRefusedWithoutPermissionOrBungeecord() throws Exception {
		for (String version : new String[] {"v1_13_R1", "v1_7_R4", "v1_12_R1", "v1_8_R1"}) {
			// Steve lacks broadcast.global, so he is refused even though CONFIG enables
			// Bungeecord.
			Server server = TestServer.enable(tmp.newFolder(), TestServer.CONFIG, version, "Steve:broadcast.use");
			server.dispatchCommand(server.getOnlinePlayers().get(0), "broadcast -g hello");
			assertEquals(Arrays.asList("\u00A7cYou cannot broadcast global messages."), server.getOnlinePlayers().get(0).received);
			server = TestServer.enable(tmp.newFolder(), null, version);
			server.dispatchCommand(server.getConsoleSender(), "broadcast -g hello");
			assertEquals(Arrays.asList("\u00A7cBungeecord is not enabled in the config."), server.getConsoleSender().received);
			// Neither refusal may send a plug-in message.
			assertEquals(0, server.sentPluginMessages.size());
		}
	}
}
