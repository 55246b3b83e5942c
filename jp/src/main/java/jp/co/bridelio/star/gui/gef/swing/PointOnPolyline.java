package jp.co.bridelio.star.gui.gef.swing;

/**
 * A point on a polyline: segment i (from point i to point i+1) at fraction t of it.
 */
public class PointOnPolyline {
	public int i;
	public double t;

	public PointOnPolyline(int i, double t) {
		this.i = i;
		this.t = t;
	}
}
