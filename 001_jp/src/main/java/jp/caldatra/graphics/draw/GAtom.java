/*
 * Declares the contract for a drawable element that can switch among several display views, each
 * named by an int constant with a matching string, and that keeps a frame size and inner position
 * for each view.
 */
package jp.caldatra.graphics.draw;

import java.awt.geom.Point2D;

public interface GAtom
		extends GContainerTarget, GGroupTarget, GElement, GFramed, GLinkTarget {

	/**
	 * Lies outside the 0 to 3 range used by the view constants below.
	 */
	public static final int NONE_VIEW = -1;

	// 利用する各ViewStateの定数
	public static final int USUAL_VIEW = 0;
	public static final int BRIEF_VIEW = 1;
	public static final int COMPLEX_NOBORDER_VIEW = 2;
	public static final int COMPLEX_PARENT_BRIEF_VIEW = 3;

	public GFramedShape getGFramedShape();
	public void setGFramedShape(GFramedShape shape);

	public int getCurrentView();
	public String getCurrentViewString();
	public String getViewString(int viewConstant);
	public int getViewConstant(String viewString);

	// 表示を指定のViewに切り替える
	public void changeView(Integer mode );

	public void changeView();

	public Point2D.Double getFrameSize(int View);
	public void setFrameSize(int view, double width, double height);
	public Point2D.Double getInnerPosition(int View);
	public void setInnerPosition(int View, Point2D.Double position);

 }
