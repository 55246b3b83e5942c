/*
 * Shows the elements of a libSBML ListOf as rows of a JTable, one row per element, with each row's
 * cells taken from LibSBMLUtil.toStrings. Subclasses build the table model in initTableModel,
 * supply the per-element child dialogs and decide which buttons are enabled; this class calls
 * those hooks when the sample element changes, when the dialog is refreshed and when the selection
 * changes. The selection listener passes the selected elements on to registered
 * SBaseListDialogListener objects. The key listener maps Delete/Backspace, B and R to removal,
 * toggling self-operation and refresh. All of these read the shared sbaseList field directly, so
 * the table is empty and selections yield no elements while it is null.
 */
package jp.garsaza.sbml.util;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

import org.sbml.libsbml.ListOf;
import org.sbml.libsbml.SBase;

/**
 * ListOf***などを保持しテーブルとして表示するダイアログの基底クラスである。
 * <p>
 * 1. サブクラスによって設定されるテーブルモデルにlistOfを保持する。<br>
 * 2. テーブルモデルの更新、選択状況に応じたボタンの有効無効化の切り替え。<br>
 */

public abstract class SBaseListDialog extends JDialog
{

  /**
   * While null, getRowCount returns 0, getLastSelectedElement returns null and getSelectedElements
   * returns an empty array; after replacing it, call updateDialog so the table asks for the new
   * rows.
   */
  protected ListOf sbaseList = null;
  /**
   * Starts as one modal child dialog per element; the value is only stored here and is read by
   * subclasses.
   */
  protected int elementDlgMode = MODE_EACH_MODAL;
  /**
   * Holds SBaseListDialogListener objects with no two equal entries; add and remove synchronize on
   * this Vector itself.
   */
  protected Vector listeners = new Vector();

  ////////// protected members //////////

  protected boolean isSelfOperational = true;
  /**
   * These four are not created in this class; enableDeleteKey, getLastSelectedElement,
   * getSelectedElements and selectElement dereference them without null checks, so a subclass must
   * set them before those calls.
   */
  protected MyListSelectionListener selectionListener;
  protected MyKeyListener keyListener;
  protected MyTableModel listTableModel;
  protected JTable table = null;

  /////////////////////////////////////////////////////////////////////
  // constants
  /////////////////////////////////////////////////////////////////////
  public static final int MODE_EACH_MODAL = 1;
  public static final int MODE_EACH_NONMODAL = 2;
  private static final int MODE_MULTI_NONMODAL = 3;


  /////////////////////////////////////////////////////////////////////
  // initializer
  /////////////////////////////////////////////////////////////////////
  protected SBaseListDialog(Dialog owner)
  {
      super(owner);
  }


  //-----------------------------------------------------------------
  protected SBaseListDialog()
  {
  }


  //------------------------------------------------------------------
  protected SBaseListDialog(Frame owner)
  {
      super(owner);
  }

  /////////////////////////////////////////////////////////////////////
  // public
  /////////////////////////////////////////////////////////////////////
    /**
     * SBaseListDialogの表示内容を指定した要素から適切なものに変更する。このメソッドはダイアログ表示後に行うことが可能。
     * @param sample ダイアログを特徴付ける要素。この要素からダイアログの表示内容を適切に変更する。
     */
    public void setElementSample(SBase sample)
    {
        // A null sample is ignored, leaving the current model and button states as they were.
        if (sample == null) return;
        // The model is rebuilt before the buttons are re-evaluated so their enabling reflects the
        // new table.
        initTableModel(sample);
        changeButtonsEnability();
    }


    //------------------------------------------------------------------
    public ListOf getSBaseList()
    {
        return sbaseList;
    }


    //------------------------------------------------------------------
    public void releaseSBaseList()
    {
        sbaseList = null;
    }


    //------------------------------------------------------------------
    /**
     * ListDialog上のテーブルで最後に選択された要素を返す。
     */
    public SBase getLastSelectedElement()
    {
        if (sbaseList == null) return null;

        // getSelectedRow gives the lowest selected row index, or -1 when nothing is selected; the
        // row number is used as the list index directly, so rows must be in list order.
        int i = table.getSelectedRow();

        // The upper bound rejects a row the list no longer has, e.g. row 5 still selected after
        // the list shrank to 3 elements.
        if (i < 0 || i >= sbaseList.size()) return null;
        return sbaseList.get(i);
    }


    //------------------------------------------------------------------
    /**
     * ListDialog上のテーブルで選択された要素を配列で返す。
     */
    public SBase[] getSelectedElements()
    {
        // An empty array rather than null lets callers test length alone.
        if (sbaseList == null) return new SBase[0];

        // Selected row indices in ascending order, each used directly as a list index.
        int cnt[] = table.getSelectedRows();
        SBase []array = new SBase[cnt.length];

        for (int i = 0; i < cnt.length; i++)
        {
            array[i] = sbaseList.get(cnt[i]);
        }

        return array;
    }
    


