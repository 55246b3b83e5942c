/*
 * Abstract Swing dialog that edits one libSBML SBase object, with concrete subclasses supplying
 * the form. Each constructor builds the content pane: the subclass fills mainPanel through
 * createDialogPanel, the base wires OK/Cancel, and it adds optional notes and annotation inputs
 * made by a static factory. setObject or setNewObject picks the object, updateDialog copies it
 * into the components, and updateObject writes it back. updateObject then notifies registered
 * SBaseDialogListeners and MainWindow's last instance and reloads the control panel table. The
 * isEdited flag, set by the shared document and radio listeners, drives the OK button's label,
 * enabled state and the default button.
 */
package jp.garsaza.sbml.util;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import jp.co.melrodex.celldesigner.simulation.controlpanel.ControlPanelMainWindow;
import jp.garsaza.celldesigner.MainWindow;
import jp.garsaza.celldesigner.SBMLControl;
import jp.garsaza.sbml.Any;

import org.sbml.libsbml.Parameter;
import org.sbml.libsbml.Reaction;
import org.sbml.libsbml.Rule;
import org.sbml.libsbml.SBase;
import org.sbml.libsbml.Species;

public abstract class SBaseDialog extends JDialog {	

	/**
	 *  field ids of the notes and annotation inputs
	 */
	public static final int NOTES_FIELD = 1001;
	public static final int ANNOTATION_FIELD = 1002;

	/**
	 * Shared by every dialog but read only in initDialog, so setAnyInputFactory must be called
	 * before a dialog is constructed for that dialog to get notes or annotation inputs.
	 */
	private static AnyInputFactory anyInputFactory = null;
	private AnyInput notesInput = null;
	private AnyInput annotationInput = null;

	/**
	 * Holds SBaseDialogListener instances; add and remove synchronize on it, and fireListeners
	 * walks a clone.
	 */
	private Vector listeners = new Vector();

	/**
	 * Null means nothing is selected; updateDialog then shows a fresh initial object with all
	 * components disabled.
	 */
	protected SBase editingSBase = null;
	private boolean isNewObject = false;
    

	protected JButton okButton = new JButton("OK");
	protected JButton cancelButton = new JButton("Cancel");
	
	protected JPanel mainPanel = null;
	/**
	 * Hides JDialog's own rootPane field but holds the same pane, since field initializers run
	 * after the JDialog constructor has created it.
	 */
	protected JRootPane rootPane = getRootPane();
    
	protected boolean isEdited = false;

	/**
	 *  init listeners
	 */
	protected MyDocumentListener docListener = new MyDocumentListener();
	protected MyRadioButtonListener radioListener = new MyRadioButtonListener();
    
	/**
	 *  define default layout parameters for SBaseDialog
	 */
	protected static final int LINE_HEIGHT   = 20;
	/**
	 * Instance fields are initialized before the constructor body runs, so createDialogPanel sees
	 * these defaults; subclass fields are not yet initialized when it runs from this constructor.
	 */
	protected int BUTTON_WIDTH               = 75;
	protected int BUTTON_HEIGHT              = 26;
	protected int SHOW_LIST_BUTTON_WIDTH     = 100;

	protected int HORIZONTAL_MARGIN          = 10;
	protected int VERTICAL_MARGIN            = 10;
	protected int LABEL_TEXT_MARGIN          = 10;
	protected int BUTTON_MARGIN              = 6;
	protected static final int BASELINE_SKIP = 24;

	protected int LABEL_WIDTH                = 0;
	protected int TEXT_WIDTH                 = 0;

	/**
	 * Starts at HORIZONTAL_MARGIN; setLayoutConstants recomputes it once LABEL_WIDTH and
	 * TEXT_WIDTH are known.
	 */
	protected int TEXT_POSITION_X            = HORIZONTAL_MARGIN;
	protected int DIALOG_WIDTH               = 190;
	protected int DIALOG_HEIGHT              = 94;
	protected int BUTTON_POSITION_Y          = 10;	
	
	/**
	 * OK, Add and Update name the same button, index 0, so setButtonVisible treats them alike.
	 */
	public static final int OK_BUTTON     = 0;
	public static final int ADD_BUTTON    = OK_BUTTON;
	public static final int UPDATE_BUTTON = OK_BUTTON;
	public static final int CANCEL_BUTTON = 1;
	public static final int SIZE_OF_BUTTONS = 2;

