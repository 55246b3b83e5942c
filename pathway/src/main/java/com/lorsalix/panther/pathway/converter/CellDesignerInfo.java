package com.lorsalix.panther.pathway.converter;

import com.lorsalix.panther.pathway.util.Utils;

import java.io.File;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import jp.garsaza.celldesigner.CompartmentAlias;
import jp.garsaza.celldesigner.MainWindow;
import jp.garsaza.celldesigner.MonoSpeciesProperty;
import jp.garsaza.celldesigner.ReactionLink;
import jp.garsaza.celldesigner.SBModel;
import jp.garsaza.celldesigner.SBModelFrame;
import jp.garsaza.celldesigner.SpeciesAlias;
import jp.garsaza.celldesigner.SpeciesProperty;
import jp.garsaza.celldesigner.sbmlExtension.CompartmentAnnotation;
import jp.garsaza.celldesigner.sbmlExtension.ReactionAnnotation;
import jp.garsaza.celldesigner.sbmlExtension.SpeciesAnnotation;
import jp.garsaza.sbml.Notes;
import jp.garsaza.sbml.util.LibSBMLUtil;

import org.apache.log4j.Logger;
import org.sbml.libsbml.Compartment;
import org.sbml.libsbml.ListOfCompartments;
import org.sbml.libsbml.ListOfReactions;
import org.sbml.libsbml.ListOfSpecies;
import org.sbml.libsbml.Model;
import org.sbml.libsbml.Reaction;
import org.sbml.libsbml.Species;

/** Profile Information in CellDesigner XML model
 *   
 */
public class CellDesignerInfo
{ 	
	
	////////////////////////////////////////////////////
	// constants 
	////////////////////////////////////////////////////
	protected static final String MSG_INVALID_SPECIES_TYPE_1             		= "Encountered invalid species type ";
	protected static final String MSG_INVALID_SPECIES_TYPE_2             		= " for species id ";
	protected static final String MSG_INVALID_SPECIES_TYPE_3             		= " in file ";
	protected static final String CLASS_PROPERTY_NAME_MONO_SPECIES		 		= "jp.garsaza.celldesigner.MonoSpeciesProperty";
	protected static final String CLASS_PROPRETY_NAME_COMPLEX_SPECIES	 		= "jp.garsaza.celldesigner.ComplexProperty";
	
	
	////////////////////////////////////////////////////
	// members / attributes 
	////////////////////////////////////////////////////
	// CellDesigner model info
	protected MainWindow 					mw 							= MainWindow.getLastInstance();
	protected SBModelFrame 					currentSBModelFrame;
	protected SBModel 						currentSBModel;
	protected Model 						currentModel;
	protected String 						currentModelName;
	protected String 						currentModelNotes;
	protected ListOfSpecies					currentListOfSpecies;
	protected ListOfCompartments			currentListOfCompartments;
	protected ListOfReactions			 	currentListOfReactions;		
	// we need to group all mono species with the same name (and species type)
	protected Hashtable<String, Vector<Species>>			monoSpeciesTbl 							= new Hashtable();
	protected Hashtable<String, Vector<Vector<String>>>		monoSpecUniqueStructTbl 				= new Hashtable();
	protected Hashtable<String, Vector<Vector<String>>>		complexSpecUniqueStructTbl 				= new Hashtable();	
	protected Hashtable<String, SpeciesAlias>				specIdAliasTbl;
	// compartment info
	protected Hashtable<String, String>  			compartmentTbl;			// map compartment Id to compartment name
	protected Hashtable<String, Vector<String>>		compartmentAliasTbl;	// map compartment Id to list of compartment alias names
	// reactions
	protected Hashtable<String, String>				reactionsIdTypeTbl 						= new Hashtable();
	protected Hashtable<String, Boolean>			reactionsIdReversibleTbl 				= new Hashtable();
	protected Hashtable<String, Vector<Vector>>		reactionsIdInfo 						= new Hashtable(); 
	/* maps reaction id to an outer Vector containing the following three vectors:
		[A] REACTANTS: Vector<String> of the species alias names on the reactant side
		[B] PRODUCTS: Vector<String> of the species alias names on the product side
		[C] MODIFIERS, such as 	INHIBITION and STIMULATION: one inner Vector per modification link (see below)
	*/
	
