/*
 * Pointer mode, which places no shapes. The only canvas action is at press: it records the point
 * and, unless Ctrl is held, clears the selection and the handled shape. Enter and exit still count
 * while the button is down. The remaining canvas callbacks are empty, and both class-name lookups
 * return null.
 */
package jp.co.bridelio.star.gui.gef.swing;

import java.awt.event.MouseEvent;
import java.util.Map;

public class ShapePlacerPointer extends ShapePlacer
{
   public ShapePlacerPointer(CanvasVCImpl canvasvc)
   {
      super(canvasvc);

      // キャンバスのイベントはマウスプレスのみ利用する
      needSetMousePressedAfterSubVCs = true;
   }
   /**
    * While the button is held, enter and exit are always reported; otherwise the inherited rule
    * decides.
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

   public void mouseEnteredInCanvas(MouseEvent e, int canvasx, int canvasy)
   {
   }
   public void mouseExitedFromCanvas()
   {
   }

   // -------- Canvas Events：マウスプレス＆リリース（＠＊） -----------------
   public void mousePressedInCanvas(MouseEvent e, SwingVCImpl sourcevc,
						 int canvasx, int canvasy)
   {
      // ★マウス位置をセットする
      canvasvc.setMousePressedPoint(canvasx, canvasy);

      // CTRLキーが押されていなければ選択状態の図形を全て取り除く
      if (! e.isControlDown())
      {
         // Holding Ctrl keeps the current selection, so a click can add to it.
         canvasm.removeFromSelectedAll();
         canvasm.resetHandledShape();
      }
   }
   public void mouseReleasedInCanvas(MouseEvent e, SwingVCImpl sourcevc,
				 		  int canvasx, int canvasy)
   {
   }
   // -------- Canvas Events：マウスドラッグ（＠★） -----------------
   public void mouseDraggedInCanvas(MouseEvent e, int canvasx, int canvasy)
   {
   }
   // -------- Canvas Events：マウス移動 ★ -----------------
   public void mouseMovedInCanvas(MouseEvent e, int canvasx, int canvasy)
   {
   }

   public String getMainShapeModelClassName()
   {
      // No shape model is placed in this mode.
      return null;
   }
   public Map getShapeMVCClassNamesMap()
   {
      return null;
   }
}
