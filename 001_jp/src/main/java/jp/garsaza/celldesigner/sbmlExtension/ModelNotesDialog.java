/*
 * Lets the user edit a notes string in a modal dialog and reports whether the edit was accepted. A
 * caller stores the text with setText, then calls showDialog, which loads that text into the text
 * area, centres the dialog over its owner the first time, and blocks until a button closes it. OK
 * copies the edited text back so that getText returns it, while Cancel leaves the stored text as
 * it was. The root pane's default button follows keyboard focus among the text area and the two
 * buttons.
 */
package jp.garsaza.celldesigner.sbmlExtension;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class ModelNotesDialog extends JDialog {
	private Frame owner;

	/**
	 * Centring happens only on the first showing, so later showings reopen wherever the user last
	 * moved the dialog.
	 */
	private boolean isFirstShowing = true;

	/**
	 * Holds APPROVE_OPTION or CANCEL_OPTION after a button press, and 0 when the dialog was closed
	 * any other way.
	 */
	private int lastOption = 0;

	public static final int APPROVE_OPTION = 1;

	public static final int CANCEL_OPTION = 2;

	private JTextArea textArea;

	private JButton okButton;

	private JButton cancelButton;

	/**
	 * Committed notes text, which only the OK handler updates from the text area.
	 */
	private String notesString = "";

	public ModelNotesDialog(Frame owner, String title) {
		super(owner);
		super.setTitle(title);
		this.owner = owner;
		this.setModal(true);
		initDialog();
	}

	private void initDialog() {
		final JRootPane rootPane = this.getRootPane();

		final JPanel centerPanel = new JPanel();
		this.textArea = new JTextArea();
		// Focus in the text area or on OK makes OK the default button, and focus on Cancel makes
		// Cancel the default, so the default follows whichever control has focus.
		this.textArea.addFocusListener(new FocusAdapter() {
			public void focusGained(FocusEvent e) {
				rootPane.setDefaultButton(okButton);
			}
		});
		final JScrollPane jScrollPane = new JScrollPane(this.textArea);
		jScrollPane.setAutoscrolls(true);

		this.okButton = new JButton("OK");
		this.okButton.setMnemonic(KeyEvent.VK_O);
		this.okButton.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				okButton_selected();
			}
		});
		this.okButton.addFocusListener(new FocusAdapter() {
			public void focusGained(FocusEvent e) {
				rootPane.setDefaultButton(okButton);
			}
		});

		this.cancelButton = new JButton("Cancel");
		this.cancelButton.setMnemonic(KeyEvent.VK_C);
		this.cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				cancelButton_selected();
			}
		});
		this.cancelButton.addFocusListener(new FocusAdapter() {
			public void focusGained(FocusEvent e) {
				rootPane.setDefaultButton(cancelButton);
			}
		});

		final JPanel southPanel = new JPanel();
		southPanel.add(this.okButton, null);
		southPanel.add(this.cancelButton, null);

		final Container contentPane = this.getContentPane();
		contentPane.add(jScrollPane, BorderLayout.CENTER);
		contentPane.add(southPanel, BorderLayout.SOUTH);

		// The size must be set before showDialog, because the centring step reads getSize.
		this.setSize(400, 270);
	}

	public void releaseAll() {
		this.owner = null;
	}

	public void setText(String notesString) {
		this.notesString = notesString;
	}

	public String getText() {
		return this.notesString;
	}

	/**
	 * Returns APPROVE_OPTION when "OK" was pressed and CANCEL_OPTION when
	 * "Cancel" was pressed.
	 */
	public int showDialog() {
		this.textArea.setText(notesString);
		if (this.isFirstShowing) {
			final Point p = this.owner.getLocation();
			final Dimension he = this.owner.getSize();
			final Dimension me = this.getSize();
			// Centres on the owner: an owner at (100,50) sized 800x600 with this 400x270 dialog
			// gives x = 100 + 200 = 300 and y = 50 + 165 = 215; a negative result, such as an
			// owner at x = 0 that is 300 wide giving -50, is clamped to 0.
			int x = p.x + (he.width - me.width) / 2;
			int y = p.y + (he.height - me.height) / 2;
			if (x < 0)
				x = 0;
			if (y < 0)
				y = 0;
			this.setLocation(x, y);
			this.isFirstShowing = false;
		}
		// The dialog is modal, so show blocks until a button disposes it; closing by the window
		// frame leaves lastOption at 0, as it is reset before each showing.
		this.lastOption = 0;
		this.show();
		return this.lastOption;
	}

	public void show() {
		// Resets the default to OK on each showing, because the focus listeners may have left
		// Cancel as the default after an earlier showing.
		this.getRootPane().setDefaultButton(okButton);
		super.show();
	}

	private void okButton_selected() {
		// The text is read before dispose, and the Cancel handler skips this step, so a cancelled
		// edit leaves getText returning the value it had before the dialog opened.
		notesString = this.textArea.getText();
		this.lastOption = APPROVE_OPTION;
		this.dispose();
	}

	private void cancelButton_selected() {
		this.lastOption = CANCEL_OPTION;
		this.dispose();
	}
}
