/*
 * Builds the editor for two parameter scans and keeps it in step with a ParameterScan object. Each
 * scan slot, index 0 or 1, has the same widgets held in parallel arrays. Widget listeners call
 * storeValues, which copies the screen into parameterScan, while loadValues copies parameterScan
 * onto the screen. settingFlag blocks the store direction while widgets are being filled, so
 * events raised during filling do not write half-set values back. Target lists come either from
 * the control panel and the SBML panel lists, or from a file read by setIdList; each slot's kind
 * combo picks which list its target combo shows.
 */
package jp.co.melrodex.celldesigner.simulation.controlpanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.io.File;
import java.util.ArrayList;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import jp.co.melrodex.celldesigner.simulation.constant.NameInformation;
import jp.co.melrodex.celldesigner.simulation.viewparts.NumericField;
import jp.garsaza.sbml.util.SBMLPanelLists;

import org.sbml.libsbml.ListOf;
import org.sbml.libsbml.Model;
import org.sbml.libsbml.Parameter;
import org.sbml.libsbml.Reaction;
import org.sbml.libsbml.SBMLDocument;
import org.sbml.libsbml.SBMLReader;
import org.sbml.libsbml.Species;

/**
 * パラメータスキャンのタブ。二つのスキャン対象それぞれに、実行のチェック、種類(初期値 /
 * パラメータ値)、対象、From、To、Intervalを設定する。設定はParameterScanに書き込まれる。
 * 種の対象はSpeciesDataの表示文字列、大域パラメータはそのid、局所パラメータは
 * reactionId:parameterIdで表す。
 */
public class TabParameterScan extends JPanel {

	/**
	 * Order matters: selection 0 shows listOfSpecies and selection 1 shows listOfParameters, and
	 * these strings are what parameterScan stores and what getSelectedIndexCombo compares against.
	 */
	private static final String[] KIND = { "initial value", "parameter value" };

	private ControlPanelMainWindow parent;

	private ParameterScan parameterScan;

	private SBMLPanelLists sbmlPanelLists;

	/** 種の対象の一覧 */
	private ArrayList listOfSpecies = new ArrayList();

	/** パラメータの対象の一覧 */
	private ArrayList listOfParameters = new ArrayList();

	/**
	 * Each array holds one widget per scan slot, indexed 0 and 1, and is filled by getPnlScan.
	 */
	private JCheckBox[] chkScan = new JCheckBox[2];

	private JComboBox[] cmbKind = new JComboBox[2];

	private JComboBox[] cmbTarget = new JComboBox[2];

	private JTextField[] txtFrom = new JTextField[2];

	private JTextField[] txtTo = new JTextField[2];

	private JTextField[] txtInterval = new JTextField[2];

	/** 画面からParameterScanへの書き込みを止めるフラグ */
	private boolean settingFlag = false;

	/**
	 * Prototype form; the targets are read from a file with setIdList.
	 */
	public TabParameterScan() {
		// In this form the lists stay empty until setIdList fills them.
		this.parameterScan = new ParameterScan();
		jbInit();
	}

	public TabParameterScan(ControlPanelMainWindow parent, ParameterScan parameterScan, SBMLPanelLists sbmlPanelLists) {
		this.parent = parent;
		this.parameterScan = parameterScan;
		this.sbmlPanelLists = sbmlPanelLists;
		// Species targets keep the order of listOfSpeciesData, so for "initial value" a target
		// combo index is also an index into that list.
		ArrayList listOfSpeciesData = parent.listOfSpeciesData;
		for (int i = 0; i < listOfSpeciesData.size(); i++) {
			listOfSpecies.add(listOfSpeciesData.get(i).toString());
		}
		// The lists at panel positions 4 and 6 are passed to setParameterList as the global
		// parameters and the reactions.
		setParameterList(sbmlPanelLists.getSBaseListPanel(4).getSBaseList(),
				sbmlPanelLists.getSBaseListPanel(6).getSBaseList());
		// jbInit must run after the lists are filled, because loadValues builds the target combos
		// from them.
		jbInit();
	}

	/**
	 * Reads the targets from an SBML file.
	 */
	public void setIdList(File XMLFile) {
		SBMLDocument document = new SBMLReader().readSBML(XMLFile.getAbsolutePath());
		Model model = document.getModel();
		// When the document has no model, the current lists and combos are kept.
		if (model == null) {
			return;
		}
		listOfSpecies.clear();
		for (int i = 0; i < model.getNumSpecies(); i++) {
			Species species = model.getSpecies(i);
			// A species whose name is null or empty is listed by its id.
			listOfSpecies.add(species.getName() == null || species.getName().equals("") ? species.getId() : species.getName());
		}
		listOfParameters.clear();
		setParameterList(model.getListOfParameters(), model.getListOfReactions());
		// setTargetList raises settingFlag while it swaps the models, so the new default selection
		// reaches parameterScan only on the next edit or getParameterScan.
		for (int i = 0; i < 2; i++) {
			setTargetList(i);
		}
	}

