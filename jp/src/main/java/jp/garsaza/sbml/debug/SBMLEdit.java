/*
 * Runs a Swing editor window for one SBML document held in libSBML objects, with a File menu for
 * new, open, close, save, save-as and level switching, plus an optional SBW menu. main turns
 * command-line switches into static flags before building the frame, and the constructor reads
 * those flags to install the extension tag factories and the list-dialog mode, so the flags must
 * be set first. The document, its path and the model dialog are shared state: newFile and openFile
 * fill them and hand the model to the dialog, closeFile clears them, and changeMenuEnability works
 * out which menu items are enabled from whether a document is loaded. flagSBW gates every call
 * into SBWUtil, so a failed connection or menu registration leaves the editor working without SBW.
 */
package jp.garsaza.sbml.debug;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.ButtonGroup;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;

import jp.garsaza.celldesigner.MyFileManager;
import jp.garsaza.celldesigner.SBMLControl;
import jp.garsaza.sbml.LibraryInfo;
import jp.garsaza.sbml.util.DefaultAnyFactory;
import jp.garsaza.sbml.util.DefaultAnyInputFactory;
import jp.garsaza.sbml.util.LibSBMLUtil;
import jp.garsaza.sbml.util.ModelDialog;
import jp.garsaza.sbml.util.SBMLPanelLists;
import jp.garsaza.sbml.util.SBaseDialog;
import jp.garsaza.sbml.util.SBaseDialogListener;
import jp.garsaza.sbml.util.SBaseListDialog;
import jp.garsaza.sbml.util.SBaseListDialogListener;
import jp.garsaza.sbw.SBWUtil;

import org.sbml.libsbml.SBMLDocument;
import org.sbml.libsbml.SBMLReader;
import org.sbml.libsbml.SBMLWriter;
import org.sbml.libsbml.SBase;

/**
 *  Debug of SBMLEdit
 */
public class SBMLEdit extends JFrame implements SBaseDialogListener {

    //
    // static members
    //
    static {
        // Loads the native libSBML Java binding once, when the class initializes; the
        // SBMLDocument, reader and writer objects used later depend on it.
        System.loadLibrary("sbmlj");
    }

    //
    // members
    //
    private SBMLDocument currentDocument = null;
    /**
     * Created once in the constructor and reused; closeFile disposes it and newFile or openFile
     * show it again.
     */
    private ModelDialog modelDlg = null;
    private FileSelector fileSelector;
    /**
     * Null for a new document until its first save; saveFile asks for a path while it is null.
     */
    private File currentDocumentPath = null;
    /**
     * One slot per list index of the model dialog, filled in the constructor.
     */
    private SBaseListDialogListener[] listListener 
        = new SBaseListDialogListener[SBMLPanelLists.SIZE_OF_LISTS];
    
    // menus
    private JMenuItem menuFileNew;
    private JMenuItem menuFileOpen;
    private JMenuItem menuFileClose;
    private JMenuItem menuFileSave;
    private JMenuItem menuFileSaveAs;
    private JMenu menuFileLevel;
    private JRadioButtonMenuItem itemLevel1;
    private JRadioButtonMenuItem itemLevel2;
    // debug
    private static boolean isTagExtended = false;
    /**
     * Set by -nonModal; the constructor reads it to choose the list element dialog mode.
     */
    private static boolean isModeNonModal = false;
    private SBWUtil sbwUtil = null;
    private static String jarPath = "";
    private JMenu menuSBW;
    /**
     * Becomes true only when SBWUtil.connect succeeds, and initFrame sets it back to false if
     * registering the SBW menu fails.
     */
    private boolean flagSBW = false;
    MyFileManager filem;

    //
    // methods
    //

    /**
     * Main method.
     */
    public static void main(String argv[]){
        // One pass over the arguments. After ++i, the later checks in the same iteration test the
        // value token, and the loop's own i++ then steps past it.
        for (int i = 0; i < argv.length; i++) {
            // The i + 1 < argv.length guard makes a trailing -debugStream with no value do
            // nothing.
            if (argv[i].equals("-debugStream") && i + 1 < argv.length) {
                DebugPrinter.setStreams(argv[++i]);
            }

            if (argv[i].equals("-debugLevel") && i + 1 < argv.length) {
                try {
                    DebugPrinter.setLevel(Integer.parseInt(argv[++i]));
                } catch (NumberFormatException e) {
                    System.out.println("-level must be a number");
                    // A non-numeric level ends the program with status 0 before any window is
                    // built.
                    System.exit(0);
                }
            }

            // for Plug-in
            if (argv[i].endsWith("SBWCore.jar")) {
                jarPath = argv[i];
            }
            // debug
            if (argv[i].equals("-tagExtend")) {
                isTagExtended = true;
            }
            if (argv[i].equals("-nonModal")) {
                isModeNonModal = true;
            }
        }

        DebugPrinter.startMessage();
        // Built after all switches are read, because the constructor and initFrame depend on the
        // static flags.
        new SBMLEdit();
    }


