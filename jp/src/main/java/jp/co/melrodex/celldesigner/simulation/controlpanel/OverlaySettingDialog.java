/*
 * Shows a non-modal dialog that lists the values of the first result in the Results tab as rows
 * [check, name, type], one row per name in each of four kinds. The constructor builds the table
 * with makeRows(null) and then keeps a snapshot of those rows. reload rebuilds the rows from the
 * current results and keeps each check by name. OK commits any pending edit, copies the check
 * column into a Boolean array in row order, gives it to the tab and enables its show button.
 * Cancel only hides the dialog, so unconfirmed checks stay in the table model.
 */
package jp.co.melrodex.celldesigner.simulation.controlpanel;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import jp.co.melrodex.celldesigner.simulation.SBMLResults;
import jp.co.melrodex.celldesigner.simulation.TimeCourse;

/**
 * オーバーレイ表示する値を選ぶダイアログ。最初の結果の種、コンパートメント、パラメータ、
 * フラックスを一行ずつ、この順に並べる。各行は[表示するか(Boolean), 名前, 種類]。
 * OKで選択をResultsタブに渡し、Show Graphを押せるようにする。
 */
public class OverlaySettingDialog extends JDialog {

	/**
	 * The column order is relied on elsewhere: index 0 holds the Boolean check and index 1 the
	 * name, which makeRows and buttonOk_actionPerformed read by position.
	 */
	private static final String[] COL_NAMES = { "Overlay", "Name", "Type" };

	private TabResult tabResult;

	private ControlPanelMainWindow parent;

	/** ダイアログを作った時点の行 */
	private ArrayList listOfOriginOverlay;

	private DefaultTableModel tableModel;

	private JTable table;

	public OverlaySettingDialog(TabResult tabResult, ControlPanelMainWindow parent) {
		super(parent, "Overlay Setting", false);
		this.tabResult = tabResult;
		this.parent = parent;
		jbInit();
		// This must run after jbInit because it reads tableModel. It builds new row lists, so
		// later edits to the table leave the snapshot unchanged.
		listOfOriginOverlay = getListOfOverlayedSpecies();
	}

	private void jbInit() {
		getContentPane().setLayout(new BorderLayout());
		// Passing null to makeRows means every row starts checked.
		tableModel = new DefaultTableModel(makeRows(null), COL_NAMES) {
			// The Boolean class makes JTable draw column 0 as checkboxes, and only that column is
			// editable.
			public Class getColumnClass(int column) {
				return column == 0 ? Boolean.class : String.class;
			}

			public boolean isCellEditable(int row, int column) {
				return column == 0;
			}
		};
		table = new JTable(tableModel);
		getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);

		JButton buttonOk = new JButton("OK");
		buttonOk.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				buttonOk_actionPerformed(e);
			}
		});
		JButton buttonCancel = new JButton("Cancel");
		buttonCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setVisible(false);
			}
		});
		JPanel buttonPanel = new JPanel();
		buttonPanel.add(buttonOk);
		buttonPanel.add(buttonCancel);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		setSize(400, 300);
		setLocationRelativeTo(parent);
	}

	/**
	 * Rows for the values of the first result; a value named in former keeps its check,
	 * any other is checked.
	 */
	private Object[][] makeRows(ArrayList former) {
		ArrayList rows = new ArrayList();
		ArrayList listOfResult = tabResult.getListOfResult();
		// A null or empty result list gives a table with no rows.
		if (listOfResult != null && listOfResult.size() > 0) {
			SBMLResults result = (SBMLResults) listOfResult.get(0);
			TimeCourse[] courses = { result.getSpecies(), result.getCompartments(), result.getParameters(),
					result.getFluxes() };
			String[] types = { "species", "compartments", "parameters", "fluxes" };
			for (int k = 0; k < courses.length; k++) {
				// A missing kind adds no rows, and types[k] stays aligned with courses[k].
				if (courses[k] == null || courses[k].getNames() == null) {
					continue;
				}
				String[] names = courses[k].getNames();
				for (int i = 0; i < names.length; i++) {
					Boolean checked = Boolean.TRUE;
					// Matching uses the name alone and the first match wins. If a species and a
					// parameter are both named "k", both rows take the check of the first former
					// row named "k".
					for (int j = 0; former != null && j < former.size(); j++) {
						ArrayList row = (ArrayList) former.get(j);
						if (names[i] != null && names[i].equals(row.get(1))) {
							checked = (Boolean) row.get(0);
							break;
						}
					}
					rows.add(new Object[] { checked, names[i], types[k] });
				}
			}
		}
		return (Object[][]) rows.toArray(new Object[rows.size()][]);
	}

	private void buttonOk_actionPerformed(ActionEvent e) {
		// Committing the open editor first puts the checkbox the user has just clicked into the
		// model.
		if (table.isEditing()) {
			table.getCellEditor().stopCellEditing();
		}
		ArrayList rows = getListOfOverlayedSpecies();
		// Index i of the array is row i, so the receiver must map checks by position.
		Boolean[] listOfOverlayedSpecies = new Boolean[rows.size()];
		for (int i = 0; i < rows.size(); i++) {
			listOfOverlayedSpecies[i] = (Boolean) ((ArrayList) rows.get(i)).get(0);
		}
		tabResult.setListOfOverlayedSpecies(listOfOverlayedSpecies);
		tabResult.setShowButton(true);
		setVisible(false);
	}

	/**
	 * @return the rows as they were when this dialog was made
	 */
	public ArrayList getListOfOriginOverlay() {
		return listOfOriginOverlay;
	}

	/**
	 * @return the rows as they are now, each an ArrayList [Boolean, name, type]
	 */
	public ArrayList getListOfOverlayedSpecies() {
		ArrayList rows = new ArrayList();
		for (int i = 0; i < tableModel.getRowCount(); i++) {
			ArrayList row = new ArrayList();
			for (int j = 0; j < tableModel.getColumnCount(); j++) {
				row.add(tableModel.getValueAt(i, j));
			}
			rows.add(row);
		}
		return rows;
	}

	/**
	 * Sets the check of each row, in row order.
	 */
	public void setListOfOverlayedSpecies(Boolean[] listOfOverlayedSpecies) {
		// Extra entries on either side are ignored, so five values for three rows set only rows 0
		// to 2.
		for (int i = 0; i < listOfOverlayedSpecies.length && i < tableModel.getRowCount(); i++) {
			tableModel.setValueAt(listOfOverlayedSpecies[i], i, 0);
		}
	}

	/**
	 * Rebuilds the rows from the current results, keeping the checks of the values still there.
	 */
	public void reload() {
		// The current checks must be read before setDataVector replaces the rows. The model's
		// column class and editability overrides still apply afterwards.
		Object[][] rows = makeRows(getListOfOverlayedSpecies());
		tableModel.setDataVector(rows, COL_NAMES);
	}
}
