/*
 * Holds the state shared by line shapes that connect two targets: the targets with their line
 * indexes and position info, the computed start and end points, a list of decorations such as
 * arrowheads, and drawing settings. Subclasses compute points and bounds in updateLine, draw in
 * drawLine and answer hit tests. updateShape runs updateLine first and then passes the fresh start
 * and end points and the line width to each decoration, so it must run before bounds or drawing
 * can reflect moved targets. The setTargetAt overloads decide what each end attaches to: the given
 * target, a line inside the target's shape, or the target kept together with an anchor index.
 * drawShape sets up stroke, colour and antialiasing around drawLine and the decorations, and
 * restores the graphics state afterwards.
 */
package jp.caldatra.graphics.draw;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Vector;

import jp.garsaza.celldesigner.LinkedCreaseLineModification;
import jp.garsaza.celldesigner.symbol.reaction.GLogicGate;
import jp.garsaza.celldesigner.symbol.reaction.StateTransition;
import jp.garsaza.celldesigner.symbol.reaction.mixednotation.LinkedCreaseLineMixedNotation;

/**
 * 直線、矢印、多角形になどがこれを実装する。結びつけの情報、色、線幅、矢印の情報、線種（点線など）を持つ。
 */
public abstract class GLinkedLine implements GLinkedShape, GLinkTarget {

    /**
     * Static, so a change through setDefaultCreasePointNumber applies to every line that reads it
     * later; it starts at 0.
     */
    private static int defaultCreasePointNumber=0;

    /**
     * 折れ線の角の数をデフォルトのものに変える。
     * @param num
     */
    public static void setDefaultCreasePointNumber(int num){defaultCreasePointNumber=num;}

    /**
     * 折れ線の角の数をデフォルトで取得する（通常０）。
     * @return int 折れ線（多角形）の角の数
     */
    public static int getDefaultCreasePointNumber(){
        return defaultCreasePointNumber;
    }

    /**
     * 角の数を変える。ここではなにもしない。
     * @param num int 変えたい角の数
     */
    public void resetCreaseLineNumber(int num){
    }

    /**
     * 矢印や丸などの修飾を線に加える。
     * @param shape GLinkedLineArrowShape
     */
    public void addModificationShape(GLinkedLineModificationShape shape){
        // Appends to the live vector that drawShape, getShapeBounds and updateShape iterate, so
        // decorations are drawn and updated in the order they were added.
        lineModifications.add(shape);
    }

    /**
     * 自分のコピーインスタンスを作るが、子インスタンスについての実装は別。
     * @return GLinkedLine
     */
    public abstract GLinkedLine createCopiedLine();

    /**
     * 線の修飾（両端の矢印などを含む）のvectorを取得する。
     * @return Vector
     */
    public Vector getLineModifications(){
        // Returns the live vector, not a copy, so callers that add or remove through it change
        // what is drawn and bounded.
        return lineModifications;
    }

    /**
     * 線の修飾を全て取り除く。
     */
    public void clearLineModifications(){
        // Replaces the vector rather than emptying it, so a vector obtained earlier from
        // getLineModifications keeps its old contents and no longer affects this line.
        lineModifications=new Vector();
    }

    /**
     * 線を描く。左右の矢印などは除く。
     * @param g2d Graphics2D
     */
    public abstract void drawLine(Graphics2D g2d);
    /**
     * 線を白で描く。
     * @param g2d Graphics2D
     */
    public abstract void drawBaseWhiteLine(Graphics2D g2d);

    /**
     * linkedShapeになる
     * @return Rectangle2D.Double （updateShapeを必要とする）
     */
    public Rectangle2D.Double getShapeBounds() {
        // Starts from the subclass line bounds and grows them by each decoration's bounds; an
        // arrow reports bounds only after updateShape has computed its polygon.
        Rectangle2D.Double rect=getLineBounds();
        for (int i=0;i<lineModifications.size();i++){
            GLinkedLineModificationShape arrow=(GLinkedLineModificationShape)lineModifications.elementAt(i);
            Rectangle2D.Double arrowRect=arrow.getModificationBounds();
            rect=GUtil.union(rect,arrowRect);
        }
        return rect;
    }

