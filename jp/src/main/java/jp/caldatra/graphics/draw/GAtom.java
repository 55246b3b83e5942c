/*
 * Contract for a framed element that owns a GFramedShape and keeps a frame size and an inner
 * position for each view, usual or brief. Implementations store these values per view so that
 * changeView can switch between them.
 */
package jp.caldatra.graphics.draw;

import java.awt.geom.Point2D;

/**
 * GFRamedShapeをみずからの図形インスタンスとして，中にかかえこむGBasicAtomおよび，GContainableAtom要素
 * <br>元素を設計するときは，これになる
 */
public interface GAtom extends
	GContainerTarget, GGroupTarget, GElement, GFramed, GLinkTarget
{
	/* ********* 追加のメソッド ************ */


	//getFramedshapeをみずからかかえてもつ
	public GFramedShape getGFramedShape();
	public void setGFramedShape(GFramedShape gframedshape);


	/* ********* その他の定数 ************ */
	public static final int NONE_VIEW  = -1;
	public static final int USUAL_VIEW  = 0;
	public static final int BRIEF_VIEW = 1;

	public int getCurrentView();
	public String getCurrentViewString();
	public String getViewString(int view);
	/**
	 * Maps "usual" and "brief" to their constants; in GAtomImpl any other name yields NONE_VIEW.
	 */
	public int getViewConstant(String viewString);

	public void changeView(Integer newview);
	public void changeView();

	public Point2D.Double getFrameSize(int view);
	public void setFrameSize(int view, double width, double height);
	public Point2D.Double getInnerPosition(int view);
	public void setInnerPosition(int view, Point2D.Double innerPos);
};
