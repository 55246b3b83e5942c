/*
 * JXTextArea subclass whose constructor text becomes the prompt the SwingX area shows while it is
 * empty.
 */
package jp.garsaza.celldesigner.ext.plugin.EnrichNet.common.part;

import org.jdesktop.swingx.JXTextArea;

/**
 * MyJXTextArea
 */
public class MyJXTextArea extends JXTextArea {

	private static final long serialVersionUID = -869711232823391222L;

	/**
	 * コンストラクタ
	 * @param text プロンプト文言
	 */
	public MyJXTextArea(String text){
		super(text);
	}
}
