/*
 * Places a degrade triangle by a click near the east edge of the diagram's block and builds the
 * shapes that go with it. createShape links triangle and block both ways and binds the triangle's
 * mover to the block. anchorToTheTarget snaps the triangle to the edge, then adds a tail base, a
 * degrade shape next to the halo east edge, a link between them and a group. With loaded set,
 * stored offsets and sizes replace the values computed from positions. After creation the pointer
 * button is clicked.
 */
package jp.garsaza.celldesigner.blockDiagram.diagram;

import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;

import jp.co.bridelio.star.gui.gef.swing.AnchorImpl;
import jp.co.bridelio.star.gui.gef.swing.AnchoredShapeModelImpl;
import jp.co.bridelio.star.gui.gef.swing.CanvasVCImpl;
import jp.co.bridelio.star.gui.gef.swing.CompositeShapeModelImpl;
import jp.co.bridelio.star.gui.gef.swing.CompositeShapeVCImpl;
import jp.co.bridelio.star.gui.gef.swing.EmptyAnchoredShapeModelImpl;
import jp.co.bridelio.star.gui.gef.swing.EmptyAnchoredShapeVCImpl;
import jp.co.bridelio.star.gui.gef.swing.ShapeModelImpl;
import jp.co.bridelio.star.gui.gef.swing.ShapePlacerByClick;
import jp.co.bridelio.star.gui.gef.swing.ShapeVCImpl;
import jp.co.bridelio.star.gui.gef.swing.SimpleAnchorImpl;
import jp.co.bridelio.star.gui.gef.swing.SwingVCImpl;
import jp.co.bridelio.star.gui.gef.swing.XYAnchorImpl;

public class DegradePlacer extends ShapePlacerByClick{

	/**
	 * Button clicked by handlerAfterCreateShape; when null, the click is skipped.
	 */
	private AbstractButton pointerButton;
		
	public DegradePlacer(CanvasVCImpl canvasvc, AbstractButton pointerButton){
		super(canvasvc);
		this.pointerButton = pointerButton;
	}
	

	protected boolean isCreateShape(MouseEvent e, SwingVCImpl sourcevc, int canvasx, int canvasy){
		BlockVC blockvc = ((CanvasVC) canvasvc).getBlockvc();
		// True only within a 6-pixel margin around the block's east edge; false elsewhere.
		return blockvc.isOnTheEdge(canvasx, canvasy, BlockVC.EAST, 6, 6);
	}
	
	protected boolean isCreateShapeWithAnchoring(MouseEvent e, SwingVCImpl sourcevc, int canvasx, int canvasy) {
		return true;
	}

	protected ShapeModelImpl anchorToTheTarget(ShapeModelImpl shape, SwingVCImpl sourcevc){
		
		// Interactive placement: no activity list and not loaded, so each offset and size comes
		// from current positions and the zero arguments are never read.
		return anchorToTheTarget(shape, null, false, 0, 0, 0, 0, 0);
		
	}
	
