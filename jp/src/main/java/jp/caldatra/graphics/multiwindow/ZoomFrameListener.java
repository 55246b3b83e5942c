package jp.caldatra.graphics.multiwindow;

import java.awt.event.MouseEvent;

/**
 * ZoomFrameからマウス操作を論理座標で知らされる者。
 */
public interface ZoomFrameListener {

	/**
	 * @param x 論理座標のx
	 * @param y 論理座標のy
	 * @param id MouseEventのID
	 * @param clickCount クリック数
	 * @param e 元のイベント
	 */
	public void mouseOperated(double x, double y, int id, int clickCount, MouseEvent e);
}
