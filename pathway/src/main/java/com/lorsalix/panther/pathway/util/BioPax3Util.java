/*
 * Queries over BioPAX Level 3 entities from Paxtools. One finds the top-level complexes that
 * contain an entity, and the other collects the distinct locations of a set of entities. The
 * complex search recurses up getComponentOf links through a private helper that adds to one shared
 * result set.
 */
package com.lorsalix.panther.pathway.util;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.biopax.paxtools.model.level3.CellularLocationVocabulary;
import org.biopax.paxtools.model.level3.Complex;
import org.biopax.paxtools.model.level3.PhysicalEntity;

public class BioPax3Util
{
	/**
	 * Walks up every containment chain of pe and keeps the top-level complexes whose location is
	 * the same object as pe's. Returns null when getComponentOf is null, and an empty set when
	 * nothing qualifies.
	 */
	public static Set<Complex> getOutermostComplex(PhysicalEntity pe)
	{
		Set<Complex> containers = pe.getComponentOf();
		if (null == containers)
			return null;
		
		Set<Complex> outerComplex = new HashSet<Complex>();
		addDistinctOutermostComplex(pe.getCellularLocation(), containers, outerComplex);
		
		return outerComplex;
	}
	
	/**
	 * A complex whose getComponentOf is null or empty is top-level and is tested. Any other
	 * complex is skipped itself while its parents are searched. Since complexList is a HashSet, a
	 * complex reached along several chains appears once.
	 */
	private static void addDistinctOutermostComplex(CellularLocationVocabulary clv, 
			Set<Complex> containers, Set<Complex> complexList)
	{
		for (Iterator<Complex> iterator = containers.iterator(); iterator.hasNext(); )
		{
			Complex c = iterator.next();
			Set<Complex> parentContainer = c.getComponentOf();
			
			if (null == parentContainer || 0 == parentContainer.size())
			{
				if (clv == c.getCellularLocation())
					complexList.add(c);
				else
					continue;
			}
			else
				addDistinctOutermostComplex(clv, parentContainer, complexList);
		}
		
	}
	
	/**
	 * Entities without a location are skipped; null input returns null, and an empty input set
	 * gives an empty set.
	 */
	public static Set<CellularLocationVocabulary> getDistinctCellularLocation(Set<PhysicalEntity> entitySet)
	{
		if (null == entitySet)
			return null;
		
		Set<CellularLocationVocabulary> locations =
				new HashSet<CellularLocationVocabulary>();
		
		for (Iterator<PhysicalEntity> iterator = entitySet.iterator(); iterator.hasNext(); )
		{
			PhysicalEntity pe = iterator.next();
			CellularLocationVocabulary clv = pe.getCellularLocation();
			if (null != clv)
				locations.add(clv);
		}
		
		return locations;
	}
}