    //
    // methods for window
    //
    private void appExit() {
        DebugPrinter.close();
        // A failed SBW disconnect is only logged, and the process exits either way.
        if (flagSBW) {
            try {
                SBWUtil.disconnect();
            } catch (Exception e) {
                DebugPrinter.println(1, e.toString());
            }
        }
        System.exit(0);
    }

    /**
     * Handles window events itself so that the close button runs appExit; these events are not
     * passed on to the superclass here.
     */
    protected void processWindowEvent(WindowEvent e) {
        if (e.getID() == WindowEvent.WINDOW_CLOSING) {
            appExit();
        }
    }
    
    //
    // CONSTRUCTOR
    //
    private SBMLEdit() {
        // Shared by Open, Save and Save As. It is given the xml extension and the SBML file
        // description.
        fileSelector = 
            new FileSelector(this, new String[]{"xml"}, "SBML file");
        // The instance is not kept; the code below uses SBMLControl only through its static
        // factory field.
        new SBMLControl();
        // Debug ----
        if (isTagExtended) {
            // set Any classes to SBMLControl
            String longName1 = "org.sbml.libsbml.Model";
            // These fields match code3 and code4 below. The Model comment tag is kept in the notes
            // field, edited in ModelDialog, and the Species type tag in the annotation field,
            // edited in SpeciesDialog.
            int code1 = SBMLControl.NOTES;
            String longName2 = "org.sbml.libsbml.Species";
            int code2 = SBMLControl.ANNOTATION;
            DefaultAnyFactory aFactory = new DefaultAnyFactory();
            aFactory.addAny(longName1, code1, new XtendCommentTag());
            aFactory.addAny(longName2, code2, new XtendTypeTag());
            // Assigning the static factory affects every later SBMLControl lookup in the process,
            // not just this window.
            SBMLControl.factory = aFactory;

            // set AnyInput classes to SBaseDialog
            String longName3 = "jp.garsaza.sbml.util.ModelDialog";
            int code3 = SBaseDialog.NOTES_FIELD;
            String longName4 = "jp.garsaza.sbml.util.SpeciesDialog";
            int code4 = SBaseDialog.ANNOTATION_FIELD;
            DefaultAnyInputFactory aiFactory = new DefaultAnyInputFactory();
            aiFactory.addAnyInput(longName3, code3, new XtendCommentTagInput());
            aiFactory.addAnyInput(longName4, code4, new XtendTypeTagInput());
            // Installs the dialog-side inputs for the same two fields, so the tags read into the
            // model can also be edited.
            SBaseDialog.setAnyInputFactory(aiFactory);
        }
        // ---- Debug
        modelDlg = new ModelDialog(this);
        modelDlg.setTitle("Model");
        modelDlg.addSBaseDialogListener(this);
        // One listener per list type of the model dialog. An index whose dialog is null
        // still gets a listener stored, but it is never registered.
        for (int i = 0; i < SBMLPanelLists.SIZE_OF_LISTS; i++) {
            listListener[i] = new MyListListener(i);
            SBaseListDialog listDlg = modelDlg.getSBaseListDialog(i);
            if (listDlg != null) {
                listDlg.addSBaseListDialogListener(listListener[i]);
            }
        }

        // modal or not?
        if (isModeNonModal) {
            // Mode 2 is set only with -nonModal; otherwise the dialog keeps its default mode,
            // which the log line records as each modal.
            modelDlg.setListElementDialogMode(2);
            // Debug
            DebugPrinter.println(1, "elementDialog=NOT modal");
        } else {
            DebugPrinter.println(1, "elementDialog=each modal");
        }

        // SBW
        sbwUtil = new SBWUtil();
        try {
            SBWUtil.connect();
            flagSBW = true;
        } catch (Exception e) {
            DebugPrinter.println(1, e.toString());
            // Dropping sbwUtil and leaving flagSBW false means initFrame adds no SBW menu and the
            // document methods skip SBW.
            sbwUtil = null;
        }

        // Runs after the SBW attempt because it reads flagSBW, and it packs the frame, whose
        // height sets the model dialog's position.
        initFrame();
        // place the model dialog just below the main frame
        modelDlg.setLocation(0, getLocation().y + getSize().height);

        setVisible(true);
    }

