/*
 * Paints, hit-tests and intersects rounded rectangles; the static helpers accept any ShapeVCImpl
 * whose model implements RoundedCornered, so other views can reuse them. Painting and hit testing
 * work relative to the component bounds, while intersection uses the shape's own bounds.
 * Intersection splits the outline into ellipse pieces and straight edge segments. It asks each
 * piece for the parameter where the line from ps to pe meets it and keeps the smallest.
 * getCrossPointForQuadrantCircle handles each ellipse by mapping it onto the unit circle and
 * solving a quadratic.
 */
package jp.co.bridelio.star.gui.gef.swing;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.awt.geom.RoundRectangle2D;

public class RoundRectVC extends ShapeWithHandleVCImpl
{
   static Class modelClass;
   /**
    * Resolved once by name and cached; a missing class becomes NoClassDefFoundError.
    */
   protected Class getExpectedModelClass()
   {
      if (modelClass == null)
      {
         try
         {
            modelClass = Class.forName("jp.co.bridelio.star.gui.gef.swing.RoundRectModel");
         }
         catch (ClassNotFoundException e)
         {
            throw new NoClassDefFoundError( e.getMessage());
         }
      }
      return modelClass;
   }

   protected void paintGUIComponent(Graphics2D g2)
   {
      paintGUIComponentForRoundRect(this, g2);
   }

   static void paintGUIComponentForRoundRect(ShapeVCImpl vc, Graphics2D g2)
   {
      // rc is the component area and r the shape box; drawing offsets r by rc's origin, and the
      // model must implement RoundedCornered or the casts below throw ClassCastException.
      Rectangle rc = vc.getGUIComponentBounds();
      Rectangle r = vc.getGUIBounds();
      ShapeModelImpl m = (ShapeModelImpl) vc.getModel();
      int aw = ((RoundedCornered)m).getArcWidth();
      int ah = ((RoundedCornered)m).getArcHeight();

      int w = r.width;
      int h = r.height;

      Color foreColor = g2.getColor();

      // Fill white first so the interior hides what lies behind, then use the selection-state
      // colour for the name and the outline.
      g2.setBackground(Color.white);
      g2.setColor(Color.WHITE);
      g2.fillRoundRect(r.x - rc.x, r.y - rc.y,
			  w, h, aw, ah);
      g2.setColor(vc.getForeColorBySelectStatus(m.getSelectState()));
      vc.drawGUIComponentName(g2);

      g2.setStroke(vc.getStroke());
      // One less in each size because drawRoundRect covers one pixel beyond its size, which keeps
      // the outline inside the box the fill used.
      g2.drawRoundRect(r.x - rc.x, r.y - rc.y,
			  w - 1, h - 1, aw, ah);
      g2.setColor(foreColor);
   }

   protected boolean containsCompletely(int x, int y)
   {
      return containsCompletelyForRoundRect(this, x, y);
   }

   static boolean containsCompletelyForRoundRect(ShapeVCImpl vc, int x, int y)
   {
      Rectangle rc = vc.getGUIComponentBounds();
      Rectangle r = vc.getGUIBounds();
      ShapeModelImpl m = (ShapeModelImpl) vc.getModel();
      int w = r.width;
      int h = r.height;
      int aw = ((RoundedCornered)m).getArcWidth();
      int ah = ((RoundedCornered)m).getArcHeight();
      // Uses the same offset and size as the fill, so (x, y) is tested in component-relative
      // coordinates.
      RoundRectangle2D rr = new RoundRectangle2D.Double(
             r.x-rc.x, r.y-rc.y, w, h,
	     aw, ah);
      return rr.contains(x, y);
   }

   protected double getCrossPoint(Point ps, Point pe)
   {
      return getCrossPointForRoundRect(this, ps, pe);
   }

