/*
 * An SBaseDialog form for one SBML Parameter: id, name, value, units and constant.
 * setDialogFromObject fills the fields from a Parameter and remembers its id in beforeID.
 * setObjectFromDialog checks the fields and writes them back, throwing an Exception whose message
 * the superclass can show. The id uniqueness check depends on the parent window. Under a
 * KineticLawDialog the id is compared with the local parameters of the reaction's kinetic law.
 * Otherwise it is compared with the current model's global parameters, when a model is open. New
 * objects start as a libSBML level 2 version 1 Parameter.
 */
package jp.garsaza.sbml.util;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import jp.garsaza.celldesigner.MainWindow;
import jp.garsaza.celldesigner.SBModel;
import jp.garsaza.sbml.SId;
import jp.garsaza.sbml.SIdFormatException;

import org.sbml.libsbml.KineticLaw;
import org.sbml.libsbml.Parameter;
import org.sbml.libsbml.Reaction;
import org.sbml.libsbml.SBase;

/**
 * ParameterDialog.javaクラス
 * Kinetic Lawオブジェクトの詳細(Parameter)のダイアログ
 */
public class ParameterDialog extends SBaseDialog {
	private JTextField idTextField;
	private JTextField nameTextField;
	private JTextField valueTextField;
	private JTextField unitsTextField;

	JRadioButton constantRadio;
	JRadioButton constantFalseRadio;

	/**
	 * The id as last loaded or saved; in the kinetic-law branch an unchanged id skips the
	 * duplicate scan, so a local parameter saved under its own id does not clash with itself.
	 */
	private String beforeID;
	
	public ParameterDialog() {
		super();
	}
	public ParameterDialog (Dialog owner) {
		super(owner);
	}
	public ParameterDialog (Frame owner) {
		super(owner);
	}
	
	/**
	 * Fills only the four text fields; the constant radios and beforeID are left as they were.
	 */
	public void setDialogByArg(String id, String name, String value, String units){
		idTextField.setText(id) ;
		nameTextField.setText(name);
		valueTextField.setText(value);
		unitsTextField.setText(units);
	}

