/*
 * Reads a CellDesigner plugin model once, at construction, and builds lookup tables from it. It
 * maps compartment ids to names and groups species under a key made of alias type plus species
 * name. Each key also holds groups of aliases that compare equal. The constructor calls
 * generateInfo, which caches the species, compartment and reaction lists before the init steps
 * that read them. Non-complex species feed both monoSpeciesTbl and the mono group table, while
 * complexes feed only the complex group table. Group members are the "speciesId_aliasId" strings
 * from Utils, which are resolved back to aliases through pModel whenever a new alias is matched.
 */
package com.lorsalix.panther.pathway.plugin;

import java.util.Hashtable;
import java.util.Vector;

import jp.garsaza.celldesigner.plugin.PluginCompartment;
import jp.garsaza.celldesigner.plugin.PluginListOf;
import jp.garsaza.celldesigner.plugin.PluginModel;
import jp.garsaza.celldesigner.plugin.PluginSpecies;
import jp.garsaza.celldesigner.plugin.PluginSpeciesAlias;

public class CDPluginInfo
{
	/**
	 * Source model, queried again during grouping to turn stored id strings back into aliases.
	 */
	PluginModel pModel;
	
	protected String currentModelName;
	protected String currentModelNotes;
	
	protected PluginListOf currentListOfSpecies;
	protected PluginListOf currentListOfCompartments;
	protected PluginListOf currentListOfReactions;
	
	//Hashtable<String(type + name), Vector<Vector<String(speciesId_aliasId)>>>
	protected Hashtable<String, Vector<Vector<String>>> monoSpecUniqueStructTbl = new Hashtable<String, Vector<Vector<String>>>();
	/**
	 * Same layout as monoSpecUniqueStructTbl, used only for species whose first alias has type
	 * "COMPLEX".
	 */
	protected Hashtable<String, Vector<Vector<String>>> complexSpecUniqueStructTbl = new Hashtable<String, Vector<Vector<String>>>();
	
	protected Hashtable<String, PluginSpeciesAlias> speciesIdAliasTbl;
	
	/**
	 * Key (type + name) to every non-complex species with that key, in model list order.
	 */
	protected Hashtable<String, Vector<PluginSpecies>> monoSpeciesTbl = new Hashtable<String, Vector<PluginSpecies>>();
	
	//Hashtable<String(compartmentid), String(compartmentName)>
	protected Hashtable<String, String> compartmentTbl;
	
	/**
	 * All tables are filled eagerly here, so pModel must be non-null and its lists readable at
	 * this point.
	 */
	public CDPluginInfo(PluginModel pModel)
	{
		this.pModel = pModel;
		generateInfo();
	}
	
	/**
	 * The three lists must be fetched first because each init step below reads these fields, not
	 * the model.
	 */
	protected void generateInfo()
	{
		currentListOfSpecies = pModel.getListOfSpecies();
		currentListOfCompartments = pModel.getListOfCompartments();
		currentListOfReactions = pModel.getListOfReactions();

		initModelInfo();
		initCompartmentInfo();
		initSpeciesInfo();
		initReactionsInfo();
	}
	
	protected void initModelInfo()
	{
		currentModelName = pModel.getName();
		currentModelNotes = pModel.getNotesString();
	}
	
	protected void initCompartmentInfo()
	{
		int numCompartments = currentListOfCompartments.size();
		// Sized to the compartment count; if two compartments share an id, the later name
		// overwrites the earlier.
		compartmentTbl = new Hashtable<String, String>(numCompartments);
		
		for (int i = 0; i < numCompartments; i++)
		{
			PluginCompartment pCompartment = (PluginCompartment)(currentListOfCompartments.get(i));
			String id = pCompartment.getId();
			compartmentTbl.put(id, pCompartment.getName());
		}
	}

