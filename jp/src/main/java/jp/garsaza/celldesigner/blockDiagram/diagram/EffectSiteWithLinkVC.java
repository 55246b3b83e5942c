/*
 * Composite view for the grouped effect-site shapes. It only declares EffectSiteWithLinkModel as
 * its expected model class, loading it once and caching it statically, and rethrows a missing
 * class as NoClassDefFoundError.
 */
package jp.garsaza.celldesigner.blockDiagram.diagram;

import jp.co.bridelio.star.gui.gef.swing.CompositeShapeVCImpl;

public class EffectSiteWithLinkVC extends CompositeShapeVCImpl {

	protected Class getExpectedModelClass(){
		Class c = effectSiteWithLinkModelClass;
		if ( effectSiteWithLinkModelClass==null ) {
			try {
			c = Class.forName("jp.garsaza.celldesigner.blockDiagram.diagram.EffectSiteWithLinkModel");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			effectSiteWithLinkModelClass = c;
		}
		return c;
	}


	
	static Class effectSiteWithLinkModelClass;

}
