/*
 * Assign operator model: its operated value is its stored double value, and its type is set to the
 * assign operator.
 */
package jp.garsaza.celldesigner.blockDiagram.diagram;

public class OperatorAssignModel extends OperatorModel{
  public OperatorAssignModel(){
    setType(OperatorModel.OPERATOR_ASSIGN);
  }

   /**
    * Ignores inputs and the trace stack entirely.
    */
   public double getOperatedValue(InternalOperatorTraceStack parent)
   throws InternalOperationalException{
      // Unlike the add operator, no loop or no-input check runs here.
      return getDoubleValue();
   }
    public String getTypeString(){
      return "assign";
    }
}
