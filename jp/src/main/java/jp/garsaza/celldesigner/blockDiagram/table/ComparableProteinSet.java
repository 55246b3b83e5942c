package jp.garsaza.celldesigner.blockDiagram.table;

import java.util.Iterator;
import java.util.TreeSet;

import jp.garsaza.celldesigner.sbmlExtension.Protein;

/**
 * The set of proteins of a modifier species. Two sets are equal when they hold the same protein
 * ids.
 */
public class ComparableProteinSet implements Comparable {
	private TreeSet proteins = new TreeSet();

	public void add(Protein p) {
		proteins.add(new ProteinWrapper(p));
	}

	public boolean isEmpty() {
		return proteins.isEmpty();
	}

	/**
	 * The protein ids in order, joined by ",".
	 */
	public String toStringOfId() {
		StringBuffer buf = new StringBuffer();
		for (Iterator it = proteins.iterator(); it.hasNext(); ) {
			if (buf.length() > 0) {
				buf.append(',');
			}
			buf.append(((ProteinWrapper) it.next()).getProtein().getId());
		}
		return buf.toString();
	}

	/**
	 * The protein names in the order of their ids, joined by ":".
	 */
	public String toStringOfName() {
		StringBuffer buf = new StringBuffer();
		for (Iterator it = proteins.iterator(); it.hasNext(); ) {
			if (buf.length() > 0) {
				buf.append(':');
			}
			buf.append(((ProteinWrapper) it.next()).getProtein().getName());
		}
		return buf.toString();
	}

	public int compareTo(Object obj) {
		return toStringOfId().compareTo(((ComparableProteinSet) obj).toStringOfId());
	}

	public String toString() {
		return toStringOfId();
	}
}
