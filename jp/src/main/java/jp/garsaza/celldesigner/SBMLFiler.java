/*
 * Reads SBML XML files, strings and streams into model windows, and writes those windows back out
 * as XML, for files with the "xml" suffix. Each read path parses text into a libSBML SBMLDocument
 * and converts Level 1 input to Level 2 Version 1. It then wraps the document in an SBModel wired
 * to the panel lists, tree panel and owner frame set earlier, and opens an SBModelFrame sized from
 * the model or the default 600x400. Writing switches the document to the static outputSpec, writes
 * it as UTF-8 with leading indentation removed, then restores the document's own level and
 * version. setSBMLPanelLists and setOwnerFrame are meant to run before reading or creating,
 * because the constructor leaves those fields null and they are passed straight into each SBModel.
 */
package jp.garsaza.celldesigner;

import java.awt.Dimension;
import java.awt.Frame;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.StringTokenizer;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import jp.caldatra.graphics.multiwindow.ContentsFiler;
import jp.caldatra.graphics.multiwindow.MultiWindowFrame;
import jp.caldatra.io.util.FilePather;
import jp.caldatra.io.util.FileSuffixFilter;
import jp.caldatra.ui.DocumentDialog;
import jp.garsaza.celldesigner.sbmlExtension.ModelAnnotation;
import jp.garsaza.sbml.SIdFormatException;
import jp.garsaza.sbml.SpecInfo;
import jp.garsaza.sbml.util.LibSBMLUtil;
import jp.garsaza.sbml.util.SBMLPanelLists;
import jp.garsaza.sbml.util.SBMLValidator;
import jp.garsaza.sbml.util.SBaseListPanel;

import org.sbml.libsbml.SBMLDocument;
import org.sbml.libsbml.SBMLReader;
import org.sbml.libsbml.SBMLWriter;
import org.sbml.libsbml.libsbml;

/**
  * A instance who treats input/output of SBML XML file.
  * */
public class SBMLFiler implements ContentsFiler {
	/**
	 * The only accepted suffix, returned for both opening and saving and checked through
	 * suffixFilter in read(File), write and export.
	 */
	static final String[] SUFFIX={"xml"};
	static final FileSuffixFilter suffixFilter=new FileSuffixFilter(SUFFIX);

	SBFactory factory;
	SBMLPanelLists sbmlPanelLists;
	SBaseListPanel proteinListPanel;
	SBaseListPanel geneListPanel;
	SBaseListPanel rnaListPanel;
	SBaseListPanel antisensernaListPanel;
	JFrame ownerFrame;
	MyTreePanel myTreePanel;

	/**
	 * Level and version that write converts to; being static and public, it is shared by every
	 * filer, and export swaps it for the duration of one export and then puts it back.
	 */
	public static SpecInfo outputSpec = new SpecInfo(2,1);
	
	/**
	 * Character whitelist for isAllowedFileName; a path holding any other character, such as a
	 * non-ASCII letter or a comma, fails the test.
	 */
	private static final String USE_STRING =
		   "ABCDEFGHIJKLMNOPQRSTUVWXYZ" + 
		    "abcdefghijklmnopqrstuvwxyz" +
		    "1234567890()-_+:.%*/\\ ";
		
	/**
	 * Only the factory is taken here; panels, tree and owner frame stay null until their setters
	 * run.
	 */
	public SBMLFiler(SBFactory factory) {
		sbmlPanelLists = null;
		proteinListPanel = null;
		geneListPanel = null;
		rnaListPanel = null;
		antisensernaListPanel = null;
		ownerFrame = null;
		myTreePanel = null;
		this.factory = factory;
	}
	
	public void setSBMLPanelLists(SBMLPanelLists lists
				    , SBaseListPanel proteinListPanel
					, SBaseListPanel geneListPanel
					, SBaseListPanel rnaListPanel
					, SBaseListPanel antisensernaListPanel
					, MyTreePanel myTree) {
		this.sbmlPanelLists = lists;
		this.proteinListPanel = proteinListPanel;
		this.geneListPanel = geneListPanel;
		this.rnaListPanel = rnaListPanel;
		this.antisensernaListPanel = antisensernaListPanel;
		this.myTreePanel = myTree;
	}
	
	public void setOwnerFrame(JFrame owner){
		ownerFrame = owner;
	}