	protected ShapeModelImpl anchorToTheTarget(ShapeModelImpl shape, List dList, boolean loaded ,
			double dtmOffsetY, int dsmWidth, int dsmHeight, double dsmOffsetX, double dsmOffsetY){
		
		ShapeVCImpl blockvc = ((CanvasVC) canvasvc).getBlockvc();
		BlockModel blockm = (BlockModel)blockvc.getModel();
		
		ShapeVCImpl halovc = ((CanvasVC) canvasvc).getHalovc();
		HaloModel halom = (HaloModel)halovc.getModel();
		
		ShapeVCImpl heevc = ((CanvasVC) canvasvc).getHaloEastEdgevc();
		HaloEastEdgeModel heem = (HaloEastEdgeModel)heevc.getModel();
		
		// Returns null before anything is added to the canvas when the shape is not a triangle;
		// otherwise the block model is returned.
		if(!(shape instanceof DegradeTriangleModel)) return null;
		DegradeTriangleModel dtm = (DegradeTriangleModel)shape;
		
		dtm.setProteinActivityList(dList);
		AnchoredShapeModelImpl tailbasem = new EmptyAnchoredShapeModelImpl();
		tailbasem.initialize(canvasm);
		//tailbasemはこの段階ではcanvasに直接属さない。したがって明示的に追加する。
		canvasm.addLast(tailbasem);
		
		//dtmとblock
		
		int cx = shape.getCenterX();
		int cy = shape.getCenterY();
		//y座標をブロックに移す。
		int y1 = BindingSitePlacer.calcTheNearestYCoordOnTheBlock(((CanvasVC) canvasvc).getBlockvc(), cy);
		// Rightmost pixel column of the block, e.g. x 10 and width 100 give 109.
		int xOfBlockEastEdge = blockm.getX() + blockm.getWidth() - 1;
		
		// Moves the triangle's centre onto that column at the nearest y on the block, e.g. centre
		// (120, 55) with y1 50 moves by (-11, -5).
		if(!(cy == y1 && cx == xOfBlockEastEdge)){
			int dx = xOfBlockEastEdge - cx;
			int dy = y1 - cy;
			shape.move(dx, dy);
			cy = y1;
			cx = xOfBlockEastEdge;
		}
		
		
		int targetCy = blockm.getCenterY();
		//how far from the center 
		double dx = -1;
		// Vertical offset from the block's centre: the stored value when loading, otherwise the
		// current distance, e.g. centre 50 on a block centred at 80 gives -30.
		double dy = loaded ? dtmOffsetY : cy - targetCy;
		
		AnchorImpl anchor = 
			new SimpleAnchorImpl(3, 10, dx, dy);
		anchor.initialize(blockm);
		//dtmにアンカーを追加。
		dtm.addLastAnchor(anchor);
		
		// When loading, the triangle is placed from the block anchor and cy is refreshed, so the
		// later anchors and the halo offset use the placed centre.
		if(loaded){
			dtm.setLocationByShape(blockm);
			cy = dtm.getCenterY();
		}
		
		
		//dtmとtailbase,xとyの癖がないようにXYアンカーを生成して登録。
		//まず、ｙアンカーを作る。
		int dx1 = 0;
		int dy1 = 0;
		SimpleAnchorImpl yAnchor = new SimpleAnchorImpl(3, 10, dx1, dy1);
		yAnchor.initialize(dtm);
		
		//次にX
		dx1 = -1;
		// Offset of the triangle's centre from the halo's centre, e.g. 60 - 100 = -40.
		dy1 = cy - halom.getCenterY();
		SimpleAnchorImpl xAnchor = new SimpleAnchorImpl(3, 10, dx1, dy1);
		xAnchor.initialize(halom);
		
		//XYアンカーを作る。
		XYAnchorImpl xyAnchor = new XYAnchorImpl(xAnchor, yAnchor); 
		tailbasem.addLastAnchor(xyAnchor);
		
		//dsm
		DegradeShapeModel dsm = new DegradeShapeModel();
		// The degrade shape starts one pixel left of the halo east edge, at the block-snapped y.
		// Loading restores its stored width and height; otherwise the three-argument initializer
		// sets its size.
		int x = heem.getX() - 1;
		int y = y1;
		if(loaded){
			dsm.initialize(canvasm, x, y, dsmWidth, dsmHeight);
		}else{
			dsm.initialize(canvasm, x, y);
		}
		canvasm.addLast(dsm);
		//縦方向の中心をアンカーにする。
		int h = dsm.getHeight();
		// With a height of 22, the shape moves up 11, so its vertical centre lies on y.
		dsm.move(0, -h/2);
		
		// Without loading, the offsets run from the (x, y) point to the shape's centre; loading
		// uses the stored offsets instead.
		dx = loaded ? dsmOffsetX : dsm.getCenterX() - x;
		dy = loaded ? dsmOffsetY : dsm.getCenterY() - y;
		
		AnchorImpl a = new SimpleAnchorImpl(0, 10, dx, dy);
		dsm.addLastShape(tailbasem, a);
		// When loading, the degrade shape is placed from the tail base so the restored offsets
		// take effect.
		if(loaded)dsm.setLocationByShape(tailbasem);
		
		//tailm
		DegradeLinkModel tailm = new DegradeLinkModel();
		// The tail is a zero-height link from the triangle's right edge at its centre y to the
		// tail base's x. Both of its ends are anchored to those shapes.
		int x1 = dtm.getX() + dtm.getWidth() - 1;
		int y2 = dtm.getCenterY();
		int h1 = 0;
		int w = tailbasem.getX() - x1 ;
		tailm.initialize(canvasm, x1, y2, w, h1, false);
		tailm.addLastShape(dtm, new SimpleAnchorImpl(0, 11)); 
		tailm.addLastShape(tailbasem, new SimpleAnchorImpl(0, 11));
		canvasm.addLast(tailm);
			
			
		//grouping
		CompositeShapeModelImpl groupm = new CompositeShapeModelImpl();
		groupm.initialize(canvasm);
		LinkedList shapes = new LinkedList();
		shapes.addLast(dtm);
		shapes.addLast(tailm);
		// The degrade shape's remove list takes the group, the tail base and the triangle.
		groupm.add(shapes); 
		dsm.addRemoveShape(groupm); //groupmは、dtmとtailmの複合オブジェクト
		dsm.addRemoveShape(tailbasem); //dsmとのアンカーに利用したもの
		dsm.addRemoveShape(dtm); 
		
		//tailm, dsm, groupmをdtmにおいてset。
		dtm.setRelatedModels(tailm, dsm, groupm);

		//もし、必須模様ならば、削除不能に。
		if(dtm.isPredefined()) dtm.setRemovable(false);
		return blockm;
		
	}
	
