/*
 * A state transition drawn dashed: init1 restyles the base lines with STROKE_UNKNOWN and getStroke
 * returns it.
 */
package jp.garsaza.celldesigner.symbol.reaction;

import java.awt.BasicStroke;

public class UnknownTransition extends StateTransition {
	 
 	public final static String CODENAME = "UNKNOWN_TRANSITION";
 	static float[] PATTERN_UNKNOWN = 	{6, 6};
 	/**
 	 * Dash array {6, 6} draws 6 units and skips 6, at width 1 with butt caps. UnknownCatalysis and
 	 * UnknownInhibition reuse this stroke.
 	 */
 	static BasicStroke STROKE_UNKNOWN  = new BasicStroke(1.0F, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10, 
		PATTERN_UNKNOWN, 0);

	
	
	protected void init1(int newCreaseLineNumber) 
	{
		super.init1(newCreaseLineNumber);
		initLinesWithStrokeAndAntiAlias(STROKE_UNKNOWN);
	}
	
	/**
	 * DrawObject のコードを返す。
	 */
	public String getCode()
	{
		return CODENAME;
	}

	public BasicStroke getStroke()
	{
		return STROKE_UNKNOWN;
	} 

}
