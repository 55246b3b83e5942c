/*
 * Drives the shared GMouseInterpreter with synthetic button-1 mouse events and checks the effects
 * on a GStructure. The mouse tests cover moving, resizing and grid snapping, rubber-band
 * selection, and making and reconnecting links; others cover drawing, paint order, colour copying
 * and a line with both ends on one atom. The interpreter is one instance across tests, so setUp
 * resets its context, mode and snapping each time and gives it a fresh structure whose listener
 * adds created elements. GPaintOrder's static state is restored in a finally block.
 */
package jp.caldatra.graphics.draw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JPanel;

import jp.garsaza.celldesigner.LinkedCreaseLine;

import org.junit.Before;
import org.junit.Test;

/**
 * Drives the drawing framework the way the editor does: mouse events through GMouseInterpreter
 * onto a GStructure holding atoms and links.
 */
public class GStructureEditingTest {

	private GStructure structure;
	private GMouseInterpreter mouse;
	private final JPanel source = new JPanel();

	/**
	 * Atoms are RectShape rectangles with the given upper-left corner, so atom(50, 50, 40, 20)
	 * covers x 50 to 90 and y 50 to 70, with its centre at (70, 60).
	 */
	private static GBasicAtom atom(double x, double y, double w, double h) {
		GBasicAtom a = new GBasicAtom();
		a.setGFramedShape(new RectShape());
		a.setFramePosition(x, y);
		a.setFrameSize(w, h);
		a.update();
		return a;
	}

	private class Factory implements GElementFactory {
		/**
		 * LINK makes a two-ended GLink with a crease-line shape, or null if that shape cannot be
		 * set; every other type makes a 40 by 20 atom at the origin.
		 */
		public Object createObject(String type) {
			if (type.equals("LINK")) {
				GLink link = new GLink(2);
				try {
					link.setGLinkedShape(new LinkedCreaseLine());
				} catch (Exception e) {
					return null;
				}
				return link;
			}
			return atom(0, 0, 40, 20);
		}
		public boolean isLinkable(String type) { return type.equals("LINK"); }
		public boolean isFramed(String type) { return type.equals("ATOM"); }
		public boolean isPointed(String type) { return false; }
		public boolean isCreater(String type) { return false; }
	}

	private void mouse(int id, double x, double y) {
		// Button 1 is reported down for presses and drags and up on release; the coordinates go in
		// both as doubles and, truncated, inside the event.
		int mod = id == MouseEvent.MOUSE_RELEASED ? 0 : MouseEvent.BUTTON1_DOWN_MASK;
		MouseEvent e = new MouseEvent(source, id, 0L, mod, (int) x, (int) y, 1, false, MouseEvent.BUTTON1);
		mouse.mouseDrived(x, y, id, e, false);
	}

	private void drag(double x1, double y1, double x2, double y2) {
		mouse(MouseEvent.MOUSE_PRESSED, x1, y1);
		// A drag is a single DRAGGED event straight to the end point, with no steps between.
		mouse(MouseEvent.MOUSE_DRAGGED, x2, y2);
		mouse(MouseEvent.MOUSE_RELEASED, x2, y2);
	}

	private void click(double x, double y) {
		mouse(MouseEvent.MOUSE_PRESSED, x, y);
		mouse(MouseEvent.MOUSE_RELEASED, x, y);
	}

	@Before
	public void setUp() {
		structure = new GStructure();
		// the model adds what the mouse creates, as the editor's model does
		structure.addStructureListener(new GStructureAdapter() {
			public void elementCreated(GElement el) {
				structure.add(el);
			}
		});
		mouse = GMouseInterpreter.getInstance();
		mouse.setContext(structure, new Factory(), new Dimension(400, 300));
		mouse.setMode(GMouseInterpreter.MODE_SELECT);
		mouse.setGridSnapON(false);
		mouse.setMultiSelectMode(false);
	}

