/*
 * Edits one SBML event assignment, made of a target variable and a math formula. createDialogPanel
 * lays out fields at absolute positions and attaches the shared docListener to both text fields.
 * setDialogFromObject fills the fields from the object, and setObjectFromDialog parses them back
 * into it. The element has no child lists, so the list-related hooks are empty.
 */
package jp.garsaza.sbml.util;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Rectangle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.sbml.libsbml.EventAssignment;
import org.sbml.libsbml.SBase;
import org.sbml.libsbml.libsbml;


public class EventAssignmentDialog extends SBaseDialog implements MathEditor{
    public EventAssignmentDialog() {
    }

	public EventAssignmentDialog(Dialog owner) {
		super(owner);
	}

	public EventAssignmentDialog(Frame owner) {
		super(owner);
	}

	private JTextField variableTextField;
	private JTextField mathTextField;
	private MathEditPanel mathPanel;
	
	protected JPanel createDialogPanel() {
		mainPanel = new JPanel();
		mainPanel.setLayout(null);
		
		LABEL_WIDTH = 60;
		TEXT_WIDTH = 300;
		setLayoutConstants();

		int yline = VERTICAL_MARGIN;
		JLabel variableLabel = new JLabel("variable");
		variableLabel.setBounds(new Rectangle(HORIZONTAL_MARGIN, yline, LABEL_WIDTH, LINE_HEIGHT));
		mainPanel.add( variableLabel, null );
		variableTextField = new JTextField();
		variableTextField.setBounds(new Rectangle(TEXT_POSITION_X, yline, TEXT_WIDTH, LINE_HEIGHT));
		variableTextField.setEditable( true );
		variableTextField.getDocument().addDocumentListener(docListener);    		
		mainPanel.add(variableTextField, null);
	
		yline += BASELINE_SKIP;
		JLabel mathLabel = new JLabel("math");
		mathLabel.setBounds(new Rectangle(HORIZONTAL_MARGIN, yline, LABEL_WIDTH, LINE_HEIGHT));
		mainPanel.add( mathLabel, null );
		mathPanel = new MathEditPanel();
		int mpheight = mathPanel.createUI(TEXT_WIDTH, LINE_HEIGHT, BASELINE_SKIP);
		mathPanel.setBounds(new Rectangle(TEXT_POSITION_X, yline, TEXT_WIDTH, mpheight));
		mathTextField = mathPanel.getTextField();
		mathTextField.setEditable( true );
		mathTextField.getDocument().addDocumentListener(docListener);    		
		mainPanel.add(mathPanel, null);

		// The math panel can be taller than one line. Advancing by mpheight + BASELINE_SKIP -
		// LINE_HEIGHT leaves the same gap below it as between single-line rows: when mpheight
		// equals LINE_HEIGHT, this is exactly BASELINE_SKIP.
		yline += mpheight + BASELINE_SKIP - LINE_HEIGHT;
		BUTTON_POSITION_Y = yline;
		  
		setDefaultButtonsLayout();
		addDefaultButtonsToPanel();
		
		return mainPanel;
	}

	protected SBase createInitialObject() {
		// libSBML's (level, version) constructor, here SBML level 2 version 1.
		return new EventAssignment(2, 1);
	}
	
	protected void setDialogFromObject(SBase sbase) {
		if( sbase == null ) return;
		EventAssignment ea = (EventAssignment)sbase;
		
		String variable = ea.getVariable();
		variableTextField.setText(variable);
		// The caret is placed after the loaded text so that typing appends to it.
		variableTextField.setCaretPosition(variable.length());
		
		String math = "";
		// An assignment without math shows as an empty field instead of failing.
		if( ea.getMath() != null ) math = libsbml.formulaToString(ea.getMath());
		mathTextField.setText(math);
		mathTextField.setCaretPosition(math.length());
	}
	  
	protected void setObjectFromDialog(SBase sbase) throws Exception {
		if( sbase == null ) return;
		EventAssignment ea = (EventAssignment)sbase;
	
		// The variable is written before the formula is checked, so a malformed formula still
		// leaves the new variable on the object.
		ea.setVariable(variableTextField.getText());
		try{	
			String math = mathTextField.getText();
			// parseFormula returns null for text it cannot parse. That case and any other failure
			// in this block all surface as one fixed "malformed math string" exception.
			if( libsbml.parseFormula(math) == null ) throw new Exception();
			ea.setMath(libsbml.parseFormula(math));
		}catch(Exception e){
			throw new Exception("malformed math string");
		}
	}
	  
	protected void setComponentsEnabled(boolean isEnabled){
		variableTextField.setEnabled(isEnabled);
		mathTextField.setEnabled(isEnabled);
		okButton.setEnabled(isEnabled);
		cancelButton.setEnabled(isEnabled);
	}
	  
	  /**
	   * There are no child list dialogs, so this hook and the two below do nothing, and
	   * hasChildListDialog reports false.
	   */
	  protected void releaseAllMembers(){
	  }

	  protected boolean hasChildListDialog(){
		return false;
	  }
  
	  protected void setChildDialogMode(int mode){
	  }

	  protected void updateChildDialog(){
	  }
	  

	  public MathEditPanel getMathEditPanel(){ return mathPanel;}
}
