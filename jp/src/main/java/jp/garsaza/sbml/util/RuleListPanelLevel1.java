/*
 * Shows the rules of a Level 1 SBML model in a table and lets the user add, edit, remove and clear
 * them through four rule dialogs: algebraic, species concentration, compartment volume and
 * parameter. The host installs each dialog with setElementDialog, which also builds the table
 * model, and hands over the rule list with setSBaseList. Buttons and double clicks bind a rule, or
 * a fresh object, to the dialog matching its kind and show it. Each dialog reports back through a
 * MySBaseDialogListener, which changes the shared list and passes the change to the panel's
 * listeners. releaseAll ends this cycle, after which the panel can no longer be used.
 */
package jp.garsaza.sbml.util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import jp.garsaza.sbml.debug.DebugPrinter;

import org.sbml.libsbml.ListOf;
import org.sbml.libsbml.Rule;
import org.sbml.libsbml.SBase;

public class RuleListPanelLevel1 extends  SBaseListPanel {

	// button constants for setButtonVisible
	public final static int NEW_A_BUTTON = 0;
	public final static int NEW_S_BUTTON = 1;
	public final static int NEW_C_BUTTON = 2;
	public final static int NEW_P_BUTTON = 3;
	public final static int EDIT_BUTTON = 4;
	public final static int REMOVE_BUTTON = 5;
	public final static int CLEAR_BUTTON = 6;
	public final static int CLOSE_BUTTON = 7;
	/**
	 * Length of buttonFlag; setButtonVisible throws for any index outside 0..7.
	 */
	public final static int SIZE_OF_BUTTONS = 8;


	/**
	 * Indexes into elementDlgs, elementDlgListeners, isFirstShowing and tagNames, and the kinds
	 * returned by distinguishElement; valueSettedToCell relies on the same numbers written as
	 * literals 0 to 3.
	 */
	private final static int ALGEBRAIC_RULE_DIALOG = 0;
	private final static int SPECIES_CONCENTRATION_RULE_DIALOG = 1;
	private final static int COMPARTMENT_VOLUME_RULE_DIALOG = 2;
	private final static int PARAMETER_RULE_DIALOG = 3;
	private final static int SIZE_OF_DIALOGS = 4;

	/**
	 * Used only as labels in debug output, in the order of the dialog constants.
	 */
	private static final String[] tagNames = { 
		"algebraicRule",
		"speciesConcentrationRule",  
		"compartmentVolumeRule",
		"parameterRule"};




	/**
	 * Stays all null until the host calls setElementDialog; every use checks for null before
	 * touching a slot.
	 */
	private SBaseDialog[] elementDlgs = new SBaseDialog[SIZE_OF_DIALOGS];
	/**
	 * True for a dialog until it has been shown once, so it is centred over the panel only the
	 * first time.
	 */
	private boolean[] isFirstShowing;
	private MySBaseDialogListener[] elementDlgListeners = new MySBaseDialogListener[SIZE_OF_DIALOGS];

	private JScrollPane scrollPane;

	private JButton newAlgebraicRuleButton; 
	private JButton newSpeciesConcentrationRuleButton;
	private JButton newCompartmentVolumeRuleButton; 
	private JButton newParameterRuleButton;
	private JButton editButton;
	private JButton removeButton; 
	private JButton clearButton;
	private JButton closeButton;


	private JPanel buttonPanel;

	private static final int  DEFAULT_DIALOG_WIDTH = 600;

	/**
	 * Set all true by the constructor; setButtonVisible rebuilds the button row from these flags.
	 */
	private boolean[] buttonFlag = new boolean[SIZE_OF_BUTTONS];



