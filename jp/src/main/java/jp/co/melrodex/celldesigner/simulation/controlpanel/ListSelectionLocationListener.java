package jp.co.melrodex.celldesigner.simulation.controlpanel;

import java.util.EventListener;

public interface ListSelectionLocationListener  extends EventListener{
  /**
   * Receives each ListSelectionLocationEvent; the event's source identifies the sender.
   */
  void stateChanged(ListSelectionLocationEvent evt);
}
