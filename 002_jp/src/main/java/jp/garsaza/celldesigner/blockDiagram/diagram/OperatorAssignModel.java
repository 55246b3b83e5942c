package jp.garsaza.celldesigner.blockDiagram.diagram;

public class OperatorAssignModel extends OperatorModel{
  public OperatorAssignModel(){
    setType(7);
  }

   /**
    * Ignores inputs and the trace stack entirely.
    */
   public double getOperatedValue(InternalOperatorTraceStack parent)
   throws InternalOperationalException{
      return getDoubleValue();
   }
    public String getTypeString(){
      return "assign";
    }
}
