/*
 * Holds a circle and computes the area it shares with another, choosing among separated, nested
 * and partly overlapping cases. Intermediate values go to DebugPrinter at level 2.
 */
package jp.caldatra.mathematics.geometry.plane;

import java.awt.geom.Point2D;

import jp.caldatra.util.DebugPrinter;

/**
 * 平面上の円(中心と半径)。
 */
public class RingShape
{
	private Point2D.Double center;

	private double radius;

	public RingShape( double x, double y, double radius )
	{
		this( new Point2D.Double( x, y ), radius );
	}

	public RingShape( Point2D.Double center, double radius )
	{
		// Copying the center keeps the circle apart from the caller's point; abs makes a negative
		// radius act as its magnitude.
		this.center = new Point2D.Double( center.x, center.y );
		this.radius = Math.abs( radius );
	}

	public Point2D.Double getCenter()
	{
		return center;
	}

	/**
	 * もう一つの円と重なる部分の面積。
	 */
	public double overlappingAreaWith( RingShape rs )
	{
		double r1 = radius;
		double r2 = rs.radius;
		double d = center.distance( rs.center );
		DebugPrinter.println( 2, "distance = " + d + ", radii = " + r1 + ", " + r2 );
		if ( d >= r1 + r2 )
		{
			DebugPrinter.println( 2, "separated" );
			return 0.0;
		}
		// The smaller disk lies inside the larger, so its whole area counts: radii 3 and 1 with
		// centers 1 apart give pi. Concentric circles land here too, so the acos below never
		// divides by a zero distance.
		if ( d <= Math.abs( r1 - r2 ) )
		{
			DebugPrinter.println( 2, "one includes the other" );
			double r = Math.min( r1, r2 );
			return Math.PI * r * r;
		}
		// 二つの円弧で切り取られる弓形の和
		double a1 = 2.0 * Math.acos( ( d * d + r1 * r1 - r2 * r2 ) / ( 2.0 * d * r1 ) );
		double a2 = 2.0 * Math.acos( ( d * d + r2 * r2 - r1 * r1 ) / ( 2.0 * d * r2 ) );
		DebugPrinter.println( 2, "central angles = " + a1 + ", " + a2 );
		return 0.5 * r1 * r1 * ( a1 - Math.sin( a1 ) ) + 0.5 * r2 * r2 * ( a2 - Math.sin( a2 ) );
	}
}
