/*
 * Callback interface that receives each VisibleChangeEvent through stateChanged.
 */
package jp.co.melrodex.celldesigner.simulation.controlpanel;

import java.util.EventListener;

public interface VisibleChangeListener  extends EventListener{
  void stateChanged(VisibleChangeEvent evt);
}
