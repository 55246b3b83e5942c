package jp.garsaza.celldesigner.plugin;

import org.sbml.libsbml.Rule;

/**
 * Base of the plugin rules; subclasses put the libSBML rule of their kind in sbase.
 */
public abstract class PluginRule extends PluginSBase {

	private PluginModel parentModel;

	public PluginRule(PluginModel parent) {
		super();
		this.parentModel = parent;
	}

	public PluginModel getParentModel() {
		return parentModel;
	}

	public String getFormula() {
		return ((Rule) sbase).getFormula();
	}

	public void setFormula(String formula) {
		((Rule) sbase).setFormula(formula);
	}
}
