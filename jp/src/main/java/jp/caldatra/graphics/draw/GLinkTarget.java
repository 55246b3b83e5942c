/*
 * Describes anything a link end can attach to. It gives its area and hit test as a target and a
 * representative point. Its link anchors can be shown, hidden, picked near a point and converted
 * to coordinates.
 */
package jp.caldatra.graphics.draw;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * リンク(GLink)の端点をつなぐことのできる対象。
 */
public interface GLinkTarget {

	/** リンク先としての範囲 */
	public Rectangle2D.Double getBoundsAsTarget();

	/** (x,y)がリンク先として反応する範囲にあればtrue */
	public boolean inShapeAsTarget(double x, double y);

	/** リンクの端点が向かう代表点 */
	public Point2D.Double targetPoint();

	/** リンク位置情報の指すリンクアンカーの座標 */
	public Point2D.Double getCoordinatesOfLinkPosition(GLinkPositionInfo lpi);

	/** (x,y)に最も近いリンクアンカー、範囲外ならnull */
	public GLinkPositionInfo getPointedLinkPosition(double x, double y);

	/** リンクアンカーを表示する。drawOnlyActiveなら指定された位置のみ */
	public void showLinkAnchors(GLinkPositionInfo lpi, boolean drawOnlyActive);

	public void hideLinkAnchors();
}
