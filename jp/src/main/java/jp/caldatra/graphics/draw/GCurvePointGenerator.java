/*
 * Supplies the control point that a line uses when it is drawn as a curve.
 */
package jp.caldatra.graphics.draw;

import java.awt.geom.Point2D;

/**
 * 曲線の制御点を与える線。
 */
public interface GCurvePointGenerator {

	public Point2D.Double getCurvePoint();
}
