package jp.co.bridelio.star.gui.gef.swing;

/**
 * The quadrants of a unit circle (y downwards) in which a crossing point counts: lower right,
 * lower left, upper left and upper right, in this order.
 */
public class AvailableQuadrant {
	private boolean lowerRight;
	private boolean lowerLeft;
	private boolean upperLeft;
	private boolean upperRight;

	public AvailableQuadrant(boolean lowerRight, boolean lowerLeft,
			boolean upperLeft, boolean upperRight) {
		this.lowerRight = lowerRight;
		this.lowerLeft = lowerLeft;
		this.upperLeft = upperLeft;
		this.upperRight = upperRight;
	}

	public boolean isAvailable(double x, double y) {
		if (lowerRight && x >= 0 && y >= 0) return true;
		if (lowerLeft && x <= 0 && y >= 0) return true;
		if (upperLeft && x <= 0 && y <= 0) return true;
		if (upperRight && x >= 0 && y <= 0) return true;
		return false;
	}
}
