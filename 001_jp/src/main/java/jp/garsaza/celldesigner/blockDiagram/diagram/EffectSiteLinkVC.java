/*
 * Link view for EffectSiteLinkModel, the two visible effect-site segments built by
 * EffectSitePlacer, drawn on Swing's default layer.
 */
package jp.garsaza.celldesigner.blockDiagram.diagram;

import javax.swing.JLayeredPane;

import jp.co.bridelio.star.gui.gef.swing.LinkVCImpl;

public class EffectSiteLinkVC extends LinkVCImpl {

	protected Class getExpectedModelClass() {
		return EffectSiteLinkModel.class;
	}

	public Integer getLayerIndex() {
		return JLayeredPane.DEFAULT_LAYER;
	}
}
