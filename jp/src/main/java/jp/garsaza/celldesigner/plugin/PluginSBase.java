package jp.garsaza.celldesigner.plugin;

import org.sbml.libsbml.CVTerm;
import org.sbml.libsbml.SBase;
import org.sbml.libsbml.XMLAttributes;
import org.sbml.libsbml.XMLNode;
import org.sbml.libsbml.XMLTriple;

/**
 * Base of every object a plugin sees. Subclasses that stand for an SBML element keep the libSBML
 * object in sbase; the others (aliases, residues, regions ...) leave it null. Notes are kept here
 * as text for both kinds.
 */
public abstract class PluginSBase {

	/** SBML level and version of the libSBML objects held by plugin objects. */
	protected static final long LEVEL = 2;
	protected static final long VERSION = 1;

	protected SBase sbase;

	private String notes = "";

	public PluginSBase() {
	}

	public String getNotes() {
		return notes;
	}

	public String getNotesString() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = (notes == null) ? "" : notes;
	}

	/**
	 * Keeps the node as its XML text; a null node clears the notes.
	 */
	public void setNotes(XMLNode notes) {
		setNotes(notes == null ? "" : notes.toXMLString());
	}

	/**
	 * The annotation of the held SBML element as XML text, or "" when there is none.
	 */
	public String getAnnotationString() {
		if (sbase == null || !sbase.isSetAnnotation()) {
			return "";
		}
		return sbase.getAnnotationString();
	}

	public XMLNode getAnnotation() {
		return (sbase == null) ? null : sbase.getAnnotation();
	}

	public boolean setAnnotation(String annotation) {
		return setAnnotation(XMLNode.convertStringToXMLNode(annotation));
	}

	public boolean setAnnotation(XMLNode annotation) {
		return (sbase != null) && sbase.setAnnotation(annotationOf(annotation)) == 0;
	}

	public boolean appendAnnotation(String annotation) {
		return appendAnnotation(XMLNode.convertStringToXMLNode(annotation));
	}

	public boolean appendAnnotation(XMLNode annotation) {
		return (sbase != null) && sbase.appendAnnotation(annotationOf(annotation)) == 0;
	}

	/**
	 * libSBML takes an annotation with its annotation element; a plugin may give the content
	 * only, which is put in one here.
	 */
	private static XMLNode annotationOf(XMLNode content) {
		if (content == null || content.getName().equals("annotation") && content.getPrefix().equals("")) {
			return content;
		}
		XMLNode annotation = new XMLNode(new XMLTriple("annotation", "", ""), new XMLAttributes());
		annotation.addChild(content);
		return annotation;
	}

	public boolean unsetAnnotation() {
		return (sbase != null) && sbase.unsetAnnotation() == 0;
	}

	/**
	 * libSBML writes controlled vocabulary terms only on elements that carry a metaid, so one is
	 * given here when missing.
	 */
	public boolean addCVTerm(CVTerm term) {
		if (sbase == null) {
			return false;
		}
		if (!sbase.isSetMetaId()) {
			sbase.setMetaId("metaid_" + Integer.toHexString(System.identityHashCode(this)));
		}
		return sbase.addCVTerm(term) == 0;
	}

	public int getNumCVTerms() {
		return (sbase == null) ? 0 : (int) sbase.getNumCVTerms();
	}

	public CVTerm getCVTerm(int index) {
		return (sbase == null) ? null : sbase.getCVTerm(index);
	}
}