	/**
	 * When set, validation warnings do not stop reading with a dialog (batch conversion).
	 */
	public void setIgnoreWarning(boolean ignoreWarning){
		this.ignoreWarning = ignoreWarning;
	}
	/**
	 * Read by checkValidationResult; while false, validation warnings pop up a modal dialog before
	 * reading goes on.
	 */
	private boolean ignoreWarning = false;

	/**
	 * Suffix information for input.
	 * <p>The information of suffix is returned corresponding to the kind of input file, and returned as a string.</p>
	 * @return A String array corresponding to the kind of file that can be read.
	 * @see #read(File filepath)
	 */
	public String[] openingSuffixes() { return SUFFIX; } 
	
	/**
	 * Description of input file.
	 * <P>File type description corresponding to opening suffix retrieving.</P>
	 * @return The description of a kind of files that can be read.
	 */
	public String openingDescription() { return "XML files"; }

	/**
	 * Suffix information for output.
	 * <p>The information of suffix is returned corresponding to the kind of output file, and returned as a string.</p>
	 * @return A String array corresponding to the kind of file that can be written.
	 * @see #write(File filepath, MultiWindowFrame mwframe)
	 */
	public String[] savingSuffixes() { return SUFFIX; }

	/**
	 * Description of output file.
	 * <P>File type description corresponding to saving suffix retrieving.</P>
	 * @return The description of a kind of files that can be written.
	 */
	public String savingDescription() { return "XML files"; }

	/**
	 * Reconstituting.
	 * <p>read and reconstitute the data</p>
	 * <p>Read the data from an input file and reconstitute new MultiWindowFrame. And return it.</p>
	 * @param filepath The file path (Include the file name) of input file.
	 * @return The reconstituted window.
	 * @exception Exception Any exception be thrown when inputting.
	 */
	 public MultiWindowFrame read(File filepath)  throws Exception {

		// Non-xml paths are rejected before the file is touched.
		if (!suffixFilter.accept(filepath)){
			throw new Exception("unknown suffix");
		}

		SBMLDocument sbmlDocument = new SBMLDocument();
		try {
			// When the path holds a character outside USE_STRING, the file is read with Java's
			// FileReader (platform default charset) and both validation and parsing work on that
			// text; otherwise the path itself goes to the validator and SBMLReader.
			if (!isAllowedFileName(filepath.getAbsolutePath())) {
				FileReader flreader = new FileReader(filepath);
				BufferedReader in = new BufferedReader(flreader);
				StringBuffer buf = new StringBuffer();
				String line = null;
				while ((line = in.readLine()) != null) {
					buf.append(line);
					// readLine drops line terminators, so "\n" is appended again to keep adjacent
					// lines from running together.
					buf.append("\n");	
				}
				in.close();
				flreader.close();
				if(SBMLValidator.isEnableValidation()){
					 // Validation (with throwing exception on error)
					 SBMLValidator.SBMLValidationMessage validationMessage = SBMLValidator.validate(buf.toString());
					 // Throws on a null result, errors or fatals, so parsing never starts;
					 // warnings only show a dialog unless ignoreWarning is set.
					 checkValidationResult(validationMessage);
				}
				sbmlDocument = libsbml.readSBMLFromString(buf.toString());
				buf = null;
				in = null;
				flreader = null;
				line = null;
			} else {
				if(SBMLValidator.isEnableValidation()){
					 // Validation (with throwing exception on error)
					 SBMLValidator.SBMLValidationMessage handler = SBMLValidator.validate(filepath);
					 checkValidationResult(handler);
				}
				SBMLReader reader = new SBMLReader();
				sbmlDocument = reader.readSBML(filepath.getAbsolutePath());
				// Frees the native reader; the document it returned stays in use.
				reader.delete();
			}
			LibSBMLUtil.setParameterAnnotation(sbmlDocument.getModel().getListOfReactions());
			// Level 1 documents are upgraded in place to L2V1 before SBModel sees them; higher
			// levels are kept as they are.
			if(sbmlDocument.getLevel()==1){
				sbmlDocument.setLevelAndVersion(2, 1, false);
			}
		} catch (Exception e) {
			throw e;
		} 
		
		if(Preference.isDebug) System.out.println("create SBModel");
		SBModel sbmodel = new SBModel(sbmlDocument, factory, sbmlPanelLists
										, proteinListPanel, geneListPanel, rnaListPanel, antisensernaListPanel, myTreePanel);
		// The owner frame is cast to SBModelListener, so a non-null owner must implement that
		// interface.
		sbmodel.addSBModelListener((SBModelListener)ownerFrame);
		if(Preference.isDebug) System.out.println("created SBModel");
		
		Dimension size = defaultSize();
		boolean hasSize = false;
		Dimension dispSize = sbmodel.getModelSize();
		// The model's stored size wins only if present with both sides nonzero; for example 800x0
		// falls back to 600x400, and that default is then written into the model by setModelSize.
		if(dispSize!=null){
			if(dispSize.width!=0 && dispSize.height!=0){
				size = dispSize;
				hasSize = true;
			}
		}
		if(!hasSize){
			sbmodel.setModelSize(size);
		}
		
		if(Preference.isDebug) System.out.println("create SBModelFrame");
		SBModelFrame sbframe = new SBModelFrame(ownerFrame,size, sbmodel);
		// Records the source file on the frame.
		sbframe.setPath(filepath);
		
		if(Preference.isDebug) System.out.println("created SBModelFrame");
		System.gc();
		return sbframe;
	}

