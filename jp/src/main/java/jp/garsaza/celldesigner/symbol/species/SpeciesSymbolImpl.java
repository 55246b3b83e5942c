package jp.garsaza.celldesigner.symbol.species;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import jp.caldatra.graphics.draw.GLinkPositionInfo;
import jp.caldatra.graphics.draw.ShapeUtil;
import jp.garsaza.celldesigner.SpeciesSymbol;

/**
 * Common part of the species symbols: the sixteen link anchors around the symbol and the shade
 * and specified-colour settings. Anchors are numbered by internal index, clockwise from the
 * upper-left corner: 0 upper-left, 2 top centre, 4 upper-right, 6 right centre, 8 lower-right,
 * 10 bottom centre, 12 lower-left, 14 left centre, the odd ones halfway between, and 16 the
 * centre. A GLinkPositionInfo carries a link position, which ShapeUtil turns into this index.
 */
public abstract class SpeciesSymbolImpl implements SpeciesSymbol {

	/** sin 45 degrees */
	protected static final double sin_45 = Math.sin(Math.PI / 4.0);
	/** sin 22.5 degrees */
	protected static final double sin_225 = Math.sin(Math.PI / 8.0);
	/** sin 67.5 degrees */
	protected static final double sin_675 = Math.sin(Math.PI * 3.0 / 8.0);

	/** 影の色 */
	protected static final Color SHADE_COLOR = new Color(0, 0, 0, 48);

	/** 指定色で塗る場合の色 */
	protected Color colorSpecified = null;
	/** true なら本体を colorSpecified で塗る */
	protected boolean bPaintSymbolFrameUsingSpecifiedColor = false;

	private boolean isInSBGNViewer = false;

	private static final int ANCHOR_SIZE = 16;

	public SpeciesSymbolImpl() {
	}

	/**
	 * True when the symbol is drawn for the SBGN viewer.
	 */
	public boolean isInSBGNViewer() {
		return isInSBGNViewer;
	}

	/**
	 * A selected symbol keeps its own outline unless a subclass says otherwise.
	 */
	public boolean isActivable() {
		return false;
	}

	/**
	 * The point dividing p1-p2 so that ratio weighs p1: ratio 1 gives p1, 0 gives p2, 0.75 the
	 * point a quarter of the way from p1 to p2.
	 */
	protected Point2D.Double meanPoint(Point2D.Double p1, Point2D.Double p2, double ratio) {
		return new Point2D.Double(p1.x * ratio + p2.x * (1.0 - ratio), p1.y * ratio + p2.y * (1.0 - ratio));
	}

	/**
	 * Anchor coordinates on the rectangle r by internal index: the corners, the side centres and
	 * the quarter points between them, and 16 for the centre. Unknown indices (15 and others) give
	 * the upper quarter point of the left side.
	 */
	public static Point2D.Double getCoordinatesOfLinkPositionByInternalIndex(Rectangle2D.Double r, int index) {
		double x0 = r.x;
		double x1 = r.x + r.width * 0.25;
		double x2 = r.x + r.width * 0.5;
		double x3 = r.x + r.width * 0.75;
		double x4 = r.x + r.width;
		double y0 = r.y;
		double y1 = r.y + r.height * 0.25;
		double y2 = r.y + r.height * 0.5;
		double y3 = r.y + r.height * 0.75;
		double y4 = r.y + r.height;
		switch (index) {
		case 0: return new Point2D.Double(x0, y0);
		case 1: return new Point2D.Double(x1, y0);
		case 2: return new Point2D.Double(x2, y0);
		case 3: return new Point2D.Double(x3, y0);
		case 4: return new Point2D.Double(x4, y0);
		case 5: return new Point2D.Double(x4, y1);
		case 6: return new Point2D.Double(x4, y2);
		case 7: return new Point2D.Double(x4, y3);
		case 8: return new Point2D.Double(x4, y4);
		case 9: return new Point2D.Double(x3, y4);
		case 10: return new Point2D.Double(x2, y4);
		case 11: return new Point2D.Double(x1, y4);
		case 12: return new Point2D.Double(x0, y4);
		case 13: return new Point2D.Double(x0, y3);
		case 14: return new Point2D.Double(x0, y2);
		case 16: return new Point2D.Double(x2, y2);
		default: return new Point2D.Double(x0, y1);
		}
	}

	/**
	 * The sixteen anchors of the rectangle r, by internal index.
	 */
	public static Point2D.Double[] setupLinkAnchorCoordStatic(Rectangle2D.Double r) {
		Point2D.Double[] array = new Point2D.Double[ANCHOR_SIZE];
		for (int i = 0; i < array.length; i++) {
			array[i] = getCoordinatesOfLinkPositionByInternalIndex(r, i);
		}
		return array;
	}

	/**
	 * Draws the anchors in array; the one lpi points at is highlighted. With drawOnlyActive only
	 * that one is drawn.
	 */
	public static void drawLinkAnchorsStatic(Graphics2D g2, GLinkPositionInfo lpi, Point2D.Double[] array, boolean drawOnlyActive) {
		int index = -1;
		if (lpi != null && lpi.getPosition() != -1) {
			index = ShapeUtil.translateGLinkPositionToIndex(lpi.getPosition());
		}
		ShapeUtil.drawLinkAnchorsWithIndexStatic(g2, index, array, drawOnlyActive);
	}

	public Point2D.Double[] setupLinkAnchorCoord() {
		Point2D.Double[] array = new Point2D.Double[ANCHOR_SIZE];
		for (int i = 0; i < array.length; i++) {
			array[i] = getCoordinatesOfLinkPositionByInternalIndex(i);
		}
		return array;
	}

	public void drawLinkAnchors(Graphics2D g2, GLinkPositionInfo lpi, boolean drawOnlyActive) {
		drawLinkAnchorsStatic(g2, lpi, setupLinkAnchorCoord(), drawOnlyActive);
	}

	/**
	 * A null info or position -1 (no anchor chosen) gives the centre.
	 */
	public Point2D.Double getCoordinatesOfLinkPosition(GLinkPositionInfo lpi) {
		if (lpi == null || lpi.getPosition() == -1) {
			return getCoordinatesOfLinkPositionByInternalIndex(16);
		}
		return getCoordinatesOfLinkPositionByInternalIndex(ShapeUtil.translateGLinkPositionToIndex(lpi.getPosition()));
	}
}
