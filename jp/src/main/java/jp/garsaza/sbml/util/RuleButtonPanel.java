package jp.garsaza.sbml.util;

import javax.swing.JPanel;

// Private JPanel Methods to dont take focus 

final class RuleButtonPanel extends JPanel {

  final RuleListPanel listPanel;

  RuleButtonPanel(RuleListPanel listPanel) {
    this.listPanel = listPanel;
  }

  /**
   * Returning false keeps keyboard focus off the button bar.
   */
  public boolean isFocusTraversable() {
    return false;
  }

}
