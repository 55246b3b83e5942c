/*
 * Shows a modal dialog that edits a bound ModificationResidue live: the id is read-only, the name
 * is written on each key release, the side comes from a combo box and the angle from a slider in
 * hundredths of a radian. Each edit repaints the parent dialog so it shows the change.
 * setModificationResidue fills the widgets and binds the residue, or with null clears and disables
 * them. The residue field doubles as a gate: while it is null, every widget listener ignores
 * events.
 */
package jp.garsaza.celldesigner.sbmlExtension;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ModificationResidueDialog2 extends JDialog implements ChangeListener,ActionListener {
	JDialog pDialog;
	ModificationResidue residue;
	private String[] sideStrs = new String[] {
			ModificationResidue.SIDE_NONE,
			ModificationResidue.SIDE_INSIDE,
			ModificationResidue.SIDE_OUTSIDE
	};
	private JTextField idTextField;
	private JTextField nameTextField;
	private JComboBox sideCombo;
	private JSlider angleSlider;
	JButton closeButton;
	JRootPane rootPane;
	/**
	 * Position is computed only on the first show, so a location the user moves it to afterwards
	 * is kept.
	 */
	private boolean isFirst = true;
	private TextFieldKeyListener textFieldKeyListener;
	public ModificationResidueDialog2(JDialog pDialog) { 
		super(pDialog);
		setTitle("ModificationResidue");
		this.pDialog = pDialog;
		setModal(true);
		JPanel panel = createDialogPanel();
		getContentPane().add(panel);
		setSize(new Dimension(320,160));
	}
	protected JPanel createDialogPanel() {
		rootPane = getRootPane();
		JPanel panel = new JPanel();
		// Null layout, so every widget below is placed by its absolute bounds.
		panel.setLayout(null);

		JLabel idLabel = new JLabel("id");
		idLabel.setBounds(new Rectangle(10, 4, 60, 20));
		panel.add(idLabel, null);

		idTextField = new JTextField();
		idTextField.setBounds(new Rectangle(75, 4, 200, 20));
		idTextField.setEditable(false);
		idTextField.addFocusListener(
				new FocusAdapter() {
					public void focusGained(FocusEvent e) {
						// Focus on any field makes Close the default button, so Enter closes the
						// dialog.
						rootPane.setDefaultButton(closeButton);
					}
				}
		);
		panel.add(idTextField, null);

		JLabel nameLabel = new JLabel("name");
		nameLabel.setBounds(new Rectangle(10, 28, 120, 20));
		panel.add(nameLabel, null);

		nameTextField = new JTextField();
		nameTextField.setBounds(new Rectangle(75, 28, 200, 20));
		nameTextField.setEditable(true);
		nameTextField.addFocusListener(
				new FocusAdapter() {
					public void focusGained(FocusEvent e) {
						rootPane.setDefaultButton(closeButton);
					}
				}
		);
		// Uses key release so the field's text already includes the typed key when it is copied
		// into the residue.
		textFieldKeyListener = new TextFieldKeyListener(this);
		nameTextField.addKeyListener(textFieldKeyListener);
		panel.add(nameTextField, null);

		JLabel sideLabel = new JLabel("side");
		sideLabel.setBounds(new Rectangle(10, 52, 120, 20));
		panel.add(sideLabel, null);

		// Combo indices match sideStrs, which setModificationResidue uses to pick the selection.
		sideCombo = new JComboBox(sideStrs);
		sideCombo.setBounds(new Rectangle(75, 52, 140, 20));
		sideCombo.setSelectedIndex(0);
		sideCombo.addActionListener(this);
		panel.add(sideCombo, null);

		JLabel angleLabel = new JLabel("angle");
		angleLabel.setBounds(new Rectangle(10, 76, 120, 20));
		panel.add(angleLabel, null);

		// the slider works in hundredths of a radian (0 to about 2*PI)
		angleSlider = new JSlider(JSlider.HORIZONTAL,0,628,0);
		// 314 is PI times 100, matching the residue's default angle.
		angleSlider.setValue(314);
		angleSlider.setBounds(new Rectangle(75, 76, 200, 20));
		angleSlider.addChangeListener(this);
		panel.add(angleSlider, null);

		closeButton = new JButton("Close");
		closeButton.setMnemonic(KeyEvent.VK_C);
		closeButton.setBounds(new Rectangle(120, 104, 80, 25));
		closeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				closeButton_actionPerformed();
			}
		});
		closeButton.addFocusListener(
				new FocusAdapter() {
					public void focusGained(FocusEvent e) {
						rootPane.setDefaultButton(closeButton);
					}
				}
		);
		panel.add(closeButton, null);
		return panel;
	}
	/**
	 * Resets only the widgets; the bound residue is left untouched.
	 */
	public void initDialog() {
		idTextField.setText("");
		nameTextField.setText("");
		sideCombo.setSelectedIndex(0);
		angleSlider.setValue(0);
	}
	/**
	 * The id field is left alone because it is never editable.
	 */
	public void enableDialog(boolean isEnabled) {
		nameTextField.setEnabled(isEnabled);
		sideCombo.setEnabled(isEnabled);
		angleSlider.setEnabled(isEnabled);
	}
	/**
	 * Detaches the key listener and drops the parent and residue references.
	 */
	public void releaseAll() {
		nameTextField.removeKeyListener(textFieldKeyListener);
		pDialog = null;
		residue = null;
	}
	@Override
	public void show() {
		// First placement is the parent's x and 70 percent down its height; for example, a parent
		// at (100,50) with height 400 puts this dialog at (100,330).
		if (isFirst) {
			Point p = pDialog.getLocation();
			Dimension d = pDialog.getSize();
			setLocation(p.x,p.y + (int)(d.height * 0.7));
			isFirst = false;
		}
		super.show();
	}
	@Override
	protected void processWindowEvent(WindowEvent e) {
		super.processWindowEvent(e);
		if (e.getID() == WindowEvent.WINDOW_CLOSING) {
			// Repaints the parent when the window is closed from its frame.
			pDialog.repaint();
		}
	}
	protected void setModificationResidue(ModificationResidue residue) {
		if (residue == null) {
			this.residue = null;
			initDialog();
			enableDialog(false);
			return;
		}
		enableDialog(true);
		// Residue is assigned after the widgets are filled, so the combo and slider listeners
		// ignore the changes made while filling them.
		this.residue = null;
		String id = residue.getId();
		idTextField.setText(id);
		idTextField.setCaretPosition(id.length());
		String name = residue.getName();
		nameTextField.setText(name);
		nameTextField.setCaretPosition(name.length());
		String side = residue.getSide();
		// A side not in sideStrs, such as "" from setSide(null), leaves the combo's current
		// selection unchanged.
		for (int i = 0; i < sideStrs.length; i++) {
			if (side.equals(sideStrs[i])) {
				sideCombo.setSelectedIndex(i);
				break;
			}
		}
		double angle = residue.getAngle();
		// Radians times 100, truncated: PI gives 314. JSlider clamps values outside 0..628.
		angleSlider.setValue((int)(angle * 100));
		this.residue = residue;
	}
	/**
	 * Kept as a static nested class holding an explicit dialog reference, so releaseAll can remove
	 * it by identity.
	 */
	private static class TextFieldKeyListener extends KeyAdapter {
		final ModificationResidueDialog2 dialog;
		TextFieldKeyListener(ModificationResidueDialog2 dialog) {
			this.dialog = dialog;
		}
		@Override
		public void keyReleased(KeyEvent e) { 
			if (dialog.residue != null) {
				String name = dialog.nameTextField.getText();
				// Writes the whole field text on every release, not just the changed character.
				dialog.residue.setName(name);
				dialog.pDialog.repaint();
			}
		}
	}
	public void actionPerformed(ActionEvent e) {
		if (residue != null && e.getSource().equals(sideCombo)) {
			String side = (String )sideCombo.getSelectedItem();
			residue.setSide(side);
			pDialog.repaint();
		}
	}
	public void stateChanged(ChangeEvent e) {
		if (residue != null && e.getSource().equals(angleSlider)) {
			int angle = angleSlider.getValue();
			// Converts back from hundredths, so 157 becomes 1.57; angles set through the slider
			// have 0.01 radian resolution.
			residue.setAngle(angle / 100.0);
			pDialog.repaint();
		}
	}
	private void closeButton_actionPerformed() {
		// Edits were already applied live, so closing only disposes the dialog.
		dispose();
	}
}
