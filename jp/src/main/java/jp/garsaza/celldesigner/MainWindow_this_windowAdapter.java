/*
 * Passes window-closing events to MainWindow.this_windowClosing; other window events are ignored.
 */
package jp.garsaza.celldesigner;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class MainWindow_this_windowAdapter extends WindowAdapter {
	MainWindow adaptee;

	MainWindow_this_windowAdapter(MainWindow adaptee) {
		this.adaptee = adaptee;
	}

	public void windowClosing(WindowEvent e) {
		adaptee.this_windowClosing(e);
	}
}
