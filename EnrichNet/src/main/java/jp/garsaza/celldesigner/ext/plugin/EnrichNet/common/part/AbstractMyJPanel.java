/*
 * Base for bordered panels: each subclass gets a SubtleSquareBorder at construction, a fixed width
 * constant of 593 and an empty initLayout hook to override.
 */
package jp.garsaza.celldesigner.ext.plugin.EnrichNet.common.part;

import javax.swing.JPanel;

import uiComponent.SubtleSquareBorder;

/**
 * 枠線付きパネルの基底クラス
 */
public abstract class AbstractMyJPanel extends JPanel {

	private static final long serialVersionUID = 286926250633520262L;

	/** パネル横幅 */
	protected final int PANEL_WIDTH = 593;

	/**
	 * コンストラクタ
	 */
	public AbstractMyJPanel() {
		super();
		// パネル枠設定
		setBorder(new SubtleSquareBorder(true));
	}

	/**
	 * パネル表示メソッド
	 */
	protected void initLayout() {
	}
}