	/**
	 * Same steps as read(File) but from an in-memory buffer, with no suffix check, no validation
	 * and no path set on the frame.
	 */
	public MultiWindowFrame read(StringBuffer sbuf)  throws Exception {

		SBMLDocument sbmlDocument = new SBMLDocument();
		try {
			sbmlDocument = libsbml.readSBMLFromString(sbuf.toString());
			LibSBMLUtil.setParameterAnnotation(sbmlDocument.getModel().getListOfReactions());
			if(sbmlDocument.getLevel()==1){
				sbmlDocument.setLevelAndVersion(2, 1, false);
			}
		} catch (Exception e) {
			throw e;
		} 
		
		if(Preference.isDebug) System.out.println("create SBModel");
		SBModel sbmodel = new SBModel(sbmlDocument, factory, sbmlPanelLists
										, proteinListPanel, geneListPanel, rnaListPanel, antisensernaListPanel, myTreePanel);
		sbmodel.addSBModelListener((SBModelListener)ownerFrame);
		if(Preference.isDebug) System.out.println("created SBModel");
		
		Dimension size = defaultSize();
		boolean hasSize = false;
		Dimension dispSize = sbmodel.getModelSize();
		if(dispSize!=null){
			if(dispSize.width!=0 && dispSize.height!=0){
				size = dispSize;
				hasSize = true;
			}
		}
		if(!hasSize){
			sbmodel.setModelSize(size);
		}
		
		if(Preference.isDebug) System.out.println("create SBModelFrame");
		SBModelFrame sbframe = new SBModelFrame(ownerFrame, size, sbmodel);
		if(Preference.isDebug) System.out.println("created SBModelFrame");
		System.gc();
		return sbframe;
	}

	/**
	 * Unlike the other readers, this one skips the parameter-annotation step and calls
	 * sbmodel.start, returning null when start reports failure.
	 */
	public MultiWindowFrame read(InputStream is, int level, int version)  throws Exception {

		SBMLDocument sbmlDocument = new SBMLDocument();
		try {
			StringBuffer buf = new StringBuffer();
			int b; 
			InputStreamReader isr = new InputStreamReader(is, "UTF-8");
			// InputStreamReader.read yields one decoded char at a time and -1 at end of stream.
			while ((b = isr.read()) != -1){
				// The stream is decoded as UTF-8 and each char is appended.
				buf.append((char) b);
			}

			System.out.println("buf.toString() = " + buf.toString());

			SBMLReader reader = new SBMLReader();
			sbmlDocument = reader.readSBMLFromString(buf.toString());	
			if(sbmlDocument.getLevel()==1){
				sbmlDocument.setLevelAndVersion(2, 1, false);
			}
		} catch (Exception e) {
			throw e;
		} 
		
		SBModel sbmodel = new SBModel(sbmlDocument, factory, sbmlPanelLists
										, proteinListPanel, geneListPanel, rnaListPanel, antisensernaListPanel, myTreePanel);
		sbmodel.addSBModelListener((SBModelListener)ownerFrame);
		Dimension size = defaultSize();
		boolean hasSize = false;
		Dimension dispSize = sbmodel.getModelSize();
		if(dispSize!=null){
			if(dispSize.width!=0 && dispSize.height!=0){
				size = dispSize;
				hasSize = true;
			}
		}
		if(!hasSize){
			sbmodel.setModelSize(size);
		}
		
		SBModelFrame sbframe = new SBModelFrame(ownerFrame, size, sbmodel);
		// The frame is built first; start's result only decides whether it is returned.
		boolean initOK = sbmodel.start(ownerFrame);
		if(ownerFrame!=null) ownerFrame.repaint();
		if(initOK) {
			return sbframe;
		}else {
			return null;
		}
	}
	