	@Test
	public void moveAndResizeByMouseSnapToTheGrid() {
		GBasicAtom a = atom(50, 50, 40, 20);
		structure.add(a);
		mouse.setGridWidth(10);
		mouse.setGridHeight(10);
		mouse.setGridSnapON(true);

		// the centre (70,60) dragged by (13,7) snaps to (80,70)
		drag(60, 55, 73, 62);
		assertTrue(structure.isSelected(a));
		// The centre moves from (70, 60) to (83, 67) and snaps to (80, 70); minus half the 40 by
		// 20 size, the frame sits at (60, 60).
		assertEquals(new Point2D.Double(60, 60), a.getFramePosition());

		// the lower-right handle of the selected frame (60,60,40,20) is at (92,72,8,8)
		assertTrue(structure.getElement(95, 75) instanceof GFrameHandle);
		drag(95, 75, 115, 95);
		// The 20 by 20 drag takes the lower-right corner from (100, 80) to (120, 100), giving a 60
		// by 40 frame.
		assertEquals(new Rectangle2D.Double(60, 60, 60, 40), a.getFrameBounds());

		// a drag that ends outside the edit area is undone
		drag(70, 70, 390, 70);
		// Moving that 60-wide frame by 320 would put it at x 380 to 440, past the 400-wide area.
		assertEquals(new Point2D.Double(60, 60), a.getFramePosition());
	}

	@Test
	public void rubberBandSelectsWhatItCrosses() {
		GBasicAtom a = atom(50, 50, 40, 20);
		GBasicAtom b = atom(200, 200, 40, 20);
		structure.add(a);
		structure.add(b);
		// The band from (300, 150) to (10, 10), drawn right to left and upwards, spans x 10 to 300
		// and y 10 to 150: it holds a but stops above b, which starts at y 200.
		drag(300, 150, 10, 10);
		assertTrue(structure.isSelected(a));
		assertFalse(structure.isSelected(b));
		click(350, 280);
		assertFalse(structure.isSelected(a));
	}

	@Test
	public void linkIsMadeByClickingTwoTargetsAndItsEndIsDraggedToAnother() {
		GBasicAtom a = atom(50, 50, 40, 20);
		GBasicAtom b = atom(200, 200, 40, 20);
		GBasicAtom c = atom(300, 50, 40, 20);
		structure.add(a);
		structure.add(b);
		structure.add(c);
		mouse.setMode(GMouseInterpreter.MODE_CREATE);
		mouse.setType("LINK");
		click(89, 60);   // E anchor of a
		click(201, 210); // W anchor of b
		assertEquals(1, structure.getLinks().size());
		GLink link = (GLink) structure.getLinks().get(0);
		assertTrue(link.isLinkOf(a));
		assertTrue(link.isLinkOf(b));
		GLinkedLine line = (GLinkedLine) link.getGLinkedShape();
		// Each end sits on a RectShape anchor next to the click: a's east midpoint, anchor 6, is
		// (90, 60), and b's west midpoint, anchor 14, is (200, 210).
		assertEquals(new Point2D.Double(90, 60), line.getStartPoint());
		assertEquals(new Point2D.Double(200, 210), line.getEndPoint());

		// the link follows a moved target
		mouse.setMode(GMouseInterpreter.MODE_SELECT);
		drag(210, 210, 230, 230);
		// b moved by (20, 20) spans 220 to 260 by 220 to 240, so its west midpoint is (220, 230).
		assertEquals(new Point2D.Double(220, 230), line.getEndPoint());

		// selecting the link shows its end handles, which are hit before the link
		click(155, 145);
		assertTrue(structure.isSelected(link));
		assertTrue(structure.getElement(220, 230) instanceof GLinkHandlePoint);

		// dragging the end handle onto c reconnects the link there
		drag(220, 230, 339, 60);
		assertTrue(link.isLinkOf(c));
		assertFalse(link.isLinkOf(b));
		// (339, 60) lies inside c, which spans 300 to 340 by 50 to 70, so the end takes c's east
		// midpoint.
		assertEquals(new Point2D.Double(340, 60), line.getEndPoint());
	}

