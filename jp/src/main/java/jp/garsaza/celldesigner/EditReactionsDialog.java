/*
 * Lets the user change two default settings held as statics on GLinkedLine: the crease (anchor)
 * point count and the connect policy, polyline or orthogonal. myInit reads both current defaults
 * to seed a spinner and a pair of radio buttons. The radio handlers only update the connectPolicy
 * field and the preview icon. Nothing reaches GLinkedLine until Apply, which writes the spinner
 * value and connectPolicy together. Close and the window close button dispose the dialog without
 * writing, and Apply leaves the dialog open so several changes can be applied in a row.
 */
package jp.garsaza.celldesigner;

import java.awt.AWTEvent;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.EtchedBorder;

import jp.caldatra.graphics.draw.GLinkedLine;

/**
 *  A dialog for editing reaction defaults.
 */
public class EditReactionsDialog extends JDialog implements
		ActionListener {
	/**
	 * Holds the crease point count being edited; it is read only when Apply is pressed.
	 */
	private JSpinner defaultCreasePointsNumberSpinner;

	/**
	 * Preview images shared by all instances and loaded once by the static initializer; each stays
	 * null if loading throws.
	 */
	private static ImageIcon iconDirect;

	private static ImageIcon iconSquare;

	/**
	 * Shows iconDirect or iconSquare to match the current radio selection.
	 */
	private JLabel iconLabel;

	// GLinkedLine.CONNECT_POLICY_DIRECT (polyline) or CONNECT_POLICY_SQUARE (orthogonal)
	private int connectPolicy;

	/**
	 * Initialize icons for the direct connect and square connect options.
	 */
	static {
		// Icons are looked up relative to this class's package, so the png files must sit in an
		// icons folder beside the class. A failure only prints a message; the dialog still builds,
		// and a null icon leaves the label blank.
		Toolkit tk = Toolkit.getDefaultToolkit();
		try {
			iconDirect = new ImageIcon(tk.getImage(
					EditReactionsDialog.class.getResource("icons/directconnect.png")));
			iconSquare = new ImageIcon(tk.getImage(
					EditReactionsDialog.class.getResource("icons/squareconnect.png")));
		} catch (Exception e) {
			System.out
					.println("cannnot load directconnect/squareconnect icon.");
		}
	}

	/**
	 * Creates a dialog for editing reaction defaults.
	 * 
	 * @param frame
	 *            the parent frame
	 * @param title
	 *            a title
	 * @param buttonAction
	 *            a button action
	 * @param modal
	 *            a flag for modality
	 */
	public EditReactionsDialog(Frame frame, String title,
			Action buttonAction, boolean modal) {
		super(frame, title, modal);
		// With no WindowListener registered, processWindowEvent receives window events only
		// because this mask is enabled.
		enableEvents(AWTEvent.WINDOW_EVENT_MASK);
		try {
			// myInit must finish before pack so the packed size covers every component; an
			// exception from either step is caught and ignored.
			myInit();
			pack();
		} catch (Exception exception) {
		}
	}

	/**
	 * Handles closing this dialog.
	 * 
	 * @param event
	 *            a window event
	 */
	protected void processWindowEvent(WindowEvent event) {
		// Disposing before the superclass handles the event makes the title bar close behave like
		// Close, with no settings written.
		if (event.getID() == WindowEvent.WINDOW_CLOSING)
			cancel();
		super.processWindowEvent(event);
	}

	/**
	 * Cancels this dialog.
	 */
	void cancel() {
		dispose();
	}

	/**
	 * Initializes this dialog.
	 */
	private void myInit() {
		setResizable(false);

		Container contentPane = this.getContentPane();
		// One constraints object is reused for every add, so fill, anchor, gridheight and insets
		// carry over to later components unless reset, which is why each change is undone right
		// after use.
		GridBagConstraints gbc = new GridBagConstraints();

		contentPane.setLayout(new GridBagLayout());

		JPanel anchorPointsPane = new JPanel();
		anchorPointsPane.setLayout(new GridBagLayout());
		anchorPointsPane.setBorder(BorderFactory.createTitledBorder(
				BorderFactory.createEtchedBorder(EtchedBorder.LOWERED),
				"Anchor Points"));
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.fill = GridBagConstraints.BOTH;
		contentPane.add(anchorPointsPane, gbc);

		gbc.fill = GridBagConstraints.NONE;
		JLabel jLabelDefaultNumber = new JLabel(
				"default number:");
		anchorPointsPane.add(jLabelDefaultNumber, gbc);

		// Seeding with the live default means opening and applying without edits stores the same
		// count again.
		Integer current = new Integer(GLinkedLine
				.getDefaultCreasePointNumber());
		Integer min = new Integer(0);
		// A null maximum leaves the model unbounded above, while the minimum of 0 keeps negative
		// counts out.
		Integer max = null;
		Integer step = new Integer(1);
		defaultCreasePointsNumberSpinner = new JSpinner(
				new SpinnerNumberModel(current, min, max, step));
		defaultCreasePointsNumberSpinner.setPreferredSize(new Dimension(50, 20));
		jLabelDefaultNumber.setLabelFor(defaultCreasePointsNumberSpinner);
		gbc.gridx = 1;
		gbc.gridy = 0;
		anchorPointsPane.add(defaultCreasePointsNumberSpinner, gbc);

		JPanel directPane = new JPanel();
		directPane.setLayout(new GridBagLayout());
		directPane.setBorder(BorderFactory.createTitledBorder(BorderFactory
				.createEtchedBorder(EtchedBorder.LOWERED),
				"Connection Drawing"));
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.fill = GridBagConstraints.BOTH;
		contentPane.add(directPane, gbc);
		gbc.fill = GridBagConstraints.NONE;

		ButtonGroup directButtonGroup = new ButtonGroup();
		// Local copy of the policy: the buttons change it, and GLinkedLine sees it only on Apply.
		// If the stored policy matches neither constant, no radio starts selected and the polyline
		// icon is shown.
		connectPolicy = GLinkedLine.getDefaultConnectPolicy();
		JRadioButton directButton = new JRadioButton("Polyline");
		directButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				EditReactionsDialog.this.directButton_actionPerformed(e);
			}
		});
		gbc.gridx = 0;
		gbc.gridy = 0;
		// WEST left-aligns both radio buttons; it is put back to CENTER after the second one is
		// added.
		gbc.anchor = GridBagConstraints.WEST;
		directPane.add(directButton, gbc);
		if (connectPolicy == GLinkedLine.CONNECT_POLICY_DIRECT)
			directButton.setSelected(true);
		directButtonGroup.add(directButton);

		JRadioButton squareButton = new JRadioButton("Orthogonal");
		squareButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				EditReactionsDialog.this.squareButton_actionPerformed(e);
			}
		});
		gbc.gridx = 0;
		gbc.gridy = 1;
		directPane.add(squareButton, gbc);
		gbc.anchor = GridBagConstraints.CENTER;
		if (connectPolicy == GLinkedLine.CONNECT_POLICY_SQUARE)
			squareButton.setSelected(true);
		directButtonGroup.add(squareButton);

		iconLabel = new JLabel();
		if (connectPolicy == GLinkedLine.CONNECT_POLICY_SQUARE)
			iconLabel.setIcon(iconSquare);
		else
			iconLabel.setIcon(iconDirect);

		gbc.gridx = 1;
		gbc.gridy = 0;
		// Spanning two rows places the icon beside both radio buttons; gridheight is reset so the
		// button panel takes a single row.
		gbc.gridheight = 2;
		directPane.add(iconLabel, gbc);
		gbc.gridheight = 1;

		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new GridBagLayout());
		gbc.gridx = 0;
		gbc.gridy = 2;
		contentPane.add(buttonPanel, gbc);

		// Insets are set only at this point, so the spacing applies to the Apply and Close buttons
		// and not to the panes above.
		gbc.insets = new Insets(4, 4, 4, 4);
		JButton applyButton = new JButton("Apply");
		gbc.gridx = 0;
		gbc.gridy = 0;
		buttonPanel.add(applyButton, gbc);
		applyButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				EditReactionsDialog.this.applyButton_actionPerformed(e);
			}
		});
		JButton closeButton = new JButton("Close");
		gbc.gridx = 1;
		buttonPanel.add(closeButton, gbc);
		closeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				EditReactionsDialog.this.closeButton_actionPerformed(e);
			}
		});
	}

	/**
	 * Does nothing.
	 * 
	 * @param actionEvent
	 *            an action event
	 */
	public void actionPerformed(ActionEvent actionEvent) {
	}

	/**
	 * Sets the icon for direct connections.
	 * 
	 * @param actionEvent
	 *            an action event
	 */
	private void directButton_actionPerformed(ActionEvent actionEvent) {
		// Only the preview and the pending policy change here; the stored default waits for Apply.
		iconLabel.setIcon(iconDirect);
		connectPolicy = GLinkedLine.CONNECT_POLICY_DIRECT;
	}

	/**
	 * Sets the icon for square connections.
	 * 
	 * @param actionEvent
	 *            an action event
	 */
	private void squareButton_actionPerformed(ActionEvent actionEvent) {
		iconLabel.setIcon(iconSquare);
		connectPolicy = GLinkedLine.CONNECT_POLICY_SQUARE;
	}

	/**
	 * Sets class variables with the given values.
	 * 
	 * @param actionEvent
	 *            an action event
	 */
	void applyButton_actionPerformed(ActionEvent actionEvent) {
		// The model was built from Integer values, so getValue returns an Integer. Example: with
		// the spinner at 3 and Orthogonal selected, Apply stores 3 and CONNECT_POLICY_SQUARE.
		Integer creaseNum = (Integer) defaultCreasePointsNumberSpinner
				.getValue();
		GLinkedLine.setDefaultCreasePointNumber(creaseNum);
		GLinkedLine.setDefaultConnectPolicy(connectPolicy);
	}

	/**
	 * Disposes this dialog.
	 * 
	 * @param actionEvent
	 *            an action event
	 */
	void closeButton_actionPerformed(ActionEvent actionEvent) {
		dispose();
	}
}
