/*
 * Shows one reused Swing file chooser for opening or saving, with the file-type filters the caller
 * asks for, and returns the chosen file or null. Each getUserSelection call clears the chooser's
 * filters, installs the requested ones and opens the dialog in the last directory approved for
 * that mode. On approval it records the chosen file's directory for the next call. The chooser is
 * built lazily on first use, and its approval goes through isReplaceFile, which in a save dialog
 * appends the active filter's extension to a bare name and asks before replacing an existing file.
 */
package jp.caldatra.io.util;

import java.awt.Component;
import java.io.File;
import java.util.Locale;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.UIManager;
import javax.swing.filechooser.FileFilter;

/**
 * ファイル保存/読み込み時にファイルの種類を選択可能にするためのクラス.
 *
 */

public class FilePather {

    /**
     * getUserSelection treats any value other than OPEN as a save.
     */
    public final static int OPEN = 1; //!< ファイル読み込み用のダイアログを開く
    public final static int SAVE = 2; //!< ファイル保存用のダイアログを開く

    /**
     * Changed only when a dialog is approved with a non-directory file, and starts at the working
     * directory ".".
     */
    private String currentOpeningDir = "."; //!< 最後に読み込みを行ったファイルのディレクトリ
    private String currentSavingDir = "."; //!< 最後に保存を行ったファイルのディレクトリ
    /**
     * Built by createChooser on first need and reused for every later dialog.
     */
    private JFileChooser chooser = null; //!< ファイル選択ダイアログ用クラス

    /**
     * Ids accepted by getFilter and by the int[] getUserSelection overload, and each one maps to
     * one shared filter instance below.
     */
    public static final int XML_FILTER = 100;
    public static final int JPG_FILTER = 200;
    public static final int PNG_FILTER = 201;
    public static final int SVG_FILTER = 202;
    public static final int PDF_FILTER = 203;

    public static final int ALL_FILES_FILTER = 999;

    private MyFileFilter xmlFilter =
	new MyFileFilter(new String[]{"xml"}, "XML Files");
    private MyFileFilter jpgFilter =
	new MyFileFilter(new String[]{"jpg", "jpeg"}, "JPEG Image Files");
    private MyFileFilter pngFilter =
	new MyFileFilter(new String[]{"png"}, "PNG Image Files");
    private MyFileFilter svgFilter =
	new MyFileFilter(new String[]{"svg"}, "SVG Files");
    private MyFileFilter pdfFilter =
	new MyFileFilter(new String[]{"pdf"}, "PDF Files");
    /**
     * A null suffix list makes MyFileFilter accept every file.
     */
    private MyFileFilter allFilesFilter =
	new MyFileFilter(null, 
			 UIManager.getString("FileChooser.acceptAllFileFilterText",
					     Locale.getDefault()));


    public FilePather() {
    }

    /** コンストラクタ
     * @param openDirectory ファイルを読み込むダイアログが最初により開くディレクトリ
     * @param saveDirectory ファイルを保存するダイアログが最初により開くディレクトリ
     */
    public FilePather(String openDirectory, String saveDirectory) {
	this();
	this.currentOpeningDir = openDirectory;
	this.currentSavingDir  = saveDirectory;
    }

    /** 直近に読み込みを行ったファイルのディレクトリを返す
     */
    public String currentOpeningDir() {
	return this.currentOpeningDir;
    }

    /** 直近に保存を行ったファイルのディレクトリを返す
     */
    public String currentSavingDir() {
	return this.currentSavingDir;
    }
	
    /**
     * An unknown id prints a message to standard error and yields null, which the int[] overload
     * skips.
     */
    private MyFileFilter getFilter(int id) {
	switch (id) {
	case XML_FILTER:
	    return xmlFilter;
	case JPG_FILTER:
	    return jpgFilter;
	case PNG_FILTER:
	    return pngFilter;
	case SVG_FILTER:
	    return svgFilter;
	case PDF_FILTER:
	    return pdfFilter;
	case ALL_FILES_FILTER:
	    return allFilesFilter;
	}
	System.err.println("Cannot recognize id (=" + id + 
			   ") for filter.");
	return null;
    }

