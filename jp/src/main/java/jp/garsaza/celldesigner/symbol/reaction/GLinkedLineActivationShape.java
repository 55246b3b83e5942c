package jp.garsaza.celldesigner.symbol.reaction;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import jp.caldatra.graphics.draw.GLinkedLineModificationShape;
import jp.caldatra.graphics.draw.GUtil;
import jp.caldatra.graphics.draw.MarkInendofModificationLine;
import jp.garsaza.celldesigner.LinkedCreaseLine;

/**
 * Hollow arrow head at one end of an activation line, sized from the line width (the twin of
 * GLinkedLineCatalysisShape). Reversed puts it at the start instead of the end.
 */
class GLinkedLineActivationShape extends MarkInendofModificationLine {
	private GeneralPath head = null;
	private boolean isReversed = false;

	public GLinkedLineActivationShape() {
	}

	public GLinkedLineActivationShape(LinkedCreaseLine parent) {
		super(parent);
	}

	public void setReversed(boolean isReversed) {
		super.setReversed(isReversed);
		this.isReversed = isReversed;
	}

	public GLinkedLineModificationShape createCopy() {
		GLinkedLineActivationShape copy = (GLinkedLineActivationShape) super.createCopy();
		copy.isReversed = isReversed;
		return copy;
	}

	/**
	 * The tip sits on the line end; with width 1 the head is 12 long and 10 wide.
	 */
	public Rectangle2D.Double updateModification(Point2D.Double start, Point2D.Double end, double lineWidth) {
		Rectangle2D.Double prev = polygonBounds;
		lineLineWidth = lineWidth;
		if (start == null || end == null) {
			return null;
		}
		Rectangle2D.Double gateBounds = updateGate(start, end, lineWidth);
		Point2D.Double sp = isReversed ? end : start;
		Point2D.Double ep = isReversed ? start : end;

		// 終点を原点とし、線の向きに回転する座標系
		AffineTransform at = new AffineTransform();
		at.translate(ep.x, ep.y);
		GUtil.addRotateAT(at, sp, ep);

		double length = lineWidth + 11.0;
		double width = (lineWidth + 9.0) / 2.0;
		Point2D.Double tip = new Point2D.Double();
		Point2D.Double left = new Point2D.Double();
		Point2D.Double right = new Point2D.Double();
		Point2D.Double base = new Point2D.Double();
		at.transform(new Point2D.Double(0, 0), tip);
		at.transform(new Point2D.Double(-length, -width), left);
		at.transform(new Point2D.Double(-length, width), right);
		at.transform(new Point2D.Double(-length, 0), base);

		head = new GeneralPath();
		head.moveTo((float) tip.x, (float) tip.y);
		head.lineTo((float) left.x, (float) left.y);
		head.lineTo((float) right.x, (float) right.y);
		head.closePath();
		// the line stops at the base of the head
		modifiedPoint = base;

		double extend = Math.ceil(lineWidth * 0.5) + 1.0;
		Rectangle2D r2 = head.getBounds2D();
		polygonBounds = new Rectangle2D.Double(r2.getX() - extend, r2.getY() - extend, r2.getWidth() + 2 * extend, r2.getHeight() + 2 * extend);
		return GUtil.union(GUtil.union(prev, polygonBounds), gateBounds);
	}

	public void drawMyMARK(Graphics2D g2) {
		drawModification(g2);
	}

	public void drawModification(Graphics2D g2) {
		drawGate(g2);
		// A line that ends at a logic gate shows no head of its own.
		if (parent != null && !parent.isSingleLine()) {
			return;
		}
		if (head == null || !isVisible) {
			return;
		}
		Color color = g2.getColor();
		java.awt.Stroke org_stroke = g2.getStroke();
		g2.setStroke(new BasicStroke((float) lineLineWidth));
		// white inside, outline in the line colour
		g2.setColor(Color.white);
		g2.fill(head);
		g2.setColor(color);
		g2.draw(head);
		g2.setStroke(org_stroke);
	}
}
