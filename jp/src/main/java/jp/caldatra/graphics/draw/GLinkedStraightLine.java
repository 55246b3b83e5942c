/*
 * Computes and draws a straight connector between two link targets. updateLine asks
 * calcStartAndEnd for the end points. That method takes each target's centre, optionally shifts
 * both by the offset, and walks each end along the line until it sits on its target's edge. It
 * then replaces any end that has link position info with that exact point.
 * updateLineWithStartAndEndPoint turns start and end into the drawn line, a white base line pulled
 * back further at GAtom ends, and bounds, and returns the area that changed. setStartAndEndPoint
 * sets the ends directly and skips all target clipping; either path must run before drawing, since
 * both draw methods do nothing while their lines are null.
 */
package jp.caldatra.graphics.draw;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

public class GLinkedStraightLine extends GLinkedLine{
    /**
     * line, whiteline and bounds stay null until the first updateLineWithStartAndEndPoint; after
     * that the two lines are reused and only reset, while bounds is replaced each time.
     */
    Line2D.Double line = null;
    Line2D.Double whiteline = null;
    Rectangle2D.Double bounds = null;
    protected Color color = new Color(0, 0, 0);
    /**
     * lineWidth also sets how far ends are pulled back at GAtom targets and how far bounds extend,
     * so a new width shows only after the next update.
     */
    protected double lineWidth = 1.0;

    /**
     * setDirection stores any int without checking it against these three values.
     */
    public final static int UNDEFINED_DIRECTION = 0;
    public final static int VERTICAL_DIRECTION = 1;
    public final static int HORIZONTAL_DIRECTION = 2;

    private int direction = UNDEFINED_DIRECTION;
    // 0..未定, 1..縦, 2..横

    /**
     * レイヤ上の記号から出る線であるか。
     */
    private boolean isLayerLine = false;

    public void setIsLayerLine(boolean isLayerLine){
        this.isLayerLine = isLayerLine;
    }

    /**
     * 始点と終点とを直接指定する場合に使用すること。
     */
    public void setStartAndEndPoint(Point2D.Double ps, Point2D.Double pe){
        // ps and pe become the start and end objects themselves and must both be non-null. The
        // null diff means no GAtom pull-back, and the returned repaint area is discarded.
        start = ps; end = pe;
        updateLineWithStartAndEndPoint(null);
    }

    public Color getColor(){
	return color;
    }

    public void setColor(Color color){
	this.color = color;
    }

    public double getLineWidth(){
	return lineWidth;
    }

    public void setLineWidth(double lineWidth){
	this.lineWidth = lineWidth;
    }

    /**
     * Overrides ret[0] or ret[1] only for an end that has link position info. The other end keeps
     * the clipped point from calcStartAndEndWithoutLinkPositionInfos, which may still be null.
     * ret[2] is recomputed from the final pair when both ends are non-null.
     */
    private static void calcStartAndEndWithLinkPositionInfos(
                             Point2D.Double[] ret,
                             GLinkTarget startTarget,
                             GLinkPositionInfo startLinkPositionInfo,
                             GLinkTarget endTarget,
                             GLinkPositionInfo endLinkPositionInfo){
        if(startLinkPositionInfo != null){
            ret[0] = startTarget.getCoordinatesOfLinkPosition(startLinkPositionInfo);
        }
        if(endLinkPositionInfo != null){
            ret[1] = endTarget.getCoordinatesOfLinkPosition(endLinkPositionInfo);
        }
        if((startLinkPositionInfo != null || endLinkPositionInfo != null) &&
           (ret[0] != null) && (ret[1] != null)){
            Point2D.Double vector = GUtil.createDiff(ret[0].x, ret[0].y, ret[1].x, ret[1].y);
            double dx = vector.x;
            double dy = vector.y;
            ret[2] = new Point2D.Double(dx, dy); // diff
        }
    }

