/*
 * Converts the CellDesigner model held by a CellDesignerInfo into a BioPAX Level 3 model built
 * with Paxtools, and the whole conversion runs in the constructor. generateInfo runs four steps in
 * a fixed order: a top pathway for the model, one cellular location vocabulary per compartment,
 * physical entities and complexes for the species aliases, and interactions and controls for the
 * reactions. Each later step looks up what the earlier ones created, by compartment id in the
 * model and by alias id through speciesAliasToBioPaxTbl and speciesAliasLookup, so reordering the
 * steps leaves locations or participants unresolved. Aliases and reactions that cannot be mapped
 * are logged and skipped, and getSpeciesNotAddedInfo reports the aliases that were not converted
 * themselves.
 */
package com.lorsalix.panther.pathway.converter;

import com.lorsalix.panther.pathway.util.Utils;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;

import jp.garsaza.celldesigner.CompartmentAlias;
import jp.garsaza.celldesigner.ComplexSpeciesAlias;
import jp.garsaza.celldesigner.ElementSpeciesAlias;
import jp.garsaza.celldesigner.MonoSpeciesProperty;
import jp.garsaza.celldesigner.MonoSpeciesShape;
import jp.garsaza.celldesigner.SpeciesAlias;
import jp.garsaza.celldesigner.SpeciesProperty;
import jp.garsaza.celldesigner.sbmlExtension.BindingRegion;
import jp.garsaza.celldesigner.sbmlExtension.Modification;
import jp.garsaza.celldesigner.sbmlExtension.ModificationRegion;
import jp.garsaza.celldesigner.sbmlExtension.ModificationResidue;
import jp.garsaza.celldesigner.sbmlExtension.ModificationShape;
import jp.garsaza.celldesigner.sbmlExtension.StructuralState;

import org.apache.log4j.Logger;
import org.biopax.paxtools.model.BioPAXElement;
import org.biopax.paxtools.model.BioPAXFactory;
import org.biopax.paxtools.model.BioPAXLevel;
import org.biopax.paxtools.model.Model;
import org.biopax.paxtools.model.level3.BindingFeature;
import org.biopax.paxtools.model.level3.BiochemicalReaction;
import org.biopax.paxtools.model.level3.Catalysis;
import org.biopax.paxtools.model.level3.CellularLocationVocabulary;
import org.biopax.paxtools.model.level3.Complex;
import org.biopax.paxtools.model.level3.ComplexAssembly;
import org.biopax.paxtools.model.level3.Control;
import org.biopax.paxtools.model.level3.ControlType;
import org.biopax.paxtools.model.level3.ControlledVocabulary;
import org.biopax.paxtools.model.level3.Conversion;
import org.biopax.paxtools.model.level3.Degradation;
import org.biopax.paxtools.model.level3.DnaRegion;
import org.biopax.paxtools.model.level3.DnaRegionReference;
import org.biopax.paxtools.model.level3.Entity;
import org.biopax.paxtools.model.level3.EntityFeature;
import org.biopax.paxtools.model.level3.EntityReference;
import org.biopax.paxtools.model.level3.Interaction;
import org.biopax.paxtools.model.level3.InteractionVocabulary;
import org.biopax.paxtools.model.level3.ModificationFeature;
import org.biopax.paxtools.model.level3.Pathway;
import org.biopax.paxtools.model.level3.PhysicalEntity;
import org.biopax.paxtools.model.level3.Protein;
import org.biopax.paxtools.model.level3.ProteinReference;
import org.biopax.paxtools.model.level3.RelationshipTypeVocabulary;
import org.biopax.paxtools.model.level3.RelationshipXref;
import org.biopax.paxtools.model.level3.Rna;
import org.biopax.paxtools.model.level3.RnaReference;
import org.biopax.paxtools.model.level3.SequenceModificationVocabulary;
import org.biopax.paxtools.model.level3.SimplePhysicalEntity;
import org.biopax.paxtools.model.level3.SmallMolecule;
import org.biopax.paxtools.model.level3.SmallMoleculeReference;
import org.biopax.paxtools.model.level3.Stoichiometry;
import org.biopax.paxtools.model.level3.TransportWithBiochemicalReaction;
import org.sbml.libsbml.Compartment;
import org.sbml.libsbml.Species;

public class BioPax3Info
{
	/**
	 * Source of the CellDesigner model, species lists, compartments and reaction tables read by
	 * every generate step.
	 */
	protected CellDesignerInfo cdi;
	/**
	 * Level 3 default factory; it must be set before generateInfo, because createModel is called
	 * on it there.
	 */
	protected BioPAXFactory level3Factory;
	/**
	 * The model every element is added to; ids passed to addNew must be unique in it, which is why
	 * generated ids carry alias, reaction or type prefixes.
	 */
	protected Model biopaxModel;
	protected String modelName;
	/**
	 * Holds the same value as modelName; it is the pathway id and the first part of every entity
	 * reference id.
	 */
	protected String translatedModelName;
	/**
	 * Top pathway whose components are the converted reactions; generateReactionsData adds each
	 * handled non-pathway interaction to it.
	 */
	protected Pathway pathwayReactions;

	// key = species alias id
	// value = BioPAX element created for that alias
	protected Hashtable<String, BioPAXElement> speciesAliasToBioPaxTbl = new Hashtable<String, BioPAXElement>();

	// Species aliases that were not added to the BioPAX model.
	// This is kept for debugging and information purposes.
	protected Hashtable<String, String> speciesAliasNotAddedTbl = new Hashtable<String, String>();

	// key = species id of object not added to the list
	// value = species id of object added to the list
	protected Hashtable<String, String> speciesAliasLookup = new Hashtable<String, String>();

	// Species types that are converted into BioPAX data
	public static final String[] BIOPAX_SUPPORTED_TYPES = {
		"PROTEIN",
		"GENE",
		"RNA",
		"ANTISENSE_RNA",
		"SIMPLE_MOLECULE",
		"ION",
		"PHENOTYPE",
		"DRUG",
		"UNKNOWN",
		"DEGRADED"
	};

	/**
	 * Refers to the same array as BIOPAX_SUPPORTED_TYPES, so complex components pass the same type
	 * check as mono species.
	 */
	public static final String[] BIOPAX_SUPPORTED_COMPLEX_COMPONENTS = BIOPAX_SUPPORTED_TYPES;

	/**
	 * Joins model name, species type, protein type and species name in entity reference ids.
	 */
	public static final String ENTITY_REFERENCE_ID_SEPARATOR = ".";
	/**
	 * Values written after COMMENT_PHYSICAL_ENTITY_ACTIVATION by getActiveStateComment.
	 */
	public static final String STATE_ACTIVATION_ACTIVE = "TRUE";
	public static final String STATE_ACTIVATION_INACTIVE = "FALSE";
	/**
	 * The COMMENT_ constants are key prefixes; each comment added to an element is one of them
	 * followed by its value, such as SPECIES_TYPE=PROTEIN.
	 */
	public static final String COMMENT_PHYSICAL_ENTITY_SPECIES_TYPE = "SPECIES_TYPE=";
	
	public static final String COMMENT_ENTITY_REFERENCE_PROTEIN_TYPE = "ENTITY_REFERENCE_PROTEIN_TYPE=";
	public static final String COMMENT_ENTITY_REFERENCE_NOTES = "ENTITY_REFERENCE_NOTES=";
	public static final String COMMENT_PHYSICAL_ENTITY_SNAME = "PHYSICAL_ENTITY_SNAME=";
	public static final String COMMENT_MODEL_TRANSLATED_NAME = "MODEL_TRANSLATED_NAME=";
	public static final String COMMENT_MODEL_NOTES = "MODEL_NOTES=";
	public static final String COMMENT_PHYSICAL_ENTITY_ACTIVATION = "ACTIVATION=";
	public static final String COMMENT_PHYSICAL_ENTITY_STRUCTURAL_STATE = "STRUCTURAL_STATE=";
	public static final String COMMENT_PHYSICAL_ENTITY_HOMODIMER_NUM = "HOMODIMER_NUM=";
	
	
	public static final String COMMENT_MODIFICATION_FEATURE_TYPE = "MODIFICATION_RESIDUE_TYPE=";
	public static final String COMMENT_MODIFICATION_FEATURE_SIDE = "MODIFICATION_RESIDUE_SIDE=";
	public static final String COMMENT_MODIFICATION_FEATURE_NAME = "MODIFICATION_RESIDUE_NAME=";
	public static final String COMMENT_MODIFICATION_FEATURE_ANGLE = "MODIFICATION_RESIDUE_ANGLE=";
	public static final String COMMENT_MODIFICATION_FEATURE_MODIFICATION = "MODIFICATION_RESIDUE_MODIFICATION=";
	public static final String COMMENT_STRUCTURAL_STATE = "MODIFICATION_STRUCTURAL_STATE=";
	
	// BindingRegion bindingRegion variables
	public static final String COMMENT_BINDING_REGION_NAME = "BINDING_REGION_NAME=";
	public static final String COMMENT_BINDING_REGION_TYPE = "BINDING_REGION_TYPE=";
	public static final String COMMENT_BINDING_REGION_ANGLE = "BINDING_REGION_ANGLE=";
	
