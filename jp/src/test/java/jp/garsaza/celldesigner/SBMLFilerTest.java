/*
 * Drives the main window's file manager and filer end to end. Each test writes SBML text into a
 * temporary directory, opens it as an SBModelFrame, then edits, saves, exports or prints it, and
 * often reopens the saved text to compare species, aliases, links, layers and annotations. One
 * MainWindow and one directory are shared by every test; start makes them, stop disposes the
 * window, and each test closes the model it opened. Model changes run through invokeAndWait, and
 * most variants are TINY with parts of its text replaced, so the exact markup of TINY and its
 * helpers matters.
 */
package jp.garsaza.celldesigner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import jp.caldatra.graphics.draw.GEditable;
import jp.caldatra.graphics.draw.GLink;
import jp.caldatra.graphics.draw.GMouseInterpreter;
import jp.caldatra.graphics.draw.GStructure;
import jp.caldatra.io.util.FilePather;
import jp.garsaza.celldesigner.layer.LayerManager;
import jp.garsaza.celldesigner.layer.symbol.compartment.LayerClosedCompartmentAlias;
import jp.garsaza.celldesigner.layer.symbol.species.LayerSpeciesAlias;
import jp.garsaza.celldesigner.plugin.CellDesignerPlugin;
import jp.garsaza.celldesigner.plugin.PluginReaction;
import jp.garsaza.celldesigner.plugin.PluginSBase;
import jp.garsaza.celldesigner.sbmlExtension.Notes;
import jp.garsaza.celldesigner.sbmlExtension.Protein;
import jp.garsaza.celldesigner.sbmlExtension.SpeciesAnnotation;
import jp.garsaza.sbml.SpecInfo;
import jp.garsaza.sbml.util.LibSBMLUtil;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.sbml.libsbml.Reaction;
import org.sbml.libsbml.SBMLDocument;
import org.sbml.libsbml.libsbml;

/**
 * Opening, saving, exporting and printing a diagram through the main window.
 */
public class SBMLFilerTest {
	/** two proteins joined by a state transition with one crease point */
	static final String TINY = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
			+ "<sbml xmlns=\"http://www.sbml.org/sbml/level2\" xmlns:celldesigner=\"http://www.sbml.org/2001/ns/celldesigner\" level=\"2\" version=\"1\">\n"
			+ "<model id=\"tiny\"><annotation>\n"
			+ "<celldesigner:modelVersion>2.5</celldesigner:modelVersion>\n"
			+ "<celldesigner:modelDisplay sizeX=\"400\" sizeY=\"300\"/>\n"
			+ "<celldesigner:listOfSpeciesAliases>\n"
			+ "<celldesigner:speciesAlias id=\"sa1\" species=\"A\"><celldesigner:bounds x=\"40.0\" y=\"50.0\" w=\"80.0\" h=\"40.0\"/><celldesigner:view state=\"usual\"/></celldesigner:speciesAlias>\n"
			+ "<celldesigner:speciesAlias id=\"sa2\" species=\"B\"><celldesigner:bounds x=\"240.0\" y=\"150.0\" w=\"80.0\" h=\"40.0\"/><celldesigner:view state=\"usual\"/></celldesigner:speciesAlias>\n"
			+ "</celldesigner:listOfSpeciesAliases>\n"
			+ "<celldesigner:listOfProteins><celldesigner:protein id=\"pr1\" name=\"Alpha\" type=\"GENERIC\"/><celldesigner:protein id=\"pr2\" name=\"Beta\" type=\"GENERIC\"/></celldesigner:listOfProteins>\n"
			+ "</annotation>\n"
			+ "<listOfCompartments><compartment id=\"default\"/></listOfCompartments>\n"
			+ "<listOfSpecies>\n"
			+ species("A", "Alpha", "pr1") + species("B", "Beta", "pr2")
			+ "</listOfSpecies>\n"
			+ "<listOfReactions><reaction id=\"r1\" reversible=\"false\"><annotation>\n"
			+ "<celldesigner:reactionType>STATE_TRANSITION</celldesigner:reactionType>\n"
			+ "<celldesigner:baseReactants><celldesigner:baseReactant species=\"A\" alias=\"sa1\"/></celldesigner:baseReactants>\n"
			+ "<celldesigner:baseProducts><celldesigner:baseProduct species=\"B\" alias=\"sa2\"/></celldesigner:baseProducts>\n"
			+ "<celldesigner:editPoints>160.0,120.0</celldesigner:editPoints>\n"
			+ "</annotation>\n"
			+ "<listOfReactants>" + reference("A", "sa1") + "</listOfReactants>\n"
			+ "<listOfProducts>" + reference("B", "sa2") + "</listOfProducts>\n"
			+ "</reaction></listOfReactions>\n"
			+ "</model></sbml>\n";

	/**
	 * Builds a species in compartment "default" with initial amount 1, whose identity is a PROTEIN
	 * pointing at the given protein id. Tests find and replace this exact text, such as the
	 * PROTEIN class followed by proteinReference pr1. If the markup changes, String.replace
	 * matches nothing and the test runs on plain TINY.
	 */
	static String species(String id, String name, String protein) {
		return "<species id=\"" + id + "\" name=\"" + name + "\" compartment=\"default\" initialAmount=\"1\"><annotation>"
				+ "<celldesigner:positionToCompartment>inside</celldesigner:positionToCompartment><celldesigner:speciesIdentity><celldesigner:class>PROTEIN</celldesigner:class>"
				+ "<celldesigner:proteinReference>" + protein + "</celldesigner:proteinReference></celldesigner:speciesIdentity>"
				+ "</annotation></species>\n";
	}

	/**
	 * Builds a speciesReference whose annotation names the alias that draws it; in TINY it ties
	 * r1's reactant A to sa1 and its product B to sa2.
	 */
	static String reference(String species, String alias) {
		return "<speciesReference species=\"" + species + "\"><annotation><celldesigner:extension>"
				+ "<celldesigner:alias>" + alias + "</celldesigner:alias></celldesigner:extension></annotation></speciesReference>";
	}

