/*
 * A state transition drawn with the translational stroke. init1 restyles the base lines with it,
 * getStroke returns the same stroke, and getCode gives the type name.
 */
package jp.garsaza.celldesigner.symbol.reaction;

import java.awt.BasicStroke;

public class TranslationalActivation extends StateTransition {

 	public final static String CODENAME = "TRANSLATIONAL_ACTIVATION";

	protected void init1(int newCreaseLineNumber) 
	{
		super.init1(newCreaseLineNumber);
		initLinesWithStrokeAndAntiAlias(Translational.STROKE_TRANSLATIONAL);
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
		return Translational.STROKE_TRANSLATIONAL;
	} 

}
