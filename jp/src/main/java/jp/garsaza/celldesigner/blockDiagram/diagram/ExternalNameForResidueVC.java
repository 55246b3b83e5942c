/*
 * View-controller for residue name labels: it keeps ExternalNameVC's double-click and dialog
 * behaviour, and its expected model class is ExternalNameForResidueModel, cached after the first
 * lookup.
 */
package jp.garsaza.celldesigner.blockDiagram.diagram;

public class ExternalNameForResidueVC extends ExternalNameVC {
	static Class modelClassCache = null; 
	protected Class getExpectedModelClass() {
		Class cls = modelClassCache;
		if(cls == null) {
			try {
				cls = Class.forName("jp.garsaza.celldesigner.blockDiagram.diagram.ExternalNameForResidueModel");
			}catch(ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			modelClassCache = cls;
		}
		return cls;
	}

}
