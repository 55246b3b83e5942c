package jp.garsaza.celldesigner.util;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Fits the columns of a table to their contents.
 */
public class ColumnResizer {

	/**
	 * Sets each column's preferred width to the widest of its header and its cells, plus the
	 * table's cell spacing.
	 */
	public static void adjustColumnPreferredWidths(JTable table) {
		TableColumnModel columnModel = table.getColumnModel();
		JTableHeader header = table.getTableHeader();
		for (int col = 0; col < table.getColumnCount(); col++) {
			TableColumn column = columnModel.getColumn(col);
			int maxwidth = 0;
			TableCellRenderer headerRenderer = column.getHeaderRenderer();
			if (headerRenderer == null && header != null) {
				headerRenderer = header.getDefaultRenderer();
			}
			if (headerRenderer != null) {
				Component c = headerRenderer.getTableCellRendererComponent(table,
						column.getHeaderValue(), false, false, -1, col);
				maxwidth = c.getPreferredSize().width;
			}
			for (int row = 0; row < table.getRowCount(); row++) {
				TableCellRenderer rend = table.getCellRenderer(row, col);
				Component c = rend.getTableCellRendererComponent(table,
						table.getValueAt(row, col), false, false, row, col);
				maxwidth = Math.max(c.getPreferredSize().width, maxwidth);
			}
			column.setPreferredWidth(maxwidth + columnModel.getColumnMargin() + 2);
		}
	}
}
