/*
 * Models a three-armed connector: three crease lines whose start points all attach to one shared
 * mid crease point, while each arm's end attaches to its own target. The mid point is kept both as
 * a canvas position and as a local position in a frame that GUtil.createLocalTransform builds from
 * the three end points. When an end moves, updateShape rebuilds that frame, carries the mid point
 * along, then updates each arm and unions their bounds. The first placement starts at the
 * barycenter of the ends and is refined by a search that shortens the arms' total path length.
 * Subclasses supply the arm and point objects, and init must run before drawing or editing.
 */
package jp.caldatra.graphics.draw;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

/**
 * Subclasses implement createLinkedCreaseLine and createCreasePoint. They must call init, directly
 * or through resetCreaseLineNumber, because most methods here dereference lines and
 * midCreasePoint.
 */
public abstract class GLinkedLineComplex3 implements GLinkedShape, GEditable, GLinkedLineIndexPossesive, GLinkConnectSchemeOwner {
    /**
     * Arm storage. The index is the arm number that setTargetAt, getLine and getLineIndex use.
     * Entries stay null until setLine fills them.
     */
    protected GLinkedLine[] lines = new GLinkedLine[3];
    /**
     * Start target shared by all three arms: setLine attaches it at target index 0 of each arm.
     * setLine replaces it with a new object on every call.
     */
    protected GCreasePoint midCreasePoint = null;
    /**
     * Union of the arms' bounds and, when it is active, the mid point's bounds. It is rebuilt in
     * updateShape and is null before the first update.
     */
    private Rectangle2D.Double bounds = null;
    /**
     * Maps the mid point's local coordinates to the canvas. It is rebuilt from the three end
     * points on every updateShape and initMidCreasePointPosition.
     */
    private AffineTransform localAT = new AffineTransform();
    /**
     * Canvas-to-local map used by moveEditPoint. Only initMidCreasePointPosition (when the
     * determinant is non-zero) and updateShape(false) refresh it.
     */
    private AffineTransform inverse = new AffineTransform();
    /**
     * line1..line3 are set by init to the same arms it passes to setLine. drawLinkAnchors,
     * getPointedLinkPosition and drawPreview use them.
     */
    protected GLinkedCreaseLine line1;
    protected GLinkedCreaseLine line2;
    protected GLinkedCreaseLine line3;
    protected GLinkedLineArrowShape arrowShape13 = new GLinkedLineArrowShape();
    protected GLinkedLineArrowShape arrowShape23 = new GLinkedLineArrowShape();
    protected GLinkedLineArrowShape arrowShape33 = new GLinkedLineArrowShape();
    protected int showLinkAnchorMode = 0; //0 (do not draw) or 1 (draw normal) or 2 (draw only active)
    /**
     * Copy taken by showLinkAnchors. Its arm number picks the one arm that receives it in
     * drawLinkAnchors.
     */
    protected  GLinkPositionInfo linkPositionInfo = null;

    /**
     * The code here handles the values 0 and 1. With 1, setMovedElementPosition keeps only the
     * first moved element, and reformSquareLines drops it to 0 while it works.
     */
    protected int connectPolicy = 0;

    private double lineWidth = 1.0;

    private Color color = new Color(0, 0, 0);

    /**
     * Creates no arms and no mid point; init has to follow.
     */
    public GLinkedLineComplex3() {
        connectPolicy = GLinkedLine.getDefaultConnectPolicy();
    }
    
    /**
     * Fills the first number slots with fresh straight segments.
     */
    private void initLines(GLinkedStraightLine[] lines, int number){
        for (int i = 0; i < number; i++) {
            lines[i] = new GLinkedStraightLine();
        }
    }
    
    /**
     * set segment count of each line.
     * @param number0 segment count of line[0].
     * @param number1 segment count of line[1].
     * @param number2 segment count of line[2].
     */
    public void resetCreaseLineNumber(int number0, int number1, int number2) {
        // Replaces all three arms and the mid crease point with new objects, so edit points and
        // targets held by the old arms are no longer part of this shape.
        init(number0, number1, number2);
    }
    
    
    /**
     * Each arm gets its own array of fresh segments, wrapped in the crease line the subclass
     * creates for arm numbers 0, 1 and 2. The default target segment is the middle one by integer
     * division: 4 segments give index 2 and 3 segments give index 1. Any exception from setLines
     * or setDefaultTargetLineIndex is ignored, and that arm is left as created.
     */
    protected void init(int number0, int number1, int number2){
        GLinkedStraightLine[] lines0 = new GLinkedStraightLine[number0];
        GLinkedStraightLine[] lines1 = new GLinkedStraightLine[number1];
        GLinkedStraightLine[] lines2 = new GLinkedStraightLine[number2];
        initLines(lines0, number0); 
        initLines(lines1, number1); 
        initLines(lines2, number2); 
        // Post-increment yields 0, 1 and 2 in turn, matching the slots setLine puts the arms into.
        int arm = 0;
        line1 = createLinkedCreaseLine(arm++);
        try {
            line1.setLines(lines0);
            line1.setDefaultTargetLineIndex(number0/2);
        } catch (Exception exception) {
        }
        line2 = createLinkedCreaseLine(arm++);
        try {
            line2.setLines(lines1);
            line2.setDefaultTargetLineIndex(number1/2);
        } catch (Exception exception) {
        }
        line3 = createLinkedCreaseLine(arm++);
        try {
            line3.setLines(lines2);
            line3.setDefaultTargetLineIndex(number2/2);
        } catch (Exception exception) {
        }
        // Installs the arms, creates the mid point and attaches every arm's start to it.
        setLine(line1, line2, line3);
    }
    
    protected  void init(){
        // Each arm gets one segment more than the default crease point count. For example, a
        // default of 2 gives three segments per arm with middle index 1.
        int n = GLinkedLine.getDefaultCreasePointNumber() + 1;
        init(n, n, n);
    }
    
    //   abstract methods
    public abstract GLinkedCreaseLine createLinkedCreaseLine(int arm);
    public abstract GCreasePoint createCreasePoint();
    
    //   inheritance of GEditable
    
