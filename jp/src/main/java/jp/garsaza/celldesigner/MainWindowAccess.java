/*
 * Declares what the main window offers other parts of the editor, adding to the multi-window
 * access interface. Through it callers reach the current SBModelFrame and model list, close
 * models, manage tabs, show and size the loupe and edit dialogs, resize areas, report errors and
 * exit. It holds no state of its own.
 */
package jp.garsaza.celldesigner;

import java.awt.Dimension;
import java.awt.Point;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JLabel;

import jp.caldatra.graphics.multiwindow.MultiWindowFrame;

public interface MainWindowAccess extends jp.caldatra.graphics.multiwindow.MainWindowAccess {
  void addPanelToTabbedPane(MultiWindowFrame panel);
  void removePanelToTabbedPane(MultiWindowFrame panel);
  JFrame getMyFrame();
  JLabel getMyStatusBar();
  SBModelFrame getCurrentModel();
  void closeCurrentModel();
  Vector getModels();
  void resetComboBox();
  boolean inqSetNameFlg();
  void showLoupeDialog();
  boolean isLoupeDialogShowing();
  void setViewSizeToLoupeDialog(Dimension dim);
  void repaintLoupeDialog();
  void showEditComponentDialog();
  void showEditReactionDialog();
  void changeActiveModel(String renamedModelFrameName);
  void resizeDrawArea();
  void resizeListArea();
  void setMultiSelectionMode(boolean isMultiSelect);
  Point getWindowLocation();
  Dimension getWindowSize();
  void documentRenamed();

  void openErrorDialog(Exception exception);
  void openErrorDialog(String message);
  void exitFrame(boolean pref_loaed);
  public void logicalContentsRepainted(SBModelFrame compartmentPane);
}
