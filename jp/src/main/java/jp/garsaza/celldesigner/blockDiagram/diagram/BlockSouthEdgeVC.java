/*
 * Empty link view whose expected model class is BlockSouthEdgeModel; it adds nothing else.
 */
package jp.garsaza.celldesigner.blockDiagram.diagram;

import jp.co.bridelio.star.gui.gef.swing.EmptyLinkVCImpl;

public class BlockSouthEdgeVC extends EmptyLinkVCImpl{

	protected Class getExpectedModelClass() {
		return BlockSouthEdgeModel.class;
	}
	
}
