/*
 * Draws the link between a base point and a circle on the default layer, below shapes placed on
 * higher layers, and gives it two handle movers that are built inactive.
 */
package jp.garsaza.celldesigner.blockDiagram.diagram;

import javax.swing.JLayeredPane;

import jp.co.bridelio.star.gui.gef.ModelImpl;
import jp.co.bridelio.star.gui.gef.swing.LinkVCImpl;
import jp.co.bridelio.star.gui.gef.swing.MoverImpl;
import jp.co.bridelio.star.gui.gef.swing.SimpleMoverImpl;

/**
 * externalName 側と circle を結ぶリンクのVC。
 */ 
public class ExternalLinkVC extends LinkVCImpl{

  protected Class getExpectedModelClass(){return ExternalLinkModel.class;}

  public Integer getLayerIndex(){
    //うしろのレイヤに配置する。
    return JLayeredPane.DEFAULT_LAYER;
  }

  public void initializevc(ModelImpl m){
    super.initializevc(m);
    // Two movers, both constructed with active set to false.
    final int nMover = 2;
    MoverImpl[] movers = new MoverImpl[nMover];
    boolean active = false;
    for(int i=0;i<nMover;i++){
      movers[i] = new SimpleMoverImpl(active);
    }
    setHandleMovers(movers);
  }
}
