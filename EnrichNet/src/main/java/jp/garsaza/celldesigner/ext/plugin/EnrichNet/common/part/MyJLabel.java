/*
 * JLabel subclass with no added behaviour, only a serialization ID.
 */
package jp.garsaza.celldesigner.ext.plugin.EnrichNet.common.part;

import javax.swing.JLabel;

/**
 * ラベルのカスタムクラス
 */
public class MyJLabel extends JLabel {

	private static final long serialVersionUID = -1225673603135535018L;
}
