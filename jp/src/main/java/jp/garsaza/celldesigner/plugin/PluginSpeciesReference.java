/*
 * Wraps a libSBML SpeciesReference that ties a reaction to the species behind one of its aliases.
 * The constructor records the parent reaction and copies the alias's species id, and the
 * stoichiometry is kept either as a number or as a math expression, which can be given as an
 * ASTNode or as formula text.
 */
package jp.garsaza.celldesigner.plugin;

import org.sbml.libsbml.ASTNode;
import org.sbml.libsbml.SpeciesReference;
import org.sbml.libsbml.StoichiometryMath;
import org.sbml.libsbml.libsbml;

public class PluginSpeciesReference extends PluginSimpleSpeciesReference {
	
	/**
	 * The alias must have a parent species, whose id becomes the referenced species.
	 */
	public PluginSpeciesReference(PluginReaction parent, PluginSpeciesAlias alias) {
		super(alias);
		sbase = new SpeciesReference(LEVEL, VERSION);
		this.setParentSBase(parent);
		((SpeciesReference)sbase).setSpecies(alias.getSpecies().getId());
	}
	
	
	public double getStoichiometry() {
		return ((SpeciesReference)sbase).getStoichiometry();
	}
	
	public void setStoichiometry(double stoichiometry) {
		((SpeciesReference)sbase).setStoichiometry(stoichiometry);
	}
	
	
	public ASTNode getStoichiometryMath() {
		StoichiometryMath math = ((SpeciesReference)sbase).getStoichiometryMath();
		// Gives null when no stoichiometry math exists, instead of calling getMath on null.
		return (math == null) ? null : math.getMath();
	}
	
	/**
	 * Goes through createStoichiometryMath, so a reference that has no math yet gets one before
	 * the expression is stored.
	 */
	public void setStoichiometryMath(ASTNode stoichiometry) {
		((SpeciesReference)sbase).createStoichiometryMath().setMath(stoichiometry);
	}
	
	/**
	 * Takes the formula as text, parsed into an ASTNode.
	 */
	public void setStoichiometryMath(String stoichiometry) {
		// When libSBML cannot parse the text, parseFormula gives null, and that null is what gets
		// stored.
		setStoichiometryMath(libsbml.parseFormula(stoichiometry));
	}
	
}
