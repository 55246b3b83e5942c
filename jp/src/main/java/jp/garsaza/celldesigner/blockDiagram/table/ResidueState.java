/*
 * Holds one residue's modification state as four strings fixed at construction and gives it an
 * order: protein id first, then residue id, then modification state. That order is what sorted
 * sets of states rely on. getResidueType maps the state onto a fixed code by testing the
 * Modification constants in turn. The toString pair prints residue id, name and state.
 */
package jp.garsaza.celldesigner.blockDiagram.table;

import jp.garsaza.celldesigner.sbmlExtension.Modification;

/**
 * The state of one residue of a protein: ordered, and equal, by protein id, residue id and
 * modification state.
 */
public class ResidueState implements Comparable {
	private String proteinId;
	private String residueId;
	private String residueName;
	private String modificationState;

	public ResidueState(String proteinId, String residueId, String residueName, String modificationState) {
		this.proteinId = proteinId;
		this.residueId = residueId;
		this.residueName = residueName;
		this.modificationState = modificationState;
	}

	public String getProteinId() {
		return proteinId;
	}

	public String getResidueId() {
		return residueId;
	}

	public String getResidueName() {
		return residueName;
	}

	public String getModificationState() {
		return modificationState;
	}

	/**
	 * Calls equals on the constant, so a null state yields false rather than an exception.
	 */
	public boolean isEmptyResidue() {
		return Modification.STATE_EMPTY.equals(modificationState);
	}

	/**
	 * The residue type of ResidueModel (1 phosphorylated ... 8 unknown) for the state.
	 */
	public int getResidueType() {
		// The tests run in this order, and a state matching none of the seven constants, null
		// included, falls through to the last code.
		if (Modification.STATE_PHOSPHORYLATED.equals(modificationState)) return 1;
		if (Modification.STATE_ACETYLATED.equals(modificationState)) return 2;
		if (Modification.STATE_UBIQUITINATED.equals(modificationState)) return 3;
		if (Modification.STATE_METHYLATED.equals(modificationState)) return 4;
		if (Modification.STATE_HYDROXYLATED.equals(modificationState)) return 5;
		if (Modification.STATE_EMPTY.equals(modificationState)) return 6;
		if (Modification.STATE_DONT_CARE.equals(modificationState)) return 7;
		return 8;
	}

	/**
	 * The residue name takes no part, so two states differing only in name compare as 0 and a
	 * TreeSet keeps just one of them. An argument that is not a ResidueState fails the cast.
	 */
	public int compareTo(Object obj) {
		ResidueState rs = (ResidueState) obj;
		int cmp = proteinId.compareTo(rs.proteinId);
		if (cmp == 0) {
			cmp = residueId.compareTo(rs.residueId);
		}
		if (cmp == 0) {
			cmp = modificationState.compareTo(rs.modificationState);
		}
		return cmp;
	}

	/**
	 * Appends "residueId(residueName)=modificationState" to the caller's buffer without the
	 * protein id, so several states can be written into one buffer; toString below wraps it.
	 */
	void toString(StringBuffer buf) {
		buf.append(residueId).append('(').append(residueName).append(")=").append(modificationState);
	}

	public String toString() {
		StringBuffer buf = new StringBuffer();
		toString(buf);
		return buf.toString();
	}
}