	/**
	 * Registers the CellDesigner namespace URI on the document under the prefix supplied by
	 * ModelAnnotation.
	 */
	private void setXMLNamespace(SBMLDocument sbmlDocument) {
		String ns = ModelAnnotation.getOutputNamespace();
		String uri ="http://www.sbml.org/2001/ns/celldesigner";
		sbmlDocument.getNamespaces().add(uri, ns);
	}

	/**
	 * write and reconstitute the data
	 * <p>Write the data of the window to an output file</p>
	 * @param filepath The file path (Include the file name) of output file.
	 * @param mwframe The multiwindowframe to be written in the file.
	 * @exception Exception Any exception be thrown when outputting.
	 */
    public void write(File filepath, MultiWindowFrame mwframe) throws Exception {

		if (!suffixFilter.accept(filepath)){
			throw new Exception("unknown suffix");
		}

		// The frame must be an SBModelFrame; any other MultiWindowFrame fails this cast.
		SBModelFrame sbframe = (SBModelFrame) mwframe;
		SBModel sbmodel = sbframe.getSBModel();
		SBMLDocument sbmlDocument = sbmodel.getSBMLDocument();
		// The document's own level and version are saved so they can be restored after writing,
		// whether or not writing succeeds.
		SpecInfo currentDocumentSpec = new SpecInfo(sbmlDocument.getLevel(),sbmlDocument.getVersion());
		// Converts the live document in place; the catch of Throwable below guarantees the
		// conversion is undone.
		sbmlDocument.setLevelAndVersion(outputSpec.getLevel(), outputSpec.getVersion(), false);
		Throwable throwable = null;
		try {
			// prepareSave runs before updateNotesAndAnnotation so the output document is built
			// from the editor's latest state.
			sbmodel.prepareSave();
			SBMLDocument outputsbmlDocument = LibSBMLUtil.updateNotesAndAnnotation(sbmlDocument,sbmodel);
			
			if(outputSpec.getLevel() == 1) sbmodel.prepareSaveForLevel1();
			// Same path-character test as reading; both branches write identical UTF-8 text, and
			// the first also prints the stack trace before rethrowing.
			if (!isAllowedFileName(filepath.getAbsolutePath()))
			{
				try {
					OutputStreamWriter out =  new OutputStreamWriter(
								new FileOutputStream(filepath.getAbsolutePath()), "UTF-8");
					SBMLWriter writer = new SBMLWriter();
					out.write(deleteIndent(writer.writeToString(outputsbmlDocument)));
					out.close();
					out = null;
				}catch(Exception e){
					e.printStackTrace();
					throw e;
				}
			}else{
					OutputStreamWriter out =  new OutputStreamWriter(
								new FileOutputStream(filepath.getAbsolutePath()), "UTF-8");
					SBMLWriter writer = new SBMLWriter();
					out.write(deleteIndent(writer.writeToString(outputsbmlDocument)));
					out.close();
					out = null;
			}
			/**したのコードはすべて、model,species,reaction,compartmentのNotesとAnnotationを取り除くためのコード**/
			LibSBMLUtil.setParameterAnnotation(sbmodel.getModel().getListOfReactions());
			outputsbmlDocument.getModel().unsetAnnotation();
			for(int i=0; i<outputsbmlDocument.getModel().getNumSpecies(); i++){
				outputsbmlDocument.getModel().getSpecies(i).unsetAnnotation();
				outputsbmlDocument.getModel().getSpecies(i).unsetNotes();
			}
			for(int i=0; i<outputsbmlDocument.getModel().getNumReactions(); i++){
				outputsbmlDocument.getModel().getReaction(i).unsetAnnotation();
				outputsbmlDocument.getModel().getReaction(i).unsetNotes();
			}
			for(int i=0; i<outputsbmlDocument.getModel().getNumCompartments(); i++){
				outputsbmlDocument.getModel().getCompartment(i).unsetAnnotation();
				outputsbmlDocument.getModel().getCompartment(i).unsetNotes();
			}
			// Releases the output document's native memory; the reference is cleared so it cannot
			// be reused.
			outputsbmlDocument.delete();
			outputsbmlDocument = null;
			System.gc();
		} catch(Throwable t) {
			t.printStackTrace();
			throwable = t;
		}
		sbmlDocument.setLevelAndVersion(currentDocumentSpec.getLevel(), currentDocumentSpec.getVersion(), false);
		if(throwable!=null){
			// The failure is rethrown wrapped, with the original kept as its cause.
			throw new Exception(throwable);
		}
    }
	
