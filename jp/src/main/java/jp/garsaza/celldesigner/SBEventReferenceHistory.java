/*
 * Records how the model reference of one diagram element changed, as a pair of libSBML SBase
 * objects from before and after the change, kept next to the GElement alias they belong to.
 * Callers fill the record through the setters and read it back through the getters, and release
 * drops all three references. toString renders the alias name and the ids of both references as
 * one line of text.
 */
package jp.garsaza.celldesigner;

import jp.caldatra.graphics.draw.GElement;
import jp.garsaza.celldesigner.sbmlExtension.AntiSenseRNA;
import jp.garsaza.celldesigner.sbmlExtension.Gene;
import jp.garsaza.celldesigner.sbmlExtension.Protein;
import jp.garsaza.celldesigner.sbmlExtension.RNA;

import org.sbml.libsbml.Compartment;
import org.sbml.libsbml.Event;
import org.sbml.libsbml.FunctionDefinition;
import org.sbml.libsbml.Parameter;
import org.sbml.libsbml.Reaction;
import org.sbml.libsbml.SBase;
import org.sbml.libsbml.Species;
import org.sbml.libsbml.UnitDefinition;

public class SBEventReferenceHistory
{
	private GElement alias = null;
	private SBase prev = null;
	private SBase next = null;
	
	public SBEventReferenceHistory()
	{
	}

	/**
	 * Nulling the fields lets the alias and both SBase objects be collected once nothing else
	 * holds them; the getters return null afterwards.
	 */
	public void release()
	{
		alias = null;
		prev = null;
		next = null;
	}
 
	/**
	 * Each side is tested against the listed types in order, and the first match supplies getId;
	 * an SBase of none of these types yields an empty id. For example, a null alias, a prev that
	 * is a Reaction with id r1 and a null next give "SBEventReferenceHistory, alias=null, prev=r1,
	 * next=null".
	 */
	public String toString()
	{
		String s = "SBEventReferenceHistory, ";
		if (alias == null) {
			s += "alias=null";
		} else {
			s += "alias=" + alias.getName();
		}

		if (prev == null) {
			s += ", prev=null";
		} else {
			String id = "";
			// The four extension types are tested before Species, so an object that is an instance
			// of both takes its id from the extension branch.
			if (prev instanceof Protein) {
				id = ((Protein)prev).getId();
			} else if (prev instanceof Gene) {
				id = ((Gene)prev).getId();
			} else if (prev instanceof RNA) {
				id = ((RNA)prev).getId();
			} else if (prev instanceof AntiSenseRNA) {
				id = ((AntiSenseRNA)prev).getId();
			} else if (prev instanceof Species) {
				id = ((Species)prev).getId();
			} else if (prev instanceof Reaction) {
				id = ((Reaction)prev).getId();
			} else if (prev instanceof Compartment) {
				id = ((Compartment)prev).getId();
			} else if (prev instanceof Event) {
				id = ((Event)prev).getId();
			} else if (prev instanceof UnitDefinition) {
				id = ((UnitDefinition)prev).getId();
			} else if (prev instanceof FunctionDefinition) {
				id = ((FunctionDefinition)prev).getId();
			} else if (prev instanceof Parameter) {
				id = ((Parameter)prev).getId();
			}
			// A reference that matched no branch still prints its label, as "prev=" with nothing
			// after it.
			s += ", prev=" + id;
		}

		if (next == null) {
			s += ", next=null";
		} else {
			String id = "";
			if (next instanceof Protein) {
				id = ((Protein)next).getId();
			} else if (next instanceof Gene) {
				id = ((Gene)next).getId();
			} else if (next instanceof RNA) {
				id = ((RNA)next).getId();
			} else if (next instanceof AntiSenseRNA) {
				id = ((AntiSenseRNA)next).getId();
			} else if (next instanceof Species) {
				id = ((Species)next).getId();
			} else if (next instanceof Reaction) {
				id = ((Reaction)next).getId();
			} else if (next instanceof Compartment) {
				id = ((Compartment)next).getId();
			} else if (next instanceof Event) {
				id = ((Event)next).getId();
			} else if (next instanceof UnitDefinition) {
				id = ((UnitDefinition)next).getId();
			} else if (next instanceof FunctionDefinition) {
				id = ((FunctionDefinition)next).getId();
			} else if (next instanceof Parameter) {
				id = ((Parameter)next).getId();
			}
			s += ", next=" + id;
		}

		return s;
	}

	public void setAlias(GElement alias) {
		this.alias = alias;
	}
	
	public GElement getAlias() {
		return (this.alias);
	}
	
	public void setPrevReference(SBase prev) {
		this.prev = prev;
	}
	
	public SBase getPrevReference() {
		return (this.prev);
	}

	public void setNextReference(SBase next) {
		this.next = next;
	}
	
	public SBase getNextReference() {
		return (this.next);
	}
}
