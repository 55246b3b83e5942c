/*
 * Wraps a libSBML RateRule kept in sbase; the variable accessors and the inherited formula
 * accessors read and write that object.
 */
package jp.garsaza.celldesigner.plugin;

import org.sbml.libsbml.RateRule;

public class PluginRateRule extends PluginRule {

	public PluginRateRule(PluginModel parent) {
		super(parent);
		sbase = new RateRule(LEVEL, VERSION);
	}

	public String getVariable() {
		return ((RateRule) sbase).getVariable();
	}

	public void setVariable(String variable) {
		((RateRule) sbase).setVariable(variable);
	}
}
