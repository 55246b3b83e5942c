/*
 * Builds species symbols through SBFactory by their codes, gives each a colour scheme and bounds,
 * paints them into an off-screen image, hit-tests them and reads their link anchors. It then
 * checks how named and internal link positions map to coordinates, and how GUtil2 places points on
 * an ellipse. Complex properties are checked to compare equal only with the same part names, in
 * any order. The heteromultimer creation tool is driven twice: by synthetic clicks through
 * GMouseInterpreter, and by direct doCreate calls. The class setup must run before the tests,
 * since drawing reads the main window.
 */
package jp.garsaza.celldesigner.symbol.species;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import jp.caldatra.graphics.draw.GLinkPosition;
import jp.caldatra.graphics.draw.GLinkPositionInfo;
import jp.caldatra.graphics.draw.GMouseInterpreter;
import jp.caldatra.graphics.draw.GStructure;
import jp.caldatra.graphics.draw.PaintScheme;
import jp.garsaza.celldesigner.ComplexProperty;
import jp.garsaza.celldesigner.ComplexSpeciesProperty;
import jp.garsaza.celldesigner.ComplexSpeciesShape;
import jp.garsaza.celldesigner.GUtil2;
import jp.garsaza.celldesigner.MainWindow;
import jp.garsaza.celldesigner.MonoSpeciesProperty;
import jp.garsaza.celldesigner.SBFactory;
import jp.garsaza.celldesigner.SBSymbol;
import jp.garsaza.celldesigner.SpeciesAlias;
import jp.garsaza.celldesigner.SpeciesProperty;
import jp.garsaza.celldesigner.SpeciesSymbol;
import jp.garsaza.celldesigner.symbol.creator.CreateHeterodimer;
import jp.garsaza.celldesigner.symbol.color.SpeciesColorScheme;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Species symbols as the palette hands them out: drawn, hit-tested and linked at their anchors.
 */
public class SpeciesSymbolsTest {

	/** Drawing asks the main window whether the SBGN-compliant view is on. */
	@BeforeClass
	public static void mainWindow() throws Exception {
		// A main window left by an earlier test class is reused. Otherwise one is built on the
		// event thread, and invokeAndWait blocks until it exists so the tests can rely on it.
		if (MainWindow.getLastInstance() == null) {
			SwingUtilities.invokeAndWait(() -> new MainWindow());
		}
	}

	/**
	 * The background colour the pixel scan compares with; any other pixel counts as drawn.
	 */
	private static final int WHITE = Color.white.getRGB();

	/**
	 * Sets up a symbol as the palette does: the factory gives the shape for the code, and that
	 * code's colour scheme supplies the painter and its colour. A 1-pixel stroke is set before the
	 * bounds (x, y, w, h) that drawing and hit-testing use. Fails the test if the code does not
	 * give a species symbol.
	 */
	private static SpeciesSymbol layOut(String code, double x, double y, double w, double h) {
		SBSymbol symbol = SBFactory.createSymbol(code);
		assertTrue(code, symbol instanceof SpeciesSymbol);
		SpeciesSymbol s = (SpeciesSymbol) symbol;
		PaintScheme painter = SpeciesColorScheme.getScheme(code);
		painter.setColor(SpeciesColorScheme.getColor(code));
		painter.setStroke(new BasicStroke(1.0f));
		s.setPaintScheme(painter);
		s.setSymbolBounds(x, y, w, h);
		return s;
	}

	@Test
	public void everySpeciesKindIsDrawnHitTestedAndAnchored() {
		// DEGRADED is appended so the degraded symbol goes through the same checks as the toolbar
		// kinds.
		Vector codes = SBFactory.getSpeciesCodesOnToolbar();
		codes.add("DEGRADED");
		assertTrue(codes.contains("DRUG"));
		for (int i = 0; i < codes.size(); i++) {
			String code = (String) codes.elementAt(i);
			// Every kind gets the box from 40 to 120 across and 30 to 70 down, inside a 200 by 100
			// image, which leaves margin to spot stray drawing.
			SpeciesSymbol s = layOut(code, 40, 30, 80, 40);

			BufferedImage img = new BufferedImage(200, 100, BufferedImage.TYPE_INT_ARGB);
			Graphics2D g2 = img.createGraphics();
			g2.setColor(Color.white);
			g2.fillRect(0, 0, 200, 100);
			g2.setColor(Color.black);
			s.drawInner(g2, 1);
			g2.dispose();
			int drawn = 0;
			// Every pixel is visited. The allowed area is the symbol box widened by 4 on each side
			// (36 to 124, 26 to 74), so the stroke and smoothing along the outline still pass.
			for (int x = 0; x < 200; x++) {
				for (int y = 0; y < 100; y++) {
					if (img.getRGB(x, y) != WHITE) {
						drawn++;
						// nothing is drawn far outside the symbol bounds
						assertTrue(code + " at " + x + "," + y, x >= 36 && x <= 124 && y >= 26 && y <= 74);
					}
				}
			}
			// More than 100 non-white pixels shows that something was really drawn for this kind,
			// not just a few dots.
			assertTrue(code, drawn > 100);

			// (80, 50) is the centre of the 80 by 40 box; (5, 5) lies well outside it.
			assertTrue(code, s.inShape(80, 50, false));
			assertFalse(code, s.inShape(5, 5, false));

			// Each kind must give exactly 16 anchors, all within the same widened box used for the
			// pixels.
			Point2D.Double[] anchors = s.setupLinkAnchorCoord();
			assertEquals(code, 16, anchors.length);
			Rectangle2D.Double around = new Rectangle2D.Double(36, 26, 88, 48);
			for (int k = 0; k < anchors.length; k++) {
				assertTrue(code + " anchor " + k, around.contains(anchors[k]));
			}
		}
	}

