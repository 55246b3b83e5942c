/*
 * Produces independent copies of libSBML model objects through static overloads, one per element
 * type, from a whole Model down to a single Unit. Each overload returns null for a null argument
 * and otherwise returns the object made by that element's own cloneObject, so callers can copy
 * optional parts without a null check of their own. Java picks the overload from the static type
 * of the argument at the call site.
 */
package jp.garsaza.celldesigner;

import org.sbml.libsbml.Compartment;
import org.sbml.libsbml.Event;
import org.sbml.libsbml.EventAssignment;
import org.sbml.libsbml.FunctionDefinition;
import org.sbml.libsbml.KineticLaw;
import org.sbml.libsbml.Model;
import org.sbml.libsbml.ModifierSpeciesReference;
import org.sbml.libsbml.Parameter;
import org.sbml.libsbml.Reaction;
import org.sbml.libsbml.Rule;
import org.sbml.libsbml.Species;
import org.sbml.libsbml.SpeciesReference;
import org.sbml.libsbml.Unit;
import org.sbml.libsbml.UnitDefinition;

public class SBMLUtil
{
	public static Model createCopy(Model targetModel) {
		// The null check comes first because calling cloneObject on null would throw
		// NullPointerException; the same guard opens every overload below.
		if (targetModel == null)
			return null;
		return (targetModel.cloneObject());
	}
	
	public static Species createCopy(Species s) {
		if (s == null)
			return null;
		return (s.cloneObject());
	}
	
	public static Compartment createCopy(Compartment c) {
		if (c == null)
			return null;
		return (c.cloneObject());
	}
	
	public static Reaction createCopy(Reaction r) {
		if (r == null)
			return null;
		return (r.cloneObject());
	}
	
	public static SpeciesReference createCopy(SpeciesReference ref) {
		if (ref == null)
			return null;
		return (ref.cloneObject());
	}
	
	public static ModifierSpeciesReference createCopy(ModifierSpeciesReference ref) {
		if (ref == null)
			return null;
		// The clone is cast down so this overload returns the type it was given; the cast succeeds
		// only when cloneObject yields a ModifierSpeciesReference.
		return ((ModifierSpeciesReference)(ref.cloneObject()));
	}
	
	public static KineticLaw createCopy(KineticLaw k) {
		if (k == null)
			return null;
		return (k.cloneObject());
	}
	
	public static Parameter createCopy(Parameter p) {
		if (p == null)
			return null;
		return (p.cloneObject());
	}
	
	public static Event createCopy(Event ev) {
		if (ev == null)
			return null;
		return (ev.cloneObject());
	}
	
	public static EventAssignment createCopy(EventAssignment ev) {
		if (ev == null)
			return null;
		return (ev.cloneObject());
	}
	
	public static FunctionDefinition createCopy(FunctionDefinition ev) {
		if (ev == null)
			return null;
		return (ev.cloneObject());
	}
	
	public static Rule createCopy(Rule rule) {
		if (rule == null)
			return null;
		return (rule.cloneObject());
	}
	
	public static UnitDefinition createCopy(UnitDefinition unit) {
		if (unit == null)
			return null;
		return (unit.cloneObject());
	}
	
	public static Unit createCopy(Unit unit) {
		if (unit == null)
			return null;
		return (unit.cloneObject());
	}
}