    public void activateEditPoints(boolean is_active) {
        for (int i = 0; i < 3; i++)
            if (lines[i] instanceof GEditable)
                ((GEditable)lines[i]).activateEditPoints(is_active);
        midCreasePoint.setActive(is_active);
    }
    
    /**
     * Checks the arms in order 0 to 2, then compares by identity with the mid point.
     */
    public boolean contains(GEditPoint geditpoint) {
        for (int i = 0; i < 3; i++)
            if (lines[i] instanceof GEditable) {
                boolean contained =  ((GEditable)lines[i]).contains(geditpoint);
                if (contained)
                    return true;
            }
        if (midCreasePoint == geditpoint)
            return true;
        return false;
    }
    
    
    // inheritance of GLinkedShape
    
    /** @see GLinkedShape#createCopy */
    public GLinkedShape createCopy() {
        // The copy comes from the runtime class's no-argument constructor through reflection. If
        // that or copying an arm throws, whatever exists so far is returned: null, or a shape
        // without arms.
        GLinkedLineComplex3 glinkedlinecomplex3 = null;
        GLinkedLine glinkedline1 = null, glinkedline2 = null, glinkedline3 = null;
        try {
            glinkedlinecomplex3 = (GLinkedLineComplex3)getClass().newInstance();
            glinkedline1 = (GLinkedLine)lines[0].createCopy();
            glinkedline2 = (GLinkedLine)lines[1].createCopy();
            glinkedline3 = (GLinkedLine)lines[2].createCopy();
            // Arm numbers are reset to 0, 1 and 2 so the copies match their slots in the new
            // shape.
            glinkedline1.setArm(0);
            glinkedline2.setArm(1);
            glinkedline3.setArm(2);
        }
        catch(Exception exception) {
            return glinkedlinecomplex3;
        }
        // setLine gives the copy its own new mid point and attaches the copied arms to it.
        glinkedlinecomplex3.setLine(glinkedline1, glinkedline2, glinkedline3);
        glinkedlinecomplex3.setConnectPolicy(connectPolicy);
        // Builds a new Color from the RGB value, so the copy does not hold this shape's Color
        // object.
        glinkedlinecomplex3.setColor(new Color(color.getRGB()));
        glinkedlinecomplex3.setLineWidth(lineWidth);
        int i = 0;
        GEditPoint ageditpoint[] = glinkedlinecomplex3.getEditPoints();
        GEditPoint ageditpoint1[] = getEditPoints();
        // Edit points are matched by position in the array. This relies on both shapes listing arm
        // 0, arm 1 and arm 2 points first and the mid point last, as getEditPoints builds them.
        for(i = 0; i < ageditpoint1.length; i++)
        {
            Point2D lp = ageditpoint1[i].getLocalPosition();
            Point2D p = ageditpoint1[i].getPosition();
            
            // The points are cloned so the copy and the original do not share Point2D objects.
            ageditpoint[i].setLocalPosition((Point2D.Double)lp.clone());
            ageditpoint[i].setPosition((Point2D.Double)p.clone());
        }
        return glinkedlinecomplex3;
    }
    
    /**
     * Only the arm whose number matches linkPositionInfo's arm receives it; the other two get
     * null. showLinkAnchors guarantees linkPositionInfo is non-null while the mode is non-zero.
     */
    private void drawLinkAnchors(Graphics2D g2, boolean drawOnlyActive){
        int arm = linkPositionInfo.getArm();
        line1.drawLinkAnchors(g2, (arm == 0) ? linkPositionInfo:null, drawOnlyActive);
        line2.drawLinkAnchors(g2, (arm == 1) ? linkPositionInfo:null, drawOnlyActive);
        line3.drawLinkAnchors(g2, (arm == 2) ? linkPositionInfo:null, drawOnlyActive);
    }
    
    /**
     * Empty hook. drawShape calls it after the arms and before the mid point.
     */
    public void drawCenterMark(Graphics2D g2){
    }
    
    /** @see GLinkedShape#drawShape */
    public final void drawShape(Graphics2D graphics2d) {	    	
        // set unified properties
        for (int i = 0; i < 3; i++)
        {
	    	// Pushes this shape's width and color into each arm just before drawing, so all three
	    	// arms look alike whatever was set on them.
	    	lines[i].setLineWidth(getLineWidth());
	    	lines[i].setColor(getColor());	    
	        lines[i].drawShape(graphics2d);
	    }
        
        // draw center mark
        drawCenterMark(graphics2d);
        
        // The mid point is drawn on top of the arms, and only while it is active.
        if (midCreasePoint.isActive())
            midCreasePoint.draw(graphics2d);

        // Anchors come last so they appear above everything else.
        if (showLinkAnchorMode != 0) {
            boolean drawOnlyActive = (showLinkAnchorMode == 2);
            drawLinkAnchors(graphics2d, drawOnlyActive);
        }
    }
    
    /**
     * Draws each arm's base line in white, 4 units wider than the shape, under the normal drawing.
     * It restores the caller's stroke and color afterwards.
     */
    public void drawWhiteBaseShape(Graphics2D g2)
    {
    	BasicStroke org_stroke = new BasicStroke();
    	// The first BasicStroke is discarded here. The cast requires the Graphics2D's current
    	// stroke to be a BasicStroke.
    	org_stroke = (BasicStroke) g2.getStroke();
    	// With line width 1.0 the white stroke is 5.0 wide, a 2-unit margin on each side, with
    	// round caps and joins.
    	BasicStroke tmp_stroke = new BasicStroke((float)this.getLineWidth() + 4.0F, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);
    	g2.setStroke(tmp_stroke);
        Color color = g2.getColor();
        g2.setColor(GLinkedLine.WHITE_COLOR);

        // draw white base shape
        for (int i = 0; i < 3; i++)
	        lines[i].drawBaseWhiteLine(g2);
        g2.setColor(color);
        g2.setStroke(org_stroke);
    }

    
    
    /** @see GLinkedShape#getCurveBindingIndex() */
    public int getCurveBindingIndex() {
        // Fixed at 0 for this shape.
        return 0;
    }
    
