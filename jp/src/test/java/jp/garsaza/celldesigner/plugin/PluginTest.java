/*
 * Exercises the plug-in API on a diagram built through it. Class setup opens an empty PluginModel
 * in a main window, then adds a compartment, four species and one catalysed state transition
 * through TestPlugin's notify calls, each on the event thread. All tests share that window and
 * model. So each test that adds, pastes or opens something undoes, deletes or closes it in a
 * finally block, keeping the drawn diagram for the next one. Several tests rely on the atom order
 * of the drawing, with A at index 0 and ATP at 2. Calls that may show a modal message go through
 * edtClosingMessages, which closes such dialogs and returns their text.
 */
package jp.garsaza.celldesigner.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static jp.co.melrodex.celldesigner.simulation.controlpanel.ControlPanelMainWindowTest.find;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JSlider;
import javax.swing.SwingUtilities;
import javax.xml.parsers.DocumentBuilderFactory;

import jp.garsaza.celldesigner.MainWindow;
import jp.garsaza.celldesigner.SBModel;
import jp.garsaza.celldesigner.SpeciesAlias;
import jp.garsaza.celldesigner.plugin.InfoCenter.InfoUI.MShowerMain;
import jp.garsaza.celldesigner.plugin.InfoCenter.InfoUI.RsltDtBindingFrm;
import jp.garsaza.celldesigner.plugin.InfoCenter.InfoUI.RsltDtTpMdlSelectFrm;
import jp.garsaza.celldesigner.plugin.sbgnml.PluginSBGNML;
import jp.garsaza.celldesigner.plugin.util.PluginCompartmentSymbolType;
import jp.garsaza.celldesigner.sbmlExtension.ModificationResidue;
import jp.garsaza.celldesigner.sbmlExtension.Protein;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.sbml.libsbml.CVTerm;
import org.sbml.libsbml.Model;
import org.sbml.libsbml.Species;
import org.sbml.libsbml.libsbml;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The plug-in API on a diagram that a plug-in draws: A -> B (state transition, catalysed by ATP)
 * and the gene G, in compartment c1.
 */
public class PluginTest {

	/** A plug-in as a plug-in author writes one, for calling the API. */
	static class TestPlugin extends CellDesignerPlugin {
		/**
		 * Empty hooks: this instance only calls the API and ignores every event.
		 */
		public void addPluginMenu() {
		}
		public void SBaseAdded(PluginSBase sbase) {
		}
		public void SBaseChanged(PluginSBase sbase) {
		}
		public void SBaseDeleted(PluginSBase sbase) {
		}
		public void modelOpened(PluginSBase sbase) {
		}
		public void modelSelectChanged(PluginSBase sbase) {
		}
		public void modelClosed(PluginSBase sbase) {
		}
	}

	private static MainWindow mw;
	/**
	 * Used only to issue notify calls and read the selected model.
	 */
	private static TestPlugin plugin = new TestPlugin();

	/**
	 * Exceptions thrown by r reach the caller wrapped by invokeAndWait.
	 */
	private static void edt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	/**
	 * Runs r on the event thread; a message box the program shows meanwhile is closed and its
	 * message returned, so that a failure ends the test instead of waiting for a click.
	 */
	private static List<String> edtClosingMessages(Runnable r) throws Exception {
		// Collects both the text of closed message boxes and any exception from r, so the caller
		// can assert an empty list.
		List<String> messages = new ArrayList<String>();
		// invokeAndWait runs on its own thread so this thread stays free to close dialogs that
		// would otherwise block it.
		Thread t = new Thread(() -> {
			try {
				edt(r);
			} catch (Exception e) {
				messages.add(e.toString());
			}
		});
		t.start();
		while (t.isAlive()) {
			t.join(200);
			// Every 200 ms a scan is posted to the event thread; it still runs while r waits in a
			// modal dialog, because a modal dialog keeps dispatching events. Disposing that dialog
			// lets r continue.
			SwingUtilities.invokeLater(() -> {
				for (Window w : Window.getWindows()) {
					JOptionPane pane = w.isShowing() && w instanceof JDialog ? (JOptionPane) find((Container) w, JOptionPane.class) : null;
					if (pane != null) {
						messages.add(textOf(pane));
						w.dispose();
					}
				}
			});
		}
		return messages;
	}

