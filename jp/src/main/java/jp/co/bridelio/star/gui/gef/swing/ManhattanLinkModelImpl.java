package jp.co.bridelio.star.gui.gef.swing;

/**
 * Link drawn as axis-parallel steps; direction 1 goes horizontal first, 2 vertical first.
 */
public class ManhattanLinkModelImpl extends LinkModelImpl {
	public static final int HORIZONTAL_FIRST = 1;
	public static final int VERTICAL_FIRST = 2;

	protected int direction = HORIZONTAL_FIRST;

	public int getDirection() {
		return direction;
	}
}
