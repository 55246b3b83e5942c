/*
 * Shows the rules of a libSBML ListOf in a table and lets the user create, edit, remove or clear
 * them through four per-kind element dialogs, one for each rule kind, indexed 0 to 3. Each element
 * dialog is registered through setElementDialog, which attaches a MySBaseDialogListener. When that
 * dialog reports a created or updated rule, the listener appends it to the list or refreshes the
 * table, hides the dialog in mode 1, and forwards the event to the listeners held by this list
 * dialog. The New buttons do nothing until setSBaseList has supplied a list and all four element
 * dialogs are registered. Button states are recomputed by changeButtonsEnability from the list,
 * the selection and the registered dialogs.
 */
package jp.garsaza.sbml.util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableColumn;

import jp.garsaza.sbml.debug.DebugPrinter;

import org.sbml.libsbml.ListOf;
import org.sbml.libsbml.SBase;

/*
 * Creates a list dialog consisting of buttons and a table that enables 
 * you to manage a set of Rule objects.
 * 
 */

public class RuleListDialog 
extends SBaseListDialog{
	/**
	 * Indexes into buttonFlag for setButtonVisible; this order is also the order in which visible
	 * buttons are put back on the panel.
	 */
	public static final int NEW_A_BUTTON = 0;
	public static final int NEW_S_BUTTON = 1;
	public static final int NEW_C_BUTTON = 2;
	public static final int NEW_P_BUTTON = 3;
	public static final int EDIT_BUTTON = 4;
	public static final int REMOVE_BUTTON = 5;
	public static final int CLEAR_BUTTON = 6;
	public static final int CLOSE_BUTTON = 7;
	public static final int SIZE_OF_BUTTONS = 8;
	
	/**
	 * Indexes shared by elementDlgs, elementDlgListeners and isFirstShowing; distinguishElement
	 * returns one of these, or -1.
	 */
	private static final int ALGEBRAIC_RULE_DIALOG = 0;
  private static final int SPECIES_CONCENTRATION_RULE_DIALOG = 1;
  private static final int COMPARTMENT_VOLUME_RULE_DIALOG = 2;
  private static final int PARAMETER_RULE_DIALOG = 3;
  private static final int SIZE_OF_DIALOGS = 4;
  
  /**
   * Indexed by the dialog constants above; each listener takes its name from here for its debug
   * output.
   */
  private static final String[] tagNames = {"algebraicRule", "speciesConcentrationRule", "compartmentVolumeRule", "parameterRule"};
    
  /**
   * Slots stay null until setElementDialog fills them, and most loops below skip null slots.
   */
  private SBaseDialog[] elementDlgs = new SBaseDialog[SIZE_OF_DIALOGS];
  /**
   * A slot stays true until that element dialog is first shown, so each dialog is centered over
   * this one only once.
   */
  private boolean[] isFirstShowing;
  private MySBaseDialogListener[] elementDlgListeners = new MySBaseDialogListener[SIZE_OF_DIALOGS];
  
  private JScrollPane scrollPane;
  JButton newAlgebraicRuleButton;
  JButton newSpeciesConcentrationRuleButton;
  JButton newCompartmentVolumeRuleButton;
  JButton newParameterRuleButton;
  JButton editButton;
  JButton removeButton;
  JButton clearButton;
  JButton closeButton;
  private JPanel buttonPanel;
  /**
   * The focus listeners below make whichever button gains focus the root pane's default button, so
   * Enter activates the focused button.
   */
  JRootPane rootPane = getRootPane();
  
  private static final int DEFAULT_DIALOG_WIDTH = 600;
  /**
   * One entry per button constant; initButtonFlag sets every entry true, and setButtonVisible
   * rebuilds the panel from it.
   */
  private boolean[] buttonFlag;
	
	/**
	 * Constructor.
	 */
	public RuleListDialog(){
		super();
		// buttonFlag is allocated before initButtonFlag fills it; all three constructors run the
		// same steps in the same order.
		buttonFlag = new boolean[SIZE_OF_BUTTONS];
		initDialog();
		initIsFirstShowing();
		initButtonFlag();
	}
	
	/**
   * Constructor.
   */
  public RuleListDialog(Dialog owner){
  	super(owner);
  	buttonFlag = new boolean[SIZE_OF_BUTTONS];
  	initDialog();
  	initIsFirstShowing();
  	initButtonFlag();
  }
  
  /**
   * Constructor.
   */
  public RuleListDialog(Frame owner){
  	super(owner);
  	buttonFlag = new boolean[SIZE_OF_BUTTONS];
  	initDialog();
  	initIsFirstShowing();
  	initButtonFlag();
  }
	
	/**
	 * Each button forwards its action to a private handler and becomes the default button when it
	 * gains focus. The table goes in the center and the buttons along the bottom.
	 */
	private void initDialog(){
    newAlgebraicRuleButton = new JButton("NewA");
    newAlgebraicRuleButton.setMnemonic(KeyEvent.VK_A);
    newAlgebraicRuleButton.addActionListener(new ActionListener(){
    	public void actionPerformed(ActionEvent e){
        newAlgebraicRuleButton_actionPerformed();
      }
    });
    newAlgebraicRuleButton.addFocusListener(new FocusAdapter(){
    	public void focusGained(FocusEvent evt){
    		rootPane.setDefaultButton(newAlgebraicRuleButton);
    	}
    });
    
    newSpeciesConcentrationRuleButton = new JButton("NewS");
    newSpeciesConcentrationRuleButton.setMnemonic(KeyEvent.VK_S);
    newSpeciesConcentrationRuleButton.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e){
        newSpeciesConcentrationRuleButton_actionPerformed();
      }
    });
    newSpeciesConcentrationRuleButton.addFocusListener(new FocusAdapter(){
    	public void focusGained(FocusEvent evt){
    		rootPane.setDefaultButton(newSpeciesConcentrationRuleButton);
    	}
    });
    
    newCompartmentVolumeRuleButton = new JButton("NewC");
    newCompartmentVolumeRuleButton.setMnemonic(KeyEvent.VK_C);
    newCompartmentVolumeRuleButton.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e){
        newCompartmentVolumeRuleButton_actionPerformed();
      }
      });
    newCompartmentVolumeRuleButton.addFocusListener(new FocusAdapter(){
    	public void focusGained(FocusEvent evt){
    		rootPane.setDefaultButton(newCompartmentVolumeRuleButton);
    	}
  	});
    
    newParameterRuleButton = new JButton("NewP");
    newParameterRuleButton.setMnemonic(KeyEvent.VK_P);
    newParameterRuleButton.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e){
        newParameterRuleButton_actionPerformed();
      }
    });
    newParameterRuleButton.addFocusListener(new FocusAdapter(){
    	public void focusGained(FocusEvent evt){
    		rootPane.setDefaultButton(newParameterRuleButton);
    	}
    });
    
    editButton = new JButton("Edit");
    editButton.setMnemonic(KeyEvent.VK_E);
    editButton.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e){
        editButton_actionPerformed();
      }
    });
    editButton.addFocusListener(new FocusAdapter(){
    	public void focusGained(FocusEvent evt){
    		rootPane.setDefaultButton(editButton);
    	}
    });
    
    removeButton = new JButton("Remove");
    removeButton.setMnemonic(KeyEvent.VK_R);
    removeButton.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e){
        removeButton_actionPerformed();
      }
    });
    removeButton.addFocusListener(new FocusAdapter(){
    	public void focusGained(FocusEvent evt){
    		rootPane.setDefaultButton(removeButton);
    	}
    });
    
    clearButton = new JButton("Clear All");
    clearButton.setMnemonic(KeyEvent.VK_L);
    clearButton.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e){
        clearButton_actionPerformed();
      }
    });
    clearButton.addFocusListener(new FocusAdapter(){
    	public void focusGained(FocusEvent evt){
    		rootPane.setDefaultButton(clearButton);
    	}
    });
    
    closeButton = new JButton("Close");
    // W is used because C is already the mnemonic of NewC.
    closeButton.setMnemonic(KeyEvent.VK_W);
    
    closeButton.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e){
        closeButton_actionPerformed();
      }
    });
    closeButton.addFocusListener(new FocusAdapter(){
    	public void focusGained(FocusEvent evt){
    		rootPane.setDefaultButton(closeButton);
    	}
    });
    
    buttonPanel = new JPanel();
    buttonPanel.add(newAlgebraicRuleButton);
    buttonPanel.add(newSpeciesConcentrationRuleButton);
    buttonPanel.add(newCompartmentVolumeRuleButton);
    buttonPanel.add(newParameterRuleButton);    
    buttonPanel.add(editButton);
    buttonPanel.add(removeButton);
    buttonPanel.add(clearButton);
    buttonPanel.add(closeButton);
    
    
    keyListener = new MyKeyListener();
    addKeyListener(keyListener);
    
    
    // Returning false from isManagingFocus stops the table from claiming focus-traversal keys, so
    // Tab can leave the table for the buttons.
    table = new JTable(){
  		public boolean isManagingFocus(){
  			return false;
  		}
  	};
    scrollPane = new JScrollPane(table);
    scrollPane.setAutoscrolls(true);
    
    selectionListener = new MyListSelectionListener();
    table.getSelectionModel().addListSelectionListener(selectionListener);
    
    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(scrollPane, BorderLayout.CENTER);
    getContentPane().add(buttonPanel, BorderLayout.SOUTH);
    
    
    // Starting size is 611 by 240; initTableModel later widens the dialog to the summed column
    // widths plus the same 11.
    int width = DEFAULT_DIALOG_WIDTH;
    int height = 240;
    
    setSize(new Dimension(width+11, height));
    
    // With no list yet, this leaves only Close enabled.
    changeButtonsEnability();
	}
	
	

  /**
   * Returns null; this dialog uses one element dialog per rule type.
   */
  public SBaseDialog getElementDialog(){
  	return null;
  }
  
  /**
   * Gets the dialog that is used to create or edit a SBase object in 
   * accordance with the object type constant specified.
   */
  public SBaseDialog getElementDialog(int element_const){
  	// Out-of-range constants yield null instead of an array exception.
  	if(element_const < 0 || element_const >= SIZE_OF_DIALOGS)
  		return null;
  	return elementDlgs[element_const];
  }
  
  /**
   * Does nothing; element dialogs are set per rule type with
   * setElementDialog(SBaseDialog, int).
   */
  public void setElementDialog(SBaseDialog dialog){
  	return;
  }
  
  /**
   * Sets the dialog that is used to create or edit a SBase object in 
   * accordance with the object type constant specified.
   */
  public void setElementDialog(SBaseDialog dialog, int i){
  	// A null dialog is ignored and the existing slot is kept.
  	if(dialog == null) return;
    // i must be one of the dialog constants 0 to 3; unlike getElementDialog, it is not
    // range-checked here.
    elementDlgs[i] = dialog;
    
    elementDlgListeners[i] = new MySBaseDialogListener(i);
    dialog.addSBaseDialogListener(elementDlgListeners[i]);
    
    // The initial object only decides whether the table model is built, since initTableModel
    // returns on null. Each registration therefore rebuilds the model and column widths.
    SBase sbase = dialog.createInitialObject();
    // Reapplying the current mode gives the newly registered dialog the same modality as the
    // others.
    setElementDialogMode(elementDlgMode);
    initTableModel(sbase);
    changeButtonsEnability();
  }
  
  /**
   * Sets the mode of the element dialogs (mode 1 makes them modal)
   * and passes it on to their child dialogs.
   */
  public void setElementDialogMode(int mode){
    elementDlgMode = mode;
    
    for(int i = 0; i < SIZE_OF_DIALOGS; i++){
      SBaseDialog elementDlg = elementDlgs[i];
      if(elementDlg != null){
        // Mode 1 makes a dialog modal and any other value makes it non-modal; children with their
        // own list dialog receive the raw mode.
        if(elementDlgMode == 1)
          elementDlg.setModal(true);    
        else 
          elementDlg.setModal(false);
	      if(elementDlg.hasChildListDialog())
	        elementDlg.setChildDialogMode(mode);
      }
    }
  }
  
  /**
	* Sets whether this dialog can be used as a self dialog.
	* Adds or removes the button panel accordingly and hides any
	* element dialog that is showing.
	*/
	public void setSelfOperational(boolean isOperational){
    Container c = getContentPane();
    boolean hasAdded = false;
    // Scans the content pane so the button panel is added or removed only when its state really
    // changes.
    Component[] comp = c.getComponents();
    for(int i = 0; i < comp.length; i++){
      if(comp[i] == buttonPanel)
        hasAdded = true;
    }
    
    if(isOperational && !hasAdded)
      c.add(buttonPanel, BorderLayout.SOUTH);
    else if(!isOperational && hasAdded)
      c.remove(buttonPanel);
      
    validate();
        
    // Switching modes hides any open element dialog.
    for(int i = 0; i < 4; i++){
      SBaseDialog elementDlg = elementDlgs[i];
      if(elementDlg != null && elementDlg.isShowing())
        elementDlg.setVisible(false);
    }
    
    isSelfOperational = isOperational;
  }
  
  /**
   * Sets a ListOf object that this dialog manages.
   */
  public void setSBaseList(ListOf sbaseList){
    this.sbaseList = sbaseList;
    
    for(int i = 0; i < 4; i++){
      SBaseDialog elementDlg  = elementDlgs[i];
      if(elementDlg != null){
	      // Each registered dialog is given a fresh object, so none keeps showing a rule from the
	      // previous list.
	      elementDlg.setNewObject();
	      elementDlg.updateDialog();
      }
    }
    
    updateDialog();
  }
  
  /**
   * Disconnects all members associated with this dialog.
   * Invoke this method when this dialog is no longer needed.
   */
  public void releaseAll(){
  	// Listeners are detached from each element dialog while the arrays are still available, and
  	// only then are the arrays dropped.
  	sbaseList = null;
  	
  	for(int i = 0; i < SIZE_OF_DIALOGS; i++){
  		SBaseDialog elementDlg = elementDlgs[i];
  		if(elementDlg != null){
  			elementDlg.removeSBaseDialogListener(elementDlgListeners[i]);
  			elementDlg = null;
  		}
  	}
  	elementDlgs = null;
  	for(int i = 0; i < SIZE_OF_DIALOGS; i++){
  		MySBaseDialogListener elementDlgListener = elementDlgListeners[i];
  		if(elementDlgListener != null){
  			elementDlgListener = null;
  		}
  	}
  	elementDlgListeners = null;
  	
    
    // The selection and key listeners registered in initDialog are detached here, and the listener
    // list is emptied and dropped.
    table.getSelectionModel().removeListSelectionListener(selectionListener);
    selectionListener = null;
     
    removeKeyListener(keyListener);
    keyListener = null;
    
    listeners.clear();
    listeners = null;
  }
  
  /**
   * Does nothing for this dialog.
   */
  public void disableChildDialog(){
  	
  }
  
  /**
   * Shows (if isVisible is true) or hides (if isVisible is false)
   * the indicated button.
   */
  public void setButtonVisible(int button_const, boolean isVisible){
  	// Every button is removed, then the visible ones are re-added in constant order, so the layout
  	// order stays fixed whichever button is toggled. For example, hiding EDIT_BUTTON leaves NewA,
  	// NewS, NewC, NewP, Remove, Clear All and Close.
  	buttonPanel.remove(newAlgebraicRuleButton);
  	buttonPanel.remove(newSpeciesConcentrationRuleButton);
    buttonPanel.remove(newCompartmentVolumeRuleButton);
    buttonPanel.remove(newParameterRuleButton);
    buttonPanel.remove(editButton);
    buttonPanel.remove(removeButton);
    buttonPanel.remove(clearButton);
    buttonPanel.remove(closeButton);
    
  	// button_const must lie in 0 to 7.
  	buttonFlag[button_const] = isVisible;
  	
  	for(int i = 0; i < SIZE_OF_BUTTONS; i++){
  		if(buttonFlag[i]){
  			if(i == NEW_A_BUTTON)
  				buttonPanel.add(newAlgebraicRuleButton);
  			else if(i == NEW_S_BUTTON)
  				buttonPanel.add(newSpeciesConcentrationRuleButton);
  			else if(i == NEW_C_BUTTON)
  				buttonPanel.add(newCompartmentVolumeRuleButton);
  			else if(i == NEW_P_BUTTON)
  				buttonPanel.add(newParameterRuleButton);  
  			else if(i == EDIT_BUTTON)
  				buttonPanel.add(editButton);
  			else if(i == REMOVE_BUTTON)
  				buttonPanel.add(removeButton);
  			else if(i == CLEAR_BUTTON)
  				buttonPanel.add(clearButton);
  			else if(i == CLOSE_BUTTON)
  				buttonPanel.add(closeButton);
  		}
  	}
  	validate();
  	repaint();
  }
  
  
  
  
  /**
   * Listeners defined for each element dialogs to manage a list dialog.
   */
  private class MySBaseDialogListener implements SBaseDialogListener{
    /**
     * Bridges one element dialog to this list dialog; dlgNumber selects the slot in elementDlgs
     * that the callbacks act on.
     */
    String dlgName = "";
    int dlgNumber;
    
    public MySBaseDialogListener(int i){
      dlgName = tagNames[i];
      dlgNumber = i;
    }
    
    /** 
     * Invoked when an element dialog creates an object.
     */
    public void objectCreated(SBase sbase){
    	// A null object is ignored, so nothing is appended and no listener is told.
    	if(sbase == null)
    		return;
      DebugPrinter.println(2, dlgName.concat(":objectCreated()"));
      // The new rule goes at the end of the list, and updateDialog then refreshes the table.
      sbaseList.append(sbase);
      
      updateDialog();
      
      SBaseDialog elementDlg = elementDlgs[dlgNumber]; 
      if(elementDlg == null)
      	return;
      // In modal mode the element dialog closes after saving, unless it owns a child list dialog,
      // in which case it stays open.
      if(elementDlgMode == 1 && !elementDlg.hasChildListDialog())
        elementDlg.setVisible(false);
      
      // Iterating a clone lets a listener add or remove listeners during its callback without
      // disturbing this loop.
      Vector list = (Vector)listeners.clone();
      for(int i = 0; i<list.size();i++){
      	SBaseListDialogListener listener = (SBaseListDialogListener)list.elementAt(i);
      	listener.elementAdded(sbase);
      }
    }
    
    /**
     * Invoked when an element dialog updates a SBase object.
     */
    public void objectUpdated(SBase sbase, String[] oldValues){
    	if(sbase == null)
    		return;
      DebugPrinter.println(2, dlgName.concat(":objectUpdated()"));
      
      // Which row changed is not known here, so every row is repainted; with 3 items, rows 0 to 2.
      listTableModel.fireTableRowsUpdated(0, (int)sbaseList.getNumItems() - 1);
      
      SBaseDialog elementDlg = elementDlgs[dlgNumber];
      if(elementDlg == null)
      	return;
      if(elementDlgMode == 1 && !elementDlg.hasChildListDialog())
        elementDlg.setVisible(false);
        
      Vector list = (Vector)listeners.clone();
      for(int i = 0; i<list.size();i++){
      	SBaseListDialogListener listener = (SBaseListDialogListener)list.elementAt(i);
      	listener.elementUpdated(sbase, oldValues);
      }
    }
    
    /**
     * Invoked when an element dialog is canceled.
     */
    public void dialogCanceled(SBase sbase){
      DebugPrinter.println(2, dlgName.concat(":dialogCanceled()"));
      
      SBaseDialog elementDlg = elementDlgs[dlgNumber];
      if(elementDlg == null)
      	return;
      // Cancelling always hides the element dialog, whatever the mode.
      elementDlg.setVisible(false);
    }
  } 
  
  
  /**
   * Every button except Close is disabled first, then buttons are enabled step by step, so any
   * early return leaves the rest disabled. The New buttons need a list and all four element
   * dialogs; Clear needs at least one item; Remove needs a selection; Edit needs exactly one
   * selected rule of a recognized kind with a registered dialog.
   */
  protected void changeButtonsEnability(){
    newAlgebraicRuleButton.setEnabled(false);
    newSpeciesConcentrationRuleButton.setEnabled(false);
    newCompartmentVolumeRuleButton.setEnabled(false);
    newParameterRuleButton.setEnabled(false);
    editButton.setEnabled(false);
    removeButton.setEnabled(false);
    clearButton.setEnabled(false);
    closeButton.setEnabled(true);
    
    if(sbaseList == null) return;
    // Returns as soon as any slot is empty, so the New buttons stay disabled until all four
    // dialogs are set.
    for(int i = 0; i < SIZE_OF_DIALOGS; i++){
      SBaseDialog elementDlg = elementDlgs[i]; 
      if(elementDlg == null) return;
    }
    
    newAlgebraicRuleButton.setEnabled(true);
    newSpeciesConcentrationRuleButton.setEnabled(true);
    newCompartmentVolumeRuleButton.setEnabled(true);
    newParameterRuleButton.setEnabled(true);
        
    //Clear all
    if(sbaseList.getNumItems() > 0){
      clearButton.setEnabled(true);
      
      //Remove
      SBase[] selected = getSelectedElements();
      if(selected.length > 0){
        removeButton.setEnabled(true); 
            
        //Edit
	      if(selected.length == 1){
	      	int kind = distinguishElement(selected[0]);
	      	if(kind == -1)
	      		return;
	        
	        SBaseDialog elementDlg = elementDlgs[kind]; 
	        if(elementDlg == null) return;
	        editButton.setEnabled(true);
	      }
      }
    }
  }
  
  /**
   * Keeps open element dialogs in step with the table selection. With one recognized rule
   * selected, the dialog of its kind shows that rule and the other open dialogs are cleared. With
   * no selection or several rows, every open dialog is cleared. An unrecognized kind changes
   * nothing.
   */
  protected void changeElementDialogEnability(){
    SBase[] selected = getSelectedElements();
    if(selected.length == 1){
    	int kind = distinguishElement(selected[0]);
    	if(kind == -1)
    		return;
    	
      for(int i = 0; i < SIZE_OF_DIALOGS; i++){
        SBaseDialog elementDlg = elementDlgs[i];
        if(elementDlg != null && elementDlg.isShowing()){
        	if(i == kind)
        		elementDlg.setObject(getLastSelectedElement());
        	else
        		elementDlg.setObject(null);
          elementDlg.updateDialog();
        }
      }
    }
    else{
      for(int i = 0; i < SIZE_OF_DIALOGS; i++){
        SBaseDialog elementDlg = elementDlgs[i];
        if(elementDlg != null && elementDlg.isShowing()){
        	elementDlg.setObject(null);
          elementDlg.updateDialog();
        }
      }
    }
  }
  
  /**
   * Refreshes every registered element dialog, whether or not it is showing.
   */
  protected void updateChildDialog(){
    for(int i = 0; i < elementDlgs.length; i++){
      SBaseDialog elementDlg = elementDlgs[i];
      if(elementDlg != null)
        elementDlg.updateDialog();
    }
  }
	
  /**
	 * Shows the element dialog, centered on this dialog the first time.
	 */
	private void showElementDialog(int i){
   	SBaseDialog elementDlg = elementDlgs[i];
   	if(elementDlg != null){
      if(isFirstShowing[i]){
        Point p = this.getLocation();
        Dimension mysize = this.getSize();
        Dimension dlgsize = elementDlg.getSize();
        // Centers the dialog over this one. Example: this at (100,100), size 611x240, dialog
        // 400x300 gives x = 100 + 211/2 = 205 and y = 100 + (-60)/2 = 70. Negative results are
        // clamped to 0.
        int x = p.x+(mysize.width - dlgsize.width)/2;
        int y = p.y+(mysize.height - dlgsize.height)/2;
        if(x < 0) x = 0;
        if(y < 0) y = 0;       
        elementDlg.setLocation(x, y);           	
        isFirstShowing[i] = false;
      }
     	// If the element dialog is modal, this call blocks until it is hidden.
     	elementDlg.show();
   	}
  }
  
  /**
   * Every slot starts true, so each dialog is centered the first time it is shown.
   */
  private void initIsFirstShowing(){
  	isFirstShowing = new boolean[SIZE_OF_DIALOGS];
  	for(int i = 0; i < SIZE_OF_DIALOGS; i++)
  		isFirstShowing[i] = true;
  }
  
  
  /**
   * Builds the expected name from the object's own package plus a fixed simple name, so in effect
   * only the runtime class's simple name is compared. For example, a class p.ParameterRule gives
   * "p.ParameterRule", which matches, so the result is 3. Any other class name, or null, yields
   * -1.
   */
  private int distinguishElement(Object sbase){
  	int kind = -1;
  	if(sbase == null)
  		return kind;
  	
  	if(((SBase)sbase).getClass().getName().equals(
        sbase.getClass().getPackage().getName() + "." + "AlgebraicRule")){
      kind = ALGEBRAIC_RULE_DIALOG;
    }
    else if(((SBase)sbase).getClass().getName().equals(
    		sbase.getClass().getPackage().getName() + "." + "SpeciesConcentrationRule")){
      kind = SPECIES_CONCENTRATION_RULE_DIALOG;
    }
    else if(((SBase)sbase).getClass().getName().equals(
    		sbase.getClass().getPackage().getName() + "." + "CompartmentVolumeRule")){
      kind = COMPARTMENT_VOLUME_RULE_DIALOG;
    }
    else if(((SBase)sbase).getClass().getName().equals(
    		sbase.getClass().getPackage().getName() + "." + "ParameterRule")){
      kind = PARAMETER_RULE_DIALOG;
    }
  	
  	return kind;
  }
	
  
  /**
   * The four New handlers differ only in their slot. Clearing the selection first means no
   * existing rule stays selected while a new one is entered.
   */
  private void newAlgebraicRuleButton_actionPerformed(){
    if(sbaseList == null || elementDlgs[ALGEBRAIC_RULE_DIALOG] == null)
      return;
    table.clearSelection();
      
    SBaseDialog elementDlg = elementDlgs[ALGEBRAIC_RULE_DIALOG];  
    // The dialog is reset to a new object and refreshed before it is shown, so it opens with fresh
    // fields.
    elementDlg.setNewObject();
    elementDlg.updateDialog();

    showElementDialog(ALGEBRAIC_RULE_DIALOG);
  }
  
  private void newSpeciesConcentrationRuleButton_actionPerformed(){
    if(sbaseList == null || elementDlgs[SPECIES_CONCENTRATION_RULE_DIALOG] == null)
      return;
    table.clearSelection();
      
    SBaseDialog elementDlg = elementDlgs[SPECIES_CONCENTRATION_RULE_DIALOG];  
    elementDlg.setNewObject();
    elementDlg.updateDialog();

    showElementDialog(SPECIES_CONCENTRATION_RULE_DIALOG);
  }
  
  private void newCompartmentVolumeRuleButton_actionPerformed(){
    if(sbaseList == null || elementDlgs[COMPARTMENT_VOLUME_RULE_DIALOG] == null)
      return;
    table.clearSelection();
      
    SBaseDialog elementDlg = elementDlgs[COMPARTMENT_VOLUME_RULE_DIALOG];  
    elementDlg.setNewObject();
    elementDlg.updateDialog();

    showElementDialog(COMPARTMENT_VOLUME_RULE_DIALOG);
  }
  
  private void newParameterRuleButton_actionPerformed(){
    if(sbaseList == null || elementDlgs[PARAMETER_RULE_DIALOG] == null)
      return;
    table.clearSelection();
      
    SBaseDialog elementDlg = elementDlgs[PARAMETER_RULE_DIALOG];  
    elementDlg.setNewObject();
    elementDlg.updateDialog();

    showElementDialog(PARAMETER_RULE_DIALOG);
  }
  
  
  /**
   * Acts only when exactly one row is selected; the rule's kind picks which element dialog opens.
   */
  private void editButton_actionPerformed(){
    if(sbaseList == null)
      return;
    SBase[] selected = getSelectedElements();
    if(selected.length == 1){
    	int kind = distinguishElement(selected[0]);
    	if(kind == -1)
    		return;
    	
    	SBaseDialog elementDlg = elementDlgs[kind];
      if(elementDlg == null) return;
      
      elementDlg.setObject(selected[0]);
      elementDlg.updateDialog();
      showElementDialog(kind);
    }
  }
  
  /*
   * Removes the selected elements from the list and notifies the listeners.
   */
  protected void removeButton_actionPerformed(){
    // Row indexes are read before removal because removal changes the rows. Listeners receive the
    // removed objects together with their former row indexes.
    int[] index;
    if(sbaseList == null)
      return;
    index = table.getSelectedRows();
    SBase[] selected = getSelectedElements();
    if(selected.length > 0){
      for(int i = 0; i < selected.length; i++){
      	LibSBMLUtil.removeSBase(selected[i],sbaseList);
      }      
      updateDialog();
      
      Vector list = (Vector)listeners.clone();
      for(int i = 0; i<list.size();i++){
      	SBaseListDialogListener listener = (SBaseListDialogListener)list.elementAt(i);
      	listener.elementsRemoved(selected, index);
      }
      
    }
  }
  
  /**
   * Empties the list in place and notifies the listeners
   * of all removed elements.
   */
  private void clearButton_actionPerformed(){
    if(sbaseList == null)
      return;
    
    // A snapshot of the items is taken before removal, with indexes 0 to n-1; three items give {0,
    // 1, 2}.
    SBase[] removed = LibSBMLUtil.toArray(sbaseList);
		int[] index = new int[removed.length];
		for(int i = 0; i < index.length; i++)
			index[i] = i;
    
    // Every element is removed from the list object itself, so the same list is emptied in place.
    for(int i = 0; i < removed.length; i++)
      LibSBMLUtil.removeSBase(removed[i], sbaseList);
    
    Vector list = (Vector)listeners.clone();
    for(int i = 0; i<list.size();i++){
    	SBaseListDialogListener listener = (SBaseListDialogListener)list.elementAt(i);
    	listener.elementsRemoved(removed, index);
    }
    
    // The table is refreshed after the listeners have been told.
    updateDialog();
    
    // Every registered dialog is cleared, because any rule it was showing has just been removed.
    for(int i = 0; i < SIZE_OF_DIALOGS; i++){
      SBaseDialog elementDlg = elementDlgs[i];
      if(elementDlg != null){
      	elementDlg.setObject(null);
      	elementDlg.updateDialog();
      }
    }
  }
  
  /**
   * This dialog does not hide itself; it only tells its listeners, and nothing happens while no
   * list is set.
   */
  private void closeButton_actionPerformed(){
  	if(sbaseList == null)
  		return;
  	
  	Vector list = (Vector)listeners.clone();
		for(int i = 0; i<list.size();i++){
			SBaseListDialogListener listener = (SBaseListDialogListener)list.elementAt(i);
			listener.dialogClosed();
		}
  }
  
  /**
   * Every button starts visible.
   */
  private void initButtonFlag(){
  	for(int i = 0; i < SIZE_OF_BUTTONS; i++)
  		buttonFlag[i] = true;
  }
  
  
  /**
   * Six columns whose widths sum to 660, giving a dialog width of 671. If the table model has
   * fewer columns, getColumn throws ArrayIndexOutOfBoundsException. It is caught and logged, the
   * widths already set are kept, and the dialog is not resized.
   */
  protected void initTableModel(SBase sbase){
    if(sbase == null) return;
    String[] columnNames = {"kind", "form.", "type", "speci.", "comp.", "param."};
    int columnSizes[] = {80, 300, 70, 70, 70, 70};
    listTableModel = new MyTableModel(columnNames);
    table.setModel(listTableModel);
    try{
      int dialog_witdh = 0;
      for(int i = 0; i < columnSizes.length; i++){
        TableColumn column = table.getColumnModel().getColumn(i);
       	column.setPreferredWidth(columnSizes[i]);
       	dialog_witdh += columnSizes[i];
      }
      setSize(dialog_witdh + 11, getSize().height);
      validate();
    }
    catch(ArrayIndexOutOfBoundsException e){
      DebugPrinter.println(1, e.getMessage());
    }
  }

}
