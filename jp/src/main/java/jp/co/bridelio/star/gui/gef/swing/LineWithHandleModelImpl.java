/*
 * Models a straight or bent line as a list of points: the two ends plus a chosen number of inner
 * points, each with its own handle. initialize spaces the points evenly from x,y to
 * x+width,y+height, and updateHandles makes one handle per point the first time it runs. Dragging
 * a handle moves its point and sets changedByHandle. From then on, rotate turns and scales the
 * inner points about the fixed end instead of spacing them evenly again. Moves shift every point
 * along with the shape.
 */
package jp.co.bridelio.star.gui.gef.swing;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * 直線に使用するModelクラス。
 */
public class LineWithHandleModelImpl extends ShapeWithHandleModelImpl {


    /**
     * Points in order from start to end. They are created in initialize, so every method that
     * walks this list needs initialize to have run.
     */
    protected LinkedList points;
    /**
     * False while the inner points lie evenly on the line. It is set once a handle moves a point,
     * and no code here clears it.
     */
    protected boolean changedByHandle = false;
    /**
     * Number of inner points between the two ends; the line has this many points plus two.
     */
    protected int internalHandleNumber;


    public LineWithHandleModelImpl() {
        internalHandleNumber = 0;
    }


    public LineWithHandleModelImpl(int num) {
        // Zero is accepted; only a negative count throws.
        if (num<0) {
            throw new IllegalArgumentException(
                "num must be non zero. but " +
                num
            );
        } else {
            internalHandleNumber = num;
        }
    }


    public void initialize(
        CanvasModelImpl canvas,
        int x,
        int y,
        int w,
        int h,
        boolean forDrag
    ) {
        super.initialize(canvas, x, y, w, h, forDrag);
        // The line gets inner count plus one segments: with 2 inner points there are 3 segments
        // and 4 points.
        createNodes(internalHandleNumber+1);
    }


    protected void createNodes(int divNum) {
        double dd = (double) divNum;
        points = new LinkedList();
        points.addLast(new Point(x, y));
        // Worked example: x=0, y=0, width=30, height=9, divNum=3 gives points (0,0), (10,3),
        // (20,6), (30,9).
        for(int i=1; i<divNum; i++) {
            points.addLast(
                new Point(
                    x + (double) i * (double) width / dd,
                    y + (double) i * (double) height / dd
                )
            );
        }
        points.addLast(
            new Point(
                x + (double) width,
                y + (double) height
            )
        );
    }


    /**
     * Handleがまだ無ければ、各点の位置にHandleを作成し、
     * CanvasのHandle対象として登録する。
     */
    protected void updateHandles() {

        // Handles are made only once; later calls leave existing handles as they are and send no
        // notice.
        if (null == handles) {

            handles = new ShapeHandleModelImpl[points.size()];
            int i=0;
            Iterator it = points.iterator();
            while(it.hasNext()) {
                Point p = (Point) it.next();
                // Handle i sits at point i, with the coordinates cut to int.
                setMyHandle1(
                    i++,
                    (int) p.x,
                    (int) p.y
                );
            }
            setChanged();
            // Aspect 21 is sent only when the handles are newly made.
            notifyObservers(21);
            clearChanged();

            canvas.setHandledShape(this);

        } else {
            ;
        }
    }


    /**
     * 指定したHandleとその点を移動する。
     */
    public void resizeByHandle(int type, int dx, int dy) {

        // The handle moves first. Its index is also the index of the point it controls.
        handles[type].movePrimitive(dx, dy);

        // 中心点を補正するための準備
        int lastCx = getCenterX();
        int lastCy = getCenterY();

        int n = handles.length;
        // Handle 0 is the start: the origin moves and the size shrinks so the end stays put, e.g.
        // x=10, width=20, dx=5 gives x=15, width=15. The last handle only grows the size. Inner
        // handles change no bounds, only their point.
        if (type==0) {
            x+=dx;
            y+=dy;
            width-=dx;
            height-=dy;
        } else if (type==n-1) {
            width+=dx;
            height+=dy;
        } else {
            ;
        }
        Point p = (Point) points.get(type);
        p.x+=dx;
        p.y+=dy;

        // 以降は折れ線として扱う
        this.changedByHandle = true;

        // 中心点を補正
        moveAnchor(lastCx, lastCy);

        setChanged();
        // Aspect 41 makes LineWithHandleVCImpl.update recompute the component bounds.
        notifyObservers(41);
        clearChanged();
    }


    protected boolean hasName() {
        return false;
    }


