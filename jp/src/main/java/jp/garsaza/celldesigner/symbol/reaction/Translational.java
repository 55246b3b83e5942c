package jp.garsaza.celldesigner.symbol.reaction;

import java.awt.BasicStroke;

/**
 * Line style of the translational reactions: dash and two dots.
 */
public class Translational {

	private final static float[] PATTERN_TRANSLATIONAL = {10f, 3f, 2f, 3f, 2f, 3f};
	public final static BasicStroke STROKE_TRANSLATIONAL = new BasicStroke(1f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER,
			10f, PATTERN_TRANSLATIONAL, 0f);
}
