/*
 * Anchor point owned by one shape, placed at one of nine spots on that shape's box (the centre,
 * the four edges or the four corners) and shifted by a floating-point offset. decideXY recomputes
 * x and y from the shape's current geometry plus the offset. moveOffset, updateOffset and
 * moveOffsetByResize each change the offset and then call decideXY. initialize must run before any
 * of these, since decideXY reads the owner shape.
 */
package jp.co.bridelio.star.gui.gef.swing;

import java.util.Collections;
import java.util.Set;
import java.util.TreeSet;

public class SimpleAnchorImpl extends AnchorImpl {
    protected ShapeModelImpl shape; //owner shape of anchor
    /**
     * A TreeSet with natural ordering, so the shapes added to it must be mutually Comparable.
     */
    protected TreeSet shapes = new TreeSet();

    /* atXXX */
    public final static int AT_CENTER = 0;
    public final static int AT_NORTH = 1;
    public final static int AT_SOUTH = 2;
    public final static int AT_EAST = 3;
    public final static int AT_WEST = 4;
    public final static int AT_NORTHWEST = 5;
    public final static int AT_NORTHEAST = 6;
    public final static int AT_SOUTHWEST = 7;
    public final static int AT_SOUTHEAST = 8;

    /* withXXX */
    public final static int WITH_CENTER = 10;
    public final static int WITH_HANDLE = 11;

    /**
     * atType runs from 0 to 8 and withType is 10 or 11; the full constructor rejects anything else
     * with IllegalArgumentException.
     */
    protected int atType;
    protected int withType;

    protected double offsetX, offsetY;

    protected int lastWidthOfShape, lastHeightOfShape;
    protected SimpleAnchorImpl() {}

    public SimpleAnchorImpl(int atType) {
        this(atType, WITH_CENTER, 0, 0);
    }
    public SimpleAnchorImpl(int atType, int withType) {
        this(atType, withType, 0, 0);
    }
    public SimpleAnchorImpl(int atType, int withType, double dx, double dy) {
        this();
        if (atType < 0 || atType > AT_SOUTHEAST) {
            throw new IllegalArgumentException("invalid atType:" + atType);
        }
        if (withType < WITH_CENTER || withType > WITH_HANDLE) {
            throw new IllegalArgumentException("invalid withType:" + withType);
        }
        this.atType = atType;
        this.withType = withType;
        offsetX = dx;
        offsetY = dy;
    }

    /**
     * Sets the owner, adds it to shapes and records its size before placing the point.
     */
    public void initialize(ShapeModelImpl shape) {
        this.shape = shape;
        shapes.add(shape);
        lastWidthOfShape = shape.width;
        lastHeightOfShape = shape.height;
        decideXY();
    }
    /**
     * East-side types use the right edge, west-side types the left edge and the rest the shape's
     * centre offset; y follows the same pattern for north, south and the rest. Example: a shape at
     * x=10 with width 40, AT_EAST and offsetX=2 gives x=52, while AT_WEST gives 12.
     */
    protected void decideXY() {
        switch (atType) {
        case AT_EAST:
        case AT_NORTHEAST:
        case AT_SOUTHEAST:
            x = shape.x
                + shape.width
                + offsetX;
            break;
        case AT_WEST:
        case AT_NORTHWEST:
        case AT_SOUTHWEST:
            x = shape.x
                + offsetX;
            break;
        default:
            x = shape.x
                + shape.getCenterOffsetX()
                + offsetX;
        }
        switch (atType) {
        case AT_NORTH:
        case AT_NORTHWEST:
        case AT_NORTHEAST:
            y = shape.y
                + offsetY;
            break;
        case AT_SOUTH:
        case AT_SOUTHWEST:
        case AT_SOUTHEAST:
            y = shape.y
                + shape.height
                + offsetY;
            break;
        default:
            y = shape.y
                + shape.getCenterOffsetY()
                + offsetY;
        }

    }

    /**
     * Shifts the offset by the gap between the point that ashape asks for and where the anchor
     * sits now, so the second decideXY lands the anchor on that point. Example: anchor at x=50
     * with 55 requested, so offsetX grows by 5.
     */
    public void updateOffset(AnchoredShapeModelImpl ashape) {
        double newx = ashape.getAnchoredPointX(this);
        double newy = ashape.getAnchoredPointY(this);
        decideXY();
        double dx = newx - x;
        double dy = newy - y;

        offsetX += dx;
        offsetY += dy;
        decideXY();
    }

    public void moveOffset(int dx, int dy) {
        offsetX += dx;
        offsetY += dy;
        decideXY();
    }

    /**
     * Offsets are scaled only along an axis where the anchor sits at the centre offset: x for
     * centre, north and south, y for centre, east and west. Edge and corner positions already
     * follow the box through decideXY. Example: offsetX 10 with width going from 40 to 80 gives
     * offsetX 20. A zero old size leaves the offset as it is, which avoids dividing by zero.
     */
    protected void moveOffsetByResize(ShapeModelImpl target,
                                      int oldWidth, int oldHeight,
                                      int width, int height) {
        switch (atType) {
        case AT_CENTER:
        case AT_NORTH:
        case AT_SOUTH:
            if (oldWidth != width) {
                if (oldWidth != 0) {
                    offsetX *= ((double) width) / oldWidth;
                }
            }
            break;
        }
        switch (atType) {
        case AT_CENTER:
        case AT_EAST:
        case AT_WEST:
            if (oldHeight != height) {
                if (oldHeight != 0) {
                    offsetY *= ((double) height) / oldHeight;
                }
            }
            break;
        }
        decideXY();
    }

    /**
     * Only WITH_CENTER anchors follow a resize of their owner; WITH_HANDLE anchors keep their
     * offset.
     */
    protected void moveOffsetByOwnerResize(int dx, int dy) {
        if (withType == WITH_CENTER) {
            moveOffset(dx, dy);
        }
    }

    public String toString() {
        return "offset=" + offsetX + "," + offsetY;
    }

    public Set getShapes() {
        return Collections.unmodifiableSet(shapes);
    }
    /**
     * Returns the smallest shape in the set's sort order, or null if none has been added yet.
     */
    public ShapeModelImpl getFirstShapeOfShapes() {
        if (shapes == null || shapes.isEmpty()) {
            return null;
        }
        return (ShapeModelImpl) shapes.iterator().next();
    }
    public double getOffsetX() {
        return offsetX;
    }
    public double getOffsetY() {
        return offsetY;
    }

    public String getAtTypeString() {
        switch (atType) {
        case AT_CENTER:
            return "center";
        case AT_NORTH:
            return "north";
        case AT_SOUTH:
            return "south";
        case AT_EAST:
            return "east";
        case AT_WEST:
            return "west";
        case AT_NORTHWEST:
            return "northWest";
        case AT_NORTHEAST:
            return "northEast";
        case AT_SOUTHWEST:
            return "southWest";
        case AT_SOUTHEAST:
            return "southEast";
        default:
            return "?";
        }
    }

}
