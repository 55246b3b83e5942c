/*
 * Composite view whose only addition is declaring BindingSiteWithLinkModel as its model class.
 */
package jp.garsaza.celldesigner.blockDiagram.diagram;

import jp.co.bridelio.star.gui.gef.swing.CompositeShapeVCImpl;

public class BindingSiteWithLinkVC extends CompositeShapeVCImpl{
	protected Class getExpectedModelClass() {
		return BindingSiteWithLinkModel.class;
	}
}
