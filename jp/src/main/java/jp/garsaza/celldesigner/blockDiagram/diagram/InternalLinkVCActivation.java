/*
 * Plain activation link view; it only pins the expected model class to InternalLinkModel, caching
 * the loaded Class in a static field and turning a missing class into NoClassDefFoundError.
 */
package jp.garsaza.celldesigner.blockDiagram.diagram;

public class InternalLinkVCActivation extends InternalLinkVC{
  static Class internalLinkModelClass;
  protected Class getExpectedModelClass(){
    if(internalLinkModelClass == null){
      try{
        internalLinkModelClass=Class.forName("jp.garsaza.celldesigner.blockDiagram.diagram.InternalLinkModel");
      }catch(ClassNotFoundException e){
        throw new NoClassDefFoundError(e.getMessage());
      }
    }
    return internalLinkModelClass;
  }
}
