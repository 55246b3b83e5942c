/*
 * Wraps a libSBML Event created with the given id; the id, name and time units are read and
 * written on that object. The trigger and delay formulas are fields of this class and are not put
 * on the Event, so their getters return only what was set here, or null. Event assignments are
 * collected, in the order added, in a PluginListOf owned by this event.
 */
package jp.garsaza.celldesigner.plugin;

import org.sbml.libsbml.ASTNode;
import org.sbml.libsbml.Event;

/**
 * An event with its trigger and delay formulas and its assignments.
 */
public class PluginEvent extends PluginSBase {

	private ASTNode trigger;
	private ASTNode delay;
	/**
	 * Adding an assignment to this list does not set its parent event; that link comes only from
	 * the PluginEventAssignment constructor.
	 */
	private PluginListOf listOfEventAssignments = new PluginListOf(this);

	public PluginEvent(String id) {
		super();
		sbase = new Event(LEVEL, VERSION);
		((Event) sbase).setId(id);
	}

	public String getId() {
		return ((Event) sbase).getId();
	}

	public String getName() {
		return ((Event) sbase).getName();
	}

	public void setName(String name) {
		((Event) sbase).setName(name);
	}

	public String getTimeUnits() {
		return ((Event) sbase).getTimeUnits();
	}

	public void setTimeUnits(String units) {
		((Event) sbase).setTimeUnits(units);
	}

	public ASTNode getTrigger() {
		return trigger;
	}

	public void setTrigger(ASTNode trigger) {
		this.trigger = trigger;
	}

	public ASTNode getDelay() {
		return delay;
	}

	public void setDelay(ASTNode delay) {
		this.delay = delay;
	}

	public void addEventAssignment(PluginEventAssignment assignment) {
		listOfEventAssignments.append(assignment);
	}

	public PluginEventAssignment getEventAssignment(int index) {
		// Casts the entry to PluginEventAssignment. An out-of-range index throws from the
		// underlying Vector.
		return (PluginEventAssignment) listOfEventAssignments.get(index);
	}

	public int getNumEventAssignments() {
		return listOfEventAssignments.size();
	}

	public PluginListOf getListOfEventAssignments() {
		return listOfEventAssignments;
	}
}
