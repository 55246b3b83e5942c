/*
 * Thin JComboBox subclass built from a string array of choices, adding no behaviour of its own.
 */
package jp.garsaza.celldesigner.ext.plugin.EnrichNet.common.part;

import javax.swing.JComboBox;

/**
 * コンボボックスのカスタムクラス
 */
public class MyJComboBox extends JComboBox {

	private static final long serialVersionUID = 3694306522907050129L;

	/**
	 * コンストラクタ
	 * @param text 選択肢
	 */
	public MyJComboBox(String[] text) {
		super(text);
	}
}