   static double getCrossPointForRoundRect(ShapeVCImpl vc, Point ps, Point pe)
   {
      Rectangle r = vc.getGUIBounds();
      double x = r.x;
      double y = r.y;
      double w = r.width;
      double h = r.height;
      ShapeModelImpl m = (ShapeModelImpl) vc.getModel();
      double aw = ((RoundedCornered)m).getArcWidth();
      double ah = ((RoundedCornered)m).getArcHeight();

      // 各辺の関係する線分との交差点を求める
      if (aw >= w && ah >= h)  // ArcWidth,Height が共に幅・高さを上回る時
      {
	 // Both arcs cover the whole box, so the outline is one ellipse filling it.
	 return getCrossPointForQuadrantCircle(ps, pe, null, x, y, w, h);
      }
      double t = NOT_CROSSED;

      double xw = x+w-1;
      double yh = y+h-1;
      double dw = w - aw;
      double dh = h - ah;
      // x1..x2 and y1..y2 are the straight runs between corners; e.g. x=0, w=100, aw=20 gives
      // dw=80, x1=10, x2=90.
      double x1 = x + 0.5*(w-dw);
      double x2 = x + 0.5*(w+dw);
      double y1 = y + 0.5*(h-dh);
      double y2 = y + 0.5*(h+dh);

      // Arc as wide as the box: two full-width ellipses, one at the top and one starting at y+dh,
      // and no straight top or bottom edge.
      if (aw >= w)
      {
         // 左辺、右辺は角の半径が大きすぎて図形の端同士が隣接
	 // ※図形の左上が座標の基準点
	 double t1 = getCrossPointForQuadrantCircle(ps, pe, null,
					            x, y+dh, w, ah);
	 if (t1 < t) t = t1;
	 double t11 = getCrossPointForQuadrantCircle(ps, pe, null,
					            x, y, w, ah);
	 if (t11 < t) t = t11;
      }
      else if (ah >= h)
      {	 // 上辺・下辺は角が大きすぎて隣接（左辺右辺のみ長さが残る）
	 // Arc as tall as the box: two full-height ellipses, at x and at x+dw.
	 double t1 = getCrossPointForQuadrantCircle(ps, pe, null,
					            x, y, aw, h);
	 if (t1 < t) t = t1;
	 double t11 = getCrossPointForQuadrantCircle(ps, pe, null,
					            x + dw, y, aw, h);
	 if (t11 < t) t = t11;
      }
      else // 角を描くための直径が各辺で不足しない時 
      {	   // ※周囲（上下左右）にみな辺の長さが残る
	 // Each corner gets an aw by ah ellipse box, and its AvailableQuadrant flags keep only hits in
	 // the quadrant forming that corner, ignoring the rest of the ellipse.
	 AvailableQuadrant aq = new AvailableQuadrant(true,false,false,false);
	 // 右下角
	 double t1 = getCrossPointForQuadrantCircle(ps, pe, aq,
					            x + dw, y + dh, aw, ah);
	 if (t1 < t) t = t1;

	 AvailableQuadrant aq1 = new AvailableQuadrant(false,true,false,false);
	 // 左下角
	 double t11 = getCrossPointForQuadrantCircle(ps, pe, aq1,
					            x, y + dh, aw, ah);
	 if (t11 < t) t = t11;

	 AvailableQuadrant aq2 = new AvailableQuadrant(false,false,true,false);
	 // 左上角
	 double t12 = getCrossPointForQuadrantCircle(ps, pe, aq2,
					            x, y, aw, ah);
	 if (t12 < t) t = t12;

	 AvailableQuadrant aq3 = new AvailableQuadrant(false,false,false,true);
	 // 右上角
	 double t13 = getCrossPointForQuadrantCircle(ps, pe, aq3,
					            x + dw, y, aw, ah);
	 if (t13 < t) t = t13;
      }

      // Top edge at y and bottom at yh=y+h-1, matching the outline drawn one pixel short.
      if (aw < w)
      {//上辺と下辺の潰れていない部分（辺の長さが有る部分）
	 Point p1, p2;
         p1 = new Point(x1, y);
         p2 = new Point(x2, y);
	 double t1 = getCrossPoint(ps, pe, p1, p2);
	 if (t1 < t) t = t1;

         p1 = new Point(x1, yh);
         p2 = new Point(x2, yh);
	 double t11 = getCrossPoint(ps, pe, p1, p2);
	 if (t11 < t) t = t11;
      }
      if (ah < h)
      {//左辺と右辺の潰れていない部分（辺の長さが有る部分）
	 Point p1, p2;
         p1 = new Point(x, y1);
         p2 = new Point(x, y2);
	 double t1 = getCrossPoint(ps, pe, p1, p2);
	 if (t1 < t) t = t1;

         p1 = new Point(xw, y1);
         p2 = new Point(xw, y2);
	 double t11 = getCrossPoint(ps, pe, p1, p2);
	 if (t11 < t) t = t11;
      }
      return t;
   }
   
