package jp.garsaza.celldesigner.blockDiagram.table;

/**
 * This Wrapper Class represents a table cell value.
 */
public abstract class TableCellValue {
	/**
	 * Subclasses supply the displayed text, which the row header also uses to measure its width.
	 */
	public abstract String toString();	
}
