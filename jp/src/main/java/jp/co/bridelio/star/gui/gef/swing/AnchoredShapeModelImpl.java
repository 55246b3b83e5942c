/*
 * Ties a shape to anchors that each hold other shapes, so the shape follows them and drags them
 * along. addLastAnchor records the anchor in anchorsMap and anchorsList, snaps the center onto the
 * anchor point, observes the anchor's shapes and sends aspect 63 to views. update reacts to
 * changes in those shapes unless this shape began the move, which stops events bouncing back. move
 * and resize shift the anchors' offsets around the inherited work.
 */
package jp.co.bridelio.star.gui.gef.swing;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import jp.co.bridelio.star.gui.gef.ModelImpl;

public class AnchoredShapeModelImpl extends ShapeModelImpl implements Observer {
	protected static final int SHAPE_ANCHOR_NUM  = 1;

	protected int getMaxAnchorNum() {
		return 1;
	}
	/**
	 * Filled only by addAnchor1: the map sends each anchored shape to its anchor, and the list
	 * keeps anchors in insertion order for getAnchorOf.
	 */
	protected Map anchorsMap  = new java.util.TreeMap();
	protected List anchorsList  = new LinkedList();

	/**
	 * Copies every anchor of old through addLastAnchor, so each is re-snapped and re-observed;
	 * super.initialize runs before old's type is checked.
	 */
	protected void initialize(ShapeModelImpl old, boolean forDrag) {
		super.initialize(old, forDrag);

		if(! (old instanceof AnchoredShapeModelImpl) ) {
			throw new IllegalArgumentException(
				"AnchoredShapeModelImpl expected:");
		}

		for (Iterator it  = ((AnchoredShapeModelImpl)old).
				anchorsList.iterator(); it.hasNext(); ) {
			AnchorImpl anchor  = (AnchorImpl)it.next();
			addLastAnchor(anchor);
		}
	}

	/**
	 * Union of the shapes of all anchors.
	 */
	protected Set getAnchorShapes() {
		TreeSet s  = new TreeSet();
		for (Iterator it  = anchorsList.iterator(); it.hasNext(); ) {
			AnchorImpl anchor  = (AnchorImpl)it.next();
			s.addAll(anchor.getShapes());
		}
		return s;
	}

	protected AnchorImpl getAnchor(ShapeModelImpl shape) {
		return (AnchorImpl)anchorsMap.get(shape);
	}

	public AnchorImpl getAnchorOf(int index) {
		return (AnchorImpl)anchorsList.get(index);
	}

	/**
	 * A null anchor is ignored.
	 */
	public void addLastAnchor(AnchorImpl anchor) {
		if(anchor == null) return;
		addAnchor1(anchor);

		// Anchor側のXY値を取得して
		// AnchorをMoveOffsetしたのと同じ状態にする
		int cx, cy;
		cx  = (int)anchor.getX();
		cy  = (int)anchor.getY();
		
		// それから、差分を使ってShapeを移動してきているイメージにする
		int dx  = cx - getCenterX();
		int dy  = cy - getCenterY();
		
// TODO ハンドル番号をアンカー対応にするとここに反映する(getAnchoredPoint~())
		x  += dx;  y  += dy;
		
		anchor.addShapeObserver(this);
		
		// 親Viewに購読させるためのEvent
		setChanged();
		// modelからのメッセージなので
		notifyObservers(63, anchor);
		clearChanged();
	}

	// anchorと基準点との距離・向き関係をキープするために
	// アンカードしたShapeの当該アンカーのいるPointを返す
	protected int getAnchoredPointX(AnchorImpl anchor) {
		return getCenterX();
	}
	protected int getAnchoredPointY(AnchorImpl anchor) {
		return getCenterY();
	}

	protected void addAnchor1(AnchorImpl anchor) {
		if(anchor == null) return;

		for (Iterator it  = anchor.getShapes().iterator();
				it.hasNext(); ) {
			ShapeModelImpl shape  = (ShapeModelImpl)it.next();
			anchorsMap.put(shape, anchor);
		}
		anchorsList.add(anchor);
	}

	// とりあえず、Shapeとぶらさがるべきアンカーの両方寄越す仕様にしておく
	public void addLastShape(ShapeModelImpl shape,
			AnchorImpl anchor) {
		anchor.initialize(shape);
		addLastAnchor(anchor);
	}

