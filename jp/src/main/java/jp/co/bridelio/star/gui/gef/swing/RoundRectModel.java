/*
 * Gives a handled rectangle rounded corners whose arc width and height are both fixed at 20
 * pixels.
 */
package jp.co.bridelio.star.gui.gef.swing;

/**
 * Rectangle with handles and rounded corners.
 */
public class RoundRectModel extends ShapeWithHandleModelImpl implements RoundedCornered {
	private static final int ARC_WIDTH = 20;
	private static final int ARC_HEIGHT = 20;

	public int getArcWidth() {
		return ARC_WIDTH;
	}

	public int getArcHeight() {
		return ARC_HEIGHT;
	}
}
