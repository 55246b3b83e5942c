/*
 * Draws and edits a three-armed reaction connector made of three crease lines whose inner ends all
 * attach to one shared mid crease point, with a process-node rectangle placed on one straight
 * sub-line of a chosen arm. Subclasses supply the arms and the crease point through factory
 * methods; init builds the arms, and setLine hooks each arm's inner end to a fresh mid point and
 * places it. The mid point is stored both in canvas coordinates and in a local frame built from
 * the three outer end targets (localAT and inverse), so updateShape can either carry it along with
 * the ends or record where the user dragged it. The arm that carries the process node depends on
 * the runtime type: the third arm for DimerFormation, the first for Dissociation and Truncation.
 * drawShape re-checks that placement before every paint, and editing calls go to whichever arm
 * owns the edit point, falling back to the mid crease point.
 */
package jp.caldatra.graphics.draw;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

import jp.garsaza.celldesigner.LinkedCreaseLineForComplex3;
import jp.garsaza.celldesigner.MainWindow;
import jp.garsaza.celldesigner.ReactionLink;
import jp.garsaza.celldesigner.SBModel;
import jp.garsaza.celldesigner.symbol.reaction.AddProduct;
import jp.garsaza.celldesigner.symbol.reaction.AddReactant;
import jp.garsaza.celldesigner.symbol.reaction.DimerFormation;
import jp.garsaza.celldesigner.symbol.reaction.Dissociation;
import jp.garsaza.celldesigner.symbol.reaction.GModificationRectangle;
import jp.garsaza.celldesigner.symbol.reaction.Truncation;
import jp.garsaza.sbml.util.LibSBMLUtil;

/**
 * Abstract base for three-armed connectors; subclasses must supply the arm and crease-point
 * factories plus the process-node arm id and the left/right flip flag used when anchor points are
 * computed.
 */