	/**
	 * For each line whose first '<' is preceded only by whitespace, that whitespace is dropped: "
	 * <model>" becomes "<model>", while "<a>" (index 0) and "x <b>" stay unchanged.
	 * StringTokenizer skips empty tokens, so blank lines vanish and every kept line ends in "\n".
	 */
	private String deleteIndent(String sbmlString) {
		StringTokenizer tokenizer = new StringTokenizer(sbmlString, "\n");
		StringBuffer writeBuf = new StringBuffer();
		while(tokenizer.hasMoreTokens()) {
			String tokenLine = tokenizer.nextToken();
			int i = 0;
			if((i = tokenLine.indexOf("<"))>0 && tokenLine.substring(0, i).trim().length() == 0) {
				writeBuf.append(tokenLine.substring(i,tokenLine.length()) + "\n");
			} else {
				writeBuf.append(tokenLine + "\n");
			}
		}
		return writeBuf.toString();
	}

	/**
	 * Making new MultiWindowFrame.
	 * <p>Making new MultiWindowFrame corresponding to the kind of output file.</p>
	 * @param fric The frame which is source of new MultiWindowFrame.
	 * @return The new MultiWindowFrame.
	 */
	public MultiWindowFrame createNewFrame(Frame fric) {
		DocumentDialog dlg = new DocumentDialog();
		dlg.setDocumentName(defaultName());
		dlg.setDocumentSize(defaultSize());
		dlg.setDialogTitle("New Document");
		// Only a dialog result of 1 builds a document; any other result returns null.
		int rtn = dlg.showDialog(fric);
		if(rtn==1){
            // A new L2V1 document gets an empty model, the celldesigner namespace, a model
            // annotation with a 600x400 display, and the dialog name as model id.
            SBMLDocument sbmlDocument = new SBMLDocument(2, 1);
			sbmlDocument.createModel();
	        // add namespace
			sbmlDocument.getNamespaces().add("http://www.sbml.org/2001/ns/celldesigner",
												"celldesigner");
			sbmlDocument.getModel().setAnnotation("<annotation>\n<celldesigner:modelVersion>0.0</celldesigner:modelVersion>\n" +
										"<celldesigner:modelDisplay sizeX=\"600\" sizeY=\"400\"/>\n</annotation>");
			sbmlDocument.getModel().setId(dlg.getDocumentName());
			SBModel sbmodel = null;
			try {
				sbmodel = new SBModel(sbmlDocument, factory, sbmlPanelLists
							, proteinListPanel, geneListPanel, rnaListPanel, antisensernaListPanel, myTreePanel);
			} catch(Exception e) {
				e.printStackTrace();
			}
			sbmodel.addSBModelListener((SBModelListener)ownerFrame);
			String name = dlg.getDocumentName();
			try {
				// A name rejected with SIdFormatException is swallowed and creation continues.
				sbmodel.setModelName(name);
			} catch(SIdFormatException e) {
			}
			Dimension size = dlg.getDocumentSize();
			// The size chosen in the dialog is given to both the model and the new frame.
			sbmodel.setModelSize(size);
			SBModelFrame sbframe = new SBModelFrame(ownerFrame,size, sbmodel);
			sbframe.setFilename(dlg.getDocumentName());
			sbmodel.start(ownerFrame);
			return sbframe;
		}
		return null;
	}

	/**
	 * Default filename for this filer.
	 */
	public String defaultName() {
		return "untitled";
	}

	/**
	 * Default document size for the window which is made for this filer
	 */
	public Dimension defaultSize() {
		return new Dimension(600,400);
	}
	
