/*
 * Keeps a connection drawn as a chain of segments between a start target and an end target. The
 * chain may include a curve, and it has crease points at the bends and handle points at the two
 * ends. The rebuilding, adding and removing methods keep the segment list one longer than the
 * crease-point list, so segment k runs into crease point k and segment k+1 leaves it. Each crease
 * point holds a world position and a local position in the frame GUtil.createLocalTransform builds
 * from start and end, and updateLine and updateCreasePoint derive one from the other. Under the
 * square connect policy, firstDirection fixes the orientation of segment 0, later segments
 * alternate, and the move, adjust and reform methods use it to keep bends at right angles. Crease
 * point changes are reported to a GStructure as undo records, and policy changes are wrapped in an
 * undo event group on the current SBModel.
 */
package jp.caldatra.graphics.draw;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.Line2D;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import jp.garsaza.celldesigner.CreasePoint;
import jp.garsaza.celldesigner.MainWindow;
import jp.garsaza.celldesigner.ReactionLink;
import jp.garsaza.celldesigner.SBModel;
import jp.garsaza.celldesigner.symbol.reaction.GModificationRectangle;
import jp.garsaza.celldesigner.symbol.reaction.StateTransition;

/**
 * 曲線と直線(折れ線)からなるコネクションに関するクラス.
 */
