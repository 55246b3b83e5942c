/*
 * Lets a shape own GEditPoints and decide how they move during a drag. The shape collects the
 * points that follow the drag together with their starting positions, and it restricts the drag
 * vector to keep its form. It then maps a move (dx,dy) to new positions in the same order as the
 * collected entries.
 */
package jp.caldatra.graphics.draw;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Vector;

/**
 * マウスで動かせる編集点(GEditPoint)を持つ図形。編集点はドラッグの扱いを持ち主に任せる。
 */
public interface GEditable {

	/** 編集点を活性(表示・操作可能)あるいは非活性にする */
	public void activateEditPoints(boolean active);

	public boolean contains(GEditPoint editPoint);

	/** (x,y)にある編集点、なければnull */
	public GEditPoint getEditPoint(double x, double y);

	public GEditPoint[] getEditPoints();

	/**
	 * 編集点を(x,y)へ動かす。
	 * @return 再描画の必要な範囲
	 */
	public Rectangle2D.Double moveEditPoint(GEditPoint editPoint, double x, double y);

	/**
	 * ドラッグの移動量moveVectorを、形を保つように制限する。
	 * @param editPoint2 線分をつかんだときのもう一方の編集点、なければnull
	 */
	public void restrictEditPointMoveVector(GEditPoint editPoint, GEditPoint editPoint2, Point2D.Double moveVector);

	/** ドラッグで動く編集点とその開始位置(ElementAndPosition)をstartXYVecに加える */
	public void appendMovingPointAndPosition(GEditPoint editPoint, Vector startXYVec);

	/** editPointと一緒に動く編集点とその開始位置をstartXYVecに加える */
	public void appendAdditionalMovingPointAndPosition(GEditPoint editPoint, Vector startXYVec);

	/**
	 * 移動量(dx,dy)に対するstartXYVecの各要素の新しい位置(Point2D)を同じ順で返す。
	 */
	public Vector setMovedElementPosition(double dx, double dy, Vector startXYVec);
}