	// ModificationRegion mRegion
	public static final String COMMENT_MODIFICATION_REGION_NAME = "MODIFICATION_REGION_NAME=";
	public static final String COMMENT_MODIFICATION_REGION_TYPE = "MODIFICATION_REGION_TYPE=";
	public static final String COMMENT_MODIFICATION_REGION_ACTIVATION = "MODIFICATION_REGION_ACTIVATION=";
	public static final String COMMENT_MODIFICATION_REGION_SIZE = "MODIFICATION_REGION_SIZE=";
	public static final String COMMENT_MODIFICATION_REGION_POSITION = "MODIFICATION_REGION_POSITION=";

	/**
	 * Joins an alias id to a residue, region or activation suffix in feature ids; alias sa1 and
	 * residue rs1 give sa1_rs1.
	 */
	public static final String DELIM_MODIFICATION = "_";
	public static final String DELIM_ACTIVATION = "_";

	/**
	 * Comment placed on each sequence modification vocabulary that addModificationInfo creates.
	 */
	public static final String DATA_SOURCE = "DATA_SOURCE=CellDesigner";
	/**
	 * Fallback vocabulary id prefix used when the property file has no entry for a modification
	 * state.
	 */
	public static final String PREFIX_MODIFICATION_FEATURE = "MODIFICATION_FEATURE_";
	
	public static final String CONTROLLED_VOCABULARY_PREFIX_BINDING_REGION = "BINDING_REGION_";
	public static final String CONTROLLED_VOCABULARY_PREFIX_MODIFICATION_REGION = "MODIFICATION_REGION_";

	public static final String COMMENT_REACTION_MODIFIER_TYPE = "REACTION_MODIFIER_TYPE=";
	public static final String COMMENT_REACTION_TYPE = "REACTION_TYPE=";
	public static final String COMMENT_REACTION_REVERSIBLE = "REACTION_REVERSIBLE=";

	/**
	 * Filled by init with each value equal to its key; callers only test whether a type is
	 * present.
	 */
	public static final Hashtable<String, String> SUPPORTED_REACTION_TYPES = new Hashtable<String, String>();
	public static final Hashtable<String, String> SUPPORTED_MODIFIER_TYPES = new Hashtable<String, String>();

	/**
	 * Positions of the species part and the alias part in the array returned by
	 * separateSpeciesAlias.
	 */
	private static final int INDEX_SPECIES = 0;
	private static final int INDEX_ALIAS = 1;

	/**
	 * getSpeciesNotAddedInfo separates fields with tabs and records with newlines.
	 */
	private static final String DELIM_SPECIES_INFO_SEPARATOR = "\t";
	private static final String DELIM_SPECIES_INFO = "\n";

	/**
	 * Joins a complex or reaction id to a participant RDF id in stoichiometry ids.
	 */
	private static final String DELIM_REACTION_STOICHIOMETRY = "_";
	
	/**
	 * The prefixes keep stoichiometry ids apart: one per mono species or complex alias, one per
	 * distinct complex component, and one per distinct reaction participant.
	 */
	public static final String ID_STOICHIOMETRY_PREFIX = "STOICHIOMETRY_ID_";
	public static final String ID_STOICHIOMETRY_COMPLEX_PREFIX = "STOICHIOMETRY_ID_COMPLEX_";
	public static final String ID_STOICHIOMETRY_REACTION_PREFIX = "STOICHIOMETRY_ID_REACTION_";
	
	/**
	 * A homodimer count above this value is also recorded as a HOMODIMER_NUM comment on the
	 * entity.
	 */
	public static final int HOMODIMER_MINIMUM = 1;
	
	/**
	 * Cache of one relationship xref per CellDesigner reaction or modifier type, filled by
	 * getRelationshipXref so the same type never calls addNew twice with one id.
	 */
	public Hashtable<String, RelationshipXref> relationshipXrefTypesTbl = new Hashtable<String, RelationshipXref>();
	
	public static final String PREFIX_CD_REACTION_TYPE = "CELLDESIGNER_REACTION_TYPE=";
	public static final String PREFIX_CD_INTERACTION_VOCABULARY = "CELLDESIGNER_INTERACTION_VOCABULARY=";
	
	private static Logger logger = Logger.getLogger(BioPax3Info.class.getName());
	
  /**
   * Loaded by init; stays an empty Properties object when the file can't be read, so lookups then
   * return null and the fallback ids are used.
   */
  private static Properties property = null;
  /**
   * Opened with FileInputStream, so the name is resolved against the working directory.
   */
  private static final String FILE_NAME_PROPERTY = "converter.properties";
  /**
   * Key prefix in the property file: modification_feature_ plus a CellDesigner modification state
   * gives the id of that state's sequence modification vocabulary.
   */
  private static final String PROPERTY_MODIFICATION_PREFIX = "modification_feature_";
  /**
   * Suffix of the activation feature id made by addActivationInfo.
   */
  private static final String ACTIVATION_STATE_ACTIVE = "Active";
  
  /**
   * Control ids are the reaction id, this separator, then the controllers' RDF ids joined by
   * commas.
   */
  public static final String REACTION_MODIFIER_SEPARATOR = "_";
	public static final String REACTION_MODIFIER_LIST_SEPARATOR = ",";
  
	/**
	 * init must come first so the property file and the supported type tables are filled before
	 * generateInfo reads them, and the factory must be set before generateInfo creates the model.
	 */
	public BioPax3Info(CellDesignerInfo cdi)
	{
		init();
		this.cdi = cdi;
	  level3Factory = BioPAXLevel.L3.getDefaultFactory();

		generateInfo();
	}

