/*
 * A single-selection table for the results list that picks its column layout once, at
 * construction. In overlay mode it has three columns (Overlay, Parameter Information, File Name),
 * otherwise two, each with a matching model class, names and widths. Changing the mode flag later
 * does not rebuild them, so TabResult builds a new table instead.
 */
package jp.co.melrodex.celldesigner.simulation.controlpanel;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

class TabResultTable extends JTable  {
	private TabResult parent;
	
	private  Object[][] data;
	
	// テーブルのカラム名
	protected Object[] COL_NAMES;
	
	// オーバーレイ表示用の結果表のテーブルかどうか（trueなら、オーバーレイ表示用）
	private boolean isOverlayMode;
	
	protected Object[] COL_LIST;
	/**
	 * Column indexes in the overlay layout; in the normal layout the same content sits one column
	 * further left.
	 */
	public static final int OVERRAY = 0;
	public static final int PARAMETER_INFO = 1;
	public static final int SAVE_FILE_NAME = 2;
	
	
	public boolean isOverlayMode() { return isOverlayMode;	}
	public void setOverlayMode(boolean isOverlayMode) { this.isOverlayMode = isOverlayMode;	}

	// テーブルのカラム名を作成する
	protected Object[] makeColName_1() {
			Object[] COL_NAMES = new Object[3];
			COL_NAMES[0] = "Overlay";
			COL_NAMES[1] = "Parameter Information";
			COL_NAMES[2] = "File Name";
			return COL_NAMES;
	}
	
	protected Object[] makeColName_2() {
		Object[] COL_NAMES = new Object[2];
		COL_NAMES[0] = "Parameter Information";
		COL_NAMES[1] = "File Name";
		return COL_NAMES;
	}
	
	// 種別ごとにGUIをカスタマイズする
	protected Object[] makeColList_1() {
		Object[] columnList = new Object[3];
		columnList[OVERRAY] = new JTextField();
		columnList[PARAMETER_INFO] = new JTextField();
		columnList[SAVE_FILE_NAME] = new JTextField();
		return columnList;
	}
	
	protected Object[] makeColList_2() {
		Object[] columnList = new Object[2];
		columnList[0] = new JTextField();
		columnList[1] = new JTextField();
		return columnList;
	}
	
	/*
	 * changeSelection をパブリックに呼び出すためのメソッド
	 */
	public void setChangeSelection(int rowIndex, int columnIndex, boolean toggle, boolean extend) {
		// Makes JTable's changeSelection callable from TabResult so it can select a row from
		// outside.
		super.changeSelection(rowIndex,columnIndex,toggle,extend);
	}

	// /////////////////
	// constructor
	// /////////////////
	public TabResultTable(TabResult parent, Object[][] data, boolean isOverlayMode) {
		this.parent = parent;
		this.isOverlayMode = isOverlayMode;
		
		if (isOverlayMode)
		{
			COL_LIST =  makeColList_1();
			COL_NAMES = makeColName_1();
			setModel(new TabResultTableModel_1(this,data,COL_NAMES));
		} else {
			COL_LIST =  makeColList_2();
			COL_NAMES = makeColName_2();
			setModel(new TabResultTableModel_2(this,data,COL_NAMES));
		}
		
		TableInit();
	}

	// /////////////////////
	// テーブルの初期化をする
	// 属性を設定する
	// /////////////////////
	protected void TableInit() {
		// With automatic resizing off, the preferred widths set below are kept. Both layouts total
		// 450 pixels (50 + 200 + 200, or 200 + 250) and scroll sideways in a narrower viewport.
		setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		// Single selection matches TabResult, which reads only getSelectedRow.
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		
		if(this.isOverlayMode)
		{
			setColumnWidth1();
		}else{
			setColumnWidth2();
		}
		// Dragging columns changes only the view, and TabResult reads cells through the model,
		// whose column indexes stay fixed.
		getTableHeader().setReorderingAllowed(true);
		getTableHeader().setResizingAllowed(true);
	}

	/**
	 * テーブルの列幅を決める.
	 * 
	 */
	private void setColumnWidth1() {
		getColumnModel().getColumn(0).setPreferredWidth(50);
		getColumnModel().getColumn(1).setPreferredWidth(200);
		getColumnModel().getColumn(2).setPreferredWidth(200);
	
	}
	private void setColumnWidth2() {
		getColumnModel().getColumn(0).setPreferredWidth(200);
		getColumnModel().getColumn(1).setPreferredWidth(250);
	}
}
