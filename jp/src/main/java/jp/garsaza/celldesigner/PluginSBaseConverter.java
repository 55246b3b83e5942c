/*
 * Copies the plugin's wrapper objects (PluginModel, PluginSpecies, PluginReaction and the rest)
 * into libSBML objects, together with the editor's annotation and drawing data. convertToModel
 * drives the whole conversion and fills a caller-supplied Model; the other converters are called
 * from it or from each other in a tree: a reaction calls the species-reference, modifier and
 * kinetic-law converters, a kinetic law calls the parameter converter, an event calls the
 * event-assignment converter, and a unit definition calls the unit converter. Objects built by the
 * child converters take their SBML level and version from level() and version(), which read the
 * current model of the last main window. Math trees are carried across by rendering them to a
 * formula string and parsing that string again.
 */
package jp.garsaza.celldesigner;

import java.util.ArrayList;

import jp.caldatra.graphics.draw.GLinkedShape;
import jp.garsaza.celldesigner.plugin.PluginAlgebraicRule;
import jp.garsaza.celldesigner.plugin.PluginAssignmentRule;
import jp.garsaza.celldesigner.plugin.PluginCompartment;
import jp.garsaza.celldesigner.plugin.PluginEvent;
import jp.garsaza.celldesigner.plugin.PluginEventAssignment;
import jp.garsaza.celldesigner.plugin.PluginFunctionDefinition;
import jp.garsaza.celldesigner.plugin.PluginKineticLaw;
import jp.garsaza.celldesigner.plugin.PluginListOf;
import jp.garsaza.celldesigner.plugin.PluginModel;
import jp.garsaza.celldesigner.plugin.PluginModifierSpeciesReference;
import jp.garsaza.celldesigner.plugin.PluginParameter;
import jp.garsaza.celldesigner.plugin.PluginRateRule;
import jp.garsaza.celldesigner.plugin.PluginReaction;
import jp.garsaza.celldesigner.plugin.PluginRule;
import jp.garsaza.celldesigner.plugin.PluginSBase;
import jp.garsaza.celldesigner.plugin.PluginSimpleSpeciesReference;
import jp.garsaza.celldesigner.plugin.PluginSpecies;
import jp.garsaza.celldesigner.plugin.PluginSpeciesReference;
import jp.garsaza.celldesigner.plugin.PluginUnit;
import jp.garsaza.celldesigner.plugin.PluginUnitDefinition;
import jp.garsaza.celldesigner.sbmlExtension.CompartmentAnnotation;
import jp.garsaza.celldesigner.sbmlExtension.ReactionAnnotation;
import jp.garsaza.celldesigner.sbmlExtension.SpeciesAnnotation;
import jp.garsaza.sbml.util.LibSBMLUtil;

import org.sbml.libsbml.AlgebraicRule;
import org.sbml.libsbml.AssignmentRule;
import org.sbml.libsbml.Compartment;
import org.sbml.libsbml.Event;
import org.sbml.libsbml.EventAssignment;
import org.sbml.libsbml.FunctionDefinition;
import org.sbml.libsbml.KineticLaw;
import org.sbml.libsbml.Model;
import org.sbml.libsbml.ModifierSpeciesReference;
import org.sbml.libsbml.Parameter;
import org.sbml.libsbml.RateRule;
import org.sbml.libsbml.Reaction;
import org.sbml.libsbml.Rule;
import org.sbml.libsbml.SBase;
import org.sbml.libsbml.Species;
import org.sbml.libsbml.SpeciesReference;
import org.sbml.libsbml.Unit;
import org.sbml.libsbml.UnitDefinition;
import org.sbml.libsbml.libsbml;

/**
 * Converts Plugin.SBase type to the original type (SBMLDocument)
 */

class PluginSBaseConverter {

