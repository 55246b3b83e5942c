/*
 * Builds detached copies of libSBML model objects, with one createCopy overload per component
 * type. Each overload constructs a new object at the source's level and version and copies its
 * attributes setter by setter. The Model overload walks compartments, species, reactions,
 * parameters, events, function definitions, rules and unit definitions in that order and adds each
 * copy. The Reaction, KineticLaw, Event and UnitDefinition overloads recurse into their child
 * lists the same way. Every overload except the Model one returns null for null input. Math trees
 * are rebuilt by rendering them to a formula string and parsing it back, while notes, annotations,
 * triggers, delays and stoichiometry math are handed straight to the copy's setters.
 */
package jp.garsaza.celldesigner;

import jp.garsaza.celldesigner.sbmlExtension.Notes;
import jp.garsaza.celldesigner.sbmlExtension.SpeciesAnnotation;
import jp.garsaza.sbml.util.LibSBMLUtil;

import org.sbml.libsbml.AlgebraicRule;
import org.sbml.libsbml.AssignmentRule;
import org.sbml.libsbml.Compartment;
import org.sbml.libsbml.Event;
import org.sbml.libsbml.EventAssignment;
import org.sbml.libsbml.FunctionDefinition;
import org.sbml.libsbml.KineticLaw;
import org.sbml.libsbml.ListOf;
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

public class SBMLUtil {
    
    /**
     * create copy
     * @param targetModel target model object
     * @return copied model object
     */
    public static Model createCopy ( Model targetModel ) {
		// Only the eight component lists below are transferred; the model's own id, name, notes
		// and annotation are not set on the copy. Each list keeps its source order, so the
		// component at index i of the source is at index i of the copy.
		Model model = new Model(targetModel.getLevel(), targetModel.getVersion());
        for ( int i = 0; i < targetModel.getNumCompartments(); i++ ) {
            Compartment com = targetModel.getCompartment(i);
            model.addCompartment(createCopy(com));
        }
        for ( int i = 0; i < targetModel.getNumSpecies(); i++ ) {
            Species sp = targetModel.getSpecies(i);
            model.addSpecies(createCopy(sp));
        }
        for ( int i = 0; i < targetModel.getNumReactions(); i++ ) {
            Reaction re = targetModel.getReaction(i);
            model.addReaction(createCopy(re));
        }
        for ( int i = 0; i < targetModel.getNumParameters(); i++ ) {
            Parameter re = targetModel.getParameter(i);
            model.addParameter(createCopy(re));
        }
        for ( int i = 0; i < targetModel.getNumEvents(); i++ ) {
            Event ev = targetModel.getEvent(i);
            model.addEvent(createCopy(ev));
        }
        for ( int i = 0; i < targetModel.getNumFunctionDefinitions(); i++ ) {
            FunctionDefinition fd = targetModel.getFunctionDefinition(i);
            model.addFunctionDefinition(createCopy(fd));
        }
        for ( int i = 0; i < targetModel.getNumRules(); i++ ) {
            Rule ru = targetModel.getRule(i);
            model.addRule(createCopy(ru));
        }
        for ( int i = 0; i < targetModel.getNumUnitDefinitions(); i++ ) {
            UnitDefinition ud = targetModel.getUnitDefinition(i);
            model.addUnitDefinition(createCopy(ud));
        }
		return model;
	}
    
