/*
 * Base panel for one document window. It keeps the document's file name, file path and
 * unsaved-changes flag, and builds the window title from them. Whenever the name, path or flag
 * changes in a way that alters the title, the new title is pushed to the MainWindowAccess if one
 * has been set. Before setMainWindowAccess is called, changes are kept but no title is pushed.
 * Subclasses supply the sizing and repaint behaviour.
 */
package jp.caldatra.graphics.multiwindow;

import java.awt.Dimension;
import java.awt.geom.Rectangle2D;
import java.io.File;

import javax.swing.JPanel;

import jp.caldatra.util.Debug;

public abstract class MultiWindowFrame extends JPanel {

    private FileManager fileManager;
    /**
     * Replaced in the constructor by the millisecond timestamp and returned by toString. Frames
     * built in the same millisecond get the same value.
     */
    private String myID = "";
    private String name = null;
    private File filepath = null;
    private boolean hasChanged = false;
    protected MainWindowAccess mainwindowaccess;

    public MultiWindowFrame() {
        myID = Long.toString(System.currentTimeMillis());
        Debug.println("[" + "MultiWindowFrame" + "] constructed <" + myID
                + ">");
    }

    public void setMainWindowAccess(MainWindowAccess mwaccess) {
        mainwindowaccess = mwaccess;
    }

    protected void finalize() throws Throwable {
        Debug.println("[" + "MultiWindowFrame" + "] finalize() <" + myID + ">");
        super.finalize();
    }

    public String frameTitle() {
        // The name followed by " *" when changed; for example, a.xml with unsaved changes gives
        // "a.xml *". With no name, the title is empty or just " *".
        String title = "";

        if (name != null) {
            title = name;
        }

        if (hasChanged) {
            title += " *";
        }

        return title;
    }

    /**
     * 保持しているファイル名を返す。
     * 
     * @return ファイル名
     */
    public String getFilename() {
        return name;
    }

    /**
     * 保持しているファイルパスを返す。
     * 
     * @return filepath
     */
    public File getPath() {
        return filepath;
    }

    public abstract Dimension getPreferredOpeningSize();

    public boolean hasChanged() {
        return hasChanged;
    }

    /**
     * Drops the manager, path and main-window references but keeps the name and changed flag, so
     * frameTitle still works afterwards.
     */
    public void releaseAll() {
        Debug.println("[" + "MultiWindowFrame" + "] releaseAll() <" + myID
                + ">");
        fileManager = null;
        filepath = null;
        mainwindowaccess = null;
    }

    public abstract void repaintFrameContents();

    public abstract void repaintLogicalArea(Rectangle2D logicalArea);

    public abstract void repaintLogicalArea(Rectangle2D logicalArea,
            boolean isResetColor);

    public void saveDone() {
    }

    public abstract void setActualOpeningSize(Dimension actz);

    public void setChanged(boolean hasChanged) {
        boolean prevChange = this.hasChanged;
        this.hasChanged = hasChanged;
        // The title is pushed only when the flag actually flips, so repeated setChanged(true)
        // calls push it once.
        if (prevChange != this.hasChanged && mainwindowaccess != null) {
            mainwindowaccess.setTitleToModel(frameTitle(), this);
        }
    }

    public void setFileManager(FileManager m) {
        fileManager = m;
    }

    public void setFilename(String filename) {
        // A null or unchanged name is ignored.
        if (filename == null || name != null && name.equals(filename)) {
            return;
        }

        name = filename;

        if (filepath != null) {
            final String parentPath = filepath.getParent();
            final String separator = System.getProperty("file.separator");
            final String loadPath = parentPath + separator + name;
            filepath = null;
            filepath = parentPath == null ? new File(name) : new File(loadPath);
        }

        if (mainwindowaccess != null) {
            mainwindowaccess.setTitleToModel(frameTitle(), this);
        }
    }

    // タイトルを更新せずにファイル名を設定する
    public void setFilenameIgnoreSetTitle(String filename) {
        // Follows the same rules as setFilename, but mainwindowaccess is never told.
        if (filename == null || name != null && name.equals(filename)) {
            return;
        }

        name = filename;

        if (filepath != null) {
            final String parentPath = filepath.getParent();
            final String separator = System.getProperty("file.separator");
            final String loadPath = parentPath + separator + name;
            filepath = null;
            filepath = parentPath == null ? new File(name) : new File(loadPath);
        }
    }

    /**
     * ファイルパスを設定し、ファイル名とタイトルを更新する。
     */
    public void setPath(File newpath) {

        // A null or equal path is ignored. Otherwise the name becomes the path's last element, so
        // setPath(new File("/tmp/a.xml")) sets the name to a.xml.
        if (newpath == null || filepath != null && filepath.equals(newpath)) {
            return;
        }

        filepath = null;
        filepath = newpath;
        name = filepath.getName();

        if (mainwindowaccess != null) {
            mainwindowaccess.setTitleToModel(frameTitle(), this);
        }
    }

    public String toString() {
        return myID;
    }

    public MainWindowAccess getMainWindowAccess() {
        return mainwindowaccess;
    }
}
