package jp.garsaza.celldesigner.blockDiagram.diagram;

import java.util.Iterator;

import jp.co.bridelio.star.gui.gef.swing.CompositeShapeModelImpl;

/**
 * Group of a residue and its tail.
 */
public class ResidueWithTailModel extends CompositeShapeModelImpl {

	/**
	 * Returns the first ResidueModel among the group's shapes, or null if there is none.
	 */
	public ResidueModel getResidueModel() {
		Iterator it = getShapesIterator();
		while (it.hasNext()) {
			Object obj = it.next();
			if (obj instanceof ResidueModel) {
				return (ResidueModel) obj;
			}
		}
		return null;
	}
}
