package jp.co.melrodex.celldesigner.simulation.util;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JProgressBar;

/**
 * A busy bar: while active, a block moves along the bar each time it is painted, so that a
 * caller that repaints it (paintImmediately) from a long task shows that work goes on.
 */
public class MyProgressBar extends JProgressBar {

	private String drawString = "";

	private boolean active = false;

	/** left edge of the moving block in percent of the width */
	private int drawStart = 0;

	private static final int BLOCK = 25;

	private static final int STEP = 5;

	public MyProgressBar(int min, int max) {
		super(min, max);
	}

	public void setDrawString(String drawString) {
		this.drawString = drawString;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public void setDrawStart(int drawStart) {
		this.drawStart = drawStart;
	}

	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (active) {
			int w = getWidth();
			int h = getHeight();
			g.setColor(getForeground() != null ? getForeground() : Color.BLUE);
			g.fillRect(w * drawStart / 100, 2, w * BLOCK / 100, h - 4);
			drawStart = (drawStart + STEP) % (100 - BLOCK + STEP);
		}
		if (drawString != null && drawString.length() > 0) {
			g.setColor(Color.BLACK);
			int x = (getWidth() - g.getFontMetrics().stringWidth(drawString)) / 2;
			int y = (getHeight() + g.getFontMetrics().getAscent()) / 2 - 1;
			g.drawString(drawString, x, y);
		}
	}
}
