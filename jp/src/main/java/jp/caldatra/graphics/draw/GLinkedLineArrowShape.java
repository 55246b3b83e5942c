/*
 * Builds a triangular arrowhead at one end of a line and reports the area it covers.
 * updateModification rebuilds the polygon from the line's start and end points, placing the tip at
 * the end point or, when reversed, at the start point, and returns the bounds that changed.
 * drawModification then fills the polygon, or for TYPE_DRAW fills it white and outlines it. The
 * three-argument update also sizes the head from the line width and records a point 0.9 head
 * lengths back from the tip end, which modifyLine substitutes for the matching end of a segment.
 */
package jp.caldatra.graphics.draw;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/** GLinkedLineModificationShapeインタフェースの実装
 * GLinkedLineを矢印で装飾する。TYPE_DRAWでは矢じりの内部を白で塗った後に輪郭線をグラフィクスコンテキストの色で描く
 */
public class GLinkedLineArrowShape implements GLinkedLineModificationShape{
    /**
     * Any type other than TYPE_FILL is drawn and offset as an outlined head.
     */
    public static final int TYPE_FILL=1,TYPE_DRAW=2;
    /**
     * Defaults that the three-argument updateModification overwrites from the line width.
     */
    private double width=4.0,length=15.0;
    /**
     * Null until the first update with both points present; until then nothing is drawn and the
     * bounds are null.
     */
    private Polygon p=null;
    private java.awt.geom.Rectangle2D.Double polygonBounds=null;
    private int type=TYPE_FILL;
    private boolean isVisible=true;
    private boolean isReversed=false;
    /**
     * 線の中での矢印の番号(1:始点側, 3:終点側)
     */
    private int index=0;

    public GLinkedLineArrowShape(){
    }

    public GLinkedLineArrowShape(int index){
        this.index=index;
    }

    public int getIndex(){
        return index;
    }

    public void setIndex(int index){
        this.index=index;
    }
    /**
     * 自分のコピーを返す。
     * @return GLinkedLineModificationShape
     */
    public GLinkedLineModificationShape createCopy(){
        GLinkedLineArrowShape gls=null;
        try{
            // Instantiates the runtime class through its no-argument constructor and returns null
            // if that fails; polygon and bounds are not copied, so the copy needs an update before
            // it draws.
            gls=(GLinkedLineArrowShape)this.getClass().newInstance();
        }catch(Exception e){return gls;}
        gls.setType(type);
        gls.setLength(length);
        gls.setWidth(width);
        gls.setReversed(isReversed);
        gls.setVisible(isVisible);
        gls.setIndex(index);
        return gls;
    }
    /**
     * UI用のワールドサイズでの矢印の頂点を返す。
     * @param lineTail Point
     * @param lineHead Point
     * @param  targetPoint Point 結びつく目標物の位置
     * @param length double 矢印の長さ
     * @param wid double 矢印の幅
     * @param type int 矢印の種類
     * @return Polygon
     */
    public static Polygon createPolygon(Point2D.Double lineTail,Point2D.Double lineHead,Point2D.Double targetPoint,double length,double wid,int type,double lwidth){
        double offset=0;
        // Outlined heads have their tip moved back by 1.5 × line width / sin(atan2(length, wid));
        // e.g. length 15, wid 5, line width 1 gives sin ≈ 0.949 and an offset ≈ 1.58.
        if(type != TYPE_FILL){
            double base=Math.atan2(length,wid);
            offset=lwidth*1.5/Math.sin(base);
        }
        AffineTransform at = new AffineTransform();
        at.translate(targetPoint.x,targetPoint.y);
        GUtil.addRotateAT(at,lineTail,lineHead);
        // Local shape: tip at (-offset, 0) and barbs a further length back at +wid and -wid, so
        // the head is 2 × wid across; the transform moves it to targetPoint and rotates it by
        // GUtil.addRotateAT from lineTail and lineHead.
        Point2D.Double p1=new Point2D.Double(-offset,0);
        Point2D.Double p2=new Point2D.Double(-length-offset,wid);
        Point2D.Double p3=new Point2D.Double(-length-offset,-wid);
        Point2D.Double pp1=new Point2D.Double();
        Point2D.Double pp2=new Point2D.Double();
        Point2D.Double pp3=new Point2D.Double();
        at.transform(p1,pp1);
        at.transform(p2,pp2);
        at.transform(p3,pp3);
        Polygon towP=new Polygon();
        // Coordinates are truncated to int, and the first vertex is repeated to close the outline.
        towP.addPoint((int)(pp1.x),(int)(pp1.y));
        towP.addPoint((int)(pp2.x),(int)(pp2.y));
        towP.addPoint((int)(pp3.x),(int)(pp3.y));
        towP.addPoint((int)(pp1.x),(int)(pp1.y));
        return towP;
    }
    /**
     * 矢印を描画する。
     * @param g2d Graphics2D
     */
    public void drawModification(Graphics2D g2d) {
        if(p!=null&&isVisible){
            // Filled heads use the current colour; outlined heads are filled white first so
            // nothing underneath shows through, then outlined in the saved colour.
            if (type==TYPE_FILL){
                g2d.fill(p);
            }else{//白抜き
                Color c=g2d.getColor();
                g2d.setColor(Color.white);
                g2d.fill(p);
                g2d.setColor(c);
                g2d.draw(p);
            }
        }
    }
    /**
     * 矢印などの図形の範囲を取得する。
     * @return Rectangle2D.Double
     */
    public Rectangle2D.Double getModificationBounds(){
        return polygonBounds;
    }

