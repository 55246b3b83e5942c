/*
 * Shapes an open compartment whose membrane is a horizontal band along its north side, at the
 * handle y and spanning the width of a given area, with the interior extending down to the area's
 * bottom. updateShape sets inherited rectangles and lines, moving the inner ones down by the
 * thickness, then refreshes the membrane area.
 */
package jp.garsaza.celldesigner.symbol.compartment;

import java.awt.BasicStroke;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import jp.caldatra.graphics.draw.GPointedShape;

/** 
 * このクラスは、コンパートメントシンボルに使われる形状を記述したクラス
 *
 */
public class CompartmentSquareN extends OpenedCompartment {
    /** 描画用図形のコード */
	public static final String CODENAME = "SQUARE_CLOSEUP_NORTH";
    /** 基本回転角 */
	public final static double defaultAngle = Math.PI*3/2;

    /**
     * コンストラクタ
     */
	public CompartmentSquareN(){
		initialize();

		outerShape = new Rectangle2D.Double();
		innerShape = new Rectangle2D.Double();
		outerLine = new Line2D.Double();
		innerLine = new Line2D.Double();
	}
    /**
     * 描画用シャープの名前を返す
     * @return コード
     */
	public String getCode() { 
		return CODENAME;
	}

	public int getHandleLocation() {
		// north handle
		return 5;
	}

    /**
     * 形状の外形を更新
     * @param newx　新しい形状の位置のｘ座標
     * @param newy　新しい形状の位置のｙ座標
     * @param maxArea　新しい形状の大きさ
     * @return　面積計算に用いられる外枠の図形
     */
	public Rectangle2D.Double updateShape(double newx, double newy, Rectangle2D.Double maxArea) {
		if (maxArea == null) {
			return null;
		}
		if (point == null) {
			point = new Point2D.Double();
		}
		point.x = newx;
		point.y = newy;
		// mx is the bottom edge; it is pushed down when needed so that the height is at least 50.
		double mx = maxArea.y+maxArea.height;
		if ((mx - point.y) < 50) {
			// E.g. maxArea y=0, height=200 and newy=180 give 20<50, so mx=230 and the height is
			// 50.
			mx = point.y+50;
		}
		Point2D.Double size = new Point2D.Double(maxArea.width, mx - point.y);
		((Rectangle2D)outerShape).setFrame(maxArea.x, point.y, size.x, size.y);
		((Rectangle2D)innerShape).setFrame(maxArea.x, point.y+thickness, size.x, size.y-thickness);
		((Line2D)outerLine).setLine(maxArea.x, point.y, maxArea.x+maxArea.width, point.y);
		((Line2D)innerLine).setLine(maxArea.x, point.y+thickness, maxArea.x+maxArea.width, point.y+thickness);
		// Runs after all four shapes are set, since the membrane area is derived from them.
		updateMembraneArea();
		int linewidth = 2 + (int) ((BasicStroke)this.outerStroke).getLineWidth();
		linewidth /= 2;
		// Only the top, where the membrane lies, is extended by the stroke margin.
		return new Rectangle2D.Double(maxArea.x, point.y-linewidth, size.x, size.y+linewidth);
	}

	public GPointedShape createCopy() {
		return new CompartmentSquareN();
	}

	public double getDefaultAngle() { return defaultAngle; }
}
