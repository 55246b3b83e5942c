/*
 * Builds a compartment outline closed off at its south-east corner. updateShape treats the given
 * point as the bottom-right corner, stretches the region up and left to the bounding area's top
 * and left edges, and fills four GeneralPath fields. setShape traces the closed region, and
 * setLine traces only its bottom and right edges, each with a quadratic rounded corner at the
 * bottom-right. The inner paths share the outer top-left origin but are smaller by thickness in
 * width and height, so their curved edges sit thickness inside. The fields must be GeneralPath
 * objects, because updateShape casts them.
 */
package jp.garsaza.celldesigner.symbol.compartment;

import java.awt.BasicStroke;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import jp.caldatra.graphics.draw.GPointedShape;

/* SQUARE CLOSEUP SOUTH EAST */
public class CompartmentSquareSE
	extends OpenedCompartment
{
	public final static String CODENAME = "SQUARE_CLOSEUP_SOUTHEAST"; 

	/**
	 * Outer corner radius, set to 40 by the constructor; the inner paths use R minus thickness,
	 * floored at zero.
	 */
	double R;
	public final static double defaultAngle = 0;
	public CompartmentSquareSE()
	{
		super();
		initialize();

		outerShape = new GeneralPath();
		innerShape = new GeneralPath();
		outerLine  = new GeneralPath();
		innerLine  = new GeneralPath();

		R = 40.0;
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
		return 4;
	}

	public Rectangle2D.Double updateShape( 
		double x, double y, Rectangle2D.Double maxArea )
	{
		if( maxArea == null ) return null;

		if( point == null ) point = new Point2D.Double();
		point.x = x;
		point.y = y;

		// Each side is kept at least 10 plus the larger of thickness and R long. For example, with
		// R 40 and thickness 5, mw is 50; an area left edge of 0 with point.x 30 moves xw to -20,
		// giving w.x 50.
		double mx = thickness > R ? thickness : R;
		double mw = 10.0 + mx;

		double xw;

		xw = maxArea.x;
		if( point.x - xw < mw ) xw = point.x - mw;

		double yh;
		yh = maxArea.y;
		if( point.y - yh < mw ) yh = point.y - mw;

		Point2D.Double w 
			= new Point2D.Double( point.x - xw , point.y - yh);

		double r = R - thickness; 
		if( r < 0 ) r = 0;

		setShape( (GeneralPath)outerShape, 
			xw, yh, w.x, w.y, R );
		setShape( (GeneralPath)innerShape, 
			xw, yh, w.x - thickness, w.y - thickness, r );
		setLine( (GeneralPath)outerLine, 
			xw, yh, w.x, w.y, R );
		setLine( (GeneralPath)innerLine, 
			xw, yh, w.x - thickness, w.y - thickness, r );

		updateMembraneArea();

		int linewidth = 2 + (int)((BasicStroke)outerStroke).getLineWidth();
		linewidth /= 2;
		return new Rectangle2D.Double(
			xw, yh, w.x + linewidth, w.y + linewidth
		);
	} 

	// RADIUS must be < (WIDTH /2), (HEIGHT /2)
	private void setShape( GeneralPath path, 
		double X, double Y,
		double W, double H, double R )
	{
		float x = (float)X;
		float y = (float)Y;
		float w = (float)W;
		float h = (float)H;
		float r = (float)R;

		path.reset();
		// Runs along the bottom from the bottom-left, curves round the corner with the control
		// point exactly on it, climbs the right side, then closes across the top and down the
		// left.
		path.moveTo( x, y + h );
		path.lineTo( x + w - r, y + h );

		path.quadTo( x + w, y + h, x + w, y + h - r );

		path.lineTo( x + w, y );
		path.lineTo( x, y );
		path.closePath();
	}

	// RADIUS must be < (WIDTH /2), (HEIGHT /2)
	private void setLine( GeneralPath path, 
		double X, double Y,
		double W, double H, double R )
	{
		float x = (float)X;
		float y = (float)Y;
		float w = (float)W;
		float h = (float)H;
		float r = (float)R;

		path.reset();
		path.moveTo( x, y + h );
		path.lineTo( x + w - r, y + h );

		path.quadTo( x + w, y + h, x + w, y + h - r );

		path.lineTo( x + w, y );
	}

	/**
	 * Returns the object <code>CompartmentSquareSE</code>, which is copy of this.
	 *
	 * @return a new object
	 */
	public GPointedShape createCopy()
	{
		return new CompartmentSquareSE();
	}

	public double getDefaultAngle()
	{
		return defaultAngle;
	}

}
