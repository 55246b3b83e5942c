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
import org.biopax.paxtools.model.level3.BiochemicalReaction;
import org.biopax.paxtools.model.level3.Catalysis;
import org.biopax.paxtools.model.level3.DnaRegion;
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

	private static MainWindow mw;
	private static CDBioPAX3Plugin plugin;

	@BeforeClass
	public static void openModel() throws Exception {
		File file = File.createTempFile("testmodel", ".xml");
		try (InputStream in = CDBioPAX3PluginTest.class.getResourceAsStream("testmodel.xml")) {
			Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		SwingUtilities.invokeAndWait(() -> {
			mw = new MainWindow();
			mw.setVisible(true);
			mw.getMyFileManager().getOpenCommand(file);
			plugin = new CDBioPAX3Plugin();
		});
	}

	@AfterClass
	public static void close() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			for (Window w : Window.getWindows()) {
				w.dispose();
			}
		});
	}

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
				new CDToBioPAX3PluginAction(plugin).export(owl);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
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
		assertEquals("ATP", ((PhysicalEntity) c.getController().iterator().next()).getDisplayName());
		assertTrue(c.getControlled().contains(r));
	}

	/** Plug-in side grouping: mono species by type and name, an alias of the same structure matches. */
	@Test
	public void pluginInfoGroupsMonoSpecies() throws Exception {
		PluginModel[] pm = new PluginModel[1];
		SwingUtilities.invokeAndWait(() -> pm[0] = plugin.getSelectedModel());
		CDPluginInfo info = new CDPluginInfo(pm[0]);
		assertEquals("[GENEG, PROTEINA, PROTEINB, SIMPLE_MOLECULEATP]",
				new TreeSet<String>(info.monoSpecUniqueStructTbl.keySet()).toString());
		assertTrue(info.complexSpecUniqueStructTbl.isEmpty());
		PluginSpeciesAlias a = pm[0].getSpecies(0).getSpeciesAlias(0);
		assertTrue(Utils.comparePluginAlias(a, a, true));
		assertEquals(false, Utils.comparePluginAlias(a, pm[0].getSpecies(1).getSpeciesAlias(0), true));
	}
}
