/*
 * Draws the external "activation maybe" marker for ExternalCircleModel, with needToFill answering
 * false and a light grey fill colour. getLayerIndex places it on JLayeredPane.POPUP_LAYER. Unlike
 * the activation and inhibition views, it keeps no highlight state.
 */
package jp.garsaza.celldesigner.blockDiagram.diagram;

import java.awt.Color;

import javax.swing.JLayeredPane;

import jp.co.bridelio.star.gui.gef.swing.CircleVC;

public class ExternalActivationMaybeCircleVC extends CircleVC {
  //==========================
  //PRIVATE VARIABLES
  //==========================
  private static Color fillColor =  Color.LIGHT_GRAY;

  //==========================
  //PROTECTED METHODS
  //==========================
  protected Color getFillColor() {
    return fillColor;
  }
  
  //----------------------------------------
  static Class cachedModelClass;

  /**
   * Resolves ExternalCircleModel by name on the first call and caches it in this class's own
   * static field.
   */
  protected Class getExpectedModelClass() {
    Class c = cachedModelClass;
    if (c == null) {
      try {
        c = Class.forName("jp.garsaza.celldesigner.blockDiagram.diagram.ExternalCircleModel");
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      cachedModelClass = c;
    }
    return c;
  }


  //----------------------------------------
  public Integer getLayerIndex() {
    return JLayeredPane.POPUP_LAYER;
  }
  //----------------------------------------
  protected boolean needToFill() {
    return false;
  }
}
