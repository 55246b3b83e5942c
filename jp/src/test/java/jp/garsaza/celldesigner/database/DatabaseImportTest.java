/*
 * Opens each database-import dialog from the menu bar against a local web server. Class setup
 * starts the server and points the JVM's HTTP proxy properties at its port, so the dialogs' plain
 * HTTP requests are answered locally. importModel clicks the menu item and waits for the dialog of
 * the expected class to show. It then selects the row whose last column equals the model name,
 * clicks Import and waits for the dialog to close. The tests then inspect the model now current in
 * the window. Teardown disposes all windows, clears the proxy properties and stops the server.
 */
package jp.garsaza.celldesigner.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.StringReader;

import javax.swing.AbstractButton;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.xml.parsers.SAXParserFactory;

import jp.garsaza.celldesigner.MainWindow;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.xml.sax.InputSource;

import standin.web.StandInWebServer;

/**
 * Each database import from the running program: its menu item lists the models the stand-in
 * server holds, and Import opens the chosen model in a model frame.
 */
public class DatabaseImportTest {
	private static StandInWebServer server;
	private static MainWindow window;

	@BeforeClass
	public static void start() throws Exception {
		server = new StandInWebServer(0);
		// The http.proxyHost and http.proxyPort system properties affect only http URLs, so every
		// address the dialogs fetch must use plain http to reach this server.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		SwingUtilities.invokeAndWait(() -> {
			window = new MainWindow();
			window.setVisible(true);
		});
	}

	@AfterClass
	public static void stop() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			for (Window w : Window.getWindows()) {
				w.dispose();
			}
		});
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		server.stop();
	}

	@Test
	public void importsFromBioModels() throws Exception {
		// importModel returns the dialog so that the cast below can call its run method directly
		// after the import.
		Window dialog = importModel("BioModels.net...", BioModels.class, "Two-step phosphorylation cascade");
		assertEquals("phospho_cascade", window.getCurrentModel().getSBModel().getModel().getId());
		assertEquals(4, window.getCurrentModel().getSBModel().getModel().getNumSpecies());
		// The publication details come from the citation the model's list entry points at.
		((BioModels) dialog).run();
		// Reads the second entry of BioModels' static list after run, the entry whose citation
		// carries the expected title, authors and year.
		BioModel m = (BioModel) BioModels.bioModelsList.get(1);
		assertEquals("A two-step kinase cascade", m.getTitle());
		assertEquals("Cole, C.", m.getAuthors());
		assertEquals("2004", m.getYear());
	}

	/** Citation text that the parser hands over in pieces, as around an entity, is kept whole. */
	@Test
	public void bioModelsKeepsCitationTextWhole() throws Exception {
		// PubSaxHandler is an inner class, so it needs an enclosing BioModels, built here with a
		// null first argument and the shared window.
		BioModels.PubSaxHandler h = new BioModels(null, window).new PubSaxHandler();
		// The &amp; entity lets a SAX parser deliver the title in several characters calls; the
		// handler must join them into "Ca & Mg".
		SAXParserFactory.newInstance().newSAXParser().parse(
				new InputSource(new StringReader("<A><ArticleTitle>Ca &amp; Mg</ArticleTitle></A>")), h);
		assertEquals("Ca & Mg", h.getTitle());
	}

	@Test
	public void importsFromJWSOnline() throws Exception {
		importModel("JWS Online...", JWSOnline.class, "[Escherichia coli] Negative autoregulation");
		assertEquals("gene_feedback", window.getCurrentModel().getSBModel().getModel().getId());
		assertEquals(2, window.getCurrentModel().getSBModel().getModel().getNumCompartments());
	}

	@Test
	public void importsFromPanther() throws Exception {
		importModel("PANTHER Pathway...", PANTHERPathway.class, "Enzyme catalysis pathway");
		assertEquals("enzyme_kinetics", window.getCurrentModel().getSBModel().getModel().getId());
		assertEquals(2, window.getCurrentModel().getSBModel().getModel().getNumReactions());
	}

	/** Opens the dialog from the menu, selects the row of the given name and imports it. */
	private static Window importModel(String menuItem, Class dialogClass, String name) throws Exception {
		SwingUtilities.invokeAndWait(() -> find(window.getJMenuBar(), menuItem).doClick());
		Window dialog = null;
		// Polls for at most 100 × 50 ms = 5 s for a showing window of the expected class; the
		// dialog appears asynchronously after the click.
		for (int i = 0; i < 100 && dialog == null; i++) {
			for (Window w : Window.getWindows()) {
				if (dialogClass.isInstance(w) && w.isShowing()) {
					dialog = w;
				}
			}
			Thread.sleep(50);
		}
		assertNotNull("the dialog of " + menuItem + " opens", dialog);
		final Window d = dialog;
		// One-element array so the lambda running on the event thread can hand the found row back
		// to this thread.
		final int[] row = {-1};
		SwingUtilities.invokeAndWait(() -> {
			// Takes the first JTable found depth-first and compares the name with its last column;
			// if several rows match, the last one is selected.
			JTable table = (JTable) component(d, JTable.class, null);
			for (int r = 0; r < table.getRowCount(); r++) {
				if (name.equals(table.getValueAt(r, table.getColumnCount() - 1))) {
					row[0] = r;
				}
			}
			if (row[0] >= 0) {
				table.setRowSelectionInterval(row[0], row[0]);
			}
		});
		assertTrue(name + " is listed", row[0] >= 0);
		// Clicked later, so that a message the import shows cannot stop the test.
		SwingUtilities.invokeLater(() -> ((AbstractButton) component(d, AbstractButton.class, "Import")).doClick());
		// Waits for at most 200 × 50 ms = 10 s for the import to close the dialog.
		for (int i = 0; i < 200 && d.isShowing(); i++) {
			Thread.sleep(50);
		}
		assertTrue("the dialog closes after the import", !d.isShowing());
		return dialog;
	}

	/**
	 * Searches each top-level menu, including submenus; a missing item fails the test at once
	 * instead of returning null.
	 */
	private static JMenuItem find(JMenuBar bar, String text) {
		for (int i = 0; i < bar.getMenuCount(); i++) {
			JMenuItem item = find(bar.getMenu(i), text);
			if (item != null) {
				return item;
			}
		}
		throw new AssertionError("no menu item " + text);
	}

	/**
	 * A submenu is replaced by the result of searching it, so its own text is never matched.
	 * Separators come back from getItem as null and are skipped by the null check.
	 */
	private static JMenuItem find(JMenu menu, String text) {
		for (int i = 0; i < menu.getItemCount(); i++) {
			JMenuItem item = menu.getItem(i);
			if (item instanceof JMenu) {
				item = find((JMenu) item, text);
			}
			if (item != null && text.equals(item.getText())) {
				return item;
			}
		}
		return null;
	}

	/**
	 * Depth-first search for the first component of the given type; a non-null text also requires
	 * a matching label, and the cast means text may only be given for button types.
	 */
	static Component component(Container c, Class type, String text) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child) && (text == null || text.equals(((AbstractButton) child).getText()))) {
				return child;
			}
			if (child instanceof Container) {
				Component found = component((Container) child, type, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
