/*
 * One assignment of an event. The variable and math are stored in a new libSBML EventAssignment,
 * while the owning PluginEvent is kept here, so getParentID returns that event's id.
 */
package jp.garsaza.celldesigner.plugin;

import org.sbml.libsbml.ASTNode;
import org.sbml.libsbml.EventAssignment;

public class PluginEventAssignment extends PluginSBase {

	private PluginEvent parentEvent;

	public PluginEventAssignment(PluginEvent parent) {
		super();
		sbase = new EventAssignment(LEVEL, VERSION);
		this.parentEvent = parent;
	}

	public PluginEvent getParentEvent() {
		return parentEvent;
	}

	public String getParentID() {
		// Throws NullPointerException if the assignment was built with a null parent.
		return parentEvent.getId();
	}

	public String getVariable() {
		return ((EventAssignment) sbase).getVariable();
	}

	public void setVariable(String variable) {
		((EventAssignment) sbase).setVariable(variable);
	}

	public ASTNode getMath() {
		return ((EventAssignment) sbase).getMath();
	}

	public void setMath(ASTNode math) {
		((EventAssignment) sbase).setMath(math);
	}
}
