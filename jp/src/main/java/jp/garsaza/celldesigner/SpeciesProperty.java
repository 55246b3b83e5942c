package jp.garsaza.celldesigner;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * What a species is (type, name, modifications, or the members of a complex). It is kept in the
 * species annotation and in the shape of each alias.
 */
public interface SpeciesProperty {
	/**
	 * Builds the species name from this property.
	 */
	public String createSpeciesName();

	/**
	 * Returns a copy that shares no mutable part with this property.
	 */
	public SpeciesProperty deepClone();

	/**
	 * True when the other property describes the same species.
	 */
	public boolean equals(SpeciesProperty property);

	/**
	 * Reads this property from an annotation element.
	 */
	public void readDOMTree(Element element);

	/**
	 * Writes this property below the given node.
	 */
	public void writeDOMTree(Node node);

	/**
	 * Appends this property to an annotation string.
	 */
	public void updateAnnotation(StringBuffer buf);
}