	/**
	 * Joins the text of all JLabels found depth-first, each followed by a space.
	 */
	private static String textOf(Container c) {
		StringBuilder text = new StringBuilder();
		for (Component x : c.getComponents()) {
			if (x instanceof JLabel) {
				text.append(((JLabel) x).getText()).append(' ');
			} else if (x instanceof Container) {
				text.append(textOf((Container) x));
			}
		}
		return text.toString();
	}

	/**
	 * Follows the window's current model, so after another model is opened it refers to that one
	 * until it is closed.
	 */
	private static SBModel sbModel() {
		return mw.getCurrentModel().getSBModel();
	}

	@BeforeClass
	public static void drawModel() throws Exception {
		edt(() -> {
			mw = new MainWindow();
			mw.setVisible(true);
			assertTrue(mw.openModelFromString(new PluginModel("testmodel")));
		});
		edt(() -> {
			// The 560 × 300 square at (20, 20) encloses every species position below, and all of
			// it fits within the 700 × 500 image colourBeside draws.
			PluginCompartment c = new PluginCompartment(sbModel().createNewCompartmentId(), "SQUARE");
			c.setX(20); c.setY(20); c.setWidth(560); c.setHeight(300);
			c.setThickness(12); c.setInnerWidth(1); c.setOuterWidth(2); c.setLineColor(Color.ORANGE);
			assertTrue(plugin.notifySBaseAdded(c));
			// Each row gives the type, name and frame x and y of one species; this order fixes the
			// atom indices the tests use.
			String[][] species = { { "PROTEIN", "A", "80", "100" }, { "PROTEIN", "B", "420", "100" },
					{ "SIMPLE_MOLECULE", "ATP", "250", "220" }, { "GENE", "G", "80", "240" } };
			for (int i = 0; i < species.length; i++) {
				PluginSpecies s = new PluginSpecies(species[i][0], species[i][1]);
				s.setCompartment(c.getId());
				s.getSpeciesAlias(0).setFramePosition(Double.parseDouble(species[i][2]), Double.parseDouble(species[i][3]));
				assertTrue(plugin.notifySBaseAdded(s));
			}
		});
		edt(() -> {
			// The plug-in view now contains the species just added, so they can be found by name.
			PluginModel pm = plugin.getSelectedModel();
			PluginReaction re = new PluginReaction(sbModel().createNewReactionId());
			re.setReactionType("STATE_TRANSITION");
			re.setReversible(false);
			// The reaction links alias 0 of each species: A is consumed, B produced and ATP
			// catalyses.
			re.addReactant(new PluginSpeciesReference(re, species(pm, "A").getSpeciesAlias(0)));
			re.addProduct(new PluginSpeciesReference(re, species(pm, "B").getSpeciesAlias(0)));
			PluginModifierSpeciesReference m = new PluginModifierSpeciesReference(re, species(pm, "ATP").getSpeciesAlias(0));
			m.setModificationType("CATALYSIS");
			re.addModifier(m);
			assertTrue(plugin.notifySBaseAdded(re));
		});
	}

	@AfterClass
	public static void close() throws Exception {
		edt(() -> {
			for (Window w : Window.getWindows()) {
				w.dispose();
			}
		});
	}

	/**
	 * Returns the first species with the name, or null if there is none.
	 */
	private static PluginSpecies species(PluginModel pm, String name) {
		for (int i = 0; i < pm.getNumSpecies(); i++) {
			if (name.equals(pm.getSpecies(i).getName())) {
				return pm.getSpecies(i);
			}
		}
		return null;
	}

	/**
	 * Searches only the menu's direct items; separators come back as null and are skipped.
	 */
	private static JMenuItem item(JMenu menu, String text) {
		for (int i = 0; i < menu.getItemCount(); i++) {
			if (menu.getItem(i) != null && text.equals(menu.getItem(i).getText())) {
				return menu.getItem(i);
			}
		}
		return null;
	}

