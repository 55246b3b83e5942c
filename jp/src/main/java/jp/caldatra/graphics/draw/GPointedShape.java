package jp.caldatra.graphics.draw;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

/**
 * 一点と描画領域で形の決まる図形(描画領域の角や辺に開いた容器など)。
 */
public interface GPointedShape {

	public GPointedShape createCopy();

	/**
	 * 点(x,y)と最大領域maxAreaに合わせて形を作り直す。
	 * @return 描画範囲
	 */
	public Rectangle2D.Double updateShape(double x, double y, Rectangle2D.Double maxArea);

	/**
	 * @param state 1:通常, 2:選択中, 3:包含先としてハイライト
	 */
	public void drawShape(Graphics2D g2, int state);

	public boolean inShape(double x, double y);

	/**
	 * 形を決める点がどこにあるか。1:左上, 2:右上, 3:左下, 4:右下の角、
	 * 5:上, 6:右, 7:左, 8:下の辺(GPointedContainer.includes参照)。
	 */
	public int getHandleLocation();
}
