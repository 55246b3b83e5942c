package jp.garsaza.celldesigner.sbmlExtension;

import java.util.Vector;

import jp.garsaza.celldesigner.SpeciesAlias;

/**
 * A protein, gene, RNA or antisense RNA, with the species aliases that refer to it.
 */
public interface Biomolecule {
	public String getName();
	public void addReference(SpeciesAlias alias);
	public void removeReference(SpeciesAlias alias);
	public Vector getReferences();
}