    /**
     * Returns {start, end, step}. All three stay null when either target or its targetPoint is
     * missing, and updateLine then keeps its previous state.
     */
    private static Point2D.Double[] calcStartAndEndWithoutLinkPositionInfos(
                          GLinkTarget startTarget,
                          GLinkTarget endTarget,
                          double offsetX, double offsetY){
        Point2D.Double[] ret = new Point2D.Double[3];
        ret[0] = null;
        ret[1] = null;
        if((startTarget == null) || (endTarget == null)) return(ret);
        Point2D.Double startTargetPoint = startTarget.targetPoint();
        Point2D.Double endTargetPoint = endTarget.targetPoint();
        if(startTargetPoint == null){
            System.out.println("calcStartAndEnd(), startTargetPoint == null");
            return(ret);
        }
        if(endTargetPoint == null){
            System.out.println("calcStartAndEnd(), endTargetPoint == null");
            return(ret);
        }
        // Copies, so the walking below never moves the targets' own points.
        Point2D.Double startPoint = new Point2D.Double(
				 startTargetPoint.x, startTargetPoint.y);
        Point2D.Double endPoint = new Point2D.Double(
				 endTargetPoint.x, endTargetPoint.y);

        // startPoint と endPoint と を、startTarget と endTarget との境界線上
        // に持ってゆく

        Point2D.Double diff = GUtil.createDiff(0, 0, offsetX, offsetY);
        // Both ends are stepped in the same offset direction, which shifts the whole line sideways
        // instead of turning it.
        if((diff.x != 0) || (diff.y != 0)){

            double distance = Math.sqrt(offsetX*offsetX + offsetY*offsetY);

            // startPoint を移動。移動量は まだ distance に到達しない。
            if(startTarget instanceof GFramed){
                Rectangle2D.Double rect = ((GElement)startTarget).getRepaintBounds();
                if(rect != null){
                    double totalMovedX = 0;
                    double totalMovedY = 0;
                    double totalMovedD = 0;

                    // Steps outward until leaving the repaint rectangle or passing distance. With
                    // a step of (0,3) and distance 10, the totals run 3, 6, 9, 12; 12 > 10 ends
                    // the loop and the line below returns to 9.
                    while(rect.contains(startPoint.x, startPoint.y) &&
                          (totalMovedD <= distance)){
                        startPoint.x = startPoint.x + diff.x;
                        startPoint.y = startPoint.y + diff.y;
                        totalMovedX = totalMovedX + diff.x;
                        totalMovedY = totalMovedY + diff.y;
                        totalMovedD = Math.sqrt(totalMovedX*totalMovedX +
                   			    totalMovedY*totalMovedY);
                    }
                    if(totalMovedD > distance){ // distance を超えた場合は、
                                                // 1ステップ前に戻す。
                        startPoint.x = startPoint.x - diff.x;
                        startPoint.y = startPoint.y - diff.y;
                    }
                    // The repaint rectangle can be larger than the shape, so the point backs off
                    // until the target itself reports it inside.
                    while(!(startTarget.inShapeAsTarget(startPoint.x, startPoint.y))){
                        // やり過ぎた場合は戻す。
                        startPoint.x = startPoint.x - diff.x;
                        startPoint.y = startPoint.y - diff.y;
                    }
                }
            }else if(startTarget instanceof GEditPoint){
                // An edit point is shifted by the full offset with no clipping.
                startPoint.x += offsetX;
                startPoint.y += offsetY;
            }

            // endPoint を移動。移動量は まだ distance に到達しない。
            if(endTarget instanceof GFramed){
                Rectangle2D.Double rect = ((GElement)endTarget).getRepaintBounds();
                if(rect != null){
                    double totalMovedX = 0;
                    double totalMovedY = 0;
                    double totalMovedD = 0;
                    while(rect.contains(endPoint.x, endPoint.y) &&
                          (totalMovedD <= distance)){
                        endPoint.x = endPoint.x + diff.x;
                        endPoint.y = endPoint.y + diff.y;
                        totalMovedX = totalMovedX + diff.x;
                        totalMovedY = totalMovedY + diff.y;
                        totalMovedD = Math.sqrt(totalMovedX*totalMovedX +
                   			    totalMovedY*totalMovedY);
                    }
                    if(totalMovedD > distance){ // distance を超えた場合は、
                                                // 1ステップ前に戻す。
                        endPoint.x = endPoint.x - diff.x;
                        endPoint.y = endPoint.y - diff.y;
                    }
                    while(!(endTarget.inShapeAsTarget(endPoint.x, endPoint.y))){
                        // やり過ぎた場合は戻す。
                        endPoint.x = endPoint.x - diff.x;
                        endPoint.y = endPoint.y - diff.y;
                    }
                }
            }else if(endTarget instanceof GEditPoint){
                endPoint.x += offsetX;
                endPoint.y += offsetY;
            }
        }

        ret[0] = startPoint;
        ret[1] = endPoint;

        // 線の向きのチェックをする

        if((startPoint.x == endPoint.x) && (startPoint.y == endPoint.y)){
            ret[2] = new Point2D.Double(0,0);
            return(ret);
        }

        Point2D.Double vector = GUtil.createDiff(startPoint.x, startPoint.y, endPoint.x, endPoint.y);
        double dx = vector.x;
        double dy = vector.y;
        ret[2] = new Point2D.Double(dx, dy); // diff

        // 向きが 0 の場合は、処理の終わり。
        if((dx == 0.0) && (dy == 0.0)) return(ret);

        // startPoint をインクリメント
        if(startTarget instanceof GFramed){
            Rectangle2D.Double startBounds = 
				((GElement)startTarget).getRepaintBounds();
            if((startBounds != null) && startBounds.contains(startPoint.x, startPoint.y)){
                // Caps each walk; for bounds 40.5 wide and 20 high, max is 40, so the 41st step
                // aborts.
                int max = (int)Math.max(startBounds.width, startBounds.height);
                	// 点 startPoint x,y から startTarget 境界線上への距離は
                	// これ以下になっている。
                int i = 0;
                // startBounds の外に出るまで進める
                while(startBounds.contains(startPoint.x, startPoint.y)){
                    startPoint.x = startPoint.x + dx;
                    startPoint.y = startPoint.y + dy;
                    i++;
                    if(i > max){
                        System.out.println("calcStartAndEnd(), over max i, at startBounds.contains " + i);
                        // ret already holds these same point objects, so an early return hands
                        // back the point as far as it has moved.
                        return(ret);
                    }
                }
                // startTarget の境界線上まで戻す
                i = 0;
                do{
                    if(startTarget.inShapeAsTarget(startPoint.x, startPoint.y)) break;
                    startPoint.x = startPoint.x - dx;
                    startPoint.y = startPoint.y - dy;
                    i++;
                    if(i > max){
                        System.out.println("calcStartAndEnd(), over max i, at startTarget.inShapeAsTarget " + i);
                        return(ret);
                    }
                }while(startBounds.contains(startPoint.x, startPoint.y));
            }
        }else{
            // Targets that are not GFramed have no step cap here: the start advances while the
            // target still accepts the point.
            while(startTarget.inShapeAsTarget(startPoint.x, startPoint.y)){
                startPoint.x = startPoint.x + dx;
                startPoint.y = startPoint.y + dy;
            }
        }

        // endPoint をインクリメント
        if(endTarget instanceof GFramed){
            Rectangle2D.Double endBounds = 
						((GElement)endTarget).getRepaintBounds();
            if((endBounds != null) && endBounds.contains(endPoint.x, endPoint.y)){
                int max = (int)Math.max(endBounds.width, endBounds.height);
                int i = 0;
                // endBounds の外に出るまで戻す
                while(endBounds.contains(endPoint.x, endPoint.y)){
                    endPoint.x = endPoint.x - dx;
                    endPoint.y = endPoint.y - dy;
                    i++;
                    if(i > max){
                        System.out.println("calcStartAndEnd(), over max i, at endBounds.contains " + i);
                        return(ret);
                    }
                }
                // endTarget の境界線上まで進める
                i = 0;
                do{
                    if(endTarget.inShapeAsTarget(endPoint.x, endPoint.y)) break;
                    endPoint.x = endPoint.x + dx;
                    endPoint.y = endPoint.y + dy;
                    i++;
                    if(i > max){
                        System.out.println("calcStartAndEnd(), over max i, at endTarget.inShapeAsTarget " + i);
                        return(ret);
                    }
                }while(endBounds.contains(endPoint.x, endPoint.y));
            }
        }else{
            while(endTarget.inShapeAsTarget(endPoint.x, endPoint.y)){
                endPoint.x = endPoint.x - dx;
                endPoint.y = endPoint.y - dy;
            }
        }

        ret[0] = startPoint;
        ret[1] = endPoint;
        return(ret);
    }

