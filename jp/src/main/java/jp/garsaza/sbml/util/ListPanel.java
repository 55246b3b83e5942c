/*
 * Shows a libSBML ListOf as rows of a JTable with New, Edit, Remove and Clear All buttons and a
 * toggle, and sends every create, edit and in-cell change through one shared SBaseDialog. The
 * inherited sbaseList, table and listeners, together with elementDlg, are the state that all
 * handlers share. A dialog must be set through setElementDialog before the table has columns and
 * before New or Edit do anything. Creations and updates come back through MySBaseDialogListener,
 * which refreshes the table and tells every registered SBaseListPanelListener, as do the remove
 * and clear handlers.
 */
package jp.garsaza.sbml.util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.table.TableColumn;

import jp.garsaza.celldesigner.MainWindow;
import jp.garsaza.celldesigner.sbmlExtension.AntiSenseRNADialog2;
import jp.garsaza.celldesigner.sbmlExtension.GeneDialog2;
import jp.garsaza.celldesigner.sbmlExtension.ProteinDialog2;
import jp.garsaza.celldesigner.sbmlExtension.RNADialog2;
import jp.garsaza.sbml.debug.DebugPrinter;

import org.sbml.libsbml.Compartment;
import org.sbml.libsbml.Event;
import org.sbml.libsbml.FunctionDefinition;
import org.sbml.libsbml.ListOf;
import org.sbml.libsbml.Parameter;
import org.sbml.libsbml.Reaction;
import org.sbml.libsbml.SBase;
import org.sbml.libsbml.Species;
import org.sbml.libsbml.UnitDefinition;

/**
 * Builds on SBaseListPanel, which supplies the table, the shown list, the listener vector, the
 * dialog mode and the updateDialog refresh used here.
 */
public class ListPanel extends SBaseListPanel {

  /**
   * Indices into buttonFlag: setButtonVisible re-adds the visible buttons in this index order, so
   * New always comes before Edit, Remove and Clear All.
   */
  public final static int NEW_BUTTON = 0;

  public final static int EDIT_BUTTON = 1;

  public final static int REMOVE_BUTTON = 2;

  public final static int CLEAR_ALL_BUTTON = 3;

  /**
   * Length of buttonFlag; it must match the count of button constants above, since
   * setButtonVisible loops up to it.
   */
  protected final int SIZE_OF_BUTTONS = 4;


  /**
   * 表示フラグの設定
   * 
   */
  public void setLisDialogVisiable(boolean value) {
    this.isDialogVisiable = value;
  }
  
