/*
 * Opens, creates, saves and closes model frames shown as tabs in the main window, on top of the
 * base file manager. A frame comes from the filer (from a file, a StringBuffer or a stream), is
 * given the main window access, and then goes through openingFrame. openingFrame adds its tab,
 * fires listener code 1 and tells the window manager. Closing may prompt to save, then removes the
 * tab, releases the frame and fires code 2. Save As and close signal a user cancel by throwing,
 * and callers such as close-all stop on it. setMainWindowAccess and setRecentFiles must be called
 * before opening or saving, since both fields are used without null checks.
 */
package jp.garsaza.celldesigner;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.InputStream;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

import jp.caldatra.graphics.multiwindow.ContentsFiler;
import jp.caldatra.graphics.multiwindow.FileManager;
import jp.caldatra.graphics.multiwindow.MultiWindowFrame;
import jp.garsaza.celldesigner.util.RecentFiles;

public class MyFileManager extends FileManager {
  public MainWindowAccess mainwindowaccess;
  private RecentFiles recentFiles = null;
  /**
   * This flag gates both the save-changes prompt on close and every save. It defaults to false, so
   * until setSaveEnabled(true) is called, closing drops changes without asking and save requests
   * do nothing.
   */
  private boolean isSaveEnabled;
  /**
   * This field is set only by the two constructors that take a MainWindow; the other two leave it
   * null. getOpenCommand(File) checks it before repainting.
   */
  private MainWindow window;

  public MyFileManager(ContentsFiler contentsFiler, String strOpenDirectory, String strSaveDirectory) {
    super(contentsFiler, strOpenDirectory, strSaveDirectory);
  }

  public MyFileManager(ContentsFiler contentsFiler) {
    super(contentsFiler);
  }

  public MyFileManager(ContentsFiler contentsFiler, String strOpenDirectory, String strSaveDirectory, MainWindow w) {
    this(contentsFiler, strOpenDirectory, strSaveDirectory);
    this.window = w;
  }

  public MyFileManager(ContentsFiler contentsFiler, MainWindow w) {
    this(contentsFiler);
    this.window = w;
  }

  public void setRecentFiles(RecentFiles recentFiles) {
    this.recentFiles = recentFiles;
  }

  /**
   * Types 1 to 7 set the matching base-class flag (new, open, close, close all, save, save as,
   * save all). Any other value sets no flag, but the item is still added.
   */
  public void appendMenuItem(JMenu parent, Action action, int type) {
    switch (type) {
      case 1:
        isAppendedNew = true;
        break;
      case 2:
        isAppendedOpen = true;
        break;
      case 3:
        isAppendedClose = true;
        break;
      case 4:
        isAppendedCloseAll = true;
        break;
      case 5:
        isAppendedSave = true;
        break;
      case 6:
        isAppendedSaveAs = true;
        break;
      case 7:
        isAppendedSaveAll = true;
        break;
    }
    appendItem(parent, action);
  }

  /**
   * The icon and tooltip are cleared so the menu entry shows only the action's text and
   * accelerator.
   */
  public void appendItem(JMenu item, Action action) {
    JMenuItem menuitem = new JMenuItem(action);
    menuitem.setIcon(null);
    menuitem.setToolTipText(null);
    item.add(menuitem);
  }

  protected void appendCloseAllItem(JMenu item, String strLabel, int i) {
  }

  protected void appendCloseItem(JMenu item, String strLabel, int i) {
  }

  /**
   * Closes the current model, asking to save if it was modified. A cancel arrives as an exception
   * and is swallowed here, so the frame simply stays open.
   */
  public void fileClose() {
    JPanel frame = (JPanel) mainwindowaccess.getCurrentModel();
    try {
      getCloseCommand((MultiWindowFrame) frame, true, true);
    }
    catch (Exception ex) {
    }
  }

