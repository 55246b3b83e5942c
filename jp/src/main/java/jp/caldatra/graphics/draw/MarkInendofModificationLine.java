/*
 * Base class for marks at the end of a modification line, with an optional logic-gate circle drawn
 * at the gate's joining point. Subclasses build the mark and set polygonBounds and modifiedPoint.
 * This class shortens the line to modifiedPoint, merges the mark and gate bounds, and copies
 * settings. drawGate paints the circle that updateGate last built, so updateGate must run first.
 */
package jp.caldatra.graphics.draw;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import jp.garsaza.celldesigner.LinkedCreaseLine;
import jp.garsaza.celldesigner.symbol.reaction.GLogicGate;

/**
 * 修飾の線(LinkedCreaseLine)の端につける印の基底。印の形は派生クラスが作り、
 * polygonBoundsに範囲を、modifiedPointに線を縮める点を置く。
 * <br>
 * 線が論理ゲートの線であれば、ゲートの合流点にゲートの印(円、SBGN表示では種類の文字入り)も描く。
 */
public abstract class MarkInendofModificationLine implements GLinkedLineModificationShape {

	/** 印をつける線 */
	protected LinkedCreaseLine parent = null;

	/** 線の太さ(最後のupdateModificationのもの) */
	protected double lineLineWidth = 1.0;

	/** 線をここまで縮める点 */
	protected Point2D.Double modifiedPoint = null;

	/** 印の範囲 */
	protected Rectangle2D.Double polygonBounds = null;

	protected boolean isVisible = true;

	private boolean isReversed = false;

	/** 線の中での印の番号(1:始点側, 3:終点側) */
	private int index = 0;

	/** ゲートの印 */
	private Ellipse2D.Double gateShape = null;

	private Rectangle2D.Double gateBounds = null;

	public MarkInendofModificationLine() {
	}

	public MarkInendofModificationLine(LinkedCreaseLine parent) {
		this.parent = parent;
	}

	public void setParent(LinkedCreaseLine parent) {
		this.parent = parent;
	}

	public void setReversed(boolean reversed) {
		isReversed = reversed;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public boolean isVisible() {
		return isVisible;
	}

	public void setVisible(boolean visible) {
		isVisible = visible;
	}

	/** 印そのものを描く */
	public abstract void drawMyMARK(Graphics2D g2);

	/**
	 * 同じクラスの印を作り、向き・表示・番号・線を写す。形は次のupdateModificationで作られる。
	 */
	public GLinkedLineModificationShape createCopy() {
		MarkInendofModificationLine copy;
		try {
			// Each subclass needs an accessible no-argument constructor; any failure gives null.
			copy = (MarkInendofModificationLine) getClass().newInstance();
		} catch (Exception e) {
			return null;
		}
		// The copy shares the parent line, while its shapes, bounds and modifiedPoint stay null
		// until the next update.
		copy.parent = parent;
		copy.isReversed = isReversed;
		copy.isVisible = isVisible;
		copy.index = index;
		return copy;
	}

	public Rectangle2D.Double getModificationBounds() {
		// Covers both the mark and the gate, so repainting the mark also repaints the gate.
		return GUtil.union(polygonBounds, gateBounds);
	}

	/**
	 * 線を印の付け根(modifiedPoint)まで縮める。論理ゲートに入る線は印を描かないので縮めない。
	 */
	public Line2D.Double modifyLine(Line2D.Double line) {
		if (parent != null && !parent.isSingleLine()) {
			// Returns a fresh, unshortened copy, so changing the result leaves the input line
			// untouched.
			Line2D.Double l = new Line2D.Double();
			l.setLine(line);
			return l;
		}
		return GLinkedLineArrowShape.modifyLineStatic(isReversed, modifiedPoint, line);
	}

	/** 線が論理ゲートの線ならtrue */
	public boolean isDrawGate() {
		return parent != null && parent.isLogicGate() && parent.getLogicGate() != null;
	}

	/**
	 * ゲートの印を合流点(ゲートの折れ点、なければ線の始点)に置き直す。
	 * @return 再描画の必要な範囲
	 */
	public Rectangle2D.Double updateGate(Point2D.Double start, Point2D.Double end, double lineWidth) {
		// Keeping the old bounds lets the result cover both where the gate was and where it is
		// now.
		Rectangle2D.Double prev = gateBounds;
		if (!isDrawGate()) {
			gateShape = null;
			gateBounds = null;
			// With no gate, the old area is returned so that it gets erased.
			return prev;
		}
		GLogicGate gate = parent.getLogicGate();
		Point2D.Double center = start;
		if (gate.getHeaderPoint() != null) {
			center = gate.getHeaderPoint().getPosition();
		}
		// Without any center, the previous circle is kept and only its old area is reported.
		if (center == null) return prev;
		double d = GLogicGate.isLogicGateInSBGNViewer(parent)
				? GLogicGate.GATE_DIAMETER_InSBGNViewer : GLogicGate.GATE_WIDTH;
		gateShape = new Ellipse2D.Double(center.x - d / 2.0, center.y - d / 2.0, d, d);
		// The margin is half the stroke plus one unit: line width 3 gives ceil(1.5)+1 = 3 on every
		// side.
		double m = Math.ceil(lineWidth / 2.0) + 1.0;
		gateBounds = new Rectangle2D.Double(gateShape.x - m, gateShape.y - m,
				gateShape.width + 2.0 * m, gateShape.height + 2.0 * m);
		return GUtil.union(prev, gateBounds);
	}

	/**
	 * ゲートの印を白で塗り、現在の色で縁取る。SBGN表示ではゲートの種類(AND, OR ...)を書き入れる。
	 */
	public void drawGate(Graphics2D g2) {
		if (!isDrawGate() || gateShape == null) return;
		Color color = g2.getColor();
		Stroke stroke = g2.getStroke();
		// The white fill hides the lines underneath before the outline is stroked.
		g2.setColor(Color.white);
		g2.fill(gateShape);
		g2.setColor(color);
		// The outline width comes from lineLineWidth, not from the lineWidth passed to updateGate.
		g2.setStroke(new BasicStroke((float) lineLineWidth));
		g2.draw(gateShape);
		if (GLogicGate.isLogicGateInSBGNViewer(parent)) {
			String text = GLogicGate.getLogicGateTypeInSBGNViewer(parent.getLogicGate().getLogicType());
			Font font = g2.getFont();
			g2.setFont(font.deriveFont((float) GLogicGate.GATETYPE_FontSize));
			FontMetrics fm = g2.getFontMetrics();
			// Centers the label: x moves back by half the text width, and the baseline drops by
			// half of ascent minus descent so the glyphs sit around the circle's center.
			float tx = (float) (gateShape.getCenterX() - fm.stringWidth(text) / 2.0);
			float ty = (float) (gateShape.getCenterY() + (fm.getAscent() - fm.getDescent()) / 2.0);
			g2.drawString(text, tx, ty);
			g2.setFont(font);
		}
		g2.setStroke(stroke);
	}
}
