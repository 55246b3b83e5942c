package jp.garsaza.sbml.util;

import java.awt.Insets;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

import jp.garsaza.celldesigner.MainWindowAccess;
import jp.garsaza.celldesigner.sbmlExtension.AntiSenseRNADialog2;
import jp.garsaza.celldesigner.sbmlExtension.GeneDialog2;
import jp.garsaza.celldesigner.sbmlExtension.ProteinDialog2;
import jp.garsaza.celldesigner.sbmlExtension.RNADialog2;

import org.sbml.libsbml.ListOf;
import org.sbml.libsbml.SBase;

/**
 * ListOf***などを保持しテーブルとして表示するパネルの基底クラスである。
 * SBaseListDialogのパネル版で、メインウインドウの右側のタブなどに置かれる。
 * <p>
 * 1. サブクラスによって設定されるテーブルモデルにlistOfを保持する。<br>
 * 2. テーブルモデルの更新、選択状況に応じたボタンの有効無効化の切り替え。<br>
 * 3. 一部のセルはテーブル上で直接編集でき、その値はvalueSettedToCellで要素のダイアログに渡される。<br>
 */
public abstract class SBaseListPanel extends JPanel
{

  /**
   * List shown in the table; null means no list, so the model reports zero rows and the selection
   * getters return null or an empty array.
   */
  protected ListOf sbaseList = null;
  protected int elementDlgMode = MODE_EACH_MODAL;
  /**
   * Holds SBaseListPanelListener objects; add and remove lock on this vector, and notification
   * walks a clone of it.
   */
  protected Vector listeners = new Vector();

  ////////// protected members //////////

  protected boolean isSelfOperational = true;
  /**
   * True while the element dialog of this panel is open for editing.
   */
  protected boolean isDialogVisiable = false;
  /**
   * Set when a value typed into a cell was refused by the element dialog.
   */
  protected boolean tableedited = false;
  /**
   * Editable columns of the table: editable for the elements of this panel (for a rule table,
   * for algebraic rules), editable1, editable2 and editable3 for species concentration,
   * compartment volume and parameter rules.
   */
  protected boolean[] editable = new boolean[0];
  protected boolean[] editable1 = new boolean[0];
  protected boolean[] editable2 = new boolean[0];
  protected boolean[] editable3 = new boolean[0];

  /**
   * These three are created by subclasses.
   */
  protected MyListSelectionListener selectionListener;
  protected MyKeyListener keyListener;
  protected MyTableModel listTableModel;
  protected JTable table = null;

  protected MainWindowAccess mainwindowaccess = null;

  protected static Insets buttonInsets = new Insets(2, 4, 2, 4);

  /**
   * The selection being made comes from the canvas or the model tree, so it is not reported
   * back to the listeners.
   */
  private boolean isFromCanvasEvent = false;
  private boolean isFromTreeEvent = false;

  private SBase parentSBase = null;

  /////////////////////////////////////////////////////////////////////
  // constants
  /////////////////////////////////////////////////////////////////////
  public static final int MODE_EACH_MODAL = 1;
  public static final int MODE_EACH_NONMODAL = 2;


  /////////////////////////////////////////////////////////////////////
  // initializer
  /////////////////////////////////////////////////////////////////////
  protected SBaseListPanel()
  {
  }

  /////////////////////////////////////////////////////////////////////
  // public
  /////////////////////////////////////////////////////////////////////

    //------------------------------------------------------------------
    public ListOf getSBaseList()
    {
        return sbaseList;
    }

    //------------------------------------------------------------------
    public void setMainWindowAccess(MainWindowAccess access)
    {
        mainwindowaccess = access;
    }

    //------------------------------------------------------------------
    /**
     * The element that holds the list (e.g. the Reaction of a list of reactants).
     */
    public void setParentSBase(SBase sbase)
    {
        parentSBase = sbase;
    }

    public SBase getParentSBase()
    {
        return parentSBase;
    }

