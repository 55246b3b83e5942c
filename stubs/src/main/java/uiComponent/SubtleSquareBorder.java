/*
 * Stands in for uiComponent.SubtleSquareBorder, a Swing border of an outside UI library that no
 * registry serves: a thin light grey frame, with rounded corners if asked.
 */
package uiComponent;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;

public class SubtleSquareBorder extends AbstractBorder {
	private static final Color COLOR = new Color(190, 190, 190);
	private final boolean roundCorners;

	public SubtleSquareBorder(boolean roundCorners) {
		this.roundCorners = roundCorners;
	}

	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		g.setColor(COLOR);
		if (roundCorners) {
			g.drawRoundRect(x, y, width - 1, height - 1, 6, 6);
		} else {
			g.drawRect(x, y, width - 1, height - 1);
		}
	}

	public Insets getBorderInsets(Component c) {
		return new Insets(2, 2, 2, 2);
	}
}
