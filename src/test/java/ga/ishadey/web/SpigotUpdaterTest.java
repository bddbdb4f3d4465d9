/*
 * Points spigotupdater.url at a prefix inside the temporary folder, so the updater reads the local
 * file named by the prefix and the resource id. The first answer differs from the plug-in's
 * version, the second matches it, and resource 1 has no file. Exactly two records are expected: an
 * INFO and a WARNING.
 */
package ga.ishadey.web;

import static org.junit.Assert.assertEquals;

import ga.ishadey.plugin.bc.Main;
import ga.ishadey.plugin.bc.TestServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SpigotUpdaterTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void aNewerVersionIsReportedAndTheSameVersionIsNot() throws Exception {
		TestServer.enable(tmp.newFolder(), null, "v1_8_R1");
		List<String> logged = new ArrayList<>();
		Main.getMain().getLogger().addHandler(new Handler() {
			public void publish(LogRecord record) {
				logged.add(record.getLevel() + " " + record.getMessage());
			}
			public void flush() {
			}
			public void close() {
			}
		});
		String url = System.getProperty("spigotupdater.url");
		// The folder URI ends in a slash, so resource 27127 resolves to the file update-27127.
		System.setProperty("spigotupdater.url", tmp.getRoot().toURI() + "update-");
		try {
			Files.write(new File(tmp.getRoot(), "update-27127").toPath(), "1.2\n".getBytes(StandardCharsets.UTF_8));
			new SpigotUpdater(Main.getMain(), 27127);
			Files.write(new File(tmp.getRoot(), "update-27127").toPath(), Main.getMain().getDescription().getVersion().getBytes(StandardCharsets.UTF_8));
			new SpigotUpdater(Main.getMain(), 27127);
			new SpigotUpdater(Main.getMain(), 1);
		} finally {
			System.setProperty("spigotupdater.url", url);
		}
		assertEquals(2, logged.size());
		// The test expects the plug-in's described version to be 1.0.
		assertEquals("INFO A newer version is available: 1.2 (running 1.0)", logged.get(0));
		// The regex removes the text from the last colon onward, which is the missing file's path,
		// leaving only the exception class.
		assertEquals("WARNING Could not check for updates: java.io.FileNotFoundException", logged.get(1).replaceAll(":[^:]*$", ""));
	}
}
