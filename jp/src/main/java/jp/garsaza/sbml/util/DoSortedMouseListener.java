/*
 * Sorts a table's model by the header column the user clicks. A second click on the same column
 * reverses the direction, and a click on a different column starts ascending.
 */
package jp.garsaza.sbml.util;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.table.JTableHeader;

class DoSortedMouseListener   extends    MouseAdapter {
  protected SortedTableModel sortedTableModel;
  protected int lastColumn;
  protected boolean lastAscending;

  public DoSortedMouseListener(SortedTableModel s) {
    sortedTableModel = s;
    // -1 matches no column, so the first click on any header sorts ascending.
    lastColumn = -1;
  }

  public void mouseClicked(MouseEvent e) {
    JTableHeader header = (JTableHeader) e.getSource();
    int viewColumn = header.columnAtPoint(e.getPoint());
    // The view index is mapped to the model index because the user may have dragged columns into a
    // different order.
    int modelColumn = header.getTable().convertColumnIndexToModel(viewColumn);
	boolean ascending;
    if (modelColumn == lastColumn)
      ascending = !lastAscending;
    else
      ascending = true;
    sortedTableModel.sortByColumn(modelColumn, ascending);
    lastColumn = modelColumn;
    lastAscending = ascending;
  }
}