    //------------------------------------------------------------------
    public void setFromCanvasEvent(boolean value)
    {
        isFromCanvasEvent = value;
    }

    public void setFromTreeEvent(boolean value)
    {
        isFromTreeEvent = value;
    }

    //------------------------------------------------------------------
    /**
     * ListPanel上のテーブルで最後に選択された要素を返す。
     */
    public SBase getLastSelectedElement()
    {
        if (sbaseList == null) return null;

        int i = table.getSelectedRow();

        if (i < 0 || i >= sbaseList.size()) return null;
        return sbaseList.get(i);
    }


    //------------------------------------------------------------------
    /**
     * ListPanel上のテーブルで選択された要素を配列で返す。
     */
    public SBase[] getSelectedElements()
    {
        if (sbaseList == null) return new SBase[0];

        // Table row numbers are used directly as list positions, which assumes rows are in list
        // order.
        int cnt[] = table.getSelectedRows();
        SBase []array = new SBase[cnt.length];

        for (int i = 0; i < cnt.length; i++)
        {
            array[i] = sbaseList.get(cnt[i]);
        }

        return array;
    }

    //------------------------------------------------------------------
    public int getSelectedRow()
    {
        return table.getSelectedRow();
    }

    public int getSelectedRowCount()
    {
        return table.getSelectedRowCount();
    }

    public void releaseSBaseList()
    {
        sbaseList = null;
    }

    public int getRowCount()
    {
        return table.getRowCount();
    }

    //------------------------------------------------------------------
    /**
     * @param columnName the header of the column, e.g. "id"
     * @return the value shown in the cell, or null when there is no such column
     */
    public Object getValueAt(int row, String columnName)
    {
        for (int i = 0; i < table.getColumnCount(); i++)
        {
            if (table.getModel().getColumnName(i).equals(columnName))
                return table.getModel().getValueAt(row, i);
        }
        return null;
    }


    //------------------------------------------------------------------
    public void updateDialog()
    {
        // Nothing to refresh until a subclass has built the model.
        if (listTableModel == null) return;

        listTableModel.fireTableDataChanged();

        // Buttons are re-evaluated after the refresh because the row count may have changed.
        changeButtonsEnability();

        if(this.isShowing())
          this.repaint();

        updateChildDialog();
    }



    //--------------------------------------------------------------------------
    public void selectElement(int[] indices)
    {
        // The new selection replaces the old one. Indices outside the current row count are
        // skipped without error.
        table.clearSelection();
        for (int i = 0; i < indices.length; i++)
        {
            if (indices[i] >= 0 && indices[i] < table.getRowCount())
              table.addRowSelectionInterval( indices[i] , indices[i] );
        }
        if (indices.length > 0 && indices[0] >= 0 && indices[0] < table.getRowCount())
          table.scrollRectToVisible(table.getCellRect(indices[0], 0, true));
        isFromCanvasEvent = false;
        isFromTreeEvent = false;
    }

    //--------------------------------------------------------------------------
    public void clearSelectElement()
    {
        table.clearSelection();
        isFromCanvasEvent = false;
        isFromTreeEvent = false;
    }


    //////////////////////////////////////////////////////////////////////
    // abstract
    //////////////////////////////////////////////////////////////////////

    /**
     * サブクラスが対応するSBaseDialogを返す。
     */
    public abstract SBaseDialog getElementDialog();

    public abstract void setElementDialog(SBaseDialog dlg);

    public abstract void setElementDialogMode(int mode);

    public abstract void setSelfOperational(boolean value);

    public abstract void setSBaseList(ListOf listOfXXX);

    public abstract void releaseAll();

    public abstract void disableChildDialog();

    /**
     * Opens the element dialog on the element.
     */
    public abstract void showElementDialog(SBase sbase);

    /**
     * A value was typed into a cell of the table; the subclass hands it to the element dialog.
     */
    public abstract void valueSettedToCell(Object settedvalue, int rowIndex, int columnIndex);

