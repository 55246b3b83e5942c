/*
 * Captures what identifies a species for matching: its property, compartment id, position relative
 * to that compartment, the id of the enclosing complex species, and its notes. A profile comes
 * either from a drawn alias, using its shape and container, or from an SBML species, using its
 * annotation. corresponds compares the first four of these fields in turn. createSpeciesWith turns
 * a profile back into a new SBML species that has no id.
 */
package jp.garsaza.celldesigner;

import jp.caldatra.graphics.draw.GContainer;
import jp.caldatra.graphics.draw.GElement;
import jp.garsaza.celldesigner.sbmlExtension.Notes;
import jp.garsaza.celldesigner.sbmlExtension.SpeciesAnnotation;
import jp.garsaza.sbml.util.LibSBMLUtil;

import org.sbml.libsbml.Compartment;
import org.sbml.libsbml.Species;

public class SpeciesProfile {
	private SpeciesProperty property = null;
	/**
	 * These defaults remain when a source gives no such data; for example, an alias inside a
	 * complex keeps "" and 0 here.
	 */
	private String compartment = "";
	private int positionToCompartment = 0;
	private String complexSpecies = "";
	private Notes notes = null;
	
	private SpeciesProfile(){
		
	}
	
	/**
	 * Derives the fields from the drawing rather than from the model: the container decides
	 * whether compartment or complexSpecies is filled; it throws when the container's model object
	 * is missing.
	 */
	public static SpeciesProfile createProfile(SpeciesAlias in) throws Exception{
		SpeciesProfile profile = new SpeciesProfile();
		
		// default指定なもののSpeciesPropertyはSpeciesShapeの種別情報をもとに定めることができる
		SpeciesShape ss = (SpeciesShape)in.getGFramedShape();
		profile.property = ss.getProperty();
	
		GContainer cont = in.getContainer();
	
		// An alias outside every compartment is profiled with the compartment "default" and
		// position code 4.
		if (cont == null){	
			// どのコンパートメントにも含まれない
			profile.compartment = "default";
			profile.positionToCompartment = 4;
		} else if (cont instanceof CompartmentAlias) {
			CompartmentAlias ca = (CompartmentAlias)cont;
			Compartment ccpt = ca.getOriginalCompartment();

			if (ccpt == null)
				throw new Exception("[SpeciesProfile]createProfile(), original compartment is null, alias=" + ((GElement)ca).getName());	
			profile.compartment = ccpt.getId();
			// The container itself computes the position code of the alias inside it.
			profile.positionToCompartment = cont.includes(in);
		} else if (cont instanceof ComplexSpeciesAlias) {
			ComplexSpeciesAlias csa = (ComplexSpeciesAlias)cont;
			Species cspec = csa.getOriginalSpecies();
			if (cspec == null)
				throw new Exception("[SpeciesProfile]createProfile(), original species is null, alias=" + csa.getName());	
			profile.complexSpecies = cspec.getId();
		}
		
		// Notes are read only when the alias is bound to an SBML species; otherwise they stay
		// null.
		org.sbml.libsbml.Species sp = in.getOriginalSpecies();
		if (sp != null)
			profile.notes = (Notes)LibSBMLUtil.getNotes(sp, null);
	
		return profile;
	}
	
	/**
	 * Every field is read from the species' annotation and compartment attribute, so the result
	 * reflects the stored model data.
	 */
	public static SpeciesProfile createProfile(org.sbml.libsbml.Species speciesOrg){
		SpeciesProfile profile = new SpeciesProfile();
		
		SpeciesAnnotation sExt = (SpeciesAnnotation)LibSBMLUtil.getAnnotation(speciesOrg, null);
		
		profile.property = sExt.getSpeciesProperty();
		profile.compartment = speciesOrg.getCompartment();
		profile.positionToCompartment = sExt.getPositionToCompartment();
		profile.complexSpecies = sExt.getComplexSpecies();
		
		profile.notes = (Notes)LibSBMLUtil.getNotes(speciesOrg, null);
		
		return profile;
	}
	
	public void setSpeciesProperty(SpeciesProperty property) {
		this.property = property;
	}
	
	public SpeciesProperty getSpeciesProperty() {
		return property;
	}
	
	public void setCompartment(String compartment) {
		this.compartment = compartment;
	}
	
	public String getCompartment() {
		return compartment;
	}
	
	public void setPositionToCompartment(int positionToCompartment) {
		this.positionToCompartment = positionToCompartment;
	}
	
	public int getPositionToCompartment(){
	    return positionToCompartment;
	}
	
	public String toString(){
		// Shows the compartment with its position string, the complex species id, and then either
		// the property's text or "property==null".
		String str = "SpeciesProfile: Compartment(" + compartment + ":" + SpeciesAnnotation.getPositionString(positionToCompartment) + ")/ ComplexSpecies(" + complexSpecies + ")/";
		if (property == null)
			str += "property==null";
		else
			str += property.toString();
		return str;
	}
	
	/**
	 * Checks property, compartment, position and complex species in that order and stops at the
	 * first difference, printing which field differs when Preference.isDebug is set; notes are not
	 * compared.
	 */
	public boolean corresponds(SpeciesProfile theotherone){
		if (property.equals(theotherone.property)){
			if (compartment.equals(theotherone.compartment)){
				if (positionToCompartment == theotherone.positionToCompartment){
					if (complexSpecies.equals(theotherone.complexSpecies)){
						return true;						
					}else{
	                    if (Preference.isDebug)
		    	            System.out.println("complexSpecies not equals");
					}
				}else{
	                if (Preference.isDebug)
		    			System.out.println("positionToCompartment not equals");   
				}
			}else{
                if (Preference.isDebug)
					System.out.println("compartment not equals"); 
			}
		}else{
            if (Preference.isDebug)
				System.out.println("property not equals");     
		}
		return false;
	}
	
	public String getComplexSpecies() {
		return complexSpecies;
	}

	public void setComplexSpecies(String complexSpecies) {
		this.complexSpecies = complexSpecies;
	}
	
	public Notes getNotes() {
		return notes;
	}
	
	/**
	 * Builds a Level 2, Version 1 species through libSBML's level/version constructor, copying
	 * compartment, position and complex species, plus a copy of the property made by deepClone;
	 * notes are not copied.
	 */
	public static org.sbml.libsbml.Species createSpeciesWith(SpeciesProfile profile) throws Exception {
		// IDはここではセットしない
		org.sbml.libsbml.Species speciesNew = new org.sbml.libsbml.Species(2, 1);
		
		// The annotation is fetched from the new species and filled in place.
		SpeciesAnnotation sExtNew = (SpeciesAnnotation)LibSBMLUtil.getAnnotation(speciesNew, null);
		speciesNew.setCompartment(profile.compartment);
		sExtNew.setPositionToCompartment(profile.positionToCompartment);
		sExtNew.setComplexSpecies(profile.complexSpecies);
		
		sExtNew.setSpeciesProperty(profile.property.deepClone());
		
		return speciesNew;
	}
}
