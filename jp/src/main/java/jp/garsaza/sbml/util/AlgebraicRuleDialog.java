/*
 * Edits the formula of an SBML algebraic rule in a single text field on top of the SBaseDialog
 * hooks. setDialogFromObject copies the rule's formula into the field. setObjectFromDialog parses
 * the typed text with KineticLawFormulaEvaluator and writes it back only if parsing succeeds,
 * otherwise it throws an Exception. createInitialObject supplies a new Level 2 Version 1 rule, and
 * the child-dialog hooks are empty because hasChildListDialog returns false.
 */
package jp.garsaza.sbml.util;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Rectangle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.sbml.libsbml.AlgebraicRule;
import org.sbml.libsbml.SBase;

public class AlgebraicRuleDialog extends SBaseDialog {

	private JTextField formulaTextField;
	
	public AlgebraicRuleDialog() {
		super();
	}
	
	public AlgebraicRuleDialog(Dialog owner) {
		super(owner);
	}

	public AlgebraicRuleDialog(Frame owner) {
		super(owner);
	}
	
	
	/**
	 * 
	 * @param formula
	 */
	public void setDialogByArg(String formula) {
		// Fills the field without an SBase object; formulaTextField is only assigned in
		// createDialogPanel, so that must have run first.
		this.formulaTextField.setText(formula);
	}


	protected JPanel createDialogPanel() {
		this.mainPanel = new JPanel();
		this.mainPanel.setLayout(null);


		JLabel formulaLabel = new JLabel("formula");
		formulaLabel.setBounds(new Rectangle(10, 10, 120, 20));
		this.mainPanel.add(formulaLabel, null);

		this.formulaTextField = new JTextField();
		this.formulaTextField.setBounds(new Rectangle(70, 10, 300, 20));
		this.formulaTextField.setEditable(true);
		this.formulaTextField.getDocument().addDocumentListener(this.docListener);
		this.mainPanel.add(this.formulaTextField, null);

		this.LABEL_WIDTH = 50;
		this.TEXT_WIDTH = 300;
		setLayoutConstants();

		// The label and field above use fixed pixel bounds at y=10, and the buttons go two
		// BASELINE_SKIP steps below that row.
		BUTTON_POSITION_Y = 10 + 2 * BASELINE_SKIP;
		setDefaultButtonsLayout();
		addDefaultButtonsToPanel();

		return mainPanel;
	}


	protected SBase createInitialObject() {
		return new AlgebraicRule(2, 1);
	}

	protected void setDialogFromObject(SBase sbase) {
		if(sbase == null) {
			return;
		}
		
		AlgebraicRule algebraicRule = (AlgebraicRule)sbase;

		String formula = algebraicRule.getFormula();
		this.formulaTextField.setText(formula);
		this.formulaTextField.setCaretPosition(formula.length());
	}

	protected void setObjectFromDialog(SBase sbase) throws Exception {
		if(sbase == null) {
			return;
		}
		
		AlgebraicRule algebraicRule = (AlgebraicRule)sbase;

		String formula = this.formulaTextField.getText();
		
		// the evaluator is only used to validate the formula syntax
		try {
			new KineticLawFormulaEvaluator(formula);
			algebraicRule.setFormula(formula);
		}
		catch(Exception ex) {
			// When parsing fails, setFormula is never reached, so the rule keeps its old formula;
			// an error from setFormula gets the same message.
			throw new Exception("malformed formula string");
		}
		
	}
	
	
	protected void releaseAllMembers() {
	}


	protected void setComponentsEnabled(boolean isEnabled) {
		this.formulaTextField.setEnabled(isEnabled);
		
		this.okButton.setEnabled(isEnabled);
		// Cancel stays enabled even when isEnabled is false; only the field and OK follow the
		// flag.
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
