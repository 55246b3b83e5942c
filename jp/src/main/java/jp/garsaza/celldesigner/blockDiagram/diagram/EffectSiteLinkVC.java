/*
 * View for an effect-site link. It names its model class, looked up by name and cached statically,
 * and places itself on the default layer of a Swing JLayeredPane.
 */
package jp.garsaza.celldesigner.blockDiagram.diagram;

import javax.swing.JLayeredPane;

import jp.co.bridelio.star.gui.gef.swing.LinkVCImpl;

public class EffectSiteLinkVC extends LinkVCImpl {
	protected Class getExpectedModelClass() {
		if (modelClass == null) {
			try {
				modelClass = Class.forName("jp.garsaza.celldesigner.blockDiagram.diagram.EffectSiteLinkModel");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		}
		return modelClass;
	}
	
	public Integer getLayerIndex() {
		return JLayeredPane.DEFAULT_LAYER;
	}
	static Class modelClass;
}
