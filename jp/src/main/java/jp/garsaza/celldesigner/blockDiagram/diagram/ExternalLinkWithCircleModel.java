/*
 * Composite grouping a circle and its link; both queries scan the members in order and report on
 * the first ExternalCircleModel found, giving null or false when there is none.
 */
package jp.garsaza.celldesigner.blockDiagram.diagram;

import java.util.Iterator;

import jp.co.bridelio.star.gui.gef.swing.CompositeShapeModelImpl;

/**
 * circle とリンクをまとめる composite model
 */ 
public class ExternalLinkWithCircleModel extends CompositeShapeModelImpl{

  public String getTypeString() {
    Iterator it = getShapesIterator();
    while (it.hasNext()) {
      Object obj = it.next();
      if (obj instanceof ExternalCircleModel) {
        ExternalCircleModel ecm = (ExternalCircleModel)obj;
        return ecm.getTypeString();
      }
    }
    return null;
  }

  /**
   * Reads the predefined flag of the circle, not of the name.
   */
  public boolean isPredefined(){
    Iterator it = getShapesIterator();
    while (it.hasNext()) {
      Object obj = it.next();
      if (obj instanceof ExternalCircleModel) {
        ExternalCircleModel ecm = (ExternalCircleModel)obj;
        return ecm.getPredefined();
      }
    }
    return false;
  }
}