    /**
     * サブダイアログの有効無効状態等、ボタンやテーブルの状態に応じてボタンの活性化を変化させる。
     */
    protected abstract void changeButtonsEnability();

    /**
     * サブクラスごとの個別のダイアログを表示させるかの判断もここでする。
     */
    protected abstract void changeElementDialogEnability();

    /**
     * サブクラスごとの個別のダイアログをサブクラス自身の状態を反映させるようにセットしなおす
     */
    protected abstract void updateChildDialog();

    /**
     * サブクラスごとの要素削除のイベント
     */
    protected abstract void removeButton_actionPerformed();

    /*
     * subclass specific
     */
    protected abstract void initTableModel(SBase sampleElement);


  //---------------------------------------------------------------------------
  public void addSBaseListPanelListener(SBaseListPanelListener l)
  {
    synchronized(listeners)
    {
      // Registration is by equals, so an equal listener is never added twice.
      for (int i = 0; i < listeners.size(); i++)
      {
        if (listeners.elementAt(i).equals(l))
          return;
      }
      listeners.add(l);
    }
  }

  //---------------------------------------------------------------------------
  public void removeSBaseListPanelListener(SBaseListPanelListener l)
  {
    synchronized(listeners)
    {
      for (int i = 0; i < listeners.size(); i++)
      {
        if (listeners.elementAt(i).equals(l))
        {
          listeners.remove(i);
          break;
        }
      }
    }
  }


     //---------------------------------------------------------------------------
     /**
      * Key handling: DELETE/BACKSPACE removes elements from listOfXXX,
      * B toggles the buttons, R refreshes the panel.
      */
     protected static class MyKeyListener extends KeyAdapter
     {
        final SBaseListPanel panel;

        boolean isDeleteKeyEnabled;
        boolean isButtonsVisible;


        protected MyKeyListener(SBaseListPanel panel)
        {
            this.panel = panel;
            this.isDeleteKeyEnabled = panel.isSelfOperational;
            this.isButtonsVisible = true;
        }


        public void keyPressed(KeyEvent e)
        {
            if ((e.getKeyCode() == KeyEvent.VK_BACK_SPACE ||
                        e.getKeyCode() == KeyEvent.VK_DELETE) &&
                panel.isSelfOperational && isDeleteKeyEnabled)
              panel.removeButton_actionPerformed();

            if (e.getKeyCode() == KeyEvent.VK_B)
            {
                if (isButtonsVisible) panel.setSelfOperational(false);
                else  panel.setSelfOperational(true);

                isButtonsVisible = !isButtonsVisible;
            }

            if (e.getKeyCode() == KeyEvent.VK_R && panel.isSelfOperational)
            {
                panel.updateDialog();
            }
        }
    }


    //---------------------------------------------------------------------------
    protected class MyListSelectionListener implements ListSelectionListener
    {
        /**
         * True when the previous handled event had a selection, so elementsDeselected is sent
         * once when the selection goes from some rows to none.
         */
        boolean  hasLastSelected = false;

        public MyListSelectionListener()
        {
        }

        public void valueChanged(ListSelectionEvent e)
        {
          if (e.getValueIsAdjusting())
              return;

          changeButtonsEnability();
          changeElementDialogEnability();

          SBase[] selected = getSelectedElements();
          // A selection made from the canvas or the tree is not sent back to them.
          if (!isFromCanvasEvent && !isFromTreeEvent)
          {
            Vector list = (Vector)listeners.clone();
            for (int i = 0; i < list.size(); i++)
            {
              SBaseListPanelListener listener =
                  (SBaseListPanelListener) list.elementAt(i);
              if (selected.length > 0)
                listener.elementsSelected(selected);
              else
              {
                if (hasLastSelected)
                  listener.elementsDeselected();
              }
            }
          }

          hasLastSelected = (selected.length != 0);
        }
      }