    /**
     * startPoint, endPoint を計算します。
     */
    public static Point2D.Double[] calcStartAndEnd(
                         GLinkTarget startTarget,
                         GLinkPositionInfo startLinkPositionInfo,
                         GLinkTarget endTarget,
                         GLinkPositionInfo endLinkPositionInfo,
                         double offsetX, double offsetY){
        // Order matters: the clipped pair is computed first, and ends with link position info then
        // overwrite their slot in the same array.
        Point2D.Double[] ret = calcStartAndEndWithoutLinkPositionInfos(
                                   startTarget, endTarget,
                                   offsetX, offsetY);

	if((startLinkPositionInfo != null) || (endLinkPositionInfo != null)){
	    calcStartAndEndWithLinkPositionInfos(
                ret, startTarget, startLinkPositionInfo, endTarget, endLinkPositionInfo);
	}
        return(ret);
    }

    public GLinkedLine createCopiedLine(){
        GLinkedStraightLine p = null;
        try{
            // Reflection keeps a subclass's runtime type but needs a public no-arg constructor.
            // Any failure returns null, and no field values are carried into the new instance.
            p = (GLinkedStraightLine)(this.getClass().newInstance());
        }catch(Exception e){
        }
        return(p);
    }

    public void drawBaseWhiteLine(Graphics2D g){
        // The white line is trimmed more than the line at GAtom ends, so it stops short of the
        // coloured line there.
        if(whiteline == null) return;
        g.draw(whiteline);
    }

