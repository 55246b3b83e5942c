/*
 * A decoration at a line end. After updateModification reshapes it for the line's endpoints and
 * width, it can be drawn, bounded and hidden, and it can shorten the line so the line stops at it.
 */
package jp.caldatra.graphics.draw;

import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * 線(GLinkedLine)の端などにつける飾り(矢じりなど)。
 */
public interface GLinkedLineModificationShape {

	public GLinkedLineModificationShape createCopy();

	public void drawModification(Graphics2D g2);

	public Rectangle2D.Double getModificationBounds();

	/**
	 * 線の始点・終点と線幅に合わせて形を作り直す。
	 * @return 再描画の必要な範囲
	 */
	public Rectangle2D.Double updateModification(Point2D.Double start, Point2D.Double end, double lineWidth);

	/** 飾りに合わせて縮めた線を返す */
	public Line2D.Double modifyLine(Line2D.Double line);

	public boolean isVisible();

	public void setVisible(boolean visible);
}