  /**
   * Applies an in-place table edit to the rule in that row: it loads the rule into its dialog,
   * rebuilds the full argument set from the row's cells with the edited one replaced, and lets the
   * dialog's update path validate and store it.
   */
  public void valueSettedToCell(Object settedvalue,int rowIndex,int columnIndex) 
  {
    SBase base = sbaseList.get(rowIndex);
    int kind = distinguishElement(base);
    if(kind == -1){
      return ;
    }
    SBaseDialog elementDlg = elementDlgs[kind];
	elementDlg.setObject(base);
	elementDlg.updateDialog();
    // Cells of the columns read here are expected to hold Strings; any other value fails the cast.
    String val = (String)settedvalue;
    String form=(String)table.getValueAt(rowIndex,1);
    String type=(String)table.getValueAt(rowIndex,2);
    String species=(String)table.getValueAt(rowIndex,3);
    String comp=(String)table.getValueAt(rowIndex,4);
    String param=(String)table.getValueAt(rowIndex,5);
    // Column 0 (kind) is not editable through this path, so an edit there leaves every argument as
    // read from the row.
    if(columnIndex == 1){
      form = val;
    } else  if(columnIndex == 2){
      type = val;
    } else   if(columnIndex == 3){
      species = val;
    } else   if(columnIndex == 4){
      comp = val;
    } else   if(columnIndex == 5){
      param = val;
    }
    // Each dialog takes only the columns that matter to its kind, for example a compartment volume
    // rule uses form, type and comp but ignores species and param.
    if(kind == 0 ) {
      AlgebraicRuleDialog dlg = (AlgebraicRuleDialog)elementDlg;
      dlg.setDialogByArg(form);
    }
    else if(kind == 1) {
      SpeciesConcentrationRuleDialog dlg = (SpeciesConcentrationRuleDialog)elementDlg;
      dlg.setDialogByArg(form,type,species);
    }
    else if(kind == 2) {
      CompartmentVolumeRuleDialog dlg = (CompartmentVolumeRuleDialog)elementDlg;
      dlg.setDialogByArg(form,type,comp);
    }
    else if(kind == 3) {
      ParameterRuleDialog dlg = (ParameterRuleDialog)elementDlg;
      dlg.setDialogByArg(form,type,param);
    }


    // When the dialog rejects or does not apply the values, the row is reselected and tableedited
    // records the pending edit for the inherited panel logic.
    if( ! elementDlg.update_actionPerformed()){
      table.setRowSelectionInterval(rowIndex,rowIndex);
      tableedited=true;
    }
  }

	/**
	 * initPanel must run first because changeButtonsEnability and the other helpers touch the
	 * buttons and table it creates.
	 */
	public RuleListPanelLevel1() {
		super();

		initPanel();
		initIsFirstShowing();
		initButtonFlag();

	}

  void table_mouseClicked(MouseEvent e) {
    boolean flagarray[] =(boolean[]) null;
    JTableHeader header = table.getTableHeader();
    TableColumnModel columnmodel  = header.getColumnModel();

    int columnIndex = -1;
    for(int k = 0;k<columnmodel.getColumnCount();k++){
      TableColumn Scolumn = columnmodel.getColumn(k);
      String headername = (String) Scolumn.getHeaderValue();
      if(headername.compareTo("kind")==0){
	columnIndex = k;
	break;
      }
    }
    for(int i = 0;i<table.getRowCount();i++){
      String kind = (String)table.getValueAt(i,columnIndex);
      if(kind.compareTo("Algebraic")==0){
	flagarray = editable;
      }
      else if(kind.compareTo("Species")==0){
	flagarray = editable1;
      }
      else if(kind.compareTo("Compartment")==0){
	flagarray = editable2;
      }
      else if(kind.compareTo("Parameter")==0){
	flagarray = editable3;
      }
    }
    // A double click opens the edit dialog only when the edit button is enabled, which
    // changeButtonsEnability allows just for a single selected rule of a known kind with an
    // installed dialog.
    if(e.getClickCount()==2 &&  editButton.isEnabled() ) {
      editButton_actionPerformed();
      }

  }
  /**
   * Forwards table clicks to the panel's table_mouseClicked.
   */
  private static class RuleListPanel_mouseAdapter extends MouseAdapter {

