/*
 * Rounded-rectangle model of a block that cannot be removed directly and gets no name at creation.
 * It holds optional links to its degrade triangle model and its name model. Moves and handle
 * resizes let the superclass apply the change, then mark the owning canvas as edited.
 */
package jp.garsaza.celldesigner.blockDiagram.diagram;

import jp.co.bridelio.star.gui.gef.swing.RoundRectModel;

public class BlockModel extends RoundRectModel {
	private DegradeTriangleModel degradeTriangleModel;
	private BlockNameModel blockNameModel;

	public BlockModel() {
		setDirectRemovable(false);
	}

	
	protected boolean needToSetNameInitially(){
		return false;
	}
	
	public boolean hasDegradeTriangleModel(){
		if (degradeTriangleModel != null){
			return true;
		}else{
			return false;
		}
	}
	
	public void setDegradeTriangleModel(DegradeTriangleModel m){
		degradeTriangleModel = m;
	}
	
	public BlockNameModel getBlockNameModel(){
		return blockNameModel;
	}
	
	public void setBlockNameModel(BlockNameModel m){
		blockNameModel = m;
	}
	
	public DegradeTriangleModel getDegradeTriangleModel(){
		return degradeTriangleModel;
	}
	
	public void move(int deltax, int deltay, int aspect){
		// The cast assumes the block sits on a CanvasModel; any other canvas type throws
		// ClassCastException.
		super.move(deltax, deltay, aspect);
		((CanvasModel) canvas).setEdited();
	}
	
	public void resizeByHandle(int dragging, int xdiff, int ydiff) {
		super.resizeByHandle(dragging, xdiff, ydiff);
		((CanvasModel) canvas).setEdited();
	}
	
}
