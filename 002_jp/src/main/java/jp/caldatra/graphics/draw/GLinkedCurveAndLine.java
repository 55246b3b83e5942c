/*
 * A composite connector made of a straight segment and a quadratic curve segment that meet at a
 * shared link point. The subclasses decide which of the two ends is curved. Drawing, hit testing,
 * offset and curve binding index are passed on to both segments. Two handle points owned by this
 * object mark the start and end target positions for editing. The curve segment gets its control
 * point from this object through the curve point generator, so the subclasses assign curvePoint
 * before they rebuild the curve.
 */
package jp.caldatra.graphics.draw;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Vector;

public abstract class GLinkedCurveAndLine
    extends GLinkedLine
    implements GEditable, GCurvePointGenerator {

  protected GLinkedStraightLine straightLine;
  protected GLinkedCurveLine curveLine;
  protected GLinkPoint linkPoint; // 直線と曲線の接続点
  protected Point2D.Double curvePoint; // 曲線の制御点
  /**
   * Union of both segments' bounds and the two handles' bounds. It stays null until a subclass
   * update succeeds, and until then getLineBounds returns null.
   */
  protected Rectangle2D.Double bounds = null;
  private GLinkHandlePoint sHandlePoint = new GLinkHandlePoint();
  private GLinkHandlePoint eHandlePoint = new GLinkHandlePoint();

  protected Color color = new Color(0, 0, 0);
  protected double lineWidth = 1.0;

  protected boolean active = false;
  protected boolean isPrevShowedRects = false;

//----------------------------------------------------------------------

  public GLinkedCurveAndLine() {
    sHandlePoint.setOwner(this);
    eHandlePoint.setOwner(this);
    straightLine = new GLinkedStraightLine();
    curveLine = new GLinkedCurveLine();
    // Registers this object as the curve's generator so the curve uses getCurvePoint as its
    // control point; without this, the curve falls back to the midpoint of its ends.
    curveLine.setGCurvePointGenerator(this);
    linkPoint = new GLinkPoint();
    curvePoint = new Point2D.Double();
  }

  /**
   * Creates a fresh instance of the runtime class through its no-argument constructor and copies
   * only the curve binding index; targets, colour and width are not carried over. Returns null if
   * instantiation throws.
   */
  public GLinkedLine createCopiedLine() {
    GLinkedCurveAndLine gl = null;
    try{
      gl = this.getClass().newInstance();
    }
    catch(Exception e){
      return gl;
    }
    gl.setCurveBindingIndex(this.getCurveBindingIndex());
    return gl;
  }

  public void drawBaseWhiteLine(Graphics2D g2d) {
    straightLine.drawBaseWhiteLine(g2d);
    curveLine.drawBaseWhiteLine(g2d);
  }

  /**
   * Width and colour are pushed into each segment on every draw so both segments follow this
   * object's settings. The handles are drawn last so they paint over the lines.
   */
  public void drawLine(Graphics2D g2d) {
    straightLine.setLineWidth(getLineWidth());
    straightLine.setColor(getColor());
    straightLine.drawShape(g2d);

    curveLine.setLineWidth(getLineWidth());
    curveLine.setColor(getColor());
    curveLine.drawShape(g2d);

    sHandlePoint.draw(g2d);
    eHandlePoint.draw(g2d);
  }

  public GLinkedCurveLine getCurveLine() {
    return curveLine;
  }

  public Point2D.Double getCurvePoint() {
    return curvePoint;
  }

  public Rectangle2D.Double getLineBounds() {
    if (bounds != null) {
      // Returns a clone so callers cannot change the stored bounds.
      return (Rectangle2D.Double) bounds.clone();
    }
    return null;
  }

  public Point2D.Double getLinkPoint() {
    return (Point2D.Double) (linkPoint.getPosition().clone());
  }

  public GLinkedStraightLine getStraightLine() {
    return straightLine;
  }

  /**
   * A point hits the line if either segment contains it; the straight segment is tested first.
   */
  public boolean inLine(double x, double y) {
    if (straightLine.inShape(x, y)) {
      return true;
    }
    if (curveLine.inShape(x, y)) {
      return true;
    }
    return false;
  }

  public boolean inShapeAsTarget(double x, double y) {
    if (straightLine.inShapeAsTarget(x, y)) {
      return true;
    }
    if (curveLine.inShapeAsTarget(x, y)) {
      return true;
    }
    return false;
  }

  /**
   * Stores the index here and in both segments so that each of them reads the same value.
   */
  public void setCurveBindingIndex(int index) {
    super.setCurveBindingIndex(index);
    straightLine.setCurveBindingIndex(index);
    curveLine.setCurveBindingIndex(index);
  }

  public void setOffset(double offsetX, double offsetY) {
    super.setOffset(offsetX, offsetY);
    straightLine.setOffset(offsetX, offsetY);
    curveLine.setOffset(offsetX, offsetY);
  }

  /**
   * Other lines linking to this one aim at the curve control point itself, not at a copy.
   */
  public Point2D.Double targetPoint() {
    return curvePoint;
  }

//----------------------------------------------------------------------

  public void activateEditPoints(boolean val) {
    active = val;
    sHandlePoint.setActive(val);
    eHandlePoint.setActive(val);
  }

  /**
   * Compared by identity, so only this object's own two handle instances count.
   */
  public boolean contains(GEditPoint ep) {
    if ( (sHandlePoint == ep) || (eHandlePoint == ep)) {
      return true;
    }
    return false;
  }

  /**
   * Where the two handles overlap, the start handle wins.
   */
  public GEditPoint getEditPoint(double x, double y) {
    if (sHandlePoint.inShape(x, y)) {
      return sHandlePoint;
    }
    if (eHandlePoint.inShape(x, y)) {
      return eHandlePoint;
    }
    return null;
  }

  public GEditPoint[] getEditPoints() {
    return null;
  }

  public Rectangle2D.Double moveEditPoint(GEditPoint ep, double toDx,
                                          double toDy) {
    return null;
  }

  /**
   * Overridden by the start and end variants; this base version reports no area to repaint.
   */
  public Rectangle2D.Double updateLine() {
    return null;
  }

  /**
   * Resets the handle's local position to the origin and recomputes the handle. It grows the
   * shared bounds by the handle's bounds and the returned repaint area by the handle's update
   * result.
   */
  private Rectangle2D.Double updateCreasePoint(Rectangle2D.Double r1,
                                               boolean selected,
                                               GEditPoint ep) {
    Point2D.Double pFigPos = new Point2D.Double();
    ep.setLocalPosition(pFigPos);
    Rectangle2D l2b = ep.update();
    Rectangle2D b = ep.getBounds();
    bounds = GUtil.union(bounds, b);
    r1 = GUtil.union(r1, l2b);
    return r1;
  }

  /**
   * Leaves r1 unchanged until both targets are set. Each handle gets a new point copied from its
   * target point, so the handle does not share that point object.
   */
  protected Rectangle2D.Double updateStartEndRect(Rectangle2D.Double r1) {
    if ( (startTarget == null) || (endTarget == null)) {
      return r1;
    }

    Point2D.Double stp = getStartTargetPoint();
    sHandlePoint.setPosition(new Point2D.Double(stp.x, stp.y));
    r1 = updateCreasePoint(r1, false, sHandlePoint);

    Point2D.Double etp = getEndTargetPoint();
    eHandlePoint.setPosition(new Point2D.Double(etp.x, etp.y));
    r1 = updateCreasePoint(r1, false, eHandlePoint);
    return r1;
  }

  /**
   * Start handle maps to 0 and end handle to 1, the same numbering getTargetLinkPositionInfoAt
   * uses; any other point throws.
   */
  public int getTargetIndex(GEditPoint ep) {
    if (sHandlePoint == ep) {
      return 0;
    }
    if (eHandlePoint == ep) {
      return 1;
    }
    throw new RuntimeException();
  }

  public GLinkPositionInfo getTargetLinkPositionInfoAt(int idx) {
    if (idx == 0) {
      return startLinkPositionInfo;
    }
    if (idx == 1) {
      return endLinkPositionInfo;
    }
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

  public void restrictEditPointMoveVector(GEditPoint selectedEditPoint,
                                          GEditPoint creasePoint,
                                          Point2D.Double dxdy) {
  }

  public void appendMovingPointAndPosition(GEditPoint ep,
                                           Vector startXYVec) {
  }

  public void appendAdditionalMovingPointAndPosition(GEditPoint creasePoint,
      Vector startXYVec) {
  }

  /**
   * Uses the shared default moving logic from GLinkedCreaseLine.
   */
  public Vector setMovedElementPosition(double dx, double dy,
                                                    Vector startXYVec){
    return GLinkedCreaseLine.setMovedElementPositionDefault(dx,dy,startXYVec);
  }

  public void setupAfterAllTargetsSetted() {
  }

  /**
   * Start and end points are the handle positions, so they reflect the last updateStartEndRect
   * call.
   */
  public Point2D.Double getStartPoint() {
    return sHandlePoint.getPosition();
  }

  public Point2D.Double getEndPoint() {
    return eHandlePoint.getPosition();
  }



}
