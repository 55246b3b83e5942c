/*
 * The kinetic law of a reaction. The formula, substance units and time units are read and written
 * on a new libSBML KineticLaw. Local parameters, in contrast, are collected in this class's own
 * PluginListOf rather than on the KineticLaw. The parent reaction passed to the constructor is
 * what getParentReactionID reports.
 */
package jp.garsaza.celldesigner.plugin;

import org.sbml.libsbml.KineticLaw;

/**
 * The kinetic law of a plugin reaction, with its local parameters.
 */
public class PluginKineticLaw extends PluginSBase {

	private PluginReaction parentReaction;
	private PluginListOf listOfParameters = new PluginListOf(this);

	public PluginKineticLaw(PluginReaction parent) {
		super();
		sbase = new KineticLaw(LEVEL, VERSION);
		this.parentReaction = parent;
	}

	/**
	 * Package-private, so only classes of this package reach the parent reaction object itself.
	 */
	PluginReaction getParentReaction() {
		return parentReaction;
	}

	public String getParentReactionID() {
		// Throws NullPointerException if the law was built with a null parent.
		return parentReaction.getId();
	}

	public String getFormula() {
		return ((KineticLaw) sbase).getFormula();
	}

	public void setFormula(String formula) {
		((KineticLaw) sbase).setFormula(formula);
	}

	public String getSubstanceUnits() {
		return ((KineticLaw) sbase).getSubstanceUnits();
	}

	public void setSubstanceUnits(String units) {
		((KineticLaw) sbase).setSubstanceUnits(units);
	}

	public String getTimeUnits() {
		return ((KineticLaw) sbase).getTimeUnits();
	}

	public void setTimeUnits(String units) {
		((KineticLaw) sbase).setTimeUnits(units);
	}

	public void addParameter(PluginParameter parameter) {
		listOfParameters.append(parameter);
	}

	/**
	 * Indexes the local list in the order of addParameter calls.
	 */
	public PluginParameter getParameter(int index) {
		return (PluginParameter) listOfParameters.get(index);
	}

	public int getNumParameters() {
		return listOfParameters.size();
	}
}
