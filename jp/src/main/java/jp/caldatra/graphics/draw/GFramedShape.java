/*
 * A drawing delegate rebuilt from a frame rectangle. updateShape recomputes it for a new frame and
 * drawShape paints it in one of three states. It also serves hit tests, edge points for
 * containment checks, and link anchors.
 */
package jp.caldatra.graphics.draw;

import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * フレーム(位置と大きさ)に合わせて形の決まる図形。GAtomやGFramedContainerが描画を任せる。
 */
public interface GFramedShape {

	public GFramedShape createCopy();

	/**
	 * フレームに合わせて形を作り直す。
	 * @return 描画範囲
	 */
	public Rectangle2D.Double updateShape(double x, double y, double width, double height);

	/**
	 * @param state 1:通常, 2:選択中, 3:包含先としてハイライト
	 */
	public void drawShape(Graphics2D g2, int state);

	public boolean inShape(double x, double y);

	/** 包含の判定に使う外形上の点 */
	public Point2D.Double[] getEdgePoints();

	public double getLineWidth();

	public void showLinkAnchors(GLinkPositionInfo lpi, boolean drawOnlyActive);

	public void hideLinkAnchors();

	public GLinkPositionInfo getPointedLinkPosition(double x, double y);

	public Point2D.Double getCoordinatesOfLinkPosition(GLinkPositionInfo lpi);
}
