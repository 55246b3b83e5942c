/*
 * Rounded-rectangle view of a BlockModel that can hit-test its four edges and takes its movers
 * from the halo. isOnTheEdge reads the model's bounds and hands them to the static test. That test
 * shrinks the chosen side to a zero-thickness line and widens it by the margins. setHaloVC gives
 * the body and its four handles HaloBlockMovers bound to the halo model.
 */
package jp.garsaza.celldesigner.blockDiagram.diagram;

import java.awt.Rectangle;

import jp.co.bridelio.star.gui.gef.swing.MoverImpl;
import jp.co.bridelio.star.gui.gef.swing.RoundRectVC;

public class BlockVC extends RoundRectVC {
	/**
	 * Side codes for isOnTheEdgeStatic; any value outside 1 to 4 throws IllegalArgumentException.
	 */
	public static final int NORTH = 1;
	public static final int SOUTH = 2;
	public static final int EAST = 3;
	public static final int WEST = 4;


	protected Class getExpectedModelClass() {
		return BlockModel.class;
	}
	
	
	protected boolean isOnTheEdge(int canvasx, int canvasy, int type, int marginx, int marginy){
		BlockModel m = (BlockModel)getModel();
		int x = m.getX();
		int y = m.getY();
		int w = m.getWidth();
		int h = m.getHeight();
		return isOnTheEdgeStatic(canvasx, canvasy, type, marginx, marginy, x, y, w, h);
	}

	protected static boolean isOnTheEdgeStatic(int canvasx, int canvasy, int type, int marginx, int marginy, int x, int y, int w, int h){
		
		if (type < NORTH || type > WEST) throw new IllegalArgumentException("invalid type:" + type);
		
		Rectangle r = null;
		switch (type){
		case NORTH:
			h = 0;
			break;
		case SOUTH:
			y = y + h;
			h = 0;
			break;
		case EAST:
			x = x + w;
			w = 0;
			break;
		case WEST:
			w = 0;
			break;
		default:
				
		}
		// Example: a block at x=10 with width 100, tested on EAST with margins 6, gives a strip
		// starting at 104 that is 12 wide, so clicks at x 104 to 115 inside the widened height
		// hit.
		r = new Rectangle(x - marginx , y - marginy, w + 2 * marginx, h + 2 * marginy);
		return r.contains(canvasx, canvasy);
	}
	
	protected void setHaloVC(HaloVC halovc){
		HaloModel haloModel = (HaloModel)halovc.getModel();
		boolean forBlock = true;
		// Index -1 marks the mover for the whole body; indexes 0 to 3 go to the four handles.
		MoverImpl mover = new HaloBlockMover(forBlock, haloModel,  (BlockModel)getModel(), -1);
		this.setMover(mover);
		
		
		/**
		 * Movers for the handles
		 */
		int nMover = 4;
		MoverImpl[] movers = new MoverImpl[nMover];
		for (int i = 0; i < nMover; i++){
			movers[i] = new HaloBlockMover(forBlock, haloModel, (BlockModel)getModel(), i);
		}
		setHandleMovers(movers);
	}

}
