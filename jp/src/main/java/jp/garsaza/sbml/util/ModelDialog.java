/*
 * Edits the id and name of an SBML Model and offers eight "Show list.." buttons, each opening the
 * list dialog for one kind of child element through the SBMLDialogs helper. The base SBaseDialog
 * drives the cycle: it builds the panel from createDialogPanel, fills the fields with
 * setDialogFromObject, and writes them back with setObjectFromDialog, where the id must pass
 * SId.check. The helper is given the current Model by setObject, setNewObject and
 * setComponentsEnabled(true), and is cleared by setComponentsEnabled(false). releaseAllMembers
 * tears the helper down and sets it to null, so the dialog cannot be used after that call. Live
 * updating of the object on each key press exists as code but is switched off by a field that is
 * always false.
 */
package jp.garsaza.sbml.util;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import jp.garsaza.sbml.SId;
import jp.garsaza.sbml.SIdFormatException;

import org.sbml.libsbml.Model;
import org.sbml.libsbml.SBase;

/**
 * Dialog for creating/modifying an object of Model.
 */
public class ModelDialog extends SBaseDialog {
	
	/**
	 * Both fields are created in createDialogPanel, and both register the base class's docListener
	 * so that edits reach the base dialog.
	 */
	private JTextField idTextField;
	private JTextField nameTextField;

	// Buttons to show list dialogs for functionDefinitions, unitDefinitions,
	// compartments, species, parameters, rules, reactions and events
	JButton functionDefinitionDlgButton;
	JButton unitDefinitionListDlgButton;
	JButton compartmentListDlgButton;
	JButton speciesListDlgButton;
	JButton parameterListDlgButton;
	JButton ruleListDlgButton;
	JButton reactionListDlgButton;
	JButton eventListDlgButton;

	/**
	 * Created only after the base constructor returns, and set to null by releaseAllMembers; every
	 * method that forwards to it depends on that window of time.
	 */
	private SBMLDialogs sbmlDialogs;
	/**
	 * Nothing in the shown code sets this to true, so addListenerToTextFields never runs and
	 * myKeyListener stays null.
	 */
	private boolean useKeyListenerToTextFields = false; 
	private MyKeyListener myKeyListener;
	
	/**
	 * Constructs ModelDialog object.
	 */
	public ModelDialog() {
		super();
		// Instance field initializers have run by this point, so the flag reads false here and the
		// key listeners are not attached.
		if (useKeyListenerToTextFields) {
			addListenerToTextFields();
		}
		sbmlDialogs = new SBMLDialogs(this);
	}

	/**
	 * Constructs ModelDialog object.
	 * 
	 * @param owner
	 */
	public ModelDialog(Dialog owner) {
		super(owner);
		if (useKeyListenerToTextFields) {
			addListenerToTextFields();
		}
		sbmlDialogs = new SBMLDialogs(this);
	}

	/**
	 * Constructs ModelDialog object.
	 * 
	 * @param owner
	 */
	public ModelDialog(Frame owner) {
		super(owner);
		if (useKeyListenerToTextFields) {
			addListenerToTextFields();
		}
		sbmlDialogs = new SBMLDialogs(this);
	}

