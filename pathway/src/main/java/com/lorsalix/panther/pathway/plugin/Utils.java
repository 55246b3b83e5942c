/*
 * Helpers for comparing CellDesigner plugin species aliases and for the "speciesId_aliasId"
 * strings that CDPluginInfo stores as group members. comparePluginAlias dispatches on alias type.
 * Mono aliases are checked for species compartment and name, active flag, homodimer and
 * hypothetical values, which protein/gene/RNA/antisense RNA references are present and their
 * names, and then modifications and structural states. Modifications and structural states are
 * compared as unordered multisets through compareLists. getPluginSpeciesAlias reverses
 * constructSpeciesIdAliasName by looking both parts up in a model.
 */
package com.lorsalix.panther.pathway.plugin;

import java.util.Vector;

import jp.garsaza.celldesigner.plugin.PluginAntiSenseRNA;
import jp.garsaza.celldesigner.plugin.PluginGene;
import jp.garsaza.celldesigner.plugin.PluginListOf;
import jp.garsaza.celldesigner.plugin.PluginModel;
import jp.garsaza.celldesigner.plugin.PluginModification;
import jp.garsaza.celldesigner.plugin.PluginProtein;
import jp.garsaza.celldesigner.plugin.PluginRNA;
import jp.garsaza.celldesigner.plugin.PluginSpecies;
import jp.garsaza.celldesigner.plugin.PluginSpeciesAlias;
import jp.garsaza.celldesigner.plugin.PluginStructuralState;

public class Utils
{
	public static final String DELIM_SPECIES_ALIAS = "_";
	
	/**
	 * E.g. species "s1" and alias "a2" give "s1_a2".
	 */
	public static String constructSpeciesIdAliasName(String speciesId, String aliasName)
	{
		return speciesId + DELIM_SPECIES_ALIAS + aliasName;
	}
	
	public static PluginSpeciesAlias getPluginSpeciesAlias(PluginModel pModel, String pluginSpeciesIdAliasName)
	{
		if (null == pluginSpeciesIdAliasName)
			return null;
		
		// Splits at the first delimiter: "s1_a2" gives species "s1" and alias "a2". A string with
		// no delimiter yields null rather than a lookup.
		int index = pluginSpeciesIdAliasName.indexOf(DELIM_SPECIES_ALIAS);
		if (index < 0)
			return null;
		
		String pluginSpeciesId = pluginSpeciesIdAliasName.substring(0, index);
		String pluginAliasName = pluginSpeciesIdAliasName.substring(index + 1);
		
		PluginSpecies ps = pModel.getSpecies(pluginSpeciesId);
		return ps.getSpeciesAlias(pluginAliasName);
	}
	
	/**
	 * Aliases of different types never match; the type string decides between complex and mono
	 * comparison.
	 */
	public static boolean comparePluginAlias(PluginSpeciesAlias alias1, PluginSpeciesAlias alias2, boolean compareContainer)
	{
		String type1 = alias1.getType();
		String type2 = alias2.getType();
		
		if (false == type1.equals(type2))
			return false;
		
		if (type1.equals("COMPLEX"))
		{
			return comparePluginComplexSpeciesAlias(alias1, alias2);
		}
		
		return comparePluginMonoSpeciesAlias(alias1, alias2, compareContainer);
	}
	
	public static boolean comparePluginMonoSpeciesAlias(PluginSpeciesAlias psa1, PluginSpeciesAlias psa2,
			boolean compareContainer)
	{
		PluginSpecies species1 = psa1.getSpecies();
		PluginSpecies species2 = psa2.getSpecies();
		
		// compareString treats two nulls as equal, so two species both without a compartment pass
		// this check.
		if (false == compareString(species1.getCompartment(), species2.getCompartment()))
			return false;
		
		if (false == compareString(species1.getName(), species2.getName()))
			return false;
		
		//now compare the alias, that represents the snapshot of that species
		if (psa1.isActive() != psa2.isActive())
			return false;
		
		return compareMonoSpeciesProperty(psa1, psa2);
	}
	