	/**
	 * Action codes passed to fireListeners to pick which listener method is called.
	 */
	private static final int CREATE_DONE   = 0;
	private static final int UPDATE_DONE   = 1;
	private static final int DIALOG_CANCELED = 2;
    
	private boolean [] buttonFlag = new boolean[SIZE_OF_BUTTONS];
    
	//  list panel that owns this dialog
	private ListPanel parentpanel = null;
    
	/***************************************************************************/
	protected SBaseDialog() {
		initDialog();

		/**
		 * init button flags
		 */
		initButtonFlag();
	}
    
	/**
	 * @param owner  parent dialog
	 */
	protected SBaseDialog(Dialog owner) {
		super(owner);
		initDialog();
        
		/**
		 * init button flags
		 */
		initButtonFlag();        
	}
    
	/**
	 * @param owner  parent frame
	 */    
	protected SBaseDialog(Frame owner) {
		super(owner);
		initDialog();
        
		/**
		 * init button flags
		 */
        
		initButtonFlag();
	}
    
	/***************************************************************************/
	private void initDialog() {
        
		/**
		 * create dialog
		 */
        
		getContentPane().setLayout(new BorderLayout());
		// The returned panel is ignored; only mainPanel, which the implementation must assign, is
		// placed in the center, and nothing is added if it stays null.
		createDialogPanel();
		if(mainPanel != null) {
			// getDialogPanelSize also recomputes DIALOG_HEIGHT, so BUTTON_POSITION_Y must be final
			// by now; with defaults, 10 + 26 + 10 = 46.
			mainPanel.setPreferredSize(getDialogPanelSize());
			getContentPane().add(mainPanel,BorderLayout.CENTER);
		}
        
		okButton.setMnemonic(KeyEvent.VK_O);
		okButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e){
					okButton_actionPerformed();
				}
			}
			);
		// Focusing OK makes Enter trigger it; updateApproveLabel later resets the default button
		// from the edit state.
		okButton.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					rootPane.setDefaultButton(okButton);
				}
			}
			);		
		cancelButton.setMnemonic(KeyEvent.VK_C);
		cancelButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e){
					cancelButton_actionPerformed();
				}
			}
			);
		cancelButton.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
                        rootPane.setDefaultButton(cancelButton);
                    }
			}
			);
        
		/**
		 * create anyinput
		 */
        
		if (anyInputFactory != null) {
            
			// Inputs are requested per concrete class name and field id, and the factory may
			// return null for either field.
			String myClassName = getClass().getName();
			notesInput = anyInputFactory.createAnyInput(myClassName,NOTES_FIELD);
			annotationInput = anyInputFactory.createAnyInput(myClassName,ANNOTATION_FIELD);
            
			if ((notesInput != null) || (annotationInput != null)) {
				JPanel panel = new JPanel();
				panel.setLayout(null);
                
				// Rows are stacked from y = 10, each advancing by its component height plus 10; w
				// tracks the widest right edge. Example: notes 200x60 at x 10 gives h 80, w 220;
				// annotation 250x40 then sits at y 80, giving h 130, w max(220, 270) = 270.
				int posLabel = HORIZONTAL_MARGIN;
				int posComponent = TEXT_POSITION_X;
				int labelWitdth = LABEL_WIDTH;
                
				int h = 10, w = 0;

				if (notesInput != null) {
					notesInput.setEnabled(true);
					Dimension size = notesInput.getComponentSize();
					JLabel idLabel = new JLabel(notesInput.getComponentLabel());
					idLabel.setBounds(new Rectangle(posLabel, h, labelWitdth, LINE_HEIGHT));
					panel.add(idLabel, null);
					JComponent c = notesInput.getComponent();
					c.setBounds(new Rectangle(posComponent, h, size.width, size.height));
					panel.add(c, null);
					h += size.height + 10;
					w = posComponent + size.width + HORIZONTAL_MARGIN;
				}
                        
				if (annotationInput != null) {
					annotationInput.setEnabled(true);
					Dimension size = annotationInput.getComponentSize();
					JLabel idLabel = new JLabel(annotationInput.getComponentLabel());
					idLabel.setBounds(new Rectangle(posLabel, h, labelWitdth, LINE_HEIGHT));
					panel.add(idLabel, null);
					JComponent c = annotationInput.getComponent();
					c.setBounds(new Rectangle(posComponent, h, size.width, size.height));
					panel.add(c, null);
					h += size.height + 10;
					// w is still 0 when there is no notes input, so the annotation row alone sets
					// the width.
					w = w == 0 ? (posComponent + size.width + HORIZONTAL_MARGIN) : Math.max(w, posComponent + size.width + HORIZONTAL_MARGIN);
				}
				panel.setPreferredSize(new Dimension(w, h));
				getContentPane().add(panel, BorderLayout.NORTH);
			}
		}
        
		// Sizes the dialog to the preferred sizes of mainPanel and the inputs panel above it.
		pack();
        
		setResizable(false);
        
	}
    
	/***************************************************************************/
	private void initButtonFlag() {
		for(int i=0;i<SIZE_OF_BUTTONS;i++){
			buttonFlag[i] = true;
		}
	} 
    
	/**
	 * Because super is not called, JDialog's default close operation is not applied and registered
	 * WindowListeners get no events; closing only tells listeners the dialog was cancelled.
	 */
	protected void processWindowEvent(WindowEvent e) {
		if (e.getID() == WindowEvent.WINDOW_CLOSING) {
			fireListeners(DIALOG_CANCELED,editingSBase,null);
		}
	}
    
	/**
	 * decide layout parameters based on HORIZONTAL_MARGIN,LABEL_WIDTH,
	 * LABEL_TEXT_MARGIN and TEXT_WIDTH
	 */
	protected void setLayoutConstants() {
		// Example: margin 10, label 80, gap 10, text 150 gives TEXT_POSITION_X 100 and
		// DIALOG_WIDTH 100 + 150 + 10 = 260.
		TEXT_POSITION_X = HORIZONTAL_MARGIN + LABEL_WIDTH + LABEL_TEXT_MARGIN;
		DIALOG_WIDTH = TEXT_POSITION_X + TEXT_WIDTH + HORIZONTAL_MARGIN;    
	}
    
	/**
	 * sets OK, Cancel button position and size on mainPanel.
	 */
	protected void setDefaultButtonsLayout() {
		// Centers the pair with BUTTON_MARGIN between them; with width 190, margin 6 and button
		// 75, OK sits at 184/2 - 75 = 17 and Cancel at 196/2 = 98, leaving a 6-pixel gap.
		int okButton_x = (DIALOG_WIDTH - BUTTON_MARGIN)/2 - BUTTON_WIDTH;
		int cancelButton_x = (DIALOG_WIDTH + BUTTON_MARGIN)/2; 
        
		okButton.setBounds(new Rectangle(okButton_x, BUTTON_POSITION_Y ,BUTTON_WIDTH, BUTTON_HEIGHT)); 
		cancelButton.setBounds(new Rectangle(cancelButton_x, BUTTON_POSITION_Y, BUTTON_WIDTH, BUTTON_HEIGHT));
	}
    
	/**
	 * adds OK, Cancel buttons.
	 */
	protected void addDefaultButtonsToPanel() {
		// The null constraint relies on the bounds from setDefaultButtonsLayout; mainPanel must
		// already exist.
		mainPanel.add(okButton, null); 
		mainPanel.add(cancelButton, null);
	}
    
	protected void setParentListPanel(ListPanel parent){
		parentpanel = parent;
	}
	
	private Dimension getDialogPanelSize() {
        DIALOG_HEIGHT = BUTTON_POSITION_Y + BUTTON_HEIGHT + VERTICAL_MARGIN;
		return new Dimension(DIALOG_WIDTH, DIALOG_HEIGHT);
	}
    
	private int getLabelPositioin() {
		return HORIZONTAL_MARGIN;
	}
    
	private int getInputComponentPositioin() {
		return TEXT_POSITION_X;
	}
    
	/***************************************************************************/
	/**
	 * create dialog panel => mainPanel
	 */
	protected abstract JPanel createDialogPanel();
    
	/**
	 * create initial SBase object. Used when the dialog is to create a new
	 * object.
	 */
	protected abstract SBase createInitialObject();
    
	/**
	 * set information of SBase object to dialog components.
	 * @param sbase SBase object
	 */
	protected abstract void setDialogFromObject(SBase sbase);
    
	/**
	 * set information of dialog compenents to SBase object.
	 */
	protected abstract void setObjectFromDialog(SBase sbase) throws Exception;
        
	/**
	 * set enabled dialog components
	 */
	protected abstract void setComponentsEnabled(boolean isEnabled);

    
	/**
	 * release all members
	 */
    
	protected abstract void releaseAllMembers();

	protected abstract boolean hasChildListDialog();

	protected abstract void setChildDialogMode(int mode);
    
	protected abstract void updateChildDialog();   
    
    
	/*******************************************************************************
	 *  public accessor
	 ******************************************************************************/

	public SBase getObject(){
		return editingSBase;
	}
	
	public boolean isEditingNewObject(){
		return isNewObject;
	}
    
	/**
	 * Neither this nor setNewObject refreshes the components; updateDialog must follow.
	 */
	public void setObject(SBase sbase) {
		editingSBase = sbase;
		isNewObject = false;
	}
    
	public void setNewObject() {
		editingSBase = createInitialObject();
		isNewObject = true;
	}
    
	/**
	 * Only the button given by button_const is shown or hidden, and enabled or disabled to match.
	 */
	public void setButtonVisible(int button_const,boolean isVisible) {
		for(int i=0;i<SIZE_OF_BUTTONS;i++){
			if(i == button_const){
				switch(i){
					case OK_BUTTON:{
						okButton.setEnabled(isVisible); 
						okButton.setVisible(isVisible);
					}
						break;
					case CANCEL_BUTTON:{
						cancelButton.setEnabled(isVisible); 
						cancelButton.setVisible(isVisible);
					}
						break;
					default:{
					}
						break;
				}
			}
		}
        
		validate();
		repaint();
	}
    
	public void updateDialog() {

		// With no object, an initial object's values are shown but every input is disabled.
		if(editingSBase == null){
			SBase initialObj = createInitialObject();
			setNotesAndAnnotationToDialog(initialObj);
			setDialogFromObject(initialObj);
			setNotesAndAnnotationEnabled(false);
			setComponentsEnabled(false);
            
			//  a shown KineticLawDialog resets its panel
            
			if(this != null){
				// A KineticLawDialog that is on screen also clears its panel.
				if(this instanceof KineticLawDialog){                
					if(isShowing()){
                    	((KineticLawDialog)this).resetPanel();
                	}   
            	}
 
            }
		}
		else {
			setNotesAndAnnotationEnabled(true);
			setComponentsEnabled(true);
			setNotesAndAnnotationToDialog(editingSBase);
			setDialogFromObject(editingSBase);
		}
        
		// Reset after filling so document events raised while components are filled do not leave
		// the dialog marked as edited; OK becomes disabled and Cancel reads Close.
		isEdited = false;
		updateApproveLabel();
        
		// Runs last so child dialogs see the refreshed object.
		updateChildDialog();
	}
    
	public void updateObject() throws Exception {
		// A dialog with no object writes nothing and notifies nobody.
		if(editingSBase == null) {
			return;
		}
        
		/**
		 * keep old values
		 */
		String [] oldValues = LibSBMLUtil.toStrings(editingSBase);
		/**
		 * update
		 */
		try {
			// Notes and annotation are written before the subclass fields; if either step throws,
			// the exception propagates and no listener, MainWindow or label update happens, though
			// values already written stay.
			setNotesAndAnnotationFromDialog(editingSBase);
			setObjectFromDialog(editingSBase);
		}
		catch (Exception e) {
			throw e;
		}
		/**
		 * fire listener
		 */
		if (isNewObject) {

			// The object counts as created only once; later saves take the update path.
			fireListeners(CREATE_DONE,editingSBase,null);
			isNewObject = false;
			
			if (editingSBase instanceof Parameter) {
				Parameter param = (Parameter) editingSBase;
				// A Parameter whose annotation string is non-empty is not reported to MainWindow
				// as added, though listeners still got CREATE_DONE.
				if (param.getAnnotationString().equals("")) {
					if (MainWindow.getLastInstance() != null) MainWindow.getLastInstance().SBaseAdded(editingSBase);
				}
			}
			else {
				if (MainWindow.getLastInstance() != null) MainWindow.getLastInstance().SBaseAdded(editingSBase);
			}		
		}
		else {
			fireListeners(UPDATE_DONE,editingSBase,oldValues);
			// For a species reference, MainWindow is told the owning reaction changed rather than
			// the reference itself.
			if(this instanceof SpeciesReferenceDialog) {
				if (MainWindow.getLastInstance() != null) MainWindow.getLastInstance().SBaseChanged(((SpeciesReferenceDialog)this).getReaction());
			}
			else {
				if (MainWindow.getLastInstance() != null) MainWindow.getLastInstance().SBaseChanged(editingSBase);
			}
		};
                    
		isEdited = false;
		updateApproveLabel();

		/**
		 * reload the table of the control panel window
		 */
		MainWindow lastInstance = MainWindow.getLastInstance();
		if (lastInstance != null) {
			ControlPanelMainWindow target = lastInstance.getTargetControlPanelWindow();
			if (target != null) {
				target.processTableReload(false);
			}	
		}	
	}

	/**
	 * Reads nothing from the dialog components; it only finishes the bookkeeping for a parameter,
	 * and for an existing parameter it fires no listener.
	 */
	public void updateObjectFromKineticLawDialog() throws Exception {
		
		/* only a ParameterDialog is updated from the kinetic law dialog */
		if(!(this instanceof ParameterDialog)){
			return;
		}
		
		if (isNewObject) {
			fireListeners(CREATE_DONE,editingSBase,null);
			isNewObject = false;
			
			if (editingSBase instanceof Parameter) {
				Parameter param = (Parameter) editingSBase;
				if (param.getAnnotationString().equals("")) {
					if (MainWindow.getLastInstance() != null) MainWindow.getLastInstance().SBaseAdded(editingSBase);
				}
			}
			else {
				if (MainWindow.getLastInstance() != null) MainWindow.getLastInstance().SBaseAdded(editingSBase);
			}		
		}

		isEdited = false;
		updateApproveLabel();

		/**
		 * reload the table of the control panel window
		 */
		MainWindow lastInstance = MainWindow.getLastInstance();
		if (lastInstance != null) {
			ControlPanelMainWindow target = lastInstance.getTargetControlPanelWindow();
			if (target != null) {
				target.processTableReload(false);
			}	
		}	
	}


	/**
	 * Does not hide this dialog itself; it closes the owning list panel's dialog and leaves the
	 * rest to listeners.
	 */
	public void cancelDialog() {
		/**
		 * send message to the parent panel
		 */
		if(parentpanel != null)
			parentpanel.setLisDialogVisiable(false);
		fireListeners(DIALOG_CANCELED,editingSBase,null);
	}

	/***************************************************************************/
	public static void setAnyInputFactory(AnyInputFactory factory) {
		anyInputFactory = factory;
	}
    
	/***************************************************************************/
	public AnyInput getAnyInput(int field_const) {
		// Returns null for an unknown id or for an input the factory did not supply.
		if (field_const == NOTES_FIELD && notesInput != null) {
			return notesInput;
		}
		else if (field_const == ANNOTATION_FIELD && annotationInput != null) {
			return annotationInput;
		}
		return null;
	}
    
	/***************************************************************************/
	public void releaseAll() {
		// Must be the last call on the dialog: with listeners set to null, any later add, remove
		// or fire throws NullPointerException.
		notesInput = null;
		annotationInput = null;
		editingSBase = null;
		listeners.clear();
		listeners = null;
	}
    
	/*******************************************************************************
	 *  private service
	 ******************************************************************************/
	private void setNotesAndAnnotationToDialog(SBase sbase) {
		if (notesInput != null) {
			notesInput.setAny(LibSBMLUtil.getNotes(sbase,null));
		}
		if (annotationInput != null) {
			annotationInput.setAny(LibSBMLUtil.getAnnotation(sbase,null));
		}
	}
	
	private void setNotesAndAnnotationFromDialog(SBase sbase) throws Exception {
		if (notesInput != null) {
			LibSBMLUtil.setAny(sbase, SBMLControl.NOTES, notesInput.getAny());
		}
		if (annotationInput != null) {
			LibSBMLUtil.setAny(sbase, SBMLControl.ANNOTATION, annotationInput.getAny());
		}
	}

	private void setNotesAndAnnotationEnabled(boolean isEnabled) {
		if (notesInput != null) {
			notesInput.setEnabled(isEnabled);
		}
		if (annotationInput != null) {
			annotationInput.setEnabled(isEnabled);
		}
	}
    
	/*******************************************************************************
	 *  listener implementations
	 ******************************************************************************/

	/***************************************************************************/
	public void addSBaseDialogListener(SBaseDialogListener l) {
		// Listeners are compared with equals, so the same listener is never registered twice.
		synchronized(listeners) {
			boolean exists = false;
			for (int i=0;i<listeners.size();i++) {
				SBaseDialogListener listener = (SBaseDialogListener)listeners.elementAt(i);
				if (listener.equals(l)) {
					exists = true;
					break;
				}
			}
			if (exists == false) {
				listeners.add(l);
			}
		}
	}
    
	/***************************************************************************/
	public void removeSBaseDialogListener(SBaseDialogListener l) {
		synchronized(listeners) {
			for (int i=0;i<listeners.size();i++) {
				SBaseDialogListener listener = (SBaseDialogListener)listeners.elementAt(i);
				if (listener.equals(l)) {
					listeners.remove(listener);
					break;
				}
			}
		}
	}
    
	/***************************************************************************/
	private void fireListeners(int userAction,SBase sbase,String [] oldValues) {
		// Dispatching over a copy lets a listener add or remove listeners without disturbing this
		// pass.
		Vector list = (Vector) listeners.clone();
        
		for (int i=0;i<list.size();i++) {
			SBaseDialogListener listener = (SBaseDialogListener)list.elementAt(i);

			switch(userAction){

				case CREATE_DONE:
					listener.objectCreated(sbase);
					break;
				case UPDATE_DONE:
					listener.objectUpdated(sbase,oldValues);
					break;
				case DIALOG_CANCELED:
					listener.dialogCanceled(sbase);
					break;
				default:
					break;
			}
		}
	}
 
	/**
	 * Attribute-only changes are ignored; any text inserted or removed marks the dialog edited.
	 */
	protected class MyDocumentListener implements DocumentListener {
		public void changedUpdate(DocumentEvent e) {
		}
		public void insertUpdate(DocumentEvent e) {
			someFieldIsEdited();
		}

		public void removeUpdate(DocumentEvent e) {
			someFieldIsEdited();
		}
	}   
	protected class MyRadioButtonListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			someFieldIsEdited();
		}
	}

	
	/**
	 * New objects show Add, existing ones Update; once edited, OK is enabled and the default
	 * button, otherwise OK is disabled, Cancel reads Close and is the default.
	 */
	protected void updateApproveLabel() {

		if (isNewObject) {
			okButton.setText("Add");
		}
		else {
			okButton.setText("Update");
		}
		if (isEdited) {
			okButton.setEnabled(true);
			cancelButton.setText("Cancel");
			rootPane.setDefaultButton(okButton);
		}
		else {
			okButton.setEnabled(false);
			cancelButton.setText("Close");
			rootPane.setDefaultButton(cancelButton);
		}
	}
    
	/**
	 * setVisible(true) also reaches this through Component.show(boolean), so the labels match the
	 * edit state whenever the dialog appears.
	 */
	public void show() {
		updateApproveLabel();
		super.show();
	}
    
	/*****************************************************************************
	 *  button actions, override
	 *****************************************************************************/
    
	/**
	 * applies the dialog contents with updateObject(); after editing a species
	 * or rule, the kinetic law dialog of the reaction list is updated too.
	 */
	protected void okButton_actionPerformed() {
		try {

			updateObject();
        
			// After a species or rule is saved, the reaction list's element dialog, assumed to be
			// a ReactionDialog, refreshes its kinetic law dialog.
			if ((MainWindow.getLastInstance() != null) && (MainWindow.getLastInstance().getCurrentModel() != null) &&
				((editingSBase instanceof Species) || (editingSBase instanceof Rule))) {
				SBMLPanelLists sbmlPanelLists = (MainWindow.getLastInstance()
												 .getCurrentModel()
												 .getSBModel()
												 .getSBMLPanelLists());
				((ReactionDialog)sbmlPanelLists.getSBaseListPanel(SBMLPanelLists.LIST_OF_REACTIONS).getElementDialog()).updateKineticLawDialog();
			}
		}
		catch (Exception e) {
			// A failure leaves the dialog open and shows the exception message as a warning.
			e.printStackTrace();
			JOptionPane.showMessageDialog(this,e.getMessage(),"Confirmation",JOptionPane.WARNING_MESSAGE);
		}
        
	}

    
	/**
	 * Returns whether the save succeeded; on failure the dialog is made modal and shown again,
	 * which blocks until the user closes it.
	 */
	public boolean update_actionPerformed() {
		try {
			updateObject();
		}
        catch(Exception e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(this,e.getMessage(),"Confirmation",JOptionPane.WARNING_MESSAGE);        
			setModal(true);
			setVisible(true);
			return false;
		}
		return true;   

	}
    
	protected void cancelButton_actionPerformed() {
		cancelDialog();
	}

	/*******************************************************************************
	 *  edit state
	 ******************************************************************************/
	public void someFieldIsEdited() {
		// Only the first edit updates the buttons; later edits find the flag already set.
		if (!isEdited) {
			isEdited = true;
			updateApproveLabel();
		}
	}
}
