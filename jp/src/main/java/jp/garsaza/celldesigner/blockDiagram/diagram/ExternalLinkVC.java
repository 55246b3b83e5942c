/*
 * Draws ExternalLinkModel links on the default layer. The expected model class is looked up by
 * name once and cached in a static field, and a missing class is rethrown as NoClassDefFoundError.
 */
package jp.garsaza.celldesigner.blockDiagram.diagram;

import javax.swing.JLayeredPane;

import jp.co.bridelio.star.gui.gef.ModelImpl;
import jp.co.bridelio.star.gui.gef.swing.LinkVCImpl;
import jp.co.bridelio.star.gui.gef.swing.MoverImpl;
import jp.co.bridelio.star.gui.gef.swing.SimpleMoverImpl;

public class ExternalLinkVC extends LinkVCImpl {
  static Class linkModelClass;
  protected Class getExpectedModelClass() { // overrides
    Class c = linkModelClass;
    if (c == null) {
      try { c = Class.forName(
            "jp.garsaza.celldesigner.blockDiagram.diagram.ExternalLinkModel");
      }
      catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage()); 
      }
      linkModelClass = c;
    }
    return c;
  }
  
  public Integer getLayerIndex() { return JLayeredPane.DEFAULT_LAYER; }

  /**
   * After the superclass setup, two handle movers are installed, both built with active set to
   * false.
   */
  public void initializevc(ModelImpl m) { // overrides
    super.initializevc(m);
    int nMover = 2;
    MoverImpl [] movers = new MoverImpl[nMover];
    boolean active = false;
    movers[0] = new SimpleMoverImpl(active);
    movers[1] = new SimpleMoverImpl(active);
    setHandleMovers(movers);
  }

}
