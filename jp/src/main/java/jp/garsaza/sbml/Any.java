package jp.garsaza.sbml;

import org.sbml.libsbml.SBase;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Pluggable handler for the notes or the annotation of one SBML element.
 * <p>
 * An AnyFactory creates the handler for an element class and a field (notes or annotation).
 * LibSBMLUtil reads the element's notes or annotation into it with readDOMTree, keeps the same
 * instance for the element, and writes it back with writeDOMTree when the document is saved.
 * </p>
 */
public interface Any {

	public String[] getAttributeShortNames();

	public int[] getAttributeColumnSizes();

	/**
	 * values in the order of getAttributeShortNames()
	 */
	public String[] getAttributeValues();

	/**
	 * false when there is nothing to write
	 */
	public boolean hasValue();

	/**
	 * reads the contents from the notes or annotation element.
	 * @param element the notes or annotation element
	 */
	public void readDOMTree(Element element) throws Exception;

	/**
	 * appends the contents under the notes or annotation element.
	 * @param node the notes or annotation element
	 */
	public void writeDOMTree(Node node) throws Exception;

	public void setParentSBase(SBase sbase);
}
