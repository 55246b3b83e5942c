/*
 * Base for the part of a multi-window application that links open model frames to files and menus.
 * Subclasses supply the actual menu items, commands and model lookups through the abstract
 * methods; appendMenuItem picks the right hook from a type constant and records which items exist.
 * Frame events go through fireListeners, which sends them to a snapshot of the registered
 * MultiWindowListeners and, when a MainWindow instance exists, to that window and its plugins.
 * Each instance creates its own WindowManager and FilePather.
 */
package jp.caldatra.graphics.multiwindow;

import java.awt.Image;
import java.util.Vector;

import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.SingleSelectionModel;
import javax.swing.SwingUtilities;

import jp.caldatra.io.util.FilePather;
import jp.caldatra.util.Debug;
import jp.garsaza.celldesigner.MainWindow;
import jp.garsaza.celldesigner.SBModelFrame;

/**
 * モデルオブジェクトと外部ファイルとの関係を管理するためのクラス。
 */
public abstract class FileManager {

    protected ContentsFiler filer;
    protected Image iconImage = null;
    protected FilePather filePather;
    protected WindowManager windowManager;
    /**
     * Guarded by synchronized blocks in add and remove; fireListeners iterates over a clone
     * instead.
     */
    private Vector listeners = new Vector();
    // 終了用のKeyCode
    private boolean hasExitKeyCode = false;
    /**
     * Set only through setExitKeyCode. hasExitKeyCode records whether a code was ever given, since
     * exitKeyCode starts at 0.
     */
    private int exitKeyCode = 0;

    // FileMenuに追加された項目の情報を保持
    protected boolean isAppendedNew = false;

    /**
     * Like isAppendedNew above, set to true by appendMenuItem when its item is added. Nothing in
     * this class sets these flags back to false.
     */
    protected boolean isAppendedOpen = false;

    protected boolean isAppendedClose = false;

    protected boolean isAppendedCloseAll = false;

    protected boolean isAppendedSave = false;

    protected boolean isAppendedSaveAs = false;

    protected boolean isAppendedSaveAll = false;

    /**
     * Menu item types accepted by appendMenuItem; any other value adds nothing.
     */
    public static final int NEW = 1;

    public static final int OPEN = 2;

    public static final int CLOSE = 3;

    public static final int CLOSE_ALL = 4;

    public static final int SAVE = 5;

    public static final int SAVE_AS = 6;

    public static final int SAVE_ALL = 7;

    /**
     * Event types for fireListeners. They reuse the values 1 to 5 of the menu constants above, so
     * the two sets cannot be told apart by value and must not be mixed.
     */
    protected static final int OPENED = 1;

    protected static final int CLOSED = 2;

    protected static final int CHANGED = 3;

    protected static final int LOST = 4;

    protected static final int EXIT = 5;

    /**
     * Waits about two seconds, raises its own priority to 10 (Thread.MAX_PRIORITY), then requests
     * a garbage collection. An interrupted sleep is ignored, so the request simply comes earlier.
     */
    static class GcThread extends Thread {

        final FileManager fileManager;

        GcThread(FileManager fm) {
            super();
            fileManager = fm;
        }

        public void run() {
            try {
                sleep(2000);
            } catch (Exception e) {
            }
            this.setPriority(10);
            Debug.println("System.gc()");
            System.gc();
        }

    }

    public FileManager(ContentsFiler filer) {
        this.filer = filer;
        windowManager = new WindowManager(this);
        filePather = new FilePather();
    }

    /**
     * Same as the single-argument constructor, except that the FilePather is built from opd and
     * svd rather than with its no-argument constructor.
     */
    public FileManager(ContentsFiler filer, String opd, String svd) {
        this.filer = filer;
        windowManager = new WindowManager(this);
        filePather = new FilePather(opd, svd);
    }

    public void addMultiWindowListener(MultiWindowListener ml) {
        synchronized (listeners) {
            listeners.add(ml);
        }
    }

    /**
     * 
     * @param type
     *            一般的なファイル操作項目を選択する。
     */
    public void appendMenuItem(JMenu jmenu, int type, String caption,
            int shortCutKey) {
        // Each flag is set before the subclass hook runs, so it is true even if the hook throws.
        switch (type) {
        case NEW:
            isAppendedNew = true;
            appendNewItem(jmenu, caption, shortCutKey);
            break;
        case OPEN:
            isAppendedOpen = true;
            appendOpenItem(jmenu, caption, shortCutKey);
            break;
        case CLOSE:
            isAppendedClose = true;
            appendCloseItem(jmenu, caption, shortCutKey);
            break;
        case CLOSE_ALL:
            isAppendedCloseAll = true;
            appendCloseAllItem(jmenu, caption, shortCutKey);
            break;
        case SAVE:
            isAppendedSave = true;
            appendSaveItem(jmenu, caption, shortCutKey);
            break;
        case SAVE_AS:
            isAppendedSaveAs = true;
            appendSaveAsItem(jmenu, caption, shortCutKey);
            break;
        case SAVE_ALL:
            isAppendedSaveAll = true;
            appendSaveAllItem(jmenu, caption, shortCutKey);
            break;
        default:
            break;
        }
    }

    protected abstract void appendSaveAllItem(JMenu jmenu, String caption,
            int sk);

    protected abstract void appendSaveAsItem(JMenu jmenu, String caption, int sk);

    protected abstract void appendSaveItem(JMenu jmenu, String caption, int sk);

    protected abstract void appendCloseAllItem(JMenu jmenu, String caption,
            int sk);