    //------------------------------------------------------------------
    public void updateDialog()
    {
        // Before a subclass creates the model, nothing is refreshed, including buttons and child
        // dialogs.
        if (listTableModel == null) return;
    
        // Makes the table ask getRowCount and getValueAt again, which reread sbaseList.
        listTableModel.fireTableDataChanged();
    
        // Buttons are re-evaluated after the data change because the row count may differ.
        changeButtonsEnability();
    
        if(this.isShowing())
          this.repaint();
    
        // The child dialog is refreshed last, after the table and buttons show the current list.
        updateChildDialog();
    }



    //--------------------------------------------------------------------------
    public void selectElement(int[] indices)
    {
        // Clearing first makes the selection exactly the given indices.
        table.clearSelection();
        for (int i = 0; i < indices.length; i++)
        {
            // Out-of-range indices are skipped, e.g. {0, 7} on a 3-row table selects only row 0.
            if (indices[i] >= 0 && indices[i] < table.getRowCount())
              table.addRowSelectionInterval( indices[i] , indices[i] );
        }
    }



    //////////////////////////////////////////////////////////////////////
    // abstract
    //////////////////////////////////////////////////////////////////////


    //------------------------------------------------------------------
    /**
     * サブクラスが対応するSBaseDialogを返す。
     */
    public abstract SBaseDialog getElementDialog();


    //-------------------------------------------------------------------
    public abstract SBaseDialog getElementDialog(int i);

    //-------------------------------------------------------------------
    public abstract void setElementDialog(SBaseDialog dlg);

    public abstract void setElementDialog(SBaseDialog dlg, int i);

    //-------------------------------------------------------------------
    public abstract void setElementDialogMode(int mode);



    //---------------------------------------------------------------------
    public abstract void setSelfOperational(boolean value);

    //---------------------------------------------------------------------
    public abstract void setSBaseList(ListOf listOfXXX);

    //---------------------------------------------------------------------
    public abstract void releaseAll();

    //---------------------------------------------------------------------
    public abstract void disableChildDialog();

    //---------------------------------------------------------------------
    public abstract void setButtonVisible(int index, boolean value);
    




    //---------------------------------------------------------------------
    /**
     * deleteキーによる削除を許可するか否かを設定する。
     */
    public void enableDeleteKey(boolean isDeleteKeyEnabled)
    {
        // This flag only adds a condition; Delete/Backspace also need isSelfOperational to be
        // true.
        keyListener.isDeleteKeyEnabled = isDeleteKeyEnabled;
    }

    //--------------------------------------------------------------------
    /**
     * サブダイアログの有効無効状態等、ボタンやテーブルの状態に応じてダイアログのボタンの活性化を変化させる。
     */
    protected abstract void changeButtonsEnability();


    //--------------------------------------------------------------------
    /**
     * サブクラスごとの個別のダイアログを表示させるかの判断もここでする。
     * 以下に、その条件の例を示す。
     * 1. listが空ならダイアログの表示をしない
     * 2. 2つ以上の要素が選択されていたら、ダイアログの表示をしない
     */
    protected abstract void changeElementDialogEnability();

    //--------------------------------------------------------------------
    /**
     * サブクラスごとの個別のダイアログをサブクラス自身の状態を反映させるようにセットしなおす
     */
    protected abstract void updateChildDialog();

    //--------------------------------------------------------------------
    /**
     * サブクラスごとの要素削除のイベント
     */
    protected abstract void removeButton_actionPerformed();


     //--------------------------------------------------------------------
     /*
      * subclass specific
      */
     protected abstract void initTableModel(SBase sampleElement);


     //---------------------------------------------------------------------------
     /**
      * Key handling: DELETE/BACKSPACE removes elements from listOfXXX,
      * B toggles the buttons, R refreshes the dialog.
      */
     protected static class MyKeyListener extends KeyAdapter
     {
        /**
         * The dialog whose hooks the keys trigger.
         */
        final SBaseListDialog dialog;
    
