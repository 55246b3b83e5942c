/*
 * Shows a TableValues model as a grid of fixed-width columns. The constructor drops the model's
 * first column from the view and gives each remaining column a minimum and preferred width of 60.
 * It also installs a renderer that centres every cell and colours activity cells by their
 * validity.
 */
package jp.garsaza.celldesigner.blockDiagram.table;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * The truth table without its label column (RowHeaderTable shows that). An activity cell is
 * coloured by what verify found: yellow when undecided, pink when the diagram disagrees.
 */
public class MainTable extends JTable {
	private static final int MIN_COLUMN_WIDTH = 60;
	private static final Color WARNING_COLOR = new Color(255, 255, 160);
	private static final Color ERROR_COLOR = new Color(255, 170, 170);

	public MainTable(TableValues tv) {
		super(tv);
		TableColumnModel tcm = getColumnModel();
		// Only the view loses column 0; the model keeps it, so view column 0 is model column 1.
		tcm.removeColumn(tcm.getColumn(0));
		for (int i = 0; i < tcm.getColumnCount(); i++) {
			TableColumn tc = tcm.getColumn(i);
			tc.setMinWidth(MIN_COLUMN_WIDTH);
			tc.setPreferredWidth(MIN_COLUMN_WIDTH);
		}
		setDefaultRenderer(Object.class, new CellRenderer());
		setRowSelectionAllowed(false);
		// With auto-resize off the columns keep their width and the table grows sideways instead
		// of squeezing them.
		setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
	}

	/**
	 * The width all columns need at least.
	 */
	public int getMinWidth() {
		// Counts the columns left after column 0 was removed; e.g. 5 visible columns need 300.
		return getColumnModel().getColumnCount() * MIN_COLUMN_WIDTH;
	}

	static class CellRenderer extends DefaultTableCellRenderer {
		public Component getTableCellRendererComponent(JTable table, Object value,
				boolean isSelected, boolean hasFocus, int row, int column) {
			super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			setHorizontalAlignment(CENTER);
			// One renderer paints every cell, so background and tooltip are reset on each call;
			// otherwise an activity cell's colour would carry over to the next cell painted.
			setBackground(table.getBackground());
			setToolTipText(null);
			if (value instanceof TableCellValueActivity) {
				TableCellValueActivity a = (TableCellValueActivity) value;
				if (a.getValidity() == TableCellValueActivity.WARNING) {
					setBackground(WARNING_COLOR);
				} else if (a.getValidity() == TableCellValueActivity.ERROR) {
					setBackground(ERROR_COLOR);
				}
				// The tooltip is set for every activity, including normal ones.
				setToolTipText(a.getToolTipText());
			}
			return this;
		}
	}
}
