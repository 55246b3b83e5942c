/*
 * Lets callers restyle a shape by giving it a color and a PaintScheme.
 */
package jp.caldatra.graphics.draw;

import java.awt.Color;

/**
 * 色と塗り方(PaintScheme)を変えられる図形。
 */
public interface GColoredShape {

	public void setColor(Color color);

	public void setPaintScheme(PaintScheme paintScheme);
}