    protected abstract void appendCloseItem(JMenu jmenu, String caption, int sk);

    protected abstract void appendOpenItem(JMenu jmenu, String caption, int sk);

    protected abstract void appendNewItem(JMenu jmenu, String caption, int sk);

    public void setExitKeyCode(int keyCode) {
        hasExitKeyCode = true;
        exitKeyCode = keyCode;
    }

    public String currentOpeningDir() {
        return filePather.currentOpeningDir();
    }

    public String currentSavingDir() {
        return filePather.currentSavingDir();
    }

    protected abstract JPanel getCurrentModel();

    protected abstract Vector getModels();

    protected abstract void changeActiveModel(String title);

    public void registerAppendingMenu(JMenu jmenu) {
        windowManager.registerWindowMenu(jmenu);
    }

    public void removeMultiWindowListener(MultiWindowListener ml) {
        synchronized (listeners) {
            // Compares with equals and removes only the first match, so a listener that was added
            // twice stays registered once.
            for (int i = 0; i < listeners.size(); i++) {
                MultiWindowListener mwl = (MultiWindowListener) listeners
                        .elementAt(i);
                if (mwl.equals(ml)) {
                    listeners.remove(mwl);
                    break;
                }
            }
        }
    }

    protected abstract void getSaveCommand(MultiWindowFrame mwf)
            throws Exception;

    protected abstract void getCloseCommand(MultiWindowFrame mwf, boolean b)
            throws Exception;

    protected abstract void getOpenCommand();

    protected abstract void getNewCommand();

    protected void startGC() {
        // The thread is started from the event queue and requests the collection about two seconds
        // later, so the caller never waits for it.
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                GcThread gcthread = new GcThread(FileManager.this);
                gcthread.start();
            }

        });
    }

    /**
     * Releases every window through the WindowManager, then drops the listener list, the directory
     * tracker and the icon image.
     */
    protected void finalize() throws Throwable {
        windowManager.releaseAll();
        listeners.clear();
        listeners = null;
        windowManager = null;
        filePather = null;
        if (iconImage != null) {
            iconImage.flush();
        }
        iconImage = null;
        super.finalize();
    }

    public void activeFrameChanged() {
        // The current model must be a MultiWindowFrame or the cast throws. A null model makes
        // fireListeners do nothing.
        fireListeners(CHANGED, (MultiWindowFrame) getCurrentModel());
    }

    public void activeFrameChanged(JPanel mbp) {
        fireListeners(CHANGED, (MultiWindowFrame) mbp);
    }

    protected void activeFrameLost() {
        /* いつでもfireして良い */
        fireListeners(LOST, null);
    }

    protected void fireListeners(int type, MultiWindowFrame mwf) {
        // Only LOST may be fired with a null frame; any other type with null is dropped. For
        // example, fireListeners(CHANGED, null) notifies no one.
        if (type == LOST || mwf != null) {
            // Listeners are called from a copy, so a listener that adds or removes listeners
            // during dispatch does not change this loop.
            Vector copiedListeners = (Vector) listeners.clone();
            // A CLOSED frame that is not an SBModelFrame throws ClassCastException here, before
            // any listener is called.
            if (type == CLOSED && MainWindow.getLastInstance() != null
                    && (((SBModelFrame) mwf).getSBModel()) != null)
                MainWindow.getLastInstance().modelClosed(
                        (((SBModelFrame) mwf).getSBModel()).getModel());
            for (int i = 0; i < copiedListeners.size(); i++) {
                MultiWindowListener ml = (MultiWindowListener) copiedListeners
                        .elementAt(i);
                switch (type) {
                case OPENED:
                    ml.modelOpened(mwf);
                    break;
                case CLOSED: {
                    // CLOSED frames must be SBModelFrame. The MainWindow is told once before this
                    // loop when the SBModel is non-null; the listener is still told.
                    ml.modelClosed(mwf);
                    break;
                } // case CLOSED:
                case CHANGED:
                    // アクティブなFrame自体の切り替えを通知する
                    ml.activeFrameChanged(mwf);
                    break;
                case LOST:
                    ml.activeFrameLost();
                    break;
                case EXIT:
                    ml.exitCalled();
                    break;
                default:
                    break;
                }// switch
            }// for

            // Runs after every event that passed the guard, whatever its type.
            if (MainWindow.getLastInstance() != null)
                MainWindow.getLastInstance().updateLayoutMenuState();

            // Plugins hear only OPENED and CHANGED here. For those events the frame must be an
            // SBModelFrame whose getSBModel() is not null, since both casts call getModel() on it
            // directly.
            if (MainWindow.getLastInstance() != null
                    && MainWindow.getLastInstance().hasListOfPlugin()) {
                switch (type) {
                case OPENED:
                    MainWindow.getLastInstance().modelOpened(
                            ((SBModelFrame) mwf).getSBModel().getModel());
                    break;
                case CLOSED: {
                    // modelClosedは上のループの前で通知済み
                    break;
                } // case CLOSED:
                case CHANGED:
                    MainWindow.getLastInstance().modelSelectChanged(
                            ((SBModelFrame) mwf).getSBModel().getModel());
                    break;
                case LOST:
                    System.out.println("FileManager LOST");
                    break;
                case EXIT:
                    System.out.println("FileManager EXIT");
                    break;
                default:
                    break;
                }// switch
            }

        }
    }

    public abstract void hideAll();

    public abstract void resumeAll();

    public abstract boolean closeAllDocuments();

    public void setSingleSelectionModel(SingleSelectionModel ssm) {
        windowManager.setSingleSelectionModel(ssm);
    }

}
