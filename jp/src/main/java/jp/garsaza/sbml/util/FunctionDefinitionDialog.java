/*
 * A SBaseDialog subclass that edits a libSBML FunctionDefinition through four text fields: id,
 * name, arguments and math. createDialogPanel places the fields at absolute positions and hooks
 * each one to the inherited docListener. setDialogFromObject splits the stored math into an
 * arguments list and a body using LibSBMLUtil. setObjectFromDialog checks the id, the math and the
 * arguments, then writes them back. When arguments are present, the math is stored as
 * "lambda(arguments,math)", and that same string is what getFunctionDefinitionMath parses for the
 * check.
 */
package jp.garsaza.sbml.util;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Rectangle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.sbml.libsbml.ASTNode;
import org.sbml.libsbml.FunctionDefinition;
import org.sbml.libsbml.SBase;
import org.sbml.libsbml.libsbml;

/**
 * Dialog to input/output FunctionDefinition subclass
 * 
 */
public class FunctionDefinitionDialog extends SBaseDialog implements MathEditor
{
	//
	// members 
	//
	private JTextField	idTextField;
	private JTextField	nameTextField;
	private JTextField	argumentsTextField;
	private JTextField	mathTextField;
	
	/**
	 * Supplies the math text field and is handed out through getMathEditPanel.
	 */
	private MathEditPanel		mathPanel;

	
	//
	// constructors
	//
    public FunctionDefinitionDialog()
    {
	super();
    }

	public FunctionDefinitionDialog(Dialog owner)
	{
		super(owner);
	}

    public FunctionDefinitionDialog(Frame owner)
	{
		super(owner);
	}

	
	//
	// interface  
	//	
	//============================================================
	//  method for initialize
	//============================================================
	protected JPanel createDialogPanel()
	{
		//string field
		JLabel	idLabel = new JLabel("id");
		idTextField = new JTextField();
		idTextField.setEditable(true);
		idTextField.getDocument().addDocumentListener(docListener);

		JLabel	nameLabel = new JLabel("name");
		nameTextField = new JTextField();
		nameTextField.setEditable(true);
		nameTextField.getDocument().addDocumentListener(docListener);

		JLabel	argumentsLabel = new JLabel("arguments");
		argumentsTextField = new JTextField();
		argumentsTextField.setEditable(true);
		argumentsTextField.getDocument().addDocumentListener(docListener);

		JLabel	mathLabel = new JLabel("math");
		mathPanel = new MathEditPanel();
		mathTextField = mathPanel.getTextField();
		mathTextField.getDocument().addDocumentListener(docListener);

		// These widths are assigned before setLayoutConstants runs, and TEXT_POSITION_X is read
		// only after that call.
		LABEL_WIDTH = 60;
		TEXT_WIDTH = 300;
		setLayoutConstants();
		int x1 = HORIZONTAL_MARGIN;
		int x2 = TEXT_POSITION_X;
		int yline = VERTICAL_MARGIN;
		idLabel.setBounds(x1, yline, LABEL_WIDTH, LINE_HEIGHT);
		idTextField.setBounds(x2, yline, TEXT_WIDTH, LINE_HEIGHT);

		yline += BASELINE_SKIP;
		nameLabel.setBounds(x1, yline, LABEL_WIDTH, LINE_HEIGHT);
		nameTextField.setBounds(x2, yline, TEXT_WIDTH, LINE_HEIGHT);

		yline += BASELINE_SKIP;
		argumentsLabel.setBounds(x1, yline, LABEL_WIDTH, LINE_HEIGHT);
		argumentsTextField.setBounds(x2, yline, TEXT_WIDTH, LINE_HEIGHT);

		yline += BASELINE_SKIP;
		mathLabel.setBounds(x1, yline, LABEL_WIDTH, LINE_HEIGHT);
		// createUI returns the math panel's height, which sets both its bounds and where the
		// button row starts.
		int mpheight = mathPanel.createUI(TEXT_WIDTH, LINE_HEIGHT, BASELINE_SKIP);
		mathPanel.setBounds(new Rectangle(x2,yline, TEXT_WIDTH, mpheight));

		// The next row starts one BASELINE_SKIP below the bottom of the math panel; a panel
		// exactly LINE_HEIGHT tall advances yline by BASELINE_SKIP, like the rows above.
		yline += mpheight + BASELINE_SKIP - LINE_HEIGHT;
		BUTTON_POSITION_Y = yline;
		setDefaultButtonsLayout();

		mainPanel = new JPanel();
		// Null layout, so the setBounds calls above position every component.
		mainPanel.setLayout(null);

		mainPanel.add(idLabel, null); 
		mainPanel.add(idTextField, null); 
		mainPanel.add(nameLabel, null); 
		mainPanel.add(nameTextField, null); 
		mainPanel.add(argumentsLabel, null); 
		mainPanel.add(argumentsTextField, null); 
		mainPanel.add(mathLabel, null); 
		mainPanel.add(mathPanel, null); 
		
		addDefaultButtonsToPanel();
		return mainPanel;
	}	
	
