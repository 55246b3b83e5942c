package jp.garsaza.sbml.util;

import javax.swing.JTable;

/**
 * A list table of list dialog.
 */
final class ListTable extends JTable
{
  final ListDialog dialog;

  ListTable(ListDialog dialog)
  {
    this.dialog = dialog;
  }

  /**
   * Returning false lets Tab move focus out of the table instead of between cells.
   */
  public boolean isManagingFocus()
  {
    return false;
  }
}
