/*
 * Draws a modulation reaction line with a thin dashed stroke and reports it under its own code.
 * init1 runs the parent's setup first and then applies that stroke to the lines. getStroke returns
 * the same shared stroke.
 */
package jp.garsaza.celldesigner.symbol.reaction.mixednotation;

import java.awt.BasicStroke;

public class UnknownModulation extends MixedModulation{

  public static final String CODENAME="UNKNOWN_REDUCED_MODULATION";
  public String getCode() {return(UnknownModulation.CODENAME);}

  private final static float[] PATTERN_UNKNOWN = {6f, 6f}; // dash pattern
  /**
   * Width 1, butt caps, miter join with limit 10, and dashes of 6 on and 6 off starting at phase
   * 0.
   */
  private final static BasicStroke STROKE_UNKNOWN = new BasicStroke(1f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER ,
								   10f, PATTERN_UNKNOWN, 0f);

  protected void init1(int newCreaseLineNumber) {
    super.init1(newCreaseLineNumber);
    initLinesWithStrokeAndAntiAlias(UnknownModulation.STROKE_UNKNOWN);    
  }

  public BasicStroke getStroke(){
    return UnknownModulation.STROKE_UNKNOWN;
  }

}