	public static final int REACTION_INDEX_REACTANTS 	= 0;  
	public static final int REACTION_INDEX_PRODUCTS   	= 1;  
	public static final int REACTION_INDEX_MODIFIERS 	= 2;
	// Modifiers are a bit more complicated - modifiers also contain information about modification type code (INHIBITION, STIMULATION, ...)
	// and the reactionLink id (see below), so the modifier Vector contains 3 elements
	public static final int INDEX_MODIFIER_REACTION_LINK_ID  	= 0;  
	public static final int INDEX_MODIFIER_TYPE           		= 1;  
	public static final int INDEX_MODIFIER_LIST           		= 2; 
	
	// input file
	protected File	currentFile;
	// logger
	private static Logger logger = Logger.getLogger(CellDesignerInfo.class.getName());		
	
	// true if process file completed
	protected boolean fileProcessed = false; 	
	
	/**
	 * Field initializers (mw and the reaction and species tables) run before this body, so
	 * generateInfo sees them.
	 */
	public CellDesignerInfo(File currentFile)
	{
		this.currentFile = currentFile;
		// generate info
		generateInfo();
	}
	
	/**
	 * Reads the model that is current in the CellDesigner main window; currentFile is used only in
	 * log messages. On either early return, fileProcessed stays false and the model fields and
	 * compartment and alias tables stay null.
	 */
	protected void generateInfo()
	{		
		// no CellDesigner main window available - nothing to process
	    if (null == mw)
		{
	    	return;
		}
	    		
		currentSBModelFrame = mw.getCurrentModel();
		
	    if (null == currentSBModelFrame)
		{	    	
			logger.info("Error - opening file " + this.currentFile.getName());
			return;
		}		
		currentSBModel = currentSBModelFrame.getSBModel();
				
		currentModel = currentSBModel.getModel();

		currentListOfSpecies 		= currentModel.getListOfSpecies();
		currentListOfCompartments 	= currentModel.getListOfCompartments();
		currentListOfReactions		= currentModel.getListOfReactions();
				
		// Runs after the three lists are read, since every init step below reads them.
		// Compartments and species do not depend on reactions.
		initModelInfo();
		initCompartmentInfo();
		initSpeciesInfo();
		initReactionsInfo();	
				
		fileProcessed = true;
	}
	
	/** extract model specific info notes
	 */
	protected void initModelInfo()
	{
		currentModelName  	= currentSBModel.getModelName();
		currentModelNotes 	= LibSBMLUtil.getNotes(currentModel,null).getText();
	}
	
	/** extract compartment specific info
	*/
	protected void initCompartmentInfo()
	{
		long numCompartments = currentListOfCompartments.size();

		// size() is a long; the cast only sets the initial capacity.
		compartmentTbl 		= new Hashtable((int) numCompartments);
		compartmentAliasTbl = new Hashtable((int) numCompartments);
		
		// process compartments
		
		for (int i=0; i < numCompartments; i++)
		{
			Compartment compartment = currentListOfCompartments.get(i);
			String id = compartment.getId();			
		    compartmentTbl.put(id, compartment.getName());
		    
		    // now get list of aliases for this compartment using compartment annotation class
		    CompartmentAnnotation compartmentAnnot = (CompartmentAnnotation) LibSBMLUtil.getAnnotation(currentSBModel,compartment,null); 
		    // The annotation lookup is cast to CompartmentAnnotation for each compartment, as
		    // species and reactions are below.
		    Vector aliases = compartmentAnnot.getReferingAliases();
		    int numAliases = aliases.size();
		    
		    Vector<String> aliasList = new Vector(numAliases);
		    
		    for (int j=0; j < numAliases; j++)
		    {
		    	// Every referring alias is expected to be a CompartmentAlias; any other type fails
		    	// this cast.
		    	CompartmentAlias compartmentAlias = (CompartmentAlias) aliases.get(j);
		    	// set list of aliases
		    	aliasList.add(compartmentAlias.getCompartmentName());
		    }
		    // A compartment without aliases still gets an entry, with an empty list.
		    compartmentAliasTbl.put(id,aliasList);		    
		}
	}
	
	
	
