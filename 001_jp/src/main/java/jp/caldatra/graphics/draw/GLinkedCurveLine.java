/*
 * Draws one quadratic curve between two linked targets. updateLine finds the endpoints with
 * GLinkedStraightLine.calcStartAndEnd and picks a control point from the GCurvePointGenerator, or
 * the midpoint if there is none. It then rebuilds the curve and its padded bounds and returns the
 * area to repaint. Drawing and hit-testing use the curve from the last successful updateLine, so
 * they do nothing until one has run.
 */
package jp.caldatra.graphics.draw;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.geom.QuadCurve2D;
import java.awt.geom.Rectangle2D;

public class GLinkedCurveLine extends GLinkedLine {
	/**
	 * Created on the first successful updateLine and reused after that; it stays null until then.
	 */
	QuadCurve2D.Double quad = null;
	/**
	 * The curve's bounding box, widened by the line width so a stroke of that width fits inside.
	 */
	Rectangle2D.Double bounds = null;
	private Point2D.Double control = null;
	/**
	 * Gives the control point; when it is null, or returns null, the midpoint of start and end is
	 * used.
	 */
	GCurvePointGenerator cpg = null;

	protected Color color = new Color(0, 0, 0);
	protected double lineWidth = 1.0;

	public GLinkedCurveLine() {
	}

	public GLinkedCurveLine(GCurvePointGenerator cpg) {
        super();

		this.cpg = cpg;
	}

	/**
	 * Creates a new instance of the runtime class through its no-arg constructor and shares the
	 * same generator with it; geometry, color and width are not carried over. If creating the
	 * instance fails, null is returned.
	 */
	public GLinkedLine createCopiedLine() {
		GLinkedCurveLine cLine = null;

		try {
			cLine = (GLinkedCurveLine) this.getClass().newInstance();
		} catch (Exception ex) {
			return cLine;
		}

		cLine.setGCurvePointGenerator(cpg);

		return cLine;
	}

	public void drawBaseWhiteLine(Graphics2D g) {
		if (quad != null)
            g.draw(quad);
	}

	public void drawLine(Graphics2D g) {
		if (quad != null)
            g.draw(quad);
	}

	public Rectangle2D.Double getLineBounds() {
		if (bounds == null)
            return null;

        return (Rectangle2D.Double) bounds.clone();
	}

	public boolean inLine(double x, double y) {
		// Half the side of the hit square: a point at (10,10) is tested against the square from
		// (7,7) to (13,13).
		double expansion = 3.0;
		Rectangle2D.Double r;

		if (quad == null)
            return false;

        r = new Rectangle2D.Double(x - expansion, y - expansion,
                expansion * 2, expansion * 2);

        if (quad.intersects(r))
            return true;
        else
            return false;
	}

	public boolean inShapeAsTarget(double x, double y) {
		return false;
	}

	public void setGCurvePointGenerator(GCurvePointGenerator cpg) {
		this.cpg = cpg;
	}

	public Point2D.Double targetPoint() {
		return null;
	}

	public Rectangle2D.Double updateLine() {
		Rectangle2D.Double r = bounds;
        Point2D.Double points[] = GLinkedStraightLine.calcStartAndEnd(startTarget,
                startLinkPositionInfo, endTarget, endLinkPositionInfo, offsetX,
                offsetY);

		// If either endpoint cannot be computed, the previous bounds are returned unchanged, which
		// is null before the first update.
		if ((points[0] == null) || (points[1] == null))
            return r;

        start = points[0];
		end = points[1];

		if (cpg != null)
            control = cpg.getCurvePoint();
		else
			control = new Point2D.Double((start.x + end.x) / 2, (start.y + end.y)
					/ 2);

		if (control == null)
            control = new Point2D.Double((start.x + end.x) / 2,
                    (start.y + end.y) / 2);

		if (quad == null)
            quad = new QuadCurve2D.Double();

		quad.setCurve(start, control, end);

		bounds = (Rectangle2D.Double) quad.getBounds2D();

        // Half the width goes on each side: width 2 moves x and y back by 1 and adds 2 to width
        // and height.
        bounds.x -= lineWidth / 2.0;
        bounds.y -= lineWidth / 2.0;
        bounds.height += lineWidth;
        bounds.width += lineWidth;

		// The first update returns the new bounds, an unchanged position returns null, and
		// otherwise the union of old and new bounds is returned so both areas get repainted.
		if (r == null)
            return bounds;
        else if (r.equals(bounds))
            return null;
        else
			return GUtil.union(r, bounds);
	}

	public int getTargetIndex(GEditPoint target) {
		throw new UnsupportedOperationException();
	}

	public GLinkPositionInfo getTargetLinkPositionInfoAt(int index) {
		throw new RuntimeException();
	}

	public Color getColor() {
		return color;
	}

	public void setColor(Color color) {
		this.color = color;
	}

	public double getLineWidth() {
		return lineWidth;
	}

	public void setLineWidth(double lineWidth) {
		this.lineWidth = lineWidth;
	}

	public void setupAfterAllTargetsSetted() {
	}

	public Point2D.Double getAnchorPointByIndex(int index) {
		return null;
	}
}