	/**
	 * Called from every constructor: the property file is reloaded each time, and the puts into
	 * the static tables repeat the same keys and values, so the tables do not change after the
	 * first call. A failed read prints the error and carries on with empty properties.
	 */
	protected static void init()
	{	
		property = new Properties();
		FileInputStream in = null;
		try 
		{
			in = new FileInputStream(FILE_NAME_PROPERTY);
			property.load(in);
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
			System.out.println("Error reading property file - check the classpath");
		}
		finally
		{
			if (null != in)
			{
				try
				{
					in.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
		
		// Reaction types listed here get past the first check in generateReactionsData; only some
		// of them have a branch there that builds an interaction.
		SUPPORTED_REACTION_TYPES.put("CATALYSIS", "CATALYSIS");

		SUPPORTED_REACTION_TYPES.put("HETERODIMER_ASSOCIATION", "HETERODIMER_ASSOCIATION");
		SUPPORTED_REACTION_TYPES.put("DISSOCIATION", "DISSOCIATION");
		SUPPORTED_REACTION_TYPES.put("INHIBITION", "INHIBITION");
		SUPPORTED_REACTION_TYPES.put("KNOWN_TRANSITION_OMITTED", "KNOWN_TRANSITION_OMITTED");
		SUPPORTED_REACTION_TYPES.put("STATE_TRANSITION", "STATE_TRANSITION");
		SUPPORTED_REACTION_TYPES.put("TRANSCRIPTION", "TRANSCRIPTION");
		SUPPORTED_REACTION_TYPES.put("TRANSLATION", "TRANSLATION");
		SUPPORTED_REACTION_TYPES.put("TRANSPORT", "TRANSPORT");
		SUPPORTED_REACTION_TYPES.put("TRUNCATION", "TRUNCATION");
		SUPPORTED_REACTION_TYPES.put("UNKNOWN_CATALYSIS", "UNKNOWN_CATALYSIS");
		SUPPORTED_REACTION_TYPES.put("UNKNOWN_INHIBITION", "UNKNOWN_INHIBITION");
		SUPPORTED_REACTION_TYPES.put("UNKNOWN_TRANSITION", "UNKNOWN_TRANSITION");
		SUPPORTED_REACTION_TYPES.put("MODULATION", "MODULATION");
		SUPPORTED_REACTION_TYPES.put("PHYSICAL_STIMULATION", "PHYSICAL_STIMULATION");
		SUPPORTED_REACTION_TYPES.put("TRIGGER", "TRIGGER");
	
		// Modifier types accepted for reaction controllers
		SUPPORTED_MODIFIER_TYPES.put("CATALYSIS", "CATALYSIS");
		SUPPORTED_MODIFIER_TYPES.put("UNKNOWN_CATALYSIS", "UNKNOWN_CATALYSIS");
		SUPPORTED_MODIFIER_TYPES.put("INHIBITION", "INHIBITION");
		SUPPORTED_MODIFIER_TYPES.put("UNKNOWN_INHIBITION", "UNKNOWN_INHIBITION");
		
		SUPPORTED_MODIFIER_TYPES.put("MODULATION", "MODULATION");
		
		SUPPORTED_MODIFIER_TYPES.put("TRIGGER", "TRIGGER");
		SUPPORTED_MODIFIER_TYPES.put("PHYSICAL_STIMULATION", "PHYSICAL_STIMULATION");
		// The Boolean gate types pass the check in getModifiers and become a plain Control with no
		// control type.
		SUPPORTED_MODIFIER_TYPES.put("BOOLEAN_LOGIC_GATE_AND", "BOOLEAN_LOGIC_GATE_AND");
		SUPPORTED_MODIFIER_TYPES.put("BOOLEAN_LOGIC_GATE_NOT", "BOOLEAN_LOGIC_GATE_NOT");
		SUPPORTED_MODIFIER_TYPES.put("BOOLEAN_LOGIC_GATE_OR", "BOOLEAN_LOGIC_GATE_OR");
		SUPPORTED_MODIFIER_TYPES.put("BOOLEAN_LOGIC_GATE_UNKNOWN", "BOOLEAN_LOGIC_GATE_UNKNOWN");
	}
	
	protected void generateInfo()
	{
		// With no CellDesignerInfo nothing is built, biopaxModel stays null and getBioPaxModel
		// returns null.
		if (null == cdi)
		{
			return;
		}

		biopaxModel = level3Factory.createModel();

		generateModelDefinitionData();
		generateCompartmentData();
		generateSpeciesData();
		generateReactionsData();
	}

	/**
	 * Uses the model name as the pathway id and as both its names, and stores the model notes as a
	 * MODEL_NOTES= comment.
	 */
	protected void generateModelDefinitionData()
	{
		modelName = cdi.getModelName();
		translatedModelName = modelName; 
		
		pathwayReactions = biopaxModel.addNew(Pathway.class, translatedModelName);
		pathwayReactions.setStandardName(modelName);
		pathwayReactions.setDisplayName(translatedModelName);	

		pathwayReactions.addComment(COMMENT_MODEL_NOTES + cdi.getModelNotes());
	}

	/**
	 * Each inner vector is a group of alias ids; only one alias of a group is converted and the
	 * rest are mapped to it in speciesAliasLookup, so a later lookup of any of them reaches the
	 * same element. Mono species are handled before complexes, so a complex can reuse components
	 * already built.
	 */
	protected void generateSpeciesData()
	{
		// Mono species and complexes
		Hashtable<String, Vector<Vector<String>>> monoSpeciesTbl = cdi.getMonoSpeciesInfo();
		Enumeration monoEnum = monoSpeciesTbl.elements();
		while (monoEnum.hasMoreElements() == true)
		{
			Vector<Vector<String>> speciesGroup = (Vector) monoEnum.nextElement();
			for (int i = 0; i < speciesGroup.size(); i++)
			{
				Vector<String> ids = speciesGroup.get(i);
				String spIdAliasName = ids.elementAt(0);
				boolean added = addMonoSpeciesAlias(spIdAliasName);			
				speciesAliasLookup.put(spIdAliasName, spIdAliasName);
				int counter = 1;
				// When the first alias fails, counter stays 0 so it is listed as not added too;
				// group [a, b, c] with a added marks b and c, with a rejected marks a, b and c,
				// all mapped to a.
				if (false == added)
				{
					counter = 0;
				}
				
				for (int j = counter; j < ids.size(); j++)
				{
					String notAdded = ids.get(j);
					speciesAliasNotAddedTbl.put(notAdded, notAdded);
					speciesAliasLookup.put(notAdded, spIdAliasName);
				}
			}
		}

		Hashtable<String, Vector<Vector<String>>> complexSpeciesTbl = cdi.getComplexSpeciesInfo();
		Enumeration complexEnum = complexSpeciesTbl.elements();
		while (complexEnum.hasMoreElements() == true)
		{
			Vector<Vector<String>> speciesGroup = (Vector) complexEnum.nextElement();
			for (int i = 0; i < speciesGroup.size(); i++)
			{
				Vector<String> ids = speciesGroup.get(i);
				String spIdAliasName = ids.elementAt(0);
				// A complex group may already be in the model when one of its aliases was built as
				// a component of an earlier complex; that index is then used instead of adding the
				// first alias again.
				int addedIndex = getAddedIndex(ids);
				if (-1 == addedIndex)
				{
					boolean added = addComplexSpeciesAlias(spIdAliasName);
					if (false == added)
					{
						speciesAliasNotAddedTbl.put(spIdAliasName, spIdAliasName);
					}
					
					speciesAliasLookup.put(spIdAliasName, spIdAliasName);
				}
				else
				{
					// this is just for the lookup
					spIdAliasName = ids.elementAt(addedIndex);
				}

				// Maps every other alias of the group to the chosen one; when nothing was found
				// addedIndex is -1, so the loop also maps the first alias to itself.
				for (int j = 0; j < ids.size(); j++)
				{
					if (j != addedIndex)
					{
						// put the not added species in the lookup
						String other = ids.elementAt(j);
						speciesAliasLookup.put(other, spIdAliasName);
					}
				}
			}
		}
	}

	/**
	 * Given a list of alias ids, this methods gives the index at which
	 * the alias was added to the bioPAX model (if ever)
	 * @param ids
	 * @return
	 */
	protected int getAddedIndex(Vector<String> ids)
	{
		// Returns the first index whose alias has a direct entry in speciesAliasToBioPaxTbl;
		// lookup entries are not consulted, and -1 means none.
		for (int i = 0; i < ids.size(); i++)
		{
			if (null != speciesAliasToBioPaxTbl.get(ids.elementAt(i)))
			{
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * Creates a cellular location vocabulary for each compartment
	 * from CellDesignerInfo.
	 */
	protected void generateCompartmentData()
	{
		Hashtable<String, String> compartmentTbl = cdi.getCompartmentIdToName();
		Enumeration idsEnum = compartmentTbl.keys();
		while (idsEnum.hasMoreElements())
		{
			String id = (String) idsEnum.nextElement();
			String name = compartmentTbl.get(id);
			// The compartment id becomes the vocabulary's model id and the name its term;
			// getCellularLocationVocabulary later asks the model for exactly this id.
			CellularLocationVocabulary clv = biopaxModel.addNew(CellularLocationVocabulary.class, id);
			clv.addTerm(name);
		}
	}

	/**
	 * Adds the physical entity (or pathway for phenotypes) for a mono species alias
	 * to the BioPAX model.
	 * 
	 * @param spIdAliasName
	 * @return false if the species type is not supported
	 */
	protected boolean addMonoSpeciesAlias(String spIdAliasName)
	{
		// check if already added
		if (null != getBioPaxElement(spIdAliasName))
		{
			// An alias reached directly or through speciesAliasLookup counts as already added, so
			// a component shared by several complexes is built once.
			return true;
		}
		
		// The cast expects the id to name a mono species alias; type, homodimer count and
		// modification shapes all come from its property and shape.
		ElementSpeciesAlias sAlias = (ElementSpeciesAlias) Utils.getSpeciesAlias(cdi.getSBModel(), cdi.getSpeciesList(), spIdAliasName);

		CellularLocationVocabulary clv = getCellularLocationVocabulary(sAlias);
		Species species = sAlias.getOriginalSpecies();
		String speciesName = species.getName();
		
		MonoSpeciesProperty monoSpeciesProperty = (MonoSpeciesProperty) (Object) Utils.getSpeciesProperty(sAlias);
		
		int homodimer = monoSpeciesProperty.getHomodimer();
		
		MonoSpeciesShape monoSpeciesShape = (MonoSpeciesShape) Utils.getSpeciesShape(sAlias);

		String type = monoSpeciesProperty.getType();
		
		// The type check runs before anything is added, so a rejected alias leaves no element in
		// the model.
		if (false == isTypeSupported(type, BIOPAX_SUPPORTED_TYPES))
		{
			logger.info("Unsupported type in monospecies " + spIdAliasName + " type = " + type);
			return false;
		}

		PhysicalEntity bioPaxElem = null;

		// This runs before the type branch. DRUG, UNKNOWN and DEGRADED aliases get an EntityReference
		// only where the BioPAX level can make one (Level 3 has none for them). The reference is
		// attached below only when the element is a SimplePhysicalEntity.
		EntityReference entityReference =
		getEntityReference(sAlias, monoSpeciesProperty);
		
		if ( true == type.equals("DRUG") ||
				 true == type.equals("UNKNOWN") ||
				 true == type.equals("DEGRADED"))
		{
			PhysicalEntity aPhysicalEntity =
				biopaxModel.addNew(PhysicalEntity.class, spIdAliasName);
				
			bioPaxElem = aPhysicalEntity;
		}
		else if ( true == type.equals("PHENOTYPE"))
		{
			// A phenotype becomes a pathway and returns at once, so it gets no location,
			// stoichiometry, names, comments or features; reactions involving it go through the
			// pathway branch of generateReactionsData.
			Pathway pathway = biopaxModel.addNew(Pathway.class, spIdAliasName);
			speciesAliasToBioPaxTbl.put(spIdAliasName, pathway);
			return true;
		}
		else if ( true == type.equals("PROTEIN"))
		{
			Protein protein = biopaxModel.addNew(Protein.class, spIdAliasName);
			bioPaxElem = protein;

			// Only proteins get the ACTIVATION= comment; other mono species record activation only
			// as the feature added by addActivationInfo.
			String activeCmt = getActiveStateComment(sAlias);
			protein.addComment(activeCmt);
		}
		else if ( true == type.equals("GENE"))
		{
			DnaRegion dnaRegion = biopaxModel.addNew(DnaRegion.class, spIdAliasName);
			bioPaxElem = dnaRegion;
		}
		else if ( true == type.equals("RNA") ||
							true == type.equals("ANTISENSE_RNA"))
		{
			Rna rna = biopaxModel.addNew(Rna.class, spIdAliasName);
			bioPaxElem = rna;
		}
		else if ( true == type.equals("SIMPLE_MOLECULE") ||
				true == type.equals("ION"))
		{
			SmallMolecule smallMolecule = biopaxModel.addNew(SmallMolecule.class, spIdAliasName);
			bioPaxElem = smallMolecule;
		}
		else
		{
			logger.info("Could not create object " + spIdAliasName);
			return false;
		}
			
		if (null != clv)
		{
			bioPaxElem.setCellularLocation(clv);
		}
		
		// Each converted alias gets one stoichiometry whose coefficient is the homodimer count;
		// homodimer 2 gives coefficient 2 plus a HOMODIMER_NUM=2 comment, while 1 gives only the
		// stoichiometry.
		Stoichiometry stoichiometry = biopaxModel.addNew(Stoichiometry.class, ID_STOICHIOMETRY_PREFIX + spIdAliasName);
		stoichiometry.setPhysicalEntity(bioPaxElem);
		stoichiometry.setStoichiometricCoefficient(homodimer);
		if (homodimer > HOMODIMER_MINIMUM)
		{
			bioPaxElem.addComment(COMMENT_PHYSICAL_ENTITY_HOMODIMER_NUM + homodimer);
		}
		
		if (null != entityReference)
		{
			if (bioPaxElem instanceof SimplePhysicalEntity)
			{
				SimplePhysicalEntity simplePhysicalEntity = (SimplePhysicalEntity) bioPaxElem;
				simplePhysicalEntity.setEntityReference(entityReference);
			}
		}

		bioPaxElem.setDisplayName(speciesName);
		bioPaxElem.setStandardName(speciesName);
		bioPaxElem.addComment(COMMENT_PHYSICAL_ENTITY_SPECIES_TYPE + type);
		
		// Features are added after the element exists and before it is registered; feature ids
		// start with the alias id, so two aliases never share a feature id.
		addModificationInfo(spIdAliasName, bioPaxElem, monoSpeciesShape);

		addActivationInfo(spIdAliasName, bioPaxElem, sAlias.isActive());

		// Registration comes last, so getBioPaxElement finds this alias only after every step
		// above has run.
		speciesAliasToBioPaxTbl.put(spIdAliasName, bioPaxElem);
		
		return true;
	}

	/**
	 * Determines whether the type of an alias is same as one of the supplied
	 * group of types.
	 * @param type
	 * @param supportedTypes
	 * @return
	 */
	public static boolean isTypeSupported(String type, String[] supportedTypes)
	{
		if (null == type)
		{
			return false;
		}
		
		// Exact, case-sensitive match against each listed type; a null type is rejected.
		for (int i = 0; i < supportedTypes.length; i++)
		{
			if (true == type.equals(supportedTypes[i]))
			{
				return true;
			}
		}
		return false;
	}
	
	public CellularLocationVocabulary getCellularLocationVocabulary(SpeciesAlias speciesAlias)
	{
		// Returns null when the alias has no containing compartment; otherwise the vocabulary that
		// generateCompartmentData created under the compartment id, or null if none exists under
		// it.
		CompartmentAlias compAlias = Utils.getContainer(speciesAlias);
		if (null == compAlias)
		{
			return null;
		}
		Compartment compartment = compAlias.getOriginalCompartment();
		String id = compartment.getId();
		return (CellularLocationVocabulary)biopaxModel.getByID(id);
	}
	
	public String getActiveStateComment(SpeciesAlias speciesAlias)
	{
		// Gives ACTIVATION=TRUE or ACTIVATION=FALSE from the alias state.
		boolean active = speciesAlias.isActive();
		if (true == active)
		{
			return COMMENT_PHYSICAL_ENTITY_ACTIVATION + STATE_ACTIVATION_ACTIVE;
		}
		
		return COMMENT_PHYSICAL_ENTITY_ACTIVATION + STATE_ACTIVATION_INACTIVE;		
	}
	
	protected void addActivationInfo(String idPrefix, PhysicalEntity physicalEntity, boolean isActive)
	{
		// Inactive entities get no feature; an active alias sa1 gets an EntityFeature with id
		// sa1_Active.
		if (false == isActive)
		{
			return;
		}
		String id = idPrefix + DELIM_ACTIVATION + ACTIVATION_STATE_ACTIVE;
		EntityFeature entityFeature = biopaxModel.addNew(EntityFeature.class, id);
		physicalEntity.addFeature(entityFeature);
	}
	
	protected void addModificationInfo(String idPrefix, PhysicalEntity physicalEntity, MonoSpeciesShape monoSpeciesShape)
	{
		// A shape without modification shapes adds nothing. Each modification shape can yield up
		// to three features: one for its residue, one for its binding region and one for its
		// modification region.
		Vector modificationShapes = monoSpeciesShape.getMShapes();
		if (null == modificationShapes)
		{
			return;
		}
		
		for (int i = 0; i < modificationShapes.size(); i++)
		{
			ModificationShape ms = (ModificationShape) modificationShapes.elementAt(i);
			
			Modification modification = ms.getModification();
			ModificationResidue mResidue = ms.getModificationResidue();
			BindingRegion bindingRegion = ms.getBindingRegion();
			StructuralState structuralState = ms.getStructuralState();
			ModificationRegion mRegion = ms.getModificationRegion();
			
			if ( null != mResidue )
			{

				// The modification type and the structural state are recorded only on this residue
				// feature, so for a shape with no residue they are not carried over.
				String id = idPrefix + DELIM_MODIFICATION + mResidue.getId();
				ModificationFeature mf = null;
				mf = biopaxModel.addNew(ModificationFeature.class, id);
				
				String s = COMMENT_MODIFICATION_FEATURE_TYPE + mResidue.getType();
				mf.addComment(s);
				s = COMMENT_MODIFICATION_FEATURE_SIDE + mResidue.getSide();
				mf.addComment(s);
				s = COMMENT_MODIFICATION_FEATURE_NAME + mResidue.getName();
				mf.addComment(s);
				s = COMMENT_MODIFICATION_FEATURE_ANGLE + mResidue.getAngle();
				mf.addComment(s);
				
				if ( null != modification )
				{
					// the vocabulary id comes from the property file, or is built from the state
					String state = modification.getState();
					// A state named in the property file maps to the vocabulary id given there;
					// otherwise the id is MODIFICATION_FEATURE_ plus the state, so state
					// phosphorylated with no entry gives MODIFICATION_FEATURE_phosphorylated.
					String propId = property.getProperty(PROPERTY_MODIFICATION_PREFIX + state);
					if (null == propId)
					{
						propId = PREFIX_MODIFICATION_FEATURE + state;
					}
					// Vocabularies are looked up by id first, so every residue with the same state
					// shares one vocabulary and addNew is not called twice with the same id.
					SequenceModificationVocabulary smv = (SequenceModificationVocabulary)biopaxModel.getByID(propId);
					if (null == smv)
					{
						smv = biopaxModel.addNew(SequenceModificationVocabulary.class, propId);
						smv.addComment(DATA_SOURCE);	
						smv.addTerm(state);
					}
					mf.setModificationType(smv);
				}
				
				if (null != structuralState)
				{
					s = COMMENT_STRUCTURAL_STATE + structuralState.getState();
					mf.addComment(s);
				}
				
				physicalEntity.addFeature(mf);
			}
			
			// Binding region
			if (null != bindingRegion)
			{
				String id =
					idPrefix + DELIM_MODIFICATION + bindingRegion.getId();

				BindingFeature bf =
					biopaxModel.addNew(BindingFeature.class, id);
				
				bf.addComment(COMMENT_BINDING_REGION_NAME + bindingRegion.getName());
				bf.addComment(COMMENT_BINDING_REGION_TYPE + bindingRegion.getType());
				bf.addComment(COMMENT_BINDING_REGION_ANGLE + bindingRegion.getAngle());
				
				physicalEntity.addFeature(bf);
			}
			
			// Modification region
			if (null != mRegion)
			{

				// Modification regions are also stored as BindingFeature objects; only their
				// comment keys, MODIFICATION_REGION_ rather than BINDING_REGION_, tell the two
				// kinds apart.
				String id = idPrefix + DELIM_MODIFICATION + mRegion.getId();
				
				BindingFeature bf =
					biopaxModel.addNew(BindingFeature.class, id);
				
				bf.addComment(COMMENT_MODIFICATION_REGION_NAME + mRegion.getName());
				bf.addComment(COMMENT_MODIFICATION_REGION_TYPE + mRegion.getType());
				if (true == mRegion.getActive())
				{
					bf.addComment(COMMENT_MODIFICATION_REGION_ACTIVATION + "TRUE");
				}
				else
				{
					bf.addComment(COMMENT_MODIFICATION_REGION_ACTIVATION + "FALSE");		
				}
				bf.addComment(COMMENT_MODIFICATION_REGION_SIZE + mRegion.getSize());
				bf.addComment(COMMENT_MODIFICATION_REGION_POSITION + mRegion.getPos());
				
				physicalEntity.addFeature(bf);
			}

		}
	}
	

	/**
	 * Returns the entity reference for a mono species alias, creating it
	 * if it is not yet in the model. The id is built from the model name,
	 * the species type and the species name.
	 */
	protected EntityReference getEntityReference(ElementSpeciesAlias speciesAlias,
		MonoSpeciesProperty monoSpeciesProperty)
	{
		// References are keyed by model name, type and name, and are reused through getByID. Every
		// alias of the same type and name therefore shares one reference, and only the first one
		// seen supplies notes and protein type. Model "M", protein type "T" and name "P" give id
		// "M.PROTEIN.T.P". Types with no branch here, such as PHENOTYPE, get null, as do DRUG, UNKNOWN
		// and DEGRADED where the level has no plain EntityReference.
		Species species = speciesAlias.getOriginalSpecies();
		
		String name = species.getName();

		String notes = Utils.getNotes(species);
		
		StringBuffer sb = new StringBuffer();
		sb.append(translatedModelName);
		sb.append(ENTITY_REFERENCE_ID_SEPARATOR);
		String type = monoSpeciesProperty.getType();
		sb.append(type);
		sb.append(ENTITY_REFERENCE_ID_SEPARATOR);

		// The id so far is model name, separator, type, separator; each branch appends the rest
		// and returns any reference already in the model under that id before creating one.
		if ( true == type.equals("PROTEIN"))
		{
			jp.garsaza.celldesigner.sbmlExtension.Protein protein = monoSpeciesProperty.getProtein();
			String proteinType = protein.getType();
			sb.append(proteinType);
			sb.append(ENTITY_REFERENCE_ID_SEPARATOR);
			sb.append(name);
			String id = sb.toString();
			
			EntityReference entityReference = (EntityReference) biopaxModel.getByID(id);
			if (null != entityReference)
			{
				return entityReference;
			}
			
			ProteinReference proteinReference = biopaxModel.addNew(ProteinReference.class, id);
			proteinReference.setStandardName(name);
			// Notes are written only when Utils.getNotes returns non-null, while the protein type
			// comment is always written.
			if (notes != null)
				proteinReference.addComment(COMMENT_ENTITY_REFERENCE_NOTES + notes);
			proteinReference.addComment(COMMENT_ENTITY_REFERENCE_PROTEIN_TYPE + proteinType);
			
			return proteinReference;
		}		

		else if ( true == type.equals("GENE"))
		{
			sb.append(type);
			sb.append(ENTITY_REFERENCE_ID_SEPARATOR);
			sb.append(name);
			String id = sb.toString();
			
			EntityReference entityReference = (EntityReference) biopaxModel.getByID(id);
			if (null != entityReference)
			{
				return entityReference;
			}
			
			DnaRegionReference dnaRegionReference = biopaxModel.addNew(DnaRegionReference.class, id);

			dnaRegionReference.setStandardName(name);
			if (notes != null)
				dnaRegionReference.addComment(COMMENT_ENTITY_REFERENCE_NOTES + notes);
			
			return dnaRegionReference;
		}
		
		else if ( true == type.equals("RNA") ||
				true == type.equals("ANTISENSE_RNA"))
		{
			sb.append(type);
			sb.append(ENTITY_REFERENCE_ID_SEPARATOR);
			sb.append(name);
			String id = sb.toString();
			
			EntityReference entityReference = (EntityReference) biopaxModel.getByID(id);
			if (null != entityReference)
			{
				return entityReference;
			}
			
			// create reference
			RnaReference rnaReference = biopaxModel.addNew(RnaReference.class, id);

			rnaReference.setStandardName(name);
			if (notes != null)
				rnaReference.addComment(COMMENT_ENTITY_REFERENCE_NOTES + notes);
			
			return rnaReference;
		}
		
		else if ( true == type.equals("SIMPLE_MOLECULE") ||
				true == type.equals("ION"))
		{
			sb.append(type);
			sb.append(ENTITY_REFERENCE_ID_SEPARATOR);
			sb.append(name);
			String id = sb.toString();
			
			EntityReference entityReference = (EntityReference) biopaxModel.getByID(id);
			if (null != entityReference)
			{
				return entityReference;
			}
			
			SmallMoleculeReference smallMoleculeReference = biopaxModel.addNew(SmallMoleculeReference.class, id);
			smallMoleculeReference.setStandardName(name);
			if (notes != null)
				smallMoleculeReference.addComment(COMMENT_ENTITY_REFERENCE_NOTES + notes);

			return smallMoleculeReference;
		}
		else if (( true == type.equals("DRUG") ||
				true == type.equals("UNKNOWN") ||
				true == type.equals("DEGRADED")) &&
				biopaxModel.getLevel().getDefaultFactory().canInstantiate(EntityReference.class))
		{
			sb.append(type);
			sb.append(ENTITY_REFERENCE_ID_SEPARATOR);
			sb.append(name);
			String id = sb.toString();
			
			EntityReference entityReference = (EntityReference) biopaxModel.getByID(id);
			if (null != entityReference)
			{
				return entityReference;
			}
			
			EntityReference anEntityReference = biopaxModel.addNew(EntityReference.class, id);
			anEntityReference.setStandardName(name);
			if (notes != null)
				anEntityReference.addComment(COMMENT_ENTITY_REFERENCE_NOTES + notes);
			
			return anEntityReference;
		}
		
		return null;
	}
	
	/**
	 * Adds a complex for the complex species alias to the BioPAX model,
	 * adding its components first where needed.
	 * @param speciesIdAliasName
	 * @return false if the complex or one of its components cannot be added
	 */
	protected boolean addComplexSpeciesAlias(String speciesIdAliasName)
  {
		// check if already added
		if (null != getBioPaxElement(speciesIdAliasName))
		{
			return true;
		}

		// The alias is cast to a complex alias, and its property is cast to MonoSpeciesProperty to
		// read the complex's homodimer count.
		ComplexSpeciesAlias complexAlias = (ComplexSpeciesAlias) Utils.getSpeciesAlias(cdi.getSBModel(), cdi.getSpeciesList(), speciesIdAliasName);
		
		Species species = complexAlias.getOriginalSpecies();
		CellularLocationVocabulary clv = getCellularLocationVocabulary(complexAlias);

		SpeciesProperty speciesProperty = Utils.getSpeciesProperty(complexAlias);
		int homodimer = ((MonoSpeciesProperty) (Object) speciesProperty).getHomodimer();
		
		// key = complex component, value = number of times it occurs in the complex
		Hashtable<BioPAXElement, Integer> stoichiometryTbl = new Hashtable<BioPAXElement, Integer>();
		
		// test that they can all be added
		Vector<ElementSpeciesAlias> allMonoSpeciesComponents =
			Utils.getMonoSpeciesListInComplex(complexAlias);
		// Checks the types of every mono species inside the complex before anything is created, so
		// an unsupported member rejects the complex with nothing added to the model.
		for (int i = 0; i < allMonoSpeciesComponents.size(); i++)
		{
			ElementSpeciesAlias esa = allMonoSpeciesComponents.get(i);
			MonoSpeciesProperty property = (MonoSpeciesProperty) (Object) Utils.getSpeciesProperty(esa);
			
			String type = property.getType();			
			if (false == isTypeSupported(type, BIOPAX_SUPPORTED_COMPLEX_COMPONENTS))
			{
				logger.info("Unsupported type in complex " + speciesIdAliasName + " type = " + type);
				return false;
			}
		}
		
		// create a new complex entity
		Complex complex =
			biopaxModel.addNew(Complex.class, speciesIdAliasName);
		
		
		String speciesName = species.getName();
		complex.setDisplayName(speciesName);
		complex.setStandardName(speciesName);
		
		// Like a mono species, the complex gets its own STOICHIOMETRY_ID_ stoichiometry carrying
		// its homodimer count.
		Stoichiometry stoichiometry = biopaxModel.addNew(Stoichiometry.class, ID_STOICHIOMETRY_PREFIX + speciesIdAliasName);
		stoichiometry.setPhysicalEntity(complex);
		stoichiometry.setStoichiometricCoefficient(homodimer);

		String activeCmt = getActiveStateComment(complexAlias);
		complex.addComment(activeCmt);
		
		if (null != clv)
		{
			complex.setCellularLocation(clv);
		}
		
		// Direct targets may be mono species or nested complexes; missing ones are built
		// recursively, and a failure marks the component as not added, removes the complex and
		// rejects the whole alias.
		Vector compsInComplex = complexAlias.getTargets();
		for (int i = 0; i < compsInComplex.size(); i++)
		{
			SpeciesAlias sa = (SpeciesAlias) compsInComplex.get(i);
			
			String idName = Utils.getSpeciesIdAliasName(sa);
			
			BioPAXElement element = getBioPaxElement(idName);
			if (null == element)
			{
				if (sa instanceof ElementSpeciesAlias)
				{
					boolean added = addMonoSpeciesAlias(idName);
					if (false == added)
					{
						speciesAliasNotAddedTbl.put(idName, idName);
						
						// remove the partly built complex
						biopaxModel.remove(complex);
						return false;
					}
				}
				else
				{
					boolean added = addComplexSpeciesAlias(idName);
					if (false == added)
					{
						speciesAliasNotAddedTbl.put(idName, idName);
						
						// remove the partly built complex
						biopaxModel.remove(complex);
						return false;
					}
				}
				// Re-read after adding, because the add methods record the element only in
				// speciesAliasToBioPaxTbl.
				element = getBioPaxElement(idName);

				// Keep track of the number of biopax element components
				Integer count = stoichiometryTbl.get(element);
				if (null == count)
				{
					stoichiometryTbl.put(element, new Integer(1));
				}
				else
				{
					stoichiometryTbl.put(element, count.intValue() + 1);
				}
			}
			else
			{
				// Keep track of the number of biopax element components
				Integer count = stoichiometryTbl.get(element);
				if (null == count)
				{
					stoichiometryTbl.put(element, new Integer(1));
				}
				else
				{
					stoichiometryTbl.put(element, count.intValue() + 1);
				}
				
				// do not add the element again if it is already a component of this complex
				Set<Complex> compSet = ((PhysicalEntity)element).getComponentOf();

				// A component already listed in getComponentOf for this complex is counted but not
				// added again; targets A, A, B add A and B once each, with counts A=2 and B=1.
				if (null != compSet)
				{
					boolean found = false;
					Object[] anArray = compSet.toArray();
					for (int j = 0; j < anArray.length; j++)
					{
						Complex aComplex = (Complex) anArray[j];
						if (aComplex.equals(complex))
						{
							found = true;
							break;
						}
					}
					
					if (true == found)
					{
						continue;
					}
				}
			}
			
			PhysicalEntity pyhsicalEntity = (PhysicalEntity)element;
			
			complex.addComponent(pyhsicalEntity);
		}

		// Set the stoichiometry: step through the hashtable:
		Enumeration<BioPAXElement> elemEnum = stoichiometryTbl.keys();
		while (elemEnum.hasMoreElements() == true)
		{
			BioPAXElement elem = elemEnum.nextElement();
			// There is one stoichiometry per distinct component, with id STOICHIOMETRY_ID_COMPLEX_
			// followed by the complex alias id, "_" and the component's RDF id.
			stoichiometry = biopaxModel.addNew(Stoichiometry.class, ID_STOICHIOMETRY_COMPLEX_PREFIX + speciesIdAliasName + DELIM_REACTION_STOICHIOMETRY + elem.getRDFId());
			stoichiometry.setPhysicalEntity((PhysicalEntity)elem);
			stoichiometry.setStoichiometricCoefficient(stoichiometryTbl.get(elem).intValue());

			complex.addComponentStoichiometry(stoichiometry);
		}
		
		// The complex is registered only after all its components and stoichiometries exist, so
		// getBioPaxElement does not return it while it is being built.
		addActivationInfo(speciesIdAliasName, complex, complexAlias.isActive());
		speciesAliasToBioPaxTbl.put(speciesIdAliasName, complex);
		
		return true;
  }
	
	/**
	 * Gets the bioPAX element for the alternate (the one added) or that added
	 * @param idName
	 * return
	 */
	public BioPAXElement getBioPaxElement(String idName)
	{
		// check if it was directly added
		BioPAXElement element = speciesAliasToBioPaxTbl.get(idName);
		if (null != element)
		{
			return element;
		}
		
		// Falls back to the alias chosen for the same group; b mapped to a returns a's element,
		// and an id with no mapping returns null without logging.
		String alternateId = speciesAliasLookup.get(idName);
		if (null == alternateId)
		{
			return null;
		}
		
		element = speciesAliasToBioPaxTbl.get(alternateId);
		// A mapping whose target was never converted, such as a rejected first alias, returns null
		// after logging.
		if (null == element )
		{
			if ( true == idName.equals(alternateId))
			{
				logger.info("No id found for " + idName);
			}
			else
			{
				logger.info("No id found for " + idName + " or alternate id" + alternateId);
			}
		}
		return element;
	}
	
	/**
	 * Determines whether a modifier can be created for elem.
	 * @param elem
	 * @return
	 */
	public boolean isSupportedModifierType(BioPAXElement elem)
	{
		// Only physical entities qualify; pathways made from phenotypes fail this test.
		return (elem instanceof PhysicalEntity);
	}
	
	/**
	 * Creates the BioPAX interactions for the CellDesigner reactions and
	 * adds them to the pathway.
	 */
	protected void generateReactionsData()
	{
		// Reactions are visited in the hash order of their ids; each is checked against the
		// supported types, then its reactants, products and modifiers are resolved in that order,
		// and any failure skips the reaction.
		Hashtable<String, String> reactionTypesTbl = cdi.getReactionsIdTypeTbl();

		// per reaction id: reactants, products and modifications
		Hashtable<String, Vector<Vector>> ractionInfoTbl = cdi.getReactionsInfoTbl();

		Hashtable<String, Boolean> reactionsReversibleTbl =	cdi.getReactionsIdReversibleTbl();

		Enumeration<String> reactionIds = reactionTypesTbl.keys();
		while (reactionIds.hasMoreElements())
		{
			Object o = null;
			
			String id = reactionIds.nextElement();
			
			String type = reactionTypesTbl.get(id);

			if (null == SUPPORTED_REACTION_TYPES.get(type))
			{
				logger.info("Unsupported reaction type " + id + " " + type);
				continue;
			}
			
			Boolean reversible = reactionsReversibleTbl.get(id);
			
			// Reactants and products are resolved before modifiers because getModifiers creates
			// Control objects; skipping the reaction at this point leaves nothing in the model.
			Vector<BioPAXElement> reactants = getReactants(id, ractionInfoTbl);
			if (null == reactants)
			{
				logger.info("reactants null - Reaction " + id + " type " + type + " not handled");
				continue;
			}
			
			Vector<BioPAXElement> products = getProducts(id, ractionInfoTbl);
			if (null == products)
			{
				logger.info("products null - Reaction " + id + " type " + type + " not handled");
				continue;
			}
			
			Vector<String> modifierTypes = new Vector<String>();
			Vector<Control> modifiers =	getModifiers(id, ractionInfoTbl, modifierTypes);
			// getModifiers checks every link and modifier before creating any control, so a null
			// return also leaves nothing behind.
			if (null == modifiers)
			{
				logger.info("modifiers null - Reaction " + id + " type " + type + " not handled");
				continue;
			}
			
			// The product alias ids, not their BioPAX elements, decide whether every product is a
			// DEGRADED species.
			Vector thisReactionInfo = ractionInfoTbl.get(id);
			boolean allProductsDegraded = allDegraded(id, 
				(Vector) thisReactionInfo.get(CellDesignerInfo.REACTION_INDEX_PRODUCTS));

			// If this is a reaction containing a pathway or if the 
			// products are a pathway
			if (true == containsPathway(reactants) || true == containsPathway(products))
			{
				// Modifier controls are not attached to pathway interactions
				for (int i = 0; i < modifiers.size(); i++)
				{
					biopaxModel.remove(modifiers.elementAt(i));
				}
				// When no reactant is a pathway and every product is one, such as a protein
				// leading to a phenotype, the reactants become controllers of the product
				// pathways; any other mix becomes a plain Interaction listing every element as a
				// participant.
				if (false == containsPathway(reactants) && allPathways(products))
				{
					// create control
					Control control =	biopaxModel.addNew(Control.class, id);
					o = control;
					for (int i = 0; i < reactants.size(); i++)
					{
						control.addController((PhysicalEntity)reactants.get(i));
					}
					for (int i = 0; i < products.size(); i++)
					{
						control.addControlled((Pathway)products.get(i));
					}
				}
				else
				{
					// do generic interaction
					Interaction i = biopaxModel.addNew(Interaction.class, id);
					o = i;
					for (int j = 0; j < reactants.size(); j++)
					{
						i.addParticipant((Entity)reactants.get(j));
					}
					for (int j = 0; j < products.size(); j++)
					{
						i.addParticipant((Entity)products.get(j));
					}
				}
				
				// Interactions built in this branch get only the relationship xref; adding to the
				// top pathway, interaction types, stoichiometry and the reversible comment happen
				// only in the other branch.
				RelationshipXref ref = getRelationshipXref(type);
				if (null != ref)
				{
					((Interaction)o).addXref(ref);
				}
			}
			else
			{
				// These four types become biochemical reactions, except a STATE_TRANSITION whose
				// products are all DEGRADED, which becomes a Degradation.
				if (true == type.equals("STATE_TRANSITION") ||
						true == type.equals("TRUNCATION") ||
						true == type.equals("TRANSCRIPTION") ||
						true == type.equals("TRANSLATION"))
				{
					Conversion r = null;
					Conversion conversion = r;
					
					if (true == allProductsDegraded && type.equals("STATE_TRANSITION"))
					{
						r = biopaxModel.addNew(Degradation.class, id);
					}
					else
					{
						r = biopaxModel.addNew(BiochemicalReaction.class, id);
					}
					
					o = r;
					for (int i = 0; i < reactants.size(); i++)
					{
						PhysicalEntity ph = (PhysicalEntity)reactants.elementAt(i);
						r.addLeft(ph);
					}
					for (int i = 0; i < products.size(); i++)
					{
						r.addRight((PhysicalEntity)products.elementAt(i));
					}
					// Each control made by getModifiers gets this reaction as what it controls.
					for (int i = 0; i < modifiers.size(); i++)
					{
						Control c = modifiers.elementAt(i);
						c.addControlled(r);
					}
				}
				else if (true == type.equals("KNOWN_TRANSITION_OMITTED") ||
						true == type.equals("UNKNOWN_TRANSITION"))
				{
					Conversion r = biopaxModel.addNew(Conversion.class, id);
					o = r;
					for (int i = 0; i < reactants.size(); i++)
					{
						r.addLeft((PhysicalEntity)reactants.elementAt(i));
					}
					for (int i = 0; i < products.size(); i++)
					{
						r.addRight((PhysicalEntity)products.elementAt(i));
					}
					for (int i = 0; i < modifiers.size(); i++)
					{
						Control c = modifiers.elementAt(i);
						
						// A failure to attach a control is logged, and the control stays in the
						// model without this reaction.
						try
						{
							c.addControlled(r);
						}
						catch(Exception e)
						{
							logger.error(c.getRDFId() + " - Did not add controller for reaction " + r.getRDFId());
						}
					}
				}
				else if (true == type.equals("HETERODIMER_ASSOCIATION") ||
						true == type.equals("DISSOCIATION"))
				{
					// Association and dissociation both map to ComplexAssembly, with the
					// CellDesigner reactants on the left and the products on the right.
					ComplexAssembly r = biopaxModel.addNew(ComplexAssembly.class, id);
					o = r;
					for (int i = 0; i < reactants.size(); i++)
					{
						r.addLeft((PhysicalEntity)reactants.elementAt(i));
					}
					for (int i = 0; i < products.size(); i++)
					{
						r.addRight((PhysicalEntity)products.elementAt(i));
					}
					for (int i = 0; i < modifiers.size(); i++)
					{
						Control c = modifiers.elementAt(i);
						c.addControlled(r);
					}
				}
				else if (true == type.equals("TRANSPORT"))
				{
					TransportWithBiochemicalReaction r = biopaxModel.addNew(TransportWithBiochemicalReaction.class, id);
					o = r;
					for (int i = 0; i < reactants.size(); i++)
					{
						r.addLeft((PhysicalEntity)reactants.elementAt(i));
					}
					for (int i = 0; i < products.size(); i++)
					{
						r.addRight((PhysicalEntity)products.elementAt(i));
					}
					for (int i = 0; i < modifiers.size(); i++)
					{
						Control c = modifiers.elementAt(i);
						c.addControlled(r);
					}
				}
				else
				{
					// Supported types with no branch here, such as CATALYSIS or MODULATION used as
					// a reaction type, build nothing, and their controls are removed from the
					// model.
					logger.info("Reaction " + id + " type " + type + " not handled");
					for (int i = 0; i < modifiers.size(); i++)
					{
						biopaxModel.remove(modifiers.elementAt(i));
					}
				}
				
				if (o != null)
				{
					// Every interaction built in this branch becomes a component of the model's
					// top pathway.
					pathwayReactions.addPathwayComponent((org.biopax.paxtools.model.level3.Process)o);

					// The interaction types are the reaction type followed by the modifier types
					modifierTypes.add(0, type);
					// STATE_TRANSITION with two CATALYSIS links gives [STATE_TRANSITION,
					// CATALYSIS, CATALYSIS] and two vocabularies, since getInteractionTypes merges
					// repeats.
					Set<InteractionVocabulary> interactionSet = getInteractionTypes(modifierTypes);
					for (InteractionVocabulary iv : interactionSet)
					{
						((Interaction)o).addInteractionType(iv);
					}
					
					RelationshipXref ref = getRelationshipXref(type);
					if (null != ref)
					{
						((Interaction)o).addXref(ref);
					}

					// Only conversions carry participant stoichiometry, built by getStoichiometry
					// from the same reactant and product lists.
					if (o instanceof Conversion )
					{
						HashSet<Stoichiometry> stoichiometrySet = getStoichiometry(id, reactants, products);
						if (null != stoichiometrySet)
						{
							for (Stoichiometry s : stoichiometrySet)
							{
								((Conversion)o).addParticipantStoichiometry(s);
							}
						}
					}
					((Interaction)o).addComment(COMMENT_REACTION_REVERSIBLE + reversible.toString());
				}
			}
		}
	}
	
	private RelationshipXref getRelationshipXref(String type)
	{
		if (null == type)
		{
			return null;
		}
		
		// One xref per type, cached in relationshipXrefTypesTbl; the xref's id is the bare type
		// string and its relationship type vocabulary's id is CELLDESIGNER_REACTION_TYPE= plus the
		// type, so CATALYSIS gives ids CATALYSIS and CELLDESIGNER_REACTION_TYPE=CATALYSIS.
		RelationshipXref ref = relationshipXrefTypesTbl.get(type);
		if (null == ref)
		{
			ref = biopaxModel.addNew(RelationshipXref.class, type);
			relationshipXrefTypesTbl.put(type, ref);

			RelationshipTypeVocabulary rtv =
				biopaxModel.addNew(RelationshipTypeVocabulary.class,
				PREFIX_CD_REACTION_TYPE + type);
			
			rtv.addTerm(type);
			ref.setRelationshipType(rtv);
		}
		
		return ref;
	}

	/**
	 * Returns the controlled vocabularies for the given interaction types,
	 * creating those not yet in the model. Duplicate types give one entry.
	 * @param interactions
	 * @return
	 */
	protected Set<InteractionVocabulary> getInteractionTypes(Vector<String> interactions)
	{
		int size = interactions.size();
		Hashtable<String, InteractionVocabulary> h = new Hashtable<String, InteractionVocabulary>(size);
		
		for (int i = 0; i < size; i++)
		{
			String interaction = interactions.get(i);
			// Vocabulary ids are CELLDESIGNER_INTERACTION_VOCABULARY= plus the type; h drops
			// repeats within one call, and getByID reuses vocabularies created for earlier
			// reactions.
			String key = PREFIX_CD_INTERACTION_VOCABULARY + interaction;
			if (null == h.get(key))
			{
				// check that it is not in the model
				InteractionVocabulary iv =
					(InteractionVocabulary) biopaxModel.getByID(key);

				if (null == iv)
				{
					iv = biopaxModel.addNew(InteractionVocabulary.class, key);
					iv.addTerm(interaction);
				}
				
				h.put(key, iv);
			}
		}
		return new HashSet<InteractionVocabulary>(new Vector<InteractionVocabulary>(h.values()));
	}
	
	protected boolean allPathways(Vector<BioPAXElement> list)
	{
		// An empty list counts as all pathways.
		for (int i = 0; i < list.size(); i++)
		{
			BioPAXElement elem = list.get(i);
			if (false == elem instanceof Pathway)
			{
				return false;
			}
		}
		
		return true;
	}

	protected boolean containsPathway(Vector<BioPAXElement> list)
	{
		// An empty list contains no pathway.
		for (int i = 0; i < list.size(); i++)
		{
			BioPAXElement elem = list.get(i);
			if (true == elem instanceof Pathway)
			{
				return true;
			}
		}
		return false;
	}
	
	protected boolean allDegraded(String id, Vector<String> elements)
	{
		// The reaction id is not used; the result rests on the product alias ids and their mono
		// species types.
		return Utils.allMonoSpeciesSameType(cdi.getSBModel(),
					cdi.getSpeciesList(), elements, "DEGRADED");
	}
	
	/**
	 * Creates a catalysis with the given elements as controllers
	 * @param list
	 * @return
	 */
	protected Catalysis createControl(Vector<BioPAXElement> list, String id, String type)
	{
		// Every element in the list must be a physical entity; the modifier type goes into a
		// REACTION_MODIFIER_TYPE= comment.
		Catalysis c = biopaxModel.addNew(Catalysis.class, id);
		c.addComment(COMMENT_REACTION_MODIFIER_TYPE + type);
		for (int i = 0; i < list.size(); i++)
		{
			c.addController((PhysicalEntity) list.elementAt(i));
		}
		return c;
	}
	
	/**
	 * Returns the BioPAX elements of the reactants of a reaction, or null
	 * if one of the reactants has no BioPAX element.
	 */
	protected Vector<BioPAXElement> getReactants(String id, Hashtable<String, Vector<Vector>> reactionIfoTbl)
	{
		// Reads the reactant ids from the reaction's entry and resolves each through
		// getBioPaxElement, so one unresolved alias makes the whole result null.
		Vector reactionsInfo = reactionIfoTbl.get(id);
		Vector reactants = (Vector) reactionsInfo.get(CellDesignerInfo.REACTION_INDEX_REACTANTS);
		
		int size = reactants.size();
		Vector<BioPAXElement> returnList = new Vector<BioPAXElement>(size);
		for (int i = 0; i < size; i++)
		{
			String reactant = (String) reactants.elementAt(i);
			
			BioPAXElement elem = getBioPaxElement(reactant);
			
			if (null == elem)
			{
				return null;
			}
						
			returnList.add(elem);
		}
		return returnList;
	}

	/**
	 * See getReactants
	 * @param reactionIfoTbl
	 * @return
	 */
	protected Vector<BioPAXElement> getProducts(String id, Hashtable<String, Vector<Vector>> reactionIfoTbl)
	{
		// Same rule as getReactants, reading the products slot of the reaction's entry.
		Vector reactionsInfo = reactionIfoTbl.get(id);
		Vector products = (Vector) reactionsInfo.get(CellDesignerInfo.REACTION_INDEX_PRODUCTS);

		int size = products.size();
		Vector<BioPAXElement> returnList = new Vector<BioPAXElement>(size);
		for (int i = 0; i < size; i++)
		{
			String product = (String) products.elementAt(i);
			
			BioPAXElement elem = getBioPaxElement(product);
			
			if (null == elem)
			{
				return null;
			}
			
			returnList.add(elem);
		}
		return returnList;
	}

	protected HashSet<Stoichiometry> getStoichiometry(String id, Vector<BioPAXElement> reactants, Vector<BioPAXElement> products)
	{
		if ( null == reactants || null == products )
		{
			return null;
		}
		
		int size = reactants.size() + products.size();
		
		// Put the reactants and products into a list
		Vector<BioPAXElement> allParticipants = new Vector<BioPAXElement>(size);
		allParticipants.addAll(reactants);
		allParticipants.addAll(products);

		// create a hashtable with the participant as the key and the
		// number as the value
		Hashtable<BioPAXElement, Integer> stoichiometryTbl = new Hashtable<BioPAXElement, Integer>();

		// Counts every physical entity across both sides together, so an entity on both sides gets
		// one combined count; reactants [A, A] and products [B] give A=2 and B=1, with ids
		// STOICHIOMETRY_ID_REACTION_ plus reaction id, "_" and the RDF id. Pathways are skipped.
		Enumeration<BioPAXElement> elemEnum = allParticipants.elements();
		while (elemEnum.hasMoreElements() == true)
		{	
			BioPAXElement elem = elemEnum.nextElement();
			// only physical entities get a stoichiometry
			if (false == elem instanceof PhysicalEntity)
			{
				continue;
			}

			Integer count = stoichiometryTbl.get(elem);
			if (null == count)
			{
				stoichiometryTbl.put(elem, new Integer(1));
			}
			else
			{
				stoichiometryTbl.put(elem, count.intValue() + 1);
			}
		}
		
		// Create the stoichiometries
		HashSet<Stoichiometry> rtnTbl = new HashSet<Stoichiometry>(stoichiometryTbl.size());
		elemEnum = stoichiometryTbl.keys();
		while (elemEnum.hasMoreElements() == true)
		{
			BioPAXElement elem = elemEnum.nextElement();
			Integer count = stoichiometryTbl.get(elem);
			Stoichiometry stoichiometry = biopaxModel.addNew(Stoichiometry.class,
				ID_STOICHIOMETRY_REACTION_PREFIX + id + DELIM_REACTION_STOICHIOMETRY + elem.getRDFId());
			stoichiometry.setPhysicalEntity((PhysicalEntity)elem);
			stoichiometry.setStoichiometricCoefficient(count.intValue());
			rtnTbl.add(stoichiometry);
		}	
		
		return rtnTbl;
	}
	
	/**
	 * Creates one control per modifier link of a reaction, with the link's
	 * modifiers as controllers. The modifier types are added to modifierTypes.
	 * @param id - the reaction id
	 * @param reactionIfoTbl
	 * @param modifierTypes
	 * @return null if a modifier type or a modifier is not supported
	 */
	protected Vector<Control> getModifiers(String id, Hashtable<String, 
		Vector<Vector>> reactionIfoTbl, Vector<String> modifierTypes)
	{		
		Vector reactionsInfo = reactionIfoTbl.get(id);
		Vector modifications = (Vector) reactionsInfo.get(CellDesignerInfo.REACTION_INDEX_MODIFIERS); 

		int size = modifications.size();

		// key = link id, value = BioPAX elements of the modifiers of the link
		Hashtable<String, Vector<PhysicalEntity>> linkIdToModifiers = new Hashtable<String, Vector<PhysicalEntity>>(size);
		
		Hashtable<String, String> linkIdType = new Hashtable<String, String>(size);
		
		for (int i = 0; i < size; i++)
		{
			// link id, type, modifier ids
			Vector modifierInfo = (Vector) modifications.elementAt(i);
			// Each entry holds a link id, a modifier type and a list of modifier alias ids, read
			// at the CellDesignerInfo index constants.
			String linkId =
				(String) modifierInfo.elementAt(CellDesignerInfo.INDEX_MODIFIER_REACTION_LINK_ID);
				
			String type =
				(String) modifierInfo.elementAt(CellDesignerInfo.INDEX_MODIFIER_TYPE);
			
			// check the modifiers
			if (null == SUPPORTED_MODIFIER_TYPES.get(type))
			{
				logger.info("Unsupported modifier type " + type + " encountered.");
				return null;
			}
			
			// A repeated link id replaces the earlier entry's type and modifiers in both tables,
			// though both types stay in modifierTypes.
			linkIdType.put(linkId, type);
			
			modifierTypes.add(type);

			Vector modifiers = (Vector) modifierInfo.elementAt(CellDesignerInfo.INDEX_MODIFIER_LIST);

			int modSize = modifiers.size();
			Vector<PhysicalEntity> bioElements = new Vector<PhysicalEntity>(modSize);
			linkIdToModifiers.put(linkId, bioElements);
			
			for (int j = 0; j < modSize; j++)
			{
				String modifier = (String) modifiers.elementAt(j);
				
				// Any modifier that is unresolved or not a physical entity, such as a phenotype
				// pathway, rejects the whole reaction before any control exists.
				BioPAXElement bioElement = getBioPaxElement(modifier);
					
				// Check to see if we can handle this type in bioPAX
				if (null == bioElement || false == bioElement instanceof PhysicalEntity)
				{
					logger.info("Modifier " + modifier + " type not supported");
					return null;
				}
				
				bioElements.add((PhysicalEntity)bioElement);
			}
		}
		
		Vector<Control> returnList = new Vector<Control>(size);
		
		Enumeration<String> linkIds = linkIdToModifiers.keys();
		while (linkIds.hasMoreElements() == true)
		{
			String linkId = linkIds.nextElement();
			String type = linkIdType.get(linkId);
			Vector v = linkIdToModifiers.get(linkId);
			// A reaction re1 whose link has controllers with RDF ids a and b gives control id
			// re1_a,b.
			String listId = id + REACTION_MODIFIER_SEPARATOR + generateListId(v);

			Control c = null;
			// Catalysis types become a Catalysis with ACTIVATION, inhibition types a Control with
			// INHIBITION, and modulation, trigger, stimulation and gate types a Control with no
			// control type. The table values equal their keys, so these comparisons match the
			// literal type names.
			if ( type.equals(SUPPORTED_MODIFIER_TYPES.get("CATALYSIS")) || 
					 type.equals(SUPPORTED_MODIFIER_TYPES.get("UNKNOWN_CATALYSIS")))
			{
				c = biopaxModel.addNew(Catalysis.class, listId);
				c.setControlType(ControlType.ACTIVATION);
			}
			else if (type.equals(SUPPORTED_MODIFIER_TYPES.get("MODULATION")))
			{
				c = biopaxModel.addNew(Control.class, listId);
			}

			else
			{
				c = biopaxModel.addNew(Control.class, listId);
				if (type.equals(SUPPORTED_MODIFIER_TYPES.get("INHIBITION")) ||
						type.equals(SUPPORTED_MODIFIER_TYPES.get("UNKNOWN_INHIBITION")))
					{
						c.setControlType(ControlType.INHIBITION);
					}
				
			}
			
			RelationshipXref ref = getRelationshipXref(type);
			if (null != ref)
			{
				c.addXref(ref);
			}
			
			for (int i = 0; i < v.size(); i++)
			{
				c.addController((PhysicalEntity) v.elementAt(i));
			}
			
			returnList.add(c);
		}
		
		return returnList;
	}
	
	private static final String generateListId(Vector<PhysicalEntity> v)
	{
		// Null for a null vector and an empty string for an empty one; ids are joined by commas
		// with none trailing.
		if (null == v)
		{
			return null;
		}
		
		StringBuffer sb = new StringBuffer();
		
		int size = v.size();
		for (int i = 0; i < size; i++)
		{
			PhysicalEntity pe = v.get(i);
			sb.append(pe.getRDFId());
			if (i < size - 1)
			{
				sb.append(REACTION_MODIFIER_LIST_SEPARATOR);
			}
			
		}
		return sb.toString();
	}
	
	public String getSpeciesNotAddedInfo()
	{
		StringBuffer sb = new StringBuffer();
		
		// One line per not-added alias: its two parts from separateSpeciesAlias, then the two
		// parts of the alias speciesAliasLookup maps it to, all tab-separated.
		Enumeration<String> notAddedList = speciesAliasNotAddedTbl.keys();
		while (notAddedList.hasMoreElements() == true)
		{
			String notAdded = notAddedList.nextElement();
			String added = speciesAliasLookup.get(notAdded);
			
			String[] notAddedInfo = separateSpeciesAlias(notAdded);
			String[] addedInfo = separateSpeciesAlias(added);
			
			sb.append(notAddedInfo[0]);
			sb.append(DELIM_SPECIES_INFO_SEPARATOR);
			sb.append(notAddedInfo[1]);
			sb.append(DELIM_SPECIES_INFO_SEPARATOR);
			sb.append(addedInfo[0]);
			sb.append(DELIM_SPECIES_INFO_SEPARATOR);
			sb.append(addedInfo[1]);
			sb.append(DELIM_SPECIES_INFO);
		}
		return sb.toString();
	}
	
	public String[] separateSpeciesAlias(String s)
	{
		if (null == s)
		{
			return null;
		}
		
		// Splits at the first underscore, which must be neither the first nor the last character;
		// the second part keeps the underscore, so s1_sa2 gives s1 and _sa2, and a string with no
		// underscore gives null.
		int index = s.indexOf("_");
		if (index > 0 && index + 1 < s.length())
		{
			String[] rtnInfo = new String[2];
			rtnInfo[INDEX_SPECIES] = s.substring(0, index);
			rtnInfo[INDEX_ALIAS] = s.substring(index);

			return rtnInfo;
		}
		
		return null;
	}

	public Model getBioPaxModel()
	{
		// Null when the object was built without a CellDesignerInfo.
		return biopaxModel;
	}
}
