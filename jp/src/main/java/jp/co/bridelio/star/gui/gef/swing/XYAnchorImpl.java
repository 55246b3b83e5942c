/*
 * Composite anchor that takes its x from one SimpleAnchorImpl and its y from another, with a shape
 * set that is the union of theirs. Each operation is forwarded to the sub-anchors, x changes going
 * only to the x anchor and y changes only to the y anchor. decideXY then copies their coordinates
 * back.
 */
package jp.co.bridelio.star.gui.gef.swing;

import java.util.Collections;
import java.util.Set;
import java.util.TreeSet;

public class XYAnchorImpl extends AnchorImpl {

    protected SimpleAnchorImpl xAnchor;
    protected SimpleAnchorImpl yAnchor;

    protected TreeSet shapes;

    public XYAnchorImpl(SimpleAnchorImpl xAnchor,
                        SimpleAnchorImpl yAnchor) {
        this.xAnchor = xAnchor;
        this.yAnchor = yAnchor;
        // The starting point is read from the sub-anchors as they stand now.
        x = xAnchor.getX();
        y = yAnchor.getY();
        shapes = new TreeSet();
        shapes.addAll(xAnchor.getShapes());
        shapes.addAll(yAnchor.getShapes());
    }

    /**
     * Does nothing, because the shapes come from the sub-anchors in the constructor.
     */
    public void initialize(ShapeModelImpl shape) {}

    protected void decideXY() {
        xAnchor.decideXY();
        yAnchor.decideXY();
        x = xAnchor.x;
        y = yAnchor.y;
    }

    protected void moveOffset(int dx, int dy) {
        xAnchor.moveOffset(dx, 0);
        yAnchor.moveOffset(0, dy);
        decideXY();
    }

    protected void moveOffsetByOwnerResize(int dx, int dy) {
        moveOffset(dx, dy);
    }

    /**
     * Forwarded to the first sub-anchor whose shapes include target, checking the x anchor first;
     * a target in neither is only logged with a stack trace.
     */
    protected void moveOffsetByResize(ShapeModelImpl target,
                                      int oldWidth, int oldHeight,
                                      int width, int height) {

        if (xAnchor.getShapes().contains(target)) {
            xAnchor.moveOffsetByResize(target, oldWidth, oldHeight, width, height);
        } else if (yAnchor.getShapes().contains(target)) {
            yAnchor.moveOffsetByResize(target, oldWidth, oldHeight, width, height);
        } else {
            System.out.println(" unknown target!!!!!!!!!!!!!!!!");
            System.out.println("  target=" + target);
            System.out.println("  xAnchor's shapes=" + xAnchor.getShapes());
            System.out.println("  yAnchor's shapes=" + yAnchor.getShapes());
            new Exception().printStackTrace();
        }
    }

    public Set getShapes() {
        return Collections.unmodifiableSet(shapes);
    }

    public void updateOffset(AnchoredShapeModelImpl ashape) {
        xAnchor.updateOffset(ashape);
        yAnchor.updateOffset(ashape);
        decideXY();
    }

    /**
     * There is no single owner shape here, so this always throws IllegalStateException.
     */
    public ShapeModelImpl getFirstShapeOfShapes() {
        throw new IllegalStateException();
    }
    public double getOffsetX() {
        return xAnchor.getOffsetX();
    }
    public double getOffsetY() {
        return yAnchor.getOffsetY();
    }
}
