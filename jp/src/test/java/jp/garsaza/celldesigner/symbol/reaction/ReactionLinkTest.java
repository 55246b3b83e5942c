/*
 * Builds reactions the way the palette and canvas do, and checks their geometry, membership and
 * persistence. The geometry tests place simple-molecule aliases in a fresh GStructure, attach a
 * reaction by its sources and destinations, call update, and inspect line ends, process-node
 * anchors, meeting points and copies. The window tests write a small model to a temporary folder
 * and open it in the shared main window. They drive the single GMouseInterpreter with synthetic
 * clicks on the event thread, then save, close and reopen the model to compare. Checks and message
 * notices are switched off for those tests, and the flag is restored in finally along with
 * removing the folder.
 */
package jp.garsaza.celldesigner.symbol.reaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;

import javax.swing.SwingUtilities;

import jp.caldatra.graphics.draw.GEditPoint;
import jp.caldatra.graphics.draw.GElement;
import jp.caldatra.graphics.draw.GLink;
import jp.caldatra.graphics.draw.GLinkPositionInfo;
import jp.caldatra.graphics.draw.GLinkTarget;
import jp.caldatra.graphics.draw.GLinkedCreaseLine;
import jp.caldatra.graphics.draw.GLinkedLine;
import jp.caldatra.graphics.draw.GLinkedLineComplex3;
import jp.caldatra.graphics.draw.GMouseInterpreter;
import jp.caldatra.graphics.draw.GStructure;
import jp.garsaza.celldesigner.LinkedCreaseLine;
import jp.garsaza.celldesigner.MainWindow;
import jp.garsaza.celldesigner.ReactionLink;
import jp.garsaza.celldesigner.SBFactory;
import jp.garsaza.celldesigner.SBModelFrame;
import jp.garsaza.celldesigner.SpeciesAlias;
import jp.garsaza.celldesigner.sbmlExtension.ReactionAnnotation;
import jp.garsaza.sbml.util.LibSBMLUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.sbml.libsbml.Reaction;

/**
 * A reaction drawn between two species, with a modifier on it, as the palette builds them.
 */
public class ReactionLinkTest {

	/** Drawing asks the main window whether the SBGN-compliant view is on. */
	@BeforeClass
	public static void mainWindow() throws Exception {
		// A window left by an earlier test class in the same JVM is reused, so at most one is
		// created here.
		if (MainWindow.getLastInstance() == null) {
			SwingUtilities.invokeAndWait(() -> new MainWindow());
		}
	}

	/**
	 * Used by the geometry tests, and handed to the mouse interpreter as its factory in the window
	 * tests.
	 */
	private static final SBFactory factory = new SBFactory();

	/**
	 * Makes an 80 × 30 simple molecule with its top-left corner at (x, y), updated before any link
	 * refers to it. For example, species(10, 10) spans x 10 to 90 and species(310, 10) spans 310
	 * to 390.
	 */
	private static SpeciesAlias species(double x, double y) {
		SpeciesAlias alias = (SpeciesAlias) factory.createObject("SIMPLE_MOLECULE");
		alias.setFrameSize(80, 30);
		alias.setFramePosition(x, y);
		alias.update();
		return alias;
	}

