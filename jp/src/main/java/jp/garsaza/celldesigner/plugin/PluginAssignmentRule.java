/*
 * A plugin rule backed by a libSBML AssignmentRule. The variable is read from and written to that
 * object, while the rule type is a separate int kept only in this class.
 */
package jp.garsaza.celldesigner.plugin;

import org.sbml.libsbml.AssignmentRule;

public class PluginAssignmentRule extends PluginRule {

	/** The rule type of the source rule (libSBML RULE_TYPE_*). */
	private int type;

	public PluginAssignmentRule(PluginModel parent) {
		super(parent);
		sbase = new AssignmentRule(LEVEL, VERSION);
	}

	public String getVariable() {
		return ((AssignmentRule) sbase).getVariable();
	}

	public void setVariable(String variable) {
		((AssignmentRule) sbase).setVariable(variable);
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
