/*
 * View controller that draws and hit-tests the line model. Its component bounds are the box around
 * all points plus MARGIN_THICK on each side, and painting, hit tests and crossing tests all walk
 * the model's point list. Before any handle drag it draws one segment from the first point to the
 * last; after a drag it draws each segment between neighbouring points. Handle drags go through
 * resizeByHandle, which stops an end drag from shrinking the line to zero size. Aspect 41 from the
 * model makes update resize or repaint the component.
 */
package jp.co.bridelio.star.gui.gef.swing;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.geom.Line2D;
import java.util.Iterator;
import java.util.Observable;

import jp.co.bridelio.star.gui.gef.ModelImpl;

/**
 * LineWithHandleModelImpl用のShapeViewController。
 * ShapeWithHandleVCImplを継承し、直線の制御を付加する。
 * @see ShapeWithHandleVCImpl
 * @see LineWithHandleModelImpl
 */
public class LineWithHandleVCImpl extends ShapeWithHandleVCImpl {


    /**
     * 期待するModelクラスを返す。
     */
    protected Class getExpectedModelClass() {
        return LineWithHandleModelImpl.class;
    }


    /**
     * 線の周囲に取る余白の幅。
     */
    protected static int MARGIN_THICK = 4;


    /**
     * 直線を描画する。
     * Handleで変形されていなければ始点と終点を結び、
     * 変形されていれば全ての点を順に結ぶ。
     */
    protected void paintGUIComponent(Graphics2D g2) {

        LineWithHandleModelImpl m = (LineWithHandleModelImpl) getModel();

        // Points are in canvas coordinates; subtracting the component origin turns them into the
        // component's own coordinates.
        Rectangle rc = getGUIComponentBounds();
        // The current color is saved and put back at the end, so the caller's Graphics2D color is
        // unchanged.
        Color foreColor = g2.getColor();

        g2.setStroke(getStroke());
        g2.setColor(getForeColorBySelectStatus(m.getSelectState()));

        // The loop only finds the last point, so inner points are ignored while the line has not
        // been bent.
        if (!m.changedByHandle) {
            Iterator it = m.points.iterator();
            Point p = (Point) it.next();
            double x1 = p.x - rc.x;
            double y1 = p.y - rc.y;
            while(it.hasNext()) {
                p = (Point) it.next();
            }
            double x2 = p.x - rc.x;
            double y2 = p.y - rc.y;
            g2.draw(new Line2D.Double(
                x1, y1,
                x2, y2
            ));
        } else {
            Iterator it = m.points.iterator();
            Point p = (Point) it.next();
            double x1 = p.x - rc.x;
            double y1 = p.y - rc.y;
            while(it.hasNext()) {
                p = (Point) it.next();
                double x2 = p.x - rc.x;
                double y2 = p.y - rc.y;
                g2.draw(new Line2D.Double(
                    x1, y1,
                    x2, y2
                ));
                // Each segment's end becomes the next segment's start, which gives n-1 segments
                // for n points.
                x1 = x2;
                y1 = y2;
            }
        }



        drawGUIComponentName(g2);
        g2.setColor(foreColor);
    }


    /**
     * @see #getCrossPointForLine
     */
    protected double getCrossPoint(Point ps, Point pe) {
        return getCrossPointForLine(this, ps, pe);
    }


    /**
     * 折れ線の各線分とps-peとの交点のうち、最小のパラメータを返す。
     *
     * @see LineWithHandleVCImpl#getCrossPoint
     */
    static double getCrossPointForLine(ShapeVCImpl vc, Point ps, Point pe) {
        LineWithHandleModelImpl m = (LineWithHandleModelImpl) vc.getModel();
        Iterator it = m.points.iterator();
        // Starts at NOT_CROSSED and keeps any smaller parameter a segment returns, so the result
        // stays NOT_CROSSED when no segment gives a smaller value.
        double t = ShapeVCImpl.NOT_CROSSED;

        Point p1 = (Point) it.next();
        while (it.hasNext()) {
            Point p2 = (Point) it.next();
            double t1 = getCrossPoint(ps, pe, p1, p2);
            if (t1<t) {
                t = t1;
            }
            p1 = p2;
        }
        return t;
    }


    /**
     * @return 常に0
     */
    protected int getMinWidth() {
        return 0;
    }


    /**
     * @return 常に0
     */
    protected int getMinHeight() {
        return 0;
    }


    /**
     * @return クリックポイントが太らせた直線の内部にあるならtrue, ないならfalseを返す。
     */
    protected boolean containsCompletely(int x, int y) {
        LineWithHandleModelImpl m = (LineWithHandleModelImpl) model;
        Iterator it = m.points.iterator();
        Point p1 = (Point) it.next();
        Point p2 = null;
        boolean ans;
        while (it.hasNext()) {
            p2 = (Point) it.next();
            // The first segment that contains the point ends the search. contains converts x and y
            // to canvas coordinates itself.
            ans = contains(x, y, p1, p2);
            if (ans) {
                return ans;
            } else {
                p1 = p2;
            }
        }
        return false;
    }


