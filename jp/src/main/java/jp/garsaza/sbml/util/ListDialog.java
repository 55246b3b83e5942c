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
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.table.TableColumn;

import jp.garsaza.sbml.debug.DebugPrinter;

import org.sbml.libsbml.EventAssignment;
import org.sbml.libsbml.ListOf;
import org.sbml.libsbml.SBase;
import org.sbml.libsbml.Species;
import org.sbml.libsbml.Unit;

/**
 * A list dialog has a table of SBase object list.
 * The dialog has five buttons.
 */
public class ListDialog extends SBaseListDialog
	implements MouseListener
{
    /** int constant for a new button. */
    public static final int NEW_BUTTON = 0;
    /** int constant for an edit button. */
    public static final int EDIT_BUTTON = 1;
    /** int constant for a remove button. */
    public static final int REMOVE_BUTTON = 2;
    /** int constant for a clear all button. */
    public static final int CLEAR_ALL_BUTTON = 3;
    /** int constant for a close button. */
    public static final int CLOSE_BUTTON = 4;
    /** Size of buttons. */
    public static final int SIZE_OF_BUTTONS = 5;

    /** An element dialog which creates and edits its element object. */
    private SBaseDialog elementDlg;
    /** A flag to judge the dialog is on first shown. */
    private boolean isFirstShowing = true;
    /** An {@link SBaseDialogListener} to the element dialog. */
    private MySBaseDialogListener elementDlgListener;
    /** A scroll pane of the table. */
    private JScrollPane scrollPane;
    /** A new button. */
    JButton newButton;
    /** An edit button. */
    JButton editButton;
    /** A remove button. */
    JButton removeButton;
    /** A clear all button. */
    JButton clearButton;
    /** A close button. */
    JButton closeButton;
    /** A panel for buttons. */
    private JPanel buttonPanel;
    /** A root pane of dialog. */
    JRootPane rootPane = getRootPane();

    /**
     * Also the width margin base: the initial width is 600 + 11 = 611, and initTableModel adds the
     * same 11 to the summed column widths.
     */
    private static final int DEFAULT_DIALOG_WIDTH = 600;

    /**
     * Visibility of each button, indexed by the button constants; true means the button is on the
     * panel.
     */
    private boolean[] buttonFlag;

    /**
     * Creates a list dialog.
     */
    public ListDialog()
    {
        // The flags must exist before initButtonFlag runs; initDialog does not read them.
        this.buttonFlag = new boolean[SIZE_OF_BUTTONS];
        initDialog();
        // All five start visible, matching the panel built in initDialog, because setButtonVisible
        // rebuilds the panel from these flags alone.
        initButtonFlag();
    }

    /**
     * Creates a list dialog.
     */
    public ListDialog(Dialog owner)
    {
        super(owner);
        this.buttonFlag = new boolean[SIZE_OF_BUTTONS];
        initDialog();
        initButtonFlag();
    }

    /**
     * Creates a list dialog.
     */
    public ListDialog(Frame owner)
    {
        super(owner);
        this.buttonFlag = new boolean[SIZE_OF_BUTTONS];
        initDialog();
        initButtonFlag();
    }

    /**
     * Set up properties of dialog.
     */
    private void initDialog()
    {
        newButton = new JButton("New");
        newButton.setMnemonic(KeyEvent.VK_N);
        newButton.addActionListener(
                new ActionListener()
                {
                    public void actionPerformed(ActionEvent e)
                    {
                        newButton_actionPerformed();
                    }
                });
        newButton.addFocusListener(new NewButtonFocusListener(this));
        editButton = new JButton("Edit");
        editButton.setMnemonic(KeyEvent.VK_E);
        editButton.addActionListener(
                new ActionListener()
                {
                    public void actionPerformed(ActionEvent e)
                    {
                        editButton_actionPerformed();
                    }
                });
        editButton.addFocusListener(new EditButtonFocusListener(this));
        removeButton = new JButton("Remove");
        removeButton.setMnemonic(KeyEvent.VK_R);
        removeButton.addActionListener(
                new ActionListener()
                {
                    public void actionPerformed(ActionEvent e)
                    {
                        removeButton_actionPerformed();
                    }
                });
        removeButton.addFocusListener(new RemoveButtonFocusListener(this));
        clearButton = new JButton("Clear All");
        clearButton.setMnemonic(KeyEvent.VK_C);
        clearButton.addActionListener(
                new ActionListener()
                {
                    public void actionPerformed(ActionEvent e)
                    {
                        clearButton_actionPerformed();
                    }
                });
        clearButton.addFocusListener(new ClearButtonFocusListener(this));
        closeButton = new JButton("Close");
        closeButton.setMnemonic(KeyEvent.VK_W);
        closeButton.addActionListener(
                new ActionListener()
                {
                    public void actionPerformed(ActionEvent e)
                    {
                        closeButton_actionPerformed();
                    }
                });
        closeButton.addFocusListener(new CloseButtonFocusListener(this));
        buttonPanel = new ButtonPanel(this);
        buttonPanel.add(newButton);
        buttonPanel.add(editButton);
        buttonPanel.add(removeButton);
        buttonPanel.add(clearButton);
        buttonPanel.add(closeButton);
        keyListener = new MyKeyListener(this);
        this.addKeyListener(keyListener);
        table = new ListTable(this);
        scrollPane = new TableScrollPane(this, table);
        scrollPane.setAutoscrolls(true);
        selectionListener = new MyListSelectionListener();
        table.getSelectionModel().addListSelectionListener(selectionListener);
        table.addMouseListener(this);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(scrollPane, BorderLayout.CENTER);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        // Height is fixed at 240; initTableModel later changes only the width.
        setSize(new Dimension(
                DEFAULT_DIALOG_WIDTH+11,
                240));
        // elementDlg is still null here, so New and Edit stay disabled until setElementDialog is
        // called.
        changeButtonsEnability();
    }

    /**
     * Return the element dialog.
     */
    public SBaseDialog getElementDialog()
    {
        return this.elementDlg;
    }

    public SBaseDialog getElementDialog(int element_const)
    {
        return null;
    }

    /**
     * Set an element dialog.
     * @param dialog	a dialog which creates and edits its element object.
     */
    public void setElementDialog(SBaseDialog dialog)
    {
        // A null dialog is ignored, keeping the current dialog and its listener.
        if(dialog == null){
            return;
        }
        this.elementDlg = dialog;
        this.elementDlgListener = new MySBaseDialogListener();
        this.elementDlg.addSBaseDialogListener(elementDlgListener);
        // Reapplies the current mode so the new dialog's modality and its child list mode match
        // this list.
        setElementDialogMode(elementDlgMode);
        // The blank object is used only to derive the table's column names and widths.
        SBase sbase = this.elementDlg.createInitialObject();
        initTableModel(sbase);
        changeButtonsEnability();
    }

    public void setElementDialog(SBaseDialog dialog, int element_const)
    {
    }

    /**
     * Set the mode of element dialog if shown the list.
     * The element dialog is modal if the mode is 1, otherwise modeless.
     */
    public void setElementDialogMode(int mode)
    {
        this.elementDlgMode = mode;
        if(elementDlg != null) {
            // Only mode 1 is modal; every other value is modeless. The same mode is passed down to
            // a child list dialog.
            if (this.elementDlgMode == MODE_EACH_MODAL) {
                elementDlg.setModal(true);
            } else {
                elementDlg.setModal(false);
            }
            if(elementDlg.hasChildListDialog()) {
                elementDlg.setChildDialogMode(mode);
            }
        }
    }
    /**
     * Set whether the dialog shows its own button panel.
     * @param isOperational	True if the button panel is shown, otherwise false.
     */
    public void setSelfOperational(boolean isOperational)
    {
        // Checks whether the button panel is currently in the content pane, so each call adds or
        // removes it at most once.
        Container c = getContentPane();
        boolean hasAdded = false;
        Component[] comp = c.getComponents();
        for(int i = 0; i < comp.length; i++) {
            if (comp[i] == buttonPanel) {
                hasAdded = true;
                break;
            }
        }
        if(isOperational && !hasAdded) {
            c.add(buttonPanel, BorderLayout.SOUTH);
        } else if(!isOperational && hasAdded) {
            c.remove(buttonPanel);
        }
        this.validate();
        // Any open element dialog is hidden whenever this setting changes.
        if(elementDlg != null) {
            if(elementDlg.isShowing()) {
                elementDlg.setVisible(false);
            }
        }
        this.isSelfOperational = isOperational;
    }

    /**
     * Set an {@link ListOf} object to the dialog.
     * @param sbaseList	an {@link ListOf} object which set to the dialog.
     * @see #getElementDialog
     */
    public void setSBaseList(ListOf sbaseList)
    {
        // The element dialog is reset to a fresh object before the list view is refreshed.
        this.sbaseList = sbaseList;
        if(elementDlg != null) {
            elementDlg.setNewObject();
            elementDlg.updateDialog();
        }
        updateDialog();
    }

    /**
     * Terminate the dialog.
     */
    public void releaseAll()
    {
        // After this call listeners is null, so no handler that notifies listeners may run again
        // on this dialog.
        sbaseList = null;
        // listener of SBase of Element Dialog.
        if(elementDlg != null) {
            elementDlg.removeSBaseDialogListener(elementDlgListener);
            elementDlg = null;
        }
        elementDlgListener = null;
        // listener of Table.
        table.getSelectionModel().removeListSelectionListener(selectionListener);
        selectionListener = null;
        // listener of ListDialog.
        removeKeyListener(keyListener);
        keyListener = null;
        listeners.clear();
        listeners = null;
    }

    public void disableChildDialog()
    {
        elementDlg.setObject(null);
        elementDlg.updateDialog();
    }

    /**
     * Set the visibility of a button.
     * @param button_const	a const integer NEW_BUTTON, EDIT_BUTTON,
     * REMOVE_BUTTON, CLEAR_ALL_BUTTON and CLOSE_BUTTON
     * @param isVisible	a visibility of the button.
     * <DL>
     * <DT>true
     * <DD>the button is shown.
     * <DT>false
     * <DD>the button is hidden.
     * </DL>
     */
    public void setButtonVisible(int button_const, boolean isVisible)
    {
        // All buttons are removed and the visible ones re-added in constant order, so the panel
        // always reads New, Edit, Remove, Clear All, Close. button_const must be 0 to 4.
        buttonPanel.remove(newButton);
        buttonPanel.remove(editButton);
        buttonPanel.remove(removeButton);
        buttonPanel.remove(clearButton);
        buttonPanel.remove(closeButton);
        buttonFlag[button_const] = isVisible;
        for(int i = 0; i < SIZE_OF_BUTTONS; i++) {
            if(buttonFlag[i]) {
                if(i == NEW_BUTTON) {
                    buttonPanel.add(newButton);
                } else if(i == EDIT_BUTTON) {
                    buttonPanel.add(editButton);
                } else if(i == REMOVE_BUTTON) {
                    buttonPanel.add(removeButton);
                } else if(i == CLEAR_ALL_BUTTON) {
                    buttonPanel.add(clearButton);
                } else if(i == CLOSE_BUTTON) {
                    buttonPanel.add(closeButton);
                }
            }
        }
        validate();
        repaint();
    }

    // ----------------------------------------------------------
    // SBaseDialogListener for the Element Dialog.
    // ----------------------------------------------------------
    /**
     * An inner class for the listener of an element dialog.
     */
    private class MySBaseDialogListener implements SBaseDialogListener
    {
        MySBaseDialogListener()
        {
        }

        /**
         * Perform adding the new object to the element list.
         */
        public void objectCreated(SBase sbase)
        {
            if(sbase == null) {
                return;
            }
            if(Preference.isDebug) {
                System.out.println("objectCreated = " + sbase);
            }
            if(sbase instanceof Species) {
                sbaseList.append((Species)sbase);
            } else if(sbase instanceof Unit) {
                sbaseList.append((Unit)sbase);
            } else if(sbase instanceof EventAssignment) {
                sbaseList.append((EventAssignment)sbase);
            } else {
                sbaseList.append(sbase);
            }
            // libSBML 5 appends a copy: the dialog and the listeners go on with the one in the list.
            sbase = sbaseList.get(sbaseList.size() - 1);
            elementDlg.setObject(sbase);
            updateDialog();
            // When the dialog mode is a modal dialog,
            // and if does not has a child list dialog,
	    // the dialog is closed automatically.
	    if(elementDlgMode == MODE_EACH_MODAL &&
			    !elementDlg.hasChildListDialog()) {
		elementDlg.setVisible(false);
	    }
            // Listeners are notified from a copy, so a listener may add or remove listeners
            // without disturbing this loop.
            Vector list = (Vector)listeners.clone();
            for(int i = 0; i < list.size(); i++) {
                SBaseListDialogListener listener =
                    (SBaseListDialogListener)list.elementAt(i);
		listener.elementAdded(sbase);
	    }
        }

        /**
         * Perform updating the object in the element list.
         */
        public void objectUpdated(SBase sbase, String[] oldValues)
        {
            if(sbase == null) {
                return;
            }
            // All rows from 0 to getNumItems()-1 are repainted, because the updated object's row
            // is not looked up.
            listTableModel.fireTableRowsUpdated(
                    0,
                    (int)sbaseList.size()-1);
            // When the dialog mode is a modal dialog,
            // and if does not has a child list dialog,
            // the dialog is closed automatically.
            if(elementDlgMode == MODE_EACH_MODAL &&
                    !elementDlg.hasChildListDialog()) {
                elementDlg.setVisible(false);
            }
            Vector list = (Vector)listeners.clone();
            for(int i = 0; i < list.size(); i++) {
                SBaseListDialogListener listener =
                    (SBaseListDialogListener)list.elementAt(i);
		listener.elementUpdated(sbase, oldValues);
	    }
        }

        /**
         * Perform process when the internal dialog is canceled.
         * Does not to update the element.
         */
        public void dialogCanceled(SBase sbase)
        {
            // Cancel only hides the element dialog; the list and the listeners are untouched.
            elementDlg.setVisible(false);
        }
    }

    /**
     * Change the enability of all buttons in the dialog.
     * When you call this method, require <code>table</code> object.
     */
    protected void changeButtonsEnability()
    {
	// all buttons are not enabled.
	newButton.setEnabled(false);
	// Starts with everything but Close disabled. New needs a list and an element dialog, Clear All
	// needs at least one item, Remove needs a selected row, and Edit needs exactly one selected
	// row and an element dialog. table must already exist.
	editButton.setEnabled(false);
	removeButton.setEnabled(false);
	clearButton.setEnabled(false);
        closeButton.setEnabled(true);
	if (sbaseList == null) {
	    return;
	}
	if (elementDlg != null) {
	    newButton.setEnabled(true);
	}
	// if have an element, clear all button is able to click.
	if(sbaseList.size() > 0) {
	    clearButton.setEnabled(true);
            int[] index = table.getSelectedRows();
	    if (index.length > 0) {
	    	removeButton.setEnabled(true);
	        if(elementDlg != null) {
		  if (index.length == 1) {
	            editButton.setEnabled(true);
		  }
		}
	     }
	}
    }

    /**
     * Change the enability of element dialog with the selected rows.
     */
    protected void changeElementDialogEnability()
    {
        // Acts only while the element dialog is showing. Zero or several selected rows clear it;
        // exactly one row loads that element.
        int[] index = table.getSelectedRows();
        if(elementDlg != null && elementDlg.isShowing()) {
            if (index.length != 1) {
                elementDlg.setObject(null);
                elementDlg.updateDialog();
            } else {
                elementDlg.setObject(getLastSelectedElement());
                elementDlg.updateDialog();
            }
        }
    }

    /**
     * Update the child dialog.
     */
    protected void updateChildDialog()
    {
        if(elementDlg != null) {
            elementDlg.updateDialog();
        }
    }

    /**
     * Make a showing of dialog visible.
     */
    private void showElementDialog()
    {
        if(elementDlg != null) {
            // Centers the element dialog over the list only on its first showing; later showings
            // keep where the user left it.
            if(isFirstShowing) {
                // Set the location of a element dialog.
                Point p = this.getLocation();
                Dimension mysize = this.getSize();
                Dimension dlgsize = elementDlg.getSize();
                // For example, a 611x240 list at (100,100) and a 400x300 element dialog give
                // (205,70). Negative values are clamped to 0 so the dialog stays on screen.
                int x = p.x + (mysize.width - dlgsize.width)/2;
                int y = p.y + (mysize.height - dlgsize.height)/2;
                if(x < 0) {
                    x = 0;
                }
                if(y < 0) {
                    y = 0;
                }
                elementDlg.setLocation(x, y);
                isFirstShowing = false;
            }
            elementDlg.show();
        }
    }

    // --------------------------------------------------------
    // Action Performed.
    // --------------------------------------------------------

    /**
     * An event handler is called when new button is pushed.
     */
    private void newButton_actionPerformed()
    {
        if (sbaseList == null || elementDlg == null) {
            return;
        }
        // The selection model remove the selection.
        table.clearSelection();
        // Set the element dialog.
        elementDlg.setNewObject();
        // The selection is cleared first so no row appears as the one being edited while a new
        // object is created.
        elementDlg.updateDialog();
        showElementDialog();
    }

    /**
     * An event handler is called when edit button is pushed.
     */
    private void editButton_actionPerformed()
    {
        if (sbaseList == null || elementDlg == null) {
            return;
        }
        SBase[] selected = getSelectedElements();
        if(selected.length == 1) {
            // Set the element dialog
            if(elementDlg != null) {
                elementDlg.setObject(selected[0]);
                elementDlg.updateDialog();
                showElementDialog();
            }
        }
    }

    /**
     * An event handler is called when remove button is pushed.
     */
    protected void removeButton_actionPerformed()
    {
        if (sbaseList == null) {
            return;
        }
        // Row indices are captured before removal, because removing items shifts the rows.
        // Listeners get the removed objects with their former indices.
        int[] index = table.getSelectedRows();
        SBase[] selected = getSelectedElements();
        if(selected.length > 0) {
            for(int i = 0; i < selected.length; i++) {
                LibSBMLUtil.removeSBase(selected[i], sbaseList);
            }
            // update the view.
            updateDialog();
            Vector list = (Vector)listeners.clone();
            for(int i = 0; i < list.size(); i++) {
                SBaseListDialogListener listener =
                        (SBaseListDialogListener)list.elementAt(i);
                listener.elementsRemoved(selected, index);
            }
        }

    }

    /**
     * An event handler is called when clear all button is pushed.
     */
    private void clearButton_actionPerformed()
    {
        if (sbaseList == null) {
            return;
        }
        // Takes a snapshot of all items before removing them. Every row goes, so the indices are
        // 0..n-1; for example, 3 items give {0,1,2}.
        SBase[] removed = LibSBMLUtil.toArray(sbaseList);
        int[] index = new int[removed.length];
        for(int i = 0; i < index.length; i++) {
            index[i] = i;
            LibSBMLUtil.removeSBase(removed[i], sbaseList);
        }
        Vector list = (Vector)listeners.clone();
        for(int i = 0; i < list.size(); i++) {
            SBaseListDialogListener listener =
                (SBaseListDialogListener)list.elementAt(i);
            listener.elementsRemoved(removed, index);
        }
        updateDialog();
        if(elementDlg != null) {
            elementDlg.setObject(null);
            elementDlg.updateDialog();
        }
    }

    /**
     * An event handler is called when close button is pushed.
     */
    private void closeButton_actionPerformed()
    {
	// Close does not hide this dialog; it only notifies listeners, and does nothing while no list
	// is set.
	if (sbaseList == null) {
	    return;
	}
	Vector list = (Vector)listeners.clone();
	for(int i = 0; i < list.size(); i++) {
	    SBaseListDialogListener listener =
		(SBaseListDialogListener)list.elementAt(i);
	    listener.dialogClosed();
	}
    }

    /**
     * Initializing that all buttons of dialog are visible.
     */
    private void initButtonFlag()
    {
        for(int i = 0; i < SIZE_OF_BUTTONS; i++) {
            buttonFlag[i] = true;
        }
    }

    /**
     * Initialize the table model by using field names of an SBase object.
     * The method also set the width for each column.
     * This method must be called in order to set the table column names and widths.
     * @param sbase	An SBase object.
     */
    protected void initTableModel(SBase sbase)
    {
        if(sbase == null) {
            return;
        }
        String[] columnNames = LibSBMLUtil.fieldShortNames(sbase);
        int[] columnSizes = LibSBMLUtil.fieldColumnSizes(sbase);
        listTableModel = new MyTableModel(this, columnNames);
        table.setModel(listTableModel);
        // If fieldColumnSizes gives more entries than the model has columns, getColumn throws. The
        // exception is caught and logged, and the dialog is not resized.
        try {
            int dialog_witdh = 0;
            for(int i = 0; i < columnSizes.length; i++) {
                TableColumn column = table.getColumnModel().getColumn(i);
                column.setPreferredWidth(columnSizes[i]);
                dialog_witdh += columnSizes[i];
            }
            // Width is the sum of the columns plus 11; for example, columns 100, 200 and 150 give
            // 461.
            setSize(dialog_witdh + 11, getSize().height);
            validate();
        } catch(ArrayIndexOutOfBoundsException e) {
            DebugPrinter.println(1, e.getMessage());
        }
    }
    // --------------------------------------------------------
    // Mouse Listener
    // --------------------------------------------------------

    /**
     * Implement this method to do something
     * when a mouse cursor is clicked on a list.
     */
    public void mouseClicked(MouseEvent arg0)
    {
    }

    public void mouseEntered(MouseEvent arg0)
    {
    }

    public void mouseExited(MouseEvent arg0)
    {
    }

    /**
     * Implement this method to do something
     * when a mouse is pressed on a list.
     */
    public void mousePressed(MouseEvent e)
    {
        // rowAtPoint returns -1 below the last row or outside the table.
        int pressedRow = table.rowAtPoint(e.getPoint());
        if(pressedRow < 0) {
            // no selection.
            return;
        } else {
            // Assumes table row order is the same as list order.
            SBase sb = sbaseList.get(pressedRow);
            Vector list = (Vector)listeners.clone();
            for(int i = 0; i < list.size(); i++) {
                SBaseListDialogListener listener =
                    (SBaseListDialogListener)list.elementAt(i);
                listener.elementMousePressed(sb);
            }
        }
    }

    public void mouseReleased(MouseEvent arg0)
    {
    }

}
