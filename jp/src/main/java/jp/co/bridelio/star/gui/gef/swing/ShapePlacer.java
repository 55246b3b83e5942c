/*
 * Defines a canvas mode that turns mouse events into placing new shapes through a drag shape held
 * in the canvas model. The canvas VC passes its own mouse events to the subclass's InCanvas
 * methods, and the need flags, read through the isNeed getters, ask for shape VC events as well.
 * Subclasses name the model class of new shapes and pair model classes with VC classes. The
 * protected helpers create, move, resize, hide and remove the drag shape through canvasm, which
 * the constructor takes from the canvas VC.
 */
package jp.co.bridelio.star.gui.gef.swing;

import java.awt.event.MouseEvent;
import java.util.Map;

import javax.swing.JComponent;

/**
 * A mode of the canvas: what the mouse does there. The canvas VC hands its mouse events to the
 * current placer; the need... flags tell the shape VCs which of their events go to the placer
 * too.
 */
public abstract class ShapePlacer
{
   protected CanvasVCImpl canvasvc;
   protected CanvasModelImpl canvasm;
   protected boolean mousePressed = false;

   // サブVCのイベントをキャンバスにも回すか
   protected boolean needMouseMovedEvent        = false;
   protected boolean needMouseDraggedEvent      = false;
   protected boolean needMouseEnteredEvent      = false;
   /**
    * Unlike needMouseEnteredEvent, which hands the event over instead, this asks for it after the
    * shape VC has handled it.
    */
   protected boolean needMouseEnteredEventAfterSubVCs    = false;
   protected boolean needMouseExitedEvent       = false;
   protected boolean needMousePressedEvent      = false;
   /**
    * Asks for the press to be recorded on the canvas after the shape VC has handled it.
    */
   protected boolean needSetMousePressedAfterSubVCs = false;
   protected boolean needMouseReleasedEvent     = false;

   public ShapePlacer(CanvasVCImpl canvasvc)
   {
      this.canvasvc = canvasvc;
      // The canvas VC's model must be a CanvasModelImpl, or construction fails with
      // ClassCastException.
      this.canvasm = (CanvasModelImpl) canvasvc.getModel();
   }

   // 生成する図形のModelクラス名と，Model-VCクラス名の対応
   public abstract String getMainShapeModelClassName();
   public abstract Map getShapeMVCClassNamesMap();

   public abstract void mouseEnteredInCanvas(MouseEvent e, int canvasx, int canvasy);
   public abstract void mouseExitedFromCanvas();
   public abstract void mousePressedInCanvas(MouseEvent e, SwingVCImpl sourcevc,
					     int canvasx, int canvasy);
   public abstract void mouseReleasedInCanvas(MouseEvent e, SwingVCImpl sourcevc,
					      int canvasx, int canvasy);
   public abstract void mouseDraggedInCanvas(MouseEvent e, int canvasx, int canvasy);
   public abstract void mouseMovedInCanvas(MouseEvent e, int canvasx, int canvasy);

   public void setMousePressed(boolean mousePressed)
   {
      this.mousePressed = mousePressed;
   }

   public boolean isNeedMouseMovedEvent()
   {
      return needMouseMovedEvent;
   }
   public boolean isNeedMouseDraggedEvent()
   {
      return needMouseDraggedEvent;
   }
   public boolean isNeedMouseEnteredEvent()
   {
      return needMouseEnteredEvent;
   }
   public boolean isNeedMouseEnteredEventAfterSubVCs()
   {
      return needMouseEnteredEventAfterSubVCs;
   }
   public boolean isNeedMouseExitedEvent()
   {
      return needMouseExitedEvent;
   }
   public boolean isNeedMousePressedEvent()
   {
      return needMousePressedEvent;
   }
   public boolean isNeedSetMousePressedAfterSubVCs()
   {
      return needSetMousePressedAfterSubVCs;
   }
   public boolean isNeedMouseReleasedEvent()
   {
      return needMouseReleasedEvent;
   }

   // ★挿入図形を左上がx,yの位置に生成する
   protected void createDragShape(int x, int y)
   {
      canvasm.createDragShape(x, y, false);
   }

   // ★挿入図形の左上をx,yへ移動する
   protected void moveDragShape(int x, int y)
   {
      // Creating the shape at x, y first keeps moveAt from dereferencing null; that moveAt then
      // moves by zero.
      if (canvasm.dragShape == null)
         createDragShape(x, y);
      canvasm.dragShape.moveAt(x, y);
   }

   // ★挿入図形の終点をx,yにする
   protected void resizeDragShape(int x, int y)
   {
      ShapeModelImpl shape = canvasm.dragShape;
      // The size is the distance from the top left corner to x, y, so corner 10,10 and point 4,30
      // give -6 by 20; the VC turns negative bounds round.
      if (shape != null)
         shape.resize(x - shape.getX(), y - shape.getY());
   }

   public void removeDragShape()
   {
      if (canvasm.dragShape != null)
         canvasm.dragShape.remove();
      // Nulled here as well, because removeShapePrimitive clears it only when the shape has a
      // canvas.
      canvasm.dragShape = null;
   }

   protected void setVisibleDragShape(boolean visible)
   {
      // Only the component is hidden or shown; nothing happens before a drag shape VC with a
      // component exists.
      ShapeVCImpl vc = canvasvc.dragShapeVC;
      if (vc != null)
      {
         JComponent c = vc.getGuiComponent();
         if (c != null)
            c.setVisible(visible);
      }
   }

   // 図形生成直後の処理
   protected void handlerAfterCreateShape()
   {
   }
}
