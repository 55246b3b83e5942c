/*
 * An inhibition drawn with the transcriptional stroke. init1 applies the stroke after the base
 * setup, and getStroke returns that same stroke to other callers.
 */
package jp.garsaza.celldesigner.symbol.reaction;

import java.awt.BasicStroke;

public class TranscriptionalInhibition extends Inhibition {

 	public final static String CODENAME = "TRANSCRIPTIONAL_INHIBITION";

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