    /**
     * @see GLinkedShape#getDefaultLineIndex()
     */
    public GLinkedLineIndex getDefaultLineIndex()
    {
        // A fresh default index, without looking at any arm.
        GLinkedLineIndex glinkedlineindex = new GLinkedLineIndex();
        return glinkedlineindex;
    }
    
    /** @see GLinkedShape#getEditPoint */
    public GEditPoint getEditPoint(double x, double y) {
        // The arms are tested first in order 0 to 2, so an arm's edit point that overlaps the mid
        // point wins the hit test.
        for (int i = 0; i < 3; i++)
            if (lines[i] instanceof GEditable) {
                GEditPoint geditpoint = ((GEditable)lines[i]).getEditPoint(x, y);
                if (geditpoint != null)
                    return geditpoint;
            }
        if (midCreasePoint.inShape(x, y))
            return midCreasePoint;
        return null;
    }

    /** @see GLinkedShape#getEditPoints */
    public GEditPoint[] getEditPoints() {
        // Two passes over the arms: one to size the array, one to fill it. The order is arm 0, arm
        // 1, arm 2, then the mid point; createCopy depends on this order.
        int i = 0;
        
        int countEditPoints = 0;
        for (i = 0; i < 3; i++)
            if (lines[i] instanceof GEditable)
                countEditPoints += ((GEditable)lines[i]).getEditPoints().length;
        
        // The extra slot is for the mid point, which always sits at the last index.
        countEditPoints++;	// count "midCreasePoint".
        
        GEditPoint ageditpoint[] = new GEditPoint[countEditPoints];
        
        int k = 0;
        for (i = 0; i < 3; i++)
            if (lines[i] instanceof GEditable)
            {
            	GEditPoint tmpEditPoints[] = ((GEditable)lines[i]).getEditPoints();
            	for(int j=0; j < tmpEditPoints.length; j++, k++)
            		ageditpoint[k] = tmpEditPoints[j];
            	
            }

        ageditpoint[k] = midCreasePoint;
        return ageditpoint;
    }

    /**
     * Returns the end line index of the chosen arm. Indexes other than 0 to 2 give null.
     */
    public GLinkedLineIndex getGLinkedLineIndexAt(int target_index)
    {
        if (target_index == 0 || target_index == 1 || target_index == 2)
            return lines[target_index].getEndLineIndex();
        return null;
    }
    
    /**
     * Returns the internal array itself, so a caller's changes affect this shape.
     */
    public GLinkedLine[] getLines() {
        return lines;
    }
    
    public GLinkedLine getLine(int index) {
        if (index >= 0 && index <= 2)
            return lines[index];
        return null;
    }
    
    /**
     * get lines[lineIndex.arm].getLine(lineIndex) or
     * lines[lineIndex.arm].
     * @param lineIndex the arm and line to look up
     * @return the line addressed by lineIndex
     */
    public GLinkedLine getLine(GLinkedLineIndex lineIndex) {

        // Arm -1 stands for "no arm" and is read as arm 0. Any other value outside 0 to 2 makes
        // the array access throw.
        int armIndex = lineIndex.arm;
        if (armIndex == -1) {
            armIndex = 0;
        }

        // Arms that track their own segments resolve lineIndex further; otherwise the whole arm is
        // the answer.
        if (lines[armIndex] instanceof GLinkedLineIndexPossesive) {
            return  ((GLinkedLineIndexPossesive)(lines[armIndex])).getLine(lineIndex);
        }
        return lines[armIndex];
    }
    
    /**
     * @see GLinkedLineIndexPossesive#getLineIndex(double,double)
     */
    public GLinkedLineIndex getLineIndex(double x, double y) 
    {
        // The first arm hit, in order 0 to 2, sets the arm and, if it can, the segment number.
        // With no hit, the default index is returned unchanged.
        GLinkedLineIndex lineIndex = new GLinkedLineIndex();
        for (int i = 0; i<3; i++)
        {
            if (!lines[i].inShape(x, y))
                continue;
            lineIndex.arm = i;
            if (lines[i] instanceof GLinkedLineIndexPossesive)
            {
                GLinkedLineIndex tmplineIndex = ((GLinkedLineIndexPossesive)lines[i]).getLineIndex(x, y);
                lineIndex.line = tmplineIndex.line;
            }
            break;
        }
        return lineIndex;
    }

    /**
     * Returns whatever object getPosition gives, without copying it.
     */
    public Point2D.Double getMidPoint() {
        return midCreasePoint.getPosition();
    }
    
    /**
     * Arm 0's offset stands for the whole shape, since setOffset applies the same offset to every
     * arm.
     */
    public Point2D.Double getOffset() {
        return lines[0].getOffset();
    }
    
    /** @see GLinkedShape#getShapeBounds */
    public Rectangle2D.Double getShapeBounds() {
        if (bounds == null)
            return null;
        // A clone, so callers cannot alter the stored bounds.
        return (Rectangle2D.Double)bounds.clone();
    }
    
    /** @see GLinkedShape#inShape */
    public boolean inShape(double x, double y) {
        // True if any arm contains the point; the mid point is not tested.
        for (int i = 0; i < 3; i++)
            if (lines[i].inShape(x, y))
                return true;
        return false;
    }
    
    /** @see GLinkedShape#inShape */
    public boolean inShapeAsTarget(double x, double y) {
        for (int i = 0; i < 3; i++)
            if (lines[i].inShapeAsTarget(x, y))
                return true;
        return false;
    }

    /**
     * Orders points by x, then by y. For example, (1,5) comes before (2,0), and two points with
     * equal coordinates compare as 0. This lets the TreeSets below drop duplicate candidate
     * positions.
     */
    class MyComparator implements Comparator{
        public int compare(Object obj1, Object obj2){
            Point2D.Double p1 = (Point2D.Double)obj1;
            Point2D.Double p2 = (Point2D.Double)obj2;

            if(p1.x > p2.x){ return 1;}
            else if(p1.x < p2.x){ return -1;}
            else{
                if(p1.y > p2.y){ return 1;}
                else if(p1.y < p2.y){ return -1;}
                else { return 0;}
            }
        }
    }

