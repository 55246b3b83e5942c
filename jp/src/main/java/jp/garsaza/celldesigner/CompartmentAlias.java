/*
 * Contract for a compartment alias: its display name, a stored index, original and historical
 * Compartment references, reading from and writing to DOM elements, and linking to its enclosing
 * container.
 */
package jp.garsaza.celldesigner;

import jp.caldatra.graphics.draw.GStructure;

import org.sbml.libsbml.Compartment;
import org.sbml.libsbml.Model;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public interface CompartmentAlias extends SBSymbolized{

	public void setCompartmentName(final String newname);
	public String getCompartmentName();
	public void setPrevCompartmentIndex(int index);
	public int getPrevCompartmentIndex();
	
	public void setOriginalCompartment(final Compartment c);
	public Compartment getOriginalCompartment();
	public void setHistoricalCompartment(final Compartment c);
	public Compartment getHistoricalCompartment();
	
	// member
	public void readDOMTree(final Element parent, final Model model);
	public void writeDOMTree(final Node parent);
	public void buildOutside(final GStructure graph);	
}
