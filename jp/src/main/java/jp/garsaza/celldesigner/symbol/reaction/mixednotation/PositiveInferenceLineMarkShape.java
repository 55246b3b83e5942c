/*
 * Builds and paints an open arrow head at a line end. resetLineEndMarkPosition lays out two arms
 * meeting at an apex, in a frame moved to the end point and rotated by GUtil.addRotateAT. It
 * stores that path in poutter and moves modifiedPoint onto the apex. drawModification strokes the
 * stored path, so the reset must run first, since poutter is null until then.
 */
package jp.garsaza.celldesigner.symbol.reaction.mixednotation;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import jp.caldatra.graphics.draw.GUtil;
import jp.garsaza.celldesigner.LinkedCreaseLine;

public class PositiveInferenceLineMarkShape extends MixedNotationLineMarkShape{

  private GeneralPath poutter=null;

  public PositiveInferenceLineMarkShape(LinkedCreaseLine linkedCreaseLine){
     super(linkedCreaseLine);
  }

  public PositiveInferenceLineMarkShape(){
    super();
  }

  public MixedNotationLineMarkShape createMyNewCopy(){
    PositiveInferenceLineMarkShape newone =
      new PositiveInferenceLineMarkShape();
    return newone;
  }

  public Rectangle2D.Double  resetLineEndMarkPosition(Point2D.Double sp, Point2D.Double ep,
      double lineWidth){

    // For lineWidth 1, width is 5 and length is 15, so the apex p1 sits at (-5,0) and the arms end
    // at (-15,±5); width*2.0/2.0 is simply width.
    double width  = lineWidth+2.0*2.0;
    double length = width*3.0;

    AffineTransform affinetransform=new AffineTransform();

    affinetransform.translate(ep.x, ep.y);
    GUtil.addRotateAT(affinetransform,sp, ep);

    // open arrow head: two strokes meeting at p1
    Point2D.Double p1         = new Point2D.Double(-width*2.0/2.0,0.0);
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
    // The path is left open and is stroked rather than filled, so only the two arms show.
    poutter.moveTo((float)p2_s.x,(float)p2_s.y);
    poutter.lineTo((float)p1_s.x,(float)p1_s.y);
    poutter.lineTo((float)p3_s.x,(float)p3_s.y);

    Point2D.Double p1_cur_s=new Point2D.Double(); //modify the point position of a current line//
    affinetransform.transform(p1, p1_cur_s);
    // The line is made to end at the apex, where it meets the two arms.
    modifiedPoint=p1_cur_s;

    return
    GUtil.union(poutter.getBounds2D(), new Rectangle());
  }

  public void drawModification(Graphics2D g2){
    Color color = g2.getColor();
    BasicStroke org_stroke=(BasicStroke)g2.getStroke();

    dobeforeDrawModification(g2);
    drawGate(g2); //draw the stuff related to the gate for the line//

    // On a line that is not single, only the gate is drawn and the method ends here.
    if (!parent.isSingleLine()) return;

    if(polygonBounds == null || isVisible == false) {
    }
    else{
      double dAddtionThickness=2.0;
      // The stroke is 2 wider than the parent line and uses butt caps; join, miter limit and dash
      // settings come from the current stroke.
      BasicStroke tmp_stroke = new BasicStroke
	((float)(parent.getLineWidth()+dAddtionThickness), BasicStroke.CAP_BUTT, org_stroke.getLineJoin(),
	 org_stroke.getMiterLimit(),org_stroke.getDashArray(), org_stroke.getDashPhase());
      g2.setStroke(tmp_stroke);

      g2.draw(poutter);
    }

    g2.setColor(color);
    g2.setStroke(org_stroke);

    doafterDrawModification(g2);
  }

}
