/*
 * View for an invisible effect-site link. It inherits all behaviour from EmptyLinkVCImpl and only
 * names its model class, which is looked up by name once and cached in a static field.
 */
package jp.garsaza.celldesigner.blockDiagram.diagram;

import jp.co.bridelio.star.gui.gef.swing.EmptyLinkVCImpl;

public class EffectSiteInvisibleLinkVC extends EmptyLinkVCImpl {

	protected Class getExpectedModelClass() {
		if (modelClass == null) {
			try {
				modelClass = Class.forName("jp.garsaza.celldesigner.blockDiagram.diagram.EffectSiteInvisibleLinkModel");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		}
		return modelClass;
	}
	
	static Class modelClass;
}
