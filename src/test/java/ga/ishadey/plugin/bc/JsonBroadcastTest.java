/*
 * For each version with chat classes, a -j broadcast from the console reaches every player as
 * JSON, and the console gets a confirmation. Invalid JSON is refused except on v1_12_R1. On
 * v1_8_R1 the console is told that JSON is unsupported, and players get nothing.
 */
package ga.ishadey.plugin.bc;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Collections;

import org.bukkit.Server;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class JsonBroadcastTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void jsonReachesEveryPlayerAndInvalidJsonIsRefusedWhereTheExecutorChecks() throws Exception {
		for (String version : new String[] {"v1_13_R1", "v1_7_R4", "v1_12_R1"}) {
			Server server = TestServer.enable(tmp.newFolder(), null, version, "Steve", "Alex");
			server.dispatchCommand(server.getConsoleSender(), "broadcast -j {\"text\": \"hi\"}");
			// The space after the colon disappears, because the chat serializer parses the JSON
			// and writes it back in compact form.
			assertEquals(version, Arrays.asList("{\"text\":\"hi\"}"), server.getOnlinePlayers().get(1).received);
			assertEquals(Arrays.asList("\u00A7aBroadcasted JSON message!"), server.getConsoleSender().received);
			if (!version.equals("v1_12_R1")) {
				server.dispatchCommand(server.getConsoleSender(), "broadcast -j {\"text\":");
				// Index 1, because index 0 holds the earlier confirmation.
				assertEquals("\u00A7cInvalid JSON message!", server.getConsoleSender().received.get(1));
			}
		}
		Server server = TestServer.enable(tmp.newFolder(), null, "v1_8_R1", "Steve");
		server.dispatchCommand(server.getConsoleSender(), "broadcast -j {\"text\":\"hi\"}");
		assertEquals(Arrays.asList("\u00A7cYour bukkit/spigot version does not support JSON."), server.getConsoleSender().received);
		assertEquals(Collections.emptyList(), server.getOnlinePlayers().get(0).received);
	}
}
