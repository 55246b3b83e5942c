/*
 * Draws the possible-activation circle for an ExternalCircleModel with a light gray fill color,
 * with needToFill returning false, on the popup layer so it stays above shapes on lower layers.
 */
package jp.garsaza.celldesigner.blockDiagram.diagram;

import java.awt.Color;

import javax.swing.JLayeredPane;

import jp.co.bridelio.star.gui.gef.swing.CircleVC;

/**
 * activationMaybe を示す circle のVC。
 */
public class ExternalActivationMaybeCircleVC extends CircleVC{
  private static Color fillColor = Color.LIGHT_GRAY;

  protected Color getFillColor(){return fillColor;}

  protected Class getExpectedModelClass(){return ExternalCircleModel.class;}

  public Integer getLayerIndex(){
    //上のレイヤに配置する。
    return JLayeredPane.POPUP_LAYER;
  }

  protected boolean needToFill() {return false;}

}
