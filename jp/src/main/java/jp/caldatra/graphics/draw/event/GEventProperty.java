/*
 * Carries the before and after values of one recorded change in public fields, all null by
 * default; the caller fills whichever pair fits the change.
 */
package jp.caldatra.graphics.draw.event;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Vector;

/**
 * 記録する変更の前後の値。移動では位置(Point)、複数の移動では位置のVector、
 * サイズ変更では範囲(Bounds)を使う。
 */
public class GEventProperty {

	public Point2D.Double oldPoint = null;

	public Point2D.Double newPoint = null;

	public Vector oldVector = null;

	public Vector newVector = null;

	public Rectangle2D.Double oldBounds = null;

	public Rectangle2D.Double newBounds = null;
}
