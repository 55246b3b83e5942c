/*
 * Edits a compartment volume rule, held as a libSBML Rule, through formula, type and compartment
 * text fields. setDialogFromObject shows the formula, "rate" or "scalar" depending on isRate, and
 * the rule's variable as the compartment. setObjectFromDialog checks the formula by parsing it
 * with KineticLawFormulaEvaluator and the compartment with SId.check before writing them back.
 * createInitialObject and setObjectFromDialog both set the L1 type code to
 * SBML_COMPARTMENT_VOLUME_RULE.
 */
package jp.garsaza.sbml.util;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Rectangle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import jp.garsaza.sbml.SId;
import jp.garsaza.sbml.SIdFormatException;

import org.sbml.libsbml.AssignmentRule;
import org.sbml.libsbml.Rule;
import org.sbml.libsbml.libsbml;
import org.sbml.libsbml.SBase;

public class CompartmentVolumeRuleDialog extends SBaseDialog {

	private JTextField formulaTextField;
	private JTextField typeTextField;
	private JTextField compartmentTextField;
	
	public CompartmentVolumeRuleDialog() {
		super();
	}
	
	public CompartmentVolumeRuleDialog(Dialog owner) {
		super(owner);
	}

	public CompartmentVolumeRuleDialog(Frame owner) {
		super(owner);
	}
	
	
	/**
	 * 
	 * @param formula
	 * @param type
	 * @param compartment
	 */
	public void setDialogByArg(String formula, String type, String compartment) {
		// Fills all three fields without a Rule object; the fields exist only after
		// createDialogPanel has run.
		this.formulaTextField.setText(formula);
		this.typeTextField.setText(type);
		this.compartmentTextField.setText(compartment);
	}


	protected JPanel createDialogPanel() {
		this.mainPanel = new JPanel();
		this.mainPanel.setLayout(null);


		// Rows sit at fixed pixels 24 apart (y = 10, 34, 58), with text fields at x = 105; only
		// the button row uses the layout constants.
		JLabel formulaLabel = new JLabel("formula");
		formulaLabel.setBounds(new Rectangle(10, 10, 120, 20));
		this.mainPanel.add(formulaLabel, null);

		this.formulaTextField = new JTextField();
		this.formulaTextField.setBounds(new Rectangle(105, 10, 300, 20));
		this.formulaTextField.setEditable(true);
		this.formulaTextField.getDocument().addDocumentListener(this.docListener);
		this.mainPanel.add(this.formulaTextField, null);

		JLabel typeLabel = new JLabel("type");
		typeLabel.setBounds(new Rectangle(10, 34, 120, 20));
		this.mainPanel.add(typeLabel, null);

		this.typeTextField = new JTextField();
		this.typeTextField.setBounds(new Rectangle(105, 34, 300, 20));
		this.typeTextField.setEditable(true);
		this.typeTextField.getDocument().addDocumentListener(this.docListener);
		this.mainPanel.add(this.typeTextField, null);

		JLabel compartmentLabel = new JLabel("compartment");
		compartmentLabel.setBounds(new Rectangle(10, 58, 120, 20));
		this.mainPanel.add(compartmentLabel, null);

		this.compartmentTextField = new JTextField();
		this.compartmentTextField.setBounds(new Rectangle(105, 58, 300, 20));
		this.compartmentTextField.setEditable(true);
		this.compartmentTextField.getDocument().addDocumentListener(this.docListener);
		this.mainPanel.add(this.compartmentTextField, null);

		this.LABEL_WIDTH = 90;
		this.TEXT_WIDTH = 300;
		setLayoutConstants();

		// Four BASELINE_SKIP steps below y = 10 puts the buttons under the three rows.
		BUTTON_POSITION_Y = 10 + 4 * BASELINE_SKIP;
		setDefaultButtonsLayout();
		addDefaultButtonsToPanel();
		return mainPanel;
	}


	protected SBase createInitialObject() {
		// A compartment volume rule is an assignment rule to a compartment.
		AssignmentRule rule = new AssignmentRule(2, 1);
		// setObjectFromDialog sets the same code again, so edited rules keep it.
		rule.setL1TypeCode(libsbml.SBML_COMPARTMENT_VOLUME_RULE);
		return rule;
	}

	protected void setDialogFromObject(SBase sbase) {
		if(sbase == null) {
			return;
		}
		
		// The cast is to Rule, not AssignmentRule, so any Rule subtype is accepted.
		Rule compartmentVolumeRule = (Rule)sbase;

		String formula = compartmentVolumeRule.getFormula();
		this.formulaTextField.setText(formula);
		this.formulaTextField.setCaretPosition(formula.length());

		// isRate true shows "rate"; every other rule shows "scalar".
		String type = compartmentVolumeRule.isRate() ? "rate" : "scalar";
		this.typeTextField.setText(type);
		this.typeTextField.setCaretPosition(type.length());

		String compartment = compartmentVolumeRule.getVariable();
		this.compartmentTextField.setText(compartment);
		this.compartmentTextField.setCaretPosition(compartment.length());
	}

	protected void setObjectFromDialog(SBase sbase) throws Exception {
		if(sbase == null) {
			return;
		}
		
		Rule compartmentVolumeRule = (Rule)sbase;

		String text = this.formulaTextField.getText();
		
		// the evaluator is only used to validate the formula syntax
		try {
			new KineticLawFormulaEvaluator(text);
			compartmentVolumeRule.setFormula(text);
		}
		catch(Exception ex) {
			// When parsing fails, setFormula is not reached and the rule keeps its old formula; an
			// error from setFormula gets the same message.
			throw new Exception("malformed formula string");
		}
		

		text = this.typeTextField.getText();

		// the entered type is ignored; the type is always stored as 0
		compartmentVolumeRule.setL1TypeCode(libsbml.SBML_COMPARTMENT_VOLUME_RULE);


		// The formula has already been written when a bad compartment id throws here.
		text = this.compartmentTextField.getText();
		try {
			SId.check(text);
			compartmentVolumeRule.setVariable(text);
		}
		catch(SIdFormatException ex) {
			throw new Exception("malformed compartment string");
		}
	}


	protected void releaseAllMembers() {
	}


	protected void setComponentsEnabled(boolean isEnabled) {
		this.formulaTextField.setEnabled(isEnabled);
		this.typeTextField.setEnabled(isEnabled);
		this.compartmentTextField.setEnabled(isEnabled);
		
		this.okButton.setEnabled(isEnabled);
		// Cancel stays enabled even when isEnabled is false.
		this.cancelButton.setEnabled(true);
	}

	protected boolean hasChildListDialog() {
		return false;
	}


	protected void setChildDialogMode(int dialogMode) {
	}


	protected void updateChildDialog() {
	}


}
