/*
 * Drives the EnrichNet dialog end to end against a local EnrichNetService: a search with shared
 * genes, one with none, Garuda deregistration, a stopped service, a missing file, and a lost
 * Garuda connection. One service and one dialog are shared across all tests, so any test that
 * stops the service starts it again on the same port. Swing work runs through invokeAndWait, and
 * results are copied into one-slot arrays so the assertions run after the event thread is done.
 */
package jp.garsaza.celldesigner.ext.plugin.EnrichNet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import jp.garsaza.celldesigner.ext.plugin.EnrichNet.backend.EnrichNetBackend;
import jp.garsaza.celldesigner.ext.plugin.EnrichNet.panel.ResultPanel;
import jp.garsaza.celldesigner.ext.plugin.EnrichNet.panel.SearchPanel;
import jp.garsaza.garuda.client.backend.BackendNotInitializedException;
import jp.garsaza.garuda.client.backend.listeners.GarudaBackendPropertyChangeEvent;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.enrichnet.EnrichNetService;

public class EnrichNetTest {
	private static EnrichNetService service;
	private static EnrichNet enrichNet;
	private static int port;

	@BeforeClass
	public static void start() throws Exception {
		service = new EnrichNetService();
		// Asks for port 0 and keeps the port the service reports, which the URL below and the
		// restart in unreachableServiceShowsSearchFailed both use.
		port = service.start(0);
		// Set before the dialog is built, so anything that reads it while the dialog is
		// constructed sees the local service.
		System.setProperty("enrichnet.url", "http://127.0.0.1:" + port + EnrichNetService.PATH);
		SwingUtilities.invokeAndWait(() -> {
			try {
				enrichNet = new EnrichNet();
			} catch (Exception e) {
				// The Runnable cannot throw checked exceptions. invokeAndWait then delivers this
				// wrapped exception to start(), and setup fails.
				throw new RuntimeException(e);
			}
		});
	}

	@AfterClass
	public static void stop() throws Exception {
		// The dialog is disposed on the event thread before the service stops.
		SwingUtilities.invokeAndWait(() -> enrichNet.dispose());
		service.stop();
	}