	/**
	 * SBML level of the objects made here: that of the current model, so that they can be added
	 * to it; the output level when no model is open.
	 */
	static long level() {
		// Both a missing main window and a window with no open model fall back to the filer's
		// output spec; getLastInstance is read twice, once for the null test and once to reach the
		// model.
		SBModelFrame frame = (MainWindow.getLastInstance() == null) ? null : MainWindow.getLastInstance().getCurrentModel();
		return (frame == null) ? SBMLFiler.outputSpec.getLevel() : frame.getSBModel().getModel().getLevel();
	}

	/**
	 * SBML version of the objects made here, chosen by the same fallback as level(), so the level
	 * and version always come from the same source.
	 */
	static long version() {
		SBModelFrame frame = (MainWindow.getLastInstance() == null) ? null : MainWindow.getLastInstance().getCurrentModel();
		return (frame == null) ? SBMLFiler.outputSpec.getVersion() : frame.getSBModel().getModel().getVersion();
	}
	
    /**
     * Fills targetModel in place and returns that same object. It adds items in this order:
     * species, reactions, compartments, events, parameters, function definitions, rules, unit
     * definitions.
     */
    static Model convertToModel(PluginModel pmodel, Model targetModel) {
        targetModel.setId(pmodel.getId());
        targetModel.setName(pmodel.getName());
        targetModel.setNotes(pmodel.getNotes());
        for (int i = 0; i < pmodel.getNumSpecies(); i++) {
            PluginSpecies psp = pmodel.getSpecies(i);
            // Species, reactions and compartments are built with the target model's own level and
            // version, so they match it even when it differs from the current model that level()
            // and version() read.
            Species sp = convertToSpecies(psp, new Species(targetModel.getLevel(), targetModel.getVersion()));
            targetModel.addSpecies(sp);
        }
        for (int i = 0; i < pmodel.getNumReactions(); i++) {
            PluginReaction pre = pmodel.getReaction(i);
            Reaction re = convertToReaction(pre, new Reaction(targetModel.getLevel(), targetModel.getVersion()));
            targetModel.addReaction(re);
        }
        for (int i = 0; i < pmodel.getNumCompartments(); i++) {
            PluginCompartment pcom = pmodel.getCompartment(i);
            Compartment com = convertToCompartment(pcom, new Compartment(targetModel.getLevel(), targetModel.getVersion()));
            targetModel.addCompartment(com);
        }
        for (int i = 0; i < pmodel.getNumEvents(); i++) {
            PluginEvent pev = pmodel.getEvent(i);
            // Unlike the three loops above, events, parameters, function definitions, rules and
            // unit definitions come from converters that use level() and version(), so they match
            // targetModel only when it has the current model's level and version.
            Event ev = convertToEvent(pev);
            targetModel.addEvent(ev);
        }
        for (int i = 0; i < pmodel.getNumParameters(); i++) {
            PluginParameter ppm = pmodel.getParameter(i);
            Parameter pm = convertToParameter(ppm);
            targetModel.addParameter(pm);
        }
        for (int i=0; i < pmodel.getNumFunctionDefinitions(); i++) {
            PluginFunctionDefinition pfd = pmodel.getFunctionDefinition(i);
            FunctionDefinition fd = convertToFunctionDefinition(pfd);
            targetModel.addFunctionDefinition(fd);
        }
        for (int i = 0; i < pmodel.getNumRules(); i++) {
            PluginRule prl = pmodel.getRule(i);
            // convertToRule returns null for a rule that is none of the three handled subtypes,
            // and that value goes straight to addRule.
            Rule rl = convertToRule(prl);
            targetModel.addRule(rl);
        }
        for (int i=0; i < pmodel.getNumUnitDefinitions(); i++) {
            PluginUnitDefinition prl = pmodel.getUnitDefinition(i);
            UnitDefinition rl = convertToUnitDefinition(prl);
            targetModel.addUnitDefinition(rl);
        }
        return targetModel;
    }
	
