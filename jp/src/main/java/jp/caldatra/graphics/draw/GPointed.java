/*
 * Describes an element shaped by one point inside a maximum area and reshaped by dragging that
 * point's handle.
 */
package jp.caldatra.graphics.draw;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * 一点とその点の位置する描画領域(maxArea)で形の決まる要素。点のハンドルで形を変える。
 */
public interface GPointed extends GResizable {

	public Point2D.Double getPoint();

	public void setPoint(double x, double y);

	/** 形を広げてよい最大の領域 */
	public void setMaxArea(Rectangle2D.Double maxArea);
}
