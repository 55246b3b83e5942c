/*
 * Places a fixed-size square handle centered on the shaping point of a GPointedContainer.
 */
package jp.caldatra.graphics.draw;

import java.awt.geom.Point2D;

/**
 * GPointedContainerの形を決める点に置かれるハンドル。locationは形の点の位置
 * (GPointedShape.getHandleLocation)。
 */
public class GPointHandle extends GResizeHandle {

	/** ハンドルの大きさ */
	private static final double HANDLE_SIZE = 8.0;

	private GPointedContainer pointed = null;

	public GPointHandle(GPointedContainer pointed) {
		this.pointed = pointed;
	}

	public GPointed getOwner() {
		return pointed;
	}

	/** 点を中心に置く */
	protected void updateRect() {
		if (pointed == null) return;
		Point2D.Double p = pointed.getPoint();
		if (p == null) return;
		// With HANDLE_SIZE 8, a point at (100,50) gives (96,46,8,8); a null owner or point leaves
		// the previous rectangle in place.
		rect.setFrame(p.x - HANDLE_SIZE / 2.0, p.y - HANDLE_SIZE / 2.0, HANDLE_SIZE, HANDLE_SIZE);
	}
}
