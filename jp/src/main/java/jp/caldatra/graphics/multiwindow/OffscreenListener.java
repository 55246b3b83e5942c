package jp.caldatra.graphics.multiwindow;

import java.awt.Dimension;

/**
 * OffscreenFrameからマウス操作と画像の大きさの変化を知らされる者。
 */
public interface OffscreenListener {

	/**
	 * @param x オフスクリーン画像上のx座標
	 * @param y オフスクリーン画像上のy座標
	 * @param id MouseEventのID
	 * @param clickCount クリック数
	 */
	public void mouseOperated(int x, int y, int id, int clickCount);

	/** オフスクリーン画像の大きさが変わった */
	public void resized(Dimension size);
}
