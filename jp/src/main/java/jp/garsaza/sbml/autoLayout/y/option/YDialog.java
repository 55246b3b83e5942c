/*
 * Builds a modal dialog from whatever options a subclass constructor put into optionHandler.
 * showDialog makes one editor for each option and blocks until a button is pressed.
 * actionPerformed then copies the editors' values back on OK and closes the dialog. The caller
 * reads the result and then the handler.
 */
package jp.garsaza.sbml.autoLayout.y.option;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * The option dialog of a layout: shows each option of its OptionHandler, and on OK puts the
 * edited values back into it.
 */
public abstract class YDialog extends JDialog implements ActionListener {
	private static final long serialVersionUID = 1L;
	protected OptionHandler optionHandler = new OptionHandler();
	private HashMap editors = new HashMap();
	private JButton okButton = new JButton("OK");
	private JButton cancelButton = new JButton("Cancel");
	/**
	 * Stays 0 unless OK is pressed, so Cancel or closing the window returns 0.
	 */
	private int result = 0;

	public YDialog(JFrame owner, String title) {
		super(owner, title, true);
	}

	public OptionHandler getOptionHandler() {
		return optionHandler;
	}

	/**
	 * Shows the options and waits for the user.
	 * @return 1 for OK, 0 for Cancel
	 */
	public int showDialog() {
		JPanel options = new JPanel(new GridBagLayout());
		options.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(3, 3, 3, 3);
		gbc.anchor = GridBagConstraints.WEST;
		int row = 0;
		// Rows follow the order in which the options were first added, so the layout of the dialog
		// matches the constructor's calls.
		for (Iterator it = optionHandler.getNames().iterator(); it.hasNext(); row++) {
			String name = (String) it.next();
			Object value = optionHandler.get(name);
			JComponent editor;
			// Only addEnum stores choices, so any other option is taken to be a whole number added
			// by addInt, with an Integer value and a range.
			if (optionHandler.getChoices(name) != null) {
				JComboBox box = new JComboBox(optionHandler.getChoices(name));
				box.setSelectedItem(value);
				editor = box;
			} else {
				int[] range = optionHandler.getRange(name);
				editor = new JSpinner(new SpinnerNumberModel(((Integer) value).intValue(), range[0], range[1], 1));
			}
			editors.put(name, editor);
			gbc.gridx = 0;
			gbc.gridy = row;
			options.add(new JLabel(name), gbc);
			gbc.gridx = 1;
			options.add(editor, gbc);
		}
		// Options named the same replace each other in the handler, so row counts distinct
		// options; with none, as for the edge routers, a prompt is shown instead.
		if (row == 0) {
			options.add(new JLabel("Lay out with the default options?"));
		}
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(okButton);
		buttons.add(cancelButton);
		okButton.addActionListener(this);
		cancelButton.addActionListener(this);
		getContentPane().add(options, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		getRootPane().setDefaultButton(okButton);
		pack();
		setLocationRelativeTo(getOwner());
		// The dialog is modal, so this call returns only after actionPerformed hides it or the
		// window is closed.
		setVisible(true);
		return result;
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == okButton) {
			for (Iterator it = editors.keySet().iterator(); it.hasNext();) {
				String name = (String) it.next();
				Object editor = editors.get(name);
				if (editor instanceof JComboBox) {
					optionHandler.set(name, ((JComboBox) editor).getSelectedItem());
				} else {
					// The spinner's model was built from ints, so its value is an Integer and
					// intOption still reads it.
					optionHandler.set(name, ((JSpinner) editor).getValue());
				}
			}
			result = 1;
		}
		setVisible(false);
		dispose();
	}
}
