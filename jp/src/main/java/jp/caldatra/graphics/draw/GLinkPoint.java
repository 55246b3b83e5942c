/*
 * A link target reduced to a single point. Every position query returns that one point, the hit
 * test and bounds report nothing, and showing or hiding anchors does nothing.
 */
package jp.caldatra.graphics.draw;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * 線の途中の一点(曲線と直線のつなぎ目など)。線の端のつなぎ先になれるが、
 * マウスでは選べずリンクアンカーも持たない。
 */
public class GLinkPoint implements GLinkTarget {

	/**
	 * getPosition, targetPoint and getCoordinatesOfLinkPosition all return this live object, so
	 * setPosition moves it for every holder.
	 */
	Point2D.Double point = new Point2D.Double();

	public Point2D.Double getPosition() {
		return point;
	}

	public void setPosition(double x, double y) {
		point.setLocation(x, y);
	}

	public Rectangle2D.Double getBoundsAsTarget() {
		return null;
	}

	public boolean inShapeAsTarget(double x, double y) {
		return false;
	}

	public Point2D.Double targetPoint() {
		return point;
	}

	public Point2D.Double getCoordinatesOfLinkPosition(GLinkPositionInfo lpi) {
		return point;
	}

	public GLinkPositionInfo getPointedLinkPosition(double x, double y) {
		return null;
	}

	public void showLinkAnchors(GLinkPositionInfo lpi, boolean drawOnlyActive) {
	}

	public void hideLinkAnchors() {
	}
}
