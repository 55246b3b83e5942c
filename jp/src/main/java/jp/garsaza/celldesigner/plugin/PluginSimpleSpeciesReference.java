package jp.garsaza.celldesigner.plugin;

import org.sbml.libsbml.SimpleSpeciesReference;

/**
 * A reference from a reaction to one drawn alias of a species. Subclasses put the libSBML
 * reference in sbase.
 */
public abstract class PluginSimpleSpeciesReference extends PluginSBase {

	private PluginSpeciesAlias alias;
	private PluginReaction parentReaction;
	/** "reactant", "product" or "modifier", set when the reference is added to a reaction. */
	private String referenceType;

	public PluginSimpleSpeciesReference(PluginSpeciesAlias alias) {
		super();
		this.alias = alias;
	}

	public PluginSpeciesAlias getAlias() {
		return alias;
	}

	/**
	 * The id of the referenced species.
	 */
	public String getSpecies() {
		return ((SimpleSpeciesReference) sbase).getSpecies();
	}

	/**
	 * The referenced species itself, reached through the alias.
	 */
	public PluginSpecies getSpeciesInstance() {
		return alias.getSpecies();
	}

	public PluginReaction getParentReaction() {
		return parentReaction;
	}

	public String getParentReactionID() {
		return (parentReaction == null) ? null : parentReaction.getId();
	}

	public void setParentSBase(PluginReaction parent) {
		this.parentReaction = parent;
	}

	public String getReferenceType() {
		return referenceType;
	}

	void setReferenceType(String referenceType) {
		this.referenceType = referenceType;
	}
}
