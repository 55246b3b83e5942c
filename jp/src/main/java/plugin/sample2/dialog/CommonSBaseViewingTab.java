/*
 * Shows one list of the model as a read-only table built once in the constructor: row number,
 * simple class name, an ID and a name. The ID and name are picked per element type by chains of
 * instanceof tests. The Edit button starts disabled and is enabled only through
 * setEditButtonEnable; pressed, it opens a modal SBaseNameEditDialog on the selected row's
 * element, placed relative to the owning dialog. Row i stands for listOf.get(i), since rows are
 * added in list order and never sorted or removed here.
 */
package plugin.sample2.dialog;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

import jp.garsaza.celldesigner.plugin.PluginAntiSenseRNA;
import jp.garsaza.celldesigner.plugin.PluginAssignmentRule;
import jp.garsaza.celldesigner.plugin.PluginCompartment;
import jp.garsaza.celldesigner.plugin.PluginEvent;
import jp.garsaza.celldesigner.plugin.PluginFunctionDefinition;
import jp.garsaza.celldesigner.plugin.PluginGene;
import jp.garsaza.celldesigner.plugin.PluginKineticLaw;
import jp.garsaza.celldesigner.plugin.PluginListOf;
import jp.garsaza.celldesigner.plugin.PluginParameter;
import jp.garsaza.celldesigner.plugin.PluginProtein;
import jp.garsaza.celldesigner.plugin.PluginRNA;
import jp.garsaza.celldesigner.plugin.PluginRateRule;
import jp.garsaza.celldesigner.plugin.PluginReaction;
import jp.garsaza.celldesigner.plugin.PluginRule;
import jp.garsaza.celldesigner.plugin.PluginSBase;
import jp.garsaza.celldesigner.plugin.PluginSpecies;
import jp.garsaza.celldesigner.plugin.PluginSpeciesAlias;
import jp.garsaza.celldesigner.plugin.PluginUnitDefinition;

import plugin.sample2.dialog.editdialog.SBaseNameEditDialog;

/**
 * A tab listing one list of the model (id and name of each element); Edit opens the name of the
 * selected element for editing.
 */
public class CommonSBaseViewingTab extends BaseTabPanel {

	private static final String[] COLUMNS = { "No.", "Class", "ID", "Name" };

	/**
	 * Used only to place the edit dialog.
	 */
	private PluginSampleDialog dialog;
	private PluginListOf listOf;
	private JTable table;

