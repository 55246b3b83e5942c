/*
 * Draws an anchored shape as an ellipse filling its bounds and hit-tests against that ellipse.
 * Shape bounds are made relative to the GUI component by subtracting the component's origin.
 * Static helpers hold the work, and line crossing is delegated to RoundRectVC.
 */
package jp.co.bridelio.star.gui.gef.swing;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Ellipse2D;

public class CircleVC extends AnchoredShapeVCImpl {
	private static java.awt.Color fillColor = java.awt.Color.WHITE;

	protected java.awt.Color getFillColor() {
		return fillColor;
	}

	static Class modelClass;

	protected Class getExpectedModelClass() {
		Class c = modelClass;

		if (c == null) {
			try {
				c = Class.forName("jp.co.bridelio.star.gui.gef.swing.CircleModel");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			modelClass = c;
		}

		return c;
	}

	protected boolean containsCompletely(int px, int py) {
		return containsCompletelyForCircle(this, px, py);
	}

	/**
	 * The point must be in component coordinates. For example, shape bounds (50,30,40,20) inside a
	 * component at (45,25) give an ellipse at (5,5) of size 40×20, and the point (25,15), at the
	 * centre of that ellipse, is inside.
	 */
	static boolean containsCompletelyForCircle(final ShapeVCImpl vc, int px, int py) {
		final Rectangle rc = vc.getGUIComponentBounds();
		final Rectangle r = vc.getGUIBounds();
		final int w = r.width;
		final int h = r.height;
		// fill circle
		final java.awt.geom.Ellipse2D e =
			new java.awt.geom.Ellipse2D.Double(r.x - rc.x, r.y - rc.y, w, h);

		return e.contains(px, py);
	}

	protected void paintGUIComponent(final java.awt.Graphics2D g2) {
		paintGUIComponentForCircle(this, g2);
	}

	/**
	 * When needToFill is false, the interior is painted with the fill colour and then outlined
	 * with the shape's stroke. When it is true, the whole ellipse is filled with the
	 * selection-state colour. The name is drawn between these steps, and the caller's colour is
	 * restored at the end.
	 */
	static void paintGUIComponentForCircle(final CircleVC vc, final java.awt.Graphics2D g2) {
		final Rectangle rc = vc.getGUIComponentBounds();
		final Rectangle r = vc.getGUIBounds();
		final ShapeModelImpl m = (ShapeModelImpl) vc.getModel();
		final int w = r.width;
		final int h = r.height;
		final java.awt.Color foreColor = g2.getColor();
		final Ellipse2D.Float e = new Ellipse2D.Float(r.x - rc.x, r.y - rc.y, w, h);

		g2.setBackground(java.awt.Color.white);
		g2.setColor(vc.getFillColor());
		if (!vc.needToFill()) {
			g2.fill(e);
		}
		g2.setColor(vc.getForeColorBySelectStatus(m.getSelectState()));
		vc.drawGUIComponentName(g2);

		if (vc.needToFill()) { /* fill color */
			// fill circle
			g2.fill(e);
		} else {
			g2.setStroke(vc.getStroke());
			g2.draw(e);
		}
		g2.setColor(foreColor);
	}

	/**
	 * Integer variant of the painting above. drawOval covers width+1 by height+1 pixels, so
	 * passing w-1 and h-1 keeps the outline within the w by h bounds.
	 */
	static void paintGUIComponentForCircleOld(final CircleVC vc, final java.awt.Graphics2D g2) {
		final Rectangle rc = vc.getGUIComponentBounds();
		final Rectangle r = vc.getGUIBounds();

		final ShapeModelImpl m = (ShapeModelImpl) vc.getModel();

		final int w = r.width;
		final int h = r.height;
		final int w1 = w - 1;
		final int h1 = h - 1;
		final java.awt.Color foreColor = g2.getColor();

		g2.setBackground(java.awt.Color.white);
		g2.setColor(vc.getFillColor());
		if (!vc.needToFill()) {
			g2.fillOval(r.x - rc.x, r.y - rc.y, w1, h1);
		}
		g2.setColor(vc.getForeColorBySelectStatus(m.getSelectState()));
		vc.drawGUIComponentName(g2);

		if (vc.needToFill()) { /* fill color */
			// fill circle
			g2.fillOval(r.x - rc.x, r.y - rc.y, w, h);
		} else {
			g2.setStroke(vc.getStroke());
			g2.drawOval(r.x - rc.x, r.y - rc.y, w - 1, h - 1);
		}
		g2.setColor(foreColor);
	}

	/**
	 * Uses RoundRectVC's circle routine to find where a line from ps to pe crosses this shape.
	 */
	protected double getCrossPoint(final Point ps, final Point pe) {
		return RoundRectVC.getCrossPointForCircle(this, ps, pe);
	}
}
