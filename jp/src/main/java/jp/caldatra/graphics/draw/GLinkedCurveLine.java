/*
 * A quadratic curve segment between two link targets. updateLine finds the endpoints from the
 * targets and offsets through the straight line helper. It takes the control point from an
 * optional generator, falling back to the midpoint, then returns the area to repaint. The segment
 * never acts as a link target and has no edit points.
 */
package jp.caldatra.graphics.draw;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.geom.QuadCurve2D;
import java.awt.geom.Rectangle2D;

public class GLinkedCurveLine
    extends GLinkedLine {

  /**
   * Created on the first successful update; until then drawing and hit testing do nothing.
   */
  QuadCurve2D.Double quad = null;
  Rectangle2D.Double bounds = null;
  private Point2D.Double control = null;
  GCurvePointGenerator cpg = null;

  protected Color color = new Color(0, 0, 0);
  protected double lineWidth = 1.0;

  public GLinkedCurveLine() {
    super();
  }

  public GLinkedCurveLine(GCurvePointGenerator gpcc) {
    cpg = gpcc;
  }

  /**
   * The copy shares this segment's generator. Returns null if instantiation fails.
   */
  public GLinkedLine createCopiedLine() {
    GLinkedCurveLine gl = null;
    try{
      gl = this.getClass().newInstance();
    }
    catch(Exception e){
      return gl;
    }
    gl.setGCurvePointGenerator(cpg);
    return gl;
  }

  /**
   * Both draw methods use the stroke and paint already set on g2d; the color and lineWidth fields
   * are not applied here.
   */
  public void drawBaseWhiteLine(Graphics2D g2d) {
    if (quad != null) {
      g2d.draw(quad);
    }
  }

  public void drawLine(Graphics2D g2d) {
    if (quad != null) {
      g2d.draw(quad);
    }
  }

  public Rectangle2D.Double getLineBounds() {
    if (bounds != null) {
      return (Rectangle2D.Double) (bounds.clone());
    }
    return null;
  }

  public boolean inLine(double x, double y) {
    if (quad == null) {
      return false;
    }
    // Hit test checks whether the curve crosses a 6 by 6 square centred on the point, e.g. (10,10)
    // tests the rectangle (7,7,6,6).
    double range = 3.0;
    Rectangle2D.Double r =
        new Rectangle2D.Double(x - range, y - range, range * 2, range * 2);
    return quad.intersects(r);
  }

  public boolean inShapeAsTarget(double x, double y) {
    return false;
  }

  public void setGCurvePointGenerator(GCurvePointGenerator gpcc) {
    cpg = gpcc;
  }

  public Point2D.Double targetPoint() {
    return null;
  }

  public Rectangle2D.Double updateLine() {
    Rectangle2D.Double oldb = bounds;
    Point2D.Double[] psp = GLinkedStraightLine.calcStartAndEnd
        (startTarget, startLinkPositionInfo,
         endTarget, endLinkPositionInfo,
         offsetX, offsetY);
    // If either endpoint cannot be resolved, the old shape is kept and the previous bounds are
    // returned.
    if (psp[0] == null || psp[1] == null) {
      return oldb;
    }
    start = psp[0];
    end = psp[1];

    // The generator's point is used as is; a null from it falls back to the midpoint, e.g. start
    // (0,0) and end (10,4) give (5,2).
    if (cpg != null) {
      control = cpg.getCurvePoint();
    }
    else {
      //中点を返す
      control = new Point2D.Double( (start.x + end.x) / 2,
                                   (start.y + end.y) / 2);
    }
    if (control == null) {
      System.out.println("[CURVE contorol==null]");
      control = new Point2D.Double( (start.x + end.x) / 2,
                                   (start.y + end.y) / 2);
    }

    if (quad == null) {
      quad = new QuadCurve2D.Double();
    }
    quad.setCurve(start, control, end);
    // Widened by half the line width on each side, e.g. width 2 moves x and y back by 1 and adds 2
    // to width and height.
    bounds = (Rectangle2D.Double) (quad.getBounds2D());
    bounds.x -= lineWidth / 2;
    bounds.y -= lineWidth / 2;
    bounds.height += lineWidth;
    bounds.width += lineWidth;

    // The first update returns the new bounds, unchanged bounds return null, and otherwise the
    // union of old and new bounds is returned so both areas get repainted.
    if (oldb == null) {
      return bounds;
    }
    if (oldb.equals(bounds)) {
      return null;
    }
    return GUtil.union(oldb, bounds);
  }

  /**
   * This segment has no edit points, so both index lookups throw.
   */
  public int getTargetIndex(GEditPoint ep) {
    throw new UnsupportedOperationException();
  }

  public GLinkPositionInfo getTargetLinkPositionInfoAt(int idx) {
    throw new RuntimeException();
  }

  public Color getColor() {
    return color;
  }

  public void setColor(Color color) {
    this.color = color;
  }

  public double getLineWidth() {
    return lineWidth;
  }

  public void setLineWidth(double lineWidth) {
    this.lineWidth = lineWidth;
  }

  public void setupAfterAllTargetsSetted() {
  }

}
