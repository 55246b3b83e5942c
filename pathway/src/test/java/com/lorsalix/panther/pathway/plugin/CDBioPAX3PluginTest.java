/*
 * Tests the plug-in's BioPAX Level 3 export on a real main window, with every window and model
 * call run on the Swing event thread. The test model resource is opened once for the whole class,
 * and the plug-in created then is shared by all tests. The export helper opens another model built
 * from an XML string and runs the export action into a temporary OWL file. It closes that model
 * again even when the export fails, then parses the output with paxtools so the tests can check
 * the names, kinds and links of what was written.
 */
package com.lorsalix.panther.pathway.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.TreeSet;

import javax.swing.SwingUtilities;

import jp.garsaza.celldesigner.MainWindow;
import jp.garsaza.celldesigner.plugin.PluginModel;
import jp.garsaza.celldesigner.plugin.PluginSpeciesAlias;

import org.biopax.paxtools.io.SimpleIOHandler;
import org.biopax.paxtools.model.BioPAXLevel;
import org.biopax.paxtools.model.Model;
import org.biopax.paxtools.model.level3.BindingFeature;
import org.biopax.paxtools.model.level3.BiochemicalReaction;
import org.biopax.paxtools.model.level3.Catalysis;
import org.biopax.paxtools.model.level3.Complex;
import org.biopax.paxtools.model.level3.Control;
import org.biopax.paxtools.model.level3.DnaRegion;
import org.biopax.paxtools.model.level3.Pathway;
import org.biopax.paxtools.model.level3.PhysicalEntity;
import org.biopax.paxtools.model.level3.Protein;
import org.biopax.paxtools.model.level3.SmallMolecule;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * On the test model (made in the program): A -> B, a state transition catalysed by ATP, and the
 * gene G, in one compartment.
 */
public class CDBioPAX3PluginTest {

	/**
	 * Set once in openModel on the event thread and read by every test; the static fields outlive
	 * each test instance.
	 */
	private static MainWindow mw;
	private static CDBioPAX3Plugin plugin;