public abstract class GLinkedLineComplex3
     implements GLinkedShape,
                GEditable,
                GLinkedLineIndexPossesive,
                GLinkConnectSchemeOwner
{

    /**
     * Arms in arm order 0, 1, 2, filled only by setLine; after init or setLine1Line2Line3 these
     * are the same objects as line1, line2 and line3.
     */
    protected GLinkedLine[] lines = new GLinkedLine[3];
    /**
     * Shared junction of the three arms: target index 0 of every arm points here, and setLine
     * replaces it with a new object each time it runs.
     */
    protected GCreasePoint midCreasePoint = null;
    /**
     * Union of the mid point's bounds (only while it is active) and all arm bounds, rebuilt by
     * updateShape; null until an update has run with all three ends set.
     */
    private Rectangle2D.Double bounds = null;

    /**
     * Maps the local frame derived from the three outer end points to canvas coordinates; rebuilt
     * on every updateShape and on initial placement of the mid point.
     */
    private AffineTransform localAT = new AffineTransform();
    /**
     * Canvas-to-local inverse of localAT, refreshed only where it is recomputed; moveEditPoint
     * reads whatever inverse the last update left here.
     */
    private AffineTransform inverse = new AffineTransform();

    protected GLinkedCreaseLine line1;
    protected GLinkedCreaseLine line2;
    protected GLinkedCreaseLine line3;

    /**
     * One arrow per arm; resetLineArrow reattaches these after copying, replacing any arrow shapes
     * the copied arms brought along.
     */
    protected GLinkedLineArrowShape arrowShape13 = new GLinkedLineArrowShape(3);
    protected GLinkedLineArrowShape arrowShape23 = new GLinkedLineArrowShape(3);
    protected GLinkedLineArrowShape arrowShape33 = new GLinkedLineArrowShape(3);

    /**
     * 0 hides link anchors, 1 draws all of them, 2 draws only active ones; showLinkAnchors sets it
     * together with linkPositionInfo and hideLinkAnchors clears both.
     */
    protected int showLinkAnchorMode = 0;
    protected GLinkPositionInfo linkPositionInfo = null;
    protected int connectPolicy = GLinkedLine.CONNECT_POLICY_DIRECT;

    private double lineWidth = 1.0;
    private Color color = new Color(0, 0, 0);

    /**
     * The process node; reconfirmProcessNodeIndex keeps it in the modification list of exactly one
     * sub-line, the one at iProcessNodeIndex on the node-carrying arm.
     */
    protected GModificationRectangle rectangShape;

    private static final String NODISPLAY_MARK = "";
    private static final String DIMERFORMATION_MARK = "";
    private static final String DISSOCIATION_MARK = "";
    private static final String TRUNCATION_MARK = "";

    /**
     * Index of the sub-line, within the node-carrying arm, that holds the process node; clamped to
     * 0 when it falls outside that arm.
     */
    protected int iProcessNodeIndex = 0;

    public abstract int getTheArmIDwhichProcessNodeIn();

    public void setProcessNodeIndex(int i)
    {
        iProcessNodeIndex = i;
    }
    public int getProcessNodeIndex()
    {
        return iProcessNodeIndex;
    }
    public abstract boolean getChangeRightLeftFLGofProcessNode();

    /**
     * Stored and returned as given; no logic in this class reads it.
     */
    private int addingObjectFlg = 0;
    public void setAddingObjectFlag(int flg)
    {
        addingObjectFlg = flg;
    }
    public int getAddingObjectFlag()
    {
        return addingObjectFlg;
    }
    private boolean isInSBGNViewer = false;
    public static final double dLengthOfSBGNMidPoint = 20.0;

    public GLinkedLineComplex3()
    {
        connectPolicy = GLinkedLine.getDefaultConnectPolicy();

        rectangShape = new GModificationRectangle();
        rectangShape.setMarkString(NODISPLAY_MARK);
        // The arms are not built yet, so for the three node-carrying types
        // setPositionAndNameOFthisProcessNode returns at its null checks; only the mark, the
        // visibility for other types, and the node owner take effect here.
        resetProcessNode(this, 0);
    }

    /**
     * A negative index is clamped to 0, then the type of son picks the arm; types other than the
     * three node-carrying ones get a hidden rectangle and keep their current index.
     */
    public void resetProcessNode(Object son, int idx)
    {
        if (idx < 0)
        {
            idx = 0;
        }
        if (son instanceof DimerFormation)
        {
            setPositionAndNameOFthisProcessNode(DIMERFORMATION_MARK, idx, line3);
        }
        else if (son instanceof Dissociation)
        {
            setPositionAndNameOFthisProcessNode(DISSOCIATION_MARK, idx, line1);
        }
        else if (son instanceof Truncation)
        {
            setPositionAndNameOFthisProcessNode(TRUNCATION_MARK, idx, line1);
        }
        else
        {
            rectangShape.setMarkString(NODISPLAY_MARK);
            rectangShape.setVisible(false);
        }
        if (getProcessNode() != null)
        {
            getProcessNode().setOwnerOfThisProcessNode(son);
        }
    }

    private void setPositionAndNameOFthisProcessNode(String mark, int idx, GLinkedCreaseLine lineX)
    {
        if (lineX == null)
        {
            return;
        }
        else if ((line1 == null) || (line2 == null) || (line3 == null))
        {
            return;
        }
        else if ((line1 != lineX) && (line2 != lineX) && (line3 != lineX))
        {
            return;
        }
        if ((idx < 0) || (idx >= lineX.getLineSize()))
        {
            idx = 0;
        }
        rectangShape.setMarkString(mark);

        // Removing the rectangle everywhere before adding it keeps it referenced by a single
        // sub-line; otherwise reconfirmProcessNodeIndex would count two references and re-place it
        // on every paint.
        unloadProcessnode();
        lineX.getLine(idx).addModificationShape(rectangShape);
        setProcessNodeIndex(idx);
        // Passes the sub-line's end point before its start point; reconfirmProcessNodeIndex and
        // setupLinkAnchorCoord use the same end-then-start order.
        rectangShape.updateModification(lineX.getLine(idx).getEndPoint(), lineX.getLine(idx).getStartPoint(), lineX.getLineWidth());
        rectangShape.setVisible(true);
    }

    /**
     * Strips every GModificationRectangle, not only rectangShape, from each arm's own modification
     * list and from each of its sub-lines; every entry in lines must already be a
     * GLinkedCreaseLine.
     */
    private void unloadProcessnode()
    {
        for (int j = 0; j < lines.length; j++)
        {
            Vector v = lines[j].getLineModifications();
            if ((v != null) && (v.size() > 0))
            {
                // Matches are collected first and removed afterwards, because removing inside the
                // index loop would shift the list and skip the entry after each removed one.
                Vector<Object> tmpVec2 = new Vector<>();
                for (int m = 0; m < v.size(); m++)
                {
                    if (v.get(m) instanceof GModificationRectangle)
                    {
                        tmpVec2.add(v.get(m));
                    }
                }
                for (int m = 0; m < tmpVec2.size(); m++)
                {
                    v.remove(tmpVec2.get(m));
                }
            }
            GLinkedStraightLine[] vGsl = ((GLinkedCreaseLine) lines[j]).getLines();
            for (int i = 0; i < vGsl.length; i++)
            {
                v = vGsl[i].getLineModifications();
                if ((v != null) && (v.size() > 0))
                {
                    Vector<Object> tmpVec2 = new Vector<>();
                    for (int m = 0; m < v.size(); m++)
                    {
                        if (v.get(m) instanceof GModificationRectangle)
                        {
                            tmpVec2.add(v.get(m));
                        }
                    }
                    for (int m = 0; m < tmpVec2.size(); m++)
                    {
                        v.remove(tmpVec2.get(m));
                    }
                }
            }
        }
    }

    /**
     * Fills the first n slots with fresh straight sub-lines; n must not exceed the array length.
     */
    private void initLines(GLinkedStraightLine[] a, int n)
    {
        for (int i = 0; i < n; i++)
        {
            a[i] = new GLinkedStraightLine();
        }
    }

    /**
     * Rebuilds all three arms with the given sub-line counts, which also discards the current mid
     * crease point and any attachments held by the old arms.
     */
    public void resetCreaseLineNumber(
                                      int num0,
                                      int num1,
                                      int num2 )
    {
        init(num0, num1, num2);
    }

    protected void init(
                        int num0,
                        int num1,
                        int num2 )
    {
        // Each arm's default target sub-line is its middle one by integer division: 3 sub-lines
        // give index 1, 4 give index 2, 1 gives index 0.
        GLinkedStraightLine[] lines1 = new GLinkedStraightLine[num0];
        GLinkedStraightLine[] lines2 = new GLinkedStraightLine[num1];
        GLinkedStraightLine[] lines3 = new GLinkedStraightLine[num2];

        initLines(lines1, num0);
        initLines(lines2, num1);
        initLines(lines3, num2);

        int arm = 0;

        // Arms are created with ids 0, 1, 2 in this order, matching their slots in lines.
        line1 = createLinkedCreaseLine(arm++);
        try
        {
            line1.setLines(lines1);
            line1.setDefaultTargetLineIndex(num0 / 2);
        }
        catch (Exception e)
        {
        }

        line2 = createLinkedCreaseLine(arm++);
        try
        {
            line2.setLines(lines2);
            line2.setDefaultTargetLineIndex(num1 / 2);
        }
        catch (Exception e)
        {
        }

        line3 = createLinkedCreaseLine(arm++);
        try
        {
            line3.setLines(lines3);
            line3.setDefaultTargetLineIndex(num2 / 2);
        }
        catch (Exception e)
        {
        }
        line1.setcomplex3Parent(this);
        line2.setcomplex3Parent(this);
        line3.setcomplex3Parent(this);

        // setLine puts the arms into lines, creates and attaches a new mid point, and tries to
        // place it; with no outer targets yet the placement returns early.
        setLine(line1, line2, line3);
    }

    protected void init()
    {
        // Each arm gets one more straight sub-line than the default crease-point count; a count of
        // 2 builds three sub-lines per arm, each with default target index 1.
        int n = GLinkedLine.getDefaultCreasePointNumber() + 1;
        init(n, n, n);
    }

    public abstract GLinkedCreaseLine createLinkedCreaseLine(int arm);

    public abstract GCreasePoint createCreasePoint();

    /**
     * Arms are switched first, then the mid point, which must already exist from setLine.
     */
    @Override
    public void activateEditPoints(boolean bool) {
        for (int i = 0 ; i < 3 ; i++) {
            if (lines[i] instanceof GEditable) {
                ((GEditable) lines[i]).activateEditPoints(bool);
            }
        }
        midCreasePoint.setActive(bool);
    }

    /**
     * True when any editable arm owns the point or when it is the mid crease point itself,
     * compared by identity.
     */
    @Override
    public boolean contains(GEditPoint geditpoint) {
        for (int i = 0; i < 3; i++) {
            if (lines[i] instanceof GEditable) {
                boolean bool = ((GEditable) lines[i]).contains(geditpoint);
                if (bool) return true;
            }
        }

        if (midCreasePoint == geditpoint) return true;
        return false;
    }

    /**
     * Builds a new instance of the runtime class through its no-argument constructor, copies the
     * three arms, renumbers them 0 to 2 and points them at the new parent.
     */
    @Override
    public GLinkedShape createCopy() {
        GLinkedLineComplex3 copy = null;
        GLinkedLine copy1 = null;
        GLinkedLine copy2 = null;
        GLinkedLine copy3 = null;
        try {
            copy = (GLinkedLineComplex3) this.getClass().newInstance();
            copy1 = (GLinkedLine) lines[0].createCopy();
            copy2 = (GLinkedLine) lines[1].createCopy();
            copy3 = (GLinkedLine) lines[2].createCopy();

            copy1.setArm(0);
            copy2.setArm(1);
            copy3.setArm(2);
            ((GLinkedCreaseLine) copy1).setcomplex3Parent(copy);
            ((GLinkedCreaseLine) copy2).setcomplex3Parent(copy);
            ((GLinkedCreaseLine) copy3).setcomplex3Parent(copy);
            copy.resetProcessNode(copy, this.iProcessNodeIndex);
        }
        catch (Exception exception) {
            // Any failure inside the block returns the copy as far as it was built, which is null
            // when instantiation itself failed.
            return copy;
        }

        // Installs the copied arms and a fresh mid point on the copy; its position is then
        // overwritten from this shape's edit points below.
        copy.setLine1Line2Line3(copy1, copy2, copy3);

        // Removes arrow shapes carried over by the copied arms and attaches the copy's own three
        // arrow objects.
        copy.resetLineArrow();

        copy.setConnectPolicy(connectPolicy);
        // Copies the colour including its alpha channel.
        copy.setColor(new Color(color.getRGB(), true));
        copy.setLineWidth(lineWidth);

        // Edit points are matched by position in the array, which relies on getEditPoints ordering
        // arm 0, arm 1, arm 2 and then the mid point last on both shapes; positions are cloned so
        // the two shapes share no point objects.
        GEditPoint[] geditpoints = copy.getEditPoints();
        GEditPoint[] geditpoints_1_ = getEditPoints();
        for (int i = 0 ; i < geditpoints_1_.length ; i++)
        {
            Point2D lp = geditpoints_1_[i].getLocalPosition();
            Point2D p  = geditpoints_1_[i].getPosition();
            geditpoints[i].setLocalPosition((Point2D.Double) lp.clone());
            geditpoints[i].setPosition((Point2D.Double) p.clone());
        }
        return copy;
    }

    /**
     * Reached only from drawShape while showLinkAnchorMode is nonzero, and showLinkAnchors sets
     * that mode together with a non-null linkPositionInfo; anchors are drawn on the node-carrying
     * arm using freshly computed anchor coordinates.
     */
    protected void drawLinkAnchors( Graphics2D g2, boolean drawOnlyActive )
    {
        linkPositionInfo.getArm();
        if ( this instanceof DimerFormation )
        {
            line3.drawLinkAnchors(g2, linkPositionInfo, drawOnlyActive, setupLinkAnchorCoord(), true);
        }
        else if ( this instanceof Dissociation )
        {
            line1.drawLinkAnchors(g2, linkPositionInfo, drawOnlyActive, setupLinkAnchorCoord(), true);
        }
        else if ( this instanceof Truncation )
        {
            line1.drawLinkAnchors(g2, linkPositionInfo, drawOnlyActive, setupLinkAnchorCoord(), true);
        }
    }

    /**
     * Returns anchor 0 for an AddReactant and anchor 1 for an AddProduct, taken from the node's
     * line-end anchors after the optional left/right swap; a null or other shape, an anchor array
     * not of length 8, or any exception yields a new point at (0,0).
     */
    public Point2D.Double getAddReactantAddProductCurvePoint(GLinkedShape shp)
    {
        try
        {
            GModificationRectangle processnode = getProcessNode();

            Point2D.Double[] arrTemp = changeLeftRightAnchorPoints(processnode.getAnchorsInLineEnd(), getChangeRightLeftFLGofProcessNode());
            if ((arrTemp == null) || (arrTemp.length != 8))
            {
                return new Point2D.Double();
            }
            if (shp == null)
            {}
            else if (shp instanceof AddReactant)
            {
                return arrTemp[0];
            }
            else if (shp instanceof AddProduct)
            {
                return arrTemp[1];
            }
            return new Point2D.Double();
        }
        catch (Exception myErr)
        {
            return new Point2D.Double();
        }
    }

    /**
     * Repositions the rectangle on the node's sub-line and returns its eight anchors, swapped as
     * needed; returns an empty array when no sub-line holds the node and null when there is no
     * rectangle or the anchor array is rejected.
     */
    public Point2D.Double[] setupLinkAnchorCoord()
    {
        Point2D.Double[] arrTemp = new Point2D.Double[0];
        if (rectangShape != null)
        {
            if (isInSBGNViewer && !(this instanceof Truncation))
            {
                setProcessNodeIndex(0);
            }
            GLinkedStraightLine ls = getTheSubGLinkedStraightLineHavingProcessNode();

            if (ls != null)
            {
                Point2D.Double pSt = ls.getStartPoint();
                Point2D.Double pEd = ls.getEndPoint();
                Point2D.Double pNewEd = pEd;

                if (isInSBGNViewer)
                {
                    // A sub-line from (0,0) to (100,0) is longer than 20, so the node end is moved
                    // to a point on the edge of a radius-20 circle around the start; a sub-line of
                    // length 10 keeps its own end point. A null start point makes the whole method
                    // return null.
                    pNewEd = getPointNotFarThanGaveLen(pSt, pEd, dLengthOfSBGNMidPoint);
                    if (pSt == null)
                        return null;
                }
                rectangShape.updateModification(pNewEd, pSt, ls.getLineWidth());
                if (this instanceof DimerFormation)
                {
                    // The flag is true when the node sits on the first or last sub-line of its
                    // arm: with three sub-lines, indexes 0 and 2 give true and index 1 gives
                    // false.
                    arrTemp = rectangShape.getAnchors(iProcessNodeIndex == 0 || iProcessNodeIndex == line3.getLineSize() - 1);
                }
                else if (this instanceof Dissociation)
                {
                    arrTemp = (rectangShape.getAnchors(iProcessNodeIndex == 0 || iProcessNodeIndex == line1.getLineSize() - 1));
                }
                else if (this instanceof Truncation)
                {
                    arrTemp = (rectangShape.getAnchors(iProcessNodeIndex == 0 || iProcessNodeIndex == line1.getLineSize() - 1));
                }

                return changeLeftRightAnchorPoints(arrTemp, this.getChangeRightLeftFLGofProcessNode());
            }
            return arrTemp;
        }
        return null;
    }

    /**
     * Swaps the left and right anchor points of a DimerFormation when requested.
     **/
    private Point2D.Double[] changeLeftRightAnchorPoints(Point2D.Double[] arrIn, boolean change)
    {
        // Input must hold exactly eight points or null is returned; with change false the input
        // array itself comes back.
        if (arrIn == null || arrIn.length != 8)
        {
            return null;
        }
        else if (change == false)
        {
            return arrIn;
        }
        // For a DimerFormation, [a0..a7] becomes [a1, a0, a3, a2, a7, a6, a5, a4]; Dissociation
        // and Truncation return the input unchanged, and any other type asking for a swap gets
        // eight null entries.
        Point2D.Double[] arrRtn = new Point2D.Double[8];
        if (this instanceof DimerFormation)
        {
            arrRtn[0] = arrIn[1];
            arrRtn[1] = arrIn[0];
            arrRtn[2] = arrIn[3];
            arrRtn[3] = arrIn[2];
            arrRtn[4] = arrIn[7];
            arrRtn[5] = arrIn[6];
            arrRtn[6] = arrIn[5];
            arrRtn[7] = arrIn[4];
        }
        else if (this instanceof Dissociation)
        {
            return arrIn;
        }
        else if (this instanceof Truncation)
        {
            return arrIn;
        }
        return arrRtn;
    }


    /**
     * Empty hook that subclasses may override; drawShape calls it after the process node is
     * painted and before the mid crease point.
     */
    public void drawCenterMark(Graphics2D graphics2d) {
    }

    /**
     * Paint order: re-check node placement, draw the three arms with this shape's width and
     * colour, draw the node, run the centre-mark hook, draw the mid point when active, then link
     * anchors when requested.
     */
    @Override
    public final void drawShape(Graphics2D graphics2d) {

        reconfirmProcessNodeIndex();

        for (int i = 0; i < 3; i++) {
            lines[i].setLineWidth(getLineWidth());
            lines[i].setColor(getColor());
            lines[i].drawShape(graphics2d);
        }

        Color oldcolor = graphics2d.getColor();
        // The highlight colour is compared by reference; while the graphics context holds that
        // exact object the node is drawn highlighted instead of in this shape's colour.
        if ( oldcolor != GColor.HIGHLIGHTED_COLOR)
            graphics2d.setColor(getColor());

        rectangShape.drawModification(graphics2d);

        // Restores the caller's colour so the calls after this and later shapes are not painted in
        // this shape's colour.
        graphics2d.setColor(oldcolor);

        drawCenterMark(graphics2d);

        if (midCreasePoint.isActive()) midCreasePoint.draw(graphics2d);


        if ( showLinkAnchorMode != 0 )
        {
            boolean drawOnlyActive = showLinkAnchorMode == 2 ? true : false;
            drawLinkAnchors( graphics2d, drawOnlyActive );
        }
    }

    /**
     * Counts the sub-lines across all arms that hold rectangShape, picks the node arm by type (2
     * for DimerFormation, 0 otherwise), and re-places the node when it is referenced other than
     * exactly once or is not on the expected sub-line, then refreshes its geometry.
     */
    public void reconfirmProcessNodeIndex()
    {
        int iProcessnodeRefCnt = 0;
        for (int j = 0; j < lines.length; j++)
        {
            GLinkedStraightLine[] vGsl = ((GLinkedCreaseLine) lines[j]).getLines();
            for (int i = 0; i < vGsl.length; i++)
            {
                Vector v = vGsl[i].getLineModifications();
                if ((v != null) && (v.contains(rectangShape)))
                {
                    iProcessnodeRefCnt++;
                }
            }
        }
        int arm = 0;
        boolean mustChangeProcessNodeIdx = false;
        if (this instanceof DimerFormation)
        {
            arm = 2;
        }
        else if (this instanceof Dissociation)
        {
            arm = 0;
        }
        else if (this instanceof Truncation)
        {
            arm = 0;
        }

        // check that the process node is still at the expected arm and index
        mustChangeProcessNodeIdx = !processnodeInThisArmThisIndex(arm, iProcessNodeIndex);

        // reset the process node when it is referenced illegally
        if ((iProcessnodeRefCnt != 1) || mustChangeProcessNodeIdx)
        {

            resetProcessNode(this, iProcessNodeIndex);

        }

        // Uses end then start, the same argument order as setPositionAndNameOFthisProcessNode, so
        // the node keeps its orientation.
        GLinkedLine line = ((GLinkedCreaseLine) lines[arm]).getLines()[iProcessNodeIndex];
        (getProcessNode()).updateModification(line.getEndPoint(), line.getStartPoint(), line.getLineWidth());
    }

    /**
     * Any exception, such as a process-node index past the arm's sub-lines or a missing
     * modification list, is reported as false, which makes reconfirmProcessNodeIndex re-place the
     * node.
     */
    public boolean processnodeInThisArmThisIndex(int arm, int index)
    {
        boolean rtn = false;
        try {
            rtn = (((GLinkedCreaseLine) lines[arm]).getLines()[iProcessNodeIndex].getLineModifications().contains(rectangShape));
        } catch (Exception e)
        {
            rtn = false;
        }
        return rtn;
    }

    /**
     * Draws a white underlay 4 units wider than the line with round caps and joins, for example a
     * width 1 line gets a width 5 stroke, then restores the caller's stroke and colour.
     */
    @Override
    public void drawWhiteBaseShape(Graphics2D graphics2d) {

        BasicStroke org_stroke = new BasicStroke();

        org_stroke = (BasicStroke) graphics2d.getStroke();


        BasicStroke tmp_stroke = new BasicStroke((float) getLineWidth() + 4.0F, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);

        graphics2d.setStroke(tmp_stroke);

        Color color = graphics2d.getColor();
        graphics2d.setColor(GLinkedLine.WHITE_COLOR);

        for (int i = 0; i < 3; i++)
        {
            lines[i].drawBaseWhiteLine(graphics2d);
        }

        graphics2d.setColor(color);
        graphics2d.setStroke(org_stroke);
    }

    @Override
    public int getCurveBindingIndex() {
        return 0;
    }


    @Override
    public GLinkedLineIndex getDefaultLineIndex() {
        return new GLinkedLineIndex();
    }

    /**
     * Arms are searched in order 0, 1, 2 before the mid point, so when edit points overlap an
     * arm's point is returned first.
     */
    @Override
    public GEditPoint getEditPoint(double x, double y) {
        for (int i = 0 ; i < 3 ; i++) {
            if (lines[i] instanceof GEditable) {
                GEditPoint geditpoint = ((GEditable) lines[i]).getEditPoint(x, y);
                if (geditpoint != null)
                    return geditpoint;
            }
        }
        if (midCreasePoint.inShape(x, y)) return midCreasePoint;
        return null;
    }

    /**
     * Two passes: the first sums the sizes of the arms' edit point arrays, the second copies them
     * in arm order, and one extra slot at the end holds the mid crease point; createCopy depends
     * on this order.
     */
    @Override
    public GEditPoint[] getEditPoints() {
        int countEditPoints = 0;
        for (int i = 0 ; i < 3  ; i++) {
            if (lines[i] instanceof GEditable) {
                countEditPoints += ((GEditable) lines[i]).getEditPoints().length;
            }
        }
        // For midCreasePoint
        countEditPoints++;

        GEditPoint[] geditpoints = new GEditPoint[countEditPoints];

        int index = 0;
        for (int i = 0 ; i < 3 ; i++) {
            if (lines[i] instanceof GEditable) {
                GEditPoint[] tmpEditPoints = ((GEditable) lines[i]).getEditPoints();
                for (int j = 0 ; j < tmpEditPoints.length ; j++) {
                    geditpoints[index] = tmpEditPoints[j];
                    index++;
                }
            }
        }
        geditpoints[index] = midCreasePoint;
        return geditpoints;
    }
    /**
     * get GLinkedLineIndex at 0/1/2 head of line
     **/
    @Override
    public GLinkedLineIndex getGLinkedLineIndexAt(int index) {
        // Each valid index returns the line index at that arm's end; any other value returns null.
        if (index != 0 && index != 1 && index != 2) {
            return null;
        }
        return lines[index].getEndLineIndex();
    }

    public GLinkedLine[] getLines() {
        return lines;
    }

    public GLinkedLine getLine(int index) {
        if (index < 0 || index > 2)  return null;
        return lines[index];
    }

    @Override
    public GLinkedLine getLine(GLinkedLineIndex glinkedlineindex) {
        // An arm of -1 is read as arm 0; a crease arm resolves the sub-line itself, any other arm
        // is returned whole.
        int armIndex = glinkedlineindex.arm;
        if ( armIndex == -1 )
            armIndex = 0;

        if (lines[armIndex] instanceof GLinkedLineIndexPossesive) {
            return ((GLinkedLineIndexPossesive) lines[armIndex]).getLine(glinkedlineindex);
        }
        return lines[armIndex];
    }


    @Override
    public GLinkedLineIndex getLineIndex(double x, double y) {
        // The first arm containing the point sets the arm and, for crease arms, the sub-line; with
        // no hit, a freshly constructed index is returned unchanged.
        GLinkedLineIndex glinkedlineindex = new GLinkedLineIndex();

        for (int i = 0; i < 3; i++) {
            if (lines[i].inShape(x, y)) {
                glinkedlineindex.arm = i;
                if ( lines[i] instanceof GLinkedLineIndexPossesive ) {
                    GLinkedLineIndex tmpglinkedlineindex = ((GLinkedLineIndexPossesive) lines[i]).getLineIndex(x, y);
                    glinkedlineindex.line = tmpglinkedlineindex.line;
                }
                break;
            }
        }
        return glinkedlineindex;
    }

    public Point2D.Double getMidPoint() {
        return midCreasePoint.getPosition();
    }
    @Override
    public Point2D.Double getOffset() {
        return lines[0].getOffset();
    }

    /**
     * Returns a clone, so a caller changing it does not alter the cached bounds.
     */
    @Override
    public Rectangle2D.Double getShapeBounds() {
        if (bounds == null) return null;
        return (Rectangle2D.Double) bounds.clone();
    }

    @Override
    public boolean inShape(double x, double y) {
        for (int i = 0; i < 3; i++) {
            if (lines[i].inShape(x, y)) return true;
        }
        return false;
    }

    @Override
    public boolean inShapeAsTarget(double x, double y) {
        // An exception from any arm returns false at once, without testing the remaining arms.
        for (int i = 0; i < 3; i++) {
            try {
                if (lines[i].inShapeAsTarget(x, y)) return true;
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

    /**
     * Orders points by x, then y: (1,5) sorts before (2,0), and (1,2) before (1,3); points with
     * equal coordinates compare as 0, so the TreeSets below keep one of them.
     */
    class MyComparator implements Comparator {
        @Override
        public int compare(Object obj1, Object obj2) {
            Point2D.Double p1 = (Point2D.Double) obj1;
            Point2D.Double p2 = (Point2D.Double) obj2;
            if (p1.x > p2.x)  return 1;
            if (p1.x < p2.x)  return -1;
            if (p1.y > p2.y)  return 1;
            if (p1.y < p2.y)  return -1;
            return 0;
        }
    }

    /**
     * True when any segment of the route meets the bounding box of any of the three end targets;
     * the route's first segment is not tested against a box that contains its start point.
     */
    private boolean isCrossing(Vector posVec) {
        for (int j = 0; j < 3; j++) {
            GLinkTarget t = lines[j].getEndTarget();
            Rectangle2D.Double r = t.getBoundsAsTarget();

            int n = posVec.size();
            for (int i = 0; i < n - 1; i++) {
                Point2D.Double p1 = (Point2D.Double) posVec.elementAt(i);
                Point2D.Double p2 = (Point2D.Double) posVec.elementAt(i + 1);
                if (i == 0 && r.contains(p1))
                    continue;
                if (r.intersectsLine(p1.x, p1.y, p2.x, p2.y))
                    return true;
            }
        }
        return false;
    }

    /**
     * Searches for a mid point that joins the three ends with the shortest square routes and
     * returns it, or null when pairwise routing throws or no candidate can be routed in the first
     * round.
     */
    private Point2D.Double calcInitialMidCreasePointPosition() {
        Point2D.Double[] pArray = new Point2D.Double[3];
        Rectangle2D.Double[] rArray = new Rectangle2D.Double[3];
        Vector[] vArray = new Vector[3];
        int i;
        int j;
        int k;

        // Each end uses its target's bounds when it has link position info, otherwise a zero-size
        // rectangle at the end point; the next-point vector is also prepared per end.
        for (i = 0; i < 3; i++) {
            GLinkTarget t = lines[i].getEndTarget();
            pArray[i] = lines[i].getEndTargetPoint();
            GLinkPositionInfo lpi = lines[i].getEndLinkPositionInfo();
            if (lpi != null) {
                rArray[i] = t.getBoundsAsTarget();
            } else {
                rArray[i] = new Rectangle2D.Double(pArray[i].x, pArray[i].y, 0.0, 0.0);
            }
            vArray[i] = GLinkedCreaseLine.getNextPointOfTheStartOrEnd(t, pArray[i], lpi);
        }

        // Find initial crease points
        Set posSet = new TreeSet<>(new MyComparator());
        for (i = 0; i < 3; i++) {
            j = (i + 1) % 3;
            try {
                Vector posVec = GLinkedCreaseLine.getInitialCreasePointsForSquare(
                    pArray[i], pArray[j], rArray[i], rArray[j],
                    vArray[i], vArray[j], true);

                // The first and last route points are the end points themselves, so only the bends
                // between each pair of ends become starting candidates.
                for (k = 1; k < posVec.size() - 1; k++) {
                    posSet.add(posVec.elementAt(k));
                }
            } catch (RuntimeException e) {
                return null;
            }
        }

        // Calculate penalty for crossing
        double penalty = 10000.0;
        // The penalty is 10000 plus the perimeter of the end triangle, times 1024: ends (0,0),
        // (30,0), (0,40) give (10000 + 30 + 50 + 40) * 1024 = 10362880 added for each route that
        // crosses a target.
        for (i = 0; i < 3 ; i++) {
            j = (i + 1) % 3;
            penalty += pArray[i].distance(pArray[j]);
        }
        penalty *= 1024.0;

        // Find initial mid crease point
        Point2D.Double mp0 = null;
        Point2D.Double mp = null;
        int loop = 0;
        do {
            loop++;
            Set posSet1 = null;
            double length1 = 0.0;
            int count1 = 0;
            mp = null;
            Iterator it = posSet.iterator();
            while (it.hasNext()) {
                Point2D.Double mp1 = (Point2D.Double) it.next();
                // Four neighbours one unit away serve as the approach points at the candidate: for
                // (50,20) they are (51,20), (49,20), (50,21) and (50,19).
                Vector nextV = new Vector<>(4);
                nextV.addElement(new Point2D.Double(mp1.x + 1.0, mp1.y));
                nextV.addElement(new Point2D.Double(mp1.x - 1.0, mp1.y));
                nextV.addElement(new Point2D.Double(mp1.x, mp1.y + 1.0));
                nextV.addElement(new Point2D.Double(mp1.x, mp1.y - 1.0));

                double length2 = 0.0;
                int count2 = 0;
                Vector[] posVec = new Vector[3];
                for (i = 0; i < 3; i++) {
                    try {
                        posVec[i] = GLinkedCreaseLine.getInitialCreasePointsForSquare(
                            pArray[i], mp1, rArray[i], null,
                            vArray[i], nextV, false);
                    } catch (RuntimeException e2) {
                        posVec[i] = null;
                    }
                    // A candidate that cannot be routed from any one of the three ends is dropped
                    // for this round.
                    if (posVec[i] == null) {
                        mp1 = null;
                        break;
                    }
                    double len = GLinkedCreaseLine.calcCreasePointsPathLength(posVec[i]);
                    if (isCrossing(posVec[i])) len += penalty;

                    length2 += len;
                    count2 += posVec[i].size();
                }
                // Keeps the shortest total. A total more than eps below the current best replaces
                // it. Fewer route points act as a tiebreak.
                if (mp1 != null && (mp == null ||
                                    length2 < length1 - GLinkedCreaseLine.eps ||
                                    length2 <= length1 + GLinkedCreaseLine.eps && count2 < count1)) {
                    mp = mp1;
                    count1 = count2;
                    length1 = length2;
                    // The next round's candidates are every route point after each end's own
                    // point, which includes the winning candidate, so the search continues around
                    // the best route's bends.
                    posSet1 = new TreeSet<>(new MyComparator());
                    for (i = 0; i < 3; i++) {
                        for (j = 1; j < posVec[i].size(); j++) {
                            posSet1.add(posVec[i].elementAt(j));
                        }
                    }
                }
            }
            // Ends the search when no candidate could be routed; a result from an earlier round is
            // still returned.
            if (mp == null) break;

            posSet = posSet1;
            posSet.add(mp);

            // The search ends when two consecutive rounds pick points closer than eps, or after
            // ten rounds, returning the latest best point.
            if (mp0 == null) {
                mp0 = mp;
            } else if (mp0.distance(mp) < GLinkedCreaseLine.eps) {
                break;
            } else {
                mp0 = mp;
            }
        } while (loop < 10);
        return mp0;
    }

    /**
     * Needs all three end targets and their target points; places the mid point at the search
     * result or, failing that, at the centroid of the ends, and records its local coordinates.
     */
    private void initMidCreasePointPosition() {

        try {

            // The outer ends are attached later through setTargetAt; the local position stays
            // null, so updateShape calls this again once all three targets exist.
            if (lines[0].getEndTarget() == null ||
                lines[1].getEndTarget() == null ||
                lines[2].getEndTarget() == null ) {
                // targets are not set yet
                return;
            }

            Point2D.Double endPoint0 = lines[0].getEndTarget().targetPoint();
            Point2D.Double endPoint1 = lines[1].getEndTarget().targetPoint();
            Point2D.Double endPoint2 = lines[2].getEndTarget().targetPoint();

            Point2D.Double midPoint = new Point2D.Double();

            if (endPoint0 != null && endPoint1 != null && endPoint2 != null) {
                // Centroid fallback: ends (0,0), (30,0), (0,40) give (10, 13.33).
                midPoint.x = (endPoint0.x + endPoint1.x + endPoint2.x) / 3.0;
                midPoint.y = (endPoint0.y + endPoint1.y + endPoint2.y) / 3.0;

                Point2D.Double mp1 = calcInitialMidCreasePointPosition();
                if (mp1 != null) midPoint = mp1;
            } else {
                return;
            }
            GUtil.createLocalTransform( endPoint0, endPoint1, endPoint2, localAT);

            midCreasePoint.setPosition(midPoint);

            Point2D.Double localPosition = new Point2D.Double();
            // When localAT has zero determinant the local position stays (0,0) and inverse keeps
            // its previous value; exceptions anywhere in this method leave the point as it was.
            if ( localAT.getDeterminant() != 0.0 ) {
                inverse = localAT.createInverse();
                inverse.transform( midPoint, localPosition );
            }

            midCreasePoint.setLocalPosition(localPosition);

        } catch (Exception e) {
        }
    }

    @Override
    public boolean isMovable() {
        return true;
    }

    /**
     * An arm that owns the point moves it; the mid point stores its new canvas position and its
     * local position from the inverse kept by the last update, then updateShape(false) reshapes
     * the arms around it. Points this shape does not own return null.
     */
    @Override
    public Rectangle2D.Double moveEditPoint(GEditPoint geditpoint, double x, double y) {
        for (int i = 0; i < 3; i++) {
            if (lines[i] instanceof GEditable) {
                boolean bool = ((GEditable) lines[i]).contains(geditpoint);
                if (bool) return ((GEditable) lines[i]).moveEditPoint(geditpoint, x, y);
            }
        }
        if (midCreasePoint == geditpoint) {

            Point2D.Double localPosition = new Point2D.Double();
            Point2D.Double position = new Point2D.Double( x, y );

            inverse.transform(position, localPosition);

            midCreasePoint.setLocalPosition(localPosition);

            midCreasePoint.setPosition( position );

            return updateShape(false);
        } else {
            return null;
        }
    }

    /**
     * Target index 0 of every arm is set to the new mid point, while the outer ends at index 1
     * come from setTargetAt; exceptions while attaching are swallowed.
     */
    private void setLine(GLinkedLine line1,
                         GLinkedLine line2,
                         GLinkedLine line3 )
    {
        lines[0] = line1;
        lines[1] = line2;
        lines[2] = line3;
        midCreasePoint = createCreasePoint();
        midCreasePoint.setOwner(this);
        // no local position yet: updateShape places the point once all three ends are set
        midCreasePoint.setLocalPosition(null);
        try {
            lines[0].setTargetAt((GLinkTarget) midCreasePoint, 0, (GLinkPositionInfo) null);
            lines[1].setTargetAt((GLinkTarget) midCreasePoint, 0, (GLinkPositionInfo) null);
            lines[2].setTargetAt((GLinkTarget) midCreasePoint, 0, (GLinkPositionInfo) null);
        } catch (Exception e2) {
        }
        initMidCreasePointPosition();
    }

    private void setLine1Line2Line3(GLinkedLine line1,
                                    GLinkedLine line2,
                                    GLinkedLine line3 )
    {
        // The typed fields are set before setLine, so line1..line3 and lines refer to the same
        // arms; each argument must be a GLinkedCreaseLine.
        this.line1 = (GLinkedCreaseLine) line1;
        this.line2 = (GLinkedCreaseLine) line2;
        this.line3 = (GLinkedCreaseLine) line3;
        setLine(line1, line2, line3);
        return;
    }

    @Override
    public void setOffset(double x, double y) {
        for (int i = 0; i < 3; i++) {
            lines[i].setOffset(x, y);
        }
        // The mid point gets the same offset as a visual offset only.
        midCreasePoint.setVisualOffset(x, y);
    }

    @Override
    public void setTargetAt(GLinkTarget glinktarget, int index, GLinkPositionInfo linkPositionInfo) throws Exception
    {
        // The index selects arm 0, 1 or 2, and the target is always set on that arm's index 1, its
        // outer end; any other index throws. The catch rethrows the same exception unchanged.
        if (index < 0 || index > 2)
        {
            throw new Exception("index must 0 or 1 or 2");
        }
        else
        {
            try
            {
                lines[index].setTargetAt(glinktarget, 1, linkPositionInfo);
            }
            catch (Exception exception)
            {
                throw exception;
            }
        }
        return;
    }

    @Override
    public void setTargetAt(GLinkTarget glinktarget, int index, double x, double y, GLinkPositionInfo linkPositionInfo) throws Exception
    {
        if (index < 0 || index > 2)
        {
            throw new Exception("index must 0 or 1 or 2");
        }
        else
        {
            try
            {
                lines[index].setTargetAt(glinktarget, 1, x, y, linkPositionInfo);
            }
            catch (Exception exception)
            {
                throw exception;
            }
        }
        return;
    }


    @Override
    public void setTargetAt(GLinkTarget glinktarget, int index, GLinkedLineIndex glinkedlineindex) throws Exception
    {
        if (index < 0 || index > 2)
        {
            throw new Exception("index must 0 or 1 or 2");
        }
        else
        {
            try
            {
                lines[index].setTargetAt(glinktarget, 1, glinkedlineindex);
            }
            catch (Exception exception)
            {
                throw exception;
            }
        }
        return;
    }

    @Override
    public Point2D.Double targetPoint() {
        // When another link targets this shape, it connects at the mid crease point.
        return midCreasePoint.getPosition();
    }

    @Override
    public int targetSize() {
        return 3;
    }

    @Override
    public Rectangle2D.Double updateShape() {
        return updateShape(true);
    }

    /**
     * Does nothing and returns null until all three outer ends have targets; otherwise rebuilds
     * the local frame, places or updates the mid point, and updates every arm, returning the union
     * of the redraw areas.
     */
    @Override
    public Rectangle2D.Double updateShape(boolean moveCreasePoints) {

        Rectangle2D.Double redrawArea = null;

        if (lines[0].getEndTarget() != null &&
            lines[1].getEndTarget() != null &&
            lines[2].getEndTarget() != null) {

            Point2D.Double endPoint0 = lines[0].getEndTarget().targetPoint();
            Point2D.Double endPoint1 = lines[1].getEndTarget().targetPoint();
            Point2D.Double endPoint2 = lines[2].getEndTarget().targetPoint();

            GUtil.createLocalTransform(endPoint0, endPoint1, endPoint2, localAT);

            // Lazy first placement: a mid point without a local position is positioned from the
            // ends before either branch below reads it.
            if (midCreasePoint != null && midCreasePoint.getLocalPosition() == null) {
                initMidCreasePointPosition();
            }

            if (moveCreasePoints) {
                Point2D.Double localPosition = midCreasePoint.getLocalPosition();
                Point2D.Double position      = midCreasePoint.getPosition();
                // With moveCreasePoints the mid point follows the ends: its local coordinates are
                // mapped through the new frame and written into the object getPosition returned.
                localAT.transform(localPosition, position);
            } else {
                // Without moveCreasePoints the canvas position is kept and the local coordinates
                // are recomputed from it; a non-invertible frame leaves the old local position.
                Point2D.Double pos1 = midCreasePoint.getPosition();
                Point2D.Double localPos1 = new Point2D.Double();
                try {
                    inverse = localAT.createInverse();
                    inverse.transform(pos1, localPos1);
                    midCreasePoint.setLocalPosition(localPos1);
                } catch (Exception e) {
                }
            }

            bounds = null;

            Rectangle2D tmpRedrawArea = midCreasePoint.update();
            Rectangle2D tmpBounds = midCreasePoint.getBounds();
            // The mid point adds to bounds and redraw area only while active; arms always add.
            if (midCreasePoint.isActive()) {
                bounds = GUtil.union( bounds, tmpBounds );
                redrawArea = GUtil.union( redrawArea, tmpRedrawArea );
            }
            for (int i = 0; i < 3; i++) {
                lines[i].setLineWidth(lineWidth);
                lines[i].setColor(color );
                tmpRedrawArea = lines[i].updateShape(moveCreasePoints);
                tmpBounds = lines[i].getShapeBounds();

                bounds = GUtil.union( bounds, tmpBounds );
                redrawArea = GUtil.union( redrawArea, tmpRedrawArea );
            }
            // Refreshing anchor coordinates also moves the process node onto its sub-line's new
            // geometry.
            setupLinkAnchorCoord();
            return redrawArea;
        }
        return null;
    }


    @Override
    public GLinkPositionInfo getPointedLinkPosition(double x, double y) {

        // Asks only the node-carrying arm and stamps the result with that arm's number, 2 for
        // DimerFormation and 0 for the other two; other types and points outside the shape return
        // null.
        if ( inShape(x, y) )
        {
            int arm;
            GLinkPositionInfo lpi;

            if ( this instanceof DimerFormation )
            {
                arm = 2;
                lpi = line3.getPointedLinkPosition(x, y);
            }
            else if ( this instanceof Dissociation )
            {
                arm = 0;
                lpi = line1.getPointedLinkPosition(x, y);
            }
            else if ( this instanceof Truncation )
            {
                arm = 0;
                lpi = line1.getPointedLinkPosition(x, y);
            }
            else
            {
                return null;
            }

            if (lpi != null)
                lpi.setArm(arm);
            return lpi;
        }
        return null;
    }

    @Override
    public void showLinkAnchors(GLinkPositionInfo lpi, boolean drawOnlyActive)
    {
        showLinkAnchorMode = drawOnlyActive ? 2 : 1;
        // Keeps a clone, so later changes to the caller's object do not affect what
        // drawLinkAnchors paints.
        linkPositionInfo = (GLinkPositionInfo) lpi.clone();
    }

    @Override
    public void hideLinkAnchors()
    {
        showLinkAnchorMode = 0;
        linkPositionInfo = null;
    }

    @Override
    public int getTargetIndex(GEditPoint ep)
    {
        // Returns the arm whose end handle is ep, compared by identity, and throws when no arm
        // matches.
        for ( int i = 0 ; i < 3  ; i++)
        {
            if ( ((GLinkedCreaseLine) lines[i]).getEndHandlePoint() == ep )
                return i;
        }

        throw new RuntimeException();
    }

    @Override
    public GLinkPositionInfo getTargetLinkPositionInfoAt(int i)
    {
        return lines[i].getEndLinkPositionInfo();
    }

    @Override
    public int getConnectPolicy()
    {
        return connectPolicy;
    }

    @Override
    public void setConnectPolicy(int policy)
    {
        // The policy is pushed to every arm, each of which must be a GLinkedCreaseLine.
        connectPolicy = policy;
        for (int i = 0; i < 3; i++)
        {
            ((GLinkedCreaseLine) lines[i]).setConnectPolicy(policy);
        }

    }

    @Override
    public Color getColor()
    {
        return color;
    }

    @Override
    public void setColor(Color color)
    {
        // Only stored here; drawShape and updateShape push it to the arms.
        this.color = color;
    }

    @Override
    public double getLineWidth()
    {
        return lineWidth;
    }

    @Override
    public void setLineWidth(double lineWidth)
    {
        this.lineWidth = lineWidth;
    }

    public void setCreasePointsInitialized( boolean b )
    {
        for (int i = 0; i < 3;  i++)
        {
            ((GLinkedCreaseLine) lines[i]).setCreasePointsInitialized(b);
        }
    }

    @Override
    public GLink getReactionLink( GStructure structure )
    {
        // Linear scan returning the link whose shape is this very object, or null when none is
        // found.
        Vector links = structure.getLinks();
        Iterator it = links.iterator();
        while (it.hasNext())
        {
            GLink rl = (GLink) it.next();
            GLinkedShape link1 = rl.getGLinkedShape();
            if ( link1 instanceof GLinkedLineComplex3 && link1 == this )
            {
                return rl;
            }
        }
        return null;
    }


    // Move and Edit

    /**
     * @param editpoint1  : EditPoint in the process of moving
     * @param editpoint2  : End(or Start) EditPoint of a crease line.
     * @param vector      : Constraint vector.
     */
    @Override
    public void restrictEditPointMoveVector(GEditPoint editpoint1, GEditPoint editpoint2, Point2D.Double vector)
    {
    }

    /**
      * @param editpoint11 : EditPoint to check
      * @param startXYVec  : start points of moving editpoints.
      */
    @Override
    public void appendMovingPointAndPosition(GEditPoint editpoint11, Vector startXYVec )
    {
        int i1 = -1;
        // Records only the point itself, with -1 as its index, and its current position.
        startXYVec.addElement( new ElementAndPosition( editpoint11, i1, editpoint11.getPosition() ) );
    }

    @Override
    public void appendAdditionalMovingPointAndPosition(GEditPoint editpoint11, Vector startXYVec )
    {
    }

    /**
     * Under the square policy, only the first moving element is kept; the vector is shortened in place.
     */
    @Override
    public Vector setMovedElementPosition(double dx, double dy, Vector startXYVec)
    {
        // With three recorded moving entries under the square policy, only the first remains
        // before the default move logic runs.
        if ( connectPolicy == GLinkedLine.CONNECT_POLICY_SQUARE && startXYVec.size() > 1 )
        {
            startXYVec.setSize(1);
        }

        return GLinkedCreaseLine.setMovedElementPositionDefault( dx, dy, startXYVec );
    }


    /**
     * The order matters here. The target point is computed before anything moves. The square policy is
     * dropped to 0 while the mid point is moved and the arms reshaped, then restored. The node
     * index is saved and restored because reshaping rebuilds sub-lines. An event group brackets
     * the change when a model is available.
     */
    protected void reformSquareLines(GStructure structure, boolean needToSaveCurrentPolicy)
    {
        Rectangle2D updateRect  = null;
        Rectangle2D updateRect1 = null;
        Rectangle2D updateRect2 = null;

        int iOldProcessNodeIdx = getProcessNodeIndex();
        // The target for the mid point comes from the route search, or from a copy of the current
        // position when the search returns null.
        Point2D.Double mp1 = calcInitialMidCreasePointPosition();
        if (mp1 == null) mp1 = (Point2D.Double) midCreasePoint.getPosition().clone();
        GLink gl = getReactionLink(structure);
        GLink eventLink = getReactionLink(structure);

        SBModel sbmodel = null;
        GLinkedShape oldshape = null;
        GLinkedShape newshape = null;
        try
        {
            // If the current model cannot be reached, no undo event group is opened or closed.
            sbmodel = MainWindow.getLastInstance().getCurrentModel().getSBModel();
        }
        catch (Exception myErr)
        {
            sbmodel = null;
        }
        if (sbmodel != null)
        {
            oldshape = eventLink.getGLinkedShape();
            sbmodel.eventGroupBegan(eventLink, "ChangeReactionConnectionPolicy", oldshape, oldshape);
        }
        // The began notice is sent only on request, while the ended notice further down is always
        // sent.
        if (needToSaveCurrentPolicy)
        {
            structure.notifyChange(gl, GStructure.REFORM_SQUARE_LINES_BEGAN, null);
        }
        boolean policyChange = false;
        if (connectPolicy == GLinkedLine.CONNECT_POLICY_SQUARE)
        {
            policyChange = true;
            setConnectPolicy(GLinkedLine.CONNECT_POLICY_DIRECT);
        }
        Vector gelements = new Vector<>();
        Vector v = new Vector<>();
        gelements.addElement(midCreasePoint);
        v.add(mp1);

        // Moves the mid point to the computed target through the structure before each arm
        // rebuilds its square route around it.
        structure.move(gelements, v);

        for (int i = 0; i < 3; i++)
        {
            ((GLinkedCreaseLine) lines[i]).reformSquareLinesProtected(gl, structure);
        }

        if (policyChange)
        {
            setConnectPolicy(GLinkedLine.CONNECT_POLICY_SQUARE);
        }

        initLinesDirection();

        // Restores the node index saved at the start, clamped to 0 by resetProcessNode if the
        // rebuilt arm is shorter.
        this.resetProcessNode(this, iOldProcessNodeIdx);
        structure.notifyChange(gl, GStructure.REFORM_SQUARE_LINES_ENDED, null);
        if (sbmodel != null)
        {
            newshape = eventLink.getGLinkedShape();
            sbmodel.eventGroupEnd(eventLink, "ChangeReactionConnectionPolicy", newshape, newshape);
        }
        if (gl instanceof ReactionLink)
            updateRect1 = structure.autoAjustLinkLineConn((ReactionLink) gl);
        updateRect2 = structure.repaintLinkandAllLinksWhichlinkingtome((ReactionLink) gl, false);
        updateRect = GUtil.union( updateRect, updateRect1);
        updateRect = GUtil.union( updateRect, updateRect2);
        structure.callbyuserRepaint(updateRect);
    }
    @Override
    public void reformSquareLines(GStructure structure)
    {
        reformSquareLines(structure, true);
    }
    @Override
    public void initLinesDirection()
    {
        for (int i = 0; i < 3; i++)
        {
            ((GLinkedCreaseLine) lines[i]).initLinesDirection();
        }
    }
    @Override
    public void setlinesDirection( Vector vec )
    {
        int i = (Integer) vec.elementAt(0);
        ((GLinkedCreaseLine) lines[i]).setlinesDirection(vec);
    }

    @Override
    public void toggleConnectPolicy(GStructure structure)
    {
        // Direct to square switches the policy first and reshapes without a began notice; square
        // to direct sends the began notice and switches the policy without reshaping the arms.
        if (connectPolicy == GLinkedLine.CONNECT_POLICY_DIRECT)
        {
            // Adjust crease point position
            setConnectPolicy(GLinkedLine.CONNECT_POLICY_SQUARE);

            reformSquareLines(structure, false);
        }
        else
        {
            GLink gl = getReactionLink(structure);
            structure.notifyChange(gl, GStructure.REFORM_SQUARE_LINES_BEGAN, null);
            setConnectPolicy(GLinkedLine.CONNECT_POLICY_DIRECT);
        }
    }

    @Override
    public boolean canTogglePolicy(GStructure structure)
    {
        // Toggling is allowed only when every arm allows it.
        for (int i = 0; i < 3; i++)
        {
            boolean bool = ((GLinkedCreaseLine) lines[i]).canTogglePolicy();
            if (bool == false)
            {
                return false;
            }
        }
        return true;
    }

    @Override
    public void setupAfterAllTargetsSetted()
    {
        // Under the square policy, directions are set once all ends are connected.
        if (connectPolicy == GLinkedLine.CONNECT_POLICY_SQUARE) initLinesDirection();
    }


    /*******************************
     *
     *            p1
     *           /           :  0
     *   c      p2           :  1
     *           \           :  2
     *            p3
     *
     *******************************/
    protected Point2D.Double[] getPointsForPrview(Rectangle bounds)
    {
        Point2D.Double pt1 = new Point2D.Double();
        Point2D.Double pt2 = new Point2D.Double();
        Point2D.Double pt3 = new Point2D.Double();
        Point2D.Double ptc = new Point2D.Double();

        // For bounds (0,0,100,50): point 0 is (20,25), point 1 is (80,15), point 2 is (80,35) and
        // the centre is (50,25).
        pt1.x = bounds.x + bounds.width * 0.2;
        pt1.y = bounds.y + bounds.height * 0.5;

        pt2.x = bounds.x + bounds.width * 0.8;
        pt2.y = bounds.y + bounds.height * 0.3;

        pt3.x = bounds.x + bounds.width * 0.8;
        pt3.y = bounds.y + bounds.height * 0.7;

        ptc.x = bounds.x + bounds.width * 0.5;

        ptc.y = bounds.y + bounds.height * 0.5;

        Point2D.Double[] array = new Point2D.Double[4];
        array[0] = pt1;
        array[1] = pt2;
        array[2] = pt3;
        array[3] = ptc;
        return array;
    }

    public void drawPreview(
           Graphics2D graphics2d,
           Rectangle bounds,
           Color color,
           double lineWidth
    )
    {
        // Sets the first sub-line of each arm from the centre to its preview point, puts the mid
        // point at the centre and applies the given colour and width to this shape itself before
        // drawing it.
        Point2D.Double[] array = getPointsForPrview(bounds);
        Point2D.Double pt1 = array[0];
        Point2D.Double pt2 = array[1];
        Point2D.Double pt3 = array[2];
        Point2D.Double ptc = array[3];
        GLinkedStraightLine sl = (GLinkedStraightLine) line1.getLine(0);
        sl.setStartAndEndPoint( ptc, pt1 );

        GLinkedStraightLine sl1 = (GLinkedStraightLine) line2.getLine(0);
        sl1.setStartAndEndPoint( ptc, pt2 );

        GLinkedStraightLine sl2 = (GLinkedStraightLine) line3.getLine(0);
        sl2.setStartAndEndPoint( ptc, pt3 );
        midCreasePoint.setPosition( ptc );
        setColor(color);
        setLineWidth(lineWidth);
        midCreasePoint.update();

        for (int i = 0; i < 3; i++)
        {
            lines[i].setLineWidth(this.lineWidth);
            lines[i].setColor(color);
            // Arms are updated with moveCreasePoints true so their crease points follow the
            // preview geometry before drawShape runs.
            lines[i].updateShape(true);
        }
        drawShape(graphics2d);
    }

    public List removeCreasePoint(GStructure structure)
    {
        List undoList = new ArrayList<>();

        undoList.addAll(((GLinkedCreaseLine) lines[0]).removeCreasePoint(structure));
        undoList.addAll(((GLinkedCreaseLine) lines[1]).removeCreasePoint(structure));
        undoList.addAll(((GLinkedCreaseLine) lines[2]).removeCreasePoint(structure));
        resetProcessNode(this, 0);
        return undoList;
    }

    public void setMidCreasePoint(double x, double y)
    {
        // Goes through the owner's moveEditPoint, the same path as a drag, so the local position
        // and the arms are updated too.
        midCreasePoint.getOwner().moveEditPoint(midCreasePoint, x, y);
    }

    public Point2D.Double getCoordinatesOfLinkPosition(GLinkPositionInfo lpi)
    {
        Point2D.Double pt = null;
        try
        {
            // The link position selects one of the computed anchors, for example position 3 gives
            // the fourth; a null info, a null array or an index out of range yields null.
            pt = setupLinkAnchorCoord()[lpi.getPosition()];
        }
        catch (Exception e)
        {
            pt = null;
        }
        return pt;
    }

    public Rectangle2D.Double getBoundsAsTarget() {
        return null;
    }

    @Override
    public int getLineType() {
        return 1;
    }

    @Override
    public void setLineType(int type) {
    }

    public void setRectangleIndex(int index)
    {
        resetProcessNode(this, index);
    }
    public GModificationRectangle getProcessNode()
    {
        return rectangShape;
    }

    /**
     * Picks the node-carrying arm by type and returns its sub-line at the node index; an index
     * outside 0 to length-1 or any other type returns null.
     */
    public GLinkedStraightLine getTheSubGLinkedStraightLineHavingProcessNode()
    {
        GLinkedStraightLine[] ls = null;
        if (this instanceof DimerFormation)
        {
            ls = line3.getLines();
        }
        else if (this instanceof Dissociation)
        {
            ls = line1.getLines();
        }
        else if (this instanceof Truncation)
        {
            ls = line1.getLines();
        }
        if (ls != null)
        {
            try
            {
                if (iProcessNodeIndex < 0)
                {
                    return null;
                }
                else if (iProcessNodeIndex > (ls.length - 1))
                {
                    return null;
                }
                return ls[iProcessNodeIndex];
            }
            catch (Exception myErr)
            {
                return null;
            }
        }
        else
        {
            return null;
        }
    }

    /**
     * Strips every GLinkedLineArrowShape from each arm and its sub-lines, then installs this
     * shape's own three arrows; an arm that is not a LinkedCreaseLineForComplex3 ends the method
     * through the swallowed exception.
     */
    private void resetLineArrow()
    {
        try
        {
            for (int j = 0; j < lines.length; j++)
            {
                Vector v = lines[j].getLineModifications();
                if ((v != null) && (v.size() > 0))
                {
                    Vector<Object> tmpVec2 = new Vector<>();
                    for (int m = 0; m < v.size(); m++)
                    {
                        if (v.get(m) instanceof GLinkedLineArrowShape)
                        {
                            tmpVec2.add(v.get(m));
                        }
                    }
                    for (int m = 0; m < tmpVec2.size(); m++)
                    {
                        v.remove(tmpVec2.get(m));
                    }
                }
                GLinkedStraightLine[] vGsl = ((GLinkedCreaseLine) lines[j]).getLines();
                for (int i = 0; i < vGsl.length; i++)
                {
                    v = vGsl[i].getLineModifications();
                    if ((v != null) && (v.size() > 0))
                    {
                        Vector<Object> tmpVec2 = new Vector<>();
                        for (int m = 0; m < v.size(); m++)
                        {
                            if (v.get(m) instanceof GLinkedLineArrowShape)
                            {
                                tmpVec2.add(v.get(m));
                            }
                        }
                        for (int m = 0; m < tmpVec2.size(); m++)
                        {
                            v.remove(tmpVec2.get(m));
                        }
                    }
                }
            }
            ((LinkedCreaseLineForComplex3) this.line1).setArrowShape(arrowShape13);
            ((LinkedCreaseLineForComplex3) this.line2).setArrowShape(arrowShape23);
            ((LinkedCreaseLineForComplex3) this.line3).setArrowShape(arrowShape33);
        }
        catch (Exception e)
        {
        }
    }

    @Override
    public void setIsInSBGNViewer(boolean flag)
    {
        this.isInSBGNViewer = flag;
    }
    @Override
    public boolean isInSBGNViewer()
    {
        return this.isInSBGNViewer;
    }
    /**
     * Returns null for a null point or a radius below 0.01 and returns pEnd itself when it lies
     * within r of pStart; otherwise a point on the edge of the radius-r circle around pStart is
     * computed by the library helper, so start (0,0) with end (10,0) and r 20 gives back (10,0)
     * unchanged.
     */
    public static final Point2D.Double getPointNotFarThanGaveLen(Point2D.Double pStart, Point2D.Double pEnd, double r)
    {
        if ((pStart == null) || (pEnd == null))
        {
            return null;
        }
        else if (r < 0.01)
        {
            return null;
        }

        Point2D.Double pNewEd = pEnd;
        double dL = pEnd.distance(pStart);
        if (dL > r)
        {
            Ellipse2D.Double ell = new Ellipse2D.Double(pStart.x - r, pStart.y - r, r * 2.0, r * 2.0);
            Area areaSearching = new Area(ell);
            pNewEd = LibSBMLUtil.calPntInEdgeOfAreaBy1Pnts(areaSearching, null, pNewEd, 0.5, 1);
        }
        return pNewEd;
    }
}
