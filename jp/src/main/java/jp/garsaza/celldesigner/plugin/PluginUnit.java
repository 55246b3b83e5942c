/*
 * Wraps a libSBML Unit created at the plugin's LEVEL and VERSION and keeps a link to the unit
 * definition that owns it. Each getter and setter reads or writes the wrapped Unit, so this object
 * holds no unit values of its own.
 */
package jp.garsaza.celldesigner.plugin;

import org.sbml.libsbml.Unit;

public class PluginUnit extends PluginSBase {

	private PluginUnitDefinition parentUnitDefinition;

	public PluginUnit(PluginUnitDefinition parent) {
		super();
		// The Unit is put in sbase here, so the cast to Unit in every accessor below holds for
		// objects built by this constructor.
		sbase = new Unit(LEVEL, VERSION);
		this.parentUnitDefinition = parent;
	}

	public PluginUnitDefinition getParentUnitDefinition() {
		return parentUnitDefinition;
	}

	/**
	 * Needs the parent given to the constructor to be non-null; otherwise this call throws a
	 * NullPointerException.
	 */
	public String getParentID() {
		return parentUnitDefinition.getId();
	}

	public int getKind() {
		return ((Unit) sbase).getKind();
	}

	public void setKind(int kind) {
		((Unit) sbase).setKind(kind);
	}

	public int getExponent() {
		return ((Unit) sbase).getExponent();
	}

	public void setExponent(int exponent) {
		((Unit) sbase).setExponent(exponent);
	}

	public int getScale() {
		return ((Unit) sbase).getScale();
	}

	public void setScale(int scale) {
		((Unit) sbase).setScale(scale);
	}

	public double getMultiplier() {
		return ((Unit) sbase).getMultiplier();
	}

	public void setMultiplier(double multiplier) {
		((Unit) sbase).setMultiplier(multiplier);
	}

	public double getOffset() {
		return ((Unit) sbase).getOffset();
	}

	public void setOffset(double offset) {
		((Unit) sbase).setOffset(offset);
	}
}