	/** extract species specific info
	*/
	protected void initSpeciesInfo()
	{
		// init. species
		specIdAliasTbl 	= new Hashtable();
		long numSpecies = currentListOfSpecies.size();
		StringBuffer sb = new StringBuffer();
	
		// go through each species and extract species aliases
		for (int i=0; i < numSpecies; i++)
		{
			// Cleared for every species, otherwise each key would carry the type and name of all
			// earlier mono species.
			sb.setLength(0);
			Species species = currentListOfSpecies.get(i);				
			SpeciesAnnotation speciesAnnotation = (SpeciesAnnotation) LibSBMLUtil.getAnnotation(currentSBModel,species,null);
			
			// get 'property' instance of species
			SpeciesProperty speciesProperty = speciesAnnotation.getSpeciesProperty();
			// this is where the name is added for the mono species
			String name 			= species.getName();
			String speciesClass   	= speciesProperty.getClass().getName();
			// Matches the exact runtime class name, so a subclass of either property class is not
			// recognised and falls to the exiting branch.
			if (true == speciesClass.equals(CLASS_PROPERTY_NAME_MONO_SPECIES))			
			{
				// For MONO species, we maintain a table keyed by species type and species name. 
				// Each entry is a vector of vectors, where each inner vector groups the aliases 
				// that have the same structure.
				// Note that complex species are not grouped according to species type.
				MonoSpeciesProperty monoSpeciesProperty = (MonoSpeciesProperty) speciesProperty;		    
				String type   			= monoSpeciesProperty.getType();
				// build key = species type + name (e.g. "PROTEIN_" + "x")
				sb.append(type);
				sb.append(name);
			    // No separator is added: type "PROTEIN" with name "x" gives the key "PROTEINx".
			    String key = sb.toString();
			    
			    // get species vector from table
			    Vector<Species> speciesList = monoSpeciesTbl.get(key); 
			    if (null == speciesList)
			    {
			    	// add new vector
			    	speciesList = new Vector(1);
			    	monoSpeciesTbl.put(key,speciesList);
			    }	
			    speciesList.add(species);				
				updateSpeciesStructureTable(key,monoSpecUniqueStructTbl,speciesAnnotation);
			}
			else if (true == speciesClass.equals(CLASS_PROPRETY_NAME_COMPLEX_SPECIES))
			{					
				// For COMPLEX species, we maintain a table for all species-alias structures with the same species name 
				// (species types are excluded from the key)
				updateSpeciesStructureTable(name,complexSpecUniqueStructTbl,speciesAnnotation);			
			}
			else
			{				
				// Any other property class stops the whole JVM after logging, not just this file's
				// processing.
				logger.info(MSG_INVALID_SPECIES_TYPE_1 + speciesProperty.getClass().getName() +
						MSG_INVALID_SPECIES_TYPE_2 + species.getId() +
						MSG_INVALID_SPECIES_TYPE_3 + currentFile.getAbsolutePath());
				
				// invalid species type, terminate with error code 
				System.exit(-1);
			}
		}
		
	}
	
