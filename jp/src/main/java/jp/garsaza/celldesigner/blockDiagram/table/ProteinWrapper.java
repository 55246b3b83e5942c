/*
 * Wraps a Protein so sorted sets order and deduplicate it by id: two wrappers with the same id
 * compare equal, so a TreeSet keeps only the first.
 */
package jp.garsaza.celldesigner.blockDiagram.table;

import jp.garsaza.celldesigner.sbmlExtension.Protein;

/**
 * A protein in a sorted set, ordered by id.
 */
public class ProteinWrapper implements Comparable {
	private Protein protein;

	public ProteinWrapper(Protein p) {
		protein = p;
	}

	public Protein getProtein() {
		return protein;
	}

	public int compareTo(Object obj) {
		return protein.getId().compareTo(((ProteinWrapper) obj).protein.getId());
	}

	public String toString() {
		return protein.getId();
	}
}
