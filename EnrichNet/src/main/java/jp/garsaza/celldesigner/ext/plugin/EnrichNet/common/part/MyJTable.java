/*
 * Read-only, sortable, single-selection table built from a string grid and column headers, with a
 * left-aligned first column and a 147-pixel preferred width for the second. The constructor
 * fetches columns 0 and 1 by index, so columnNames needs at least two entries or getColumn throws
 * ArrayIndexOutOfBoundsException.
 */
package jp.garsaza.celldesigner.ext.plugin.EnrichNet.common.part;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * テーブルに独自処理を施したクラス
 */
public class MyJTable extends JTable {

	private static final long serialVersionUID = 3640281928782998636L;

	/**
	 * コンストラクタ
	 */
	public MyJTable(String[][] tabledata, String[] columnNames) {
		super(tabledata, columnNames);

		// サイズを自動的に変更しない
		setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		// 単一行のみ選択可能
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// 自動でソート設定
		setAutoCreateRowSorter(true);
		// カラム移動禁止
		getTableHeader().setReorderingAllowed(false);
		// カラムのサイズ変更可能
		getTableHeader().setResizingAllowed(true);
		// カラム配置位置設定(左寄せ)
		DefaultTableCellRenderer rederer = new DefaultTableCellRenderer();
		rederer.setHorizontalAlignment(SwingConstants.LEFT);
		// Only column 0 gets this renderer; the other columns keep the renderer the table chooses
		// for their class.
		getColumnModel().getColumn(0).setCellRenderer(rederer);
		// セルの編集禁止
		setDefaultEditor(Object.class, null);
		// カラムの幅を指定
		getColumnModel().getColumn(1).setPreferredWidth(147);
	}
}
