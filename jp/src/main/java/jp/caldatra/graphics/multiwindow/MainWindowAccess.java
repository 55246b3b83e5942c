package jp.caldatra.graphics.multiwindow;

/**
 * 文書(MultiWindowFrame)を表示する主ウインドウへの窓口。
 */
public interface MainWindowAccess {

	/** 文書frameの表示上のタイトルをtitleにする */
	public void setTitleToModel(String title, MultiWindowFrame frame);
}