	@BeforeClass
	public static void openModel() throws Exception {
		// The resource is copied to a real file because the open command takes a File, not a
		// stream.
		File file = File.createTempFile("testmodel", ".xml");
		try (InputStream in = CDBioPAX3PluginTest.class.getResourceAsStream("testmodel.xml")) {
			Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		// invokeAndWait blocks until the window, the model and the plug-in exist, so no test can
		// start before the fields are set.
		SwingUtilities.invokeAndWait(() -> {
			mw = new MainWindow();
			mw.setVisible(true);
			mw.getMyFileManager().getOpenCommand(file);
			// The plug-in is created after the model is handed to the window, on the same thread.
			plugin = new CDBioPAX3Plugin();
		});
	}

	/**
	 * Disposes every window of the JVM, not only mw, so dialogs the program opened are closed too.
	 */
	@AfterClass
	public static void close() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			for (Window w : Window.getWindows()) {
				w.dispose();
			}
		});
	}

	/**
	 * A TreeSet sorts the display names and drops duplicates, so toString gives a fixed text such
	 * as "[A, B]" whatever order paxtools returns.
	 */
	private static TreeSet<String> names(Model m, Class<? extends PhysicalEntity> c) {
		TreeSet<String> names = new TreeSet<String>();
		for (PhysicalEntity e : m.getObjects(c)) {
			names.add(e.getDisplayName());
		}
		return names;
	}

	/** The plug-in's action writes the current model as BioPAX Level 3, which paxtools reads back. */
	@Test
	public void exportWritesBioPAXThatParses() throws Exception {
		File owl = File.createTempFile("testmodel", ".owl");
		SwingUtilities.invokeAndWait(() -> {
			try {
				// The Runnable cannot throw a checked exception, so it is wrapped; invokeAndWait
				// rethrows it inside an InvocationTargetException and the test fails.
				new CDToBioPAX3PluginAction(plugin).export(owl);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		// Read only after invokeAndWait has returned, when the export has finished writing; a file
		// that does not parse fails the test here.
		Model m = new SimpleIOHandler().convertFromOWL(new FileInputStream(owl));
		assertEquals(BioPAXLevel.L3, m.getLevel());
		assertEquals("[A, B]", names(m, Protein.class).toString());
		assertEquals("[ATP]", names(m, SmallMolecule.class).toString());
		assertEquals("[G]", names(m, DnaRegion.class).toString());
		assertEquals(1, m.getObjects(BiochemicalReaction.class).size());
		BiochemicalReaction r = m.getObjects(BiochemicalReaction.class).iterator().next();
		assertEquals("A", r.getLeft().iterator().next().getDisplayName());
		assertEquals("B", r.getRight().iterator().next().getDisplayName());
		// the reaction type and the type of its modifier
		assertEquals(2, r.getInteractionType().size());
		Catalysis c = m.getObjects(Catalysis.class).iterator().next();
		// The controller set is typed more broadly than PhysicalEntity, so it is cast to reach the
		// display name.
		assertEquals("ATP", ((PhysicalEntity) c.getController().iterator().next()).getDisplayName());
		assertTrue(c.getControlled().contains(r));
	}

	/** Plug-in side grouping: mono species by type and name, an alias of the same structure matches. */
	@Test
	public void pluginInfoGroupsMonoSpecies() throws Exception {
		// A one-element array lets the lambda pass the model out, since a lambda can only capture
		// effectively final locals.
		PluginModel[] pm = new PluginModel[1];
		SwingUtilities.invokeAndWait(() -> pm[0] = plugin.getSelectedModel());
		CDPluginInfo info = new CDPluginInfo(pm[0]);
		// Each key is the species class followed by its name, so the protein A gives "PROTEINA";
		// the TreeSet sorts the keys for a stable comparison.
		assertEquals("[GENEG, PROTEINA, PROTEINB, SIMPLE_MOLECULEATP]",
				new TreeSet<String>(info.monoSpecUniqueStructTbl.keySet()).toString());
		assertTrue(info.complexSpecUniqueStructTbl.isEmpty());
		// An alias must match itself, while the first alias of the second species has a different
		// structure and must not.
		PluginSpeciesAlias a = pm[0].getSpecies(0).getSpeciesAlias(0);
		assertTrue(Utils.comparePluginAlias(a, a, true));
		assertEquals(false, Utils.comparePluginAlias(a, pm[0].getSpecies(1).getSpeciesAlias(0), true));
	}

	/** Opens the model, exports it as the plug-in's action does, closes it and reads the output. */
	private static Model export(String xml) throws Exception {
		File file = File.createTempFile("model", ".xml");
		Files.write(file.toPath(), xml.getBytes("UTF-8"));
		File owl = File.createTempFile("model", ".owl");
		SwingUtilities.invokeAndWait(() -> {
			mw.getMyFileManager().getOpenCommand(file);
			try {
				new CDToBioPAX3PluginAction(plugin).export(owl);
			} catch (Exception e) {
				throw new RuntimeException(e);
			} finally {
				// Runs in finally, so a failed export still closes the model it opened and leaves
				// the window as it was.
				mw.closeModelByTab(mw.getCurrentModel());
			}
		});
		return new SimpleIOHandler().convertFromOWL(new FileInputStream(owl));
	}

	/**
	 * The usual view markup appended to every alias the helpers below build.
	 */
	private static final String VIEW = "<celldesigner:view state=\"usual\"/><celldesigner:usualView>"
			+ "<celldesigner:innerPosition x=\"0\" y=\"0\"/><celldesigner:boxSize width=\"80\" height=\"40\"/>"
			+ "<celldesigner:singleLine width=\"1\"/><celldesigner:paint color=\"ffccffcc\" scheme=\"Color\"/></celldesigner:usualView>";

	/**
	 * An inactive complex alias at x, always at y 50 and 200 by 80; for example csa1 at x 20 spans
	 * 20 to 220, which holds sa1 at 30 and sa2 at 120 (120 + 80 = 200).
	 */
	private static String complexAlias(String id, String species, int x) {
		return "<celldesigner:complexSpeciesAlias id=\"" + id + "\" species=\"" + species + "\">"
				+ "<celldesigner:activity>inactive</celldesigner:activity>"
				+ "<celldesigner:bounds x=\"" + x + "\" y=\"50\" w=\"200\" h=\"80\"/>" + VIEW
				+ "</celldesigner:complexSpeciesAlias>";
	}

	/**
	 * A mono species alias placed inside the named complex alias, at y 60 and 80 by 40, so it lies
	 * within the complex's bounds.
	 */
	private static String alias(String id, String species, String complexAlias, int x) {
		return "<celldesigner:speciesAlias id=\"" + id + "\" species=\"" + species + "\" complexSpeciesAlias=\""
				+ complexAlias + "\"><celldesigner:activity>inactive</celldesigner:activity>"
				+ "<celldesigner:bounds x=\"" + x + "\" y=\"60\" w=\"80\" h=\"40\"/>" + VIEW + "</celldesigner:speciesAlias>";
	}

	/**
	 * A protein species included in a complex, referring to the protein "pr" plus its name;
	 * included("s3", "s1", "A") gives s3 in s1 referring to prA.
	 */
	private static String included(String id, String complex, String protein) {
		return "<celldesigner:species id=\"" + id + "\" name=\"" + protein + "\" compartment=\"default\">"
				+ "<celldesigner:annotation><celldesigner:complexSpecies>" + complex + "</celldesigner:complexSpecies>"
				+ "<celldesigner:speciesIdentity><celldesigner:class>PROTEIN</celldesigner:class>"
				+ "<celldesigner:proteinReference>pr" + protein + "</celldesigner:proteinReference>"
				+ "</celldesigner:speciesIdentity></celldesigner:annotation></celldesigner:species>";
	}

	/**
	 * A top-level complex species, listed under listOfSpecies rather than among the included
	 * species.
	 */
	private static String complex(String id, String name) {
		return "<species id=\"" + id + "\" name=\"" + name + "\" compartment=\"default\"><annotation>"
				+ "<celldesigner:speciesIdentity><celldesigner:class>COMPLEX</celldesigner:class>"
				+ "<celldesigner:name>" + name + "</celldesigner:name></celldesigner:speciesIdentity></annotation></species>";
	}

	/** Two complexes A:B and A:C, whose components A are one element, are both exported. */
	@Test
	public void exportTwoComplexesSharingAComponent() throws Exception {
		// The protein A appears twice, as s3 in s1 and as s5 in s2, and both refer to the same
		// protein prA.
		Model m = export("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
				+ "<sbml xmlns=\"http://www.sbml.org/sbml/level2\" xmlns:celldesigner=\"http://www.sbml.org/2001/ns/celldesigner\" level=\"2\" version=\"1\">"
				+ "<model id=\"complexes\"><annotation><celldesigner:modelVersion>2.5</celldesigner:modelVersion>"
				+ "<celldesigner:listOfIncludedSpecies>" + included("s3", "s1", "A") + included("s4", "s1", "B")
				+ included("s5", "s2", "A") + included("s6", "s2", "C") + "</celldesigner:listOfIncludedSpecies>"
				+ "<celldesigner:listOfComplexSpeciesAliases>" + complexAlias("csa1", "s1", 20) + complexAlias("csa2", "s2", 300)
				+ "</celldesigner:listOfComplexSpeciesAliases><celldesigner:listOfSpeciesAliases>"
				+ alias("sa1", "s3", "csa1", 30) + alias("sa2", "s4", "csa1", 120) + alias("sa3", "s5", "csa2", 310)
				+ alias("sa4", "s6", "csa2", 400) + "</celldesigner:listOfSpeciesAliases><celldesigner:listOfProteins>"
				+ "<celldesigner:protein id=\"prA\" name=\"A\" type=\"GENERIC\"/><celldesigner:protein id=\"prB\" name=\"B\" type=\"GENERIC\"/>"
				+ "<celldesigner:protein id=\"prC\" name=\"C\" type=\"GENERIC\"/></celldesigner:listOfProteins></annotation>"
				+ "<listOfCompartments><compartment id=\"default\"/></listOfCompartments><listOfSpecies>"
				+ complex("s1", "A:B") + complex("s2", "A:C") + "</listOfSpecies></model></sbml>");
		assertEquals(2, m.getObjects(Complex.class).size());
	}

	/**
	 * The resource as text, so tests can rewrite parts of it before exporting.
	 */
	private static String testModel() throws Exception {
		try (InputStream in = CDBioPAX3PluginTest.class.getResourceAsStream("testmodel.xml")) {
			return new String(in.readAllBytes(), "UTF-8");
		}
	}

	/** The region of gene G keeps its size and position in the comments of its feature. */
	@Test
	public void exportWritesTheSizeAndPositionOfARegion() throws Exception {
		// The self-closing gene element is replaced by one holding a region of size 0.2 at
		// position 0.5; if the text does not match the resource exactly, no feature is written and
		// next() at the following line throws.
		Model m = export(testModel().replace("<celldesigner:gene id=\"gn1\" name=\"G\" type=\"GENE\"/>",
				"<celldesigner:gene id=\"gn1\" name=\"G\" type=\"GENE\"><celldesigner:listOfRegions><celldesigner:region"
				+ " id=\"tr1\" name=\"R\" size=\"0.2\" pos=\"0.5\" type=\"CodingRegion\"/></celldesigner:listOfRegions></celldesigner:gene>"));
		BindingFeature region = m.getObjects(BindingFeature.class).iterator().next();
		assertTrue(region.getComment().toString(), region.getComment().contains("MODIFICATION_REGION_SIZE=0.2"));
		assertTrue(region.getComment().toString(), region.getComment().contains("MODIFICATION_REGION_POSITION=0.5"));
	}

	/** A degraded species, which Level 3 gives no entity reference, is exported as a physical entity. */
	@Test
	public void exportADegradedSpecies() throws Exception {
		// The search text includes the resource's line break, so it must match its exact layout; G
		// becomes a degraded species named G.
		Model m = export(testModel().replace("GENE</celldesigner:class>\n<celldesigner:geneReference>gn1</celldesigner:geneReference>",
				"DEGRADED</celldesigner:class>\n<celldesigner:name>G</celldesigner:name>"));
		assertTrue(names(m, DnaRegion.class).isEmpty());
		// getObjects with PhysicalEntity also returns its subclasses, so A, ATP and B are listed
		// beside G.
		assertEquals("[A, ATP, B, G]", names(m, PhysicalEntity.class).toString());
	}

	/** With the phenotype B as product, A -> B is a control of B, and the catalysis by ATP is left out. */
	@Test
	public void exportToPhenotypeLeavesNoControlWithoutTarget() throws Exception {
		// B's class is changed to a phenotype named B, so the reaction's product is no longer a
		// protein.
		Model m = export(testModel().replace("PROTEIN</celldesigner:class>\n<celldesigner:proteinReference>pr2</celldesigner:proteinReference>",
				"PHENOTYPE</celldesigner:class>\n<celldesigner:name>B</celldesigner:name>"));
		assertEquals(1, m.getObjects(Control.class).size());
		// The one remaining control points at a Pathway, the form A -> B takes when B is a
		// phenotype.
		assertTrue(m.getObjects(Control.class).iterator().next().getControlled().iterator().next() instanceof Pathway);
	}
}