  /**
   * Adds a menu item with a Ctrl+N accelerator that runs getNewCommand.
   */
  protected void appendNewItem(JMenu item, String strLabel, int i) {
    isAppendedNew = true;
    JMenuItem menuitem = new JMenuItem(strLabel, i);
    item.add(menuitem);
    menuitem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, InputEvent.CTRL_MASK));
    menuitem.addActionListener(
        new ActionListener() {
          public void actionPerformed(ActionEvent actionevent) {
            MyFileManager.this.getNewCommand();
          }
        }
        );
  }

  /**
   * Adds a menu item with a Ctrl+O accelerator that shows the file chooser through
   * getOpenCommand().
   */
  protected void appendOpenItem(JMenu item, String strLabel, int i) {
    isAppendedOpen = true;
    JMenuItem menuitem = new JMenuItem(strLabel, i);
    item.add(menuitem);
    menuitem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, InputEvent.CTRL_MASK));
    menuitem.addActionListener(
        new ActionListener() {
          public void actionPerformed(ActionEvent actionevent) {
            MyFileManager.this.getOpenCommand();
          }
        }
        );
  }

  public void fileOpen() {
    getOpenCommand();
  }

  //from stringbuffer.
  public void getOpenCommand(StringBuffer sb, String name) {
    MultiWindowFrame frame;
    // A read error is reported in a dialog and nothing opens; a null frame is ignored. The name is
    // set without touching the title.
    try {
      frame = filer.read(sb);
    }
    catch (Exception ex) {
      mainwindowaccess.openErrorDialog(ex);
      return;
    }
    if (frame != null) {
      frame.setMainWindowAccess(mainwindowaccess);
      frame.setFilenameIgnoreSetTitle(name);
      openingFrame(frame);
    }
  }

  //from inputstream.
  public void getOpenCommand(InputStream is, int level, int version, String name) {
    MultiWindowFrame frame;
    // This works like the StringBuffer variant, but level and version are passed to the filer's
    // stream reader.
    try {
      frame = filer.read(is, level, version);
    }
    catch (Exception ex) {
      mainwindowaccess.openErrorDialog(ex);
      return;
    }
    if (frame != null) {
      frame.setMainWindowAccess(mainwindowaccess);
      frame.setFilenameIgnoreSetTitle(name);
      openingFrame(frame);
    }
  }

  protected void appendSaveAllItem(JMenu item, String strLabel, int i) {
  }

  protected void appendSaveAsItem(JMenu item, String strLabel, int i) {
  }

  protected void appendSaveItem(JMenu item, String strLabel, int i) {
  }

  /**
   * closes all opened documents.
   *
   * @return false, if this file manager does not permit to close.
   */
  public boolean closeAllDocuments(boolean msgflg) {
    try {
      // flag false skips the per-frame garbage collection. The first cancel or failure ends the
      // loop and returns false, leaving the remaining models open.
      getCloseAllCommand(false, msgflg);
      return true;
    }
    catch (Exception ex) {
      return false;
    }
  }

  protected void getCloseCommand(MultiWindowFrame mwframe, boolean flag) {
  }

  protected void getCloseCommand(MultiWindowFrame mwframe, boolean flag, boolean msgflg) throws Exception {
    try {
      if (mwframe != null) {
        // The prompt appears only when the frame reports changes and saving is enabled; otherwise
        // the frame closes straight away.
        if (mwframe.hasChanged() && isSaveEnabled) {
          String strTitle = "Confirmation";
          String strMessage = "\"" + mwframe.getFilename() +
              "\" has been modified. Save the changes？";
          int iStyle = JOptionPane.YES_NO_CANCEL_OPTION;
          int iResult = JOptionPane.showConfirmDialog(mwframe,
              strMessage,
              strTitle,
              iStyle,
              JOptionPane.QUESTION_MESSAGE,
              null);
          // Dismissing the dialog is handled like Cancel.
          switch (iResult) {
            // If saving throws, including a cancelled Save As dialog, the exception propagates and
            // the frame stays open.
            case JOptionPane.YES_OPTION:
              try {
                getSaveCommand(mwframe);
              }
              catch (Exception ex) {
                throw ex;
              }
              break;
            case JOptionPane.NO_OPTION:
              break;
            case JOptionPane.CLOSED_OPTION:
            case JOptionPane.CANCEL_OPTION:
              // The main window is set to do nothing on close so that a window-close request does
              // not go ahead, then the throw aborts this close and any close-all loop.
              window.setDefaultCloseOperation(window.DO_NOTHING_ON_CLOSE);
              throw new Exception("Saving change canceled");
          }
        }

        //remove SBModel from SBMLDocument
        if (((SBModelFrame)mwframe).getSBModel() != null) {
          MainWindow.getLastInstance().modelClosed(((SBModelFrame)mwframe).getSBModel().getModel());
        }
        mainwindowaccess.removePanelToTabbedPane(mwframe);
        windowManager.modelClosed(mwframe);
        //release resources.
        mwframe.releaseAll();
        // Code 2 marks a close, matching code 1 fired in openingFrame.
        fireListeners(2, mwframe);
      }
    }
    catch (Exception ex) {
      throw ex;
    }
    finally {
      //モデルを閉じる毎にメモリを解放する
      if (flag) {
        // This runs even when the close was cancelled or failed, as long as flag is true.
        startGC();
      }
    }
  }

  public void getNewCommand() {
    MultiWindowFrame mwframe = filer.createNewFrame(mainwindowaccess.getMyFrame());
    if (mwframe != null) {
      mwframe.setMainWindowAccess(mainwindowaccess);
      // The filer's default name is used only when the new frame came back without a filename.
      if (mwframe.getFilename() == null) {
        mwframe.setFilename(filer.defaultName());
      }
      openingFrame(mwframe);
    }
  }

  //ユーザに選択させる
  public void getOpenCommand() {
    final String[] astrSuffixes = filer.openingSuffixes();
    final String strDescription = filer.openingDescription();
    // Mode 1 opens the chooser with the filer's opening suffixes. The progress bar is started and
    // stopped around the load whatever the selection was.
    File currentfile = filePather.getUserSelection(mainwindowaccess.getMyFrame(),
        1,
        astrSuffixes,
        strDescription,
        null);
    MainWindow.startProgressBarTask("Loading...");
    getOpenCommand(currentfile);

    MainWindow.stopProgressBarTask();
  }

  //決められたフォルダからの読み込み
  public void getOpenCommand(File currentfile) {
    // A null selection returns before anything is read or added to the recent list.
    if (currentfile == null) {
      return;
    }
    // A collection is requested before reading, to free memory for the model being loaded.
    System.gc();

    MultiWindowFrame mwframe;
    try {
      mwframe = filer.read(currentfile);
    }
    catch (OutOfMemoryError ex) {
      // OutOfMemoryError is an Error, not an Exception, so it is wrapped to fit openErrorDialog.
      mainwindowaccess.openErrorDialog(new Exception(ex.getMessage(), ex));
      return;
    }
    catch (Exception ex) {
      mainwindowaccess.openErrorDialog(ex);
      ex.printStackTrace();
      return;
    }
    if (mwframe != null) {
      //for draw progress bar while reading model.
      boolean result = ((SBModelFrame)mwframe).getSBModel().start(window);
      if (window != null) {
        window.repaint();
      }
      if (result == true) {
        mwframe.setMainWindowAccess(mainwindowaccess);
        mwframe.setPath(currentfile);
        openingFrame(mwframe);
      } else {
        try {
          getCloseCommand(mwframe, true, true);
        }
        catch (Exception ex1) {
          ex1.printStackTrace();
        }
      }
    }
    // The path is recorded even when the read returned null or start failed; recentFiles must
    // already be set.
    recentFiles.add(currentfile.getAbsolutePath());
  }

  protected void getSaveAllCommand() {
    // Each model is saved in turn. A failure or a cancelled Save As for one model is ignored, so
    // the rest are still saved.
    Vector models = mainwindowaccess.getModels();
    for (int i = 0; i < models.size(); i++) {
      MultiWindowFrame frame = (MultiWindowFrame) models.elementAt(i);
      try {
        getSaveCommand(frame);
      }
      catch (Exception ex) {
      }
    }
  }

  protected void getSaveAsCommand(MultiWindowFrame mwframe) throws Exception {
    if (mwframe != null && isSaveEnabled) {
      final String[] astrSuffixes = filer.savingSuffixes();
      final String strDescription = filer.savingDescription();
      final String strFilename = mwframe.getFilename();
      // Mode 2 opens the save chooser prefilled with the frame's current filename. A null result
      // is turned into an exception so that callers like close abort.
      File file = filePather.getUserSelection(mwframe,
          2,
          astrSuffixes,
          strDescription,
          strFilename);
      if (file == null) {
        throw new Exception("UserSelection canceled");
      }
      try {
        MainWindow.startProgressBarTask("Saving...");
        filer.write(file, mwframe);
        MainWindow.stopProgressBarTask();
      }
      catch (Exception ex) {
        // A write failure is passed on. The path, recent list and modified state stay
        // unchanged.
        MainWindow.stopProgressBarTask();
        mainwindowaccess.openErrorDialog(ex);
        throw ex;
      }
      // These steps run only after a successful write: the frame takes the new path, the path
      // joins the recent list, the modified state is cleared and the window manager sees the
      // rename.
      mwframe.setPath(file);
      recentFiles.add(file.getAbsolutePath());
      mwframe.saveDone();
      windowManager.documentRenamed(mwframe);
    }
  }

  /**
   * While true, this flag forces Save As even for frames that already have a path. Only a Save As
   * that completes without throwing resets it to false.
   */
  private boolean isJWSStart = false;
  protected void getSaveCommand(MultiWindowFrame mwframe) throws Exception {
    if (mwframe != null && isSaveEnabled) {
      File currentFile = mwframe.getPath();
      // With a known path and the flag clear, the frame is written in place; otherwise the user
      // picks a file through Save As.
      if (currentFile != null && !isJWSStart) {
        try {
          MainWindow.startProgressBarTask("Saving...");
          filer.write(currentFile, mwframe);
          MainWindow.stopProgressBarTask();
        }
        catch (Exception ex) {
          MainWindow.stopProgressBarTask();
          mainwindowaccess.openErrorDialog(ex);
          throw ex;
        }
        recentFiles.add(currentFile.getAbsolutePath());
        mwframe.saveDone();
      }
      else {
        getSaveAsCommand(mwframe);
        isJWSStart = false;
      }
    }
  }

  public void hideAll() {
    windowManager.hideAll();
  }

  private void openingFrame(MultiWindowFrame mwframe) {
    // The cast fails for any frame that is not an SBModelFrame, before any tab is added. Order:
    // tab, window access, listeners with code 1, window manager.
    SBModelFrame sbmf = (SBModelFrame)mwframe;
    mainwindowaccess.addPanelToTabbedPane(mwframe);
    mwframe.setMainWindowAccess(mainwindowaccess);
    fireListeners(1, mwframe);
    windowManager.modelOpened(mwframe);
  }

  public JPanel getCurrentModel() {
    return (JPanel) mainwindowaccess.getCurrentModel();
  }

  public Vector getModels() {
    return mainwindowaccess.getModels();
  }

  public void closeModelByTab(MultiWindowFrame model) {
    try {
      getCloseCommand(model, true, true);
    }
    catch (Exception ex) {
    }
  }

  /**
   * Sets the mainWindowAccess attribute of the MyFileManager object
   */
  public void setMainWindowAccess(MainWindowAccess mainWindowAccess) {
    this.mainwindowaccess = mainWindowAccess;
  }

  /**
    * Changed CurrentModel when tab is selected by mouse click.
    * @param panelName selected model tab name
    */
  public void changeActiveModel(String panelName) {
    mainwindowaccess.changeActiveModel(panelName);
  }

  public void getCloseAllCommand(boolean flag, boolean msgflg) throws Exception {
    // This keeps closing whichever model is current until none remains, relying on each close
    // removing that model's tab. A cancel throws and stops the loop.
    for (SBModelFrame frame; (frame = mainwindowaccess.getCurrentModel()) != null; ) {
      try {
        getCloseCommand((MultiWindowFrame) frame, flag, msgflg);
      }
      catch (Exception ex) {
        ex.printStackTrace();
        throw ex;
      }
    }
  }

  public void resumeAll() {
  }

  public boolean closeAllDocuments() {
    // Returns false without closing anything; closing goes through the boolean overload.
    return false;
  }

  public void setSaveEnabled(boolean b) {
    this.isSaveEnabled = b;
  }

}
