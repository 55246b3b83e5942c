/*
 * Modal colour picker: setInitColor primes both the chooser and the result, and OK copies the
 * chooser's colour into the result. OK, Cancel and the window's close button all go through close,
 * which clears the in-use flag and hides the dialog.
 */
package jp.garsaza.celldesigner;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * A small modal window to pick one colour. setVisible(true) returns when it is closed;
 * getSelectedColor then gives the colour chosen with OK, or the initial colour after Cancel.
 */
public class SimpleColorSettingWinFrm extends JDialog {
	private JColorChooser chooser = new JColorChooser();
	private Color selectedColor = Color.white;
	private boolean isBeenUsing = false;

	public SimpleColorSettingWinFrm() {
		// A null owner and the true flag make the dialog modal, so setVisible(true) blocks until
		// close hides it.
		super((java.awt.Frame) null, "Color", true);
		jbInit();
	}

	private void jbInit() {
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(chooser, BorderLayout.CENTER);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton ok = new JButton("OK");
		JButton cancel = new JButton("Cancel");
		buttons.add(ok);
		buttons.add(cancel);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The colour is copied before close, so the caller reads it as soon as setVisible
				// returns.
				selectedColor = chooser.getColor();
				close();
			}
		});
		cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				close();
			}
		});
		// The close button does nothing by itself; the listener below routes it through close so
		// it acts like Cancel.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				close();
			}
		});
		pack();
	}

	private void close() {
		// Apart from this reset, the flag changes only through setIsWinBeenUsing.
		isBeenUsing = false;
		setVisible(false);
	}

	public void setInitColor(Color color) {
		// Set here as well as in the chooser so that Cancel returns this colour; if this is never
		// called, Cancel leaves white.
		selectedColor = color;
		chooser.setColor(color);
	}

	public Color getSelectedColor() {
		return selectedColor;
	}

	public boolean IsWinBeenUsing() {
		return isBeenUsing;
	}

	public void setIsWinBeenUsing(boolean b) {
		isBeenUsing = b;
	}
}
