package jp.garsaza.celldesigner.blockDiagram.table;

import java.util.Collections;
import java.util.Set;
import java.util.TreeSet;

/**
 * What one set of modifier proteins does to the residues of the block's protein: the
 * modifications it brings about (activate) and those it takes away (deactivate).
 */
public class ModifierTableValue {
	private ComparableProteinSet modifiers;
	private Set activateResidueSet = new TreeSet();
	private Set deactivateResidueSet = new TreeSet();

	public ModifierTableValue(ComparableProteinSet modifiers) {
		this.modifiers = modifiers;
	}

	public ComparableProteinSet getModifiers() {
		return modifiers;
	}

	public String getModifiersProteinId() {
		return modifiers.toStringOfId();
	}

	public String getModifiersProteinName() {
		return modifiers.toStringOfName();
	}

	public void appendActivateResidue(ModificationWrapper mw) {
		activateResidueSet.add(mw);
	}

	public void appendDeactivateResidue(ModificationWrapper mw) {
		deactivateResidueSet.add(mw);
	}

	public Set getActivateResidueSet() {
		return Collections.unmodifiableSet(activateResidueSet);
	}

	public Set getDeactivateResidueSet() {
		return Collections.unmodifiableSet(deactivateResidueSet);
	}
}
