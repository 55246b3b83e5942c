/*
 * Checks the area shared by two circles: disjoint circles give zero, a circle wholly inside
 * another gives its own area (radius 0.5 gives π/4), and unit circles one radius apart give the
 * lens area, whatever the order of the two circles and whichever constructor builds them.
 */
package jp.caldatra.mathematics.geometry.plane;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class RingShapeTest {

	@Test
	public void overlappingArea() {
		RingShape unit = new RingShape(0, 0, 1);
		assertEquals(0.0, unit.overlappingAreaWith(new RingShape(3, 0, 1)), 1e-12);
		assertEquals(Math.PI * 0.25, unit.overlappingAreaWith(new RingShape(0.2, 0, 0.5)), 1e-12);
		// two unit circles one radius apart: 2π/3 - √3/2
		double lens = 2.0 * Math.PI / 3.0 - Math.sqrt(3.0) / 2.0;
		assertEquals(lens, unit.overlappingAreaWith(new RingShape(1, 0, 1)), 1e-12);
		assertEquals(lens, new RingShape(new java.awt.geom.Point2D.Double(0, 1), 1).overlappingAreaWith(unit), 1e-12);
	}
}
