package jp.garsaza.sbml.util;

import java.awt.Component;

import javax.swing.JScrollPane;

/**
 * A scroll pane that reports itself as not focus traversable and holds its owning rule list panel.
 */
final class RuleScrollPane extends JScrollPane {

  final RuleListPanel listPanel;

  RuleScrollPane(RuleListPanel listPanel, Component component) {
    super(component);
    this.listPanel = listPanel;
  }
  public boolean isFocusTraversable() {
    return false;
  }
}