    /**
     * Copies identity, compartment, units, name and the boolean and charge attributes, then the
     * extension annotation and notes objects reached through LibSBMLUtil.
     */
    public static Species createCopy ( Species s ) {
        if ( s == null ) {
            return null;
        }
        Species s2 = new Species(s.getLevel(), s.getVersion());
        s2.setId( s.getId() );
        s2.setCompartment( s.getCompartment() );
        s2.setSubstanceUnits( s.getSubstanceUnits() );
        s2.setSpatialSizeUnits( s.getSpatialSizeUnits() );
        s2.setName( s.getName() );
        // Only one initial value is set on the copy, and amount wins when both are set. When
        // neither is set, the source's unset amount value is still written to the copy as an
        // amount.
        if ( s.isSetInitialAmount() ) {
            s2.setInitialAmount( s.getInitialAmount() );
        } else if ( s.isSetInitialConcentration() ) {
            s2.setInitialConcentration( s.getInitialConcentration() );
        } else {
            s2.setInitialAmount( s.getInitialAmount() );
        }
        s2.setHasOnlySubstanceUnits( s.getHasOnlySubstanceUnits() );
        s2.setBoundaryCondition( s.getBoundaryCondition() );
        s2.setCharge( s.getCharge() );
        s2.setConstant( s.getConstant() );
        // The extension objects of source and copy are fetched through LibSBMLUtil with a null
        // second argument and cast to SpeciesAnnotation. The species property is deep-cloned so
        // the two species do not share it, while the position code and complex-species value are
        // assigned directly.
        SpeciesAnnotation sExt = (SpeciesAnnotation)LibSBMLUtil.getAnnotation(s, null );
        SpeciesAnnotation sExt2 = (SpeciesAnnotation)LibSBMLUtil.getAnnotation(s2, null );
        if ( sExt.getSpeciesProperty() != null ) {
            sExt2.setSpeciesProperty( sExt.getSpeciesProperty().deepClone() );
        }
        sExt2.setPositionToCompartment( sExt.getPositionToCompartment() );
        sExt2.setComplexSpecies( sExt.getComplexSpecies() );
        // The source's raw annotation is set after the extension fields have been filled in.
        s2.setAnnotation( s.getAnnotation() );
        
        // Notes are handled both ways as well: the extension Notes object copies its contents from
        // the source's, and then the raw notes are set.
        Notes n = (Notes)LibSBMLUtil.getNotes(s, null);
        Notes n2 = (Notes)LibSBMLUtil.getNotes(s2, null);
        n2.copyContentsOf(n);
        
        s2.setNotes( s.getNotes() );
        return s2;
    }
    
    public static Compartment createCopy ( Compartment c ) {
        if ( c == null ) {
            return null;
        }
        // Copies id, units, outside, name, spatial dimensions, size and constant; the
        // compartment's notes and annotation are not copied.
        Compartment c2 = new Compartment(c.getLevel(), c.getVersion());
        c2.setId( c.getId() );
        c2.setUnits( c.getUnits() );
        c2.setOutside( c.getOutside() );
        c2.setName( c.getName() );
        c2.setSpatialDimensions( c.getSpatialDimensions() );
        c2.setSize( c.getSize() );
        c2.setConstant( c.getConstant() );
        return c2;
    }
    
	/**
	 * Reactant, product and modifier references are each copied through their own overload and
	 * appended in source order. Index i of each copied list therefore matches index i of the
	 * source list.
	 */
	public static Reaction createCopy (Reaction r) {
        if ( r == null ) {
            return null;
        }
        Reaction r2 = new Reaction(r.getLevel(), r.getVersion());
        r2.setId( r.getId() );
        ListOf reactants = r.getListOfReactants();
        ListOf reactants2 = r2.getListOfReactants();
        for ( int i = 0; i < reactants.size(); i++ ) {
            SpeciesReference ref = (SpeciesReference)reactants.get(i);
            SpeciesReference ref2 = createCopy(ref);
            reactants2.append( ref2 );
        }
        ListOf products = r.getListOfProducts();
        ListOf products2 = r2.getListOfProducts();
        for ( int i = 0; i < products.size(); i++ ) {
            SpeciesReference ref = (SpeciesReference)products.get(i);
            SpeciesReference ref2 = createCopy(ref);
            products2.append( ref2 );
        }
        ListOf modifiers = r.getListOfModifiers();
        ListOf modifiers2 = r2.getListOfModifiers();
        for ( int i = 0; i < modifiers.size(); i++ ) {
            ModifierSpeciesReference ref = (ModifierSpeciesReference)modifiers.get(i);
            ModifierSpeciesReference ref2 = createCopy(ref);
            modifiers2.append( ref2 );
        }
        r2.setName( r.getName() );
        // The kinetic law is copied only when present, so a reaction without one stays without
        // one.
        if ( r.getKineticLaw() != null ) {
            r2.setKineticLaw( createCopy(r.getKineticLaw()) );
        }
        r2.setReversible( r.getReversible() );
        // fast prop.
        r2.setFast( r.getFast() );
        r2.setAnnotation( r.getAnnotation() );
        return r2;
    }
    
