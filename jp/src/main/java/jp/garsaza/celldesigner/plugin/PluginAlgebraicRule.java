/*
 * A plugin rule backed by a new libSBML AlgebraicRule at the inherited LEVEL and VERSION.
 */
package jp.garsaza.celldesigner.plugin;

import org.sbml.libsbml.AlgebraicRule;

public class PluginAlgebraicRule extends PluginRule {

	public PluginAlgebraicRule(PluginModel parent) {
		super(parent);
		sbase = new AlgebraicRule(LEVEL, VERSION);
	}
}
