/*
 * Builds a compartment outline closed off at its south-west corner. updateShape treats the given
 * point as the left edge and bottom, stretches the region right to the bounding area's right edge
 * and up to its top, then fills four GeneralPath fields. setShape traces the closed region, and
 * setLine traces only its left and bottom edges, each with a quadratic rounded corner at the
 * bottom-left. The inner paths are moved right by thickness and are smaller by thickness in width
 * and height. The fields must be GeneralPath objects because updateShape casts them.
 */
package jp.garsaza.celldesigner.symbol.compartment;

import java.awt.BasicStroke;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import jp.caldatra.graphics.draw.GPointedShape;

/* SQUARE CLOSEUP SOUTH WEST */
public class CompartmentSquareSW 
	extends OpenedCompartment 
{
	public final static String CODENAME = "SQUARE_CLOSEUP_SOUTHWEST"; 

	/**
	 * Outer corner radius, set to 40 by the constructor; the inner paths use R minus thickness,
	 * floored at zero.
	 */
	double R;
	public final static double defaultAngle= Math.PI;

	public CompartmentSquareSW()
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
		return 3;
	}

	public Rectangle2D.Double updateShape( 
		double x, double y, Rectangle2D.Double maxArea )
	{
		if( maxArea == null ) return null;

		if( point == null ) point = new Point2D.Double();
		point.x = x;
		point.y = y;

		// Each side is kept at least 10 plus the larger of thickness and R long. For example, with
		// R 40 and thickness 5, mw is 50; an area right edge of 100 with point.x 90 moves xw to
		// 140, giving w.x 50.
		double mx = thickness > R ? thickness : R;
		double mw = 10.0 + mx;

		double xw;

		xw = maxArea.x + maxArea.width;
		if( xw - point.x < mw ) xw = point.x + mw;

		double yh;
		yh = maxArea.y;
		if( point.y - yh < mw ) yh = point.y - mw;

		Point2D.Double w 
			= new Point2D.Double( xw - point.x, point.y - yh);

		double r = R - thickness; 
		if( r < 0 ) r = 0;

		// Outer and inner paths share the top yh. The inner ones start thickness to the right and
		// are thickness narrower and shorter, so their left and bottom edges sit thickness inside.
		setShape( (GeneralPath)outerShape, 
			point.x, yh, w.x, w.y, R );
		setShape( (GeneralPath)innerShape, 
			point.x + thickness, yh, w.x - thickness, w.y - thickness, r );
		
		setLine( (GeneralPath)outerLine, 
			point.x, yh, w.x, w.y, R );
		setLine( (GeneralPath)innerLine, 
			point.x + thickness, yh, w.x - thickness, w.y - thickness, r );

		updateMembraneArea();

		int linewidth = 2 + (int)((BasicStroke)outerStroke).getLineWidth();
		linewidth /= 2;
		return new Rectangle2D.Double(
			point.x - linewidth, yh, w.x + linewidth, w.y + linewidth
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
		// Runs down the left side from the top-left, curves round the bottom-left corner with the
		// control point exactly on it, goes along the bottom, then closes up the right and across
		// the top.
		path.moveTo( x, y );
		path.lineTo( x, y + h - r );

		path.quadTo( x, y + h, x + r, y + h );

		path.lineTo( x + w, y + h );
		path.lineTo( x + w, y );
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
		path.moveTo( x, y );
		path.lineTo( x, y + h - r );

		path.quadTo( x, y + h, x + r, y + h);

		path.lineTo( x + w, y + h );
	}

	/**
	 * Returns the object <code>CompartmentSquareSW</code>, which is copy of this.
	 *
	 * @return a new object
	 */
	public GPointedShape createCopy()
	{
		return new CompartmentSquareSW();
	}

	public double getDefaultAngle()
	{
		return defaultAngle;
	}
}
