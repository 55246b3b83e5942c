/*
 * Collects the occurrences of one protein within a species in insertion order. getNmer sums their
 * counts, and toString writes the protein id followed by each occurrence.
 */
package jp.garsaza.celldesigner.blockDiagram.table;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import jp.garsaza.celldesigner.sbmlExtension.Protein;

/**
 * A protein in one species, with each of its occurrences there.
 */
public class ProteinState {
	private Protein protein;
	private List proteinInstanceStateList = new LinkedList();

	public ProteinState(Protein protein) {
		this.protein = protein;
	}

	public Protein getProtein() {
		return protein;
	}

	public void addProteinInstanceState(ProteinInstanceState pis) {
		proteinInstanceStateList.add(pis);
	}

	public List getProteinInstanceStateList() {
		// Callers get a read-only view; occurrences are added only through
		// addProteinInstanceState.
		return Collections.unmodifiableList(proteinInstanceStateList);
	}

	/**
	 * How many of the protein the species holds.
	 */
	public int getNmer() {
		int n = 0;
		for (Iterator it = proteinInstanceStateList.iterator(); it.hasNext(); ) {
			// E.g. a homodimer occurrence (2) plus a single one (1) gives 3; no occurrences give
			// 0.
			n += ((ProteinInstanceState) it.next()).getNmer();
		}
		return n;
	}

	void toString(StringBuffer buf) {
		buf.append("[ProteinState:protein=").append(protein.getId());
		for (Iterator it = proteinInstanceStateList.iterator(); it.hasNext(); ) {
			buf.append(' ');
			((ProteinInstanceState) it.next()).toString(buf);
		}
		buf.append(']');
	}
}