	/**
	 * @param key
	 * @param uniqueStructTbl
     * @param speciesAnnotation
	 */
	protected void updateSpeciesStructureTable(String key, Hashtable<String, Vector<Vector<String>>> uniqueStructTbl, SpeciesAnnotation speciesAnnotation)
	{		
		// Groups aliases by structure. Element 0 of each group is its representative. A new alias
		// is compared only against representatives and joins the first group that matches, else it
		// starts a new one. Groups are never empty, and the grouping depends on alias order.
		boolean matchingAliasFound = false;
		Vector<Vector<String>> groupedSpecies = uniqueStructTbl.get(key); 
		
		if (null == groupedSpecies)
		{
			groupedSpecies = new Vector();
			uniqueStructTbl.put(key,groupedSpecies);
		}
			
		Vector aliases = speciesAnnotation.getReferingAliases();
	    
	    for (int i=0; i < aliases.size(); i++)
	    {	
	    	SpeciesAlias sAlias = (SpeciesAlias) aliases.elementAt(i);
	    	// Reset per alias so an earlier match cannot stop this alias from starting its own
	    	// group.
	    	matchingAliasFound = false;
	    	String currentSpeciesIdAliasName = Utils.getSpeciesIdAliasName(sAlias);
	    	
	    	// existing alias name
		    for (int j=0; j < groupedSpecies.size(); j++)
		    {
		    	Vector relatedSpeciesList = groupedSpecies.get(j);
		    	String speciesIdAliasName = (String) relatedSpeciesList.elementAt(0);
		    	SpeciesAlias compSpeciesAlias = Utils.getSpeciesAlias(currentSBModel,currentListOfSpecies,speciesIdAliasName);		    	
		    	
		    	if (false != Utils.compareAlias(currentSBModel, sAlias, compSpeciesAlias,true)) // true indicates that we check for equal complex species structure
				{
					matchingAliasFound = true;
			    	// add to existing list
		    		relatedSpeciesList.add(currentSpeciesIdAliasName);
		    		// Stop at the first match so an alias is never placed in two groups.
		    		break;
				}
		    }
		    
		    // if no matching alias found then add a new vector
		    if (false == matchingAliasFound)
		    {
		    	// add new vector and add this species to the list
		    	Vector<String> v1 = new Vector(1);
		    	v1.add(currentSpeciesIdAliasName);
		    	groupedSpecies.add(v1);
		    }
		}
	}

	
	protected void initReactionsInfo()
	{
		for (int i=0; i < currentListOfReactions.size(); i++)
		{
			Reaction reaction = currentListOfReactions.get(i);
			
			String id = reaction.getId();
			
			// Stored under the same id as the type and info tables, so all three reaction tables
			// share one key set.
			reactionsIdReversibleTbl.put(id,new Boolean(reaction.getReversible()));
			
			ReactionAnnotation reactionAnnotation = (ReactionAnnotation) LibSBMLUtil.getAnnotation(currentSBModel,reaction,null);
		
			// store in reactions info table 
			reactionsIdTypeTbl.put(id, reactionAnnotation.getType());
			
			// Read before the reaction info is built; getModifierList turns each link into one
			// inner Vector.
			List modifications = reactionAnnotation.getModificationLinks();
			
			// outer Vector with three elements [inner vectors] for reagents, products and modifiers resp.				
			Vector<Vector> reactionInfo = new Vector(3);
			// Vector.add(index, e) inserts rather than replaces, so after setSize(3) the three
			// lists land at 0..2 and the three null slots are pushed to 3..5, giving six entries.
			// Read the lists by the REACTION_INDEX_* constants, never by size().
			reactionInfo.setSize(3);
			// reagents
			reactionInfo.add(REACTION_INDEX_REACTANTS,getReactantList(reactionAnnotation));
			// products
			reactionInfo.add(REACTION_INDEX_PRODUCTS, this.getProductList(reactionAnnotation));
			// modifiers 
			reactionInfo.add(REACTION_INDEX_MODIFIERS, getModifierList(modifications));	
			
			// add info to main table
			reactionsIdInfo.put(id,reactionInfo);
		}
	}
	
