/*
 * Backs a Swing table whose rows and column headers go to DefaultTableModel, with edits allowed
 * only in the InnerTable.NEW_ID column.
 */
package jp.garsaza.sbml.util;

import javax.swing.table.DefaultTableModel;

class TabResultTableModel extends DefaultTableModel 
{
	private InnerTable parent;
	private Object[][] data;
	protected Object[] COL_NAMES;
	public TabResultTableModel(InnerTable parent,
			                   Object[][] data,
							   Object[] names) {
		 // DefaultTableModel keeps these rows and names as the table's cell values.
		 super(data, names);
		 this.parent = parent;
	}

	/**
	 * Only column InnerTable.NEW_ID (2) can be edited; every other column is read-only.
	 */
	public boolean isCellEditable(int row, int column) {
		if(column == InnerTable.NEW_ID) {
			return true;
		} else {
			return false;
		}
	}
	
}
