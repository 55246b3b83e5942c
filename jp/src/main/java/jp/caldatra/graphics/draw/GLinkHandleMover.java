/*
 * Drives the drag of one end handle of a link from press to release. init records the link, the
 * end index, its starting target, position info and handle point, and builds a list of elements
 * the end may not snap to; it then runs a press event. Each event asks the structure for the
 * linkable element under the mouse, highlights it, and moves the end onto it whenever the pointed
 * target or link position changes. On release the end is first put back to its starting state, and
 * the move is then handed to structure.move through a GLinkHandlePointForUndo that carries both
 * states. Every step returns the area to repaint.
 */
package jp.caldatra.graphics.draw;

import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Vector;

public class GLinkHandleMover {

	private GStructure structure;

	// 編集中(移動中)のリンク
	private GLink editingGLink;

	// オブジェクトを移動させるためのハンドルポイント
	private GLinkHandlePoint handlePoint = null;

	// リンクターゲットのインデックス(すなわちAltインデックス)
	private int targetIndex;

	// 移動開始時のマウス座標
	private double startX;

	private double startY;

	// 移動中に無視したい graphical elements
	private Vector skips;

	// 移動開始時のリンクターゲット
	private GLinkTarget oldTarget;

	// 移動開始時のリンクのALT位置情報
	private GLinkPositionInfo oldLpi;

	// for Undo
	private double oldX;
	private double oldY;

	// 移動中にマウス下にあるリンクアブルポイントを持つGraphicalElement
	private GLinkTarget startOnMouseTarget;

	private GLinkTarget onMouseTarget;

	private GLinkPositionInfo onMouseTargetLinkPosition;

	// 最後にリンクを接続したリンク位置情報
	private GLinkPositionInfo lastLinkPosition;

	/**
	 * Builds the elements that getPointedLinkableElement must ignore, chosen by whether the end
	 * started on a link.
	 */
	private Vector setupSkipsVector() {
		Vector v = new Vector();
		if (oldTarget instanceof GLink == false) {
			// linkに繋がっていない場合、全linkと編集中linkの他のターゲットを無視する
			v.addAll(structure.getLinks());
			int num = editingGLink.targetSize();
			for (int i = 0; i < num; i++) {
				if (i != targetIndex) {
					// getTargetAt throws only for out-of-range indices, and i stays below
					// targetSize, so the exception is ignored.
					try {
						GLinkTarget target = editingGLink.getTargetAt(i);
						v.addElement(target);
					} catch (Exception e) {
					}
				}
			}
		} else {
			// linkに繋がっている場合、そのlinkを除いた全てのlink,Atom,ContainableAtomを無視する。
			v.addAll(structure.getLinks());
			v.remove(oldTarget);

			v.addAll(structure.getAtoms());
			v.addAll(structure.getContainableAtoms());
		}
		return v;
	}

	/**
	 * Must be called before any processEvent, because it sets the structure, link and skips that
	 * processEvent uses. Returns the repaint area of the initial press.
	 */
	protected Rectangle2D init(GStructure st, GLinkHandlePoint hp, double x, double y) {
		structure = st;
		editingGLink = structure.getOwnerLink(hp);

		handlePoint = hp;

		Point2D.Double pos = hp.getPosition();
		oldX = pos.x;
		oldY = pos.y;
		startX = x;
		startY = y;

		onMouseTarget = null;
		startOnMouseTarget = null;
		onMouseTargetLinkPosition = null;
		lastLinkPosition = null;

		// 幾つかの情報を得る
		targetIndex = editingGLink.getTargetIndex(handlePoint);
		try {
			oldTarget = editingGLink.getTargetAt(targetIndex);
			GLinkPositionInfo lpi = editingGLink.getTargetLinkPositionInfoAt(targetIndex);
			// The info is cloned so that later changes to the link's live info object do not alter
			// the saved start state. If this fails, oldTarget and oldLpi keep their values from
			// any earlier drag.
			oldLpi = (lpi != null) ? (GLinkPositionInfo) lpi.clone() : null;
		} catch (Exception e) {
		}

		// skipsのセットアップ
		skips = setupSkipsVector();

		// 一度PRESSED処理を行う
		return processEvent(MouseEvent.MOUSE_PRESSED, x, y);

	}

	/**
	 * Replays an event at the press coordinates, not at the current mouse position.
	 */
	protected void processEvent(int id) {
		processEvent(id, startX, startY);
	}

	private GLinkHandlePointForUndo setupUndoInfo(GLinkPositionInfo lpi) {
		Point2D.Double p = handlePoint.getPosition(); // 位置を求める
		return new GLinkHandlePointForUndo(handlePoint, editingGLink, targetIndex, oldTarget,
				onMouseTarget, oldLpi, lpi, oldX, oldY, p.x, p.y);
	}

