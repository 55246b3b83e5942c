/*
 * Draws link anchors and finds the anchor nearest a point, converting between array index and
 * GLinkPosition. Arrays run clockwise from the top-left corner while link positions start at
 * north, so each conversion shifts by two steps modulo 16, and the center slot 16 pairs with AUTO.
 */
package jp.caldatra.graphics.draw;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * リンクアンカーの描画と選択のためのユーティリティ。
 * <br>
 * 図形のアンカーの配列は内部インデックス順(左上の角から時計回り、0:左上, 2:上辺の中央,
 * 4:右上, ... 14:左辺の中央、16:中心)に並ぶ。リンク位置(GLinkPosition)は北を0とした
 * 時計回りの16方位なので、内部インデックス = (リンク位置 + 2) mod 16 となる。
 */
public class ShapeUtil {

	/** アンカーの印の一辺 */
	private static final double ANCHOR_SIZE = 5.0;

	private static final int DIRECTIONS = 16;

	private static final Stroke ANCHOR_STROKE = new BasicStroke(1.0f);

	/**
	 * アンカーを描く。index番目を強調する。
	 * @param index 強調するアンカーの配列上の位置、なければ-1
	 * @param drawOnlyActive trueなら強調するアンカーだけを描く
	 */
	public static void drawLinkAnchorsWithIndexStatic(Graphics2D g2, int index,
			Point2D.Double[] array, boolean drawOnlyActive) {
		if (array == null) return;
		Color color = g2.getColor();
		Stroke stroke = g2.getStroke();
		g2.setStroke(ANCHOR_STROKE);
		for (int i = 0; i < array.length; i++) {
			if (array[i] == null) continue;
			// An anchor at (10,10) gives the mark (7.5,7.5,5,5).
			Rectangle2D.Double mark = new Rectangle2D.Double(
					array[i].x - ANCHOR_SIZE / 2.0, array[i].y - ANCHOR_SIZE / 2.0,
					ANCHOR_SIZE, ANCHOR_SIZE);
			// The chosen anchor is filled and outlined in the highlight color; the others get a
			// white fill and a light blue outline unless drawOnlyActive is set.
			if (i == index) {
				g2.setColor(GColor.HIGHLIGHTED_COLOR);
				g2.fill(mark);
				g2.draw(mark);
			} else if (!drawOnlyActive) {
				g2.setColor(Color.white);
				g2.fill(mark);
				g2.setColor(GColor.editAssistFG);
				g2.draw(mark);
			}
		}
		g2.setColor(color);
		g2.setStroke(stroke);
	}

	/**
	 * 図形のアンカー(内部インデックス順の配列)のうち(x,y)に最も近いもの。
	 * 戻り値の位置はリンク位置(GLinkPosition)。
	 */
	public static GLinkPositionInfo getNearLinkAnchorPosition(Point2D.Double[] array, double x, double y) {
		GLinkPositionInfo lpi = getNearLinkAnchorPositionForLink(array, x, y);
		if (lpi != null) {
			lpi.setPosition(translateIndexToGLinkPosition(lpi.getPosition()));
		}
		return lpi;
	}

	/**
	 * 線のアンカーのうち(x,y)に最も近いもの。戻り値の位置は配列上の位置。配列が空ならnull。
	 */
	public static GLinkPositionInfo getNearLinkAnchorPositionForLink(Point2D.Double[] array, double x, double y) {
		if (array == null) return null;
		int nearest = -1;
		double min = Double.MAX_VALUE;
		for (int i = 0; i < array.length; i++) {
			if (array[i] == null) continue;
			// Squared distance keeps the same order without a square root. Strict < keeps the
			// lower index on ties, and skipping null slots means an all-null array returns null.
			double d = array[i].distanceSq(x, y);
			if (d < min) {
				min = d;
				nearest = i;
			}
		}
		if (nearest < 0) return null;
		return new GLinkPositionInfo(nearest, min);
	}

	/**
	 * リンク位置(0:北から時計回りの16方位)を内部インデックスにする。それ以外(自動など)は中心の16。
	 */
	public static int translateGLinkPositionToIndex(int position) {
		if (position < 0 || position >= DIRECTIONS) return DIRECTIONS;
		// North 0 maps to 2 (top center), east 4 to 6 and west 12 to 14; anything outside 0..15,
		// AUTO included, becomes the center 16.
		return (position + 2) % DIRECTIONS;
	}

	private static int translateIndexToGLinkPosition(int index) {
		if (index < 0 || index >= DIRECTIONS) return GLinkPosition.AUTO;
		// Inverse shift: index 0 (top-left) gives 14, which is NW.
		return (index + DIRECTIONS - 2) % DIRECTIONS;
	}
}