  /**
   * Takes a value typed into a cell, loads that row's element into the shared dialog, then fills
   * the dialog from the row's current cells with the edited column replaced and applies it with
   * update_actionPerformed. For example, typing "2.0" into column 3 of a compartment row sends
   * volume "2.0" with the unit still read from column 4. A non-String value throws
   * ClassCastException at the cast; dialog types not listed below only get the row loaded.
   */
  public void valueSettedToCell(Object settedvalue,int rowIndex,int columnIndex){
  	// Row index is used directly as the list index, so table rows must stay in list order.
  	SBase base = sbaseList.get(rowIndex);
	elementDlg.setObject(base);
	elementDlg.updateDialog();
	String val = (String)settedvalue;
	// Compartment rows: column 1 goes to the model's identity dialog, and any other column
	// re-sends volume (3) and unit (4), changed or not.
	if(this.elementDlg instanceof CompartmentDialog){
		int nameindex = 1;
		int volumeindex = 3;
		int unitindex = 4;
		String volume = (String)table.getValueAt(rowIndex,volumeindex);
		String unit = (String)table.getValueAt(rowIndex,unitindex);
		if(columnIndex==nameindex){
			mainwindowaccess.getCurrentModel().editIdentityDialog(val);
		}else{
			if(columnIndex==volumeindex){
				volume = val;
			}else if(columnIndex==unitindex){
				unit = val;
			}
			CompartmentDialog dlg = (CompartmentDialog)this.elementDlg;
			dlg.setDialogByArg(volume,unit);
			// A false result selects the edited row again and marks the table as edited.
			if(!this.elementDlg.update_actionPerformed()){
				this.table.setRowSelectionInterval(rowIndex,rowIndex);
				this.tableedited = true;
			}						
		}
	}else if(this.elementDlg instanceof SpeciesDialog){
		// Species rows only carry initial amount (column 6) and charge (column 11); the middle
		// argument is always passed empty.
		int initialamountindex = 6;
		int chargeindex = 11;
		String initialamount = (String)table.getValueAt(rowIndex,initialamountindex);
		String charge = (String)table.getValueAt(rowIndex,chargeindex);
		if(columnIndex==initialamountindex){
			initialamount = val;
		}else if(columnIndex==chargeindex){
			charge = val;				
		}		
		SpeciesDialog dlg = (SpeciesDialog)this.elementDlg;
		dlg.setDialogByArg(initialamount,"",charge);
		if(!this.elementDlg.update_actionPerformed()){
			this.table.setRowSelectionInterval(rowIndex,rowIndex);
			this.tableedited = true;
		}						
	}else if(this.elementDlg instanceof ProteinDialog2){
		ProteinDialog2 dlg = (ProteinDialog2)this.elementDlg;
		dlg.setDialogByArg(val);
		if(!dlg.update_actionPerformed()){
			this.table.setRowSelectionInterval(rowIndex,rowIndex);
			this.tableedited = true;
		}						
	}else if(this.elementDlg instanceof GeneDialog2){
		GeneDialog2 dlg = (GeneDialog2)this.elementDlg;
		dlg.setDialogByArg(val);
		if(!dlg.update_actionPerformed()){
			this.table.setRowSelectionInterval(rowIndex,rowIndex);
			this.tableedited = true;
		}						
	}else if(this.elementDlg instanceof RNADialog2){
		RNADialog2 dlg = (RNADialog2)this.elementDlg;
		dlg.setDialogByArg(val);
		if(!dlg.update_actionPerformed()){
			this.table.setRowSelectionInterval(rowIndex,rowIndex);
			this.tableedited = true;
		}						
	}else if(this.elementDlg instanceof AntiSenseRNADialog2){
		AntiSenseRNADialog2 dlg = (AntiSenseRNADialog2)this.elementDlg;
		dlg.setDialogByArg(val);
		if(!dlg.update_actionPerformed()){
			this.table.setRowSelectionInterval(rowIndex,rowIndex);
			this.tableedited = true;
		}						
	}else if(this.elementDlg instanceof ReactionDialog){
		mainwindowaccess.getCurrentModel().editIdentityDialog(val);
	}else if(this.elementDlg instanceof UnitDefinitionDialog){
		// Unit definition rows use column 0 for id and column 1 for name.
		UnitDefinitionDialog dlg = (UnitDefinitionDialog)this.elementDlg;
		int idindex = 0;
		int nameindex = 1;
		String id = (String)table.getValueAt(rowIndex,idindex);
		String name = (String)table.getValueAt(rowIndex,nameindex);
		if(columnIndex==idindex){
			id = val;
		}else if(columnIndex==nameindex){
			name = val;
		}		
		dlg.setDialogByArg(id,name);
		if(!this.elementDlg.update_actionPerformed()){
			this.table.setRowSelectionInterval(rowIndex,rowIndex);
			this.tableedited = true;
		}	
	}else if(this.elementDlg instanceof ParameterDialog){
		// Parameter rows hold id, name, value and units in columns 1 to 4; column 0 is not read.
		ParameterDialog dlg = (ParameterDialog)this.elementDlg;
		int idindex = 1;
		int nameindex = 2;
		int valueindex = 3;
		int unitsindex = 4;
		String id = (String)table.getValueAt(rowIndex,idindex);
		String name = (String)table.getValueAt(rowIndex,nameindex);
		String value = (String)table.getValueAt(rowIndex,valueindex);
		String units = (String)table.getValueAt(rowIndex,unitsindex);
		if(columnIndex==idindex){
			id = val;
		}else if(columnIndex==nameindex){
			name = val;
		}else if(columnIndex==valueindex){
			value = val;
		}else if(columnIndex==unitsindex){
			units = val;
		}	
		dlg.setDialogByArg(id,name,value,units);
		if(!this.elementDlg.update_actionPerformed()){
			this.table.setRowSelectionInterval(rowIndex,rowIndex);
			this.tableedited = true;
		}	
	}
  }
  
  
  