	static MainWindow window;
	/**
	 * Temporary directory that takes every opened, saved and exported file of the class; tests use
	 * distinct file names so none overwrites another's.
	 */
	static File dir;

	@BeforeClass
	public static void start() throws Exception {
		// The window is built on the event thread, as Swing requires for its components.
		dir = Files.createTempDirectory("filer").toFile();
		SwingUtilities.invokeAndWait(() -> window = new MainWindow());
		// a file that fails to open is reported on the console, not in a modal dialog
		MainWindow.setIgnorAllCheckAndMessageNoticeFlg(true);
	}

	@AfterClass
	public static void stop() throws Exception {
		MainWindow.setIgnorAllCheckAndMessageNoticeFlg(false);
		SwingUtilities.invokeAndWait(() -> window.dispose());
	}

	/**
	 * Writes content as UTF-8 to a file of that name in dir, opens it on the event thread and
	 * returns whatever frame is current afterwards. This helper reports no failure itself, so
	 * tests assert non-null where a failed open has to be caught.
	 */
	static SBModelFrame open(String content, String name) throws Exception {
		final File file = new File(dir, name);
		Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
		SwingUtilities.invokeAndWait(() -> window.getMyFileManager().getOpenCommand(file));
		return window.getCurrentModel();
	}

	/**
	 * Closes the current model through its tab, on the event thread where Swing state has to
	 * change.
	 */
	static void close() throws Exception {
		SwingUtilities.invokeAndWait(() -> window.closeModelByTab(window.getCurrentModel()));
	}

	/** closes the current model without the question whether to save it */
	static void closeUnsaved() throws Exception {
		// Saving is turned off only for this close and turned on again after it, because later
		// tests save through the same file manager.
		window.getMyFileManager().setSaveEnabled(false);
		close();
		window.getMyFileManager().setSaveEnabled(true);
	}

	/** A FilePather that answers with the given file instead of asking. */
	static FilePather answering(final File file) {
		// Both overloads ignore their arguments and return the file, so export and exportImage
		// write to it without showing a file chooser; the image tests vary only this file's
		// suffix.
		return new FilePather() {
			public File getUserSelection(Component parent, int openingOrSaving, String[] suffix,
					String desc, String defaultName) {
				return file;
			}
			public File getUserSelection(Component parent, int openingOrSaving, int[] filters,
					String defaultName) {
				return file;
			}
		};
	}

	/**
	 * Finds an alias by its name, which is the alias id such as "sa1", not the species name. Each
	 * atom checked is cast to SpeciesAlias, and null comes back when none matches.
	 */
	static SpeciesAlias alias(SBModelFrame frame, String name) {
		Vector atoms = frame.getSBModel().getGStructure().getAtoms();
		for (int i = 0; i < atoms.size(); i++) {
			SpeciesAlias a = (SpeciesAlias) atoms.elementAt(i);
			if (a.getName().equals(name)) return a;
		}
		return null;
	}

	/**
	 * Position of the first edit point on the shape of the first link; in TINY this is r1's single
	 * crease point at 160,120.
	 */
	static Point2D.Double creasePoint(SBModelFrame frame) {
		GLink link = (GLink) frame.getSBModel().getGStructure().getLinks().elementAt(0);
		return ((GEditable) link.getGLinkedShape()).getEditPoints()[0].getPosition();
	}

	@Test
	public void savedDiagramReopensTheSame() throws Exception {
		SBModelFrame frame = open(TINY, "tiny.xml");
		assertNotNull(frame);
		assertEquals(2, frame.getSBModel().getGStructure().getAtoms().size());
		assertEquals(1, frame.getSBModel().getGStructure().getLinks().size());
		assertEquals(new Point2D.Double(160, 120), creasePoint(frame));

		File saved = new File(dir, "saved.xml");
		// Writes through the filer to a chosen file, called from the test thread rather than
		// through the save command.
		window.getFiler().write(saved, frame);
		close();

		// The saved text is opened again under a new file name, so the checks cover what write
		// produced, not TINY itself.
		SBModelFrame again = open(new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8), "again.xml");
		assertEquals(2, again.getSBModel().getModel().getNumSpecies());
		assertEquals("r1", again.getSBModel().getModel().getReaction(0).getId());
		// These are the bounds TINY gave sa1: x 40, y 50, width 80, height 40.
		assertEquals(new Rectangle2D.Double(40, 50, 80, 40), alias(again, "sa1").getFrameBounds());
		assertEquals("A", alias(again, "sa1").getOriginalSpecies().getId());
		assertEquals(new Rectangle2D.Double(240, 150, 80, 40), alias(again, "sa2").getFrameBounds());
		assertEquals(1, again.getSBModel().getGStructure().getLinks().size());
		assertEquals(new Point2D.Double(160, 120), creasePoint(again));
		// the proteins are the program's own objects, not copies a libSBML list hands back
		assertTrue(again.getSBModel().getListOfProteins().get(0) instanceof Protein);
		close();

