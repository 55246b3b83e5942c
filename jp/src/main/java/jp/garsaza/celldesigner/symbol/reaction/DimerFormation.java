/*
 * Draws a heterodimer association: three arms meeting at a centre, with two reactant arms and one
 * product arm, and a filled circle marking the centre. The init(int, int, int) override runs the
 * superclass setup and then myinit, which attaches arrows to the arms, hides the two reactant
 * arrows, sets curve binding and resets the process node. setReversible shows or hides those two
 * reactant arrows, and copies keep the flag. isLinkable takes species on arms 0 and 1, and species
 * or base reaction links on arm 2.
 */
package jp.garsaza.celldesigner.symbol.reaction;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;

import jp.caldatra.graphics.draw.GColor;
import jp.caldatra.graphics.draw.GLinkTarget;
import jp.caldatra.graphics.draw.GLinkedShape;
import jp.garsaza.celldesigner.LinkedCreaseLineForComplex3;
import jp.garsaza.celldesigner.LinkedLineComplex3;
import jp.garsaza.celldesigner.ReactionLink;
import jp.garsaza.celldesigner.ReactionSymbol;
import jp.garsaza.celldesigner.SBSymbol;
import jp.garsaza.celldesigner.SpeciesAlias;

/**
 * Heterodimer Association reaction symbol.
 */
public class DimerFormation extends LinkedLineComplex3 implements SBSymbol, ReactionSymbol {
    /**
     * Added to the line width to give the diameter of the centre circle.
     */
    public static final double dOutterD = 6.0;
    public static final String CODENAME = "HETERODIMER_ASSOCIATION";
    private boolean isReversible = false;
    /**
     * A single ellipse reused by every drawCenterMark1 call; its frame is reset each time.
     */
    private Ellipse2D ellipse = new Ellipse2D.Double();

    public DimerFormation() {
        super();
        init();
    }