    protected void restoreLineModifications(){
    }

    /**
     * コピーインスタンス
     * @return GLinkedShape
     */
    public GLinkedShape createCopy(){
        // The subclass supplies the bare line; when it returns null the copy is abandoned and null
        // is returned.
        GLinkedLine gls=createCopiedLine();
        if(gls==null)return gls;
        // Each decoration is copied through its own createCopy so the copy shares no decoration
        // objects with this line; a copied arrow has no polygon until the copy's updateShape runs.
        for(int i=0;i<lineModifications.size();i++){
            GLinkedLineModificationShape lineMod=
                    (GLinkedLineModificationShape)lineModifications.elementAt(i);
            gls.addModificationShape(lineMod.createCopy());
        }
        // Line indexes get fresh copies, while the stroke below is shared by reference; this
        // method sets neither targets nor position info on the copy.
        if(startLineIndex!=null)gls.startLineIndex=startLineIndex.createCopy();
        if(endLineIndex!=null)gls.endLineIndex=endLineIndex.createCopy();
        gls.setStroke(stroke);
        gls.setAntiAliasON(isAntiAliasON);
        gls.setCurveBindingIndex(this.curveBindingIndex);
        // new Color(rgb, true) keeps the alpha channel, so a translucent line colour stays
        // translucent in the copy.
        gls.setColor(new Color(getColor().getRGB(), true));
        gls.setLineWidth(getLineWidth());
        return gls;
    }

