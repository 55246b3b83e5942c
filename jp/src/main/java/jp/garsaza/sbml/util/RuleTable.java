package jp.garsaza.sbml.util;

import javax.swing.JTable;

/**
 * A rule table that returns false from isManagingFocus() and keeps its owning list panel.
 */
final class RuleTable extends JTable {
  final RuleListPanel listPanel;
  
  RuleTable(RuleListPanel listPanel) {
    this.listPanel = listPanel;
  }
  
  public boolean isManagingFocus() {
    return false;
  }
}
