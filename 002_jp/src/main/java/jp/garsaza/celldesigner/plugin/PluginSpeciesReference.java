package jp.garsaza.celldesigner.plugin;

import org.sbml.libsbml.ASTNode;
import org.sbml.libsbml.SpeciesReference;

public class PluginSpeciesReference extends PluginSimpleSpeciesReference {
	
	/**
	 * The alias must have a parent species, whose id becomes the referenced species.
	 */
	public PluginSpeciesReference(PluginReaction parent, PluginSpeciesAlias alias) {
		super(alias);
		sbase = new SpeciesReference();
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
		return ((SpeciesReference)sbase).getStoichiometryMath();
	}
	
	public void setStoichiometryMath(ASTNode stoichiometry) {
		((SpeciesReference)sbase).setStoichiometryMath(stoichiometry);
	}
	
	/**
	 * Passes the formula as text to libSBML instead of as an ASTNode.
	 */
	public void setStoichiometryMath(String stoichiometry) {
		((SpeciesReference)sbase).setStoichiometryMath(stoichiometry);
	}
	
}
