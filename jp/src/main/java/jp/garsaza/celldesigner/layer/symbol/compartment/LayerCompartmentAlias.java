package jp.garsaza.celldesigner.layer.symbol.compartment;

import jp.caldatra.graphics.draw.GStructure;
import jp.garsaza.celldesigner.SBSymbolized;

import org.w3c.dom.Element;

/**
 * A square or oval on a layer (twin of CompartmentAlias). It reads and writes its own layout XML,
 * which LayerManager puts in its listOfSquares.
 */
public interface LayerCompartmentAlias extends SBSymbolized {

	public String toSBML();

	public void readDOMTree(Element element);

	public void buildOutside(GStructure structure);
}
