/*
 * Shapes an open compartment for the north-east corner, whose membrane runs along the top and
 * right edges and meets at a rounded corner of radius R. The outer and inner shapes are closed
 * paths enclosing the region; the outer and inner lines follow the same route but stay open, so
 * only the two membrane sides are drawn. The inner pair is inset by the thickness from the top and
 * right only and has a smaller corner radius. The left edge and bottom come from the given area,
 * each widened when the handle sits too close.
 */
package jp.garsaza.celldesigner.symbol.compartment;

import java.awt.BasicStroke;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import jp.caldatra.graphics.draw.GPointedShape;

public class CompartmentSquareNE extends OpenedCompartment {
    /** 描画用図形のコード */
	public static final String CODENAME = "SQUARE_CLOSEUP_NORTHEAST";
    /** 基本回転角度 */
	public final static double defaultAngle = 0.0;
	/**
	 * Corner radius of the outer path, set to 40 by the constructor.
	 */
	double R;

    /**
     * コンストラクタ
     */
	public CompartmentSquareNE(){
		initialize();

		outerShape = new GeneralPath();
		innerShape = new GeneralPath();
		outerLine = new GeneralPath();
		innerLine = new GeneralPath();

		R = 40.0;
	}

	public String getCode() {
		return CODENAME; 
	}

	public int getHandleLocation() {
		// northeast handle
		return 2; 
	}

    /**
     * 形状の外形を更新
     * @param newx 新しい形状の位置のｘ座標
     * @param newy 新しい形状の位置のｙ座標
     * @param maxArea 新しい形状の大きさ
     * @return 面積計算に用いられる外枠の図形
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

		// The minimum extent is the larger of thickness and R plus 10: thickness 12 and R 40 give
		// 50.
		double localMargin = (thickness > R ? thickness : R) + 10;
		double localMaxX = maxArea.x;
		if (point.x-localMaxX < localMargin) {
			localMaxX = point.x-localMargin;
		}
		double mx = maxArea.y+maxArea.height;
		// Pushes the bottom down in the same way, so that the height is also at least localMargin.
		if ((mx - point.y) < localMargin) {
			mx = point.y+localMargin;
		}
		Point2D.Double size = new Point2D.Double(point.x - localMaxX, mx - point.y);
		// Inner radius is R minus thickness, clamped at 0: 40-12=28; a thickness above 40 gives a
		// square inner corner.
		double innerRound = R - thickness;
		if (innerRound < 0) {
			innerRound = 0;
		}
		setShape((GeneralPath)outerShape, localMaxX, point.y, size.x, size.y, R);
		setShape((GeneralPath)innerShape, localMaxX, point.y+thickness, size.x-thickness, size.y-thickness, innerRound);
		setLine((GeneralPath)outerLine, localMaxX, point.y, size.x, size.y, R);
		setLine((GeneralPath)innerLine, localMaxX, point.y+thickness, size.x-thickness, size.y-thickness, innerRound);
		updateMembraneArea();
		int linewidth = 2 + (int) ((BasicStroke)this.outerStroke).getLineWidth();
		linewidth /= 2;
		// Extended upward and to the right, the two membrane sides, by the stroke margin.
		return new Rectangle2D.Double(localMaxX, point.y-linewidth, size.x+linewidth, size.y+linewidth);
	}

    /**
     * シャープ作成
     * @param path
     * @param X
     * @param Y
     * @param W
     * @param H
     * @param R
     */
	private void setShape(GeneralPath path, double X, double Y, double W, double H, double R) {
		// Coordinates are cast to float because GeneralPath stores float points.
		float x = (float) X,
				y = (float) Y,
				w = (float) W,
				h = (float) H,
				r = (float) R;
		path.reset();
		// Starts at the bottom right, goes up the right side to y+r, curves to (x+w-r, y) with
		// control point (x+w, y), runs along the top to the left, then down the left side and
		// closes along the bottom.
		path.moveTo(x+w, y+h);
		path.lineTo(x+w, y+r);
		path.quadTo(x+w, y, x+w-r, y);
		path.lineTo(x, y);
		path.lineTo(x, y+h);
		path.closePath();
	}
	
    /**
     * 線を作成
     * @param path
     * @param X
     * @param Y
     * @param W
     * @param H
     * @param R
     */
	private void setLine(GeneralPath path, double X, double Y, double W, double H, double R) {
		float x = (float) X,
				y = (float) Y,
				w = (float) W,
				h = (float) H,
				r = (float) R;
		path.reset();
		// Same route as setShape but stops at the top-left corner, so the left and bottom sides
		// are never stroked.
		path.moveTo(x+w, y+h);
		path.lineTo(x+w, y+r);
		path.quadTo(x+w, y, x+w-r, y);
		path.lineTo(x, y);
	}

	public GPointedShape createCopy() {
		return new CompartmentSquareNE();
	}

	public double getDefaultAngle() { return defaultAngle; }
}