	public CommonSBaseViewingTab(PluginSampleDialog dialog, String title, PluginListOf listOf) {
		this.dialog = dialog;
		this.listOf = listOf;
		setName(title);
		setLayout(new BorderLayout());
		// Cells cannot be edited in place; names change only through the Edit button.
		DefaultTableModel tableModel = new DefaultTableModel(COLUMNS, 0) {
			public boolean isCellEditable(int row, int column) {
				return false;
			}
		};
		for (int i = 0; i < listOf.size(); i++) {
			PluginSBase sbase = listOf.get(i);
			// The first column counts from 1, so row 0 shows "1".
			tableModel.addRow(new Object[] { Integer.valueOf(i + 1), classNameOf(sbase), idOf(sbase),
					nameOf(sbase) });
		}
		table = new JTable(tableModel);
		// Single selection, so getSelectedRow names exactly one element.
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		add(new JScrollPane(table), BorderLayout.CENTER);
		JPanel buttonPanel = new JPanel();
		buttonPanel.add(editButton);
		add(buttonPanel, BorderLayout.SOUTH);
		editButton.setEnabled(false);
		editButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				editButton_actionPerformed();
			}
		});
	}

	private void editButton_actionPerformed() {
		// getSelectedRow gives -1 when nothing is selected; otherwise the row is used directly as
		// the list index.
		int row = table.getSelectedRow();
		if (row < 0 || listOf.get(row) == null) {
			return;
		}
		// The edit dialog is modal, so setVisible below blocks until it closes; this table is not
		// refilled afterwards, so an edited name shows only in a newly built tab.
		SBaseNameEditDialog editDialog = new SBaseNameEditDialog(listOf.get(row));
		editDialog.setLocationRelativeTo(dialog);
		editDialog.setVisible(true);
	}

	private static String classNameOf(PluginSBase sbase) {
		// A null entry gives an empty class name; idOf and nameOf also give empty text for it,
		// since instanceof is false for null.
		if (sbase == null) {
			return "";
		}
		String name = sbase.getClass().getName();
		return name.substring(name.lastIndexOf('.') + 1);
	}

	private static String idOf(PluginSBase sbase) {
		// The first matching test wins, so a type that matches more than one takes the earlier
		// test's ID. Aliases use their alias ID; proteins, genes, RNAs and antisense RNAs use
		// their extension ID; a kinetic law uses its reaction's ID; unlisted types get an empty
		// string.
		if (sbase instanceof PluginSpecies) {
			return ((PluginSpecies) sbase).getId();
		} else if (sbase instanceof PluginSpeciesAlias) {
			return ((PluginSpeciesAlias) sbase).getAliasID();
		} else if (sbase instanceof PluginProtein) {
			return ((PluginProtein) sbase).getExtensionId();
		} else if (sbase instanceof PluginGene) {
			return ((PluginGene) sbase).getExtensionId();
		} else if (sbase instanceof PluginRNA) {
			return ((PluginRNA) sbase).getExtensionId();
		} else if (sbase instanceof PluginAntiSenseRNA) {
			return ((PluginAntiSenseRNA) sbase).getExtensionId();
		} else if (sbase instanceof PluginReaction) {
			return ((PluginReaction) sbase).getId();
		} else if (sbase instanceof PluginKineticLaw) {
			return ((PluginKineticLaw) sbase).getParentReactionID();
		} else if (sbase instanceof PluginCompartment) {
			return ((PluginCompartment) sbase).getId();
		} else if (sbase instanceof PluginParameter) {
			return ((PluginParameter) sbase).getId();
		} else if (sbase instanceof PluginFunctionDefinition) {
			return ((PluginFunctionDefinition) sbase).getId();
		} else if (sbase instanceof PluginUnitDefinition) {
			return ((PluginUnitDefinition) sbase).getId();
		} else if (sbase instanceof PluginAssignmentRule) {
			// Only assignment and rate rules get an ID, their variable; any other PluginRule gets
			// an empty ID while nameOf still shows its formula.
			return ((PluginAssignmentRule) sbase).getVariable();
		} else if (sbase instanceof PluginRateRule) {
			return ((PluginRateRule) sbase).getVariable();
		} else if (sbase instanceof PluginEvent) {
			return ((PluginEvent) sbase).getId();
		}
		return "";
	}

	/**
	 * The name, or the formula for kinetic laws and rules.
	 */
	private static String nameOf(PluginSBase sbase) {
		if (sbase instanceof PluginSpecies) {
			return ((PluginSpecies) sbase).getName();
		} else if (sbase instanceof PluginSpeciesAlias) {
			return ((PluginSpeciesAlias) sbase).getName();
		} else if (sbase instanceof PluginProtein) {
			return ((PluginProtein) sbase).getName();
		} else if (sbase instanceof PluginGene) {
			return ((PluginGene) sbase).getName();
		} else if (sbase instanceof PluginRNA) {
			return ((PluginRNA) sbase).getName();
		} else if (sbase instanceof PluginAntiSenseRNA) {
			return ((PluginAntiSenseRNA) sbase).getName();
		} else if (sbase instanceof PluginReaction) {
			return ((PluginReaction) sbase).getName();
		} else if (sbase instanceof PluginKineticLaw) {
			// Kinetic laws, like rules below, put their formula in the Name column.
			return ((PluginKineticLaw) sbase).getFormula();
		} else if (sbase instanceof PluginCompartment) {
			return ((PluginCompartment) sbase).getName();
		} else if (sbase instanceof PluginParameter) {
			return ((PluginParameter) sbase).getName();
		} else if (sbase instanceof PluginFunctionDefinition) {
			return ((PluginFunctionDefinition) sbase).getName();
		} else if (sbase instanceof PluginUnitDefinition) {
			return ((PluginUnitDefinition) sbase).getName();
		} else if (sbase instanceof PluginRule) {
			return ((PluginRule) sbase).getFormula();
		} else if (sbase instanceof PluginEvent) {
			return ((PluginEvent) sbase).getName();
		}
		return "";
	}
}