    /**
     * Copies the species id, numeric stoichiometry and annotation. Any stoichiometry math object
     * is passed to the setter as it is, not rebuilt.
     */
    public static SpeciesReference createCopy (SpeciesReference ref) {
    	if ( ref == null ) {
    		return null;
    	}
    	SpeciesReference ref2 = new SpeciesReference(ref.getLevel(), ref.getVersion());
    	ref2.setSpecies( ref.getSpecies() );
    	ref2.setStoichiometry( ref.getStoichiometry() );
        if ( ref.getStoichiometryMath() != null ) {
            ref2.setStoichiometryMath(ref.getStoichiometryMath());
        }
    	ref2.setAnnotation( ref.getAnnotation() );
    	return ref2;
    }
    
    public static ModifierSpeciesReference createCopy (ModifierSpeciesReference ref) {
        if ( ref == null ) {
            return null;
        }
        ModifierSpeciesReference ref2 = new ModifierSpeciesReference(ref.getLevel(), ref.getVersion());
        ref2.setSpecies( ref.getSpecies() );
        ref2.setAnnotation( ref.getAnnotation() );
        return ref2;
    }

	public static KineticLaw createCopy (KineticLaw k) {
        if ( k == null ) {
            return null;
        }
        KineticLaw k2 = new KineticLaw(k.getLevel(), k.getVersion());
        k2.setTimeUnits( k.getTimeUnits());
        k2.setSubstanceUnits( k.getSubstanceUnits() ); 
        ListOf parameters = k.getListOfParameters();
        ListOf parameters2 = k2.getListOfParameters();
        // Local parameters are copied in order through the Parameter overload.
        for ( int i = 0; i < parameters.size(); i++ ) {
            Parameter p = (Parameter)parameters.get(i);
            Parameter p2 = createCopy(p);
            parameters2.append( p2 );
        }
        // The formula string is set first; when a math tree exists it is then replaced by a tree
        // parsed from that math's rendered string. For example, a tree for k1 times S1 renders as
        // "k1 * S1", which is parsed into a new tree with the same structure.
        k2.setFormula( k.getFormula() );
        if ( k.getMath() != null ) {
            k2.setMath( libsbml.parseFormula(libsbml.formulaToString(k.getMath())));
        }
        return k2;
    }
    
    public static Parameter createCopy (Parameter p) {
        if ( p == null ) {
            return null;
        }
        Parameter p2 = new Parameter(p.getLevel(), p.getVersion());
        p2.setId( p.getId() );
        p2.setUnits( p.getUnits() );
        p2.setName( p.getName() );
        p2.setValue( p.getValue() );
        p2.setConstant( p.getConstant() );
        p2.setAnnotation( p.getAnnotation() );
        return p2;
    }
    
    /**
     * Delay and trigger are set only when present and go to the setters directly. Event assignment
     * math, by contrast, goes through the formula round trip in the EventAssignment overload.
     */
    public static Event createCopy( Event ev ) {
    	if ( ev == null ) {
    		return null;
    	}
        Event ev2 = new Event(ev.getLevel(), ev.getVersion());
        ev2.setId( ev.getId() );
        ev2.setName( ev.getName() );
        if ( ev.getDelay() != null ) {
            ev2.setDelay( ev.getDelay() );
        }
        ev2.setTimeUnits( ev.getTimeUnits() );
        if ( ev.getTrigger() != null ) {
            ev2.setTrigger( ev.getTrigger() );
        }
        ListOf events = ev.getListOfEventAssignments();
        ListOf events2 = ev2.getListOfEventAssignments();
        for ( int i = 0; i < events.size(); i++ ) {
            EventAssignment e = (EventAssignment)events.get(i);
            EventAssignment e2 = createCopy(e);
            events2.append( e2 );
        }
        ev2.setNotes( ev.getNotes() );
        ev2.setAnnotation( ev.getAnnotation() );
        return ev2;
    }
    
    /**
     * The math is rebuilt by the formula round trip, and the target variable, notes and annotation
     * are set from the source.
     */
    public static EventAssignment createCopy( EventAssignment ev ) {
        if ( ev == null ) {
            return null;
        }
        EventAssignment ev2 = new EventAssignment(ev.getLevel(), ev.getVersion());
        if ( ev.getMath() != null ) {
            ev2.setMath(libsbml.parseFormula(libsbml.formulaToString(ev.getMath())));
        }
        ev2.setVariable( ev.getVariable() );
        ev2.setNotes( ev.getNotes() );
        ev2.setAnnotation( ev.getAnnotation() );
        return ev2;
    }
    
