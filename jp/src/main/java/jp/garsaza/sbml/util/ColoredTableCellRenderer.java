/*
 * Renders table cells with a background per row. Cells in the InnerTable.NEW_ID column take the
 * Color at the row's index in the constructor's array, other columns take
 * SpeciesIDEditDialog.defaultColor, and a selected cell is painted cyan instead.
 */
package jp.garsaza.sbml.util;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import jp.garsaza.celldesigner.MainWindow;

import org.sbml.libsbml.Model;

class ColoredTableCellRenderer extends JLabel implements TableCellRenderer{
	private Object[] listOfColor;
	private Model model;
	public ColoredTableCellRenderer(Object[] colormappings) {
		model = MainWindow.getLastInstance().getCurrentModel().getSBModel().getModel();
		// A JLabel is transparent by default, so without this the background colour would not be
		// painted.
		setOpaque(true);
		listOfColor = colormappings;
	}
	
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		// Read for every column, so the array needs a Color entry for every row index the table
		// renders.
		Color color = (Color)listOfColor[row]; 
   		if (column == InnerTable.NEW_ID) {
   			setBackground(color);
   		} else {
   			setBackground(SpeciesIDEditDialog.defaultColor);
   		}
   			setText((String) value);
   		if (isSelected) {
   			setBackground(Color.CYAN);
   	   	}
   		return this;
  }
}
