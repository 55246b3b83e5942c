package jp.co.bridelio.star.gui.gef.swing;

/**
 * Restricts the drag of a shape or a handle.
 */
public abstract class MoverImpl {
	/**
	 * An inactive handle mover gets no handle.
	 */
	public boolean isActive() {
		return true;
	}

	/**
	 * Shortens dxdy in place.
	 */
	public abstract void restrictDxDyForDrag(ShapeVCImpl vc, DxDy dxdy);
}
