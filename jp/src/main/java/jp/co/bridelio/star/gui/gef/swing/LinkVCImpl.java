/*
 * Draws and hit-tests a link as a polyline trimmed to the part between its two attached shapes.
 * visualAnchorPoints holds the start (index 0) and end (index 1) as a segment index i plus a
 * parameter t along that segment. These come from each attached shape view's getCrossPoint and are
 * refreshed on the model aspects handled in update(). Painting and containsCompletely both walk
 * the same points from getPointsForDraw(), so a subclass that changes that list changes both
 * together. An optional linkage gap pulls the end back from its shape.
 */
package jp.co.bridelio.star.gui.gef.swing;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Line2D;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Observable;

import javax.swing.JLayeredPane;

import jp.co.bridelio.star.gui.gef.ModelImpl;

public class LinkVCImpl extends ArrowWithHandleVCImpl {

    /**
     * Sized from the model's getMaxAnchorNum() in initializevc. Index 1 stays null until the end
     * shape is known.
     */
    protected PointOnPolyline[] visualAnchorPoints = null;
    
    /**
     * Caches the Class object after the first lookup.
     */
    static Class modelClass = null;
    
    protected LinkVCImpl() {
        super();
    }
    
    public void initializevc(ModelImpl model) {
        super.initializevc(model);
        int n = ((LinkModelImpl)model).getMaxAnchorNum();
        visualAnchorPoints = new PointOnPolyline[n];
    }

