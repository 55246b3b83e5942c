/*
 * Gathers the data for one species: protein states keyed by protein id and protein activities
 * keyed by reaction id. Both maps are TreeMaps, so their keys iterate in sorted order. Callers
 * fill them through the add methods and read them back by id or through unmodifiable map views.
 * toString prints the species id and name, then each state, then each activity, in key order.
 */
package jp.garsaza.celldesigner.blockDiagram.table;

import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import jp.garsaza.celldesigner.sbmlExtension.Protein;

import org.sbml.libsbml.Reaction;
import org.sbml.libsbml.Species;

/**
 * This Class represents a table column value for a species. this consists of some ProteinState,ProteinActivity.
 *
 */
public class TableColumnValue
{
	private Species species;
	private Map proteinStateMap;
	private Map proteinActivityMap;
	

	public TableColumnValue(Species s)
	{
		species = s;
		proteinStateMap = new TreeMap();
		proteinActivityMap = new TreeMap();
	}

	public void addProteinState(ProteinState ps)
	{
		// A second state for the same protein id replaces the first one.
		proteinStateMap.put(ps.getProtein().getId(),ps);
		
	}

	public ProteinState getProteinState(String pid)
	{
		return (ProteinState)proteinStateMap.get(pid);
	}
	
	public ProteinState getProteinStateByProtein(
		Protein p)
	{
		if(proteinStateMap==null){
			System.out.println("null!!");
		}
	
		if(p==null) {
			System.out.println("p is null!!");
		}
		
		return (ProteinState)proteinStateMap.get(p.getId());
	}

	public Map getProteinStateMap()
	{
		// The view cannot be changed by callers, but it still shows entries added later.
		return Collections.unmodifiableMap(proteinStateMap);
	}

	public Map getProteinActivityMap()
	{
		return Collections.unmodifiableMap(proteinActivityMap);
	}

	public Species getSpecies()
	{
		return species;
	}

	private void addProteinActivity(ProteinActivity pa)
	{
		proteinActivityMap.put(pa.getReactionId(),pa);
	}

	/**
	 * Keeps one ProteinActivity for each reaction id: the first call creates it, and later calls
	 * for the same reaction only add another type and its target sets to that entry.
	 */
	public void addProteinActivity(String speciesId,Reaction r,String type,Set targetProteinSet1,Set targetProteinSet2)
	{
		ProteinActivity pa = getProteinActivity(r.getId());
		if(pa==null){
			pa = new ProteinActivity(speciesId,r);
			addProteinActivity(pa);			
		}
		pa.addType(type,targetProteinSet1,targetProteinSet2);
	}	

	public void addEmptyProteinActivity(String speciesId, Reaction r)
	{
		ProteinActivity pa = getProteinActivity(r.getId());
		if(pa==null){
			// Created with the third argument true. If the reaction already has an activity,
			// nothing changes, so an entry built by addProteinActivity is never replaced.
			pa = new ProteinActivity(speciesId,r,true);
			addProteinActivity(pa);			
		}
	}	

	public ProteinActivity getProteinActivity(String rid)
	{
		return (ProteinActivity)proteinActivityMap.get(rid);
	}

	/**
	 * Appends to a buffer the caller supplies, so each state and activity writes into the same
	 * buffer, each on a new line.
	 */
	protected void toString(StringBuffer buf)
	{
		buf.append("[TableColumnValue:speciesId=");
		buf.append(species.getId());
		buf.append(", name=");
		buf.append(species.getName());
		for (Iterator it = proteinStateMap.keySet().iterator(); it.hasNext();)
		{
			String pname = (String) it.next();
			ProteinState ps = (ProteinState)proteinStateMap.get(pname);
			buf.append('\n');
			ps.toString(buf);
		}
		// "],[" separates the list of states from the list of activities.
		buf.append("],[");
		for (Iterator it = proteinActivityMap.keySet().iterator(); it.hasNext();)
		{
			String rid = (String) it.next();
			ProteinActivity pa = (ProteinActivity)proteinActivityMap.get(rid);
			buf.append('\n');
			pa.toString(buf);
		}
		buf.append(']');
		
	}
	public String toString()
	{
		StringBuffer buf = new StringBuffer();
		toString(buf);
		return buf.toString();
	}
}