    /**
     * Removes every choosable filter, including the chooser's own accept-all filter, and a filter
     * the chooser refuses to remove is only reported on standard error.
     */
    private void removeAllFilters() {
	if (chooser == null) {
	    createChooser();
	}
	FileFilter[] filters = chooser.getChoosableFileFilters();
	for (int i=0; i<filters.length; i++) {
	    if (!chooser.removeChoosableFileFilter(filters[i])) {
		System.err.println("Cannot remove FileFilter: " + 
				   filters[i]);
	    }
	}
    }
	
    private void createChooser() {
	String javaVMSpecVersion =
	    System.getProperty("java.specification.version");

	/* With the GTK look and feel on Java 1.4, use a chooser with its own filter combo */
	if ((UIManager.getLookAndFeel().getClass().getName().
	     equals("com.sun.java.swing.plaf.gtk.GTKLookAndFeel")) &&
	    (javaVMSpecVersion.equals("1.4"))) {

	    // Both variants route approval through isReplaceFile, so the dialog stays open when a
	    // replace is declined or no file is selected.
	    chooser = new MyGTKFileChooser() {
		    public void approveSelection() {
			if (isReplaceFile(this)) {
			    super.approveSelection();
			}
		    }
		};
	    
	} else {
	    chooser = new JFileChooser() {
		    public void approveSelection() {
			if (isReplaceFile(this)) {
			    super.approveSelection();
			}
		    }
		};
	}
    }

    /** 読み込みや保存を行うファイルをユーザーに選択させる
     * @param parent javax.swing.JFrameクラスなど
     * @param openingOrSaving {@link FilePather#OPEN}か{@link FilePather#SAVE}のいずれか
     */
    public File getUserSelection(Component parent, int openingOrSaving,
				 String suffix, String desc, String defaultName){
	return getUserSelection(parent, openingOrSaving, new String[]{suffix},
				desc, defaultName);
    }

    public File getUserSelection(Component parent, int openingOrSaving,
				 String[] suffix, String desc, String defaultName){

	// Picks the last approved directory for this mode, and any mode other than OPEN uses the
	// saving directory.
	String directory = ".";
	if(openingOrSaving == FilePather.OPEN){
	    directory = currentOpeningDir;
	}else{
	    directory = currentSavingDir;
	}

	if (this.chooser == null) {
	    createChooser();
	}
	this.chooser.setCurrentDirectory(new File(directory));

	// A fresh filter is built on every call from the given suffixes and description.
	MyFileFilter examplefilefilter = 
	    new MyFileFilter(suffix, desc);

	removeAllFilters();
	// Puts the chooser's accept-all filter back after removeAllFilters stripped it, then the
	// suffix filter is added and made the active one.
	chooser.setAcceptAllFileFilterUsed(true);
	chooser.addChoosableFileFilter(examplefilefilter);
	chooser.setFileFilter(examplefilefilter);

	// set default filename
	if (defaultName != null) chooser.setSelectedFile(new File(defaultName));

	chooser.setFileSelectionMode(JFileChooser.FILES_ONLY); 
	
	int chooserstate;	
	if(openingOrSaving == FilePather.OPEN){
	    chooserstate = this.chooser.showOpenDialog(parent);	   
	}else{
	    chooserstate = this.chooser.showSaveDialog(parent);
	}

	// This is read before the state check, so a cancel can still leave the default or earlier file
	// here, and the check below discards it.
	File file = chooser.getSelectedFile();
	
	// Example: approving /tmp/out/plot.png in a save dialog returns that file and sets
	// currentSavingDir to /tmp/out, while a cancel returns null and leaves both directories
	// unchanged.
	if(chooserstate == JFileChooser.APPROVE_OPTION
	   && file != null && !file.isDirectory()){
	    
	    if(openingOrSaving == FilePather.OPEN){
		currentOpeningDir = file.getParent();
	    }else{
		currentSavingDir = file.getParent();
	    }
	    return file;
	}else{
	    return null;
	}
    }