    /**
     * Check if the path crosses the target bounds of one of the three end targets.
     *
     * @param posVec The return value of GLinkedCreaseLine.getInitialCreasePointsForSquare
     *               method.
     *
     * @return true if a segment of the path intersects one of the target bounds
     */
    private boolean isCrossing(Vector posVec){
        // Tests every consecutive segment of the path against each of the three end targets'
        // bounds. The first segment is excused when it starts inside that rectangle, so a path
        // leaving its own target is not counted. For example, with path [A,B,C] and A inside
        // rectangle r, A-B is skipped and only B-C is tested against r.
        int j;
        for(j = 0; j < 3; j++) {
            // Every arm must have an end target here, or the next line throws.
            GLinkTarget t = lines[j].getEndTarget();
            Rectangle2D.Double r = t.getBoundsAsTarget();
            int n = posVec.size();
            for (int i = 0; i < n - 1; i++) {
                Point2D.Double p1 = (Point2D.Double)posVec.elementAt(i);
                Point2D.Double p2 = (Point2D.Double)posVec.elementAt(i + 1);
                if (i == 0){
                    // The first segment only counts when its start point lies outside r.
                    if(!r.contains(p1) && r.intersectsLine(p1.x, p1.y, p2.x, p2.y))
                        return true;
                }else{
                    if(r.intersectsLine(p1.x, p1.y, p2.x, p2.y))
                        return true;
                }
            }
        }
        return false;
    }

    /**
     * Searches for a mid point that keeps the three arm paths short. Seed candidates are the
     * interior points of paths linking each pair of ends. In each round, every candidate is scored
     * by routing a path from each end to it and summing the lengths, with a large penalty for
     * paths that cross a target. The best candidate's path points seed the next round. The search
     * stops when the best point moves less than eps, no candidate works, or 10 rounds pass.
     */
    private Point2D.Double calcInitialMidCreasePointPosition(){
        int i;

        Point2D.Double[] pArray = new Point2D.Double[3];
        Rectangle2D.Double[] rArray = new Rectangle2D.Double[3];
        Vector[] vArray = new Vector[3];

        for(i = 0; i < 3; i++) {
            GLinkTarget t = lines[i].getEndTarget();
            pArray[i] = lines[i].getEndTargetPoint();
            GLinkPositionInfo lpi = lines[i].getEndLinkPositionInfo();
            // An end without link position info is treated as a zero-size rectangle at its point.
            if(lpi != null)
                rArray[i] = t.getBoundsAsTarget();
            else
                rArray[i] = new Rectangle2D.Double(pArray[i].x, pArray[i].y, 0, 0);
            // Gives the allowed first steps away from each end; it is reused as the start options
            // in every path below.
            vArray[i] = GLinkedCreaseLine.getNextPointOfTheStartOrEnd(t, pArray[i], lpi);
        }

        Vector posVec;
        Set posSet = new TreeSet(new MyComparator());

        int j;
        for(i = 0; i < 3; i++) {
            // Pairs the ends as 0-1, 1-2 and 2-0.
            j = (i + 1) % 3;
            try{
                posVec = GLinkedCreaseLine.getInitialCreasePointsForSquare(pArray[i], pArray[j],
                    rArray[i], rArray[j], vArray[i], vArray[j], true);
                // Only interior points are kept. For example, a 4-point path contributes its
                // elements 1 and 2.
                for(int k = 1; k < posVec.size() - 1; k++)	// skip the start point and the end point
                    posSet.add(posVec.elementAt(k));
            }catch(RuntimeException e){
                // A failure for any pair abandons the search. Callers then keep the barycenter.
                return null;
            }
        }

        // penalty added to a path that crosses a target
        double penalty = 10000;
        // The penalty is (10000 + triangle perimeter) × 1024. For sides 100, 100 and 141.4, that
        // is 10341.4 × 1024 ≈ 10,589,594, which far outweighs an ordinary path length.
        for(i = 0; i < 3; i++){
            j = (i + 1) % 3;
            penalty += pArray[i].distance(pArray[j]);
        }
        penalty *= 1024;

        Point2D.Double mp1;
        Point2D.Double mp = null;
        Point2D.Double mp0 = null;	// mp before the last updating
        int loop = 0;
        final int MAX_LOOP = 10;
        do{
            loop++;

            Set posSet1 = null;
            double length1 = 0;
            int count1 = 0;
        
            // mp, length1 and count1 hold the best candidate of the current round; they start
            // empty each round.
            mp = null;
        
            Iterator it = posSet.iterator();
            while(it.hasNext()){
        
                mp1 = (Point2D.Double)it.next();
              
                double length2 = 0;
                int count2 = 0;
        
                // The four points one unit right, left, down and up from the candidate are the
                // step options at the candidate end. That end gets a null rectangle because it is
                // not a target.
                Vector nextV = new Vector(4);
                nextV.addElement(new Point2D.Double(mp1.x + 1, mp1.y));
                nextV.addElement(new Point2D.Double(mp1.x - 1, mp1.y));
                nextV.addElement(new Point2D.Double(mp1.x, mp1.y + 1));
                nextV.addElement(new Point2D.Double(mp1.x, mp1.y - 1));
              
                Vector[] posVec1 = new Vector[3];
                for(i = 0; i < 3; i++){
                    try{
                        posVec1[i] = GLinkedCreaseLine.getInitialCreasePointsForSquare(pArray[i], mp1,
                                    rArray[i], null, vArray[i], nextV, false);
                    }catch(RuntimeException e){
                        posVec1[i] = null;
                    }
                    // If any arm cannot be routed, the whole candidate is dropped.
                    if(posVec1[i] == null){
                        mp1 = null;
                        break;
                    }
                    double len = GLinkedCreaseLine.calcCreasePointsPathLength(posVec1[i]);
                    if(isCrossing(posVec1[i])){
                        len += penalty;
                    }
                    length2 += len;
                    // count2 is the total number of path points over the three arms. It breaks
                    // near-ties in length.
                    count2 += posVec1[i].size();
                }
                if(mp1 == null)
                    continue;

                // A later candidate replaces the best one when its total length is below the best
                // minus eps, or within eps of it with fewer path points.
                if(mp == null || length2 < length1 - GLinkedCreaseLine.eps ||
                         (length2 <= length1 + GLinkedCreaseLine.eps && count2 < count1)){
                    mp = mp1;
                    count1 = count2;
                    length1 = length2;

                    // The best candidate's paths are kept from element 1 on, leaving out the end
                    // point that starts each path. These points become the next round's
                    // candidates.
                    posSet1 = new TreeSet(new MyComparator());
                    for(i = 0; i < 3; i++){
                        for(j = 1; j < posVec1[i].size(); j++)
                            posSet1.add(posVec1[i].elementAt(j));
                    }
                }
            }// while it.hasNext()
            // If no candidate could be routed this round, the previous best is returned; in the
            // first round that is null.
            if(mp == null)
                return mp0;

            // The best point is added explicitly so it stays a candidate next round.
            posSet = posSet1;
            posSet.add(mp);

            if(mp0 == null)
                mp0 = mp;
            else{
                // Convergence: the best point moved less than eps since the last round.
                if(mp0.distance(mp) < GLinkedCreaseLine.eps)
                    return mp0;
                else
                    mp0 = mp;
            }
        }while(loop < MAX_LOOP);

        // Reached after MAX_LOOP rounds without converging; the last best point is returned.
        return mp0;
    }
    
