package jp.co.bridelio.star.gui.gef.swing;

/**
 * A drag step, which movers may shorten in place.
 */
public class DxDy {
	public int dx;
	public int dy;

	public DxDy(int dx, int dy) {
		this.dx = dx;
		this.dy = dy;
	}
}
