/*
 * Declares what a drawable shape that joins link targets must provide. This covers hit tests (as a
 * shape and as a target), drawing over a white base, recomputing and reading bounds, offset,
 * colour and width. It also covers attaching targets by index, showing link anchors, line type and
 * copying. The interface holds no state or default code, so call order and return rules come only
 * from the implementing classes.
 */
package jp.caldatra.graphics.draw;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

public interface GLinkedShape {
    public boolean inShapeAsTarget(double x, double y);
    public boolean inShape(double x, double y);
    public Point2D.Double targetPoint();
    public void drawShape(Graphics2D g);
    public void drawWhiteBaseShape(Graphics2D g);
    public int getCurveBindingIndex();
    public GLinkedLineIndex getGLinkedLineIndexAt(int i);
    public Rectangle2D.Double updateShape();
    public Rectangle2D.Double updateShape(boolean includeLine);
    public Rectangle2D.Double getShapeBounds();
    public Point2D.Double getOffset();
    public void setOffset(double sx, double sy);
    public void setColor(Color c);
    public void setLineWidth(double lineWidth);
    public Color getColor();
    public double getLineWidth();
    public boolean isMovable();

    /**
     * The three setTargetAt overloads attach target t at slot index, differing only in how the
     * link point is given. Each declares Exception, so every caller must handle failure.
     */
    public void setTargetAt(GLinkTarget t, int index,
                            GLinkPositionInfo i) throws Exception;
    public void setTargetAt(GLinkTarget t, int index,
                            double angle, double length,
                            GLinkPositionInfo glpi) throws Exception;
    public void setTargetAt(GLinkTarget t, int index,
                            GLinkedLineIndex lli) throws Exception;

    public void showLinkAnchors(GLinkPositionInfo toBeDisplaysd,
                                boolean onlyThisShape);
    public void hideLinkAnchors();

    /**
     * These two signatures convert in opposite directions, one from a pointer position to a
     * GLinkPositionInfo and one from a GLinkPositionInfo to coordinates.
     */
    public GLinkPositionInfo getPointedLinkPosition(double px, double py);
    public Point2D.Double getCoordinatesOfLinkPosition(GLinkPositionInfo lpi);

    public int targetSize();
    public int getTargetIndex(GEditPoint ep);
    public GLinkPositionInfo getTargetLinkPositionInfoAt(int i);

    public GLinkedShape createCopy();

    public void setupAfterAllTargetsSetted();

    /**
     * Line type: 0 for a curve, 1 for straight segments.
     */
    public int getLineType();
    public void setLineType(int lineType);

    public boolean isInSBGNViewer();
    public void setIsInSBGNViewer(boolean flag);
}
