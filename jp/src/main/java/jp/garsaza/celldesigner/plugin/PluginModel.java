/*
 * Wraps a libSBML Model created with the given id and keeps the model's elements in eight
 * PluginListOf lists owned by this model. Elements are appended through the add methods and are
 * not added to the libSBML Model. Indexed getters cast entries back to their element type. Species
 * aliases and their protein, gene, RNA and antisense RNA extensions are not stored at all. Instead
 * they are rebuilt from the species list on every call, so each call returns a new list that
 * reflects the species as they are at that moment.
 */
package jp.garsaza.celldesigner.plugin;

import java.util.HashSet;

import org.sbml.libsbml.Model;

/**
 * Plugin side of a model: its elements in lists, in the order they were added.
 */
public class PluginModel extends PluginSBase {

	private PluginListOf listOfSpecies = new PluginListOf(this);
	private PluginListOf listOfReactions = new PluginListOf(this);
	private PluginListOf listOfCompartments = new PluginListOf(this);
	private PluginListOf listOfEvents = new PluginListOf(this);
	private PluginListOf listOfParameters = new PluginListOf(this);
	private PluginListOf listOfFunctionDefinitions = new PluginListOf(this);
	private PluginListOf listOfRules = new PluginListOf(this);
	private PluginListOf listOfUnitDefinitions = new PluginListOf(this);

	public PluginModel(String id) {
		super();
		sbase = new Model(LEVEL, VERSION);
		((Model) sbase).setId(id);
	}

	public String getId() {
		return ((Model) sbase).getId();
	}

	public String getName() {
		return ((Model) sbase).getName();
	}

	public void setName(String name) {
		((Model) sbase).setName(name);
	}

	/**
	 * Duplicates are not rejected: adding the same species twice lists it twice.
	 */
	public void addSpecies(PluginSpecies species) {
		listOfSpecies.append(species);
	}

	public void addReaction(PluginReaction reaction) {
		listOfReactions.append(reaction);
	}

	public void addCompartment(PluginCompartment compartment) {
		listOfCompartments.append(compartment);
	}

	public void addEvent(PluginEvent event) {
		listOfEvents.append(event);
	}

	public void addParameter(PluginParameter parameter) {
		listOfParameters.append(parameter);
	}

	public void addFunctionDefinition(PluginFunctionDefinition function) {
		listOfFunctionDefinitions.append(function);
	}

	public void addRule(PluginRule rule) {
		listOfRules.append(rule);
	}

	public void addUnitDefinition(PluginUnitDefinition unit) {
		listOfUnitDefinitions.append(unit);
	}

	public PluginSpecies getSpecies(int index) {
		return (PluginSpecies) listOfSpecies.get(index);
	}

	/**
	 * The species with this id, or null.
	 */
	public PluginSpecies getSpecies(String id) {
		// A linear scan where the first match wins. For example, with ids s1, s2, s1,
		// getSpecies("s1") returns the species at index 0. A null id throws on id.equals.
		for (int i = 0; i < listOfSpecies.size(); i++) {
			PluginSpecies sp = getSpecies(i);
			// The null check is needed because append accepts null entries.
			if (sp != null && id.equals(sp.getId())) {
				return sp;
			}
		}
		return null;
	}

	public PluginReaction getReaction(int index) {
		return (PluginReaction) listOfReactions.get(index);
	}

	public PluginCompartment getCompartment(int index) {
		return (PluginCompartment) listOfCompartments.get(index);
	}

	public PluginEvent getEvent(int index) {
		return (PluginEvent) listOfEvents.get(index);
	}

	public PluginParameter getParameter(int index) {
		return (PluginParameter) listOfParameters.get(index);
	}

	public PluginFunctionDefinition getFunctionDefinition(int index) {
		return (PluginFunctionDefinition) listOfFunctionDefinitions.get(index);
	}

	public PluginRule getRule(int index) {
		return (PluginRule) listOfRules.get(index);
	}

