/*
 * Abstract Swing dialog that subclasses fill with a panel, which reports an edited PluginSBase to
 * the shared plugin when OK is pressed. The constructor runs initDialog, which calls the
 * subclass's createDialogPanel, sizes mainPanel from the layout fields and wires the OK and Cancel
 * buttons. OK calls the subclass's updateObject, then reports the object as added or changed
 * depending on addmode. Cancel hides and disposes the dialog. Call setLayoutConstants before
 * setDefaultButtonsLayout, because the button positions depend on DIALOG_WIDTH.
 */
package plugin.sample2.dialog.editdialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;

import jp.garsaza.celldesigner.plugin.PluginSBase;

import plugin.sample2.dialog.PluginSampleDialog;

/**
 * 
 * Base dialog class for plug-in
 * 
 *
 */
public abstract class PluginSBaseDialog extends JDialog {

	/** addmode or not */
	protected boolean addmode = false;
	/** an object to be edited */
	protected PluginSBase editingSBase = null;

	private boolean isNewObject = false;

	protected JButton okButton = new JButton("OK");
	protected JButton cancelButton = new JButton("Cancel");

	protected JPanel mainPanel = null;
	// root pane
	protected JRootPane rootPane = getRootPane();

	// layout parameters
	protected int LINE_HEIGHT = 20;
	protected int BUTTON_WIDTH = 75;
	protected int BUTTON_HEIGHT = 26;
	protected int SHOW_LIST_BUTTON_WIDTH = 100;
	protected int HORIZONTAL_MARGIN = 10;
	protected int VERTICAL_MARGIN = 10;
	protected int LABEL_TEXT_MARGIN = 10;
	protected int BUTTON_MARGIN = 6;
	protected int BASELINE_SKIP = 24;
	protected int LABEL_WIDTH = 0;
	protected int TEXT_WIDTH = 0;
	protected int TEXT_POSITION_X =  10;
	protected int DIALOG_WIDTH = 190;
	protected int DIALOG_HEIGHT = 94;
	protected int BUTTON_POSITION_Y =  10;

	/** return status of dialog */
	public static final int OK_BUTTON = 0;
	/**
	 * ADD_BUTTON and UPDATE_BUTTON share OK_BUTTON's value, so a return status cannot tell them
	 * apart.
	 */
	public static final int ADD_BUTTON = OK_BUTTON;
	public static final int UPDATE_BUTTON = OK_BUTTON;
	public static final int CANCEL_BUTTON = 1;
	public static final int SIZE_OF_BUTTONS = 2;

	//  dialog status
	private static final int  CREATE_DONE = 0;
	private static final int  UPDATE_DONE = 1;
	private static final int  DIALOG_CANCELED = 2;
	
	/** 
	 * update layout constants
	 *
	 */
	protected void setLayoutConstants(){
	// Example: with LABEL_WIDTH 80 and TEXT_WIDTH 100, text starts at 10+80+10 = 100 and the
	// dialog width becomes 100+100+10 = 210.
	TEXT_POSITION_X = HORIZONTAL_MARGIN + LABEL_WIDTH + LABEL_TEXT_MARGIN;
	DIALOG_WIDTH = TEXT_POSITION_X + TEXT_WIDTH + HORIZONTAL_MARGIN;
	}
	
	/** 
	 * calculate layout of buttons from width of dialog
	 *
	 */
	protected void setDefaultButtonsLayout(){
		// The two buttons are centred as a pair with a gap of BUTTON_MARGIN between them. With
		// width 190, OK sits at 184/2-75 = 17 and Cancel at 196/2 = 98, which leaves 98-92 = 6
		// pixels between them.
		int okButton_x = (DIALOG_WIDTH - BUTTON_MARGIN)/2 - BUTTON_WIDTH;
		int cancelButton_x = (DIALOG_WIDTH +  BUTTON_MARGIN)/2;

		okButton.setBounds(new Rectangle(okButton_x, BUTTON_POSITION_Y, BUTTON_WIDTH, BUTTON_HEIGHT));
		cancelButton.setBounds(new Rectangle(cancelButton_x, BUTTON_POSITION_Y, BUTTON_WIDTH, BUTTON_HEIGHT));
		
	}
	
	protected PluginSBaseDialog() {
		initDialog();
	}

	// dialog layout
	private void initDialog() {
		getContentPane().setLayout(new BorderLayout());
		// create the panel for the dialog
		createDialogPanel();
		if(mainPanel != null){
			// getDialogPanelSize also recomputes DIALOG_HEIGHT, which is 10+26+10 = 46 with the
			// defaults.
			mainPanel.setPreferredSize(getDialogPanelSize());
			getContentPane().add(mainPanel, BorderLayout.CENTER);
		}

		okButton.setMnemonic(KeyEvent.VK_O);
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				okButton_actionPerformed(); }});
		okButton.addFocusListener(new java.awt.event.FocusAdapter() {
			public void focusGained(FocusEvent e) {
				// Making the focused button the default lets Enter trigger whichever of the two
				// buttons has focus.
				rootPane.setDefaultButton(okButton);
			}
		});
		cancelButton.setMnemonic(KeyEvent.VK_C);
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				cancelButton_actionPerformed(); }});
		cancelButton.addFocusListener(new java.awt.event.FocusAdapter() {
			public void focusGained(FocusEvent e) {
				rootPane.setDefaultButton(cancelButton);
			}
		});
		// pack sizes the window from mainPanel's preferred size, and the size is then fixed by
		// setResizable(false).
		pack();
		setResizable(false);		

	}

	// validate and accept current input, add/update objects
	protected void okButton_actionPerformed() {
		try {
			// If updateObject throws, the exception's message is shown as a warning and the dialog
			// stays open for correction.
			updateObject();
			if (addmode) {
				System.out.println(PluginSampleDialog.plug.notifySBaseAdded(editingSBase));
				// Add mode closes the dialog after one notification, while edit mode keeps it open
				// for further updates.
				cancelButton_actionPerformed();
			} else {
				System.out.println(PluginSampleDialog.plug.notifySBaseChanged(editingSBase));
			}
		} catch (Exception e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(this, e.getMessage(),
					"Confirmation", JOptionPane.WARNING_MESSAGE);
		}
	}

	// close dialog, discard all operations on the dialog
	protected void cancelButton_actionPerformed() {
		setVisible(false);
		this.dispose();
	}

	//set panel size
	private Dimension getDialogPanelSize(){
	DIALOG_HEIGHT = BUTTON_POSITION_Y + BUTTON_HEIGHT + VERTICAL_MARGIN;
	return new Dimension(DIALOG_WIDTH, DIALOG_HEIGHT);
	}

	/**
	 * Create dialog Panel wit lines of labels and textfields
	 * add panel to this
	 */

	abstract protected JPanel createDialogPanel();

	protected void addDefaultButtonsToPanel() {
			// mainPanel must already be assigned, or these calls throw a NullPointerException.
			mainPanel.add(okButton, null);
			mainPanel.add(cancelButton, null);
	}

	//update EditingObject with user input
	protected abstract void updateObject();
}
