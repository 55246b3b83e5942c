/*
 * Draws an external activation marker for ExternalCircleModel, with needToFill answering false.
 * setHilited stores a highlight flag and triggers a visual update. While the flag is set, both
 * colour getters pass their colour through BindingSiteVC.getForeColorConsideringHilited.
 */
package jp.garsaza.celldesigner.blockDiagram.diagram;

import java.awt.Color;

import jp.co.bridelio.star.gui.gef.swing.CircleVC;

public class ExternalActivationCircleVC extends CircleVC {
  //==========================
  //PRIVATE VARIABLES
  //==========================
  private static Color fillColor =  Color.BLACK;
  /**
   * Set only through setHilited; while it is false, both colour getters return their colour
   * unmodified.
   */
  private boolean hilited = false;

  //==========================
  //PROTECTED METHODS
  //==========================
  protected Color getFillColor() {
    Color c = fillColor;
    if (hilited) {
      c = BindingSiteVC.getForeColorConsideringHilited(hilited, c, this);
    }
    return c;
  }
  
  //----------------------------------------
  static Class cachedModelClass;

  /**
   * The model class is looked up by name on the first call and kept in the static
   * cachedModelClass. A lookup failure is rethrown as NoClassDefFoundError.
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
  protected boolean needToFill() {
    return false;
  }

  public void setHilited(boolean b) {
	hilited = b;
	this.visualUpdate();
  }
  
  protected Color getForeColorBySelectStatus(int selectStatus) {
	Color c = super.getForeColorBySelectStatus(selectStatus);
	  
	if (hilited) {
	  c = BindingSiteVC.getForeColorConsideringHilited(hilited, c, this);
	}
	return c;
  }

}
