/*
 * Checks the main window on the Swing event thread. A new window registers as the last instance
 * and shows File first, Help last and a disabled Layout menu. After a model has opened, closing
 * every document leaves the tree with only its root and folders. Windows are built, changed and
 * disposed inside invokeAndWait, so each assertion runs after the event thread has finished that
 * step; only the model is opened with invokeLater and then polled for.
 */
package jp.garsaza.celldesigner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static jp.co.melrodex.celldesigner.simulation.controlpanel.ControlPanelMainWindowTest.find;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import javax.swing.JMenuBar;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class MainWindowTest {
	@Test
	public void startsWithItsMenus() throws Exception {
		// A one-element array lets the lambda run on the event thread hand the new window back,
		// since a lambda can only capture effectively final locals.
		MainWindow[] window = new MainWindow[1];
		SwingUtilities.invokeAndWait(() -> {
			window[0] = new MainWindow();
			window[0].setVisible(true);
		});
		assertSame(window[0], MainWindow.getLastInstance());
		JMenuBar bar = window[0].getJMenuBar();
		assertEquals("File", bar.getMenu(0).getText());
		assertEquals("Help", bar.getMenu(bar.getMenuCount() - 1).getText());
		assertEquals("Layout", bar.getMenu(5).getText());
		assertFalse("no model is open yet to lay out", bar.getMenu(5).isEnabled());
		SwingUtilities.invokeAndWait(() -> window[0].dispose());
	}

	/**
	 * Closing deletes the model's elements: the tree, expanded, must let go of them, or painting
	 * it again ends the program.
	 */
	@Test
	public void closingTheLastModelEmptiesTheTree() throws Exception {
		InputStream in = MainWindowTest.class.getResourceAsStream("/standin/web/models/enzyme_kinetics.xml");
		String sbml = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		MainWindow[] window = new MainWindow[1];
		SwingUtilities.invokeAndWait(() -> {
			window[0] = new MainWindow();
			window[0].setVisible(true);
		});
		JTree tree = (JTree) find(window[0].getContentPane(), MyTreePanel.class);
		// The open is queued rather than waited on, so the loop below polls getCurrentModel every
		// 50 ms, at most 200 times or about 10 seconds, before asserting that the model arrived.
		SwingUtilities.invokeLater(() -> window[0].getMyFileManager().getOpenCommand(new StringBuffer(sbml), "enzyme"));
		for (int i = 0; i < 200 && window[0].getCurrentModel() == null; i++) {
			Thread.sleep(50);
		}
		assertNotNull("the model opens", window[0].getCurrentModel());
		SwingUtilities.invokeAndWait(() -> {
			// getRowCount is read again on each pass, so rows revealed by expanding an earlier
			// folder are expanded too.
			for (int row = 0; row < tree.getRowCount(); row++) {
				tree.expandRow(row);
			}
		});
		// the root, three folders, 1 compartment, 4 species and 2 reactions
		assertEquals(11, tree.getRowCount());
		SwingUtilities.invokeAndWait(() -> window[0].getMyFileManager().closeAllDocuments(false));
		SwingUtilities.invokeAndWait(() -> tree.paintImmediately(tree.getVisibleRect()));
		assertEquals("the root and its three folders, empty", 4, tree.getRowCount());
		SwingUtilities.invokeAndWait(() -> window[0].dispose());
	}
}
