/*
 * The mirror of the end variant: the curve segment runs from the start target to the link point
 * and the straight segment from the link point to the end target. The start target must be a
 * linked line or a link. Each setTargetAt overload checks the target, records it in the base
 * class, then passes it to the segment owning that end. updateLine takes the control point from
 * the far side of the start target, sets the link point halfway between that point and the end
 * target point, and rebuilds both segments and the handles.
 */
package jp.caldatra.graphics.draw;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

public class GLinkedCurveStartLine
    extends GLinkedCurveAndLine implements GCurvePointGenerator {
  public GLinkedCurveStartLine() {
    super();
    try {
      // Binds the curve's end and the straight segment's start to linkPoint so the segments meet
      // there; failures are ignored.
      curveLine.setTargetAt( (GLinkTarget) linkPoint, 1, (GLinkPositionInfo) null);
      straightLine.setTargetAt((GLinkTarget) linkPoint, 0, (GLinkPositionInfo) null);
    }
    catch (Exception ex) {
    }
  }

  public void setTargetAt(GLinkTarget tg, int lineIndex,
                          GLinkPositionInfo pi) throws
      Exception {
    // Only the start is restricted, because updateLine reads the control point from the start
    // target.
    if (lineIndex == 0) {
      if (! (tg instanceof GLinkedLine || tg instanceof GLink)) {
        throw new Exception("target must be GLinkedLine");
      }
    }
    try {
      super.setTargetAt(tg, lineIndex, pi);
    }
    catch (Exception ex) {
      throw ex;
    }
    // Index 0 goes to the curve's start and index 1 to the straight segment's end. Other indexes
    // throw after the base call has already run.
    if (lineIndex == 0) {
      try {
        curveLine.setTargetAt(tg, 0, pi);
      }
      catch (Exception ex) {
        throw ex;
      }
    }
    else if (lineIndex == 1) {
      try {
        straightLine.setTargetAt(tg, 1, pi);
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
   * Same checks and routing as above, with the two extra position values passed through.
   */
  public void setTargetAt(GLinkTarget tg, int lineIndex, double d, double d1,
                          GLinkPositionInfo pi) throws
      Exception {
    if (lineIndex == 0) {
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
        curveLine.setTargetAt(tg, 0, d, d1, pi);
      }
      catch (Exception ex) {
        throw ex;
      }
    }
    else if (lineIndex == 1) {
      try {
        straightLine.setTargetAt(tg, 1, d, d1, pi);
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
   * Same checks and routing, keyed by a linked line index.
   */
  public void setTargetAt(GLinkTarget tg, int lineIndex, GLinkedLineIndex lni) throws
      Exception {
    if (lineIndex == 0) {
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
        curveLine.setTargetAt(tg, 0, lni);
      }
      catch (Exception ex) {
        throw ex;
      }
    }
    else if (lineIndex == 1) {
      try {
        straightLine.setTargetAt(tg, 1, lni);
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
    Rectangle2D.Double r1 = null;

    // The start target is read from the curve segment, which received it in setTargetAt.
    GLinkTarget tg = curveLine.getStartTarget();
    if (tg == null) {
      return r1;
    }
    GLinkTarget endTg = this.endTarget;
    if (endTg == null) {
      return r1;
    }

    // This is the reverse of the end variant: binding index 0 picks the linked line's end point
    // and any other value picks its start point.
    if (tg instanceof GLinkedLine) {
      GLinkedLine ml = (GLinkedLine) tg;
      int index = ml.getCurveBindingIndex();
      if (index == 0) {
        curvePoint = ml.getEndPoint();
      }
      else {
        curvePoint = ml.getStartPoint();
      }
    }
    else if (tg instanceof GLink) {
      GLink link = (GLink) tg;
      int index = link.getCurveBindingIndex();
      // 結合側と反対側のターゲットを使う
      if (index == 0) {
        index = 1;
      }
      else {
        index = 0;
      }
      // If the link cannot supply that target, the method returns null and changes nothing.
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

    // E.g. end target point (20,0) and control point (0,10) put the link point at (10,5).
    Point2D.Double iep = getEndTargetPoint();
    linkPoint.setPosition( (iep.x + curvePoint.x) / 2,
                          (iep.y + curvePoint.y) / 2);
    // Width and colour are copied to the straight segment before its shape is rebuilt; the curve
    // segment gets them only in drawLine.
    straightLine.setLineWidth(lineWidth);
    straightLine.setColor(color);
    Rectangle2D.Double r = straightLine.updateShape();
    Rectangle2D.Double b = straightLine.getLineBounds();
    // Cleared so the bounds describe only the current shapes.
    bounds = null;
    bounds = GUtil.union(bounds, b);
    r1 = GUtil.union(r1, r);

    r = curveLine.updateShape();
    b = curveLine.getLineBounds();
    bounds = GUtil.union(bounds, b);
    r1 = GUtil.union(r1, r);

    // Handles are updated last and add their bounds to both rectangles.
    r1 = updateStartEndRect(r1);

    return r1;
  }

}