	public PluginUnitDefinition getUnitDefinition(int index) {
		return (PluginUnitDefinition) listOfUnitDefinitions.get(index);
	}

	public int getNumSpecies() {
		return listOfSpecies.size();
	}

	public int getNumReactions() {
		return listOfReactions.size();
	}

	public int getNumCompartments() {
		return listOfCompartments.size();
	}

	public int getNumEvents() {
		return listOfEvents.size();
	}

	public int getNumParameters() {
		return listOfParameters.size();
	}

	public int getNumFunctionDefinitions() {
		return listOfFunctionDefinitions.size();
	}

	public int getNumRules() {
		return listOfRules.size();
	}

	public int getNumUnitDefinitions() {
		return listOfUnitDefinitions.size();
	}

	/**
	 * Returns the live list, so appending to it has the same effect as addSpecies.
	 */
	public PluginListOf getListOfSpecies() {
		return listOfSpecies;
	}

	public PluginListOf getListOfReactions() {
		return listOfReactions;
	}

	public PluginListOf getListOfCompartments() {
		return listOfCompartments;
	}

	public PluginListOf getListOfEvents() {
		return listOfEvents;
	}

	public PluginListOf getListOfParameters() {
		return listOfParameters;
	}

	public PluginListOf getListOfFunctionDefinitions() {
		return listOfFunctionDefinitions;
	}

	public PluginListOf getListOfRules() {
		return listOfRules;
	}

	public PluginListOf getListOfUnitDefinitions() {
		return listOfUnitDefinitions;
	}

	/**
	 * Every alias of every species, species by species.
	 */
	public PluginListOf getListOfAllSpeciesAlias() {
		// Aliases are listed species by species, in alias order. For example, species A with
		// aliases a1 and a2 and species B with b1 give a1, a2, b1.
		PluginListOf all = new PluginListOf(this);
		for (int i = 0; i < listOfSpecies.size(); i++) {
			PluginSpecies sp = getSpecies(i);
			if (sp == null) {
				continue;
			}
			for (int j = 0; j < sp.getNumSpeciesAlias(); j++) {
				all.append(sp.getSpeciesAlias(j));
			}
		}
		return all;
	}

	/**
	 * The proteins the aliases refer to, each once.
	 */
	public PluginListOf getListOfProteins() {
		// Kind 0 selects getProtein on each alias; the codes are listed on listOfExtensions.
		return listOfExtensions(0);
	}

	public PluginListOf getListOfGenes() {
		return listOfExtensions(1);
	}

	public PluginListOf getListOfRNAs() {
		return listOfExtensions(2);
	}

	public PluginListOf getListOfAntiSenseRNAs() {
		return listOfExtensions(3);
	}

	/**
	 * kind 0 protein, 1 gene, 2 RNA, 3 antisense RNA; an extension shared by several aliases is
	 * listed once (by extension id).
	 */
	private PluginListOf listOfExtensions(int kind) {
		PluginListOf result = new PluginListOf(this);
		// Deduplication is keyed on the alias's extension id, not on the extension object. If
		// aliases a1 and a2 both report id p1 and both have a protein, only a1's protein is
		// listed.
		HashSet ids = new HashSet();
		PluginListOf aliases = getListOfAllSpeciesAlias();
		for (int i = 0; i < aliases.size(); i++) {
			PluginSpeciesAlias alias = (PluginSpeciesAlias) aliases.get(i);
			PluginSBase extension = null;
			switch (kind) {
			case 0: extension = alias.getProtein(); break;
			case 1: extension = alias.getGene(); break;
			case 2: extension = alias.getRNA(); break;
			// The default branch covers 3 and any other value, so an unknown kind behaves like
			// antisense RNA.
			default: extension = alias.getAntiSenseRNA(); break;
			}
			// Because of short-circuit evaluation, an alias without that kind of extension never
			// adds its id. A later alias with the same id and an extension is therefore still
			// listed.
			if (extension != null && ids.add(alias.getExtensionId())) {
				result.append(extension);
			}
		}
		return result;
	}
}