        /**
         * Copied from isSelfOperational when the listener is built, afterwards changed only
         * through enableDeleteKey.
         */
        boolean isDeleteKeyEnabled;
        /**
         * Tracks B presses only; it starts true and is not synchronised with later direct calls to
         * setSelfOperational.
         */
        boolean isButtonsVisible;
    
    
        protected MyKeyListener(SBaseListDialog dialog)
        {
            this.dialog = dialog;
            this.isDeleteKeyEnabled = dialog.isSelfOperational;
            this.isButtonsVisible = true;
        }
    
    
        public void keyPressed(KeyEvent e)
        {
            // Removal needs both the dialog to be self-operational and the per-listener delete
            // flag.
            if ((e.getKeyCode() == KeyEvent.VK_BACK_SPACE ||
                        e.getKeyCode() == KeyEvent.VK_DELETE) &&
                dialog.isSelfOperational && isDeleteKeyEnabled)
              dialog.removeButton_actionPerformed();
    
            // B is handled whatever isSelfOperational is, so it can turn self-operation back on:
            // the first press calls setSelfOperational(false), the second
            // setSelfOperational(true).
            if (e.getKeyCode() == KeyEvent.VK_B)
            {
                if (isButtonsVisible) dialog.setSelfOperational(false);
                else  dialog.setSelfOperational(true);
    
                isButtonsVisible = !isButtonsVisible;
            }
    
            // R refreshes only while the dialog is self-operational.
            if (e.getKeyCode() == KeyEvent.VK_R && dialog.isSelfOperational)
            {
                dialog.updateDialog();
            }
        }
    }


    //---------------------------------------------------------------------------
    protected class MyListSelectionListener implements ListSelectionListener
    {
        /**
         * Remembers whether the previous notification had a selection, so elementsDeselected is
         * sent once on the change from some to none; two clearings in a row give one call.
         */
        boolean  hasLastSelected = false;
    
        public void valueChanged(ListSelectionEvent e)
        {
          // Events during an ongoing adjustment such as a mouse drag are skipped; only the final
          // state is handled.
          if (e.getValueIsAdjusting())
              return;
    
          // Button and child-dialog states are updated before listeners hear about the selection.
          changeButtonsEnability();
          changeElementDialogEnability();
    
          SBase[] selected = getSelectedElements();
          // Iterating over a copy lets a listener add or remove listeners during its callback
          // without shifting this loop.
          Vector list = (Vector)listeners.clone();
          for (int i = 0; i < list.size(); i++)
          {
            SBaseListDialogListener listener =
                (SBaseListDialogListener) list.elementAt(i);
            // A non-empty selection is sent on every event, even when it equals the previous one.
            if (selected.length > 0)
              listener.elementsSelected(selected);
            else
            {
              if (hasLastSelected)
                listener.elementsDeselected();
            }
          }
    
          hasLastSelected = (selected.length != 0);
        }
      }



    //---------------------------------------------------------------------------
    // Mytable model
    //---------------------------------------------------------------------------
    protected static class MyTableModel extends AbstractTableModel
    {

        /**
         * The model keeps no copy of the data; every call reads dialog.sbaseList.
         */
        final SBaseListDialog dialog;
        /**
         * Fixes the column count for the model's lifetime.
         */
        String[] columnNames;


        //-----------------------------------------------------------------------
        MyTableModel(SBaseListDialog dialog, String[] columnNames)
        {
            this.dialog = dialog;
            this.columnNames = columnNames;
        }


        //-----------------------------------------------------------------------
        public Object getValueAt(int row, int col)
        {
            if (dialog.sbaseList == null) return null;
            // Each cell request converts the whole row element to strings and then picks one
            // column.
            String[] values = LibSBMLUtil.toStrings(dialog.sbaseList.get(row));
            // A rule of another level has fewer values than a rule table has columns.
            if (col >= values.length) return "";
            return values[col];
	      }

      //-----------------------------------------------------------------------
      public int getColumnCount()
      { return columnNames.length; }



        //-----------------------------------------------------------------------
        public int getRowCount()
        {
            if (dialog.sbaseList == null) return 0;
            // The list size is narrowed to int for the table.
            return (int)dialog.sbaseList.size();
        }



        //-----------------------------------------------------------------------
        public String getColumnName(int col)
        { return columnNames[col]; }



    }


  //---------------------------------------------------------------------------
  public void addSBaseListDialogListener(SBaseListDialogListener l)
  {
    // Duplicates are detected with equals, so registering the same listener twice keeps one entry.
    synchronized(listeners)
    {
      boolean exists = false;
      for (int i = 0; i < listeners.size(); i++)
      {
        SBaseListDialogListener listener =
            (SBaseListDialogListener) listeners.elementAt(i);
        if (listener.equals(l))
        {
          exists = true;
          break;
        }
      }
      if (!exists)
        listeners.add(l);
    }
  }

  //---------------------------------------------------------------------------
  public void removeSBaseListDialogListener(SBaseListDialogListener l)
  {
    synchronized(listeners)
    {
      // Only the first equal entry is removed; the break stops the loop right after the Vector
      // shifts its elements.
      for (int i = 0; i < listeners.size(); i++)
      {
        SBaseListDialogListener listener =
            (SBaseListDialogListener) listeners.elementAt(i);
        if (listener.equals(l))
        {
          listeners.remove(listener);
          break;
        }
      }
    }
  }



}