    /**
     * Only arrowShape13 and arrowShape23 are hidden here; arrowShape33 on the third arm is not
     * hidden.
     */
    private void myinit() {
        ((LinkedCreaseLineForComplex3) this.line1).setArrowShape(this.arrowShape13);
        this.arrowShape13.setVisible(false);
        ((LinkedCreaseLineForComplex3) this.line2).setArrowShape(this.arrowShape23);
        this.arrowShape23.setVisible(false);
        ((LinkedCreaseLineForComplex3) this.line3).setArrowShape(this.arrowShape33);
        this.line1.setCurveBindingIndex(1);
        this.line2.setCurveBindingIndex(1);
        this.line3.setCurveBindingIndex(0);
        resetProcessNode(this, 0);
    }
    /**
    * @see LinkedLineComplex3#init(int, int, int)
    */
    protected void init(int num0, int num1, int num2) {
        super.init(num0, num1, num2);
        // myinit runs after the superclass has built line1 to line3 and the arrow shapes that
        // myinit casts and configures.
        this.myinit();
    }
    /**
     * Creates a copy that keeps the reversible setting.
     * 
     * @return Object:copy object.
     */
    public GLinkedShape createCopy() {
        GLinkedShape shepe = super.createCopy();
        ((ReactionSymbol) shepe).setReversible(this.isReversible);
        return shepe;
    }
    /**
     * LinkedLineComplex3.drawCenterMark
     * 
     * @param g2
     *            Graphics2D.
     */
    public void drawCenterMark(Graphics2D g2) {
        super.drawCenterMark(g2);
        Point2D.Double p = super.getMidPoint();
        // Without a midpoint, no centre mark is drawn.
        if (p == null) {
            return;
        }
        try {
            // In the SBGN viewer the circle moves to the third link anchor, if there is one; any
            // exception leaves it at the midpoint.
            if ((getProcessNode() != null) && getProcessNode().isInSBGNViewer()) {
                Point2D.Double[] ps = this.setupLinkAnchorCoord();
                if ((ps != null) && (ps[2] != null)) {
                    p = ps[2];
                }
            }
        } catch (Exception e) {
        }
        Color color = g2.getColor();
        // This is a reference comparison: a graphics color that is exactly the highlight color is
        // kept, and any other color is replaced by the symbol's own color.
        if (color != GColor.HIGHLIGHTED_COLOR) {
            color = super.getColor();
        }
        this.drawCenterMark1(g2, p, super.getOffset(), color, super.getLineWidth());
    }
    /**
     * LinkedLineComplex3.drawCenterMark
     * 
     * @param g2
     *            Graphics2D.
     * @param pt
     *            Point2D.Double:mid-point.
     * @param offset
     *            Point2D.Double:offset.
     * @param color
     *            Color:mid-point color.
     * @param lineWidth
     *            double:line width.
     */
    public void
            drawCenterMark1(Graphics2D g2, Point2D.Double pt, Point2D.Double offset, Color color, double lineWidth) {
        Color org_color = g2.getColor();
        // While highlighting, the caller's color is kept; the original color is restored after the
        // fill.
        if (org_color != GColor.HIGHLIGHTED_COLOR) {
            g2.setColor(color);
        }
        // The diameter is the line width plus 6, centred on pt plus offset. For example, lineWidth
        // 1, pt (50, 50) and offset (0, 0) give size 7 and frame (46.5, 46.5, 7, 7).
        double size = lineWidth + dOutterD;
        this.ellipse.setFrame(pt.x + offset.x - size / 2.0, pt.y + offset.y - size / 2.0, size, size);
        g2.fill(this.ellipse);
        g2.setColor(org_color);
    }
    /**
     * @see SBSymbol#getCode()
     */
    public String getCode() {
        return CODENAME;
    }
    /**
     * 
     * @see ReactionSymbol#setReversible(boolean)
     */
    public void setReversible(boolean isReversible) {
        // Only the two reactant-arm arrows follow the flag; arrowShape33 is left as it is.
        if (isReversible) {
            this.arrowShape13.setVisible(true);
            this.arrowShape23.setVisible(true);
        } else {
            this.arrowShape13.setVisible(false);
            this.arrowShape23.setVisible(false);
        }
        this.isReversible = isReversible;
    }
    /**
     * 
     * @see ReactionSymbol#isReversible()
     */
    public boolean isReversible() {
        return this.isReversible;
    }
    /**
     * 
     * @see ReactionSymbol#sourceSize()
     */
    public int sourceSize() {
        // Two reactants feed one product.
        return 2;
    }
    /**
     * 
     * @see ReactionSymbol#destinationSize()
     */
    public int destinationSize() {
        return 1;
    }
    /**
     * 
     * @see ReactionSymbol#isLinkable(GLinkTarget, int)
     */
    public boolean isLinkable(GLinkTarget elem, int index) {
        // Arms 0 and 1 take only species; arm 2 takes a species or a base reaction link. Any other
        // index gives false.
        if ((index == 0) || (index == 1)) {
            if (elem instanceof SpeciesAlias) {
                return true;
            }
        } else if (index == 2) {
            if (elem instanceof SpeciesAlias) {
                return true;
            } else if (elem instanceof ReactionLink) {
                if (((ReactionLink) elem).isBaseLink()) {
                    return true;
                }
            }
        }
        return false;
    }

    /*
     * Preview points: two reactants, the product and the center.
     */
    protected Point2D.Double[] getPointsForPrview(Rectangle bounds) {
        Point2D.Double pt1 = new Point2D.Double();
        Point2D.Double pt2 = new Point2D.Double();
        Point2D.Double pt3 = new Point2D.Double();
        Point2D.Double ptc = new Point2D.Double();
        // Array order: array[0] is lower left at 70% height, array[1] upper left at 30%, array[2]
        // right at half height, and array[3] the centre. For bounds (0, 0, 100, 100) these are
        // (20, 70), (20, 30), (80, 50) and (50, 50).
        pt2.x = bounds.x + bounds.width * 0.2;
        pt2.y = bounds.y + bounds.height * 0.3;
        pt1.x = bounds.x + bounds.width * 0.2;
        pt1.y = bounds.y + bounds.height * 0.7;
        pt3.x = bounds.x + bounds.width * 0.8;
        pt3.y = bounds.y + bounds.height * 0.5;
        ptc.x = bounds.x + bounds.width * 0.5;
        ptc.y = bounds.y + bounds.height * 0.5;
        Point2D.Double[] array = new Point2D.Double[4];
        array[0] = pt1;
        array[1] = pt2;
        array[2] = pt3;
        array[3] = ptc;
        return array;
    }

    public void setLineWidth(double lineWidth) {
        super.setLineWidth(lineWidth);
    }

    public void setColor(Color color) {
        super.setColor(color);
    }

    public double getLineWidth() {
        return super.getLineWidth();
    }

    public Color getColor() {
        return super.getColor();
    }

    public int getTheArmIDwhichProcessNodeIn() {
        // Returns 2, the same arm that isLinkable treats as the product arm.
        return 2;
    }

    public boolean getChangeRightLeftFLGofProcessNode() {
        return true;
    }
}
