/*
 * Base class for resize handles. Subclasses place rect in updateRect, and update returns the union
 * of the repaint areas before and after, so both the old and new spots get redrawn. Only an active
 * handle is drawn or hit; its name is empty and createCopy yields null.
 */
package jp.caldatra.graphics.draw;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

/**
 * 要素の大きさを変えるためのハンドル。位置(location)の意味とハンドルの矩形(rect)の置き方は
 * 派生クラスが決める(updateRect)。活性のときだけ描かれ、つかめる。
 */
public abstract class GResizeHandle extends GElementImpl {

	/** ハンドルの位置 */
	protected int location = 0;

	/** ハンドルの矩形 */
	protected Rectangle2D.Double rect = new Rectangle2D.Double();

	private boolean isActive = false;

	private boolean isHighlighted = false;

	/** 持ち主の形に合わせてrectを置き直す */
	protected abstract void updateRect();

	public int getLocation() {
		return location;
	}

	public void setLocation(int location) {
		this.location = location;
	}

	/**
	 * Returns the live rectangle, unlike getBounds, which returns a clone.
	 */
	public Rectangle2D.Double getRect() {
		return rect;
	}

	public boolean isActive() {
		return isActive;
	}

	public void setActive(boolean active) {
		isActive = active;
	}

	/** ハンドルは複製しない(持ち主が自分のハンドルを作る) */
	public GElement createCopy() {
		return null;
	}

	/** 現在の色で矩形を塗る */
	public void draw(Graphics2D g2) {
		if (isActive) {
			g2.fill(rect);
		}
	}

	public Rectangle2D.Double getBounds() {
		return (Rectangle2D.Double) rect.clone();
	}

	public Rectangle2D.Double getRepaintBounds() {
		// Pads rect by one unit per side, so (96,46,8,8) repaints (95,45,10,10).
		return new Rectangle2D.Double(rect.x - 1.0, rect.y - 1.0, rect.width + 2.0, rect.height + 2.0);
	}

	public String getName() {
		return "";
	}

	public void setName(String name) {
	}

	public boolean inShape(double x, double y) {
		return isActive && rect.contains(x, y);
	}

	public boolean intersects(Rectangle2D.Double selectArea) {
		return false;
	}

	public boolean isHighlighted() {
		return isHighlighted;
	}

	public void setHighlighted(boolean highlighted) {
		isHighlighted = highlighted;
	}

	public java.awt.geom.Rectangle2D update() {
		// Captured before updateRect moves rect, because the old area cannot be recovered
		// afterwards.
		Rectangle2D.Double old = getRepaintBounds();
		updateRect();
		return GUtil.union(old, getRepaintBounds());
	}
}
