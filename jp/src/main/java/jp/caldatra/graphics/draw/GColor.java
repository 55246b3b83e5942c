/*
 * Fixed colors shared by the drawing code: magenta for highlights, black for normal drawing, and
 * light blue for edit-assist outlines and handles.
 */
package jp.caldatra.graphics.draw;

import java.awt.Color;

/**
 * 描画で共通に使う色。
 */
public class GColor {

	/** ハイライト(選択中のリンク、包含先・リンク先の候補)の色 */
	public static final Color HIGHLIGHTED_COLOR = new Color(255, 0, 255);

	/** 通常の色 */
	public static final Color NORMAL_COLOR = Color.black;

	/** 編集補助(選択中の図形の縁、ハンドル)の色 */
	public static final Color editAssistFG = new Color(0, 153, 255);

	public static final Color navy = new Color(0, 0, 128);
}