	/**
	 * Attaches the end to lt at (x, y) and then refreshes the links around lt. Any exception is
	 * swallowed, and the result is null unless the refresh returned an area.
	 */
	private Rectangle2D move1(GLinkTarget lt, double x, double y, GLinkPositionInfo lpi) {
		Rectangle2D rect = null;
		try {
			editingGLink.setTargetAt(lt, targetIndex, x, y, lpi);

			Vector v = new Vector();
			v.addElement(lt);
			rect = structure.updateLinksAfterShapesMoving(v, false);
		} catch (Exception e) {
		}
		return rect;

	}

	protected Rectangle2D processEvent(int id, double x, double y) {
		Rectangle2D redrawArea = null;

		// 外部ポイント(linkableなelementのリンク位置情報)を取得する
		GLinkPositionInfo lpi = structure.getPointedLinkableElement(x, y, skips, editingGLink,
				targetIndex);
		// A pointed element counts only when its info is active; for example, a basic atom in
		// brief view is never a target.
		boolean linkableIsPointed = (lpi != null) ? lpi.hasActive() : false;
		GElement gelement = (lpi != null) ? lpi.getElement() : null;

		if (linkableIsPointed) {
			if (id == MouseEvent.MOUSE_PRESSED || id == MouseEvent.MOUSE_DRAGGED) {

				// マウスポインタポインタが変化した時
				if (onMouseTarget != gelement) {

					// マウス下のインタが変わったときはハイライトし直す。
					// 旧ハイライト解除
					if (onMouseTarget != null) {
						redrawArea = this.highlighAsTarget((GElement) onMouseTarget, false,
								redrawArea);
					}
					// 新ハイライト
					onMouseTarget = (GLinkTarget) gelement;
					if (onMouseTarget != null) {
						redrawArea = this.highlighAsTarget((GElement) onMouseTarget, true,
								redrawArea);
					}
					if (startOnMouseTarget == null) {
						startOnMouseTarget = onMouseTarget;
					}
				}

				// マウス下のインタが変わった場合、あるいはインタは変わってないが、
				// リンクポイントが変わったとき
				if ((onMouseTargetLinkPosition == null)
						|| ((onMouseTargetLinkPosition != null) && (onMouseTargetLinkPosition
								.getPosition() != lpi.getPosition()))) {

					onMouseTargetLinkPosition = lpi;
					lastLinkPosition = lpi;

					Rectangle2D rect = this.move1(onMouseTarget, x, y, lpi);
					redrawArea = GUtil.union(rect, redrawArea);

					// リンクアンカーを出す。
					boolean hasOnlyConnected = false;
					redrawArea = GUtil.union(structure.showLinkAnchors(onMouseTarget, lpi,
							hasOnlyConnected, false), redrawArea);
				}

			} else if (id == MouseEvent.MOUSE_RELEASED) {
				// On release over a target, the end is reset to where it started before
				// structure.move applies the new position. The move is therefore performed once,
				// with both states held in the wrapper.
				redrawArea = this.highlighAsTarget((GElement) onMouseTarget, false, redrawArea);
				GLinkHandlePointForUndo wrapperElem = setupUndoInfo(lpi);
				redrawArea = GUtil.union(move1(oldTarget, oldX, oldY, oldLpi),
						redrawArea);
				structure.move(wrapperElem, wrapperElem.getNewX(), wrapperElem.getNewY());
			}

		} else {
			if ((id == MouseEvent.MOUSE_DRAGGED) && (onMouseTarget != null)
					&& ((GElement) onMouseTarget).isHighlighted()) {
				// id=MouseEvent.MOUSE_DRAGGED and not pointed, but hilighted, so
				// unhighlight.
				redrawArea = this.highlighAsTarget((GElement) onMouseTarget, false, redrawArea);

			} else if ((id == MouseEvent.MOUSE_RELEASED) && (lastLinkPosition != null)) {
				// Released away from any target: the end still goes to the last position it was
				// attached to during the drag. If there was none, nothing is moved.
				onMouseTarget = (GLinkTarget) lastLinkPosition.getElement();
				GLinkHandlePointForUndo wrapperElem = setupUndoInfo(lastLinkPosition);

				redrawArea = GUtil.union(move1(oldTarget, oldX, oldY, oldLpi),
						redrawArea);
				structure.move(wrapperElem, wrapperElem.getNewX(), wrapperElem.getNewY());
			}

			// Moving off all linkables clears the hover state; lastLinkPosition is kept for the
			// release.
			onMouseTarget = null;
			onMouseTargetLinkPosition = null;
		}
		return redrawArea;

	}

	/**
	 * Hides the element's anchors and sets its target highlight, merging both repaint areas into
	 * redrawArea. A null element changes nothing.
	 */
	private Rectangle2D highlighAsTarget(GElement element, boolean highlight, Rectangle2D redrawArea) {
		if (element != null) {
			redrawArea = GUtil.union(structure.hideLinkAnchors((GLinkTarget) element, false),
					redrawArea);
			redrawArea = GUtil.union(structure.highlightAsTarget(element, highlight, false),
					redrawArea);

		}
		return redrawArea;

	}

}
