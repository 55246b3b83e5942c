package jp.garsaza.sbml.util;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;

class InnerTable extends JTable {
	private SpeciesIDEditDialog parent;
	private Object[][] data;
	
	/**
	 * Column names.
	 */
	protected Object[] COL_NAMES;

	/**
	 * number of column on which data is sorted.
	 */
	protected int sortedColmn;

	/**
	 * If true, in ascending order.
	 */
	protected boolean sortedAscending;

	/**
	 * Model of the data. it is an extension of a sorted model.
	 */
	protected SortedTableModel tableModel;

	/**
	 * List of components to draw each cell.
	 */
	protected static Object[] COL_LIST;

	/**
	 * Column indices. The name array, the component array and the column widths all follow this
	 * order.
	 */
	public static final int ORIGIN_ID = 0;
	public static final int NAME = 1;
	public static final int NEW_ID = 2;
	
	/**
	 * Set up column names.
	 * 
	 * @return column names etc.
	 */
	protected Object[] makeColName_1() {
		Object[] colName = new Object[3];
		colName[ORIGIN_ID] = "ID";
		colName[NAME] = "Name";
		colName[NEW_ID] = "New ID";
		return colName;
	};

	/**
	 * Set up column list.
	 * 
	 * @return list of components
	 */
	protected Object[] makeColList_1() {
		Object[] colList = new Object[3];
		colList[ORIGIN_ID] = new JTextField();
		colList[NAME] = new JTextField();
		colList[NEW_ID] = new SuperText(parent);
		return colList;
	}
	
	public InnerTable(SpeciesIDEditDialog parent, Object[][] data) {
		// parent must be assigned before makeColList_1 runs, because that method passes it to
		// SuperText.
		this.parent = parent;
		this.sortedColmn = 0;
		this.sortedAscending = true;
		// COL_LIST is static, so each new table replaces the component list seen by every
		// InnerTable.
		this.COL_LIST = makeColList_1();
		this.COL_NAMES = makeColName_1();
		// COL_NAMES must be built before this model, which takes them as an argument.
		tableModel = new SortedTableModel(new TabResultTableModel(this, data, COL_NAMES));
		setModel(tableModel);
		TableInit();
	}
	
	/**
	 * Set up the table. 
	 * 
	 */
	protected void TableInit() {
		// Turning auto-resize off keeps the preferred widths set below, 120 + 150 + 190 = 460
		// pixels in all.
		setAutoResizeMode(AUTO_RESIZE_OFF);
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// With reordering off, view columns 0 to 2 stay the ORIGIN_ID, NAME and NEW_ID columns.
		getTableHeader().setReorderingAllowed(false);
		getTableHeader().setResizingAllowed(true);
		getTableHeader().addMouseListener(new CDDoSortedMouseListener(tableModel, this));
		// This runs after setModel, because the column model gets its columns from the table
		// model.
		setColumnWidth();
	}

	/**
	 * Set up column width.
	 */
	private void setColumnWidth() {
		getColumnModel().getColumn(0).setPreferredWidth(120);
		getColumnModel().getColumn(1).setPreferredWidth(150);
		getColumnModel().getColumn(2).setPreferredWidth(190);
	}

	/**
	 * number of column on which data is sorted.
	 * 
	 * @param newsortedColmn
	 *            number of column on which data is sorted.
	 */
	public void setSortedColmn(int newsortedColmn) {
		sortedColmn = newsortedColmn;
	}

	/**
	 * Set ascending flag.
	 * 
	 * @param newsortedAscending
	 *            if tru, set ascending order.
	 */
	public void setAscending(boolean newsortedAscending) {
		sortedAscending = newsortedAscending;
	}

	public void editCancel(ChangeEvent e) {
		this.editingCanceled(e);
	}
	
	public void update() {
		parent.update();
	}
}
