package jp.co.bridelio.star.gui.gef.swing;

/**
 * A point of a line or link in canvas coordinates.
 */
public class Point {
	public double x;
	public double y;

	public Point(double x, double y) {
		this.x = x;
		this.y = y;
	}

	public String toString() {
		return "(" + x + "," + y + ")";
	}
}