		// a crease point stays where it was when the reaction leaves its species at an anchor
		SBModelFrame anchored = open(TINY.replace("<celldesigner:baseReactant species=\"A\" alias=\"sa1\"/>",
				"<celldesigner:baseReactant species=\"A\" alias=\"sa1\"><celldesigner:linkAnchor position=\"4\"/></celldesigner:baseReactant>"), "anchored.xml");
		// With linkAnchor position 4 on the reactant, the crease point is compared within a 1e-6
		// tolerance instead of by equals as above.
		assertEquals(160, creasePoint(anchored).x, 1e-6);
		assertEquals(120, creasePoint(anchored).y, 1e-6);
		close();
	}

	@Test
	public void layerTextAndSquareAreSavedWithTheirLayer() throws Exception {
		final SBModelFrame frame = open(TINY, "layer.xml");
		final SBModel sbmodel = frame.getSBModel();
		// a free line from Alpha to Beta, at the anchors nearest to where they were clicked
		final GLink line = (GLink) new SBFactory().createObject("LAYER_LINE");
		// The clicks at 110,85 and 250,160 lie inside sa1 (x 40 to 120, y 50 to 90) and sa2 (x 240
		// to 320, y 150 to 190), so each end takes the link position pointed at on its own
		// species.
		line.setTargetAt(alias(frame, "sa1"), 0, alias(frame, "sa1").getPointedLinkPosition(110, 85));
		line.setTargetAt(alias(frame, "sa2"), 1, alias(frame, "sa2").getPointedLinkPosition(250, 160));
		SwingUtilities.invokeAndWait(() -> sbmodel.getGStructure().create(line));
		final LayerSpeciesAlias text = (LayerSpeciesAlias) new SBFactory().createObject("LAYER_TEXT");
		// At 300,40 the text is to the right of sa1 and above sa2, so it overlaps no species.
		text.setFramePosition(300, 40);
		text.setText("first line\nsecond line");
		final LayerClosedCompartmentAlias square = (LayerClosedCompartmentAlias) new SBFactory().createObject("LAYER_SQUARE");
		// around sa1
		square.setFramePosition(20, 30);
		// The square spans 20,30 to 180,130, which encloses sa1 at 40,50 to 120,90.
		square.setFrameSize(160, 100);
		square.update();
		// as the mouse places them
		SwingUtilities.invokeAndWait(() -> {
			sbmodel.getGStructure().create(text);
			sbmodel.getGStructure().create(square);
		});
		// The line, the text and the square all land in one layer.
		assertEquals(1, sbmodel.getGStructure().getLayers().size());
		// a square drawn over a species is not its compartment
		assertEquals(0, square.getTargets().size());
		File saved = new File(dir, "layerSaved.xml");
		// The file is saved before the undo below, so it still holds the square that the undo
		// removes.
		window.getFiler().write(saved, frame);
		// Undo takes back the most recent creation, the square, which shows that creating it was
		// recorded. The model is now changed and so is closed unsaved.
		SwingUtilities.invokeAndWait(() -> sbmodel.getRecorder().undo());
		LayerManager layer = (LayerManager) sbmodel.getGStructure().getLayers().elementAt(0);
		assertEquals(0, layer.getListOfSquares().size());
		closeUnsaved();

		SBModelFrame again = open(new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8), "layerAgain.xml");
		layer = (LayerManager) again.getSBModel().getGStructure().getLayers().elementAt(0);
		LayerSpeciesAlias read = (LayerSpeciesAlias) layer.getListOfTexts().get(0);
		assertEquals("first line\nsecond line", read.getText());
		assertEquals(new Rectangle2D.Double(20, 30, 160, 100), ((LayerClosedCompartmentAlias) layer.getListOfSquares().get(0)).getFrameBounds());
		assertTrue(again.getSBModel().getGStructure().getAtoms().contains(read));
		// An exact-name search for Alpha still finds one alias, so the read layer text adds no
		// species match.
		assertEquals(1, again.findSpecies("Alpha", false, true, "equal", false).size());
		// the free line is drawn again, joined to the species it was drawn between
		GLink readLine = (GLink) layer.getListOfFreeLines().get(0);
		assertTrue(again.getSBModel().getGStructure().getLinks().contains(readLine));
		// assertSame: each end is the very alias the reopened model drew for sa1 or sa2.
		assertSame(alias(again, "sa1"), readLine.getTargetAt(0));
		assertSame(alias(again, "sa2"), readLine.getTargetAt(1));
		close();
	}

	@Test
	public void unannotatedFileWithASourceReactionOpens() throws Exception {
		SBModelFrame frame = open("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
				+ "<sbml xmlns=\"http://www.sbml.org/sbml/level2\" level=\"2\" version=\"1\"><model id=\"src\">"
				+ "<listOfCompartments><compartment id=\"c\"/></listOfCompartments>"
				+ "<listOfSpecies><species id=\"X\" compartment=\"c\" initialAmount=\"0\"/><species id=\"Y\" compartment=\"c\" initialAmount=\"0\"/></listOfSpecies>"
				+ "<listOfReactions><reaction id=\"make\"><listOfProducts><speciesReference species=\"X\"/></listOfProducts></reaction>"
				+ "<reaction id=\"conv\"><listOfReactants><speciesReference species=\"X\"/></listOfReactants>"
				+ "<listOfProducts><speciesReference species=\"Y\"/></listOfProducts></reaction></listOfReactions>"
				+ "</model></sbml>\n", "source.xml");
		assertNotNull(frame);
		// Both reactions must be in the model, though only one link is drawn for them.
		assertEquals(2, frame.getSBModel().getModel().getNumReactions());
		assertEquals(1, frame.getSBModel().getGStructure().getLinks().size());
		close();
	}

	@Test
	public void drawnReactionWithAReferenceOfNoAliasOpens() throws Exception {
		// as saved after a product was added to the reaction in its SBML dialog
		SBModelFrame frame = open(TINY.replace("</listOfSpecies>", "<species id=\"C\" compartment=\"default\" initialAmount=\"1\"/></listOfSpecies>")
				.replace("</listOfProducts>", "<speciesReference species=\"C\"/></listOfProducts>"), "unaliased.xml");
		assertNotNull(frame);
		// C is a product of r1 with no alias, either in its reference annotation or of its own;
		// the reaction still draws as its single link.
		assertEquals(1, frame.getSBModel().getGStructure().getLinks().size());
		close();
	}

	@Test
	public void simpleMoleculeWithAnEmptyNameOpens() throws Exception {
		// as a simple molecule with the default empty name is saved
		SBModelFrame frame = open(TINY.replace("PROTEIN</celldesigner:class><celldesigner:proteinReference>pr1</celldesigner:proteinReference>",
				"SIMPLE_MOLECULE</celldesigner:class><celldesigner:name/>"), "emptyName.xml");
		// The replacement gives A a SIMPLE_MOLECULE class with an empty name element; the frame's
		// path shows that it came from that very file.
		assertEquals(new File(dir, "emptyName.xml"), frame.getPath());
		close();
	}

	@Test
	public void speciesAnnotationWithAnElementOfNoNamespaceOpens() throws Exception {
		// another tool's element in front of the identity, written without a prefix
		SBModelFrame frame = open(TINY.replaceFirst("<annotation><celldesigner:positionToCompartment>",
				"<annotation><note>kept</note><celldesigner:positionToCompartment>"), "noNamespace.xml");
		// replaceFirst touches only A's annotation, the first species. The unprefixed note in
		// front must not stop the PROTEIN identity after it from being read.
		SpeciesAnnotation read = (SpeciesAnnotation) LibSBMLUtil.getAnnotation(frame.getSBModel(),
				frame.getSBModel().getModel().getSpecies("A"), null);
		assertEquals("PROTEIN", ((MonoSpeciesProperty) read.getSpeciesProperty()).getType());
		File saved = new File(dir, "noNamespaceSaved.xml");
		window.getFiler().write(saved, frame);
		close();
		// The note, unknown to the program, has to be written back on saving.
		assertTrue(new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8).contains("kept"));
	}

	@Test
	public void aSaveThatCannotWriteIsPassedOn() throws Exception {
		SBModelFrame frame = open(TINY, "unwritable.xml");
		// The directory named in the new path does not exist, so writing has to fail.
		frame.setPath(new File(dir, "missing/unwritable.xml"));
		try {
			window.getMyFileManager().getSaveCommand(frame);
			// fail throws an AssertionError, which is an Error and not an Exception, so the catch
			// below does not swallow it.
			fail("a close that asked for this save would discard the changes");
		} catch (Exception expected) {
		}
		// The progress bar must not be left spinning once the failed save is over.
		assertFalse(MainWindow.getLastInstance().progressBar.isIndeterminate());
		close();
	}

	@Test
	public void fileWithOnlyAMiriamModelAnnotationOpensAsADiagram() throws Exception {
		SBModelFrame frame = open("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
				+ "<sbml xmlns=\"http://www.sbml.org/sbml/level2\" level=\"2\" version=\"1\"><model metaid=\"m\" id=\"miriam\"><annotation>"
				+ "<rdf:RDF xmlns:rdf=\"http://www.w3.org/1999/02/22-rdf-syntax-ns#\" xmlns:bqmodel=\"http://biomodels.net/model-qualifiers/\">"
				+ "<rdf:Description rdf:about=\"#m\"><bqmodel:isDescribedBy><rdf:Bag><rdf:li rdf:resource=\"urn:miriam:pubmed:1\"/></rdf:Bag>"
				+ "</bqmodel:isDescribedBy></rdf:Description></rdf:RDF></annotation>"
				+ "<listOfCompartments><compartment id=\"c\"/></listOfCompartments>"
				+ "<listOfSpecies><species id=\"X\" compartment=\"c\" initialAmount=\"0\"/><species id=\"Y\" compartment=\"c\" initialAmount=\"0\"/></listOfSpecies>"
				+ "</model></sbml>\n", "miriam.xml");
		assertNotNull(frame);
		// No program annotation is present, yet X and Y are drawn as two atoms.
		assertEquals(2, frame.getSBModel().getGStructure().getAtoms().size());
		File saved = new File(dir, "miriamSaved.xml");
		window.getFiler().write(saved, frame);
		close();
		String text = new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8);
		// The model's RDF annotation survives the save, and the saved text opens again with the
		// same two atoms.
		assertTrue(text.contains("urn:miriam:pubmed:1"));
		assertEquals(2, open(text, "miriamAgain.xml").getSBModel().getGStructure().getAtoms().size());
		close();
	}

	@Test
	public void speciesOnlyListedAsIncludedStandsInItsComplex() throws Exception {
		SBModelFrame frame = open("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
				+ "<sbml xmlns=\"http://www.sbml.org/sbml/level2\" xmlns:celldesigner=\"http://www.sbml.org/2001/ns/celldesigner\" level=\"2\" version=\"1\">\n"
				+ "<model id=\"cx\"><annotation><celldesigner:modelVersion>2.5</celldesigner:modelVersion>"
				+ "<celldesigner:modelDisplay sizeX=\"400\" sizeY=\"300\"/>"
				+ "<celldesigner:listOfIncludedSpecies><celldesigner:species id=\"P\" name=\"P\"><celldesigner:annotation>"
				+ "<celldesigner:complexSpecies>C</celldesigner:complexSpecies><celldesigner:speciesIdentity><celldesigner:class>PROTEIN</celldesigner:class>"
				+ "<celldesigner:proteinReference>pr1</celldesigner:proteinReference></celldesigner:speciesIdentity></celldesigner:annotation>"
				+ "</celldesigner:species></celldesigner:listOfIncludedSpecies>"
				+ "<celldesigner:listOfComplexSpeciesAliases><celldesigner:complexSpeciesAlias id=\"csa1\" species=\"C\">"
				+ "<celldesigner:bounds x=\"100.0\" y=\"50.0\" w=\"100.0\" h=\"120.0\"/><celldesigner:view state=\"usual\"/></celldesigner:complexSpeciesAlias></celldesigner:listOfComplexSpeciesAliases>"
				+ "<celldesigner:listOfSpeciesAliases><celldesigner:speciesAlias id=\"sa1\" species=\"P\" complexSpeciesAlias=\"csa1\">"
				+ "<celldesigner:bounds x=\"110.0\" y=\"90.0\" w=\"80.0\" h=\"40.0\"/><celldesigner:view state=\"usual\"/></celldesigner:speciesAlias></celldesigner:listOfSpeciesAliases>"
				+ "<celldesigner:listOfProteins><celldesigner:protein id=\"pr1\" name=\"P\" type=\"GENERIC\"/></celldesigner:listOfProteins></annotation>"
				+ "<listOfCompartments><compartment id=\"default\"/><compartment id=\"cell\"/></listOfCompartments>"
				+ "<listOfSpecies><species id=\"C\" name=\"C\" compartment=\"cell\" initialAmount=\"1\"><annotation>"
				+ "<celldesigner:positionToCompartment>inside</celldesigner:positionToCompartment><celldesigner:speciesIdentity>"
				+ "<celldesigner:class>COMPLEX</celldesigner:class><celldesigner:name>C</celldesigner:name></celldesigner:speciesIdentity></annotation></species></listOfSpecies>"
				+ "</model></sbml>\n", "included.xml");
		// P is listed only in the model annotation, as part of complex C, and it takes C's
		// compartment, cell.
		assertEquals("cell", frame.getSBModel().getModel().getSpecies("P").getCompartment());
		assertEquals("P", alias(frame, "sa1").getOriginalSpecies().getId());
		// the brief view of the complex keeps its species, and switches back
		final ComplexSpeciesAlias complex = (ComplexSpeciesAlias) frame.getSBModel().getGStructure().getContainableAtoms().elementAt(0);
		// Each pass selects the complex and toggles its view, to 1 and then back to 0; its single
		// included alias has to stay its target both times.
		for (int view : new int[] {1, 0}) {
			SwingUtilities.invokeAndWait(() -> {
				frame.getSBModel().getGStructure().select(complex);
				frame.changeSelectedComplexView();
			});
			assertEquals(view, complex.getCurrentView());
			assertEquals(1, complex.getTargets().size());
		}
		// After the round trip, sa1 is back at its bounds from the file: 110,90, 80 by 40.
		assertEquals(new Rectangle2D.Double(110, 90, 80, 40), alias(frame, "sa1").getFrameBounds());
		closeUnsaved();
	}

	@Test
	public void pluginChangesTheNotesOfAReaction() throws Exception {
		SBModelFrame frame = open(TINY, "pluginNotes.xml");
		SBModel sbmodel = frame.getSBModel();
		// The callbacks do nothing; only the inherited getSelectedModel and notifySBaseChanged are
		// exercised.
		final CellDesignerPlugin plugin = new CellDesignerPlugin() {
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
		};
		// Reaction 0 of the selected model has to be r1 of the frame just opened, since the check
		// below reads it from sbmodel.
		final PluginReaction re = plugin.getSelectedModel().getReaction(0);
		re.setNotes("phosphorylated by Alpha");
		final boolean[] changed = new boolean[1];
		// The change is announced on the event thread; the returned flag has to be true, and the
		// text then has to be in r1's notes in libSBML.
		SwingUtilities.invokeAndWait(() -> changed[0] = plugin.notifySBaseChanged(re));
		assertTrue(changed[0]);
		Reaction r = sbmodel.getModel().getReaction("r1");
		assertEquals("phosphorylated by Alpha", ((Notes) LibSBMLUtil.getNotes(sbmodel, r, null)).getText());
		closeUnsaved();
	}

	@Test
	public void pastedCopyRefersToTheSameSpeciesAndUndoes() throws Exception {
		final SBModelFrame frame = open(TINY, "edit.xml");
		final SBModel sbmodel = frame.getSBModel();
		SwingUtilities.invokeAndWait(() -> {
			sbmodel.getGStructure().select((jp.caldatra.graphics.draw.GElement) alias(frame, "sa1"));
			frame.doCopy();
			frame.doPaste();
		});
		Vector atoms = sbmodel.getGStructure().getAtoms();
		// The paste adds a third alias but no species: the species count stays 2, and the new
		// alias, the last atom, refers to A.
		assertEquals(3, atoms.size());
		assertEquals(2, sbmodel.getModel().getNumSpecies());
		assertEquals("A", ((SpeciesAlias) atoms.lastElement()).getOriginalSpecies().getId());
		// Undo removes the pasted alias and redo puts it back, each checked by the atom count.
		SwingUtilities.invokeAndWait(() -> sbmodel.getRecorder().undo());
		assertEquals(2, sbmodel.getGStructure().getAtoms().size());
		SwingUtilities.invokeAndWait(() -> sbmodel.getRecorder().redo());
		assertEquals(3, sbmodel.getGStructure().getAtoms().size());
		closeUnsaved();
	}

	@Test
	public void deletedSpeciesAndReactionComeBackOnUndo() throws Exception {
		final SBModelFrame frame = open(TINY, "undoDelete.xml");
		final SBModel sbmodel = frame.getSBModel();
		// Turned off for the delete and set back to true in finally, so later tests run with it
		// on.
		Preference.showSpeciesRemovedCaution = false;
		try {
			SwingUtilities.invokeAndWait(() -> {
				sbmodel.getGStructure().select((jp.caldatra.graphics.draw.GElement) alias(frame, "sa1"));
				frame.doDelete();
			});
			// Deleting sa1 removes species A and, with it, r1, which had A as its reactant.
			assertEquals(1, sbmodel.getModel().getNumSpecies());
			assertEquals(0, sbmodel.getModel().getNumReactions());
			SwingUtilities.invokeAndWait(() -> {
				// Undo, redo and undo again in one task have to end with everything back: both
				// species, A's name Alpha, r1 and its link.
				sbmodel.getRecorder().undo();
				sbmodel.getRecorder().redo();
				sbmodel.getRecorder().undo();
			});
		} finally {
			Preference.showSpeciesRemovedCaution = true;
		}
		assertEquals(2, sbmodel.getModel().getNumSpecies());
		assertEquals("Alpha", sbmodel.getModel().getSpecies("A").getName());
		assertEquals("r1", sbmodel.getModel().getReaction(0).getId());
		assertEquals(1, sbmodel.getGStructure().getLinks().size());
		closeUnsaved();
		// libSBML frees what it handed back once these go: a removed element still in use crashes
		for (int i = 0; i < 3; i++) {
			System.gc();
			System.runFinalization();
		}
	}

	@Test
	public void undoPutsADeletedFirstReactionBackFirst() throws Exception {
		// r2 is added after r1 with the species swapped, B to A, so the model has two reactions in
		// file order.
		SBModelFrame frame = open(TINY.replace("</reaction></listOfReactions>", "</reaction><reaction id=\"r2\"><annotation>"
				+ "<celldesigner:reactionType>STATE_TRANSITION</celldesigner:reactionType>"
				+ "<celldesigner:baseReactants><celldesigner:baseReactant species=\"B\" alias=\"sa2\"/></celldesigner:baseReactants>"
				+ "<celldesigner:baseProducts><celldesigner:baseProduct species=\"A\" alias=\"sa1\"/></celldesigner:baseProducts></annotation>"
				+ "<listOfReactants>" + reference("B", "sa2") + "</listOfReactants><listOfProducts>" + reference("A", "sa1")
				+ "</listOfProducts></reaction></listOfReactions>"), "order.xml");
		SBModel sbmodel = frame.getSBModel();
		// The first link belongs to r1, so selecting it deletes the first reaction.
		ReactionLink link = (ReactionLink) sbmodel.getGStructure().getLinks().elementAt(0);
		assertEquals("r1", link.getParentReaction().getId());
		SwingUtilities.invokeAndWait(() -> {
			sbmodel.getGStructure().select(link);
			frame.doDelete();
			sbmodel.getRecorder().undo();
		});
		// Undo has to put r1 back at index 0, ahead of r2, not at the end.
		assertEquals("r1", sbmodel.getModel().getReaction(0).getId());
		assertEquals("r2", sbmodel.getModel().getReaction(1).getId());
		closeUnsaved();
	}

	@Test
	public void undoGivesALinkBackItsWidthAndColor() throws Exception {
		SBModel sbmodel = open(TINY, "look.xml").getSBModel();
		ReactionLink link = (ReactionLink) sbmodel.getGStructure().getLinks().elementAt(0);
		double width = link.getGLinkedShape().getLineWidth();
		java.awt.Color color = link.getGLinkedShape().getColor();
		SwingUtilities.invokeAndWait(() -> {
			// The link is changed to width plus 2 and red, then undone in the same task; the width
			// is compared exactly, with delta 0.
			sbmodel.changeLinkProperty(link, "", "STATE_TRANSITION", false, width + 2, java.awt.Color.red, null);
			sbmodel.getRecorder().undo();
		});
		assertEquals(width, link.getGLinkedShape().getLineWidth(), 0);
		assertEquals(color, link.getGLinkedShape().getColor());
		closeUnsaved();
	}

	@Test
	public void exportWritesPlainSbmlAtTheChosenLevel() throws Exception {
		SBModelFrame frame = open(TINY, "export.xml");
		File out = new File(dir, "level1.xml");
		// SpecInfo(1, 2) asks for Level 1 Version 2. The written file has to parse at that level
		// and version, keep both species and carry no program annotation.
		window.getFiler().export(frame, answering(out), new SpecInfo(1, 2));
		String text = new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8);
		SBMLDocument doc = libsbml.readSBMLFromString(text);
		assertEquals(1, doc.getLevel());
		assertEquals(2, doc.getVersion());
		assertEquals(2, doc.getModel().getNumSpecies());
		assertFalse(text.contains("celldesigner"));
		// the open document keeps its own level
		assertEquals(2, frame.getSBModel().getSBMLDocument().getLevel());
		// libSBML 5 cannot convert to Level 1 Version 1: nothing is written under that name
		File none = new File(dir, "level1v1.xml");
		// A Swing Timer fires every 300 ms on the event thread and disposes any showing JDialog,
		// so a message from this failing export cannot hold the test; the timer stops as soon as
		// export returns.
		javax.swing.Timer closer = new javax.swing.Timer(300, e -> {
			for (Window x : Window.getWindows()) if (x instanceof JDialog && x.isShowing()) x.dispose();
		});
		closer.start();
		window.getFiler().export(frame, answering(none), new SpecInfo(1, 1));
		closer.stop();
		assertFalse(none.exists());
		close();
	}

	@Test
	public void findsSpeciesByNameOrIdAsThePatternSays() throws Exception {
		SBModelFrame frame = open(TINY, "find.xml");
		// Worked cases on Alpha and Beta. "al" beginning a name finds Alpha when case is ignored,
		// and none when the third argument turns case on. "a" ending a name finds both. Searching
		// by id, with the second argument true, "B" equal finds alias sa2.
		assertEquals(1, frame.findSpecies("al", false, false, "begin with", false).size());
		assertEquals(0, frame.findSpecies("al", false, true, "begin with", false).size());
		assertEquals(2, frame.findSpecies("a", false, false, "end with", false).size());
		Vector byId = frame.findSpecies("B", true, true, "equal", false);
		assertEquals(1, byId.size());
		assertEquals("sa2", ((SpeciesAlias) byId.elementAt(0)).getName());
		close();
	}

	@Test
	public void exportsImagesAndPrintsOnePage() throws Exception {
		SBModelFrame frame = open(TINY, "image.xml");
		File png = new File(dir, "diagram.png");
		frame.exportImage(answering(png));
		BufferedImage image = ImageIO.read(png);
		// The PNG is 400 by 300, the modelDisplay size that TINY declares.
		assertEquals(400, image.getWidth());
		assertEquals(300, image.getHeight());
		File svg = new File(dir, "diagram.svg");
		frame.exportImage(answering(svg));
		assertTrue(new String(Files.readAllBytes(svg.toPath()), StandardCharsets.UTF_8).contains("<svg"));

		PagePrinter printer = new PagePrinter(frame.getSBModel().getGStructure(), frame.getModelSize());
		BufferedImage page = new BufferedImage(600, 800, BufferedImage.TYPE_INT_RGB);
		// With the default page format the whole diagram fits on one page: page 0 exists and page
		// 1 does not.
		assertEquals(Printable.PAGE_EXISTS, printer.print(page.createGraphics(), new PageFormat(), 0));
		assertEquals(Printable.NO_SUCH_PAGE, printer.print(page.createGraphics(), new PageFormat(), 1));
		close();
	}

	@Test
	public void exportsAGifImage() throws Exception {
		SBModelFrame frame = open(TINY, "gif.xml");
		File gif = new File(dir, "diagram.gif");
		frame.exportImage(answering(gif));
		// Only the file name differs from the PNG case, so the .gif suffix is what selects the
		// format.
		assertEquals(400, ImageIO.read(gif).getWidth());
		close();
	}

	@Test
	public void proteinNotesAreKeptOnSaving() throws Exception {
		String withNotes = TINY.replace("<celldesigner:protein id=\"pr1\" name=\"Alpha\" type=\"GENERIC\"/>",
				"<celldesigner:protein id=\"pr1\" name=\"Alpha\" type=\"GENERIC\"><celldesigner:notes>"
				+ "<html xmlns=\"http://www.w3.org/1999/xhtml\"><body>kinase of Beta</body></html>"
				+ "</celldesigner:notes></celldesigner:protein>");
		SBModelFrame frame = open(withNotes, "notes.xml");
		File saved = new File(dir, "notesSaved.xml");
		window.getFiler().write(saved, frame);
		close();
		String text = new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8);
		int protein = text.indexOf("<celldesigner:protein id=\"pr1\"");
		assertTrue(protein >= 0);
		// The search for the note starts at protein pr1's element, so the note has to sit after
		// that element's start.
		assertTrue(text.indexOf("kinase of Beta", protein) > protein);
	}

	@Test
	public void noteEnteredForAnEditedProteinIsSaved() throws Exception {
		SBModelFrame frame = open(TINY, "newNote.xml");
		final SBModel sbmodel = frame.getSBModel();
		final Protein alpha = sbmodel.getProtein("pr1");
		// Edit Protein... updated, then what Protein Notes... hands to the protein's notes on OK
		Preference.showSpeciesRemovedCaution = false;
		try {
			// proteinUpdated gets the protein and a deep clone of it, as an edit with no changes
			// would; the caution is turned off and restored as in the delete test.
			SwingUtilities.invokeAndWait(() -> sbmodel.proteinUpdated(alpha, alpha.deepClone()));
		} finally {
			Preference.showSpeciesRemovedCaution = true;
		}
		((Notes) LibSBMLUtil.getNotes(alpha, null)).setText("binds Beta");
		File saved = new File(dir, "newNoteSaved.xml");
		// The note was set on the protein object fetched before the update, so saving still has to
		// write that object's notes.
		window.getFiler().write(saved, frame);
		closeUnsaved();
		SBModelFrame again = open(new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8), "newNoteAgain.xml");
		assertEquals("binds Beta", ((Notes) LibSBMLUtil.getNotes(again.getSBModel().getProtein("pr1"), null)).getText());
		close();
	}

	@Test
	public void notesOfGeneAndAntisenseRNAAreSaved() throws Exception {
		// The format reuses arguments by position: String.format(identity, "G", "GENE",
		// "geneReference", "gn1") gives species id and name G, class GENE and
		// <celldesigner:geneReference>gn1</celldesigner:geneReference>, since %1$s repeats the
		// first argument and %3$s the third.
		String identity = "<species id=\"%s\" name=\"%1$s\" compartment=\"default\"><annotation><celldesigner:speciesIdentity>"
				+ "<celldesigner:class>%s</celldesigner:class><celldesigner:%s>%s</celldesigner:%3$s></celldesigner:speciesIdentity></annotation></species>";
		SBModelFrame frame = open(TINY.replace("</celldesigner:listOfProteins>", "</celldesigner:listOfProteins>"
				+ "<celldesigner:listOfGenes><celldesigner:gene id=\"gn1\" name=\"G\" type=\"GENE\"/></celldesigner:listOfGenes>"
				+ "<celldesigner:listOfAntisenseRNAs><celldesigner:AntisenseRNA id=\"ar1\" name=\"R\" type=\"ANTISENSE_RNA\"/></celldesigner:listOfAntisenseRNAs>")
				.replace("</listOfSpecies>", String.format(identity, "G", "GENE", "geneReference", "gn1")
						+ String.format(identity, "R", "ANTISENSE_RNA", "antisensernaReference", "ar1") + "</listOfSpecies>"), "geneNotes.xml");
		// what Protein Notes... hands to a gene's and an antisense RNA's notes on OK
		((Notes) LibSBMLUtil.getNotes(frame.getSBModel().getGene("gn1"), null)).setText("gene note");
		((Notes) LibSBMLUtil.getNotes(frame.getSBModel().getAntiSenseRNA("ar1"), null)).setText("antisense note");
		File saved = new File(dir, "geneNotesSaved.xml");
		window.getFiler().write(saved, frame);
		close();
		String text = new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8);
		// indexOf gives -1 for a missing note, which never exceeds the element's index, so a lost
		// note fails the check.
		assertTrue(text.indexOf("gene note") > text.indexOf("<celldesigner:gene id=\"gn1\""));
		assertTrue(text.indexOf("antisense note") > text.indexOf("<celldesigner:AntisenseRNA id=\"ar1\""));
	}

	@Test
	public void newDiagramDeclaresTheProgramNamespace() throws Exception {
		// The New Document dialog is modal, so the command is queued with invokeLater and pressOk
		// clicks OK from the test thread. The frame is then polled for every 100 ms, at most 50
		// times.
		SwingUtilities.invokeLater(() -> window.getMyFileManager().getNewCommand());
		pressOk("New Document");
		SBModelFrame frame = null;
		for (int i = 0; i < 50 && frame == null; i++) {
			Thread.sleep(100);
			frame = window.getCurrentModel();
		}
		assertNotNull(frame);
		SBMLDocument doc = frame.getSBModel().getSBMLDocument();
		// A new diagram has to bind the celldesigner prefix to the program's namespace and carry a
		// modelDisplay annotation, and no control panel window is targeted.
		assertEquals("celldesigner", doc.getNamespaces().getPrefix("http://www.sbml.org/2001/ns/celldesigner"));
		assertTrue(doc.getModel().getAnnotationString().contains("modelDisplay"));
		assertNull(window.getTargetControlPanelWindow());
		close();
	}

	@Test
	public void heteromultimerIsSavedAndReopened() throws Exception {
		final SBModelFrame frame = open(TINY, "hetero.xml");
		// GMouseInterpreter is a single shared instance, so finally sets its mode back to select
		// for later tests.
		final GMouseInterpreter mouse = GMouseInterpreter.getInstance();
		mouse.setContext(frame.getSBModel().getGStructure(), new SBFactory(), new Dimension(400, 300));
		mouse.setType("CREATE_HETEROMULTIMER");
		mouse.setMode(GMouseInterpreter.MODE_CREATE);
		Preference.showSpeciesRemovedCaution = false;
		try {
			// Alpha and Beta clicked in turn make one heteromultimer
			SwingUtilities.invokeAndWait(() -> {
				// 80,70 lies inside sa1 and 280,170 inside sa2, so the two clicks pick Alpha and
				// then Beta.
				click(mouse, 80, 70);
				click(mouse, 280, 170);
			});
		} finally {
			Preference.showSpeciesRemovedCaution = true;
			mouse.setMode(GMouseInterpreter.MODE_SELECT);
		}
		// The heteromultimer is taken as the first atom; its bounds are kept for comparison after
		// reopening.
		SpeciesAlias made = (SpeciesAlias) frame.getSBModel().getGStructure().getAtoms().elementAt(0);
		Rectangle2D.Double bounds = made.getFrameBounds();
		File saved = new File(dir, "heteroSaved.xml");
		window.getFiler().write(saved, frame);
		closeUnsaved();

		SBModelFrame again = open(new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8), "heteroAgain.xml");
		assertNotNull(again);
		GStructure structure = again.getSBModel().getGStructure();
		assertEquals(1, structure.getAtoms().size());
		SpeciesAlias read = (SpeciesAlias) structure.getAtoms().elementAt(0);
		assertTrue(read.getGFramedShape() instanceof ComplexSpeciesShape);
		assertEquals(2, ((ComplexSpeciesProperty) ((ComplexSpeciesShape) read.getGFramedShape()).getProperty()).getSpeciesAliases().size());
		assertEquals(bounds, read.getFrameBounds());
		close();
	}

	@Test
	public void speciesReadWithoutItsNameIsSavedWithIt() throws Exception {
		// B's identity loses its protein reference and gets no name element, so its name Beta is
		// only in the species' name attribute, which the save has to keep.
		SBModelFrame frame = open(TINY.replace("<celldesigner:class>PROTEIN</celldesigner:class><celldesigner:proteinReference>pr2</celldesigner:proteinReference>",
				"<celldesigner:class>SIMPLE_MOLECULE</celldesigner:class>"), "noname.xml");
		File saved = new File(dir, "nonameSaved.xml");
		window.getFiler().write(saved, frame);
		close();
		SBModelFrame again = open(new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8), "nonameAgain.xml");
		assertNotNull(again);
		assertEquals("Beta", alias(again, "sa2").getOriginalSpecies().getName());
		close();
	}

	@Test
	public void foreignAnnotationsWithMarkupCharactersAreSavedIntact() throws Exception {
		// Two foreign elements: one prefixed, with an escaped ampersand in an attribute and an
		// escaped less-than in its text, and one in a default namespace with no prefix.
		String foreign = "<x:info xmlns:x=\"urn:x\" ref=\"a&amp;b\"><x:v>1 &lt; 2</x:v></x:info><info xmlns=\"urn:y\">y</info>";
		// given first, the foreign elements come after the program's own once these are rewritten
		SBModelFrame frame = open(TINY.replace("<model id=\"tiny\"><annotation>", "<model id=\"tiny\"><annotation>" + foreign)
				.replace("<compartment id=\"default\"/>", "<compartment id=\"default\"><annotation>"
						+ "<celldesigner:name>Cell</celldesigner:name>" + foreign + "</annotation></compartment>")
				.replace("<annotation><celldesigner:positionToCompartment>", "<annotation>" + foreign + "<celldesigner:positionToCompartment>")
				.replace("</celldesigner:alias></celldesigner:extension>", "</celldesigner:alias></celldesigner:extension>" + foreign),
				"foreign.xml");
		File saved = new File(dir, "foreignSaved.xml");
		window.getFiler().write(saved, frame);
		close();
		String text = new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8);
		SBMLDocument doc = libsbml.readSBMLFromString(text);
		assertEquals(0, doc.getNumErrors());
		// Each of the four annotations checked (model, compartment, first species and first
		// reactant reference) has to hold the prefixed element after the program's own, with its
		// escapes unchanged, plus the unprefixed one.
		for (String annotation : new String[] { doc.getModel().getAnnotationString(),
				doc.getModel().getCompartment(0).getAnnotationString(), doc.getModel().getSpecies(0).getAnnotationString(),
				doc.getModel().getReaction(0).getReactant(0).getAnnotationString() }) {
			assertTrue(annotation, annotation.indexOf("<x:info xmlns:x=\"urn:x\" ref=\"a&amp;b\">") > annotation.indexOf("<celldesigner:")
					&& annotation.contains("1 &lt; 2") && annotation.contains("<info xmlns=\"urn:y\">"));
		}
	}

	/** presses and releases the left button at (x, y), as the canvas hands clicks on */
	static void click(GMouseInterpreter mouse, double x, double y) {
		JPanel canvas = new JPanel();
		mouse.mouseDrived(x, y, MouseEvent.MOUSE_PRESSED, new MouseEvent(canvas, MouseEvent.MOUSE_PRESSED, 0,
				InputEvent.BUTTON1_DOWN_MASK, 0, 0, 1, false, MouseEvent.BUTTON1), false);
		mouse.mouseDrived(x, y, MouseEvent.MOUSE_RELEASED, new MouseEvent(canvas, MouseEvent.MOUSE_RELEASED, 0,
				0, 0, 0, 1, false, MouseEvent.BUTTON1), false);
	}

	/** Waits for the modal dialog with the title and presses its OK button. */
	static void pressOk(String title) throws Exception {
		// Checks every window each 100 ms, at most 50 times or about 5 seconds. The click runs on
		// the event thread, and an AssertionError names the dialog if none shows.
		for (int i = 0; i < 50; i++) {
			Thread.sleep(100);
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle())) {
					AbstractButton ok = findButton(((JDialog) w).getContentPane(), "OK");
					SwingUtilities.invokeAndWait(ok::doClick);
					return;
				}
			}
		}
		throw new AssertionError("no dialog " + title);
	}

	/**
	 * Searches depth-first through nested containers and returns the first button with exactly
	 * that text in component order, or null.
	 */
	static AbstractButton findButton(java.awt.Container c, String text) {
		for (Component k : c.getComponents()) {
			if (k instanceof AbstractButton && text.equals(((AbstractButton) k).getText())) return (AbstractButton) k;
			if (k instanceof java.awt.Container) {
				AbstractButton b = findButton((java.awt.Container) k, text);
				if (b != null) return b;
			}
		}
		return null;
	}
}
