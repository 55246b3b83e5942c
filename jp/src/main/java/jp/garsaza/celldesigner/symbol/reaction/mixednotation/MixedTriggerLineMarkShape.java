/*
 * Builds and paints the line-end mark for a trigger arrow. resetLineEndMarkPosition lays out a
 * filled outer triangle, a smaller inner triangle and a short cross bar in a frame moved to the
 * end point and rotated by GUtil.addRotateAT. It stores these shapes in fields, moves
 * modifiedPoint to the triangle base and returns the mark's bounds. drawModification later paints
 * the stored shapes, so the reset must run before painting. The mark is painted only on a single
 * line, and only when polygonBounds is set and isVisible is true.
 */
package jp.garsaza.celldesigner.symbol.reaction.mixednotation;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import jp.caldatra.graphics.draw.GUtil;
import jp.garsaza.celldesigner.LinkedCreaseLine;

public class MixedTriggerLineMarkShape extends MixedNotationLineMarkShape{

  /**
   * Outer triangle, inner triangle and bar built by resetLineEndMarkPosition; they stay null until
   * it runs, and drawModification paints them as the last call left them.
   */
  private GeneralPath poutter=null;
  private GeneralPath pinner=null;
  private Line2D.Double ln=null;

  public MixedTriggerLineMarkShape(){
     super();
  }

  public MixedTriggerLineMarkShape(LinkedCreaseLine linkedCreaseLine){
    super(linkedCreaseLine);
  }

  public MixedNotationLineMarkShape createMyNewCopy(){
    MixedTriggerLineMarkShape newone =
      new MixedTriggerLineMarkShape();
    return newone;
  }

  public Rectangle2D.Double resetLineEndMarkPosition
    (Point2D.Double sp, Point2D.Double ep, double lineWidth){

    // The triangle's half-height grows with the stroke: lineWidth 1 gives width 5 and length 15,
    // so the outer triangle has its tip at 0 and its base at x -15, y ±5.
    double width  = lineWidth+2.0*2.0;
    double length = width*3.0;


    AffineTransform affinetransform=new AffineTransform();

    affinetransform.translate(ep.x, ep.y);
    GUtil.addRotateAT(affinetransform,sp, ep);

    // outer triangle: tip at the line end
    Point2D.Double p1         = new Point2D.Double(0.0,     0.0);
    Point2D.Double p2         = new Point2D.Double(-length, width);
    Point2D.Double p3         = new Point2D.Double(-length, -width);

    Point2D.Double p1_s       = new Point2D.Double();
    Point2D.Double p2_s       = new Point2D.Double();
    Point2D.Double p3_s       = new Point2D.Double();

    affinetransform.transform(p1,p1_s);
    affinetransform.transform(p2,p2_s);
    affinetransform.transform(p3,p3_s);

    poutter=new GeneralPath();
    poutter.reset();
    poutter.moveTo((float)p1_s.x,(float)p1_s.y);
    poutter.lineTo((float)p2_s.x,(float)p2_s.y);
    poutter.lineTo((float)p3_s.x,(float)p3_s.y);
    poutter.lineTo((float)p1_s.x,(float)p1_s.y);
    poutter.closePath();

    // inner triangle, filled white to leave an outlined arrow head
    Point2D.Double pi1        = new Point2D.Double((-lineWidth-2.0)*1.6, 0.0);
    Point2D.Double pi2        = new Point2D.Double(-length + (lineWidth+2.0),
					    width+(-lineWidth-2.0));
    Point2D.Double pi3        = new Point2D.Double(-length + (lineWidth+2.0),
					    -width+(lineWidth+2.0));

    Point2D.Double pi1_s       = new Point2D.Double();
    Point2D.Double pi2_s       = new Point2D.Double();
    Point2D.Double pi3_s       = new Point2D.Double();

    affinetransform.transform(pi1, pi1_s);
    affinetransform.transform(pi2, pi2_s);
    affinetransform.transform(pi3, pi3_s);

    pinner = new GeneralPath();
    pinner.reset();
    pinner.moveTo((float)pi1_s.x,(float)pi1_s.y);
    pinner.lineTo((float)pi2_s.x,(float)pi2_s.y);
    pinner.lineTo((float)pi3_s.x,(float)pi3_s.y);
    pinner.lineTo((float)pi1_s.x,(float)pi1_s.y);
    pinner.closePath();

    // bar drawn behind the triangle
    Point2D.Double tp         = new Point2D.Double(-length-4.0-lineWidth, -width*0.5-2.0);
    Point2D.Double bottom     = new Point2D.Double(-length-4.0-lineWidth, width*0.5+2.0);

    Point2D.Double tp_s       = new Point2D.Double();
    Point2D.Double bottom_s   = new Point2D.Double();

    affinetransform.transform(tp, tp_s);
    affinetransform.transform(bottom, bottom_s);

    ln = new Line2D.Double(tp_s, bottom_s);
    Rectangle2D rectangle2d=ln.getBounds2D();

    Point2D.Double p1_cur=new Point2D.Double(-length,0.0); //modify the point position of a current line//
    Point2D.Double p1_cur_s=new Point2D.Double();
    affinetransform.transform(p1_cur, p1_cur_s);
    // modifiedPoint becomes the centre of the triangle base, in screen coordinates.
    modifiedPoint=p1_cur_s;

    // The bounds cover the outer triangle and the bar; the inner triangle lies inside the outer
    // one, so it adds nothing.
    return
    GUtil.union(poutter.getBounds2D(), rectangle2d);
  }

  public void drawModification(Graphics2D g2){
    Color color = g2.getColor();

    // The cast requires the current stroke to be a BasicStroke, or it throws ClassCastException;
    // the original color and stroke are put back near the end.
    BasicStroke org_stroke=(BasicStroke)g2.getStroke();

    dobeforeDrawModification(g2);
    drawGate(g2); //draw the stuff related to the gate for the line//

    // On a line that is not single, only the gate is drawn and the method ends here.
    if (!parent.isSingleLine()) return;

    if(polygonBounds == null || isVisible == false) {
    }
    else{
      double dAddtionThickness=2.0;
      // The mark is stroked 2 wider than the parent line, but it keeps the original cap, join,
      // miter limit and dash settings.
      BasicStroke tmp_stroke = new BasicStroke
	((float)(parent.getLineWidth()+dAddtionThickness), org_stroke.getEndCap(), org_stroke.getLineJoin(),
	 org_stroke.getMiterLimit(),org_stroke.getDashArray(), org_stroke.getDashPhase());
      g2.setStroke(tmp_stroke);

      g2.fill(poutter);
      g2.draw(ln);

      // The white fill must come after the outer fill, so that only a rim of the outer triangle
      // keeps the original color.
      g2.setColor(Color.white);
      g2.fill(pinner);
    }

    g2.setColor(color);
    g2.setStroke(org_stroke);

    doafterDrawModification(g2);
  }

}
