/*
 * Wraps a libSBML UnitDefinition with the given id and keeps PluginUnit objects in a separate list
 * that is not written into it. update copies another definition's notes and name and adopts its
 * unit list by reference, so both then share one list. The id is not copied.
 */
package jp.garsaza.celldesigner.plugin;

import org.sbml.libsbml.UnitDefinition;

public class PluginUnitDefinition extends PluginSBase {

	private PluginListOf listOfUnits;
	
	public PluginUnitDefinition(String id) {
		super();
		sbase = new UnitDefinition(LEVEL, VERSION);
		((UnitDefinition)sbase).setId(id);
		listOfUnits = new PluginListOf(this);
	}

	public void update(PluginUnitDefinition unit) {
		this.setNotes(unit.getNotes());
		this.setName(unit.getName());
		this.setListOfUnits(unit.getListOfUnits());
	}

	public String getId() {
		return ((UnitDefinition)sbase).getId();
	}
	
	public String getName() {
		return ((UnitDefinition)sbase).getName();
	}

	public void setName(String name) {
		((UnitDefinition)sbase).setName(name);
	}
	
	public void addUnit(PluginUnit unit) {
		listOfUnits.append(unit);
	}
	
	public void removeUnit(PluginUnit unit) {
		listOfUnits.remove(unit);
	}
	
	public void removeUnit(int index) {
		listOfUnits.remove(index);
	}
	
	/**
	 * The cast assumes only PluginUnit objects were added, as addUnit ensures.
	 */
	public PluginUnit getUnit(int index) {
		return (PluginUnit)(listOfUnits.get(index));
	}
	
	public PluginListOf getListOfUnits() {
		return listOfUnits;
	}
	
	public void setListOfUnits(PluginListOf listOfUnits) {
		this.listOfUnits = listOfUnits;
	}
	
	public int getNumUnits() {
		return listOfUnits.getNumItems();
	}
	
}
