/*
 * Add operator: evaluates the clamped sum of its inputs, which also raises loop and no-input
 * errors, then returns the value model's number instead when one is set.
 */
package jp.garsaza.celldesigner.blockDiagram.diagram;

public class OperatorAddModel extends OperatorModel{
  public OperatorAddModel(){
    setType(OperatorModel.OPERATOR_ADD);
  }

   public double getOperatedValue(InternalOperatorTraceStack parent)
   throws InternalOperationalException{
    double ans = InternalOperation.getOperatedValueAdd(this,parent);
    if(getValueModel() != null)
      ans=getDoubleValue();
    return ans;
   }
    public String getTypeString(){
      return "add";
    }
}
