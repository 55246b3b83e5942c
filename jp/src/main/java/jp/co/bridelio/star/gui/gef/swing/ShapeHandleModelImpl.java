/*
 * A 3 by 3 shape model used as a corner resize handle of a ShapeWithHandleModelImpl. It starts
 * selected but not selectable. Its public move does not shift it: it asks the target to resize by
 * the handle's type, one of the four HANDLE_ constants. movePrimitive and moveAtCenterPrimitive
 * are the routes that actually reposition the handle.
 */
package jp.co.bridelio.star.gui.gef.swing;

public class ShapeHandleModelImpl extends ShapeModelImpl
{
   protected static final int HANDLE_HEIGHT = 3;
   protected static final int HANDLE_WIDTH  = 3;
   // 各ハンドルポイントの種類
   public  static final int HANDLE_NW = 0;
   public  static final int HANDLE_SE = 1;
   public  static final int HANDLE_NE = 2;
   public  static final int HANDLE_SW = 3;

   protected ShapeWithHandleModelImpl target;
   protected int type;

   public ShapeHandleModelImpl(CanvasModelImpl canvas,
                                ShapeWithHandleModelImpl target,
		        	int x, int y, int type)
   {
      // ↓自身のhandleWithSubshapeFlagはfalseを指定し、
      //   サブシェイプの枠が生成されないようにする
      super.initialize(canvas, x, y, false);

      width  = HANDLE_WIDTH;
      height = HANDLE_HEIGHT;

      // 選択状態はあらかじめ初期設定
      selectState = SELECT_STATE_SELECTED;

      this.type = type;
      this.target = target;

      // ハンドル自体は選択対象にしない
      selectable = false;
   }

   /**
    * Dragging a handle resizes its owner, so repositioning the handle itself has to go through
    * movePrimitive.
    */
   public void move(int dx, int dy)
   {
      target.resizeByHandle(type, dx, dy);
   }

   protected void movePrimitive(int dx, int dy)
   {
      super.move(dx, dy);
   }

   protected void moveAtCenterPrimitive(int x, int y)
   {
      // ★中心座標から左上の座標を求める
      x -= getCenterOffsetX();
      y -= getCenterOffsetY();

      // Example: if the centre gives a top-left of (12,8) and the handle sits at (10,10),
      // movePrimitive gets dx=2, dy=-2.
      int dx = x - this.x;
      int dy = y - this.y;

      //★ 移動する
      movePrimitive(dx, dy);
   }

   // 外からハンドルの種類を参照させるためのもの
   protected int getHandleType()
   {
      return type;
   }

   // 移動による矩形の変化が無いので、元のhandlesの状態のままでよい
   protected void updateHandles()
   {
   }

}
