package jp.garsaza.celldesigner.database;

import javax.swing.table.AbstractTableModel;

/**
 * Shows BioModels.bioModelsList as a two-column table of id and name, reading the static list on
 * every call so the rows follow its current contents.
 */
final class BioModelsTableModel extends AbstractTableModel {
	String[] columnNames;
	final BioModels owner;

	BioModelsTableModel(BioModels owner) {
		super();
		this.owner = owner;
		columnNames = new String[] { "ID", "Name" };
	}

	public String getColumnName(int column) {
		if (columnNames[column] != null) {
			return columnNames[column];
		} else {
			return "";
		}
	}

	public int getRowCount() {
		return BioModels.bioModelsList.size();
	}

	public int getColumnCount() {
		return columnNames.length;
	}

	public Object getValueAt(int row, int col) {
		BioModel bm = (BioModel) BioModels.bioModelsList.elementAt(row);
		if (col == 0) {
			return bm.getId();
		} else if (col == 1) {
			return bm.getName();
		}
		// Columns other than 0 and 1 have no value.
		return null;
	}
}