	/**
	 * Aspects 2 and 42 relocate this shape, 3 removes it, 31 resizes and then relocates, 41
	 * relocates; anything else is ignored.
	 */
	public void update(Observable model, Object aspect) {
		int aspectKind;

		aspectKind = ((ModelImpl.AspectWrapper)aspect).getAspectInt();

		switch(aspectKind) {
		case 2:
		case 42:
			if(! isPrimarilyMoved() )
				setLocationByShape(model);
			break;
		case 3:
			remove();
			break;
		case 31:
			if(! isPrimarilyMoved() )
				resizeByShape(model, aspect);
			// リサイズ後、続けて位置も合わせる
		case 41:
			if(! isPrimarilyMoved() )
				setLocationByShape(model);
			break;
		default:
			break;
		}
	}

	/**
	 * Only an AspectWithInt4 carries the four sizes; other aspects change nothing.
	 */
	protected void resizeByShape(Observable model, Object aspect) {
		AnchorImpl anchor;
		int w1, h1, w2, h2;

		if(aspect instanceof ModelImpl.AspectWithInt4) {
			anchor  = (AnchorImpl)anchorsMap.get(model);

			w1  = ((ModelImpl.AspectWithInt4)aspect).getI1();
			h1  = ((ModelImpl.AspectWithInt4)aspect).getI2();
			w2  = ((ModelImpl.AspectWithInt4)aspect).getI3();
			h2  = ((ModelImpl.AspectWithInt4)aspect).getI4();

			anchor.moveOffsetByResize((ShapeModelImpl)model, w1, h1, w2, h2);
		}
	}

	/**
	 * Refreshes the anchor point from the changed shape, then moves by the gap between that point
	 * and the center.
	 */
	public void setLocationByShape(Observable model) {
		AnchorImpl anchor;

		anchor  = (AnchorImpl)anchorsMap.get(model);
		anchor.updateXY();
		
		int cx, cy;
		cx  = (int)anchor.getX();
		cy  = (int)anchor.getY();

		int dx, dy;
		dx  = cx - getCenterX();
		dy  = cy - getCenterY();
		
		moveByHandle(dx, dy);
	}

	// anchoredShapeによるShapeの（anchorとのoffsetをキープしたまま）の移動
	public void moveByHandle(int dx, int dy) {
		move(dx, dy, 42);
	}

	/**
	 * The delta does not depend on the loop, so each anchor gets the same center shift.
	 */
	protected void moveAnchor(int lastCx, int lastCy) {
		for (Iterator it  = anchorsMap.keySet().iterator(); it.hasNext(); ) {
			ShapeModelImpl shape  = (ShapeModelImpl)it.next();
			AnchorImpl anchor  = (AnchorImpl)anchorsMap.get(shape);

			int currentCx  = getCenterX();
			int currentCy  = getCenterY();
			int dcx  = currentCx - lastCx;
			int dcy  = currentCy - lastCy;
			anchor.moveOffsetByOwnerResize(dcx, dcy);
		}
	}

	/**
	 * Stops observing each anchor's shapes, then sends aspect 62 so views drop their references;
	 * the anchors themselves stay in the list and map.
	 */
	public void removeAnchors() {
		for (Iterator it  = anchorsList.iterator(); it.hasNext(); ) {
			AnchorImpl anchor  = (AnchorImpl)it.next();
			anchor.deleteShapeObserver(this);
		}
		setChanged();
		notifyObservers(62);
		clearChanged();
	}

	protected void removeChildren() {
		removeAnchors();
		super.removeChildren();
	}

	public void move(int dx, int dy) {
		for (Iterator it  = anchorsMap.keySet().iterator(); it.hasNext(); ) {
			ShapeModelImpl shape  = (ShapeModelImpl)it.next();
			AnchorImpl anchor  = (AnchorImpl)anchorsMap.get(shape);

			// 自分自身の移動に追従しているShapeを後追いで動かすための処理で
			// 移動を起こした本人は除いておく(-> RELOCATED loop)
			if( ! shape.isPrimarilyMoved() )
				anchor.moveOffset(dx, dy);
		}
		super.move(dx, dy);
	}

	/**
	 * Example: if resizing moves the center from (50, 50) to (60, 55), each anchor's offset moves
	 * by (10, 5).
	 */
	public void resize(int width, int height) {
		int lastCx  = getCenterX();
		int lastCy  = getCenterY();

		super.resize(width, height);

		moveAnchor(lastCx, lastCy);
	}
}
