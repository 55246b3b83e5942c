package jp.garsaza.celldesigner;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class MainWindow$3 extends WindowAdapter {
  final MainWindow this$0;

  MainWindow$3(MainWindow mainwindow) {
    this$0 = mainwindow;
  }
  public void windowActivated(WindowEvent e) {
  }
  /**
   * When the window loses activation, any element selection in progress is interrupted. This is
   * skipped if there is no current frame or that frame asks to ignore deactivation.
   */
  public void windowDeactivated(WindowEvent e) {
    if (this$0.currentSBFrame != null) {
      if (this$0.mouseInterpreter != null &&
        !this$0.currentSBFrame.isWindowDeactivatedIgnored()) {
        this$0.mouseInterpreter.elementSelectorInterrupt();
      }
    }
  }
}
