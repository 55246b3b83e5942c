package jp.garsaza.celldesigner.symbol.reaction.mixednotation;

import jp.garsaza.celldesigner.LinkedCreaseLine;
import jp.garsaza.celldesigner.ReactionSymbol;
import jp.garsaza.celldesigner.SBSymbol;

public class PositiveInference extends LinkedCreaseLineMixedNotation implements SBSymbol,ReactionSymbol{

  public static final String CODENAME="POSITIVE_INFLUENCE";  //be compatible with sbgn's term
  public String getCode() {return(PositiveInference.CODENAME);}

  /**
   * (a template method) returns Line Mark shape Instance to a caller
   */
  protected PositiveInferenceLineMarkShape getNewInstanceLineMarkShape(LinkedCreaseLine linkedCreaseLine){
    return new PositiveInferenceLineMarkShape(linkedCreaseLine);
  }

}
