/*
 * Opens a model file through the main window once for all tests, builds table values for a protein
 * from the model's reactions and species, and puts a CanvasVC over them. Helpers walk the canvas
 * shape tree to find models by class and press shapes by sending mouse events straight to their
 * Swing components, so placers and links are made as a user makes them. The tests check that
 * verifying sets error levels in the table, and that a diagram written as annotation text and
 * parsed back rebuilds the same shapes, views and text. They also check that the dialog opened
 * from the Proteins tab behaves the same way. The window and model are static and shared by every
 * test.
 */
package jp.garsaza.celldesigner.blockDiagram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.StringReader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JTabbedPane;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.xml.parsers.DocumentBuilderFactory;

import jp.co.bridelio.star.gui.gef.swing.CompositeShapeModelImpl;
import jp.co.bridelio.star.gui.gef.swing.EmptyAnchoredShapeModelImpl;
import jp.co.bridelio.star.gui.gef.swing.ShapeModelImpl;
import jp.garsaza.celldesigner.MainWindow;
import jp.garsaza.celldesigner.SBModel;
import jp.garsaza.celldesigner.blockDiagram.actions.VerifyAction;
import jp.garsaza.celldesigner.blockDiagram.diagram.Annotation;
import jp.garsaza.celldesigner.blockDiagram.diagram.BindingSiteModel;
import jp.garsaza.celldesigner.blockDiagram.diagram.BlockModel;
import jp.garsaza.celldesigner.blockDiagram.diagram.CanvasModel;
import jp.garsaza.celldesigner.blockDiagram.diagram.BindingSitePlacer;
import jp.garsaza.celldesigner.blockDiagram.diagram.CanvasVC;
import jp.garsaza.celldesigner.blockDiagram.diagram.DegradePlacer;
import jp.garsaza.celldesigner.blockDiagram.diagram.DegradeTriangleModel;
import jp.garsaza.celldesigner.blockDiagram.diagram.EffectSiteModel;
import jp.garsaza.celldesigner.blockDiagram.diagram.EffectSitePlacer;
import jp.garsaza.celldesigner.blockDiagram.diagram.ExternalLinkModel;
import jp.garsaza.celldesigner.blockDiagram.diagram.ExternalLinkPlacer;
import jp.garsaza.celldesigner.blockDiagram.diagram.ExternalNameForResidueModel;
import jp.garsaza.celldesigner.blockDiagram.diagram.HaloModel;
import jp.garsaza.celldesigner.blockDiagram.diagram.InternalLinkModel;
import jp.garsaza.celldesigner.blockDiagram.diagram.InternalLinkPlacer;
import jp.garsaza.celldesigner.blockDiagram.diagram.OperatorModel;
import jp.garsaza.celldesigner.blockDiagram.diagram.OperatorPlacer;
import jp.garsaza.celldesigner.blockDiagram.diagram.OperatorValueModel;
import jp.garsaza.celldesigner.blockDiagram.diagram.ResidueModel;
import jp.garsaza.celldesigner.blockDiagram.diagram.ResidueNameModel;
import jp.garsaza.celldesigner.blockDiagram.diagram.ResiduePlacer;
import jp.garsaza.celldesigner.blockDiagram.diagram.ResidueTailModel;
import jp.garsaza.celldesigner.blockDiagram.table.ProteinActivity;
import jp.garsaza.celldesigner.blockDiagram.table.TableValues;
import jp.garsaza.celldesigner.blockDiagram.table.TableValuesFactory;
import jp.garsaza.celldesigner.sbmlExtension.ModelAnnotation;
import jp.garsaza.celldesigner.sbmlExtension.ProteinDialog2;
import jp.garsaza.sbml.util.LibSBMLUtil;
import jp.garsaza.sbml.util.ListPanel;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
 * The block diagram of protein A of a small model: A, A phosphorylated by K, the complex A:B,
 * A-P catalysing re2 and A:B degraded by re3.
 */
public class BlockDiagramTest {
	/**
	 * Set once by openModel on the event thread; sbmodel is the SBModel behind the model that File
	 * > Open made current.
	 */
	static MainWindow window;
	static SBModel sbmodel;

