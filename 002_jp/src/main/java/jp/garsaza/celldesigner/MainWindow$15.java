package jp.garsaza.celldesigner;

import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

final class MainWindow$15 extends ComponentAdapter {
  final MainWindow this$0;

  MainWindow$15(MainWindow mainwindow) {
    this$0 = mainwindow;
  }
  /**
   * Keeps the progress bar panel 10 pixels narrower than the resized component and 20 pixels tall.
   */
  public void componentResized(ComponentEvent e) {
    this$0.progressBarPanel.setPreferredSize(new Dimension(e.getComponent().getWidth()-10, 20));
    this$0.progressBarPanel.updateUI();
  }
}