	public static boolean compareMonoSpeciesProperty(PluginSpeciesAlias psa1, PluginSpeciesAlias psa2)
	{
		if (psa1.getHomodimer() != psa2.getHomodimer())
			return false;
		
		if (psa1.getHypothetical() != psa2.getHypothetical())
			return false;
		
		PluginProtein protein1 = psa1.getProtein();
		PluginProtein protein2 = psa2.getProtein();
		
		PluginGene gene1 = psa1.getGene();
		PluginGene gene2 = psa2.getGene();
		
		PluginRNA rna1 = psa1.getRNA();
		PluginRNA rna2 = psa2.getRNA();
		
		PluginAntiSenseRNA antisenseRNA1 = psa1.getAntiSenseRNA();
		PluginAntiSenseRNA antisenseRNA2 =psa2.getAntiSenseRNA();
		
		// Presence is checked for all four references first, so the name comparisons below only
		// run when both sides hold the reference.
		if (null == protein1 && null !=	protein2)
			return false;
		
		if (null != protein1 && null ==	protein2)
			return false;
		
		if (null == gene1 && null !=	gene2)
			return false;
		
		if (null != gene1 && null ==	gene2)
			return false;
		
		if (null == rna1 && null != rna2)
			return false;
		
		if (null != rna1 && null == rna2)
			return false;
		
		if (null == antisenseRNA1 && null != antisenseRNA2)
			return false;
		
		if (null != antisenseRNA1 && null == antisenseRNA2)
			return false;
		
		if (null != protein1 && null !=	protein2)
		{
			if (false == protein1.getName().equals(protein2.getName()))
				return false;
		}
		
		if (null != gene1 && null !=	gene2)
		{
			if (false == gene1.getName().equals(gene2.getName()))
				return false;
		}
		
		if (null != rna1 && null != rna2)
		{
			if (false == rna1.getName().equals(rna2.getName()))
				return false;
		}
		
		if (null != antisenseRNA1 && null != antisenseRNA2)
		{
			if (false == antisenseRNA1.getName().equals(antisenseRNA2.getName()))
				return false;
		}
		
		if (false == comparePluginModifications(psa1.getModifications(), psa2.getModifications()))
			return false;
		
		if (false == comparePluginStructuralStates(psa1.getPluginListOfStructuralStates(),
				psa2.getPluginListOfStructuralStates()))
			return false;
		
		return true;
	}
	
	/**
	 * Equal when both lists hold the same residue states, in any order.
	 */
	public static boolean comparePluginModifications(PluginListOf list1, PluginListOf list2)
	{
		Vector<String> states1 = new Vector<String>();
		Vector<String> states2 = new Vector<String>();
		for (int i = 0; i < list1.size(); i++)
		{
			PluginModification m = (PluginModification) list1.get(i);
			// Each modification becomes a "residue=state" string, so order-free comparison can use
			// plain string equality, e.g. residue "r" with state "s" gives "r=s".
			states1.add(m.getResidue() + "=" + m.getState());
		}
		for (int i = 0; i < list2.size(); i++)
		{
			PluginModification m = (PluginModification) list2.get(i);
			states2.add(m.getResidue() + "=" + m.getState());
		}
		return compareLists(states1, states2);
	}
	
	/**
	 * Equal when both lists hold the same states, in any order.
	 */
	public static boolean comparePluginStructuralStates(PluginListOf list1, PluginListOf list2)
	{
		Vector<String> states1 = new Vector<String>();
		Vector<String> states2 = new Vector<String>();
		for (int i = 0; i < list1.size(); i++)
		{
			states1.add(((PluginStructuralState) list1.get(i)).getState());
		}
		for (int i = 0; i < list2.size(); i++)
		{
			states2.add(((PluginStructuralState) list2.get(i)).getState());
		}
		return compareLists(states1, states2);
	}
	
	public static boolean comparePluginComplexSpeciesAlias(PluginSpeciesAlias psa1, PluginSpeciesAlias psa2)
	{
		return false;
	}
	
	public static boolean compareString(String comp1, String comp2)
	{
		if (null == comp1 && null == comp2)
			return true;
		
		if ((null == comp1 && null != comp2) || (null != comp1 && null == comp2))
			return false;
		
		return comp1.equals(comp2);
	}
	
	/**
	 * Multiset equality. Both vectors must hold the same elements with the same counts, in any
	 * order. Two nulls are equal, and exactly one null is unequal. The inputs are cloned (a
	 * shallow Vector copy), so the caller's vectors keep their contents.
	 */
	public static boolean compareLists(Vector list1, Vector list2)
	{
		if (null == list1 && null == list2)
			return true;
		
		if ((null == list1 && null != list2) || (null != list1 && null == list2))
			return false;
		
		int size1 = list1.size();
		int size2 = list2.size();
		if (size1 != size2)
			return false;
		
		Vector copy1 = (Vector)(list1.clone());
		Vector copy2 = (Vector)(list2.clone());
		
		for (int i = 0; i < copy1.size(); i++)
		{
			boolean found = false;
			for (int j = 0; j < copy2.size(); j++)
			{
				   if (true == copy1.get(i).equals(copy2.get(j)))
				   {
					   //remove the elements from the vector
					   //to make sure the element occurs only once
					   found = true;
					   // Removing the matched pair stops one element from matching twice. For
					   // example, [a,a,b] against [a,b,b]: after the first a is paired, [a,b]
					   // remains against [b,b], and the second a finds no partner, so the result
					   // is false. i-- makes the loop revisit the element that shifted into slot
					   // i.
					   copy1.remove(i);
					   copy2.remove(j);
					   
					   //subtract 1 from each index
					   i--;
					   j--;
					   break;
				   }			
			}

			if (false == found)
				return false;
		}
		
		if (0 != copy1.size() && 0 != copy2.size())
			return false;
		
		return true;
	}

}
