/*
 * Composite view for ExternalLinkWithCircleModel, the group that holds an external link and its
 * circle. The model class is resolved by name once and cached statically, and a missing class
 * becomes NoClassDefFoundError.
 */
package jp.garsaza.celldesigner.blockDiagram.diagram;

import jp.co.bridelio.star.gui.gef.swing.CompositeShapeVCImpl;

public class ExternalLinkWithCircleVC extends CompositeShapeVCImpl {
  static Class linkWithCircleModelClass;
  protected Class getExpectedModelClass() { // overrides
    Class c = linkWithCircleModelClass;
    if (c == null) {
      try {
     c = Class.forName(
            "jp.garsaza.celldesigner.blockDiagram.diagram.ExternalLinkWithCircleModel");
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      linkWithCircleModelClass = c;
    }
    return c;
  }

}