  /**
   * The one dialog used for New, Edit, showElementDialog and cell edits; it is null until
   * setElementDialog is called.
   */
  protected SBaseDialog elementDlg;

  /**
   * The dialog is centred over the panel only on its first showing; later shows keep wherever it
   * was left.
   */
  private boolean isFirstShowing = true;

  /**
   * Kept so releaseAll can unregister the same listener instance from the dialog.
   */
  private MySBaseDialogListener elementDlgListener;

  protected JScrollPane scrollPane;

  private JButton newButton;

  protected JButton editButton;

  protected JButton removeButton;

  protected JButton clearButton;

  private JToggleButton jtoggleButton = new JToggleButton();

  /**
   * After any click the label names the view in force: "Species Name" with
   * LibSBMLUtil.isViewSpeciesID false, "Species ID" with it true.
   */
  private static final String SELECTED = "Species ID";
  private static final String UNSELECTED = "Species Name";

  protected JPanel buttonPanel;

  /**
   * When false, no buttons are put on the panel and a double-click opens no dialog.
   */
  protected boolean isShowDialog = true;

  protected static final int DEFAULT_PANEL_WIDTH = 600;

  /**
   * Which of the four buttons setButtonVisible shows; initButtonFlag sets them all true.
   */
  protected boolean[] buttonFlag = new boolean[SIZE_OF_BUTTONS];

  /**
   * Constructor
   */
  public ListPanel() {
    initPanel();
    initButtonFlag();
  }

  /**
   * Constructor
   */
  public ListPanel(boolean isShowDialog) {
    // Must be assigned before initPanel, which reads it to decide whether the buttons are added.
    this.isShowDialog = isShowDialog;
    initPanel();
    initButtonFlag();
  }


  /**
   * A double-click opens the editor only when Edit is enabled, which needs a dialog and exactly
   * one selected row. Any other click count, including a triple click, takes the single-click path
   * and, with nothing selected, tells listeners the selection was cleared.
   */
  protected void table_mouseClicked(MouseEvent e) {
    if (e.getClickCount() == 2) {
      if (!isShowDialog) {
        return;
      }
      if (editButton.isEnabled()) {
        this.editButton_actionPerformed();
      }
    } else {
      SBase[] selected = getSelectedElements();
      if (selected.length == 0) {
        // Iterating a clone lets a listener add or remove listeners during the callback without
        // disturbing this loop.
        Vector list = (Vector) listeners.clone();
        for (int i = 0; i < list.size(); i++) {
          SBaseListPanelListener listener = (SBaseListPanelListener) list
              .elementAt(i);
          listener.elementsDeselectedByList();
        }
      }
    }
  }

  protected void tableMousePressed(MouseEvent e) {
    // rowAtPoint gives -1 when the press lands below the last row, so only presses on a row are
    // reported.
    int row = this.table.rowAtPoint(e.getPoint());
    if (row < 0) {
      // No row was selected by the mouse pressed event.
    } else {
      SBase sb = sbaseList.get(row);
      Vector list = (Vector) listeners.clone();
      for (int i = 0; i < list.size(); i++) {
        SBaseListPanelListener listener = (SBaseListPanelListener) list
            .elementAt(i);
        listener.elementMousePressed(sb);
      }
    }
  }
  
  /**
   * Static adapter holding an explicit panel reference, forwarding both clicks and presses to the
   * panel's handlers.
   */
  static class ListPanel_mouseAdapter extends MouseAdapter {
	    ListPanel adaptee;
	    ListPanel_mouseAdapter(ListPanel adaptee) {
	      this.adaptee = adaptee;
	    }
	    public void mouseClicked(MouseEvent e) {
	      adaptee.table_mouseClicked(e);
	    }
	    
	    public void mousePressed(MouseEvent e) {
		  adaptee.tableMousePressed(e);
	    }
	  }