	/**
	 * Writes into the given species and returns it; it sets the SBML fields first and then the
	 * editor annotation.
	 */
	static Species convertToSpecies(PluginSpecies pspecies, Species species) {
		// An SBase
		species.setId(pspecies.getId());
        species.setName(pspecies.getName());
		species.setNotes(pspecies.getNotes());

		// Species
        species.setBoundaryCondition(pspecies.getBoundaryCondition());
        species.setCharge(pspecies.getCharge());
        species.setCompartment(pspecies.getCompartment());
        species.setConstant(pspecies.getConstant());
        species.setHasOnlySubstanceUnits(pspecies.getHasOnlySubstanceUnits());
        species.setSubstanceUnits(pspecies.getSubstanceUnits());
		species.setUnits(pspecies.getUnits());
        // Only one initial value is copied: when the plugin species has an initial amount, its
        // concentration is ignored, and otherwise the concentration is used.
        if (pspecies.isSetInitialAmount()) {
        	species.setInitialAmount(pspecies.getInitialAmount());
        } else {
            species.setInitialConcentration(pspecies.getInitialConcentration());
        }

		// Annotation
        SpeciesAnnotation annotation = (SpeciesAnnotation)LibSBMLUtil
        .getAnnotation(species, null);
		// The position relative to the compartment travels as a string and is parsed by the
		// annotation; the cast above expects getAnnotation to return a SpeciesAnnotation for a
		// species.
		annotation.setPositionFromString(pspecies.getPositionToCompartment());
		
		return species;
	}
	
	/**
	 * Writes into the given reaction. Reactants, products and modifiers are appended in the
	 * plugin's index order, and the kinetic law is built before the annotation and drawing data
	 * are set.
	 */
	static Reaction convertToReaction(PluginReaction preaction, Reaction reaction) {
		// An SBase
		reaction.setId(preaction.getId());
        reaction.setName(preaction.getName());
		reaction.setNotes(preaction.getNotes());

		// reaction
        reaction.setFast(preaction.getFast());
        reaction.setReversible(preaction.getReversible());
		for (int i = 0; i < preaction.getNumReactants(); i++) {
			PluginSpeciesReference pref = preaction.getReactant(i);
			// Reactants and products both go through convertToSpeciesReference, which casts its
			// argument to PluginSpeciesReference.
			SpeciesReference ref = convertToSpeciesReference(pref);
			reaction.addReactant(ref);
		}
		for (int i = 0; i < preaction.getNumProducts(); i++) {
			PluginSpeciesReference pref = preaction.getProduct(i);
			SpeciesReference ref = convertToSpeciesReference(pref);
			reaction.addProduct(ref);
		}
		for (int i = 0; i < preaction.getNumModifiers(); i++) {
			PluginModifierSpeciesReference pref = preaction.getModifier(i);
			ModifierSpeciesReference ref = convertToModifierSpeciesReference(pref);
			reaction.addModifier(ref);
		}
		// A reaction without a kinetic law keeps whatever law the target already has, since
		// nothing is set.
		if (preaction.getKineticLaw() != null) {
			reaction.setKineticLaw(convertToKineticLaw(preaction.getKineticLaw()));
		}
		// annotation
		ReactionAnnotation annotation = (ReactionAnnotation)LibSBMLUtil
        .getAnnotation(reaction, null);
		// The reaction type lives in the editor annotation, not in an SBML field.
		annotation.setType(preaction.getReactionType());
		
		// appearance
		GLinkedShape symbol = (GLinkedShape)annotation.getBaseLink().getSymbol();
		// The line colour and width are applied to the drawn symbol of the annotation's base link,
		// which is cast to GLinkedShape.
		symbol.setColor(preaction.getLineColor());
		symbol.setLineWidth(preaction.getLineWidth());
		
		return reaction;
    }
    
