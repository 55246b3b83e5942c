package jp.co.melrodex.celldesigner.simulation.controlpanel;

import java.util.EventObject;

public class ListSelectionLocationEvent extends EventObject {
	
  /**
   * Construct a ListSelectionLocation Event object.
   * @param source the source
   */
  public ListSelectionLocationEvent(Object source) {
    super(source);
  }
	
}
