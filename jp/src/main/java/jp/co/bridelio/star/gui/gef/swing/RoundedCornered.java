package jp.co.bridelio.star.gui.gef.swing;

/**
 * A model drawn with rounded corners.
 */
public interface RoundedCornered {
	int getArcWidth();
	int getArcHeight();
}