    public void setLength(double length) {
        this.length = length;
    }

    public void setReversed(boolean reversed) {
        isReversed = reversed;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVisible(boolean visible) {
        isVisible = visible;
    }

    public void setWidth(double width) {
        this.width = width;
    }

    /**
     * 情報を更新。設定済みの長さと幅を使う。
     * @param startPoint Point2D.Double
     * @param endPoint Point2D.Double
     * @return Rectangle2D.Double
     */
    public Rectangle2D.Double updateModification(Point2D.Double startPoint, Point2D.Double endPoint) {
        Rectangle2D.Double bounds=polygonBounds;
        // Null points leave the previous polygon and bounds in place and report no change.
        if(startPoint==null||endPoint==null)return null;
        // This form keeps the stored length and width and computes the outline offset for a line
        // width of 1.
        if(!isReversed)p=createPolygon(startPoint,endPoint,endPoint,length,width,type,1);
        else p=createPolygon(endPoint,startPoint,startPoint,length,width,type,1);
        if(p!=null){
            Rectangle2D r=p.getBounds2D();
            polygonBounds=new Rectangle2D.Double(r.getX(),r.getY(),r.getWidth(),r.getHeight());
        }

        // Change report: the first update gives the new bounds, unchanged bounds give null,
        // otherwise the union of the old and new areas.
        if(bounds==null)return polygonBounds;
        else if(bounds.equals(polygonBounds))return null;
        else return GUtil.union(bounds,polygonBounds);
    }
    /**
     * 情報を更新
     * @param startPoint Point2D.Double
     * @param endPoint Point2D.Double
     * @param lwidth double
     * @return Rectangle2D.Double
     */
    public Rectangle2D.Double updateModification(Point2D.Double startPoint, Point2D.Double endPoint,double lwidth) {
        Rectangle2D.Double bounds=polygonBounds;
        if(startPoint==null||endPoint==null)return null;
        // Head size follows the line width, e.g. lwidth 2 gives width 6 and length 18.
        width   = lwidth+4.0;
        length  = width*3.0;
        Point2D.Double stP,edP;
        if(!isReversed){
            stP=startPoint;
            edP=endPoint;
        }
        else{
            stP=endPoint;
            edP=startPoint;
        }
        p=createPolygon(stP,edP,edP,length,width,type,lwidth);
        if(p!=null){//linewidthSqrtの太さ分Polygonの輪郭補正
            // Bounds are widened on each side by ceil(sqrt(10) / 2 × lwidth) to take in the
            // stroked outline, e.g. lwidth 2 gives ceil(3.16) = 4.
            double linewidthSqrt=Math.ceil(Math.sqrt(10.0)*0.5*lwidth);
            Rectangle2D r=p.getBounds2D();
            polygonBounds=new Rectangle2D.Double(r.getX()-linewidthSqrt,r.getY()-linewidthSqrt,r.getWidth()+linewidthSqrt*2.0,r.getHeight()+linewidthSqrt*2.0);
        }
        AffineTransform at = new AffineTransform();
        at.translate(edP.x,edP.y);
        GUtil.addRotateAT(at,stP,edP);
        // modifiedPoint lies 0.9 × length back from edP in the head's frame, e.g. 16.2 for length
        // 18; only this three-argument update sets it.
        Point2D.Double aa=new Point2D.Double(-length*0.9,0);
        Point2D.Double bb=new Point2D.Double();
        at.transform(aa,bb);
        modifiedPoint=bb;
        if(bounds==null)return polygonBounds;
        else if(bounds.equals(polygonBounds))return null;
        else return GUtil.union(bounds,polygonBounds);
    }
    public boolean isVisible() {
        return isVisible;
    }
    public static Line2D.Double modifyLineStatic(boolean isReversed,Point2D modifiedPoint,Line2D.Double line){
        Line2D.Double l=new Line2D.Double();
        l.setLine(line);
        if(modifiedPoint!=null){
            // A reversed head sits at the start, so x1 and y1 are replaced, otherwise x2 and y2; a
            // null modifiedPoint, as before any three-argument update, returns an unchanged copy.
            if(isReversed){
                l.x1=modifiedPoint.getX();
                l.y1=modifiedPoint.getY();
            }else{
                l.x2=modifiedPoint.getX();
                l.y2=modifiedPoint.getY();
            }
        }
        return l;
    }

    private Point2D  modifiedPoint;
    public Line2D.Double modifyLine(Line2D.Double line){
        return modifyLineStatic(isReversed,modifiedPoint,line);
    }
}