    RuleListPanelLevel1 adaptee;
    final RuleListPanelLevel1 panel;
    RuleListPanel_mouseAdapter(
			       RuleListPanelLevel1 panel,
			       RuleListPanelLevel1 adaptee) 
    {
      this.panel=panel;
      this.adaptee = adaptee;
    }
    public void mouseClicked(MouseEvent e) {
      adaptee.table_mouseClicked(e);
    }

  }
	private void initPanel() {
		newAlgebraicRuleButton = new JButton("NewA");
		newAlgebraicRuleButton.setMnemonic('A');
		newAlgebraicRuleButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				newAlgebraicRuleButton_actionPerformed();
			}
		});
		newSpeciesConcentrationRuleButton = new JButton("NewS");
		newSpeciesConcentrationRuleButton.setMnemonic('S');
		newSpeciesConcentrationRuleButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				newSpeciesConcentrationRuleButton_actionPerformed();
			}
		});

		newCompartmentVolumeRuleButton = new JButton("NewC");
		newCompartmentVolumeRuleButton.setMnemonic('C');
		newCompartmentVolumeRuleButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				newCompartmentVolumeRuleButton_actionPerformed();
			}
		});

		newParameterRuleButton = new JButton("NewP");
		newParameterRuleButton.setMnemonic('P');
		newParameterRuleButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				newParameterRuleButton_actionPerformed();
			}
		});

		editButton = new JButton("Edit");
		editButton.setMnemonic('E');
		editButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				editButton_actionPerformed();
			}
		});
		removeButton = new JButton("Remove");
		removeButton.setMnemonic('R');
		removeButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				removeButton_actionPerformed();
			}
		});
		clearButton = new JButton("Clear All");
		clearButton.setMnemonic('L');
		clearButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				clearButton_actionPerformed();
			}
		});
		// The edit and close buttons are created but never added to buttonPanel, so editing from
		// the panel is reached by a double click on a row.
		closeButton = new JButton("Close");

		buttonPanel = new JPanel();
		buttonPanel.add(newAlgebraicRuleButton);
		buttonPanel.add(newSpeciesConcentrationRuleButton);
		buttonPanel.add(newCompartmentVolumeRuleButton);
		buttonPanel.add(newParameterRuleButton);
		buttonPanel.add(removeButton);
		buttonPanel.add(clearButton);

		keyListener = new SBaseListPanel.MyKeyListener(this);	
		addKeyListener(keyListener);

		// Returning false from isManagingFocus leaves focus traversal keys to Swing, so Tab moves
		// focus out of the table instead of between cells.
		table = new JTable(){
			public boolean isManagingFocus()	{
				return false;
			}
		};
		table.addMouseListener(new RuleListPanel_mouseAdapter(this, this));
		scrollPane = new JScrollPane(table);
		scrollPane.setAutoscrolls(true);
		scrollPane.setBorder(BorderFactory.createLineBorder(Color.BLACK));

		selectionListener = new SBaseListPanel.MyListSelectionListener();
		table.getSelectionModel().addListSelectionListener(selectionListener);

		setLayout(new BorderLayout());
		add(buttonPanel, BorderLayout.NORTH);
		add(scrollPane, BorderLayout.CENTER);
		// Starting width is 600 + 11 = 611; initTableModel later widens it to the sum of the
		// column widths plus 11.
		setSize(new Dimension(DEFAULT_DIALOG_WIDTH+11,240));
		// No list is set yet at this point, so this leaves every button except close disabled.
		changeButtonsEnability();
	}

	/**
	 * The single-dialog form returns null because this panel keeps one dialog per rule kind; use
	 * the indexed form.
	 */
	public  SBaseDialog getElementDialog() {
		return null;
	}

	/**
	 * Returns null for an index outside 0..3 or for a slot not yet set.
	 */
	public SBaseDialog getElementDialog(int element_const) {
		if (element_const < 0 || element_const >= SIZE_OF_DIALOGS) {
			return null;
		}
		return elementDlgs[element_const];
	}

	/**
	 * Intentionally empty; dialogs must be installed through the indexed form.
	 */
	public void setElementDialog(SBaseDialog dialog) {
	}

	/**
	 * A null dialog is ignored, while an index outside 0..3 throws when stored.
	 */
	public void setElementDialog(SBaseDialog dialog, int i) {
		if (dialog == null) {
			return;
		}

		
		elementDlgs[i] = dialog;
    elementDlgListeners[i] = new MySBaseDialogListener(i);
		dialog.addSBaseDialogListener(elementDlgListeners[i]);
		// The dialog's initial object is used only to decide whether the table model is built;
		// initTableModel skips the build when it is null.
		SBase sbase = dialog.createInitialObject(); 
		// Reapplying the current mode gives the newly added dialog the same modality as the
		// others.
		setElementDialogMode(elementDlgMode);
		initTableModel(sbase);
		changeButtonsEnability();
	}

	/**
	 * MODE_EACH_MODAL makes every installed dialog modal and any other mode makes them modeless;
	 * dialogs with a child list dialog pass the mode on.
	 */
	public void setElementDialogMode(int mode) {
		elementDlgMode = mode;

		for (int i = 0; i < SIZE_OF_DIALOGS; ++i) {
			SBaseDialog elementDlg = elementDlgs[i];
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

	}

	/**
	 * Adds the button row when the panel becomes operational and removes it otherwise, checking
	 * membership first so it is never added twice.
	 */
	public void setSelfOperational(boolean isOperational) {
		Container c = this;
		boolean hasAdded = false;
		Component[] comp = c.getComponents();
		for (int i = 0; i < comp.length; ++i) {
			if (comp[i] == buttonPanel) {
				hasAdded = true;
				break;
			}
		}

		if (isOperational && !hasAdded) {
			// The row is re-added at the south edge, although initPanel placed it at the north
			// edge.
			c.add(buttonPanel, BorderLayout.SOUTH);
		} else if (!isOperational && hasAdded) {
			c.remove(buttonPanel);
		}
		validate();

		// Any dialog still open is hidden whenever the mode switches, whichever way it goes.
		for (int i = 0; i < SIZE_OF_DIALOGS; ++i) {
			SBaseDialog elementDlg = elementDlgs[i];
			if (elementDlg != null) {
				if (elementDlg.isShowing()) {
					elementDlg.setVisible(false);
				}
			}
		}

		isSelfOperational = isOperational;
	}

	/**
	 * Installs the list the table shows and resets each installed dialog to a fresh object, so
	 * none keeps a rule from the previous list.
	 */
	public void setSBaseList(ListOf sbaseList) {

		this.sbaseList = sbaseList;
		

		for (int i = 0; i < SIZE_OF_DIALOGS; ++i) {
			SBaseDialog elementDlg = elementDlgs[i];
			if (elementDlg != null) {
				elementDlg.setNewObject();
				elementDlg.updateDialog();
			}
		}

		updateDialog();

	}

	/**
	 * Detaches the panel from its dialogs and listeners; afterwards elementDlgs and
	 * elementDlgListeners are null, so any later call that indexes them throws a
	 * NullPointerException.
	 */
	public void releaseAll() {
		sbaseList = null;
		
		for (int i = 0; i < SIZE_OF_DIALOGS; ++i) {
			SBaseDialog elementDlg = elementDlgs[i];
			if (elementDlg != null) {
				// Listeners are removed while elementDlgListeners is still intact, since each
				// dialog is detached from the listener stored at the same index.
				elementDlg.removeSBaseDialogListener(elementDlgListeners[i]);
				elementDlg = null;
			}
		}
		elementDlgs = null;

		
		for (int i = 0; i < SIZE_OF_DIALOGS; i++) {
			MySBaseDialogListener elementDlgListener=
			elementDlgListeners[i];
			if (elementDlgListener != null) {
				elementDlgListener = null;
			}
		}
		elementDlgListeners = null;

		table.getSelectionModel().removeListSelectionListener(selectionListener);
		selectionListener = null;

		removeKeyListener(keyListener);
		keyListener = null;
		
		listeners.clear();
		listeners = null;
	}

	public void disableChildDialog() {
		
	}

	/**
	 * All six placeable buttons are removed and re-added in constant order, so a button shown
	 * again returns to its usual slot; for example hiding then showing NEW_C_BUTTON puts NewC back
	 * between NewS and NewP.
	 */
	public void setButtonVisible(int button_const, boolean isVisible) {
		buttonPanel.remove(newAlgebraicRuleButton);
		buttonPanel.remove(newSpeciesConcentrationRuleButton);
		buttonPanel.remove(newCompartmentVolumeRuleButton);
		buttonPanel.remove(newParameterRuleButton);
		buttonPanel.remove(removeButton);
		buttonPanel.remove(clearButton);
		
		buttonFlag[button_const] = isVisible;
		
		// Flags for EDIT_BUTTON and CLOSE_BUTTON are stored but add no button, because neither
		// appears in this chain.
		for (int i = 0; i < SIZE_OF_BUTTONS; i++) {
			if (buttonFlag[i]) {
				if (i == NEW_A_BUTTON) {
					buttonPanel.add(newAlgebraicRuleButton);
				} else if (i == NEW_S_BUTTON) {
					buttonPanel.add(newSpeciesConcentrationRuleButton);
				} else if (i == NEW_C_BUTTON) {
					buttonPanel.add(newCompartmentVolumeRuleButton);
				} else if (i == NEW_P_BUTTON) {
					buttonPanel.add(newParameterRuleButton);
				} else if (i == REMOVE_BUTTON) {
					buttonPanel.add(removeButton);
				} else if (i == CLEAR_BUTTON) {
					buttonPanel.add(clearButton);
				} 
			}
		}
		validate();
		repaint();
	}

	/**
	 * One instance per dialog, created in setElementDialog; dlgNumber picks the dialog it hides
	 * and dlgName labels its debug lines.
	 */
	private class MySBaseDialogListener implements SBaseDialogListener {

		String dlgName = "";
		int dlgNumber;

		public MySBaseDialogListener(int i) {
			dlgName = tagNames[i];
			dlgNumber = i;
		}

		/**
		 * A new rule is appended to the shared list before the table is refreshed and before the
		 * panel's listeners hear of it.
		 */
		public void objectCreated(SBase sbase) {

			if (sbase == null) {
				return;
			}


			DebugPrinter.println(2,
							dlgName + ":objectCreated()");
			sbaseList.append(sbase);


			updateDialog();

			SBaseDialog elementDlg = elementDlgs[dlgNumber];
			if (elementDlg == null) {
				return;
			}
			// In each-modal mode the dialog closes after a create unless it has a child list
			// dialog.
			if (elementDlgMode == MODE_EACH_MODAL) {
				if (!elementDlg.hasChildListDialog()) {
					elementDlg.setVisible(false);
				}
		}

			// Listeners are notified from a copy of the listener vector, so a listener that adds
			// or removes listeners during the call does not disturb the loop.
			Vector list = (Vector) listeners.clone();
			for (int i = 0; i < list.size(); i++) {
				SBaseListPanelListener listener = 
				(SBaseListPanelListener) list.elementAt(i);
				listener.elementAdded(sbase);
			}

		}
		public void objectUpdated(SBase sbase, String[] oldValues) {
			if (sbase == null) {
				return;
			}

			
			DebugPrinter.println(2, 
							dlgName + ":objectUpdated()");
		

		// Every row from 0 to size - 1 is marked updated because the position of the changed rule
		// is not tracked.
		listTableModel.fireTableRowsUpdated(0, (int) sbaseList.size() - 1);

		SBaseDialog elementDlg = elementDlgs[dlgNumber];
		if (elementDlg == null) {
			return;
		}

		if (elementDlgMode == MODE_EACH_MODAL) {
			if (!elementDlg.hasChildListDialog()) {
				elementDlg.setVisible(false);
			}
		}

		Vector list = (Vector) listeners.clone();
		for (int i = 0; i < list.size(); i++) {
			SBaseListPanelListener listener = 
			(SBaseListPanelListener) list.elementAt(i);
			listener.elementUpdated(sbase, oldValues);
		}

	}

	/**
	 * A cancel always hides the dialog, in any mode.
	 */
	public void dialogCanceled(SBase sbase) {	

		DebugPrinter.println(2,
						dlgName + ":dialogCanceled()");

			SBaseDialog elementDlg = elementDlgs[dlgNumber];
			if (elementDlg == null) {
				return;
			}
			elementDlg.setVisible(false);
}


}

	/**
	 * Starts with everything disabled except close, and returns early if there is no list or any
	 * of the four dialogs is missing, which leaves even the new buttons off.
	 */
	protected void changeButtonsEnability() {
		newAlgebraicRuleButton.setEnabled(false);
		newSpeciesConcentrationRuleButton.setEnabled(false);
		newCompartmentVolumeRuleButton.setEnabled(false);
		newParameterRuleButton.setEnabled(false);
		editButton.setEnabled(false);
		removeButton.setEnabled(false);
		clearButton.setEnabled(false);
		closeButton.setEnabled(true);

		if (sbaseList == null) {
			return;
		}

		for (int i = 0; i < SIZE_OF_DIALOGS; ++i) {
			SBaseDialog elementDlg = elementDlgs[i];
			if (elementDlg == null) {
				return;
			}
		}
	
		newAlgebraicRuleButton.setEnabled(true);
		newSpeciesConcentrationRuleButton.setEnabled(true);
		newCompartmentVolumeRuleButton.setEnabled(true);
		newParameterRuleButton.setEnabled(true);
		// Clear needs at least one rule and remove needs at least one selected row; for example,
		// two selected rows enable remove but not edit.
		if (sbaseList.size() > 0) {
			clearButton.setEnabled(true);
			
			SBase[] selected = getSelectedElements();
			if (selected.length > 0) {
				removeButton.setEnabled(true);
	
				// Edit is enabled only for exactly one selected rule whose kind maps to an
				// installed dialog.
				if (selected.length == 1) {
					int kind = distinguishElement(selected[0]);
					if (kind == -1) {
						return;
					}
					SBaseDialog elementDlg = elementDlgs[kind];
					if (elementDlg == null) {
						return;
					}
					editButton.setEnabled(true);
				}
			}
		}
	}

	/**
	 * Keeps open dialogs in step with the table selection: with one known rule selected, only the
	 * dialog for its kind is bound to it and the other open dialogs are cleared.
	 */
	protected void changeElementDialogEnability() {
		SBase[] selected = getSelectedElements();
		if (selected.length == 1) {
			int kind = -1;
			kind = distinguishElement(selected[0]);
			// A selected rule of unknown kind leaves every dialog as it was.
			if (kind == -1) {
				return;
			}
				
			for (int i = 0; i < SIZE_OF_DIALOGS; i++) {
				SBaseDialog elementDlg = elementDlgs[i];
				if (elementDlg != null) {
					if (elementDlg.isShowing()) {
						if (i == kind) {
							elementDlg.setObject(getLastSelectedElement());
						} else {
							elementDlg.setObject(null);
						}
						elementDlg.updateDialog();
					}
				}
			}
		} else {
			// With no selection or several, every open dialog is cleared; hidden dialogs are not
			// touched in either branch.
			for (int i = 0; i < SIZE_OF_DIALOGS; i++) {
				SBaseDialog elementDlg = elementDlgs[i];
				if (elementDlg != null) {
					if (elementDlg.isShowing()) {
						elementDlg.setObject(null);
						elementDlg.updateDialog();
					}
				}
			}
		}
	}

	protected void updateChildDialog() {
		for (int i = 0; i < SIZE_OF_DIALOGS; ++i) {
			SBaseDialog elementDlg = elementDlgs[i];
			if (elementDlg != null) {
				elementDlg.updateDialog();
			}
		}
	}

	/**
	 * On first showing, the dialog is centred over the panel and clamped to the screen origin; for
	 * example, a panel at (100, 50) of 671 x 240 with a 600 x 400 dialog gives x = 100 + 35 = 135
	 * and y = 50 - 80 = -30, clamped to 0.
	 */
	private void showElementDialog(int i) {
		SBaseDialog elementDlg = elementDlgs[i];
		if (elementDlg != null) {
			if (isFirstShowing[i]) {
				// getLocationOnScreen throws when the component is not showing, so the
				// parent-relative location is used then.
				Point p = isShowing() ? getLocationOnScreen() : getLocation();
				Dimension mysize = getSize();
				Dimension dlgsize = elementDlg.getSize();
    		int x = p.x  + (mysize.width - dlgsize.width) / 2;
    		int y = p.y + (mysize.height - dlgsize.height) / 2; 
		    
				if (x < 0) { x = 0; }
				if (y < 0) { y = 0; }

    		elementDlg.setLocation(x, y);
				isFirstShowing[i] = false;
			}
			elementDlg.show();
		}
	}

	private void initIsFirstShowing() {
		isFirstShowing = new boolean[SIZE_OF_DIALOGS];
		
		for (int i = 0; i < SIZE_OF_DIALOGS; ++i) {
			isFirstShowing[i] = true;
		}
	}

	// maps a rule object to the index of its dialog, or -1 if it is no known rule
	private int distinguishElement(Object sbase) {

		// Callers pass a Rule or null; null gives -1 and any other type fails the cast to Rule.
		int kind = -1;
		if (sbase == null) {
			return kind;
		}
    // A rule counts as algebraic when its runtime class is named AlgebraicRule within its own
    // package; the checks after it run only if that fails, in the order species, compartment,
    // parameter, and a rule matching none gives -1.
    if ((((SBase)sbase).getClass().getName()).equals(sbase.getClass().getPackage().getName()+"."+"AlgebraicRule")) {
    kind = ALGEBRAIC_RULE_DIALOG;
  // libSBML 5 has no Level 1 rule classes: the kind follows what the variable of the rule names.
  } else if (((Rule)sbase).isSpeciesConcentration()) {
    kind = SPECIES_CONCENTRATION_RULE_DIALOG;
  } else if (((Rule)sbase).isCompartmentVolume()) {
    kind = COMPARTMENT_VOLUME_RULE_DIALOG;
  } else if (((Rule)sbase).isParameter()) {
    kind = PARAMETER_RULE_DIALOG;
	}
  return kind;
	}

	/**
	 * Intentionally empty; dialogs are shown by index through the private overload.
	 */
	public void showElementDialog(SBase sbase) {}

	/**
	 * Each New button does nothing until both a list and its dialog are installed.
	 */
	private void newAlgebraicRuleButton_actionPerformed() {
		if (sbaseList == null || elementDlgs[ALGEBRAIC_RULE_DIALOG] == null) {
			return;
		}

		// The selection is cleared before the dialog gets its new object, so no table row stays
		// selected while a new rule is entered.
		table.clearSelection();

		SBaseDialog elementDlg = elementDlgs[ALGEBRAIC_RULE_DIALOG];
		elementDlg.setNewObject();
		elementDlg.updateDialog();
		showElementDialog(ALGEBRAIC_RULE_DIALOG);
	}

	private void newSpeciesConcentrationRuleButton_actionPerformed() {
		if (sbaseList == null || elementDlgs[SPECIES_CONCENTRATION_RULE_DIALOG] == null) {
			return;
		}

		table.clearSelection();

		SBaseDialog elementDlg = elementDlgs[SPECIES_CONCENTRATION_RULE_DIALOG];
		elementDlg.setNewObject();
		elementDlg.updateDialog();
		showElementDialog(SPECIES_CONCENTRATION_RULE_DIALOG);
	}
	private void newCompartmentVolumeRuleButton_actionPerformed() {
		if (sbaseList == null || elementDlgs[COMPARTMENT_VOLUME_RULE_DIALOG] == null) {
			return;
		}

		table.clearSelection();

		SBaseDialog elementDlg = elementDlgs[COMPARTMENT_VOLUME_RULE_DIALOG];
		elementDlg.setNewObject();
		elementDlg.updateDialog();
		showElementDialog(COMPARTMENT_VOLUME_RULE_DIALOG);
	}

	private void newParameterRuleButton_actionPerformed() {
		if (sbaseList == null || elementDlgs[PARAMETER_RULE_DIALOG] == null) {
			return;
		}

		table.clearSelection();

		SBaseDialog elementDlg = elementDlgs[PARAMETER_RULE_DIALOG];
		elementDlg.setNewObject();
		elementDlg.updateDialog();
		showElementDialog(PARAMETER_RULE_DIALOG);
	}

	/**
	 * Opens the dialog matching the kind of the single selected rule; with no selection, several
	 * selected rows or an unknown kind, it does nothing.
	 */
	private void editButton_actionPerformed() {
		if (sbaseList == null) {
			return;
		}

		SBase[] selected = getSelectedElements();
		if (selected.length == 1) {
			int kind = -1;
			kind = distinguishElement(selected[0]);
			if (kind == -1) {
				return;
			}
			SBaseDialog elementDlg = elementDlgs[kind];
			if (elementDlg == null) {
				return;
			}

			elementDlg.setObject(selected[0]);
			elementDlg.updateDialog();
			showElementDialog(kind);
		}
	}

	protected void removeButton_actionPerformed() {
		if (sbaseList == null) {
			return;
		}
		// Row indices are read before anything is removed, because the rows no longer exist
		// afterwards; listeners receive both the removed rules and their former rows.
		int[]index = table.getSelectedRows();
		SBase[] selected = getSelectedElements();
		if (selected.length > 0) {
			for(int i = 0 ;i<selected.length;i++){
				LibSBMLUtil.removeSBase(selected[i], sbaseList);
			}

			updateDialog();

			Vector list = (Vector) listeners.clone();
			for (int i = 0; i < list.size(); i++) {
				SBaseListPanelListener listener = 
				(SBaseListPanelListener) list.elementAt(i);
				listener.elementsRemoved(selected,index);
			}
		}
	}

	private void clearButton_actionPerformed() {
		if (sbaseList == null) {
			return;
		}

		SBase[] removed = LibSBMLUtil.toArray(sbaseList);
    // Rules are reported at rows 0 to n - 1; for example three rules give {0, 1, 2}.
    int[] index = new int[removed.length];
    for(int i = 0;i<index.length;i++){
      index[i] = i;
    }

		// The list is emptied in place, so anything else holding it sees the change.
		for (int i = 0; i < removed.length; i++) {
			LibSBMLUtil.removeSBase(removed[i], sbaseList);
		}

		// Unlike remove, listeners are told before the table is refreshed.
		Vector list = (Vector) listeners.clone();
		for (int i = 0; i < list.size(); i++) {
			SBaseListPanelListener listener = 
			(SBaseListPanelListener) list.elementAt(i);
			listener.elementsRemoved(removed,index);
		}
		updateDialog();
		// Every dialog is unbound afterwards so none keeps editing a rule that was just removed.
		for (int i = 0; i < SIZE_OF_DIALOGS; ++i) {
			SBaseDialog elementDlg = elementDlgs[i];
			if (elementDlg != null) {
				elementDlg.setObject(null);
				elementDlg.updateDialog();
			}
		}
	}

	private void initButtonFlag() {
		for (int i = 0; i < SIZE_OF_BUTTONS; i++) {
			buttonFlag[i] = true;
		}
	}


	/**
	 * Builds the six-column model whose columns 1 to 5 are the ones valueSettedToCell reads; a
	 * null sample object leaves the existing model in place.
	 */
	protected void initTableModel(SBase sbase) {

		if (sbase == null) {
			return;
		}

    String[] columnNames={"kind","form.","type","speci.","comp.","param."};
    // Widths add up to 80 + 300 + 4 × 70 = 660, so the panel becomes 671 wide.
    int[] columnSizes={80,300,70,70,70,70};

		listTableModel = new MyTableModel(columnNames);
		table.setModel(listTableModel);
		try{
			int dialog_witdh = 0;
			for (int i = 0; i < columnSizes.length; i++) {
				TableColumn column =  table.getColumnModel().getColumn(i);
				column.setPreferredWidth(columnSizes[i]);
				dialog_witdh += columnSizes[i];
			}
      setSize(dialog_witdh+11, getSize().height);
      validate();

		} catch(ArrayIndexOutOfBoundsException  e){
      DebugPrinter.println(1,e.getMessage());
    }
  }
}