    /**
     * 全ての点を移動してから、Shape自体を移動する。
     *
     * @see #rotate
     */
    public void move(int dx, int dy) {
        // The points are shifted by the same offset as the shape, so they stay in step with its
        // position.
        moveInternal(dx, dy);
        super.move(dx, dy);
    }


    /**
     * aspectが42の場合のみ点も移動する。
     * @param dx X方向のオフセット
     * @param dy Y方向のオフセット
     * @param aspect 原因
     */
    public void move(int dx, int dy, int aspect) {
        switch(aspect) {
        // Only aspect 42 shifts the points; with any other aspect only the shape moves and the
        // points stay where they are.
        case 42:
            moveInternal(dx, dy);
            // フォールスルーしてShape自体も移動する
        default:
            super.move(dx, dy, aspect);
            break;
        }
    }


    /**
     * 全ての点を移動させる。
     *
     * @see #rotate
     */
    protected void moveInternal(int dx, int dy) {

        Iterator it = points.iterator();
        while(it.hasNext()) {
            Point p = (Point) it.next();
            p.x+=dx;
            p.y+=dy;
        }
    }


    /**
     * 点0から点1へのベクトル(x, y)が[dx, dy]加算されて(x', y')になるときの
     * 拡大率rと回転角θを算出する。
     *  [x']  [ r*cosθ r*sinθ ][x]
     *  |  = |                 |  |
     *  [y']  [-r*sinθ r*cosθ ][y]
     *
     *   x = x1 - x0
     *   y = y1 - y0
     *   x'= x + dx
     *   y'= y + dy
     *
     * @param x0 点0のx座標
     * @param y0 点0のy座標
     * @param x1 点1のx座標
     * @param y1 点1のy座標
     * @param dx X方向の移動量
     * @param dy Y方向の移動量
     * @return rをxに、θをyに格納したPoint
     */
    private Point calcDrDt(
        double x0, double y0, double x1, double y1,
        int dx, int dy
    ) {

        // The vector from point 0 to point 1, before and after point 1 is dragged by dx, dy.
        double x = x1 - x0;
        double y = y1 - y0;
        double xnew = x + dx;
        double ynew = y + dy;

        // r is the ratio of the two lengths: x=3, y=4 dragged by 3, 4 becomes (6,8), so r=10/5=2.
        // If both points are in the same place the divisor is zero and r is not finite.
        double r = Math.sqrt(
            (xnew*xnew + ynew*ynew)/
            (x*x + y*y)
        );

        // atan2 takes (x, y) in this order, so the angle is measured from the y axis. This gives
        // x' = r(x cosθ + y sinθ) and y' = r(-x sinθ + y cosθ) as in the matrix. Example: (1,0)
        // turned to (0,1) gives θ = 0 - π/2 = -π/2.
        double theta = Math.atan2(xnew, ynew) - Math.atan2(x, y);

        // Point only carries the pair: x holds r and y holds theta.
        Point p = new Point(r, theta);
        p.x = r;
        p.y = theta;
        return p;
    }


