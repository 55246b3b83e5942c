/*
 * Static helpers that show modal option-pane dialogs parented to the most recent EnrichNet
 * instance, taking their texts either as plain strings or from a MessageSupport constant. The
 * variants that take a constant always read language index 0 and use this class's own button
 * labels. The constructor is private, so the class is used only through its static methods.
 */
package jp.garsaza.celldesigner.ext.plugin.EnrichNet.common.dialog;

import javax.swing.JOptionPane;

import jp.garsaza.celldesigner.ext.plugin.EnrichNet.EnrichNet;

/**
 * メッセージダイアログのサブクラス
 */
public class MyMessageDialog extends JOptionPane{
	private static final long serialVersionUID = 8923480978919058123L;
	/** デフォルトのボタン表示文言(0:英語、1:日本語) */
	private static final String[][] DEFAULT_BUTTON = {{"OK"},{"了解"}};
	/** YES_NOボタン表示文言(0:英語、1:日本語) */
	private static final String[][] YES_NO_BUTTON = {{"Yes", "No"},{"はい(Y)","いいえ(N)"}};

	/**
	 * 終了確認ダイアログ
	 */
	public static void showExitDialog()
	{
		// If getLastInstance returns null, JOptionPane falls back to its default frame as the
		// parent.
		EnrichNet mainFrame = EnrichNet.getLastInstance();
		// Because the buttons are passed as options, rc is the index of the chosen label: 0 for
		// "Yes" (equal to YES_OPTION), 1 for "No", and CLOSED_OPTION (-1) when the dialog is
		// closed without a choice.
		int rc = MyMessageDialog.showOptionDialog(mainFrame,
				MessageSupport.Q_P00_001.getMessage(0),
				MessageSupport.Q_P00_001.getMessageTitle(0),
				JOptionPane.YES_NO_OPTION,
				JOptionPane.QUESTION_MESSAGE,
				null,
				YES_NO_BUTTON[0],
				YES_NO_BUTTON[0][0]);

		if (rc == JOptionPane.YES_OPTION)
		{
			// Ends the whole JVM with status 0, not just this window.
			System.exit(0);
		}
	}

	/**
	 * メッセージ表示メソッド
	 * @param windowTitle
	 * @param message
	 */
	public static void showSuccessDialog(String windowTitle, String message)
	{
		EnrichNet mainFrame = EnrichNet.getLastInstance();
		MyMessageDialog.showMessageDialog(mainFrame, message, windowTitle, JOptionPane.PLAIN_MESSAGE);
	}

	/**
	 * エラー表示メソッド
	 * @param windowTitle
	 * @param errorMessage
	 */
	public static void showErrorMessage(final String windowTitle, final String errorMessage)
	{
		EnrichNet mainFrame = EnrichNet.getLastInstance();
		MyMessageDialog.showMessageDialog(mainFrame, errorMessage, windowTitle, JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * エラー表示メソッド
	 * @param MessageID
	 * @return
	 */
	public static int showErrorMessage(MessageSupport MessageID)
	{
		EnrichNet mainFrame = EnrichNet.getLastInstance();
		// Returns 0 when the single OK button is pressed, or CLOSED_OPTION (-1) when the dialog is
		// closed without a choice.
		return MyMessageDialog.showOptionDialog(mainFrame,
				MessageID.getMessage(0),
				MessageID.getMessageTitle(0),
				JOptionPane.DEFAULT_OPTION,
				JOptionPane.ERROR_MESSAGE,
				null,
				DEFAULT_BUTTON[0],
				DEFAULT_BUTTON[0][0]);
	}

	/**
	 * インスタンス生成禁止
	 */
	private MyMessageDialog()
	{
		super();
	}
}
