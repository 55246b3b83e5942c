/*
 * Models the complex species symbol as a rectangle whose four corners are cut by ROUND_RADIUS.
 * setSymbolBounds rebuilds all geometry from new bounds: the exact inner outline, a wider outline
 * and fill for the active state, the lower-quarter shade and the eight edge points. Hit tests,
 * bounds queries, drawing and link anchors then read those shared shapes. In SBGN viewer mode the
 * active outlines coincide with inner, active-edge drawing is skipped and drawInner can overlay
 * the shade.
 */
package jp.garsaza.celldesigner.symbol.species;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.geom.Area;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import jp.caldatra.graphics.draw.PaintScheme;
import jp.garsaza.celldesigner.GUtil2;
import jp.garsaza.celldesigner.Preference;
import jp.garsaza.celldesigner.SBSymbol;
import jp.garsaza.celldesigner.SpeciesSbgnViewerSymbol;
import jp.garsaza.celldesigner.SpeciesShadeSymbol;
import jp.garsaza.celldesigner.SpeciesSymbol;

public class Complex extends SpeciesSymbolImpl implements SBSymbol, SpeciesSymbol, SpeciesSbgnViewerSymbol, SpeciesShadeSymbol {

	public static final String CODENAME = "COMPLEX";

	// this variable is used only in SBGN viewer mode
	private boolean isDrawShade = false;
	// lower quarter of inner, filled as shade in viewer mode
	private Area shapeShade = null;

	/**
	 * Size of each cut corner on both axes; the link-anchor margin of 2.5 is half of it.
	 */
	public static final double ROUND_RADIUS = 5.0;

	Rectangle2D.Double rect = null;

	/**
	 * Filled by GUtil2.setEdgePoints in setSymbolBounds; getEdgePoints hands out this same array,
	 * so a caller's changes alter this symbol's points.
	 */
	Point2D.Double[] points = new Point2D.Double[8];

	/**
	 * Exact cut-corner outline; activeShape and activeFill are the same octagon pushed out 4 and 3
	 * pixels.
	 */
	Polygon inner;
	Polygon activeShape;
	Polygon activeFill;

	private PaintScheme painter = null;

	public Complex() {
		super();
		inner = new Polygon();
		activeShape = new Polygon();
		activeFill = new Polygon();
		rect = new Rectangle2D.Double();
		for (int i = 0; i < points.length; i++) {
			points[i] = new Point2D.Double();
		}
	}

	public String getCode() {
		return CODENAME;
	}

	public int pointsSize() {
		return points.length;
	}

	public Point2D.Double[] getEdgePoints() {
		return points;
	}

	public boolean isProtein() {
		return false;
	}

	public boolean isGene() {
		return false;
	}

	public boolean isRNA() {
		return false;
	}

	public boolean isAntiSenseRNA() {
		return false;
	}

	public Dimension defaultSize() {
		return new Dimension(100, 120);
	}

	/**
	 * Active hit tests outside the viewer use the 4-pixel-larger outline, so points up to 4 pixels
	 * beyond the border still count.
	 */
	public boolean inShape(double x, double y, boolean isActive) {
		if (isActive) {
			if (isInSBGNViewer()) {
				return inner.contains(x, y);
			} else {
				return activeShape.contains(x, y);
			}
		} else {
			return inner.contains(x, y);
		}
	}

	public boolean inInner(double x, double y) {
		return inner.contains(x, y);
	}

