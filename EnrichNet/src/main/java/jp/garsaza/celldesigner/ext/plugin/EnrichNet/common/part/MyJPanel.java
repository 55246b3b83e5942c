/*
 * Plain JPanel subclass; unlike AbstractMyJPanel, it sets no border and no width constant.
 */
package jp.garsaza.celldesigner.ext.plugin.EnrichNet.common.part;

import javax.swing.JPanel;

/**
 * パネルのカスタムクラス
 */
public class MyJPanel extends JPanel {

	private static final long serialVersionUID = 286926250633520262L;

	/**
	 * コンストラクタ
	 */
	public MyJPanel() {
		super();
	}
}
