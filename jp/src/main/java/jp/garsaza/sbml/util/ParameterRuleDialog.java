/*
 * Edits a libSBML assignment rule marked with the level-1 parameter-rule type code through three
 * text fields. createDialogPanel builds the fields, and every other method reads or writes them,
 * so it must run first. setDialogFromObject copies the rule's formula, rate-or-scalar kind and
 * variable into the fields. setObjectFromDialog writes the formula and variable back, and throws
 * an Exception with a message on invalid input. The type field is shown but its text never reaches
 * the rule.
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

/**
 * ParameterRuleDialog.javaクラス
 * ParameterRuleオブジェクトの詳細のダイアログ
 */
public class ParameterRuleDialog extends SBaseDialog {
	private JTextField formulaTextField;

	private JTextField typeTextField;

	private JTextField parameterTextField;

	public ParameterRuleDialog() {
		super();
	}
	public ParameterRuleDialog (Dialog owner) {
		super(owner);
	}
	public ParameterRuleDialog (Frame owner) {
		super(owner);
	}
	

	/**
	 * Fills the three fields as given, with no validation, and leaves the rule object untouched;
	 * the checks happen only when setObjectFromDialog runs.
	 */
	public void setDialogByArg(String formula, String type, String parameter){
		formulaTextField.setText(formula);
		typeTextField.setText(type);
		parameterTextField.setText(parameter);
	}
	
	protected JPanel createDialogPanel() {
		mainPanel = new JPanel();
		mainPanel.setLayout(null);

		JLabel formulaLabel = new JLabel("formula");
		formulaLabel.setBounds(new Rectangle(10, 10, 120, 20));
		mainPanel.add(formulaLabel, null);
		formulaTextField = new JTextField();
		formulaTextField.setBounds(new Rectangle(85, 10, 300, 20));
		formulaTextField.setEditable(true);
		formulaTextField.getDocument().addDocumentListener(docListener);
		mainPanel.add(formulaTextField, null);

		JLabel typeLabel = new JLabel("type");
		typeLabel.setBounds(new Rectangle(10, 34, 120, 20));
		mainPanel.add(typeLabel, null);
		typeTextField = new JTextField();
		typeTextField.setBounds(new Rectangle(85, 34, 300, 20));
		typeTextField.setEditable(true);
		typeTextField.getDocument().addDocumentListener(docListener);
		mainPanel.add(typeTextField, null);

		JLabel parameterLabel = new JLabel("parameter");
		parameterLabel.setBounds(
			new Rectangle(10, 58, 120, 20));
		mainPanel.add(parameterLabel, null);
		parameterTextField = new JTextField();
		parameterTextField.setBounds(
			new Rectangle(85, 58, 300, 20));
		parameterTextField.setEditable(true);
		parameterTextField.getDocument().addDocumentListener(docListener);
		mainPanel.add(parameterTextField, null);

		LABEL_WIDTH = 70;
		TEXT_WIDTH = 300;

		setLayoutConstants();
		// The buttons sit one row below the three field rows, at 10 plus four row spacings.
		BUTTON_POSITION_Y = 10 + BASELINE_SKIP * 4;

		setDefaultButtonsLayout();
		addDefaultButtonsToPanel();

		return mainPanel;
	}

	/**
	 * Each new rule is built at SBML level 2 version 1, and the type code below marks it as a
	 * parameter rule.
	 */
	protected SBase createInitialObject() {
		// A parameter rule is an assignment rule to a parameter.
		AssignmentRule rule = new AssignmentRule(2, 1);
		rule.setL1TypeCode(libsbml.SBML_PARAMETER_RULE);
		return rule;
	}

	protected void setDialogFromObject(SBase object) {
		if (object == null)	return;

		Rule rule = (Rule)object ;
		
		String text = rule.getFormula();
		formulaTextField.setText(text);
		formulaTextField.setCaretPosition(text.length());
        
		// A rate rule shows as "rate" and any other rule as "scalar"; this text is for display
		// only.
		text = rule.isRate() ? "rate" : "scalar";
		typeTextField.setText(text);
		typeTextField.setCaretPosition(text.length());

		text = rule.getVariable();
		parameterTextField.setText(text);
		parameterTextField.setCaretPosition(text.length());

	}

	/**
	 * Fields are written in order. If the parameter text is rejected, the formula has already been
	 * changed on the rule.
	 */
	protected void setObjectFromDialog(SBase object) throws Exception {
		if (object == null)	return;

		Rule rule = (Rule)object ;

		String text = formulaTextField.getText();
		// The evaluator is built only to parse the text. If parsing fails, setFormula is skipped,
		// so the rule keeps its old formula. Any exception from the evaluator or from setFormula
		// becomes "malformed formula string".
		try {
			// 数式として解析できるかの検証
			new KineticLawFormulaEvaluator(text);
			rule.setFormula(text);
		} catch (Exception e) {
			throw new Exception("malformed formula string");
		}

		// The type text is read but never used. The type code is always reset to parameter rule,
		// so nothing typed in the type field changes the rule.
		text = typeTextField.getText();
		rule.setL1TypeCode(libsbml.SBML_PARAMETER_RULE);
        
		text = parameterTextField.getText();
		try {
			// Unlike the units in ParameterDialog, there is no bypass for empty text. The text
			// always goes through SId.check.
			SId.check(text);
			// The variable is set only after SId.check accepts the text, so a rejected name leaves
			// the old variable in place.
			rule.setVariable(text);
		} catch (SIdFormatException e) {
			throw new Exception("malformed parameter string");
		}
	}

	protected void releaseAllMembers() {}

	protected void setComponentsEnabled(boolean enabled) {

		formulaTextField.setEnabled(enabled);
		typeTextField.setEnabled(enabled);
		parameterTextField.setEnabled(enabled);

		okButton.setEnabled(enabled);
		// Cancel is left enabled even when the other components are disabled, so the dialog can
		// still be dismissed.
		cancelButton.setEnabled(true);
	}

	/**
	 * A parameter rule has no child list, so the child mode and update hooks do nothing.
	 */
	protected boolean hasChildListDialog(){ return false; }
	protected void setChildDialogMode(int mode){}
	protected void updateChildDialog(){}

}
