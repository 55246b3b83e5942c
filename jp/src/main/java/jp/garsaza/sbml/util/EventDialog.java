/*
 * Edits an SBML Event: its id, name, trigger and delay formulas, and time units, plus a child list
 * dialog for its event assignments. Each constructor builds one list dialog per list constant,
 * with an element dialog created by class name, and marks each list dialog as not yet shown.
 * setObject and setNewObject load the event through the base dialog and then point the list
 * dialogs at its assignment list. The list listener calls updateObject after every add, update or
 * removal. setObjectFromDialog writes the fields in order and throws an Exception with a fixed
 * message at the first bad one.
 */
package jp.garsaza.sbml.util;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.lang.reflect.Constructor;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import jp.garsaza.sbml.debug.DebugPrinter;

import org.sbml.libsbml.Event;
import org.sbml.libsbml.SBase;
import org.sbml.libsbml.libsbml;


public class EventDialog extends SBaseDialog implements MathEditor{
	/**
	 * List indices. SIZE_OF_LISTS is their count and bounds every per-list array and loop, and
	 * dialogClassName must hold one entry per index in the same order.
	 */
	public static final int LIST_OF_EVENTASSIGNMENTS = 0;
	public static final int SIZE_OF_LISTS = 1;

    public EventDialog() {
		super();
		initListDialogs();
		initIsFirstShowing();
    }

	public EventDialog(Dialog owner) {
		super(owner);
		initListDialogs();
		initIsFirstShowing();
	}

	public EventDialog(Frame owner) {
		super(owner);
		initListDialogs();
		initIsFirstShowing();
	}

  private JTextField idTextField;
  private JTextField nameTextField;
  private JTextField triggerTextField;
  private JTextField delayTextField;
  private JTextField timeUnitsField;
  JButton eventAssignmentButton;
	
	private MathEditPanel2 mathPanel;
  private boolean[] isFirstShowing;
	private SBaseListDialog[] listDialog = new SBaseListDialog[SIZE_OF_LISTS];

	/**
	 * These are simple class names; initListDialogs prefixes them with the runtime class's package
	 * before loading them.
	 */
	private static String[] dialogClassName ={
	  "EventAssignmentDialog",
	};
	
