/*
 * Models a connector between a fixed number of link targets and hands its geometry to an attached
 * GLinkedShape. The link keeps two parallel arrays with one slot per end, holding the target and
 * its link position info. Each setter writes both arrays and then repeats the same call on the
 * shape if one is attached. Drawing, bounds, hit testing and target points all come from the
 * shape, so those queries return null or false until setGLinkedShape has been called.
 * setTargetSize must run before any target is set, and the shape's own target count must match it.
 */
package jp.caldatra.graphics.draw;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Vector;

public class GLink extends GElementImpl implements GLinkable, GLinkTarget {

	private boolean isHighlighted = false;

	private String name = "";

	/**
	 * Number of ends. setTargetSize allocates both arrays below with this length.
	 */
	private int targetSize;
	private GLinkTarget targets[];
	private GLinkPositionInfo linkPositionInfos[];

	private GLinkedShape linkedShape = null;

	// for paint
	private static final Stroke stroke = new BasicStroke(1.0f, BasicStroke.CAP_BUTT,
			BasicStroke.JOIN_MITER);

	/**
	 * リンク移動モードのフラグ
	 */
	private boolean moveLinkMode = false;

	public GLink() {
		super();
	}

	/**
	 * Allocates the per-end arrays. The no-argument constructor leaves them unallocated until
	 * setTargetSize is called.
	 */
	public GLink(int tSize) {
		setTargetSize(tSize);
	}

	/**
	 * @see jp.caldatra.graphics.draw.GElement#createCopy()
	 */
	public GElement createCopy() {
		GLink copied = null;
		try {
			// Reflection keeps the copy's runtime class, so subclasses need a public no-argument
			// constructor. If instantiation fails, the method returns null.
			copied = (GLink) getClass().newInstance();
		} catch (Exception e) {
			// ここでエラーとな場合、コンストラクタをpublic級にことで回避
			System.err.println(e.getMessage());
			e.printStackTrace();
			return copied;
		}
		// sizeの設定
		copied.setTargetSize(targetSize);
		// linkedShape, targets[]のコピー
		try {
			// The size is set first because setGLinkedShape rejects a shape whose target count
			// differs. The shape's offset is copied after attaching, since the fresh copy has no
			// earlier shape to take it from.
			if (linkedShape != null) {
				GLinkedShape copiedShape = linkedShape.createCopy();
				copied.setGLinkedShape(copiedShape);
				Point2D.Double linkedShapeOffset = linkedShape.getOffset();
				copiedShape.setOffset(linkedShapeOffset.x, linkedShapeOffset.y);
			}
			// targets[]のコピー
			for (int i = 0; i < targetSize; i++) {
				// Targets are shared with the original, not copied. An end is re-attached by line
				// index when the shape reports one for it, and otherwise by its stored position
				// info.
				if (targets[i] != null) {
					GLinkedLineIndex indices = linkedShape != null ? linkedShape.getGLinkedLineIndexAt(i)
							: null;
					if (indices != null) {
						copied.setTargetAt(targets[i], i, indices);
					} else {
						copied.setTargetAt(targets[i], i, linkPositionInfos[i]);
					}
				}
			}
		} catch (Exception e) {
			System.err.println(e.getMessage());
			e.printStackTrace();
		}
		// Recomputes the copied shape once all ends are in place.
		copied.update();
		return copied;
	}

	public void draw(Graphics2D g2d) {
		if (linkedShape != null) {
			Color org_color = g2d.getColor();
			if (isHighlighted)
				g2d.setColor(GColor.HIGHLIGHTED_COLOR);
			// Uses the shared one-pixel stroke. The color is put back only when it was changed for
			// highlighting.
			g2d.setStroke(stroke);
			linkedShape.drawShape(g2d);
			if (isHighlighted)
				g2d.setColor(org_color);
		}
	}

	public void drawWhiteBase(Graphics2D g2d) {
		if (linkedShape != null) {
			linkedShape.drawWhiteBaseShape(g2d);
		}
	}

	/**
	 * Returns null while no shape is attached. getBoundsAsTarget and getRepaintBounds return this
	 * same rectangle.
	 */
	public Rectangle2D.Double getBounds() {
		if (linkedShape != null)
			return linkedShape.getShapeBounds();
		return null;
	}