    private void initMidCreasePointPosition() {
		Point2D.Double endPoint0;
		Point2D.Double endPoint1;
		Point2D.Double endPoint2;
		Point2D.Double midPoint;
		try {
		    // Without all three end targets and their points, the mid point is left as it was.
		    if (lines[0].getEndTarget() == null
		          || lines[1].getEndTarget() == null
		          || lines[2].getEndTarget() == null)
		    {
		        return;
		    }
		    endPoint0 = lines[0].getEndTarget().targetPoint();
		    endPoint1 = lines[1].getEndTarget().targetPoint();
		    endPoint2 = lines[2].getEndTarget().targetPoint();
		
		   	midPoint = new Point2D.Double();
		   	
		    if(endPoint0 == null || endPoint1 == null || endPoint2 == null)
		    	return;
		    
		    // Initially, settle midPoint on the barycenter of three end points.
		    midPoint.x = (endPoint0.x + endPoint1.x + endPoint2.x) / 3;
		    // Barycenter example: ends (0,0), (30,0) and (0,30) give (10,10).
		    midPoint.y = (endPoint0.y + endPoint1.y + endPoint2.y) / 3;

            // The search result replaces the barycenter unless the search returned null.
            Point2D.Double mp1 = calcInitialMidCreasePointPosition();
            if (mp1 != null)
                midPoint = mp1;
		
		    // Create the local transform defined by the three end points.
		    GUtil.createLocalTransform(endPoint0, endPoint1, endPoint2, localAT);
		    
		  	midCreasePoint.setPosition(midPoint);
		  	
		    Point2D.Double localPosition = new Point2D.Double();
		    // A transform with determinant 0 cannot be inverted. In that case localPosition stays
		    // at (0,0) and inverse keeps its previous value.
		    if (localAT.getDeterminant() != 0) {
		        inverse = localAT.createInverse();
		        inverse.transform(midPoint, localPosition);
		    }
		    midCreasePoint.setLocalPosition(localPosition);
		}
		catch (Exception exception) {
		    // Errors are only printed, and the mid point may be partly updated.
		    exception.printStackTrace();
		}
    }
    
    /** @see GEditable#isMovable */
    public boolean isMovable() {
        // The shape as a whole can always be moved.
        return true;
    }
    
    /** @see GEditable#moveEditPoint */
    public Rectangle2D.Double moveEditPoint(GEditPoint geditpoint, double x, double y) {
        // An edit point owned by an arm is moved by that arm. Only the mid point is handled here.
        for (int i = 0; i < 3; i++)
            if (lines[i] instanceof GEditable) {
                boolean contained =  ((GEditable)lines[i]).contains(geditpoint);
                if (contained)
                    return ((GEditable)lines[i]).moveEditPoint(geditpoint, x, y);
            }
        if (midCreasePoint == geditpoint) {
            Point2D.Double localPos = new Point2D.Double();
            Point2D.Double pos = new Point2D.Double(x, y);
            // Converts with the last stored inverse. updateShape(false) then recomputes the local
            // position from the new canvas position with a freshly built transform.
            inverse.transform(pos, localPos);
            midCreasePoint.setLocalPosition(localPos);
            midCreasePoint.setPosition(pos);
            return updateShape(false);
        }
        // null means the point belongs neither to an arm nor to this shape's mid point.
        return null;
    }
    
    private void setLine(GLinkedLine glinkedline1, GLinkedLine glinkedline2,
                         GLinkedLine glinkedline3) {
        // Fills the slots with the arms in order, then creates a new mid point owned by this
        // shape.
        lines[0] = glinkedline1;
        lines[1] = glinkedline2;
        lines[2] = glinkedline3;
        midCreasePoint = createCreasePoint();
        midCreasePoint.setOwner(this);
 
        try {
           // Target index 0 is each arm's start, so all three arms begin at the shared mid point.
           // Exceptions here are ignored.
           lines[0].setTargetAt((GLinkTarget)midCreasePoint, 0 , (GLinkPositionInfo)null);
           lines[1].setTargetAt((GLinkTarget)midCreasePoint, 0 , (GLinkPositionInfo)null);
           lines[2].setTargetAt((GLinkTarget)midCreasePoint, 0 , (GLinkPositionInfo)null);
        } catch (Exception exception) {
        }
        // Places the mid point once the arms are attached to it.
        initMidCreasePointPosition();
    }

    public void setOffset(double x, double y) {
        for (int i = 0; i < 3; i++)
            lines[i].setOffset(x, y);
        // The mid point gets a visual offset only; its stored position is unchanged.
        midCreasePoint.setVisualOffset(x, y);
    }
    
