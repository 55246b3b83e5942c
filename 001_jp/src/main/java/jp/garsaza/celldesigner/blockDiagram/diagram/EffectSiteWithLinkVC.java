/*
 * Composite view bound to EffectSiteWithLinkModel, the group of site, tail and vertical segment.
 */
package jp.garsaza.celldesigner.blockDiagram.diagram;

import jp.co.bridelio.star.gui.gef.swing.CompositeShapeVCImpl;

public class EffectSiteWithLinkVC extends CompositeShapeVCImpl {

	protected Class getExpectedModelClass() {
		return EffectSiteWithLinkModel.class;
	}

}
