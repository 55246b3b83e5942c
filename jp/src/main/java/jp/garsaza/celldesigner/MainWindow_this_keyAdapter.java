/*
 * Passes each key press to MainWindow.this_keyPressed; typed and released keys are ignored.
 */
package jp.garsaza.celldesigner;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class MainWindow_this_keyAdapter extends KeyAdapter {
	MainWindow adaptee;

	MainWindow_this_keyAdapter(MainWindow adaptee) {
		this.adaptee = adaptee;
	}

	public void keyPressed(KeyEvent e) {
		adaptee.this_keyPressed(e);
	}
}
