/*
 * Empty link view-controller whose expected model class is HaloEastEdgeModel, looked up by name
 * once and then kept in a static cache; a missing class is rethrown as NoClassDefFoundError.
 */
package jp.garsaza.celldesigner.blockDiagram.diagram;

import jp.co.bridelio.star.gui.gef.swing.EmptyLinkVCImpl;

public class HaloEastEdgeVC extends EmptyLinkVCImpl {
	static Class modelClassCache = null; 
	protected Class getExpectedModelClass() {
		Class cls = modelClassCache;
		if(cls == null) {
			try {
				cls = Class.forName("jp.garsaza.celldesigner.blockDiagram.diagram.HaloEastEdgeModel");
			}catch(ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			modelClassCache = cls;
		}
		return cls;
	}
}
