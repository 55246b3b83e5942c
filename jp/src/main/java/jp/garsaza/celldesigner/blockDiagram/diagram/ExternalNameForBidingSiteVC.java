/*
 * View for ExternalNameForBidingSiteModel. It resolves that model class by name on first use,
 * caches it in a static field and turns a missing class into NoClassDefFoundError.
 */
package jp.garsaza.celldesigner.blockDiagram.diagram;

public class ExternalNameForBidingSiteVC extends ExternalNameVC {

  static Class bidingSiteModelClass;
  protected Class getExpectedModelClass() { // overrides
    Class c = bidingSiteModelClass;
    if (c == null) {
      try { c = Class.forName(
            "jp.garsaza.celldesigner.blockDiagram.diagram.ExternalNameForBidingSiteModel");
      }
      catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage()); 
      }
      bidingSiteModelClass = c;
    }
    return c;
  }
}
