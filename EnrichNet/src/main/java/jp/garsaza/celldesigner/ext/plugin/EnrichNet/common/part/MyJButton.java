/*
 * JButton that draws a SubtleSquareBorder from construction; MyLinkButton extends it and then
 * stops that border from being painted.
 */
package jp.garsaza.celldesigner.ext.plugin.EnrichNet.common.part;

import javax.swing.JButton;

import uiComponent.SubtleSquareBorder;

/**
 * 枠線付きボタン
 */
public class MyJButton extends JButton {

	private static final long serialVersionUID = 3694306542907050129L;

	/**
	 * コンストラクタ
	 * @param text ボタン表示文言
	 */
	public MyJButton(String text) {
		super(text);

		// パネル枠設定
		setBorder(new SubtleSquareBorder(true));
	}
}