	@Test
	public void endDraggedOverAnotherTargetAndReleasedBesideItIsRecorded() {
		GBasicAtom a = atom(50, 50, 40, 20);
		GBasicAtom b = atom(200, 200, 40, 20);
		GBasicAtom c = atom(300, 50, 40, 20);
		structure.add(a);
		structure.add(b);
		structure.add(c);
		final Vector moved = new Vector();
		structure.addStructureListener(new GStructureAdapter() {
			public void elementMoved(GElement e, Point2D.Double p) {
				moved.add(e);
			}
		});
		mouse.setMode(GMouseInterpreter.MODE_CREATE);
		mouse.setType("LINK");
		click(89, 60);
		click(201, 210);
		GLink link = (GLink) structure.getLinks().get(0);
		mouse.setMode(GMouseInterpreter.MODE_SELECT);
		click(145, 135);
		// the end handle goes over c, then on to empty space where it is released
		mouse(MouseEvent.MOUSE_PRESSED, 200, 210);
		mouse(MouseEvent.MOUSE_DRAGGED, 339, 60);
		mouse(MouseEvent.MOUSE_DRAGGED, 370, 150);
		mouse(MouseEvent.MOUSE_RELEASED, 370, 150);
		assertTrue(link.isLinkOf(c));
		// Only one moved event arrives, for the end handle, though the pointer crossed c before
		// the release at x 370, outside c.
		assertEquals(1, moved.size());
		assertTrue(moved.get(0) instanceof GLinkHandlePointForUndo);
	}

	@Test
	public void structureIsDrawnWithinTheClip() {
		GBasicAtom a = atom(10, 10, 40, 20);
		structure.add(a);
		BufferedImage img = new BufferedImage(100, 60, BufferedImage.TYPE_INT_RGB);
		Graphics2D g2 = img.createGraphics();
		g2.setColor(java.awt.Color.white);
		g2.fillRect(0, 0, 100, 60);
		g2.setClip(0, 0, 100, 60);
		mouse.drawGrids(g2);
		structure.draw(g2);
		g2.dispose();
		// The atom covers 10 to 50 by 10 to 30, and RectShape fills it black outside state 2.
		assertEquals(0x000000, img.getRGB(30, 20) & 0xffffff);
		// grid line at x = 70 outside the atom
		assertFalse((img.getRGB(70, 45) & 0xffffff) == 0xffffff);
		assertEquals(0xffffff, img.getRGB(75, 45) & 0xffffff);
		assertNotNull(structure.getElement(30, 20));
	}

	@Test
	public void elementsAskedToGoToTheBackOrFrontAreReorderedWhenDrawn() {
		GBasicAtom a = atom(10, 10, 40, 20);
		GBasicAtom b = atom(20, 15, 40, 20);
		GBasicAtom c = atom(30, 20, 40, 20);
		structure.add(a);
		structure.add(b);
		structure.add(c);
		BufferedImage img = new BufferedImage(100, 60, BufferedImage.TYPE_INT_RGB);
		Graphics2D g2 = img.createGraphics();
		g2.setClip(0, 0, 100, 60);
		try {
			// c to the back, then a to the front
			GPaintOrder.getOrderedElements().add(c);
			GPaintOrder.setOrderFlg(2);
			GPaintOrder.setOrderMode(2);
			structure.draw(g2);
			assertEquals(0, structure.getAtoms().indexOf(c));
			GPaintOrder.getOrderedElements().set(0, a);
			GPaintOrder.setOrderFlg(1);
			GPaintOrder.setOrderMode(2);
			structure.draw(g2);
			// With c still first and a last, the three atoms stand in the order c, b, a.
			assertEquals(2, structure.getAtoms().indexOf(a));
			assertEquals(0, structure.getAtoms().indexOf(c));
		} finally {
			GPaintOrder.getOrderedElements().clear();
			GPaintOrder.setOrderFlg(0);
			g2.dispose();
		}
	}

	@Test
	public void copyOfATranslucentLineStaysTranslucent() {
		GLinkedStraightLine line = new GLinkedStraightLine();
		line.setColor(new Color(0x80336699, true));
		// The alpha 0x80 must survive createCopy as well as the colour bits.
		assertEquals(0x80336699, ((GLinkedLine) line.createCopy()).getColor().getRGB());
	}

	@Test
	public void straightLineWithBothEndsOnOneTargetIsDrawnThere() throws Exception {
		GBasicAtom a = atom(50, 50, 40, 20);
		GLinkedStraightLine line = new GLinkedStraightLine();
		line.setTargetAt(a, 0, (GLinkPositionInfo) null);
		line.setTargetAt(a, 1, (GLinkPositionInfo) null);
		line.updateLine();
		// A null position on both ends makes RectShape answer with the frame centre, which for
		// this atom is (70, 60).
		assertEquals(new Point2D.Double(70, 60), line.getLinkTargetPoint());
	}
}
