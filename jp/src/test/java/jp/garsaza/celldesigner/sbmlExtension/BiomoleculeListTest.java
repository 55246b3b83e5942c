/*
 * Drives the main window through its list tabs. A minimal model is written to a temporary folder
 * and opened. One protein, gene, RNA and antisense RNA are added, each by pressing New, typing the
 * name into the element dialog and pressing Add. The model is then written, closed and reopened to
 * check that the names and kind-specific ids survive. The window and folder are statics shared by
 * the tests, and every window is disposed after the class. A second test checks that showing a
 * region in its dialog leaves its size and position as set.
 */
package jp.garsaza.celldesigner.sbmlExtension;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import jp.garsaza.celldesigner.MainWindow;
import jp.garsaza.celldesigner.SBModel;
import jp.garsaza.sbml.util.ListPanel;
import jp.garsaza.sbml.util.SBaseDialog;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.sbml.libsbml.ListOf;
import org.sbml.libsbml.Species;

/**
 * Proteins, genes, RNAs and antisense RNAs added from their list tabs of the main window.
 */
public class BiomoleculeListTest {
	/**
	 * Level 2 version 1 document with a display size and one compartment but no species, so every
	 * list starts empty and the test can expect the first id of each kind to end in 1.
	 */
	static final String EMPTY = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
			+ "<sbml xmlns=\"http://www.sbml.org/sbml/level2\" xmlns:celldesigner=\"http://www.sbml.org/2001/ns/celldesigner\" level=\"2\" version=\"1\">\n"
			+ "<model id=\"lists\"><annotation><celldesigner:modelVersion>2.5</celldesigner:modelVersion>"
			+ "<celldesigner:modelDisplay sizeX=\"400\" sizeY=\"300\"/></annotation>\n"
			+ "<listOfCompartments><compartment id=\"default\"/></listOfCompartments>\n"
			+ "</model></sbml>\n";

	/**
	 * Built once for the class; the test that opens models closes each tab before it returns.
	 */
	static MainWindow window;
	static File dir;

	@BeforeClass
	public static void start() throws Exception {
		// Holds the model written before opening and the copy saved by the test.
		dir = Files.createTempDirectory("lists").toFile();
		// Swing components are built on the event thread; invokeAndWait blocks until the window
		// exists, so the tests never see window as null.
		SwingUtilities.invokeAndWait(() -> window = new MainWindow());
	}