	/**
	 * Global parameters when the model has any, otherwise the kinetic law parameters of each
	 * reaction.
	 */
	private void setParameterList(ListOf lstGlobalParam, ListOf lstReaction) {
		// Only one kind of parameter is listed. With 3 global parameters, only those 3 ids appear;
		// local parameters, written as reactionId:parameterId, appear only when there are no
		// global ones.
		if (lstGlobalParam.size() > 0) {
			for (int i = 0; i < lstGlobalParam.size(); i++) {
				listOfParameters.add(((Parameter) lstGlobalParam.get(i)).getId());
			}
		} else {
			for (int i = 0; i < lstReaction.size(); i++) {
				Reaction reaction = (Reaction) lstReaction.get(i);
				// A reaction without a kinetic law contributes no targets.
				if (reaction.getKineticLaw() == null) {
					continue;
				}
				ListOf lstParameter = reaction.getKineticLaw().getListOfParameters();
				for (int j = 0; j < lstParameter.size(); j++) {
					listOfParameters.add(new StringBuffer(reaction.getId()).append(":")
							.append(((Parameter) lstParameter.get(j)).getId()).toString());
				}
			}
		}
	}

	private void jbInit() {
		setLayout(new GridBagLayout());
		for (int i = 0; i < 2; i++) {
			JPanel pnlScan = getPnlScan(i);
			GridBagConstraints grc = new GridBagConstraints();
			grc.gridx = 0;
			grc.gridy = i;
			grc.weightx = 1.0;
			grc.fill = GridBagConstraints.HORIZONTAL;
			grc.anchor = GridBagConstraints.NORTHWEST;
			grc.insets = new Insets(2, 2, 2, 2);
			add(pnlScan, grc);
		}
		// An empty panel in row 2 with weighty 1 takes the spare height, which keeps both scan
		// panels at the top.
		GridBagConstraints grc = new GridBagConstraints();
		grc.gridy = 2;
		grc.weighty = 1.0;
		add(new JPanel(), grc);
		// Values are loaded only after both slots' widgets exist.
		for (int i = 0; i < 2; i++) {
			loadValues(i);
		}
	}

