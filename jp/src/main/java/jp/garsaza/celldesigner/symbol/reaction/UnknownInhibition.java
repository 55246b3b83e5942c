/*
 * An inhibition drawn with the dashed stroke that UnknownTransition defines. init1 applies it
 * after the base setup, and getStroke returns the same stroke.
 */
package jp.garsaza.celldesigner.symbol.reaction;

import java.awt.BasicStroke;

public class UnknownInhibition extends Inhibition {
 	public final static String CODENAME = "UNKNOWN_INHIBITION";

	protected void init1(int newCreaseLineNumber) 
	{
		super.init1(newCreaseLineNumber);
		initLinesWithStrokeAndAntiAlias(UnknownTransition.STROKE_UNKNOWN);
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
		return UnknownTransition.STROKE_UNKNOWN;
	} 

}
