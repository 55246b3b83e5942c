/*
 * Passes each mouse click to MainWindow.jTabbedPane1_mouseClicked; other mouse events do nothing.
 */
package jp.garsaza.celldesigner;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class MainWindow_jTabbedPane1_mouseAdapter extends MouseAdapter {
	MainWindow adaptee;

	MainWindow_jTabbedPane1_mouseAdapter(MainWindow adaptee) {
		this.adaptee = adaptee;
	}

	public void mouseClicked(MouseEvent e) {
		adaptee.jTabbedPane1_mouseClicked(e);
	}
}