public abstract class GLinkedCurveAndLine extends GLinkedLine implements GEditable,
        GCurvePointGenerator, GLinkConnectSchemeOwner {
    /**
     * 線分の方向が未定義であることを表す.<br>
     */
    public static final int UNDEFINED_DIRECTION = 0;
    /**
     * 線分の方向が垂直(縦)方向であることを表す.<br>
     */
    public static final int VERTICAL_DIRECTION = 1;
    /**
     * 線分の方向が水平(横)方向であることを表す.<br>
     */
    public static final int HORIZONTAL_DIRECTION = 2;
    /**
     * Distance from a connection end at which getNextPointOfTheEnd places its candidate next
     * points, on either side of the end point.
     */
    private static final int NEXT_POINT_DISTANCE = 15;

    /**
     * このコネクションの色.
     */
    protected Color color = new Color(0, 0, 0);
    /**
     * コネクションの線の太さ.
     */
    protected double lineWidth = 1;

    /**
     * アクティブ状態であるかどうかを表すフラグ.
     */
    protected boolean active = false;

    /**
     * クリースポイント.
     */
    protected Vector<GCreasePoint> creasePoints;

    /**
     * 矢印の形状.
     */
    protected GLinkedLineArrowShape arrowShape = null;
    /**
     * コネクション間の線分.
     */
    protected Vector<Shape> lines;

    /**
     * 外側の白い線分.<br>
     */
    protected Shape sideWhiteLine;

    /**
     * コネクションの始点に関する部品クラス.
     */
    private GLinkHandlePoint sHandlePoint;

    /**
     * コネクションの終点に関する部品クラス.
     */
    private GLinkHandlePoint eHandlePoint;

    /**
     * コネクションの外形.
     */
    protected Rectangle2D.Double bounds = null;

    /**
     * Supplies the connection point: getLinkPoint returns a copy of its position, and
     * getAnchorPointByIndex returns a copy of its point field for any segment that is not a
     * straight Line2D.
     */
    protected GLinkPoint linkPoint;

    /**
     * Returned as is, not copied, by getCurvePoint and targetPoint, so callers share this object
     * with the line.
     */
    protected Point2D.Double curvePoint;

    /**
     * クリースポイントの生成方法.<br>
     */
    protected int connectPolicy;
    /**
     * 連結線の最初の線分の方向.
     */
    private int firstDirection;

    /**
     * Tolerance under which getNextPointOfTheEnd treats the horizontal or vertical extent of a
     * straight target line as zero.
     */
    protected static double eps = 0.001;

    /**
     *  reformSquareを行うときの許容値
     */
    final protected static double eps1 = 0.5;

    /**
     * 曲線を表現する領域.
     */
    protected Area curveArea; // エリア情報.

    /**
     * 拡張コンストラクタ.
     */
    public GLinkedCurveAndLine() {
        // The policy is read before any crease point exists, and lines gets exactly one empty
        // segment, so the segment count starts one above the crease-point count (1 and 0).
        connectPolicy = getDefaultConnectPolicy();
        lines = new Vector<Shape>();
        creasePoints = new Vector<GCreasePoint>();
        lines.add(new Line2D.Double());
        // No direction is known until initLinesDirection runs, so getLineDirectionAt returns
        // UNDEFINED_DIRECTION for every index until then.
        firstDirection = UNDEFINED_DIRECTION;
        curveArea = new Area();
        sideWhiteLine = new Line2D.Double();

        // Both handle points are owned by this line. updateStartEndRect places them on the target
        // points, and drawLine, getEditPoint, contains and activateEditPoints handle them together
        // with the crease points.
        sHandlePoint = new GLinkHandlePoint();
        sHandlePoint.setOwner(this);
        eHandlePoint = new GLinkHandlePoint();
        eHandlePoint.setOwner(this);

        linkPoint = new GLinkPoint();
        curvePoint = new Point2D.Double();
    }

    /**
     * 折れ線分数の再設定.
     * 始点,終点＊クリースポイントは再設定されるので,必ず整合性を取ること.
     *
     * @param newCreaseLineNumber 新しい折れ線分数
     */
    public void resetCreaseLineNumber(int newCreaseLineNumber) {
        // Without both targets the ends can't be located, so nothing is rebuilt.
        if (startTarget == null || endTarget == null) return;
        // A missing start position info is created with position -1, and with 1.0 for a
        // GLinkedCurveStartLine or 0.0 otherwise. It is bound to the start target before start is
        // computed from it.
        if (startLinkPositionInfo == null) {
            if (this instanceof GLinkedCurveStartLine)
                startLinkPositionInfo = new GLinkPositionInfo(-1, 1.0);
            else startLinkPositionInfo = new GLinkPositionInfo(-1, 0.0);
            startLinkPositionInfo.setElement((GElement) startTarget);
        }
        // start and end are taken from the targets only when unset. If computing either throws,
        // the method returns before any crease point is cleared.
        try {
            if (start == null)
                start = startTarget.getCoordinatesOfLinkPosition(startLinkPositionInfo);
            if (end == null)
                end = endTarget.getCoordinatesOfLinkPosition(endLinkPositionInfo);
        } catch (Exception myErr) {
            return;
        }
        // From here the old crease points and segments are discarded. The line type is saved first
        // and reapplied by setLineType once the new segment list is complete.
        creasePoints.clear();
        int type = getLineType();
        lines.clear();
        lines.add(new Line2D.Double());
        // Square policy: positions come from getInitialCreasePointPositionForSquare, so
        // newCreaseLineNumber is ignored here. The first-segment direction is then recalculated
        // from the new points.
        if (connectPolicy == CONNECT_POLICY_SQUARE) {
            Point2D.Double[] posArray = getInitialCreasePointPositionForSquare(true);
            for (int i = 0; i < posArray.length; i++) {
                Point2D.Double pos = posArray[i];
                lines.add(new Line2D.Double());
                CreasePoint creasePoint = new CreasePoint();
                creasePoint.setOwner(this);
                // moveEditPoint stores both the world position and its local position relative to
                // the current start and end.
                moveEditPoint(creasePoint, pos.x, pos.y);
                creasePoints.add(creasePoint);
            }
            initLinesDirection();
        } else {
            // Direct policy: the straight start-end line is cut into newCreaseLineNumber equal
            // parts, with a crease point at each inner cut. Example: start (0,0), end (30,0) and 3
            // parts give dx 10 and crease points (10,0) and (20,0). A value of 1 or less adds no
            // crease point.
            double dx = (end.x - start.x) / newCreaseLineNumber;
            double dy = (end.y - start.y) / newCreaseLineNumber;
            for (int i = 0; i < newCreaseLineNumber - 1; i++) {
                lines.add(new Line2D.Double());
                CreasePoint creasePoint = new CreasePoint();
                creasePoint.setOwner(this);
                Point2D.Double pos = new Point2D.Double(start.x + dx * (i + 1),
                        start.y + dy * (i + 1));
                moveEditPoint(creasePoint, pos.x, pos.y);
                creasePoints.add(creasePoint);
            }
        }
        setLineType(type);
    }

    /**
     * このラインの複製を生成する.
     *
     * @return 複製されたライン
     */
    public GLinkedLine createCopiedLine() {
        // The copy is built through the no-argument constructor of the runtime class; if that
        // fails, null is returned.
        GLinkedCurveAndLine copy = null;

        try {
            copy = (GLinkedCurveAndLine) this.getClass().newInstance();
        } catch (Exception exception) {
            return copy;
        }

        copy.setCurveBindingIndex(getCurveBindingIndex());
        // Only local positions are copied. Each world position is left at (0,0) until it is
        // recomputed from the copy's own start and end, as updateCreasePoint does with
        // moveCreasePoints true.
        GEditPoint[] geditpoints = getEditPoints();

        for (int i = 0; i < geditpoints.length; i++) {
            CreasePoint creasePoint = new CreasePoint();
            creasePoint.setOwner(copy);
            creasePoint.setLocalPosition(geditpoints[i].getLocalPosition());
            creasePoint.setPosition(new Point2D.Double());
            copy.creasePoints.add(creasePoint);
            // One segment per crease point is appended to the single segment the copy's
            // constructor created, which keeps one more segment than crease points.
            copy.lines.add(new Line2D.Double());
        }

        // Direction, policy and line type are copied last. Policy and type are set only when they
        // differ from the copy's defaults.
        copy.firstDirection = this.firstDirection;
        if (copy.getConnectPolicy() != this.getConnectPolicy()) {
            copy.setConnectPolicy(this.getConnectPolicy());
        }
        if (copy.getLineType() != this.getLineType())
            copy.setLineType(this.getLineType());
        return copy;
    }

    /**
     * 外側を示す白い線を描画する.
     *
     * @param g 描画コンテキスト.
     */


    public void drawBaseWhiteLine(Graphics2D g) {
        // Draws every segment with the caller's current color and stroke. Unlike drawLine, it sets
        // nothing itself and draws no points.
        int iMax = lines.size() - 1;
        for (int i = 0; i <= iMax; i++) {
            g.draw(lines.elementAt(i));
        }

    }

    /**
     * コネクションの線を描画する.<br>
     *
     * @param g 描画コンテキスト.
     */
    public void drawLine(Graphics2D g) {
        // The caller's color is kept for restoring. It is replaced with this line's color unless
        // it is the very GColor.HIGHLIGHTED_COLOR object, so a highlighted drawing keeps the
        // highlight color.
        Color color = g.getColor();
        if (color != GColor.HIGHLIGHTED_COLOR) g.setColor(getColor());
        RenderingHints renderingHints = null;
        // When anti-aliasing is on, all current hints are saved here and restored at the end.
        if (isAntiAliasON) {
            renderingHints = g.getRenderingHints();
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                    RenderingHints.VALUE_ANTIALIAS_ON);
        }

        // The current stroke must be a BasicStroke. It is restored after every segment and again
        // at the end.
        BasicStroke originalStroke = (BasicStroke) g.getStroke();
        int iMax = lines.size();
        for (int i = 0; i < iMax; i++) {
            // For a solid stroke, the first and last segments are drawn at this line's own width
            // with butt caps, so the stroke ends exactly at the segment ends instead of extending
            // past them. Dashed strokes and middle segments use the caller's stroke unchanged.
            if (originalStroke.getDashArray() == null &&
                    (i == 0 || i == lines.size() - 1)) {
                BasicStroke tmpStroke = new BasicStroke(
                        (float) lineWidth,
                        BasicStroke.CAP_BUTT,
                        originalStroke.getLineJoin(),
                        originalStroke.getMiterLimit(),
                        originalStroke.getDashArray(),
                        originalStroke.getDashPhase());
                g.setStroke(tmpStroke);
            }
            g.draw(lines.elementAt(i));
            g.setStroke(originalStroke);
        }

        // After the segments come the arrow, the crease points and finally the two handle points,
        // so the points are painted over the line.
        if (arrowShape != null) // 矢印.
            arrowShape.drawModification(g);
        int creasePointCount = creasePoints.size();
        for (int i = 0; i < creasePointCount; i++) {
            creasePoints.elementAt(i).draw(g);
        }

        sHandlePoint.draw(g);
        eHandlePoint.draw(g);
        g.setColor(color);

        if (isAntiAliasON)
            g.setRenderingHints(renderingHints);
        g.setStroke(originalStroke);
    }

    /**
     * NearPoint を返す.
     *
     * @return Point2D.Double NearPoint座標
     */
    public Point2D.Double getCurvePoint() {
        return curvePoint;
    }

    /**
     * 線分の向きを返す.<br>
     * 渡されたインデックス引数で対応する線分が未定義の場合は,<br>
     * UNDEFINED_DIRECTION(==0)を返し ,<br>
     * 線分数の範囲を超えている場合も,<br>
     * UNDEFINED_DIRECTION(==0)を返す.
     *
     * @param index 取り出したい線分のインデックス
     * @return int lineDirection0,1,2という整数値.
     *         （UNDEFINED_DIRECTION,VERTICAL_DIRECTION,HORIZONTAL_DIRECTION）
     */
    public int getLineDirectionAt(int index) {
        // Out-of-range indices and an unset first direction both give UNDEFINED_DIRECTION.
        // Otherwise even indices share the first segment's direction and odd ones take the other.
        // Example: with a horizontal first segment, segments 0, 1 and 2 are horizontal, vertical,
        // horizontal.
        if (index < 0 || index >= lines.size()) return UNDEFINED_DIRECTION;
        if (firstDirection == UNDEFINED_DIRECTION) return UNDEFINED_DIRECTION;
        if (index % 2 == 0) {
            return firstDirection;
        } else if (firstDirection == VERTICAL_DIRECTION) {
            return HORIZONTAL_DIRECTION;
        } else return VERTICAL_DIRECTION;
    }

    /**
     * コネクションの外形を返す.<br>
     *
     * @return コネクションの外形.
     */
    public Rectangle2D.Double getLineBounds() {
        if (bounds == null) return null;
        // A clone is returned, so callers cannot change the stored bounds.
        return (Rectangle2D.Double) bounds.clone();
    }

    /**
     * コネクションのコネクションポイントのポジションを返す.<br>
     *
     * @return コネクションポイントのポジション.
     */
    public Point2D.Double getLinkPoint() {
        return (Point2D.Double) linkPoint.getPosition().clone();
    }

    /**
     * 途中の点の発生法を返す.<br>
     *
     * @return 途中の点の発生法.
     */
    public int getConnectPolicy() {
        return connectPolicy;
    }

    /**
     * 途中の点の発生法をセットする.<br>
     *
     * @param connectPolicy 途中の点の発生法.
     */
    public void setConnectPolicy(int connectPolicy) {
        this.connectPolicy = connectPolicy;
    }

    /**
     * エリア内かどうか検討する.
     *
     * @param x X座標.
     * @param y Y座標.
     * @return booleanエリア内ならtrue.
     */
    public boolean inLine(double x, double y) {
        // The point is widened to an 8 by 8 square centered on it. Straight segments are tested
        // for intersection with that square; any other segment is tested through the shared
        // curveArea.
        double extention = 4;
        Rectangle2D.Double area = new Rectangle2D.Double(x - extention, y - extention,
                extention * 2, extention * 2);
        int iMax = lines.size();
        for (int i = 0; i < iMax; i++) {
            Shape line = lines.elementAt(i);
            if (line instanceof Line2D.Double) {
                if (line.intersects(area)) return true;
            } else {
                if (curveArea.intersects(area)) return true;
            }
        }
        return false;
    }

    /**
     * ターゲットに使用されているかどうかを返す.
     *
     * @param x X座標.
     * @param y Y座標.
     * @return boolean コネクションの属性.
     */
    public boolean inShapeAsTarget(double x, double y) {
        return false;
    }

    /**
     * コネクションターゲットポイントを返す.
     *
     * @return ターゲットポイント.
     */
    public Point2D.Double targetPoint() {
        return curvePoint;
    }

    /**
     * 編集用点のアクティブ状態を設定する.
     *
     * @param val アクティブにするなら true
     */
    public void activateEditPoints(boolean val) {
        // Sets the same flag on the line, both handles and every crease point.
        active = val;
        sHandlePoint.setActive(val);
        eHandlePoint.setActive(val);
        int iMax = creasePoints.size();
        for (int i = 0; i < iMax; i++)
            ((GEditPoint) creasePoints.get(i)).setActive(val);
    }

    /**
     * 編集用点を含んでいるかどうか調べる.
     *
     * @param editpoint 調査対象の点
     * @return boolean 含んでいれば true
     */
    public boolean contains(GEditPoint editpoint) {
        // Membership is by identity, not equality, across both handles and the crease points.
        if (sHandlePoint == editpoint || eHandlePoint == editpoint) return true;
        for (Iterator iterator = creasePoints.iterator(); iterator.hasNext(); ) {
            GCreasePoint p = (GCreasePoint) iterator.next();
            if (p == editpoint) return true;
        }
        return false;
    }

    /**
     * コネクションの編集用点を返す.<br>
     *
     * @param x X座標.
     * @param y Y座標.
     * @return GEditPoint コネクションの編集用点.
     */
    public GEditPoint getEditPoint(double x, double y) {
        // Hit testing checks the start handle first, then the end handle, then crease points from
        // first to last. The first hit is returned, and null when nothing is under the point.
        if (sHandlePoint.inShape(x, y))
            return sHandlePoint;
        if (eHandlePoint.inShape(x, y))
            return eHandlePoint;
        for (Iterator iterator = ((Vector) creasePoints).iterator(); iterator.hasNext(); ) {
            GCreasePoint p = (GCreasePoint) iterator.next();
            if (p.inShape(x, y))
                return p;
        }

        return null;
    }

    /**
     * 折れ線の内側の点 (CreasePoint) の数.
     *
     * @return The number of the creased line points.
     */
    public int getCreasePointsSize() {
        return creasePoints.size();
    }

    /**
     * Gives the vector of the creased line points (CreasePoint.)
     *
     * @return The vector of the creased line points.
     */
    public GEditPoint[] getEditPoints() {
        // Only crease points are returned, in their order along the line, never the handle points.
        return creasePoints.toArray(new GCreasePoint[0]);
    }

    /**
     * Sets the given edit points as the crease points of this line.
     *
     * @param editPoints  The CreasePoints to be set creasePoints of this.
     */
    public void setEditPoints(GEditPoint[] editPoints) {
        // The given points replace the crease points in order and are taken over through setOwner;
        // each must be a GCreasePoint. Segments are rebuilt as one per point plus one, and the
        // line type is reapplied to the new list.
        creasePoints.clear();
        int type = getLineType();
        lines.clear();
        lines.add(new Line2D.Double());
        int iMax = editPoints.length;
        for (int i = 0; i < iMax; i++) {
            editPoints[i].setOwner(this);
            creasePoints.addElement((GCreasePoint) editPoints[i]);
            lines.add(new Line2D.Double());
        }
        setLineType(type);
    }

    /**
     * 編集用点を移動できるかどうかを返す.
     *
     * @return 編集用点の状態.
     */
    public boolean isMovable() {
        // Movable only with at least one crease point; a single segment has no crease point to
        // drag.
        if (creasePoints.size() <= 0)
            return false;
        return true;
    }

    /**
     * 編集用点を移動, 再表示設定する
     * クリースポイントの移動を行う場合
     *
     * @param geditpoint 移動させるGEditPoint
     * @param x          X座標
     * @param y          Y座標.
     * @return 再表示領域
     */
    public Rectangle2D.Double moveEditPoint(GEditPoint geditpoint, double x, double y) {
        // Converts (x, y) into the local frame of the current start and end with the inverse
        // transform and stores both positions on the point. start and end must be set. If the
        // inverse can't be formed or anything throws, the point keeps its old positions. The
        // returned area stays null on every path.
        Rectangle2D.Double redrawArea = null;
        try {
            Point2D.Double pos1 = new Point2D.Double();
            AffineTransform localAT = new AffineTransform();
            GUtil.createLocalTransform(this.start, this.end, localAT);
            AffineTransform inverse = localAT.createInverse();
            inverse.transform(new Point2D.Double(x, y), pos1);
            geditpoint.setLocalPosition(pos1);
            geditpoint.setPosition(new Point2D.Double(x, y));
        } catch (Exception e) {
        }

        return redrawArea;
    }

    /**
     * 線分を更新する.
     *
     * @return 再描画領域
     */
    public abstract Rectangle2D.Double updateLine();

    /**
     * 始点・終点を取り直し, クリースポイントと線分を更新する.<br>
     *
     * @param moveCreasePoints trueならローカル座標からクリースポイントを移動する
     * @return 再描画領域
     */
    public Rectangle2D.Double updateLine(boolean moveCreasePoints) {
        // start and end are refreshed from the targets before any crease point is recomputed,
        // because both steps below depend on them.
        Rectangle2D.Double newBounds = null;
        start = getStartTargetPoint();
        end = getEndTargetPoint();
        // 直角連結の場合, 始点・終点に隣接するクリースポイントを線分の向きに合わせて揃える
        if (this.connectPolicy == CONNECT_POLICY_SQUARE &&
                moveCreasePoints == false &&
                lines.size() > 0 && creasePoints.size() > 0) {
            // The step equals the index of the last segment, so the loop visits only segment 0 and
            // the last segment. Example: with 3 segments, add is 2 and i is 0 then 2, touching
            // crease points 0 and 1. With 2 segments, add is 1 and both visits touch crease point
            // 0.
            int add = lines.size() - 1;
            if (add <= 0) add = 1;
            for (int i = 0; i < lines.size(); i += add) {
                int dir = getLineDirectionAt(i);
                int ip = i == 0 ? i : i - 1;
                Point2D.Double p0 = (i == 0) ? start : end;
                // A horizontal end segment gives the adjacent crease point the endpoint's y, and a
                // vertical one gives it the endpoint's x. The value is written into the object
                // getPosition returns; an undefined direction leaves the point alone.
                if (dir == HORIZONTAL_DIRECTION) {
                    Point2D.Double p = creasePoints.get(ip).getPosition();
                    p.y = p0.y;
                } else if (dir == VERTICAL_DIRECTION) {
                    Point2D.Double p = creasePoints.get(ip).getPosition();
                    p.x = p0.x;
                }
            }
        }
        //すべてのCreasePointを更新する
        for (GCreasePoint creasePoint : creasePoints) {
            // Runs after the snapping, so with moveCreasePoints false the local positions are
            // recomputed from the snapped world positions.
            newBounds = updateCreasePoint(newBounds, moveCreasePoints, creasePoint);
        }
        // The subclass's updateLine rebuilds the segment shapes, and its redraw area is merged
        // with the crease-point areas.
        newBounds = GUtil.union(newBounds, updateLine());
        return newBounds;
    }

    /**
     * クリースポイントの更新*
     *
     * @param newBounds        newBounds
     * @param moveCreasePoints moveCreasePoints
     * @param ep               ep
     * @return Rectangle2D.Double
     */
    protected Rectangle2D.Double updateCreasePoint(Rectangle2D.Double newBounds,
                                                   boolean moveCreasePoints, GEditPoint ep) {
        Point2D.Double pos1;
        // The frame is rebuilt from the current start and end on every call, so start and end must
        // already be updated.
        AffineTransform localAT = new AffineTransform();
        GUtil.createLocalTransform(start, end, localAT);
        pos1 = ep.getPosition();
        // When points follow the ends, the stored local position is mapped to world coordinates
        // and written into the object getPosition returned. Otherwise the world position stays and
        // the local position is recomputed; a non-invertible frame keeps the old local position.
        if (moveCreasePoints) { //点を中心に更新する場合
            Point2D.Double localPos1 = ep.getLocalPosition();
            localAT.transform(localPos1, pos1);
        } else { //線分を中心に更新する場合
            Point2D.Double localPos1 = new Point2D.Double();
            try {
                AffineTransform inverse = localAT.createInverse();
                inverse.transform(pos1, localPos1);
                ep.setLocalPosition(localPos1);
            } catch (NoninvertibleTransformException e) {
            }
        }
        Rectangle2D updateArea = ep.update();
        Rectangle2D shapeBounds = ep.getBounds();
        // The bounds field grows by each point's bounds and is not reset here. The returned area
        // collects each point's update area.
        bounds = GUtil.union(bounds, shapeBounds);
        newBounds = GUtil.union(newBounds, updateArea);
        return newBounds;
    }

    protected Rectangle2D.Double updateStartEndRect(Rectangle2D.Double newBounds) {
        // Both handles are placed on the current target points and passed through
        // updateCreasePoint with false. That recomputes their local positions and adds them to
        // bounds and to the returned area.
        if (this.startTarget == null || this.endTarget == null) return newBounds;
        //start node update
        Point2D.Double pos1 = getStartTargetPoint();
        sHandlePoint.setPosition(new Point2D.Double(pos1.x, pos1.y));
        newBounds = updateCreasePoint(newBounds, false, sHandlePoint);
        //end node update
        Point2D.Double pos11 = getEndTargetPoint();
        eHandlePoint.setPosition(new Point2D.Double(pos11.x, pos11.y));
        newBounds = updateCreasePoint(newBounds, false, eHandlePoint);
        return newBounds;
    }

    /**
     * インデックスを返す.<br>
     *
     * @param ep 対象のポイント
     * @return インデックス
     */
    public int getTargetIndex(GEditPoint ep) {
        // Maps the start handle to 0 and the end handle to 1, matching
        // getTargetLinkPositionInfoAt. Any other point throws a RuntimeException.
        if (sHandlePoint == ep) return 0;
        else if (eHandlePoint == ep) return 1;
        throw new RuntimeException();
    }

    /**
     * インデックスに対応した位置情報を返す.<br>
     *
     * @param index インデックス
     * @return 位置情報
     */
    public GLinkPositionInfo getTargetLinkPositionInfoAt(int index) {
        // Inverse of getTargetIndex: 0 gives the start position info, 1 the end one, and anything
        // else throws.
        if (index == 0) return this.startLinkPositionInfo;
        else if (index == 1) return this.endLinkPositionInfo;
        throw new RuntimeException();
    }

    /**
     * @return Color
     */
    public Color getColor() {
        return color;
    }

    /**
     * @param color Color
     */
    public void setColor(Color color) {
        this.color = color;
    }

    /**
     * @return double
     */
    public double getLineWidth() {
        return lineWidth;
    }

    /**
     * @param lineWidth double
     */
    public void setLineWidth(double lineWidth) {
        this.lineWidth = lineWidth;
    }

    /**
     * Finds the index by identity in the crease list, or -1 for a handle or any point not on this
     * line.
     */
    private int getCreasePointIndex(GEditPoint ep) {
        int iMax = creasePoints.size();
        for (int i = 0; i < iMax; i++)
            if (creasePoints.get(i) == ep) return i;

        return -1;
    }

    /**
     * Square policy only: trims a proposed move vector in place, so moved crease points keep their
     * segments to neighbours axis-aligned. Nothing changes for a point that is not a crease point
     * of this line.
     */
    public void restrictEditPointMoveVector(GEditPoint ep1, GEditPoint ep2,
                                            Point2D.Double dxdy) {
        if (this.connectPolicy != CONNECT_POLICY_SQUARE) return;
        int n = creasePoints.size();
        int index1 = getCreasePointIndex(ep1);
        if (n <= 0 || index1 < 0) return;
        // One point moving alone: the first crease point keeps segment 0 to start, so a horizontal
        // segment 0 zeroes dy and a vertical one zeroes dx. The last crease point does the same
        // for segment n to end. With one crease point both checks apply, so a horizontal then
        // vertical pair zeroes both components and the point cannot move.
        if (ep2 == null) {
            if (index1 == 0) {
                int dir = getLineDirectionAt(0);
                if (dir == GLinkedCurveAndLine.HORIZONTAL_DIRECTION) dxdy.y = 0.0;
                else if (dir == GLinkedCurveAndLine.VERTICAL_DIRECTION) dxdy.x = 0.0;
            }
            if (index1 == n - 1) {
                int dir = getLineDirectionAt(n);
                if (dir == GLinkedCurveAndLine.HORIZONTAL_DIRECTION) dxdy.y = 0.0;
                else if (dir == GLinkedCurveAndLine.VERTICAL_DIRECTION) dxdy.x = 0.0;
            }
        } else {
            // Two points moving together must be neighbours. The segment between crease points k
            // and k+1 has index k+1, so the larger index names it. A horizontal shared segment
            // loses dx and a vertical one loses dy. Non-neighbours leave the vector unchanged.
            int index2 = getCreasePointIndex(ep2);
            if (index2 < 0) return;
            int dir = UNDEFINED_DIRECTION;
            if (index2 == index1 + 1)
                dir = getLineDirectionAt(index2);
            else if (index1 == index2 + 1)
                dir = getLineDirectionAt(index1);
            else return;
            if (dir == GLinkedCurveAndLine.HORIZONTAL_DIRECTION)
                dxdy.x = 0.0;
            else if (dir == GLinkedCurveAndLine.VERTICAL_DIRECTION)
                dxdy.y = 0.0;
        }
    }


    public void appendMovingPointAndPosition(GEditPoint ep1, Vector startXYVec) {
        // Records the dragged point with its crease index (-1 for a handle) and its current
        // position. setMovedElementPosition treats the first record as the dragged point, so this
        // must be appended before the neighbours.
        int index1 = getCreasePointIndex(ep1);
        startXYVec.addElement(
                new ElementAndPosition(ep1, index1, ep1.getPosition()));
    }

    public void appendAdditionalMovingPointAndPosition(GEditPoint ep1,
                                                       Vector startXYVec) {
        // Square policy only: also records the crease points just before and after the given one,
        // so setMovedElementPosition can move them with it and keep the right angles.
        if (this.connectPolicy != CONNECT_POLICY_SQUARE) return;
        int n = creasePoints.size();
        int index1 = getCreasePointIndex(ep1);
        if (n <= 0 || index1 < 0) return;
        if (index1 > 0) {
            GCreasePoint p = creasePoints.get(index1 - 1);
            startXYVec.addElement(new ElementAndPosition(p, index1 - 1, p.getPosition()));
        }
        if (index1 < n - 1) {
            GCreasePoint p = creasePoints.get(index1 + 1);
            startXYVec.addElement(new ElementAndPosition(p, index1 + 1, p.getPosition()));
        }
    }


    /**
     * Returns new positions in the same order as startXYVec. Outside the square policy the shared
     * default from GLinkedCreaseLine is used.
     */
    public Vector setMovedElementPosition(double dx, double dy, Vector startXYVec) {
        if (this.connectPolicy != CONNECT_POLICY_SQUARE)
            return GLinkedCreaseLine.setMovedElementPositionDefault(dx, dy, startXYVec);
        int n = startXYVec.size();
        Vector posvec = new Vector(n);
        double x0 = 0.0;
        double y0 = 0.0;
        int firstIndex = 0;
        int creasePointsSize = creasePoints.size();
        for (int i = 0; i < n; i++) {
            ElementAndPosition eap = (ElementAndPosition) startXYVec.elementAt(i);
            double newx = 0.0;
            double newy = 0.0;
            // The first record is the dragged point and moves by the full (dx, dy). Its start
            // position and index anchor the rule for the other records.
            if (i == 0) {
                x0 = eap.getX();
                y0 = eap.getY();
                firstIndex = eap.getIndex();
                newx = x0 + dx;
                newy = y0 + dy;
            } else {
                double x = eap.getX();
                double y = eap.getY();
                int index = eap.getIndex();
                int dir;
                boolean setted = false;
                if (firstIndex >= 0 && firstIndex < creasePointsSize &&
                        index >= 0 && index < creasePointsSize) {
                    // A neighbour of the dragged point follows it only across their shared
                    // segment. On a horizontal segment it keeps its x and takes the new y; on a
                    // vertical one it keeps its y and takes the new x. Example: dragged (100,50)
                    // at index 1, neighbour (200,50) at index 2, segment 2 horizontal and move
                    // (10,5) give (110,55) and (200,55).
                    if (index == firstIndex + 1)
                        dir = getLineDirectionAt(index);
                    else if (firstIndex == index + 1)
                        dir = getLineDirectionAt(firstIndex);
                    else dir = UNDEFINED_DIRECTION;
                    if (dir == GLinkedCurveAndLine.HORIZONTAL_DIRECTION) {
                        newx = x;
                        newy = y0 + dy;
                        setted = true;
                    } else if (dir == GLinkedCurveAndLine.VERTICAL_DIRECTION) {
                        newx = x0 + dx;
                        newy = y;
                        setted = true;
                    }
                }
                // Records that are not adjacent, lie outside the crease list or meet an undefined
                // direction are translated by (dx, dy).
                if (!setted) {
                    newx = x + dx;
                    newy = y + dy;
                }
            }
            posvec.addElement(new Point2D.Double(newx, newy));
        }
        return posvec;
    }

    public void setupAfterAllTargetsSetted() {
        // Once both targets are set, the square policy needs the first-segment direction, which
        // depends on start.
        if (this.connectPolicy == CONNECT_POLICY_SQUARE)
            initLinesDirection();
    }

    public void initLinesDirection() {
        // Direction is undefined outside the square policy, with no segments, or without start.
        if (this.connectPolicy != CONNECT_POLICY_SQUARE ||
                this.lines.size() < 1 || start == null)
            this.firstDirection = UNDEFINED_DIRECTION;
        else {
            int lastDir = VERTICAL_DIRECTION;
            Point2D.Double p1 = null;
            Point2D.Double p2 = this.start;
            int n = this.lines.size();
            // Only the first segment is examined, from start to crease point 0, or to end when
            // there is no crease point, since the loop returns at i == 0. A missing end point
            // returns without changing firstDirection.
            for (int i = 0; i < n; i++) {
                p1 = p2;
                p2 = (i == n - 1) ? this.end :
                        creasePoints.get(i).getPosition();
                if (p2 == null) return;
                double w = Math.abs(p2.x - p1.x);
                double h = Math.abs(p2.y - p1.y);
                int dir;
                // A segment counts as horizontal when it spans more than eps1 in x and at most
                // eps1 in y, and as vertical in the opposite case. A diagonal or tiny first
                // segment falls to horizontal because lastDir starts vertical. Example: (0,0) to
                // (40,0.3) is horizontal, and (0,0) to (40,30) is horizontal by this default.
                if (w > eps1 && h <= eps1) dir = HORIZONTAL_DIRECTION;
                else if (h > eps1 && w <= eps1) dir = VERTICAL_DIRECTION;
                else dir = (lastDir == VERTICAL_DIRECTION) ?
                            HORIZONTAL_DIRECTION : VERTICAL_DIRECTION;
                if (i == 0) {
                    this.firstDirection = dir;
                    return;
                }
                lastDir = dir;
            }
        }
    }

    public Point2D.Double getStartPoint() {
        // Returns the handle positions rather than the start and end fields; they agree only after
        // updateStartEndRect has run.
        return sHandlePoint.getPosition();
    }

    public Point2D.Double getEndPoint() {
        return eHandlePoint.getPosition();
    }

    public Point2D.Double getAnchorPointByIndex(int index) {
        // A straight segment gives its midpoint, for example (0,0) to (10,4) gives (5,2). Any
        // other segment shape gives a copy of the link point, and indices out of range give null.
        if (index >= 0 && index < this.lines.size()) {
            Shape shape = this.lines.get(index);
            if (shape instanceof Line2D.Double) {
                Line2D.Double line = (Line2D.Double) shape;
                return new Point2D.Double(
                        (line.x1 + line.x2) / 2, (line.y1 + line.y2) / 2);
            } else return (Point2D.Double) linkPoint.point.clone();
        }
        return null;
    }


    // undo/redo関係メソッド:::::::::::::::::::::::::::::::::::::::::::::::::::::

    public List addCreasePoint(Point2D[] points, GStructure structure) {
        // Replaces all crease points with new ones at the given world positions, with local
        // positions taken in the frame of freshly refreshed start and end. Each new point gets an
        // undo record with its index; the structure is not notified here and the records go back
        // to the caller.
        List undoList = new ArrayList();
        start = getStartTargetPoint();
        end = getEndTargetPoint();
        creasePoints.clear();
        int type = getLineType();
        lines.clear();
        lines.add(new Line2D.Double());

        for (int i = 0; i < points.length; i++) {
            double x = points[i].getX();
            double y = points[i].getY();
            CreasePoint creasePoint = new CreasePoint();
            creasePoint.setOwner(this);
            moveEditPoint(creasePoint, x, y);
            creasePoints.add(creasePoint);
            GCreasePointForUndo undo = new GCreasePointForUndo(creasePoint, i, null);
            undoList.add(undo);
            lines.add(new Line2D.Double());
        }
        setLineType(type);
        return undoList;
    }

    public List removeCreasePoint(GStructure structure) {
        List undoList = new ArrayList();
        // Undo records are made from the last index down to 0 before clearing, so the list starts
        // with the highest index. Afterwards the line is one segment carrying its saved line type.
        for (int i = creasePoints.size() - 1; i >= 0; i--) {
            GCreasePointForUndo undo =
                    new GCreasePointForUndo(creasePoints.get(i), i, null);
            undoList.add(undo);
        }
        creasePoints.clear();
        int type = getLineType();
        lines.clear();
        lines.add(new Line2D.Double());
        setLineType(type);
        return undoList;
    }

    public Rectangle2D removeCreasePoint(GCreasePoint p, GStructure structure) {
        Rectangle2D updateRect = null;
        // Only a crease point of this line is removed and reported as REMOVED with its former
        // index. In every case the area from updateShape is merged into the result.
        int index = getCreasePointIndex(p);
        if (index >= 0) {
            updateRect = removeCreasePointWithoutNotify(p, structure, index);
            GCreasePointForUndo p1 = new GCreasePointForUndo(p, index, null);
            structure.notifyChange(p1, GStructure.REMOVED, null);
        }
        return GUtil.union(updateRect, updateShape());
    }

    public Rectangle2D removeCreasePointWithoutNotify(
            GCreasePoint p,
            GStructure structure, int index) {
        Rectangle2D redrawArea = null;
        // The redraw area is the union of the point-based bounds before and after the removal, so
        // it covers both the old and the new path.
        Rectangle2D areaOld = calcBoundsUsingPoints();
        creasePoints.remove(index);
        // One segment goes with the point, keeping one more segment than crease points. A
        // GLinkedCurveEndLine drops the first segment; every other line drops the segment after
        // the point, at index + 1.
        if (this instanceof GLinkedCurveEndLine)
            lines.remove(0);
        else
            lines.remove(index + 1);
        Rectangle2D areaNew = calcBoundsUsingPoints();
        redrawArea = GUtil.union(redrawArea, areaOld);
        redrawArea = GUtil.union(redrawArea, areaNew);
        return redrawArea;
    }

    protected Rectangle2D.Double calcBoundsUsingPoints() {
        // Builds start, the crease points in order, then end, so two crease points give four
        // points. start and end must be set.
        int cspcnt = creasePoints.size() + 2;
        Point2D.Double[] pnts = new Point2D.Double[cspcnt];
        pnts[0] = start;
        for (int i = 0; i < pnts.length - 2; i++) {
            pnts[i + 1] = creasePoints.get(i).getPosition();
        }
        pnts[pnts.length - 1] = end;
        return GLinkedCreaseLine.calcBoundsUsingPoints(pnts);
    }

    /**
     * クリースポイントの追加を行う
     *
     * @param x 新しく生成される点の x座標
     * @param y 新しく生成される点の y座標
     * @param structure 構造
     * @return 再表示領域
     */
    public Rectangle2D addCreasePoint(double x, double y, GStructure structure) {
        // The new point goes on the segment under (x, y), at the foot of the perpendicular. The
        // undo record carries the index as getLineIndex returned it, which can be -1, before
        // addCreasePointWithoutNotify clamps its own copy.
        int index = getLineIndex(x, y);
        GCreasePoint newPoint = createNewCreasePoint(x, y, index);
        Rectangle2D updateRect = addCreasePointWithoutNotify(newPoint, structure, index);
        GCreasePointForUndo p1 = new GCreasePointForUndo(newPoint, index, null);
        structure.notifyChange(p1, GStructure.ADDED, null);
        return GUtil.union(updateRect, updateShape());
    }

    public Rectangle2D addCreasePointWithoutNotify(GCreasePoint newPoint,
                                                   GStructure structure, int index) {
        Rectangle2D redrawArea = null;
        Rectangle2D areaOld = calcBoundsUsingPoints();
        int size = lines.size();
        // Out-of-range indices fall to the last segment: an index that is too large becomes size -
        // 1, and -1 from a miss also becomes size - 1.
        if (index >= size) {
            if (size == 0) index = 0;
            else index = size - 1;
        } else if (index < 0) index = size - 1;
        // The new point is shown active whenever the structure has any selection.
        newPoint.setActive(structure.getSelecteds().size() != 0);
        Shape oldLine = lines.get(index);
        // Splitting straight segment k inserts a new segment at k + 1 and the point at k, so the
        // point sits between segments k and k + 1. Example: with 3 segments, a click on segment 1
        // gives four segments and shifts old crease point 1 to index 2. For a non-straight
        // segment, a GLinkedCurveEndLine inserts the new segment before it and other lines after
        // it.
        if (oldLine instanceof Line2D.Double) {
            lines.insertElementAt(new Line2D.Double(), index + 1);
            creasePoints.insertElementAt(newPoint, index);
        } else if (this instanceof GLinkedCurveEndLine) {
            lines.insertElementAt(new Line2D.Double(), index);
            creasePoints.insertElementAt(newPoint, index);
        } else {
            lines.insertElementAt(new Line2D.Double(), index + 1);
            creasePoints.insertElementAt(newPoint, index);
        }
        Rectangle2D areaNew = calcBoundsUsingPoints();
        redrawArea = GUtil.union(redrawArea, areaOld);
        redrawArea = GUtil.union(redrawArea, areaNew);
        return redrawArea;
    }

    /**
     * XY 座標から, 距離の近い線分のインデックスを見つける.<br>
     * (線分のインデックスは左が０であり, 複数クリースポイントの場合は１,２・・・と続く)
     *
     * @param x 指定した点のx座標
     * @param y 指定した点のy座標
     * @return int 線分のインデックス (左側が０)
     */
    public int getLineIndex(double x, double y) {
        // Uses the same 8 by 8 square as inLine and returns the first segment it touches. Every
        // non-straight segment tests the shared curveArea, so the first such segment wins. No hit
        // gives -1.
        int index = -1;
        double extention = 4;
        Rectangle2D.Double area = new Rectangle2D.Double(x - extention, y - extention,
                extention * 2, extention * 2);
        int iMax = lines.size();
        for (int i = 0; i < iMax; i++) {
            Shape line = lines.elementAt(i);
            if (line instanceof Line2D.Double) {
                if (line.intersects(area)) {
                    index = i;
                    return index;
                }
            } else {
                if (curveArea.intersects(area)) {
                    index = i;
                    return index;
                }
            }
        }
        return index;
    }

    /**
     * XY 座標から, 新しく生成されるクリースポイントを生成する.<br>
     *
     * @param x X座標
     * @param y Y座標
     * @param index 生成されるクリースポイントのインデックス番号
     * @return 新しく生成されるクリースポイント
     */
    private GCreasePoint createNewCreasePoint(double x, double y, int index) {
        CreasePoint newPoint = new CreasePoint();
        newPoint.setOwner(this);
        Point2D.Double localPos1 = new Point2D.Double();
        // If the inverse frame can't be formed, the local position stays (0,0) while the world
        // position is still set to the foot.
        Point2D.Double pos1 = getFootOfAPerpendicular(x, y, index);
        try {
            AffineTransform localAT = new AffineTransform();
            GUtil.createLocalTransform(this.start, this.end, localAT);
            AffineTransform inverse = localAT.createInverse();
            inverse.transform(pos1, localPos1);
        } catch (NoninvertibleTransformException e) {
        }
        newPoint.setLocalPosition(localPos1);
        newPoint.setPosition(pos1);
        return newPoint;
    }


    /**
     * XY 座標から, indexの線分に対して, 新しく生成されるクリースポイントへの垂線の足を見つける.
     * 線分が直線でない場合は指定した点をそのまま返す.
     *
     * @param x X座標
     * @param y Y座標
     * @param index フットを検討する線分のインデックス
     * @return Point2D.Double 垂線の足の座標
     */
    private Point2D.Double getFootOfAPerpendicular(double x, double y, int index) {
        Point2D.Double p = new Point2D.Double();
        boolean processed = false;
        try {
            // The segment is written as a x + b y = c, with a = y2 - y1, b = x1 - x2 and c = x1 y2
            // - y1 x2, and (x, y) is projected onto that infinite line, so the foot may lie beyond
            // the segment's ends. Example: segment (0,0)-(10,0) and point (3,4) give a 0, b -10, c
            // 0 and foot (3,0).
            Line2D.Double line = (Line2D.Double) lines.get(index);
            double a = line.y2 - line.y1;
            double b = line.x1 - line.x2;
            double c = line.x1 * line.y2 - line.y1 * line.x2;
            double ab = a * b;
            double aa = a * a;
            double bb = b * b;
            double div = 1.0 / (aa + bb);
            p.x = div * (a * c + bb * x - ab * y);
            p.y = div * (b * c - ab * x + aa * y);
            processed = true;
        } catch (Exception e) {
        }
        // When the index is out of range or the segment is not a Line2D.Double, the lookup or cast
        // throws and the given point is used unchanged.
        if (!processed) {
            p.x = x;
            p.y = y;
        }
        return p;
    }

    public void reformSquareLines(GStructure structure) {
        // Runs the reform inside one undo event group named ChangeReactionConnectionPolicy on the
        // current SBModel, when that model can be reached. If reaching it throws, the reform still
        // runs without the group.
        ReactionLink eventLink = (ReactionLink) (getReactionLink(structure));
        SBModel sbmodel = null;
        GLinkedShape oldshape = null;
        GLinkedShape newshape = null;
        try {
            sbmodel = MainWindow.getLastInstance().
                    getCurrentModel().getSBModel();
        } catch (Exception myErr) {
            sbmodel = null;
        }
        if (sbmodel != null) {
            oldshape = eventLink.getGLinkedShape();
            sbmodel.eventGroupBegan(eventLink, "ChangeReactionConnectionPolicy",
                    oldshape, oldshape);
        }
        // Passing true makes the inner method send REFORM_SQUARE_LINES_BEGAN itself.
        reformSquareLines(structure, true);
        if (sbmodel != null) {
            newshape = eventLink.getGLinkedShape();
            sbmodel.eventGroupEnd(eventLink, "ChangeReactionConnectionPolicy",
                    newshape, newshape);
        }
    }

    /**
     * Reads back the first-segment direction from the vector that reformSquareLinesProtected sends
     * with SQUARE_LINES_DIRECTION_CHANGED, whose first element is an Integer. An empty vector
     * changes nothing.
     */
    public void setlinesDirection(Vector vec) {
        if (vec.size() > 0) {
            this.firstDirection = ((Integer) vec.elementAt(0)).intValue();
        }
    }

    public void toggleConnectPolicy(GStructure structure) {
        ReactionLink eventLink = (ReactionLink) (getReactionLink(structure));
        SBModel sbmodel = null;
        GLinkedShape oldshape = null;
        GLinkedShape newshape = null;
        try {
            sbmodel = MainWindow.getLastInstance().
                    getCurrentModel().getSBModel();
        } catch (Exception myErr) {
            sbmodel = null;
        }
        if (sbmodel != null) {
            oldshape = eventLink.getGLinkedShape();
            sbmodel.eventGroupBegan(eventLink, "ChangeReactionConnectionPolicy",
                    oldshape, oldshape);
        }
        // Direct to square reforms the crease points into right angles; it passes false because
        // this branch sends no BEGAN notice of its own. Square to direct sends
        // REFORM_SQUARE_LINES_BEGAN, switches the policy and updates the link, leaving crease
        // points where they are.
        if (this.connectPolicy == CONNECT_POLICY_DIRECT) {
            setConnectPolicy(CONNECT_POLICY_SQUARE);
            reformSquareLines(structure, false);
        } else {
            GLink gl = getReactionLink(structure);
            structure.notifyChange(gl, GStructure.REFORM_SQUARE_LINES_BEGAN, null);
            setConnectPolicy(CONNECT_POLICY_DIRECT);
            gl.update();
        }
        if (sbmodel != null) {
            newshape = eventLink.getGLinkedShape();
            sbmodel.eventGroupEnd(eventLink, "ChangeReactionConnectionPolicy",
                    newshape, newshape);
        }
    }


    public boolean canTogglePolicy(GStructure structure) {
        // Toggling is refused only when getLineType returns 0.
        if (getLineType() == 0)
            return false;
        else return true;
    }

    public GLink getReactionLink(GStructure structure) {
        // Finds the link in the structure whose shape is this very object, by identity, or null
        // when no link holds it.
        Vector links = structure.getLinks();
        for (Iterator it = links.iterator(); it.hasNext(); ) {
            GLink rl = (GLink) it.next();
            GLinkedShape link1 = rl.getGLinkedShape();
            if (link1 == this) return rl;
        }
        return null;
    }


    protected void reformSquareLines(GStructure structure, boolean needToSaveCurrentPolicy) {
        Rectangle2D updateRect = null;
        Rectangle2D updateRect1 = null;
        Rectangle2D updateRect2 = null;
        ReactionLink gl = (ReactionLink) getReactionLink(structure);
        // BEGAN is sent here only when the caller has not already sent it.
        if (needToSaveCurrentPolicy)
            structure.notifyChange(gl, GStructure.REFORM_SQUARE_LINES_BEGAN, null);
        boolean policyChange = false;
        // A square line is switched to direct while its points are rebuilt and moved, so the
        // policy-dependent methods of this class act as for a direct line meanwhile. The policy is
        // set back to square afterwards.
        if (this.connectPolicy == CONNECT_POLICY_SQUARE) {
            policyChange = true;
            setConnectPolicy(CONNECT_POLICY_DIRECT);
        }

        reformSquareLinesProtected(gl, structure);
        if (policyChange) {
            setConnectPolicy(CONNECT_POLICY_SQUARE);
        }
        initLinesDirection(); // 接続方法を切り替えたので線分の方向を再計算する
        // After ENDED, the areas returned by autoAjustLinkLineConn and
        // repaintLinkandAllLinksWhichlinkingtome are merged and passed to callbyuserRepaint.
        structure.notifyChange(gl, GStructure.REFORM_SQUARE_LINES_ENDED, null);
        updateRect1 = structure.autoAjustLinkLineConn(gl);
        updateRect2 = structure.repaintLinkandAllLinksWhichlinkingtome(gl, false);
        updateRect = GUtil.union(updateRect, updateRect1);
        updateRect = GUtil.union(updateRect, updateRect2);
        structure.callbyuserRepaint(updateRect);

    }


    protected void reformSquareLinesProtected(GLink gl, GStructure structure) {
        // The current first-segment direction is reported before anything changes, as one Integer
        // in a vector that setlinesDirection reads back.
        Vector v = new Vector(1);
        v.addElement(new Integer(getLineDirectionAt(0)));
        structure.notifyChange(gl, GStructure.SQUARE_LINES_DIRECTION_CHANGED, v);
        boolean recalcPointNumber = true;
        // Target positions are computed with a freshly recalculated count. The crease list is
        // grown or shrunk to that count before the points are moved.
        Point2D.Double[] posArray = getInitialCreasePointPositionForSquare(recalcPointNumber);
        // Missing points are inserted at index 0, each placed at the foot from its target position
        // on segment 0; their final place is set by the move below. An ADDED record is sent only
        // when the insertion returned an area.
        if (posArray.length > creasePoints.size()) {
            int nAdd = posArray.length - creasePoints.size();
            for (int i = 0; i < nAdd; i++) {
                int index = 0;
                double x = posArray[i].x;
                double y = posArray[i].y;
                GCreasePoint newPoint = createNewCreasePoint(x, y, index);
                Rectangle2D updateRect = addCreasePointWithoutNotify(newPoint, structure, index);
                if (updateRect != null) {
                    GCreasePointForUndo p1 = new GCreasePointForUndo(newPoint, index, null);
                    structure.notifyChange(p1, GStructure.ADDED, null);
                }
            }
        } else if (posArray.length < creasePoints.size()) {
            // Surplus points are removed from the front, each reported as REMOVED at index 0.
            int nRemove = creasePoints.size() - posArray.length;
            for (int i = 0; i < nRemove; i++) {
                int index = 0;
                GCreasePoint p = creasePoints.get(0);
                removeCreasePointWithoutNotify(p, structure, index);
                GCreasePointForUndo p1 = new GCreasePointForUndo(p, index, null);
                structure.notifyChange(p1, GStructure.REMOVED, null);
            }
        }
        // The first n crease points are paired in order with the n target positions and handed to
        // structure.move in a single call.
        Vector gelements = new Vector();
        Vector v1 = new Vector();
        int n = posArray.length;
        for (int i = 0; i < n; i++) {
            gelements.addElement(creasePoints.get(i));
            v1.add(posArray[i]);
        }
        structure.move(gelements, v1);
    }


    /**
     * reformSquareLines の時に用いるクリース点の配置位置を配列で返す.
     * 内部でクリースポイントの数を決めるために
     * GLinkedCreaseLine.calcCreasePointNumberForSquare(...)を呼んでいる.
     *
     * @param recalcPointNumber trueならクリースポイントの数を計算し直す
     * @return 折れ線として追加したい点の配列
     */
    private Point2D.Double[] getInitialCreasePointPositionForSquare(boolean recalcPointNumber) {
        // Works on copies of start and end, since either end may be replaced by a target's center
        // below; start and end must be set.
        Point2D.Double temStart = (Point2D.Double) start.clone();
        Point2D.Double temEnd = (Point2D.Double) end.clone();
        GLinkPositionInfo lpis = null;
        boolean bProcessingSameAsGLinkedStraightLine = false;
        GLinkedStraightLine tagerSubLine = null;
        GModificationRectangle rectangShape = null;
        Rectangle2D.Double rectGModificationRectangle = null;
        try {
            // A ReactionLink start target shaped as a GLinkedLineComplex3, or as a StateTransition
            // with a straight omitted-shape line, is handled like a straight-line target. This
            // holds only when a modification rectangle exists; any exception on the way falls back
            // to the general case.
            if (startTarget instanceof ReactionLink) {
                GLinkedShape glshp = ((ReactionLink) startTarget).getGLinkedShape();
                if (glshp instanceof GLinkedLineComplex3) {
                    tagerSubLine = ((GLinkedLineComplex3) glshp).getTheSubGLinkedStraightLineHavingProcessNode();
                    rectangShape = ((GLinkedLineComplex3) glshp).getProcessNode();
                } else if (glshp instanceof StateTransition) {
                    int idx = ((StateTransition) glshp).getOmittedShapeIndex();
                    GLinkedLine glnkline = ((StateTransition) glshp).getLine(idx);
                    if (glnkline instanceof GLinkedStraightLine)
                        tagerSubLine = (GLinkedStraightLine) glnkline;
                    rectangShape = ((StateTransition) glshp).getOmittedShape();
                }
                if (tagerSubLine != null && rectangShape != null)
                    rectGModificationRectangle = rectangShape.getModificationBounds();
                if (rectGModificationRectangle != null) { // rectはnullなる場合もある
                    bProcessingSameAsGLinkedStraightLine = true;
                }
            }
        } catch (Exception myErr) {
            bProcessingSameAsGLinkedStraightLine = false;
            tagerSubLine = null;
            rectGModificationRectangle = null;
        }

        Vector nextsVec;
        Rectangle2D.Double rects;
        // A straight-line start target yields candidate next points across that line and a
        // zero-size rectangle at start.
        if (startTarget instanceof GLinkedStraightLine) {
            nextsVec = getNextPointOfTheEnd((GLinkedStraightLine) startTarget, start);
            rects = new Rectangle2D.Double(start.x, start.y, 0.0, 0.0);
        } else if (bProcessingSameAsGLinkedStraightLine) {
            lpis = getStartLinkPositionInfo();
            nextsVec = getNextPointOfTheEnd(tagerSubLine, start);
            rects = new Rectangle2D.Double(start.x, start.y, 0.0, 0.0);
        } else {
            // General case: without position info, or with position -1, the target's center
            // replaces the start. The helper then proposes next points; the target's bounds are
            // passed along only when exactly one point comes back, and null otherwise.
            lpis = getStartLinkPositionInfo();
            if (lpis == null || (lpis.getPosition() == -1)) {
                // 位置情報が無い場合はターゲットの中心を始点とする
                if (startTarget != null && startTarget.getBoundsAsTarget() != null) {
                    temStart.x = startTarget.getBoundsAsTarget().getCenterX();
                    temStart.y = startTarget.getBoundsAsTarget().getCenterY();
                }
            }
            nextsVec = GLinkedCreaseLine.getNextPointOfTheStartOrEnd(startTarget, temStart, lpis);
            if (nextsVec.size() == 1) // 位置情報が使われなかったならnull
                rects = startTarget.getBoundsAsTarget();
            else rects = null;
        }

        // The same analysis is repeated for the end target after resetting the shared variables;
        // here the general case always passes the target's bounds.
        GLinkPositionInfo lpie = null;
        bProcessingSameAsGLinkedStraightLine = false;
        tagerSubLine = null;
        rectangShape = null;
        rectGModificationRectangle = null;
        try {
            if (endTarget instanceof ReactionLink) {
                GLinkedShape glshp = ((ReactionLink) endTarget).getGLinkedShape();
                if (glshp instanceof GLinkedLineComplex3) {
                    tagerSubLine = ((GLinkedLineComplex3) glshp).getTheSubGLinkedStraightLineHavingProcessNode();
                    rectangShape = ((GLinkedLineComplex3) glshp).getProcessNode();
                } else if (glshp instanceof StateTransition) {
                    int idx = ((StateTransition) glshp).getOmittedShapeIndex();
                    GLinkedLine glnkline = ((StateTransition) glshp).getLine(idx);
                    if (glnkline instanceof GLinkedStraightLine)
                        tagerSubLine = (GLinkedStraightLine) glnkline;
                    rectangShape = ((StateTransition) glshp).getOmittedShape();
                }

                if (tagerSubLine != null && rectangShape != null)
                    rectGModificationRectangle = rectangShape.getModificationBounds();
                if (rectGModificationRectangle != null) { // rectはnullなる場合もある
                    bProcessingSameAsGLinkedStraightLine = true;
                }
            }
        } catch (Exception myErr) {
            bProcessingSameAsGLinkedStraightLine = false;
            tagerSubLine = null;
            rectGModificationRectangle = null;
        }

        Vector nexteVec;
        Rectangle2D.Double recte;
        if (endTarget instanceof GLinkedStraightLine) {
            nexteVec = getNextPointOfTheEnd((GLinkedStraightLine) endTarget, end);
            recte = new Rectangle2D.Double(end.x, end.y, 0.0, 0.0);
        } else if (bProcessingSameAsGLinkedStraightLine) {
            lpie = getEndLinkPositionInfo();
            nexteVec = getNextPointOfTheEnd(tagerSubLine, end);
            recte = new Rectangle2D.Double(end.x, end.y, 0.0, 0.0);
        } else {
            lpie = getEndLinkPositionInfo();
            if (lpie == null || (lpie.getPosition() == -1)) {
                // 位置情報が無い場合はターゲットの中心を終点とする
                if (endTarget != null && endTarget.getBoundsAsTarget() != null) {
                    temEnd.x = endTarget.getBoundsAsTarget().getCenterX();
                    temEnd.y = endTarget.getBoundsAsTarget().getCenterY();
                }
            }
            nexteVec = GLinkedCreaseLine.getNextPointOfTheStartOrEnd(endTarget, temEnd, lpie);
            recte = endTarget.getBoundsAsTarget();
        }

        int n;
        // The count comes from a first call with no output array, or is the current crease count;
        // the second call fills an array of that size. Example: if the first call returns 2,
        // posArray receives two positions.
        if (recalcPointNumber) {
            n = GLinkedCreaseLine.calcCreasePointNumberForSquare(
                    temStart, temEnd, rects, recte,
                    nextsVec, nexteVec, null);
        } else {
            n = creasePoints.size();
        }
        Point2D.Double[] posArray = new Point2D.Double[n];
        GLinkedCreaseLine.calcCreasePointNumberForSquare(temStart, temEnd, rects, recte,
                nextsVec, nexteVec, posArray);
        return posArray;
    }

    private Vector getNextPointOfTheEnd(GLinkedStraightLine line1, Point2D.Double pe) {
        double x = pe.x;
        double y = pe.y;
        Vector v = new Vector();
        double sx = line1.start.x;
        double sy = line1.start.y;
        double ex = line1.end.x;
        double ey = line1.end.y;
        // Candidate points lie NEXT_POINT_DISTANCE from pe across line1. A nearly vertical line
        // gives only left and right, a nearly horizontal one only up and down, and a point-like or
        // slanted line all four. A line counts as vertical when dx is at most eps or dy/dx exceeds
        // 8. Example: (0,0) to (2,20) has dy/dx 10, so only (x ± 15, y) are returned.
        double dx = Math.abs(sx - ex);
        double dy = Math.abs(sy - ey);
        if (dx <= eps && dy <= eps) {  // 長さがほぼ0の線
            v.addElement(new Point2D.Double(x + NEXT_POINT_DISTANCE, y));
            v.addElement(new Point2D.Double(x - NEXT_POINT_DISTANCE, y));
            v.addElement(new Point2D.Double(x, y + NEXT_POINT_DISTANCE));
            v.addElement(new Point2D.Double(x, y - NEXT_POINT_DISTANCE));
        } else if (dx <= eps || dy / dx > 8) // 縦向きの線
        {
            v.addElement(new Point2D.Double(x + NEXT_POINT_DISTANCE, y));
            v.addElement(new Point2D.Double(x - NEXT_POINT_DISTANCE, y));
        } else if (dy <= eps || dx / dy > 8) // 横向きの線
        {
            v.addElement(new Point2D.Double(x, y + NEXT_POINT_DISTANCE));
            v.addElement(new Point2D.Double(x, y - NEXT_POINT_DISTANCE));
        } else {
            v.addElement(new Point2D.Double(x + NEXT_POINT_DISTANCE, y));
            v.addElement(new Point2D.Double(x - NEXT_POINT_DISTANCE, y));
            v.addElement(new Point2D.Double(x, y + NEXT_POINT_DISTANCE));
            v.addElement(new Point2D.Double(x, y - NEXT_POINT_DISTANCE));
        }
        return v;
    }

    protected static Rectangle2D.Double refine2Lines(
            GLinkTarget startTarget, GLinkPositionInfo startLinkPositionInfo,
            GLinkTarget endTarget, GLinkPositionInfo endLinkPositionInfo,
            double lineWidth, double offsetX, double offsetY,
            Line2D.Double line, Line2D.Double whiteline
    ) {
        // Start, end and an offset vector come from GLinkedStraightLine.calcStartAndEnd. Without
        // both ends the method returns null and leaves line and whiteline untouched.
        Point2D.Double[] pointArray = GLinkedStraightLine.calcStartAndEnd(
                startTarget, startLinkPositionInfo, endTarget, endLinkPositionInfo, offsetX, offsetY);
        if (pointArray[0] == null || pointArray[1] == null) return null;
        Point2D.Double start = pointArray[0];
        Point2D.Double end = pointArray[1];
        Point2D.Double offset = pointArray[2];

        // Results are written into the given line objects. An object created here for a null
        // argument is not returned, so only the bounds reach the caller.
        if (line == null) line = new Line2D.Double();
        if (whiteline == null) whiteline = new Line2D.Double();
        Point2D.Double lineStart = (Point2D.Double) start.clone();
        Point2D.Double lineEnd = (Point2D.Double) end.clone();
        Point2D.Double whiteStart = (Point2D.Double) start.clone();
        Point2D.Double whiteEnd = (Point2D.Double) end.clone();
        // The white line is pulled back further than the drawn line by ceil((0.5 w + 2) *
        // sqrt(10)); for width 1 that is ceil(7.91) = 8.
        double whitelineoffset = Math.ceil((0.5 * lineWidth + 2.) * Math.sqrt(10.));
        if (offset != null) {
            double offx = offset.x;
            double offy = offset.y;
            double offabsinv = 1. / Math.sqrt(offx * offx + offy * offy);
            // At a GAtom start, the drawn line moves along the offset vector ceil(w / (2
            // |offset|)) times its length. The white line moves ceil((w + frame width) / (2
            // |offset|)) times plus the extra offset. Example: offset (3,4), width 1 and frame
            // width 1 give 0.1 and 0.2, both rounded to 1, so the line start moves by (3,4) and
            // the white start 9 times, by (27,36). A GAtom end is moved back the same way.
            if (startTarget instanceof GAtom) {
                double offsetabsl = lineWidth;
                offsetabsl *= 0.5 * offabsinv;
                offsetabsl = Math.ceil(offsetabsl);
                lineStart.x += offx * offsetabsl;
                lineStart.y += offy * offsetabsl;
                double offsetabsw = lineWidth + ((GAtom) startTarget).getGFramedShape().getLineWidth();
                offsetabsw *= 0.5 * offabsinv;
                offsetabsw = Math.ceil(offsetabsw) + whitelineoffset;
                whiteStart.x += offx * offsetabsw;
                whiteStart.y += offy * offsetabsw;
            }
            if (endTarget instanceof GAtom) {
                double offsetabsl = lineWidth;
                offsetabsl *= 0.5 * offabsinv;
                offsetabsl = Math.ceil(offsetabsl);
                lineEnd.x -= offx * offsetabsl;
                lineEnd.y -= offy * offsetabsl;
                double offsetabsw = lineWidth + ((GAtom) endTarget).getGFramedShape().getLineWidth();
                offsetabsw *= 0.5 * offabsinv;
                offsetabsw = Math.ceil(offsetabsw) + whitelineoffset;
                whiteEnd.x -= offx * offsetabsw;
                whiteEnd.y -= offy * offsetabsw;
            }
        }
        line.setLine(lineStart, lineEnd);
        // The white line is left unchanged when the end target is a GLinkPoint.
        if (!(endTarget instanceof GLinkPoint))
            whiteline.setLine(whiteStart, whiteEnd);
        // Bounds use the unshortened start and end, grown on each side by half the line width
        // rounded up. Example: start (10,20), end (40,5) and width 1 give x 9, y 4, width 32,
        // height 17.
        double extend = Math.ceil(0.5 * lineWidth);
        double newStartX = Math.min(start.x, end.x) - extend;
        double newStartY = Math.min(start.y, end.y) - extend;
        double newEndX = Math.max(start.x, end.x) + extend;
        double newEndY = Math.max(start.y, end.y) + extend;
        Rectangle2D.Double bounds =
                new Rectangle2D.Double(newStartX, newStartY,
                        newEndX - newStartX, newEndY - newStartY);
        return bounds;
    }

    /**
     * コネクションの線形のベクターを返す.直線も含む.
     *
     * @return コネクションの線形を示すベクター.
     */
    public Vector<Shape> getLines() {
        // Returns the vector itself, so changes made through it affect this line's segments
        // directly.
        return lines;
    }

    /**
     * 現在の始点・終点に合わせて, 直角連結のクリースポイントを微調整する.<br>
     *
     * @return 修正差分領域（null以外がかえされる場合は強制再描画すると良い）.
     */
    public Rectangle2D autoAjustCreasePointUsingNewStartEndPnt() {
        // Passes the current start and end, which the other overload stores again.
        if (lines == null) return null;
        return autoAjustCreasePointUsingNewStartEndPnt(start, end);
    }

    /**
     * 指定した始点・終点に合わせて, 直角連結のクリースポイントを微調整する.<br>
     * 始点・終点も指定した値に置き換えられる.
     *
     * @param stPnt 新しい始点座標.
     * @param edPnt 新しい終点座標.
     * @return 修正差分領域（null以外がかえされる場合は強制再描画すると良い）.
     */
    public Rectangle2D autoAjustCreasePointUsingNewStartEndPnt(
            Point2D.Double stPnt, Point2D.Double edPnt) {
        Rectangle2D redrawArea = null;
        if (stPnt == null || edPnt == null) { // 想定してないパラメータだ
            return redrawArea;
        }
        // Works only under the square policy and with at least two segments.
        if (this.connectPolicy != CONNECT_POLICY_SQUARE) return redrawArea;
        if (lines == null || lines.size() <= 1) {
            return redrawArea;
        }
        if (creasePoints == null) {
            return redrawArea;
        }
        // getShapeBounds is read before and after, so the result covers both paths. start and end
        // are replaced here, even when the transform then fails and null is returned.
        Rectangle2D areaOld = (Rectangle2D) getShapeBounds().clone();

        this.start = stPnt;
        this.end = edPnt;
        try {
            AffineTransform localAT = new AffineTransform();
            GUtil.createLocalTransform(stPnt, edPnt, localAT);
            AffineTransform inverse = localAT.createInverse();
            // Walks from the last crease point back to the first, so each point copies a
            // coordinate from its successor after that successor has been fixed. Segment i + 1
            // leaves crease point i. If it is horizontal, the point takes the y of end or of the
            // next point; if vertical, the x. Crease point 0 also takes start's other coordinate,
            // so segment 0 stays square.
            for (int i = creasePoints.size() - 1; i >= 0; i--) {
                GCreasePoint cspnt = creasePoints.get(i);
                Point2D.Double pnt = cspnt.getPosition();
                // Example: two crease points with a horizontal first segment. Point 1 takes end.y
                // for horizontal segment 2. Point 0 then takes point 1's x for vertical segment 1,
                // and start.y for segment 0.
                int dir = getLineDirectionAt(i + 1);
                if (dir == GLinkedCurveAndLine.HORIZONTAL_DIRECTION) {
                    if (i == creasePoints.size() - 1) {
                        pnt.y = edPnt.y;
                    } else {
                        pnt.y = creasePoints.get(i + 1).getPosition().y;
                    }
                    if (i == 0) {
                        pnt.x = stPnt.x;
                    }
                } else if (dir == GLinkedCurveAndLine.VERTICAL_DIRECTION) {
                    if (i == creasePoints.size() - 1) {
                        pnt.x = edPnt.x;
                    } else {
                        pnt.x = creasePoints.get(i + 1).getPosition().x;
                    }
                    if (i == 0) {
                        pnt.y = stPnt.y;
                    }
                }
                // The corrected world position is stored as a copy, and its local position is
                // recomputed in the new frame, so a later update with moveCreasePoints true keeps
                // it.
                Point2D.Double pos1 = (Point2D.Double) pnt.clone();
                Point2D.Double localPos1 = new Point2D.Double();
                inverse.transform(pos1, localPos1);
                cspnt.setPosition(pos1);
                cspnt.setLocalPosition(localPos1);
            }
        } catch (NoninvertibleTransformException e) {
            return redrawArea;
        }
        Rectangle2D areaNew = (Rectangle2D) getShapeBounds().clone();
        redrawArea = GUtil.union(redrawArea, areaOld);
        redrawArea = GUtil.union(redrawArea, areaNew);
        return redrawArea;
    }

    /**
     * 現在の始点・終点に対して, クリースポイントのローカル座標を計算し直す.
     *
     * @return 正しくまとめた変更領域.
     */
    public Rectangle2D recalLocalPositions() {
        if (lines == null) return null;
        return recalLocalPositions(start, end);
    }

    /**
     * 指定した始点・終点に対して, クリースポイントのローカル座標を計算し直す.
     * 始点・終点も指定した値に置き換えられる.
     *
     * @param stPnt 合わせる始点座標.
     * @param edPnt 合わせる終点座標.
     * @return 正しくまとめた変更領域.
     */
    public Rectangle2D recalLocalPositions(Point2D.Double stPnt, Point2D.Double edPnt) {
        Rectangle2D redrawArea = null;
        if (stPnt == null || edPnt == null) { // 想定してないパラメータだ
            return redrawArea;
        }
        // Direct policy only: world positions stay as they are and only local positions are
        // recomputed relative to the given ends, so the points stay put while the frame changes.
        if (this.connectPolicy != CONNECT_POLICY_DIRECT) return redrawArea;
        if (lines == null) {
            return redrawArea;
        }
        if (creasePoints == null) {
            return redrawArea;
        }
        // Old and new shape bounds are merged into the returned area. start and end are replaced
        // before the transform is built.
        Rectangle2D areaOld = (Rectangle2D) getShapeBounds().clone();
        this.start = stPnt;
        this.end = edPnt;
        try {
            AffineTransform localAT = new AffineTransform();
            GUtil.createLocalTransform(stPnt, edPnt, localAT);
            AffineTransform inverse = localAT.createInverse();
            for (int i = creasePoints.size() - 1; i >= 0; i--) {
                GCreasePoint cspnt = creasePoints.get(i);
                Point2D.Double pos1 = (Point2D.Double) cspnt.getPosition().clone();
                Point2D.Double localPos1 = new Point2D.Double();
                inverse.transform(pos1, localPos1);
                cspnt.setPosition(pos1);
                cspnt.setLocalPosition(localPos1);
            }
        } catch (NoninvertibleTransformException e) {
            return redrawArea;
        }
        Rectangle2D areaNew = (Rectangle2D) getShapeBounds().clone();
        redrawArea = GUtil.union(redrawArea, areaOld);
        redrawArea = GUtil.union(redrawArea, areaNew);
        return redrawArea;
    }

}
