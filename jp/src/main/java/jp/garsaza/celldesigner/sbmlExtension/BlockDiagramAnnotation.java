package jp.garsaza.celldesigner.sbmlExtension;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The block diagrams of a model's proteins, kept in the model annotation
 * (listOfBlockDiagrams). The block diagram editor provides the implementation.
 */
public abstract class BlockDiagramAnnotation {
	/**
	 * Reads the listOfBlockDiagrams among the children of the model annotation.
	 */
	public abstract void readDOMTree(NodeList childlist);

	/**
	 * Appends the listOfBlockDiagrams to node.
	 */
	public abstract void writeDOMTree(Node node);
}
