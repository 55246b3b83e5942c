/*
 * Draws a halo with a thin dotted stroke and tests edge hits with the same rule as blocks, by
 * passing the halo's own bounds to BlockVC.isOnTheEdgeStatic. setBlockVC ties the halo to one
 * block by installing HaloBlockMover instances with forBlock false: one for whole-halo moves
 * (index -1) and one per handle from 0 to 3. Moving or resizing the halo therefore cannot bring
 * its edges within the margin of that block.
 */
package jp.garsaza.celldesigner.blockDiagram.diagram;

import java.awt.BasicStroke;
import java.awt.Stroke;

import jp.co.bridelio.star.gui.gef.swing.MoverImpl;
import jp.co.bridelio.star.gui.gef.swing.ShapeWithHandleVCImpl;

public class HaloVC extends ShapeWithHandleVCImpl {

	/**
	 * Dash pattern of 1 unit drawn and 4 units blank, used with a half-unit line width.
	 */
	private static final float[] dash = new float[]{1.0f,4.0f};
	private static final Stroke stroke =  new BasicStroke(0.5f,BasicStroke.CAP_BUTT,BasicStroke.JOIN_MITER,10.0f,dash,0.0f);

	static Class modelClassCache = null; 
	protected Class getExpectedModelClass() {
		Class cls = modelClassCache;
		if(cls == null) {
			try {
				cls = Class.forName("jp.garsaza.celldesigner.blockDiagram.diagram.HaloModel");
			}catch(ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			modelClassCache = cls;
		}
		return cls;
	}

	protected Stroke getStroke() { return stroke; }

	protected boolean isOnTheEdge(
				int canvasx,int canvasy,
				int type,
				int marginx,int marginy
				) { 
		HaloModel m = (HaloModel)getModel();
		int x = m.getX();
		int y = m.getY();
		int w = m.getWidth();
		int h = m.getHeight();
		return BlockVC.isOnTheEdgeStatic(canvasx,canvasy,type,marginx,marginy,x,y,w,h);
	}
	protected void setBlockVC(BlockVC blockvc) {
		BlockModel blockModel = (BlockModel)blockvc.getModel();
		boolean forBlock = false;
		MoverImpl mover = new HaloBlockMover(forBlock,(HaloModel)getModel(),blockModel,-1);
		setMover(mover);
		// Four handle movers, indexed 0 to 3, matching the handle indices that HaloBlockMover
		// checks.
		int nMover = 4;
		MoverImpl[] movers = new MoverImpl[nMover];
		for(int i=0;i<nMover;i++) {
			movers[i] = new HaloBlockMover(forBlock,(HaloModel)getModel(),blockModel,i);
		}
		setHandleMovers(movers);
	}
	
}
