/*
 * Model of the degrade shape with handles, 22 by 22 by default and unnamed at creation. Moving,
 * resizing by handle, the six-argument initialize and removal each mark the owning canvas as
 * edited. Removal marks the canvas before the superclass removes the shape; the other three mark
 * it after the superclass call.
 */
package jp.garsaza.celldesigner.blockDiagram.diagram;

import jp.co.bridelio.star.gui.gef.swing.CanvasModelImpl;
import jp.co.bridelio.star.gui.gef.swing.ShapeWithHandleModelImpl;

public class DegradeShapeModel extends ShapeWithHandleModelImpl{

	private static final int DEFAULT_WIDTH = 22;
	private static final int DEFAULT_HEIGHT = 22;

	
	protected boolean needToSetNameInitially(){
		return false; 
	}

	protected int getDefaultHeight(){
		return getDefaultHeightStatic();
	}

	protected int getDefaultWidth(){
		return getDefaultWidthStatic();
	}

	/**
	 * The instance getters call these static forms, so both report 22 unless the instance getters
	 * are overridden.
	 */
	protected static int getDefaultWidthStatic(){
		return DEFAULT_WIDTH;
	}

	protected static int getDefaultHeightStatic(){
		return DEFAULT_HEIGHT;
	}
	public void move(int deltax, int deltay, int aspect){

		super.move(deltax, deltay, aspect);
		((CanvasModel) canvas).setEdited();
	}
	
	public void resizeByHandle(int dragging, int xdiff, int ydiff) {
		super.resizeByHandle(dragging, xdiff, ydiff);
		((CanvasModel) canvas).setEdited();
	}
	public void initialize(CanvasModelImpl canvas, int x, int y, int w, int h, boolean insertNow) {

		super.initialize(canvas, x, y, w, h, insertNow);
		((CanvasModel) this.canvas).setEdited();
	}
	public void remove() {
		((CanvasModel) canvas).setEdited();
		super.remove();
	}
}
