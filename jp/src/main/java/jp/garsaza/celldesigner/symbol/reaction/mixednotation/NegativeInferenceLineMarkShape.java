/*
 * Builds and paints a short bar across a line near its end. resetLineEndMarkPosition places the
 * bar and modifiedPoint in a frame moved to the end point and rotated by GUtil.addRotateAT.
 * drawModification strokes that bar when the parent is a single line and the mark is visible.
 */
package jp.garsaza.celldesigner.symbol.reaction.mixednotation;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import jp.caldatra.graphics.draw.GUtil;
import jp.garsaza.celldesigner.LinkedCreaseLine;

public class NegativeInferenceLineMarkShape extends MixedNotationLineMarkShape{

  private Line2D line=new Line2D.Double();
  /**
   * These template points are static and shared by all instances; each reset overwrites their
   * coordinates before transforming them, so the initial values hold only until the first call.
   */
  private static final Point2D.Double p1=new Point2D.Double(-6.0, 0.0);
  private static final Point2D.Double p2=new Point2D.Double(-5.0, 5.0);
  private static final Point2D.Double p3=new Point2D.Double(-5.0, -5.0);

  public NegativeInferenceLineMarkShape(){
    super();
  }

  public NegativeInferenceLineMarkShape(LinkedCreaseLine linkedCreaseLine){
    super(linkedCreaseLine);
  }

  public MixedNotationLineMarkShape createMyNewCopy(){
    NegativeInferenceLineMarkShape newone =
      new NegativeInferenceLineMarkShape();
    return newone;
  }

  public Rectangle2D.Double resetLineEndMarkPosition(Point2D.Double start, Point2D.Double end,
    double lineWidth){
    // If either end point is missing, no mark is built and null is returned.
    if (start==null || end==null) return null;
    double margin = 5.0;

    AffineTransform at = new AffineTransform();
    at.translate(end.x, end.y);
    GUtil.addRotateAT(at, start, end);
    // For lineWidth 1 the offset is 5.5, so modifiedPoint lies at x -5.5 and the bar at x -4.5,
    // running from y -5 to 5.
    double offset = margin+lineWidth/2.0;
    p1.x = -offset;
    p2.x = p3.x = p1.x+1.0;
    p2.y = lineWidth+2.0*2;
    p3.y = -p2.y;

    Point2D.Double sp1=new Point2D.Double();
    Point2D.Double sp2=new Point2D.Double();
    Point2D.Double sp3=new Point2D.Double();

    at.transform(p1,sp1);
    at.transform(p2,sp2);
    at.transform(p3,sp3);

    this.lineLineWidth=lineWidth; //must be set before!
    line.setLine(sp2,sp3);

    modifiedPoint=sp1;
    return (GUtil.union(line.getBounds2D(),null));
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
      // Butt caps keep the bar from reaching past its two end points, while the stroke is made 2
      // wider than the parent line.
      BasicStroke tmp_stroke = new BasicStroke
	((float)(parent.getLineWidth()+dAddtionThickness), BasicStroke.CAP_BUTT, org_stroke.getLineJoin(),
	 org_stroke.getMiterLimit(),org_stroke.getDashArray(), org_stroke.getDashPhase());
      g2.setStroke(tmp_stroke);

      g2.draw(line);
    }

    g2.setColor(color);
    g2.setStroke(org_stroke);

    doafterDrawModification(g2);
  }

}
