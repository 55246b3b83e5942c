/*
 * Link-style button: it inherits MyJButton's border, then turns off border painting and content
 * fill and left-aligns the text, so only the label shows.
 */
package jp.garsaza.celldesigner.ext.plugin.EnrichNet.common.part;

import javax.swing.SwingConstants;

/**
 * 枠線と背景を描画しないリンク風ボタン
 */
public class MyLinkButton extends MyJButton
{

	private static final long serialVersionUID = -7193385435319668016L;

	/**
	 * コンストラクタ
	 * @param text ボタン表示文言
	 */
	public MyLinkButton(String text)
	{
		// The superclass assigns the border first; the calls below only stop it being painted, so
		// the border object stays set on the button.
		super(text);
		
		//枠線を非表示
		super.setBorderPainted(false);
		//背景を塗りつぶさない
		super.setContentAreaFilled(false);
		//左よせ
		super.setHorizontalAlignment(SwingConstants.LEFT);
		
	}
}
