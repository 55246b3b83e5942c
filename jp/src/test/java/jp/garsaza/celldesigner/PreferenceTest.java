/*
 * Checks that values written by Preference.save are read back by a fresh JVM. It sets the grid
 * flag, the window size and a recent file, saves, runs NextRun as a child process and compares the
 * one line the child prints. The preference file's earlier bytes and the grid and size fields are
 * put back in finally.
 */
package jp.garsaza.celldesigner;

import static org.junit.Assert.assertEquals;

import java.awt.Dimension;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

/**
 * The preferences are kept between runs: what save writes, the next start of the program reads.
 */
public class PreferenceTest {

	/** A second run: prints what it read from the preference file. */
	public static class NextRun {
		public static void main(String[] args) {
			System.out.println(Preference.isGridShowing + " " + Preference.windowSize.width + "x"
					+ Preference.windowSize.height + " " + Preference.recentFiles.getFileNameFromNewest(1));
		}
	}

	@Test
	public void savedPreferencesAreReadAtTheNextStart() throws Exception {
		File file = new File(Preference.prefDirPath, "celldesigner_preference-" + Preference.cdVersion + ".txt");
		// null records that no file existed, so finally deletes the file the save created instead
		// of rewriting it.
		byte[] before = file.exists() ? Files.readAllBytes(file.toPath()) : null;
		boolean grid = Preference.isGridShowing;
		Dimension size = Preference.windowSize;
		try {
			Preference.isGridShowing = true;
			Preference.windowSize = new Dimension(812, 611);
			Preference.recentFiles.add("/tmp/recent-model.xml");
			Preference.save();

			// The child runs headless on this JVM's java binary and class path with the same
			// user.home, so the values can reach it only through what save wrote.
			Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
					"-Djava.awt.headless=true", "-Duser.home=" + System.getProperty("user.home"),
					"-cp", System.getProperty("java.class.path"), NextRun.class.getName())
					.redirectErrorStream(true).start();
			// Output is read to its end before waitFor, so the child cannot stall on a full pipe;
			// with stderr merged, an exception in the child shows up in the compared text.
			String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8).trim();
			p.waitFor();
			assertEquals("true 812x611 /tmp/recent-model.xml", out);
		} finally {
			Preference.isGridShowing = grid;
			Preference.windowSize = size;
			if (before != null) {
				Files.write(file.toPath(), before);
			} else {
				file.delete();
			}
		}
	}
}
