package jp.garsaza.celldesigner.blockDiagram.table;

import jp.garsaza.celldesigner.sbmlExtension.Modification;

/**
 * A modification (residue id and state) in a sorted set, ordered by residue id, then state.
 */
public class ModificationWrapper implements Comparable {
	private Modification modification;

	public ModificationWrapper(Modification m) {
		modification = m;
	}

	public Modification getModification() {
		return modification;
	}

	public int compareTo(Object obj) {
		Modification m = ((ModificationWrapper) obj).modification;
		int cmp = modification.getResidue().compareTo(m.getResidue());
		if (cmp != 0) {
			return cmp;
		}
		return modification.getState().compareTo(m.getState());
	}

	public String toString() {
		return modification.getResidue() + ":" + modification.getState();
	}
}