	@Test
	public void aStateTransitionRunsBetweenItsSpeciesThroughItsProcessNode() throws Exception {
		GStructure structure = new GStructure();
		SpeciesAlias s1 = species(10, 10);
		SpeciesAlias s2 = species(310, 10);
		SpeciesAlias s3 = species(160, 150);
		structure.add(s1);
		structure.add(s2);
		structure.add(s3);

		ReactionLink reaction = (ReactionLink) factory.createObject("STATE_TRANSITION");
		reaction.addSource((GLinkTarget) s1, (GLinkPositionInfo) null);
		reaction.addDestination((GLinkTarget) s2, (GLinkPositionInfo) null);
		structure.add(reaction);
		reaction.update();

		StateTransition st = (StateTransition) reaction.getGLinkedShape();
		assertTrue(reaction.isBaseLink());
		// the line leaves the first species on its right and reaches the second on its left
		Point2D.Double start = st.getLine(0).getStartPoint();
		Point2D.Double end = st.getLine(st.getLines().length - 1).getEndPoint();
		// The ends must lie within 5 of the facing edges, x 90 of the first species and x 310 of
		// the second.
		assertTrue(start.x >= 85 && start.x <= 95);
		assertTrue(end.x >= 305 && end.x <= 315);
		// the process node sits on the middle of its segment, between the species
		Point2D.Double[] anchors = st.setupLinkAnchorCoord();
		assertEquals(8, anchors.length);
		assertTrue(anchors[0].x < anchors[1].x);
		Rectangle2D.Double node = st.getOmittedShape().getModificationBounds();
		assertNotNull(node);
		// The node centre must lie strictly between the species edges, widened to 95 and 305.
		assertTrue(node.getCenterX() > 95 && node.getCenterX() < 305);

		// a catalysis from the third species ends on the modifier anchor of the process node
		// picked, on its lower side (anchor 3), not in its middle
		ReactionLink catalysis = (ReactionLink) factory.createObject("CATALYSIS");
		// End index 0 is the source and 1 the destination: the catalysis must accept a species as
		// source and the state transition as target.
		assertTrue(catalysis.isLinkable(s3, 0));
		assertTrue(((Catalysis) catalysis.getGLinkedShape()).isLinkable(reaction, 1));
		catalysis.addSource((GLinkTarget) s3, (GLinkPositionInfo) null);
		catalysis.addDestination((GLinkTarget) reaction, new GLinkPositionInfo(3, 0.0));
		structure.add(catalysis);
		catalysis.update();
		Catalysis c = (Catalysis) catalysis.getGLinkedShape();
		Point2D.Double tip = c.getLine(c.getLines().length - 1).getEndPoint();
		// The end of the catalysis's last segment must equal anchor 3, computed before the
		// catalysis was added, to within 1e-6.
		assertEquals(anchors[3].x, tip.x, 1e-6);
		assertEquals(anchors[3].y, tip.y, 1e-6);
		// y grows downward, so a tip below the node centre lies on the side facing the third
		// species at y 150.
		assertTrue(tip.y > node.getCenterY());

		// drawn: the line crosses the picture between the species
		BufferedImage img = new BufferedImage(400, 200, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2 = img.createGraphics();
		g2.setColor(Color.white);
		g2.fillRect(0, 0, 400, 200);
		g2.setColor(Color.black);
		g2.setClip(0, 0, 400, 200);
		structure.draw(g2);
		g2.dispose();
		// Samples x 150, inside the gap between the species, on the row of the start point and the
		// row below, since a thin line at a fractional y may land on either.
		int y = (int) Math.round(start.y);
		assertTrue(img.getRGB(150, y) != Color.white.getRGB() || img.getRGB(150, y + 1) != Color.white.getRGB());
	}

	/**
	 * Counts GModificationRectangle instances across all segments; a correct split keeps exactly
	 * one.
	 */
	private static int processNodes(StateTransition st) {
		int n = 0;
		for (int i = 0; i < st.getLines().length; i++) {
			for (Object m : st.getLine(i).getLineModifications()) {
				if (m instanceof GModificationRectangle) n++;
			}
		}
		return n;
	}

	@Test
	public void anOmittedTransitionKeepsItsProcessNodeWhenTheSegmentHoldingItIsSplit() throws Exception {
		GStructure structure = new GStructure();
		SpeciesAlias s1 = species(10, 10);
		SpeciesAlias s2 = species(310, 10);
		structure.add(s1);
		structure.add(s2);
		ReactionLink reaction = (ReactionLink) factory.createObject("KNOWN_TRANSITION_OMITTED");
		reaction.addSource((GLinkTarget) s1, (GLinkPositionInfo) null);
		reaction.addDestination((GLinkTarget) s2, (GLinkPositionInfo) null);
		structure.add(reaction);
		reaction.update();
		KnownTransitionOmitted st = (KnownTransitionOmitted) reaction.getGLinkedShape();
		// a point added from the menu, then one put straight on the segment of the node
		Point2D.Double a = st.getLine(st.getOmittedShapeIndex()).getStartPoint();
		Point2D.Double b = st.getLine(st.getOmittedShapeIndex()).getEndPoint();
		// The first bend goes at a quarter of the node's segment, (3a + b) / 4; for a segment from
		// x 90 to 310 that is x 145.
		reaction.addCreasePoint((3 * a.x + b.x) / 4, (3 * a.y + b.y) / 4, structure);
		assertEquals(1, processNodes(st));
		// Re-read because the first bend can move the node onto another segment.
		int i = st.getOmittedShapeIndex();
		Point2D.Double m = new Point2D.Double((st.getLine(i).getStartPoint().x + st.getLine(i).getEndPoint().x) / 2,
				(st.getLine(i).getStartPoint().y + st.getLine(i).getEndPoint().y) / 2);
		// The second bend is placed at the midpoint of the node's segment, where the node is
		// centred, without notification and at the index getLineIndex gives. This must leave three
		// segments and still one node.
		st.addCreasePointWithoutNotify(st.createmyNewCreasePoint(m.x, m.y, st.getLineIndex(m.x, m.y)), structure, i);
		assertEquals(3, st.getLines().length);
		assertEquals(1, processNodes(st));
	}

	@Test
	public void aHeterodimerAssociationMeetsBetweenItsSpecies() throws Exception {
		GStructure structure = new GStructure();
		SpeciesAlias s1 = species(10, 10);
		SpeciesAlias s2 = species(10, 210);
		SpeciesAlias s3 = species(310, 110);
		structure.add(s1);
		structure.add(s2);
		structure.add(s3);
		ReactionLink reaction = (ReactionLink) factory.createObject("HETERODIMER_ASSOCIATION");
		reaction.addSource((GLinkTarget) s1, (GLinkPositionInfo) null);
		reaction.addSource((GLinkTarget) s2, (GLinkPositionInfo) null);
		reaction.addDestination((GLinkTarget) s3, (GLinkPositionInfo) null);
		structure.add(reaction);
		reaction.update();
		// the point where the three arms meet lies off all three species, between them
		Point2D.Double mid = ((GLinkedLineComplex3) reaction.getGLinkedShape()).getLine(0).getStartPoint();
		// Must lie below the first species' bottom edge (10 + 30 = 40), above the second species'
		// top (210), and left of the product's left edge (310).
		assertTrue(mid.toString(), mid.y > 40 && mid.y < 210 && mid.x < 310);
		assertFalse(s1.getFrameBounds().contains(mid) || s2.getFrameBounds().contains(mid));
	}

	@Test
	public void aCopiedHeterodimerAssociationKeepsItsTwoReactants() throws Exception {
		GStructure structure = new GStructure();
		SpeciesAlias[] s = { species(10, 10), species(10, 210), species(310, 110) };
		ReactionLink reaction = (ReactionLink) factory.createObject("HETERODIMER_ASSOCIATION");
		for (int i = 0; i < 3; i++) {
			structure.add(s[i]);
		}
		reaction.addSource((GLinkTarget) s[0], (GLinkPositionInfo) null);
		reaction.addSource((GLinkTarget) s[1], (GLinkPositionInfo) null);
		reaction.addDestination((GLinkTarget) s[2], (GLinkPositionInfo) null);
		structure.add(reaction);
		reaction.update();
		// A parent Reaction at level 2, version 4 is set on the link before createCopy is called.
		reaction.setParentReaction(new Reaction(2, 4));
		ReactionLink copy = (ReactionLink) reaction.createCopy();
		assertEquals(2, copy.getSources().size());
		// Both sources and the single destination must survive the copy.
		assertEquals(1, copy.getDistinations().size());
	}

	/** a simple molecule joined to a second one by a state transition, and two more below */
	static final String MODEL = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
			+ "<sbml xmlns=\"http://www.sbml.org/sbml/level2\" xmlns:celldesigner=\"http://www.sbml.org/2001/ns/celldesigner\" level=\"2\" version=\"1\">\n"
			+ "<model id=\"gates\"><annotation>\n"
			+ "<celldesigner:modelVersion>2.5</celldesigner:modelVersion>\n"
			+ "<celldesigner:modelDisplay sizeX=\"600\" sizeY=\"400\"/>\n"
			+ "<celldesigner:listOfSpeciesAliases>\n" + alias(1, 40, 50) + alias(2, 340, 50) + alias(3, 120, 250) + alias(4, 300, 250)
			+ "</celldesigner:listOfSpeciesAliases>\n"
			+ "</annotation>\n"
			+ "<listOfCompartments><compartment id=\"default\"/></listOfCompartments>\n"
			+ "<listOfSpecies>\n" + molecule(1) + molecule(2) + molecule(3) + molecule(4) + "</listOfSpecies>\n"
			+ "<listOfReactions><reaction id=\"r1\" reversible=\"false\"><annotation>\n"
			+ "<celldesigner:reactionType>STATE_TRANSITION</celldesigner:reactionType>\n"
			+ "<celldesigner:baseReactants><celldesigner:baseReactant species=\"s1\" alias=\"sa1\"/></celldesigner:baseReactants>\n"
			+ "<celldesigner:baseProducts><celldesigner:baseProduct species=\"s2\" alias=\"sa2\"/></celldesigner:baseProducts>\n"
			+ "</annotation>\n"
			+ "<listOfReactants>" + reference(1) + "</listOfReactants>\n"
			+ "<listOfProducts>" + reference(2) + "</listOfProducts>\n"
			+ "</reaction></listOfReactions>\n"
			+ "</model></sbml>\n";

	/**
	 * Alias sa<i> for species s<i>, 80 × 40 at (x, y). Aliases 3 and 4 span x 120 to 200 and 300
	 * to 380 at y 250 to 290, so the later clicks at (160, 275) and (340, 275) fall inside them,
	 * below the transition at y 50.
	 */
	static String alias(int i, int x, int y) {
		return "<celldesigner:speciesAlias id=\"sa" + i + "\" species=\"s" + i + "\"><celldesigner:bounds x=\"" + x + "\" y=\"" + y
				+ "\" w=\"80.0\" h=\"40.0\"/><celldesigner:view state=\"usual\"/></celldesigner:speciesAlias>\n";
	}

	/**
	 * Species s<i> named m<i>: a simple molecule in the default compartment.
	 */
	static String molecule(int i) {
		return "<species id=\"s" + i + "\" name=\"m" + i + "\" compartment=\"default\" initialAmount=\"1\"><annotation>"
				+ "<celldesigner:positionToCompartment>inside</celldesigner:positionToCompartment><celldesigner:speciesIdentity>"
				+ "<celldesigner:class>SIMPLE_MOLECULE</celldesigner:class><celldesigner:name>m" + i + "</celldesigner:name>"
				+ "</celldesigner:speciesIdentity></annotation></species>\n";
	}

	/**
	 * Reactant or product reference tying species s<i> to alias sa<i>.
	 */
	static String reference(int i) {
		return "<speciesReference species=\"s" + i + "\"><annotation><celldesigner:extension><celldesigner:alias>sa" + i
				+ "</celldesigner:alias></celldesigner:extension></annotation></speciesReference>";
	}

	/** presses and releases the left button at (x, y), as the canvas hands clicks on */
	private static void click(GMouseInterpreter mouse, Point2D.Double p) {
		// The events carry coordinates 0, 0; the model point goes to the interpreter separately as
		// p.x, p.y. The press has button 1 down, the release has no modifiers.
		JPanel canvas = new JPanel();
		mouse.mouseDrived(p.x, p.y, MouseEvent.MOUSE_PRESSED, new MouseEvent(canvas, MouseEvent.MOUSE_PRESSED, 0,
				InputEvent.BUTTON1_DOWN_MASK, 0, 0, 1, false, MouseEvent.BUTTON1), false);
		mouse.mouseDrived(p.x, p.y, MouseEvent.MOUSE_RELEASED, new MouseEvent(canvas, MouseEvent.MOUSE_RELEASED, 0,
				0, 0, 0, 1, false, MouseEvent.BUTTON1), false);
	}

	private static void draw(GMouseInterpreter mouse, String code, Point2D.Double from, Point2D.Double to) {
		// Picks the palette code and create mode, then makes one click on the start point and one
		// on the end point.
		mouse.setType(code);
		mouse.setMode(GMouseInterpreter.MODE_CREATE);
		click(mouse, from);
		click(mouse, to);
	}

	/** runs on the event thread; a modal message from a fault fails the test instead of blocking it */
	private static void onEventThread(Runnable r) throws Exception {
		// invokeLater with a bounded get, not invokeAndWait: an exception in r is rethrown by get
		// wrapped in ExecutionException, and a blocked event thread ends in a TimeoutException
		// after 20 s.
		FutureTask<Object> task = new FutureTask<Object>(r, null);
		SwingUtilities.invokeLater(task);
		task.get(20, TimeUnit.SECONDS);
	}

	/**
	 * Returns the first link whose shape is a logic gate, or null when there is none; the delete
	 * check relies on that null.
	 */
	private static ReactionLink gate(GStructure structure) {
		for (Object o : structure.getLinks()) {
			if (((GLink) o).getGLinkedShape() instanceof GLogicGate) return (ReactionLink) o;
		}
		return null;
	}

	/**
	 * Finds a top-level menu by its text, then an item directly inside it by its text; submenus
	 * are not searched, and null is returned if nothing matches.
	 */
	private static JMenuItem menuItem(MainWindow window, String menu, String item) {
		JMenuBar bar = window.getJMenuBar();
		for (int i = 0; i < bar.getMenuCount(); i++) {
			if (menu.equals(bar.getMenu(i).getText())) {
				for (Component c : bar.getMenu(i).getMenuComponents()) {
					if (c instanceof JMenuItem && item.equals(((JMenuItem) c).getText())) return (JMenuItem) c;
				}
			}
		}
		return null;
	}

	/**
	 * Clones each position so that later moves or a reload cannot change the values being
	 * compared.
	 */
	private static Point2D.Double[] positions(GLogicGate gate) {
		GEditPoint[] p = gate.getEditPoints();
		Point2D.Double[] positions = new Point2D.Double[p.length];
		for (int i = 0; i < p.length; i++) {
			positions[i] = (Point2D.Double) p[i].getPosition().clone();
		}
		return positions;
	}

	/**
	 * Used for both the original and the reopened diagram: the first gate found must be an AND
	 * gate whose header, own-line start and two members' end points all sit at the given point,
	 * with the members ending on the gate link.
	 */
	private static void assertGateWithTwoMembers(GStructure structure, Point2D.Double header) {
		ReactionLink gateLink = gate(structure);
		GLogicGate gate = (GLogicGate) gateLink.getGLinkedShape();
		assertEquals("BOOLEAN_LOGIC_GATE_AND", gate.getCode());
		assertEquals(header, gate.getHeaderPoint().getPosition());
		// the gate's own line leaves from its point; the members end there and come after it
		assertEquals(header, gate.getRealLine().getStartPoint());
		assertEquals(2, gate.getChildrenLink().size());
		for (Object o : gate.getChildrenLink()) {
			GLinkedLine member = (GLinkedLine) ((GLink) o).getGLinkedShape();
			assertSame(gateLink, member.getEndTarget());
			assertEquals(header, member.getEndPoint());
			// The gate link's index in the link vector must be smaller than each member's.
			assertTrue(structure.getLinks().indexOf(gateLink) < structure.getLinks().indexOf(o));
		}
	}

	@Test
	public void anAndGatePlacedOnACatalysisIsDrawnAndSavedAsAGate() throws Exception {
		MainWindow window = MainWindow.getLastInstance();
		File dir = Files.createTempDirectory("gate").toFile();
		final File file = new File(dir, "gates.xml");
		Files.write(file.toPath(), MODEL.getBytes(StandardCharsets.UTF_8));
		// Set for the whole test so that no modal notice interrupts it; reset in finally.
		MainWindow.setIgnorAllCheckAndMessageNoticeFlg(true);
		try {
			SwingUtilities.invokeAndWait(() -> window.getMyFileManager().getOpenCommand(file));
			SBModelFrame frame = window.getCurrentModel();
			GStructure structure = frame.getSBModel().getGStructure();
			// the program's one mouse interpreter, working on the diagram shown
			GMouseInterpreter mouse = GMouseInterpreter.getInstance();
			// Uses the 600 × 400 display size that MODEL declares.
			mouse.setContext(structure, factory, new Dimension(600, 400));
			// Right after loading, r1's state transition is the only link, so it is element 0.
			StateTransition st = (StateTransition) ((ReactionLink) structure.getLinks().elementAt(0)).getGLinkedShape();
			Point2D.Double[] anchors = st.setupLinkAnchorCoord();
			// a catalysis from the fourth species onto the process node, then an AND gate from the
			// third species placed on that catalysis
			onEventThread(() -> draw(mouse, "CATALYSIS", new Point2D.Double(340, 275),
					new Point2D.Double(anchors[3].x, anchors[3].y - 2)));
			// The catalysis was clicked 2 px above anchor 3; as the last link added, its first
			// segment's midpoint is where the gate's end is clicked.
			GLinkedCreaseLine catalysis = (GLinkedCreaseLine) ((GLink) structure.getLinks().lastElement()).getGLinkedShape();
			Point2D.Double a = catalysis.getLine(0).getStartPoint();
			Point2D.Double b = catalysis.getLine(0).getEndPoint();
			onEventThread(() -> draw(mouse, "BOOLEAN_LOGIC_GATE_AND", new Point2D.Double(160, 275),
					new Point2D.Double((a.x + b.x) / 2, (a.y + b.y) / 2)));
			GLogicGate gate = (GLogicGate) gate(structure).getGLinkedShape();
			// a bend put on the gate's own line and pulled aside, and the gate's point moved
			onEventThread(() -> {
				LinkedCreaseLine own = gate.getRealLine();
				Point2D.Double a0 = own.getLine(0).getStartPoint();
				Point2D.Double a1 = own.getLine(0).getEndPoint();
				own.addCreasePoint((a0.x + a1.x) / 2, (a0.y + a1.y) / 2, structure);
				GEditPoint[] p = gate.getEditPoints();
				// Edit point 0 moves 30 to the right, and edit point 1 moves 10 left and 10 down.
				// updateLinks then lays out every link again before the positions are read.
				gate.moveEditPoint(p[0], p[0].getPosition().x + 30, p[0].getPosition().y);
				gate.moveEditPoint(p[1], p[1].getPosition().x - 10, p[1].getPosition().y + 10);
				structure.updateLinks();
			});
			Point2D.Double[] points = positions(gate);
			// The gate must expose exactly two edit points, whose positions are compared after
			// reloading.
			assertEquals(2, points.length);
			// Cloned so that saving and reloading cannot alter the reference point.
			Point2D.Double header = (Point2D.Double) gate.getHeaderPoint().getPosition().clone();
			// the gate acts where the catalysis acted, from a point between its inputs and the node
			assertSame(structure.getLinks().elementAt(0), gate.getRealLine().getEndTarget());
			// The header must lie below anchor 3 and above the tops of species 3 and 4 at y 250.
			assertTrue(header.toString(), header.y > anchors[3].y && header.y < 250);
			assertGateWithTwoMembers(structure, header);

			File saved = new File(dir, "saved.xml");
			window.getFiler().write(saved, frame);
			// closed without asking to save the changes
			window.getMyFileManager().setSaveEnabled(false);
			SwingUtilities.invokeAndWait(() -> window.closeModelByTab(window.getCurrentModel()));
			// Re-enabled straight after the close, so the open that follows runs with saving
			// enabled.
			window.getMyFileManager().setSaveEnabled(true);
			SwingUtilities.invokeAndWait(() -> window.getMyFileManager().getOpenCommand(saved));
			SBModelFrame reopened = window.getCurrentModel();
			GStructure again = reopened.getSBModel().getGStructure();
			assertGateWithTwoMembers(again, header);
			Point2D.Double[] read = positions((GLogicGate) gate(again).getGLinkedShape());
			// Each edit point read back must match its saved position to within 1e-6.
			for (int i = 0; i < points.length; i++) {
				assertEquals(points[i].x, read[i].x, 1e-6);
				assertEquals(points[i].y, read[i].y, 1e-6);
			}

			// deleting one member takes the gate with it; undo, redo and undo again bring back the
			// gate, its members and the reaction's modifiers
			ReactionLink gateAgain = gate(again);
			// The reloaded gate's first member is selected and removed through Edit, Delete, the
			// same path a user takes.
			GElement member = (GElement) ((GLogicGate) gateAgain.getGLinkedShape()).getChildrenLink().elementAt(0);
			onEventThread(() -> {
				again.select(member);
				menuItem(window, "Edit", "Delete").doClick();
			});
			assertNull(gate(again));
			onEventThread(() -> {
				// Undo, redo, undo leaves the state after a single undo, in which the gate is
				// restored.
				reopened.getSBModel().getRecorder().undo();
				reopened.getSBModel().getRecorder().redo();
				reopened.getSBModel().getRecorder().undo();
			});
			assertGateWithTwoMembers(again, header);
			Reaction r = reopened.getSBModel().getModel().getReaction(0);
			// r1 has no modifiers in MODEL; after the restoring undo it must list three.
			assertEquals(3, r.getNumModifiers());
			// the gate is kept before its members, so that it is read first
			assertSame(gateAgain, ((ReactionAnnotation) LibSBMLUtil.getAnnotation(reopened.getSBModel(), r, null)).getModificationLinks().elementAt(0));
			window.getMyFileManager().setSaveEnabled(false);
			SwingUtilities.invokeAndWait(() -> window.closeModelByTab(window.getCurrentModel()));
			window.getMyFileManager().setSaveEnabled(true);
		} finally {
			MainWindow.setIgnorAllCheckAndMessageNoticeFlg(false);
			// Removes both model files, then the folder; this also runs when an assertion fails.
			for (File f : dir.listFiles()) f.delete();
			dir.delete();
		}
	}

	@Test
	public void aCatalysisDrawnOnAnotherCatalysisBelongsToTheReactionAndIsSaved() throws Exception {
		MainWindow window = MainWindow.getLastInstance();
		File dir = Files.createTempDirectory("joined").toFile();
		final File file = new File(dir, "joined.xml");
		Files.write(file.toPath(), MODEL.getBytes(StandardCharsets.UTF_8));
		MainWindow.setIgnorAllCheckAndMessageNoticeFlg(true);
		try {
			SwingUtilities.invokeAndWait(() -> window.getMyFileManager().getOpenCommand(file));
			SBModelFrame frame = window.getCurrentModel();
			GStructure structure = frame.getSBModel().getGStructure();
			GMouseInterpreter mouse = GMouseInterpreter.getInstance();
			mouse.setContext(structure, factory, new Dimension(600, 400));
			StateTransition st = (StateTransition) ((ReactionLink) structure.getLinks().elementAt(0)).getGLinkedShape();
			Point2D.Double[] anchors = st.setupLinkAnchorCoord();
			// Same first catalysis as in the gate test, from species 4 to just above anchor 3.
			onEventThread(() -> draw(mouse, "CATALYSIS", new Point2D.Double(340, 275),
					new Point2D.Double(anchors[3].x, anchors[3].y - 2)));
			ReactionLink first = (ReactionLink) structure.getLinks().lastElement();
			GLinkedCreaseLine line = (GLinkedCreaseLine) first.getGLinkedShape();
			Point2D.Double a = line.getLine(0).getStartPoint();
			Point2D.Double b = line.getLine(0).getEndPoint();
			// a second catalysis, from the third species, joined to the middle of the first
			onEventThread(() -> draw(mouse, "CATALYSIS", new Point2D.Double(160, 275),
					new Point2D.Double((a.x + b.x) / 2, (a.y + b.y) / 2)));
			ReactionLink second = (ReactionLink) structure.getLinks().lastElement();
			// Index 1 is the destination end, so the second catalysis must end on the first
			// catalysis link and join reaction r1.
			assertSame(first, second.getTargetAt(1));
			assertEquals("r1", second.getParentReaction().getId());
			// r1 starts with no modifiers in MODEL and must have two after both catalyses are
			// drawn.
			assertEquals(2, frame.getSBModel().getModel().getReaction(0).getNumModifiers());

			File saved = new File(dir, "saved.xml");
			window.getFiler().write(saved, frame);
			window.getMyFileManager().setSaveEnabled(false);
			SwingUtilities.invokeAndWait(() -> window.closeModelByTab(window.getCurrentModel()));
			window.getMyFileManager().setSaveEnabled(true);
			SwingUtilities.invokeAndWait(() -> window.getMyFileManager().getOpenCommand(saved));
			GStructure again = window.getCurrentModel().getSBModel().getGStructure();
			// After reloading there must be three links: the transition and the two catalyses.
			assertEquals(3, again.getLinks().size());
			ReactionLink secondAgain = (ReactionLink) again.getLinks().lastElement();
			assertSame(again.getLinks().elementAt(1), secondAgain.getTargetAt(1));
			// The first catalysis, at index 1 after reload, is the second one's target and must
			// not be a base link.
			assertFalse(((ReactionLink) secondAgain.getTargetAt(1)).isBaseLink());
			SwingUtilities.invokeAndWait(() -> window.closeModelByTab(window.getCurrentModel()));
		} finally {
			MainWindow.setIgnorAllCheckAndMessageNoticeFlg(false);
			for (File f : dir.listFiles()) f.delete();
			dir.delete();
		}
	}
}