    public void setTargetAt
          (GLinkTarget glinktarget, int line_index, GLinkPositionInfo lpi)
          throws Exception
    {
        // line_index picks the arm, and the target is set at that arm's index 1, its end, because
        // index 0 is the mid point.
        if (line_index < 0 || line_index > 2) {
            throw new Exception("index must 0 or 1 or 2");
        }
        
        try {
            lines[line_index].setTargetAt(glinktarget, 1, lpi);
        } catch (Exception exception)
        {
            throw exception;
        }
    }
    
    public void setTargetAt(GLinkTarget glinktarget, int line_index, double x, double y, GLinkPositionInfo lpi)
          throws Exception
    {
        if (line_index < 0 || line_index > 2) {
            throw new Exception("index must 0 or 1 or 2");
        }
        
        try {
            // Same as above, with an explicit link location (x, y) on the target.
            lines[line_index].setTargetAt(glinktarget, 1, x, y, lpi);
        } catch (Exception exception)
        {
            throw exception;
        }
    }
    
    public void setTargetAt(GLinkTarget glinktarget, int line_index, GLinkedLineIndex lineIndex)
          throws Exception
    {
        if (line_index < 0 || line_index > 2) {
            throw new Exception("index must 0 or 1 or 2");
        }
        
        try {
            // Same as above, with the target addressed by a line index.
            lines[line_index].setTargetAt(glinktarget, 1, lineIndex);
        } catch (Exception exception)
        {
            throw exception;
        }
    }
    
    /**
     * @see GLinkedShape#targetPoint
     */
    public Point2D.Double targetPoint() {
        // Links attached to this shape connect at the mid point.
        return midCreasePoint.getPosition();
    }
    
    /**
     * Always 3 regardless of the number of lines[i].
     * @return targetSize. 
     */
    public int targetSize() {
        return 3;
    }
    
    public Rectangle2D.Double updateShape() {
        // Defaults to letting the mid point follow the end points.
        return updateShape(true);
    }
    
    /** 
     * Update the mid crease point and the lines.
     * <pre> 
     * moveCreasePoints: 
     *   true  the mid crease point follows the end points through its local position.
     * moveCreasePoints:
     *   false the local position is recalculated from the current mid crease point position.
     * </pre>    
     * Returns null if an end target is missing, otherwise the redraw region.
     */
    public Rectangle2D.Double updateShape(boolean moveCreasePoints) {
        Rectangle2D.Double redrawArea = null;
        
        // Nothing is recomputed until all three ends are attached.
        if (lines[0].getEndTarget() == null
                  || lines[1].getEndTarget() == null
                  || lines[2].getEndTarget() == null)
	    {
	        return null;
	    }
        
        Point2D.Double endPoint0 = lines[0].getEndTarget().targetPoint();
        Point2D.Double endPoint1 = lines[1].getEndTarget().targetPoint();
        Point2D.Double endPoint2 = lines[2].getEndTarget().targetPoint();
        
        // Create the local transform defined by the three end points.
        GUtil.createLocalTransform(endPoint0, endPoint1, endPoint2, localAT);

         // A mid point without a local position, for example one never placed, is initialised
         // before it is used.
         if (midCreasePoint != null && midCreasePoint.getLocalPosition() == null) {
            initMidCreasePointPosition();
        }

        if (moveCreasePoints) {
            Point2D.Double localPosition = midCreasePoint.getLocalPosition();
            Point2D.Double position = midCreasePoint.getPosition();
            // The result is written into the Point2D that getPosition returns, not through
            // setPosition.
            localAT.transform(localPosition, position);
        } else {
            Point2D.Double pos = midCreasePoint.getPosition();
            Point2D.Double localPosition = new Point2D.Double();
            try {
                // inverse is refreshed here. If the transform cannot be inverted, the exception is
                // ignored and the old local position is kept.
                inverse = localAT.createInverse();
                inverse.transform(pos, localPosition);
                midCreasePoint.setLocalPosition(localPosition);
            } catch (Exception exception) {
            }
        }
        // Bounds are rebuilt from scratch. The mid point contributes only while it is active.
        bounds = null;
        Rectangle2D tmpRedrawArea = midCreasePoint.update();
        Rectangle2D tmpBounds = midCreasePoint.getBounds();
        if (midCreasePoint.isActive()) {
            bounds = GUtil.union(bounds, tmpBounds);
            redrawArea = GUtil.union(redrawArea, tmpRedrawArea);
        }
        // set unified properties
        
        for(int i = 0; i < 3; i++)
        {
	    	// Width and color are pushed into each arm before its update. Each arm's redraw area
	    	// and bounds are added to the totals.
	    	lines[i].setLineWidth(lineWidth);
	    	lines[i].setColor(color);	    
            tmpRedrawArea = lines[i].updateShape(moveCreasePoints);
            tmpBounds = lines[i].getShapeBounds();
            bounds = GUtil.union(bounds, tmpBounds);
            redrawArea = GUtil.union(redrawArea, tmpRedrawArea);
        }
        
        return redrawArea;
    }

    /** @see GLinkedShape#addCreasePoint */
     public void addCreasePoint(double x, double y, GStructure gstructure)
     {
            
     }

     public GLinkPositionInfo getPointedLinkPosition(double x, double y) {
       	  	 // Only points inside an arm are considered. Each arm proposes a link position, and
       	  	 // the one with the smallest squared distance wins. With a strict <, ties keep the
       	  	 // earlier arm: distances 25, 9 and 9 select arm 1.
       	  	 if (inShape(x, y)) {   // edge area <=> in shape area
            int arm = 0;
            GLinkPositionInfo lpi1 = line1.getPointedLinkPosition(x, y);
            GLinkPositionInfo lpi2 = line2.getPointedLinkPosition(x, y);
            GLinkPositionInfo lpi3 = null;
            GLinkPositionInfo lpi = lpi1;

            if (lpi == null) {
                lpi = lpi2;
                arm = 1;
            } else {
                if (lpi2 != null && (lpi2.getDistanceSq() < lpi.getDistanceSq())) {
                    lpi = lpi2;
                    arm = 1;
                }
            }
            lpi3 = line3.getPointedLinkPosition(x, y);
            if (lpi == null) {
                lpi = lpi3;
                arm = 2;
            } else {
                if (lpi3 != null && (lpi3.getDistanceSq() < lpi.getDistanceSq())) {
                    lpi = lpi3;
                    arm = 2;
                }
            }

            // The winning arm number is stored on the result so callers know which arm it came
            // from.
            if (lpi != null)
                lpi.setArm(arm);
	        	return lpi;
	    }
        return null;
    }