    protected Class getExpectedModelClass() {
        Class c = modelClass;
        if (c == null) {
            try {
                c = Class.forName(
                    "jp.co.bridelio.star.gui.gef.swing.LinkModelImpl"
                );
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            modelClass = c;
            
        }
        return c;
    }
    
    /**
     * Puts link views in the Swing popup layer, above the default, palette and modal layers.
     */
    public Integer getLayerIndex() {
        return JLayeredPane.POPUP_LAYER;
        
    }

    /**
     * Fills slot 0 first, then slot 1. The boolean tells getCrossPoint whether it is computing the
     * start.
     */
    protected void addLastVC(ShapeVCImpl shapeVC) {
        int index = (shapeVCs[0] == null) ? 0 : 1;
        shapeVCs[index] = shapeVC;
        PointOnPolyline p = shapeVC.getCrossPoint(
            getPointsForDraw(), index == 0
        );
        visualAnchorPoints[index] = p;
    }
    
    /**
     * Hit-tests only the visible stretch. The segment at ps.i starts at its interpolated point and
     * the segment at pe.i ends at its interpolated point. For example, with ps.t = 0.25 on
     * (0,0)-(100,0), testing starts at x = 25. The walk stops after segment pe.i.
     */
    protected boolean containsCompletely(int x, int y) {
        if (visualAnchorPoints[1] == null) {
            return super.containsCompletely(x, y);
        }
        PointOnPolyline ps = visualAnchorPoints[0];
        PointOnPolyline pe = visualAnchorPoints[1];

        LinkedList points = getPointsForDraw();
        Iterator it = points.iterator();
        Point p1 = (Point)it.next();
        Point p2 = null;
        int i = 0;
        while (it.hasNext()) {
            p2 = (Point)it.next();
            if (i >= ps.i) {
                double x1, y1;
                if (i == ps.i) {
                    x1 = ps.t*(p2.x - p1.x) + p1.x;
                    y1 = ps.t*(p2.y - p1.y) + p1.y;
                } else {
                    x1 = p1.x;
                    y1 = p1.y;
                }
                double x2, y2;
                if (i == pe.i) {
                    x2 = pe.t*(p2.x - p1.x) + p1.x;
                    y2 = pe.t*(p2.y - p1.y) + p1.y;
                } else {
                    x2 = p2.x;
                    y2 = p2.y;
                }
                boolean ans = 
                          contains(x, y, new Point(x1, y1), new Point(x2, y2));
                if (ans) {
                    return ans;
                }
                if (i == pe.i) {
                    return false;
                }
            }
            i++;
            p1 = p2;
        }
        return false;
    }

    protected void paintGUIComponent(Graphics2D g2) {
        if (visualAnchorPoints[1] == null) {
            super.paintGUIComponent(g2);
            return;
        }
        PointOnPolyline ps = visualAnchorPoints[0];
        PointOnPolyline pe = visualAnchorPoints[1];
        // Nothing is drawn when the start lies at or after the end along the polyline.
        if ((ps.i > pe.i) ||
                (ps.i == pe.i) && (ps.t >= pe.t))
        {
            return;
        }
        LinkModelImpl m = (LinkModelImpl)getModel();
        LinkedList points = getPointsForDraw();
        
        ShapeVCImpl shape1 = shapeVCs[0];
        if (shape1 != null) {
            Rectangle r1 = shape1.getGUIBounds();
            
            Point p1 = (Point)points.getFirst();
            Point p2 = (Point)points.getLast();
            // Skips drawing when both polyline ends fall inside the same attached shape. Points
            // are made shape-local by subtracting that shape's GUI bounds origin.
            if (shape1.contains(
                    (int)p1.x - r1.x, 
                    (int)p1.y - r1.y
            ) && shape1.contains(
                    (int)p2.x - r1.x,
                    (int)p2.y - r1.y)) {
                return;
            }
            ShapeVCImpl shape2 = shapeVCs[1];
            if (shape2 != null) {
                Rectangle r2 = shape2.getGUIBounds();
                if (shape2.contains(
                        (int)p1.x - r2.x, 
                        (int)p1.y - r2.y
                ) && shape2.contains(
                        (int)p2.x - r2.x,
                        (int)p2.y - r2.y)) {
                    return;
                }
            }
        }
        Rectangle rc = getGUIComponentBounds();
        Color foreColor = g2.getColor();
        g2.setStroke(getStroke());
        g2.setColor(getForeColorBySelectStatus(m.getSelectState()));            

        // Draws the same trimmed stretch as containsCompletely, in coordinates relative to the
        // component bounds. The arrow head goes on the final sub-segment unless the model is
        // headless.
        Iterator it = points.iterator();
        Point p1 = (Point)it.next();
        Point p2 = null;
        int i = 0;
        while (it.hasNext()) {
            p2 = (Point)it.next();
            if (i >= ps.i) {
                double x1, y1;
                if (i == ps.i) {
                    x1 = ps.t*(p2.x - p1.x) + p1.x - rc.x;
                    y1 = ps.t*(p2.y - p1.y) + p1.y - rc.y;
                } else {
                    x1 = p1.x - rc.x;
                    y1 = p1.y - rc.y;
                }
                double x2, y2;
                if (i == pe.i) {
                    x2 = pe.t*(p2.x - p1.x) + p1.x - rc.x;
                    y2 = pe.t*(p2.y - p1.y) + p1.y - rc.y;
                } else {
                    x2 = p2.x - rc.x;
                    y2 = p2.y - rc.y;
                }
                g2.draw(
                    new Line2D.Double(x1, y1, x2, y2)
                );
                if (i == pe.i) {
                    if (!m.isHeadless()) {
                        drawArrowHead(g2, x1, y1, x2, y2);
                    }
                    break;
                }
            }
            i++;
            p1 = p2;
        }
        
        drawGUIComponentName(g2);
        g2.setColor(foreColor);
    }

    /**
     * Superclass handling runs first, then the trimmed ends are recomputed for aspects 2, 41 and
     * 31.
     */
    public void update(
        Observable model,
        Object aspect
    ) {
        super.update(model, aspect);
        switch (((ModelImpl.AspectWrapper)aspect).getAspectInt()) {
        case 2:
        case 41:
            updateVisualAnchorPoints();
            break;
        case 31:
            updateVisualAnchorPoints();
            break;
        default:
            break;
        }
    }
    

    /**
     * Returns the model's own point list; subclasses may return a derived list.
     */
    protected LinkedList getPointsForDraw() {
        return ((LinkModelImpl)model).points;
    }
    
    /**
     * Defaults are the first point (segment 0, t = 0) and the last point (segment size-2, t = 1).
     * For example, 3 points give an end at segment 1, t = 1. The attached shapes' crossing points
     * then overwrite them. Without an end shape, no gap is applied.
     */
    protected void updateVisualAnchorPoints() {
        ShapeVCImpl shapeVCs = this.shapeVCs[0];
        ShapeVCImpl shapeVCe = this.shapeVCs[1];
        LinkedList points = getPointsForDraw();
        if (visualAnchorPoints[0] == null) {
            visualAnchorPoints[0] = new PointOnPolyline(0, 0.0);
        }
        if (visualAnchorPoints[1] == null) {
            visualAnchorPoints[1] = new PointOnPolyline(points.size()-2, 1.0);
        }
        PointOnPolyline ps = visualAnchorPoints[0];
        PointOnPolyline pe = visualAnchorPoints[1];
        if (shapeVCs != null) {
            PointOnPolyline newps = shapeVCs.getCrossPoint(points, true);
            ps.i = newps.i;
            ps.t = newps.t;
        }
        if (shapeVCe != null) {
            PointOnPolyline newpe = shapeVCe.getCrossPoint(points, false);
            pe.i = newpe.i;
            pe.t = newpe.t;
        }
        if (shapeVCe == null) 
            return;

        int gap = getLinkageGap();
        if (gap > 0) {
            if ((ps.i > pe.i)
                || (ps.i == pe.i) && (ps.t >= pe.t))
                return;

            boolean find = false;
            double x = 0;
            double y = 0;
            // A square of side 2*gap whose top-left is set below so that it is centred on the end
            // point.
            double w = 2*gap;
            double h = 2*gap;
            Iterator it = points.iterator();
            Point p1 = (Point)it.next();
            Point p2 = null;
            int i = 0;
            // Every segment from pe.i onward writes x/y, so the values kept come from the last
            // such segment.
            while (it.hasNext()) {
                p2 = (Point)it.next();
                if (i >= pe.i) {
                    x = pe.t*(p2.x - p1.x) + p1.x;
                    y = pe.t*(p2.y - p1.y) + p1.y;
                    x -= gap;
                    y -= gap;
                    find = true;
                }
                i++;
                p1 = p2;
            }
            if (!find) return ;
            
            // move the end point back to where the gap circle crosses the polyline
            int i1 = 0;
            it = points.iterator();
            Point s = (Point)it.next();
            while (it.hasNext()) {
                Point e = (Point)it.next();
                double t = RoundRectVC.getCrossPointForQuadrantCircle(
                    s, e, null, x, y, w, h
                );
                // The first segment giving t <= 1 becomes the new end.
                if (t <= 1)
                {
                    pe.i = i1;
                    pe.t = t;
                    return;
                }
                s = e;
                i1++;
            }
        }
    }

    /**
     * Zero disables the gap step; subclasses return a positive gap to enable it.
     */
    protected int getLinkageGap() {
        return 0;
    }
}
