package jp.garsaza.celldesigner.blockDiagram.table;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * One occurrence of a protein in a species: how many of it (a homodimer counts 2) and the states
 * of all its residues.
 */
public class ProteinInstanceState {
	private int nmer;
	private List residueStateList;

	public ProteinInstanceState(int nmer, List residueStateList) {
		this.nmer = nmer;
		this.residueStateList = residueStateList;
	}

	public int getNmer() {
		return nmer;
	}

	public List getResidueStateList() {
		return Collections.unmodifiableList(residueStateList);
	}

	/**
	 * The number of modified (not empty) residues.
	 */
	public int getResidueCount() {
		int n = 0;
		for (Iterator it = residueStateList.iterator(); it.hasNext(); ) {
			if (!((ResidueState) it.next()).isEmptyResidue()) {
				n++;
			}
		}
		return n;
	}

	/**
	 * The state of the residue, or null when the protein has no such residue.
	 */
	public ResidueState getResidueState(String residueId) {
		for (Iterator it = residueStateList.iterator(); it.hasNext(); ) {
			ResidueState rs = (ResidueState) it.next();
			if (rs.getResidueId().equals(residueId)) {
				return rs;
			}
		}
		return null;
	}

	void toString(StringBuffer buf) {
		buf.append("[nmer=").append(nmer);
		for (Iterator it = residueStateList.iterator(); it.hasNext(); ) {
			buf.append(", ");
			((ResidueState) it.next()).toString(buf);
		}
		buf.append(']');
	}
}
