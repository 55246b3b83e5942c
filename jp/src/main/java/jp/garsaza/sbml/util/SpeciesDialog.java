/*
 * Builds an absolutely positioned form of labelled text fields and true/false radio pairs for one
 * SBML Species, one row per attribute with y advancing by BASELINE_SKIP. setDialogFromObject
 * copies a Species into the widgets, and setObjectFromDialog writes them back after checking each
 * entry, throwing an Exception with a short message at the first bad one. setDialogByArg lets the
 * species list prefill the quantity and charge. setComponentsEnabled keeps id, name and
 * compartment editable only when a new object is being edited.
 */
package jp.garsaza.sbml.util;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Rectangle;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import jp.garsaza.sbml.SId;
import jp.garsaza.sbml.SIdFormatException;

import org.sbml.libsbml.SBase;
import org.sbml.libsbml.Species;

/**
 * Species element dialog. The id, the name and the compartment of a species follow its symbol
 * on the diagram, so they are input only for a new species.
 */
public class SpeciesDialog extends SBaseDialog {

	private JTextField idTextField;
	private JTextField nameTextField;
	private JTextField compartmentTextField;
	/**
	 * These two share a ButtonGroup, and the selected one decides whether initialQuantityTextField
	 * is saved as the initial amount or as the initial concentration.
	 */
	private JRadioButton amountRadio;
	private JRadioButton concentrationRadio;
	private JTextField initialQuantityTextField;
	private JTextField substanceUnitsTextField;
	private JTextField spatialSizeUnitsTextField;
	/**
	 * Each attribute has a true radio and a false radio, but only the true one is read back when
	 * saving.
	 */
	private JRadioButton hasOnlySubstanceUnitsRadio;
	private JRadioButton hasOnlySubstanceUnitsFalseRadio;
	private JRadioButton boundaryConditionRadio;
	private JRadioButton boundaryConditionFalseRadio;
	private JTextField chargeTextField;
	private JRadioButton constantRadio;
	private JRadioButton constantFalseRadio;

	public SpeciesDialog(Dialog owner) {
		super(owner);
	}

	public SpeciesDialog(Frame owner) {
		super(owner);
	}

	/**
	 * Lays out eleven rows from VERTICAL_MARGIN down, so the buttons sit at VERTICAL_MARGIN + 11 ×
	 * BASELINE_SKIP.
	 */
	protected JPanel createDialogPanel() {
		this.mainPanel = new JPanel();
		this.mainPanel.setLayout(null);

		// The widths are assigned before setLayoutConstants() runs, so any position it derives
		// from them uses these values.
		this.LABEL_WIDTH = 140;
		this.TEXT_WIDTH = 200;
		setLayoutConstants();

		int yline = VERTICAL_MARGIN;
		idTextField = addTextRow("id", yline);
		yline += BASELINE_SKIP;
		nameTextField = addTextRow("name", yline);
		yline += BASELINE_SKIP;
		compartmentTextField = addTextRow("compartment", yline);
		yline += BASELINE_SKIP;

		JRadioButton[] quantity = addRadioRow("quantity type", "amount", "concentration", yline);
		amountRadio = quantity[0];
		concentrationRadio = quantity[1];
		yline += BASELINE_SKIP;
		initialQuantityTextField = addTextRow("initialQuantity", yline);
		yline += BASELINE_SKIP;
		substanceUnitsTextField = addTextRow("substanceUnits", yline);
		yline += BASELINE_SKIP;
		spatialSizeUnitsTextField = addTextRow("spatialSizeUnits", yline);
		yline += BASELINE_SKIP;

		JRadioButton[] hasOnly = addRadioRow("hasOnlySubstanceUnits", "true", "false", yline);
		hasOnlySubstanceUnitsRadio = hasOnly[0];
		hasOnlySubstanceUnitsFalseRadio = hasOnly[1];
		yline += BASELINE_SKIP;
		JRadioButton[] bc = addRadioRow("boundaryCondition", "true", "false", yline);
		boundaryConditionRadio = bc[0];
		boundaryConditionFalseRadio = bc[1];
		yline += BASELINE_SKIP;
		chargeTextField = addTextRow("charge", yline);
		yline += BASELINE_SKIP;
		JRadioButton[] constant = addRadioRow("constant", "true", "false", yline);
		constantRadio = constant[0];
		constantFalseRadio = constant[1];

		yline += BASELINE_SKIP;
		// Puts the button row one BASELINE_SKIP below the constant row.
		BUTTON_POSITION_Y = yline;
		setDefaultButtonsLayout();
		addDefaultButtonsToPanel();
		return mainPanel;
	}