    public void drawLine(Graphics2D g){
        if(line == null) return;
        // Works on a copy, so each visible modification gets the previous one's result in index
        // order while the stored line stays as computed.
        Line2D.Double modifiedLine = new Line2D.Double();
        modifiedLine.setLine(line);
        int n = lineModifications.size();
        for(int i = 0; i < n; i++){
            GLinkedLineModificationShape ms = (GLinkedLineModificationShape)lineModifications.elementAt(i);
            if(ms.isVisible()) modifiedLine = ms.modifyLine(modifiedLine);
        }
        g.draw(modifiedLine);
    }

    public Rectangle2D.Double getLineBounds(){
        if(bounds == null) return(null);
        // Returns a clone, so callers can't alter the stored bounds; the result is null before the
        // first update.
        return((Rectangle2D.Double)(bounds.clone()));
    }

    public boolean inLine(double x, double y){
        if(line == null) return(false);
        // The hit area is an 8 by 8 square centred on (x, y), so points up to 4 units off the line
        // on each axis still count.
        double extention = 4.0;
        Rectangle2D.Double area = new Rectangle2D.Double(
				x - extention, y - extention, 2*extention, 2*extention);
        return(line.intersects(area));
    }

    public boolean inShapeAsTarget(double x, double y){
        // With radius 0, only a point exactly at the midpoint is accepted.
        double radius = 0.0;
        Point2D.Double _center = targetPoint();
        if(_center == null) return(false);
        if(((x-_center.x)*(x-_center.x) + (y-_center.y)*(y-_center.y)) <= (radius*radius)){
            return(true);
        }
        return(false);
    }

    public Point2D.Double targetPoint(){
        if((start == null) || (end == null)) return(null);
        return(new Point2D.Double((start.x + end.x) / 2.0,
                                  (start.y + end.y) / 2.0));
    }

