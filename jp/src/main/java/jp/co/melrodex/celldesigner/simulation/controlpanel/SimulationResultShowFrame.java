package jp.co.melrodex.celldesigner.simulation.controlpanel;

import java.awt.BorderLayout;
import java.awt.Toolkit;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;

/**
 * シミュレーション結果の画像を表示するフレーム。
 */
public class SimulationResultShowFrame extends JFrame {

	public SimulationResultShowFrame(String title) {
		super(title);
		getContentPane().setLayout(new BorderLayout());
	}

	/**
	 * 画像ファイルを読み込んで表示する。
	 * @param imageFile
	 */
	public void showFrame(String imageFile) {
		// createImage reads the file anew each time, so a rewritten image file is shown as it is now.
		ImageIcon icon = new ImageIcon(Toolkit.getDefaultToolkit().createImage(imageFile));
		getContentPane().removeAll();
		getContentPane().add(new JScrollPane(new JLabel(icon)), BorderLayout.CENTER);
		pack();
		setVisible(true);
	}
}
