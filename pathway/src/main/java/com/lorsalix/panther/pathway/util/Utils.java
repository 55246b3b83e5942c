package com.lorsalix.panther.pathway.util;

import java.util.Vector;

import jp.caldatra.graphics.draw.GContainer;
import jp.caldatra.graphics.draw.GContainerTarget;
import jp.garsaza.celldesigner.CompartmentAlias;
import jp.garsaza.celldesigner.ComplexSpeciesAlias;
import jp.garsaza.celldesigner.ElementSpeciesAlias;
import jp.garsaza.celldesigner.MonoSpeciesProperty;
import jp.garsaza.celldesigner.SBModel;
import jp.garsaza.celldesigner.SpeciesAlias;
import jp.garsaza.celldesigner.SpeciesProperty;
import jp.garsaza.celldesigner.SpeciesShape;
import jp.garsaza.celldesigner.sbmlExtension.SpeciesAnnotation;
import jp.garsaza.sbml.Notes;
import jp.garsaza.sbml.util.LibSBMLUtil;

import org.sbml.libsbml.ListOfSpecies;
import org.sbml.libsbml.Species;

/**
 * Lookups on the program's own model objects (species aliases and their properties), the
 * counterpart of plugin.Utils for the converter, which reads the open model directly.
 */
public class Utils
{
	public static final String DELIM_SPECIES_ALIAS = "_";

	/**
	 * Species id and alias name joined with "_": species "s1" drawn as "sa2" gives "s1_sa2".
	 */
	public static String getSpeciesIdAliasName(SpeciesAlias alias)
	{
		return alias.getOriginalSpecies().getId() + DELIM_SPECIES_ALIAS + alias.getName();
	}

	/**
	 * The alias named by a "speciesId_aliasName" string, or null when the species or the alias is
	 * not there. The string is split at the first "_".
	 */
	public static SpeciesAlias getSpeciesAlias(SBModel sbModel, ListOfSpecies listOfSpecies, String speciesIdAliasName)
	{
		int index = speciesIdAliasName.indexOf(DELIM_SPECIES_ALIAS);
		if (index < 0)
			return null;

		Species species = listOfSpecies.get(speciesIdAliasName.substring(0, index));
		if (null == species)
			return null;

		String aliasName = speciesIdAliasName.substring(index + 1);
		SpeciesAnnotation annotation = (SpeciesAnnotation) LibSBMLUtil.getAnnotation(sbModel, species, null);
		Vector aliases = annotation.getReferingAliases();
		for (int i = 0; i < aliases.size(); i++)
		{
			SpeciesAlias alias = (SpeciesAlias) aliases.get(i);
			if (aliasName.equals(alias.getName()))
				return alias;
		}
		return null;
	}

	/**
	 * Two aliases have the same structure when they are of the same kind, in the same
	 * compartment, equally active and with equal properties (type, name, modifications ...). With
	 * compareComplexStructure, the mono species inside two complexes must also match one to one,
	 * in order.
	 */
	public static boolean compareAlias(SBModel sbModel, SpeciesAlias alias1, SpeciesAlias alias2, boolean compareComplexStructure)
	{
		if (null == alias1 || null == alias2)
			return false;

		if (alias1.getClass() != alias2.getClass())
			return false;

		if (false == compareString(alias1.getOriginalSpecies().getCompartment(), alias2.getOriginalSpecies().getCompartment()))
			return false;

		if (alias1.isActive() != alias2.isActive())
			return false;

		if (false == getSpeciesProperty(alias1).equals(getSpeciesProperty(alias2)))
			return false;

		if (compareComplexStructure && alias1 instanceof ComplexSpeciesAlias)
		{
			Vector<ElementSpeciesAlias> list1 = getMonoSpeciesListInComplex((ComplexSpeciesAlias) alias1);
			Vector<ElementSpeciesAlias> list2 = getMonoSpeciesListInComplex((ComplexSpeciesAlias) alias2);
			if (list1.size() != list2.size())
				return false;
			for (int i = 0; i < list1.size(); i++)
			{
				if (false == getSpeciesProperty(list1.get(i)).equals(getSpeciesProperty(list2.get(i))))
					return false;
			}
		}
		return true;
	}

	/**
	 * The compartment drawn around the alias (through the complexes holding it), or null.
	 */
	public static CompartmentAlias getContainer(SpeciesAlias alias)
	{
		GContainer container = alias.getContainer();
		while (null != container && false == container instanceof CompartmentAlias)
		{
			if (false == container instanceof GContainerTarget)
				return null;
			container = ((GContainerTarget) container).getContainer();
		}
		return (CompartmentAlias) container;
	}

	/**
	 * Every mono species alias inside the complex, those of nested complexes included, in the
	 * order they are held.
	 */
	public static Vector<ElementSpeciesAlias> getMonoSpeciesListInComplex(ComplexSpeciesAlias complexAlias)
	{
		Vector<ElementSpeciesAlias> list = new Vector<ElementSpeciesAlias>();
		Vector targets = complexAlias.getTargets();
		for (int i = 0; i < targets.size(); i++)
		{
			Object o = targets.get(i);
			if (o instanceof ElementSpeciesAlias)
				list.add((ElementSpeciesAlias) o);
			else if (o instanceof ComplexSpeciesAlias)
				list.addAll(getMonoSpeciesListInComplex((ComplexSpeciesAlias) o));
		}
		return list;
	}

	/**
	 * The text of the species' notes, "" when it has none.
	 */
	public static String getNotes(Species species)
	{
		Notes notes = LibSBMLUtil.getNotes(species, null);
		return (null == notes) ? "" : notes.getText();
	}

	public static SpeciesProperty getSpeciesProperty(SpeciesAlias alias)
	{
		return ((SpeciesShape) alias.getGFramedShape()).getProperty();
	}

	public static Object getSpeciesShape(ElementSpeciesAlias alias)
	{
		return alias.getGFramedShape();
	}

	/**
	 * True when every alias named in the list ("speciesId_aliasName") is a mono species of the
	 * given type; true for an empty list.
	 */
	public static boolean allMonoSpeciesSameType(SBModel sbModel, ListOfSpecies listOfSpecies, Vector<String> speciesIdAliasNames, String type)
	{
		for (int i = 0; i < speciesIdAliasNames.size(); i++)
		{
			SpeciesAlias alias = getSpeciesAlias(sbModel, listOfSpecies, speciesIdAliasNames.get(i));
			if (false == alias instanceof ElementSpeciesAlias)
				return false;
			SpeciesProperty property = getSpeciesProperty(alias);
			if (false == property instanceof MonoSpeciesProperty
					|| false == type.equals(((MonoSpeciesProperty) property).getType()))
				return false;
		}
		return true;
	}

	private static boolean compareString(String s1, String s2)
	{
		return (null == s1) ? (null == s2) : s1.equals(s2);
	}
}
