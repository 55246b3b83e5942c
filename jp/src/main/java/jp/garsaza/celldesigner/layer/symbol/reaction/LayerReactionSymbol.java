/*
 * Declares what a layer line symbol supplies: endpoint counts, per-index link rules, a preview
 * drawing, and the dotted flag that LayerReactionLink reads and sets.
 */
package jp.garsaza.celldesigner.layer.symbol.reaction;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import jp.caldatra.graphics.draw.GLinkTarget;

public interface LayerReactionSymbol{

	public int sourceSize();
	
	public int destinationSize();

	public boolean isLinkable(GLinkTarget elem, int index);

	public void drawPreview(Graphics2D g, Rectangle bounds, Color color, double scale);


	public boolean isDotted();

	public void setIsDotted(boolean isDotted);
}