	/**
	 * The label goes at HORIZONTAL_MARGIN and the field at TEXT_POSITION_X on the same y. Every
	 * field is registered with the inherited docListener, so each keystroke reaches the base
	 * dialog.
	 */
	private JTextField addTextRow(String label, int yline) {
		JLabel jlabel = new JLabel(label);
		jlabel.setBounds(new Rectangle(HORIZONTAL_MARGIN, yline, LABEL_WIDTH, LINE_HEIGHT));
		this.mainPanel.add(jlabel, null);
		JTextField field = new JTextField();
		field.setBounds(new Rectangle(TEXT_POSITION_X, yline, TEXT_WIDTH, LINE_HEIGHT));
		field.setEditable(true);
		field.getDocument().addDocumentListener(this.docListener);
		this.mainPanel.add(field, null);
		return field;
	}

	/**
	 * The first button is BUTTON_WIDTH + 25 wide, and the second starts BUTTON_MARGIN after it and
	 * takes what is left. Together they span exactly TEXT_WIDTH: (BUTTON_WIDTH + 25) +
	 * BUTTON_MARGIN + (200 − BUTTON_WIDTH − 25 − BUTTON_MARGIN) = 200. The ButtonGroup makes the
	 * pair exclusive.
	 */
	private JRadioButton[] addRadioRow(String label, String first, String second, int yline) {
		JLabel jlabel = new JLabel(label);
		jlabel.setBounds(new Rectangle(HORIZONTAL_MARGIN, yline, LABEL_WIDTH, LINE_HEIGHT));
		this.mainPanel.add(jlabel, null);
		JRadioButton radio1 = new JRadioButton(first);
		radio1.setBounds(new Rectangle(TEXT_POSITION_X, yline, BUTTON_WIDTH + 25, LINE_HEIGHT));
		radio1.addActionListener(this.radioListener);
		this.mainPanel.add(radio1, null);
		JRadioButton radio2 = new JRadioButton(second);
		radio2.setBounds(new Rectangle(TEXT_POSITION_X + BUTTON_WIDTH + 25 + BUTTON_MARGIN, yline,
				TEXT_WIDTH - BUTTON_WIDTH - 25 - BUTTON_MARGIN, LINE_HEIGHT));
		radio2.addActionListener(this.radioListener);
		this.mainPanel.add(radio2, null);
		ButtonGroup group = new ButtonGroup();
		group.add(radio1);
		group.add(radio2);
		return new JRadioButton[] { radio1, radio2 };
	}

	/**
	 * Moves the caret to the end of the new text. text must not be null, since its length is read.
	 */
	private static void setText(JTextField field, String text) {
		field.setText(text);
		field.setCaretPosition(text.length());
	}

	/**
	 * A new Species for SBML level 2 version 1 is what a dialog for a new species starts from.
	 */
	protected SBase createInitialObject() {
		return new Species(2, 1);
	}

	/**
	 * A null object leaves every widget as it was.
	 */
	protected void setDialogFromObject(SBase sbase) {
		if (sbase == null) {
			return;
		}
		Species species = (Species) sbase;

		setText(idTextField, species.getId());
		setText(nameTextField, species.getName());
		setText(compartmentTextField, species.getCompartment());

		// A species with neither initial quantity set is shown as an amount.
		boolean isConcentration = !species.isSetInitialAmount() && species.isSetInitialConcentration();
		amountRadio.setSelected(!isConcentration);
		concentrationRadio.setSelected(isConcentration);
		// For example, a species with both an initial amount and an initial concentration set
		// shows the amount, because isConcentration needs the amount to be unset.
		if (isConcentration) {
			setText(initialQuantityTextField, Double.toString(species.getInitialConcentration()));
		} else if (species.isSetInitialAmount()) {
			setText(initialQuantityTextField, Double.toString(species.getInitialAmount()));
		} else {
			setText(initialQuantityTextField, "");
		}

		setText(substanceUnitsTextField, species.getSubstanceUnits());
		setText(spatialSizeUnitsTextField, species.getSpatialSizeUnits());

		// Each radio pair is set to opposite states, so exactly one button of each pair is
		// selected.
		hasOnlySubstanceUnitsRadio.setSelected(species.getHasOnlySubstanceUnits());
		hasOnlySubstanceUnitsFalseRadio.setSelected(!species.getHasOnlySubstanceUnits());
		boundaryConditionRadio.setSelected(species.getBoundaryCondition());
		boundaryConditionFalseRadio.setSelected(!species.getBoundaryCondition());

		// An unset charge shows as an empty field, which saving turns back into an unset charge.
		setText(chargeTextField, species.isSetCharge() ? Integer.toString(species.getCharge()) : "");

		constantRadio.setSelected(species.getConstant());
		constantFalseRadio.setSelected(!species.getConstant());
	}