    /**
     * 端点をdx, dyだけ移動して変形する。
     * Handleで変形済みの場合は、反対側の端点を中心に
     * 中間点を回転・拡大の行列変換で移動する。
     * そうでなければ、resizeで点を等分に並べ直す。
     *
     *  [x']  [ r*cosθ r*sinθ ][x]
     *  |  = |                 |  |
     *  [y']  [-r*sinθ r*cosθ ][y]
     *
     * @see #calcDrDt
     */
    protected void rotate(int type, int dx, int dy) {

        // After a handle drag, the inner points keep their bend and are turned and scaled about
        // the fixed end. Before any drag, resize spaces them evenly again.
        if (changedByHandle) {

            // Dragging the start: the last point is the pivot, and the start moves by dx, dy.
            if (type==0) {

                int n = points.size();
                double x0, x1, y0, y1, x, y;
                double rsint, rcost;

                Iterator it = points.iterator();
                Point p = (Point) it.next();
                x1 = x = this.x;
                y1 = y = this.y;
                p.x = x+dx;
                p.y = y+dy;

                Point p1 = (Point) points.getLast();
                x0 = p1.x;
                y0 = p1.y;
                this.x+=dx;
                this.y+=dy;

                // r and theta come from the pivot-to-start vector before and after the drag.
                // Applying them to every inner point keeps the shape of the bend.
                Point dtdr = calcDrDt(x0, y0, x1, y1, dx, dy);

                rsint = dtdr.x * Math.sin(dtdr.y);
                rcost = dtdr.x * Math.cos(dtdr.y);
                // Only inner points 1 to n-2 are transformed; both ends are set directly.
                for(int i=1; i<n-1; i++) {
                    p = (Point) it.next();
                    x = p.x - x0;
                    y = p.y - y0;
                    p.x = rcost*x + rsint*y + x0;
                    p.y = (-rsint)*x + rcost*y + y0;
                    if (null != handles) {
                        // Handles follow their points. Adding 0.5 before the int cast rounds
                        // non-negative coordinates to the nearest pixel.
                        handles[i].moveAtCenterPrimitive(
                            (int) (p.x + 0.5),
                            (int) (p.y + 0.5)
                        );
                    }
                }
                // This calls super.resize, not this class's resize, so the bent points are not
                // spaced evenly again; the size shrinks by the drag so the far end stays fixed.
                super.resize(width-dx, height-dy);
            } else {

                // Any type other than 0 drags the end, with the start as the pivot.
                int n = points.size();
                double x0, x1, y0, y1, x, y;
                double rsint, rcost;

                Iterator it = points.iterator();
                Point p = (Point) it.next();
                x0 = x = this.x;
                y0 = y = this.y;
                p.x = x;
                p.y = y;

                Point p1 = (Point) points.getLast();
                x1 = x = p1.x;
                y1 = y = p1.y;
                p1.x+=dx;
                p1.y+=dy;

                Point dtdr = calcDrDt(x0, y0, x1, y1, dx, dy);

                rsint = dtdr.x * Math.sin(dtdr.y);
                rcost = dtdr.x * Math.cos(dtdr.y);

                for(int i=1; i<n-1; i++) {
                    p = (Point) it.next();
                    x = p.x - x0;
                    y = p.y - y0;
                    p.x = rcost*x + rsint*y + x0;
                    p.y = (-rsint)*x + rcost*y + y0;
                    if (null != handles) {
                        handles[i].moveAtCenterPrimitive(
                            (int) (p.x + 0.5),
                            (int) (p.y + 0.5)
                        );
                    }
                }
                // The size grows by the drag, again through super.resize so the bend is kept.
                super.resize(width+dx, height+dy);

            }
        } else {

            // Before any handle drag, moving the start shifts the origin and shrinks the size,
            // then resize spaces all points evenly; e.g. width=20, dx=5 resizes to 15.
            if (type==0) {
                this.x+=dx;
                this.y+=dy;
                int width = this.width-dx;
                int height = this.height-dy;
                resize(width, height);
            } else {
                int width = this.width+dx;
                int height = this.height+dy;
                resize(width, height);
            }
        }
    }


    /**
     * 大きさを変更し、点を等間隔に並べ直すメソッド。
     * @param width 幅
     * @param height 高さ
     */
    public void resize(int width, int height) {

        // 点の移動
        int n = points.size();

        double x0, y0;

        // Point 0 is reset to the origin, inner point i goes to i/(n-1) of the size, and the last
        // point to origin plus size: n=4 and width=30 put x at 0, 10, 20, 30 from the origin.
        Iterator it = points.iterator();
        Point p = (Point) it.next();
        p.x = x0 = x;
        p.y = y0 = y;
        for(int i=1; i<n-1; i++) {
            p = (Point) it.next();
            double ratio = (double) i / (double) (n-1);
            p.x = x0 + ratio * width;
            p.y = y0 + ratio * height;
            // Inner handles follow their points; the end handles are not moved here.
            if (null != handles) {
                handles[i].moveAtCenterPrimitive(
                    (int) (p.x + 0.5),
                    (int) (p.y + 0.5)
                );
            }
        }
        // The iterator still has the last point, because createNodes always adds a start point and
        // an end point.
        p = (Point) it.next();
        p.x = x0 + width;
        p.y = y0 + height;
        // This resize drops any bend, which is why rotate calls super.resize once the points are
        // bent.
        super.resize(width, height);
    }


    /**
     * After the base class applies the center offset, each point is shifted back by the same
     * offset. Before initialize, points is null and only the base part runs.
     */
    public void moveCenterOffsetWithoutNotify() {
        super.moveCenterOffsetWithoutNotify();
        if (points != null) {
            int dx = getCenterOffsetX();
            int dy = getCenterOffsetY();
            Iterator it = points.iterator();
            while(it.hasNext()) {
                Point p = (Point) it.next();
                p.x-=dx;
                p.y-=dy;
            }
        }
    }


}
