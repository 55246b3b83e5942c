/*
 * Draws a positive influence line dashed, keeping the parent's open arrow head. After the parent's
 * init1, the shared dashed stroke is applied to the lines, and getStroke returns that same
 * instance.
 */
package jp.garsaza.celldesigner.symbol.reaction.mixednotation;

import java.awt.BasicStroke;

public class UnknownPositiveInference extends PositiveInference{

  public static final String CODENAME="UNKNOWN_POSITIVE_INFLUENCE";
  public String getCode() {return(UnknownPositiveInference.CODENAME);}

  private final static float[] PATTERN_UNKNOWN = {6f, 6f}; // dash pattern
  /**
   * Width 1, butt caps, miter join with limit 10, and dashes of 6 on and 6 off starting at phase
   * 0.
   */
  private final static BasicStroke STROKE_UNKNOWN = new BasicStroke(1f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER ,
								   10f, PATTERN_UNKNOWN, 0f);

  protected void init1(int newCreaseLineNumber) {
    super.init1(newCreaseLineNumber);
    initLinesWithStrokeAndAntiAlias(UnknownPositiveInference.STROKE_UNKNOWN);      
  }

  public BasicStroke getStroke(){
    return UnknownPositiveInference.STROKE_UNKNOWN;
  }

}
