package jp.garsaza.celldesigner.blockDiagram.table;

import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import org.sbml.libsbml.Reaction;

/**
 * What a species does to a reaction: the modification types (e.g. CATALYSIS, INHIBITION, or
 * DEGRADED when the species is degraded by it), and per type the proteins of the reactants (1) and
 * of the products (2). An empty activity fills a cell of a species that does nothing to the
 * reaction. Activities are ordered by species id, then reaction id.
 */
public class ProteinActivity implements Comparable {
	public static final String TYPE_DEGRADED = "DEGRADED";

	private String speciesId;
	private String reactionId;
	private String reactionName;
	private boolean empty;
	private Set typeSet = new TreeSet();
	private Map targetProteinSet1ByType = new TreeMap();
	private Map targetProteinSet2ByType = new TreeMap();
	private int tableCellErrorLevel = TableCellValueActivity.NORMAL;

	public ProteinActivity(String speciesId, Reaction r) {
		this(speciesId, r, false);
	}

	public ProteinActivity(String speciesId, Reaction r, boolean empty) {
		this.speciesId = speciesId;
		this.reactionId = r.getId();
		this.reactionName = r.getName();
		this.empty = empty;
	}

	/**
	 * targets1 and targets2 hold ProteinWrappers.
	 */
	public void addType(String type, Set targets1, Set targets2) {
		typeSet.add(type);
		addTargets(targetProteinSet1ByType, type, targets1);
		addTargets(targetProteinSet2ByType, type, targets2);
	}

	private static void addTargets(Map map, String type, Set targets) {
		Set set = (Set) map.get(type);
		if (set == null) {
			set = new TreeSet();
			map.put(type, set);
		}
		if (targets != null) {
			set.addAll(targets);
		}
	}

	public String getSpeciesId() {
		return speciesId;
	}

	public String getReactionId() {
		return reactionId;
	}

	public boolean isEmpty() {
		return empty || typeSet.isEmpty();
	}

	public Set getTypeSet() {
		return Collections.unmodifiableSet(typeSet);
	}

	public Set getTargetProteinSet2ByType(String type) {
		Set set = (Set) targetProteinSet2ByType.get(type);
		return set == null ? Collections.EMPTY_SET : Collections.unmodifiableSet(set);
	}

	public boolean isDegraded() {
		return typeSet.contains(TYPE_DEGRADED);
	}

	/**
	 * "+" for catalysis and the other positive types, "-" for inhibition, both when both, "" when
	 * empty.
	 */
	public String getSign() {
		boolean plus = false;
		boolean minus = false;
		for (Iterator it = typeSet.iterator(); it.hasNext(); ) {
			String type = (String) it.next();
			if (type.indexOf("INHIBITION") >= 0) {
				minus = true;
			} else {
				plus = true;
			}
		}
		return (plus ? "+" : "") + (minus ? "-" : "");
	}

	/**
	 * The name of an effect site for this activity, e.g. "+re1" or "degraded:re2".
	 */
	public String getLabel() {
		String r = (reactionName != null && reactionName.length() > 0) ? reactionName : reactionId;
		if (isDegraded()) {
			return "degraded:" + r;
		}
		return getSign() + r;
	}

	/**
	 * In its own species column, an activity is expected to be on.
	 */
	public boolean getExpectedBooleanValue() {
		return !isEmpty();
	}

	public int getTableCellErrorLevel() {
		return tableCellErrorLevel;
	}

	/**
	 * 0 the diagram agrees with the table, 1 undecided, 2 it does not agree.
	 */
	public void setTableCellErrorLevel(int level) {
		tableCellErrorLevel = level;
	}

	public int compareTo(Object obj) {
		ProteinActivity pa = (ProteinActivity) obj;
		int cmp = speciesId.compareTo(pa.speciesId);
		if (cmp == 0) {
			cmp = reactionId.compareTo(pa.reactionId);
		}
		return cmp;
	}

	void toString(StringBuffer buf) {
		buf.append("[ProteinActivity:species=").append(speciesId).append(", reaction=").append(reactionId)
			.append(", types=").append(typeSet).append(", errorLevel=").append(tableCellErrorLevel).append(']');
	}

	public String toString() {
		StringBuffer buf = new StringBuffer();
		toString(buf);
		return buf.toString();
	}
}
