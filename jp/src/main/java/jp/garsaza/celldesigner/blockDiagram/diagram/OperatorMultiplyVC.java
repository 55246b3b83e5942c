/*
 * View for the multiply operator. It resolves its model class by name once, caches it statically,
 * and supplies a name base-point Y offset of 2.
 */
package jp.garsaza.celldesigner.blockDiagram.diagram;

public class OperatorMultiplyVC extends OperatorVC {
//--Static Method & Bloc
	static Class cachedModelClass;
	protected Class getExpectedModelClass() {
		Class cls = cachedModelClass;
		if (cls == null) {
			try {
				cls = Class.forName("jp.garsaza.celldesigner.blockDiagram.diagram.OperatorMultiplyModel");
			} catch (ClassNotFoundException e) {
				// A missing model class is rethrown as NoClassDefFoundError.
				throw new NoClassDefFoundError (e.getMessage());
			}
			cachedModelClass = cls;
		}
		return cls;
	}

//--Normal Methods
	protected int getNameBasePointOffsetY() {
		return 2;
	}
}