	/** a box taller than wide has its round symbol in the middle */
	@Test
	public void roundSymbolsAreCentredInATallBox() {
		// In a 30 by 50 box, a circle as wide as the box and centred in it has centre (15, 25) and
		// radius 15. (15, 33) is 8 below the centre, so inside; (15, 7) is 18 above it, so outside
		// the circle though inside the box.
		for (String code : new String[] {"ION", "DEGRADED"}) {
			SpeciesSymbol s = layOut(code, 0, 0, 30, 50);
			assertTrue(code, s.inShape(15, 33, false));
			assertFalse(code, s.inShape(15, 7, false));
		}
	}

	@Test
	public void linkPositionsRunClockwiseFromNorth() {
		// On an 80 by 40 box at the origin, the compass positions are the midpoints of the sides,
		// and index -1 gives the centre (40, 20).
		SpeciesSymbol s = layOut("SIMPLE_MOLECULE", 0, 0, 80, 40);
		assertEquals(new Point2D.Double(40, 0), s.getCoordinatesOfLinkPosition(new GLinkPositionInfo(GLinkPosition.N, 0)));
		assertEquals(new Point2D.Double(80, 20), s.getCoordinatesOfLinkPosition(new GLinkPositionInfo(GLinkPosition.E, 0)));
		assertEquals(new Point2D.Double(40, 40), s.getCoordinatesOfLinkPosition(new GLinkPositionInfo(GLinkPosition.S, 0)));
		assertEquals(new Point2D.Double(0, 20), s.getCoordinatesOfLinkPosition(new GLinkPositionInfo(GLinkPosition.W, 0)));
		// no position chosen: the centre
		assertEquals(new Point2D.Double(40, 20), s.getCoordinatesOfLinkPosition(new GLinkPositionInfo(-1, 0)));

		// The sixteen internal indices step a quarter of a side clockwise from the top-left
		// corner. On this rectangle at (10, 20), sized 80 by 40, index 1 is 20 right of the corner
		// and 5 is 10 down the right side. Index 9 is 20 left of the bottom-right corner, and 15
		// is 10 below the top of the left side. Index 16, one past the last, gives the centre (50,
		// 40).
		Rectangle2D.Double r = new Rectangle2D.Double(10, 20, 80, 40);
		assertEquals(new Point2D.Double(10, 20), SpeciesSymbolImpl.getCoordinatesOfLinkPositionByInternalIndex(r, 0));
		assertEquals(new Point2D.Double(30, 20), SpeciesSymbolImpl.getCoordinatesOfLinkPositionByInternalIndex(r, 1));
		assertEquals(new Point2D.Double(90, 30), SpeciesSymbolImpl.getCoordinatesOfLinkPositionByInternalIndex(r, 5));
		assertEquals(new Point2D.Double(70, 60), SpeciesSymbolImpl.getCoordinatesOfLinkPositionByInternalIndex(r, 9));
		assertEquals(new Point2D.Double(10, 30), SpeciesSymbolImpl.getCoordinatesOfLinkPositionByInternalIndex(r, 15));
		assertEquals(new Point2D.Double(50, 40), SpeciesSymbolImpl.getCoordinatesOfLinkPositionByInternalIndex(r, 16));
	}

	@Test
	public void edgePointsLieOnTheOutline() {
		// The ellipse fills a 100 by 50 box. The eight points are created before the call and read
		// after it, so setEdgePoints gives them their coordinates.
		Rectangle2D.Double r = new Rectangle2D.Double(0, 0, 100, 50);
		Point2D.Double[] points = new Point2D.Double[8];
		for (int i = 0; i < points.length; i++) {
			points[i] = new Point2D.Double();
		}
		GUtil2.setEdgePoints(r, new Ellipse2D.Double(0, 0, 100, 50), points);
		for (int i = 0; i < points.length; i++) {
			// Dividing by the semi-axes 50 and 25 around the centre (50, 25) puts a point on the
			// ellipse exactly when ex² + ey² is 1; 0.01 allows for rounding.
			double ex = (points[i].x - 50) / 50.0;
			double ey = (points[i].y - 25) / 25.0;
			assertEquals("point " + i, 1.0, ex * ex + ey * ey, 0.01);
		}
		// clockwise from the upper left: top centre, then right centre
		assertEquals(50, points[1].x, 0.01);
		assertEquals(0, points[1].y, 0.01);
		assertEquals(100, points[3].x, 0.01);
		assertEquals(25, points[3].y, 0.01);
		// Point 0 comes before the top centre, so it lies in the upper-left quarter.
		assertTrue(points[0].x < 50 && points[0].y < 25);
	}