    private void initFrame() {
        // set L&F
        try {
            // If Metal cannot be set, the error is ignored and the current look and feel stays.
            UIManager.setLookAndFeel(new MetalLookAndFeel());
        } catch (Exception e1) {
        }

        // The icon is looked up as a resource next to this class.
        Image iconImage = Toolkit.getDefaultToolkit().getImage(
                this.getClass().getResource("icon2.gif"));
        setIconImage(iconImage);
        setTitle("SBMLEdit " + LibraryInfo.getVersion());

        JMenuBar menuBar = new JMenuBar();
        setJMenuBar(menuBar);

        //  menu "File"
        JMenu menuFile = new JMenu("File");
        menuFile.setMnemonic('F');
        menuBar.add(menuFile);

        menuFileNew = new JMenuItem("New", 'N');
        menuFile.add(menuFileNew);
        menuFileNew.setAccelerator(
                KeyStroke.getKeyStroke('N', KeyEvent.CTRL_MASK));
        menuFileNew.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                newFile();
            }
        });

        menuFileOpen = new JMenuItem("Open", 'O');
        menuFile.add(menuFileOpen);
        menuFileOpen.setAccelerator(
                KeyStroke.getKeyStroke('O', KeyEvent.CTRL_MASK));
        menuFileOpen.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                openFile();
            }
        });

        // Close uses Ctrl+C as its accelerator.
        menuFileClose = new JMenuItem("Close", 'C');
        menuFile.add(menuFileClose);
        menuFileClose.setAccelerator(
                KeyStroke.getKeyStroke('C', KeyEvent.CTRL_MASK));
        menuFileClose.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                closeFile();
            }
        });

        menuFile.addSeparator();

        menuFileSave = new JMenuItem("Save", 'S');
        menuFile.add(menuFileSave);
        menuFileSave.setAccelerator(
                KeyStroke.getKeyStroke('S', KeyEvent.CTRL_MASK));
        menuFileSave.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                saveFile();
            }
        });

        // Save As has a mnemonic but no accelerator.
        menuFileSaveAs = new JMenuItem("Save As", 'A');
        menuFile.add(menuFileSaveAs);
        menuFileSaveAs.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                saveAsFile();
            }
        });

        menuFile.addSeparator();

        menuFileLevel = new JMenu("Level");
        menuFileLevel.setMnemonic('L');
        menuFile.add(menuFileLevel);

        // The button group keeps Level1 and Level2 exclusive. Level2 starts selected, matching the
        // Level 2 Version 1 documents that newFile and openFile produce.
        ButtonGroup levelGroup = new ButtonGroup();
        itemLevel1 = new JRadioButtonMenuItem("Level1");
        itemLevel2 = new JRadioButtonMenuItem("Level2");
        levelGroup.add(itemLevel1);
        levelGroup.add(itemLevel2);
        menuFileLevel.add(itemLevel1);
        menuFileLevel.add(itemLevel2);
        itemLevel2.setSelected(true);
        itemLevel1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                setLevel(e);
            }
        });
        itemLevel2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                setLevel(e);
            }
        });

        menuFile.addSeparator();

        JMenuItem menuFileExit = new JMenuItem("Exit", 'X');
        menuFile.add(menuFileExit);
        // Exit uses Ctrl+Q as its accelerator, while its mnemonic is X.
        menuFileExit.setAccelerator(
                KeyStroke.getKeyStroke('Q', KeyEvent.CTRL_MASK));
        menuFileExit.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                appExit();
            }
        });

        // SBW menu
        if (flagSBW) {
            menuSBW = new JMenu("SBW");
            menuSBW.setMnemonic('S');
            // Starts disabled; newFile and openFile enable it once a document exists, and
            // closeFile disables it again.
            menuSBW.setEnabled(false);
            try {
                SBWUtil.registerJMenu(menuSBW);
                menuBar.add(menuSBW);
            } catch (Exception e1) {
                DebugPrinter.println(1, e1.toString());
                sbwUtil = null;
                // If registration fails, SBW is dropped for the rest of the session and the menu
                // is never added to the bar.
                flagSBW = false;
            }
        }
            
        // menu "Help"
        JMenu menuHelp = new JMenu("Help");
        menuHelp.setMnemonic('H');
        menuBar.add(menuHelp);

        JMenuItem menuHelpInfo = new JMenuItem("Information", 'M');
        menuHelp.add(menuHelpInfo);
        menuHelpInfo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                showInformationDialog();
            }
        });
        
            
        setLocation(0, 0);
        pack();
        // set width only
        Dimension size = getSize();
        // Only the width is enforced after pack: for example, a packed 200x40 frame becomes
        // 288x40, while a 300x40 frame keeps its size.
        if (size.width < 288) {
            setSize(288, size.height);
        }

        setResizable(false);

        // Nothing is loaded yet, so this disables Close, Save, Save As and Level.
        changeMenuEnability();
    }

    private void showInformationDialog() {
        //show dialog 
        Component comp = this;
        // When the model dialog is on screen, it becomes the message box's parent, so the box
        // appears over it rather than over the main frame.
        if (modelDlg != null && modelDlg.isShowing()) {
            comp = modelDlg;
        }
        String str = "";
        str += LibraryInfo.getLibraryName() + " ";
        str += LibraryInfo.getVersion() + "\n";
        str += LibraryInfo.getLastUpdatedDate() + "\n";
        str += LibraryInfo.getCopyright() + "\n";
        JOptionPane.showMessageDialog(comp, str,
                                      "About this library",
                                      JOptionPane.INFORMATION_MESSAGE);
        repaint();
    }

    private void changeMenuEnability() {
        // Close, Save, Save As and Level are enabled exactly when a document is loaded. New, Open
        // and Exit are never disabled here.
        if (currentDocument != null) {
            menuFileClose.setEnabled(true);
            menuFileSave.setEnabled(true);
            menuFileSaveAs.setEnabled(true);
            menuFileLevel.setEnabled(true);
        } else {
            menuFileClose.setEnabled(false);
            menuFileSave.setEnabled(false);
            menuFileSaveAs.setEnabled(false);
            menuFileLevel.setEnabled(false);
        }
    }

    //
    // for SBaseDialogListener
    //
	/**
	 * Notifies that a new SBase object has been created.
     */
	public void objectCreated(SBase sb) {
    }

	/**
	 * Notifies that the fields have been updated and given to SBase.
     */
	public void objectUpdated(SBase sb, String[] oldValues) {
        // Debug
        String[] newValues = LibSBMLUtil.toStrings(sb);
        // Builds one old->new entry per field. For example, one field changing from a to b gives
        // "objectUpdated(),a->b".
        String str = "objectUpdated()";
        for (int i = 0; i < newValues.length; i++) {
            str += "," + oldValues[i] + "->" + newValues[i];
        }
        DebugPrinter.println(2, str);
    }

	/**
	 * Notifies that the creation has been canceled.
     */
	public void dialogCanceled(SBase sb) {
        // Cancelling in the model dialog discards the whole document, not just the edit.
        closeFile();
    }

    //
    // for SBaseListDialog
    //
    private class MyListListener implements SBaseListDialogListener {
        String listName = "";
        int listNumber;
        public MyListListener(int number) {
            // The list's tag name under Model is looked up once and used as the prefix of every
            // log line from this listener.
            listName = LibSBMLUtil.getListTagName("Model", number);
            listNumber = number;
        }

        public void elementAdded(SBase sb) {
            DebugPrinter.println(2, 
                                 listName + ":elementAdded()");
        }

        public void elementUpdated(SBase sb, String[] oldValues) {
            DebugPrinter.println(2, 
                                 listName + ":elementUpdated()");
        }

        public void elementsRemoved(SBase[] sbs, int[] index) {
            DebugPrinter.println(2, 
                                 listName + ":elementsRemoved()" + sbs.length);
        }

        public void elementsSelected(SBase[] sbs) {
            DebugPrinter.println(2, 
                                 listName + ":elementsSelected()" + sbs.length);
        }

        public void elementsDeselected() {
            DebugPrinter.println(2, 
                                 listName + ":elementsDeselected()");
        }

        public void dialogClosed() {
            DebugPrinter.println(2, 
                                 listName + ":dialogClosed()");
            SBaseListDialog listDlg =
                modelDlg.getSBaseListDialog(listNumber);
            // Closing only hides the list dialog, so the same instance can be shown again later.
            listDlg.setVisible(false);
        }

        public void elementMousePressed(SBase sb) {
            // nothing to do
        }
    }

    //
    // methods for Document
    //
    private void newFile() {
        // New documents are Level 2 Version 1 and start with an empty model.
        currentDocument = new SBMLDocument(2, 1);
        currentDocument.createModel();
        // Declares the sbmledit namespace prefix on the new document.
        currentDocument.getNamespaces().add("http://www.sbml.org/2002/ns/sbmledit",
                                            "sbmledit");
        // default is Level2Version1
        itemLevel2.setSelected(true);
        modelDlg.setObject(currentDocument.getModel());
        // The dialog is pointed at the new model and refreshed before it is shown.
        modelDlg.updateDialog();
        // Clearing the path makes the first Save ask for a file.
        currentDocumentPath = null;
        if (! modelDlg.isShowing()) {
            modelDlg.show();
        }
        changeMenuEnability();
        // SBW
        if (flagSBW) {
            menuSBW.setEnabled(true);
            SBWUtil.setCurrentDocument(currentDocument);
        }
    }

    private void openFile() {
        // A null selection leaves the current document as it is; only the menu state is
        // recomputed.
        File selected = fileSelector.getOpenPath();
        if (selected != null) {
            try {
                currentDocument = new SBMLDocument(2, 1);
                currentDocument.getNamespaces().add("http://www.sbml.org/2002/ns/sbmledit",
                                                    "sbmledit");
                currentDocument = new SBMLReader().readSBML(selected.getAbsolutePath());
                // Runs on the reaction list right after reading, before any level conversion.
                LibSBMLUtil.setParameterAnnotation(currentDocument.getModel().getListOfReactions());

                // Level 1 files are converted to Level 2 Version 1 on load, so the editor works on
                // Level 2 and Level2 is selected.
                if (currentDocument.getLevel() == 1) {
                    currentDocument.setLevelAndVersion(2, 1, false);
                }
                itemLevel2.setSelected(true);
            } catch (Exception e) {
                // Any failure while reading or preparing the file shows this message, discards the
                // document through closeFile, and returns before the dialog is touched.
                JOptionPane.showMessageDialog(this,
                                              "File read fault: " + e.getMessage(),
                                              "Error",
                                              JOptionPane.WARNING_MESSAGE);
                closeFile();
                return;
            }
            modelDlg.setObject(currentDocument.getModel());
            modelDlg.updateDialog();
            // The path is recorded only after a successful read, so Save writes back to the file
            // that was opened.
            currentDocumentPath = selected;
            if (! modelDlg.isShowing()) {
                modelDlg.show();
            }
            // SBW
            if (flagSBW) {
                menuSBW.setEnabled(true);
                SBWUtil.setCurrentDocument(currentDocument);
            }
                
        }
        changeMenuEnability();
    }

    private void saveFile() {
        if (currentDocument == null) {
            return;
        }
        // Without a known path, Save asks like Save As does; cancelling the chooser saves nothing
        // and keeps the path null.
        if (currentDocumentPath == null) {
            File selected = fileSelector.getSavePath();
            if (selected == null) {
                return;
            }
            currentDocumentPath = selected;
        }
        try {
            SBMLWriter writer = new SBMLWriter();
            // the copy with the notes and annotations edited in the dialogs, without the marks
            // of the kinetic law parameters
            writer.writeSBML(LibSBMLUtil.updateNotesAndAnnotation(currentDocument, null),
                         currentDocumentPath.getAbsolutePath());
            
        } catch (Exception e) {
            // A write failure leaves the path set, so the next Save writes to the same file again.
            e.printStackTrace();
            JOptionPane.showMessageDialog(this,
                                          "File write fault: " + e.getMessage(),
                                          "Error",
                                          JOptionPane.WARNING_MESSAGE);
            return;
        }
        changeMenuEnability();
    }

    private void saveAsFile() {
        File selected = fileSelector.getSavePath();
        if (selected != null) {
            // The chosen path replaces the old one before writing and stays even if the write then
            // fails.
            currentDocumentPath = selected;
            saveFile();
        }
    }

    private void closeFile() {
        currentDocument = null;
        currentDocumentPath = null;
        // dispose hides the model dialog; newFile and openFile show it again when a document is
        // loaded.
        modelDlg.dispose();
        changeMenuEnability();
        // SBW
        if (flagSBW) {
            menuSBW.setEnabled(false);    
            SBWUtil.setCurrentDocument(null);
        }
    }

    private void setLevel(ActionEvent e) {
        // Reached only while a document exists, because the Level menu is disabled otherwise.
        if (e.getSource() == itemLevel1) {
            // libSBML converts the model; a model with what Level 1 lacks stays at Level 2.
            if (!currentDocument.setLevelAndVersion(1, 2, false)) {
                JOptionPane.showMessageDialog(this,
                                              "The model cannot be converted to Level 1.",
                                              "Error",
                                              JOptionPane.WARNING_MESSAGE);
                itemLevel2.setSelected(true);
            }
        } else {
            // Choosing Level2 converts the document to Level 2 Version 1.
            currentDocument.setLevelAndVersion(2, 1, false);
        }
    }
}
