/*
 * Makes an inhibition reaction symbol whose lines use the dashed stroke kept in UnknownTransition,
 * and which reports its own code name in place of its parent's.
 */
package jp.garsaza.celldesigner.symbol.reaction;

import java.awt.BasicStroke;

public class UnknownInhibition extends Inhibition {

	public static final String CODENAME ="UNKNOWN_INHIBITION";
	
	@Override
	protected void init1(int newCreaseLineNumber) {
		super.init1(newCreaseLineNumber);
		initLinesWithStrokeAndAntiAlias(UnknownTransition.STROKE_UNKNOWN);
	}

	@Override
	public String getCode() {
		return CODENAME;
	}

	public BasicStroke getStroke() {
		return UnknownTransition.STROKE_UNKNOWN;
	}
}
