/*
 * Draws a line view with an arrow head at its last point. paintGUIComponent lets the line class
 * paint first, then builds the head from the last two points and fills it. The static helpers turn
 * a segment into a filled triangle and return null for a zero-length segment, so no head is drawn.
 */
package jp.co.bridelio.star.gui.gef.swing;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.GeneralPath;

public class ArrowWithHandleVCImpl extends LineWithHandleVCImpl {
	protected Class
		getExpectedModelClass()
	{
		Class c;
		c  = arrowWithHandleModelClass;
		if(c == null) {
			try {
				c = Class.forName(
"jp.co.bridelio.star.gui.gef.swing.ArrowWithHandleModelImpl");	
			}
			catch(ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			arrowWithHandleModelClass  = c;
		}
		return c;
	}

	protected static int
			HEAD_THICK  = MARGIN_THICK - 1;
			
	protected static final double 
			PI2  = Math.PI/2;
	protected static final double 
			PI  = Math.PI;
	private static final double 
			HEADANGLE  = 0.4;
	private static final double 
		HEADSIZE     = 8.0;

	/**
	 * Cache filled on first call to getExpectedModelClass.
	 */
	static Class
		arrowWithHandleModelClass;

	protected void paintGUIComponent(Graphics2D g2) {
		super.paintGUIComponent(g2);

		ArrowWithHandleModelImpl m
			 = (ArrowWithHandleModelImpl)getModel();

		Color foreColor  = g2.getColor();
		g2.setColor(getForeColorBySelectStatus(
			m.getSelectState())
			);
		g2.setStroke(getStroke());

		// Points are in canvas coordinates; subtracting the bounds origin makes them local to this
		// component. The model needs at least two points, or get(n-2) throws.
		Rectangle r  = getGUIComponentBounds();
		int x0  = r.x;
		int y0  = r.y;
		int n  = m.points.size();
		Point p1  = (Point)m.points.get(n-2);
		// ▲のあたま
		Point p2  = (Point)m.points.getLast();
		// 一点目は始点方向・最後の点は終点を返してる
		if(!m.isHeadless())
			drawArrowHead(g2,
				p1.x - x0, p1.y - y0,
				p2.x - x0, p2.y - y0);

		drawGUIComponentName(g2);

		// Only the color is restored; the stroke set above stays on g2.
		g2.setColor(foreColor);
	}

	protected void drawArrowHead(Graphics2D g2,
			double x0, double y0, double x1, double y1) {
		Shape s  = getArrowHeadShape(x0, y0, x1, y1);
		if(s != null)
			g2.fill(s);
	}

	/**
	 * The path runs tip, first side, second side, back to tip, and the offsets are added to the
	 * tip (x1, y1).
	 */
	public static Shape getArrowHeadShape(
			 double x0, double y0, double x1, double y1) {
		double[] xy  = getArrowHeadShapeCoords(x0, y0, x1, y1);
		if(xy == null) return null;

		GeneralPath gp;

		gp  = new GeneralPath();
		gp.moveTo((float)x1, (float)y1);
		gp.lineTo((float)(x1 + xy[0]), (float)(y1 + xy[1]));
		gp.lineTo((float)(x1 + xy[2]), (float)(y1 + xy[3]));
		gp.lineTo((float)x1, (float)y1);
		return gp;
	}
	public static boolean
			isDegenerateArrowVector(double dx, double dy)
	{
		double eps  = 1.0e-6;
		if ((Math.abs(dx) < eps) && (Math.abs(dy) < eps))
			return true;
		return false;
	}
	// 終点(x1, y1)から見た矢じり両端の相対座標を返す
	public static double[]
			getArrowHeadShapeCoords(
			 double x0, double y0, double x1, double y1) {
		double dx  = x1 - x0,
					 dy  = y1 - y0;

		if ( isDegenerateArrowVector(dx,dy) ) {
			return null;
		}

		// HEADANGLE is in radians and HEADSIZE is the length of each side. Example: from (0, 0) to
		// (10, 0), angle is -π/2, so the offsets are about (-7.37, 3.12) and (-7.37, -3.12), and
		// the sides run back from the tip toward the start.
		double angle  = -Math.atan2(dx,dy);
		double angle2  = angle - PI2
			- HEADANGLE;
		double angle3  = angle - PI2
			+ HEADANGLE;
		double[] xy  = new double[4];
		xy[0] = (Math.cos(angle2) * HEADSIZE);
		xy[1] = (Math.sin(angle2) * HEADSIZE);
		xy[2] = (Math.cos(angle3) * HEADSIZE);
		xy[3] = (Math.sin(angle3) * HEADSIZE);
		return xy;
	}
}
