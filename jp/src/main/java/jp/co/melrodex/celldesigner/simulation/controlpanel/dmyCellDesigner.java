/*
 * Runs a minimal CellDesigner-like frame for starting the simulation control panel on its own.
 * main loads the native libSBML Java library, creates an SBMLControl, and then shows a frame with
 * one Open button. Each press asks for a file with a JFileChooser and then opens a
 * ControlPanelMainWindow for the stored file.
 */
package jp.co.melrodex.celldesigner.simulation.controlpanel;

import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JPanel;

import jp.garsaza.celldesigner.SBMLControl;

/**
 * CellDesignerのダミー.
 */
public class dmyCellDesigner extends JFrame implements ActionListener{

  private final int X_WIDTH = 300;   // ドロワブルパネルのX size
  private final int Y_WIDTH = 200;   // ドロワブルパネルのY size

  private JButton fileOpen = null;
  /** GridBagLayout */
  private GridBagLayout grbLayout = null;

  private File XMLFile = null;

  /**
   * Entry Point.
   */
  public static void main(String args[]) {
    // デフォルトロケール設定
    Locale.setDefault(Locale.US);
    // libSBMLと、モデルの注釈を扱うハンドラを、本体と同じく読み込む前に用意する
    System.loadLibrary("sbmlj");
    new SBMLControl();
    String title = "(*ﾟдﾟ*)＜オイラはダミーのCellDesignerです!";

    // フレームの生成
    dmyCellDesigner frm = new dmyCellDesigner(title);
    // ウィンドゥのサイズを決める
    frm.setSize(300, 200);
    // 表示
    frm.setVisible(true);

  }


  /**
   * コンストラクタ.
   */
  private dmyCellDesigner(String title) {
    super(title);

    JPanel panel = (JPanel)getContentPane();

    // ファイルオープンボタンを作成
    fileOpen = this.getFileOpen();
    // ファイルオープンボタンをコンテントペインに追加.
    panel.add(this.fileOpen);

  }

  /**
   * ファイルオープンボタンを生成します.
   *
   * @return ファイルオープンボタン
   */
  private JButton getFileOpen() {
    JButton _fileOpen = new JButton("Open");
    // アクションリスナを設定
    _fileOpen.addActionListener(this);

    return _fileOpen;
  }

  /**
   * ファイルオープン処理をします.
   */
  private void fileOperate() {
    // ファイル選択ダイアログを作る
    String title = "Select File";
    JFileChooser fileChooser = new JFileChooser();
    fileChooser.setDialogTitle(title);

    // ファイルの選択が完了した場合
    int retFile = fileChooser.showOpenDialog(this);
    // Cancel returns with XMLFile unchanged from any earlier choice.
    if (retFile == JFileChooser.CANCEL_OPTION) {
      return;
    }

    // Stores the chosen file in its absolute-path form.
    this.XMLFile = new File(fileChooser.getSelectedFile().getAbsolutePath());

  }

  /**
   * アクションイベントをキャッチします.
   *
   * @param e イベント
   */
  public void actionPerformed(ActionEvent e) {
    // ファイルを開く
    this.fileOperate();

    // コンフィグパネルを表示
    this.startConfigPanel();
  }

  /**
   * コンフィグパネルを呼び出す処理をします.
   */
  private void startConfigPanel() {

      // Each press opens a new, separate control panel window; pack sizes it to its contents
      // before it is shown.
      ControlPanelMainWindow confPanel = new ControlPanelMainWindow("Simulation Controll Panel", this.XMLFile);

      confPanel.pack();
      confPanel.setVisible(true);

  }

}
