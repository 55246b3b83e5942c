/*
 * Composite that groups an effect site with its links; getEffectSiteModel returns the first
 * EffectSiteModel among its shapes, or null when there is none.
 */
package jp.garsaza.celldesigner.blockDiagram.diagram;

import java.util.Iterator;

import jp.co.bridelio.star.gui.gef.swing.CompositeShapeModelImpl;

public class EffectSiteWithLinkModel extends CompositeShapeModelImpl {

	public EffectSiteModel getEffectSiteModel() {
		Iterator it = getShapesIterator();
		while (it.hasNext()) {
			Object obj = it.next();
			if (obj instanceof EffectSiteModel) {
				return (EffectSiteModel) obj;
			}
		}
		return null;
	}

}
