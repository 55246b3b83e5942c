/*
 * Draws a single straight line with an arrow shape registered at each end, both hidden. It reports
 * itself as never reversible and accepts no link target at any index. Only index 0 yields a target
 * link position, and pointing never selects one. Copies pass on the reversible flag, which is
 * always false.
 */
package jp.garsaza.celldesigner.symbol.reaction;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;

import jp.caldatra.graphics.draw.GLinkPositionInfo;
import jp.caldatra.graphics.draw.GLinkTarget;
import jp.caldatra.graphics.draw.GLinkedLine;
import jp.caldatra.graphics.draw.GLinkedLineArrowShape;
import jp.caldatra.graphics.draw.GLinkedStraightLine;
import jp.garsaza.celldesigner.ReactionSymbol;
import jp.garsaza.celldesigner.SBSymbol;

/**
 * Reaction symbol for Direct single line.
 */
public class DirectSingleLine extends GLinkedStraightLine implements SBSymbol, ReactionSymbol {
	public static final String CODENAME = "DIRECT_SINGLE_LINE";
	protected GLinkedLineArrowShape arrowShape1;
	protected GLinkedLineArrowShape arrowShape3;
	private boolean isReversible = false;

	public DirectSingleLine() {
		super();
		// Both arrows use type 1 and start hidden, and nothing in this class shows them. Indexes 1
		// and 3 mark the start and end arrows.
		arrowShape1 = new GLinkedLineArrowShape();
		arrowShape1.setType(1);
		arrowShape1.setReversed(true); // graphic direction is from location2D to start.
		arrowShape1.setVisible(false);
		addModificationShape(arrowShape1);
		arrowShape3 = new GLinkedLineArrowShape();
		arrowShape3.setType(1);
		arrowShape3.setVisible(false);
		addModificationShape(arrowShape3);
		arrowShape1.setIndex(1);
		arrowShape3.setIndex(3);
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
		// The argument is ignored, and the flag is always stored as false.
		this.isReversible = false;
	}
	/**
	 * 
	 * @see ReactionSymbol#isReversible()
	 */
	public boolean isReversible() {
		return false;
	}

	/**
	 * 
	 * @see ReactionSymbol#sourceSize()
	 */
	public int sourceSize() {
		return 1;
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
		// Rejects every element at every index.
		return false;
	}

	/**
	 *
	 * @see SBSymbol#drawPreview(Graphics2D,Rectangle, Color, double)
	 */
	public void drawPreview(Graphics2D g2, Rectangle bounds, Color color, double width) {
		Point2D.Double pt1 = new Point2D.Double();
		Point2D.Double pt2 = new Point2D.Double();
		pt1.x = bounds.x + bounds.width * 0.2;
		pt1.y = bounds.y + bounds.height * 0.5;
		pt2.x = bounds.x + bounds.width * 0.8;
		pt2.y = bounds.y + bounds.height * 0.5;
		Point2D.Double ptStart = (Point2D.Double) pt1.clone();
		Point2D.Double ptEnd = (Point2D.Double) pt2.clone();
		GLinkedLineArrowShape arrowShape = new GLinkedLineArrowShape();
		// The arrow is fitted to the preview points only to measure it; it is never drawn here.
		arrowShape.updateModification(pt1, pt2, width);
		boolean candraw = true;
		if (arrowShape != null) {
			double wdt = 0;
			// Half the arrow's bounds width is compared with 80% of the line length. For bounds
			// width 100 the line spans 20 to 80, so the limit is 48; a half-arrow wider than that
			// sets candraw to false and no line is drawn.
			wdt = arrowShape.getModificationBounds().getWidth() / 2.0;
			double maxlength = (pt2.x - pt1.x) * 80 / 100.0;
			if (wdt > maxlength) {
				candraw = false;
				pt2.x = pt2.x - maxlength;
			} else {
				pt2.x = pt2.x - wdt;
			}
		}
		// Built from the copies taken before pt2 was shortened, so any line drawn spans the full
		// 20% to 80%.
		Line2D.Double line = new Line2D.Double(ptStart, ptEnd);
		// line width
		BasicStroke stroke = new BasicStroke((float) width, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND);
		g2.setStroke(stroke);
		g2.setColor(color);
		if (candraw)
			g2.draw(line);
	}
	/**
	 * overwrite getTargetLinkPositionInfoAt
	 * 
	 * @see GLine#getTargetLinkPositionInfoAt(int)
	 */
	public GLinkPositionInfo getTargetLinkPositionInfoAt(int i) {
		// Index 0 returns the start position info; index 1 and every other index give null.
		if (i == 0) {
			return startLinkPositionInfo;
		} else if (i == 1) {
			return null;
		}
		return null;
	}
	/**
	 *
	 * @see GLine#getPointedLinkPosition(double, double)
	 */
	public GLinkPositionInfo getPointedLinkPosition(double x, double y) {
		// Always returns null, so a pointed position never selects a link end.
		return null;
	}
	/**
	 * 
	 * @see GLinkedLine#createCopiedLine()
	 */
	public GLinkedLine createCopiedLine() {
		GLinkedLine line = super.createCopiedLine();
		((ReactionSymbol) line).setReversible(isReversible);
		return line;
	}
	/**
	 * @param x
	 *            double
	 * @param y
	 *            double
	 * @return boolean
	 */
	public boolean inLine(double x, double y) {
		// Defers entirely to the superclass hit test.
		if (super.inLine(x, y)) {
			return true;
		}
		return false;
	}
}