	/**
	 * based on __CellDesigner__ logic form
	 */
	protected Vector<String> getReactantList(ReactionAnnotation ra)	
	{
		Vector<String> returnList = new Vector();
		Vector rSources;
		ReactionLink bl = ra.getBaseLink();
		
		// Base-link sources come first, then both sources and destinations of every add-reactant
		// link. Non-alias entries are skipped and duplicates are kept.
		Vector reactants = bl.getSources();
		
		// Each reactant added as 'name'
		// A reactant may be:
		// (i) 'direct participant', or
		// (ii) regulation-related reactant
		for (int i=0; i < reactants.size(); i++)
		{
			Object o = reactants.get(i);
			
			if (o instanceof SpeciesAlias)
			{					
				returnList.add(Utils.getSpeciesIdAliasName((SpeciesAlias) o));
			}
		}
		
		List l = ra.getAddReactantLinks();
		
		for (int i=0; i < l.size(); i++)
		{
			ReactionLink rl = (ReactionLink) l.get(i);
			rSources = rl.getSources();
			
			for (int j=0; j < rSources.size(); j++)
			{
				Object o = rSources.get(j);
				
				if (o instanceof SpeciesAlias)
				{
					returnList.add(Utils.getSpeciesIdAliasName((SpeciesAlias) o));
				}
			}
			
			Vector destinations = rl.getDistinations();

			for (int j=0; j < destinations.size(); j++)
			{
				Object o = destinations.get(j);					
				if (o instanceof SpeciesAlias)
				{
					returnList.add(Utils.getSpeciesIdAliasName((SpeciesAlias) o));			
				}
			}		
		}
		
		return returnList;
	}
	
	/**
	 * based on __CellDesigner__ logic form
	 */
	
	protected Vector<String> getProductList(ReactionAnnotation ra)
	{
		Vector<String> returnList = new Vector();
		Vector rSources;
		ReactionLink bl = ra.getBaseLink();

		// Base-link destinations come first, then both sources and destinations of every
		// add-product link. Non-alias entries are skipped and duplicates are kept.
		Vector products = bl.getDistinations();

		// Each product added as 'name'
		// A product may be:
		// (i) 'direct participant', or
		// (ii) regulation-related product
		for (int i=0; i < products.size(); i++)
		{
			Object o = products.get(i);

			if (o instanceof SpeciesAlias)
			{					
				returnList.add(Utils.getSpeciesIdAliasName((SpeciesAlias) o));
			}
		}

		List l = ra.getAddProductLinks();

		for (int i=0; i < l.size(); i++)
		{
			ReactionLink rl = (ReactionLink) l.get(i);
			rSources = rl.getSources();

			for (int j=0; j < rSources.size(); j++)
			{
				Object o = rSources.get(j);

				if (o instanceof SpeciesAlias)
				{
					returnList.add(Utils.getSpeciesIdAliasName((SpeciesAlias) o));
				}
			}

			Vector destinations = rl.getDistinations();

			for (int j=0; j < destinations.size(); j++)
			{
				Object o = destinations.get(j);					
				if (o instanceof SpeciesAlias)
				{
					returnList.add(Utils.getSpeciesIdAliasName((SpeciesAlias) o));			
				}
			}		
		}

		return returnList;
	}
	
