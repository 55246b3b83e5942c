package jp.garsaza.celldesigner;

import java.awt.Color;

/**
 * Told when the user picks another colour in a MyColorChooser.
 */
public interface ColorChangeListener {
	public void colorChanged(Color color);
}