    /**
     * start, end を元に、上記メンバ変数の値を更新してくれます。
     * 始点、終点の制約を無視した時に使うもの。
     */
    private Rectangle2D.Double updateLineWithStartAndEndPoint(Point2D.Double diff){
        // Kept so the return value can cover both the old and new positions.
        Rectangle2D.Double oldBounds = bounds;

        if(line == null) line = new Line2D.Double();
        if(whiteline == null) whiteline = new Line2D.Double();

        // Clones, so the pull-back below moves only the drawn copies, never start and end.
        Point2D.Double lineStart = (Point2D.Double)(start.clone());
        Point2D.Double lineEnd = (Point2D.Double)(end.clone());

        Point2D.Double whiteStart = (Point2D.Double)(start.clone());
        Point2D.Double whiteEnd = (Point2D.Double)(end.clone());

        // For lineWidth 1 this is ceil(2.5 × 3.162) = 8; for lineWidth 2 it is ceil(3 × 3.162) =
        // 10.
        double whitelineoffset = Math.ceil((0.5*lineWidth + 2.0)*Math.sqrt(10.0));

        // Pull-back happens only with a non-zero step; setStartAndEndPoint passes null and so gets
        // untrimmed lines.
        if((diff != null) && ((diff.x != 0) || (diff.y != 0))){
            double offx = diff.x;
            double offy = diff.y;
            double offsetabsl;
            double offsetabsw;
            double offabsinv = 1.0/Math.sqrt(offx*offx + offy*offy); // 単位化

            // The start moves along diff by ceil(0.5 × lineWidth / |diff|) steps. For a diff of
            // length 1 and lineWidth 3 that is 2 units. For the same values with an atom frame
            // width of 1, the white start moves ceil(2) + ceil(3.5 × 3.162) = 2 + 12 = 14 units.
            if(startTarget instanceof GAtom){
                offsetabsl = lineWidth;
                offsetabsl = 0.5*offabsinv*offsetabsl;
                offsetabsl = Math.ceil(offsetabsl);
                lineStart.x += offx*offsetabsl;
                lineStart.y += offy*offsetabsl;

                offsetabsw = lineWidth + ((GAtom)startTarget).getGFramedShape().getLineWidth();
                offsetabsw = 0.5*offabsinv*offsetabsw;
                offsetabsw = Math.ceil(offsetabsw) + whitelineoffset;
                whiteStart.x += offx*offsetabsw;
                whiteStart.y += offy*offsetabsw;
            }

            // Same amounts as the start, subtracted so the end moves back toward the start.
            if(endTarget instanceof GAtom){
                offsetabsl = lineWidth;
                offsetabsl = 0.5*offabsinv*offsetabsl;
                offsetabsl = Math.ceil(offsetabsl);
                lineEnd.x -= offx*offsetabsl;
                lineEnd.y -= offy*offsetabsl;

                offsetabsw = lineWidth + ((GAtom)endTarget).getGFramedShape().getLineWidth();
                offsetabsw = 0.5*offabsinv*offsetabsw;
                offsetabsw = Math.ceil(offsetabsw) + whitelineoffset;
                whiteEnd.x -= offx*offsetabsw;
                whiteEnd.y -= offy*offsetabsw;
            }
        }
 
        line.setLine(lineStart, lineEnd);
        whiteline.setLine(whiteStart, whiteEnd);

        // Bounds come from the untrimmed start and end, widened by half the line width rounded up
        // (1 for widths up to 2).
        double extend = Math.ceil(0.5*lineWidth);
        double newStartX = Math.min(start.x, end.x) - extend;
        double newStartY = Math.min(start.y, end.y) - extend;
        double newEndX = Math.max(start.x, end.x) + extend;
        double newEndY = Math.max(start.y, end.y) + extend;

        bounds = new Rectangle2D.Double(newStartX, newStartY,
                                        newEndX - newStartX, newEndY - newStartY);

        // The first call returns the new bounds, unchanged bounds return null, and any other
        // change returns the union of old and new areas.
        if(oldBounds == null) return(bounds);
        if(oldBounds.equals(bounds)) return(null);
        return(GUtil.union(oldBounds, bounds));
    }

    /**
     * start, end を計算し直し、上記メンバ変数の値を更新してくれます。
     * 更新なしの場合、null を返します。
     */
    public Rectangle2D.Double updateLine(){
        Rectangle2D.Double oldBounds = bounds;
        Point2D.Double[] ps = calcStartAndEnd(
                                  startTarget, startLinkPositionInfo,
                                  endTarget, endLinkPositionInfo,
                                  offsetX, offsetY);
        // Both ends must resolve. ps[2] is then the step used for the GAtom pull-back.
        if((ps[0] != null) && (ps[1] != null)){
            start = ps[0];
            end = ps[1];
            return(updateLineWithStartAndEndPoint(ps[2])); // スタート、エンド、差分を計算してくれる
        }else{ // start, end 計算失敗の場合、何も更新せず
            // Failure returns the old bounds rather than null, so null still means only "nothing
            // changed".
            return(oldBounds);
        }
    }

    public int getTargetIndex(GEditPoint ep){
        throw new UnsupportedOperationException();
    }

    public Point2D.Double getLinkTargetPoint(){
        // Uses the drawn, possibly pulled-back line, so it can differ from targetPoint. line must
        // already exist.
        double x = (line.x1 + line.x2)*0.5;
        double y = (line.y1 + line.y2)*0.5;
        return(new Point2D.Double(x, y));
    }
    
    public GLinkPositionInfo getTargetLinkPositionInfoAt(int i){
        throw new RuntimeException();
    }

    public int getDirection(){
        return(direction);
    }

    public void setDirection(int direction){
        this.direction = direction;
    }

    public void setupAfterAllTargetsSetted(){
        // ここでは何もしない。
    }
}
