/*
 * Click-to-place mode. A preview shape, canvasm.dragShape, follows the cursor centred on it, shows
 * on entering the canvas and hides on leaving. It takes the pressed state on press. On release
 * inside the canvas, a real shape is created from the canvas model, anchored to the shape under
 * the cursor when the release lands on a shape view. Subclasses decide when to create and when to
 * anchor through isCreateShape and isCreateShapeWithAnchoring.
 */
package jp.co.bridelio.star.gui.gef.swing;

import java.awt.event.MouseEvent;

import jp.co.bridelio.star.gui.gef.ModelImpl;

public abstract class ShapePlacerByClick extends ShapePlacer
{
   public ShapePlacerByClick(CanvasVCImpl canvasvc)
   {
      super(canvasvc);
      needMouseMovedEvent        = true;
      needMouseDraggedEvent      = true;
      needMouseEnteredEvent      = true;
      needMouseEnteredEventAfterSubVCs    = false;
      needMouseExitedEvent       = true;
      needMousePressedEvent      = true;
      needSetMousePressedAfterSubVCs = true;
      needMouseReleasedEvent     = true;
   }

   //-------- Canvas Events：カーソルエンターおよびイグジット -------------
   public void mouseEnteredInCanvas(MouseEvent e, int canvasx, int canvasy)
   {
      // まだ挿入図形がない場合、新規に生成
      if (canvasm.dragShape == null)
	 createDragShape(canvasx, canvasy);

      // ★挿入用図形を表示する
      setVisibleDragShape(true);
   }
   public void mouseExitedFromCanvas()
   {
      // ★保持しているShapeがもし有れば消す
      setVisibleDragShape(false);
   }

   // -------- SubVC Events：マウスプレス＆リリース（＠＊） -----------------
   public void mousePressedInCanvas(MouseEvent e, SwingVCImpl sourcevc,
						 int canvasx, int canvasy)
   {
      mousePressedInCanvasStatic(canvasvc, e, sourcevc, canvasx, canvasy);
   }
   /**
    * Static so other placers can share it; dragShape must already exist, as it is used without a
    * null check.
    */
   public static void mousePressedInCanvasStatic(
	    CanvasVCImpl canvasvc, MouseEvent e, SwingVCImpl sourcevc,
						 int canvasx, int canvasy)
   {
      // ★マウス位置をセットする
      canvasvc.setMousePressedPoint(canvasx, canvasy);

      CanvasModelImpl canvasm = 
	   	(CanvasModelImpl) canvasvc.getModel();

      // ★配置するdragShapeの色を変える
      canvasm.dragShape.setSelectState(ShapeModelImpl.SELECT_STATE_PRESSED);
   }

   public void mouseReleasedInCanvas(MouseEvent e, SwingVCImpl sourcevc,
			 		 int canvasx, int canvasy)
   {
      // Outside the canvas nothing happens, and the preview keeps its pressed state; inside, a
      // press is needed before a shape is made, and the preview always returns to mouse-over.
      if (canvasvc.isMouseIn())
      {
         // ★ドラッグ開始していれば新たにshapeを生成配置する
         if (mousePressed)
         { 
	    if (isCreateShape(e, sourcevc, canvasx, canvasy))
            {
	       if (isCreateShapeWithAnchoring(e, sourcevc, canvasx, canvasy))
	       {
		  // ★＊＝＊作りながらAnchorで接続
		  ShapeModelImpl shape = createShape();
	          // The returned target model is not needed here.
	          anchorToTheTarget(shape, sourcevc);
	       }
	       else
	       {
	          createShape();
	       }

               // ★配置するdragShapeの色はもとに戻しておく
	       canvasm.dragShape.setSelectState(ShapeModelImpl.SELECT_STATE_MOUSE_OVER);

	       // Runs after each created shape, then returns early so the state reset below is not
	       // repeated.
	       handlerAfterCreateShape();

	       return;
	    }
         }
         canvasm.dragShape.setSelectState(ShapeModelImpl.SELECT_STATE_MOUSE_OVER);
      }
   }

   // 実際の図形生成
   public ShapeModelImpl createShape()
   {
      // ★createしたモデルを返す
      return canvasm.createShape();
   }

   protected boolean isCreateShape(MouseEvent e, SwingVCImpl  sourcevc,
			 		 int canvasx, int canvasy)
   {
      // クリックによる配置では常に生成する
      return true;
   }

   protected boolean isCreateShapeWithAnchoring(
			 MouseEvent e, SwingVCImpl  sourcevc,
			 int canvasx, int canvasy)
   {
      return (sourcevc instanceof ShapeVCImpl);
   }

   protected ShapeModelImpl anchorToTheTarget(ShapeModelImpl shape, SwingVCImpl sourcevc)
   {
      // Only reached via isCreateShapeWithAnchoring, which ensures sourcevc is a ShapeVCImpl for
      // this cast.
      ModelImpl targetModel = ((ShapeVCImpl) sourcevc).getModel();
      if (shape instanceof AnchoredShapeModelImpl &&
              targetModel instanceof ShapeModelImpl)
      {
         int cx = shape.getCenterX();
         int cy = shape.getCenterY();
         int targetCx = ((ShapeModelImpl)targetModel).getCenterX();
         int targetCy = ((ShapeModelImpl)targetModel).getCenterY();
         // The anchor keeps the new shape's centre offset from the target's; e.g. centres
         // (150,120) and (100,100) give dx=50, dy=20.
         int dx = cx - targetCx;
         int dy = cy - targetCy;
         AnchorImpl anchor = new SimpleAnchorImpl(SimpleAnchorImpl.AT_CENTER, SimpleAnchorImpl.WITH_CENTER, dx, dy);
         anchor.initialize((ShapeModelImpl) targetModel);
         ((AnchoredShapeModelImpl) shape).addLastAnchor(anchor);
	 // Returns the target when an anchor was added, otherwise null.
	 return (ShapeModelImpl) targetModel;
      }
      return null;
   }

   //-------- Canvas Events : マウスドラッグ（★）＆プレス -------------
   public void mouseDraggedInCanvas(MouseEvent e, int canvasx, int canvasy)
   {
      // ★dragShapeの位置を移動する
      moveDragShape(canvasx, canvasy);
   }

   //-------- Canvas Events : マウスムーブ（★） -------------
   public void mouseMovedInCanvas(MouseEvent e, int canvasx, int canvasy)
   {
      // ★DragShapeの位置を移動する
      moveDragShape(canvasx, canvasy);
   }

   // ★挿入図形を生成して保持する
   protected void createDragShape(int x, int y)
   {
      canvasm.createDragShape(x, y, true);
   }

   // ★挿入図形の位置を移動する
   protected void moveDragShape(int x, int y)
   {
      // 表示用図形がまだ保持されていない場合
      if (canvasm.dragShape == null)
         createDragShape(x, y);

      ShapeModelImpl shape = canvasm.dragShape;

      // Subtracts the centre offset so the cursor sits at the shape's centre; e.g. offset (20,10)
      // and cursor (100,50) give moveAt(80,40).
      x -= shape.getCenterOffsetX();
      y -= shape.getCenterOffsetY();

      shape.moveAt(x,y);
   }
}