	/**
	 * Sets the fields that the species list lets the user type into.
	 * @param initialAmount initial amount, or "" to leave the initial quantity as it is
	 * @param initialConcentration initial concentration, or "" for none
	 * @param charge charge
	 */
	public void setDialogByArg(String initialAmount, String initialConcentration, String charge) {
		// A non-empty amount only fills the field and leaves the radio choice unchanged. A
		// non-empty concentration is applied afterwards, so when both are given the concentration
		// wins and the radio switches to it. Neither argument may be null.
		if (!initialAmount.equals("")) {
			setText(initialQuantityTextField, initialAmount);
		}
		if (!initialConcentration.equals("")) {
			concentrationRadio.setSelected(true);
			amountRadio.setSelected(false);
			setText(initialQuantityTextField, initialConcentration);
		}
		// The charge is always overwritten, so passing "" clears it.
		setText(chargeTextField, charge);
	}

	/**
	 * Checks and writes the fields in form order. When one fails, the fields before it have
	 * already been set on species.
	 */
	protected void setObjectFromDialog(SBase sbase) throws Exception {
		if (sbase == null) {
			return;
		}
		Species species = (Species) sbase;

		String text = idTextField.getText();
		try {
			// The id is always checked, unlike the optional references below, so an empty id goes
			// to SId.check rather than being skipped.
			SId.check(text);
			species.setId(text);
		} catch (SIdFormatException ex) {
			throw new Exception("malformed id string");
		}

		species.setName(nameTextField.getText());

		text = compartmentTextField.getText();
		try {
			// An empty compartment skips the check and is stored as "".
			if (!text.equals("")) {
				SId.check(text);
			}
			species.setCompartment(text);
		} catch (SIdFormatException ex) {
			throw new Exception("malformed compartment string");
		}

		text = initialQuantityTextField.getText();
		// An empty quantity clears both the initial amount and the initial concentration.
		if (text.equals("")) {
			species.unsetInitialAmount();
			species.unsetInitialConcentration();
		} else {
			double value;
			try {
				// Any form Double.parseDouble accepts is allowed, such as "1e-3".
				value = Double.parseDouble(text);
			} catch (NumberFormatException ex) {
				throw new Exception("initial quantity must be a real");
			}
			// Amount and concentration exclude each other.
			if (concentrationRadio.isSelected()) {
				species.unsetInitialAmount();
				species.setInitialConcentration(value);
			} else {
				species.unsetInitialConcentration();
				species.setInitialAmount(value);
			}
		}

		text = substanceUnitsTextField.getText();
		try {
			if (!text.equals("")) {
				SId.check(text);
			}
			species.setSubstanceUnits(text);
		} catch (SIdFormatException ex) {
			throw new Exception("malformed substanceUnits string");
		}

		text = spatialSizeUnitsTextField.getText();
		try {
			if (!text.equals("")) {
				SId.check(text);
			}
			species.setSpatialSizeUnits(text);
		} catch (SIdFormatException ex) {
			throw new Exception("malformed spatialSizeUnits string");
		}

		// Only the true button is read, so a pair with neither button selected is saved as false.
		species.setHasOnlySubstanceUnits(hasOnlySubstanceUnitsRadio.isSelected());
		species.setBoundaryCondition(boundaryConditionRadio.isSelected());

		text = chargeTextField.getText();
		if (text.equals("")) {
			species.unsetCharge();
		} else {
			try {
				// parseInt takes "-1" but rejects "1.0", which then reports the integer message.
				species.setCharge(Integer.parseInt(text));
			} catch (NumberFormatException ex) {
				throw new Exception("charge must be an integer");
			}
		}

		species.setConstant(constantRadio.isSelected());
	}

	/**
	 * The dialog holds nothing that needs releasing.
	 */
	protected void releaseAllMembers() {
	}

	protected void setComponentsEnabled(boolean isEnabled) {
		// id, name and compartment of an existing species follow the diagram; they are input
		// only for a new species.
		boolean isNew = isEnabled && isEditingNewObject();
		idTextField.setEnabled(isNew);
		nameTextField.setEnabled(isNew);
		compartmentTextField.setEnabled(isNew);
		amountRadio.setEnabled(isEnabled);
		concentrationRadio.setEnabled(isEnabled);
		initialQuantityTextField.setEnabled(isEnabled);
		substanceUnitsTextField.setEnabled(isEnabled);
		spatialSizeUnitsTextField.setEnabled(isEnabled);
		hasOnlySubstanceUnitsRadio.setEnabled(isEnabled);
		hasOnlySubstanceUnitsFalseRadio.setEnabled(isEnabled);
		boundaryConditionRadio.setEnabled(isEnabled);
		boundaryConditionFalseRadio.setEnabled(isEnabled);
		chargeTextField.setEnabled(isEnabled);
		constantRadio.setEnabled(isEnabled);
		constantFalseRadio.setEnabled(isEnabled);

		// OK and Cancel follow the same flag as the editable widgets.
		okButton.setEnabled(isEnabled);
		cancelButton.setEnabled(isEnabled);
	}

	/**
	 * A species has no child list, so the child-dialog hooks below do nothing.
	 */
	protected boolean hasChildListDialog() {
		return false;
	}

	protected void setChildDialogMode(int mode) {
	}

	protected void updateChildDialog() {
	}
}
