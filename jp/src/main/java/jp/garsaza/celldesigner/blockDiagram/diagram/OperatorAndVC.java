/*
 * View for the and operator that only pins its expected model class, loaded lazily and cached in a
 * static field.
 */
package jp.garsaza.celldesigner.blockDiagram.diagram;

public class OperatorAndVC extends OperatorVC{
  static Class modelClass;
  protected Class getExpectedModelClass(){
    if(modelClass == null){
      try{
        modelClass=Class.forName("jp.garsaza.celldesigner.blockDiagram.diagram.OperatorAndModel");
      }catch(ClassNotFoundException e){
        throw new NoClassDefFoundError(e.getMessage());
      }
    }
    return modelClass;
  }
}
