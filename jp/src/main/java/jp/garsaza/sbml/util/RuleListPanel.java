/*
 * Shows a table of SBML rules with buttons to create, edit, remove and clear them. initPanel()
 * builds the buttons, the table, its scroll pane and the listeners. changeButtonsEnability() then
 * enables each button from the current list, selection and dialog. The three "New" buttons share
 * one listener that sets the element dialog's mode from the clicked button before opening it for a
 * new rule. setButtonVisible() rebuilds the button row from visibility flags, and initTableModel()
 * installs the four-column model and sizes the panel to fit it.
 */
package jp.garsaza.sbml.util;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.table.TableColumn;

import jp.garsaza.sbml.debug.DebugPrinter;

import org.sbml.libsbml.SBase;

public class RuleListPanel extends ListPanel {

  private JButton newAlgebraicRuleButton;
  private JButton newAssignmentRuleButton;
  private JButton newRateRuleButton;

 // constructor

 public RuleListPanel(){
  super();
 }

 public RuleListPanel(boolean isShowDialog){
  super(isShowDialog);
 }
 // ////////////////////////////////////////
 // public abstract methods
 // ////////////////////////////////////////

 // layout component

 protected void initPanel(){

  // button listener
  ActionListener newButtonActionListener =
   new ActionListener(){
    public void actionPerformed(ActionEvent e){
     newButton_actionPerformed(e);
    }
   };

  // buttons
  newAlgebraicRuleButton = new JButton("New Algebraic");
  newAlgebraicRuleButton.setMargin(SBaseListPanel.buttonInsets);
  newAlgebraicRuleButton.addActionListener(newButtonActionListener);
  newAssignmentRuleButton = new JButton("New Assignment");
  newAssignmentRuleButton.setMargin(SBaseListPanel.buttonInsets);
  newAssignmentRuleButton.addActionListener(newButtonActionListener);
  newRateRuleButton = new JButton("New Rate");
  newRateRuleButton.setMargin(SBaseListPanel.buttonInsets);
  newRateRuleButton.addActionListener(newButtonActionListener);
  editButton = new JButton("Edit");
  editButton.setMargin(SBaseListPanel.buttonInsets);
  editButton.addActionListener(new ActionListener(){
   public void actionPerformed(ActionEvent e){
    editButton_actionPerformed();
   }
  }
  );
  removeButton = new JButton("Remove");
  removeButton.setMargin(SBaseListPanel.buttonInsets);
  removeButton.addActionListener(new ActionListener(){
   public void actionPerformed(ActionEvent e){
    removeButton_actionPerformed();
   }
  }
  );
  clearButton = new JButton("Clear All");
  clearButton.setMargin(SBaseListPanel.buttonInsets);
  clearButton.addActionListener(new ActionListener(){
   public void actionPerformed(ActionEvent e){
    clearButton_actionPerformed();
   }
  }
  );

  buttonPanel = new RuleButtonPanel(this);
  // The buttons are put on the panel only when the panel was created to show a dialog. Otherwise
  // the button row stays empty.
  if(isShowDialog){
    buttonPanel.add(newAlgebraicRuleButton);
    buttonPanel.add(newAssignmentRuleButton);
    buttonPanel.add(newRateRuleButton);
    buttonPanel.add(editButton);
    buttonPanel.add(removeButton);
    buttonPanel.add(clearButton);
  }

  // key listener

  keyListener = new MyKeyListener(this);
  addKeyListener(keyListener);

  // table and scroll

  table = new RuleTable(this);
  scrollPane = new RuleScrollPane(this, table);
  scrollPane.setAutoscrolls(true);

  // selection listener
  selectionListener = new MyListSelectionListener();
  table.getSelectionModel().addListSelectionListener(selectionListener);

  // mouse listener of table
  table.addMouseListener(new ListPanel.ListPanel_mouseAdapter(this));

  // add to panel

  setLayout(new BorderLayout());
  add(buttonPanel, BorderLayout.NORTH);
  add(scrollPane, BorderLayout.CENTER);
  setSize(new Dimension(611, 240));
  // This runs last because it reads the table's selection, so every button state matches the
  // current data once the panel is built.
  changeButtonsEnability();

 }

