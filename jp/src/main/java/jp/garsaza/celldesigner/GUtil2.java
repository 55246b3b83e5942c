package jp.garsaza.celldesigner;

import java.awt.Shape;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * Geometry helpers of the symbols, beside jp.caldatra.graphics.draw.GUtil.
 */
public class GUtil2 {

	// steps of the bisection that finds the outline between the centre and a frame point
	private static final int STEPS = 20;

	/**
	 * Writes the eight edge points of shape, whose frame is rect, into points[0..7] (the objects
	 * already there are reused): clockwise from the upper-left they lie where the lines from the
	 * centre to the upper-left corner, top centre, upper-right corner, right centre, lower-right
	 * corner, bottom centre, lower-left corner and left centre of rect cross the outline of shape.
	 * A frame point that lies on or inside the shape is taken as it is.
	 */
	public static void setEdgePoints(Rectangle2D.Double rect, Shape shape, Point2D.Double[] points) {
		double cx = rect.getCenterX();
		double cy = rect.getCenterY();
		double[][] frame = {
			{rect.x, rect.y}, {cx, rect.y}, {rect.x + rect.width, rect.y}, {rect.x + rect.width, cy},
			{rect.x + rect.width, rect.y + rect.height}, {cx, rect.y + rect.height}, {rect.x, rect.y + rect.height}, {rect.x, cy}
		};
		for (int i = 0; i < frame.length && i < points.length; i++) {
			double fx = frame[i][0];
			double fy = frame[i][1];
			if (shape.contains(fx, fy) || !shape.contains(cx, cy)) {
				points[i].x = fx;
				points[i].y = fy;
				continue;
			}
			// inside at t = 0 (centre), outside at t = 1 (frame point)
			double in = 0.0;
			double out = 1.0;
			for (int k = 0; k < STEPS; k++) {
				double t = (in + out) / 2.0;
				if (shape.contains(cx + (fx - cx) * t, cy + (fy - cy) * t)) {
					in = t;
				} else {
					out = t;
				}
			}
			points[i].x = cx + (fx - cx) * in;
			points[i].y = cy + (fy - cy) * in;
		}
	}
}
