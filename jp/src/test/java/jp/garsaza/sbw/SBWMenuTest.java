package jp.garsaza.sbw;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import jp.garsaza.celldesigner.MainWindow;

import org.junit.Test;

/**
 * The SBW menu: it lists the analysis services of the workbench, and a service chosen there is
 * sent the current model.
 */
public class SBWMenuTest {
	@Test
	public void sendsTheCurrentModelToTheChosenService() throws Exception {
		InputStream in = SBWMenuTest.class.getResourceAsStream("/standin/web/models/enzyme_kinetics.xml");
		String sbml = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		MainWindow[] window = new MainWindow[1];
		SwingUtilities.invokeAndWait(() -> {
			window[0] = new MainWindow();
			window[0].setVisible(true);
		});
		// Opened later, so that a message the reading shows cannot stop the test.
		SwingUtilities.invokeLater(() -> window[0].getMyFileManager().getOpenCommand(new StringBuffer(sbml), "enzyme"));
		for (int i = 0; i < 200 && window[0].getCurrentModel() == null; i++) {
			Thread.sleep(50);
		}
		assertNotNull("the model opens", window[0].getCurrentModel());
		JMenu sbw = null;
		for (int i = 0; i < window[0].getJMenuBar().getMenuCount(); i++) {
			if ("SBW".equals(window[0].getJMenuBar().getMenu(i).getText())) {
				sbw = window[0].getJMenuBar().getMenu(i);
			}
		}
		assertNotNull(sbw);
		JMenuItem service = null;
		for (int i = 0; i < sbw.getItemCount(); i++) {
			if ("Model Summary".equals(sbw.getItem(i).getText())) {
				service = sbw.getItem(i);
			}
		}
		assertNotNull("the workbench's analysis service is listed", service);
		PrintStream out = System.out;
		ByteArrayOutputStream captured = new ByteArrayOutputStream();
		System.setOut(new PrintStream(captured, true));
		try {
			final JMenuItem item = service;
			SwingUtilities.invokeAndWait(() -> item.doClick());
		} finally {
			System.setOut(out);
		}
		assertTrue(captured.toString(), captured.toString().contains(
				"Model enzyme_kinetics: 1 compartments, 4 species, 2 reactions"));
		// with the last model closed there is nothing to send: the menu is greyed
		SwingUtilities.invokeAndWait(() -> window[0].getMyFileManager().closeAllDocuments(false));
		assertFalse(sbw.isEnabled());
		SwingUtilities.invokeAndWait(() -> {
			for (Window w : Window.getWindows()) {
				w.dispose();
			}
		});
	}
}
