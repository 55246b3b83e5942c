package jp.co.bridelio.star.gui.gef.swing;

import java.util.Iterator;
import java.util.Observer;
import java.util.Set;

/**
 * A point (x, y) that follows one or more shapes. The shape anchored to it observes those
 * shapes, and moves to the anchor when they move or resize.
 */
public abstract class AnchorImpl {
	protected double x;
	protected double y;

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public abstract void initialize(ShapeModelImpl shape);

	public abstract Set getShapes();

	public abstract ShapeModelImpl getFirstShapeOfShapes();

	public abstract double getOffsetX();

	public abstract double getOffsetY();

	public abstract void updateOffset(AnchoredShapeModelImpl ashape);

	/**
	 * Recomputes x and y from the shapes.
	 */
	protected abstract void decideXY();

	protected abstract void moveOffset(int dx, int dy);

	/**
	 * The shape that owns this anchor was resized and its center moved by dx, dy.
	 */
	protected abstract void moveOffsetByOwnerResize(int dx, int dy);

	/**
	 * The shape target was resized from oldWidth x oldHeight.
	 */
	protected abstract void moveOffsetByResize(ShapeModelImpl target,
			int oldWidth, int oldHeight, int width, int height);

	public void updateXY() {
		decideXY();
	}

	/**
	 * Makes observer follow the shapes of this anchor.
	 */
	public void addShapeObserver(Observer observer) {
		for (Iterator it = getShapes().iterator(); it.hasNext(); ) {
			ShapeModelImpl shape = (ShapeModelImpl) it.next();
			shape.addObserver(observer);
		}
	}

	public void deleteShapeObserver(Observer observer) {
		for (Iterator it = getShapes().iterator(); it.hasNext(); ) {
			ShapeModelImpl shape = (ShapeModelImpl) it.next();
			shape.deleteObserver(observer);
		}
	}
}
