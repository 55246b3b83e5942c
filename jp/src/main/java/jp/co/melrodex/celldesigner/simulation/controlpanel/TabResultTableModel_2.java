package jp.co.melrodex.celldesigner.simulation.controlpanel;

import javax.swing.table.DefaultTableModel;

/**
 * Model of the result table in normal mode; no cell can be edited.
 */
class TabResultTableModel_2 extends DefaultTableModel {

	private TabResultTable parent;

	public TabResultTableModel_2(TabResultTable parent, Object[][] data, Object[] names) {
		super(data, names);
		this.parent = parent;
	}

	public boolean isCellEditable(int row, int column) {
		return false;
	}
}
