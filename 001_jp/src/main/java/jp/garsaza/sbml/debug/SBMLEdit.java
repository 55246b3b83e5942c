/*
 * Runs a Swing editor frame for one SBML document at a time. main reads the debug, SBW, tag and
 * dialog-mode switches into static fields before building the frame, because the constructor reads
 * them. The constructor then wires the shared ModelDialog and its list dialogs, tries to connect
 * to SBW, and builds the menus. The File menu loads, creates, saves and closes the libSBML
 * document in currentDocument and pushes its model into the ModelDialog. Each of those actions
 * brings menu enablement and the SBW current document in line with whether a document is open.
 * Dialog and list events are only logged, except that cancelling the model dialog closes the
 * document.
 */
package jp.garsaza.sbml.debug;

import edu.caltech.sbw.SBWException;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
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
import jp.garsaza.sbml.util.SBaseDialog;
import jp.garsaza.sbml.util.SBaseDialogListener;
import jp.garsaza.sbml.util.SBaseListDialog;
import jp.garsaza.sbml.util.SBaseListDialogListener;
import jp.garsaza.sbw.SBWUtil;

import org.sbml.libsbml.SBMLDocument;
import org.sbml.libsbml.SBMLReader;
import org.sbml.libsbml.SBMLWriter;
import org.sbml.libsbml.SBase;

public class SBMLEdit extends JFrame implements SBaseDialogListener {

  /**
   * The open document, or null when none is open. In that state changeMenuEnability disables
   * Close, Save, Save As and Level, so setLevel cannot be reached without a document.
   */
  private SBMLDocument currentDocument=null;

  private ModelDialog modelDlg=null;
  private FileSelector fileSelector;
  /**
   * Target file for Save. It is null for a new document or after closing, which makes saveFile ask
   * for a path first.
   */
  private File currentDocumentPath=null;

  /**
   * One listener per list dialog of the model dialog, indexed by the same list number that
   * getSBaseListDialog takes.
   */
  private SBaseListDialogListener[] listListener=new SBaseListDialogListener[12];

  private JMenuItem menuFileNew;
  private JMenuItem menuFileOpen;
  private JMenuItem menuFileClose;
  private JMenuItem menuFileSave;
  private JMenuItem menuFileSaveAs;
  private JMenu     menuFileLevel;
  private JRadioButtonMenuItem itemLevel1;
  private JRadioButtonMenuItem itemLevel2;

  /**
   * Set in main before the frame is built; the constructor reads this and isModeNonModal to
   * install the extended tags and the non-modal list mode.
   */
  private static boolean isTagExtended=false;
  private static boolean isModeNonModal=false;

  // SBW support stuff
  private SBWUtil sbwUtil=null;
  /**
   * Holds the last command-line argument that ends in SBWCore.jar.
   */
  private static String jarPath="";
  private JMenu menuSBW;
  /**
   * True only after SBW connects and its menu is registered. The SBW calls made after connecting
   * check it, so the editor still runs when the connection fails.
   */
  private boolean flagSBW=false;

  MyFileManager filem;

  static {
    // Loads the native libSBML Java binding when the class loads, before any org.sbml.libsbml
    // object is created.
    System.loadLibrary("sbmlj");
  }

  public static void main(String[] argv) {
    // Options that take a value advance i, so the value is not scanned again as an option. For
    // example, -debugLevel 3 sets level 3 and scanning resumes after the 3. A non-numeric level
    // prints a message and exits.
    for(int i=0;i<argv.length;i++) {
      if(argv[i].equals("-debugStream")) {
        i++;
        DebugPrinter.setStreams(argv[i]);
      }
      if(argv[i].equals("-debugLevel")) {
        i++;
        try {
          DebugPrinter.setLevel(Integer.parseInt(argv[i]));
        } catch(NumberFormatException e) {
          System.out.println("-level must be a number");
          System.exit(0);
        }
      }
      if(argv[i].endsWith("SBWCore.jar")) {
        jarPath=argv[i];
      }
      if(argv[i].equals("-tagExtend")) {
        isTagExtended=true;
      }
      if(argv[i].equals("-nonModal")) {
        isModeNonModal=true;
      }
    }
    DebugPrinter.startMessage();
    new SBMLEdit();
  }

  /**
   * Closes debug output and disconnects from SBW only when connected. A disconnect failure is
   * logged and does not stop the exit.
   */
  private void appExit() {
    DebugPrinter.close();
    if(flagSBW) {
      try {
        SBWUtil.disconnect();
      } catch(Exception e) {
        DebugPrinter.println(1,e.toString());
      }
    }
    System.exit(0);
  }

