/*
 * A connector whose straight segment runs from the start target to the link point and whose curve
 * segment runs from the link point to the end target. The end target must be another linked line
 * or a link. Each setTargetAt overload checks the target, records it in the base class, then
 * passes it to the segment that owns that end. updateLine takes the curve control point from the
 * end target, places the link point halfway between the start target point and that control point,
 * then rebuilds both segments and the handles.
 */
package jp.caldatra.graphics.draw;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

public class GLinkedCurveEndLine
    extends GLinkedCurveAndLine implements GCurvePointGenerator {
  public GLinkedCurveEndLine() {
    super();
    try {
      // Binds the straight segment's end and the curve segment's start to linkPoint, joining the
      // two segments there; failures here are ignored.
      straightLine.setTargetAt((GLinkTarget) linkPoint, 1, (GLinkPositionInfo) null);
      curveLine.setTargetAt( (GLinkTarget) linkPoint, 0, (GLinkPositionInfo) null);
    }
    catch (Exception ex) {
    }
  }

  public void setTargetAt(GLinkTarget tg, int lineIndex,
                          GLinkPositionInfo pi) throws
      Exception {
    // Only the end is restricted, because updateLine reads the curve control point from the end
    // target.
    if (lineIndex == 1) {
      if (! (tg instanceof GLinkedLine || tg instanceof GLink)) {
        throw new Exception("target must be GLinkedLine");
      }
    }
    try {
      // The base records the target first; if it throws, nothing is passed to a segment.
      super.setTargetAt(tg, lineIndex, pi);
    }
    catch (Exception ex) {
      throw ex;
    }
    // Index 0 goes to the straight segment's start and index 1 to the curve's end. Any other index
    // throws, but only after the base call has run.
    if (lineIndex == 0) {
      try {
        straightLine.setTargetAt(tg, 0, pi);
      }
      catch (Exception ex) {
        throw ex;
      }
    }
    else if (lineIndex == 1) {
      try {
        curveLine.setTargetAt(tg, 1, pi);
      }
      catch (Exception ex) {
        throw ex;
      }
    }
    else {
      throw new Exception("index must 0 or 1");
    }
  }

  /**
   * Same checks and routing as the overload above, with the two extra position values passed along
   * unchanged.
   */
  public void setTargetAt(GLinkTarget tg, int lineIndex, double d, double d1,
                          GLinkPositionInfo pi) throws
      Exception {

    if (lineIndex == 1) {
      if (! (tg instanceof GLinkedLine || tg instanceof GLink)) {
        throw new Exception("target must be GLinkedLine");
      }
    }
    try {
      super.setTargetAt(tg, lineIndex, d, d1, pi);
    }
    catch (Exception ex) {
      throw ex;
    }
    if (lineIndex == 0) {
      try {
        straightLine.setTargetAt(tg, 0, d, d1, pi);
      }
      catch (Exception ex) {
        throw ex;
      }
    }
    else if (lineIndex == 1) {
      try {
        curveLine.setTargetAt(tg, 1, d, d1, pi);
      }
      catch (Exception ex) {
        throw ex;
      }
    }
    else {
      throw new Exception("index must 0 or 1");
    }
  }

  /**
   * Same checks and routing, keyed by a linked line index instead of position info.
   */
  public void setTargetAt(GLinkTarget tg, int lineIndex, GLinkedLineIndex lni) throws
      Exception {
    if (lineIndex == 1) {
      if (! (tg instanceof GLinkedLine || tg instanceof GLink)) {
        throw new Exception("target must be GLinkedLine");
      }
    }
    try {
      super.setTargetAt(tg, lineIndex, lni);
    }
    catch (Exception ex) {
      throw ex;
    }
    if (lineIndex == 0) {
      try {
        straightLine.setTargetAt(tg, 0, lni);
      }
      catch (Exception ex) {
        throw ex;
      }
    }
    else if (lineIndex == 1) {
      try {
        curveLine.setTargetAt(tg, 1, lni);
      }
      catch (Exception ex) {
        throw ex;
      }
    }
    else {
      throw new Exception("index must 0 or 1");
    }
  }

  public Rectangle2D.Double updateLine() {
    Rectangle2D.Double oldBounds = bounds;
    Rectangle2D.Double r1 = null;

    // The end target is read from the curve segment, which received it in setTargetAt.
    GLinkTarget tg = curveLine.getEndTarget();
    if (tg == null) {
      return r1;
    }
    GLinkTarget startTg = this.startTarget;
    if (startTg == null) {
      return r1;
    }

    // For a linked line, the control point is its start point when its curve binding index is 0
    // and its end point otherwise. curvePoint then refers to that returned object.
    if (tg instanceof GLinkedLine) {
      GLinkedLine ml = (GLinkedLine) tg;
      int index = ml.getCurveBindingIndex();
      if (index == 0) {
        curvePoint = ml.getStartPoint();
      }
      else {
        curvePoint = ml.getEndPoint();
      }
    }
    else if (tg instanceof GLink) {
      // For a link, the target at the link's binding index supplies the point; if the lookup
      // throws, the method returns null and changes nothing.
      GLink link = (GLink) tg;
      int index = link.getCurveBindingIndex();
      try {
        GLinkTarget t = link.getTargetAt(index);
        curvePoint = t.targetPoint();
      }
      catch (Exception ex) {
        return r1;
      }
    }
    else {
      return r1;
    }

    // Link point is the midpoint of the start target point and the control point, e.g. (0,0) and
    // (10,20) give (5,10).
    Point2D.Double ips = getStartTargetPoint();
    linkPoint.setPosition( (ips.x + curvePoint.x) / 2,
                          (ips.y + curvePoint.y) / 2);
    Rectangle2D.Double r = straightLine.updateShape();
    Rectangle2D.Double b = straightLine.getLineBounds();
    // Reset so bounds covers only the current shapes, while r1 accumulates the areas to repaint.
    bounds = null;
    bounds = GUtil.union(bounds, b);
    r1 = GUtil.union(r1, r);

    r = curveLine.updateShape();
    b = curveLine.getLineBounds();
    bounds = GUtil.union(bounds, b);
    r1 = GUtil.union(r1, r);

    // Handles are updated last and add their own bounds to both rectangles.
    r1 = updateStartEndRect(r1);

    return r1;
  }
}