	/** The plug-in of a jar in the plug-in folder is created, its menu shown, and its item changes the model, undoably. */
	@Test
	public void pluginInJarAddsSpeciesFromItsMenu() throws Exception {
		// Packs the two sample classes from the test class path into a jar; both must be on that
		// path, or getResourceAsStream returns null and the copy fails.
		File dir = Files.createTempDirectory("plugin").toFile();
		try (JarOutputStream jar = new JarOutputStream(new FileOutputStream(new File(dir, "annotationsample.jar")))) {
			for (String name : new String[] { "AnnotationSamplePlugin", "AnnotationSamplePluginAction" }) {
				String entry = "plugin/annotationsample/" + name + ".class";
				jar.putNextEntry(new JarEntry(entry));
				try (InputStream in = getClass().getClassLoader().getResourceAsStream(entry)) {
					in.transferTo(jar);
				}
			}
		}
		JMenu pluginMenu = new JMenu("Plugin");
		Vector plugins = PluginLoader.loadPlugins(dir, pluginMenu);
		assertEquals(1, plugins.size());
		assertEquals("plugin.annotationsample.AnnotationSamplePlugin", plugins.get(0).getClass().getName());
		JMenu menu = (JMenu) pluginMenu.getItem(0);
		assertEquals("AnnotationSample", menu.getText());
		// The sample plug-in's menu is expected to have twelve items.
		assertEquals(12, menu.getItemCount());

		Model model = sbModel().getModel();
		// The new species is appended, so it lands at index before.
		long before = model.getNumSpecies();
		edt(() -> item(menu, "add SBase And Annotation Of SBase by String").doClick());
		assertEquals(before + 1, model.getNumSpecies());
		assertEquals("annotationSample", model.getSpecies((int) before).getName());
		// One undo must remove the species the plug-in's action added.
		edt(() -> sbModel().getRecorder().undo());
		assertEquals(before, sbModel().getModel().getNumSpecies());
	}

	/**
	 * A loaded plug-in hears the user's edits and the opening, switching and closing of models as
	 * plug-in objects, but not the changes it notifies itself.
	 */
	@Test
	public void pluginGetsModelEvents() throws Exception {
		// Each hook records the event type together with the class or model id it received.
		List<String> events = new ArrayList<String>();
		TestPlugin listener = new TestPlugin() {
			public void SBaseAdded(PluginSBase s) { events.add("added " + s.getClass().getSimpleName()); }
			public void SBaseDeleted(PluginSBase s) { events.add("deleted " + s.getClass().getSimpleName()); }
			public void modelOpened(PluginSBase s) { events.add("opened " + ((PluginModel) s).getId()); }
			public void modelSelectChanged(PluginSBase s) { events.add("select " + ((PluginModel) s).getId()); }
			public void modelClosed(PluginSBase s) { events.add("closed " + ((PluginModel) s).getId()); }
		};
		// Puts the listener into MainWindow's private plug-in list by reflection, so it hears
		// events as a loaded plug-in would; the finally block removes it again.
		java.lang.reflect.Field f = MainWindow.class.getDeclaredField("listOfPlugin");
		f.setAccessible(true);
		Vector plugins = (Vector) f.get(mw);
		plugins.add(listener);
		try {
			// Menu 1 is taken to be Edit, which holds Copy, Paste and Delete.
			JMenu edit = mw.getJMenuBar().getMenu(1);
			edt(() -> {
				sbModel().getGStructure().deselectAll();
				sbModel().getGStructure().select((SpeciesAlias) sbModel().getGStructure().getAtoms().get(2)); // ATP
				item(edit, "Copy").doClick();
			});
			// Paste and Delete each report one alias; the plug-in's own add and delete of "silent"
			// below must not reach the listener.
			edt(() -> item(edit, "Paste").doClick());
			edt(() -> item(edit, "Delete").doClick());
			// deleting the plug-in's species shows the program's notice
			edtClosingMessages(() -> {
				assertTrue(listener.notifySBaseAdded(new PluginSpecies("ION", "silent")));
				listener.notifySBaseDeleted(species(listener.getSelectedModel(), "silent"));
			});
			assertEquals("[added PluginSpeciesAlias, deleted PluginSpeciesAlias]", events.toString());
			events.clear();
			edt(() -> mw.openModelFromString(new PluginModel("second")));
			edt(() -> mw.closeModelByTab(mw.getCurrentModel()));
			// the program may tell a selection change more than once
			assertEquals("[select second, opened second, closed second, select testmodel]",
					new java.util.LinkedHashSet<String>(events).toString());
		} finally {
			plugins.remove(listener);
		}
	}

