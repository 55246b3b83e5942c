package jp.garsaza.sbml.util;

import java.awt.Component;

import javax.swing.JScrollPane;

/**
 * A table scroll pane of the list dialog.
 */
final class TableScrollPane extends JScrollPane
{
  final ListDialog dialog;

  TableScrollPane(ListDialog dialog, Component view)
  {
    super(view);
    this.dialog = dialog;
  }

  /**
   * The scroll pane stays out of the tab order, so focus goes to the table it holds.
   */
  public boolean isFocusTraversable()
  {
    return false;
  }
}
