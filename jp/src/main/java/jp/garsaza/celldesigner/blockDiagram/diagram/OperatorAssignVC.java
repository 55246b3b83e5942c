/*
 * View for the assign operator; besides pinning its model class, it refuses to be a link target,
 * so an assign can only be a link source.
 */
package jp.garsaza.celldesigner.blockDiagram.diagram;

public class OperatorAssignVC extends OperatorVC{
  static Class modelClass;
  protected Class getExpectedModelClass(){
    if(modelClass == null){
      try{
        modelClass=Class.forName("jp.garsaza.celldesigner.blockDiagram.diagram.OperatorAssignModel");
      }catch(ClassNotFoundException e){
        throw new NoClassDefFoundError(e.getMessage());
      }
    }
    return modelClass;
  }
  public boolean canBeAEndPoint(){
    return false;
  }
}
