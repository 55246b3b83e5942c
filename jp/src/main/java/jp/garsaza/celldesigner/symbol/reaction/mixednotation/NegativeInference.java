package jp.garsaza.celldesigner.symbol.reaction.mixednotation;

import jp.garsaza.celldesigner.LinkedCreaseLine;
import jp.garsaza.celldesigner.ReactionSymbol;
import jp.garsaza.celldesigner.SBSymbol;

public class NegativeInference extends LinkedCreaseLineMixedNotation implements SBSymbol,ReactionSymbol{

  public static final String CODENAME="NEGATIVE_INFLUENCE";  //be compatible with sbgn's term
  public String getCode() {return(NegativeInference.CODENAME);}

  /**
   * (a template method) returns Line Mark shape Instance to a caller
   */
  protected NegativeInferenceLineMarkShape getNewInstanceLineMarkShape(LinkedCreaseLine linkedCreaseLine){
    return new NegativeInferenceLineMarkShape(linkedCreaseLine);
  }

}