    //---------------------------------------------------------------------------
    // Mytable model
    //---------------------------------------------------------------------------
    /**
     * Rows are LibSBMLUtil.toStrings of the list elements. A cell is editable when its column is
     * flagged in editable (for a rule table, in the array of the rule's kind); an edited value is
     * handed to valueSettedToCell.
     */
    protected class MyTableModel extends AbstractTableModel
    {
        String[] columnNames;
        /**
         * true for a table of rules (kind in column 0)
         */
        boolean isRuleTable;

        //-----------------------------------------------------------------------
        public MyTableModel(String[] columnNames)
        {
            this.columnNames = columnNames;
            this.isRuleTable = true;
            // level 1 rules: kind, form., type, speci., comp., param.
            if (columnNames.length == 6)
            {
                editable  = new boolean[] {false, true, false, false, false, false};
                editable1 = new boolean[] {false, true, true, true, false, false};
                editable2 = new boolean[] {false, true, true, false, true, false};
                editable3 = new boolean[] {false, true, true, false, false, true};
            }
            else
            {
                editable = editable1 = editable2 = editable3 = new boolean[columnNames.length];
            }
        }

        //-----------------------------------------------------------------------
        public MyTableModel(String[] columnNames, SBaseListPanel panel)
        {
            this.columnNames = columnNames;
            this.isRuleTable = false;
            String[] cells = editableColumnNames(panel.getElementDialog());
            editable = new boolean[columnNames.length];
            for (int i = 0; i < columnNames.length; i++)
            {
                for (int j = 0; j < cells.length; j++)
                {
                    if (columnNames[i].equals(cells[j]))
                        editable[i] = true;
                }
            }
        }

        /**
         * the columns whose values the element dialog takes from the table (see
         * ListPanel.valueSettedToCell)
         */
        private String[] editableColumnNames(SBaseDialog dialog)
        {
            if (dialog instanceof CompartmentDialog)
                return new String[] {"name", "size", "units"};
            else if (dialog instanceof SpeciesDialog)
                return new String[] {"initialQuantity", "charge"};
            else if (dialog instanceof ProteinDialog2 || dialog instanceof GeneDialog2
                     || dialog instanceof RNADialog2 || dialog instanceof AntiSenseRNADialog2
                     || dialog instanceof ReactionDialog)
                return new String[] {"name"};
            else if (dialog instanceof UnitDefinitionDialog)
                return new String[] {"id", "name"};
            else if (dialog instanceof ParameterDialog)
                return new String[] {"id", "name", "value", "units"};
            return new String[0];
        }

        //-----------------------------------------------------------------------
        public Object getValueAt(int row, int col)
        {
            if (sbaseList == null) return null;
            String[] values = LibSBMLUtil.toStrings(sbaseList.get(row));
            if (col >= values.length) return "";
            return values[col];
        }

        //-----------------------------------------------------------------------
        public int getColumnCount()
        { return columnNames.length; }

        //-----------------------------------------------------------------------
        public int getRowCount()
        {
            if (sbaseList == null) return 0;
            return (int)sbaseList.size();
        }

        //-----------------------------------------------------------------------
        public String getColumnName(int col)
        { return columnNames[col]; }

        //-----------------------------------------------------------------------
        public boolean isCellEditable(int row, int col)
        {
            if (!SBaseListPanel.this.isEnabled() || !isSelfOperational) return false;
            boolean[] flags = editable;
            if (isRuleTable && columnNames.length == 6)
            {
                Object kind = getValueAt(row, 0);
                if ("Species".equals(kind)) flags = editable1;
                else if ("Compartment".equals(kind)) flags = editable2;
                else if ("Parameter".equals(kind)) flags = editable3;
            }
            return col < flags.length && flags[col];
        }

        //-----------------------------------------------------------------------
        public void setValueAt(Object value, int row, int col)
        {
            // An unchanged cell is not sent to the dialog.
            if (value == null || value.equals(getValueAt(row, col))) return;
            valueSettedToCell(value, row, col);
            fireTableRowsUpdated(row, row);
        }
    }
}