  /**
   * Builds buttons, toggle, button panel, table and scroll pane, wires their listeners and lays
   * them out with the buttons on top.
   */
  protected void initPanel() {
    newButton = new JButton("New");
    newButton.setMargin(buttonInsets);
    newButton.addActionListener(new java.awt.event.ActionListener() {

      public void actionPerformed(ActionEvent e) {
        newButton_actionPerformed(e);
      }
    });
    editButton = new JButton("Edit");
    editButton.setMargin(buttonInsets);
    editButton.addActionListener(new java.awt.event.ActionListener() {

      public void actionPerformed(ActionEvent e) {
        editButton_actionPerformed();
      }
    });
    removeButton = new JButton("Remove");
    removeButton.setMargin(buttonInsets);
    removeButton.addActionListener(new java.awt.event.ActionListener() {

      public void actionPerformed(ActionEvent e) {
        removeButton_actionPerformed();
      }
    });
    clearButton = new JButton("Clear All");
    clearButton.setMargin(buttonInsets);
    clearButton.addActionListener(new java.awt.event.ActionListener() {

      public void actionPerformed(ActionEvent e) {
        clearButton_actionPerformed();
      }
    });
    // The toggle starts labelled "Species ID".
    jtoggleButton.setText(SELECTED);

    jtoggleButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent arg0) {
        actionPerformed_jtoggleButton();
      }
    });

    // These anonymous overrides keep the button panel, and below the table and scroll pane, out of
    // focus handling so keys reach the panel's own key listener.
    buttonPanel = new JPanel() {
      public boolean isFocusTraversable() {
        return false;
      }
    };
    // With isShowDialog false the button panel is still added, just empty.
    if (isShowDialog) {
      buttonPanel.add(newButton);
      buttonPanel.add(editButton);
      buttonPanel.add(removeButton);
      buttonPanel.add(clearButton);
      buttonPanel.add(jtoggleButton);
    }

    keyListener = new MyKeyListener(this);
    this.addKeyListener(keyListener);

    table = new JTable() {
      public boolean isManagingFocus() {
        return false;
      }
    };

    // Auto-resize is off so the column widths set in initTableModel hold and a horizontal scroll
    // bar appears when they overflow.
    table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    scrollPane = new JScrollPane(table) {
      public boolean isFocusTraversable() {
        return false;
      }
    };
    scrollPane.setAutoscrolls(true);

    selectionListener = new MyListSelectionListener();
    table.getSelectionModel().addListSelectionListener(selectionListener);

    table.addMouseListener(new ListPanel.ListPanel_mouseAdapter(this));


    this.setLayout(new BorderLayout());
    this.add(buttonPanel, BorderLayout.NORTH);
    this.add(scrollPane, BorderLayout.CENTER);
    // This starting size is replaced by initTableModel, which sets the width from the column
    // sizes.
    this.setSize(new Dimension(611, 240));

    // No dialog exists yet, so New and Edit start disabled.
    changeButtonsEnability();
  }


  public SBaseDialog getElementDialog() {
    return (elementDlg);
  }


  /**
   * The overloads keyed by an element constant have no effect here: the getter returns null and
   * the setter ignores its arguments.
   */
  public SBaseDialog getElementDialog(int element_const) {
    return null;
  }

  public void setElementDialog(SBaseDialog dialog, int element_const) {
  }


  /**
   * A null dialog is ignored. The current mode is applied before the table columns are built from
   * the dialog's initial object, and the buttons are then re-enabled to match.
   */
  public void setElementDialog(SBaseDialog dialog) {
    if (dialog == null) {
      return;
    }
    elementDlg = dialog;
    elementDlgListener = new MySBaseDialogListener();
    elementDlg.addSBaseDialogListener(elementDlgListener);
    setElementDialogMode(elementDlgMode);

    initTableModel(elementDlg.createInitialObject());
    changeButtonsEnability();
  }


  /**
   * MODE_EACH_MODAL makes the dialog modal and any other mode non-modal; the mode is passed on to
   * a child list dialog when there is one.
   */
  public void setElementDialogMode(int mode) {
    elementDlgMode = mode;
    if (elementDlg != null) {
      if (elementDlgMode == MODE_EACH_MODAL) {
        elementDlg.setModal(true);
      } else {
        elementDlg.setModal(false);
      }
      if (elementDlg.hasChildListDialog()) {
        elementDlg.setChildDialogMode(mode);
      }
    }
  }


  /**
   * Adds or removes the button panel to match the flag, adding it at SOUTH rather than the NORTH
   * spot initPanel used, and always hides an open dialog.
   */
  public void setSelfOperational(boolean isOperational) {
    Container c = this;
    boolean hasAdded = false;
    Component[] comp = c.getComponents();
    for (int i = 0; i < comp.length; i++) {
      if (comp[i] == buttonPanel) {
        hasAdded = true;
        break;
      }
    }
    if (isOperational && !hasAdded) {
      c.add(buttonPanel, BorderLayout.SOUTH);
    } else if (!isOperational && hasAdded) {
      c.remove(buttonPanel);
    }
    validate();

    if (elementDlg != null && elementDlg.isShowing()) {
      elementDlg.setVisible(false);
    }

    isSelfOperational = isOperational;
  }


  /**
   * Resets the dialog to a fresh object so it no longer shows an element of the previous list,
   * then refreshes the table.
   */
  public void setSBaseList(ListOf sbaseList) {
    this.sbaseList = sbaseList;
    if (elementDlg != null) {
      elementDlg.setNewObject();
      elementDlg.updateDialog();
    }
    updateDialog();
  }

  /**
   * Drops every reference and listener; afterwards listeners is null, so any handler that clones
   * it would throw NullPointerException, and the panel is not meant to be used again.
   */
  public void releaseAll() {
    sbaseList = null;
    if (elementDlg != null) {
      elementDlg.removeSBaseDialogListener(elementDlgListener);
      elementDlg = null;
    }
    elementDlgListener = null;
    table.getSelectionModel().removeListSelectionListener(selectionListener);
    selectionListener = null;
    removeKeyListener(keyListener);
    keyListener = null;
    listeners.clear();
    listeners = null;
  }

  /**
   * Requires a dialog to be set; it empties the dialog by giving it a null object.
   */
  public void disableChildDialog() {
    elementDlg.setObject(null);
    elementDlg.updateDialog();
  }


  /**
   * Takes out all four buttons, updates one flag and re-adds the flagged ones in index order. The
   * toggle is taken out too unless the panel is named "Reactions", and the loop never re-adds it.
   * For example, hiding Clear All on a panel named "Species" leaves New, Edit and Remove. A
   * button_const outside 0 to 3 throws ArrayIndexOutOfBoundsException after the buttons are
   * removed.
   */
  public void setButtonVisible(int button_const, boolean isVisible) {
    buttonPanel.remove(newButton);
    buttonPanel.remove(editButton);
    buttonPanel.remove(removeButton);
    buttonPanel.remove(clearButton);
    if (!getName().equals("Reactions")) buttonPanel.remove(jtoggleButton);
    this.buttonFlag[button_const] = isVisible;
    for (int i = 0; i < SIZE_OF_BUTTONS; i++) {
      if (this.buttonFlag[i]) {
        if (i == NEW_BUTTON) {
          buttonPanel.add(newButton);
        } else if (i == EDIT_BUTTON) {
          buttonPanel.add(editButton);
        } else if (i == REMOVE_BUTTON) {
          buttonPanel.add(removeButton);
        } else if (i == CLEAR_ALL_BUTTON) {
          buttonPanel.add(clearButton);
        }
      }
    }
    validate();
    repaint();
  }

  /**
   * Hiding the toggle button also takes it out of the button panel; showing it puts it back.
   */
  public void setJTobggleButtonVisible(boolean boo) {
    // Besides toggling visibility, the button leaves or rejoins the panel; it is only added when
    // it is not already there, so it is never added twice.
    jtoggleButton.setVisible(boo);
    if (!boo) {
      buttonPanel.remove(jtoggleButton);
    } else if (jtoggleButton.getParent() != buttonPanel) {
      buttonPanel.add(jtoggleButton);
    }
    validate();
    repaint();
  }

  /**
   * Receives the dialog's create, update and cancel callbacks and keeps the table and listeners in
   * step with them.
   */
  private class MySBaseDialogListener implements SBaseDialogListener {
    MySBaseDialogListener() {
    }

    /**
     * A null object is ignored. In each-modal mode the dialog closes after creation unless it owns
     * a child list dialog.
     */
    public void objectCreated(SBase sbase) {
      if (sbase == null) {
        return;
      }
      sbaseList.append(sbase);
      // libSBML 5 appends a copy: the dialog and the listeners go on with the one in the list.
      sbase = sbaseList.get(sbaseList.size() - 1);
      elementDlg.setObject(sbase);
      updateDialog();

      if (elementDlgMode == MODE_EACH_MODAL
          && !elementDlg.hasChildListDialog()) {
        elementDlg.setVisible(false);
      }
      Vector list = (Vector) listeners.clone();
      for (int i = 0; i < list.size(); i++) {
        SBaseListPanelListener listener = (SBaseListPanelListener) list
            .elementAt(i);
        listener.elementAdded(sbase);
      }
      // A new parameter's row, the last one at index size() - 1, is selected; size() is cast
      // because libSBML returns it as a long.
      if (sbase instanceof Parameter)
    	  table.setRowSelectionInterval(
        		  (int) sbaseList.size() - 1, 
        		  (int) sbaseList.size() - 1);
    }

    public void objectUpdated(SBase sbase, String[] oldValues) {
      if (sbase == null) {
        return;
      }
      // The updated element's row is not looked up, so every row is redrawn.
      listTableModel.fireTableRowsUpdated(0, (int) sbaseList.size() - 1);
      if (elementDlgMode == MODE_EACH_MODAL
          && !elementDlg.hasChildListDialog()) {
        elementDlg.setVisible(false);
      }
      Vector list = (Vector) listeners.clone();
      for (int i = 0; i < list.size(); i++) {
        SBaseListPanelListener listener = (SBaseListPanelListener) list
            .elementAt(i);
        listener.elementUpdated(sbase, oldValues);
      }
    }

    /**
     * A cancel hides the dialog in every mode.
     */
    public void dialogCanceled(SBase sbase) {
      elementDlg.setVisible(false);
    }
  }

  /**
   * Disables everything and then enables by state. For example, with a dialog, three elements and
   * two rows selected, New, Clear All and Remove are on, but Edit stays off because it needs
   * exactly one row.
   */
  protected void changeButtonsEnability() {
    newButton.setEnabled(false);
    editButton.setEnabled(false);
    removeButton.setEnabled(false);
    clearButton.setEnabled(false);

    if (sbaseList == null) {
      return;
    }
    if (elementDlg != null) {
      newButton.setEnabled(true);
    }
    if (sbaseList.size() > 0) {
      clearButton.setEnabled(true);
      int[] index = table.getSelectedRows();
      if (index.length > 0) {
        removeButton.setEnabled(true);
        if (elementDlg != null && index.length == 1) {
          editButton.setEnabled(true);
        }
      }
    }
  }

  /**
   * Acts only while the dialog is showing: one selected row loads the last selected element, and
   * zero or several rows clear the dialog.
   */
  protected void changeElementDialogEnability() {
    int[] index = table.getSelectedRows();
    if (elementDlg != null && elementDlg.isShowing()) {
    	if (index.length != 1) {
    		elementDlg.setObject(null);
    		elementDlg.updateDialog();
    	} else {
    		elementDlg.setObject(getLastSelectedElement());
    		elementDlg.updateDialog();
    	}
    }
  }

  protected void updateChildDialog() {
    if (elementDlg != null) {
      elementDlg.updateDialog();
    }
  }


  /**
   * On first showing, centres the dialog on the panel's location within its parent and clamps it
   * at 0. For a panel at (100, 50) sized 600x240 and a dialog of 400x300: x = 100 + 200/2 = 200, y
   * = 50 + (-60)/2 = 20.
   */
  protected void showElementDialog() {
    if (elementDlg != null) {
      if (isFirstShowing) {
        Point p = this.getLocation();
        Dimension mysize = this.getSize();
        Dimension dlgsize = elementDlg.getSize();
        int x = p.x + (mysize.width - dlgsize.width) / 2;
        int y = p.y + (mysize.height - dlgsize.height) / 2;
        if (x < 0) {
          x = 0;
        }
        if (y < 0) {
          y = 0;
        }
        elementDlg.setLocation(x, y);
        isFirstShowing = false;
      }
      elementDlg.show();
    }
  }

  /**
   * Clears the row selection and gives the dialog a fresh object before showing it, so the dialog
   * starts empty.
   */
  protected void newButton_actionPerformed(ActionEvent e) {
    if (sbaseList == null || elementDlg == null) {
      return;
    }
    table.clearSelection();
    elementDlg.setNewObject();
    elementDlg.updateDialog();
    showElementDialog();
  }

  /**
   * Opens the dialog only for exactly one selected element, marking it visible and binding it to
   * this panel first.
   */
  protected void editButton_actionPerformed() {
    if (sbaseList == null || elementDlg == null) {
      return;
    }
    SBase[] selected = getSelectedElements();
    if ( selected.length == 1 && elementDlg != null) {
      isDialogVisiable = true;
      elementDlg.setParentListPanel(this);
      elementDlg.setObject(selected[0]);
      elementDlg.updateDialog();
      showElementDialog();
    }
  }
  
  /**
   * Public entry to the Edit action, with the same single-selection rule.
   */
  public void editButton_action() {
	   editButton_actionPerformed();
  }

  /**
   * 表示欄のRemove操作が行われた場合、リスト内からもコンポーネントを削除する
   */
  protected void removeButton_actionPerformed() {
    if (sbaseList == null) {
      return;
    }

    // ControlPanelが開いている場合は確認の上で閉じる
    if(MainWindow.getLastInstance()!=null && MainWindow.getLastInstance().getTargetControlPanelWindow()!=null) {
    	// Only Yes goes on; No or Cancel aborts the whole removal.
    	int sel = JOptionPane.showConfirmDialog(null,"It becomes impossible to take ControlPanel and adjustment. ControlPanel is shutdown. Is it all right?");
    	//		     0 yes 1 no 2 cancel
    	if(sel==JOptionPane.YES_OPTION) {
    		MainWindow win = MainWindow.getLastInstance();
    		win.removeListOfCP(win.getTargetControlPanelWindow());
    	} else {
    		return;
    	}
    }

    // The row indexes are read before anything is removed, so listeners get each element's former
    // row.
    int[] index = table.getSelectedRows();
    SBase[] selected = getSelectedElements();
    if (selected.length > 0) {
      for (int i = 0; i < selected.length; i++) {
        // Each element is removed from the list and then reported to the main window, when one
        // exists.
        LibSBMLUtil.removeSBase(selected[i], sbaseList);
		     System.out.println("TABLE SBASE REMOVED + "+selected[i]);
		     if (MainWindow.getLastInstance() != null) MainWindow.getLastInstance().SBaseDeleted(selected[i]);
      }
      updateDialog();
      Vector list = (Vector) listeners.clone();
      for (int i = 0; i < list.size(); i++) {
        SBaseListPanelListener listener = (SBaseListPanelListener) list
            .elementAt(i);
        listener.elementsRemoved(selected, index);
      }
      return;
    }
  }

  protected void clearButton_actionPerformed() {
    if (sbaseList == null) {
      return;
    }
    // Takes a snapshot first so that removing from the live list does not shift the elements still
    // to be visited; index[i] is simply i, the element's original position. For three elements
    // listeners get index {0, 1, 2}. Unlike Remove, no confirmation is asked.
    SBase[] removed = LibSBMLUtil.toArray(sbaseList);
    int[] index = new int[removed.length];
    for (int i = 0; i < index.length; i++) {
      index[i] = i;
      LibSBMLUtil.removeSBase(removed[i], sbaseList);
		     System.out.println("TABLE SBASE REMOVED + "+removed[i]);
    
		     if (MainWindow.getLastInstance() != null) MainWindow.getLastInstance().SBaseDeleted(removed[i]);
    }
    Vector list = (Vector) listeners.clone();
    for (int i = 0; i < list.size(); i++) {
      SBaseListPanelListener listener = (SBaseListPanelListener) list
          .elementAt(i);
      listener.elementsRemoved(removed, index);
    }
    updateDialog();

    // The dialog is emptied because the element it showed may have just been removed.
    if (elementDlg != null) {
      elementDlg.setObject(null);
      elementDlg.updateDialog();
    }
  }

  /**
   * Flips the label and the static LibSBMLUtil.isViewSpeciesID, which is shared by everything that
   * reads it, then calls updateUI so the panel is redrawn with the new choice.
   */
  void actionPerformed_jtoggleButton() {
    if (jtoggleButton.getText().equals(SELECTED)) {
      jtoggleButton.setText(UNSELECTED);
      LibSBMLUtil.isViewSpeciesID = false;
    } else {
      jtoggleButton.setText(SELECTED);
      LibSBMLUtil.isViewSpeciesID = true;
    }

    this.updateUI();
  }

  
  private void initButtonFlag() {
    for (int i = 0; i < SIZE_OF_BUTTONS; i++) {
      buttonFlag[i] = true;
    }
  }

  /**
   * Builds columns from LibSBMLUtil's names and widths for the element's type and sets the panel
   * width to their sum plus 11. For example, widths {100, 150, 80} give 341. A null element is
   * ignored.
   */
  protected void initTableModel(SBase sbase) {
    if (sbase == null) {
      return;
    }
    String[] columnNames = LibSBMLUtil.fieldShortNames(sbase);
    int[] columnSizes = LibSBMLUtil.fieldColumnSizes(sbase);
    listTableModel = new MyTableModel(columnNames,this);
    table.setModel(listTableModel);

    try {
      int dialog_witdh = 0;
      for (int i = 0; i < columnSizes.length; i++) {
        TableColumn column = table.getColumnModel().getColumn(i);
        column.setPreferredWidth(columnSizes[i]);

        dialog_witdh += columnSizes[i];
      }
      this.setSize(dialog_witdh + 11, this.getSize().height);
      validate();
    } catch (ArrayIndexOutOfBoundsException e) {
      DebugPrinter.println(1, e.getMessage());
    }
  }
  
  /**
   * Listの特定の要素のダイアログを開く
   * 
   * @param sbase
   */
  public void showElementDialog(SBase sbase) {
    if (sbaseList == null || elementDlg == null) {
      return;
    }
    String id = "";
    if (sbase instanceof Species)
      id = ((Species) sbase).getId();
    else if (sbase instanceof Reaction)
      id = ((Reaction) sbase).getId();
    else if (sbase instanceof Compartment)
      id = ((Compartment) sbase).getId();
    else if (sbase instanceof Event)
      id = ((Event) sbase).getId();
    else if (sbase instanceof org.sbml.libsbml.UnitDefinition)
      id = ((UnitDefinition) sbase).getId();
    else if (sbase instanceof org.sbml.libsbml.FunctionDefinition)
      id = ((FunctionDefinition) sbase).getId();
    else if (sbase instanceof Parameter)
          id = ((Parameter) sbase).getId();
    	else
      System.out.println("showElementDialog sbase id = \"\"");

    // 該当行選択
    for (int i = 0; i < sbaseList.size(); i++) {
      // List elements of other types compare as "", so an argument of an unknown type matches the
      // first such element.
      SBase sb = sbaseList.get(i);
      String sbid = "";
      if (sb instanceof Species)
        sbid = ((Species) sb).getId();
      else if (sb instanceof Reaction)
        sbid = ((Reaction) sb).getId();
      else if (sb instanceof Compartment)
        sbid = ((Compartment) sb).getId();
      else if (sb instanceof Event)
        sbid = ((Event) sb).getId();
      else if (sb instanceof UnitDefinition)
        sbid = ((UnitDefinition) sb).getId();
      else if (sb instanceof FunctionDefinition)
        sbid = ((FunctionDefinition) sb).getId();
      else if (sb instanceof Parameter)
            sbid = ((Parameter) sb).getId();
      	if (sbid.equals(id)) {
        selectElement(new int[] { i });
        break;
      }
    }


    // The dialog opens on the given element even when no row matched.
    isDialogVisiable = true;

    elementDlg.setParentListPanel(this);
    elementDlg.setObject(sbase);
    elementDlg.updateDialog();
    showElementDialog();
  }
  
}
