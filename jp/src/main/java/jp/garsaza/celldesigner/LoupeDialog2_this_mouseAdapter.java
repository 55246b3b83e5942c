/*
 * Forwards each mouse click to LoupeDialog2.this_mouseClicked on its dialog; other mouse events do
 * nothing.
 */
package jp.garsaza.celldesigner;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class LoupeDialog2_this_mouseAdapter extends MouseAdapter {
	LoupeDialog2 adaptee;

	LoupeDialog2_this_mouseAdapter(LoupeDialog2 adaptee) {
		this.adaptee = adaptee;
	}

	public void mouseClicked(MouseEvent e) {
		adaptee.this_mouseClicked(e);
	}
}
