/*
 * Interrupts element selection in the main window when it loses focus, unless the current frame
 * asks to ignore deactivation; activation does nothing.
 */
package jp.garsaza.celldesigner;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class MainWindow_this_windowActivationAdapter extends WindowAdapter {
  final MainWindow adaptee;

  MainWindow_this_windowActivationAdapter(MainWindow adaptee) {
    this.adaptee = adaptee;
  }
  public void windowActivated(WindowEvent e) {
  }
  public void windowDeactivated(WindowEvent e) {
    // Without a current frame or mouse interpreter, deactivation is ignored.
    if (adaptee.currentSBFrame != null) {
      if (adaptee.mouseInterpreter != null &&
        !adaptee.currentSBFrame.isWindowDeactivatedIgnored()) {
        adaptee.mouseInterpreter.elementSelectorInterrupt();
      }
    }
  }
}
