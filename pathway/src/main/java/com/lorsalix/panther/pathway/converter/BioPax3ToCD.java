/*
 * Indexes the elements of a BioPAX Level 3 model by RDF id into one table per kind. For each
 * conversion, it then gathers the left entities, the right entities and the physical-entity
 * controllers of the controls acting on it, and checks whether all of them share one cellular
 * location. The constructor runs the steps in a fixed order: the tables filled by initializeInfo
 * feed handleReactions, whose participant table is then read by handleCompartmentLayout.
 */
package com.lorsalix.panther.pathway.converter;

import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.biopax.paxtools.model.BioPAXElement;
import org.biopax.paxtools.model.Model;
import org.biopax.paxtools.model.level3.CellularLocationVocabulary;
import org.biopax.paxtools.model.level3.Control;
import org.biopax.paxtools.model.level3.ControlledVocabulary;
import org.biopax.paxtools.model.level3.Controller;
import org.biopax.paxtools.model.level3.Conversion;
import org.biopax.paxtools.model.level3.PhysicalEntity;

public class 	BioPax3ToCD {
	
	protected static Logger logger = Logger.getLogger(BioPax3Info.class.getName());

	protected Model model;
	
	/**
	 * Tables keyed by RDF id; an element whose id repeats replaces the one stored before it.
	 */
	protected Hashtable<String, ControlledVocabulary> controlledVocabTbl = new Hashtable<String, ControlledVocabulary>();
	protected Hashtable<String, Conversion> conversionTbl = new Hashtable<String, Conversion>();
	protected Hashtable<String, Control> controlTbl = new Hashtable<String, Control>();
	protected Hashtable<String, PhysicalEntity> physicalEntitiesTbl = new Hashtable<String, PhysicalEntity>();

	/**
	 * One entry per conversion, under the same RDF id as in conversionTbl, filled by
	 * handleReactions.
	 */
	protected Hashtable<String, ReactionParticipants> conversionParticipantsTbl = new Hashtable<String, ReactionParticipants>();

	public BioPax3ToCD(Model aModel) {
		model = aModel;

		// The order matters, because each later step reads tables that the earlier ones fill.
		initializeInfo();
		handleCompartments();
		handleSpecies();
		handleReactions();
		handleCompartmentLayout();
	}

	protected void initializeInfo() {
		// With no model every table stays empty, so the later steps find nothing to process.
		if (null == model) {
			return;
		}

		Set <BioPAXElement> elems = model.getObjects();
		Iterator <BioPAXElement> iterator = elems.iterator();
		while (iterator.hasNext()) {
			BioPAXElement element = iterator.next();
			
			// Each element lands in at most one table, tested in this order; anything that is not
			// a vocabulary, physical entity, conversion or control is only logged.
			if (element instanceof ControlledVocabulary) {
				controlledVocabTbl.put(element.getRDFId(), (ControlledVocabulary)element);
			} else if (element instanceof PhysicalEntity) {
				String id = element.getRDFId();
				PhysicalEntity pe = (PhysicalEntity)element;
				physicalEntitiesTbl.put(id, pe);
			} else if (element instanceof Conversion) {
				conversionTbl.put(element.getRDFId(), (Conversion)element);
			} else if (element instanceof Control) {
				controlTbl.put(element.getRDFId(), (Control)element);
			} else {
				logger.info(element.getRDFId() + MSG_UNHANDLED_ELEMENT_TYPE + element.getClass());
			}
		}
	}
	
	protected void handleCompartments() {
		
	}
	
	protected void handleSpecies() {
		
	}
	
	protected void handleReactions() {
		// Builds the participant sets for every conversion that initializeInfo found.
		Enumeration <String> reactionIds = conversionTbl.keys();
		while (reactionIds.hasMoreElements()) {
			String reactionId = reactionIds.nextElement();
			Conversion conversion = conversionTbl.get(reactionId);
			ReactionParticipants rp = new ReactionParticipants(conversion);
			conversionParticipantsTbl.put(reactionId, rp);
		}
	}

