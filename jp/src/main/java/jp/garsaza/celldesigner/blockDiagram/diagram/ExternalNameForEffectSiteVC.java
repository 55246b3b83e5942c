/*
 * View for ExternalNameForEffectSiteModel. It resolves that class by name on first use, caches it
 * statically and rethrows a missing class as NoClassDefFoundError.
 */
package jp.garsaza.celldesigner.blockDiagram.diagram;

public class ExternalNameForEffectSiteVC extends ExternalNameVC {

  static Class effectSiteModelClass;
  protected Class getExpectedModelClass() { 
    Class c = effectSiteModelClass;
    if (c == null) {
      try { c = Class.forName(
            "jp.garsaza.celldesigner.blockDiagram.diagram.ExternalNameForEffectSiteModel");
      }
      catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage()); 
      }
      effectSiteModelClass = c;
    }
    return c;
  }
}