	//============ Connection with Components ================
	protected SBase createInitialObject()
	{
		// libSBML's (level, version) constructor: a new function is made as SBML Level 2 Version
		// 1.
		return new FunctionDefinition(2, 1);
	}

	protected void setDialogFromObject(SBase sbase)
	{
		if(sbase == null) 
			return;

		FunctionDefinition			fd = (FunctionDefinition)sbase;

		//string field
		//ID
		String id = fd.getId();
		idTextField.setText(id);
		// Puts the caret after the loaded text.
		idTextField.setCaretPosition(id.length());

		//Name
		String name = fd.getName();
		nameTextField.setText(name);
		nameTextField.setCaretPosition(name.length());

		//Arguments
		String arguments = "";
		// With no math the arguments field is left empty; otherwise LibSBMLUtil extracts the
		// argument names from the stored lambda.
		if (fd.getMath() != null)
			arguments = LibSBMLUtil.getFunctionDefinitionArguments(fd.getMath());
		argumentsTextField.setText(arguments);
		argumentsTextField.setCaretPosition(arguments.length());

		//Math
		String math = "";
		// Only the body, found with the argument list just read, is shown as an infix formula.
		if (fd.getMath() != null)
			math = libsbml.formulaToString(
				LibSBMLUtil.getFunctionDefinitionMath(fd.getMath(), arguments));
		mathTextField.setText(math);
		mathTextField.setCaretPosition(math.length());
	}

	protected void setObjectFromDialog(SBase sbase) throws Exception
	{
		if(sbase == null) 
			return;

		FunctionDefinition		fd = (FunctionDefinition)sbase;

		//id
		try
		{
			// Any failure in setId is reported as one generic message.
			fd.setId(idTextField.getText());
		}
		catch (Exception e)
		{
			throw new Exception("malformed id string");
		}

		//name
		fd.setName(nameTextField.getText());

		//math
		String math = mathTextField.getText();
		try	{
			// libSBML's parseFormula returns null on a parse failure; null and thrown errors alike
			// become "malformed math string". Math is checked before arguments, so a math error is
			// reported first.
			if (libsbml.parseFormula(math) == null) throw new Exception();
		}
		catch (Exception e)	{
			throw new Exception("malformed math string");
		}

		//arguments
		String arguments = argumentsTextField.getText();
		// The lambda check runs only when arguments is not empty.
		// setFunctionDefinitionMath stores empty arguments as plain math.
		try	{
			// For arguments "x,y" and math "x+y" the check parses "lambda(x,y,x+y)"; a null
			// result, or any exception from setFunctionDefinitionMath, ends in the arguments
			// message.
			if (!arguments.equals("") && getFunctionDefinitionMath(math, arguments) == null)
				throw new Exception();
			setFunctionDefinitionMath(fd, math, arguments);
		}
		catch (Exception e)	{
			// Prints the caught message, which is null for the bare Exception above, before
			// throwing the user-facing one.
			System.out.println(e.getMessage());
			throw new Exception("arguments should be like \"x\" or \"x,y\" etc.");
		}
	}

	//============ Components Properties ================
	protected void setComponentsEnabled(boolean isEnabled)
	{
		idTextField.setEnabled(isEnabled);
		nameTextField.setEnabled(isEnabled);
		argumentsTextField.setEnabled(isEnabled);
		mathTextField.setEnabled(isEnabled);
		// okButton and cancelButton come from SBaseDialog and follow the fields' enabled state.
		okButton.setEnabled(isEnabled);
		cancelButton.setEnabled(isEnabled);
	}
	
	protected void releaseAllMembers()
	{
	}

	protected boolean hasChildListDialog()
	{
		// A function definition has no child list, so the child-dialog hooks around it do nothing.
		return false;
	}

	protected void setChildDialogMode(int mode)
	{
	}

	//============================================================
	//  method for update
	//============================================================
	protected void updateChildDialog()
	{
	}

	//==================================
	//methods of MathEditor
	//==================================
	public MathEditPanel getMathEditPanel()
	{
		return mathPanel;
	}
	
	public void setFunctionDefinitionMath(FunctionDefinition fd,
		String math, String arguments)
	{
		// Null or empty arguments store the parsed math as it is, without a lambda wrapper.
		if (arguments == null || arguments.equals("")){
			fd.setMath(libsbml.parseFormula(math));
			System.out.println("fd.setMath = " + math);
		} else {
			// Arguments "x" and math "x*2" give "lambda(x,x*2)".
			String stringMath = "lambda(" + arguments + "," + math + ")";
			fd.setMath(libsbml.parseFormula(stringMath));
			System.out.println("fd.setMath = " + stringMath);
		}
	}

	public ASTNode getFunctionDefinitionMath(String math, String arguments)
	{
		// Does not test for empty arguments; setObjectFromDialog calls it only when arguments is
		// not empty.
		return libsbml.parseFormula("lambda(" + arguments + "," + math + ")");
	}
}