	@AfterClass
	public static void stop() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			// Disposes every window the JVM knows, including element dialogs and messages left
			// open, not only the main window.
			for (Window w : Window.getWindows()) w.dispose();
		});
	}

	static void open(File file) throws Exception {
		// Runs the open command on the event thread and returns after it has run, so
		// getCurrentModel afterwards is expected to be the file just opened.
		SwingUtilities.invokeAndWait(() -> window.getMyFileManager().getOpenCommand(file));
	}

	/**
	 * Depth-first search for the first component of the given class whose label matches, using the
	 * text for buttons and the component name for anything else. This lets a ListPanel be found by
	 * its name and New by its caption. Returns null on no match, and the callers use the result at
	 * once, so a miss fails with a null pointer.
	 */
	static Component find(Container c, Class cls, String name) {
		for (Component k : c.getComponents()) {
			if (cls.isInstance(k) && name.equals(k instanceof AbstractButton ? ((AbstractButton) k).getText() : k.getName())) return k;
			if (k instanceof Container) {
				Component f = find((Container) k, cls, name);
				if (f != null) return f;
			}
		}
		return null;
	}

	/** New in the list tab, a name typed into the element dialog, then Add. */
	static void addFromTab(String tab, String name) throws Exception {
		ListPanel panel = (ListPanel) find(window.getContentPane(), ListPanel.class, tab);
		SBaseDialog dialog = panel.getElementDialog();
		AbstractButton newButton = (AbstractButton) find(panel, AbstractButton.class, "New");
		// the element dialog is modal: New returns when it closes
		SwingUtilities.invokeLater(newButton::doClick);
		// doClick runs later on the event thread, so this polls up to 50 × 100 ms = 5 s for the
		// dialog to appear.
		for (int i = 0; i < 50 && !dialog.isShowing(); i++) Thread.sleep(100);
		SwingUtilities.invokeAndWait(() -> {
			// Each dialog kind is cast to call its own setDialogByArg with the name. Any dialog
			// not matched by the first three tests is cast to the antisense RNA dialog.
			if (dialog instanceof ProteinDialog2) ((ProteinDialog2) dialog).setDialogByArg(name);
			else if (dialog instanceof GeneDialog2) ((GeneDialog2) dialog).setDialogByArg(name);
			else if (dialog instanceof RNADialog2) ((RNADialog2) dialog).setDialogByArg(name);
			else ((AntiSenseRNADialog2) dialog).setDialogByArg(name);
		});
		// a refused Add leaves the dialog open (and may show a modal message)
		SwingUtilities.invokeLater(((AbstractButton) find(dialog.getContentPane(), AbstractButton.class, "Add"))::doClick);
		// Waits up to 5 s for the dialog to close; the assertion then fails with the tab name if
		// it is still showing.
		for (int i = 0; i < 50 && dialog.isShowing(); i++) Thread.sleep(100);
		assertFalse(tab, dialog.isShowing());
	}

	/**
	 * Asserts that the list holds exactly one element carrying the given name, and returns it as a
	 * Species so its identity can be compared with the lookup by id.
	 */
	static Species only(ListOf list, String name) {
		assertEquals(1, list.size());
		Species s = (Species) list.get(0);
		assertEquals(name, s.getName());
		return s;
	}

	@Test
	public void addedFromTheListTabsAndKeptOnSaving() throws Exception {
		File file = new File(dir, "lists.xml");
		Files.write(file.toPath(), EMPTY.getBytes("UTF-8"));
		open(file);
		addFromTab("Proteins", "PX");
		addFromTab("Genes", "GX");
		addFromTab("RNAs", "RX");
		addFromTab("AntisenseRNAs", "AX");
		SBModel sbmodel = window.getCurrentModel().getSBModel();
		// each gets an id of its kind and is found by it
		Species p = only(sbmodel.getListOfProteins(), "PX");
		// assertSame: looking up id pr1 must return the very object held in the protein list, not
		// an equal one.
		assertSame(p, sbmodel.getProtein("pr1"));
		assertSame(only(sbmodel.getListOfGenes(), "GX"), sbmodel.getGene("gn1"));
		assertSame(only(sbmodel.getListOfRNAs(), "RX"), sbmodel.getRNA("rn1"));
		assertSame(only(sbmodel.getListOfAntiSenseRNAs(), "AX"), sbmodel.getAntiSenseRNA("arn1"));

		File saved = new File(dir, "listsSaved.xml");
		// Written directly through the filer; closing and reopening then makes the checks below
		// read the names back from disk.
		window.getFiler().write(saved, window.getCurrentModel());
		SwingUtilities.invokeAndWait(() -> window.closeModelByTab(window.getCurrentModel()));
		open(saved);
		sbmodel = window.getCurrentModel().getSBModel();
		assertNotNull(sbmodel.getProtein("pr1"));
		assertEquals("PX", sbmodel.getProtein("pr1").getName());
		assertEquals("GX", sbmodel.getGene("gn1").getName());
		assertEquals("RX", sbmodel.getRNA("rn1").getName());
		assertEquals("AX", sbmodel.getAntiSenseRNA("arn1").getName());
		SwingUtilities.invokeAndWait(() -> window.closeModelByTab(window.getCurrentModel()));
	}

	@Test
	public void regionShownInItsDialogKeepsItsSizeAndPosition() throws Exception {
		ModificationRegion region = new ModificationRegion();
		region.setType("CodingRegion");
		region.setSize(0.45);
		region.setPos(0.5);
		// Built on the event thread with a throwaway JDialog as owner and never shown.
		SwingUtilities.invokeAndWait(() -> new ModificationRegionDialog2(new JDialog()).setModificationRegion(region));
		// Delta 0: setting the region into the dialog must leave both values exactly as they were.
		assertEquals(0.45, region.getSize(), 0);
		assertEquals(0.5, region.getPos(), 0);
	}
}
