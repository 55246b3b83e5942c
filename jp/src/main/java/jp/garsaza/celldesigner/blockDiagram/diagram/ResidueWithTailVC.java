/*
 * View-controller for the composite that ResiduePlacer builds from a residue and its tail. It
 * declares ResidueWithTailModel as the expected model class, loading it by name once and caching
 * it in a static field.
 */
package jp.garsaza.celldesigner.blockDiagram.diagram;

import jp.co.bridelio.star.gui.gef.swing.CompositeShapeVCImpl;

/**
 * 残基＋線のCompositeShapeVC。
 */
public class ResidueWithTailVC extends CompositeShapeVCImpl {
	// Modelのクラスオブジェクト
	static Class residueWithTailModelClass;

	/**
	 * Modelのクラスを返す
	 */
	protected Class getExpectedModelClass() {
		Class c = residueWithTailModelClass;
		if (c == null) {
			try {
				c = Class.forName("jp.garsaza.celldesigner.blockDiagram.diagram.ResidueWithTailModel");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			residueWithTailModelClass = c;
		}
		return c;
	}
}
