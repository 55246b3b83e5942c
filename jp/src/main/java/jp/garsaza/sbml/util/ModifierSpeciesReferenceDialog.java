package jp.garsaza.sbml.util;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Rectangle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import jp.garsaza.sbml.SId;
import jp.garsaza.sbml.SIdFormatException;

import org.sbml.libsbml.ModifierSpeciesReference;
import org.sbml.libsbml.SBase;

/**
 * Dialog for modifying a ModifierSpeciesReference object.
 */
public class ModifierSpeciesReferenceDialog extends SBaseDialog {
	
	private JTextField speciesTextField;

	/**
	 * Constructs ModifierSpeciesReferenceDialog object.
	 */
	public ModifierSpeciesReferenceDialog() {
		super();
	}

	/**
	 * Constructs ModifierSpeciesReferenceDialog object.
	 * 
	 * @param owner
	 */
	public ModifierSpeciesReferenceDialog(Dialog owner) {
		super(owner);
	}

	/**
	 * Constructs ModifierSpeciesReferenceDialog object.
	 * 
	 * @param owner
	 */
	public ModifierSpeciesReferenceDialog(Frame owner) {
		super(owner);
	}

	/**
	 * Creates a dialog panel to show.
	 * This method is called when this dialog is created.
	 * 
	 * @return a dialog panel
	 */
	protected JPanel createDialogPanel() {
		mainPanel = new JPanel();
		mainPanel.setLayout(null);
		// species
		JLabel speciesLabel = new JLabel("species");
		speciesLabel.setBounds(new Rectangle(10, 10, 120, 20));
		mainPanel.add(speciesLabel, null);
		speciesTextField = new JTextField();
		speciesTextField.setBounds(new Rectangle(70, 10, 300, 20));
		speciesTextField.setEditable(true);
		speciesTextField.getDocument().addDocumentListener(docListener);
		mainPanel.add(speciesTextField, null);

		LABEL_WIDTH = 50;
		TEXT_WIDTH = 300;
		setLayoutConstants();
		// One input row plus one skip of spacing puts the default buttons below the species field.
		BUTTON_POSITION_Y = 10 + 2 * BASELINE_SKIP;
		setDefaultButtonsLayout();
		addDefaultButtonsToPanel();

		return mainPanel;
	}
	
	/**
	 * Creates new ModifierSpeciesReference object.
	 * 
	 * @return ModifierSpeciesReference object
	 * 
	 */
	protected SBase createInitialObject() {
		return new ModifierSpeciesReference(2, 1);
	}

	/**
	 * Sets field values of this dialog from the input ModifierSpeciesReference object.
	 * 
	 * @param sbaseObj
	 */
	protected void setDialogFromObject(SBase sbaseObj) {
		// A null object leaves the field unchanged.
		if (sbaseObj == null) return;

		ModifierSpeciesReference modifierSpeciesReference = (ModifierSpeciesReference) sbaseObj;
		// species
		String speciesStr = modifierSpeciesReference.getSpecies();
		speciesTextField.setText(speciesStr);
		speciesTextField.setCaretPosition(speciesStr.length());
	}

	/**
	 * Sets the ModifierSpeciesReference object attributes from this dialog.
	 * 
	 * @param sbaseObj
	 * @throws Exception
	 */
	protected void setObjectFromDialog(SBase sbaseObj) throws Exception {
		if (sbaseObj == null) return;

		ModifierSpeciesReference modifierSpeciesReference = (ModifierSpeciesReference) sbaseObj;
		// species
		String speciesStr = speciesTextField.getText();
		// The species value must be a valid SId. If it is not, the reference keeps its old species
		// and the caller gets a generic Exception.
		try {
			SId.check(speciesStr);
			modifierSpeciesReference.setSpecies(speciesStr);
		} catch (SIdFormatException ex) {
			throw new Exception("malformed species string");
		}
	}

	/**
	 * Sets enabled state of components of this dialog.
	 * 
	 * @param isEnabled
	 */
	protected void setComponentsEnabled(boolean isEnabled) {
		// The species of an existing modifier follows the diagram; it is input only for a new one.
		speciesTextField.setEnabled(isEnabled && isEditingNewObject());

		okButton.setEnabled(isEnabled);
		cancelButton.setEnabled(isEnabled);
	}
	
	/**
	 * Release all members of this dialog.
	 */
	protected void releaseAllMembers() {
	}
	
	/**
	 * This dialog opens no list dialogs, so the child-dialog hooks below do nothing.
	 */
	protected boolean hasChildListDialog() {
		return false;
	}
	protected void setChildDialogMode(int mode) {}
	protected void updateChildDialog() {}
}