	public Rectangle2D.Double getBoundsAsTarget() {
		return getBounds();
	}

	public int getCurveBindingIndex() {
		if (linkedShape == null)
			return 0;
		return linkedShape.getCurveBindingIndex();
	}

	public GLinkedShape getGLinkedShape() {
		return linkedShape;
	}

	public String getName() {
		return name;
	}

	public Rectangle2D.Double getRepaintBounds() {
		return getBounds();
	}

	public Point2D.Double getRepresentPosition() {
		// The represent position is target 0's point shifted by the shape offset. For example,
		// target point (10, 20) with offset (5, -3) gives (15, 17). setRepresentPosition is the
		// inverse: passing (15, 17) stores offset (5, -3).
		if (targets[0] != null && linkedShape != null) {
			Point2D.Double p = targets[0].targetPoint();
			Point2D.Double offset = linkedShape.getOffset();
			double x = p.x + offset.x;
			double y = p.y + offset.y;
			return new Point2D.Double(x, y);
		}
		return null;
	}

	/**
	 * Throws a checked Exception, not an array index exception, when i is outside 0..targetSize-1.
	 * An in-range empty slot returns null.
	 */
	public GLinkTarget getTargetAt(int i) throws Exception {
		if (0 <= i && i < targetSize)
			return targets[i];
		throw new Exception("OutOfArrayIndex. request=" + i + ", but size=" + targetSize);
	}

	public GLinkTarget[] getTargets() {
		return targets;
	}

	/**
	 * Reads the info from the shape rather than from linkPositionInfos, so it needs an attached
	 * shape.
	 */
	public GLinkPositionInfo getTargetLinkPositionInfoAt(int i) {
		return getGLinkedShape().getTargetLinkPositionInfoAt(i);
	}

	public boolean inShape(double x, double y) {
		if (linkedShape != null)
			return linkedShape.inShape(x, y);
		return false;
	}

	public boolean inShapeAsTarget(double x, double y) {
		if (linkedShape == null)
			return false;
		return linkedShape.inShapeAsTarget(x, y);
	}

	public boolean intersects(Rectangle2D.Double area) {
		return false;
	}

	public boolean isHighlighted() {
		return isHighlighted;
	}

	/**
	 * Compares by reference, so an equal but distinct target does not count. Empty slots are
	 * skipped.
	 */
	public boolean isLinkOf(GLinkTarget targetElem) {
		boolean isLink = false;
		for (int i = 0; i < targetSize; i++) {
			if (targets[i] != null && targets[i] == targetElem) {
				isLink = true;
				break;
			}
		}
		return isLink;
	}

	/**
	 * Only the slot index is checked; the target argument is not examined.
	 */
	public boolean isLinkable(GLinkTarget target, int cnt) {
		if (0 <= cnt && cnt < targetSize) {
			return true;
		}
		return false;
	}

	/**
	 * The shape must have the same target count, otherwise a checked Exception is thrown before
	 * anything changes. The old shape's offset carries over so the link keeps its place. Every
	 * filled slot is then replayed onto the new shape with its stored position info.
	 */
	public void setGLinkedShape(GLinkedShape lshape) throws Exception {
		// checking
		if (targetSize != lshape.targetSize())
			throw new Exception("targetSize is not equal, between GLink and GLinkedShape");

		// Copy old offset if exist
		if (linkedShape != null) {
			Point2D.Double offset = linkedShape.getOffset();
			lshape.setOffset(offset.x, offset.y);
		}

		// set
		linkedShape = lshape;
		// An exception from the shape propagates after linkedShape has already been replaced, so
		// slots after the failing one are not replayed.
		for (int i = 0; i < targetSize; i++) {
			if (targets[i] != null) {
				try {
					lshape.setTargetAt(targets[i], i, linkPositionInfos[i]);
				} catch (Exception e) {
					throw e;
				}
			}
		}
	}

