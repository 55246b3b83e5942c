/*
 * Makes a state transition whose lines use a dashed stroke held in a static field;
 * UnknownInhibition reuses the same stroke for its lines.
 */
package jp.garsaza.celldesigner.symbol.reaction;

import java.awt.BasicStroke;

public class UnknownTransition extends StateTransition {

	public static final String CODENAME = "UNKNOWN_TRANSITION";
	
	static float[] PATTERN_UNKNOWN = { 6.0f, 6.0f };
	/**
	 * One unit wide, with dashes and gaps of 6 units each, starting at dash phase 0.
	 */
	static BasicStroke STROKE_UNKNOWN = new BasicStroke(1.0f,
			BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10.0f,
			PATTERN_UNKNOWN, 0.0f);
	

	@Override
	protected void init1(int newCreaseLineNumber) {
		super.init1(newCreaseLineNumber);
		initLinesWithStrokeAndAntiAlias(STROKE_UNKNOWN);
	}

	@Override
	public String getCode() {
		return CODENAME;
	}

	public BasicStroke getStroke() {
		return STROKE_UNKNOWN;
	}

}
