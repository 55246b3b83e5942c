/*
 * Receives document lifecycle calls: a document opened or closed, the active document changed or
 * lost, and a request to exit.
 */
package jp.caldatra.graphics.multiwindow;

/**
 * FileManagerから文書の開閉と切り替えを知らされる者。
 */
public interface MultiWindowListener {

	public void modelOpened(MultiWindowFrame frame);

	public void modelClosed(MultiWindowFrame frame);

	/** 作業中の文書がframeに変わった */
	public void activeFrameChanged(MultiWindowFrame frame);

	/** 作業中の文書がなくなった */
	public void activeFrameLost();

	public void exitCalled();
}