    /**
     * Writes into the given compartment, copying the SBML fields and then the editor annotation.
     */
    static Compartment convertToCompartment(PluginCompartment pcompartment, Compartment compartment) {
        // An SBase
        compartment.setId(pcompartment.getId());
        compartment.setName(pcompartment.getName());
        compartment.setNotes(pcompartment.getNotes());

		// Compartment
        compartment.setConstant(pcompartment.getConstant());
        compartment.setOutside(pcompartment.getOutside());
        compartment.setSize(pcompartment.getSize());
        compartment.setSpatialDimensions(pcompartment.getSpatialDimensions());
        compartment.setUnits(pcompartment.getUnits());
        compartment.setVolume(pcompartment.getVolume());

		// Annotation
        CompartmentAnnotation annotation = (CompartmentAnnotation)LibSBMLUtil
        .getAnnotation(compartment, null);
		// The annotation's compartment name is taken from the plugin name, so the SBML name and
		// the displayed name stay the same.
		annotation.setCompartmentName(pcompartment.getName());

		return compartment;
    }

    /**
     * Builds a new event at level() and version(). The delay and trigger are created only when the
     * plugin event has them.
     */
    static Event convertToEvent(PluginEvent event) {
        Event newEvent = new Event(level(), version());
        if (event.getDelay() != null) {
            // Turning the delay tree into a formula string and parsing it again gives the new
            // event its own math tree; the trigger below is handled the same way.
            newEvent.createDelay().setMath(libsbml.parseFormula(libsbml.formulaToString(event.getDelay())));
        }
        newEvent.setId(event.getId());
        newEvent.setName(event.getName());
        newEvent.setNotes(event.getNotes());
        newEvent.setTimeUnits(event.getTimeUnits());
        if (event.getTrigger() != null) {
            newEvent.createTrigger().setMath(libsbml.parseFormula(libsbml.formulaToString(event.getTrigger())));
        }
        // Assignments are converted one by one and appended in plugin order.
        for (int i = 0; i < event.getNumEventAssignments(); i++) {
            PluginEventAssignment pev = event.getEventAssignment(i);
            EventAssignment ev = convertToEventAssignment(pev);
            newEvent.addEventAssignment(ev);
        }
        return newEvent;
    }
    
    /**
     * Copies notes, math and variable; an assignment with null math gets no math set.
     */
    static EventAssignment convertToEventAssignment(PluginEventAssignment event) {
        EventAssignment newEvent = new EventAssignment(level(), version());
        newEvent.setNotes(event.getNotes());
        if (event.getMath() != null) {
            newEvent.setMath(libsbml.parseFormula(libsbml.formulaToString(event.getMath())));
        }
        newEvent.setVariable(event.getVariable());
        return newEvent;
    }
    
    /**
     * Builds a new kinetic law from its formula string and units, then appends every local
     * parameter.
     */
    static KineticLaw convertToKineticLaw(PluginKineticLaw law) {
    	KineticLaw newLaw = new KineticLaw(level(), version());

    	newLaw.setFormula(law.getFormula());
    	newLaw.setNotes(law.getNotes());
    	newLaw.setSubstanceUnits(law.getSubstanceUnits());
        newLaw.setTimeUnits(law.getTimeUnits());
        // TODO REFINE annotation string
        newLaw.setAnnotation(law.getParentReactionID());
        for (int i=0; i < law.getNumParameters(); i++) {
            PluginParameter pparam = law.getParameter(i);
            // The two-argument overload is used so that each local parameter carries the same
            // parent-reaction ID annotation as the law.
            Parameter param = convertToParameter(pparam, law);
            newLaw.addParameter(param);
        }
    	return newLaw;
    }

    /**
     * Overload for local parameters of a kinetic law; the annotation comes from the law rather
     * than from the parameter.
     */
    static Parameter convertToParameter(PluginParameter param, PluginKineticLaw parent) {
        Parameter newParam = new Parameter(level(), version());
        newParam.setId(param.getId());
        newParam.setName(param.getName());
        newParam.setNotes(param.getNotes());
        newParam.setUnits(param.getUnits());
        newParam.setValue(param.getValue());
        newParam.setConstant(param.getConstant());
        // TODO REFINE annotation string
        newParam.setAnnotation(parent.getParentReactionID());
        
        return newParam;
    }

