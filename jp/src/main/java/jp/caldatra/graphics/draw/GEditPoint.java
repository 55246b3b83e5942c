/*
 * A draggable point that shapes a line or another GEditable, passing drag handling to its owner
 * and handling itself when it has none. Its position is held twice, in world coordinates and in
 * the owner's local coordinates. The getters return the live objects, so writing through them
 * moves the point. A visual offset shifts only the square mark, so drawing, bounds and hit tests
 * move while the stored position stays put. Only an active point is drawn or hit, and the mark's
 * rectangle is rebuilt on each call.
 */
package jp.caldatra.graphics.draw;

import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.List;
import java.util.Vector;

/**
 * 線などの形を決める、マウスで動かせる点。持ち主(GEditable)に属し、
 * 持ち主が活性化したときだけ描かれ、つかめる。
 * 位置は世界座標(position)と持ち主の局所座標(localPosition)の二通りで保つ。
 */
public class GEditPoint extends GElementImpl {

	/** 点の印(正方形)の一辺 */
	protected static final double POINT_SIZE = 6.0;

	/**
	 * Null means the point is unowned, and the drag methods then handle this point alone.
	 */
	private GEditable owner = null;

	private Point2D.Double position = new Point2D.Double();

	private Point2D.Double localPosition = new Point2D.Double();

	/** 描画だけをずらす量(ドラッグ中のリンクの表示用) */
	private double offsetX = 0.0;
	/**
	 * Both offsets feed markRect, so they also move bounds and hit testing, but never the stored
	 * position.
	 */
	private double offsetY = 0.0;

	/**
	 * Gates both draw and inShape: an inactive point is invisible and cannot be grabbed.
	 */
	private boolean isActive = false;

	/**
	 * Only stored here; draw does not read it.
	 */
	private boolean isHighlighted = false;

	private String name = "";

	public GEditable getOwner() {
		return owner;
	}

	public void setOwner(GEditable owner) {
		this.owner = owner;
	}

	/**
	 * 世界座標での位置。保持している点そのものを返すので、書き換えると点が動く。
	 */
	public Point2D.Double getPosition() {
		return position;
	}

	/** posの値を写す。nullなら位置なし */
	public void setPosition(Point2D.Double pos) {
		if (pos == null) {
			position = null;
		} else if (position == null) {
			// Copies the coordinates into a fresh point, so the caller's object is not shared.
			position = new Point2D.Double(pos.x, pos.y);
		} else {
			// Updates in place so that references obtained from getPosition see the move.
			position.setLocation(pos.x, pos.y);
		}
	}

	/**
	 * 持ち主の局所座標での位置。保持している点そのものを返す。
	 */
	public Point2D.Double getLocalPosition() {
		return localPosition;
	}

	public void setLocalPosition(Point2D.Double pos) {
		if (pos == null) {
			localPosition = null;
		} else if (localPosition == null) {
			localPosition = new Point2D.Double(pos.x, pos.y);
		} else {
			localPosition.setLocation(pos.x, pos.y);
		}
	}

	public void setVisualOffset(double x, double y) {
		offsetX = x;
		offsetY = y;
	}

	public boolean isActive() {
		return isActive;
	}

	public void setActive(boolean active) {
		isActive = active;
	}

	/**
	 * 持ち主が基本の線(どの端もリンクにつながっていない線)ならtrue。
	 */
	public boolean isBaseLink() {
		// Any owner that is not a GLinkedLine, including null, falls through to true below.
		if (owner instanceof GLinkedLine) {
			GLinkedLine line = (GLinkedLine) owner;
			return !(line.getStartTarget() instanceof GLink)
				&& !(line.getEndTarget() instanceof GLink);
		}
		return true;
	}

	/**
	 * ドラッグの移動量moveVectorを持ち主の形に合わせて制限する。
	 * @param editPoint2 一緒につかまれたもう一方の点、なければnull
	 */
	public void restrictMoveVector(Point2D.Double moveVector, GEditPoint editPoint2) {
		if (owner != null) {
			owner.restrictEditPointMoveVector(this, editPoint2, moveVector);
		}
	}

	/** この点と開始位置をstartXYVecに加える */
	public void appendMovingPointAndPosition(Vector startXYVec) {
		if (owner != null) {
			owner.appendMovingPointAndPosition(this, startXYVec);
		} else if (position != null) {
			// An unowned point records itself with its current position, so the drag can later
			// compute its new position.
			startXYVec.addElement(new ElementAndPosition(this, -1, position));
		}
	}

	/** この点と一緒に動く点をstartXYVecに加える */
	public void appendAdditionalMovingPointAndPosition(Vector startXYVec) {
		if (owner != null) {
			owner.appendAdditionalMovingPointAndPosition(this, startXYVec);
		}
	}

	/** 移動量(dx,dy)に対するstartXYVecの各要素の新しい位置 */
	public List setMovedElementPosition(double dx, double dy, Vector startXYVec) {
		if (owner != null) {
			return owner.setMovedElementPosition(dx, dy, startXYVec);
		}
		// Without an owner, the shared default computation in GLinkedCreaseLine gives the new
		// positions.
		return GLinkedCreaseLine.setMovedElementPositionDefault(dx, dy, startXYVec);
	}

	/** 点の印の範囲(描画のずれを含む)、位置がなければnull */
	private Rectangle2D.Double markRect() {
		if (position == null) return null;
		// Centers a POINT_SIZE square on the offset position: position (10,20) with no offset
		// gives (7,17,6,6).
		return new Rectangle2D.Double(position.x + offsetX - POINT_SIZE / 2.0,
				position.y + offsetY - POINT_SIZE / 2.0, POINT_SIZE, POINT_SIZE);
	}

	public GElement createCopy() {
		GEditPoint copy;
		try {
			// Reflection needs an accessible no-argument constructor in the runtime class; any
			// failure yields null instead of an exception.
			copy = (GEditPoint) getClass().newInstance();
		} catch (Exception e) {
			return null;
		}
		// Only position, local position and name carry over; owner, activity, highlight and offset
		// keep the new instance's defaults.
		copy.setPosition(position);
		copy.setLocalPosition(localPosition);
		copy.setName(name);
		return copy;
	}

	public void draw(Graphics2D g2) {
		if (isActive && position != null) {
			g2.fill(markRect());
		}
	}

	public Rectangle2D.Double getBounds() {
		return markRect();
	}

	public Rectangle2D.Double getRepaintBounds() {
		Rectangle2D.Double r = markRect();
		if (r == null) return null;
		// Grows the mark by one unit on each side, so (7,17,6,6) becomes (6,16,8,8).
		r.setRect(r.x - 1.0, r.y - 1.0, r.width + 2.0, r.height + 2.0);
		return r;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/** 活性の点の印の上ならtrue */
	public boolean inShape(double x, double y) {
		return isActive && position != null && markRect().contains(x, y);
	}

	public boolean intersects(Rectangle2D.Double selectArea) {
		// An edit point does not take part in rectangle selection.
		return false;
	}

	public boolean isHighlighted() {
		return isHighlighted;
	}

	public void setHighlighted(boolean highlighted) {
		isHighlighted = highlighted;
	}

	public java.awt.geom.Rectangle2D update() {
		// Nothing is recomputed; the current repaint area is returned.
		return getRepaintBounds();
	}
}
