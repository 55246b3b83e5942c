/*
 * Orders row indices, given as Integers, by the values those rows hold in one column of a
 * TableModel.
 */
package jp.garsaza.sbml.util;

import java.util.Comparator;

import javax.swing.table.TableModel;

class ColumnComparator implements Comparator{
	    protected TableModel tableModel;
	    protected int column;
	    protected boolean ascending;

	    public ColumnComparator(TableModel tableModel, int column,
				    boolean ascending) {
		this.tableModel = tableModel;
		this.column     = column;
		this.ascending  = ascending;
	    }

	    public int compare(Object o1, Object o2) {
		int row1 = ((Integer)o1).intValue();
		int row2 = ((Integer)o2).intValue();
		// A negative row or column makes the two rows compare equal.
		if (row1 < 0 || row2 < 0 || column < 0) {
		    return 0;
		}
		Object value1 = tableModel.getValueAt(row1, column);
		Object value2 = tableModel.getValueAt(row2, column);
				
		// Values that are not Comparable compare equal. For example, "b" against "a" gives a
		// positive result ascending and a negative one descending.
		if (value1 instanceof Comparable) {
		    int result = ((Comparable)value1).compareTo(value2);
		    if (ascending) {
			return result;
		    }
		    else {
			return -result;
		    }
		}
		return 0;
	    }

	    /**
	     * The sort direction is ignored, so two comparators that differ only in ascending are
	     * equal.
	     */
	    public boolean equals(Object obj) {
		if (obj instanceof ColumnComparator) {
		    ColumnComparator c = (ColumnComparator) obj;
		    if (tableModel.equals(c.tableModel)
			&& column == c.column)
		    {
			return true;
		    }
		    else {
			return false;
		    }
		}
		else {
		    return false;
		}
	    }
    
}
