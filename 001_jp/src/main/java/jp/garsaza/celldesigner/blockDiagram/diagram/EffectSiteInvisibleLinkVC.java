/*
 * Binds the empty link view base to EffectSiteInvisibleLinkModel, the tail link EffectSitePlacer
 * creates.
 */
package jp.garsaza.celldesigner.blockDiagram.diagram;

import jp.co.bridelio.star.gui.gef.swing.EmptyLinkVCImpl;

public class EffectSiteInvisibleLinkVC extends EmptyLinkVCImpl {

	protected Class getExpectedModelClass() {
		return EffectSiteInvisibleLinkModel.class;
	}

}
