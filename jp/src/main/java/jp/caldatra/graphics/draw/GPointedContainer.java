/*
 * Models a diagram element that is placed by a single point and whose outline comes from a
 * GPointedShape that must also be a GContainerShape. It keeps a list of contained targets and
 * decides whether another element falls inside it by comparing points according to the shape's
 * handle location. update() lays out the shape at the point and pulls it back inside maxArea if it
 * sticks out. It then returns the region to repaint. The shape and the point must both be set
 * before update() produces bounds, and rectangle selection never matches this element.
 */
package jp.caldatra.graphics.draw;

import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Vector;

/**
 * 四角形ではない図形の包含を扱う。
 * 
 * <p>四角形ではないことと引き換えに矩形選択が利用できない。
 */
public class GPointedContainer extends GElementImpl implements GPointed, GContainer,
		GContainerTarget {

	// 反応
	private boolean isHighlighted = false; // 反応

	// 固有
	private String name = ""; // 名前
	/**
	 * Created on the first setPoint and then changed in place, so the reference returned by
	 * getPoint reflects later moves.
	 */
	private Point2D.Double point = null; // 位置
	/**
	 * setMaxArea copies values into this rectangle rather than keeping the caller's object; null
	 * means update() applies no clamping.
	 */
	Rectangle2D.Double maxArea = null; // 動作可能領域
	private GPointedShape pointedShape = null; // GPointedShape
	/**
	 * Stays null until update() runs with both point and shape set; getBounds hands out a clone of
	 * it.
	 */
	private Rectangle2D.Double bounds = null; // 描画領域
	private GPointHandle handle; // resizeのhandle
	/**
	 * Holds GContainerTarget objects; addTarget does no duplicate check, so the same target can
	 * appear twice.
	 */
	private Vector contains = new Vector(); // 含む要素
	private GContainer container = null; // GContainer
	private Point2D.Double innerPosition = null; // 包含される中で保った位置
	private boolean isHighlightedAsContainerTarget = false; // GContainerのTargetである時

	public GPointedContainer() {
		// Created here so it is never null; its location is only synced when a shape is set.
		handle = new GPointHandle(this);
	}

	/**
	 * handleを活性あるいは非活性にする。
	 */
	public void activateHandle(boolean b) {
		handle.setActive(b);
	}

	/**
	 * 内包する。
	 */
	public void addTarget(GContainerTarget containertarget) {
		contains.add(containertarget);
	}

	/**
	 * 包含するオブジェクトをクリアする。
	 */
	public void clearTargets() {
		contains.clear();
	}

	/**
	 * 内包しているのがいくつか。
	 */
	public int containizedSize() {
		return contains.size();
	}

	/**
	 * コピーを生成する。
	 * 
	 * @return できなかったらnullを返す。
	 */
	public GElement createCopy() {
		Object obj = null;
		GPointedContainer pc;
		try {
			// Needs an accessible no-argument constructor on the runtime class; any failure makes
			// the whole copy return null.
			pc = (GPointedContainer) getClass().newInstance();
		} catch (Exception e) {
			return null;
		}
		if (pointedShape != null) {
			try {
				// The shape is copied before the point and maxArea, so setMaxArea on the copy can
				// already reshape it. Only the shape, point, maxArea and children are carried
				// over.
				pc.setGPointedShape(pointedShape.createCopy());
			} catch (Exception e) {
				return null;
			}
		}
		if (point != null) {
			pc.setPoint(point.x, point.y);
		}
		if (maxArea != null) {
			pc.setMaxArea(maxArea);
		}
		for (int i = 0; i < contains.size(); i++) {
			GElement el = (GElement) contains.elementAt(i);
			// Each child is copied recursively, which assumes every contained object is a GElement
			// whose copy is a GContainerTarget.
			GContainerTarget target = (GContainerTarget) el.createCopy();
			GStructure.setContainerTarget(pc, target);
		}
		pc.update();
		return pc;
	}

	/**
	 * Graphics2Dへ描く。
	 */
	public void draw(Graphics2D g2d) {
		if (pointedShape != null) {
			// 1:通常 2:反応 3:GContainerのTargetとして反応
			int state = 1;
			if (isHighlighted) {
				state = 2;
			} else if (isHighlightedAsContainerTarget) {
				state = 3;
			}
			pointedShape.drawShape(g2d, state);
			if (isHighlighted) {
				handle.draw(g2d);
			}
		}
	}

	/**
	 * 描画域を返す。
	 */
	public Rectangle2D.Double getBounds() {
		if (bounds == null) {
			return null;
		}
		return (Rectangle2D.Double) bounds.clone();
	}

	/**
	 * 包括するGContainerを返す。
	 */
	public GContainer getContainer() {
		return container;
	}

	/**
	 * 基本となるGPointedShapeを返す。
	 */
	public GPointedShape getGPointedShape() {
		return pointedShape;
	}

	/**
	 * resizeのハンドルを返す。
	 * 
	 * <p>
	 * 該当しなければnullを返す。
	 * 
	 * @param x
	 *            X座標
	 * @param y
	 *            Y座標
	 */
	public GResizeHandle getHandle(double x, double y) {
		if (handle.getRect().contains(x, y)) {
			return handle;
		}
		return null;
	}

	/**
	 * 包含される中での位置指定を返す。
	 * 
	 * @return nullならば指定なし。
	 * @see #setInnerPosition(Point2D.Double)
	 */
	public Point2D.Double getInnerPosition() {
		return innerPosition;
	}

	/**
	 * 名前を返す。
	 */
	public String getName() {
		return name;
	}

	/**
	 * 位置を返す。
	 */
	public Point2D.Double getPoint() {
		return point;
	}

	/**
	 * 再描画領域を返す。
	 * 
	 * getBounds()と同じ結果。
	 */
	public Rectangle2D.Double getRepaintBounds() {
		return getBounds();
	}

	/**
	 * 包含しているものを返す。
	 * 
	 * @return 含まれるオブジェクトを含むVectorのclone。
	 */
	public Vector getTargets() {
		return (Vector) contains.clone();
	}

	/**
	 * 該当する座標が自分自身の範囲に含まれるかどうかを返す。
	 */
	public boolean inShape(double x, double y) {
		if (pointedShape == null) {
			return false;
		}
		return pointedShape.inShape(x, y);
	}

	/**
	 * 該当する座標が自分自身のエッジか。
	 */
	public boolean onEdge(double x, double y) {
		if (pointedShape == null) {
			return false;
		}
		// setGPointedShape only accepts shapes that are also GContainerShape, so this cast holds.
		return ((GContainerShape) pointedShape).onEdge(x, y);
	}

	/**
	 * 入っているか。
	 * 
	 * @return 入っていれば4、入っていなければ0。
	 */
	public int includes(GContainerTarget containertarget) {
		Point2D.Double pos = getPoint();
		if (pointedShape == null || pos == null) {
			return 0;
		}
		if (!isContainable(containertarget)) {
			return 0;
		}
		// Framed targets are judged by area through GFramedContainer; only pointed targets use the
		// point comparison below.
		if (containertarget instanceof GFramed) {
			return GFramedContainer.checkIncludes((GContainerShape) pointedShape,
					(GFramed) containertarget);
		}
		Point2D.Double target = null;
		// isContainable passes only GFramed or GPointedContainer, and the GFramed case has already
		// returned, so target is non-null here.
		if (containertarget instanceof GPointed) {
			target = ((GPointed) containertarget).getPoint();
		}
		// Handle locations 1 to 4 compare both axes, and 5 to 8 compare one axis; any other value
		// leaves 0. Example for case 1: the container is at (10,10) and the target is at (20,30).
		// Both coordinates of the target are larger, so the result is 4.
		int handlelocation = pointedShape.getHandleLocation();
		int loc = 0;
		switch (handlelocation) {
		case 1:
			if (pos.x < target.x && pos.y < target.y) {
				loc = 4;
			}
			break;
		case 2:
			if (pos.x > target.x && pos.y < target.y) {
				loc = 4;
			}
			break;
		case 3:
			if (pos.x < target.x && pos.y > target.y) {
				loc = 4;
			}
			break;
		case 4:
			if (pos.x > target.x && pos.y > target.y) {
				loc = 4;
			}
			break;
		case 5:
			if (pos.y < target.y) {
				loc = 4;
			}
			break;
		case 6:
			if (pos.x > target.x) {
				loc = 4;
			}
			break;
		case 7:
			if (pos.x < target.x) {
				loc = 4;
			}
			break;
		case 8:
			if (pos.y > target.y) {
				loc = 4;
			}
			break;
		}
		return loc;
	}

	/**
	 * 指定された領域に含まれるか。常にfalseを返す。
	 */
	public boolean intersects(Rectangle2D.Double selectArea) {
		return false;
	}

	/**
	 * 包含できるか。GFramed（表示が1のGBasicAtomを除く）と、
	 * ハンドル位置の合うGPointedContainerに対してtrueを返す。
	 */
	public boolean isContainable(GContainerTarget containertarget) {
		if (containertarget instanceof GFramed) {
			// A GBasicAtom in BRIEF_VIEW is refused even though it is framed.
			if (containertarget instanceof GBasicAtom) {
				if (((GBasicAtom) containertarget).getCurrentView() != GAtom.BRIEF_VIEW) {
					return true;
				} else {
					return false;
				}
			}
			return true;
		} else if (containertarget instanceof GPointedContainer) {
			boolean b = false;
			int targetHandleLoc = ((GPointedContainer) containertarget).getGPointedShape()
					.getHandleLocation();
			// Reads this element's shape without a null check; includes guarantees the shape is
			// non-null before it gets here.
			int thisHandlLoc = pointedShape.getHandleLocation();
			// Corner locations 1 to 4 accept only the same location, while a side location also
			// accepts its two adjacent corners. For example, 6 accepts 6, 2 or 4.
			switch (thisHandlLoc) {
			case 1:
			case 2:
			case 3:
			case 4:
				b = thisHandlLoc == targetHandleLoc;
				break;
			case 5:
				b = targetHandleLoc == 5
						|| targetHandleLoc == 1
						|| targetHandleLoc == 2;
				break;
			case 6:
				b = targetHandleLoc == 6
						|| targetHandleLoc == 2
						|| targetHandleLoc == 4;
				break;
			case 7:
				b = targetHandleLoc == 7
						|| targetHandleLoc == 1
						|| targetHandleLoc == 3;
				break;
			case 8:
				b = targetHandleLoc == 8
						|| targetHandleLoc == 3
						|| targetHandleLoc == 4;
				break;
			}
			return b;
		} else {
			return false;
		}
	}

	/**
	 * 指定された図形を直接的な要素とするか。
	 */
	public boolean isContainerOf(GContainerTarget containertarget) {
		for (int i = 0; i < contains.size(); i++) {
			Object target = contains.elementAt(i);
			// Matches by identity, whereas removeTarget goes through Vector.remove, which matches
			// by equals.
			if (target == containertarget) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 反応しているか。
	 */
	public boolean isHighlighted() {
		return isHighlighted;
	}

	/**
	 * GContainerTargetとして反応しているか？
	 */
	public boolean isHighlightedAsTarget() {
		return isHighlightedAsContainerTarget;
	}

	/**
	 * 包含するオブジェクトを削除する。
	 */
	public void removeTarget(GContainerTarget containertarget) {
		contains.remove(containertarget);
	}

	/**
	 * Containerを指定する。
	 */
	public void setContainer(GContainer container) {
		this.container = container;
	}

	/**
	 * 所有しているGPointedShapeを設定する。
	 */
	public void setGPointedShape(GPointedShape pointedshape) throws Exception {
		if (!(pointedshape instanceof GContainerShape)) {
			// On rejection the current shape and handle location are left unchanged.
			throw new Exception("pointedShape must also to be GContainerShape");
		}
		this.pointedShape = pointedshape;
		// Keeps the resize handle on the same side or corner as the shape.
		handle.setLocation(pointedshape.getHandleLocation());
	}

	/**
	 * 反応。
	 */
	public void setHighlighted(boolean b) {
		isHighlighted = b;
	}

	/**
	 * GContainerTargetとして反応。
	 */
	public void setHighlightedAsTarget(boolean b) {
		isHighlightedAsContainerTarget = b;
	}

	/**
	 * innerPositionを設定する。
	 */
	public void setInnerPosition(Point2D.Double innerposition) {
		innerPosition = innerposition;
	}

	/**
	 * 外部から指定された最大領域を設定する。 pointedShapeと位置が設定されていれば形状も更新する。
	 */
	public void setMaxArea(Rectangle2D.Double mxArea) {
		if (maxArea == null) {
			maxArea = new Rectangle2D.Double(mxArea.x, mxArea.y, mxArea.width, mxArea.height);
		} else {
			maxArea.x = mxArea.x;
			maxArea.y = mxArea.y;
			maxArea.width = mxArea.width;
			maxArea.height = mxArea.height;
		}
		// Only reshapes the element and does not refresh bounds or the handle; update() must still
		// be called for those.
		if (pointedShape != null && point != null) {
			pointedShape.updateShape(point.x, point.y, maxArea);
		}
	}

	/**
	 * 名前を設定する。
	 */
	public void setName(String s) {
		name = s;
	}

	/**
	 * 位置を設定する。
	 */
	public void setPoint(double x, double y) {
		if (point == null) {
			point = new Point2D.Double(x, y);
		} else {
			point.x = x;
			point.y = y;
		}
	}

	/**
	 * 描画域を決定する。
	 */
	public Rectangle2D update() {
		if (point == null || pointedShape == null) {
			return null;
		}
		// The old bounds are kept so the returned repaint region can cover both the old and the
		// new area.
		Rectangle2D redrawArea = bounds;

		bounds = pointedShape.updateShape(point.x, point.y, maxArea); // (1)同じ大きさで移動
		// Assumes moving the point translates the shape without resizing it. Example: maxArea is
		// (0,0,100,100) and bounds are (90,20,30,30). Max X is 120, which is more than 100, so x
		// moves left by 20 and the shape is laid out again.
		if (maxArea != null && bounds != null && !maxArea.contains(bounds)) {
			// (1)で移動してmaxAreaをはみ出したら
			// 同じ大きさでぎりぎりまで移動する。
			double x = point.x;
			double y = point.y;
			if (bounds.x < maxArea.x) {
				x = x + Math.abs(bounds.x - maxArea.x);
			} else if (bounds.getMaxX() > maxArea.getMaxX()) {
				x = x - Math.abs(bounds.getMaxX() - maxArea.getMaxX());
			}
			if (bounds.y < maxArea.y) {
				y = y + Math.abs(bounds.y - maxArea.y);
			} else if (bounds.getMaxY() > maxArea.getMaxY()) {
				y = y - Math.abs(bounds.getMaxY() - maxArea.getMaxY());
			}
			setPoint(x, y);
			bounds = pointedShape.updateShape(point.x, point.y, maxArea);
		}
		// Refreshed after the final bounds so getHandle hit-tests the clamped position.
		handle.updateRect();

		// The first layout returns the new bounds, and an unchanged layout returns null. Otherwise
		// the union of the old and new bounds is returned.
		if (redrawArea == null) {
			return bounds;
		}
		if (redrawArea.equals(bounds)) {
			return null;
		}
		return GUtil.union(redrawArea, bounds);
	}

}