    /**
     * Overload for parameters not reached through a kinetic law, such as the model's global
     * parameters.
     */
    static Parameter convertToParameter(PluginParameter param) {
        Parameter newParam = new Parameter(level(), version());
        newParam.setId(param.getId());
        newParam.setName(param.getName());
        newParam.setNotes(param.getNotes());
        newParam.setUnits(param.getUnits());
        newParam.setValue(param.getValue());
        newParam.setConstant(param.getConstant());
        // The annotation is set only when the parameter has a parent reaction, and then it holds
        // the parent SBase ID.
        if (param.getParentReaction() != null) {
        	// TODO REFINE annotation string
        	newParam.setAnnotation(param.getParentSBaseID());
        }
        
        return newParam;
    }
    
    /**
     * Accepts the simple-reference type, but the cast below needs a PluginSpeciesReference at run
     * time, otherwise a ClassCastException is thrown.
     */
    static SpeciesReference convertToSpeciesReference(PluginSimpleSpeciesReference ref) {
    	SpeciesReference newRef = new SpeciesReference(level(), version());
    	PluginSpeciesReference pRef = (PluginSpeciesReference)ref;
    	
    	newRef.setNotes(pRef.getNotes());
    	newRef.setSpecies(pRef.getSpecies());
    	// The plain stoichiometry is always copied; stoichiometry math is added as well only when
    	// the plugin reference has it.
    	newRef.setStoichiometry(pRef.getStoichiometry());
    	if (pRef.getStoichiometryMath() != null) {
    		newRef.createStoichiometryMath().setMath(libsbml.parseFormula(libsbml.formulaToString(pRef.getStoichiometryMath())));
    	}
    	
    	return newRef;
    }

    /**
     * Copies only notes and the species ID; modifiers carry no stoichiometry.
     */
    static ModifierSpeciesReference convertToModifierSpeciesReference(PluginSimpleSpeciesReference ref) {
    	ModifierSpeciesReference newRef = new ModifierSpeciesReference(level(), version());

    	newRef.setNotes(ref.getNotes());
    	newRef.setSpecies(ref.getSpecies());
    	
    	return newRef;
    }
    
    /**
     * Builds a new function definition with its ID, math, name and notes.
     */
    static FunctionDefinition convertToFunctionDefinition(PluginFunctionDefinition function) {
    	FunctionDefinition newFunction = new FunctionDefinition(level(), version());

    	newFunction.setId(function.getId());
    	if (function.getMath() != null) {
        	newFunction.setMath(libsbml.parseFormula(libsbml.formulaToString(function.getMath())));
        } else {
        	// With no plugin math, a fixed one-argument lambda is parsed instead, so the
        	// definition always ends up with some math.
        	newFunction.setMath(libsbml.parseFormula("lambda(test,test)"));
        }
        newFunction.setName(function.getName());
    	newFunction.setNotes(function.getNotes());
    	
    	return newFunction;
    }
    
    /**
     * Chooses the libSBML rule class from the plugin rule's run-time type. Algebraic rules get
     * only notes and formula, assignment and rate rules also get their variable, and any other
     * subtype gives null.
     */
    static Rule convertToRule(PluginRule rule) {
        if (rule instanceof PluginAlgebraicRule) {
            AlgebraicRule newRule = new AlgebraicRule(level(), version());
            PluginAlgebraicRule arule = (PluginAlgebraicRule)rule;
            newRule.setNotes(arule.getNotes());
            newRule.setFormula(arule.getFormula());
            return newRule;
        } else if (rule instanceof PluginAssignmentRule) {
            AssignmentRule newRule = new AssignmentRule(level(), version());
            PluginAssignmentRule arule = (PluginAssignmentRule)rule;
            newRule.setNotes(arule.getNotes());
            newRule.setFormula(arule.getFormula());
            newRule.setVariable(arule.getVariable());
            return newRule;
        } else if (rule instanceof PluginRateRule) {
            RateRule newRule = new RateRule(level(), version());
            PluginRateRule arule = (PluginRateRule)rule;
            newRule.setNotes(arule.getNotes());
            newRule.setFormula(arule.getFormula());
            newRule.setVariable(arule.getVariable());
            return newRule;
        } else {
            return null;
        }
    }

