/*
 * Drives a Swing canvas editor with synthetic mouse events. Rectangles are placed by clicking the
 * canvas, links by clicking two shapes in turn, and a pointer placer selects and drags shapes.
 * Before each test, setUp builds a fresh canvas model and view-controller and sizes the canvas
 * component. Helpers find models on the canvas model by exact class and reach each shape's
 * component through its view-controller. The tests check link geometry, anchored offsets,
 * selection handles, which shapes deletion removes, and where the component of a child view is
 * parented.
 */
package jp.co.bridelio.star.gui.gef.swing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;

import org.junit.Before;
import org.junit.Test;

/**
 * Shape and link editing on the canvas, driven by mouse events as the demo gets them.
 */
public class CanvasTest {
	CanvasModelImpl canvasm;
	CanvasVCImpl canvasvc;
	JComponent canvasc;

	@Before
	public void setUp() {
		canvasm = new CanvasModelImpl();
		canvasvc = new CanvasVCImpl();
		canvasvc.initializevc(canvasm);
		canvasc = canvasvc.getGuiComponent();
		// Gives the canvas bounds that contain every point the tests click. A new component has
		// size zero.
		canvasc.setSize(600, 400);
	}

	/**
	 * Keys and values are fully qualified class names, mapping a model class to its
	 * view-controller class.
	 */
	static Map map(Class model, Class vc) {
		Map map = new HashMap();
		map.put(model.getName(), vc.getName());
		return map;
	}

