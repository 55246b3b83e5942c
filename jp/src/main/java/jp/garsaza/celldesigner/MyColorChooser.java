/*
 * Wraps a Swing colour chooser, with its preview replaced by an empty panel, and passes changes in
 * the chooser's selection model on to ColorChangeListener objects. setColor raises the isSetting
 * flag around its own update, so the change listener registered in the constructor returns early
 * for that change.
 */
package jp.garsaza.celldesigner;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.Vector;

import javax.swing.JColorChooser;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A colour chooser panel. Only a colour the user picks is reported to the listeners; setColor
 * shows a colour without reporting it, and setColor(null) disables the chooser.
 */
public class MyColorChooser extends JPanel {
	private JColorChooser chooser = new JColorChooser();
	private Vector listeners = new Vector();
	/**
	 * True only while setColor runs; it lets the selection-model listener tell a colour set in
	 * code from one the user picked.
	 */
	private boolean isSetting = false;

	public MyColorChooser() {
		super(new BorderLayout());
		chooser.setPreviewPanel(new JPanel());
		add(chooser, BorderLayout.CENTER);
		chooser.getSelectionModel().addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				if (isSetting) return;
				fireColorChanged(chooser.getColor());
			}
		});
	}

	public void addColorChangeListener(ColorChangeListener l) {
		listeners.add(l);
	}

	public void setColor(Color color) {
		isSetting = true;
		try {
			setEnabledAll(color != null);
			// With null the chooser keeps its previous colour on show, only greyed out.
			if (color != null) chooser.setColor(color);
		} finally {
			// The flag is reset in finally, so an exception from setColor cannot leave every later
			// user pick unreported.
			isSetting = false;
		}
	}

	public Color getColor() {
		return chooser.getColor();
	}

	private void setEnabledAll(boolean b) {
		chooser.setEnabled(b);
		for (int i = 0; i < chooser.getComponentCount(); i++) {
			chooser.getComponent(i).setEnabled(b);
		}
	}

	private void fireColorChanged(Color color) {
		// Listeners are called from a copy, so one that adds a listener while being notified does
		// not change the current round.
		Vector copy = (Vector) listeners.clone();
		for (int i = 0; i < copy.size(); i++) {
			((ColorChangeListener) copy.elementAt(i)).colorChanged(color);
		}
	}
}
