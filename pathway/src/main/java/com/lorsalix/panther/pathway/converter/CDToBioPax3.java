/*
 * Converts a directory of CellDesigner .xml files in batch. The user picks a source and a target
 * directory; each matching file is then opened in the CellDesigner main window, read into a
 * CellDesignerInfo, turned into a BioPax3Info and written out, and then its model tab is closed.
 * Each file gets three outputs that share its base name: BioPAX as OWL, a text report of species
 * not added, and the CellDesigner model saved again as .xml. Checks and warnings are switched off
 * so the loop does not stop for them, and the JVM exits once all files are done.
 */
package com.lorsalix.panther.pathway.converter;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Arrays;

import javax.swing.JFileChooser;
import javax.swing.JFrame;

import jp.garsaza.celldesigner.MainWindow;
import jp.garsaza.celldesigner.MyFileManager;
import jp.garsaza.celldesigner.Preference;
import jp.garsaza.celldesigner.SBFactory;
import jp.garsaza.celldesigner.SBMLFiler;

import org.apache.log4j.Logger;
import org.biopax.paxtools.io.SimpleIOHandler;
import org.biopax.paxtools.model.Model;

/*
 * This class converts CellDesigner files to BioPAX files.
 * Currently hardcoded for BioPax Level 3.
 */
public class CDToBioPax3 implements FileFilter {
	
	/*
	 * Select all files with xml suffix
	 * @see java.io.FileFilter#accept(java.io.File)
	 */
	public boolean accept(File file) {
		// Used by listFiles; the match is on the name only and is case-sensitive, so "A.XML" is
		// not selected.
		if (null == file) {
			return false;
		}
		String fileName = file.getName();
		return (fileName.endsWith(FILE_EXT_ACCEPT));
	}
	

	public static final String DIRECTORY_SELECTION_FOR_READING = "Select directory with files to be converted";
	public static final String DIRECTORY_SELECTION_FOR_WRITING = "Select directory with converted files to be written";
	public static final String FILE_EXT_ACCEPT = ".xml";
	public static final String FILE_EXT_OWL = ".owl"; // OWL format (RDF/XML)
	public static final String FILE_EXT_TXT = ".txt"; // Text format

	protected static final String MSG_LOADING = "Loading...";

	/**
	 * Static and seeded from the preference paths, so directories chosen in one run become the
	 * starting points of the next run in the same JVM.
	 */
	protected static File openDirectory = new File(Preference.openingPath);
	protected static File saveDirectory = new File(Preference.savingPath);
	protected File[] fileList;
	protected File currentFile;

	protected MainWindow mw = MainWindow.getLastInstance();
	protected MyFileManager fileManager;
	protected SBMLFiler filer;
	
	CellDesignerInfo cdInfo;
	BioPax3Info bioPax3Info;
	
	private static Logger logger = Logger.getLogger(CDToBioPax3.class.getName());

	public CDToBioPax3 () {
		MainWindow.setIgnorAllCheckAndMessageNoticeFlg(true);

		SBFactory factory = new SBFactory();
		filer = new SBMLFiler(factory);
		filer.setOwnerFrame(mw.getMyFrame());

		// If either dialog is cancelled or the source holds no matching files, the constructor
		// returns without converting anything and without exiting.
		if (false == initDirInfo()) {
			return;
		}
		fileManager = mw.getMyFileManager();
		mw.getFiler().setIgnoreWarning(true);

		for (int i = 0; i < fileList.length; i++) {
			currentFile = fileList[i];
			logger.info("Processing file " + currentFile.getName() );

			// outputInfo and the close at the end of the loop both act on the window's current
			// model.
			MainWindow.startProgressBarTask(MSG_LOADING);
			fileManager.getOpenCommand(currentFile);
			MainWindow.stopProgressBarTask();
			
			generateInfoFromCellDesigner();
			// Only files that CellDesignerInfo marks as processed are converted and written; the
			// model tab is closed either way.
			if (true == cdInfo.fileProcessed) {
				transferInfoToBioPax();
				outputInfo();
			}
			mw.closeModelByTab(mw.getCurrentModel());
		}
		logger.info("Finished processing files");
		// Ends the whole JVM, so no code after the constructor runs in this process.
		System.exit(0);
	}
	
