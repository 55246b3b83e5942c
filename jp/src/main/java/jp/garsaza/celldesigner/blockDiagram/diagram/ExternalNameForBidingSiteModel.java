/*
 * Name model that is editable unless predefined, and that asks for an initial name only when it is
 * neither predefined nor loaded.
 */
package jp.garsaza.celldesigner.blockDiagram.diagram;

public class ExternalNameForBidingSiteModel extends ExternalNameModel {
  private boolean predefined;
  private boolean loaded;
  public ExternalNameForBidingSiteModel(boolean predefined, 
      boolean loaded) {
    super(1);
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
  
}
