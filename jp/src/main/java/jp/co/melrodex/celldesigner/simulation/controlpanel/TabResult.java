/*
 * Shows the list of simulation results in a titled panel with a table and three buttons: one draws
 * a graph, one opens the overlay settings dialog, and one writes a chosen species or flux time
 * course to a text file. getData builds the table from listOfResult, with a leading Boolean
 * overlay column only when isOverlayMode is set at the moment the table is created, so
 * setOverlayMode must come before reload for the columns to change. The show-graph action turns
 * table cells and the overlay species flags into arrays and passes them to ControlPanelMainWindow
 * for drawing. The write action reads the species table of the result panel that window exposes.
 * The settings dialog is created lazily and kept until setCloseOverlaySetting disposes of it.
 */
package jp.co.melrodex.celldesigner.simulation.controlpanel;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.TitledBorder;

import jp.co.melrodex.celldesigner.simulation.SBMLResults;
import jp.co.melrodex.celldesigner.simulation.TimeCourse;
import jp.co.melrodex.celldesigner.simulation.viewparts.SimFileFilter;
import jp.garsaza.sbml.util.SBMLPanelLists;

public class TabResult extends JPanel {
	private ControlPanelMainWindow parent;

	private OverlaySettingDialog settingsDialog;

	private SBMLPanelLists sbmlPanelLists;

	private JButton buttonShowGraph;

	private JButton buttonSetting;

	private JButton buttonWriting;

	private TabResultTable resultTabel;

	private JScrollPane resultTabelScrool;

	/**
	 * Holds SBMLResults objects, and row i of the table describes element i; getData shows a null
	 * element as the text null.
	 */
	private ArrayList listOfResult;

	// 結果がＯｖｅｒｌａｙ表示か、否かを示すフラグ
	private boolean isOverlayMode = false;

	// オーバーレイ表示に必要な内部データ構造．
	private Boolean[] listOfOverlayedSpecies;