  /**
   * Closing the window runs appExit, which ends the process; other window events are not handed to
   * the superclass here.
   */
  protected void processWindowEvent(WindowEvent e) {
    if(e.getID()==WindowEvent.WINDOW_CLOSING) {
      appExit();
    }
  }

  private SBMLEdit() {
    fileSelector = new FileSelector(this, new String[] { "xml" }, "SBML file");
    // Initialize SBMLControl here.
    new SBMLControl();
// customize AnyFactory/AnyInputFactory here
    if(isTagExtended) {
      // With -tagExtend, registers the comment tag on Model and the type tag on Species for
      // SBMLControl, and registers their input widgets on ModelDialog and SpeciesDialog. Each tag
      // and its input use the same key, 1001 or 1002.
      DefaultAnyFactory aFactory = new DefaultAnyFactory();
      aFactory.addAny("org.sbml.libsbml.Model", 1001, new XtendCommentTag());
      aFactory.addAny("org.sbml.libsbml.Species", 1002, new XtendTypeTag());
      SBMLControl.factory=aFactory;

      DefaultAnyInputFactory aiFactory = new DefaultAnyInputFactory();
      aiFactory.addAnyInput("jp.garsaza.sbml.util.ModelDialog", 1001, new XtendCommentTagInput());
      aiFactory.addAnyInput("jp.garsaza.sbml.util.SpeciesDialog", 1002, new XtendTypeTagInput());
      SBaseDialog.setAnyInputFactory(aiFactory);
    }

    modelDlg = new ModelDialog(this);
    modelDlg.setTitle("Model");
    modelDlg.addSBaseDialogListener(this);
    // getSBaseListDialog may return null for an index; that listener is still stored in
    // listListener but is not attached.
    for(int i=0;i<12;i++) {
      listListener[i]=new MyListListener(i);
      SBaseListDialog listDlg=modelDlg.getSBaseListDialog(i);
      if(listDlg!=null) listDlg.addSBaseListDialogListener(listListener[i]);
    }

    if(isModeNonModal) {
      // With -nonModal the list element dialog mode is set to 2; otherwise the dialog keeps its
      // default mode.
      modelDlg.setListElementDialogMode(2);
      DebugPrinter.println(1,"elementDialog=NOT modal");
    } else {
      DebugPrinter.println(1,"elementDialog=each modal");
    }

    sbwUtil = new SBWUtil();
    // A failed connection is shown in a dialog and logged. The editor then carries on without SBW,
    // because flagSBW stays false.
    try {
      SBWUtil.connect();
      flagSBW=true;
    } catch(Exception e) {
      ((SBWException) e).handleWithDialog();
      DebugPrinter.println(1,e.toString());
      sbwUtil=null;
    }

    // Must follow the SBW attempt, since initFrame adds the SBW menu only when flagSBW is set.
    initFrame();
    // Places the model dialog just below the frame, which needs the frame already packed and
    // placed by initFrame.
    modelDlg.setLocation(0, this.getLocation().y + this.getSize().height);
    this.setVisible(true);
  }

