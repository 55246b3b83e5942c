/*
 * Name-label model of a block, built with superclass argument 1, not directly removable and
 * unnamed at creation; each move marks the canvas as edited.
 */
package jp.garsaza.celldesigner.blockDiagram.diagram;

import jp.co.bridelio.star.gui.gef.swing.NameModelImpl;

/**
 * 
 * The model of the name of a block.
 *  
 */
public class BlockNameModel extends NameModelImpl {

	public BlockNameModel() {
		super(1);
		setDirectRemovable(false);
	}

	protected boolean needToSetNameInitially() {
		return false;
	}

	public void move(int deltax, int deltay, int aspect) {

		super.move(deltax, deltay, aspect);
		((CanvasModel) canvas).setEdited();
	}
}
