/*
 * Gives the framework tests a solid rectangle shape. updateShape stores the frame, drawing fills
 * it and hit tests use it. Link positions resolve to anchor points computed from the frame by
 * index, with 16 standing for the centre. ShapeUtil maps between link positions and those indices.
 */
package jp.caldatra.graphics.draw;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * A plain rectangle shape for the framework tests: sixteen link anchors around the frame by
 * internal index, clockwise from the upper-left corner.
 */
class RectShape implements GFramedShape {

	Rectangle2D.Double frame = new Rectangle2D.Double();

	public GFramedShape createCopy() {
		return new RectShape();
	}

	public Rectangle2D.Double updateShape(double x, double y, double w, double h) {
		frame.setRect(x, y, w, h);
		// The returned bounds exceed the frame by one on every side; (50, 50, 40, 20) gives (49,
		// 49, 42, 22).
		return new Rectangle2D.Double(x - 1, y - 1, w + 2, h + 2);
	}

	public void drawShape(Graphics2D g2, int state) {
		g2.setColor(state == 2 ? GColor.editAssistFG : Color.black);
		g2.fill(frame);
	}

	public boolean inShape(double x, double y) {
		return frame.contains(x, y);
	}

	public Point2D.Double[] getEdgePoints() {
		// Indices 0, 4, 8 and 12 start the four sides, so the edge points are the corners.
		return new Point2D.Double[] {anchor(0), anchor(4), anchor(8), anchor(12)};
	}

	public double getLineWidth() {
		return 1.0;
	}

	public void showLinkAnchors(GLinkPositionInfo lpi, boolean drawOnlyActive) {
	}

	public void hideLinkAnchors() {
	}

	Point2D.Double anchor(int index) {
		if (index == 16) return new Point2D.Double(frame.getCenterX(), frame.getCenterY());
		// side is index / 4 and t the quarter along it; index 6 gives side 1 and t 0.5, the
		// midpoint of the right edge.
		int side = index / 4;
		double t = (index % 4) / 4.0;
		switch (side) {
		case 0: return new Point2D.Double(frame.x + frame.width * t, frame.y);
		case 1: return new Point2D.Double(frame.getMaxX(), frame.y + frame.height * t);
		case 2: return new Point2D.Double(frame.getMaxX() - frame.width * t, frame.getMaxY());
		default: return new Point2D.Double(frame.x, frame.getMaxY() - frame.height * t);
		}
	}

	public GLinkPositionInfo getPointedLinkPosition(double x, double y) {
		// A point outside the frame picks no position.
		if (!frame.contains(x, y)) return null;
		Point2D.Double[] array = new Point2D.Double[16];
		for (int i = 0; i < 16; i++) array[i] = anchor(i);
		return ShapeUtil.getNearLinkAnchorPosition(array, x, y);
	}

	public Point2D.Double getCoordinatesOfLinkPosition(GLinkPositionInfo lpi) {
		if (lpi == null) return anchor(16);
		return anchor(ShapeUtil.translateGLinkPositionToIndex(lpi.getPosition()));
	}
}
