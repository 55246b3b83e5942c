/*
 * Keeps the main window's progress bar panel 10 pixels narrower than the resized component, at a
 * fixed height of 20 pixels.
 */
package jp.garsaza.celldesigner;

import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

final class MainWindow_this_componentAdapter extends ComponentAdapter {
  final MainWindow adaptee;

  MainWindow_this_componentAdapter(MainWindow adaptee) {
    this.adaptee = adaptee;
  }
  public void componentResized(ComponentEvent e) {
    // For example, a window 800 pixels wide gets a 790 by 20 panel.
    adaptee.progressBarPanel.setPreferredSize(new Dimension(e.getComponent().getWidth()-10, 20));
    adaptee.progressBarPanel.updateUI();
  }
}
