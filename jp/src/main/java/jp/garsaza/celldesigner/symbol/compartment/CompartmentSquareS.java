/*
 * Builds a compartment closed off along its south side. updateShape makes a rectangle spanning the
 * full width of the bounding area, from its top edge (or higher) down to the point's y. The inner
 * rectangle is shorter by thickness, and two horizontal membrane lines sit at point.y and point.y
 * minus thickness. The fields are created as Rectangle2D and Line2D because updateShape casts them
 * to those types.
 */
package jp.garsaza.celldesigner.symbol.compartment;

import java.awt.BasicStroke;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import jp.caldatra.graphics.draw.GPointedShape;

/* SQUARE CLOSEUP SOUTH */
public class CompartmentSquareS 
	extends OpenedCompartment 
{
	public final static String CODENAME = "SQUARE_CLOSEUP_SOUTH"; 

	public final static double defaultAngle = Math.PI / 2.0;
	public CompartmentSquareS()
	{
		super();
		initialize();

		outerShape = new Rectangle2D.Double();
		innerShape = new Rectangle2D.Double();
		outerLine   = new Line2D.Double();
		innerLine   = new Line2D.Double();
	}

	/**
	 * Returns the code for this object.
	 *
	 * @return the code name for this object
	 */
	public String getCode()
	{
		return CODENAME;
	}

	public int getHandleLocation()
	{
		return 8;
	}

	public Rectangle2D.Double updateShape( 
		double x, double y, Rectangle2D.Double maxArea )
	{
		if( maxArea == null ) return null;

		if( point == null ) point = new Point2D.Double();
		point.x = x;
		point.y = y;

		double yh;
		yh = maxArea.y;
		// The region is kept at least 50 tall; for example, area top 0 and point.y 30 give yh -20
		// and a height of 50.
		if( point.y - yh < 50.0 ) yh = point.y - 50.0;

		Point2D.Double w = new Point2D.Double( 
			maxArea.width, point.y - yh);

		((Rectangle2D)outerShape).setFrame( 
			maxArea.x, yh, w.x, w.y );
		((Rectangle2D)innerShape).setFrame( 
			maxArea.x, yh, w.x, w.y - thickness );

		((Line2D)outerLine).setLine( 
			maxArea.x, point.y, 
			maxArea.x + maxArea.width, point.y );
		((Line2D)innerLine).setLine( 
			maxArea.x, point.y - thickness, 
			maxArea.x + maxArea.width, point.y - thickness);

		updateMembraneArea();

		// Half of the stroke width plus one, rounded down, is added to the returned height only,
		// covering the stroke drawn at point.y.
		int linewidth = 2 + (int)((BasicStroke)outerStroke).getLineWidth();
		linewidth /= 2;
		return new Rectangle2D.Double(
			maxArea.x, yh, w.x, w.y + linewidth);
	}

	/**
	 * Returns the object <code>CompartmentSquareS</code>, which is copy of this.
	 *
	 * @return a new object
	 */
	public GPointedShape createCopy()
	{
		return new CompartmentSquareS();
	}

	public double getDefaultAngle()
	{
		return defaultAngle;
	}
}
