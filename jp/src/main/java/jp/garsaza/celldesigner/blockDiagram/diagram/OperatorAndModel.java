/*
 * And operator: gives its value model's number, or 1.0 without one, when the product of its
 * activation inputs is positive and no inhibitor is active; NaN passes through, otherwise 0.
 */
package jp.garsaza.celldesigner.blockDiagram.diagram;

public class OperatorAndModel extends OperatorModel{
  public OperatorAndModel(){
    setType(OperatorModel.OPERATOR_AND);
  }

   public double getOperatedValue(InternalOperatorTraceStack parent)
   throws InternalOperationalException{
     double value=1.0;
      if(getValueModel() != null)
        value=getDoubleValue();
    return InternalOperation.getOperatedValueAnd(this,parent,value);
   }
    public String getTypeString(){
      return "and";
    }
}
