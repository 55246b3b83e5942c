/*
 * Holds the text of an activity cell along with a validity level that is checked when the object
 * is built. The level decides the tool-tip word, and NORMAL gives no tip.
 */
package jp.garsaza.celldesigner.blockDiagram.table;

/**
 * This Wrapper Class represents an activity table cell value
 * together with its validity (NORMAL, WARNING or ERROR).
 */
public class TableCellValueActivity extends TableCellValue {
	
	public static final int NORMAL=0;
	public static final int WARNING=1;
	public static final int ERROR=2;
	private String value;	
	private int validity;
	
	public TableCellValueActivity(String value) {
		this(value,NORMAL);
	}
	
	public TableCellValueActivity(String value,int validity) {
		// Only 0 to 2 are accepted; for example, 3 or -1 throws.
		if(validity<NORMAL||validity>ERROR) {
			throw new IllegalArgumentException("invalid validity argument:"+validity);
		}
		this.value = value;
		this.validity=validity;
	}
	
	public String toString() {
		return value;
	}

	public int getValidity() {
		return validity;	
	}
	
	public String getToolTipText() {
		String ret;
		switch (validity) {
			case WARNING:
				ret="Warning";
				break;
			case ERROR:
				ret="Error";
				break;
			// NORMAL falls through to here, so it gives null.
			default:
				ret=null;
		}
		return ret;
	}
}
