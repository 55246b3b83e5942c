package jp.garsaza.sbml.util;

import java.util.Arrays;
import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

/**
 * Sorted view over a DefaultTableModel. rowIndex maps view rows to model rows, e.g. {2,0,1} shows
 * model row 2 first, then rows 0 and 1.
 */
class SortedTableModel extends AbstractTableModel
  implements TableModelListener {
protected DefaultTableModel tableModel;
  protected Integer[]	rowIndex; 

  public SortedTableModel(DefaultTableModel tableModel) {
    this.tableModel = tableModel;
    tableModel.addTableModelListener(this);
    // rowIndex must be built before sorting, since the sort reorders it in place. The initial
    // order is ascending by column 0.
    jbInit();
    sortByColumn(0, true);
  }
  public void jbInit() {
    int		rc;

    rc = tableModel.getRowCount();
    Integer[]	newRowIndex = new Integer[rc];
    boolean[]	mapped = new boolean[rc];
    int		n = 0;
    // Mappings to rows the model still has keep their order and the other rows follow in model
    // order, e.g. {2,0,1} plus one added row becomes {2,0,1,3}, and {2,0,1} cut to two rows
    // becomes {0,1}.
    for (int i = 0; (rowIndex != null) && (i < rowIndex.length); i++)
      if (rowIndex[i].intValue() < rc) {
        mapped[rowIndex[i].intValue()] = true;
        newRowIndex[n++] = rowIndex[i];
      }
    for (int i = 0; i < rc; i++)
      if (!mapped[i])
        newRowIndex[n++] = new Integer(i);

    rowIndex = newRowIndex;
  }
  public TableModel getOriginalModel() {
    return tableModel;
  }


  public Object getValueAt(int row, int column) {
    int r;

    // The view row is translated to its model row.
    r = rowIndex[row].intValue();
    return tableModel.getValueAt(r, column);
  }

  public void setValueAt(Object aValue, int row, int column) {
    int r;

    r = rowIndex[row].intValue();
    tableModel.setValueAt(aValue, r, column);
  }


  public void sortByColumn(int column, boolean ascending) {
    // Only rowIndex is reordered; the underlying data keeps its order.
    Arrays.sort(rowIndex, new ColumnComparator(tableModel, column, ascending));
    // A whole-table event makes listeners redraw every row.
    fireTableChanged(new TableModelEvent(this));
  }

  public void tableChanged(TableModelEvent e) {
    int first = e.getFirstRow();
    int n = e.getLastRow() - first + 1;

    // The event's rows are model rows. The rows after an inserted or removed range move by its
    // length; removed rows are numbered past the end, which jbInit drops, and inserted ones are
    // shown last.
    for (int i = 0; (e.getType() != TableModelEvent.UPDATE) && (i < rowIndex.length); i++) {
      int r = rowIndex[i].intValue();
      if ((e.getType() == TableModelEvent.INSERT) && (r >= first))
        rowIndex[i] = new Integer(r + n);
      else if ((e.getType() == TableModelEvent.DELETE) && (r >= first))
        rowIndex[i] = new Integer((r > e.getLastRow()) ? r - n : Integer.MAX_VALUE);
    }
    jbInit();
    // A changed row is passed on at its sorted position, a new structure as it is, and anything
    // else as a change of every row.
    if ((e.getType() == TableModelEvent.UPDATE) && (first >= 0) && (n == 1)) {
      int r = Arrays.asList(rowIndex).indexOf(new Integer(first));
      e = new TableModelEvent(this, r, r, e.getColumn());
    } else if (first != TableModelEvent.HEADER_ROW)
      e = new TableModelEvent(this);
    fireTableChanged(e);
  }


  //
  // 以下は tableModel にadjustした list
  //
  public java.util.Vector getDataVector() {
    java.util.Vector dataVector;

    dataVector = new java.util.Vector(tableModel.getDataVector().size());
    // Rows come back in display order; each element is the model's own row object.
    for (int i = 0; i < rowIndex.length; i++)
      dataVector.addElement(tableModel.getDataVector().elementAt(rowIndex[i].
          intValue()));

    return dataVector;
  }

  public void setDataVector(java.util.Vector newData,
                            java.util.Vector columnNames) {
    tableModel.setDataVector(newData, columnNames);
    jbInit();
  }

  public void setDataVector(Object[][] newData, Object[] columnNames) {
    tableModel.setDataVector(newData, columnNames);
    jbInit();
  }

  public void newDataAvailable(TableModelEvent event) {
    tableModel.newDataAvailable(event);
    jbInit();
  }

  public void newRowsAdded(TableModelEvent event) {
    tableModel.newRowsAdded(event);
    jbInit();
  }

  public void rowsRemoved(TableModelEvent event) {
    tableModel.rowsRemoved(event);
    jbInit();
  }

  public void setColumnIdentifiers(java.util.Vector newIdentifiers) {
    tableModel.setColumnIdentifiers(newIdentifiers);
    jbInit();
  }

  public void setColumnIdentifiers(Object[] newIdentifiers) {
    tableModel.setColumnIdentifiers(newIdentifiers);
    jbInit();
  }

  public void setNumRows(int newSize) {
    tableModel.setNumRows(newSize);
    jbInit();
  }

  public void setRowCount(int rowCount) {
    tableModel.setRowCount(rowCount);
    jbInit();
  }

  public void setColumnCount(int columnCount) {
    tableModel.setColumnCount(columnCount);
    jbInit();
  }

  public void addColumn(Object columnName) {
    tableModel.addColumn(columnName);
    jbInit();
  }

  public void addColumn(Object columnName, java.util.Vector columnData) {
    tableModel.addColumn(columnName, columnData);
    jbInit();
  }

  public void addColumn(Object columnName, Object[] columnData) {
    tableModel.addColumn(columnName, columnData);
    jbInit();
  }

  public void addRow(java.util.Vector rowData) {
    tableModel.addRow(rowData);
    jbInit();
  }

  public void addRow(Object[] rowData) {
    tableModel.addRow(rowData);
    jbInit();
  }

  public void insertRow(int row, java.util.Vector rowData) {
    int		r;

    // row is a view position and is translated to a model position before the insert; the
    // position after the last row stays the end of the model.
    r = (row < rowIndex.length) ? rowIndex[row].intValue() : row;
    tableModel.insertRow(r, rowData);
    jbInit();
  }

  public void insertRow(int row, Object[] rowData) {
    int		r;

    r = (row < rowIndex.length) ? rowIndex[row].intValue() : row;
    tableModel.insertRow(r, rowData);
    jbInit();
  }

  public void moveRow(int startIndex, int endIndex, int toIndex) {
    // These indices are passed through untranslated and refer to model rows.
    tableModel.moveRow(startIndex, endIndex, toIndex);
    jbInit();
  }

  public void removeRow(int row) {
    int		r;

    r = rowIndex[row].intValue();
    tableModel.removeRow(r);
    jbInit();
  }

  public int getRowCount() {
    return tableModel.getRowCount();
  }

  public int getColumnCount() {
    return tableModel.getColumnCount();
  }

  public String getColumnName(int column) {
    return tableModel.getColumnName(column);
  }

  public boolean isCellEditable(int row, int column) {
    int r;

    r = rowIndex[row].intValue();
    return tableModel.isCellEditable(r, column);
  }

}
