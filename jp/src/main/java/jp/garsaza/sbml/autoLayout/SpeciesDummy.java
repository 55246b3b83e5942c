/*
 * A dummy alias sized to S_SIZE whose bounds sit at its parent position plus its relative
 * coordinate.
 */
package jp.garsaza.sbml.autoLayout;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

class SpeciesDummy extends DummyAlias {

	public SpeciesDummy(String id) {
		super(id);
		boxSize = S_SIZE;
	}

	public Point2D.Double setBoxSize() {
		boxSize = S_SIZE;
		return boxSize;
	}

	public void setParentPosition(Point2D.Double p) {
		parentPosition = p;
		Point2D.Double ap = new Point2D.Double(parentPosition.x + relativeCoordinate.x, parentPosition.y + relativeCoordinate.y);
		// Random jitter in [-2, 2) per axis.
		double rx = (Math.random() - 0.5) * 4.0;
		double ry = (Math.random() - 0.5) * 4.0;
		bounds = new Rectangle2D.Double(ap.x + rx, ap.y + ry, boxSize.x, boxSize.y);
	}
}