	private void clickPointerButton(){
		if(pointerButton != null){
			pointerButton.doClick();
		}
	}
	
	public ShapeModelImpl createShape(){
		return createShape(null);
	}
	
	protected ShapeModelImpl createShape(DegradeTriangleModel dtm){

		ShapeVCImpl blockvc = ((CanvasVC) canvasvc).getBlockvc();
		BlockModel blockm = (BlockModel)blockvc.getModel();
		// A triangle passed in is reused; only null makes the superclass create one.
		if(dtm == null) dtm = (DegradeTriangleModel)super.createShape();
		//degradedtriangleに関して関係付け
		blockm.setDegradeTriangleModel(dtm);
		dtm.setBlockModel(blockm);
		// The triangle's view must already be on the canvas for this lookup. Its mover becomes a
		// RestrictedInShapeMover bound to the block.
		ShapeVCImpl vc = canvasvc.getFromShapeVCByModel(dtm);
		vc.setMover(new RestrictedInShapeMover(blockm, 2));
		return dtm;
		
	}

	protected void handlerAfterCreateShape(){
		clickPointerButton();
	}
	
	public String getMainShapeModelClassName(){
		return DegradeTriangleModel.class.getName();
	}
	/**
	 * Maps each model class this placer creates to its view class; the triangle's key comes from
	 * getMainShapeModelClassName.
	 */
	public Map getShapeMVCClassNamesMap(){
		Map map = new HashMap();
		String mainShapeModelClassName = getMainShapeModelClassName();
		map.put(mainShapeModelClassName, DegradeTriangleVC.class.getName());
		map.put(DegradeLinkModel.class.getName(), DegradeLinkVC.class.getName());
		map.put(EmptyAnchoredShapeModelImpl.class.getName(), 
				EmptyAnchoredShapeVCImpl.class.getName());
		map.put(DegradeShapeModel.class.getName(), DegradeShapeVC.class.getName());
		map.put(CompositeShapeModelImpl.class.getName(), CompositeShapeVCImpl.class.getName());
		return map;
	}
	
	/**
	 * Creates a triangle at the given point and appends it to the canvas at once.
	 */
	public DegradeTriangleModel createDegradeTriangleModel(int dtmx, int dtmy) {
		DegradeTriangleModel dtm = new DegradeTriangleModel();
		dtm.initialize(canvasm, dtmx, dtmy);
		canvasm.addLast(dtm);
		return dtm;
	}

}
