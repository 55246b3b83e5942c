package jp.garsaza.celldesigner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Dimension;
import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;

import org.junit.Test;

/**
 * The preferences are kept between runs: what save writes, the next start reads.
 */
public class PreferenceTest {

	@Test
	public void savedPreferencesAreReadAtTheNextStart() throws Exception {
		File file = new File(Preference.prefDirPath, "celldesigner_preference-" + Preference.cdVersion + ".txt");
		byte[] before = file.exists() ? Files.readAllBytes(file.toPath()) : null;
		boolean grid = Preference.isGridShowing;
		Dimension size = Preference.windowSize;
		try {
			Preference.isGridShowing = true;
			Preference.windowSize = new Dimension(812, 611);
			Preference.recentFiles.add("/tmp/recent-model.xml");
			Preference.save();

			Preference.isGridShowing = false;
			Preference.windowSize = null;
			// the same reading a start does
			Method read = Preference.class.getDeclaredMethod("readFile");
			read.setAccessible(true);
			assertEquals(Boolean.TRUE, read.invoke(null));

			assertTrue(Preference.isGridShowing);
			assertEquals(new Dimension(812, 611), Preference.windowSize);
			assertTrue(Preference.recentFiles.serialize().contains("/tmp/recent-model.xml"));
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