    /**
     * 線分ps-peを両側に4ピクセルずつ太らせた四角形に点が含まれるか判定する。
     */
    protected boolean contains(int x, int y, Point ps, Point pe) {

        double dx = pe.x - ps.x;
        double dy = pe.y - ps.y;
        double nx, ny;
        double len = dx*dx + dy*dy;

        // A squared length under 0.5 means under about 0.71 pixels; such segments never hit.
        if(Math.abs(len) < 0.5) {
            // 短すぎる線分は対象外
            return false;
        }
        len = Math.sqrt(len);

        // Both branches give a unit normal that differs only in sign. The box is built on both
        // sides of the segment, so either sign gives the same box.
        if(Math.abs(dx) > Math.abs(dy)) {
            nx =  dy / len;
            ny = -dx / len;
        } else {
            nx = -dy / len;
            ny =  dx / len;
        }

        // 法線方向に4ピクセル広げる
        nx*=4.0;
        ny*=4.0;

        // コンポーネント座標からCanvas座標へ変換
        Rectangle r = getGUIComponentBounds();
        // x and y arrive in component coordinates while the points are in canvas coordinates, so
        // the component origin is added.
        x+=r.x;
        y+=r.y;

        Polygon p = new Polygon();
        p.addPoint((int) (ps.x+nx), (int) (ps.y+ny));
        p.addPoint((int) (pe.x+nx), (int) (pe.y+ny));
        p.addPoint((int) (pe.x-nx), (int) (pe.y-ny));
        p.addPoint((int) (ps.x-nx), (int) (ps.y-ny));

        return p.contains(x, y);
    }


    /**
     * 線の外接矩形に余白を加えたコンポーネントの範囲を返す。
     */
    protected Rectangle getGUIComponentBounds() {
        // Worked example: bounds at (10,20) of size 30x5 become (6,16) of size 38x13.
        Rectangle r = getGUIBounds();
        r.x-=MARGIN_THICK;
        r.width+=MARGIN_THICK*2;
        r.y-=MARGIN_THICK;
        r.height+=MARGIN_THICK*2;
        return r;
    }


    /**
     * Box around all points, with coordinates cut to int, widened by getLineWidth and
     * getLineHeight.
     */
    protected Rectangle getGUIBounds() {

        LineWithHandleModelImpl m = (LineWithHandleModelImpl) model;
        int x0, y0, x1, y1, x, y;

        Iterator it = m.points.iterator();
        Point p = (Point) it.next();
        x0 = (int) p.x;
        y0 = (int) p.y;
        x1 = x0;
        y1 = y0;
        int i = 1;
        while (it.hasNext()) {
            p = (Point) it.next();
            x = (int) p.x; y = (int) p.y;
            // else-if is enough: min and max start equal, and a value below the minimum cannot be
            // above the maximum.
            if (x<x0) {
                x0=x;
            } else if (x>x1) {
                x1=x;
            }
            if (y<y0) {
                y0=y;
            } else if (y>y1) {
                y1=y;
            }
            i++;
        }

        Rectangle r = new Rectangle();
        r.x = x0;
        r.y = y0;
        r.width = x1-x0+getLineWidth();
        r.height= y1-y0+getLineHeight();
        return r;
    }


    /**
     * 常にリバース可能。
     */
    protected boolean isReversible() {
        return true;
    }


    /**
     * Moves i one step toward zero: 3 gives 2, -3 gives -2, and 0 stays 0.
     */
    private int decrementAbsValue(int i) {
        if (i>0) {
            i--;
        } else if (i<0) {
            i++;
        }
        return i;
    }


    /**
     * Handleドラッグにより、長さを変更する。
     * @param type どのハンドルか
     * @param dx シフト量X方向
     * @param dy シフト量Y方向
     */
    protected void resizeByHandle(
        int type,
        int dx,
        int dy
    ) {
        // 端点のHandleで幅と高さが同時に0になる場合は移動量を1減らす
        ShapeWithHandleModelImpl m = (ShapeWithHandleModelImpl) model;
        int w, h;
        int n = m.getHandles().length;
        // For the start handle the new size would be width-dx by height-dy. If both would be zero,
        // the drag is cut by one pixel on each axis: width=5, height=2, dx=5, dy=2 becomes dx=4,
        // dy=1, which leaves a size of 1x1.
        if (type==0) {
            w = m.getWidth();
            h = m.getHeight();
            if (w-dx==0 && h-dy==0) {
                dx = decrementAbsValue(dx);
                dy = decrementAbsValue(dy);
            }
        } else if (type==n-1) {
            w = m.getWidth();
            h = m.getHeight();
            if (w+dx==0 && h+dy==0) {
                dx = decrementAbsValue(dx);
                dy = decrementAbsValue(dy);
            }
        }
        ((ShapeWithHandleModelImpl) model).resizeByHandle(type, dx, dy);
    }


    /**
     * Handleによる変形(41)の際にコンポーネントの範囲を更新する。
     */
    public void update(Observable model, Object aspect) {

        // The base class handles the aspect first; only aspect 41 needs extra work here.
        super.update(model, aspect);

        switch(((ModelImpl.AspectWrapper) aspect).getAspectInt()) {

        case 41: {
            Rectangle rold = component.getBounds();
            Rectangle r = getGUIComponentBounds();
            // With the same bounds the component is only repainted through visualUpdate; with
            // changed bounds it is given the new rectangle.
            if (r.equals(rold)) {
                 visualUpdate();
            } else {
                component.setBounds(r);
            }
            } break;
        }
    }


}
