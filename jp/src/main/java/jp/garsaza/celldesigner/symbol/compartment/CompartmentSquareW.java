/*
 * Builds a compartment closed off along its west side. updateShape makes a rectangle from the
 * point's x to the bounding area's right edge (or further), spanning the area's full height. The
 * inner rectangle starts thickness to the right, and two vertical membrane lines sit at point.x
 * and point.x plus thickness. The fields are created as Rectangle2D and Line2D because updateShape
 * casts them to those types.
 */
package jp.garsaza.celldesigner.symbol.compartment;

import java.awt.BasicStroke;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import jp.caldatra.graphics.draw.GPointedShape;

/* SQUARE CLOSE UP WEST */
public class CompartmentSquareW 
	extends OpenedCompartment 
{
	public final static String CODENAME = "SQUARE_CLOSEUP_WEST"; 

	public final static double defaultAngle = Math.PI;
	public CompartmentSquareW()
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
		return 7;
	}

	public Rectangle2D.Double updateShape( 
		double x, double y, Rectangle2D.Double maxArea )
	{
		if( maxArea == null ) return null;

		if( point == null ) point = new Point2D.Double();
		point.x = x;
		point.y = y;

		double xw;
		xw = maxArea.x + maxArea.width;
		// The region is kept at least 50 wide; for example, an area right edge of 100 and point.x
		// 70 give xw 120 and a width of 50.
		if( xw - point.x < 50.0 ) xw = point.x + 50.0;

		Point2D.Double w 
			= new Point2D.Double( xw - point.x, maxArea.height);

		((Rectangle2D)outerShape).setFrame( 
			point.x, maxArea.y, w.x, w.y);
		((Rectangle2D)innerShape).setFrame( 
			point.x + thickness, maxArea.y, w.x - thickness, w.y);

		((Line2D)outerLine).setLine( 
			point.x, maxArea.y, 
			point.x, maxArea.y + maxArea.height );
		((Line2D)innerLine).setLine( 
			point.x + thickness, maxArea.y, 
			point.x + thickness, maxArea.y + maxArea.height);

		updateMembraneArea();

		// Half of the stroke width plus one, rounded down, shifts the returned bounds left and
		// widens them by the same amount, covering the stroke at point.x.
		int linewidth = 2 + (int)((BasicStroke)outerStroke).getLineWidth();
		linewidth /= 2;
		return new Rectangle2D.Double(
			point.x - linewidth, maxArea.y, w.x + linewidth, w.y);
	}

	/**
	 * Returns the object <code>CompartmentSquareW</code>, which is copy of this.
	 *
	 * @return a new object
	 */
	public GPointedShape createCopy()
	{
		return new CompartmentSquareW();
	}

	public double getDefaultAngle()
	{
		return defaultAngle;
	}

}