  private void initFrame() {
    try {
      // If the look and feel cannot be set, the error is ignored and the default stays.
      UIManager.setLookAndFeel(new MetalLookAndFeel());
    } catch (Exception e1) {}
    Image iconImage=Toolkit.getDefaultToolkit().getImage(getClass().getResource("icon2.gif"));
    this.setIconImage(iconImage);

    this.setTitle("SBMLEdit "+LibraryInfo.getVersion());

    JMenuBar menuBar = new JMenuBar();
    this.setJMenuBar(menuBar);

    /* file menu */
    JMenu menuFile = new JMenu("File");
    menuFile.setMnemonic('F');
    menuBar.add(menuFile);

    menuFileNew = new JMenuItem("New",'N');
    menuFile.add(menuFileNew);
    menuFileNew.setAccelerator(KeyStroke.getKeyStroke('N', Event.CTRL_MASK));
    menuFileNew.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        newFile();
      }
    });

    menuFileOpen = new JMenuItem("Open",'O');
    menuFile.add(menuFileOpen);
    menuFileOpen.setAccelerator(KeyStroke.getKeyStroke('O', Event.CTRL_MASK));
    menuFileOpen.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        openFile();
      }
    });

    menuFileClose = new JMenuItem("Close",'C');
    menuFile.add(menuFileClose);
    menuFileClose.setAccelerator(KeyStroke.getKeyStroke('C', Event.CTRL_MASK));
    menuFileClose.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        closeFile();
      }
    });
    menuFile.addSeparator();
    menuFileSave = new JMenuItem("Save",'S');
    menuFile.add(menuFileSave);
    menuFileSave.setAccelerator(KeyStroke.getKeyStroke('S', Event.CTRL_MASK));
    menuFileSave.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        saveFile();
      }
    });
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
    ButtonGroup levelGroup=new ButtonGroup();
    itemLevel1=new JRadioButtonMenuItem("Level1");
    itemLevel2=new JRadioButtonMenuItem("Level2");
    levelGroup.add(itemLevel1);
    levelGroup.add(itemLevel2);
    menuFileLevel.add(itemLevel1);
    menuFileLevel.add(itemLevel2);
    // Level2 starts selected, matching newFile and openFile, which both leave the menu at Level2.
    itemLevel2.setSelected(true);
    // Both level items share setLevel, which tells them apart by event source.
    itemLevel1.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        setLevel(e);
    }});
    itemLevel2.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        setLevel(e);
    }});
    menuFile.addSeparator();
    JMenuItem menuFileExit = new JMenuItem("Exit",'X');
    menuFile.add(menuFileExit);
    // Exit is bound to Ctrl+Q, while its mnemonic is X.
    menuFileExit.setAccelerator(KeyStroke.getKeyStroke('Q', Event.CTRL_MASK));
    menuFileExit.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        appExit();
      }
    });
    /* SBW menu */
    if(flagSBW) {
      menuSBW=new JMenu("SBW");
      menuSBW.setMnemonic('S');
      // Starts disabled until a document is created or opened. If registration fails, the menu is
      // left out and SBW support is turned off for the session.
      menuSBW.setEnabled(false);
      try {
        SBWUtil.registerJMenu(menuSBW);
        menuBar.add(menuSBW);
      } catch(Exception e) {
        DebugPrinter.println(1,e.toString());
        sbwUtil=null;
        flagSBW=false;
      }
    }
    /* Help menu */
    JMenu menuHelp = new JMenu("Help");
    menuHelp.setMnemonic('H');
    menuBar.add(menuHelp);
    JMenuItem menuHelpInfo = new JMenuItem("Information",'M');
    menuHelp.add(menuHelpInfo);
    menuHelpInfo.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        showInformationDialog();
      }
    });
    this.setLocation(0,0);
    pack();
    // keep a minimum frame width
    Dimension size=this.getSize();
    if(size.width<288) this.setSize(288,size.height);
    this.setResizable(false);

    // Runs last so the document-dependent items start disabled, since no document is open yet.
    changeMenuEnability();
  }

  private void showInformationDialog() {
    Component comp=this;
    // JOptionPane positions the box relative to the model dialog while it is showing, otherwise
    // relative to the frame.
    if(modelDlg!=null && modelDlg.isShowing()) comp=modelDlg;
    String info="";
    info+=LibraryInfo.getLibraryName()+" ";
    info+=LibraryInfo.getVersion()+"\n";
    info+=LibraryInfo.getLastUpdatedDate()+"\n";
    info+=LibraryInfo.getCopyright()+"\n";
    JOptionPane.showMessageDialog(comp,info,"About this library",JOptionPane.INFORMATION_MESSAGE);
    this.repaint();
  }

  /**
   * Enables Close, Save, Save As and Level exactly when a document is open. It is called after
   * each action that may change currentDocument.
   */
  private void changeMenuEnability() {
    if(currentDocument != null) {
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

  // for SBaseDialogListener
  public void objectCreated(SBase sbObj) {
    // do nothing
  }

  /**
   * Logs each field as old->new, with oldValues indexed in step with LibSBMLUtil.toStrings(sbObj)
   * and at least as long. For example, {a,b} changing to {a,c} logs objectUpdated(),a->a,b->c.
   */
  public void objectUpdated(SBase sbObj, String[] oldValues) {
    String[] newValues=LibSBMLUtil.toStrings(sbObj);
    String message="objectUpdated()";
    for(int i=0;i<newValues.length;i++) {
      message+=","+oldValues[i]+"->"+newValues[i];
    }
    DebugPrinter.println(2,message);
  }

  /**
   * Cancelling the model dialog discards the open document without saving it.
   */
  public void dialogCanceled(SBase sbObj) {
    closeFile();
  }

  // inner class
  private class MyListListener implements SBaseListDialogListener {
    String listName="";
    int listNumber;
    /**
     * Looks up the list's tag name under Model once, so every log line names its list.
     */
    public MyListListener(int listIndex) {
      listName=LibSBMLUtil.getListTagName("Model",listIndex);
      listNumber=listIndex;
    }
    public void elementAdded(SBase sbase) {
      DebugPrinter.println(2,listName+":elementAdded()");
    }
    public void elementUpdated(SBase sbase,String[] oldValues) {
      DebugPrinter.println(2,listName+":elementUpdated()");
    }
    public void elementsRemoved(SBase[] elements,int[] index) {
      DebugPrinter.println(2,listName+":elementsRemoved()"+elements.length);
    }
    public void elementsSelected(SBase[] elements) {
      DebugPrinter.println(2,listName+":elementsSelected()"+elements.length);
    }
    public void elementsDeselected() {
      DebugPrinter.println(2,listName+":elementsDeselected()");
    }
    /**
     * Hides, without disposing, the list dialog this listener was made for, found again through
     * listNumber.
     */
    public void dialogClosed() {
      DebugPrinter.println(2,listName+":dialogClosed()");
      SBaseListDialog listDlg=modelDlg.getSBaseListDialog(listNumber);
      listDlg.setVisible(false);
    }
    public void elementMousePressed(SBase sb) {
      // do nothing
    }
  }

  /* File IO Methods */
  private void newFile() {
    // Replaces any open document without asking. Selecting Level2 below only updates the menu;
    // setLevelAndVersion is not called.
    currentDocument = new SBMLDocument();
    currentDocument.getNamespaces().add("xmlns:sbmledit", "http://www.sbml.org/2002/ns/sbmledit");
    itemLevel2.setSelected(true);
    modelDlg.setObject(currentDocument.getModel());
    modelDlg.updateDialog();
    // A cleared path makes the first Save ask for a file.
    currentDocumentPath=null;
    if(modelDlg.isShowing()==false) modelDlg.show();
    // for menu item
    changeMenuEnability();
    if(flagSBW) {
      menuSBW.setEnabled(true);
      SBWUtil.setCurrentDocument(currentDocument);
    }
  }

  /**
   * If the chooser is cancelled it returns null, and the current document stays as it was apart
   * from the menu refresh.
   */
  private void openFile() {
    File selected = fileSelector.getOpenPath();
    if (selected != null) {
      try {
        currentDocument = new SBMLDocument();
        currentDocument.getNamespaces().add("sbmledit", "http://www.sbml.org/2002/ns/sbmledit");
        SBMLReader reader = new SBMLReader();
        currentDocument = reader.readSBML(selected.getAbsolutePath());
        // Sets annotations on the reaction parameters, then converts level 1 files to level 2
        // version 4 so that they match the Level2 menu item selected next.
        LibSBMLUtil.setParameterAnnotation(currentDocument.getModel().getListOfReactions());
        if(currentDocument.getLevel()==1) currentDocument.setLevelAndVersion(2,4);
        itemLevel2.setSelected(true);
      } catch (Exception e) {
        // Any read failure reports the message and closes everything, including a document that
        // was open before.
        JOptionPane.showMessageDialog(this,"File read fault: "+e.getMessage(),"Error",JOptionPane.WARNING_MESSAGE);
        closeFile();
        return;
      }
      modelDlg.setObject(currentDocument.getModel());
      modelDlg.updateDialog();
      // The path is recorded only after a successful read, so Save writes back to the opened file.
      currentDocumentPath=selected;
      if(modelDlg.isShowing()==false) modelDlg.show();
      if(flagSBW) {
        menuSBW.setEnabled(true);
        SBWUtil.setCurrentDocument(currentDocument);
      }
    }
    //for menu item
    changeMenuEnability();
  }
  /**
   * Without a path, asks for one, and cancelling writes nothing. A chosen path is kept even if the
   * write then fails.
   */
  private void saveFile() {
    if(currentDocument==null) return;
    if (currentDocumentPath == null) {
      File selected = fileSelector.getSavePath();
      if(selected==null) return;
      currentDocumentPath=selected;
    }
    try {
      SBMLWriter writer = new SBMLWriter();
      writer.writeSBML(currentDocument, currentDocumentPath.getAbsolutePath());
    } catch (Exception e) {
      JOptionPane.showMessageDialog(this, "File write fault: "+e.getMessage(), "Error", JOptionPane.WARNING_MESSAGE);
      return;
    }
    changeMenuEnability();
  }
  /**
   * Always asks for a path and keeps it as the new target before saving; cancelling keeps the
   * previous path.
   */
  private void saveAsFile() {
    File selected = fileSelector.getSavePath();
    if (selected != null) {
      currentDocumentPath=selected;
      saveFile();
    }
  }
  /**
   * Disposes the model dialog; newFile and openFile show it again when it is not showing.
   */
  private void closeFile() {
    currentDocument=null;
    currentDocumentPath=null;
    modelDlg.dispose();
    changeMenuEnability();
    if(flagSBW) {
      menuSBW.setEnabled(false);
      SBWUtil.setCurrentDocument(null);
    }
  }
  /**
   * Converts the open document in place: Level1 gives level 1 version 2 and Level2 gives level 2
   * version 4.
   */
  private void setLevel(ActionEvent e) {
    if(e.getSource()==itemLevel1) {
      currentDocument.setLevelAndVersion(1,2);
    } else {
      currentDocument.setLevelAndVersion(2,4);
    }
  }
}
