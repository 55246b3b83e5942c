/*
 * Wraps a libSBML Species so it can be sorted and shown by the species' own toString text.
 */
package jp.garsaza.celldesigner.blockDiagram.table;

import org.sbml.libsbml.Species;

public class SpeciesWrapper
	implements Comparable
{
	private Species species;	
	public SpeciesWrapper(Species s) {
		species = s;
	}
	/**
	 * Compares against the other object's toString, so the other object need not be a wrapper.
	 */
	public int compareTo(Object obj) {
		return species.toString().compareTo(
			obj.toString());
	}
	public String toString() {
		return species.toString();	
	}
	
	public Species getSpecies() {
		return species;	
	}
}
