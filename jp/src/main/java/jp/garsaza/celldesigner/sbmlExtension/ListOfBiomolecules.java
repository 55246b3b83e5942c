package jp.garsaza.celldesigner.sbmlExtension;

import java.util.Vector;

import org.sbml.libsbml.ListOf;
import org.sbml.libsbml.SBase;

/**
 * The list of the proteins, genes, RNAs or antisense RNAs of a model. They are kept in the
 * program's annotation, not in the SBML model, so the list holds the Java objects themselves: a
 * libSBML list would store copies and hand back plain Species.
 */
public class ListOfBiomolecules extends ListOf {
	private Vector items = new Vector();

	public int append(SBase item) {
		items.add(item);
		return 0;
	}

	public int appendAndOwn(SBase item) {
		return append(item);
	}

	public int insert(int location, SBase item) {
		items.add(Math.max(0, Math.min(location, items.size())), item);
		return 0;
	}

	public SBase get(long n) {
		if (n < 0 || n >= items.size()) return null;
		return (SBase) items.elementAt((int) n);
	}

	public SBase remove(long n) {
		if (n < 0 || n >= items.size()) return null;
		return (SBase) items.remove((int) n);
	}

	public long size() {
		return items.size();
	}

	public void clear() {
		items.clear();
	}
}