	/**
	 * コンストラクタ
	 * 
	 * @param parent
	 * @param sbmlPanelLists
	 * @param listOfResult
	 */
	public TabResult(ControlPanelMainWindow parent,
			SBMLPanelLists sbmlPanelLists, ArrayList listOfResult) {
		this.sbmlPanelLists = sbmlPanelLists;
		this.listOfResult = listOfResult;
		this.parent = parent;

		// jbInit declares Exception, so a failure while building the GUI is only printed.
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// //////////////////////////////////////////////////////////////////
	// GUIを構築する
	// //////////////////////////////////////////////////////////////////
	private void jbInit() throws Exception {
		this.setLayout(new BorderLayout());
		this.setBorder(new TitledBorder("Results"));

		// //////////////////////////
		// north panel
		// まずパネルをつくる．次にコンポーネントを作る
		// 次にコンポーネントをパネルに加える．
		// //////////////////////////
		createNorthPanel();

		// //////////////////////////////
		// ／／／ center panel ／／／
		// ／／／シミュレーション結果の表／／／
		// //////////////////////////////
		createCenterPanel();

	}

	/**
	 * このパネルの北にくるコンポーネントを作成し，このパネルに加える．
	 */
	private void createNorthPanel() {
		// ノース用の領域を作成する
		JPanel innerNorthPanel = new JPanel(new BorderLayout());

		// ///////////
		// Show Graph Button Panel
		// ///////////
		buttonShowGraph = new JButton("Show Graph");
		buttonShowGraph.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				buttonShowGraph_actionPerformed(e);
			}
		});
		// Show Graph and Writing start disabled until setShowButton and setWritingButton enable
		// them, while Overlay Setting starts enabled.
		buttonShowGraph.setEnabled(false);

		// 設定ボタン
		buttonSetting = new JButton("Overlay Setting");
		buttonSetting.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				buttonSetting_actionPerformed(e);
			}
		});

		// 出力ボタン
		buttonWriting = new JButton("Writing");
		buttonWriting.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				buttonWriting_actionPerformed(e);
			}
		});
		buttonWriting.setEnabled(false);

		// //////////　ボタンパネルの作成　//////////
		JPanel innerPanel = new JPanel();
		innerPanel.add(buttonShowGraph);
		innerPanel.add(buttonSetting);
		innerPanel.add(buttonWriting);

		// //////////　ノース用の領域に追加　//////////
		innerNorthPanel.add(innerPanel, BorderLayout.WEST);

		// ///////////
		// North Panel
		// ///////////
		this.add(innerNorthPanel, BorderLayout.NORTH);

	}

	/**
	 * このパネルの中央にくるコンポーネントを作成し，このパネルに加える．
	 */
	private void createCenterPanel() {
		// ///////////
		// Center Panel
		// ///////////
		resultTabelScrool = new JScrollPane();

		// テーブルモデルにデータを渡す
		resultTabel = new TabResultTable(this, getData(), this.isOverlayMode);

		resultTabelScrool.getViewport().add(resultTabel, null);
		this.add(resultTabelScrool, BorderLayout.CENTER);
	}

	/**
	 * Returns early only when the Overlay Setting button is disabled and no row is selected, so
	 * the button state stands in for the mode here. In overlay mode it passes the window one flag
	 * per table row together with the species flags. Otherwise it marks only the selected result
	 * visible and draws it alone.
	 */
	private void buttonShowGraph_actionPerformed(ActionEvent e) {
		// 設定ボタンが無効の場合は、テーブルで選択されている行のインデックスが有効な場合のみ
		if (buttonSetting.isEnabled() == false && resultTabel.getSelectedRow() < 0)
			return;

		// Overlay 表示
		if (isOverlayMode) {
			// 一度も「設定ボタン」を押されていない場合,初期化する．
			if (listOfOverlayedSpecies == null) {
				// 設定ダイアログを生成する．
				settingsDialog = new OverlaySettingDialog(this, this.parent);

				// ダイアログ上のテーブルデータを取得する．
				ArrayList listOfVOverlayedSpecies = settingsDialog.getListOfOverlayedSpecies();

				// 先ほどのテーブルデータを変形し,Boolean型配列に変形する．
				listOfOverlayedSpecies = new Boolean[listOfVOverlayedSpecies.size()];
				// The dialog is created here only to read its table, not shown; the first cell of
				// each row becomes one species flag. The dialog is kept, so the settings button
				// later reloads it instead of building another.
				for (int i = 0; i < listOfVOverlayedSpecies.size(); i++) {
					ArrayList data = (ArrayList) listOfVOverlayedSpecies.get(i);
					listOfOverlayedSpecies[i] = (Boolean) data.get(0);
				}
			}

			// 結果テーブルのデータを取得する．
			ArrayList listOfOverlayedResults = getListOfOverlayedResults();

			// 上で取得したテーブルデータを変形し,Boolean型配列に変形する．
			Boolean[] target = new Boolean[listOfOverlayedResults.size()];
			// Rows whose first cell is not a Boolean, such as the text null shown for a missing
			// result, count as not overlaid. Without a result panel only species are drawn;
			// otherwise that panel's species, compartment, parameter and flux check boxes decide
			// what is drawn.
			for (int i = 0; i < listOfOverlayedResults.size(); i++) {
				ArrayList data = (ArrayList) listOfOverlayedResults.get(i);
				Object value = data.get(0);
				target[i] = (value instanceof Boolean) ? (Boolean) value : Boolean.FALSE;
			}

			// 結果パネルが未作成の場合
			if (parent.getSrp() == null) {
				// 種のみを表示する．
				parent.calcAndDrawLoadResultImage(target,
						listOfOverlayedSpecies, true, false, false, false, true);
			} else {

				// 上記の場合以外のデータ表示方法方法
				// 他で設定された結果を利用することになる．
				parent.calcAndDrawLoadResultImage(target,
						listOfOverlayedSpecies, parent.getSrp()
								.getCheckSpeciesSelected(), parent.getSrp()
								.getCheckCompartmentSelected(), parent.getSrp()
								.getCheckParameterSelected(), parent.getSrp()
								.getCheckFluxSelected(), true);
			}

		} else { // 通常表示の場合の処理

			// Every result is hidden first, so the one at the selected row is the only one left
			// visible.
			for (int i = 0; i < listOfResult.size(); i++) {
				SBMLResults result = (SBMLResults) listOfResult.get(i);
				result.setVisible(false);
			}

			SBMLResults result = (SBMLResults) listOfResult.get(resultTabel.getSelectedRow());
			result.setVisible(true);

			if (parent.getSrp() == null) {
				parent.calcAndDrawLoadResultImage(result, true, false, false, false);
			} else {
				parent.calcAndDrawLoadResultImage(result, parent.getSrp()
						.getCheckSpeciesSelected(), parent
						.getSrp().getCheckCompartmentSelected(), parent
						.getSrp().getCheckParameterSelected(), parent.getSrp()
						.getCheckFluxSelected());

				// When this check box is set, the line visibility list is rebuilt with one entry
				// per species ID, in the order of the panel's species list, before the scatter
				// plot is drawn. The reverse scatter plot is drawn only when its own check box is
				// set as well.
				if (parent.getExeCheck().isSelected()) {
					parent.getSrp().getLineVisibleList().clear();
					for (int i = 0; i < parent.getSrp().getSpeciesList().size(); i++) {
						String selectedId = (String) parent.getSrp().getSpeciesList().get(i);
						parent.getSrp().getLineVisibleList().add(
								parent.getSrp().getSpeciesVisible()
										.isVisible(selectedId));
					}
					parent.doShowScatterAction();
					if (parent.getExeReverseCheck().isSelected())
					{
						parent.doShowReverseScatterAction();
					}
					
				}
			}
		}
	}

	/**
	 * テーブルの行を選択する．（パブリックメソッド）
	 * 
	 * @param row
	 */
	public void setRowSelect(int row) {
		// With toggle true and extend false, JTable selects the row if it is unselected and
		// deselects it if it is already selected, so calling this twice with the same row clears
		// the selection.
		resultTabel.setChangeSelection(row, 0, true, false);
	}

	private void buttonSetting_actionPerformed(ActionEvent e) {
		// Later clicks reuse the dialog after reloading it, and setCloseOverlaySetting clears it
		// so the next click builds a new one.
		if (settingsDialog == null) {
			settingsDialog = new OverlaySettingDialog(this, parent);
			settingsDialog.setVisible(true);
		} else {
			settingsDialog.reload();
			settingsDialog.setVisible(true);
		}
	}

	public void setOverlaySettingDialog(OverlaySettingDialog dialog) {
		settingsDialog = dialog;
	}

	private void buttonWriting_actionPerformed(ActionEvent e) {
		SimulationResultPanel srp = parent.getSrp();
		// Writing needs a shown graph, whose result panel holds the species table, and at least
		// one selected row in that table; otherwise a warning appears and nothing is written.
		if (srp == null) {
			JOptionPane.showMessageDialog(this,
					"No graph is shown. Click Show Graph button.", "WARN",
					JOptionPane.ERROR_MESSAGE);
			return;
		}

		// 座標テーブルの値を取得
		SpeciesListPanel slp = srp.getSpeciesListPanel();
		JTable table = slp.getSpeciesTable();
		if (table.getSelectedRows() == null
				|| table.getSelectedRows().length == 0) {
			JOptionPane.showMessageDialog(this,
					"Select species on simulation result graph.", "WARN",
					JOptionPane.ERROR_MESSAGE);
			return;
		}

		JFileChooser fileChooser = new JFileChooser();

		// ファイルフィルタ設定
		SimFileFilter[] filter = new SimFileFilter[1];
		filter[0] = new SimFileFilter(".txt", "txt Files(*.txt)");

		for (int i = 0; i < filter.length; ++i) {
			fileChooser.addChoosableFileFilter(filter[i]);
		}

		fileChooser.setDialogTitle("Select file");
		int retFile = fileChooser.showSaveDialog(this);

		if (retFile == JFileChooser.CANCEL_OPTION)
			return;

		String path = fileChooser.getSelectedFile().getAbsolutePath();
		ArrayList listOfTargetData = getSelectedValue(table);
		ArrayList listOfSpeciesData = parent.listOfSpeciesData;

		PrintWriter pw = null;
		try {
			// ".txt" is appended unless already present: "out" becomes "out.txt", and "out.txt"
			// stays "out.txt".
			pw = new PrintWriter(new FileWriter(path.endsWith(".txt") ? path : path + ".txt"));
			int speciesIndex = -1;
			int paramIndex = -1;
			int compIndex = -1;
			int fluxesIndex = -1;
			String s;
			// Only the first selected name is used. It is matched against the toString of each
			// SpeciesData entry, and its position k then serves as the column in every result's
			// species time course, so both lists must share one order.
			for (int k = 0; k < listOfSpeciesData.size(); k++) {
				SpeciesData sp = (SpeciesData) listOfSpeciesData.get(k);
				s = (String) listOfTargetData.get(0);
				if (sp.toString().equals(s)) {
					speciesIndex = k;
					break;
				}
			}
			// A name not found among the species is looked up among the flux names of the first
			// result, and that index is used for the fluxes of every result; if neither matches,
			// no value cell is filled.
			if(speciesIndex == -1){
				SBMLResults result = (SBMLResults) listOfResult.get(0);
				TimeCourse fluxes = result.getFluxes();
				
				String[] names= fluxes.getNames();
				s = (String) listOfTargetData.get(0);
				for (int k = 0; k < names.length; k++) {
					String ss = names[k];
					if( ss.equals(s) ){
						fluxesIndex = k;
						break;
					}
				}
			}
			SBMLResults first = (SBMLResults)listOfResult.get(0);
			int maxTimepoints = first.getTimepoints();
			for (int n = 1; n < listOfResult.size(); n++) {
				maxTimepoints = Math.max(maxTimepoints,
						((SBMLResults) listOfResult.get(n)).getTimepoints());
			}
			// There is one row per time point of the longest result, and one time column plus one
			// column per result. For example, 3 results with 101 points give 101 x 4. Each result
			// overwrites the time column.
			String[][] output = new String[maxTimepoints][listOfResult.size()+1];
			for (int i = 0; i < listOfResult.size(); i++) {
				SBMLResults result = (SBMLResults) listOfResult.get(i);
				// Column i+1 holds result i, so the file's second column is the first result in
				// the list. Each value ends with a space, so a row with a time and two results
				// reads like "0.5 2.0 3.1 ".
				if (speciesIndex >= 0) {
					TimeCourse species = result.getSpecies();
					int timePoints = species.getTimepoints();
					for (int k = 0; k < timePoints; k++) {
						output[k][0] = result.getTime(k)+" ";
					}
					for (int k = 0; k < timePoints; k++) {
						double d = species.getValue(k, speciesIndex);
						output[k][i+1] = d+" ";
					}
				} 
				else if (fluxesIndex >= 0) {
					TimeCourse species = result.getFluxes();
					int timePoints = species.getTimepoints();
					for (int k = 0; k < timePoints; k++) {
						output[k][0] = result.getTime(k)+" ";
					}
					for (int k = 0; k < timePoints; k++) {
						double d = species.getValue(k, fluxesIndex);
						output[k][i+1] = d+" ";
					}
				}
			}
			StringBuffer buf = new StringBuffer();
			for( int i = 0; i < output.length; i++ ){
				for( int k = 0; k < output[i].length; k++ ){
					buf.append(output[i][k]);
				}
				buf.append("\n");
			}

			pw.print(buf);
			pw.flush();
		} catch (Exception ex) {
			// Write errors are printed and reported to the user.
			ex.printStackTrace();
			JOptionPane.showMessageDialog(this,
					"Failed to write file: " + ex, "ERROR",
					JOptionPane.ERROR_MESSAGE);
		} finally {
			if (pw != null) {
				pw.close();
			}
		}

	}

	/**
	 * Collects the column 1 value of each selected row, in selection order; the write action
	 * matches this text against species and flux names.
	 */
	public ArrayList getSelectedValue(JTable table) {
		table.getModel().getRowCount();

		int[] rows = table.getSelectedRows();
		ArrayList rowList = new ArrayList(rows.length);
		for (int i = 0; i < rows.length; i++) {
			int row = rows[i];
			Object value = table.getModel().getValueAt(row, 1);
			rowList.add(value);
		}
		return rowList;
	}

	public Object[][] getData() {
		// テーブルに表示するデータを取得する
		Vector newData = new Vector();
		// A null result list gives a table with no rows.
		if (listOfResult == null) {
			return new Object[0][0];
		}

		for (int i = 0; i < listOfResult.size(); i++) {
			Vector rowData = new Vector();
			SBMLResults results = (SBMLResults) listOfResult.get(i);

			// オーバーレイ表示モードの場合の処理
			if (isOverlayMode == true) {
				// Overlay rows are [true, parameter info or empty text, path], and normal rows
				// drop the leading flag. A null result puts the text null in every cell, so it
				// still takes its row.
				if (results == null) {
					rowData.addElement("null");
					rowData.addElement("null");
					rowData.addElement("null");
				} else {
					if (results.getParameterInfo() != null) {
						rowData.addElement(new Boolean(true));
						rowData.addElement(results.getParameterInfo());
						rowData.addElement(results.getPath());
					} else {
						rowData.addElement(new Boolean(true));
						rowData.addElement("");
						rowData.addElement(results.getPath());
					}
				}
			} else { // 通常表示の場合
				if (results == null) {
					rowData.addElement("null");
					rowData.addElement("null");
				} else {
					if (results.getParameterInfo() != null) {
						rowData.addElement(results.getParameterInfo());
						rowData.addElement(results.getPath());
					} else {
						rowData.addElement("");
						rowData.addElement(results.getPath());
					}
				}
			}

			newData.addElement(rowData);
		}

		// Each row is then replaced by its own elements, so rows end up with 3 cells in overlay
		// mode and 2 otherwise, whatever width is given here.
		Object[][] arrayData = new Object[newData.size()][1];
		for (int i = 0; i < newData.size(); i++) {
			Vector data = (Vector) newData.elementAt(i);
			arrayData[i] = data.toArray();
		}

		return arrayData;
	}

	// 結果テーブルの全行のデータを行ごとのリストとして取得する．
	public ArrayList getListOfOverlayedResults() {
		// Element i is the list of row i's cells in model column order, so dragging columns in the
		// view does not change it.
		int rowCount = resultTabel.getModel().getRowCount();
		ArrayList rowList = new ArrayList(rowCount);
		for (int i = 0; i < rowCount; i++) {
			int colCount = resultTabel.getModel().getColumnCount();
			ArrayList row = new ArrayList(colCount);
			for (int j = 0; j < colCount; j++) {
				Object value = resultTabel.getModel().getValueAt(i, j);
				row.add(value);
			}
			rowList.add(row);
		}
		return rowList;
	}

	/**
	 * 結果のリストを差し替え，中央の結果テーブルを作り直す．
	 */
	public void reload(ArrayList listOfResult) {
		this.listOfResult = listOfResult;

		// The old scroll pane is removed and a new table is built with the current mode, so any
		// earlier row selection is gone.
		this.remove(resultTabelScrool);
		createCenterPanel();
	}

	public boolean isOverlayMode() {
		return isOverlayMode;
	}

	public void setOverlayMode(boolean isOverlayMode) {
		this.isOverlayMode = isOverlayMode;
		// 設定ボタンの有効／無効を切り替える
		this.buttonSetting.setEnabled(isOverlayMode);
	}

	public void setShowButton(boolean isVisible) {
		// グラフ表示ボタンの有効／無効を切り替える
		this.buttonShowGraph.setEnabled(isVisible);
	}

	public void setWritingButton(boolean isVisible) {
		// 出力ボタンの有効／無効を切り替える
		this.buttonWriting.setEnabled(isVisible);
	}

	public SBMLPanelLists getSbmlPanelLists() {
		return sbmlPanelLists;
	}

	public void setSbmlPanelLists(SBMLPanelLists sbmlPanelLists) {
		this.sbmlPanelLists = sbmlPanelLists;
	}

	public ArrayList getListOfResult() {
		return listOfResult;
	}

	public void setListOfResult(ArrayList listOfResult) {
		this.listOfResult = listOfResult;
	}

	/**
	 * One flag per species, taken from column 0 of the overlay dialog rows; null until the first
	 * overlay draw or setListOfOverlayedSpecies fills it.
	 */
	public Boolean[] getListOfOverlayedSpecies() {
		return listOfOverlayedSpecies;
	}

	public void setListOfOverlayedSpecies(Boolean[] listOfOverlayedSpecies) {
		this.listOfOverlayedSpecies = listOfOverlayedSpecies;
	}

	public void setListOfResultsVisible(Boolean[] listOfResultsVisible) {
		// Element i goes into column 0 of row i, so the array needs at least as many elements as
		// the table has rows.
		int rowCount = resultTabel.getModel().getRowCount();
		ArrayList rowList = new ArrayList(rowCount);
		for (int i = 0; i < rowCount; i++) {
			resultTabel.getModel().setValueAt(listOfResultsVisible[i], i, 0);
		}
	}

	public ArrayList getListOfOverlayedSpeciesFromOverlayDialog() {
		// Needs a dialog created by a settings click or a first overlay draw, or set through
		// setOverlaySettingDialog.
		return settingsDialog.getListOfOverlayedSpecies();
	}

	public void setCloseOverlaySetting() {
		if (settingsDialog != null) {
			settingsDialog.setVisible(false);
			settingsDialog.dispose();
			settingsDialog = null;
		}
	}
	
	public int getLastSelectedRow()
	{
		// Gives -1 when no row is selected.
		return resultTabel.getSelectedRow();	
	}

}