    public static FunctionDefinition createCopy( FunctionDefinition ev ) {
        if ( ev == null ) {
        	return null;
        }
        // Id, name, notes and annotation are set directly; the math tree is rebuilt from its
        // rendered formula string.
        FunctionDefinition ev2 = new FunctionDefinition(ev.getLevel(), ev.getVersion());
        ev2.setId( ev.getId() );
        ev2.setName( ev.getName() );
        if ( ev.getMath() != null ) {
        	ev2.setMath(libsbml.parseFormula(libsbml.formulaToString(ev.getMath())));
        }
        ev2.setNotes( ev.getNotes() );
        ev2.setAnnotation( ev.getAnnotation() );
        return ev2;
    }
    
    /**
     * Rebuilds the rule as the same concrete class. Only algebraic, rate and assignment rules are
     * handled, Level 1 rule kinds included. Any other rule class yields null.
     */
    public static Rule createCopy( Rule rule ) {
        if ( rule == null ) {
            return null;
        }
        // Held as SBase so each branch can construct a different rule subclass. It is cast back to
        // Rule for the shared formula, math, notes and annotation setters.
        SBase copyBase = null;
        if ( rule instanceof AlgebraicRule ) {
            copyBase = new AlgebraicRule(rule.getLevel(), rule.getVersion());
        } else if ( rule instanceof RateRule ) {
            RateRule ruleRate = (RateRule)rule;
            copyBase = new RateRule(rule.getLevel(), rule.getVersion());
            ((RateRule)copyBase).setVariable(ruleRate.getVariable());
        } else if ( rule instanceof AssignmentRule ) {
            AssignmentRule ruleAssign = (AssignmentRule)rule;
            // A Level 1 rule keeps its kind (compartment volume, species concentration or
            // parameter, with the parameter's units); the variable names the compartment,
            // species or parameter.
            copyBase = new AssignmentRule(rule.getLevel(), rule.getVersion());
            ((AssignmentRule)copyBase).setL1TypeCode(ruleAssign.getL1TypeCode());
            if ( ruleAssign.isParameter() ) {
                ((AssignmentRule)copyBase).setUnits(ruleAssign.getUnits());
            }
            ((AssignmentRule)copyBase).setVariable(ruleAssign.getVariable());
        }
        // The formula is set before the math, so when a math tree exists the tree parsed from it
        // is what the copy ends up holding.
        if ( copyBase != null ) {
            ((Rule)copyBase).setFormula(rule.getFormula());
            if ( rule.getMath() != null ) {
                ((Rule)copyBase).setMath(libsbml.parseFormula(libsbml.formulaToString(rule.getMath())));
            }
            ((Rule)copyBase).setNotes(rule.getNotes());
            ((Rule)copyBase).setAnnotation(rule.getAnnotation());
        }
        return (Rule)copyBase;
    }

    public static UnitDefinition createCopy( UnitDefinition unit ) {
        if ( unit == null ) {
            return null;
        }
        // Each unit in the list is copied in order through the Unit overload, and a definition
        // with no units gets an empty list.
        UnitDefinition unit2 = new UnitDefinition(unit.getLevel(), unit.getVersion());
        unit2.setId( unit.getId() );
        unit2.setName( unit.getName() );
        ListOf units = unit.getListOfUnits();
        ListOf units2 = unit2.getListOfUnits();
        for ( int i = 0; i < units.size(); i++ ) {
            Unit u = (Unit)units.get(i);
            Unit u2 = createCopy(u);
            units2.append( u2 );
        }
        unit2.setNotes( unit.getNotes() );
        unit2.setAnnotation( unit.getAnnotation() );
        return unit2;
    }
    
    public static Unit createCopy( Unit unit ) {
        if ( unit == null ) {
            return null;
        }
        // Kind, exponent, offset and scale are all copied, so a unit of kind mole with scale -3
        // and exponent 1 comes out as the same millimole unit.
        Unit unit2 = new Unit(unit.getLevel(), unit.getVersion());
        unit2.setKind( unit.getKind() );
        unit2.setAnnotation( unit.getAnnotation() );
        unit2.setNotes( unit.getNotes() );
        unit2.setExponent( unit.getExponent() );
        unit2.setOffset( unit.getOffset() );
        unit2.setScale( unit.getScale() );
        return unit2;
    }

}
