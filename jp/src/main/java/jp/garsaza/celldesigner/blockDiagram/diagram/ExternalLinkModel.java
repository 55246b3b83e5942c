/*
 * Link model that also keeps the name model it belongs to, which createLink sets after building
 * the link.
 */
package jp.garsaza.celldesigner.blockDiagram.diagram;

import jp.co.bridelio.star.gui.gef.swing.LinkModelImpl;

/**
 * externalName 側と circle を結ぶリンクのモデル。
 */ 
public class ExternalLinkModel extends LinkModelImpl{
  private ExternalNameForResidueModel nameModel;

  public ExternalNameForResidueModel getNameModel(){return nameModel;}

  public void setNameModel(ExternalNameForResidueModel model){
    nameModel = model;
  }
  
}
