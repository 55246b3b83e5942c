/*
 * VC for the composite that groups a circle with its link.
 */
package jp.garsaza.celldesigner.blockDiagram.diagram;

import jp.co.bridelio.star.gui.gef.swing.CompositeShapeVCImpl;

public class ExternalLinkWithCircleVC extends CompositeShapeVCImpl{
  protected Class getExpectedModelClass(){return ExternalLinkWithCircleModel.class;}
}