   static double getCrossPointForCircle(ShapeVCImpl vc, Point ps, Point pe)
   {
      Rectangle r = vc.getGUIBounds();
      double x = r.x;
      double y = r.y;
      double w = r.width;
      double h = r.height;

      // The whole bounds as one ellipse, its box grown by half a unit each way.
      return getCrossPointForQuadrantCircle(ps, pe, null, x, y, w+0.5, h+0.5);
   }

   // 外接する枠(x,y,width,height)に納まる円を対象に、
   // 2点間の直線との交差点の座標の比率を求める
   public static double getCrossPointForQuadrantCircle(
	      Point ps, Point pe, AvailableQuadrant aq, 
	      double x, double y, double w, double h)
   {
      // Scales the unit circle by w/2 and h/2 and centres it on the box, so the inverse maps the
      // ellipse onto the unit circle; an affine map keeps a line's parameter t, so t found there
      // holds for ps and pe.
      double m00 = w/2;
      double m11 = h/2;
      double m01 = 0;
      double m10 = 0;
      double m02 = x+m00;
      double m12 = y+m11;
      AffineTransform af = new AffineTransform(m00, m10, m01, m11, m02, m12);
      try
      {
	 // 円を単位円に写す逆変換を両端点に適用する
         Point2D pst = af.inverseTransform(new Point2D.Double(ps.x,ps.y), null);
         Point2D pet = af.inverseTransform(new Point2D.Double(pe.x,pe.y), null);

	 // 単位円 x^2 + y^2 = 1.0 と、
	 // x = xs + t*dx, y = ys + t*dy を満たす t を
	 // 二次方程式 a t^2 + b t + c = 0 の判別式を使った解法から求める
      	 double xs = pst.getX();  
	 double xe = pet.getX();
	 double ys = pst.getY(); 
	 double ye = pet.getY();

	 double dx = xe - xs;
	 double dy = ye - ys;

	 // Example: box (0,0,10,10), ps=(0,5), pe=(10,5) map to (-1,0) and (1,0); a=4, b=-4, c=0,
	 // d2=16, roots 1 and 0, so 0 is returned, the hit at ps.
	 double a  = dx*dx + dy*dy;
	 double b  = 2*(dx*xs + dy*ys);
	 double c  = xs*xs + ys*ys - 1.0;

	 double d2 = b*b - 4*a*c;

	 // a==0 : 始点と終点が同一点
	 // d2 < 0 : 交点がない
	 if (a==0.0 || d2 < -1.0e-10) return NOT_CROSSED;

	 // 双方の交点が重なる時（接する）
	 if (Math.abs(d2) <= 1.0e-10)
	 {
	    double t1 = (-b)/(2*a);
	    // 利用可能な象限直線と同じ側の時だけ利用
	    if (aq != null && !aq.isAvailable(xs+dx*t1, ys+dy*t1))
	       t1 = NOT_CROSSED;
	    return t1;
	 }
	 double t = NOT_CROSSED;
	 double d = Math.sqrt(d2);
	 // Both roots pass the quadrant filter separately and the smaller survivor wins; neither is
	 // limited to 0..1.
	 double t1 = (-b+d)/(2*a);
	 // 利用可能な象限直線と同じ側の時だけ利用
	 if (aq != null && !aq.isAvailable(xs+dx*t1, ys+dy*t1))
	    t = NOT_CROSSED;
	 else
	    t = t1;

	 double t11 = (-b-d)/(2*a);
	 // 利用可能な象限直線と同じ側の時だけ利用
	 if (aq != null && !aq.isAvailable(xs+dx*t11, ys+dy*t11))
	    t11 = NOT_CROSSED;

	 if (t11 < t) t = t11;
	 return t;
      }
      catch (NoninvertibleTransformException e)
      {
      }
      // Reached when w or h is zero, since the transform then has no inverse.
      return NOT_CROSSED;
   }
}