	protected void initSpeciesInfo()
	{
		speciesIdAliasTbl = new Hashtable<String, PluginSpeciesAlias>();
		
		int numSpecies = currentListOfSpecies.size();
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < numSpecies; i++)
		{
			sb.setLength(0);
			PluginSpecies pSpecies = (PluginSpecies)(currentListOfSpecies.get(i));
			updateSpeciesStructureTable(pSpecies);
		}
	}
	
	protected void initReactionsInfo()
	{
		
	}
	
	/**
	 * Key is type and name joined with no separator, e.g. type "T" and name "abc" give "Tabc", so
	 * different pairs can produce the same key.
	 */
	protected void updateSpeciesStructureTable(PluginSpecies pSpecies)
	{
		String name = pSpecies.getName();
		String spId = pSpecies.getId();
		
		PluginListOf pluginList = pSpecies.getListOfSpeciesAlias();
		
		//Assuming that all aliases of this species have the same structure!!
		PluginSpeciesAlias alias = (PluginSpeciesAlias)(pluginList.get(0));
		String type = alias.getType();
		
		String key = type + name;
		
		Hashtable<String, Vector<Vector<String>>> uniqueStructTbl;
		
		// Only the first alias's type picks the table, so the whole species goes under one key.
		if (true == "COMPLEX".equals(type))
			uniqueStructTbl = complexSpecUniqueStructTbl;		
		else
		{
			uniqueStructTbl = monoSpecUniqueStructTbl;
			
			Vector<PluginSpecies> speciesList = monoSpeciesTbl.get(key);
			if (null == speciesList)
			{
				speciesList = new Vector<PluginSpecies>(1);
				monoSpeciesTbl.put(key, speciesList);
			}
			speciesList.add(pSpecies);
		}
		
		Vector<Vector<String>> groupedSpecies = uniqueStructTbl.get(key);
		if (null == groupedSpecies)
		{
			groupedSpecies = new Vector<Vector<String>>();
			uniqueStructTbl.put(key, groupedSpecies);
		}
		
		// Each alias joins the first existing group whose first member compares equal to it;
		// otherwise it starts a new group. For example, with groups [[s1_a1]] and a new alias
		// s2_a5 equal to s1_a1, the result is [[s1_a1, s2_a5]].
		for (int i = 0; i < pluginList.size(); i++)
		{
			PluginSpeciesAlias currentPluginSpeciesAlias = (PluginSpeciesAlias)(pluginList.get(i));
			String pluginAliasId = currentPluginSpeciesAlias.getAliasID();
			
			String currentPluginSpeciesIdAliasName = Utils.constructSpeciesIdAliasName(spId, pluginAliasId);
			
			boolean matchingAliasFound = false;
			for (int j = 0; j < groupedSpecies.size(); j++)
			{
				Vector relatedSpeciesList = groupedSpecies.get(j);
				
				//get the previous PluginSpeciesAlias
				//since each references a species, which represents the species,
				//if one species contained in this vector matches the current species,
				//then all should match if the grouping is right!
				String pluginSpeciesIdAliasName = (String)(relatedSpeciesList.elementAt(0));
				
				// Groups are compared by their first member only, which is rebuilt from its id
				// string here.
				PluginSpeciesAlias pluginSpeciesAlias = Utils.getPluginSpeciesAlias(pModel, pluginSpeciesIdAliasName);
				
				if (false != Utils.comparePluginAlias(currentPluginSpeciesAlias, pluginSpeciesAlias, true))
				{
					relatedSpeciesList.add(currentPluginSpeciesIdAliasName);
					matchingAliasFound = true;
					break;
				}
			}
			
			// No group matched, so this alias becomes the first member of a new group that later
			// aliases are tested against.
			if (false == matchingAliasFound)
			{
				Vector<String> newGroup = new Vector<String>(1);
				newGroup.add(currentPluginSpeciesIdAliasName);
				groupedSpecies.add(newGroup);
			}
		}
		
	}
}
