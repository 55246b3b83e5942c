/*
 * Auto-activate operator: ignores its inputs entirely, returning the stored doubleValue field when
 * a value model is set and 1 otherwise, so it never runs the loop or input checks.
 */
package jp.garsaza.celldesigner.blockDiagram.diagram;

public class OperatorAutoActivateModel extends OperatorModel{
  public OperatorAutoActivateModel(){
    setType(OperatorModel.OPERATOR_AUTOACTIVATE);
  }

   public double getOperatedValue(InternalOperatorTraceStack parent)
   throws InternalOperationalException{
      if(getValueModel() != null)
        return doubleValue;
      return 1.;
   }
    public String getTypeString(){
      return "autoActivate";
    }
}
