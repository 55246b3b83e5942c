/*
 * JXSearchField subclass that passes its constructor text to the superclass as the prompt shown
 * while the field is empty.
 */
package jp.garsaza.celldesigner.ext.plugin.EnrichNet.common.part;

import org.jdesktop.swingx.JXSearchField;

/**
 * MyJXSearchField
 */
public class MyJXSearchField extends JXSearchField {

	private static final long serialVersionUID = -869711232832391222L;

	/**
	 * コンストラクタ
	 * @param text プロンプト文言
	 */
	public MyJXSearchField(String text){
		super(text);
	}
}
