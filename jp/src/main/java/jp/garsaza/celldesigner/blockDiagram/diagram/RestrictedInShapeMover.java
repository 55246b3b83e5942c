/*
 * Mover that limits drags to one axis and keeps the dragged shape's center within the bounds of a
 * given shape. ResiduePlacer uses it with direction 1 and the block, so residues slide only
 * horizontally along the block.
 */
package jp.garsaza.celldesigner.blockDiagram.diagram;

import jp.co.bridelio.star.gui.gef.swing.DxDy;
import jp.co.bridelio.star.gui.gef.swing.ShapeModelImpl;
import jp.co.bridelio.star.gui.gef.swing.ShapeVCImpl;
import jp.co.bridelio.star.gui.gef.swing.SimpleMoverImpl;

/**
 * 指定したShapeModelImplの内部を動くMover。
 * 1(水平)または2(垂直)だけが指定できる。
 */
public class RestrictedInShapeMover extends SimpleMoverImpl {
	// 内部を動く先のShapeModel
	private ShapeModelImpl shapem;
	// この方向だけに動く
	private int direction;
	
	/**
	 * Only 1 (horizontal) and 2 (vertical) are accepted; any other value throws
	 * IllegalArgumentException before a field is set.
	 */
	public RestrictedInShapeMover(ShapeModelImpl shapem, int direction){
		if(direction == 1
			|| direction == 2){
			this.shapem = shapem;
			this.direction = direction;
		}else{
			throw new IllegalArgumentException("invalid direction: " + direction);
		}
	}

	/**
	 * ドラッグ用DxDyを変更する。
	 */
	public void restrictDxDyForDrag(ShapeVCImpl vc, DxDy dxdy){
		// In horizontal mode dy is zeroed, the proposed center x is clamped to [x, x + width] of
		// the bounding shape, and dx is rewritten as the clamped change. Example: bounds x 100 and
		// width 200, center 280 and dx 50 give 330, clamped to 300, so dx becomes 20. Vertical
		// mode does the same with y and height.
		if(direction == 1){
			dxdy.dy = 0;
			int cx = ((ShapeModelImpl)vc.getModel()).getCenterX();
			int newcx = cx + dxdy.dx;
			if(newcx < shapem.getX()){
				newcx = shapem.getX();
			}else if(newcx > shapem.getX() + shapem.getWidth()){
				newcx = shapem.getX() + shapem.getWidth();
			}
			dxdy.dx = newcx - cx;
		}else if(direction == 2){
			dxdy.dx = 0;
			int cy = ((ShapeModelImpl)vc.getModel()).getCenterY();
			int newcy = cy + dxdy.dy;
			if(newcy < shapem.getY()){
				newcy = shapem.getY();
			}else if(newcy > shapem.getY() + shapem.getHeight()){
				newcy = shapem.getY() + shapem.getHeight();
			}
			dxdy.dy = newcy - cy;
		}
	}
}