    /**
     * Builds a unit definition with its name, ID and notes, then appends each unit in plugin
     * order.
     */
    static UnitDefinition convertToUnitDefinition(PluginUnitDefinition unit) {
    	UnitDefinition newUnit = new UnitDefinition(level(), version());  
    	newUnit.setName(unit.getName());
    	newUnit.setId(unit.getId());
        newUnit.setNotes(unit.getNotes());
        for (int i=0; i < unit.getNumUnits(); i++) {
            PluginUnit pun = unit.getUnit(i);
            Unit un = convertToUnit(pun);
            newUnit.addUnit(un);
        }
    	
    	return newUnit;
    }
    
    /**
     * Copies every numeric field of a unit together with its kind and notes.
     */
    static Unit convertToUnit(PluginUnit unit) {
        Unit newUnit = new Unit(level(), version());
        newUnit.setExponent(unit.getExponent());
        newUnit.setKind(unit.getKind());
        newUnit.setMultiplier(unit.getMultiplier());
        newUnit.setNotes(unit.getNotes());
        newUnit.setOffset(unit.getOffset());
        newUnit.setScale(unit.getScale());
        return newUnit;
    }
    
    /**
     * Converts a mixed plugin list by run-time type, handling only rules, event assignments and
     * units. Other items, and rules that convert to null, are left out, so the result can be
     * shorter than the input: a list of a rule, a unit and a parameter gives two entries.
     */
    static ArrayList convertToListOf(PluginListOf pListOf) {
    	ArrayList listOf = new ArrayList();
    	for (int i=0; i < pListOf.getNumItems(); i++) {
            PluginSBase pSBase = pListOf.get(i);
            SBase sbase = null;
            if (pSBase instanceof PluginRule) {
                sbase = convertToRule((PluginRule)pSBase);
            } else if (pSBase instanceof PluginEventAssignment) {
                sbase = convertToEventAssignment((PluginEventAssignment)pSBase);
            } else if (pSBase instanceof PluginUnit) {
                sbase = convertToUnit((PluginUnit)pSBase);
            }
            if (sbase != null) {
            	listOf.add(sbase);
            }
    	}
    	return listOf;
    }
	
	/**
	 * Prints the reaction fields that the reaction converter reads for the annotation and drawing,
	 * framed by marker lines.
	 */
	private void debugPrint(PluginReaction sbase) {
		System.out.println("*______________");
		System.out.println("id = " + sbase.getId());
		System.out.println("name = " + sbase.getName());
		System.out.println("type = " + sbase.getReactionType());
		System.out.println("color = " + sbase.getLineColor());
		System.out.println("width = " + sbase.getLineWidth());
		System.out.println("______________*");
	}
	
	/**
	 * Prints a compartment's ID, name, type, position and size between marker lines.
	 */
	private void debugPrint(PluginCompartment sbase) {
		System.out.println("*______________");
		System.out.println("id = " + sbase.getId());
		System.out.println("name = " + sbase.getName());
		System.out.println("type = " + sbase.getCompartmentType());
		System.out.println("x = " + sbase.getX());
		System.out.println("y = " + sbase.getY());
		System.out.println("width = " + sbase.getWidth());
		System.out.println("height = " + sbase.getHeight());
		System.out.println("______________*");
	}

}
