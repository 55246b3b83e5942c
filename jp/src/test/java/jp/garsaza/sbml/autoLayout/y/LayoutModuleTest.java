/*
 * Opens a bundled SBML model once for the class in a visible main window. It then runs layout
 * modules and edge routers on the model's diagram structure, comparing copies of the species
 * bounds taken before and after. All tests share the one frame, so positions left by one test are
 * where the next one starts. Routers must leave the species where they are, and a layout run
 * through LayoutTask must be undone by the model's recorder. One test only checks which ELK
 * algorithm the organic module configures.
 */
package jp.garsaza.sbml.autoLayout.y;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.geom.Rectangle2D;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.SwingUtilities;

import jp.caldatra.graphics.draw.GElement;
import jp.caldatra.graphics.draw.GLinkedCreaseLine;
import jp.caldatra.graphics.draw.GStructure;
import jp.garsaza.celldesigner.MainWindow;
import jp.garsaza.celldesigner.ReactionLink;
import jp.garsaza.celldesigner.SBModelFrame;
import jp.garsaza.sbml.autoLayout.y.option.OptionHandler;
import jp.garsaza.sbml.autoLayout.y.runtime.IProgressMonitor;
import jp.garsaza.sbml.autoLayout.y.runtime.LayoutTask;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The layouts of the Layout menu on a diagram the program laid out when it read a model without
 * a layout of its own.
 */
public class LayoutModuleTest {
	/**
	 * Shared by every test: the window, and the model frame it opened.
	 */
	private static MainWindow window;
	private static SBModelFrame frame;

	@BeforeClass
	public static void open() throws Exception {
		// The model is read as UTF-8 text and handed to the file manager as a buffer, not as a
		// file path.
		InputStream in = LayoutModuleTest.class.getResourceAsStream("/standin/web/models/phospho_cascade.xml");
		String sbml = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		SwingUtilities.invokeAndWait(() -> {
			window = new MainWindow();
			window.setVisible(true);
		});
		// Opened later, so that a message the reading shows cannot stop the test.
		SwingUtilities.invokeLater(() -> window.getMyFileManager().getOpenCommand(new StringBuffer(sbml), "cascade"));
		// Polls up to 200 times at 50 ms, about 10 seconds, for the model to appear; the assert
		// below reports a timeout.
		for (int i = 0; i < 200 && window.getCurrentModel() == null; i++) {
			Thread.sleep(50);
		}
		// Read on the event thread, where the model was opened.
		SwingUtilities.invokeAndWait(() -> frame = window.getCurrentModel());
		assertNotNull("the model opens", frame);
	}

	@AfterClass
	public static void close() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			// Every window is disposed, including any dialog the reading may have left open.
			for (java.awt.Window w : java.awt.Window.getWindows()) {
				w.dispose();
			}
		});
	}

	private static GStructure structure() {
		return frame.getSBModel().getGStructure();
	}

	private static List<Rectangle2D> speciesBounds() {
		List<Rectangle2D> v = new ArrayList<Rectangle2D>();
		Vector atoms = structure().getAtoms();
		for (int i = 0; i < atoms.size(); i++) {
			// Each rectangle is cloned, so the snapshot keeps its values even if the element's
			// bounds change later.
			v.add((Rectangle2D) YAutoLayout.bounds((GElement) atoms.get(i)).clone());
		}
		return v;
	}

	@Test
	public void eachLayoutMovesTheSpeciesApart() throws Exception {
		// Each starts from what the one before gave; the incremental layout keeps the order of the
		// organic one, so it does not follow the hierarchic layout.
		YAutoLayout[] layouts = {new HierarchicLayoutModule(), new OrganicLayoutModule(),
				new IncrementalHierarchicLayoutModule(), new CircularLayoutModule(), new TreeLayoutModule(),
				new OrthogonalLayoutModule()};
		for (YAutoLayout layout : layouts) {
			List<Rectangle2D> before = speciesBounds();
			// Layouts change the diagram, so they run on the event thread. Checked exceptions are
			// rethrown unchecked, and invokeAndWait passes them out as a test failure.
			SwingUtilities.invokeAndWait(() -> {
				try {
					layout.doLayout(null, structure());
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			});
			List<Rectangle2D> after = speciesBounds();
			String kind = layout.getClass().getSimpleName();
			assertFalse(kind + " moves the species", before.equals(after));
			// Every pair of species is compared, and no two bounds may intersect.
			for (int i = 0; i < after.size(); i++) {
				for (int j = i + 1; j < after.size(); j++) {
					assertFalse(kind + " leaves no species on another", after.get(i).intersects(after.get(j)));
				}
			}
		}
	}

	@Test
	public void classicOrganicOptionsChooseTheForceModel() throws Exception {
		// With the options of the classic organic dialog, built with no owner, configure chooses
		// the force algorithm; a module without an option handler chooses stress.
		OptionHandler options = new jp.garsaza.sbml.autoLayout.y.option.ClassicOrganicLayoutDialog(null).getOptionHandler();
		OrganicLayoutModule layout = new OrganicLayoutModule();
		layout.setOptionHandler(options);
		org.eclipse.elk.graph.ElkNode graph = org.eclipse.elk.graph.util.ElkGraphUtil.createGraph();
		layout.configure(graph);
		assertEquals("org.eclipse.elk.force", graph.getProperty(org.eclipse.elk.core.options.CoreOptions.ALGORITHM));
		graph = org.eclipse.elk.graph.util.ElkGraphUtil.createGraph();
		new OrganicLayoutModule().configure(graph);
		assertEquals("org.eclipse.elk.stress", graph.getProperty(org.eclipse.elk.core.options.CoreOptions.ALGORITHM));
	}

	@Test
	public void edgeRoutersSetTheConnectPolicyAndLeaveTheSpecies() throws Exception {
		List<Rectangle2D> before = speciesBounds();
		for (YAutoLayout router : new YAutoLayout[] {new OrthogonalEdgeRouterModule(), new OrganicEdgeRouterModule()}) {
			SwingUtilities.invokeAndWait(() -> {
				try {
					router.doLayout(null, structure());
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			});
			// The orthogonal router must set policy 1 on crease lines and the organic router 0;
			// links drawn with other shapes are not checked.
			int policy = router instanceof OrthogonalEdgeRouterModule ? 1 : 0;
			Vector links = structure().getLinks();
			for (int i = 0; i < links.size(); i++) {
				Object shape = ((ReactionLink) links.get(i)).getGLinkedShape();
				if (shape instanceof GLinkedCreaseLine) {
					assertEquals(policy, ((GLinkedCreaseLine) shape).getConnectPolicy());
				}
			}
			// The router must record every link for undo.
			assertEquals(links.size(), router.getReactionLinksForUndo().size());
		}
		// Both routers together must leave every species bound as it was.
		assertEquals(before, speciesBounds());
	}

	@Test
	public void aLayoutFromTheMenuCanBeUndone() throws Exception {
		List<Rectangle2D> before = speciesBounds();
		final boolean[] done = new boolean[1];
		// run is called on the test thread with a monitor whose done flag records completion; the
		// flag must be set by the time run returns.
		new LayoutTask(new TreeLayoutModule(), new OptionHandler(), frame).run(new IProgressMonitor() {
			public void done() {
				done[0] = true;
			}
		});
		assertTrue(done[0]);
		assertFalse(before.equals(speciesBounds()));
		// Undo through the model's recorder, run on the event thread, must restore the snapshot
		// exactly.
		SwingUtilities.invokeAndWait(() -> frame.getSBModel().getRecorder().undo());
		assertEquals(before, speciesBounds());
	}
}