	public void setHighlighted(boolean hilite) {
		isHighlighted = hilite;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setRepresentPosition(double x, double y) {
		if (targets[0] != null && linkedShape != null) {
			Point2D.Double p = targets[0].targetPoint();
			// offsetはターゲットからのOffset。求めたい代表座標までのoffsetをセット。
			double offsetx = x - p.x;
			double offsety = y - p.y;
			linkedShape.setOffset(offsetx, offsety);
		}
	}

	/**
	 * Stores the end in both arrays and forwards it to the shape. An out-of-range cnt throws
	 * without changing anything.
	 */
	public void setTargetAt(GLinkTarget target, int cnt, GLinkPositionInfo lpi) throws Exception {
		if (0 <= cnt && cnt < targetSize) {
			targets[cnt] = target;
			linkPositionInfos[cnt] = lpi;
			if (linkedShape != null)
				linkedShape.setTargetAt(target, cnt, lpi);
			return;
		}
		throw new Exception("OutOfArrayIndex. request=" + cnt + ", but size=" + targetSize);
	}

	/**
	 * Same as the overload above, but the shape also receives the point (x, y) for that end.
	 */
	public void setTargetAt(GLinkTarget target, int cnt, double x, double y, GLinkPositionInfo lpi)
			throws Exception {
		if (0 <= cnt && cnt < targetSize) {
			targets[cnt] = target;
			linkPositionInfos[cnt] = lpi;
			if (linkedShape != null)
				linkedShape.setTargetAt(target, cnt, x, y, lpi);
			return;
		}
		throw new Exception("OutOfArrayIndex. request=" + cnt + ", but size=" + targetSize);
	}

	/**
	 * Clears the stored position info for this end, so a later setGLinkedShape replays this target
	 * with null info.
	 */
	public void setTargetAt(GLinkTarget target, int cnt, GLinkedLineIndex glineID) throws Exception {
		if (0 <= cnt && cnt < targetSize) {
			targets[cnt] = target;
			linkPositionInfos[cnt] = null;
			if (linkedShape != null)
				linkedShape.setTargetAt(target, cnt, glineID);
			return;
		}
		throw new Exception("OutOfArrayIndex. request=" + cnt + ", but size=" + targetSize);
	}

	/**
	 * Replaces both arrays, so any targets and position infos set earlier are dropped.
	 */
	public void setTargetSize(int size) {
		targets = new GLinkTarget[size];
		linkPositionInfos = new GLinkPositionInfo[size];
		targetSize = size;
	}

	public GLinkPositionInfo[] getLinkPositionInfos() {
		return linkPositionInfos;
	}

	public Point2D.Double targetPoint() {
		if (linkedShape == null)
			return null;
		return linkedShape.targetPoint();
	}

	public int targetSize() {
		return targetSize;
	}

	public Rectangle2D update() {
		if (linkedShape != null)
			return linkedShape.updateShape();
		return null;
	}

	/**
	 * moveCreasePoints is passed on to the shape's update. Returns null without a shape.
	 */
	public Rectangle2D.Double update(boolean moveCreasePoints) {
		if (linkedShape != null)
			return linkedShape.updateShape(moveCreasePoints);
		return null;
	}

	public int getTargetIndex(GEditPoint ep) {
		return linkedShape.getTargetIndex(ep);
	}

	public void showLinkAnchors(GLinkPositionInfo lpi, boolean hasOnlyConnectedAlt) {
		getGLinkedShape().showLinkAnchors(lpi, hasOnlyConnectedAlt);
	}

	public void hideLinkAnchors() {
		getGLinkedShape().hideLinkAnchors();
	}

	public GLinkPositionInfo getPointedLinkPosition(double x, double y) {
		return getGLinkedShape().getPointedLinkPosition(x, y);
	}

	public Point2D.Double getCoordinatesOfLinkPosition(GLinkPositionInfo lpi) {
		return getGLinkedShape().getCoordinatesOfLinkPosition(lpi);
	}

	/**
	 * A link gives no source list; every call throws UnsupportedOperationException.
	 */
	public Vector getSources() {
		throw new UnsupportedOperationException();
	}

	public Vector getDistinations() {
		throw new UnsupportedOperationException();
	}

	/**
	 * Lets the shape finish its setup once every end has been set. Needs an attached shape.
	 */
	public void setupAfterAllTargetsSetted() {
		getGLinkedShape().setupAfterAllTargetsSetted();
	}

	public boolean isMoveLinkMode() {
		return moveLinkMode;
	}

	public void setMoveLinkMode(boolean moveLinkMode) {
		this.moveLinkMode = moveLinkMode;
	}

}