	/**
	 * Exports a copy built by getNotEnableAnnotationDocument in the given spec. outputSpec is
	 * swapped to spec for the duration and restored at the end, and every failure is shown as a
	 * message on the frame instead of being thrown.
	 */
	public void export(SBModelFrame sbframe, FilePather pather, SpecInfo spec) {

		File file = pather.getUserSelection(sbframe, 2,
									savingSuffixes(), savingDescription(), defaultName());
		// A cancelled file choice returns before outputSpec is touched.
		if(file==null) return;
		
		SpecInfo currentOutputSpec = outputSpec;
		outputSpec = spec;

		try {
			if (!suffixFilter.accept(file)) {
				throw new Exception("unknown suffix");
			}
			SBModel sbmodel = sbframe.getSBModel();
			SBMLDocument sbmlDocument = sbmodel.getSBMLDocument();
			SBMLDocument targetDoc = LibSBMLUtil.getNotEnableAnnotationDocument(sbmlDocument);
			if(Preference.isDebug) {
				System.out.println("outputSpec.getLevel() = " + outputSpec.getLevel()); 
				System.out.println("outputSpec.getVersion() = " + outputSpec.getVersion());
			}
			// libSBML 5 leaves the document as it was when it cannot convert it (it writes no L1V1).
			if (!targetDoc.setLevelAndVersion(outputSpec.getLevel(), outputSpec.getVersion(), false)) {
				throw new Exception("cannot convert the model to SBML Level " + outputSpec.getLevel()
						+ " Version " + outputSpec.getVersion());
			}

			Throwable throwable = null;
			try {
				sbmodel.prepareSave();
				// Level 1 targets get the extra preparation from prepareSaveForLevel1.
				if(outputSpec.getLevel() == 1) sbmodel.prepareSaveForLevel1();
				if (!isAllowedFileName(file.getAbsolutePath())) {
					try {
						OutputStreamWriter out =  new OutputStreamWriter(
									new FileOutputStream(file.getAbsolutePath()), "UTF-8");
						SBMLWriter writer = new SBMLWriter();
						out.write(deleteIndent(writer.writeToString(targetDoc)));
						out.close();
						out = null;
					}catch(Exception e){
						e.printStackTrace();
						throw e;
					}
				}else{
						OutputStreamWriter out =  new OutputStreamWriter(
									new FileOutputStream(file.getAbsolutePath()), "UTF-8");
						SBMLWriter writer = new SBMLWriter();
						out.write(deleteIndent(writer.writeToString(targetDoc)));
						out.close();
						out = null;
				}
				// Only the converted copy is freed; the frame's own document is left as it was.
				targetDoc.delete();
				targetDoc = null;
				System.gc();
			} catch(Throwable t) {
				t.printStackTrace();
				throwable = t;
			}
			if(throwable!=null){
				throw new Exception(throwable);
			}
		} catch(Throwable t) {
			// Any failure, including a bad suffix or failed conversion, ends here as a dialog
			// message.
			sbframe.showErrorMessage(t.getMessage());
		}
		// Runs after both success and the error catch, so the shared outputSpec is always restored
		// once the swap has happened.
		outputSpec = currentOutputSpec;
	}

	/**
	 * True only if every character of the name is in USE_STRING, checked one by one; an empty name
	 * gives true. For example "/home/a/m.xml" passes, while "/home/a,b/m.xml" fails on the comma.
	 */
	public static boolean isAllowedFileName(String fileName){
		int nameLen       = fileName.length();
		int intUseStringLen = USE_STRING.length();
		char c;
		char cd;
	
		for ( int i = 0; i < nameLen; i++ ) {
			boolean exist = false;
			c = fileName.charAt( i );
		
			for ( int j = 0; j < intUseStringLen; j++) {
				cd = USE_STRING.charAt(j);
				if ( c == cd ) {
					exist = true;
					break;
				}
			}
			if(!exist) return false;
		}
		return true;
	}
        /**
         *  validation checker
         */

        public void checkValidationResult(SBMLValidator.SBMLValidationMessage validationMessage) throws Exception {
                // A null result is treated as a file that cannot be opened.
                if (validationMessage == null) throw new Exception("[FATAL ERROR]  SBML file cannot be opened");

                // Errors and fatals together decide; one of either is enough to throw the
                // formatted validation message.
                if (validationMessage.getNumErrors() + validationMessage.getNumFatals() > 0) {
                        String errMessage = SBMLValidator.getValidationResultMessage(validationMessage);
                        throw new Exception(errMessage);
                }

                // Warnings never stop reading; they show a modal dialog over the owner frame
                // unless ignoreWarning is set.
                if (validationMessage.getNumWarnings() > 0 && !ignoreWarning) {
                        String warnMessage = SBMLValidator.getValidationResultMessage(validationMessage);
                        JOptionPane.showMessageDialog(ownerFrame, warnMessage, "Warning", JOptionPane.WARNING_MESSAGE);

                }
        }// end of checkValidationResult()
}