	/**
	 * Until this runs the polygons are empty and shapeShade is null. Example x=0, y=0, w=100,
	 * h=120: inner is (0,5), (5,0), (95,0), (100,5), (100,115), (95,120), (5,120), (0,115).
	 */
	public void setSymbolBounds(double x, double y, double w, double h) {
		Point2D.Double point1 = new Point2D.Double(x, y + ROUND_RADIUS);
		Point2D.Double point2 = new Point2D.Double(x + ROUND_RADIUS, y);
		Point2D.Double point3 = new Point2D.Double(x + w - ROUND_RADIUS, y);
		Point2D.Double point4 = new Point2D.Double(x + w, y + ROUND_RADIUS);
		Point2D.Double point5 = new Point2D.Double(x + w, y + h - ROUND_RADIUS);
		Point2D.Double point6 = new Point2D.Double(x + w - ROUND_RADIUS, y + h);
		Point2D.Double point7 = new Point2D.Double(x + ROUND_RADIUS, y + h);
		Point2D.Double point8 = new Point2D.Double(x, y + h - ROUND_RADIUS);

		inner.reset();
		inner.addPoint((int) point1.x, (int) point1.y);
		inner.addPoint((int) point2.x, (int) point2.y);
		inner.addPoint((int) point3.x, (int) point3.y);
		inner.addPoint((int) point4.x, (int) point4.y);
		inner.addPoint((int) point5.x, (int) point5.y);
		inner.addPoint((int) point6.x, (int) point6.y);
		inner.addPoint((int) point7.x, (int) point7.y);
		inner.addPoint((int) point8.x, (int) point8.y);

		// Each vertex moves 4 pixels outward along the normal of its side, so the example's
		// activeShape spans (-4,-4) to (104,124).
		activeShape.reset();
		activeShape.addPoint((int) (point1.x - 4.0), (int) point1.y);
		activeShape.addPoint((int) point2.x, (int) (point2.y - 4.0));
		activeShape.addPoint((int) point3.x, (int) (point3.y - 4.0));
		activeShape.addPoint((int) (point4.x + 4.0), (int) point4.y);
		activeShape.addPoint((int) (point5.x + 4.0), (int) point5.y);
		activeShape.addPoint((int) point6.x, (int) (point6.y + 4.0));
		activeShape.addPoint((int) point7.x, (int) (point7.y + 4.0));
		activeShape.addPoint((int) (point8.x - 4.0), (int) point8.y);

		activeFill.reset();
		activeFill.addPoint((int) (point1.x - 3.0), (int) point1.y);
		activeFill.addPoint((int) point2.x, (int) (point2.y - 3.0));
		activeFill.addPoint((int) point3.x, (int) (point3.y - 3.0));
		activeFill.addPoint((int) (point4.x + 3.0), (int) point4.y);
		activeFill.addPoint((int) (point5.x + 3.0), (int) point5.y);
		activeFill.addPoint((int) point6.x, (int) (point6.y + 3.0));
		activeFill.addPoint((int) point7.x, (int) (point7.y + 3.0));
		activeFill.addPoint((int) (point8.x - 3.0), (int) point8.y);

		// in viewer mode activeShape and activeFill both follow inner, without margin
		if (isInSBGNViewer()) {
			// Viewer mode is read only at this call, so a mode switch reaches the active outlines
			// after the next setSymbolBounds.
			activeShape.reset();
			activeShape.addPoint((int) point1.x, (int) point1.y);
			activeShape.addPoint((int) point2.x, (int) point2.y);
			activeShape.addPoint((int) point3.x, (int) point3.y);
			activeShape.addPoint((int) point4.x, (int) point4.y);
			activeShape.addPoint((int) point5.x, (int) point5.y);
			activeShape.addPoint((int) point6.x, (int) point6.y);
			activeShape.addPoint((int) point7.x, (int) point7.y);
			activeShape.addPoint((int) point8.x, (int) point8.y);

			activeFill.reset();
			activeFill.addPoint((int) point1.x, (int) point1.y);
			activeFill.addPoint((int) point2.x, (int) point2.y);
			activeFill.addPoint((int) point3.x, (int) point3.y);
			activeFill.addPoint((int) point4.x, (int) point4.y);
			activeFill.addPoint((int) point5.x, (int) point5.y);
			activeFill.addPoint((int) point6.x, (int) point6.y);
			activeFill.addPoint((int) point7.x, (int) point7.y);
			activeFill.addPoint((int) point8.x, (int) point8.y);

		}

		// Removing the top 75% of the bounds from inner leaves the bottom quarter; with h=120 the
		// shade covers y 90 to 120, lower cut corners included.
		Rectangle2D.Double rectTemp = new Rectangle2D.Double(x, y, w, h * 0.75);
		shapeShade = new Area(inner);
		Area areaTwo = new Area(rectTemp);
		shapeShade.subtract(areaTwo);

		rect.setFrame(x, y, w, h);
		// rect keeps the unrounded bounds while inner holds int-truncated points; GUtil2 gets
		// both.
		GUtil2.setEdgePoints(rect, inner, points);
	}

