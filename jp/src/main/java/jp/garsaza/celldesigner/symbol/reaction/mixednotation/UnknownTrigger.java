/*
 * Draws a trigger line with a thin dashed stroke under its own code. init1 runs the parent's setup
 * and then applies that stroke to the lines; getStroke returns the same static stroke.
 */
package jp.garsaza.celldesigner.symbol.reaction.mixednotation;

import java.awt.BasicStroke;

public class UnknownTrigger extends MixedTrigger{

  public static final String CODENAME="UNKNOWN_REDUCED_TRIGGER";
  public String getCode() {return(UnknownTrigger.CODENAME);}

  private final static float[] PATTERN_UNKNOWN = {6f, 6f}; // dash pattern
  /**
   * Width 1, butt caps, miter join with limit 10, and dashes of 6 on and 6 off starting at phase
   * 0.
   */
  private final static BasicStroke STROKE_UNKNOWN = new BasicStroke(1f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER ,
								   10f, PATTERN_UNKNOWN, 0f);

  protected void init1(int newCreaseLineNumber) {
    super.init1(newCreaseLineNumber);
    initLinesWithStrokeAndAntiAlias(UnknownTrigger.STROKE_UNKNOWN);      
  }

  public BasicStroke getStroke(){
    return UnknownTrigger.STROKE_UNKNOWN;
  }

}
