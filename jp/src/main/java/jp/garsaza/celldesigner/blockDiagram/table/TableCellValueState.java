package jp.garsaza.celldesigner.blockDiagram.table;

/**
 * This Wrapper Class represents a state table cell value.
 */
public class TableCellValueState extends TableCellValue {	
	private String value;
	private int nth;
	
	/**
	 * The value is the displayed text. nth is stored as given, without checks.
	 */
	public TableCellValueState(String value,int nth) {
		this.value = value;
		this.nth=nth;
	}
	
	public String toString() {
		return value;
	}
	
	public int getNth(){
		return nth;
	}
}
