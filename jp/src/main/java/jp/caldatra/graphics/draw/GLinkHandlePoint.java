/*
 * Draws a line's end handle as a white-filled circle instead of the square edit mark.
 */
package jp.caldatra.graphics.draw;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;

/**
 * 線の端点。つかんで動かすと、線の端を別の対象につなぎ替える(GLinkHandleMover)。
 * 折れ点と区別できるよう白抜きの丸で描く。
 */
public class GLinkHandlePoint extends GEditPoint {

	public void draw(Graphics2D g2) {
		Rectangle2D.Double r = getBounds();
		if (isActive() && r != null) {
			// The circle is inscribed in the mark's square, so it follows the visual offset too.
			Ellipse2D.Double mark = new Ellipse2D.Double(r.x, r.y, r.width, r.height);
			Color c = g2.getColor();
			g2.setColor(Color.white);
			g2.fill(mark);
			// Restores the caller's color before outlining, so the outline is drawn in that color.
			g2.setColor(c);
			g2.draw(mark);
		}
	}
}
