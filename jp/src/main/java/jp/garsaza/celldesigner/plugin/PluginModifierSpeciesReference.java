package jp.garsaza.celldesigner.plugin;

import org.sbml.libsbml.ModifierSpeciesReference;

/**
 * A modifier of a reaction; the modification type is the code of its link (CATALYSIS ...).
 */
public class PluginModifierSpeciesReference extends PluginSimpleSpeciesReference {

	private String modificationType;

	/**
	 * The alias must have a parent species, whose id becomes the referenced species.
	 */
	public PluginModifierSpeciesReference(PluginReaction parent, PluginSpeciesAlias alias) {
		super(alias);
		sbase = new ModifierSpeciesReference(LEVEL, VERSION);
		this.setParentSBase(parent);
		((ModifierSpeciesReference) sbase).setSpecies(alias.getSpecies().getId());
	}

	public String getModificationType() {
		return modificationType;
	}

	public void setModificationType(String modificationType) {
		this.modificationType = modificationType;
	}
}