	protected void handleCompartmentLayout() {
		Enumeration <String> reactionIds = conversionParticipantsTbl.keys();
		Vector <String> multipleCompartmentReactions = new Vector <String> ();
		while (reactionIds.hasMoreElements()) {
			String reactionId = reactionIds.nextElement();
			ReactionParticipants rp= conversionParticipantsTbl.get(reactionId);

			// Only reactions whose participants span more than one location are collected by id.
			if (true == participantsInSameCellularLocation(rp)) {
				continue;
			} else {
				multipleCompartmentReactions.add(reactionId);
			}
		}
	}
	
	/**
	 * True when reactants, products and modifiers together have at most one distinct location.
	 * Example: two reactants in the cytosol and a product in the nucleus give two locations and
	 * false, while a reaction with no participants gives zero and true.
	 */
	protected boolean participantsInSameCellularLocation(ReactionParticipants rp) {
		Set <CellularLocationVocabulary> reactantLocations = null;
		Set <CellularLocationVocabulary> productLocations = null;
		Set <CellularLocationVocabulary> modifierLocations = null;

		if (null != rp.reactants) {
			reactantLocations = getLocations(rp.reactants);
		}

		if (null != rp.products) {
			productLocations = getLocations(rp.products);
		}
 
		if (null != rp.modifiers) {
			modifierLocations = getLocations(rp.modifiers);
		}
		
		HashSet <CellularLocationVocabulary> allLocations = new HashSet <CellularLocationVocabulary> ();
		if (null != reactantLocations) {
			allLocations.addAll(new Vector <CellularLocationVocabulary> (reactantLocations));
		}
		if (null != productLocations) {
			allLocations.addAll(new Vector <CellularLocationVocabulary> (productLocations));
		}
		if (null != modifierLocations) {
			allLocations.addAll(new Vector <CellularLocationVocabulary> (modifierLocations));
		}
	
		// An entity without a location adds a null entry, which counts as one location of its own.
		return allLocations.size() <= 1;
	}
	
	protected Set <CellularLocationVocabulary> getLocations(Set <PhysicalEntity> peSet) {
		// Returns null, not an empty set, for a null input; the caller tests for null before
		// merging.
		if (null == peSet) {
			return null;
		}
	
		HashSet <CellularLocationVocabulary> allLocations = new HashSet <CellularLocationVocabulary> ();
		
		Iterator <PhysicalEntity> iterator = peSet.iterator();
		while (iterator.hasNext()) {
			PhysicalEntity pe = iterator.next();
			// Duplicates collapse, so the result holds each distinct location once.
			allLocations.add(pe.getCellularLocation());
		}
		return allLocations;
	}
		

	/**
	 * Splits a conversion into its left entities as reactants, its right entities as products, and
	 * its modifiers.
	 */
	private class ReactionParticipants {
		public Conversion conversion;
		
		public Set <PhysicalEntity> reactants;
		public Set <PhysicalEntity> products;
		public Set <PhysicalEntity> modifiers;
		
		ReactionParticipants(Conversion conv) {
			conversion = conv;
			reactants = conversion.getLeft();
			products = conversion.getRight();
			
			// Modifiers are the controllers of every control that names this conversion.
			// Controllers that are not physical entities are skipped, and an entity named by two
			// controls appears once.
			Set <Control> allmodifiers = conversion.getControlledOf();
			modifiers = new HashSet <PhysicalEntity>();
			Iterator <Control> iterator = allmodifiers.iterator();
			while (iterator.hasNext()) {
				for (Controller controller : iterator.next().getController()) {
					if (controller instanceof PhysicalEntity) {
						modifiers.add((PhysicalEntity) controller);
					}
				}
			}
		}
	}
	
	protected static final String MSG_UNHANDLED_ELEMENT_TYPE = " Encountered unhandled element type ";
	protected static final String MSG_ENCOUNTERED_SPECIES_WITHOUT_COMPARTMENT = " Encountered species without compartment ";
}
