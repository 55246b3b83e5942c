/*
 * A state transition drawn with the transcriptional stroke. init1 restyles the base lines with it,
 * getStroke returns the same stroke, and getCode gives the type name.
 */
package jp.garsaza.celldesigner.symbol.reaction;

import java.awt.BasicStroke;

public class TranscriptionalActivation extends StateTransition {

 	public final static String CODENAME = "TRANSCRIPTIONAL_ACTIVATION";

	protected void init1(int newCreaseLineNumber) 
	{
		super.init1(newCreaseLineNumber);
		initLinesWithStrokeAndAntiAlias(Transcriptional.STROKE_TRANSCRIPTIONAL);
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
		return Transcriptional.STROKE_TRANSCRIPTIONAL;
	} 

}
