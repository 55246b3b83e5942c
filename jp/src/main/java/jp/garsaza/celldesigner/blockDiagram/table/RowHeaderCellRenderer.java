/*
 * Renders a table cell as a header cell, using the look-and-feel's table header border, colours
 * and font. One label is reused for every cell it draws.
 */
package jp.garsaza.celldesigner.blockDiagram.table;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

/**
 * Draws a row label like a table header cell.
 */
public class RowHeaderCellRenderer extends JLabel implements TableCellRenderer {
	public RowHeaderCellRenderer() {
		// A JLabel paints no background unless opaque, so without this the header colour would not
		// show.
		setOpaque(true);
		setBorder(UIManager.getBorder("TableHeader.cellBorder"));
		setBackground(UIManager.getColor("TableHeader.background"));
		setForeground(UIManager.getColor("TableHeader.foreground"));
		setFont(UIManager.getFont("TableHeader.font"));
	}

	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		// Selection and focus are ignored, so the cell always keeps the header look; null shows as
		// blank.
		setText(value == null ? "" : value.toString());
		return this;
	}
}