	/**
	 * Creates a dialog panel to show.
	 * This method is called when this dialog is created.
	 * 
	 * @return a dialog panel
	 */
	protected JPanel createDialogPanel() {
		mainPanel = new JPanel();
		// Absolute positioning: the labels start at x=10, and the text fields span x=70 to 270,
		// matching the list buttons, which span 170 + 100 = 270.
		mainPanel.setLayout(null);
		// id
		JLabel idLabel = new JLabel("id");
		idLabel.setBounds(new Rectangle(10, 10, 60, 20));
		mainPanel.add(idLabel, null);
		idTextField = new JTextField();
		idTextField.setBounds(new Rectangle(70, 10, 200, 20));
		idTextField.setEditable(true);
		idTextField.getDocument().addDocumentListener(docListener);
		mainPanel.add(idTextField, null);
		// name
		JLabel nameLabel = new JLabel("name");
		nameLabel.setBounds(new Rectangle(10, 34, 60, 20));
		mainPanel.add(nameLabel, null);
		nameTextField = new JTextField();
		nameTextField.setBounds(new Rectangle(70, 34, 200, 20));
		nameTextField.setEditable(true);
		nameTextField.getDocument().addDocumentListener(docListener);
		mainPanel.add(nameTextField, null);
		// listOfFunctionDefinitions
		JLabel listOfFunctionDefinitionsLabel = new JLabel("listOfFunctionDefinitions");
		listOfFunctionDefinitionsLabel.setBounds(new Rectangle(10, 70, 160, 20));
		mainPanel.add(listOfFunctionDefinitionsLabel, null);
		functionDefinitionDlgButton = new JButton("Show list..");
		functionDefinitionDlgButton.setBounds(new Rectangle(170, 70, 100, 20));
		// Each button passes its fixed list type, an SBMLPanelLists.LIST_OF_ constant, to
		// SBMLDialogs.
		functionDefinitionDlgButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				listDlgButton_actionPerformed(SBMLPanelLists.LIST_OF_FUNCTION_DEFINITIONS);
			}
		});
		functionDefinitionDlgButton.addFocusListener(new FocusAdapter() {
			// Making the focused button the root pane's default button lets Enter open that list.
			// Each of the eight buttons repeats this, so the default follows focus.
			public void focusGained(FocusEvent e) {
				rootPane.setDefaultButton(functionDefinitionDlgButton);
			}
		});
		mainPanel.add(functionDefinitionDlgButton, null);
		// listOfUnitDefinitions
		JLabel listOfUnitDefinitionsLabel = new JLabel("listOfUnitDefinitions");
		listOfUnitDefinitionsLabel.setBounds(new Rectangle(10, 100, 160, 20));
		mainPanel.add(listOfUnitDefinitionsLabel, null);
		unitDefinitionListDlgButton = new JButton("Show list..");
		unitDefinitionListDlgButton.setBounds(new Rectangle(170, 100, 100, 20));
		unitDefinitionListDlgButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				listDlgButton_actionPerformed(SBMLPanelLists.LIST_OF_UNIT_DEFINITIONS);
			}
		});
		unitDefinitionListDlgButton.addFocusListener(new FocusAdapter() {
			public void focusGained(FocusEvent e) {
				rootPane.setDefaultButton(unitDefinitionListDlgButton);
			}
		});
		mainPanel.add(unitDefinitionListDlgButton, null);
		// listOfCompartments
		JLabel listOfCompartmentsLabel = new JLabel("listOfCompartments");
		listOfCompartmentsLabel.setBounds(new Rectangle(10, 130, 160, 20));
		mainPanel.add(listOfCompartmentsLabel, null);
		compartmentListDlgButton = new JButton("Show list..");
		compartmentListDlgButton.setBounds(new Rectangle(170, 130, 100, 20));
		compartmentListDlgButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				listDlgButton_actionPerformed(SBMLPanelLists.LIST_OF_COMPARTMENTS);
			}
		});
		compartmentListDlgButton.addFocusListener(new FocusAdapter() {
			public void focusGained(FocusEvent e) {
				rootPane.setDefaultButton(compartmentListDlgButton);
			}
		});
		mainPanel.add(compartmentListDlgButton, null);
		// listOfSpecies
		JLabel speciesListLabel = new JLabel("listOfSpecies");
		speciesListLabel.setBounds(new Rectangle(10, 160, 160, 20));
		mainPanel.add(speciesListLabel, null);
		speciesListDlgButton = new JButton("Show list..");
		speciesListDlgButton.setBounds(new Rectangle(170, 160, 100, 20));
		speciesListDlgButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				listDlgButton_actionPerformed(SBMLPanelLists.LIST_OF_SPECIES);
			}
		});
		speciesListDlgButton.addFocusListener(new FocusAdapter() {
			public void focusGained(FocusEvent e) {
				rootPane.setDefaultButton(speciesListDlgButton);
			}
		});
		mainPanel.add(speciesListDlgButton, null);
		// listOfParameters
		JLabel listOfParametersLabel = new JLabel("listOfParameters");
		listOfParametersLabel.setBounds(new Rectangle(10, 190, 160, 20));
		mainPanel.add(listOfParametersLabel, null);
		parameterListDlgButton = new JButton("Show list..");
		parameterListDlgButton.setBounds(new Rectangle(170, 190, 100, 20));
		parameterListDlgButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				listDlgButton_actionPerformed(SBMLPanelLists.LIST_OF_PARAMETERS);
			}
		});
		parameterListDlgButton.addFocusListener(new FocusAdapter() {
			public void focusGained(FocusEvent e) {
				rootPane.setDefaultButton(parameterListDlgButton);
			}
		});
		mainPanel.add(parameterListDlgButton, null);
		// listOfRules
		JLabel listOfRulesLabel = new JLabel("listOfRules");
		listOfRulesLabel.setBounds(new Rectangle(10, 220, 160, 20));
		mainPanel.add(listOfRulesLabel, null);
		ruleListDlgButton = new JButton("Show list..");
		ruleListDlgButton.setBounds(new Rectangle(170, 220, 100, 20));
		ruleListDlgButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				listDlgButton_actionPerformed(SBMLPanelLists.LIST_OF_RULES);
			}
		});
		ruleListDlgButton.addFocusListener(new FocusAdapter() {
			public void focusGained(FocusEvent e) {
				rootPane.setDefaultButton(ruleListDlgButton);
			}
		});
		mainPanel.add(ruleListDlgButton, null);
		// listOfReactions
		JLabel listOfReactionsLabel = new JLabel("listOfReactions");
		listOfReactionsLabel.setBounds(new Rectangle(10, 250, 160, 20));
		mainPanel.add(listOfReactionsLabel, null);
		reactionListDlgButton = new JButton("Show list..");
		reactionListDlgButton.setBounds(new Rectangle(170, 250, 100, 20));
		reactionListDlgButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				listDlgButton_actionPerformed(SBMLPanelLists.LIST_OF_REACTIONS);
			}
		});
		reactionListDlgButton.addFocusListener(new FocusAdapter() {
			public void focusGained(FocusEvent e) {
				rootPane.setDefaultButton(reactionListDlgButton);
			}
		});
		mainPanel.add(reactionListDlgButton, null);
		// listOfEvents
		JLabel listOfEventsLabel = new JLabel("listOfEvents");
		listOfEventsLabel.setBounds(new Rectangle(10, 280, 160, 20));
		mainPanel.add(listOfEventsLabel, null);
		eventListDlgButton = new JButton("Show list..");
		eventListDlgButton.setBounds(new Rectangle(170, 280, 100, 20));
		eventListDlgButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				listDlgButton_actionPerformed(SBMLPanelLists.LIST_OF_EVENTS);
			}
		});
		eventListDlgButton.addFocusListener(new FocusAdapter() {
			public void focusGained(FocusEvent e) {
				rootPane.setDefaultButton(eventListDlgButton);
			}
		});
		mainPanel.add(eventListDlgButton, null);

		// layout of the default buttons
		LABEL_WIDTH = 50;
		TEXT_WIDTH = 200;
		setLayoutConstants();
		BUTTON_POSITION_Y = 10 + 13 * BASELINE_SKIP;
		setDefaultButtonsLayout();
		addDefaultButtonsToPanel();

		return mainPanel;
	}

	/**
	 * Creates new Model object.
	 * 
	 * @return Model object
	 */
	protected SBase createInitialObject() {
		// libSBML's (level, version) constructor; this builds an empty Level 2 Version 1 Model as
		// the object to edit when no object is supplied.
		return new Model(2, 1);
	}

	/**
	 * Sets field values of this dialog from the input Model object.
	 * 
	 * @param sbaseObj
	 */
	protected void setDialogFromObject(SBase sbaseObj) {
		if (sbaseObj == null) return;

		Model model = (Model) sbaseObj;
		
		// id
		String idStr = model.getId();
		idTextField.setText(idStr);
		// Moves the caret to the end of the filled-in text. setText with a string of length n
		// allows caret positions 0..n.
		idTextField.setCaretPosition(idStr.length());
		// name
		String nameStr = model.getName();
		nameTextField.setText(nameStr);
		nameTextField.setCaretPosition(nameStr.length());
	}

	/**
	 * Sets the Model object attributes from this dialog.
	 * 
	 * @param sbaseObj
	 * @throws Exception
	 */
	protected void setObjectFromDialog(SBase sbaseObj) throws Exception {
		// A null object is ignored quietly, so neither the id nor the name is written.
		if (sbaseObj == null) return;

		Model model = (Model) sbaseObj;
		
		// id
		String idStr = idTextField.getText();
		try {
			// When the check fails, setId is skipped and the model keeps its old id. The rethrown
			// Exception also skips the name update below, so an invalid id leaves both attributes
			// unchanged.
			SId.check(idStr);
			model.setId(idStr);
		} catch (SIdFormatException ex) {
			throw new Exception("malformed id string");
		}
		// name
		model.setName(nameTextField.getText());
	}

	/**
	 * Sets enabled state of components of this dialog.
	 * 
	 * @param isEnabled
	 */
	protected void setComponentsEnabled(boolean isEnabled) {
		idTextField.setEnabled(isEnabled);
		nameTextField.setEnabled(isEnabled);

		// Enabling hands the base dialog's current object to the helper so its list dialogs show
		// that model's children. Disabling passes null to detach them.
		if (isEnabled) {
			sbmlDialogs.setModel((Model) super.getObject());
		} else {
			sbmlDialogs.setModel(null);
		}
	}
	
	/**
	 * Release all members of this dialog.
	 */
	protected void releaseAllMembers() {
		// Child dialogs are released before the helper reference is dropped. Afterwards,
		// setObject, setNewObject, updateChildDialog and the list buttons would reach a null
		// helper.
		sbmlDialogs.releaseAllDialogs();
		sbmlDialogs = null;
		// When key listeners were never added, myKeyListener is null, and AWT's removeKeyListener
		// ignores a null listener, so this call does nothing in that case.
		removeListenerFromTextFields();
	}

	/**
	 * Tells the base dialog that this dialog owns child list dialogs. Child updates go through the
	 * helper, while setChildDialogMode has nothing of its own to change.
	 */
	protected boolean hasChildListDialog() {
		return true;
	}
	protected void setChildDialogMode(int mode) {}
	protected void updateChildDialog() {
		sbmlDialogs.updateChildDialog();
	}
	/**
	 * actionPerformed of buttons to show a list dialog.
	 * 
	 * @param listType
	 */
	private void listDlgButton_actionPerformed(int listType) {
		// Delegates entirely to the helper, which uses the Model last given to it through
		// setModel.
		sbmlDialogs.showListDialog(listType);
	}

	/**
	 * Updates the dialog's object whenever a key is released.
	 */
	private static class MyKeyListener extends KeyAdapter {
		/**
		 * A static nested class with an explicit back reference, so the listener holds only this
		 * one dialog and no other outer state.
		 */
		final ModelDialog modelDialog;
		
		MyKeyListener(ModelDialog modelDialog) {
			this.modelDialog = modelDialog;
		}
		/**
		 * Each key release pushes every field into the object at once. An exception, such as a
		 * malformed id mid-typing, is swallowed, so the object simply keeps its previous values
		 * until the text becomes valid.
		 */
		public void keyReleased(KeyEvent evt) {
			try {
				modelDialog.updateObject();
			} catch (Exception e){
				// failures to update the object are ignored here
			}
		}
	}
	
	/**
	 * Adds a KeyListener to the text fields on the dialog, so that editing
	 * them updates the object.
	 */
	private void addListenerToTextFields() {
		myKeyListener = new MyKeyListener(this);
		idTextField.addKeyListener(myKeyListener);
		nameTextField.addKeyListener(myKeyListener);
		// notes
		AnyInput input1 = super.getAnyInput(NOTES_FIELD);
		// getAnyInput can return null when the base dialog has no such field, so each optional
		// input is checked before a listener is attached. The same check guards removal below.
		if (input1 != null) {
			input1.getComponent().addKeyListener(myKeyListener);
		}
		// annotation
		AnyInput input2 = super.getAnyInput(ANNOTATION_FIELD);
		if (input2 != null) {
			input2.getComponent().addKeyListener(myKeyListener);
		}
	}
	
	/**
	 * Removes KeyListener from the text fields on the dialog.
	 */
	private void removeListenerFromTextFields() {
		idTextField.removeKeyListener(myKeyListener);
		nameTextField.removeKeyListener(myKeyListener);

		// notes
		AnyInput input1 = super.getAnyInput(NOTES_FIELD);
		if (input1 != null) {
			input1.getComponent().removeKeyListener(myKeyListener);
		}
		// annotation
		AnyInput input2 = super.getAnyInput(ANNOTATION_FIELD);
		if (input2 != null) {
			input2.getComponent().removeKeyListener(myKeyListener);
		}

		// Clearing the reference releases the listener's back reference to this dialog.
		myKeyListener = null;
	}
	
	/**
	 * @see SBaseDialog#setObject(SBase)
	 */
	public void setObject(SBase sbase) {
		// The base class stores the object first, and then the same model goes to the helper. The
		// cast means the argument must be a Model or null; a null argument detaches the helper.
		super.setObject(sbase);
		sbmlDialogs.setModel((Model) sbase);
	}

	/**
	 * @see SBaseDialog#setNewObject()
	 */
	public void setNewObject() {
		super.setNewObject();
		// Reads back whatever object the base class now holds, so the helper sees the same new
		// Model that the fields edit.
		sbmlDialogs.setModel((Model) super.getObject());
	}
	
	/**
	 * Sets mode of the list element dialog showed on this dialog.
	 * 
	 * @param mode
	 */
	public void setListElementDialogMode(int mode) {
		// Forwards the mode to the helper, which applies it to the element dialogs it opens from
		// the lists.
		sbmlDialogs.setListElementDialogMode(mode);
	}

	public SBaseListDialog getSBaseListDialog(int listType) {
		// Returns the helper's list dialog for one of the SBMLPanelLists.LIST_OF_ constants used
		// by the buttons above.
		return sbmlDialogs.getSBaseListDialog(listType);
	}
}
