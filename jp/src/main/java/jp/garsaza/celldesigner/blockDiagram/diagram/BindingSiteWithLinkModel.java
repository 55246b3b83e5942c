package jp.garsaza.celldesigner.blockDiagram.diagram;

import java.util.Iterator;

import jp.co.bridelio.star.gui.gef.swing.CompositeShapeModelImpl;

/**
 * Group of a binding site and its link to the halo.
 */
public class BindingSiteWithLinkModel extends CompositeShapeModelImpl {

	/**
	 * Returns the first BindingSiteModel among the group's shapes, or null if there is none.
	 */
	public BindingSiteModel getBindingSiteModel() {
		Iterator it = getShapesIterator();
		while (it.hasNext()) {
			Object obj = it.next();
			if (obj instanceof BindingSiteModel) {
				return (BindingSiteModel) obj;
			}
		}
		return null;
	}
}
