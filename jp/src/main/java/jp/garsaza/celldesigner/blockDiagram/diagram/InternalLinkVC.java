/*
 * Base view for internal links: it pins the expected model class to InternalLinkModel, loaded once
 * and cached in a static field, and lets a link be only the target of another link, never its
 * source.
 */
package jp.garsaza.celldesigner.blockDiagram.diagram;

import jp.co.bridelio.star.gui.gef.swing.LinkVCImpl;

public abstract class InternalLinkVC extends LinkVCImpl implements InternalOperationalVC{
  public InternalLinkVC(){
  }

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

  public boolean canBeAEndPoint(){
    return true;
  }
  public boolean canBeAStartPoint(){
    return false;
  }


}
