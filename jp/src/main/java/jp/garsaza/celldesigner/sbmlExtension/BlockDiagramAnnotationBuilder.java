package jp.garsaza.celldesigner.sbmlExtension;

import org.w3c.dom.NodeList;

/**
 * Creates the block diagram annotation of a model. The implementation is looked up by name, so
 * the program runs without the block diagram editor; then there is none.
 */
public class BlockDiagramAnnotationBuilder {
	private static final String IMPLEMENTATION_CLASS_NAME =
		"jp.garsaza.celldesigner.blockDiagram.diagram.Annotation";

	/**
	 * @param childlist the children of the model annotation, or null for a model without block
	 *        diagrams
	 * @return the annotation, or null when the block diagram editor is absent
	 */
	public static BlockDiagramAnnotation build(NodeList childlist) {
		BlockDiagramAnnotation annotation;
		try {
			annotation = (BlockDiagramAnnotation) Class.forName(IMPLEMENTATION_CLASS_NAME).newInstance();
		} catch (ClassNotFoundException e) {
			return null;
		} catch (InstantiationException e) {
			e.printStackTrace();
			return null;
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			return null;
		}
		annotation.readDOMTree(childlist);
		return annotation;
	}
}
