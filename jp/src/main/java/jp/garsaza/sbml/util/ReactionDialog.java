/*
 * Edits one libSBML Reaction in a Swing dialog: its id, name, reversible and fast flags; three
 * tabbed list panels for reactants, products and modifiers; and a button that creates or opens a
 * child KineticLaw dialog. The constructors build one element dialog per list by reflection and
 * wire the list panels and the KineticLaw dialog before any reaction is set. setObject and
 * setNewObject hand the reaction's lists and kinetic law to those children and refresh the
 * Create/Edit button, while setObjectFromDialog writes the fields back after checking the id.
 * Changes reported by the KineticLaw dialog call updateObject, so edits to the kinetic law are
 * saved back into the reaction.
 */
package jp.garsaza.sbml.util;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.lang.reflect.Constructor;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;

import jp.garsaza.sbml.SId;
import jp.garsaza.sbml.SIdFormatException;
import jp.garsaza.sbml.debug.DebugPrinter;

import org.sbml.libsbml.KineticLaw;
import org.sbml.libsbml.Reaction;
import org.sbml.libsbml.SBase;

/**
 * This is a specialized dialog for the SBML Reaction which has lists of child elements such as Species References and a child element KineticLaw.
 *
 */
public class ReactionDialog extends SBaseDialog {
    /**
     * Indexes into listPanel, elementDialogs, dialogClassName and ListName; the same order
     * (reactants, products, modifiers) is kept across all four.
     */
    public static final int LIST_OF_REACTANTS = 0;
    public static final int LIST_OF_PRODUCTS = 1;
    public static final int LIST_OF_MODIFIERS = 2;
    /**
     * Bounds every loop over the three lists and the range accepted by getSBaseListPanel.
     */
    public static final int SIZE_OF_LISTS = 3;
    public static final String REACTANTS = "Reactants";
    public static final String PRODUCTS = "Products";
    public static final String MODIFIERS = "Modifiers";
    private JTextField idTextField;
    private JTextField nameTextField;
    JRadioButton reversibleRadio;
    JRadioButton reversibleFalseRadio;
    JRadioButton fastRadio;
    JRadioButton fastFalseRadio;
    private JButton reactantListDlgButton;
    private JButton productListDlgButton;
    private JButton modifierListDlgButton;
    private JTextArea kineticLawElementsTextArea;
    JButton kineticLawCreateButton;
    /**
     * Built in createDialogPanel with focus traversal turned off; its enabled state is toggled by
     * changeButtonsState.
     */
    private JButton kineticLawDeleteButton;		//never be visible
    private JFrame frame;
    private JTabbedPane jTabbedPane = new JTabbedPane();
    private boolean[] isFirstShowing;
    /**
     * Cleared after the first centering, so the KineticLaw dialog keeps any position the user
     * gives it afterwards.
     */
    private boolean isKineticLawFirstShowing = true;
    private boolean useKeyListenerToTextFields = false;
    private boolean useActionListenerToRadioButtons = false;
    SBaseListPanel[] listPanel = new SBaseListPanel[SIZE_OF_LISTS];

    /**
     * Maps the type string to a panel index: REACTANTS gives 0 and PRODUCTS gives 1.
     */
    public int getSelectedRow(String type) {
	int index = 0;
	if (type.equals(REACTANTS)) {
	    index = LIST_OF_REACTANTS;
	} else if (type.equals(PRODUCTS)) {
	    index = LIST_OF_PRODUCTS;
	}
	return listPanel[index].getSelectedRow();
    }

    /**
     * Parallel to listPanel; an entry stays null if reflective construction of that dialog failed.
     */
    private SBaseDialog[] elementDialogs = new SBaseDialog[SIZE_OF_LISTS];
    SBaseDialog kineticLawDialog;
    private MySBaseDialogListener elementDlgListener;
    private MyKeyListener myKeyListener;
    /**
     * Simple class names resolved in this class's package by initListDialogs; reactants and
     * products share one dialog class and differ only by the type set on them.
     */
    private static String[] dialogClassName = {"SpeciesReferenceDialog",	//ListOfReactants
					       "SpeciesReferenceDialog",	//ListOfProducts
					       "ModifierSpeciesReferenceDialog"};	//ListOfModifiers
    private static String[] ListName = {"listOfReactants",
					"listOfProducts",
					"listOfModifiers"};

