/*
 * Halo shape that never asks for a name at creation; every move and every handle resize marks the
 * canvas as edited, so its canvas must be a CanvasModel.
 */
package jp.garsaza.celldesigner.blockDiagram.diagram;

import jp.co.bridelio.star.gui.gef.swing.ShapeWithHandleModelImpl;

public class HaloModel extends ShapeWithHandleModelImpl {

	public HaloModel() {
		super();
		// haloは直接はremovableにしない。
		setDirectRemovable(false);
	}
	protected boolean needToSetNameInitially() {
		return false;
	}

	public void move(int dx,int dy,int aspect) {
		super.move(dx,dy,aspect);
		((CanvasModel)canvas).setEdited();
	}
	public void resizeByHandle(int type,int dx,int dy) {
		super.resizeByHandle(type,dx,dy);
		((CanvasModel)canvas).setEdited();
	}
}
