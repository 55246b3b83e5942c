/*
 * Describes an element that can sit inside a GContainer. It keeps a back reference to the
 * container, a position relative to it, and a flag for being highlighted as a candidate.
 */
package jp.caldatra.graphics.draw;

import java.awt.geom.Point2D;

/**
 * 容器(GContainer)に包含されうる要素。
 */
public interface GContainerTarget {

	public GContainer getContainer();

	public void setContainer(GContainer container);

	/** 容器の中での位置(容器の位置からの相対位置) */
	public Point2D.Double getInnerPosition();

	public void setInnerPosition(Point2D.Double innerPosition);

	/** 包含先の候補として強調表示されているか */
	public boolean isHighlightedAsTarget();

	public void setHighlightedAsTarget(boolean highlight);
}
