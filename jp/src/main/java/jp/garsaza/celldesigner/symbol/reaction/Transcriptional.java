package jp.garsaza.celldesigner.symbol.reaction;

import java.awt.BasicStroke;

/**
 * Line style of the transcriptional reactions: dash and dot.
 */
public class Transcriptional {

	private final static float[] PATTERN_TRANSCRIPTIONAL = {10f, 3f, 2f, 3f};
	public final static BasicStroke STROKE_TRANSCRIPTIONAL = new BasicStroke(1f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER,
			10f, PATTERN_TRANSCRIPTIONAL, 0f);
}
