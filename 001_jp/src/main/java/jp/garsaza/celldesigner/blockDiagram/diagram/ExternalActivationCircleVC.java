/*
 * Draws the activation circle for an ExternalCircleModel without fill; once setHilited(true) is
 * called, both the fill color and the select-status fore color are replaced by the hilite color,
 * and both read the same flag.
 */
package jp.garsaza.celldesigner.blockDiagram.diagram;

import java.awt.Color;

import jp.co.bridelio.star.gui.gef.swing.CircleVC;

/**
 * activation を示す circle のVC。
 */
public class ExternalActivationCircleVC extends CircleVC{
  private static Color fillColor = Color.BLACK;
  private boolean hilited = false;

  protected Color getFillColor(){
    Color c = fillColor;
    if (hilited) {
      c = BindingSiteVC.getForeColorConsideringHilited(hilited,c,this);
    }
    return c;
  }

  protected Class getExpectedModelClass(){return ExternalCircleModel.class;}

  protected boolean needToFill() {return false;}

  /**
   * Calls visualUpdate at once so the new hilite state is painted without waiting for another
   * change.
   */
  public void setHilited(boolean b){
    hilited = b;
    visualUpdate();
  }

  protected Color getForeColorBySelectStatus(int selectStatus){
    Color c = super.getForeColorBySelectStatus(selectStatus);
    if (hilited) {
      c = BindingSiteVC.getForeColorConsideringHilited(hilited,c,this);
    }
    return c;
  }

}