	private JPanel getPnlScan(final int index) {
		JPanel pnlScan = new JPanel(new GridBagLayout());
		pnlScan.setBorder(new TitledBorder(new StringBuffer(NameInformation.PARAMETER_SCAN).append(" ")
				.append(index + 1).toString()));
		chkScan[index] = new JCheckBox("Scan");
		cmbKind[index] = new JComboBox(KIND);
		cmbTarget[index] = new JComboBox();
		txtFrom[index] = new NumericField();
		txtTo[index] = new NumericField();
		txtInterval[index] = new NumericField();
		txtFrom[index].setColumns(6);
		txtTo[index].setColumns(6);
		txtInterval[index].setColumns(6);

		// Because index is final, each slot's listeners write only to their own slot.
		ActionListener store = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				storeValues(index);
			}
		};
		FocusAdapter storeOnFocus = new FocusAdapter() {
			public void focusLost(FocusEvent e) {
				storeValues(index);
			}
		};
		chkScan[index].addActionListener(store);
		cmbKind[index].addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The guard stops a kind change made by loadValues from rebuilding and storing
				// here; loadValues calls setTargetList itself right after.
				if (!settingFlag) {
					setTargetList(index);
					storeValues(index);
				}
			}
		});
		cmbTarget[index].addActionListener(store);
		JTextField[] fields = { txtFrom[index], txtTo[index], txtInterval[index] };
		for (int i = 0; i < fields.length; i++) {
			fields[i].addActionListener(store);
			fields[i].addFocusListener(storeOnFocus);
		}

		Object[] row1 = { chkScan[index], cmbKind[index], cmbTarget[index] };
		Object[] row2 = { new JLabel(NameInformation.FROM), txtFrom[index], new JLabel(NameInformation.TO), txtTo[index],
				new JLabel(NameInformation.INTERVAL), txtInterval[index] };
		Object[][] rows = { row1, row2 };
		for (int r = 0; r < rows.length; r++) {
			for (int c = 0; c < rows[r].length; c++) {
				GridBagConstraints grc = new GridBagConstraints();
				grc.gridx = c;
				grc.gridy = r;
				grc.insets = new Insets(2, 2, 2, 2);
				grc.anchor = GridBagConstraints.WEST;
				// The target combo spans columns 2 to 5, the width of the From, To and Interval
				// pairs below it, and takes the extra width.
				if (r == 0 && c == 2) {
					grc.gridwidth = 4;
					grc.fill = GridBagConstraints.HORIZONTAL;
					grc.weightx = 1.0;
				}
				pnlScan.add((java.awt.Component) rows[r][c], grc);
			}
		}
		return pnlScan;
	}

	/**
	 * Fills the target combo box of scan index with the targets of the selected kind.
	 */
	private void setTargetList(int index) {
		// The previous flag is restored rather than cleared, because loadValues calls this with
		// its own flag already set, and that flag must stay set.
		boolean flag = settingFlag;
		settingFlag = true;
		ArrayList list = cmbKind[index].getSelectedIndex() == 0 ? listOfSpecies : listOfParameters;
		// The new model selects its first entry, or nothing when the list is empty.
		cmbTarget[index].setModel(new DefaultComboBoxModel(list.toArray()));
		settingFlag = flag;
	}

	/**
	 * Shows the values of scan index held in parameterScan.
	 */
	private void loadValues(int index) {
		settingFlag = true;
		chkScan[index].setSelected(parameterScan.doScanParameter(index));
		// Any stored kind other than "parameter value", including null, is shown as "initial
		// value".
		cmbKind[index].setSelectedIndex(KIND[1].equals(parameterScan.getKindOfParameter(index)) ? 1 : 0);
		setTargetList(index);
		String target = parameterScan.getTarget(index);
		// A stored target missing from the current list is ignored, and the list's first entry
		// stays selected.
		if (target != null && ((DefaultComboBoxModel) cmbTarget[index].getModel()).getIndexOf(target) >= 0) {
			cmbTarget[index].setSelectedItem(target);
		}
		txtFrom[index].setText(parameterScan.getFrom(index));
		txtTo[index].setText(parameterScan.getTo(index));
		txtInterval[index].setText(parameterScan.getInterval(index));
		settingFlag = false;
		// Storing right away makes parameterScan match the screen; for example, a missing target
		// is replaced by the first entry shown.
		storeValues(index);
	}

	/**
	 * Writes the values of scan index on screen into parameterScan; a number field left empty
	 * or not a number keeps the value held before.
	 */
	private void storeValues(int index) {
		if (settingFlag) {
			return;
		}
		parameterScan.setDoScanParameter(index, chkScan[index].isSelected());
		parameterScan.setKindOfParameter(KIND[cmbKind[index].getSelectedIndex()], index);
		Object target = cmbTarget[index].getSelectedItem();
		// An empty target list has no selection, which is stored as the empty string.
		parameterScan.setTarget(target == null ? "" : target.toString(), index);
		// Text that does not parse stays on screen but is not stored: From "abc" leaves the
		// previous From value in parameterScan.
		if (isNumber(txtFrom[index].getText())) {
			parameterScan.setFrom(txtFrom[index].getText().trim(), index);
		}
		if (isNumber(txtTo[index].getText())) {
			parameterScan.setTo(txtTo[index].getText().trim(), index);
		}
		if (isNumber(txtInterval[index].getText())) {
			parameterScan.setInterval(txtInterval[index].getText().trim(), index);
		}
	}

	private static boolean isNumber(String s) {
		try {
			// Anything Double.parseDouble accepts after trimming counts, such as " 5 " or "1e-3";
			// empty text fails.
			Double.parseDouble(s.trim());
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public ParameterScan getParameterScan() {
		// Both slots are flushed first, so an edit in a field that still has focus is included.
		for (int i = 0; i < 2; i++) {
			storeValues(i);
		}
		return parameterScan;
	}

	public boolean isCheckScan1() {
		return chkScan[0].isSelected();
	}

	public boolean isCheckScan2() {
		return chkScan[1].isSelected();
	}

	/**
	 * @return the index of the selected target of scan index (for "initial value", the index into
	 *         the control panel's listOfSpeciesData), or -1 when the scan is not of this kind
	 */
	public int getSelectedIndexCombo(int index, String kind) {
		// For "parameter value", the returned index points into listOfParameters.
		if (!KIND[cmbKind[index].getSelectedIndex()].equals(kind)) {
			return -1;
		}
		return cmbTarget[index].getSelectedIndex();
	}
}
