/*
 * Draws a link with axis-parallel segments by inserting an elbow point between each pair of model
 * points. The model's list is left untouched and a new list is returned. Because LinkVCImpl paints
 * and hit-tests from getPointsForDraw(), the elbows apply to both.
 */
package jp.co.bridelio.star.gui.gef.swing;

import java.util.Iterator;
import java.util.LinkedList;

public class ManhattanLinkVCImpl extends LinkVCImpl {
    static Class modelClass = null;
    
    protected Class getExpectedModelClass() {
        Class c = modelClass;
        if (c == null) {
            try {
                c = Class.forName(
                    "jp.co.bridelio.star.gui.gef.swing.ManhattanLinkModelImpl"
                );
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            modelClass = c;
        }
        return c;
    }


    /**
     * With HORIZONTAL_FIRST, (0,0)→(10,20) becomes (0,0),(10,0),(10,20); otherwise it becomes
     * (0,0),(0,20),(10,20). An empty model list yields an empty list.
     */
    protected LinkedList getPointsForDraw() {
        ManhattanLinkModelImpl m = (ManhattanLinkModelImpl)model;
        LinkedList points = new LinkedList();
        Iterator it = m.points.iterator();
        if (it.hasNext()) {
            Point nextP = (Point)it.next();
            while (nextP != null) {
                Point p = nextP;
                points.addLast(p);
                if (!it.hasNext())
                    return points;
                nextP = (Point)it.next();
                if (m.getDirection() == ManhattanLinkModelImpl.HORIZONTAL_FIRST) {
                    Point p1 = new Point(
                        nextP.x,
                        p.y
                    );
                    points.addLast(p1);
                } else {
                    Point p1 = new Point(
                        p.x,
                        nextP.y
                    );
                    points.addLast(p1);
                }
            }
        }
        return points;
    }
}