	protected JPanel createDialogPanel() {
		mainPanel = new JPanel();
		// With a null layout every component has absolute bounds, and rows sit 24 pixels apart at
		// y 10, 34, 58, 82 and 106.
		mainPanel.setLayout(null);

		JLabel idLabel = new JLabel("id");
		idLabel.setBounds(new Rectangle(10, 10, 60, 20));
		mainPanel.add(idLabel, null);
		idTextField = new JTextField();
		idTextField.setBounds(new Rectangle(75, 10, 300, 20));
		idTextField.setEditable(true);
		// Each field reports edits to the superclass's docListener, and the radios likewise use
		// radioListener.
		idTextField.getDocument().addDocumentListener(docListener);
		mainPanel.add(idTextField, null);

		JLabel nameLabel = new JLabel("name");
		nameLabel.setBounds(new Rectangle(10, 34, 60, 20));
		mainPanel.add(nameLabel, null);
		nameTextField = new JTextField();
		nameTextField.setBounds(new Rectangle(75, 34, 300, 20));
		nameTextField.setEditable(true);
		nameTextField.getDocument().addDocumentListener(docListener);
		mainPanel.add(nameTextField, null);

		JLabel valueLabel = new JLabel("value");
		valueLabel.setBounds(new Rectangle(10, 58, 60, 20));
		mainPanel.add(valueLabel, null);
		valueTextField = new JTextField();
		valueTextField.setBounds(
			new Rectangle(75, 58, 300, 20));
		valueTextField.setEditable(true);
		valueTextField.getDocument().addDocumentListener(docListener);
		mainPanel.add(valueTextField, null);

		JLabel unitsLabel = new JLabel("units");
		unitsLabel.setBounds(new Rectangle(10, 82, 60, 20));
		mainPanel.add(unitsLabel, null);
		unitsTextField = new JTextField();
		unitsTextField.setBounds(
			new Rectangle(75, 82, 300, 20));
		unitsTextField.setEditable(true);
		unitsTextField.getDocument().addDocumentListener(docListener);
		mainPanel.add(unitsTextField, null);

		JLabel constantLabel = new JLabel("constant");
		constantLabel.setBounds(
			new Rectangle(10, 106, 60, 20));
		mainPanel.add(constantLabel, null);
		constantRadio = new JRadioButton("true");
		constantRadio.setBounds(
			new Rectangle(75, 106, 60, 20));
		constantRadio.addActionListener(radioListener);
		mainPanel.add(constantRadio, null);
		constantFalseRadio = new JRadioButton("false");
		constantFalseRadio.setBounds(
			new Rectangle(145, 106, 60, 20));
		constantFalseRadio.addActionListener(radioListener);
		mainPanel.add(constantFalseRadio, null);
		// The group makes the two radios exclusive, so at most one is selected.
		ButtonGroup group = new ButtonGroup();
		group.add(constantRadio);
		group.add(constantFalseRadio);

		// 左右の矢印キーでconstantのtrue/falseを切り替える
		this.addKeyListener(new KeyAdapter() {
			// Only acts while one of the radios has focus; left selects true and right selects
			// false, and focus moves with the selection.
			public void keyPressed(KeyEvent e) {
				if (constantRadio.hasFocus()
					|| constantFalseRadio.hasFocus()) {
					switch (e.getKeyCode()) {
						case KeyEvent.VK_LEFT :
							constantRadio.setSelected(true);
							constantRadio.grabFocus();
							break;
						case KeyEvent.VK_RIGHT :
							constantFalseRadio.setSelected(true);
							constantFalseRadio.grabFocus();
							break;
					}
				}
			}
		});

		// These widths match the bounds used above, 60 for labels and 300 for fields, and are set
		// before the superclass layout methods run.
		LABEL_WIDTH = 60;
		TEXT_WIDTH = 300;

		setLayoutConstants();
		// Places the buttons six row steps below the first row, below the five form rows.
		BUTTON_POSITION_Y = 10 + BASELINE_SKIP * 6;

		setDefaultButtonsLayout();
		addDefaultButtonsToPanel();

		return mainPanel;
	}

	protected SBase createInitialObject() {
		return new Parameter(2, 1);
	}

	protected void setDialogFromObject(SBase object) {
		// With a null object the fields keep their current contents.
		if (object == null)	return;
        
		Parameter parameter = (Parameter)object ;
		
		String id = parameter.getId() ;
		idTextField.setText(id);
		// The caret is put at the end of each text, and these calls need getId and the other
		// getters to return non-null strings.
		idTextField.setCaretPosition(id.length());
        
		String text = parameter.getName() ;
		nameTextField.setText(text);
		nameTextField.setCaretPosition(text.length());
        
		// Double.toString always gives a decimal form, e.g. 1.5 becomes "1.5" and zero becomes
		// "0.0".
		text = Double.toString(parameter.getValue());
		valueTextField.setText(text);
		valueTextField.setCaretPosition(text.length());
        
		text = parameter.getUnits();
		unitsTextField.setText(text);
		unitsTextField.setCaretPosition(text.length());

		boolean constant = parameter.getConstant();
		// Both radios are set explicitly so exactly one matches the parameter's flag.
		constantRadio.setSelected(constant);
		constantFalseRadio.setSelected(!constant);
		
		beforeID = id;

	}

