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
		 super(data, names);
		 this.parent = parent;
	}

	/**
	 * Only column 2 can be edited; every other column is read-only.
	 */
	public boolean isCellEditable(int row, int column) {
		if(column == 2) {
			return true;
		} else {
			return false;
		}
	}
	
}
