package jp.garsaza.celldesigner.plugin;

import org.sbml.libsbml.Parameter;

/**
 * A parameter, global (parent is the model) or local to a kinetic law.
 */
public class PluginParameter extends PluginSBase {

	private PluginKineticLaw parentKineticLaw;
	private PluginModel parentModel;

	public PluginParameter(String id, PluginKineticLaw parent) {
		super();
		sbase = new Parameter(LEVEL, VERSION);
		((Parameter) sbase).setId(id);
		this.parentKineticLaw = parent;
	}

	public PluginParameter(String id, PluginModel parent) {
		super();
		sbase = new Parameter(LEVEL, VERSION);
		((Parameter) sbase).setId(id);
		this.parentModel = parent;
	}

	/**
	 * The reaction whose kinetic law holds this parameter, or null for a global parameter.
	 */
	public PluginReaction getParentReaction() {
		return (parentKineticLaw == null) ? null : parentKineticLaw.getParentReaction();
	}

	/**
	 * The id of the owning reaction, or of the model for a global parameter.
	 */
	public String getParentSBaseID() {
		if (parentKineticLaw != null) {
			return parentKineticLaw.getParentReactionID();
		}
		return (parentModel == null) ? null : parentModel.getId();
	}

	public String getId() {
		return ((Parameter) sbase).getId();
	}

	public void setId(String id) {
		((Parameter) sbase).setId(id);
	}

	public String getName() {
		return ((Parameter) sbase).getName();
	}

	public void setName(String name) {
		((Parameter) sbase).setName(name);
	}

	public String getUnits() {
		return ((Parameter) sbase).getUnits();
	}

	public void setUnits(String units) {
		((Parameter) sbase).setUnits(units);
	}

	public double getValue() {
		return ((Parameter) sbase).getValue();
	}

	public void setValue(double value) {
		((Parameter) sbase).setValue(value);
	}

	public boolean getConstant() {
		return ((Parameter) sbase).getConstant();
	}

	public void setConstant(boolean constant) {
		((Parameter) sbase).setConstant(constant);
	}
}
