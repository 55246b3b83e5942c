/*
 * Draws an add-reactant line that starts at a species and ends on an existing reaction, mirroring
 * the add-product link, and supplies its own preview icon. It is never reversible, and
 * setReversible ignores its argument. Its preview is a plain line with no arrowhead.
 */
package jp.garsaza.celldesigner.symbol.reaction;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;

import jp.caldatra.graphics.draw.GLinkTarget;
import jp.caldatra.graphics.draw.GLinkedCurveEndLine;
import jp.garsaza.celldesigner.ReactionLink;
import jp.garsaza.celldesigner.ReactionSymbol;
import jp.garsaza.celldesigner.SBSymbol;
import jp.garsaza.celldesigner.SpeciesAlias;
import jp.garsaza.celldesigner.symbol.reaction.mixednotation.LinkedCreaseLineMixedNotation;

/**
 * Add Reactant reaction symbol
 */
public class AddReactant extends GLinkedCurveEndLine implements SBSymbol, ReactionSymbol {
	public static final String CODENAME = "ADD_REACTANT";

	public AddReactant() {
		super();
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

		// End 0 accepts only a species alias.
		if (index == 0) {
			if (elem instanceof SpeciesAlias) {
				return true;
			}
		} else if (index == 1) {
			// End 1 accepts a reaction link only if its symbol is not a logic gate, it is a base
			// link, and its shape is not a mixed-notation crease line; a non-base link, or any
			// other index, gives false.
			if (elem instanceof ReactionLink) {
				if (((ReactionLink) elem).getSymbol() instanceof GLogicGate) {
					return false;
				} else if (((ReactionLink) elem).isBaseLink()) {
					if (((ReactionLink) elem).getGLinkedShape() instanceof LinkedCreaseLineMixedNotation) {
						return false;
					} else {
						return true;
					}
				}
			}
		}
		return false;
	}
	/**
	 * 
	 * @see SBSymbol#drawPreview(Graphics2D,Rectangle, Color, double)
	 */
	public void drawPreview(Graphics2D g2, Rectangle bounds, Color color, double width) {
		Point2D.Double pt1 = new Point2D.Double();
		Point2D.Double pt2 = new Point2D.Double();
		// For bounds (10, 0, 200, 50) the line runs from (50, 25) to (170, 25), drawn with butt
		// caps at the given width.
		pt1.x = bounds.x + bounds.width * 0.2;
		pt1.y = bounds.y + bounds.height * 0.5;
		pt2.x = bounds.x + bounds.width * 0.8;
		pt2.y = bounds.y + bounds.height * 0.5;
		Line2D.Double line = new Line2D.Double(pt1, pt2);
		// line width
		BasicStroke stroke = new BasicStroke((float) width, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND);
		g2.setStroke(stroke);
		g2.setColor(color);
		g2.draw(line);
	}
}
