/*
 * Base dialog window for the EnrichNet plugin. Its constructor sizes, titles and shows the window,
 * adds a Garuda menu whose Deregister item calls the backend, and routes the close button to the
 * exit confirmation. Subclasses must assign the protected backend field before the user picks
 * Deregister, because the listener reads it only at click time. initialize runs inside this
 * class's constructor, so subclass field initializers have not yet run when the window first
 * appears.
 */
package jp.garsaza.celldesigner.ext.plugin.EnrichNet.common.part;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.WindowConstants;

import jp.garsaza.celldesigner.ext.plugin.EnrichNet.backend.EnrichNetBackend;
import jp.garsaza.celldesigner.ext.plugin.EnrichNet.common.dialog.MyMessageDialog;
import jp.garsaza.garuda.client.backend.BackendNotInitializedException;
import jp.garsaza.garuda.platform.commons.exception.NetworkException;
import jp.garsaza.garuda.platform.commons.net.GarudaConnectionNotInitializedException;

public class MyBasicDialog extends JDialog {

	private static final long serialVersionUID = -3469041069621787174L;

	/** 日本語/英語切り替えフラグ */
	public static final int lang = 0;

	/** フレーム横サイズ */
	protected int FRAME_WIDTH_SIZE = 600;
	/** フレーム縦サイズ */
	protected int FRAME_HEIGTH_SIZE = 800;

	// メニュー関連
	private JMenuItem deregisterMenuItem;
	@SuppressWarnings("unused")
	private JMenuItem registerMenuIten;

	/**Garudaにソフトウェア登録管理 (set by the subclass that starts it)*/
	protected EnrichNetBackend backend;

	/**
	 * コンストラクタ ＋初期化関数
	 */
	public MyBasicDialog() throws NetworkException {

		// Field initializers such as the 600 by 800 frame size have already run by this call, but
		// a subclass's fields have not.
		initialize();
	}
	/**
	 * フレームの初期化メソッド
	 */
	private void initialize() throws NetworkException 
	{
		// Keeps the dialog above other windows, including the host application's.
		setAlwaysOnTop(true);
		setLocation(300, 10);//JDialogが表示される開始位置
		
		// Minimum, preferred and actual size are all set to 600 by 800, so the dialog opens at
		// that size and the minimum stops it being shrunk below that.
		setMinimumSize(new Dimension(FRAME_WIDTH_SIZE, FRAME_HEIGTH_SIZE));
		setPreferredSize(new Dimension(FRAME_WIDTH_SIZE, FRAME_HEIGTH_SIZE));
		setSize(FRAME_WIDTH_SIZE, FRAME_HEIGTH_SIZE);
		//タイトル
		setTitle("EnrichNet - Network-based gene set enrichment analysis");
		// Makes the window visible before the menu bar and close handler are added, so both are
		// attached to a window that is already showing.
		this.setVisible(true);

		// ドラックした時のウィンドウのリアルタイム描画
		Toolkit.getDefaultToolkit().setDynamicLayout(true);
		
		//メニューバー
		JMenuBar GarudaMenuBar = new JMenuBar();
		setJMenuBar(GarudaMenuBar);

		// ファイル（garuda用）
		JMenu garudaMenu = new JMenu("Garuda");
		GarudaMenuBar.add(garudaMenu);

		////////////////////////////////////////子メニューフレーム創生///////////////////////////////////////////////////////////
		// ガルーダからの登録削除
		deregisterMenuItem = new JMenuItem("Deregister");
		// The anonymous listener reads the backend field when clicked, not when the menu is built.
		deregisterMenuItem.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				try
				{
					// Each of the three failure types gets its own error dialog; the two
					// initialization failures also print a stack trace, while the network error
					// shows only the message.
					backend.deregisterSoftwareFromGaruda();
				}
				catch (NetworkException ex)
				{
					JOptionPane.showMessageDialog(MyBasicDialog.this, "Error during deregistration from Garuda", "Not deregistered", JOptionPane.ERROR_MESSAGE);
				}
				catch (GarudaConnectionNotInitializedException ex)
				{
					JOptionPane.showMessageDialog(MyBasicDialog.this, "Connection with Garuda not initialized.", "Not registered", JOptionPane.ERROR_MESSAGE);
					ex.printStackTrace();
				}
				catch (BackendNotInitializedException ex)
				{
					// The user sees a message; the error also goes to the stack trace
					// output.
					JOptionPane.showMessageDialog(MyBasicDialog.this, "Garuda backend not initialized.", "Not deregistered", JOptionPane.ERROR_MESSAGE);
					ex.printStackTrace();
				}
			}
		});
		garudaMenu.add(deregisterMenuItem);

		setJMenuBar(GarudaMenuBar);
		////////////////////////////////////////子メニューフレームここ迄///////////////////////////////////////////////////////////

		/**
		 * ウィンドウの閉じるボタンアクション（終了確認ダイアログを表示）
		 */
		addWindowListener(new WindowAdapter()
		{
			@Override
			public void windowClosing(WindowEvent e)
			{
				// This takes effect for the same close event, because JDialog applies its close
				// operation after the window listeners have run; the window therefore stays open
				// unless the user confirms the exit.
				MyBasicDialog.this.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
				// Blocks until the user answers; choosing Yes ends the JVM through System.exit.
				MyMessageDialog.showExitDialog();
			}
		});
		setVisible(true);
	}
}