	/** A protein alias pasted on the diagram drawn through the API refers to the protein it copies. */
	@Test
	public void pastedProteinAliasKeepsItsProtein() throws Exception {
		JMenu edit = mw.getJMenuBar().getMenu(1);
		edt(() -> {
			sbModel().getGStructure().deselectAll();
			sbModel().getGStructure().select((SpeciesAlias) sbModel().getGStructure().getAtoms().get(0)); // A
			item(edit, "Copy").doClick();
		});
		edt(() -> item(edit, "Paste").doClick());
		try {
			// A and B give two proteins; the pasted alias of A must reuse A's protein, not add a
			// third.
			assertEquals(2, sbModel().getListOfProteins().size());
		} finally {
			edt(() -> item(edit, "Delete").doClick());
		}
	}

	/** The model as a plug-in sees it, and that PluginModel opened again as a new diagram. */
	@Test
	public void modelToPluginModelAndBack() throws Exception {
		// One-element array so the event-thread lambda can hand the model back.
		PluginModel[] pm = new PluginModel[1];
		edt(() -> pm[0] = plugin.getSelectedModel());
		assertEquals(4, pm[0].getNumSpecies());
		assertEquals("PROTEIN", species(pm[0], "A").getSpeciesAlias(0).getType());
		assertEquals("GENE", species(pm[0], "G").getSpeciesAlias(0).getType());
		assertEquals(2, pm[0].getListOfProteins().size());
		assertEquals(1, pm[0].getListOfGenes().size());
		// The compartment drawn in setup is the last one, after any the model held before it.
		PluginCompartment c = pm[0].getCompartment(pm[0].getNumCompartments() - 1);
		assertEquals("SQUARE", c.getCompartmentType());
		assertEquals(560.0, c.getWidth(), 0.0);
		assertEquals(80.0, species(pm[0], "A").getSpeciesAlias(0).getX(), 0.0);
		PluginReaction re = pm[0].getReaction(0);
		assertEquals("STATE_TRANSITION", re.getReactionType());
		assertEquals(species(pm[0], "A").getId(), re.getReactant(0).getSpecies());
		assertEquals(species(pm[0], "B").getId(), re.getProduct(0).getSpecies());
		assertEquals("CATALYSIS", re.getModifier(0).getModificationType());

		SBModel first = sbModel();
		// An empty list means opening the copy showed no message and threw nothing.
		assertEquals("[]", edtClosingMessages(() -> mw.openModelFromString(pm[0])).toString());
		Model copy = sbModel().getModel();
		try {
			// Opening the copy makes a new frame current; the finally block closes it so the first
			// model is current again.
			assertFalse(first == sbModel());
			assertEquals(4, copy.getNumSpecies());
			assertEquals("ATP", copy.getSpecies(species(pm[0], "ATP").getId()).getName());
			assertEquals(1, copy.getNumReactions());
			assertEquals(species(pm[0], "A").getId(), copy.getReaction(0).getReactant(0).getSpecies());
			assertEquals(species(pm[0], "ATP").getId(), copy.getReaction(0).getModifier(0).getSpecies());
		} finally {
			edt(() -> mw.closeModelByTab(mw.getCurrentModel()));
		}
	}

	/** A species a plug-in adds keeps the initial amount or concentration the plug-in gave it. */
	@Test
	public void addedSpeciesKeepsItsInitialValue() throws Exception {
		PluginSpecies amount = new PluginSpecies("ION", "amount");
		amount.setInitialAmount(5);
		PluginSpecies conc = new PluginSpecies("ION", "conc");
		conc.setInitialConcentration(2);
		edt(() -> {
			assertTrue(plugin.notifySBaseAdded(amount));
			assertTrue(plugin.notifySBaseAdded(conc));
		});
		try {
			Model model = sbModel().getModel();
			// The two species just added are the last two, amount then conc; the two undos below
			// remove them in reverse order.
			Species a = model.getSpecies((int) model.getNumSpecies() - 2);
			Species c = model.getSpecies((int) model.getNumSpecies() - 1);
			// A single string compares all five values at once, so a failure shows every one of
			// them.
			assertEquals("amount true 5.0 conc 2.0", a.getName() + " " + a.isSetInitialAmount() + " " + a.getInitialAmount()
					+ " " + c.getName() + " " + c.getInitialConcentration());
		} finally {
			edt(() -> {
				sbModel().getRecorder().undo();
				sbModel().getRecorder().undo();
			});
		}
	}

