package jp.co.melrodex.celldesigner.simulation.controlpanel;

import java.util.EventObject;

/**
 * タブビジブルイベント.
 */
public class VisibleChangeEvent extends EventObject {
	
  /**
   * Construct a Visible Change Event object.
   * @param source the source
   */
  public VisibleChangeEvent(Object source) {
    // EventObject rejects a null source with IllegalArgumentException.
    super(source);
  }
	
}
