package jp.co.melrodex.celldesigner.simulation.controlpanel;

import java.util.EventObject;

public class ColorChangeEvent extends EventObject {
	
  /**
   * Construct a ColorChange Event object.
   * @param source the source
   */
  public ColorChangeEvent(Object source) {
    super(source);
  }
	
}
