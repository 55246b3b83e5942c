/*
 * Shapes an open compartment whose membrane is a single vertical band on its east side, placed at
 * the handle x and spanning the height of a given area. updateShape fills rectangles and lines
 * inherited from OpenedCompartment, offset by the inherited thickness, then calls
 * updateMembraneArea.
 */
package jp.garsaza.celldesigner.symbol.compartment;

import java.awt.BasicStroke;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import jp.caldatra.graphics.draw.GPointedShape;

/**
 *  描画用クラス
 */
public class CompartmentSquareE extends OpenedCompartment {
    /** 口の開く方向のコード */
	public static final String CODENAME = "SQUARE_CLOSEUP_EAST";
    /** 基本の角度 */
	public final static double defaultAngle = 0.0;

    /**
     * コンストラクタ
     */
	public CompartmentSquareE(){
		initialize();

		// Allocated as rectangles and lines because updateShape casts them to those types.
		outerShape = new Rectangle2D.Double();
		innerShape = new Rectangle2D.Double();
		outerLine = new Line2D.Double();
		innerLine = new Line2D.Double();
	}

	public String getCode() { 
		return CODENAME; 
	}

	public int getHandleLocation() {
		// east handle
		return 6;
	}

	public Rectangle2D.Double updateShape(double newx, double newy, Rectangle2D.Double maxArea) {
		if (maxArea == null) {
			return null;
		}
		// The handle point is created on first use and then reused.
		if (point == null) {
			point = new Point2D.Double();
		}
		point.x = newx;
		point.y = newy;
		double localMaxX = maxArea.x;
		// Keeps the compartment at least 50 wide: maxArea.x=100 and newx=130 give 30<50, so the
		// left edge moves to 80.
		if (point.x-localMaxX < 50) {
			localMaxX = point.x-50;
		}
		Point2D.Double size = new Point2D.Double(point.x - localMaxX, maxArea.height);
		((Rectangle2D)outerShape).setFrame(localMaxX, maxArea.y, size.x, size.y);
		((Rectangle2D)innerShape).setFrame(localMaxX, maxArea.y, size.x-thickness, size.y);
		((Line2D)outerLine).setLine(point.x, maxArea.y, point.x, maxArea.y+maxArea.height);
		((Line2D)innerLine).setLine(point.x-thickness, maxArea.y, point.x-thickness, maxArea.y+maxArea.height);
		updateMembraneArea();
		int linewidth = 2 + (int) ((BasicStroke)this.outerStroke).getLineWidth();
		linewidth /= 2;
		// Only the east side, where the membrane lies, is widened by the stroke margin, e.g. 2 for
		// the default 2.0 stroke.
		return new Rectangle2D.Double(localMaxX, maxArea.y, size.x+linewidth, size.y);
	}

	public GPointedShape createCopy() {
		return new CompartmentSquareE();
	}

	public double getDefaultAngle() { return defaultAngle; }
}