	/** A plug-in's annotation and term on a species are saved beside the program's own annotation. */
	@Test
	public void pluginAnnotationOfSpeciesIsSavedAndReopened() throws Exception {
		PluginSpecies[] a = new PluginSpecies[1];
		edt(() -> {
			a[0] = species(plugin.getSelectedModel(), "A");
			a[0].setAnnotation("<ex:note xmlns:ex=\"http://example.org/ex\">from the plug-in</ex:note>");
			CVTerm term = new CVTerm(libsbml.BIOLOGICAL_QUALIFIER);
			term.setBiologicalQualifierType(libsbml.BQB_IS);
			term.addResource("urn:miriam:uniprot:P12345");
			a[0].addCVTerm(term);
			assertTrue(plugin.notifySBaseChanged(a[0]));
		});
		File saved = File.createTempFile("annotated", ".xml");
		// Writes the current model to a temporary file and opens it again, so the species read
		// back comes from the saved XML.
		mw.getFiler().write(saved, mw.getCurrentModel());
		edt(() -> mw.getMyFileManager().getOpenCommand(saved));
		try {
			Species read = sbModel().getModel().getSpecies(a[0].getId());
			assertTrue(read.getAnnotationString().contains("from the plug-in"));
			// The program's own speciesIdentity annotation must sit beside the plug-in's note, not
			// be replaced by it.
			assertTrue(read.getAnnotationString().contains("speciesIdentity"));
			assertEquals("urn:miriam:uniprot:P12345", read.getCVTerm(0).getResourceURI(0));
		} finally {
			edt(() -> mw.closeModelByTab(mw.getCurrentModel()));
		}
	}

	/** SBGN-ML: a glyph per compartment and species alias, a process and its arcs. */
	@Test
	public void sbgnmlWrittenFromDiagram() throws Exception {
		File file = File.createTempFile("model", ".sbgn");
		edt(() -> new PluginSBGNML(plugin.getSelectedModel(), file).export());
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
		NodeList glyphs = doc.getElementsByTagName("glyph");
		StringBuilder classes = new StringBuilder();
		for (int i = 0; i < glyphs.getLength(); i++) {
			classes.append(((Element) glyphs.item(i)).getAttribute("class")).append(';');
		}
		// Glyph order follows the drawing: compartment, then A and B as macromolecules, ATP as a
		// simple chemical, G as a nucleic acid feature, then the reaction's process.
		assertEquals("compartment;macromolecule;macromolecule;simple chemical;nucleic acid feature;process;",
				classes.toString());
		NodeList arcs = doc.getElementsByTagName("arc");
		assertEquals(3, arcs.getLength());
		// Glyph 5 is the process. Arc 0 consumes A (glyph 1), arc 1 leaves the process, and arc 2
		// is ATP's (glyph 3) catalysis.
		String process = ((Element) glyphs.item(5)).getAttribute("id");
		assertEquals("consumption", ((Element) arcs.item(0)).getAttribute("class"));
		assertEquals(((Element) glyphs.item(1)).getAttribute("id"), ((Element) arcs.item(0)).getAttribute("source"));
		assertEquals(process, ((Element) arcs.item(1)).getAttribute("source"));
		assertEquals("catalysis", ((Element) arcs.item(2)).getAttribute("class"));
		assertEquals(((Element) glyphs.item(3)).getAttribute("id"), ((Element) arcs.item(2)).getAttribute("source"));
	}

	/** SBGN-ML: the two proteins of the complex A:B are glyphs inside the complex's glyph, not on the map. */
	@Test
	public void sbgnmlComplexHoldsItsMembers() throws Exception {
		File model = new File(getClass().getResource("/jp/garsaza/celldesigner/blockDiagram/blockdiagram-model.xml").toURI());
		File file = File.createTempFile("complex", ".sbgn");
		edt(() -> mw.getMyFileManager().getOpenCommand(model));
		try {
			// The export runs while the model is open; the finally block closes it before the file
			// is parsed.
			edt(() -> new PluginSBGNML(plugin.getSelectedModel(), file).export());
		} finally {
			edt(() -> mw.closeModelByTab(mw.getCurrentModel()));
		}
		NodeList glyphs = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getElementsByTagName("glyph");
		StringBuilder tree = new StringBuilder();
		for (int i = 0; i < glyphs.getLength(); i++) {
			Element glyph = (Element) glyphs.item(i);
			// getAttribute returns an empty string when the parent has no id, so a top-level glyph
			// appears as ">id".
			tree.append(((Element) glyph.getParentNode()).getAttribute("id")).append('>').append(glyph.getAttribute("id")).append(';');
		}
		assertEquals(">sa1;>sa2;>sa3;>csa1;csa1>sa5;csa1>sa6;>sa7;>pr_re1;>pr_re2;>pr_re3;", tree.toString());
	}

