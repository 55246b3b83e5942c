/*
 * Drag-to-place mode: moving the mouse moves a preview shape, a press records the point and
 * creates a preview sized by dragging, dragging resizes it, and release inside the canvas turns it
 * into a real shape. After every release the preview is hidden, discarded and rebuilt at the
 * release point.
 */
package jp.co.bridelio.star.gui.gef.swing;

import java.awt.event.MouseEvent;

public abstract class ShapePlacerByDrag extends ShapePlacer
{
   public ShapePlacerByDrag(CanvasVCImpl canvasvc)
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
   /**
    * While the button is held, entering is always reported so the preview can be shown mid-drag;
    * otherwise the inherited rule applies.
    */
   public boolean isNeedMouseEnteredEvent()
   {
      //  マウスが押されている際も、マウスエンターのイベント処理を行う
      if (mousePressed)
      {
	 return true;
      }
      return super.isNeedMouseEnteredEvent();
   }
   public boolean isNeedMouseExitedEvent()
   {
      //  マウスが押されている際も、マウスイグジットのイベント処理を行う
      if (mousePressed)
      {
	 return true;
      }
      return super.isNeedMouseExitedEvent();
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
      setVisibleDragShape(false);
   }

   //-------- Canvas Events：マウスプレス＆リリース（＠★） -----------------
   public void mousePressedInCanvas(MouseEvent e, SwingVCImpl sourcevc,
						 int canvasx, int canvasy)
   {
      // ★マウス位置をセットする
      canvasvc.setMousePressedPoint(canvasx, canvasy);

      // ★挿入用図形が未だ無ければ生成しておく
      if (canvasm.dragShape == null)
      {
	 // ☆ドラッグ時に大きさが決まるので、テンプレートのサイズは無視
         canvasm.createDragShapeByDrag(canvasx, canvasy);
      }
   }
   public void mouseReleasedInCanvas(MouseEvent e, SwingVCImpl sourcevc,
			 		 int canvasx, int canvasy)
   {
      // Only a release inside the canvas creates the shape; a release outside just discards the
      // preview.
      if (canvasvc.isMouseIn())
      {
	 // ★dragShape を新たに図形に昇格して生成登録する
         canvasm.createShape();
      }
      // ★挿入用図形を表示しない
      boolean visibleState = false; // 上記の関係で常にfalse
      setVisibleDragShape(visibleState);
      // Hidden before removal, and rebuilt right after so the next move or press has a fresh
      // preview.
      removeDragShape();

      createDragShape(canvasx, canvasy);
   }

   // -------- Canvas Events：マウスドラッグ ★ -----------------
   public void mouseDraggedInCanvas(MouseEvent e, int canvasx, int canvasy)
   {
      // ★dragShape をドラッグ移動に伴なって拡大等もする
      resizeDragShape(canvasx, canvasy);
   }
   // -------- Canvas Events：マウス移動 ★ -----------------
   public void mouseMovedInCanvas(MouseEvent e, int canvasx, int canvasy)
   {
      // ★DragShapeの位置を移動する
      moveDragShape(canvasx, canvasy);
   }
}