	public Rectangle2D.Double getSymbolBounds() {
		if (inner == null) {
			return null;
		} else {
			Rectangle rect = inner.getBounds();
			return new Rectangle2D.Double(rect.x, rect.y, rect.width, rect.height);
		}
	}

	public Rectangle2D.Double getActiveSymbolBounds() {
		if (activeShape == null) {
			return null;
		}
		Rectangle rect = activeShape.getBounds();
		if (isInSBGNViewer()) {
			rect = inner.getBounds();
		}

		return new Rectangle2D.Double(rect.x, rect.y, rect.width, rect.height);
	}

	/*******************
	 * Graphics
	 *******************/
	public void drawActiveEdge(Graphics2D g2) {
		if (isInSBGNViewer()) {
			return;
		}
		g2.draw(activeShape);
	}

	public void fillActiveEdge(Graphics2D g2) {
		if (isInSBGNViewer()) {
			return;
		}
		g2.fill(activeFill);
	}

	/**
	 * Requires a PaintScheme from setPaintScheme first. With specified-colour framing on, it fills
	 * with colorSpecified, restores the caller's colour, draws the border and returns, skipping
	 * fill, shade and debug marks; with no colour specified nothing is drawn.
	 */
	public void drawInner(Graphics2D g2, int colorflg) {
		if (bPaintSymbolFrameUsingSpecifiedColor) {
			if (colorSpecified != null) {
				Color originalColor = g2.getColor(); // the color typically used to mark line
				g2.setColor(colorSpecified); // set mask color
				g2.fill(inner); // mask or line
				g2.setColor(originalColor);

				painter.drawDefaultColorEdge(g2, inner, colorflg); // draw species border
			}
			return;
		}

		painter.fillPaint(g2, inner, colorflg);
		
		// The shade goes after the fill and before the border, so the border stays visible over
		// the lower quarter.
		if (isInSBGNViewer() && isDrawShade) {
			Color colorBak = g2.getColor();
			g2.setColor(SHADE_COLOR);
			g2.fill(shapeShade);
			g2.setColor(colorBak);
		}

		painter.drawVanishableDefaultColorEdge(g2, inner, colorflg);
		
		// Marks each edge point with a 2x2 square centred on it, in the current colour.
		if (Preference.isDebug) {
			Rectangle2D.Double r = new Rectangle2D.Double();
			for (int i = 0; i < points.length; i++) {
				r.setFrame(points[i].x - 1.0, points[i].y - 1.0, 2.0, 2.0);
				g2.fill(r);
			}
		}

	}

	public void setPaintScheme(PaintScheme painter) {
		this.painter = painter;
	}

	public PaintScheme getPaintScheme() {
		return painter;
	}

	/**
	 * Corner anchors move 2.5 inward on both axes: the cut edge from (x, y+5) to (x+5, y) passes
	 * through (x+2.5, y+2.5), so corner links touch the drawn outline.
	 */
	public Point2D.Double getCoordinatesOfLinkPositionByInternalIndex(int index) {
		Point2D.Double p = getCoordinatesOfLinkPositionByInternalIndex(getSymbolBounds(), index);
		final double margin = 2.5;
		switch (index) {
		case 0: // left top
			p.x += margin;
			p.y += margin;
			break;
		case 4: // right top
			p.x -= margin;
			p.y += margin;
			break;
		case 8: // right bottom
			p.x -= margin;
			p.y -= margin;
			break;
		case 12: // left bottom
			p.x += margin;
			p.y -= margin;
			break;
		}

		return p;
	}

	public boolean isActivable() {
		return true;
	}

	public Polygon getInner() {
		return inner;
	}

	public void setIsDrawShade(boolean isDrawShade) {
		this.isDrawShade = isDrawShade;
	}

	public boolean isDrawShade() {
		return this.isDrawShade;
	}

	/**
	 * Returns a new Area each call, so callers can combine it without changing inner.
	 */
	public Area getOutterShape() {
		return new Area(inner);
	}

	static final public double defaultAngle = -Math.PI / 2;

	public double getDefaultAngle() {
		return defaultAngle;
	}

}
