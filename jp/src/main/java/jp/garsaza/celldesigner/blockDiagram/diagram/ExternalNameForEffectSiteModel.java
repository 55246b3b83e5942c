/*
 * Name model that is editable unless predefined, and that asks for an initial name only when it is
 * neither predefined nor loaded. It also holds a corner shape model that callers set and read;
 * this stays null until setCornerModel is called.
 */
package jp.garsaza.celldesigner.blockDiagram.diagram;

import jp.co.bridelio.star.gui.gef.swing.AnchoredShapeModelImpl;

public class ExternalNameForEffectSiteModel extends ExternalNameModel {

  private AnchoredShapeModelImpl cornerm;
  private boolean predefined;
  private boolean loaded;
  
  public ExternalNameForEffectSiteModel(boolean predefined, 
      boolean loaded) {
    super(2);
    this.predefined = predefined;
    this.loaded = loaded;
    setEditable(!predefined);   
  }
  
  protected boolean needToSetNameInitially() {
    if ((!predefined) && (!loaded)) {
        return true;
      }
    else return false;
  }
  
  public void setCornerModel(AnchoredShapeModelImpl cornerm) {
    this.cornerm = cornerm;
  }
  public AnchoredShapeModelImpl getCornerModel() {
    return cornerm;
  }
}