    /**
     * linkedShapeになる
     * @param g2d Graphics2D
     */
    public void drawShape(Graphics2D g2d) {
        // oldStroke is saved only when this line has its own stroke, which is applied first and
        // then has its width replaced below.
        Stroke oldStroke=null;
        if(stroke!=null){
            oldStroke=g2d.getStroke();
            g2d.setStroke(stroke);
        }
        BasicStroke orgStroke = new BasicStroke();
        // The stroke now on the context, the line's own or the caller's, supplies join, miter
        // limit and dash settings; only the width is replaced by getLineWidth.
        orgStroke = (BasicStroke) g2d.getStroke();
        // Solid strokes get round caps; dashed strokes keep the cap they already had.
        if (orgStroke.getDashArray() == null) {
            BasicStroke stroke = new BasicStroke((float) (getLineWidth()), BasicStroke.CAP_ROUND, orgStroke.getLineJoin(), orgStroke.getMiterLimit(), orgStroke.getDashArray(), orgStroke.getDashPhase());
            g2d.setStroke(stroke);
        }else{
            BasicStroke stroke = new BasicStroke((float) (getLineWidth()), orgStroke.getEndCap(), orgStroke.getLineJoin(), orgStroke.getMiterLimit(), orgStroke.getDashArray(), orgStroke.getDashPhase());
            g2d.setStroke(stroke);
        }
        Color orgColor=g2d.getColor();
        // Reference comparison: a context already set to GColor.HIGHLIGHTED_COLOR keeps that
        // colour, so the line and its decorations draw highlighted; otherwise the line's own
        // colour is used.
        if(orgColor != GColor.HIGHLIGHTED_COLOR)g2d.setColor(getColor());
        RenderingHints hintsOld=null;
        // Antialiasing is switched on only around drawLine; the whole hint set is saved first and
        // restored right after.
        if(isAntiAliasON){
            hintsOld=g2d.getRenderingHints();
            g2d.setRenderingHint(
                    RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
        }
        drawLine(g2d);
        // When the line has its own stroke, restoring here means the decorations are drawn with
        // the caller's stroke; without one they keep the width-based stroke built above.
        if(stroke!=null)g2d.setStroke(oldStroke);
        if(isAntiAliasON)g2d.setRenderingHints(hintsOld);

        //矢印を描く。
        for (int i=0;i<lineModifications.size();i++){
            // Decorations are drawn after the line and in the line's colour, because the caller's
            // colour is restored only after this loop.
            GLinkedLineModificationShape arrow=(GLinkedLineModificationShape)lineModifications.elementAt(i);
            arrow.drawModification(g2d);
        }
        // Puts back the caller's colour and stroke; when there is no own stroke, orgStroke is the
        // stroke the context had on entry.
        g2d.setColor(orgColor);
        if(stroke!=null)g2d.setStroke(oldStroke);
        else g2d.setStroke(orgStroke);
    }

    /**
     * ShapeDrawerの線の淵に白線を描き下地とする。白線は線幅より4.0太い。
     * @param g2d Graphics2D
     */
    public void drawWhiteBaseShape(java.awt.Graphics2D g2d){
        BasicStroke orgStroke=new BasicStroke();
        orgStroke=(BasicStroke)g2d.getStroke();
        // A 1.0 line, for example, gets a 5.0 white band reaching 2.0 beyond each edge, with round
        // caps and joins; decorations get no underlay.
        BasicStroke stroke=new BasicStroke((float)getLineWidth()+4.0F,BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND);
        g2d.setStroke(stroke);
        Color c=g2d.getColor();
        // drawBaseWhiteLine is called with white already set, and the caller's colour and stroke
        // are put back afterwards.
        g2d.setColor(WHITE_COLOR);
        drawBaseWhiteLine(g2d);
        g2d.setColor(c);
        g2d.setStroke(orgStroke);
    }

    public static final Color WHITE_COLOR=Color.white;

    /**
     * 線の境界を取得する。
     * @return Rectangle2D.Double
     */
    public abstract Rectangle2D.Double getLineBounds();

    /**
     * targetになるとき
     * @return Rectangle2D.Double
     */
    public Rectangle2D.Double getBoundsAsTarget() {return getLineBounds();}

    /**
     * 線の色。
     * @return Color
     */
    public abstract Color getColor();

    /**
     * curveBindingIndexを取得
     */
    public int getCurveBindingIndex(){
        return curveBindingIndex;
    }

    /**
     * GLinkedLineIndexPossesiveの中で、どの付加線かを表す。結び付けの終点
     * @return GLinkedLineIndex
     */
    public GLinkedLineIndex getEndLineIndex(){
        return endLineIndex;
    }

    /**
     * 終点を取得する。
     * @return Point2D.Double
     */
    public Point2D.Double getEndPoint(){
        return end;
    }

    /**
     * 終点の目標
     * @return GLinkTarget
     */
    public GLinkTarget getEndTarget(){return endTarget;}

    /**
     * 番目のgetLineIndexを返す。
     * @param i int 0=startのline,1=endのline
     * @return GLinkedLineIndex
     */
    public GLinkedLineIndex getGLinkedLineIndexAt(int i){
        // Index 0 is the start and 1 the end; any other value gives null rather than the exception
        // that setTargetAt throws.
        if(i==0)return this.getStartLineIndex();
        else if(i==1)return this.getEndLineIndex();
        return null;
    }

    /**
     * 線の幅を返す。
     * @return double
     */
    public abstract double getLineWidth();

    /**
     * GLinkedShapeとして、offsetを取得する。
     * @return Point2D.Double
     */
    public Point2D.Double getOffset() {
        // Builds a new point on each call, so changing the result leaves offsetX and offsetY
        // untouched.
        return new Point2D.Double(offsetX,offsetY);
    }

    /**
     * GLinkedLineIndexPossesiveの中で、どの付加線かを表す。むずびつけの始点
     * @return GLinkedLineIndex
     */
    public GLinkedLineIndex getStartLineIndex(){
        return startLineIndex;
    }

    /**
     * 始点を取得する
     * @return Point2D.Double
     */
    public Point2D.Double getStartPoint(){
        return start;
    }

    /**
     * 目標　始点
     * @return GLinkTarget
     */
    public GLinkTarget getStartTarget(){return startTarget;}


    /**
     * 座標値にある点が存在するかどうかを返す。
     * @param x double
     * @param y double
     * @return boolean
     */
    public abstract boolean inLine(double x, double y);

    /**
     * linkedShapeになる
     * @param x double
     * @param y double
     * @return boolean
     */
    public boolean inShape(double x, double y) {
        // Hit testing covers only the line itself; decorations such as arrowheads are not tested.
        return inLine( x, y) ;
    }

    /**
     * 座標値にある点が存在するかどうかを返す。
     * @param x double
     * @param y double
     * @return boolean
     */
    public abstract boolean inShapeAsTarget(double x, double y);

    /**
     * 最後の線分が動くかどうか　　デフォルトはtrue
     * @return boolean
     */
    public boolean isMovable(){return true;}

    /**
     * アンチエイリアスのONOFF
     * @param isAntiAliasON boolean
     */
    public void setAntiAliasON(boolean isAntiAliasON) {
        this.isAntiAliasON = isAntiAliasON;
    }

    /**
     * curveBindingIndexを設置する。
     * @param indexIncurve int
     */
    public void setCurveBindingIndex(int indexIncurve){
        curveBindingIndex=indexIncurve;
    }

    /**
     * 線の色を変える。
     */
    public abstract void setColor(Color c);

/**
 * @param offsetx double
 * @param offsety double
 */
    public void setOffset(double offsetx,double offsety){}

    /**
     * 線を描くためのストロークを設定する。
     * @param stroke Stroke 線を描くためのストローク
     */
    public void setStroke(Stroke stroke){
        this.stroke=stroke;
    }

    /**
     * 目標を教える。
     * @param ind GLinkTarget 終点のindexの目標
     * @param i int
     * @throws Exception
     */
    public void setTargetAt(GLinkTarget ind, int i, GLinkPositionInfo linkPositionInfo)throws Exception{
        // Anchor-bearing reaction shapes are handled first and end the call; for i outside 0 and 1
        // keepsLinkAsTarget returns false, so the exception below still fires.
        if(keepsLinkAsTarget(ind, i, linkPositionInfo)) return;
        if(i==0){
            if(ind instanceof GLink){
                GLink link=(GLink)ind;
                GLinkedShape gls=link.getGLinkedShape();
                // A link whose shape owns indexed lines, logic gates excepted, is replaced by that
                // shape's line at its default index, so the end attaches to the line rather than
                // to the link.
                if(gls instanceof GLinkedLineIndexPossesive && !(gls instanceof GLogicGate)){
                    GLinkedLineIndexPossesive glip=(GLinkedLineIndexPossesive)gls;
                    GLinkedLineIndex glli=glip.getDefaultLineIndex();
                    GLinkedLine line=glip.getLine(glli);
                    // When the shape has no line at that index, control falls through and the link
                    // itself becomes the target.
                    if(line!=null){
                        startTarget=line;
                        startLineIndex=glli;
                        return;
                    }
                }
            }
            // With a plain target the position info is stored, so getStartTargetPoint asks the
            // target for the anchor's coordinates instead of its targetPoint.
            startTarget=ind; startLinkPositionInfo = linkPositionInfo;
        }
        else if(i==1){
            // Same rules as the start branch, applied to the end fields.
            if(ind instanceof GLink){
                GLink link=(GLink)ind;
                GLinkedShape gls=link.getGLinkedShape();
                if(gls instanceof GLinkedLineIndexPossesive && !(gls instanceof GLogicGate)){
                    GLinkedLineIndexPossesive glip=(GLinkedLineIndexPossesive)gls;
                    GLinkedLineIndex glli=glip.getDefaultLineIndex();
                    GLinkedLine line=glip.getLine(glli);
                    if(line!=null){
                        endTarget=line;
                        endLineIndex=glli;
                        return;
                    }
                }
            }
            endTarget=ind; endLinkPositionInfo = linkPositionInfo;
        }
        else throw new Exception("index must 0 or 1");
    }

    /**
     * 目標を教える。
     * @param ind GLinkTarget 終点のindexの目標
     * @param i int
     * @throws Exception
     */
    public void setTargetAt(GLinkTarget ind,int i,double x,double y, GLinkPositionInfo lpi)throws Exception{
        if(keepsLinkAsTarget(ind, i, lpi)) return;
        if(i==0){
            if(ind instanceof GLink){
                GLink link=(GLink)ind;
                GLinkedShape gls=link.getGLinkedShape();
                if(gls instanceof GLinkedLineIndexPossesive && !(gls instanceof GLogicGate)){
                    GLinkedLineIndexPossesive glip=(GLinkedLineIndexPossesive)gls;
                    GLinkedLineIndex glli;
                    // A given position info fixes the index as its arm and position; without one
                    // the target shape looks the index up from the point x, y.
                    if (lpi != null) {
                        glli = new GLinkedLineIndex();
                        glli.arm = lpi.getArm();
                        glli.line = lpi.getPosition();
                    } else {
                        glli = glip.getLineIndex(x, y);
                    }
                    GLinkedLine line=glip.getLine(glli);
                    if(line!=null){
                        startTarget=line;
                        startLineIndex=glli;
                        // Unlike the overload without coordinates, this branch also records the
                        // position info next to the index.
                        startLinkPositionInfo = lpi;
                        return;
                    }
                }
            }
            startTarget=ind; startLinkPositionInfo = lpi;
        }
        else if(i==1){
            // Same rules as the start branch, applied to the end fields.
            if(ind instanceof GLink){
                GLink link=(GLink)ind;
                GLinkedShape gls=link.getGLinkedShape();
                if(gls instanceof GLinkedLineIndexPossesive && !(gls instanceof GLogicGate)){
                    GLinkedLineIndexPossesive glip=(GLinkedLineIndexPossesive)gls;
                    GLinkedLineIndex glli;
                    if (lpi != null) {
                        glli = new GLinkedLineIndex();
                        glli.arm = lpi.getArm();
                        glli.line = lpi.getPosition();
                    } else {
                        glli = glip.getLineIndex(x, y);
                    }
                    GLinkedLine line=glip.getLine(glli);
                    if(line!=null){
                        endTarget=line;
                        endLineIndex=glli;
                        endLinkPositionInfo = lpi;
                        return;
                    }
                }
            }
            endTarget=ind; endLinkPositionInfo = lpi;
        }
        else throw new Exception("index must 0 or 1");
    }

    /**
     * 目標を教える。
     * @param ind GLinkTarget 終点のindexの目標
     * @param i int
     * @throws Exception
     */
    public void setTargetAt(GLinkTarget ind,int i,GLinkedLineIndex glli)throws Exception{
        // The check already stores the target with an empty index as a side effect; the recursive
        // call then replaces that with the anchor carried by glli.
        if(glli!=null && keepsLinkAsTarget(ind, i, null)){
            // the index carries the anchor the position info had
            GLinkPositionInfo lpi=new GLinkPositionInfo(glli.line,0);
            lpi.setArm(glli.arm);
            setTargetAt(ind, i, glli.line<0 ? null : lpi);
            return;
        }
        if(i==0){
            if(ind instanceof GLink){
                GLink link=(GLink)ind;
                GLinkedShape gls=link.getGLinkedShape();
                if(gls instanceof GLinkedLineIndexPossesive && !(gls instanceof GLogicGate)){
                    GLinkedLineIndexPossesive glip=(GLinkedLineIndexPossesive)gls;
                    // The caller's index chooses the line directly, instead of the default index
                    // or a lookup by point.
                    GLinkedLine line=glip.getLine(glli);
                    if(line!=null){
                        startTarget=line;
                        startLineIndex=glli;
                        return;
                    }
                }
            }
            // Position info is cleared, so the start point comes from the target's targetPoint.
            startTarget=ind; startLinkPositionInfo=null;
        }
        else if(i==1){
            if(ind instanceof GLink){
                GLink link=(GLink)ind;
                GLinkedShape gls=link.getGLinkedShape();
                if(gls instanceof GLinkedLineIndexPossesive && !(gls instanceof GLogicGate)){
                    GLinkedLineIndexPossesive glip=(GLinkedLineIndexPossesive)gls;
                    GLinkedLine line=glip.getLine(glli);
                    if(line!=null){
                        endTarget=line;
                        endLineIndex=glli;
                        return;
                    }
                }
            }
            // Position info is cleared, so the end point comes from the target's targetPoint.
            endTarget=ind; endLinkPositionInfo=null;
        }
        else throw new Exception("index must 0 or 1");
    }

    /**
     * A reaction whose shape offers anchors (a process node, a modification or mixed notation
     * line) stays the target itself; the end then sits on the anchor lpi names, and the line index
     * records that anchor. Any other target is left to the setTargetAt overloads.
     */
    private boolean keepsLinkAsTarget(GLinkTarget ind, int i, GLinkPositionInfo lpi){
        if(!(ind instanceof GLink) || (i!=0 && i!=1)) return false;
        GLinkedShape gls=((GLink)ind).getGLinkedShape();
        if(!(gls instanceof StateTransition || gls instanceof LinkedCreaseLineModification
                || gls instanceof LinkedCreaseLineMixedNotation || gls instanceof GLinkedLineComplex3)) return false;
        // Without lpi both arm and line stay NO_INDEX.
        GLinkedLineIndex glli=new GLinkedLineIndex();
        if(lpi!=null){
            glli.arm=lpi.getArm();
            glli.line=lpi.getPosition();
        }
        // Target, position info and index are set together, overwriting whatever that end held
        // before.
        if(i==0){
            startTarget=ind; startLinkPositionInfo=lpi; startLineIndex=glli;
        }else{
            endTarget=ind; endLinkPositionInfo=lpi; endLineIndex=glli;
        }
        return true;
    }

    /**
     * GLinkedLineIndexは結び付く辺の情報
     */
    protected GLinkedLineIndex startLineIndex,endLineIndex;


    /**
     * 目標と始点、終点から座標を求めてstart、endにセットする。
     * @return Rectangle2D.Double 変更のあったbound
     */
    public abstract Rectangle2D.Double updateLine();

    /**
     * start,end,offsetをセットするメソド
     * @return Rectangle2D.Double 変更のあったbound
     */
    public final Rectangle2D.Double updateShape(){
        // The no-argument form always asks for crease points to move as well.
        return updateShape(true);
    }

    /**
     * @param draw boolean 折れ点も動かすかどうか
     * @return Rectangle2D.Double
     */
    public Rectangle2D.Double updateLine(boolean draw){
        // This default ignores draw; since the method is not final, subclasses with crease points
        // can override it to honour the flag.
        return updateLine();
    }

    /**
     * start,end,offsetをセットするメソド
     * @param draw boolean 折れ点も動かすかどうか
     * @return Rectangle2D.Double 変更のあったbound
     */
    public final Rectangle2D.Double updateShape(boolean draw){
        // The line is updated first so start and end are current before each decoration is rebuilt
        // from them and the line width; the result is the union of all changed areas.
        Rectangle2D.Double rect=updateLine(draw);
        for (int i=0;i<lineModifications.size();i++){
            GLinkedLineModificationShape arrow=(GLinkedLineModificationShape)lineModifications.elementAt(i);
            Rectangle2D.Double rectArrow=arrow.updateModification(start,end,getLineWidth());
            rect=GUtil.union(rect,rectArrow);
        }
        return rect;
    }

    /**
     * 折れ線多角形に頂点を追加する。ここではなにもしない。
     * @param x double
     * @param y double
     * @param structure GStructure
     */
    public Rectangle2D addCreasePoint(double x,double y,GStructure structure){
        return null;
    }

    /**
     * 自分がアームに属するなら、そのアーム番号を返す
     * @return int
     */
    public int getArm(){return -1;}

    /**
     * 自分がアームに属するようにする。
     * @param arm int
     */
    public void setArm(int arm){}



    /**
     * 結び付け点を表示する。未対応のためメッセージを出力するだけ。
     */
    public void showLinkAnchors(GLinkPositionInfo lp, boolean gray) {
      System.out.println("GLinkedLine:showLinkAnchors:not supported now.:"+this);
    }

  /**
   * 結び付け点全部を隠す。未対応のためメッセージを出力するだけ。
   */
    public void hideLinkAnchors() {
    System.out.println("GLinkedLine:hideLinkAnchors:not supported now.:"+this);
    }

    public GLinkPositionInfo getPointedLinkPosition(double x, double y) {
        // Picking a position on a plain line is not supported here, and this always throws.
        throw new UnsupportedOperationException();
    }

    protected GLinkPositionInfo endLinkPositionInfo = null;
    public GLinkPositionInfo getEndLinkPositionInfo() {
        return endLinkPositionInfo;
    }

    protected GLinkPositionInfo startLinkPositionInfo = null;
    public GLinkPositionInfo getStartLinkPositionInfo() {
        return startLinkPositionInfo;
    }

    public Point2D.Double getCoordinatesOfLinkPosition(GLinkPositionInfo lpi) {
        // Ignores lpi and answers the midpoint of start and end, e.g. (0, 0) and (10, 4) give (5,
        // 2); both points must already be set.
        double x1 = (start.x + end.x) * 0.5;
        double y1 = (start.y + end.y) * 0.5;
        return new Point2D.Double(x1, y1);
    }

    protected Point2D.Double getStartTargetPoint() {
        // An anchored start asks the target for that anchor's coordinates, otherwise the target's
        // own targetPoint is used; startTarget must be set before this is called.
        if (startLinkPositionInfo != null) {
            return startTarget.getCoordinatesOfLinkPosition(startLinkPositionInfo);
        }
        return startTarget.targetPoint();
    }

    protected Point2D.Double getEndTargetPoint() {
        // Same choice as for the start, using the end's position info and target.
        if (endLinkPositionInfo != null) {
            return endTarget.getCoordinatesOfLinkPosition(endLinkPositionInfo);
        }
        return endTarget.targetPoint();
    }


    public static final int CONNECT_POLICY_DIRECT = 0;
    public static final int CONNECT_POLICY_SQUARE = 1;
    /**
     * The default policy is static and shared by all lines, and starts as CONNECT_POLICY_DIRECT.
     */
    private static int defaultConnectPolicy = CONNECT_POLICY_DIRECT;

    public static int getDefaultConnectPolicy() {
        return defaultConnectPolicy;
    }

    public static void setDefaultConnectPolicy(int defaultConnectPolicy_) {
        defaultConnectPolicy = defaultConnectPolicy_;
    }

    protected Vector lineModifications = new Vector();
    protected GLinkTarget startTarget,endTarget;
    /**
     * Null until the subclass's updateLine computes them; start can also be assigned through
     * setStartPoint.
     */
    protected Point2D.Double start,end;//始終点の座標値をおく。
    protected double offsetX=0,offsetY=0;
    protected int curveBindingIndex=0;
    /**
     * Optional own stroke; when null, drawShape keeps the caller's stroke settings and only
     * imposes the line width.
     */
    protected java.awt.Stroke stroke=null;
    protected boolean isAntiAliasON=false;
	public Point2D.Double starttemp = null;
	public Point2D.Double endtemp = null;

	public int targetSize() {
		// Two targets, matching the indexes 0 and 1 that setTargetAt and getGLinkedLineIndexAt
		// accept.
		return 2;
	}

	private int addingObjectFlg = 0; 
	public void setAddingObjectFlag(int flg){
		this.addingObjectFlg = flg;
	}
	public int getAddingObjectFlag(){
		return this.addingObjectFlg;
	}

	public int getLineType() {
		return 1;
	}
	public void setLineType(int lineType) {
	}

	/**
	 * Sets the start coordinate directly. Once a start target is set, updateLine computes it from
	 * the target again.
	 */
	public void setStartPoint(Point2D.Double p) {
		start = p;
	}

	private boolean isInSBGNViewer = false;
	public void setIsInSBGNViewer(boolean flag){
		isInSBGNViewer = flag;
	}
	public boolean isInSBGNViewer(){
		return isInSBGNViewer ;
	}
}