    public void showLinkAnchors(GLinkPositionInfo linkPositionInfo, boolean drawOnlyActive) { 
        // Mode 2 draws only active anchors and mode 1 draws all of them. A clone is stored so the
        // caller's later changes do not reach drawing. The argument must be non-null.
        this.showLinkAnchorMode = (drawOnlyActive) ? 2:1;
        this.linkPositionInfo = (GLinkPositionInfo)linkPositionInfo.clone();
    }

    public void hideLinkAnchors() {
        // Mode 0 stops drawShape from calling drawLinkAnchors, which needs linkPositionInfo.
        this.showLinkAnchorMode = 0;
        this.linkPositionInfo = null;
    }
    
    public int getTargetIndex(GEditPoint gep)
    {
        // Finds the arm whose end handle is gep, by identity. Arms must be GLinkedCreaseLine for
        // the cast.
        for (int i=0; i < 3; i++)
            if (((GLinkedCreaseLine)lines[i]).getEndHandlePoint() == gep)
                return i;
        // gep is not the end handle of any arm.
        throw new RuntimeException();
    }

    public GLinkPositionInfo getTargetLinkPositionInfoAt(int i)
    {
        // i is not range-checked and must be 0 to 2.
        return lines[i].getEndLinkPositionInfo();
    }
    
    public int getConnectPolicy() {
    	return this.connectPolicy;
    }
	
	public void setConnectPolicy(int connectPolicy) {
		// Stores the policy and passes it on to each arm, so the arms must exist.
		this.connectPolicy = connectPolicy;
        for(int i = 0; i < 3; i++)
            ((GLinkedCreaseLine)lines[i]).setConnectPolicy(connectPolicy);
	}
        
    public Color getColor() {
        return this.color;
    }
    
    public void setColor(Color color) {
        // Arms pick up the color only on the next drawShape or updateShape.
        this.color = color;
    }
    
    public double getLineWidth() {
        return this.lineWidth;
    }
    
    public void setLineWidth(double lineWidth) {
        // Like setColor, this reaches the arms only on the next draw or update.
        this.lineWidth = lineWidth;
    }

    public void setCreasePointsInitialized(boolean isInitialized){
        // Forwards the flag to each arm.
        for(int i = 0; i < 3; i++)
            ((GLinkedCreaseLine)lines[i]).setCreasePointsInitialized(isInitialized);
    }

    public GLink getReactionLink(GStructure s){
        // Linear search of the structure's links for the link whose shape is this very object.
        // Returns null if none matches.
        Vector links = s.getLinks();
        for(Iterator it = links.iterator(); it.hasNext();){
            GLink link = (GLink)it.next();
            GLinkedShape shape = link.getGLinkedShape();
            if(shape instanceof GLinkedLineComplex3 && shape == this)
                return link;
        }
        return null;
    }

    // GLinkConnectSchemeOwner : begin

    public void restrictEditPointMoveVector(GEditPoint movingPoint, GEditPoint basePoint, Point2D.Double moveXY){
        // No restriction: moveXY is left as given.
        return;
    }

    /**
     * add the crease point to start with moving as first parameter of Vector.
     */
    public void appendMovingPointAndPosition(GEditPoint movingPoint, Vector startXYVec){
        int n = -1;
        // Records the moving point with index -1 and its current position as the starting state of
        // the move.
        startXYVec.addElement(new ElementAndPosition(movingPoint, n, movingPoint.getPosition()));
        return;
    }

    /**
      * Nothing to append.
     */
    public void appendAdditionalMovingPointAndPosition(GEditPoint basePoint, Vector startXYVec){
        return;
    }

    /**
      * If connect policy is 1, only the first element is moved,
      * else all elements are moved.
     */
    public Vector setMovedElementPosition(double dx, double dy, Vector startXYVec){
        // Under policy 1 only the first entry moves. For example, three entries are cut down to
        // one before the default move is applied.
        if(connectPolicy == 1 && startXYVec.size() > 1){
            startXYVec.setSize (1); //remove the unnecessay points
        }
        return GLinkedCreaseLine.setMovedElementPositionDefault(dx, dy, startXYVec);
         
    }
    // GLinkConnectSchemeOwner : end
    
   /**
    * Move the central point to its calculated initial position and reform the lines of each arm. */
    protected void reformSquareLines(GStructure struct, boolean needToSaveCurrentPolicy){
        // The mid point goes to the searched position, or to the barycenter if the search returned
        // null.
        Point2D.Double mp1 = calcInitialMidCreasePointPosition();
        if (mp1 == null) {
            // Keep the barycenter of the three end points.
            mp1 = new Point2D.Double();
            // Barycenter example: ends (0,0), (60,0) and (0,30) give (20,10).
            for (int i = 0; i < 3; i++) {
                Point2D.Double ep = lines[i].getEndTargetPoint();
                mp1.x += ep.x / 3;
                mp1.y += ep.y / 3;
            }
        }
        
        // The change notifications use codes -1 and -2 to bracket the whole operation. Code 12 is
        // sent only when needToSaveCurrentPolicy is true, and code 13 near the end.
        GLink gl = getReactionLink(struct);
        // mark link
        struct.notifyChange(gl, -1, null);
        if (needToSaveCurrentPolicy) {
            struct.notifyChange(gl, 12, null);
        }
        boolean policyChange = false;
        // Policy 1 is lowered to 0 while the arms are reformed, then restored afterwards.
        if (connectPolicy == 1){
        	policyChange = true;
        	int pol = 0;
            setConnectPolicy(pol);
        }

        {
            // The mid point is moved through the structure, not set directly, so the structure
            // records the move.
            Vector gelements = new Vector();
            Vector v = new Vector();
            // Set the center to generate optimize directions
            gelements.addElement(midCreasePoint);
            v.add(mp1);
            struct.move(gelements, v);
        }

        
        // Each arm reforms its own lines, now that the mid point is in place.
        for(int i = 0; i < 3; i++)	{
            ((GLinkedCreaseLine)lines[i]).reformSquareLinesProtected(gl, struct);
        }
        if(policyChange)
        {
        	int pol = 1;
        	setConnectPolicy(pol);
        }
        
        // Arm directions are reset after the policy is restored.
        initLinesDirection();
        struct.notifyChange(gl, 13, null);
        struct.notifyChange(gl, -2, null);
        // finish link mark 
    }

