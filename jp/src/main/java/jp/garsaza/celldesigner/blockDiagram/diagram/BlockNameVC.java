/*
 * View class tied to BlockNameModel through its expected model class.
 */
package jp.garsaza.celldesigner.blockDiagram.diagram;

import jp.co.bridelio.star.gui.gef.swing.NameVCImpl;

public class BlockNameVC extends NameVCImpl {

	protected Class getExpectedModelClass() {
		return BlockNameModel.class;
	}
}
