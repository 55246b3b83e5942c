package jp.co.melrodex.celldesigner.simulation.controlpanel;

import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

/**
 * Model of the result table in overlay mode: column 0 holds the check box that shows a result,
 * and only it can be edited. Changing a check enables Show Graph of the Results tab.
 */
class TabResultTableModel_1 extends DefaultTableModel {

	private TabResultTable parent;

	public TabResultTableModel_1(TabResultTable parent, Object[][] data, Object[] names) {
		super(data, names);
		this.parent = parent;
	}

	public Class getColumnClass(int column) {
		if (column == 0) {
			return Boolean.class;
		}
		return super.getColumnClass(column);
	}

	public boolean isCellEditable(int row, int column) {
		return column == 0;
	}

	public void setValueAt(Object value, int row, int column) {
		super.setValueAt(value, row, column);
		TabResult tabResult = (TabResult) SwingUtilities.getAncestorOfClass(TabResult.class, parent);
		if (column == 0 && tabResult != null) {
			tabResult.setShowButton(true);
		}
	}
}
