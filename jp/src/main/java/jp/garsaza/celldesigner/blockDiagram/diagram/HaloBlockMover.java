/*
 * Limits a drag so that a block stays inside its surrounding halo, with a 12-pixel margin on every
 * side. The same mover serves a dragged block (forBlock true) and a moved or resized halo
 * (forBlock false). For the halo the delta is negated, so the checks always treat the motion as
 * the block moving relative to the halo. handleIndex -1 means a whole-shape move, and 0 to 3 pick
 * a handle, which decides which sides are checked; x and y are clamped independently.
 */
package jp.garsaza.celldesigner.blockDiagram.diagram;

import jp.co.bridelio.star.gui.gef.swing.DxDy;
import jp.co.bridelio.star.gui.gef.swing.ShapeVCImpl;
import jp.co.bridelio.star.gui.gef.swing.SimpleMoverImpl;

public class HaloBlockMover extends SimpleMoverImpl {
	/* boolean forBlock==true -> 中身のBlockが動く
	 * boolean forBlock==false -> HaloModelのサイズが動く */
	private boolean forBlock;
	private int handleIndex;
	private HaloModel haloModel;
	private BlockModel blockModel;
	/* BlockとHaloの辺の間に保つ余白 */
	protected static final int MARGIN_LEFT = 12; 
	protected static final int MARGIN_RIGHT = 12; 
	protected static final int MARGIN_TOP = 12; 
	protected static final int MARGIN_BOTTOM = 12; 
	



	public HaloBlockMover(boolean forBlock,
			HaloModel haloModel,BlockModel blockModel,int handleIndex) {
			this.forBlock = forBlock;
			this.haloModel = haloModel;
			this.blockModel = blockModel;
			this.handleIndex = handleIndex;
	}

	public void restrictDxDyForDrag(ShapeVCImpl vc,DxDy dxdy)  {
		/* HaloとBlockが共に選択されて一緒に動く場合は制限しない。 */
		if(handleIndex < 0 && haloModel.isSelected() && blockModel.isSelected()) {
			return;
		}

		// Example: dragging the halo's handle 0 right by 5 counts as the block moving 5 left, so
		// the left margin is checked, and any clamped value is multiplied by rel again to return
		// to the caller's frame.
		int rel = forBlock?1:(-1);

		/* dx,dyはHaloに対するBlockの相対的な動き。handleIndex<0は全体の移動。 */
		int dx = dxdy.dx*rel;
		int dy = dxdy.dy*rel;
		/* BlockがHaloの左辺(handleIndex=0 or 3)に近づく('dx<0')場合 */
		if(dx<0 && (handleIndex<0 || (handleIndex == 0 || handleIndex == 3))) {
			int blockx = this.blockModel.getX()+dx;
			int halox = this.haloModel.getX();
			// Example: halo x=100, block x=115 and dx=-10 give 105 <= 112, so the block is set to
			// 113 and dx becomes -2.
			if(blockx <= halox+MARGIN_LEFT) {
				blockx = halox+1+MARGIN_LEFT;
				dxdy.dx = (blockx - blockModel.getX())*rel;
			}
		}
		/* BlockがHaloの右辺(handleIndex=2 or 1)に近づく('dx>0')場合 */
		else if(dx>0 && (handleIndex < 0 || (handleIndex == 2 || handleIndex == 1))) {
			/* blockx,haloxは右端の座標を示す。 */
			int blockx = this.blockModel.getX()+this.blockModel.getWidth()+dx;
			int halox = this.haloModel.getX() + this.haloModel.getWidth();
			// Here the right edges are compared, so a block right edge at 185 with dx=+5 against a
			// halo right edge at 200 gives 190 >= 188, which clamps the edge to 187 and dx to +2.
			if(blockx >= halox-MARGIN_RIGHT) {
				blockx = halox-1-MARGIN_RIGHT;
				dxdy.dx = (blockx - (blockModel.getX()+this.blockModel.getWidth()))*rel;
			}
			 

		}
		/* BlockがHaloの上辺(handleIndex = 0 or 2)に近づく(dy<0)場合 */
		if(dy<0 && (handleIndex < 0 || (handleIndex == 0 || handleIndex == 2))) {

			int blocky = this.blockModel.getY()+dy;
			int haloy = this.haloModel.getY();
			if(blocky <= haloy+MARGIN_TOP) {
				blocky = haloy+1+MARGIN_TOP;
				dxdy.dy = (blocky - this.blockModel.getY())*rel;
			}
		}
		/* BlockがHaloの下辺(handleIndex = 3 or 1)に近づく(dy>0)場合 */
		else if(dy>0 && (handleIndex < 0 || (handleIndex == 3 || handleIndex == 1))) {
			int blocky = this.blockModel.getY()+this.blockModel.getHeight()+dy;
			int haloy = this.haloModel.getY() + this.haloModel.getHeight();
			// Same as the right side but on bottom edges, using MARGIN_BOTTOM.
			if(blocky >= haloy-MARGIN_BOTTOM) {
				blocky = haloy-1-MARGIN_BOTTOM;
				dxdy.dy = (blocky - (blockModel.getY()+this.blockModel.getHeight()))*rel;
			}
		}

	}

}
