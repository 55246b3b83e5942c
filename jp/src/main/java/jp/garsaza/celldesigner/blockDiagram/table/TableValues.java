package jp.garsaza.celldesigner.blockDiagram.table;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.swing.table.AbstractTableModel;

import jp.garsaza.celldesigner.sbmlExtension.Modification;
import jp.garsaza.celldesigner.sbmlExtension.Protein;

import org.sbml.libsbml.SBase;

/**
 * The truth table of a protein's block diagram, built by TableValuesFactory from the process
 * diagram. Its columns are the species that hold the protein (column 0 holds the row labels);
 * its rows are the proteins of those species, the residues of the protein, and the reactions the
 * species act on.
 */
public class TableValues extends AbstractTableModel {
	private SBase sbase;
	/** species id to TableColumnValue, in the order of the model's species */
	private Map columnMap = new LinkedHashMap();
	private List columnList = new LinkedList();

	/** row labels (TableCellValue) and what each row shows: a Protein, a residue id or a reaction id */
	private List rowHeaderList = new LinkedList();
	private List rowKeyList = new LinkedList();
	private static final int ROW_PROTEIN = 0;
	private static final int ROW_RESIDUE = 1;
	private static final int ROW_REACTION = 2;
	private List rowKindList = new LinkedList();

	// filled by TableValuesFactory
	List proteinStateListForBinding = new LinkedList();
	List proteinActivityListForEffectSite = new LinkedList();
	List proteinActivityListForDegraded = new LinkedList();
	Map residueStateMapForResidueSite = new TreeMap();
	Map mtvMapByMpset = new TreeMap();

	TableValues(SBase sbase) {
		this.sbase = sbase;
	}

	public SBase getSBase() {
		return sbase;
	}

	public String getSBaseId() {
		return sbase.getId();
	}

	public String getBlockName() {
		return (sbase instanceof Protein) ? ((Protein) sbase).getName() : sbase.getId();
	}

	public String getTitle() {
		return getBlockName() + " (" + getSBaseId() + ")";
	}

	// ---- building (TableValuesFactory)

	void addColumn(TableColumnValue tcv) {
		columnMap.put(tcv.getSpecies().getId(), tcv);
		columnList.add(tcv);
	}

	List getColumnList() {
		return columnList;
	}

	void addProteinRow(Protein p) {
		rowHeaderList.add(new TableCellValueState(p.getName(), rowHeaderList.size()));
		rowKeyList.add(p);
		rowKindList.add(new Integer(ROW_PROTEIN));
	}

	void addResidueRow(String residueId, String residueName) {
		rowHeaderList.add(new TableCellValueState(getBlockName() + ":" + residueName, rowHeaderList.size()));
		rowKeyList.add(residueId);
		rowKindList.add(new Integer(ROW_RESIDUE));
	}

	void addReactionRow(String reactionId, String label) {
		rowHeaderList.add(new TableCellValueActivity(label));
		rowKeyList.add(reactionId);
		rowKindList.add(new Integer(ROW_REACTION));
	}

	// ---- for the block diagram

	public Set getSpeciesIdSet() {
		return Collections.unmodifiableSet(columnMap.keySet());
	}

	public TableColumnValue getTalbeColumnValue(String speciesId) {
		return (TableColumnValue) columnMap.get(speciesId);
	}

	/**
	 * The proteins bound to the block's protein in some species, one ProteinState each.
	 */
	public List getProteinStateListForBinding() {
		return Collections.unmodifiableList(proteinStateListForBinding);
	}

	/**
	 * What the species act on as modifiers, one activity per species and reaction.
	 */
	public List getProteinActivityListForEffectSite() {
		return Collections.unmodifiableList(proteinActivityListForEffectSite);
	}

	/**
	 * The reactions that degrade the species.
	 */
	public List getProteinActivityListForDegraded() {
		return Collections.unmodifiableList(proteinActivityListForDegraded);
	}

	/**
	 * Residue id to the set of its ResidueStates found in the species.
	 */
	public Map getResidueStateMapForResidueSite() {
		return Collections.unmodifiableMap(residueStateMapForResidueSite);
	}

	/**
	 * The proteins of a modifier (ComparableProteinSet) to what they do to the residues.
	 */
	public Map getMtvMapByMpset() {
		return Collections.unmodifiableMap(mtvMapByMpset);
	}

	/**
	 * The row of the reaction, or -1.
	 */
	public int getTableRowIndexForReaction(String reactionId) {
		for (int i = 0; i < rowKeyList.size(); i++) {
			if (((Integer) rowKindList.get(i)).intValue() == ROW_REACTION
					&& reactionId.equals(rowKeyList.get(i))) {
				return i;
			}
		}
		return -1;
	}

	// ---- AbstractTableModel

	public int getRowCount() {
		return rowHeaderList.size();
	}

	public int getColumnCount() {
		return columnList.size() + 1;
	}

	public String getColumnName(int column) {
		if (column == 0) {
			return "";
		}
		TableColumnValue tcv = (TableColumnValue) columnList.get(column - 1);
		String name = tcv.getSpecies().getName();
		return (name != null && name.length() > 0) ? name : tcv.getSpecies().getId();
	}

	public Object getValueAt(int row, int column) {
		if (column == 0) {
			return rowHeaderList.get(row);
		}
		TableColumnValue tcv = (TableColumnValue) columnList.get(column - 1);
		Object key = rowKeyList.get(row);
		switch (((Integer) rowKindList.get(row)).intValue()) {
		case ROW_PROTEIN: {
			ProteinState ps = tcv.getProteinState(((Protein) key).getId());
			return new TableCellValueState(ps == null ? "" : Integer.toString(ps.getNmer()), row);
		}
		case ROW_RESIDUE: {
			ProteinState ps = tcv.getProteinState(getSBaseId());
			String label = "";
			if (ps != null && !ps.getProteinInstanceStateList().isEmpty()) {
				ProteinInstanceState pis = (ProteinInstanceState) ps.getProteinInstanceStateList().get(0);
				ResidueState rs = pis.getResidueState((String) key);
				if (rs != null) {
					label = new Modification(rs.getResidueId(), rs.getModificationState()).getLabel();
				}
			}
			return new TableCellValueState(label, row);
		}
		default: {
			ProteinActivity pa = tcv.getProteinActivity((String) key);
			if (pa == null) {
				return new TableCellValueActivity("");
			}
			return new TableCellValueActivity(pa.getSign(), pa.getTableCellErrorLevel());
		}
		}
	}

	public String toString() {
		StringBuffer buf = new StringBuffer("[TableValues:sbase=").append(getSBaseId());
		for (Iterator it = columnList.iterator(); it.hasNext(); ) {
			buf.append('\n').append(it.next());
		}
		return buf.append(']').toString();
	}
}
