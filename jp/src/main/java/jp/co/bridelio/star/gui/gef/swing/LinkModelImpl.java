/*
 * Models a link: a two-anchor arrow whose first point sits at its origin (x, y) and whose last
 * point sits at (x + width, y + height), each end tied to an AnchorImpl on a shape. addLastAnchor
 * attaches an end and registers the link as an observer of that anchor. From then on, update()
 * moves the matching end point whenever the observed shape sends one of the listed aspect codes.
 * The anchor at index 0 is always the start and the other anchor is the end, so
 * getAnchoredPointX/Y and rotateByShape share that rule.
 */
package jp.co.bridelio.star.gui.gef.swing;

import java.util.Iterator;
import java.util.Observable;
import java.util.Observer;

import jp.co.bridelio.star.gui.gef.ModelImpl;

public class LinkModelImpl extends ArrowWithHandleModelImpl implements Observer {

    /**
     * Maximum anchors per link; the placer compares its click count with this and the view sizes
     * its anchor array from it.
     */
    protected static final int LINK_ANCHOR_NUM = 2;

    protected int getMaxAnchorNum() {
        return LINK_ANCHOR_NUM;
    }

    public LinkModelImpl() {
        super();
    }

    public LinkModelImpl(int n) {
        super(n);
    }

    /**
     * The first anchor translates the whole link so its origin lands on the anchor, shifting every
     * point by the same delta. For example, origin (10,10) and anchor (30,40) give a shift of
     * (20,30). A later anchor instead sets width/height to the vector from the origin: with origin
     * (30,40) and anchor (100,50), width is 70 and height is 10.
     */
    public void addLastAnchor(AnchorImpl anchor) {
        if (anchor == null) return ;
        // Count taken before addAnchor1, so 0 means this is the first anchor.
        int index = anchorsList.size();
        addAnchor1(anchor);
        
        if (index == 0) {
            int cx = (int) anchor.getX();
            int cy = (int) anchor.getY();
            int dx = cx - x;
            int dy = cy - y;
            
            x = cx;
            y = cy;
            
            Iterator it = points.iterator();
            while (it.hasNext()) {
                Point p = (Point)it.next();
                p.x += dx;
                p.y += dy;
            }
        } else {
            int cx = (int) anchor.getX();
            int cy = (int) anchor.getY();
            int dx = cx - x;
            int dy = cy - y;
    
            width = dx;
            height = dy;
        }

        anchor.addShapeObserver(this);
            
        setChanged();
        notifyObservers(
            63, anchor
        );
        clearChanged();

        // Only the end anchor changes the extent, so the resize notification is sent only then.
        if (index != 0) {
            resize(width, height);
            setChanged();
            notifyObservers(14);
            clearChanged();
        }
    }

    /**
     * Each end point is recomputed from its anchor only while isPrimarilyMoved() is false. Aspect
     * 31 resizes first and then falls through to the same rotate step as 41. Aspect 3 removes the
     * link.
     */
    public void update(Observable model, Object aspect) {
        switch (((ModelImpl.AspectWrapper)aspect).getAspectInt()) {
        case 2:
        case 42:
            if (!isPrimarilyMoved()) {
                rotateByShape(model);
            }
            break;
        case 31:
            if (!isPrimarilyMoved()) {
                resizeByShape(model, aspect);
            }
            // falls through
        case 41:
            if (!isPrimarilyMoved()) {
                rotateByShape(model);
            }
            break;
        case 3:
            remove();
            break;
        default:
            break;
        }
    }

    /**
     * Refreshes the observed shape's anchor and moves the matching end by the anchor's offset from
     * it. Start offsets are measured from (x, y) and move point 0; other offsets are measured from
     * (x + width, y + height) and move the last point. For example, an end at (100,50) whose
     * anchor now reads (110,55) is moved by (10,5).
     */
    protected void rotateByShape(Observable model) {
        AnchorImpl anchor = getAnchor((ShapeModelImpl)model);
        anchor.updateXY();
        int newx = (int)anchor.getX();
        int newy = (int)anchor.getY();
        if (anchor.equals(getAnchorOf(0))) {
            int dx = newx - x;
            int dy = newy - y;
            rotate(0, dx, dy);
        } else {
            int dx = newx - (x + width);
            int dy = newy - (y + height);
            int n = points.size();
            rotate(n-1, dx, dy);
        }
    }

    /**
     * Handles 0 and n-1 are the two ends, so their anchors are shifted along with the handle.
     * Interior handles go straight to the superclass.
     */
    public void resizeByHandle(int type, int dx, int dy) {
        int n = handles.length;
        if (type == 0|| type == n - 1) {
            AnchorImpl anchor = getAnchorOf((type == 0) ? 0 : 1);
            anchor.moveOffset(dx, dy);    
        }
        
        super.resizeByHandle(type, dx, dy);
    }

    /**
     * Returns the first shape registered on that anchor. The index must be a valid position in
     * anchorsList.
     */
    public ShapeModelImpl getShapeOf(int index) {
        AnchorImpl anchor = (AnchorImpl)anchorsList.get(index);
        return (ShapeModelImpl) anchor.getShapes().iterator().next();
    }
    
    protected int getAnchoredPointX(AnchorImpl anchor) {
        if (anchor.equals(getAnchorOf(0))) {
            return x;
        } else {
            return x + width;
        }
    }
    
    protected int getAnchoredPointY(AnchorImpl anchor) {
        if (anchor.equals(getAnchorOf(0))) {
            return y;
        } else {
            return y + height;
        }
    }
}