    public void reformSquareLines(GStructure struct){
        // The public form also sends the code-12 notification.
        reformSquareLines(struct, true);
    }

    public void initLinesDirection(){
        // Forwards to each arm.
        for(int i = 0; i < 3; i++)
            ((GLinkedCreaseLine)lines[i]).initLinesDirection();
		
    }

    public void setlinesDirection(Vector directionVec){
        // Element 0 must be an Integer arm number. The whole vector, including that element, goes
        // to the chosen arm.
        int i = ((Integer)directionVec.elementAt(0)).intValue();
        ((GLinkedCreaseLine)lines[i]).setlinesDirection(directionVec);
    }

    public void toggleConnectPolicy(GStructure struct){
        // Going from 0 to 1 sets policy 1 first, then reforms without the code-12 notification.
        // Going from 1 to 0 sends code 12 before lowering the policy.
        if(connectPolicy == 0){
            int pol = 1;
            setConnectPolicy(pol);
            reformSquareLines(struct, false);
        }
        else {
            GLink gl = getReactionLink(struct);
            struct.notifyChange(gl, 12, null);
            int pol = 0;
            setConnectPolicy(pol);
        }
    }

    public boolean canTogglePolicy(GStructure struct){
        // Toggling is allowed only if every arm allows it.
        for(int i = 0; i < 3; i++){
            boolean s = ((GLinkedCreaseLine)lines[i]).canTogglePolicy();
    	    if(!s) return false;
        }
        return true;
    }

    public void setupAfterAllTargetsSetted(){
        // Under policy 1, arm directions are set up once every target is attached.
        if(connectPolicy == 1)
            initLinesDirection();
    }
    
    protected Point2D.Double[] getPointsForPrview(Rectangle layoutRect){
        final double p1 = 0.2;
        final double p2 = 0.8;
        final double p3 = 0.3;
        final double p4 = 0.7;
        final double p5 = 0.5;
        Point2D.Double pt1 = new Point2D.Double();
        Point2D.Double pt2 = new Point2D.Double();
        Point2D.Double pt3 = new Point2D.Double();
        Point2D.Double ptc = new Point2D.Double();
        // Places the points at fixed fractions of layoutRect. For x=0, y=0, width 100 and height
        // 50: pt1 (20,25), pt2 (80,15), pt3 (80,35) and centre (50,25).
        pt1.x = layoutRect.getX() + layoutRect.getWidth() * p1;
        pt1.y = layoutRect.getY() + layoutRect.getHeight() * p5;
        pt2.x = layoutRect.getX() + layoutRect.getWidth() * p2;
        pt2.y = layoutRect.getY() + layoutRect.getHeight() * p3;
        pt3.x = layoutRect.getX() + layoutRect.getWidth() * p2;
        pt3.y = layoutRect.getY() + layoutRect.getHeight() * p4;
        ptc.x = layoutRect.getX() + layoutRect.getWidth() * p5;
        ptc.y = layoutRect.getY() + layoutRect.getHeight() * p5;
        Point2D.Double[] array = new Point2D.Double[4];
        array[0] = pt1;
        array[1] = pt2;
        array[2] = pt3;
        array[3] = ptc;
        return array;
    }

    public void drawPreview(Graphics2D g2, Rectangle layoutRect, Color col, double lineWidth){
    	// Draws a sample of the shape inside layoutRect. Each arm's first segment is set from the
    	// centre to its own point. This needs line1..line3 from init, and it changes this shape's
    	// color and width for good.
    	Point2D.Double[] array = getPointsForPrview(layoutRect);
    	Point2D.Double pt1 = array[0];
    	Point2D.Double pt2 = array[1];
    	Point2D.Double pt3 = array[2];
    	Point2D.Double ptc = array[3];
        GLinkedStraightLine sl = (GLinkedStraightLine)line1.getLine(0);
        sl.setStartAndEndPoint(ptc, pt1);
        GLinkedStraightLine sl1 = (GLinkedStraightLine)line2.getLine(0);
        sl1.setStartAndEndPoint(ptc, pt2);
        GLinkedStraightLine sl2 = (GLinkedStraightLine)line3.getLine(0);
        sl2.setStartAndEndPoint(ptc, pt3);  
        midCreasePoint.setPosition(ptc);
        setColor(col);
        setLineWidth(lineWidth);
        // update the mid crease point before the lines
        midCreasePoint.update();
        for(int i = 0; i < 3; i++)
        {
            lines[i].setLineWidth(lineWidth);
            lines[i].setColor(col);
            // true makes each arm follow the positions just set.
            lines[i].updateShape(true);            
        }
        // drawShape pushes the same color and width again while drawing.
        drawShape(g2);
    }

    public List removeCreasePoint(GStructure gs){
        // Collects undo entries from arms 0, 1 and 2 in that order.
        List undoList = new ArrayList();
        undoList.addAll(((GLinkedCreaseLine)lines[0]).removeCreasePoint(gs));
        undoList.addAll(((GLinkedCreaseLine)lines[1]).removeCreasePoint(gs));
        undoList.addAll(((GLinkedCreaseLine)lines[2]).removeCreasePoint(gs));
        return undoList;
    }

    public void setMidCreasePoint(double x, double y){
           // Delegates to the owner's moveEditPoint. setLine makes this shape the owner, so the
           // same canvas-to-local conversion and update apply.
           midCreasePoint.getOwner().moveEditPoint(midCreasePoint, x, y);
    }

}
