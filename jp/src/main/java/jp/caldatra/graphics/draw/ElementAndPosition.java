/*
 * Holds a GElement together with an int index and a position, copying the point's x and y so later
 * changes to the passed Point2D leave this record unchanged.
 */
package jp.caldatra.graphics.draw;

import java.awt.geom.Point2D;

public class ElementAndPosition {
	private GElement element;
	private int index;
	private double x;
	private double y;

	public ElementAndPosition(GElement e, int index, Point2D pos) {
		this.element = e;
		this.index = index;
		this.x = pos.getX();
		this.y = pos.getY();
	}

	public GElement getElement() {
		return element;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public int getIndex() {
		return index;
	}
}
