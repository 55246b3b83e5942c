/*
 * Provides a modal Swing dialog for editing a reaction link's name, symbol type and reversibility,
 * and a path that applies a given name to a link without showing the dialog. showLinkProperty or
 * setLinkProperty loads the link's parent reaction values into the controls and stores the link in
 * showingReactionLink. The OK path and update_actionPerformed then compare the controls with the
 * model and call sbmodel.changeLinkProperty only when something differs. After OK, the control
 * panel of the last MainWindow is also told to reload.
 */
package jp.garsaza.celldesigner;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Vector;
import java.util.logging.Logger;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JRootPane;
import javax.swing.JTextField;

import jp.co.melrodex.celldesigner.simulation.controlpanel.ControlPanelMainWindow;
import jp.caldatra.util.LogFactory;

import org.sbml.libsbml.Reaction;

public class ReactionLinkDialog
	extends JDialog {
	


	private JTextField textfieldName;
	private JComboBox typeCombo;
	JRadioButton reversibleYesButton;
	JRadioButton reversibleNoButton;
	private ButtonGroup groupReversible;
	JButton okButton;
	JButton cancelButton;
	private boolean isFirstShowing = true;
	/**
	 * The link whose properties are loaded in the controls. It is set just before the dialog is
	 * shown or applied, and reset to null by OK, Cancel or update_actionPerformed.
	 */
	ReactionLink showingReactionLink = null;

	SBModelFrame sbframe;
	SBModel sbmodel;
	private Logger log;

	public ReactionLinkDialog(
		SBModelFrame sbframe,
		SBModel sbmodel,
		String title) {
		super();
		log = LogFactory.getLogger(ReactionLinkDialog.class);
		this.sbframe = sbframe;
		this.sbmodel = sbmodel;
		
		// Being modal makes show() block until OK or Cancel disposes the dialog, so
		// showLinkProperty returns only after editing ends.
		setModal(true);

		final JRootPane rootPane = getRootPane();

		JPanel localJPanel = new JPanel();
		// With a null layout, every component is placed by the absolute bounds set below, and
		// setSize(370, 180) must leave room for them.
		localJPanel.setLayout(null);

		JLabel labelReactionName = new JLabel("Name");
		labelReactionName.setBounds(new Rectangle(20, 20, 60, 20));
		textfieldName = new JTextField();
		textfieldName.setBounds(new Rectangle(100, 20, 220, 20));
		textfieldName.setEditable(true);
		// Each focusable control except Cancel makes OK the root pane's default button, so Enter
		// commits from any field.
		textfieldName.addFocusListener(new FocusAdapter() {
			public void focusGained(FocusEvent e) {
				rootPane.setDefaultButton(okButton);
			}
		});

		JLabel labelType = new JLabel("Type");
		labelType.setBounds(new Rectangle(20, 45, 60, 20));
		typeCombo = new JComboBox();
		typeCombo.setBounds(new Rectangle(100, 45, 220, 20));
		typeCombo.setEditable(false);
		typeCombo.addFocusListener(new FocusAdapter() {
			public void focusGained(FocusEvent e) {
				rootPane.setDefaultButton(okButton);
			}
		});

		JLabel labelReversible = new JLabel("Reversible");
		labelReversible.setBounds(new Rectangle(20, 70, 60, 20));
		reversibleYesButton = new JRadioButton("True");
		reversibleYesButton.setMnemonic(KeyEvent.VK_T);
		reversibleYesButton.setBounds(new Rectangle(100, 70, 80, 20));
		reversibleYesButton.addFocusListener(new FocusAdapter() {
			public void focusGained(FocusEvent e) {
				rootPane.setDefaultButton(okButton);
			}
		});
		reversibleNoButton = new JRadioButton("False");
		reversibleNoButton.setMnemonic(KeyEvent.VK_F);
		reversibleNoButton.setBounds(new Rectangle(180, 70, 80, 20));
		reversibleNoButton.addFocusListener(new FocusAdapter() {
			public void focusGained(FocusEvent e) {
				rootPane.setDefaultButton(okButton);
			}
		});
		groupReversible = new ButtonGroup();
		groupReversible.add(reversibleYesButton);
		groupReversible.add(reversibleNoButton);
		// Together with the ButtonGroup, this keeps exactly one of True or False selected, with
		// False by default.
		reversibleNoButton.setSelected(true);

		// Arrow keys follow the on-screen order: Left selects True at x=100, Right selects False
		// at x=180, whichever button has focus. Other keys fall through the switch unchanged.
		KeyAdapter reversibleKeyListener = new KeyAdapter(){
			public void keyPressed(KeyEvent e) {
				if (reversibleYesButton.hasFocus() || reversibleNoButton.hasFocus()) {
					switch(e.getKeyCode()){
						case KeyEvent.VK_LEFT:
							reversibleYesButton.setSelected(true);
							reversibleYesButton.grabFocus();
							break;
						case KeyEvent.VK_RIGHT:
							reversibleNoButton.setSelected(true);
							reversibleNoButton.grabFocus();
							break;
					}
				}
			}
		};
		reversibleYesButton.addKeyListener(reversibleKeyListener);
		reversibleNoButton.addKeyListener(reversibleKeyListener);
		

		okButton = new JButton("OK");
		okButton.setMnemonic(KeyEvent.VK_S);
		okButton.setBounds(new Rectangle(100, 110, 80, 25));
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				okButton_actionPerformed(e);
			}
		});
		okButton.addFocusListener(new FocusAdapter() {
			public void focusGained(FocusEvent e) {
				rootPane.setDefaultButton(okButton);
			}
		});
		cancelButton = new JButton("Cancel");
		cancelButton.setMnemonic(KeyEvent.VK_C);
		cancelButton.setBounds(new Rectangle(195, 110, 120, 25));
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				cancelButton_actionPerformed(e);
			}
		});
		cancelButton.addFocusListener(new FocusAdapter() {
			public void focusGained(FocusEvent e) {
				// When Cancel has focus, Enter triggers Cancel rather than OK.
				rootPane.setDefaultButton(cancelButton);
			}
		});

		textfieldName.setText("");
		textfieldName.setCaretPosition(0);
		getContentPane().add(localJPanel);
		localJPanel.add(labelReactionName, null);
		localJPanel.add(labelType, null);
		localJPanel.add(textfieldName, null);
		localJPanel.add(typeCombo, null);
		localJPanel.add(labelReversible, null);
		// At construction False is always selected (set above), so the else branch runs and False
		// is added to the panel before True.
		if (reversibleYesButton.isSelected()) {
			localJPanel.add(reversibleYesButton, null);
			localJPanel.add(reversibleNoButton, null);
		} else {
			localJPanel.add(reversibleNoButton, null);
			localJPanel.add(reversibleYesButton, null);
		}
		localJPanel.add(okButton, null);
		localJPanel.add(cancelButton, null);
		setTitle(title);
		setSize(370, 180);
		setLocationRelativeTo(sbframe);
		
	}
	
	/**
	 * Turns off editing of the name and type, disables both reversibility buttons, and disables
	 * OK, leaving only Cancel usable.
	 */
	private void setComponentsEnabled(){
		textfieldName.setEditable(false);
		typeCombo.setEditable(false);
		typeCombo.setEnabled(false);
		reversibleYesButton.setEnabled(false);
		reversibleNoButton.setEnabled(false);
		okButton.setEnabled(false);
	}

	/**
	 * Drops the references to the link, model and frame so the dialog no longer keeps them
	 * reachable.
	 */
	public void releaseFrame() {
		showingReactionLink = null;
		sbmodel = null;
		sbframe = null;
		return;
	}

	/**
	 * Resets the default button to OK on each opening, since a previous session may have left
	 * Cancel as the default.
	 */
	public void show(){
		getRootPane().setDefaultButton(okButton);
		super.show();
	}
	
	
	/**
	 * A missing parent reaction is reported in a warning box and the dialog is not shown.
	 */
	public void showLinkProperty(ReactionLink link){
		Reaction parent = link.getParentReaction();
		if (parent == null) {
			JOptionPane.showMessageDialog(
				sbframe, "parent reaction is null", "Error", JOptionPane.WARNING_MESSAGE);
			return;
		}
		String name = parent.getName();
		boolean isReversible = parent.getReversible();
		// A base link shows its reaction name and editable reversibility. Other links show
		// placeholder text and disabled controls, though the reversible state is still copied from
		// the parent.
		if (link.isBaseLink()) {
			textfieldName.setText(name);
			reversibleYesButton.setSelected(isReversible);
			reversibleNoButton.setSelected(!isReversible);
			textfieldName.setEnabled(true);
			reversibleYesButton.setEnabled(true);
			reversibleNoButton.setEnabled(true);
		} else {
			textfieldName.setText(
				"(modification needs no name)");
			reversibleYesButton.setSelected(isReversible);
			reversibleNoButton.setSelected(!isReversible);
			//変更不可に
			textfieldName.setEnabled(false);
			reversibleYesButton.setEnabled(false);
			reversibleNoButton.setEnabled(false);
		}
		//現在のタイプを表示。他のoption行も設ける。
		typeCombo.removeAllItems();
		// The combo lists only the symbol codes that SBFactory reports as compatible with the
		// link's current code. If the current code appears among them, that entry is preselected.
		Vector types =
			SBFactory.getCompatibleSymbolCodes(link.getSymbol().getCode());
		for (int i = 0; i < types.size(); i++) {
			String type = (String) types.elementAt(i);
			typeCombo.insertItemAt(type, i);
			if (link.getSymbol().getCode().equals(type)) {
				typeCombo.setSelectedIndex(i);
			}
		}
		
		showingReactionLink = link;
		show();

		return;
	}

	/**
	 * Collects the name (base links only), type and reversibility from the controls and compares
	 * each with the model. The link's current line width and color are passed back unchanged.
	 */
	private void okButton_actionPerformed(ActionEvent e) {
		if (showingReactionLink != null) {
			boolean isChanged = false;

			//名前が変わった
			Reaction parent = showingReactionLink.getParentReaction();
			// Without a parent reaction nothing can be compared. The dialog closes and the control
			// panel reload further down is skipped.
			if (parent == null) {
				log.info("[ReactionLinkDialog] parent reaction is null");
				dispose();
				showingReactionLink = null;
				return;
			}
			String oldName = parent.getName();
			// Stays null for non-base links, so changeLinkProperty receives a null name for them.
			String newName = null;
			if (showingReactionLink.isBaseLink()) {
				newName = textfieldName.getText();
				if (!oldName.equals(newName)) {
					isChanged = true;
				}
			}
			//タイプが変わった
			String oldType = showingReactionLink.getSymbol().getCode();
			String newType = (String) typeCombo.getSelectedItem();
			if (!oldType.equals(newType)) {
				isChanged = true;
			}
			//性質（可逆、不可逆）が変わった
			boolean oldReversible = parent.getReversible();
			boolean newRebersible = reversibleYesButton.isSelected();
			// This is an exclusive-or on the two flags. Example: old true and new false gives true
			// && true, so the link counts as changed. Old and new both true leaves isChanged
			// untouched.
			if ((oldReversible && !newRebersible)
				|| ((!oldReversible && newRebersible))) {
				isChanged = true;
			}

			Color newColor =
				showingReactionLink.getGLinkedShape().getColor();
			double newLineWidth = showingReactionLink.getGLinkedShape().getLineWidth();
			if (isChanged) {
				sbmodel.changeLinkProperty(
					showingReactionLink,
					newName,
					newType,
					newRebersible,
					newLineWidth,
					newColor,
					null);
			}
			//ControlPanelに反映
			if (MainWindow.getLastInstance() != null) {
				MainWindow.getLastInstance().SBaseChanged(parent);
			}
		}
		dispose();
		showingReactionLink = null;
		
		// Runs even when no link was showing, so the control panel table is reloaded after every
		// OK.
		MainWindow lastInstance = MainWindow.getLastInstance();
		if (lastInstance != null) {
			ControlPanelMainWindow target = lastInstance.getTargetControlPanelWindow();
			if (target != null) {
				target.processTableReload(false);
			}
		}
		
		return;
	}

	/**
	 * Closes the dialog without touching the model.
	 */
	private void cancelButton_actionPerformed(ActionEvent e) {
		dispose();
		showingReactionLink = null;

		return;
	}

	//ダイアログを表示せずに指定した名前をリンクに反映する
	public void setLinkProperty(ReactionLink link, String tname) {
		Reaction parent = link.getParentReaction();
		if (parent == null) {
			JOptionPane.showMessageDialog(
				sbframe, "parent reaction is null", "Error", JOptionPane.WARNING_MESSAGE);
			return;
		}
		boolean isReversible = parent.getReversible();
		if (link.isBaseLink()) {
			textfieldName.setText(tname);
			reversibleYesButton.setSelected(isReversible);
			reversibleNoButton.setSelected(!isReversible);
			textfieldName.setEnabled(true);
			reversibleYesButton.setEnabled(true);
			reversibleNoButton.setEnabled(true);
		} else {
			textfieldName.setText(
				"(modification needs no name)");
			// For a non-base link, the True button is explicitly deselected here instead of taking
			// the parent's value.
			reversibleYesButton.setSelected(false);
			reversibleNoButton.setEnabled(true);
			//変更不可に
			textfieldName.setEnabled(false);
			reversibleYesButton.setEnabled(false);
			reversibleNoButton.setEnabled(false);
		}
		//現在のタイプを表示。他のoption行も設ける。
		typeCombo.removeAllItems();
		Vector types =
			SBFactory.getCompatibleSymbolCodes(link.getSymbol().getCode());
		for (int i = 0; i < types.size(); i++) {
			String type = (String) types.elementAt(i);
			typeCombo.insertItemAt(type, i);
			if (link.getSymbol().getCode().equals(type)) {
				typeCombo.setSelectedIndex(i);
			}
		}
		
		showingReactionLink = link;

		update_actionPerformed();
		
		return;
	}
	
	/**
	 * Performs the same comparison and changeLinkProperty call as the OK handler, but does not
	 * dispose the dialog or notify MainWindow and the control panel. It does nothing if no link is
	 * stored.
	 */
	public void update_actionPerformed() {
		if (showingReactionLink != null) {
			boolean isChanged = false;

			//名前が変わった
			Reaction parent = showingReactionLink.getParentReaction();
			if (parent == null) {
				// A missing parent is reported on standard output rather than through the logger,
				// and the stored link is cleared.
				System.out.println("[ReactionLinkDialog] parent reaction is null");
				showingReactionLink = null;
				return;
			}
			String oldName = parent.getName();
			String newName = null;
			if (showingReactionLink.isBaseLink()) {
				newName = textfieldName.getText();
				if (!oldName.equals(newName)) {
					isChanged = true;
				}
			}
			//タイプが変わった
			String oldType = showingReactionLink.getSymbol().getCode();
			String newType = (String) typeCombo.getSelectedItem();
			if (!oldType.equals(newType)) {
				isChanged = true;
			}
			//性質（可逆、不可逆）が変わった
			boolean oldReversible = parent.getReversible();
			boolean newRebersible = reversibleYesButton.isSelected();
			if ((oldReversible && !newRebersible)
				|| ((!oldReversible && newRebersible))) {
				isChanged = true;
			}

			double newLineWidth = showingReactionLink.getGLinkedShape().getLineWidth();
			Color newColor =
				showingReactionLink.getGLinkedShape().getColor();
			if (isChanged) {
				sbmodel.changeLinkProperty(
					showingReactionLink,
					newName,
					newType,
					newRebersible,
					newLineWidth,
					newColor,
					null);
			}
		}
		// Clearing the link here means every call applies at most one pending link. A second call
		// does nothing until a link is stored again.
		showingReactionLink = null;
	}

}