 public void setButtonVisible(int button_const, boolean isVisible){
    // Removes all six buttons and re-adds the visible ones, so they always keep the same
    // left-to-right order. Flag 0 controls all three "New" buttons together, and flags 1 to 3
    // control edit, remove and clear.
    buttonPanel.remove(newAlgebraicRuleButton);
    buttonPanel.remove(newAssignmentRuleButton);
    buttonPanel.remove(newRateRuleButton);
    buttonPanel.remove(editButton);
    buttonPanel.remove(removeButton);
    buttonPanel.remove(clearButton);
    buttonFlag[button_const] = isVisible;

    for(int i=0;i<4;i++){
    
      if(buttonFlag[i]){
        if(i == 0){
          buttonPanel.add(newAlgebraicRuleButton);
          buttonPanel.add(newAssignmentRuleButton);
          buttonPanel.add(newRateRuleButton);
        }else if(i == 1){
          buttonPanel.add(editButton);
        }else if(i == 2){
          buttonPanel.add(removeButton);
        }else if(i == 3){
          buttonPanel.add(clearButton);
        }
      }

    }
    // After the child list changes, validate() lays the row out again and repaint() redraws it.
    validate();
    repaint();

 }
 protected void changeButtonsEnability(){

  // Everything starts disabled and each condition only turns buttons on. With no list, all stay
  // off. For example, with 3 rows, 2 selected and a dialog, the New, Clear and Remove buttons are
  // on, but Edit is off because it needs exactly one selected row.
  newAlgebraicRuleButton.setEnabled(false);
  newAssignmentRuleButton.setEnabled(false);
  newRateRuleButton.setEnabled(false);
  editButton.setEnabled(false);
  removeButton.setEnabled(false);
  clearButton.setEnabled(false);

  if(sbaseList == null){
   return; 
  }

  if(elementDlg != null){
   newAlgebraicRuleButton.setEnabled(true);
   newAssignmentRuleButton.setEnabled(true);
   newRateRuleButton.setEnabled(true);
  }

  if(sbaseList.size() > 0){

   clearButton.setEnabled(true);

   int[] index = table.getSelectedRows();
   if(index.length > 0){

    removeButton.setEnabled(true);

    if(elementDlg != null && index.length == 1){ 
     editButton.setEnabled(true);
    }
   }
  }
 }

 // new button action listener

 protected void newButton_actionPerformed(ActionEvent e){

  // Without a list or an element dialog there is nothing to add to or edit with.
  if((sbaseList == null) || (elementDlg == null)){
    return;
  }

	Object obj = e.getSource();
	// The mode is set first because RuleDialog.createInitialObject() reads the subtype radio that
	// setMode() selects.
	if (obj == newAlgebraicRuleButton){
		((RuleDialog)elementDlg).setMode(RuleDialog.ALGEBRAICRULE_MODE);
	} else if (obj == newAssignmentRuleButton){
		((RuleDialog)elementDlg).setMode(RuleDialog.ASSIGNMENTRULE_MODE);
	} else if (obj == newRateRuleButton){
		((RuleDialog)elementDlg).setMode(RuleDialog.RATERULE_MODE);
	}

  // The selection is cleared so the dialog is not tied to a previously selected row.
  table.clearSelection();

  // new elementDlg

  elementDlg.setNewObject();
  elementDlg.updateDialog();
  showElementDialog();

 }


	protected void initTableModel(SBase sbase){

		// table model
		String[] columnNames = {"subtype", "math", "variable type", "variable"};
 
		// column size table
		int[] columnSizes = {80, 300, 80, 70};

		// creates table model
		listTableModel = new MyTableModel(columnNames);

    // model for table
    table.setModel(listTableModel);

		// set column size
		try {
			// The panel width is the sum of the column widths plus 11: 80 + 300 + 80 + 70 + 11 =
			// 541. If the table has fewer columns than sizes, getColumn() throws, the message is
			// logged at level 1, and the panel size is left unchanged.
			int dialog_witdh = 0;
			for (int i=0; i<columnSizes.length; i++){
				TableColumn column = table.getColumnModel().getColumn(i);
				column.setPreferredWidth(columnSizes[i]);
				dialog_witdh += columnSizes[i];
			}
			setSize(dialog_witdh+11, getSize().height);
			validate();

		} catch(ArrayIndexOutOfBoundsException e) {
			DebugPrinter.println(1, e.getMessage());

		}
	}
}