	/** [C] MODIFIERS, such as 	INHIBITION and STIMULATION: outer list contains inner lists of three 
	 * 	elements. The inner list has as element '0' the reactionLink Id (necessary because
	 *  distinct modification links can have the same species associated with them), as element '1'
	 *  the modification type code and as element '2' the list of modifier species alias names
	 */
	protected Vector<Vector> getModifierList(List modifiers)
	{
		// An empty list of modification links yields an empty outer Vector.
		int num = modifiers.size();
		Vector<Vector> ids = new Vector(num);
			
		for (int i=0; i < num; i++)
		{
			ReactionLink reactionLink 	= (ReactionLink) modifiers.get(i);	
			
			// need vector with three elements [0 .. 2] for each modification link (see above for list contents)
				 
			Vector info = new Vector(3);
			// Same insert behaviour as in initReactionsInfo: link id, type code and alias list end
			// up at 0..2, followed by three nulls (six entries). Read them by the INDEX_MODIFIER_*
			// constants.
			info.setSize(3);
			
			// The link is added before it is filled; the table holds the reference, so the entries
			// added below still show up through ids.
			ids.add(info);
			
			// modification link id
			info.add(INDEX_MODIFIER_REACTION_LINK_ID, reactionLink.getName());
			// modification type
			info.add(INDEX_MODIFIER_TYPE,reactionLink.getSymbol().getCode());
			
			
			Vector sources 	= reactionLink.getSources();
			
		    int numSources = sources.size();
		    // create new list	    
		    Vector<String> modList = new Vector(numSources);
		    
		    // set as 'list' info of modification link
		    info.add(INDEX_MODIFIER_LIST,modList);
		    
			for (int j=0; j < numSources; j++)
			{	
				Object o = sources.get(j);
				if (false != o instanceof SpeciesAlias)
				{	
					SpeciesAlias speciesAlias = (SpeciesAlias) o;
					modList.add(Utils.getSpeciesIdAliasName(speciesAlias));
				}
			}
			
			Vector destinations 	= reactionLink.getDistinations();
			
			// destinations of the modification link are added to the modifier list as well
			for (int j=0; j < destinations.size(); j++)
			{
				Object o = destinations.get(j);
				if (false != o instanceof SpeciesAlias)
				{	
					SpeciesAlias speciesAlias = (SpeciesAlias) o;
					modList.add(Utils.getSpeciesIdAliasName(speciesAlias));
				}
			}
		}
		

		return ids;
	}
	
	
	////////////////////////////////////////////////////
	// getter / accessor functions  
	////////////////////////////////////////////////////
	public Hashtable<String, Vector<Vector<String>>> getMonoSpeciesInfo()
	{
		// Returns the live table, not a copy, so changes by callers are seen here. The same holds
		// for every getter below.
		return monoSpecUniqueStructTbl;
	}
	
	/**
	 * Keyed by species name only, and grouped by structure like the mono table.
	 */
	public Hashtable<String, Vector<Vector<String>>> getComplexSpeciesInfo()
	{
		return complexSpecUniqueStructTbl;
	}
	
	// @return the SBModel of the current model frame
	public SBModel getSBModel()
	{
		return currentSBModel;
	}

	// @return the model name
	public String getModelName()
	{
		return currentModelName;
	}
	
	// @return the model notes
	public String getModelNotes()
	{
		return currentModelNotes;
	}
	
	public ListOfSpecies getSpeciesList()
	{
		return currentListOfSpecies;
	}
	
	public ListOfCompartments getCompartmentList()
	{
		return currentListOfCompartments;
	}
	
	public ListOfReactions getReactionsList()
	{
		return currentListOfReactions;
	}
	
	public Hashtable<String, String>  getCompartmentIdToName()
	{
		return compartmentTbl;
	}
	/**
	 * Every compartment id is a key, even when its alias list is empty.
	 */
	public Hashtable<String, Vector<String>>  getcompartmentIdToAliases()
	{
		return compartmentAliasTbl;
	}
	
	public Hashtable<String, String> getReactionsIdTypeTbl()
	{
		return reactionsIdTypeTbl;
	}	
	
	public Hashtable<String, Boolean> getReactionsIdReversibleTbl()
	{
		return reactionsIdReversibleTbl;
	}
	public Hashtable<String, Vector<Vector>> getReactionsInfoTbl()
	{
		return reactionsIdInfo;
	}
	
	
	
}