    //+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
    //					public methods
    //+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
    /**
     * This constructs a dialog with no owner and no title.
     */
    public ReactionDialog() {
	// The list panels, tabs and KineticLaw dialog must exist before any object is set, because
	// setObject and setComponentsEnabled use them.
	initListDialogs();
	// The text-field key listeners are attached only when this flag is true.
	if (useKeyListenerToTextFields) {
	    addListenerToTextFields();
	}
	initIsFirstShowing();
    }

    /*-
     * This constructs a dialog with the specified Dialog as its owner and no title.
     * @param owner A Dialog from which the dialog is displayed.
     */
    public ReactionDialog(Dialog owner) {
	super(owner);
	initListDialogs();
	if (useKeyListenerToTextFields) {
	    addListenerToTextFields();
	}
	initIsFirstShowing();
    }

    /**
     * This constructs a dialog with the specified Frame as its owner and no title.
     * @param owner The Frame from which the dialog is displayed.
     */
    public ReactionDialog(Frame owner) {
	super(owner);
	initListDialogs();
	if (useKeyListenerToTextFields) {
	    addListenerToTextFields();
	}
	initIsFirstShowing();
    }

    //+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
    //					protected methods
    //+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
    /**
     * This is a method to create a dialog UI contaied in a JPanel.
     */
    protected JPanel createDialogPanel() {
	// A null layout means every component below is placed with absolute bounds; rows step by 24
	// pixels (y = 10, 34, 58, 82).
	mainPanel = new JPanel();
	mainPanel.setLayout(null);


	// label 0
	JLabel idLabel = new JLabel("id");
	idLabel.setBounds(new Rectangle(10, 10, 60, 20));
	mainPanel.add(idLabel, null);
	// field 0
	idTextField = new JTextField();
	idTextField.setBounds(new Rectangle(80, 10, 200, 20));
	idTextField.setEditable(true);
	idTextField.getDocument().addDocumentListener(docListener);
	mainPanel.add(idTextField, null);

	// label 1
	JLabel nameLabel = new JLabel("name");
	nameLabel.setBounds(new Rectangle(10, 34, 60, 20));
	mainPanel.add(nameLabel, null);
	// field 1
	nameTextField = new JTextField();
	nameTextField.setBounds(new Rectangle(80, 34, 200, 20));
	nameTextField.setEditable(true);
	nameTextField.getDocument().addDocumentListener(docListener);
	mainPanel.add(nameTextField, null);

	// label 2
	JLabel reversibleLabel = new JLabel("reversible");
	reversibleLabel.setBounds(new Rectangle(10, 58, 120, 20));
	mainPanel.add(reversibleLabel, null);
	// radio 2(1)
	reversibleRadio = new JRadioButton("true");
	reversibleRadio.setBounds(new Rectangle(80, 58, 60, 20));
	reversibleRadio.addActionListener(radioListener);
	mainPanel.add(reversibleRadio, null);
	// radio 2(2)
	reversibleFalseRadio = new JRadioButton("false");
	reversibleFalseRadio.setBounds(new Rectangle(150, 58, 90, 20));
	reversibleFalseRadio.addActionListener(radioListener);
	mainPanel.add(reversibleFalseRadio, null);
	// The ButtonGroup keeps exactly one of true/false selected, so setObjectFromDialog can read
	// only the "true" radio.
	ButtonGroup bg1 = new ButtonGroup();
	bg1.add(reversibleRadio);
	bg1.add(reversibleFalseRadio);
	// When either reversible radio has focus, the left arrow selects "true" and the right arrow
	// selects "false", moving focus along with the selection.
	this.addKeyListener(new KeyAdapter() {
		public void keyPressed(KeyEvent e) {
		    if (reversibleRadio.hasFocus() || reversibleFalseRadio.hasFocus()) {
			switch (e.getKeyCode()) {
			case KeyEvent.VK_LEFT:
			    reversibleRadio.setSelected(true);
			    reversibleRadio.grabFocus();
			    break;
			case KeyEvent.VK_RIGHT:
			    reversibleFalseRadio.setSelected(true);
			    reversibleFalseRadio.grabFocus();
			    break;
			default:
			}
		    }
		}
	    });

	// label 3
	JLabel fastLabel = new JLabel("fast");
	fastLabel.setBounds(new Rectangle(10, 82, 120, 20));
	mainPanel.add(fastLabel, null);
	// radio 3(1)
	fastRadio = new JRadioButton("true");
	fastRadio.setBounds(new Rectangle(80, 82, 60, 20));
	fastRadio.addActionListener(radioListener);
	mainPanel.add(fastRadio, null);
	// radio 3(2)
	fastFalseRadio = new JRadioButton("false");
	fastFalseRadio.setBounds(new Rectangle(150, 82, 90, 20));
	fastFalseRadio.addActionListener(radioListener);
	mainPanel.add(fastFalseRadio, null);
	ButtonGroup bg2 = new ButtonGroup();
	bg2.add(fastRadio);
	bg2.add(fastFalseRadio);
	this.addKeyListener(new KeyAdapter() {
		public void keyPressed(KeyEvent e) {
		    if (fastRadio.hasFocus() || fastFalseRadio.hasFocus()) {
			switch (e.getKeyCode()) {
			case KeyEvent.VK_LEFT:
			    fastRadio.setSelected(true);
			    fastRadio.grabFocus();
			    break;
			case KeyEvent.VK_RIGHT:
			    fastFalseRadio.setSelected(true);
			    fastFalseRadio.grabFocus();
			    break;
			default:
			}
		    }
		}
	    });

	// label 6
	JLabel kineticLawLabel = new JLabel("KineticLaw");
	// Placed at y = 300, just below the tabbed pane, which spans y = 118 to 288.
	kineticLawLabel.setBounds(new Rectangle(10, 300, 160, 20));
	mainPanel.add(kineticLawLabel, null);
	// Button
	kineticLawCreateButton = new JButton("Create");
	kineticLawCreateButton.setMnemonic(KeyEvent.VK_C);	//Alt+C
	kineticLawCreateButton.setBounds(new Rectangle(180, 300, 100, 20));
	kineticLawCreateButton.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    CreateButton_actionPerformed();
		}
	    });
	// Making the button the root pane's default while it has focus lets Enter trigger Create/Edit.
	kineticLawCreateButton.addFocusListener(new FocusAdapter() {
		public void focusGained(FocusEvent e) {
		    rootPane.setDefaultButton(kineticLawCreateButton);
		}
	    });
	mainPanel.add(kineticLawCreateButton, null);
	kineticLawDeleteButton = new JButton("Delete") {
		public boolean isFocusTraversable() {
		    return false;
		}
	    };

	// text 8
	kineticLawElementsTextArea = new JTextArea("") {
		public boolean isManagingFocus() {
		    return false;
		}

		public boolean isFocusTraversable() {
		    return false;
		}
	    };

	// These layout fields are assigned before the layout calls that follow.
	LABEL_WIDTH = 60;
	TEXT_WIDTH = 371;
	setLayoutConstants();
	BUTTON_POSITION_Y = 100 + 10 * BASELINE_SKIP;
	setDefaultButtonsLayout();
	addDefaultButtonsToPanel();
	return mainPanel;
    }

    protected SBase createInitialObject() {
	// libSBML constructor arguments: SBML level 2, version 1.
	return new Reaction(2, 1);
    }

    protected void setDialogFromObject(SBase sbase) {
	if (sbase == null) {
	    return;
	}
	Reaction reaction = (Reaction)sbase;
	String id = reaction.getId();
	idTextField.setText(id);
	// Placing the caret at the end of the text means a field showing a long id starts scrolled to
	// its end.
	idTextField.setCaretPosition(id.length());
	String name = reaction.getName();
	nameTextField.setText(name);
	nameTextField.setCaretPosition(name.length());
	boolean b1 = reaction.getReversible();
	reversibleRadio.setSelected(b1);
	reversibleFalseRadio.setSelected(!b1);
	boolean b2 = reaction.getFast();
	fastRadio.setSelected(b2);
	fastFalseRadio.setSelected(!b2);
	// Every list panel gets the reaction as parent, so elements it adds belong to this reaction.
	for (int i = 0; i < SIZE_OF_LISTS; i++) {
	    listPanel[i].setParentSBase(reaction);
	}
	((SpeciesReferenceDialog)elementDialogs[0]).setReaction(reaction);
	((SpeciesReferenceDialog)elementDialogs[0]).setParentDialog(this);
	((SpeciesReferenceDialog)elementDialogs[1]).setReaction(reaction);
	((SpeciesReferenceDialog)elementDialogs[1]).setParentDialog(this);
    }

    protected void setObjectFromDialog(SBase sbase) throws Exception {
	if (sbase == null) {
	    return;
	}
	Reaction reaction = (Reaction)sbase;
	String str = idTextField.getText();
	try {
	    // The id is checked before any setter runs; a malformed id throws before name, reversible
	    // or fast are written, leaving the reaction unchanged.
	    SId.check(str);
	    reaction.setId(str);
	} catch (SIdFormatException e) {
	    throw new Exception("malformed id string");
	}
	str = nameTextField.getText();
	reaction.setName(str);
	// Only the "true" radios are read; selecting "false" deselects them through their ButtonGroup,
	// giving false.
	reaction.setReversible(reversibleRadio.isSelected());
	reaction.setFast(fastRadio.isSelected());
    }

    protected void setComponentsEnabled(boolean isEnabled) {
	// id, name and reversible of an existing reaction follow the diagram; they are input only
	// for a new reaction.
	boolean isNew = isEnabled && isEditingNewObject();
	idTextField.setEnabled(isNew);
	nameTextField.setEnabled(isNew);
	reversibleRadio.setEnabled(isNew);
	reversibleFalseRadio.setEnabled(isNew);
	fastRadio.setEnabled(isEnabled);
	fastFalseRadio.setEnabled(isEnabled);
	// List panels and the KineticLaw dialog are cleared only when disabling; enabling leaves them
	// to setListDialogs.
	changeListDialogsEnablility(isEnabled);
    }

    /**
     * Releases each list panel and then sets the array itself to null, so this must be the last
     * use of listPanel on this dialog.
     */
    protected void releaseAllMembers() {
	for (int i = 0; i < SIZE_OF_LISTS; i++) {
	    listPanel[i].releaseAll();
	    listPanel[i] = null;
	}
	listPanel = null;
	if (useKeyListenerToTextFields) {
	    removeListenerFromTextFields();
	}
	if (kineticLawDialog != null) {
	    // The listener is removed before the reference is dropped, so the KineticLaw dialog no
	    // longer calls back into this dialog.
	    kineticLawDialog.removeSBaseDialogListener(elementDlgListener);
	    kineticLawDialog = null;
	}
    }
    
    protected boolean hasChildListDialog(){
	return true;
    }

    /**
     *@param mode the dialog mode; the KineticLaw dialog is modal for mode 1
     */
    protected void setChildDialogMode(int mode) {
	// Whatever the mode, all three list panels are made enabled and visible.
	for (int i = 0; i < SIZE_OF_LISTS; i++) {
	    listPanel[i].setEnabled(true);
	    listPanel[i].setVisible(true);
	}
	if (kineticLawDialog != null) {
	    kineticLawDialog.setChildDialogMode(mode);
	    // The KineticLaw dialog takes the same mode and is modal only for MODE_EACH_MODAL.
	    if (mode == SBaseListDialog.MODE_EACH_MODAL) {
		kineticLawDialog.setModal(true);
	    } else {
		kineticLawDialog.setModal(false);
	    }
	}
    }

    protected void updateChildDialog() {
	for (int i = 0; i < SIZE_OF_LISTS; i++) {
	    SBaseListPanel listPnl = listPanel[i];
	    // Null entries are skipped, since a list panel may be absent.
	    if (listPnl != null) {
		listPnl.updateDialog();
	    }
	}
	if (kineticLawDialog != null) {
	    kineticLawDialog.updateDialog();
	}
	repaint();
    }

    public void updateKineticLawDialog() {
	// Rebuilds the KineticLaw dialog's list panels only while it is on screen and holds a kinetic
	// law.
	if (kineticLawDialog.isShowing() && kineticLawDialog.getObject() != null) {
	    ((KineticLawDialog)kineticLawDialog).setListPanels((KineticLaw)kineticLawDialog.getObject());
	}
    }
    //+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
    //					private methods
    //+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
    /*
     * Instantiate and set 'elementDialog' to the listDialogs for
     * each element(SpeciesReferences/Modifiers) and a dialog for
     * the KineticLaw.
     */
    private void initListDialogs() {
	for (int i = 0; i < SIZE_OF_LISTS; i++) {
	    listPanel[i] = new ListPanel();
	    listPanel[i].setName(dialogClassName[i]);
	    listPanel[i].setToolTipText(dialogClassName[i]);
	    listPanel[i].setMainWindowAccess(null);
	    SBaseDialog elementDialog = null;
	    // The full class name is this package plus the simple name, for example
	    // "jp.garsaza.sbml.util.SpeciesReferenceDialog"; the dialog must offer a public
	    // constructor taking a Frame.
	    String dialogName = getClass().getPackage().getName()+"."+dialogClassName[i];
	    try {
		Constructor con = Class.forName(dialogName).getConstructor(Class.forName("java.awt.Frame"));
		elementDialog = (SBaseDialog)con.newInstance(frame);
		// Reactant and product dialogs share a class, so each is told which list it serves.
		if (i == LIST_OF_REACTANTS) {
		    ((SpeciesReferenceDialog)elementDialog).setType(REACTANTS);
		} else if (i == LIST_OF_PRODUCTS) {
		    ((SpeciesReferenceDialog)elementDialog).setType(PRODUCTS);
		}
	    } catch (Exception e) {
		DebugPrinter.println(1, "SBMLPanelLists-initListDialogs-cannnot construct:"+dialogClassName[i]+" ,skip");
		System.err.println(e.getMessage());
		e.printStackTrace();
		// On any reflection failure the error is logged and that list keeps a panel with no
		// element dialog; the rest of this iteration, including its preferred size, is skipped.
		continue;
	    }
	    if (elementDialog != null) {
		elementDialog.setTitle(LibSBMLUtil.getElementClassName("Reaction", i));
		listPanel[i].setElementDialog(elementDialog);
		elementDialogs[i] = elementDialog;
	    }
	    listPanel[i].setPreferredSize(new Dimension(420, 150));
	}

	for (int i = 0; i < SIZE_OF_LISTS; i++) {
	    jTabbedPane.add(ListName[i], listPanel[i]);
	    // The tab just added is the last one, so getTabCount() - 1 addresses it.
	    jTabbedPane.setToolTipTextAt(jTabbedPane.getTabCount() -1, listPanel[i].getToolTipText());
	}
	jTabbedPane.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
	jTabbedPane.setBounds(new Rectangle(10, 118, 440, 170));
	jTabbedPane.setSelectedIndex(LIST_OF_REACTANTS);
	// Requires mainPanel to exist already at construction time.
	mainPanel.add(jTabbedPane,null);
	kineticLawDialog = new KineticLawDialog(this);
	kineticLawDialog.setTitle("KineticLaw");
	elementDlgListener = new MySBaseDialogListener();
	kineticLawDialog.addSBaseDialogListener(elementDlgListener);
	// Panels start empty and disabled until a reaction is set.
	changeListDialogsEnablility(false);
    }

    /**
     * Acts only when disabling: it clears each panel's list, disables its child dialog and empties
     * the KineticLaw dialog; a true argument has no effect here.
     */
    private void changeListDialogsEnablility(boolean isEnabled) {
	for (int i = 0; i < SIZE_OF_LISTS; i++) {
	    if (!isEnabled) {
		listPanel[i].setSBaseList(null);
		listPanel[i].disableChildDialog();
	    }
	}
	if (!isEnabled) {
	    kineticLawDialog.setObject(null);
	    kineticLawDialog.updateDialog();
	}
    }

    private void setListDialogs(Reaction reaction) {
	// A null reaction only clears the children; otherwise the panels are refilled from its three
	// lists.
	changeListDialogsEnablility(reaction != null);
	if (reaction == null) {
	    return;
	}

	for (int i = 0; i < SIZE_OF_LISTS; i++) {
	    if (i == LIST_OF_REACTANTS) {
		listPanel[i].setSBaseList(reaction.getListOfReactants());
	    } else if (i == LIST_OF_PRODUCTS) {
		listPanel[i].setSBaseList(reaction.getListOfProducts());
	    } else if (i == LIST_OF_MODIFIERS) {
		listPanel[i].setSBaseList(reaction.getListOfModifiers());
	    }
	}
	if (reaction.getKineticLaw() == null) {
	    kineticLawDialog.setObject(null);
	} else {
	    kineticLawDialog.setObject(reaction.getKineticLaw());
	}
	kineticLawDialog.updateDialog();
    }

    private void CreateButton_actionPerformed() {
	// Reuses an existing kinetic law and creates one only if absent, so the same button serves as
	// both Create and Edit.
	Reaction reaction = (Reaction)super.getObject();
	if (reaction.getKineticLaw() == null) {
	    // libSBML 5 sets no kinetic law without math, so the reaction creates its empty one.
	    reaction.createKineticLaw();
	}
	// The dialog gets the law, its drawing is refreshed, the button switches to Edit, and then the
	// dialog is shown; buttons are refreshed before showing so the label matches the law now
	// present.
	kineticLawDialog.setObject(reaction.getKineticLaw());
	((KineticLawDialog)kineticLawDialog).updateDrawPanel();
	kineticLawDialog.updateDialog();
	changeButtonsState();
	showKineticLawDialog();
    }

    private void DeleteButton_actionPerformed() {
	((Reaction)super.getObject()).unsetKineticLaw();
	changeButtonsState();
	kineticLawDialog.setObject(null);
	kineticLawDialog.updateDialog();
    }

    private void showKineticLawElements() {
	// Called only when the reaction has a kinetic law; writes formula, timeUnits and
	// substanceUnits as three lines.
	KineticLaw kineticLaw = ((Reaction)super.getObject()).getKineticLaw();
	kineticLawElementsTextArea.append("formula = "+ kineticLaw.getFormula() + "\n");
	kineticLawElementsTextArea.append("timeUnits = "+ kineticLaw.getTimeUnits() + "\n");
	kineticLawElementsTextArea.append("substanceUnits = "+ kineticLaw.getSubstanceUnits());
    }

    private static class MyKeyListener extends KeyAdapter {
	final ReactionDialog reactionDialog;

	MyKeyListener(ReactionDialog dialog) {
	    reactionDialog = dialog;
	}

	/**
	 * Each released key pushes the current fields into the object; exceptions such as a partly
	 * typed malformed id are ignored so typing continues.
	 */
	public void keyReleased(KeyEvent e) {
	    try {
		reactionDialog.updateObject();
	    } catch (Exception ex) {
	    }
	}
    }

    /**
     * Listens to id, name, and the notes and annotation inputs when the superclass provides them.
     */
    private void addListenerToTextFields() {
	myKeyListener = new MyKeyListener(this);
	idTextField.addKeyListener(myKeyListener);
	nameTextField.addKeyListener(myKeyListener);
	AnyInput notesInput = super.getAnyInput(NOTES_FIELD);
	if (notesInput != null) {
	    notesInput.getComponent().addKeyListener(myKeyListener);
	}
	AnyInput annotationInput = super.getAnyInput(ANNOTATION_FIELD);
	if (annotationInput != null) {
	    annotationInput.getComponent().addKeyListener(myKeyListener);
	}
    }

    private void removeListenerFromTextFields() {
	idTextField.removeKeyListener(myKeyListener);
	nameTextField.removeKeyListener(myKeyListener);
	AnyInput notesInput = super.getAnyInput(NOTES_FIELD);
	if (notesInput != null) {
	    notesInput.getComponent().removeKeyListener(myKeyListener);
	}
	AnyInput annotationInput = super.getAnyInput(ANNOTATION_FIELD);
	if (annotationInput != null) {
	    annotationInput.getComponent().removeKeyListener(myKeyListener);
	}
	// Dropping the listener reference lets addListenerToTextFields create a fresh one later.
	myKeyListener = null;
    }

    /**
     * set text of button to "Create" or "Edit"
     */
    private void changeButtonsState() {
	// Everything is reset first (disabled, "Create", Alt+C, empty text area), so the text area
	// never accumulates text across calls and a null reaction leaves both buttons disabled.
	kineticLawCreateButton.setEnabled(false);
	kineticLawDeleteButton.setEnabled(false);
	kineticLawCreateButton.setText("Create");
	kineticLawElementsTextArea.setText("");
	kineticLawCreateButton.setMnemonic(KeyEvent.VK_C);
	Reaction reaction = (Reaction)super.getObject();
	if (reaction == null) {
	    return;
	}
	// With no law only Create is enabled; with a law its fields are shown, Delete is enabled and
	// the button becomes Edit with Alt+E.
	if (reaction.getKineticLaw() == null) {
	    kineticLawCreateButton.setEnabled(true);
	} else {
	    showKineticLawElements();
	    kineticLawCreateButton.setEnabled(true);
	    kineticLawDeleteButton.setEnabled(true);
	    kineticLawCreateButton.setText("Edit");
	    kineticLawCreateButton.setMnemonic(KeyEvent.VK_E);
	}
    }

    private void radioButton_actionPerformed() {
	try {
	    // Failures such as a malformed id are ignored so a radio click never raises an error.
	    updateObject();
	} catch (Exception e) {
	}
    }

    private void setListDialogPosition(int i) {
    }

    private void initIsFirstShowing() {
	// One flag per list, all starting true.
	isFirstShowing = new boolean[SIZE_OF_LISTS];
	for (int i = 0; i < SIZE_OF_LISTS; i++) {
	    isFirstShowing[i] = true;
	}
    }

    private void setKineticLawDialogPosition() {
	if (kineticLawDialog != null && isKineticLawFirstShowing) {
	    Point p = this.getLocation();
	    Dimension mysize = this.getSize();
	    Dimension dlgsize = kineticLawDialog.getSize();
	    // Centers the child over this dialog: owner at (100, 50) sized 500x400 with a 300x200
	    // child gives (200, 150).
	    int x = p.x+(mysize.width-dlgsize.width)/2;
	    int y = p.y+(mysize.height-dlgsize.height)/2;
	    // Negative results are clamped to 0: an owner at x = 0 with width 300 and a child 500 wide
	    // gives x = -100, which becomes 0.
	    if (x < 0) x = 0;
	    if (y < 0) y = 0;
	    kineticLawDialog.setLocation(x, y);
	    isKineticLawFirstShowing = false;
	}
    }
    //+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
    //					inner classes
    //+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
    /*
     * listener to listen SBaseDialogEvent generated by the KineticLaw
     * dialog
     */
    private class MySBaseDialogListener implements SBaseDialogListener {
	MySBaseDialogListener() {
	}

	/**
	 * A newly created kinetic law is saved into the reaction via updateObject; failures are only
	 * logged.
	 */
	public void objectCreated(SBase sbase) {
	    try {
		updateObject();
	    } catch (Exception e) {
		DebugPrinter.println(1, "ReactionDialog.MySBaseDialogListener.objectCreated failed.");
	    }
	}

	public void objectUpdated(SBase sbase, String[] oldValues) {
	    // Updates with no object are ignored.
	    if (sbase == null) {
		return;
	    }
	    // Refreshing the buttons first shows the updated law's fields; a modal dialog is then
	    // closed, and the reaction is saved last.
	    changeButtonsState();
	    if (kineticLawDialog.isModal()) {
		kineticLawDialog.setVisible(false);
	    }
	    try {
		updateObject();
	    } catch (Exception e) {
		DebugPrinter.println(1, "ReactionDialog.MySBaseDialogListener.objectUpdated failed.");
	    }
	}

	/**
	 * Cancel only hides the dialog; the reaction is left as it is.
	 */
	public void dialogCanceled(SBase sbase) {
	    kineticLawDialog.setVisible(false);
	}
    }

    /**
     *
     * @param i LIST_OF_REACTANTS/LIST_OF_PRODUCTS/LIST_OF_MODIFIERS
     */
    private void showListDialog(int i) {
	setListDialogPosition(i);
	listPanel[i].show();
    }

    private void showKineticLawDialog() {
	setKineticLawDialogPosition();
	kineticLawDialog.show();
    }

    /**
     *
     * @param sbase KineticLaw
     */
    public void showKineticLawDialog(SBase sbase) {
	// The argument is not used; this runs the Create/Edit flow, which creates an empty kinetic law
	// if the reaction has none.
	CreateButton_actionPerformed();
    }
    //*************************************************************
    //
    //*************************************************************
    /*
     * listener to listen to SBaseListDialogEvent generated by each
     * listDialog
     *
     */
    private class MyListListener implements SBaseListDialogListener {
	String listName = "";
	int listNumber;

	/**
	 * The index selects both the tag name used in log messages and the panel that dialogClosed
	 * hides.
	 */
	public MyListListener(int i) {
	    listName = LibSBMLUtil.getListTagName("Reaction", i);
	    listNumber = i;
	}

	/**
	 * Additions, updates and removals all re-save the reaction through updateObject; failures are
	 * only logged.
	 */
	public void elementAdded(SBase sbase) {
	    DebugPrinter.println(2, listName+":"+"elementAdded()");
	    try {
		updateObject();
	    } catch (Exception e) {
		DebugPrinter.println(1, "ReactionDialog.MyListListener.elementAdded: "+listName+" failed.");
	    }
	}

	public void elementUpdated(SBase sbase, String[] oldValues) {
	    DebugPrinter.println(2, listName+":"+"elementUpdated()");
	    try {
		updateObject();
	    } catch (Exception e) {
		DebugPrinter.println(1, "ReactionDialog.MyListListener.elementUpdated: "+listName+" failed.");
	    }
	}

	public void elementsRemoved(SBase[] sbase, int[] index) {
	    DebugPrinter.println(2, listName+":"+"elementsRemoved()"+sbase.length);
	    try {
		updateObject();
	    } catch (Exception e) {
		DebugPrinter.println(1, "ReactionDialog.MyListListener.elementsRemoved: "+listName+" failed.");
	    }
	}

	/**
	 * Selection changes are only logged and do not change the reaction.
	 */
	public void elementsSelected(SBase[] sbase) {
	    DebugPrinter.println(2, listName+":"+"elementsSelected()"+sbase.length);
	}

	public void elementsDeselected() {
	    DebugPrinter.println(2, listName+":"+"elementsDeselected()");
	}

	public void dialogClosed() {
	    DebugPrinter.println(2, listName+":"+"dialogClosed()");
	    listPanel[listNumber].setVisible(false);
	}
	public void elementMousePressed(SBase sb) {}
    }
    //*************************************************************

    public void setObject(SBase sbase) {
	// super.setObject must run first because changeButtonsState reads the reaction back through
	// getObject.
	super.setObject(sbase);
	setListDialogs((Reaction)sbase);
	changeButtonsState();
    }
    public void setNewObject() {
	super.setNewObject();
	// Reads the new object from the superclass, since this method takes no argument.
	setListDialogs((Reaction)super.getObject());
	changeButtonsState();
    }
    public SBaseListPanel getSBaseListPanel(int list_const) {
	// Out-of-range constants, for example -1 or 3, return null instead of throwing.
	if(list_const >= 0 && list_const < SIZE_OF_LISTS){
	    return listPanel[list_const];
	}
	else{
	    return null;
	}
    }
    public SBaseDialog getKineticLawDialog() {
	return kineticLawDialog;
    }
}