	/**
	 * The complex's parts are mono species properties that carry only the given names, in the
	 * given order.
	 */
	private static ComplexProperty complexOf(String... names) {
		ComplexProperty c = new ComplexProperty();
		Vector parts = new Vector();
		for (String name : names) {
			MonoSpeciesProperty m = new MonoSpeciesProperty();
			m.setName(name);
			parts.add(m);
		}
		c.setMonoProperties(parts);
		return c;
	}

	@Test
	public void complexesAreEqualOnlyWithTheSameParts() {
		ComplexProperty twoParts = complexOf("A", "B");
		// Checked both ways, because every name of A,A occurs in A,B but not the reverse. The cast
		// gives the argument the static type SpeciesProperty, which decides at compile time which
		// equals is called.
		assertFalse(twoParts.equals((SpeciesProperty) complexOf("A", "A")));
		assertFalse(complexOf("A", "A").equals((SpeciesProperty) twoParts));
		assertTrue(twoParts.equals((SpeciesProperty) complexOf("B", "A")));
	}

	/** presses and releases the left button at (x, y), as the canvas hands clicks on */
	private static void click(GMouseInterpreter mouse, double x, double y) {
		// A fresh panel gives the MouseEvent the non-null source it requires. The diagram
		// coordinates go to mouseDrived as (x, y), while the event itself carries 0, 0.
		JPanel canvas = new JPanel();
		// The press carries BUTTON1_DOWN_MASK; the release carries no modifier, since the button
		// is up by then.
		mouse.mouseDrived(x, y, MouseEvent.MOUSE_PRESSED, new MouseEvent(canvas, MouseEvent.MOUSE_PRESSED, 0,
				InputEvent.BUTTON1_DOWN_MASK, 0, 0, 1, false, MouseEvent.BUTTON1), false);
		mouse.mouseDrived(x, y, MouseEvent.MOUSE_RELEASED, new MouseEvent(canvas, MouseEvent.MOUSE_RELEASED, 0,
				0, 0, 0, 1, false, MouseEvent.BUTTON1), false);
	}

	@Test
	public void aHeteromultimerIsMadeOfTheSpeciesClicked() throws Exception {
		// Two 80 by 30 simple molecules at x 40 and 240, y 40. Their centres are (80, 55) and
		// (280, 55), the points clicked below.
		SBFactory factory = new SBFactory();
		GStructure structure = new GStructure();
		for (int i = 0; i < 2; i++) {
			SpeciesAlias alias = (SpeciesAlias) factory.createObject("SIMPLE_MOLECULE");
			alias.setFrameSize(80, 30);
			alias.setFramePosition(40 + 200 * i, 40);
			alias.update();
			structure.add(alias);
		}
		// The interpreter comes from getInstance, not a constructor. Its context, type and mode
		// are set before any click, with a 400 by 300 area that holds both species.
		GMouseInterpreter mouse = GMouseInterpreter.getInstance();
		mouse.setContext(structure, factory, new Dimension(400, 300));
		mouse.setType("CREATE_HETEROMULTIMER");
		mouse.setMode(GMouseInterpreter.MODE_CREATE);
		// the first click only picks its species; the second puts both in one complex
		SwingUtilities.invokeAndWait(() -> click(mouse, 80, 55));
		// After the first click both species still stand alone.
		assertEquals(2, structure.getAtoms().size());
		SwingUtilities.invokeAndWait(() -> click(mouse, 280, 55));
		// The second click replaces the two aliases with a single one.
		assertEquals(1, structure.getAtoms().size());
		SpeciesAlias complex = (SpeciesAlias) structure.getAtoms().elementAt(0);
		assertTrue(complex.getGFramedShape() instanceof ComplexSpeciesShape);
		// The new complex's property lists both species that were clicked.
		assertEquals(2, ((ComplexSpeciesProperty) ((ComplexSpeciesShape) complex.getGFramedShape()).getProperty()).getSpeciesAliases().size());
	}

	@Test
	public void aSpeciesPickedTwiceIsPutBesideItself() {
		// A single 80 by 30 species at (40, 40), picked twice by calling doCreate directly, with
		// no mouse.
		SpeciesAlias alias = (SpeciesAlias) new SBFactory().createObject("SIMPLE_MOLECULE");
		alias.setFrameSize(80, 30);
		alias.setFramePosition(40, 40);
		alias.update();
		CreateHeterodimer creater = new CreateHeterodimer();
		// The result of the first call is dropped. The second call's result lists the new complex
		// first among its adding elements.
		creater.doCreate(alias);
		SpeciesAlias complex = (SpeciesAlias) creater.doCreate(alias).getAddingGElements().elementAt(0);
		// the copy sits edge to edge on the right of the first
		assertEquals(new Rectangle2D.Double(40, 40, 159, 30), complex.getFrameBounds());
	}
}