	/** The information center shows a data column as colours beside the species the rows name. */
	@Test
	public void infoCenterColoursSpeciesOfDataFile() throws Exception {
		File data = File.createTempFile("arraymass", ".txt");
		// Tab-separated: a header with two time columns, then one row per name; X matches no
		// species.
		Files.write(data.toPath(), "species\tt0\tt1\nA\t0\t10\nB\t10\t0\nX\t5\t5\n".getBytes());
		MShowerMain[] shower = new MShowerMain[1];
		edt(() -> {
			RsltDtTpMdlSelectFrm select = new RsltDtTpMdlSelectFrm();
			RsltDtBindingFrm binding = new RsltDtBindingFrm(select);
			assertTrue(binding.loadDataFile(data));
			shower[0] = new MShowerMain(select, binding, false);
			shower[0].setVisible(true);
		});
		// A (0 at t0) gets the min colour, B (10) the max colour; X names no species
		assertEquals(Color.GREEN, colourBeside("A"));
		assertEquals(Color.RED, colourBeside("B"));
		// Moving the slider to 100 swaps the colours, matching column t1, where A is 10 and B is
		// 0.
		edt(() -> ((JSlider) find(shower[0].getContentPane(), JSlider.class)).setValue(100));
		assertEquals(Color.RED, colourBeside("A"));
		assertEquals(Color.GREEN, colourBeside("B"));
		// Closing the viewer removes the colouring, leaving white beside A.
		edt(() -> shower[0].dispatchEvent(new WindowEvent(shower[0], WindowEvent.WINDOW_CLOSING)));
		assertEquals(Color.WHITE, colourBeside("A"));
	}

	/** The colour painted just right of the species' box. */
	private static Color colourBeside(String name) throws Exception {
		// Draws the whole diagram into a white 700 × 500 image and samples the pixel 8 right of
		// the alias's right edge and 8 below its top; for A at x = 80 that is x = 80 + width + 8.
		Color[] c = new Color[1];
		edt(() -> {
			for (Object o : sbModel().getGStructure().getAtoms()) {
				SpeciesAlias alias = (SpeciesAlias) o;
				if (name.equals(alias.getOriginalSpecies().getName())) {
					Rectangle2D.Double r = alias.getFrameBounds();
					BufferedImage image = new BufferedImage(700, 500, BufferedImage.TYPE_INT_RGB);
					Graphics2D g = image.createGraphics();
					g.setColor(Color.WHITE);
					g.fillRect(0, 0, 700, 500);
					g.setClip(0, 0, 700, 500);
					sbModel().getGStructure().draw(g);
					c[0] = new Color(image.getRGB((int) r.getMaxX() + 8, (int) r.getY() + 8));
				}
			}
		});
		return c[0];
	}

	/** A protein's residue reaches the plug-in with its type and size. */
	@Test
	public void residueKeepsTypeAndSize() {
		Protein p = new Protein();
		ModificationResidue r = new ModificationResidue();
		r.setType(ModificationResidue.TYPE_BINDINGREGION);
		r.setSize(8);
		p.getListOfModificationResidues().add(r);
		PluginModificationResidue pr = PluginSBaseConverter.convertToPluginProtein(p).getPluginModificationResidue(0);
		// The residue's type constant reaches the plug-in as the text "binding region", and its
		// size is kept as a double.
		assertEquals("binding region", pr.getType());
		assertEquals(8.0, pr.getSize(), 0.0);
	}

	@Test
	public void compartmentTypesOfTheProgramOnly() {
		// Only the program's own compartment type names are valid; "default" and a null type are
		// both rejected.
		assertTrue(PluginCompartmentSymbolType.isValidCompartmentType(new PluginCompartment("c", "OVAL")));
		assertTrue(PluginCompartmentSymbolType.isValidCompartmentType(new PluginCompartment("c", "SQUARE_CLOSEUP_EAST")));
		assertFalse(PluginCompartmentSymbolType.isValidCompartmentType(new PluginCompartment("c", "default")));
		assertFalse(PluginCompartmentSymbolType.isValidCompartmentType(new PluginCompartment("c", null)));
	}
}