	static void mouse(JComponent c, int id, int x, int y, int modifiers) {
		// The event goes straight to the component, with click count 1 and no popup trigger, and
		// is handled on the calling thread before dispatchEvent returns.
		c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), modifiers, x, y, 1, false));
	}

	void clickCanvas(int x, int y) {
		// The sequence follows a real pointer: it enters and moves over the point, then presses
		// and releases there.
		mouse(canvasc, MouseEvent.MOUSE_ENTERED, x, y, 0);
		mouse(canvasc, MouseEvent.MOUSE_MOVED, x, y, 0);
		mouse(canvasc, MouseEvent.MOUSE_PRESSED, x, y, InputEvent.BUTTON1_DOWN_MASK);
		mouse(canvasc, MouseEvent.MOUSE_RELEASED, x, y, 0);
	}

	JComponent componentOf(ShapeModelImpl shape) {
		return canvasvc.getFromShapeVCByModel(shape).getGuiComponent();
	}

	void clickShape(ShapeModelImpl shape) {
		JComponent c = componentOf(shape);
		// (5, 5) is in the shape component's own coordinates, so the click lands near that
		// component's upper-left corner.
		mouse(c, MouseEvent.MOUSE_ENTERED, 5, 5, 0);
		mouse(c, MouseEvent.MOUSE_PRESSED, 5, 5, InputEvent.BUTTON1_DOWN_MASK);
		mouse(c, MouseEvent.MOUSE_RELEASED, 5, 5, 0);
	}

	List shapesOf(Class cls) {
		List list = new ArrayList();
		for (Iterator it = canvasm.getShapesIterator(); it.hasNext(); ) {
			Object o = it.next();
			// The class test is exact rather than instanceof, so subclasses of cls are not
			// counted.
			if (o.getClass() == cls) list.add(o);
		}
		return list;
	}

	RectangleModel placeRect(int cx, int cy) {
		// The anonymous placer names the rectangle model and its view-controller, so the next
		// canvas click creates a rectangle. The last rectangle in the model's iteration is taken
		// as the one just placed.
		canvasvc.setPlacer(new ShapePlacerByClick(canvasvc) {
			public String getMainShapeModelClassName() {
				return RectangleModel.class.getName();
			}
			public Map getShapeMVCClassNamesMap() {
				return map(RectangleModel.class, RectangleVC.class);
			}
		});
		clickCanvas(cx, cy);
		List rects = shapesOf(RectangleModel.class);
		return (RectangleModel) rects.get(rects.size() - 1);
	}

	LinkModelImpl link(ShapeModelImpl from, ShapeModelImpl to) {
		canvasvc.setPlacer(new LinkPlacerByClick(canvasvc) {
			public String getMainShapeModelClassName() {
				return LinkModelImpl.class.getName();
			}
			public Map getShapeMVCClassNamesMap() {
				return map(LinkModelImpl.class, LinkVCImpl.class);
			}
		});
		clickShape(from);
		clickShape(to);
		List links = shapesOf(LinkModelImpl.class);
		// Returns null when the two clicks made no link, so the caller can assert that a link
		// exists.
		return links.isEmpty() ? null : (LinkModelImpl) links.get(links.size() - 1);
	}

	@Test
	public void placeLinkMoveAndDelete() {
		RectangleModel a = placeRect(100, 100);
		RectangleModel b = placeRect(300, 100);
		assertEquals(2, shapesOf(RectangleModel.class).size());
		assertEquals(100, a.getCenterX());
		assertEquals(100, a.getCenterY());

		LinkModelImpl link = link(a, b);
		assertNotNull(link);
		// End 0 is the shape clicked first and end 1 the shape clicked second.
		assertSame(a, link.getShapeOf(0));
		assertSame(b, link.getShapeOf(1));
		// Once the link is complete, no drag shape is left pending in the model.
		assertNull(canvasm.dragShape);

		// the pointer selects b; its drag moves b, and the link's end follows
		canvasvc.setPlacer(new ShapePlacerPointer(canvasvc));
		JComponent bc = componentOf(b);
		// The press at (10, 10) and the drag to (50, 40) in b's component move b by (40, 30), so
		// its centre goes from (300, 100) to (340, 130). The link's far corner x + width, y +
		// height follows b's centre, and its origin stays on a's centre.
		mouse(bc, MouseEvent.MOUSE_PRESSED, 10, 10, InputEvent.BUTTON1_DOWN_MASK);
		assertTrue(b.isSelected());
		mouse(bc, MouseEvent.MOUSE_DRAGGED, 50, 40, InputEvent.BUTTON1_DOWN_MASK);
		mouse(bc, MouseEvent.MOUSE_RELEASED, 50, 40, 0);
		assertEquals(340, b.getCenterX());
		assertEquals(130, b.getCenterY());
		assertEquals(b.getCenterX(), link.getX() + link.getWidth());
		assertEquals(b.getCenterY(), link.getY() + link.getHeight());
		assertEquals(a.getCenterX(), link.getX());

		// deleting b takes the link along, views included
		assertEquals(0, canvasvc.deleteSelectedShapes());
		assertTrue(shapesOf(RectangleModel.class).contains(a));
		assertFalse(shapesOf(RectangleModel.class).contains(b));
		assertTrue(shapesOf(LinkModelImpl.class).isEmpty());
		// Only a's component is left on the canvas.
		assertEquals(1, canvasc.getComponentCount());
		assertSame(componentOf(a), canvasc.getComponent(0));
	}

	@Test
	public void linkIsDrawnBetweenTheOutlines() {
		RectangleModel a = placeRect(100, 100);
		RectangleModel b = placeRect(300, 100);
		LinkModelImpl link = link(a, b);
		LinkVCImpl vc = (LinkVCImpl) canvasvc.getFromShapeVCByModel(link);
		// a spans x 70..130 and b 270..330; the link runs 100..300
		assertEquals(0, vc.visualAnchorPoints[0].i);
		assertEquals(0.15, vc.visualAnchorPoints[0].t, 0.01);
		assertEquals(0, vc.visualAnchorPoints[1].i);
		assertEquals(0.85, vc.visualAnchorPoints[1].t, 0.01);
	}

	@Test
	public void anchoredShapeKeepsItsOffset() {
		RectangleModel target = placeRect(100, 100);
		RectangleModel anchored = new RectangleModel();
		anchored.initialize(canvasm, 200, 150);
		canvasm.addLast(anchored);
		// The offset runs from centre to centre, as AT_CENTER and WITH_CENTER name it.
		int dx = anchored.getCenterX() - target.getCenterX();
		int dy = anchored.getCenterY() - target.getCenterY();
		AnchorImpl anchor = new SimpleAnchorImpl(SimpleAnchorImpl.AT_CENTER, SimpleAnchorImpl.WITH_CENTER, dx, dy);
		anchor.initialize(target);
		anchored.addLastAnchor(anchor);

		canvasm.addToSelected(target);
		// Moving the target by (25, -10) takes its centre from (100, 100) to (125, 90), and the
		// anchored shape follows with the same dx and dy.
		canvasm.moveSelectedShapes(25, -10);
		assertEquals(target.getCenterX() + dx, anchored.getCenterX());
		assertEquals(target.getCenterY() + dy, anchored.getCenterY());

		// moving the anchored shape alone changes its offset, not the target
		canvasm.removeFromSelectedAll();
		canvasm.addToSelected(anchored);
		// Moving only the anchored shape by (5, 5) leaves the target at 125, and the anchored
		// shape's horizontal offset grows by 5.
		canvasm.moveSelectedShapes(5, 5);
		assertEquals(125, target.getCenterX());
		assertEquals(target.getCenterX() + dx + 5, anchored.getCenterX());
	}

	@Test
	public void selectionShowsHandlesAndOnlyRemovableShapesAreDeleted() {
		ShapeWithHandleModelImpl s = new ShapeWithHandleModelImpl();
		s.initialize(canvasm, 10, 10, 60, 40, false);
		canvasvc.setPlacer(new ShapePlacerPointer(canvasvc));
		canvasvc.setShapeMVCMap(map(ShapeWithHandleModelImpl.class, ShapeWithHandleVCImpl.class));
		canvasm.addLast(s);
		// Marked not directly removable, s is later kept by deleteSelectedShapes, which returns 1
		// and still takes its handles away.
		s.setDirectRemovable(false);
		int n = canvasc.getComponentCount();

		mouse(componentOf(s), MouseEvent.MOUSE_PRESSED, 5, 5, InputEvent.BUTTON1_DOWN_MASK);
		mouse(componentOf(s), MouseEvent.MOUSE_RELEASED, 5, 5, 0);
		assertTrue(s.hasHandles());
		// Selecting s puts four handle components on the canvas. After deletion the count drops
		// back to n.
		assertEquals(n + 4, canvasc.getComponentCount());

		assertEquals(1, canvasvc.deleteSelectedShapes());
		assertTrue(shapesOf(ShapeWithHandleModelImpl.class).contains(s));
		assertFalse(s.hasHandles());
		assertEquals(n, canvasc.getComponentCount());
	}

	/**
	 * The timeout makes a hang while adding the child fail the test instead of blocking the run.
	 */
	@Test(timeout = 5000)
	public void childOfAVCWithoutComponentGoesOntoTheCanvas() {
		canvasvc.setShapeMVCMap(map(CompositeShapeModelImpl.class, CompositeShapeVCImpl.class));
		CompositeShapeModelImpl group = new CompositeShapeModelImpl();
		group.initialize(canvasm);
		canvasm.addLast(group);
		ShapeVCImpl groupvc = canvasvc.getFromShapeVCByModel(group);

		RectangleModel r = new RectangleModel();
		r.initialize(canvasm, 10, 10);
		RectangleVC rvc = new RectangleVC();
		rvc.initializevc(r);
		// The group's view-controller has no component of its own, so the child's component is
		// expected on the canvas itself, and the child is expected to take the canvas
		// view-controller as its own.
		groupvc.add(rvc);

		assertSame(canvasc, rvc.getGuiComponent().getParent());
		assertSame(canvasvc, rvc.getCanvasVC());
	}
}