    /** 読み込みや保存を行うファイルをユーザーに選択させる
     * @param parent javax.swing.JFrameクラスなど
     * @param openingOrSaving {@link FilePather#OPEN}か{@link FilePather#SAVE}のいずれか
     */
    public File getUserSelection(Component parent, int openingOrSaving,
				 int[] filters, String defaultName) {
	String directory = ".";
	if(openingOrSaving == FilePather.OPEN){
	    directory = currentOpeningDir;
	}else{
	    directory = currentSavingDir;
	}

	if (this.chooser == null) {
	    createChooser();
	}
	this.chooser.setCurrentDirectory(new File(directory));

	removeAllFilters();
	// A null array leaves the chooser with no filters. Otherwise unknown ids are skipped and the
	// first recognised one becomes active, so {999, 201} shows both and selects the all-files
	// filter.
	if (filters != null) {
	MyFileFilter firstFilter = null;
	for (int i=0; i<filters.length; i++) {
	    MyFileFilter filter = getFilter(filters[i]);
	    if (filter != null) {
		chooser.addChoosableFileFilter(filter);
		if (firstFilter == null) {
		    firstFilter = filter;
		}
	    }
	}
	if (firstFilter != null) 
	    chooser.setFileFilter(firstFilter);
	}

	// set default filename
	if (defaultName != null) chooser.setSelectedFile(new File(defaultName));

	chooser.setFileSelectionMode(JFileChooser.FILES_ONLY); 
	
	int chooserstate;	
	if(openingOrSaving == FilePather.OPEN){
	    chooserstate = this.chooser.showOpenDialog(parent);	   
	}else{
	    chooserstate = this.chooser.showSaveDialog(parent);
	}

	File file = chooser.getSelectedFile();

	// Filters are stripped again once the selection is read, so the chooser holds none between
	// calls.
	removeAllFilters();
	
	if(chooserstate == JFileChooser.APPROVE_OPTION
	   && file != null && !file.isDirectory()){
	    
	    if(openingOrSaving == FilePather.OPEN){
		currentOpeningDir = file.getParent();
	    }else{
		currentSavingDir = file.getParent();
	    }
	    return file;
	}else{
	    return null;
	}
    }

    /**
     * Open dialogs are approved at once, and save dialogs need a selected file.
     */
    final boolean isReplaceFile(JFileChooser chooser) {
	if (chooser.getDialogType() == JFileChooser.OPEN_DIALOG) {
	    return true;
	}
	File file = chooser.getSelectedFile();
	
	if (file != null) {
	    FileFilter fileFilter = chooser.getFileFilter();
	    // When the active filter is a MyFileFilter that rejects the name, its default extension is
	    // appended. Under the PNG filter both "plot" and "plot." become "plot.png", and with
	    // several suffixes the one the set yields first is used.
	    if (!fileFilter.accept(file) && 
		(fileFilter instanceof MyFileFilter)) {
		String filename = file.getName();
		String ext = 
		    ((MyFileFilter)fileFilter).getDefaultExtention();
		if (filename.endsWith(".")) {
		    filename = filename + ext;
		} else {
		    filename = filename + "." + ext;
		}
		file = new File(file.getParent(), filename);
	    }
	    // Stored back so the chooser returns the extended name.
	    chooser.setSelectedFile(file);

	    // An existing file is replaced only on Yes, and No keeps the dialog open.
	    if (file.exists()) {
		String title = "Save"; //!< Title of dialog
		String message; //!< Message of dialog
	    
		message = 
		    "The same name already exists. Replace " + file.getName() + "\uff1f";

		int option = 
		    JOptionPane.showConfirmDialog(chooser, message, title, 
						  JOptionPane.YES_NO_OPTION, 
						  JOptionPane.QUESTION_MESSAGE);
		if (option == JOptionPane.YES_OPTION)
		    return true;
		else
		    return false;
	    }
	    return true;
	}

	// With no selected file, the save is not approved.
	return false;
    }
}