	/** The file is opened as the user opens it: File > Open hands the model to the element dialogs. */
	@BeforeClass
	public static void openModel() throws Exception {
		// The model file sits beside this class on the test class path; toURI turns the resource
		// URL into a form File accepts.
		File file = new File(BlockDiagramTest.class.getResource("blockdiagram-model.xml").toURI());
		// The window is built and the file opened on the event dispatch thread; invokeAndWait
		// ensures both static fields are set before any test runs.
		SwingUtilities.invokeAndWait(() -> {
			window = new MainWindow();
			window.getMyFileManager().getOpenCommand(file);
			sbmodel = window.getCurrentModel().getSBModel();
		});
	}

	@AfterClass
	public static void closeModel() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			// Disposes every window the JVM still holds, including the main window and any dialog
			// a test left open.
			for (Window w : Window.getWindows()) w.dispose();
		});
	}

	/**
	 * Table values of protein pr1, built from every reaction and species of the opened model.
	 */
	static TableValues table() {
		return TableValuesFactory.createTableValues(sbmodel.getProtein("pr1"),
			sbmodel.getModel().getListOfReactions(), sbmodel.getModel().getListOfSpecies(), sbmodel);
	}

	/**
	 * With an empty Annotation the sites come from the table, as the first test shows; with one
	 * read back from text, the reload tests expect the saved shapes. The apply button is a bare
	 * JButton in no window.
	 */
	static CanvasVC canvas(TableValues tv, Annotation annotation) {
		CanvasVC vc = new CanvasVC();
		vc.initializevc(new CanvasModel(tv), annotation, new JButton("apply"));
		return vc;
	}

	/**
	 * Collects every shape that is an instance of cls, depth first in the canvas iteration order;
	 * the iterators are untyped, hence the casts.
	 */
	static List models(CanvasVC vc, Class cls) {
		List list = new ArrayList();
		for (Iterator it = ((CanvasModel) vc.getModel()).getShapesIterator(); it.hasNext(); ) {
			add((ShapeModelImpl) it.next(), cls, list);
		}
		return list;
	}

	/**
	 * A composite is added itself when it matches, and its children are searched too, so nested
	 * shapes such as residue names and operator values are found.
	 */
	static void add(ShapeModelImpl shape, Class cls, List list) {
		if (cls.isInstance(shape)) {
			list.add(shape);
		}
		if (shape instanceof CompositeShapeModelImpl) {
			for (Iterator it = ((CompositeShapeModelImpl) shape).getShapesIterator(); it.hasNext(); ) {
				add((ShapeModelImpl) it.next(), cls, list);
			}
		}
	}

	/**
	 * First match in walk order; throws IndexOutOfBoundsException when the canvas has no shape of
	 * that class.
	 */
	static ShapeModelImpl model(CanvasVC vc, Class cls) {
		return (ShapeModelImpl) models(vc, cls).get(0);
	}

	static void click(CanvasVC vc, ShapeModelImpl shape) {
		JComponent c = vc.getFromShapeVCByModel(shape).getGuiComponent();
		// Converts the shape's canvas position to coordinates of the component showing it and aims
		// at the centre, e.g. a shape at x 100, width 20, on a component at x 90 is pressed at x
		// 20.
		int x = shape.getX() - c.getX() + shape.getWidth() / 2;
		int y = shape.getY() - c.getY() + shape.getHeight() / 2;
		// The events go straight to the component through dispatchEvent, so no real pointer or
		// visible window is needed.
		c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_ENTERED, 0, 0, x, y, 0, false));
		c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false));
		c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_RELEASED, 0, 0, x, y, 1, false));
	}

	/**
	 * The first click picks the link's source and the second its target.
	 */
	static void link(CanvasVC vc, int type, ShapeModelImpl from, ShapeModelImpl to) {
		vc.setPlacer(new InternalLinkPlacer(vc, type));
		click(vc, from);
		click(vc, to);
	}

	static int errorLevel(TableValues tv, String speciesId, String reactionId) {
		ProteinActivity pa = tv.getTalbeColumnValue(speciesId).getProteinActivity(reactionId);
		return pa.getTableCellErrorLevel();
	}

	@Test
	public void verifyComparesTheInternalLogicWithTheTable() {
		TableValues tv = table();
		// Species s1, s2 and s4 make up pr1's table columns, which the error-level checks below
		// read.
		assertEquals("[s1, s2, s4]", tv.getSpeciesIdSet().toString());
		CanvasVC vc = canvas(tv, new Annotation());
		// sites made from the table: residue S10 phosphorylated, effect site of re2, degrade of re3
		assertEquals("P", model(vc, ResidueModel.class).getName());
		assertEquals("+re2", ((EffectSiteModel) model(vc, EffectSiteModel.class)).getNameModel().getName());
		assertEquals(1, models(vc, DegradeTriangleModel.class).size());

		// The action is run directly with a null event; its outcome is read back from the table
		// cells of tv.
		new VerifyAction(vc).actionPerformed(null);
		// nothing reaches the outputs yet
		assertEquals(2, errorLevel(tv, "s2", "re2"));
		assertEquals(2, errorLevel(tv, "s4", "re3"));

		// Connects the phosphorylated residue to the re2 effect site and the binding site to the
		// degrade triangle, after which every species column is expected at level 0 for both
		// reactions.
		link(vc, 1, model(vc, ResidueModel.class), model(vc, EffectSiteModel.class));
		link(vc, 1, model(vc, BindingSiteModel.class), model(vc, DegradeTriangleModel.class));
		new VerifyAction(vc).actionPerformed(null);
		for (Iterator it = tv.getSpeciesIdSet().iterator(); it.hasNext(); ) {
			String sid = (String) it.next();
			// The species id is the assertion message, so a failure names its column.
			assertEquals(sid, 0, errorLevel(tv, sid, "re2"));
			assertEquals(sid, 0, errorLevel(tv, sid, "re3"));
		}

		// the residue inhibiting instead: A-P no longer catalyses re2 in the diagram
		link(vc, 3, model(vc, ResidueModel.class), model(vc, DegradeTriangleModel.class));
		new VerifyAction(vc).actionPerformed(null);
		assertEquals(0, errorLevel(tv, "s4", "re3"));
		assertEquals(0, errorLevel(tv, "s2", "re3"));
	}

	/**
	 * Sorted toString of every leaf shape, leaving out composites and empty anchored shapes;
	 * sorting removes the dependence on walk order, so two canvases can be compared as one string.
	 */
	static String geometry(CanvasVC vc) {
		List lines = new ArrayList();
		for (Iterator it = models(vc, ShapeModelImpl.class).iterator(); it.hasNext(); ) {
			Object o = it.next();
			if (!(o instanceof CompositeShapeModelImpl) && !(o instanceof EmptyAnchoredShapeModelImpl)) {
				lines.add(o.toString());
			}
		}
		Collections.sort(lines);
		return lines.toString();
	}

	@Test
	public void aSavedDiagramReloadsWhole() throws Exception {
		Annotation annotation = new Annotation();
		TableValues tv = table();
		CanvasVC vc = canvas(tv, annotation);
		link(vc, 1, model(vc, ResidueModel.class), model(vc, EffectSiteModel.class));
		// a threshold operator placed in the block, fed by the binding site, feeding the degrade
		OperatorPlacer placer = new OperatorPlacer(vc, 5);
		vc.setPlacer(placer);
		BlockModel block = (BlockModel) model(vc, BlockModel.class);
		JComponent bc = vc.getFromShapeVCByModel(block).getGuiComponent();
		// The placer is driven at point (40, 60) of the block's component, with a move sent before
		// the press.
		bc.dispatchEvent(new MouseEvent(bc, MouseEvent.MOUSE_MOVED, 0, 0, 40, 60, 0, false));
		bc.dispatchEvent(new MouseEvent(bc, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK, 40, 60, 1, false));
		bc.dispatchEvent(new MouseEvent(bc, MouseEvent.MOUSE_RELEASED, 0, 0, 40, 60, 1, false));
		// The placed operator comes with a value shape, whose text is checked again after the
		// reload.
		OperatorValueModel value = (OperatorValueModel) model(vc, OperatorValueModel.class);
		value.setName("<2.5");
		// Links into and out of the operator attach to its operator model, reached from the value
		// shape.
		link(vc, 4, model(vc, BindingSiteModel.class), value.getOperatorModel());
		link(vc, 2, value.getOperatorModel(), model(vc, DegradeTriangleModel.class));
		String before = geometry(vc);
		// The geometry string is the assertion message, so a failure shows the whole canvas.
		assertTrue(before, before.indexOf("OperatorThresholdModel") > 0);

		// apply, then the text written into the model annotation is read back
		annotation.createTemporaryDOMTree(tv, vc);
		StringBuffer buf = new StringBuffer();
		Annotation.updateAnnotation(buf, annotation, sbmodel.getListOfProteins());
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		f.setNamespaceAware(true);
		// The text is wrapped in an annotation element that declares the celldesigner prefix, so
		// the namespace-aware parser can resolve prefixed names inside it.
		Document doc = f.newDocumentBuilder().parse(new InputSource(new StringReader(
			"<annotation xmlns:celldesigner=\"http://www.sbml.org/2001/ns/celldesigner\">" + buf + "</annotation>")));
		Annotation read = new Annotation();
		// Only the root's children are handed to readDOMTree.
		read.readDOMTree(doc.getDocumentElement().getChildNodes());

		CanvasVC reloaded = canvas(table(), read);
		assertEquals(before, geometry(reloaded));
		// A canvas rebuilt from a saved diagram must start as not edited.
		assertFalse(((CanvasModel) reloaded.getModel()).isEdited());
		assertNotNull(model(reloaded, OperatorValueModel.class));
		assertEquals("<2.5", model(reloaded, OperatorValueModel.class).getName());
	}

	/** A click at canvas point (x, y) on the component of shape. */
	static void clickAt(CanvasVC vc, ShapeModelImpl shape, int x, int y) {
		JComponent c = vc.getFromShapeVCByModel(shape).getGuiComponent();
		x -= c.getX();
		y -= c.getY();
		c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_ENTERED, 0, 0, x, y, 0, false));
		c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_MOVED, 0, 0, x, y, 0, false));
		c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false));
		c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_RELEASED, 0, 0, x, y, 1, false));
	}

	/** The view classes tell the kinds of links and circles apart. */
	static String views(CanvasVC vc) {
		List names = new ArrayList();
		for (Iterator it = models(vc, ShapeModelImpl.class).iterator(); it.hasNext(); ) {
			names.add(vc.getFromShapeVCByModel((ShapeModelImpl) it.next()).getClass().getName());
		}
		Collections.sort(names);
		return names.toString();
	}

	/**
	 * The same write steps as in the reload test, made a helper so text from the original and from
	 * the reloaded canvas can be compared.
	 */
	static String written(Annotation annotation, TableValues tv, CanvasVC vc) {
		annotation.createTemporaryDOMTree(tv, vc);
		StringBuffer buf = new StringBuffer();
		Annotation.updateAnnotation(buf, annotation, sbmodel.getListOfProteins());
		return buf.toString();
	}

	@Test
	public void everyKindPlacedByHandIsWrittenAndReadBack() throws Exception {
		// Built for protein pr4; every shape below is placed on its block by hand.
		TableValues tv = TableValuesFactory.createTableValues(sbmodel.getProtein("pr4"),
			sbmodel.getModel().getListOfReactions(), sbmodel.getModel().getListOfSpecies(), sbmodel);
		Annotation annotation = new Annotation();
		CanvasVC vc = canvas(tv, annotation);
		ShapeModelImpl block = model(vc, BlockModel.class), halo = model(vc, HaloModel.class);
		for (int type = 1; type <= 8; type++) {
			vc.setPlacer(new ResiduePlacer(vc, type));
			// Residue types 1 to 8 go along the block's top edge, 16 apart, from canvas x 122 to
			// 234.
			clickAt(vc, block, 106 + 16 * type, block.getY());
		}
		for (int type = 1; type <= 7; type++) {
			vc.setPlacer(new OperatorPlacer(vc, type));
			// Operator types 1 to 7 go in a row at canvas y 100, 18 apart, from x 126 to 234.
			clickAt(vc, block, 108 + 18 * type, 100);
		}
		// The binding site is placed on the block's west edge, and the degrade triangle on its
		// east edge. The effect site takes two clicks: first near the halo's east edge, then on
		// the block's bottom edge.
		vc.setPlacer(new BindingSitePlacer(vc));
		clickAt(vc, block, block.getX(), 80);
		vc.setPlacer(new EffectSitePlacer(vc));
		clickAt(vc, halo, halo.getX() + halo.getWidth() - 2, 160);
		clickAt(vc, block, 150, block.getY() + block.getHeight());
		vc.setPlacer(new DegradePlacer(vc, new JToggleButton()));
		clickAt(vc, block, block.getX() + block.getWidth(), 110);
		List residues = models(vc, ResidueModel.class), operators = models(vc, OperatorModel.class);
		assertEquals(8, residues.size());
		assertEquals(7, operators.size());
		assertEquals(1, models(vc, EffectSiteModel.class).size());
		assertEquals(1, models(vc, DegradeTriangleModel.class).size());
		((OperatorValueModel) models(vc, OperatorValueModel.class).get(0)).setName(">=1");
		((OperatorValueModel) models(vc, OperatorValueModel.class).get(1)).setName("2");

		link(vc, 1, (ShapeModelImpl) residues.get(0), (ShapeModelImpl) operators.get(0));
		link(vc, 2, (ShapeModelImpl) residues.get(1), (ShapeModelImpl) operators.get(0));
		// This link ends on an internal link, not on a shape; the six links expected are one per
		// link call.
		link(vc, 4, model(vc, BindingSiteModel.class), model(vc, InternalLinkModel.class));
		link(vc, 3, (ShapeModelImpl) operators.get(0), (ShapeModelImpl) operators.get(4));
		link(vc, 1, (ShapeModelImpl) operators.get(4), model(vc, EffectSiteModel.class));
		link(vc, 1, (ShapeModelImpl) operators.get(6), model(vc, DegradeTriangleModel.class));
		assertEquals(6, models(vc, InternalLinkModel.class).size());
		// external links: two from the halo, then one more from the first one's name
		for (int type = 1; type <= 3; type++) {
			vc.setPlacer(new ExternalLinkPlacer(vc, type));
			// Each external link ends on the tail of residue type - 1.
			ResidueTailModel tail = ((ResidueModel) residues.get(type - 1)).getTailModel();
			// Types 1 and 2 start from the halo at their tail's height; type 3 starts from a name
			// already made, which is why three links share two names.
			if (type < 3) {
				clickAt(vc, halo, halo.getX() + 2, tail.getCenterY());
			} else {
				click(vc, model(vc, ExternalNameForResidueModel.class));
			}
			click(vc, tail);
		}
		assertEquals(3, models(vc, ExternalLinkModel.class).size());
		assertEquals(2, models(vc, ExternalNameForResidueModel.class).size());

		// names as typed into the editors: an empty name is not written, nor its offset
		List names = models(vc, ResidueNameModel.class);
		names.addAll(models(vc, ExternalNameForResidueModel.class));
		// Every residue name and external name gets a distinct non-empty text, n0, n1 and so on.
		for (int i = 0; i < names.size(); i++) ((ShapeModelImpl) names.get(i)).setName("n" + i);

		String text = written(annotation, tv, vc);
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		f.setNamespaceAware(true);
		Document doc = f.newDocumentBuilder().parse(new InputSource(new StringReader(
			"<annotation xmlns:celldesigner=\"http://www.sbml.org/2001/ns/celldesigner\">" + text + "</annotation>")));
		Annotation read = new Annotation();
		read.readDOMTree(doc.getDocumentElement().getChildNodes());
		CanvasVC reloaded = canvas(tv, read);
		// The reload must give the same leaf shapes and the same view classes, and writing it
		// again must give the same text.
		assertEquals(geometry(vc), geometry(reloaded));
		assertEquals(views(vc), views(reloaded));
		assertEquals(text, written(read, tv, reloaded));

		// a residue released from the shared name is no longer one of its connections
		ExternalNameForResidueModel shared = (ExternalNameForResidueModel) model(vc, ExternalNameForResidueModel.class);
		// The third residue's link started from this shared name, so only it remains after the
		// first residue is released.
		shared.setRemoveMessage((ResidueModel) residues.get(0));
		assertEquals(Collections.singleton(residues.get(2)), shared.getKeySetOfRtmMapByResidueModel());
	}

	/**
	 * Depth-first search for a button by its text or, with byTip, its tooltip; returns null when
	 * none matches.
	 */
	static AbstractButton button(Container c, String text, boolean byTip) {
		for (int i = 0; i < c.getComponentCount(); i++) {
			Component k = c.getComponent(i);
			if (k instanceof AbstractButton && text.equals(byTip ? ((AbstractButton) k).getToolTipText() : ((AbstractButton) k).getText())) return (AbstractButton) k;
			if (k instanceof Container && button((Container) k, text, byTip) != null) return button((Container) k, text, byTip);
		}
		return null;
	}

	@Test
	public void openedFromTheProteinsTabAndVerifiedWithAResiduePlacedByHand() throws Exception {
		ListPanel proteins = null;
		// Climbs from the main window's New button to the first enclosing tabbed pane and takes
		// its Proteins tab.
		for (Component c = button(window.getContentPane(), "New", false); proteins == null; c = c.getParent()) {
			if (c instanceof JTabbedPane) proteins = (ListPanel) ((JTabbedPane) c).getComponentAt(((JTabbedPane) c).indexOfTab("Proteins"));
		}
		final ProteinDialog2 dialog = (ProteinDialog2) proteins.getElementDialog();
		// The dialog is filled with pr1 and its block diagram button pressed on the event thread,
		// as a user's click would be.
		SwingUtilities.invokeAndWait(() -> {
			dialog.setObject(sbmodel.getProtein("pr1"));
			dialog.updateDialog();
			button(dialog.getContentPane(), "edit block diagram...", false).doClick();
		});
		// The opened diagram is looked up through the model annotation, which holds a block
		// diagram dialog per protein id.
		ModelAnnotation annotation = (ModelAnnotation) LibSBMLUtil.getAnnotation(sbmodel.getModel(), null);
		final BlockDiagramDialog bd = (BlockDiagramDialog) annotation.getBlockDiagramDialogByProteinId("pr1");
		assertTrue(bd.isShowing());
		// The dialog's canvas is the private field canvasvc, so it is read by reflection.
		Field f = BlockDiagramDialog.class.getDeclaredField("canvasvc");
		f.setAccessible(true);
		final CanvasVC vc = (CanvasVC) f.get(bd);
		assertEquals("P", model(vc, ResidueModel.class).getName());

		// an unknown residue placed on the block's north edge, activating the effect site of re2
		SwingUtilities.invokeAndWait(() -> {
			// The button is found by its tooltip, not its text.
			button(bd.getContentPane(), "unknown", true).doClick();
			BlockModel block = (BlockModel) model(vc, BlockModel.class);
			JComponent bc = vc.getFromShapeVCByModel(block).getGuiComponent();
			// The point 20 to the left of the block's north-east corner, converted to the block
			// component's coordinates.
			int x = block.getX() + block.getWidth() - 20 - bc.getX(), y = block.getY() - bc.getY();
			bc.dispatchEvent(new MouseEvent(bc, MouseEvent.MOUSE_ENTERED, 0, 0, x, y, 0, false));
			bc.dispatchEvent(new MouseEvent(bc, MouseEvent.MOUSE_MOVED, 0, 0, x, y, 0, false));
			bc.dispatchEvent(new MouseEvent(bc, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false));
			bc.dispatchEvent(new MouseEvent(bc, MouseEvent.MOUSE_RELEASED, 0, 0, x, y, 1, false));
		});
		List residues = models(vc, ResidueModel.class);
		assertEquals(2, residues.size());
		final ResidueModel byHand = (ResidueModel) residues.get(1);
		// A residue placed by hand starts with no state.
		assertEquals(null, byHand.getResidueState());
		SwingUtilities.invokeAndWait(() -> {
			link(vc, 1, byHand, model(vc, EffectSiteModel.class));
			button(bd.getContentPane(), "verify", false).doClick();
		});
		// set in no species, so it does not make A catalyse re2 anywhere
		TableValues tv = vc.getTableValues();
		assertEquals(0, errorLevel(tv, "s1", "re2"));
		assertEquals(2, errorLevel(tv, "s2", "re2"));
		// Disposed on the event thread, so later tests do not see this dialog showing.
		SwingUtilities.invokeAndWait(() -> bd.dispose());
	}
}
