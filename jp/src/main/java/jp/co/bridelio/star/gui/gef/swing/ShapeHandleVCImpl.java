/*
 * View-controller for a resize handle. It paints the handle as a filled square inside a slightly
 * larger cleared component and turns a drag on it into a resize of the parent view, after passing
 * the offset through the handle mover's constraint. setHandleMover must be called before any drag,
 * since the constraint step uses handleMover directly.
 */
package jp.co.bridelio.star.gui.gef.swing;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

public class ShapeHandleVCImpl extends ShapeVCImpl
{
   protected MoverImpl handleMover;

   static Class modelClass;
   protected Class getExpectedModelClass()
   {
      if (modelClass == null)
      {
         try
         {
            modelClass = Class.forName("jp.co.bridelio.star.gui.gef.swing.ShapeHandleModelImpl");
         }
         catch (ClassNotFoundException e)
         {
            throw new NoClassDefFoundError( e.getMessage());
         }
      }
      return modelClass;
   }

   public void setHandleMover(MoverImpl handleMover)
   {
      this.handleMover = handleMover;
   }

   /**
    * Grows the shape bounds by 2 on every side; e.g. a 3 by 3 handle at (10,10) becomes 7 by 7 at
    * (8,8).
    */
   protected Rectangle getGUIComponentBounds()
   {
      Rectangle r = getGUIBounds();
      r.x -= 2;
      r.y -= 2;
      r.width  += 4;
      r.height += 4;
      return r;
   }

   protected void paintGUIComponent(Graphics2D g2)
   {
      ShapeModelImpl m = (ShapeModelImpl) getModel();

      Rectangle rc = getGUIComponentBounds();
      Rectangle r = getGUIBounds();

      Color foreColor = g2.getColor();

      g2.setBackground(Color.WHITE);
      g2.setColor(getForeColorBySelectStatus(m.getSelectState()));
      // Clears the whole enlarged component, then fills the handle square at its offset inside it.
      g2.clearRect(0, 0, rc.width, rc.height);
      g2.fillRect(r.x-rc.x, r.y-rc.y, r.width, r.height);
      g2.setColor(foreColor);
   }

   // ★ハンドルのドラッグで親図形をリサイズする
   protected void mouseDraggedSelf(MouseEvent e,
			 int canvasx, int canvasy, ShapeVCImpl sourcevc)
   {
      // ★マウスの位置からの差分を求める
      int newMouseX = e.getX();
      int newMouseY = e.getY();
      // Measured from the press point, so each drag event carries the total offset since the
      // press, not the step since the last event.
      int dx = newMouseX - mousePressedX;
      int dy = newMouseY - mousePressedY;

      DxDy dxdy = new DxDy(dx, dy);

      // ☆動かす場合の制約処理
      restrictDxDyForHandleDrag(dxdy);

      // The constrained offset, with the handle's type, drives the parent's resizeByHandle.
      dx = dxdy.dx;
      dy = dxdy.dy;

      // ★リサイズする
      int handleType = ((ShapeHandleModelImpl)model).getHandleType();

      ((ShapeWithHandleVCImpl)superVC).resizeByHandle(handleType, dx, dy);
   }

   protected void restrictDxDyForHandleDrag(DxDy dxdy)
   {
      handleMover.restrictDxDyForDrag(this, dxdy);
   }
}