	/**
	 * Depth-first search that tests each component before its children. With text null, the first
	 * component of class k matches. Otherwise only a button of class k whose text equals text
	 * matches. Returns null when nothing matches.
	 */
	private static Component find(Container c, Class<?> k, String text) {
		for (Component x : c.getComponents()) {
			if (k.isInstance(x) && (text == null || (x instanceof AbstractButton && text.equals(((AbstractButton) x).getText())))) {
				return x;
			}
			if (x instanceof Container) {
				Component f = find((Container) x, k, text);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}

	/** Start Analysis asks the service and shows one row per pathway sharing genes with the list. */
	@Test
	public void geneListGivesEnrichmentTable() throws Exception {
		JTable[] table = new JTable[1];
		SwingUtilities.invokeAndWait(() -> {
			SearchPanel search = enrichNet.getSearchPanel();
			ResultPanel result = enrichNet.getResultPanel();
			search.setSearchField("ENSG00000039068\nENSG00000141736\nENSG00000121879\nENSG00000177189\n");
			((AbstractButton) find(search, AbstractButton.class, "Start Analysis")).doClick();
			table[0] = (JTable) find(result, JTable.class, null);
		});
		// Two rows are expected. In row 0, columns 3, 4 and 5 hold the list size 4, the set size
		// 12 and the overlap 3, and column 2 holds the p-value as text.
		assertEquals(2, table[0].getRowCount());
		// 3 of the 4 genes in the 12-gene set K1, out of 20000: p = (C(12,3)C(19988,1) + C(12,4)) / C(20000,4)
		assertEquals("SET_K1 stand-in set K1", table[0].getValueAt(0, 0));
		assertEquals("4", table[0].getValueAt(0, 3));
		assertEquals("12", table[0].getValueAt(0, 4));
		assertEquals("3", table[0].getValueAt(0, 5));
		assertEquals("6.60e-10", table[0].getValueAt(0, 2));
		// The second row shares one gene with the list.
		assertEquals("1", table[0].getValueAt(1, 5));
	}

	/** A list no pathway shares a gene with is answered "null": an empty table and a notice. */
	@Test
	public void noSharedGeneEmptiesTable() throws Exception {
		Object[] out = new Object[2];
		SwingUtilities.invokeAndWait(() -> {
			SearchPanel search = enrichNet.getSearchPanel();
			ResultPanel result = enrichNet.getResultPanel();
			search.setSearchField("ENSG00000000000\n");
			((AbstractButton) find(search, AbstractButton.class, "Start Analysis")).doClick();
			out[0] = Integer.valueOf(((JTable) find(result, JTable.class, null)).getRowCount());
			// Only direct children of the search panel are scanned. If several labels start with
			// "No", the last one wins.
			for (Component c : search.getComponents()) {
				if (c instanceof JLabel && ((JLabel) c).getText() != null && ((JLabel) c).getText().startsWith("No")) {
					out[1] = ((JLabel) c).getText();
				}
			}
		});
		assertEquals(Integer.valueOf(0), out[0]);
		assertEquals("No Synonyms Found", out[1]);
	}

	/** Garuda > Deregister reaches the backend the dialog started. */
	@Test
	public void deregisterFromGarudaMenu() throws Exception {
		String[] message = new String[1];
		SwingUtilities.invokeAndWait(() -> {
			// The first item of the first menu, which the test takes to be Garuda > Deregister.
			enrichNet.getJMenuBar().getMenu(0).getItem(0).doClick();
			message[0] = ((JLabel) find(enrichNet.getFooterPanel(), JLabel.class, null)).getText();
		});
		assertEquals("Software Deregistered.", message[0]);
	}

	/** With the service unreachable, Start Analysis tells the user the search failed. */
	@Test
	public void unreachableServiceShowsSearchFailed() throws Exception {
		String[] label = new String[1];
		// Stops the shared service so the search cannot reach the URL set in start().
		service.stop();
		try {
			SwingUtilities.invokeAndWait(() -> {
				SearchPanel search = enrichNet.getSearchPanel();
				search.setSearchField("ENSG00000039068\n");
				((AbstractButton) find(search, AbstractButton.class, "Start Analysis")).doClick();
				for (Component c : search.getComponents()) {
					if (c instanceof JLabel && "Search failed".equals(((JLabel) c).getText())) {
						label[0] = ((JLabel) c).getText();
					}
				}
			});
		} finally {
			// Restarted in finally on the same port, whatever happens, so tests run after this one
			// still find the service at the configured URL.
			service = new EnrichNetService();
			service.start(port);
		}
		assertEquals("Search failed", label[0]);
	}

	/** A file Garuda asks to load that is gone is not reported as loaded. */
	@Test
	public void missingFileIsNotReportedLoaded() throws Exception {
		String[] message = new String[1];
		// Relies on no such file existing in the temp directory, or the backend could load it.
		String missing = new File(System.getProperty("java.io.tmpdir"), "enrichnet-missing-genes.txt").getPath();
		SwingUtilities.invokeAndWait(() -> {
			try {
				new EnrichNetBackend(enrichNet).propertyChange(new GarudaBackendPropertyChangeEvent(this,
						"jp.garsaza.garuda.client.backend.loadFile", null, missing));
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			message[0] = ((JLabel) find(enrichNet.getFooterPanel(), JLabel.class, null)).getText();
		});
		assertEquals("Could not load file.", message[0]);
	}

	/** After the Core reports no connection, Deregister asks for a new initialize instead of failing. */
	@Test
	public void lostConnectionNeedsNewInitialize() throws Exception {
		Exception[] thrown = new Exception[1];
		SwingUtilities.invokeAndWait(() -> {
			try {
				EnrichNetBackend backend = new EnrichNetBackend(enrichNet);
				backend.initialize();
				// Sends the event that reports a lost connection after a successful initialize(),
				// so the exception can only come from that event.
				backend.propertyChange(new GarudaBackendPropertyChangeEvent(this,
						"jp.garsaza.garuda.client.backend.connectionNotInitialized", null, null));
				backend.deregisterSoftwareFromGaruda();
			} catch (Exception e) {
				// Captured rather than rethrown, so the type is checked on the test thread. If
				// nothing is thrown, the slot stays null and the instanceof check fails.
				thrown[0] = e;
			}
		});
		assertTrue(thrown[0] instanceof BackendNotInitializedException);
	}
}
