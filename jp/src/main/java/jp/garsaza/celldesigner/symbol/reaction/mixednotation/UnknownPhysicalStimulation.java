/*
 * Draws a physical stimulation line with a thin dashed stroke and reports it under its own code.
 * init1 lets the parent set up the lines and then applies the stroke to them; getStroke returns
 * this one static stroke.
 */
package jp.garsaza.celldesigner.symbol.reaction.mixednotation;

import java.awt.BasicStroke;

public class UnknownPhysicalStimulation extends MixedPhysicalStimulation{

  public static final String CODENAME="UNKNOWN_REDUCED_PHYSICAL_STIMULATION";
  public String getCode() {return(UnknownPhysicalStimulation.CODENAME);}

  private final static float[] PATTERN_UNKNOWN = {6f, 6f}; // dash pattern
  /**
   * Width 1, butt caps, miter join with limit 10, and dashes of 6 on and 6 off starting at phase
   * 0.
   */
  private final static BasicStroke STROKE_UNKNOWN = new BasicStroke(1f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER ,
								   10f, PATTERN_UNKNOWN, 0f);

  protected void init1(int newCreaseLineNumber) {
    super.init1(newCreaseLineNumber);
    initLinesWithStrokeAndAntiAlias(UnknownPhysicalStimulation.STROKE_UNKNOWN);     
  }

  public BasicStroke getStroke(){
    return UnknownPhysicalStimulation.STROKE_UNKNOWN;
  }

}
