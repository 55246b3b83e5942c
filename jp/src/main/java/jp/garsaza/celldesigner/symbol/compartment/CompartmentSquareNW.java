/*
 * Builds a compartment outline closed off at its north-west corner. updateShape treats the given
 * point as the top-left corner and stretches the region right and down to the far edges of the
 * bounding area, then fills four GeneralPath fields. setShape traces the closed region, and
 * setLine traces only its top and left edges, each with a quadratic rounded corner at the
 * top-left. The inner paths start thickness further in, with a smaller radius. The constructor has
 * to create GeneralPath objects, because updateShape casts each shape field to that type.
 */
package jp.garsaza.celldesigner.symbol.compartment;

import java.awt.BasicStroke;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import jp.caldatra.graphics.draw.GPointedShape;

/* SQUARE CLOSEUP NORTH WEST */
public class CompartmentSquareNW 
	extends OpenedCompartment 
{
	public final static String CODENAME = "SQUARE_CLOSEUP_NORTHWEST"; 

	/**
	 * Outer corner radius, set to 40 by the constructor; the inner corner uses R minus thickness,
	 * floored at zero.
	 */
	private double R;
	public final static double defaultAngle = Math.PI;
	public CompartmentSquareNW()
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
		return 1;
	}

	public Rectangle2D.Double updateShape( 
		double x, double y, Rectangle2D.Double maxArea )
	{
		if( maxArea == null ) return null;

		if( point == null ) point = new Point2D.Double();
		point.x = x;
		point.y = y;

		// Each side is kept at least 10 plus the larger of thickness and R long, so the rounded
		// corner fits. For example, with R 40 and thickness 10, mw is 50; an area right edge of
		// 100 with point.x 80 pushes xw to 130, so w.x is 50.
		double mx = thickness > R ? thickness : R;
		double mw = 10.0 + mx;

		double xw;

		xw = maxArea.x + maxArea.width;
		if( xw - point.x < mw ) xw = point.x + mw;

		double yh;
		yh = maxArea.y + maxArea.height;
		if( yh - point.y < mw ) yh = point.y + mw;

		Point2D.Double w 
			= new Point2D.Double( xw - point.x, yh - point.y );

		double r = R - thickness; 
		if( r < 0 ) r = 0;

		setShape( (GeneralPath)outerShape, 
			point.x, point.y, w.x, w.y, R );
		setShape( (GeneralPath)innerShape, 
			point.x + thickness, point.y + thickness, w.x - thickness, w.y - thickness, r );
		setLine( (GeneralPath)outerLine, 
			point.x, point.y, w.x, w.y, R );
		setLine( (GeneralPath)innerLine, 
			point.x + thickness, point.y + thickness, w.x - thickness, w.y - thickness, r );

		updateMembraneArea();

		// Half of the stroke width plus one, rounded down (stroke 12 gives 7), pads the returned
		// bounds so the outer stroke is covered.
		int linewidth = 2 + (int)((BasicStroke)outerStroke).getLineWidth();
		linewidth /= 2;
		return new Rectangle2D.Double(
			point.x - linewidth, point.y - linewidth, 
			w.x + linewidth, w.y + linewidth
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
		path.moveTo( x + w, y );
		path.lineTo( x + r, y );

		path.quadTo( x, y, x, y + r );

		path.lineTo( x, y + h );
		path.lineTo( x + w, y + h );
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
		path.moveTo( x + w, y );
		path.lineTo( x + r, y );

		path.quadTo( x, y, x, y + r );

		path.lineTo( x, y + h );
	}

	/**
	 * Returns the object <code>CompartmentSquareNW</code>, which is copy of this.
	 *
	 * @return a new object
	 */
	public GPointedShape createCopy()
	{
		return new CompartmentSquareNW();
	}

	public double getDefaultAngle()
	{
		return defaultAngle;
	}
}
