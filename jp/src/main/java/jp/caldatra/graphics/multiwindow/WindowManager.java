/*
 * Keeps the open documents in opening order and rebuilds the registered window menu, one radio
 * item per document, whenever one opens, closes or is renamed. Choosing an item selects its
 * position in the optional selection model and makes that document active in the FileManager.
 * releaseAll empties the menu and drops every reference, after which menu updates stop.
 */
package jp.caldatra.graphics.multiwindow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.SingleSelectionModel;

/**
 * 開いている文書の一覧を持ち、登録されたウインドウメニューに文書ごとの項目を並べる。
 * 項目を選ぶとその文書をFileManagerで作業中にする。
 */
public class WindowManager {

	private FileManager fileManager;

	/** 開いている文書、開いた順 */
	private Vector frames = new Vector();

	private JMenu windowMenu = null;

	/** 文書を並べたタブなどの選択モデル。選ばれた文書の位置を選択する */
	private SingleSelectionModel selectionModel = null;

	public WindowManager(FileManager fileManager) {
		this.fileManager = fileManager;
	}

	public void registerWindowMenu(JMenu menu) {
		windowMenu = menu;
		updateMenu();
	}

	public void setSingleSelectionModel(SingleSelectionModel model) {
		selectionModel = model;
	}

	public void modelOpened(MultiWindowFrame frame) {
		// Skipping a frame already listed keeps each document to one menu item.
		if (!frames.contains(frame)) frames.add(frame);
		updateMenu();
	}

	public void modelClosed(MultiWindowFrame frame) {
		frames.remove(frame);
		updateMenu();
	}

	public void documentRenamed(MultiWindowFrame frame) {
		updateMenu();
	}

	/** 開いている文書をすべて隠す */
	public void hideAll() {
		for (int i = 0; i < frames.size(); i++) {
			((MultiWindowFrame) frames.elementAt(i)).setVisible(false);
		}
	}

	/** 一覧とメニューを放す */
	public void releaseAll() {
		frames.clear();
		updateMenu();
		windowMenu = null;
		selectionModel = null;
		fileManager = null;
	}

	private void updateMenu() {
		if (windowMenu == null) return;
		// The whole menu is rebuilt, so item positions always match the list order.
		windowMenu.removeAll();
		ButtonGroup group = new ButtonGroup();
		for (int i = 0; i < frames.size(); i++) {
			final MultiWindowFrame frame = (MultiWindowFrame) frames.elementAt(i);
			// The captured index stays valid because every change to the list rebuilds the menu
			// and its listeners.
			final int index = i;
			JRadioButtonMenuItem item = new JRadioButtonMenuItem(frame.frameTitle());
			// Only the active document's item starts checked; the ButtonGroup then keeps at most
			// one checked.
			item.setSelected(fileManager != null && fileManager.getCurrentModel() == frame);
			item.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					activate(frame, index);
				}
			});
			group.add(item);
			windowMenu.add(item);
		}
	}

	private void activate(MultiWindowFrame frame, int index) {
		if (selectionModel != null) {
			selectionModel.setSelectedIndex(index);
		}
		if (fileManager != null) {
			fileManager.changeActiveModel(frame.getFilename());
			fileManager.activeFrameChanged(frame);
		}
	}
}
