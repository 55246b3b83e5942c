/*
 * Shows an error dialog for an exception, with a fixed heading, the exception message, OK and
 * Details buttons, and a hidden scroll area holding the full stack trace. One listener serves both
 * buttons: OK disposes the dialog, and Details toggles the trace area and repacks the window. The
 * option pane gets an empty options array, so only these custom buttons appear.
 */
package jp.garsaza.celldesigner.util;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.PrintWriter;
import java.io.StringWriter;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;

/*
 * 例外発生時にエラーダイアログを表示するためのクラス
 * Exceptionを引数にしたメソッドからエラーダイアログを表示できる
 */
public class ErrorMessagePane extends JOptionPane 
{
	// エラーダイアログのタイトル文字列
	private static final String ERROR_TITLE = "Error";
	
	// エラーダイアログを表示する
	public static void showErrorMessage(
	    Component parentComponent, Exception e)
	{
	  /* エラーメッセージダイアログのレイアウト
	   *     ________________________
	   *    |                        |
	   *    |   label                |
	   *    |   label => ($e.getMessage())
	   *    |result button           |
	   *    |result                  |
	   *    |________________________|
	   * 
	   * result button : OKボタンとDetailsボタン
	   * result : $eのスタックトレースをテキスト表示
	   */
	  
		// エラー概要のラベル
		JLabel label1 = new JLabel("An Exception has Occurred:");
		
		// エラーメッセージ
	  JLabel label2 = new JLabel(e.getMessage());
	  
	  // OKボタンとDetailsボタンを格納するパネル
	  JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
	  // エラーダイアログに表示するボタン
	  final JButton ok = new JButton(UIManager.getString("OptionPane.okButtonText"));
	  JButton details = new JButton("Details >>"); 
	  
	  // $eのスタックトレースの表示エリア
	  StringWriter sw = new StringWriter();
	  // The PrintWriter sends the trace into the StringWriter, which captures it as one string
	  // (exception line, frames and causes) for the text area.
	  e.printStackTrace(new PrintWriter(sw));
	  JTextArea area = new JTextArea(sw.toString(), 10, 40);
	  // Putting the caret at 0 makes the scroll pane open at the top of the trace, on the
	  // exception line, instead of at its end.
	  area.setCaretPosition(0);
	  area.setEditable(false);

	  // 上記の表示エリアをスクロール表示させる
	  final JScrollPane scrollPane = new JScrollPane(area);
	  // The area starts hidden, so the dialog that createDialog packs leaves room only for the
	  // labels and buttons.
	  scrollPane.setVisible(false);

	  // ボタンパネルに各ボタンを配置する
	  panel.add(ok);
	  panel.add(details);
	  
	  // 上記2つのラベルとボタンパネルと$eのスタックトレースを配置
	  final JOptionPane pane = new JOptionPane(new Object[] {
	      label1, label2, panel, scrollPane 
	    }, JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION, null, new Object[]{});
	  
	  // dialogにJOptionPaneを使用して,エラーダイアログを表示する
	  final JDialog dialog = pane.createDialog(parentComponent, ERROR_TITLE);
	  // Both buttons share this listener and are told apart by comparing the event source with the
	  // captured button references.
	  ActionListener listener = new ActionListener () {
	    public void actionPerformed (ActionEvent e) {
	      if (e.getSource().equals(ok)) {
	        dialog.dispose();
	      }else if (e.getSource().equals(details)) {
	        // The first Details click shows the trace and changes the label to "Details <<"; the
	        // next click hides it and restores "Details >>".
	        if (!scrollPane.isVisible()) {
	          scrollPane.setVisible(true);
	          details.setText("Details <<");
	        }else {
	          scrollPane.setVisible(false);
	          details.setText("Details >>");
	        }
	        // pack resizes the dialog after the visibility change; without it the trace would be
	        // clipped or would leave empty space.
	        dialog.pack();
	      }
	    }
	  };

	  ok.addActionListener(listener);
	  details.addActionListener(listener);

	  // The dialog is shown only after both listeners are attached, so no click can arrive before
	  // they are in place.
	  dialog.show();
	}
}