	protected void setObjectFromDialog(SBase object) throws Exception {
		if (object == null)
			return;

		Parameter parameter = (Parameter) object;

		String text = idTextField.getText();

		// Which parameters the id must differ from depends on whether this dialog's parent is a
		// KineticLawDialog.
		if (!(getParent() instanceof KineticLawDialog)) {

			try {
				SId.check(text);
				// Without a main window (the SBML debug editor) there is no model to scan.
				if (MainWindow.getLastInstance() != null
					&& MainWindow.getLastInstance().getCurrentModel() != null) {
				SBModel mod =
					MainWindow.getLastInstance().getCurrentModel().getSBModel();
				// The parameter at the index of the selected row is skipped in the scan, so an id
				// is rejected only if another global parameter already uses it.
				int lastRow = mod.getSBMLPanelListsSelectedRow(4);

				for (int i = 0; i < mod.getModel().getNumParameters(); i++) {
					if (i != lastRow) {
						Parameter param = mod.getModel().getParameter(i);
						if (param.getId().equals(text)) {
							// A duplicate reuses SIdFormatException, so both a malformed id and a
							// duplicate reach the same catch and give "Same id exists. ".
							throw new SIdFormatException();
						}
					}

				}
				}
				// The id is set only after the checks pass; with no main window or model, only its
				// syntax is checked.
				parameter.setId(text);
			} catch (SIdFormatException e) {
				throw new Exception("Same id exists. ");
			}

		} else {

			// Expects the kinetic-law dialog's parent to be a ReactionDialog whose object is a
			// Reaction.
			KineticLawDialog dialog = (KineticLawDialog) this.getParent();

			boolean sameErr = false;
			try {
				SId.check(text);

				// An id equal to beforeID is accepted without scanning; a changed id is rejected
				// if any local parameter of the kinetic law already has it.
				if (!text.equals(beforeID)) {
					ReactionDialog parentDialog =
						(ReactionDialog) dialog.getParent();

					KineticLaw kineticLaw =
						((Reaction) parentDialog.getObject()).getKineticLaw();

					for (int i = 0; i < kineticLaw.getNumParameters(); i++) {
						Parameter param = kineticLaw.getParameter(i);
						if (param.getId().equals(text)) {
							throw new SIdFormatException();
						}
					}
					parameter.setId(text);
				} else {
					parameter.setId(text);
				}
			} catch (SIdFormatException e) {
				throw new Exception("Same id exists. ");
			}
		}
		// The accepted id becomes the reference for the next save.
		beforeID = text;

		// Fields are written in order, so an exception on value or units leaves the id and name
		// already changed on the object.
		text = nameTextField.getText();
		parameter.setName(text);
        
		text = valueTextField.getText();
		// An empty field stores 0.0; "1e-3" parses to 0.001, and text such as "abc" throws "value
		// must be a real".
		if (text.equals("")) {
			parameter.setValue(0.0);
		} else {
			try {
				double value = Double.parseDouble(text);
				parameter.setValue(value);
			} catch (NumberFormatException e) {
				throw new Exception("value must be a real");
			}
		}
        
		text = unitsTextField.getText();
		try {
			// Empty or null units are stored without a check; any other text must pass the SId
			// syntax check.
			if (text != null && !text.equals("")) {
				SId.check(text);
			}
			parameter.setUnits(text);
		} catch (SIdFormatException e) {
			throw new Exception("malformed units string");
		}
        
		// constant is true only when the true radio is selected, so no selection stores false.
		parameter.setConstant(constantRadio.isSelected());

		// A local parameter gets the owning reaction's id as its annotation.
		if (getParent() instanceof KineticLawDialog) {
			KineticLawDialog dialog = (KineticLawDialog) this.getParent();
			ReactionDialog parentDialog = (ReactionDialog) dialog.getParent();
			parameter.setAnnotation(
				((Reaction) parentDialog.getObject()).getId());
		}
	}

	protected void releaseAllMembers() {}

	/**
	 * Inputs, radios and both buttons are enabled or disabled together.
	 */
	protected void setComponentsEnabled(boolean enabled) {

		idTextField.setEnabled(enabled);
		nameTextField.setEnabled(enabled);
		valueTextField.setEnabled(enabled);
		unitsTextField.setEnabled(enabled);

		constantRadio.setEnabled(enabled);
		constantFalseRadio.setEnabled(enabled);

		okButton.setEnabled(enabled);
		cancelButton.setEnabled(enabled);

	}

	/**
	 * This dialog has no child list dialog, so the child dialog hooks below do nothing.
	 */
	protected boolean hasChildListDialog() {
		return false;
	}
	protected void setChildDialogMode(int mode) {}
	protected void updateChildDialog() {}

}
