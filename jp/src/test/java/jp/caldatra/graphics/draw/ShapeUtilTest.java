package jp.caldatra.graphics.draw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;

import org.junit.Test;

public class ShapeUtilTest {

	@Test
	public void linkPositionsAndAnchorIndicesAgree() {
		// N, E, S, W are the side centres 2, 6, 10, 14; NW is the upper-left corner 0
		assertEquals(2, ShapeUtil.translateGLinkPositionToIndex(0));
		assertEquals(6, ShapeUtil.translateGLinkPositionToIndex(4));
		assertEquals(10, ShapeUtil.translateGLinkPositionToIndex(8));
		assertEquals(14, ShapeUtil.translateGLinkPositionToIndex(12));
		assertEquals(0, ShapeUtil.translateGLinkPositionToIndex(14));
		assertEquals(16, ShapeUtil.translateGLinkPositionToIndex(16));
		assertEquals(16, ShapeUtil.translateGLinkPositionToIndex(-1));
		assertEquals("NNE", GLinkPosition.getString(1));
		assertEquals("INACTIVE", GLinkPosition.getString(16));

		RectShape shape = new RectShape();
		shape.updateShape(0, 0, 40, 20);
		// a point just inside the bottom edge, near its centre, picks S
		GLinkPositionInfo lpi = shape.getPointedLinkPosition(21, 19);
		assertEquals(8, lpi.getPosition());
		assertEquals(2.0, lpi.getDistanceSq(), 1e-9);
		assertEquals(new Point2D.Double(20, 20), shape.getCoordinatesOfLinkPosition(lpi));
		assertNull(shape.getPointedLinkPosition(50, 50));

		// line anchors keep their array index
		Point2D.Double[] line = {new Point2D.Double(0, 0), new Point2D.Double(10, 0), new Point2D.Double(20, 0)};
		assertEquals(1, ShapeUtil.getNearLinkAnchorPositionForLink(line, 9, 3).getPosition());
	}

	@Test
	public void collinearDiagonalPointsGiveAnInvertibleFrame() {
		// three arm ends on one diagonal, half a unit apart
		AffineTransform at = new AffineTransform();
		GUtil.createLocalTransform(new Point2D.Double(0, 0), new Point2D.Double(0.5, 0.5),
				new Point2D.Double(1.5, 1.5), at);
		assertTrue(at.getDeterminant() != 0);
	}
}
