/*
 * Static, program-wide state for a pending front/back reordering: a mode, a flag, a shared list of
 * elements, and whether the mouse button is down. Because every member is static, only one request
 * can be pending across the whole program.
 */
package jp.caldatra.graphics.draw;

import java.util.Vector;

/**
 * 描画順(前面へ・背面へ)の変更の要求を次の描画まで預かる。
 * モード 0:要求なし, 1:複合体の中の分子の順を変える, 2:GStructureの要素の順を変える。
 * フラグ 1:最前面へ, 2:最背面へ。要求は描画時に処理され、モードは0に戻される。
 */
public class GPaintOrder {

	private static int orderMode = 0;

	private static int orderFlg = 0;

	/**
	 * getOrderedElements returns this same Vector, so callers fill and clear it directly.
	 */
	private static Vector orderedElements = new Vector();

	private static boolean mousePressed = false;

	public static int checkOrderMode() {
		return orderMode;
	}

	public static void setOrderMode(int mode) {
		orderMode = mode;
	}

	public static int getOrderFlg() {
		return orderFlg;
	}

	public static void setOrderFlg(int flg) {
		orderFlg = flg;
	}

	public static Vector getOrderedElements() {
		return orderedElements;
	}

	/** マウスのボタンが押されている間true(複合体の中の分子を選ぶときに使う) */
	public static boolean isMousePressed() {
		return mousePressed;
	}

	public static void setMousePressed(boolean pressed) {
		mousePressed = pressed;
	}
}