	protected JPanel createDialogPanel() {
		mainPanel = new JPanel();
		mainPanel.setLayout(null);
		
		LABEL_WIDTH = 60;
		TEXT_WIDTH = 300;
		setLayoutConstants();
		  
		int yline = VERTICAL_MARGIN;
		JLabel idLabel = new JLabel("id");
		idLabel.setBounds(new Rectangle(HORIZONTAL_MARGIN, yline, LABEL_WIDTH, LINE_HEIGHT));
		mainPanel.add(idLabel, null);
		idTextField = new JTextField();
		idTextField.setBounds(new Rectangle(TEXT_POSITION_X, yline, TEXT_WIDTH, LINE_HEIGHT));
		idTextField.setEditable(true);
		idTextField.getDocument().addDocumentListener(docListener);    		
		mainPanel.add(idTextField, null);
	
		yline += BASELINE_SKIP;
		JLabel nameLabel = new JLabel("name");
		nameLabel.setBounds(new Rectangle(HORIZONTAL_MARGIN, yline, LABEL_WIDTH, LINE_HEIGHT));
		mainPanel.add(nameLabel, null);
		nameTextField = new JTextField();
		nameTextField.setBounds(new Rectangle(TEXT_POSITION_X, yline, TEXT_WIDTH, LINE_HEIGHT));
		nameTextField.setEditable(true);
		nameTextField.getDocument().addDocumentListener(docListener);    		
		mainPanel.add(nameTextField, null);

		yline += BASELINE_SKIP;
		JLabel triggerLabel = new JLabel("trigger");
		triggerLabel.setBounds(new Rectangle(HORIZONTAL_MARGIN, yline, LABEL_WIDTH, LINE_HEIGHT));
		mainPanel.add(triggerLabel, null);

		// one panel holds both the trigger (field 1) and the delay (field 2)
		mathPanel = new MathEditPanel2();
		int mpheight = mathPanel.createUI(TEXT_WIDTH, LINE_HEIGHT, BASELINE_SKIP);
		mathPanel.setBounds(new Rectangle(TEXT_POSITION_X, yline, TEXT_WIDTH, mpheight));
		triggerTextField = mathPanel.getTextField(1);
		triggerTextField.setEditable( true );
		triggerTextField.getDocument().addDocumentListener(docListener);    		
		delayTextField = mathPanel.getTextField(2);
		delayTextField.setEditable( true );
		delayTextField.getDocument().addDocumentListener(docListener);    		
		mainPanel.add(mathPanel, null);

		JLabel delayLabel = new JLabel("delay");
		// The label is placed one baseline skip above the math panel's bottom edge so that it sits
		// beside the panel's lower row, where the delay field is.
		delayLabel.setBounds(new Rectangle(HORIZONTAL_MARGIN, yline + mpheight - BASELINE_SKIP, LABEL_WIDTH, LINE_HEIGHT));
		mainPanel.add(delayLabel, null);

		// Same advance rule as under a single-line row: the gap below the panel matches the one
		// between ordinary rows.
		yline += mpheight + BASELINE_SKIP - LINE_HEIGHT;
		JLabel timeUnitsLabel = new JLabel("timeUnits");
		timeUnitsLabel.setBounds(new Rectangle(HORIZONTAL_MARGIN, yline, LABEL_WIDTH, LINE_HEIGHT));
		mainPanel.add(timeUnitsLabel);
		timeUnitsField = new JTextField();
		timeUnitsField.setBounds(new Rectangle(TEXT_POSITION_X, yline, TEXT_WIDTH, LINE_HEIGHT));
		timeUnitsField.setEditable( true );
		timeUnitsField.getDocument().addDocumentListener(docListener);    	
		mainPanel.add(timeUnitsField);
		
		yline += BASELINE_SKIP;
		JLabel eventAssignmentLabel = new JLabel("listOfEventAssignments");
		// The label is 60 pixels wider than the others because its text is long.
		eventAssignmentLabel.setBounds(new Rectangle(HORIZONTAL_MARGIN, yline, LABEL_WIDTH + 60, LINE_HEIGHT));
		mainPanel.add(eventAssignmentLabel);
	
		eventAssignmentButton = new JButton("Show list..");
		// Right-aligns the button with the end of the text column.
		eventAssignmentButton.setBounds(new Rectangle(TEXT_POSITION_X + TEXT_WIDTH - SHOW_LIST_BUTTON_WIDTH, yline, SHOW_LIST_BUTTON_WIDTH,
				LINE_HEIGHT));
		eventAssignmentButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					listDlgButton_actionPerformed(LIST_OF_EVENTASSIGNMENTS);
				}
		});
		eventAssignmentButton.addFocusListener(new FocusAdapter() {
			  public void focusGained(FocusEvent e) {
				// While the button has focus, Enter activates it instead of the dialog's regular
				// default button.
				rootPane.setDefaultButton(eventAssignmentButton);
			  }
	    });
		mainPanel.add(eventAssignmentButton, null);

		yline += BASELINE_SKIP;
		BUTTON_POSITION_Y = yline;
		setDefaultButtonsLayout();
		addDefaultButtonsToPanel();
		  
		return mainPanel;
	}

	protected SBase createInitialObject() {
		return new Event(2, 1);
	}
	
	protected void setDialogFromObject(SBase sbase) {
		if( sbase == null ) return;
		Event ev = (Event)sbase;

		String id = ev.getId();
		idTextField.setText(id);
		idTextField.setCaretPosition(id.length());
		String name = ev.getName();
		nameTextField.setText(name);
		nameTextField.setCaretPosition(name.length());
		
		String trigger = "";
		// Shows an empty field when there is no trigger or the trigger has no math.
		if( ev.getTrigger() != null && ev.getTrigger().isSetMath() ) trigger = libsbml.formulaToString(ev.getTrigger().getMath());
		triggerTextField.setText(trigger);
		triggerTextField.setCaretPosition(trigger.length());

		String delay = "";
		if( ev.getDelay() != null && ev.getDelay().isSetMath() ) delay = libsbml.formulaToString(ev.getDelay().getMath());
		delayTextField.setText(delay);
		delayTextField.setCaretPosition(delay.length());

		String timeUnits = ev.getTimeUnits();
		timeUnitsField.setText(timeUnits);
		timeUnitsField.setCaretPosition(timeUnits.length());
	}
	  
	protected void setObjectFromDialog(SBase sbase) throws Exception {
		if( sbase == null ) return;
		Event ev = (Event)sbase;
	
		// Fields are written in the order id, name, trigger, delay, time units. Any field before
		// the one that fails has already been changed on the event.
		try{
			ev.setId(idTextField.getText());
		}catch(Exception e){
			throw new Exception("malformed id string");
		}
		ev.setName(nameTextField.getText());
		try{
			String trigger = triggerTextField.getText();
			if( libsbml.parseFormula(trigger) == null ) throw new Exception();
			// Unlike the delay, a blank trigger is not exempt: the trigger text always goes
			// through parseFormula.
			ev.createTrigger().setMath(libsbml.parseFormula(trigger));
		}catch(Exception e){
			throw new Exception("malformed trigger string");
		}
		try{
			String delay = delayTextField.getText();
			// A delay that is empty or only whitespace removes the event's delay instead of
			// counting as an error.
			if( delay.trim().length() > 0 ){
				if( libsbml.parseFormula(delay) == null ) throw new Exception();
				ev.createDelay().setMath(libsbml.parseFormula(delay));
			}else ev.unsetDelay();
		}catch(Exception e){
			throw new Exception("malformed delay string");
		}
		ev.setTimeUnits(timeUnitsField.getText());
	}
	  
	protected void setComponentsEnabled(boolean isEnabled){
		idTextField.setEnabled(isEnabled);
		nameTextField.setEnabled(isEnabled);
		triggerTextField.setEnabled(isEnabled);
		delayTextField.setEnabled(isEnabled);
		timeUnitsField.setEnabled(isEnabled);
		// Only disabling has an effect here; enabling leaves the list dialogs untouched.
		changeListDialogsEnablility(isEnabled);
		okButton.setEnabled(isEnabled);
		cancelButton.setEnabled(isEnabled);
	}
	  
	  protected void releaseAllMembers(){
		for(int i = 0; i < SIZE_OF_LISTS; i++){
		  listDialog[i].releaseAll();
		  listDialog[i] = null;
		  listDialog = null;
		}
	  }

	  protected boolean hasChildListDialog(){
		return true;
	  }
  
	  /**
	   * MODE_EACH_MODAL makes every list dialog modal, and any other mode makes them non-modal.
	   * The same mode is passed down to their element dialogs.
	   */
	  protected void setChildDialogMode(int mode){
		for(int i = 0; i < SIZE_OF_LISTS; i++){
		  listDialog[i].setElementDialogMode(mode);
		  if(mode == SBaseListDialog.MODE_EACH_MODAL){
			listDialog[i].setModal(true);
		  }
		  else{
			listDialog[i].setModal(false);
		  }
		}
	  }

	  protected void updateChildDialog(){
		for(int i = 0; i < SIZE_OF_LISTS; i++){
		  SBaseListDialog listDlg = listDialog[i];
		  // Null slots are skipped.
		  if(listDlg != null) listDlg.updateDialog();
		}
	  }
  
	  private void initListDialogs(){
		  
			for(int i = 0; i < SIZE_OF_LISTS; i++){
			  listDialog[i] = new ListDialog(this);
			  listDialog[i].setTitle(LibSBMLUtil.getListTagName("Event", i));
			  listDialog[i].addSBaseListDialogListener(new MyListListener(i));
			
			  SBaseDialog elementDialog = null;
			  // The class is resolved in the package of the runtime class. For index 0 that gives
			  // EventAssignmentDialog in the same package.
			  String dialogName = getClass().getPackage().getName() + "." + dialogClassName[i];
			  Component owner = listDialog[i];
			  // element dialogs are built by name, with the list dialog as owner
			  try{
				// The element dialog class needs a public constructor taking a java.awt.Dialog,
				// which receives the list dialog as its owner.
				Constructor con = Class.forName(dialogName).getConstructor(Class.forName("java.awt.Dialog"));
				elementDialog = (SBaseDialog)con.newInstance(owner);
			  }catch(Exception e){
				DebugPrinter.println(1,"UnitDefinitionDialog-initListDialogs-cannnot construct:" + dialogClassName[i] + " ,skip");
				// On failure the list dialog is kept, but without an element dialog.
				continue;
			  }
			  if(elementDialog != null){
				elementDialog.setTitle(LibSBMLUtil.getElementClassName("Event", i));
				listDialog[i].setElementDialog(elementDialog);
			  }
			}
			// The list dialogs start cleared and disabled until an event is supplied.
			changeListDialogsEnablility(false);
	  }
  
	  /**
	   * Disabling detaches each list dialog from its SBase list and disables its child dialog.
	   * Passing true does nothing.
	   */
	  private void changeListDialogsEnablility(boolean isEnabled){
			for(int i = 0; i < SIZE_OF_LISTS; i++) {
			  if(!isEnabled) {
				listDialog[i].setSBaseList(null);
				listDialog[i].disableChildDialog();
			  }
			}
	  }
  
	  private void setListDialogs(Event event){
		// A null event leaves the list dialogs cleared and returns.
		changeListDialogsEnablility(event != null);
		if( event == null ) return;
		for(int i = 0; i < SIZE_OF_LISTS; i++){
		  // Maps each list constant to the event's matching list getter, so a new list constant
		  // also needs a case here.
		  switch(i){
		    case LIST_OF_EVENTASSIGNMENTS:
			  listDialog[i].setSBaseList(event.getListOfEventAssignments());
			  break;
		  }
		}
	  }
  
	  private void listDlgButton_actionPerformed(int i){
		  
		showListDialog(i);
	  }
  
	  /**
	   * Centres the list dialog over this dialog on its first showing only; later showings keep
	   * wherever the user moved it. Negative coordinates are clamped to 0. Example: this dialog at
	   * (100,50) sized 400x300 with a 600x200 list gives x = 100 + (400-600)/2 = 0 and y = 50 +
	   * (300-200)/2 = 100.
	   */
	  private void setListDialogPosition(int i){
		if(listDialog[i] != null && isFirstShowing[i]){
		  Point p = getLocation();
		  Dimension mysize = getSize();
		  Dimension dlgsize = listDialog[i].getSize();
		  int x = p.x + (mysize.width - dlgsize.width) / 2;
		  int y = p.y + (mysize.height - dlgsize.height) / 2;
		  if(x < 0){
			x = 0;
		  }
		  if(y < 0){
			y = 0;
		  }
		  listDialog[i].setLocation(x,y);
		  isFirstShowing[i] = false;
		}
	  }
  
	  private void initIsFirstShowing(){
		isFirstShowing = new boolean[SIZE_OF_LISTS];
		for(int i = 0; i < SIZE_OF_LISTS; i++){
		  isFirstShowing[i] = true;
		}
	  }
  
	  private void showListDialog(int i){
		setListDialogPosition(i);
		listDialog[i].show();
	  }
  
	  /**
	   * Each listener is bound to one list index. listName is used in log messages, and listNumber
	   * identifies the list dialog to hide when it is closed.
	   */
	  private class MyListListener implements SBaseListDialogListener{  
		String listName = "";
		int listNumber;
		public MyListListener(int i){
		  listName = LibSBMLUtil.getListTagName("Event", i);
		  listNumber = i;
		}
		public void elementAdded(SBase sbase){
		  DebugPrinter.println(2,listName + ":elementAdded()");
		  try{
				// A failure in updateObject is only logged, so the change made in the list still
				// stands.
				updateObject();
		  }catch(Exception e){
			DebugPrinter.println(1,"EventDialog.MyListListener.elementAdded: " + listName + " failed.");
		  }
		}

		public void elementUpdated(SBase sbase, String[] oldStrs){
		  DebugPrinter.println(2,listName + ":elementUpdated()");
		  try{
				updateObject();
		  }catch(Exception e){
			DebugPrinter.println(1,"EventDialog.MyListListener.elementUpdated: " + listName + " failed.");
		  }
		}

		public void elementMousePressed(SBase sbase){
			
		}
		
		public void elementsRemoved(SBase[] sbases, int[] selectedIndices){
		  DebugPrinter.println(2,listName + ":elementsRemoved()" + sbases.length);

		  try{
				updateObject();
		  }catch(Exception e){
			DebugPrinter.println(1,"EventDialog.MyListListener.elementsRemoved: " + listName + " failed.");
		  }
		}

		public void elementsSelected(SBase[] sbases){
		  DebugPrinter.println(2,listName + ":elementsSelected()" + sbases.length);
		}

		public void elementsDeselected(){
		  DebugPrinter.println(2,listName + ":elementsDeselected()");
		}

		public void dialogClosed(){
		  DebugPrinter.println(2,listName + ":dialogClosed()");
		  // Closing hides the list dialog instead of disposing it, so the button can show it
		  // again.
		  listDialog[listNumber].setVisible(false);
		}
	  }
  
	  public void setObject(SBase sbase) {
		super.setObject(sbase);
		// The base dialog takes the object first, and then the list dialogs are bound to the same
		// event.
		setListDialogs((Event)sbase);
	  }
  
	  public void setNewObject() {
		super.setNewObject();
		// After the base creates the new object, its assignment list is bound through getObject.
		setListDialogs((Event)super.getObject());
	  }
  
	  public SBaseListDialog getSBaseListDialog(int list_const){
		// Any out-of-range constant returns null.
		if(list_const >= 0 && list_const < SIZE_OF_LISTS){
		  return listDialog[list_const];
		}
		else{
		  return null;
		}
		
	  }
  
	  /**
	   * Returns the two-field MathEditPanel2, which the declared return type allows because it is
	   * assignable to MathEditPanel.
	   */
	  public MathEditPanel getMathEditPanel(){ return mathPanel;}
}
