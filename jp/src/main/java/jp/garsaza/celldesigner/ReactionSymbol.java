package jp.garsaza.celldesigner;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import jp.caldatra.graphics.draw.GLinkTarget;

/**
 * Symbol of a reaction or modification line. A reaction link is built with sourceSize sources and
 * destinationSize destinations.
 */
public interface ReactionSymbol {

	public int sourceSize();

	public int destinationSize();

	/**
	 * True when elem may be linked at the point index (0 for the source side, 1 for the
	 * destination side).
	 */
	public boolean isLinkable(GLinkTarget elem, int index);

	public boolean isReversible();

	public void setReversible(boolean isReversible);

	/**
	 * Draws a small picture of the symbol into bounds (palettes and dialogs).
	 */
	public void drawPreview(Graphics2D g2, Rectangle bounds, Color color, double width);
}
