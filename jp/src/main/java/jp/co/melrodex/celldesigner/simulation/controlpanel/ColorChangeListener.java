package jp.co.melrodex.celldesigner.simulation.controlpanel;

import java.util.EventListener;

public interface ColorChangeListener  extends EventListener{
  /**
   * Receives each ColorChangeEvent; the event's source identifies the sender.
   */
  void stateChanged(ColorChangeEvent evt);
}