	protected void generateInfoFromCellDesigner() {
		cdInfo = new CellDesignerInfo(currentFile);
	}
	
	protected void transferInfoToBioPax() {
		bioPax3Info = new BioPax3Info(cdInfo);
	}

	protected void outputInfo() {
		String outputFileName = currentFile.getName();
		String saveDirFilePath = saveDirectory.getPath();
		// Example: "a.xml" gives a.owl, a.txt and a.xml in the save directory. Only the last
		// suffix is removed, so "b.xml.xml" is cut to "b.xml".
		if (outputFileName.endsWith(FILE_EXT_ACCEPT)) {
			outputFileName = outputFileName.substring(0, outputFileName.length() - FILE_EXT_ACCEPT.length());
		}
		String outputCDInfoName = saveDirFilePath + File.separator + outputFileName + FILE_EXT_TXT;

		String pathwayFileName = saveDirFilePath + File.separator + outputFileName + FILE_EXT_ACCEPT;
		
		outputFileName = saveDirFilePath + File.separator + outputFileName + FILE_EXT_OWL;
		// Writes the OWL file, then the text report, then the CellDesigner .xml. Any exception is
		// printed and skips the remaining writes for this file, while the caller's loop moves on
		// to the next file.
		try {
			File outputFile = new File(outputFileName);
			FileOutputStream anOutputStream = new FileOutputStream(outputFile);
			// The stream is closed even when the export fails.
			try {
				Model bioPaxModel = bioPax3Info.getBioPaxModel();
				SimpleIOHandler exporter = new SimpleIOHandler(bioPaxModel.getLevel());
				exporter.convertToOWL(bioPaxModel, anOutputStream);
			} finally {
				anOutputStream.close();
			}
			
			String speciesInfo = bioPax3Info.getSpeciesNotAddedInfo();
			FileWriter fstream = new FileWriter(outputCDInfoName);
			BufferedWriter out = new BufferedWriter(fstream);
			try {
				out.write(speciesInfo);
			} finally {
				out.close();
			}
			// If the save directory is the source directory, this writes over the input file.
			filer.write(new File(pathwayFileName), mw.getCurrentModel());
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException ie) {
			ie.printStackTrace();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	protected boolean initDirInfo() {

		JFileChooser chooser = new JFileChooser();
		chooser.setCurrentDirectory(openDirectory);
		chooser.setDialogTitle(DIRECTORY_SELECTION_FOR_READING);

		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		chooser.setAcceptAllFileFilterUsed(false);
		
		JFrame frame = mw.getMyFrame();
		int returnVal = chooser.showOpenDialog(frame);
		if (JFileChooser.APPROVE_OPTION == returnVal) {
			openDirectory = chooser.getSelectedFile();
			// Passing this object as the filter keeps only names ending in .xml.
			fileList = openDirectory.listFiles(this);
			if ((null == fileList) || (0 == fileList.length)) {
				return false;
			}
		} else {
			return false;
		}

		// Sorted so the files are processed in pathname order.
		Arrays.sort(fileList);

		// The same chooser is reused for the target, and cancelling it aborts the whole run even
		// though files were found.
		chooser.setCurrentDirectory(saveDirectory);
		chooser.setDialogTitle(DIRECTORY_SELECTION_FOR_WRITING);
		returnVal = chooser.showOpenDialog(frame);
		if (JFileChooser.APPROVE_OPTION == returnVal) {
			saveDirectory = chooser.getSelectedFile();
		} else {
			return false;
		}

		return true;
	}

}
