/*
 * Provides a dialog that sets up, runs and shows ODE simulations of an SBML model. Tabs edit
 * species and parameter values, change amounts, parameter scans and interactive ranges, and the
 * results are drawn in a chart panel on the right of a split pane. One constructor reads the model
 * from a file; the other works on the model open in the main window and can load stored settings
 * and results from a .sim or SED-ML file beside it. Both constructors snapshot the initial values,
 * create the storage objects and only then build the components, because the spinners read the
 * loaded time span. Each run writes the current model to an SBML input file and passes the spinner
 * values to the solver as string arguments. Results are kept in listOfResult, which is read by the
 * Results tab, saving and the SED-ML export.
 */
package jp.co.melrodex.celldesigner.simulation.controlpanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.TableColumnModel;

import jp.co.melrodex.celldesigner.simulation.SBMLResults;
import jp.co.melrodex.celldesigner.simulation.Simulator;
import jp.co.melrodex.celldesigner.simulation.TimeCourse;
import jp.co.melrodex.celldesigner.simulation.constant.CodeInformation;
import jp.co.melrodex.celldesigner.simulation.sedml.databean.SmlSimCondition;
import jp.co.melrodex.celldesigner.simulation.sedml.databean.SmlTask;
import jp.co.melrodex.celldesigner.simulation.sedml.util.SmlUtil;
import jp.co.melrodex.celldesigner.simulation.util.MyProgressBar;
import jp.co.melrodex.celldesigner.simulation.util.SimulationProperties;
import jp.co.melrodex.celldesigner.simulation.util.StringTool;
import jp.co.melrodex.celldesigner.simulation.viewparts.SimFileFilter;
import jp.caldatra.graphics.multiwindow.MultiWindowFrame;
import jp.caldatra.io.util.FilePather;
import jp.garsaza.celldesigner.MainWindow;
import jp.garsaza.celldesigner.MainWindowAccess;
import jp.garsaza.celldesigner.SBMLFiler;
import jp.garsaza.celldesigner.SBMLUtil;
import jp.garsaza.celldesigner.SBModelFrame;
import jp.garsaza.celldesigner.util.RecentFiles;
import jp.garsaza.sbml.SIdFormatException;
import jp.garsaza.sbml.SpecInfo;
import jp.garsaza.sbml.util.LibSBMLUtil;
import jp.garsaza.sbml.util.ListPanel;
import jp.garsaza.sbml.util.SBMLPanelLists;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.sbml.libsbml.KineticLaw;
import org.sbml.libsbml.ListOf;
import org.sbml.libsbml.Parameter;
import org.sbml.libsbml.Reaction;
import org.sbml.libsbml.SBMLDocument;
import org.sbml.libsbml.SBMLReader;
import org.sbml.libsbml.SBMLWriter;
import org.sbml.libsbml.Species;

/**
 * This frame is the main Panel of Control Panel.
 * TabSpecies, TabParameters, SimulationResultPanel and etc...are set.
 */
public class ControlPanelMainWindow extends JDialog 
    implements 	ActionListener, SBaseEditorListener, ChangeListener, Runnable {

	/**
	 * Species tab; processTableReload replaces it with a new instance and carries the old column
	 * model over, so column widths and order survive a reload.
	 */
	private TabSpecies tabSpecies = null;
	
	/**
	 * Preferred width in pixels of the content pane, applied in initThisObjectInformation; the
	 * main split divider starts at a third of the preferred width plus 50.
	 */
	private final int X_WIDTH = 920;
	
	/**
	 * Preferred height in pixels of the content pane, paired with X_WIDTH in
	 * initThisObjectInformation.
	 */
	private final int Y_WIDTH = 520;
	
	/**
	 * Parameters tab; it is rebuilt by processTableReload in the same way as tabSpecies, with its
	 * column model kept.
	 */
	private TabParameters tabParameters = null;
	
	/**
	 * Change amount tab; processTableReload puts this same instance back rather than rebuilding
	 * it, so its table contents survive Initialize.
	 */
	private TabChangeAmount tabChangeAmount = null;
	
	/**
	 * Parameter scan tab; it is recreated from the paramaterScan storage object whenever the tabs
	 * are reloaded.
	 */
	private TabParameterScan tabParameterScan = null;
	
	/**
	 * Interactive simulation tab; on reload it is recreated, and its range tables are merged back
	 * from interactiveSimulation.
	 */
	private TabParameterScanInteractive tabTabScanInteractive = null;
	
	private TabPlotSetting tabPlotSetting = null;
	
	/**
	 * Results tab; it is always added last, so it is the tab whose title run() makes blink.
	 */
	private TabResult tabResult = null;
	
	private JPanel mainPanel = null;

    /**
     * Holds the six tabs in the order given by the TAB_ constants; stateChanged and
     * actionPerformed compare its selected index against that order.
     */
    private JTabbedPane tabPane = null;
    
	/**
	 * Model file handed to the file constructor; it stays null when the dialog is opened from the
	 * main window.
	 */
	private File XMLFile = null;
    
    private JButton exeInitialize = null;
    
    private JButton exeSave = null;
    
    private JButton exeCmd = null;

    private JButton exeClose = null;

    /**
     * Shows the scatter plot of the visible species.
     */
    private JCheckBox exeCheck = null;

    /**
     * Shows the scatter plot with its axes exchanged.
     */
    private JCheckBox exeReverseCheck = null;
    
	/**
	 * In file mode this holds the model that was read. With a main window, writeXML replaces it
	 * with the current model's document before each write.
	 */
	private SBMLDocument sbmlDocument = new SBMLDocument();
	
	/**
	 * Lists of model elements; the code casts entries of list 3 to Species, list 4 to global
	 * Parameter and list 6 to Reaction.
	 */
	private SBMLPanelLists sbmlPanelLists;

	/**
	 * Writes the model when saving through the main window; like sbframe, pather and access, it
	 * stays null in file mode.
	 */
	private SBMLFiler filer;
	
	private SBModelFrame sbframe;
	
	private FilePather pather;
	
	private SpecInfo spec;
	
	/**
	 * Main window link; several methods branch on it being null to tell file mode from main-window
	 * mode.
	 */
	private MainWindowAccess access;
	
	/**
	 * Set and read only through setSpanValue(double) and getSpanValue; the solver always takes its
	 * end time from spnSpan, not from this field.
	 */
	private double SpanValue;
    
	/**
	 * Set and read only through setStepValue(double) and getStepValue; the solver takes its number
	 * of points from spnStep.
	 */
	private double StepValue;
    
    /**
     * A JLabel used as a container: a 2 by 2 grid of caption and spinner pairs, with the end time
     * spinner at child index 1.
     */
    private JLabel lblTimespan = null;
    
    private JSpinner spnSpan = null;
    
    private JSpinner spnStep = null;

    /**
     * Holds an exponent from -14 to 0; the tolerance passed to the solver is ten to that power, so
     * -6 becomes "1.0E-6".
     */
    JSpinner errorToleranceSpinner = null;

    private JLabel picLabel = null;
    
    private JPanel pnlConfig = null;
    
    private JSplitPane splitConfig = null;

    private JSplitPane splitMainWindow = null;
    
    private JPanel pnlMainWindow = null;

    /**
     * Non-null before createStorageClasses only when a .sim or SED-ML file was loaded, and that
     * decides whether storage objects come from it or are created fresh.
     */
    private SimulationInfo simulationInfo = null;
    
    /**
     * Stores the end time and point count as text; the spinners read it when they are built and
     * write it back on every change.
     */
    private TimeSpan timeSpan = null;
    
    /**
     * Change amount storage; stateChanged copies the tab's table into it whenever the change
     * amount tab is selected, and runs and CSV import and export read it.
     */
    private ChangeAmount changeAmount = null;
    
    /**
     * Scan settings shared with tabParameterScan; its doScanParameter flags decide how loaded
     * multi-result sets are redrawn.
     */
    private ParameterScan paramaterScan = null;
    
    private InteractiveSimulation interactiveSimulation = null;

    /**
     * Holds the relative tolerance as text such as "1.0E-6"; setErrorToleranceSpinner turns it
     * back into an exponent.
     */
    private ErrorTolerance errorTolerance = null;

    /**
     * Solver settings; when the name is missing it is filled with SOLVER_NAME, both for fresh and
     * for loaded settings.
     */
    private Solver solver = null;

    /**
     * Name of the solver that runs the simulations (Simulator).
     */
    private static final String SOLVER_NAME = "CVODE";

    /**
     * Base path of the model without its extension, e.g. "/d/model"; while it is null, Save asks
     * for a file the way Save As does.
     */
    private String thisModelPath = null;
    
    /**
     * Set to true once settings were taken from a .sim or SED-ML file; only then does the
     * constructor redraw the stored results.
     */
    public boolean isXMLLoad = false;  
	
	/**
	 * The setting of color of species is held by this.
	 */
	public SpeciesColorSet speciesColorSet; 
	
	/**
	 * The setting of visiblility of species is held by this.
	 */
	public SpeciesVisible speciesVisible;

	/**
	 * The result of simulation is held by this.
	 */
	private ArrayList listOfResult;
	
	/** 
	 * The number of the panel of TabSpecies.
	 */
	private static final int TAB_SPECIES = 0;
	
	/**
	 * The number of the panel of TabParameters.
	 */
	private static final int TAB_PARAMETERS = 1;
	
	/**
	 * The number of the panel of changeamount.
	 */
	private static final int TAB_CHANGEAMOUNT = 2;
	
	/**
	 * The number of the panel of tabparameterscan.
	 */
	private static final int TAB_PARAMETERSCAN = 3;
	
	/**
	 * The number of the panel of tabscaninteractive.
	 */
	private static final int TAB_INTERACTIVE = 4;
	
	/**
	 * The number of the panel of SimulationResultPanel.
	 */
	private static final int TAB_RESULTS = 5;
	
	/**
	 * The result panel shown on the right; each draw replaces it, and it stays null until the
	 * first run or load, which the image, print and scatter actions check.
	 */
	private SimulationResultPanel srp;
	
	/**
	 * The blinking thread, or null when nothing blinks; run() compares each queued update with it,
	 * so updates from a stopped thread do nothing.
	 */
	private Thread runner;
	
	/**
	 * Flipped by run() on each half-second cycle and set to true when the loop ends.
	 */
	private boolean blinkMode;
	
	/**
	 * Initial species information is held by this.
	 */
	private ArrayList listOfOriginSpecies;
	
	/**
	 * Initial parameter of reaction information is held by this.
	 */
	private ArrayList listOfOriginReactions;
	
	/**
	 * Snapshot of the global parameters, filled only when the model has any; otherwise the kinetic
	 * law parameters go into listOfOriginReactions instead.
	 */
	private ArrayList listOfOriginGlobalParameters;
	
    /**
     * Species whose compartment is set, in list order; result species columns are named from this
     * list by position.
     */
    protected ArrayList listOfSpeciesData;
    
	/**
	 * True after a scan batch run; the next draw then resets species colors and visibility and
	 * shows species only.
	 */
	private boolean isBeforeExecParamScan;
	
	/**
	 * End time of the previous draw; when the new end time differs, the time axis spinner takes
	 * the new value instead of the user's setting.
	 */
	private double beforeEndTime;
	
	/**
	 * Largest value of the previous draw; when the new data's maximum differs, the range spinner
	 * takes the new maximum.
	 */
	private double beforeMaxRange;

	/**
	 * Created in addComponents; the solver loops and the batch runs turn its text and activity on
	 * and off while they work.
	 */
	private MyProgressBar progressBar;

	/**
	 * Text drawn on the progress bar while a solver runs.
	 */
	private String EXECUTING = "executing...";
	
    /**
	 * Creates a control panel for the given SBML file.
	 */
	public ControlPanelMainWindow(String title, File XMLFile)
	{
		// No owner window: in file mode there is no main window to attach to.
		super();
		setTitle(title);
		this.XMLFile = XMLFile;
        // The model must be read before the panel lists get it, since setModel below takes
        // sbmlDocument's model.
        this.readXML(XMLFile);
        // Without the main window the lists of the model read here stand for its panels, and the
        // model is handed to the solver as it was read.
        sbmlPanelLists = new SBMLPanelLists(null);
        sbmlPanelLists.setModel(sbmlDocument.getModel());
        // Level and version come from the document that was just read.
        spec = new SpecInfo(sbmlDocument.getLevel(), sbmlDocument.getVersion());
        // Creates the solver's input and result folders before any run writes to them.
        isExistSimulationDir();
        // The snapshot is taken before any tab can edit values, so Initialize can bring them back.
        setInitialValues();
        setSpeciesData(sbmlPanelLists.getSBaseListPanel(3).getSBaseList());
        // This order matters: the menu and content layout come first, then storage objects (fresh
        // here, since simulationInfo is still null), then their registration, and finally the
        // components whose spinners read timeSpan and errorTolerance.
        initThisObjectInformation();
        createStorageClasses();
        setSimulationInfo();
        this.addComponents();
		// Stores the shown spinner values so the saved settings match the display, e.g. "100.0"
		// and "100.0" when nothing was loaded.
		timeSpan.setSpan(String.valueOf(spnSpan.getValue()));
		timeSpan.setStep(String.valueOf(spnStep.getValue()));
		// The default exponent -6 is stored as "1.0E-6".
		errorTolerance.setRelativeTolerance(String.valueOf(Math.pow(10d, ((Number)errorToleranceSpinner.getValue()).intValue())));
 	}
	
	public SBModelFrame getSbframe()
	{
		return sbframe;
	}
	
	/**
	 * Only in main-window mode: this brings the panel's model to the front, so that
	 * access.getCurrentModel(), which writeXML reads next, returns this model.
	 */
	public void setSelectedModelTab()
	{
		if(access != null) {
			((MainWindow)access).setSelectedModelTab(sbframe);
		}
	}
	
	/**
	 * Collects the species that belong to a compartment.
	 * @param sbaseList
	 */
	void setSpeciesData(ListOf sbaseList) {
    	// Species without a compartment are left out, so positions here can differ from the
    	// species list: a list of 5 with one such species gives 4 entries.
    	listOfSpeciesData = new ArrayList((int)sbaseList.size());
    	for(int i=0;i<sbaseList.size();i++) {
			Species sp = (Species) sbaseList.get(i);
	        if(sp.getCompartment()!=null && !sp.getCompartment().equals("")) {
	            SpeciesData data = new SpeciesData(sp, sbaseList);
	            listOfSpeciesData.add(data);
	        }
    	}
	}
	
	/**
	 * This is the reconstructor.
	 * @param sbmlPanelLists
	 */
	public ControlPanelMainWindow(SBMLPanelLists sbmlPanelLists, SBMLFiler filer, SBModelFrame sbframe, FilePather pather, SpecInfo spec, MainWindowAccess access)
	{
		// The main window is both the owner and the access object, so access must be a JFrame
		// here.
		super((JFrame)access);
		setTitle(new StringBuffer("ControlPanel ").append(sbframe.getFilename()).toString());
		this.sbmlPanelLists = sbmlPanelLists;
		this.access   = access;
		this.filer    = filer;
		this.sbframe  = sbframe;
		this.pather   = pather;
		this.spec     = spec; 
        // The same preparation as the file constructor: folders, initial value snapshot and
        // species data.
        this.isExistSimulationDir();
        setInitialValues();
        setSpeciesData(sbmlPanelLists.getSBaseListPanel(3).getSBaseList());
        
        isXMLLoad = false;  
        listOfResult = null;

        
        // Stored settings are looked for only when the current model's title does not end with
        // "*"; otherwise file stays null and everything starts fresh.
        File file = null;
        if (access.getCurrentModel() != null) {
            SBModelFrame frame = access.getCurrentModel();
            if (!frame.frameTitle().endsWith("*")) {
                file = frame.getPath();
            }
        }
        
        if (file != null) {
			// Cuts the last four characters from the path, e.g. "/d/model.xml" becomes "/d/model",
			// which is the base for "/d/model.sim" and "/d/model_sed.xml".
			String path = file.getAbsolutePath().substring(0, file.getAbsolutePath().length()-4);
			String xmlPath = new StringBuffer(path).append(".sim").toString();

			File xml = new File(xmlPath);
			File sedml = new File(new StringBuffer(path).append("_sed.xml").toString());
			
		
			// A .sim file takes precedence; the SED-ML file is used only when no .sim exists.
			if(xml.exists()) {

				thisModelPath = path;
	            simulationInfo = new SimulationInfo(this);
		        simulationInfo.setSbmlPanelLists(sbmlPanelLists);
		        // Reading the .sim file fills results, colors, visibility, snapshots and storage
		        // objects, all of which are taken from simulationInfo below.
		        simulationInfo.read(xml);
		        listOfResult = simulationInfo.getListOfResults();
		        		       
		        speciesColorSet = simulationInfo.getSpeciesColorSet();
		        speciesVisible = simulationInfo.getSpeciesVisible();		        

		        // Loaded snapshots replace those just taken from the model, so Initialize restores
		        // the values stored with the simulation.
		        if(simulationInfo.getListOfOriginSpecies()!=null) {
			        listOfOriginSpecies = simulationInfo.getListOfOriginSpecies();
		        }
		        if(simulationInfo.getListOfOriginReactions()!=null) {
			        // Reaction parameter snapshots are updated by position rather than replaced,
			        // keeping the objects built by setInitialValues.
			        margeListOfOriginReactions(simulationInfo.getListOfOriginReactions());
		        }
			        
			        
		        // Slot 2 is the parameter scan slot, the same one setSimulationInfo and
		        // createStorageClasses use.
		        paramaterScan = (ParameterScan)simulationInfo.listOfInfo[2];

		        isXMLLoad = true;

			}else if(sedml.exists()) {
				// Without a simulation file, the settings and results of the first experiment
				// of the SED-ML file are taken.
				thisModelPath = path;
	            simulationInfo = new SimulationInfo(this);
		        simulationInfo.setSbmlPanelLists(sbmlPanelLists);
		        // When the SED-ML file cannot be used, simulationInfo goes back to null so
		        // createStorageClasses builds fresh storage.
		        if(loadSedml(sedml)) {
			        listOfResult = simulationInfo.getListOfResults();
			        paramaterScan = (ParameterScan)simulationInfo.listOfInfo[2];
			        isXMLLoad = true;
		        }else {
		        	simulationInfo = null;
		        }
			}
		}        
	        
        
        // Same build order as the file constructor; storage comes from simulationInfo when a file
        // was loaded.
        this.initThisObjectInformation();
        this.createStorageClasses();
        this.setSimulationInfo();
        try {
			// A failure while building the components is only printed, so the dialog may open
			// partly built.
			this.addComponents();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Stores the spinner values; after a load these are the stored values, because the
		// spinners were built from timeSpan.
		timeSpan.setSpan(String.valueOf(spnSpan.getValue()));
		timeSpan.setStep(String.valueOf(spnStep.getValue()));
		errorTolerance.setRelativeTolerance(String.valueOf(Math.pow(10d, ((Number)errorToleranceSpinner.getValue()).intValue())));
		
		
		// Stored results are drawn only after a load; one result is drawn directly, and several
		// are drawn according to which scan flags are set.
		if(isXMLLoad && listOfResult!=null) {
			
			if(listOfResult.size()==1) {
				calcAndDrawLoadResultImage((SBMLResults)listOfResult.get(0), true, false, false, false);
			}else if(listOfResult.size()>1) {	
				 try {
					    // With two scan parameters, the row last selected in the Results tab is
					    // drawn alone, and the tab offers show and write buttons.
					    if(paramaterScan.doScanParameter[0] && paramaterScan.doScanParameter[1]) {
					        calcAndDrawLoadResultImage((SBMLResults)listOfResult.get(simulationInfo.getLastSelectedRow()),true, false, false, false);
					        tabResult.reload(listOfResult);
					        tabResult.setShowButton(true);
					        tabResult.setWritingButton(true);
					    }else if(paramaterScan.doScanParameter[0] || paramaterScan.doScanParameter[1]) {

					        for(int i=0;i<listOfResult.size();i++) {
					            SBMLResults results = (SBMLResults)listOfResult.get(i);
					            // Results saved with a file path are read back from that file
					            // before they are named.
					            if(results.getPath()!=null && !results.getPath().equals("")) {
						            results.getOutputFileFromSedXml(results.getPath());
						            // Species columns are named by position from listOfSpeciesData
						            // ids, and flux columns from reaction ids in list order.
						            String[] species = new String[listOfSpeciesData.size()]; 
						            for(int j=0;j<listOfSpeciesData.size();j++) {
						                SpeciesData sp = (SpeciesData)listOfSpeciesData.get(j);
						                
						                species[j] = sp.getSpecies().getId();
						            }
						            
						            TimeCourse s_values = results.getSpecies();
						            if(s_values!=null) {
						                s_values.setNames(species);
						            }

						            ListOf lstReaction = sbmlPanelLists.getSBaseListPanel(6).getSBaseList();
						            String[] reactions = new String[(int)lstReaction.size()];
						            for(int j=0;j<lstReaction.size();j++) {
						                Reaction reaction = (Reaction)lstReaction.get(j);
						                reactions[j] = reaction.getId();
						            }
						            TimeCourse f_values = results.getFluxes();
						            if(f_values!=null) {
						                f_values.setNames(reactions);
						            }

						            // Empty 0 by 0 courses stand in for compartments and
						            // parameters, so the result panel has no missing series to
						            // handle.
						            results.setCompartments(new TimeCourse(0,0));
						            results.setParameters(new TimeCourse(0,0));
					            }
					        }
					        // One stored visibility flag per result, in the order of listOfResult.
					        ArrayList listOfResultVisible = simulationInfo.getListOfResultVisible();
					        Boolean[] target = new Boolean[listOfResult.size()];
					        for(int i=0;i<listOfResult.size();i++) {
					            target[i] = (Boolean)listOfResultVisible.get(i);
					        }
					        // A species is overlaid when its name is a key of the stored map: with
					        // keys {A} and overlay rows named A and B, the flags are TRUE and
					        // FALSE.
					        HashMap listOfVisibleSpecies = simulationInfo.getHashVisibleSpecies();
					        OverlaySettingDialog settingsDialog = new OverlaySettingDialog(tabResult, this);
					        
					        ArrayList listOfVOverlayedSpecies = settingsDialog.getListOfOriginOverlay();
					        
					        Boolean[] listOfOverlayedSpecies = new Boolean[listOfVOverlayedSpecies.size()];
					        for(int i=0;i<listOfVOverlayedSpecies.size();i++) {
					            ArrayList data = (ArrayList)listOfVOverlayedSpecies.get(i);
					            String name = (String)data.get(1);
					            if(listOfVisibleSpecies.get(name)!=null) {
					                listOfOverlayedSpecies[i] = Boolean.TRUE;
					            }else {
					                listOfOverlayedSpecies[i] = Boolean.FALSE;
					            }
					        }

					        // The Results tab must be in overlay mode with its settings dialog
					        // attached before reload, so the rows show the overlay state.
					        tabResult.setOverlayMode(true);
					        tabResult.setShowButton(true);
					        
					        tabResult.setListOfOverlayedSpecies(listOfOverlayedSpecies);
					        settingsDialog.setListOfOverlayedSpecies(listOfOverlayedSpecies);
					        
					        tabResult.setOverlaySettingDialog(settingsDialog);
					        
					        tabResult.reload(listOfResult);
					        tabResult.setListOfResultsVisible(target);


					        // Overlay draw without a color reset, keeping the colors loaded from
					        // the file.
					        calcAndDrawLoadResultImage(target, listOfOverlayedSpecies, true, false, false, false, false);

					    }
					} catch (IOException e) {
						e.printStackTrace();
					}            
				
				}
			
		}
	}
	/**
	 * 	Builds a compact layout with only the time span, the error tolerance and the run buttons.
	 */
	private void createJWSCompornent()
	{
		// A small fixed-size layout holding only the time span, the tolerance exponent and Execute
		// and Close; it builds no tabs, menus or progress bar.
		this.setResizable(false);
		
		mainPanel = (JPanel)this.getContentPane();
		mainPanel.setLayout(new BorderLayout());
		mainPanel.setPreferredSize(new Dimension(300, 210));
		
		lblTimespan = getLblTimespan();
		spnSpan = getSpnSpan();
		spnStep = getSpnStep();
		
		// Caption and spinner pairs fill the 2 by 2 grid row by row, which puts the end time
		// spinner at child index 1, the slot setSpanValue(String) replaces.
		lblTimespan.add(new JLabel("End Time"));
		lblTimespan.add(spnSpan);
		lblTimespan.add(new JLabel("Num. of Points"));
		lblTimespan.add(spnStep);
		
		JPanel pnlErrorTolerance = new JPanel(new GridLayout(1, 2));
		pnlErrorTolerance.setBorder(new TitledBorder("Error tolerance"));
		pnlErrorTolerance.add(new JLabel("Exponent"));
		setErrorToleranceSpinner();
		pnlErrorTolerance.add(errorToleranceSpinner);
		
		exeCmd = getExeCmd();
		
		mainPanel.add(lblTimespan, BorderLayout.CENTER);
		JPanel innerSouthPanel = new JPanel(new BorderLayout());
		innerSouthPanel.setPreferredSize(new Dimension(200, 100));
		innerSouthPanel.add(pnlErrorTolerance, BorderLayout.CENTER);
		JPanel innerSouthPanel2 = new JPanel();
		innerSouthPanel2.add(exeCmd);
		exeClose = getExeClose();
		innerSouthPanel2.add(exeClose);
		
		innerSouthPanel.add(innerSouthPanel2, BorderLayout.SOUTH);
		mainPanel.add(innerSouthPanel, BorderLayout.SOUTH);
	}		


    /**
     * The icon path is "<dir><separator><name>.png", resolved as a class resource of MainWindow;
     * null is returned when no such resource exists.
     */
    protected static ImageIcon createToolbarIcon(String relativePath, String imageName) {
        String imgLocation = relativePath + File.separator + imageName + 
                ".png";
         Class<?> mainClass = mainWindowClass;
         if (mainClass == null) {
             try {
                 // The class is looked up once by name and cached in mainWindowClass for this
                 // method and createImage.
                 mainClass = Class.forName("jp.garsaza.celldesigner.MainWindow");
             } catch (ClassNotFoundException e) {
                 throw new NoClassDefFoundError(e.getMessage());
             }
             mainWindowClass = mainClass;
         }
         java.net.URL imageURL = mainClass.getResource(imgLocation);
        
         if (imageURL == null) {
             return null;
         }
             return new ImageIcon(imageURL);
     }     
    /**
     * Class used to resolve icon resources; shared by createToolbarIcon and createImage and filled
     * on first use.
     */
    static Class mainWindowClass;
    
	/**
	 * 	The button of the standard (===>> Save, Print and etc... ) 
	 */
    private void createFileMenuToolBar() {
        
        // Zero insets keep the buttons tight around their icons.
        Insets toolBarButtonInsets = new Insets(0, 0, 0, 0);
        
        // The images are loaded in this order; the buttons below use positions 0 (save), 1
        // (save_as) and 3 (print).
        String[] fileMenuToolBarEntry = { 
                        "save",
                         "save_as"	, 
                         "save_image",
                         "print",
                         "execute",
        };
        
  
        JToolBar fileMenuToolBar = new JToolBar();
        fileMenuToolBar.setRollover(true);
        getContentPane().add(fileMenuToolBar,BorderLayout.NORTH);
        
        // All images share one tracker id, so a single waitForID waits for every one of them.
        int id = 2;
        MediaTracker tracker = new MediaTracker(this);
        Image[] images1 = new Image[fileMenuToolBarEntry.length];
        Image[] images2 = new Image[fileMenuToolBarEntry.length];   
        for(int i=0;i<images1.length;i++) {
            // The "_n" image becomes the normal icon, and the image without the suffix becomes the
            // rollover icon.
            images1[i] = createImage("ui_icons", fileMenuToolBarEntry[i]+"_n");
            tracker.addImage(images1[i], id);
            images2[i] = createImage("ui_icons", fileMenuToolBarEntry[i]);
            tracker.addImage(images2[i], id);
        }
        try {
            // Blocks until the images are loaded, so the icons have their size when the buttons
            // are laid out; an interruption is only printed.
            tracker.waitForID(id);
        } catch(Exception e) {
            System.err.println(e);
        }
        final JButton buttonSave  = new JButton();
        buttonSave.setIcon(new ImageIcon(images1[0]));
        buttonSave.setRolloverIcon(new ImageIcon(images2[0]));
        buttonSave.setRolloverEnabled(true);
        buttonSave.setMargin(toolBarButtonInsets);
        buttonSave.setToolTipText("Save");
        buttonSave.addActionListener(new ActionListener(){
        	public void actionPerformed(ActionEvent e){
        		menuSaveActionPerformed(e);
        	}});
        // The text is cleared when an icon is set, so the button shows the icon alone.
        if (buttonSave.getIcon() != null) {
            buttonSave.setText("");
        }
        fileMenuToolBar.add(buttonSave);

        final JButton buttonSaveAs = new JButton();
        buttonSaveAs.setIcon(new ImageIcon(images1[1]));
        buttonSaveAs.setRolloverIcon(new ImageIcon(images2[1]));
        buttonSaveAs.setRolloverEnabled(true);
        buttonSaveAs.setMargin(toolBarButtonInsets);
        buttonSaveAs.setToolTipText("Save As");
        buttonSaveAs.addActionListener(new ActionListener(){
        	public void actionPerformed(ActionEvent e){
        		menuSaveAsActionPerformed(e);
        	}});
        if (buttonSaveAs.getIcon() != null) {
            buttonSaveAs.setText("");
        }
        fileMenuToolBar.add(buttonSaveAs);                
        
        
        final JButton buttonPrint = new JButton();
        buttonPrint.setIcon(new ImageIcon(images1[3]));
        buttonPrint.setRolloverIcon(new ImageIcon(images2[3]));
        buttonPrint.setRolloverEnabled(true);
        buttonPrint.setMargin(toolBarButtonInsets);
        buttonPrint.setToolTipText("Print");
        buttonPrint.addActionListener(new ActionListener(){
        	public void actionPerformed(ActionEvent e){
        		menuPrintActionPerformed(e);
        	}});
        if (buttonPrint.getIcon() != null) {
            buttonPrint.setText("");
        }
        fileMenuToolBar.add(buttonPrint);
            
    }     
	
	/**
	 * Same class-resource lookup as createToolbarIcon, but it uses "/" and returns an AWT Image,
	 * which Toolkit loads lazily; that is why callers wait on a MediaTracker.
	 */
	protected static Image createImage(String relativePath, String imageName) {
	    String imgLocation = relativePath + "/" + imageName + ".png";
	    Class<?> mainClass = mainWindowClass;
	    if (mainClass == null) {
	        try {
	            mainClass = Class.forName("jp.garsaza.celldesigner.MainWindow");
	        } catch (ClassNotFoundException e) {
	            throw new NoClassDefFoundError(e.getMessage());
	        }
	        mainWindowClass = mainClass;
	    }
	    java.net.URL imageURL = mainClass.getResource(imgLocation);
	    if (imageURL == null) {
	        return null;
	    }
	    return(Toolkit.getDefaultToolkit().getImage(imageURL));

	}	
	
	/**
	 * Creates the simulation input and result directories if they do not exist.
	 */
    private void isExistSimulationDir()
    {
    	// Folder paths come from the "input_path" and "result_path" settings.
    	String current = SimulationProperties.getInstance().getInitParameter("input_path");
        File newfile = new File(current);            
        
        
        // File.list() returns null when the path is not a readable folder, e.g. when it does not
        // exist; mkdirs then creates it along with any missing parents.
        String[] fileList = (newfile).list();
        if(fileList==null) {
            File simulationfile = new File(current);
            simulationfile.mkdirs();
        }         
        
        current = SimulationProperties.getInstance().getInitParameter("result_path");
        
        newfile = new File(current);            
        fileList = (newfile).list();
        if(fileList==null) {
            File simulationfile = new File(current);
            simulationfile.mkdirs();
        }
    }
    
    /**
     * Keeps copies of the initial species and parameter values.
     */
    void setInitialValues()
    {
        // Species are copied one by one, so later edits to the model do not change the snapshot.
        ListOf lstSBase = sbmlPanelLists.getSBaseListPanel(3).getSBaseList();

        listOfOriginSpecies = new ArrayList();
        for(int i=0;i<lstSBase.size();i++) {
            Species species = (Species)lstSBase.get(i);
            Species origin = new Species(species.getLevel(), species.getVersion());
            origin = SBMLUtil.createCopy(species);
	        listOfOriginSpecies.add(origin);
        }

        listOfOriginReactions = new ArrayList();
        listOfOriginGlobalParameters = new ArrayList();
        
        ListOf lstGlobalParam = sbmlPanelLists.getSBaseListPanel(4).getSBaseList();
        lstSBase = sbmlPanelLists.getSBaseListPanel(6).getSBaseList();
        
        // Without global parameters, every kinetic law parameter is snapshotted, flattened in
        // reaction order and then parameter order; reactions with no kinetic law are skipped.
        if(lstGlobalParam.size()==0) {
	        for(int i=0;i<lstSBase.size();i++) {
	            Reaction reaction = (Reaction)lstSBase.get(i);
	            if(reaction.getKineticLaw()==null) continue;
	            ListOf lstParameter = reaction.getKineticLaw().getListOfParameters();
	            Reaction originR = new Reaction(reaction.getLevel(), reaction.getVersion());
	            originR.setId(reaction.getId());
	            KineticLaw originK = new KineticLaw(reaction.getLevel(), reaction.getVersion());
	            originR.setKineticLaw(originK);
	            // Example: R1 with k1 and k2, R2 with no kinetic law, and R3 with k3 give the list
	            // k1, k2, k3. processInitialize walks the model in the same order.
	            for(int j=0;j<lstParameter.size();j++) {
	                Parameter parameter = (Parameter)lstParameter.get(j);
	                Parameter originP = new Parameter(parameter.getLevel(), parameter.getVersion());
	                originP.setId(parameter.getId());
		            originP.setMetaId(parameter.getMetaId());
		            originP.setName(parameter.getName());
		            originP.setValue(parameter.getValue());
		            originP.setConstant(parameter.getConstant());
		            originP.setAnnotation(parameter.getAnnotation());
	                listOfOriginReactions.add(originP);
	            }
	        }        
        }else {
            // With global parameters present, only they are snapshotted, and listOfOriginReactions
            // stays empty.
            for(int j=0;j<lstGlobalParam.size();j++) {
                Parameter parameter = (Parameter)lstGlobalParam.get(j);
                Parameter originP = new Parameter(parameter.getLevel(), parameter.getVersion());
                originP.setId(parameter.getId());
	            originP.setMetaId(parameter.getMetaId());
	            originP.setName(parameter.getName());
	            originP.setValue(parameter.getValue());
	            originP.setConstant(parameter.getConstant());
	            originP.setAnnotation(parameter.getAnnotation());
                listOfOriginGlobalParameters.add(originP);
            }
        }
    }

    /**
     * Updates listOfOriginReactions with the parameter values loaded from the simulation file.
     * @param listOfParameters
     */
	private void margeListOfOriginReactions(ArrayList listOfParameters) {
        // Matching is by position: the i-th snapshot takes the value and constant flag of the i-th
        // loaded parameter, so the loaded list must be at least as long.
        for(int i=0;i<listOfOriginReactions.size();i++) {
	        Parameter originParameter = (Parameter)listOfOriginReactions.get(i);
		    Parameter parameter = (Parameter)listOfParameters.get(i);
		    originParameter.setValue(parameter.getValue());
		    originParameter.setConstant(parameter.getConstant());
		 }
	}    

	/**
	 * This method initializes this
	 */
	private void initThisObjectInformation() {

		// The content pane is cast to JPanel and reused as mainPanel, which the layout methods
		// fill.
		mainPanel = (JPanel) getContentPane();
		mainPanel.setLayout(new BorderLayout());
		
		setJMenuBar(createMenuBar()); 
		// The toolbar goes to the north of the content pane; addComponents later fills the center
		// and the south.
		createFileMenuToolBar();
		mainPanel.setPreferredSize(new Dimension(X_WIDTH, Y_WIDTH));
        
	}
	
	
    /**
     * Menus are added in the order File, Edit, Data, Simulation; setChangeAmountMenu switches
     * menus 1 and 2 by that position.
     */
    public JMenuBar createMenuBar() {
        JMenuBar menuBar = new JMenuBar();
        JMenu menu = new JMenu("File");
        menu.getAccessibleContext()
		.setAccessibleDescription("The menu that is related to i/o operation");
        menuBar.add(menu);
        
        JMenuItem menuItem = new JMenuItem("Save", KeyEvent.VK_S);
        // The platform's menu shortcut key, e.g. Ctrl or Command, is used with S for Save.
        menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S,
        		Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
        menuItem.getAccessibleContext().setAccessibleDescription("This update xml file which is be equivalent to control panel.");
        menuItem.addActionListener(new ActionListener(){
        	public void actionPerformed(ActionEvent e){
        		menuSaveActionPerformed(e);
        	}});
        menu.add(menuItem);                      
        
        menuItem = new JMenuItem("Save As...");
        menuItem.getAccessibleContext().setAccessibleDescription("This save new xml file which is be equivalent to control panel.");
        menuItem.addActionListener(new ActionListener(){
        	public void actionPerformed(ActionEvent e){
        		menuSaveAsActionPerformed(e);
        	}});
        menu.add(menuItem);   
        
        menuItem = new JMenuItem("Save Image / Print");
        menuItem.getAccessibleContext().setAccessibleDescription("This save image file of simulation result");
        menuItem.addActionListener(new ActionListener(){
        	public void actionPerformed(ActionEvent e){
        		menuSaveImageActionPerformed(e);
        	}});
        menu.add(menuItem); 
        
        menu.addSeparator();

        menuItem = new JMenuItem("Close", KeyEvent.VK_Q);
        menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Q,
        		Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
        menuItem.getAccessibleContext().setAccessibleDescription("This close control panel");
        menuItem.addActionListener(new ActionListener(){
        	public void actionPerformed(ActionEvent e){
        		menuCloseActionPerformed(e);
        	}});
        menu.add(menuItem); 
        
        menu = new JMenu("Edit");
        menu.setMnemonic(KeyEvent.VK_N);
        menu.getAccessibleContext().setAccessibleDescription("The menu that is related to copy and paste action");
        menuBar.add(menu);
        
        // Copy and Paste work on the change amount table, and the Edit menu is enabled only while
        // that tab is shown.
        menuItem = new JMenuItem("Copy", KeyEvent.VK_C);
        menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C,
        		Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
        menuItem.getAccessibleContext().setAccessibleDescription("This copy area of dragged to clipboard");
        menuItem.addActionListener(new ActionListener(){
        	public void actionPerformed(ActionEvent e){
        		menuCopyActionPerformed(e);
        	}});
        menu.add(menuItem);
        
        menuItem = new JMenuItem("Paste", KeyEvent.VK_V);
        menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V,
        		Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
        menuItem.getAccessibleContext().setAccessibleDescription("This copy clipboard to point of clicked");
        menuItem.addActionListener(new ActionListener(){
        	public void actionPerformed(ActionEvent e){
        		menuPasteActionPerformed(e);
        	}});
        menu.add(menuItem);       
        
        
        menu = new JMenu("Data");
        menu.setMnemonic(KeyEvent.VK_N);
        menu.getAccessibleContext().setAccessibleDescription("The menu that does i/o operation to external file related to change amount");
        menuBar.add(menu);
        
        // Import and Export move change amount values through CSV files, in the format written by
        // exportAction.
        menuItem = new JMenuItem("Import");
        menuItem.getAccessibleContext().setAccessibleDescription("This copy from external file to cell of change amount");
        menuItem.addActionListener(new ActionListener(){
        	public void actionPerformed(ActionEvent e){
        		menuImportActionPerformed(e);
        	}});
        menu.add(menuItem);
        
        menuItem = new JMenuItem("Export");
        menuItem.getAccessibleContext().setAccessibleDescription("This copy to external file from cell of change amount");
        menuItem.addActionListener(new ActionListener(){
        	public void actionPerformed(ActionEvent e){
        		menuExportActionPerformed(e);
        	}});
        menu.add(menuItem);       
        
        menu = new JMenu("Simulation");
        menu.setMnemonic(KeyEvent.VK_N);
        menu.getAccessibleContext().setAccessibleDescription("The menu that run simulation");
        menuBar.add(menu);
        
        // Run always starts a plain simulation, whichever tab is selected, unlike the Execute
        // button.
        menuItem = new JMenuItem("Run");
        menuItem.getAccessibleContext().setAccessibleDescription("This run simple simulation");
        menuItem.addActionListener(new ActionListener(){
        	public void actionPerformed(ActionEvent e){
        		menuRunActionPerformed(e);
        	}});
        menu.add(menuItem);
        
        return menuBar;
        
    } 
            
	
	/**
	 * This method initializes splitConfig	
	 * 	
	 * @return javax.swing.JSplitPane	
	 */
	private JSplitPane getSplitConfig() {
		// A vertical split with the time span settings on top, starting 80 pixels high; a resize
		// weight of 0 gives all extra height to the tabs below.
		JSplitPane _splitConfig = new JSplitPane(JSplitPane.VERTICAL_SPLIT, true);
		_splitConfig.setBorder(BorderFactory.createEmptyBorder());
		_splitConfig.setDividerSize(5);
		_splitConfig.setDividerLocation(80);
		_splitConfig.setResizeWeight(0.0);
		_splitConfig.setOneTouchExpandable(true);
		return _splitConfig;
	}	
	

	/**
	 * This method initializes splitMainWindow	
	 * 	
	 * @return javax.swing.JSplitPane	
	 */
	private JSplitPane getSplitMainWindow() {
		// A horizontal split with settings on the left and results on the right; e.g. a preferred
		// width of 920 puts the divider at 920/3+50 = 356, and all extra width goes to the right
		// side.
		JSplitPane _splitMainWindow = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, true);
		_splitMainWindow.setBorder(BorderFactory.createEmptyBorder());
		_splitMainWindow.setDividerLocation(this.getPreferredSize().width / 3 + 50);
		_splitMainWindow.setResizeWeight(1.0);
		_splitMainWindow.setOneTouchExpandable(true);
		return _splitMainWindow;
	}	
	
	
	/**
	 * Lays out the time span, the tabs and the buttons.
	 */
	private void addComponents()  {
		
		//	time span
	    splitConfig = getSplitConfig();
		// lblTimespan is rebuilt here; its children are added in caption and spinner pairs so the
		// end time spinner ends up at child index 1.
		lblTimespan = getLblTimespan();
		spnSpan = getSpnSpan();
		spnStep = getSpnStep();
		
		lblTimespan.add(new JLabel("End Time"));
		lblTimespan.add(spnSpan);
		lblTimespan.add(new JLabel("Num. of Points"));
		lblTimespan.add(spnStep);
		
        JPanel pnlErrorTolerance = new JPanel();
        pnlErrorTolerance.setLayout(new BorderLayout());
        pnlErrorTolerance.add(BorderLayout.WEST, new JLabel("Exponent"));
        pnlErrorTolerance.setBorder(new TitledBorder("Error tolerance"));
        // The spinner reads errorTolerance, so createStorageClasses must have run before this
        // point.
        setErrorToleranceSpinner();
        pnlErrorTolerance.add(BorderLayout.EAST, errorToleranceSpinner); 
        pnlErrorTolerance.add(BorderLayout.NORTH, new JPanel());
        pnlErrorTolerance.add(BorderLayout.SOUTH, new JPanel());		

		JPanel pnlTimeSpn = new JPanel();
		pnlTimeSpn.setLayout(new GridLayout(1, 2));
		pnlTimeSpn.add(lblTimespan);
		pnlTimeSpn.add(pnlErrorTolerance);
		// The time span and tolerance panels sit side by side in the upper part of the settings
		// split.
		splitConfig.setLeftComponent(pnlTimeSpn);
		
		pnlConfig = getPnlConfig();
		// Every tab is created before any is added: adding the first tab selects it and fires
		// stateChanged, which already reads tabChangeAmount and spnSpan.
		createConfigTabbedPane();
		
		rgstConfigTabbedPane();		
		
		pnlConfig.add(tabPane, BorderLayout.CENTER);

		splitConfig.setRightComponent(pnlConfig);
		
		splitMainWindow = getSplitMainWindow();
		splitMainWindow.setLeftComponent(splitConfig);
		// An empty placeholder on the right until a result is drawn.
		splitMainWindow.setRightComponent(new JPanel());
		
		pnlMainWindow = new JPanel();
		pnlMainWindow.setLayout(new BorderLayout());
		pnlMainWindow.add(splitMainWindow);
		
		//	buttons
		exeInitialize = getExeInitialize();
		exeSave = getExeSave();
		exeCmd = getExeCmd();
		exeClose = getExeClose();
		
		JPanel southPanel = new JPanel();
		southPanel.setLayout(new BorderLayout());
		JPanel innerEastPanel = new JPanel();
		// The bar covers 0 to 100 and is driven by MyTask threads and the solver loops.
		progressBar = new MyProgressBar(0, 100);
		progressBar.setPreferredSize(new Dimension(120, 20));
		progressBar.setBorderPainted(false);
		innerEastPanel.add(progressBar);
		southPanel.add(innerEastPanel, BorderLayout.EAST);
		
		JPanel pnlExeBtn = new JPanel();
		pnlExeBtn.add(exeInitialize);
		pnlExeBtn.add(exeSave);
		pnlExeBtn.add(exeCmd);
		pnlExeBtn.add(exeClose);
		// Both check boxes report to actionPerformed, which opens the scatter dialogs.
		exeCheck = new JCheckBox("Scatter");
		exeCheck.addActionListener(this);
		exeReverseCheck = new JCheckBox("Reverse");
		exeReverseCheck.addActionListener(this);
		pnlExeBtn.add(exeCheck);
		pnlExeBtn.add(exeReverseCheck);
		southPanel.add(pnlExeBtn,BorderLayout.CENTER);
		

		mainPanel.add(pnlMainWindow, BorderLayout.CENTER);
		mainPanel.add(southPanel, BorderLayout.SOUTH);
	}	
	
	
	/**
	 * This method initializes tabPane and its tabs.
	 */
	private void createConfigTabbedPane() {
	
		// The wrap policy given here is replaced right away by scrolling tabs.
		tabPane = new JTabbedPane(JTabbedPane.TOP, JTabbedPane.WRAP_TAB_LAYOUT);
		tabPane.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
		// The dialog listens to tab changes through stateChanged, which keeps change amount
		// storage and menus in step with the selected tab.
		tabPane.addChangeListener(this);

		// Edits in the species and parameter tabs come back through the SBaseEditorListener
		// methods.
		tabSpecies = new TabSpecies(sbmlPanelLists, this);
		tabSpecies.addSBaseEditorListener(this);
		tabParameters = new TabParameters(sbmlPanelLists, this);
		tabParameters.addSBaseEditorListener(this);
		// The scan tab edits the same paramaterScan object that is stored in simulationInfo.
		tabParameterScan = new TabParameterScan(this, paramaterScan, sbmlPanelLists);
		
		tabTabScanInteractive = new TabParameterScanInteractive(interactiveSimulation
				, sbmlPanelLists, this, tabSpecies, tabParameters, true);
		tabPlotSetting = new TabPlotSetting();
		// The change amount tab shares the species tab and the plot settings.
		tabChangeAmount = new TabChangeAmount(this, changeAmount, sbmlPanelLists, tabSpecies, tabPlotSetting);
		// The Results tab starts from listOfResult, which holds the loaded results or null.
		tabResult = new TabResult(this, sbmlPanelLists, listOfResult);
		tabResult.setOverlayMode(false);
	}


	/**
	 * Adds the tabs to tabPane.
	 */
	private void rgstConfigTabbedPane() {
		// This order must match the TAB_ constants and the slots processTableReload puts the tabs
		// back into.
		tabPane.addTab("Species", tabSpecies);
		tabPane.addTab("Parameters", tabParameters);	
		tabPane.addTab("Change amount", tabChangeAmount);
		tabPane.addTab("Parameter Scan", tabParameterScan);
		tabPane.addTab("Interactive Simulation", tabTabScanInteractive);	
		tabPane.addTab("Results", tabResult);
	}

	
	
	/**
	 * This method initializes exeInitialize	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getExeInitialize() {
		
		// actionPerformed tells the buttons apart by comparing event sources with the fields they
		// are stored in.
		JButton _exeInitialize = new JButton("Initialize");
		_exeInitialize.addActionListener(this);	
		return _exeInitialize;
		
	}

	/**
	 * This method initializes exeSave	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getExeSave() {
		
		// Save without a stored path asks for a file, the same way Save As does.
		JButton _exeSave = new JButton("Save");
		_exeSave.addActionListener(this);	
		return _exeSave;
		
	}


	/**
	 * This method initializes exeCmd	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getExeCmd() {
		
		// Execute chooses the kind of run from the selected tab and the check boxes.
		JButton _exeCmd = new JButton("Execute");
		_exeCmd.addActionListener(this);	
		return _exeCmd;
		
 	}
	

	/**
	 * This method initializes exeClose	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getExeClose() {
		
		// Close asks for confirmation before disposing the dialog.
		JButton _exeClose = new JButton("Close");
		_exeClose.addActionListener(this);
		return _exeClose;
		
 	}
    
    /**
     * Creates errorToleranceSpinner.
     */
    private void setErrorToleranceSpinner() {
        int defaultValue = -6;
        int minValue = -14;
        int maxValue = 0;
        int stepValue = 1;
        // The exponent range is -14 to 0 in steps of 1, with -6 by default.
        SpinnerNumberModel model = new SpinnerNumberModel(defaultValue, minValue, maxValue, stepValue);
        // A loaded ErrorTolerance such as "1.0E-6" supplies the start exponent.
        if(errorTolerance != null && errorTolerance.getRelativeTolerance() != null
                && !errorTolerance.getRelativeTolerance().equals("")) {
            // A loaded tolerance is turned into the nearest exponent and clamped: "1.0E-6" gives
            // -6, "1.0E-20" gives -14, and "10" gives 0. Text that is not a number throws.
            int exponent = (int)Math.round(Math.log10(Double.parseDouble(errorTolerance.getRelativeTolerance())));
            model.setValue(new Integer(Math.max(minValue, Math.min(maxValue, exponent))));
        }
        errorToleranceSpinner = new JSpinner(model); 
        // Changes go to stateChanged, which stores ten to the new exponent.
        errorToleranceSpinner.addChangeListener(this);
    }
		
    /**
     * SpanSpin 
     * @return spnSpan
     */
	private JSpinner getSpnSpan() {

		// End time spinner starting at 100, from 0 upward, in steps of 0.5.
		double defaultValue = 100D;
		double minValue = 0;
		double maxValue = Double.MAX_VALUE;
		double stepValue = 0.5d;
		SpinnerNumberModel model = null;
		if (timeSpan != null && timeSpan.getSpan() !=null) {
		    // A loaded span replaces the default; a negative value fails, because
		    // SpinnerNumberModel rejects a value below its minimum.
		    double loaddefaultValue = Double.parseDouble(timeSpan.getSpan());
		    model = new SpinnerNumberModel(loaddefaultValue, minValue, maxValue, stepValue);
		} else {
		    model = new SpinnerNumberModel(defaultValue, minValue, maxValue, stepValue);
		}
		JSpinner _spnSpan = new JSpinner(model); 
			
		_spnSpan.addChangeListener(this);
		
		return _spnSpan;

	}
	
    /**
     * SpanSpin 
     * @return spnSpan
     */
	private JSpinner getSpnSpan(double defaultValues) {

		// Same model as getSpnSpan, but starting at the given value; used when
		// setSpanValue(String) replaces the spinner.
		double defaultValue = defaultValues;
		double minValue = 0;
		double maxValue = Double.MAX_VALUE;
		double stepValue = 0.5d;
		SpinnerNumberModel model = null;
		model = new SpinnerNumberModel(defaultValue, minValue, maxValue, stepValue);
		JSpinner _spnSpan = new JSpinner(model); 
			
		_spnSpan.addChangeListener(this);
		
		return _spnSpan;

	}


	/**
	 * StepSpin 
	 * @return spnStep
	 */
	private JSpinner getSpnStep() {
		
		// Point count spinner starting at 100, from 0 upward, in steps of 1; it holds doubles, so
		// values are shown as e.g. "100.0".
		double defaultValue = 100D;
		double minValue = 0;
		double maxValue = Double.MAX_VALUE;
		double stepValue = 1.0d;
		SpinnerNumberModel model = null;
		if(timeSpan!=null && timeSpan.getStep() !=null) {
		    // A loaded point count replaces the default, as the span does.
		    double loaddefaultValue = Double.parseDouble(timeSpan.getStep());
		    model = new SpinnerNumberModel(loaddefaultValue, minValue, maxValue, stepValue);
		}else {
		    model = new SpinnerNumberModel(defaultValue, minValue, maxValue, stepValue);
		}
		JSpinner _spnStep = new JSpinner(model);
		
		_spnStep.addChangeListener(this);
		
		return _spnStep;
		
	}
	
	
	/**
	 * Time span label 
	 * @return lblTimespan
	 */
	private JLabel getLblTimespan() {
		
		// The JLabel is used as a titled 2 by 2 grid container rather than for text.
		JLabel _lblTimespan = new JLabel();
		_lblTimespan.setBorder(new TitledBorder("Time span"));
		_lblTimespan.setLayout(new GridLayout(2,  2));
		
		return _lblTimespan;
		
	}


	/**
	 * Config panel
	 * @return pnlConfig
	 */
	private JPanel getPnlConfig() {
		
		// Holds the tab pane in its center.
		JPanel _pnlConfig = new JPanel();
		_pnlConfig.setLayout(new BorderLayout());
		
		return _pnlConfig;
		
	}

	public double getSpanValue()
	{
		return this.SpanValue;
	}

	public double getStepValue()
	{
		return this.StepValue;
	}

	/**
	 * 
	 * @param SpanValue
	 */
	public void setSpanValue(double SpanValue)
	{
		this.SpanValue = SpanValue;
	}
	
	/**
	 * Replaces the span spinner with one holding the given value.
	 * @param SpanValue
	 */
	public void setSpanValue(String SpanValue)
	{
	    // Child 1 is the end time spinner, which follows its caption. The field is replaced as
	    // well, because stateChanged recognizes the spinner by reference.
	    lblTimespan.remove(1);
	    spnSpan = getSpnSpan(Double.parseDouble(SpanValue)); 
	    lblTimespan.add(spnSpan, 1);
	}

	/**
	 * 
	 * @param StepValue
	 */
	public void setStepValue(double StepValue)
	{
		this.StepValue = StepValue;
	}

	
    
	/**
	 * This method is interface method for interface ActionListener.
	 * and this method contain code for branch process each command. 
	 * @param e
	 */
	public void actionPerformed(ActionEvent e) {

        if(e.getSource() == exeCmd)
        {
        	// Values go through String to double; negatives cannot occur, since both spinners have
        	// a minimum of 0, so only zero needs to be rejected.
        	double sp = Double.parseDouble(String.valueOf(spnSpan.getValue()));
        	double st = Double.parseDouble(String.valueOf(spnStep.getValue()));
        	if(sp==0) {
                JOptionPane.showMessageDialog(null,"Please set values that are larger than 0 to span.", "WARN", JOptionPane.ERROR_MESSAGE);       		
                return;
        	}
        	if(st==0) {
                JOptionPane.showMessageDialog(null,"Please set values that are larger than 0 to step.", "WARN", JOptionPane.ERROR_MESSAGE);       		
                return;
        	}
        	// On the change amount tab, scan intervals and change amount values are checked only
        	// when change amount is switched on.
        	if(tabPane.getSelectedIndex()==TAB_CHANGEAMOUNT) {
                if(tabChangeAmount.isChkChangeAmount()) {
	        		ParameterScan scan = tabParameterScan.getParameterScan();
	        		double in1 = Double.parseDouble(scan.getInterval(CodeInformation.SIMULATION_1));
	        		double in2 = Double.parseDouble(scan.getInterval(CodeInformation.SIMULATION_2));
	                // Each enabled scan needs an interval other than 0; in the batch loops an
	                // interval of 0 would never reach the end value.
	                if(scan.doScanParameter(CodeInformation.SIMULATION_1) && scan.doScanParameter(CodeInformation.SIMULATION_2))  {
	                    if(in1==0 || in2==0) {
	                        JOptionPane.showMessageDialog(null,"Please set a interval that is larger than 0.", "WARN", JOptionPane.ERROR_MESSAGE);       
	                        return;
	                    }
	                }else if(scan.doScanParameter(CodeInformation.SIMULATION_1))   {
	                    if(in1==0) {
	                        JOptionPane.showMessageDialog(null,"Please set a interval that is larger than 0.", "WARN", JOptionPane.ERROR_MESSAGE);       
	                        return;
	                    }                    
	                }else if(scan.doScanParameter(CodeInformation.SIMULATION_2))   {
	                    if(in2==0) {
	                        JOptionPane.showMessageDialog(null,"Please set a interval that is larger than 0.", "WARN", JOptionPane.ERROR_MESSAGE);       
	                        return;
	                    }                                        
	                }
	                 
	                
	        		// Invalid change amount values stop the run here.
	        		if(changeAmount.isExistIlligalValue()) {
	        			return;
	        		}
                }
                // Any blinking stops before a new run, so the Results title goes back to black.
                this.stopBlink();
                // Combined batches come first: change amount with two scans, then with one scan,
                // then change amount alone, and otherwise a plain run.
                if(tabChangeAmount.isChkChangeAmount() && tabParameterScan.isCheckScan1() && tabParameterScan.isCheckScan2())  {

		            	calcChangeAmount2ParameterScanBatch();
		            	isBeforeExecParamScan = true;
                
                }else if(tabChangeAmount.isChkChangeAmount() && (tabParameterScan.isCheckScan1() || tabParameterScan.isCheckScan2()))  {

                	calcChangeAmount1ParameterScanBatch();
                	isBeforeExecParamScan = true;
                
                }else if(tabChangeAmount.isChkChangeAmount()) {
                    
                    calcChangeAmount();   
                    isBeforeExecParamScan = false; 
                
                }else {
                	
                	calcAndDrawResultImage();
                	isBeforeExecParamScan = false;
                    
	            }            
            
        	} else if(tabPane.getSelectedIndex()==TAB_PARAMETERSCAN) {
        		// On the scan tab the interval check always runs; change amount values are checked
        		// only when change amount is switched on.
        		ParameterScan scan = tabParameterScan.getParameterScan();
        		
        		double in1 = Double.parseDouble(scan.getInterval(CodeInformation.SIMULATION_1));
        		double in2 = Double.parseDouble(scan.getInterval(CodeInformation.SIMULATION_2));
                if(scan.doScanParameter(CodeInformation.SIMULATION_1) && scan.doScanParameter(CodeInformation.SIMULATION_2))  {
                    if(in1==0 || in2==0) {
                        JOptionPane.showMessageDialog(null,"Please set a interval that is larger than 0.", "WARN", JOptionPane.ERROR_MESSAGE);       
                        return;
                    }
                }else if(scan.doScanParameter(CodeInformation.SIMULATION_1))   {
                    if(in1==0) {
                        JOptionPane.showMessageDialog(null,"Please set a interval that is larger than 0.", "WARN", JOptionPane.ERROR_MESSAGE);       
                        return;
                    }                    
                }else if(scan.doScanParameter(CodeInformation.SIMULATION_2))   {
                    if(in2==0) {
                        JOptionPane.showMessageDialog(null,"Please set a interval that is larger than 0.", "WARN", JOptionPane.ERROR_MESSAGE);       
                        return;
                    }                                        
                }                                   

                this.stopBlink();

                
                if(tabChangeAmount.isChkChangeAmount() && tabParameterScan.isCheckScan1() && tabParameterScan.isCheckScan2())  {

            		if(changeAmount.isExistIlligalValue()) {
            			return;
            		}                    
            		calcChangeAmount2ParameterScanBatch();
            		isBeforeExecParamScan = true;
                
                }else if(tabChangeAmount.isChkChangeAmount() && (tabParameterScan.isCheckScan1() || tabParameterScan.isCheckScan2()))  {

                	if(changeAmount.isExistIlligalValue()) {
                		return;
                	}
                	calcChangeAmount1ParameterScanBatch();
                	isBeforeExecParamScan = true;
                
                }else if(tabParameterScan.isCheckScan1() && tabParameterScan.isCheckScan2()) {
                    
                	calc2ParameterScanBatch();
                	isBeforeExecParamScan = true;
                
                }else if(tabParameterScan.isCheckScan1() || tabParameterScan.isCheckScan2()) {

                	calc1ParameterScanBatch();
                	isBeforeExecParamScan = true;
                
                }else {
                	
                	calcAndDrawResultImage();
                	isBeforeExecParamScan = false;
                    
	            }
        		
        	}else {
        		this.stopBlink();
                calcAndDrawResultImage();
                isBeforeExecParamScan = false;
        	}
        } else if(e.getSource()== exeClose) {
        	confirmExit(this);
        } else if(e.getSource()== exeSave) {
        	processSave("save");
        } else if(e.getSource()== exeInitialize) {
        	processInitialize();
        } else if(e.getSource()== exeCheck || e.getSource()== exeReverseCheck) {
        	// Scatter needs a result panel; Reverse alone does nothing, and with both boxes
        	// checked two dialogs open.
        	if(srp != null && exeCheck.isSelected()) {
        		doShowScatterAction();
        		if(exeReverseCheck.isSelected()) {
        			doShowReverseScatterAction();
        		}
        	}
       	}
        repaint();
	}


	/**
	 * execute save (for save / for save As)
	 * @param mode
	 */
	private void processSave(String mode) {
    	
        String path = null;
        File outputFileName = null;
		// A dialog is shown for Save As or when there is no stored path; cancelling returns before
		// anything is written.
		if(thisModelPath==null || mode.equals("saveAs")) {
			JFileChooser fileChooser = new JFileChooser();
			SimFileFilter[] filter = {
					new SimFileFilter(".sim", "sim Files(*.sim)")
			};
			for(int i=0; i<filter.length; i++)
				fileChooser.addChoosableFileFilter(filter[i]);
			fileChooser.setDialogTitle("Select file");
			int retFile = fileChooser.showSaveDialog(this);
			if(retFile==JFileChooser.CANCEL_OPTION)	
				return;        
	        //save xml file 
	        path = fileChooser.getSelectedFile().getAbsolutePath();
	        //save simulation file
	        outputFileName = new File(new StringBuffer(path).append(".sim").toString());
		}else {
		    path = thisModelPath;
		    outputFileName = new File(new StringBuffer(path).append(".sim").toString());
		}

		try {
		    
		    // Each result is written as text into path_result, one file per result named after its
		    // parameter info, e.g. "resultk1 = 0.5.txt".
		    if(listOfResult!=null) {
        		int lastIndex = path.lastIndexOf(File.separator);            
        		StringBuffer pathname = new StringBuffer(path.substring(lastIndex, path.length()));
        		File file = new File(new StringBuffer(path).append("_result").toString());
        		file.mkdir();
        		
	        	for(int k=0;k<listOfResult.size();k++) {
            
	            	SBMLResults allResults = (SBMLResults)listOfResult.get(k);
	            	// Results that came from a file are read back in and named before they are
	            	// written out again.
	            	if(allResults.getPath()!=null) {
			            allResults.getOutputFileFromSedXml(allResults.getPath());
			            // Species names come from the change amount species list, and flux names
			            // from reaction ids in list order.
			            ArrayList specieList = changeAmount.getSpeciesList();
			            String[] species = new String[specieList.size()];
			            for(int i=0;i<specieList.size();i++) {
			                species[i] = (String)specieList.get(i);
			            }
			            
			            if(allResults.getSpecies()!=null) {
			                allResults.getSpecies().setNames(species);
			            }

			            ListOf lstReaction = sbmlPanelLists.getSBaseListPanel(6).getSBaseList();

			            int lstSize = (int) lstReaction.size();
			            String[] reactions = new String[lstSize];
			            
			            for(int i=0;i<lstSize;i++) {
			                Reaction reaction = (Reaction)lstReaction.get(i);
			                reactions[i] = reaction.getId();
			            }

			            if(allResults.getFluxes()!=null) {
			                allResults.getFluxes().setNames(reactions);
			            }	            		
	            	}

	
	            	allResults.outputFile(new StringBuffer(path)
	            	        .append("_result")
			                .append(File.separator)
			                .append("result")
			                .append(allResults.getParameterInfo())
			                .append(".txt")
			            	.toString());
	            	// The stored path is moved to the new file, so later loads and saves read from
	            	// there.
	            	allResults.setPath(new StringBuffer(path)
	            	        .append("_result")
	                        .append(File.separator)
	                        .append("result")
	                        .append(allResults.getParameterInfo())
	                        .append(".txt")
	                    	.toString());
	        	}
		    }
		}catch(Exception ex) {
		    // A failure while writing results is only printed, and the save goes on with the
		    // settings.
		    ex.printStackTrace();
		}
        // The snapshots, colors, visibility, results and lists are handed to simulationInfo before
        // the .sim file is written, so the file holds the current state.
        synchronizeListOfOriginSBases();
		simulationInfo.setSpeciesColorSet(speciesColorSet);
		simulationInfo.setSpeciesVisible(speciesVisible);
		simulationInfo.setListOfResults(listOfResult);
		simulationInfo.setSbmlPanelLists(sbmlPanelLists);
	    simulationInfo.write(outputFileName);
	    // A SED-ML experiment with its own result files is written next to the .sim file.
	    saveSedml(new File(new StringBuffer(path).append("_sed.xml").toString()), path);


        String outPutPath = outputFileName.getAbsolutePath();
        int len = outPutPath.length();
        // In file mode the model held in sbmlDocument is written; with a main window the filer
        // writes the current model frame.
        if(access == null) {
            // Without the main window the model read from XMLFile is written.
            writeXML(new File(new StringBuffer(path).append(".xml").toString()));
        }else if(len>4) {
        MainWindow multiwindow = (MainWindow)access.getMyFrame();
        MultiWindowFrame multiwindowFrame = multiwindow.getCurrentModel();
        multiwindow.getCurrentModel().getPath();

	        File xmlFile = new File(new StringBuffer(path).append(".xml").toString());
	        try {
				filer.write(xmlFile, multiwindowFrame);
			} catch (Exception e) {
				// A model write failure is shown in a dialog and returns before the path is stored
				// and before the success message.
				access.openErrorDialog(e);
				return;
			} 
		    // The saved model is added to the recent files list, and the frame is marked as saved.
		    RecentFiles recentFiles = new RecentFiles();
		    recentFiles.add(xmlFile.getAbsolutePath());
	        multiwindowFrame.saveDone(); 
	        
        }
        // Later Save calls reuse this base without asking.
        thisModelPath = path;
        JOptionPane.showMessageDialog(null, "The XML file and the Simulation file were output." , "Information", JOptionPane.INFORMATION_MESSAGE);
	}


	/**
	 * Restores the initial species and parameter values.
	 */
	private void processInitialize() {
		
        // Slider entries for species initial values; their values are reset together with the
        // species.
        ArrayList listOfInitial = interactiveSimulation.getInteractiveParameterList("initial value");
        
        //	species
        
        setSelectedModelTab();
        ListOf lstSBase = sbmlPanelLists.getSBaseListPanel(3).getSBaseList();
        
        // Each species is matched to its snapshot by id. The amount is restored when the snapshot
        // had one set, otherwise the concentration, together with the boundary and constant flags.
        for(int i=0;i<lstSBase.size();i++) {
	        Species species = (Species)lstSBase.get(i);
	        for(int k=0;k<listOfOriginSpecies.size();k++) {
	            Species origin = (Species)listOfOriginSpecies.get(k);
	        if(origin.getId().equals(species.getId())) {
		            	if(origin.isSetInitialAmount()) {
		            		species.setInitialAmount(origin.getInitialAmount());
		            	}else {
		            		species.setInitialConcentration(origin.getInitialConcentration());
		            	}
		            	species.setBoundaryCondition(origin.getBoundaryCondition());
	            		species.setConstant(origin.getConstant());
		            	
		            	 // Sliders whose target is the species id take the restored value, so the
		            	 // interactive tab shows it too.
		            	 for(int j=0;j<listOfInitial.size();j++) {
		                     SliderValue sv = (SliderValue)listOfInitial.get(j);
		                     if(sv.getTarget().equals(species.getId())) { 
		                         sv.setValue(String.valueOf(origin.isSetInitialAmount() ? origin.getInitialAmount() : origin.getInitialConcentration()));
		                     }
		                 }
		            }
	        }
        }
        //	Parameter
        
        ArrayList listOfParam = interactiveSimulation.getInteractiveParameterList("parameter value");
        
        ListOf lstGlobalParam = sbmlPanelLists.getSBaseListPanel(4).getSBaseList();
        lstSBase = sbmlPanelLists.getSBaseListPanel(6).getSBaseList();
		int index = 0;
	    // Same branch as setInitialValues: one index walks the flattened snapshot and the
	    // parameter sliders together, so both must be in the same order and at least as long as
	    // the model's parameters.
	    if(lstGlobalParam.size()==0) {
			for(int i=0;i<lstSBase.size();i++) {
	    	    Reaction reaction = (Reaction)lstSBase.get(i);
	    	    if(reaction.getKineticLaw()==null) continue;
	        	ListOf lstParameter = reaction.getKineticLaw().getListOfParameters();
	        	for(int j=0;j<lstParameter.size();j++) {
	            	Parameter parameter = (Parameter)lstParameter.get(j);
	            	Parameter originparameter = (Parameter)listOfOriginReactions.get(index);
            		parameter.setValue(originparameter.getValue());
	            	parameter.setConstant(originparameter.getConstant());
	            	
	            	SliderValue sv = (SliderValue)listOfParam.get(index++);
	            	sv.setValue(String.valueOf(originparameter.getValue()));
	    	    }
	    	}
	    }else {
	        // Global parameters are restored by position from listOfOriginGlobalParameters.
	        for(int j=0;j<lstGlobalParam.size();j++) {
		        Parameter parameter = (Parameter)lstGlobalParam.get(j);
	        	Parameter originparameter = (Parameter)listOfOriginGlobalParameters.get(index);
    			parameter.setValue(originparameter.getValue());
		        parameter.setConstant(originparameter.getConstant());
		        
		        SliderValue sv = (SliderValue)listOfParam.get(index++);
		        sv.setValue(String.valueOf(originparameter.getValue()));
	        }
	    }

		//	refresh all list panels
	    for(int i=0;i<7;i++)
	        SBaseChanged(i);
	    
	    // true: the tabs are rebuilt and the Species tab is selected.
	    processTableReload(true); 
	}

	
	/**
     * Rebuilds the tabs from the current model.
     */
    public void processTableReload(boolean initialize)
    {
        // Species data is rebuilt first, because the new tabs read it.
        ListOf lstSBase = sbmlPanelLists.getSBaseListPanel(3).getSBaseList();
        setSpeciesData(lstSBase);
        // The selected tab is remembered so a reload that is not an initialize can select it
        // again.
        int index = tabPane.getSelectedIndex();
        
        // All tabs are taken out and put back in TAB_ order, which keeps the indexes the rest of
        // the class compares against.
        tabPane.remove(tabSpecies);
        tabPane.remove(tabParameters);
        tabPane.remove(tabChangeAmount);
        tabPane.remove(tabParameterScan);
        tabPane.remove(tabTabScanInteractive);
        tabPane.remove(tabResult);
        

        // The column model is carried over, so column widths and order survive the rebuild.
        TableColumnModel tm = tabSpecies.getColmunModel();
        tabSpecies = new TabSpecies(sbmlPanelLists, this);
        tabSpecies.addSBaseEditorListener(this);
        tabSpecies.setColmunModel(tm);
        
        tabPane.add(tabSpecies, "Species", TAB_SPECIES);
        tabSpecies.setTabChangeAmount(tabChangeAmount);
        
        tm = tabParameters.getColmunModel();
        tabParameters = new TabParameters(sbmlPanelLists, this);
        tabParameters.addSBaseEditorListener(this);
        tabParameters.setColmunModel(tm);
        
        tabPane.add(tabParameters, "Parameters", TAB_PARAMETERS);
        // Change amount and Results tabs are the same instances as before, so their contents are
        // kept.
        tabPane.add(tabChangeAmount, "Change amount", TAB_CHANGEAMOUNT);
        tabParameterScan = new TabParameterScan(this, paramaterScan, sbmlPanelLists);
        
        tabPane.add(tabParameterScan, "Parameter Scan", TAB_PARAMETERSCAN);

        // The radio state and both range tables are captured before the interactive tab is
        // replaced, so they can be applied to the new one.
        boolean isrbInitialSelected = tabTabScanInteractive.isrbInitialSelected();
        
        String[][] tblDataStorageSpecies = null;
        String[][] tblDataStorageReactions = null;
        
        tblDataStorageSpecies = interactiveSimulation.getTblDataStorage(interactiveSimulation.getInteractiveParameterList("initial value"));
        tblDataStorageReactions = interactiveSimulation.getTblDataStorage(interactiveSimulation.getInteractiveParameterList("parameter value"));
        tabTabScanInteractive = new TabParameterScanInteractive(interactiveSimulation
				, sbmlPanelLists, this, tabSpecies, tabParameters, initialize);
        tabPane.add(tabTabScanInteractive, "Interactive Simulation", TAB_INTERACTIVE);

        tabPane.add(tabResult, "Results", TAB_RESULTS);
        
        tabPane.repaint();
        
        // After Initialize only the reaction ranges are reapplied and the Species tab is selected;
        // otherwise both tables are combined through getTblDataStorage(old, new) and the earlier
        // tab is selected again.
        if(initialize) {
		    tabTabScanInteractive.setDefineRangeValue(tblDataStorageReactions, false);
		    tabPane.setSelectedIndex(TAB_SPECIES);
        }else {
		    // The order of reapplying species and reaction ranges follows the captured radio
		    // state.
		    if(isrbInitialSelected) {
				tblDataStorageReactions = interactiveSimulation.getTblDataStorage(tblDataStorageReactions
						, interactiveSimulation.getTblDataStorage(interactiveSimulation.getInteractiveParameterList("parameter value")));
			    tabTabScanInteractive.setDefineRangeValue(tblDataStorageReactions, false);
			    
		        tblDataStorageSpecies = interactiveSimulation.getTblDataStorage(tblDataStorageSpecies
						, interactiveSimulation.getTblDataStorage(interactiveSimulation.getInteractiveParameterList("initial value")));
			    tabTabScanInteractive.setDefineRangeValue(tblDataStorageSpecies, true);
		   	}else {
		        tblDataStorageSpecies = interactiveSimulation.getTblDataStorage(tblDataStorageSpecies
						, interactiveSimulation.getTblDataStorage(interactiveSimulation.getInteractiveParameterList("initial value")));
			    tabTabScanInteractive.setDefineRangeValue(tblDataStorageSpecies, true);
		    
				tblDataStorageReactions = interactiveSimulation.getTblDataStorage(tblDataStorageReactions
						, interactiveSimulation.getTblDataStorage(interactiveSimulation.getInteractiveParameterList("parameter value")));
			    tabTabScanInteractive.setDefineRangeValue(tblDataStorageReactions, false);
		    }
		    tabTabScanInteractive.setrbInitialSelected(isrbInitialSelected);
	    
		    tabPane.setSelectedIndex(index);         
        }
        
    }
    
    /**
     * Reads change amount values from a CSV file.
     */
	private void importAction() {
		
		// The CSV layout is the one exportAction writes: "Span,<value>", "Step,<value>", a header
		// row, then one row per species.
		JFileChooser fileChooser = new JFileChooser();
		SimFileFilter[] filter = {
				new SimFileFilter(".csv", "csv Files(*.csv)")
		};
		for(int i=0; i<filter.length; i++)
			fileChooser.addChoosableFileFilter(filter[i]);
		fileChooser.setDialogTitle("Select file");
		int retFile = fileChooser.showOpenDialog(this);
		if(retFile==JFileChooser.CANCEL_OPTION)
			return;
		
        String path = fileChooser.getSelectedFile().getAbsolutePath();
        FileReader reader;
		try {
			reader = new FileReader(path);
			try {
		
	        BufferedReader in = new BufferedReader(reader);
	
	        String line = in.readLine();
	        StringTokenizer token = new StringTokenizer(line, ",");
	        token.nextToken();
	        String span = token.nextToken();
	        // Span and step must equal the current change amount settings as numbers, e.g.
	        // "Span,100.0" matches "100"; on a mismatch nothing is imported.
	        double dspan = Double.parseDouble(span);
	        double span2 = Double.parseDouble(changeAmount.getSpan());
	        if(dspan!=span2) {
	            JOptionPane.showMessageDialog(null,"The adjustment of Span can't matching. ", "WARN", JOptionPane.ERROR_MESSAGE);       
	            return;
	        }
	        
	        line = in.readLine();
	        token = new StringTokenizer(line, ",");
	        token.nextToken();
	        String step = token.nextToken();       
	        double dstep = Double.parseDouble(step);
	        double step2 = Double.parseDouble(changeAmount.getStep());
	        if(dstep!=step2) {
	            JOptionPane.showMessageDialog(null,"The adjustment of Step can't matching.", "WARN", JOptionPane.ERROR_MESSAGE);       
	            return;
	        }
	
	        // The header row is read and skipped.
	        line = in.readLine();
	        String[][] data = changeAmount.getAmounts();

	        // Same shape as the current table; rows the file does not supply stay null and clear
	        // those cells.
	        String[][] replaceData = new String[data.length][data[0].length];
	        
	        int lineCount=0;
	        while((line=in.readLine())!=null) {
	            System.out.println(new StringBuffer("\n*****line = ").append(line).toString());
	            
	            int l=0;
	            int i=0;
	            boolean endflg = true;
	            
	            ArrayList rowData = new ArrayList();
	            boolean includeComma = false;
	            StringBuffer buf = new StringBuffer();
	            String s2;
	            // Quoted fields may hold commas. For the line A,1,"x,y",2 the pieces "x and y" are
	            // joined back and unquoted, which gives A, 1, x,y and 2.
	            while(endflg) {
	                if((i=line.indexOf(",",l))!=-1) {
	                    s2 = line.substring(l, i);
	                    if(s2.indexOf("\"")!=-1&&!includeComma) {
	                        includeComma = true;
	                        buf.append(s2);
	                        l = i+1;
	                        continue;
	                    }else if(s2.indexOf("\"")==s2.length()-1&&includeComma) {
	                        buf.append(new StringBuffer(",").append(s2).toString());
	                        includeComma = false;
	                        s2 = buf.toString();
	                        s2 = s2.substring(1,s2.length()-1);
	                        buf = new StringBuffer();
	                    }else if(includeComma) {
	                        buf.append(new StringBuffer(",").append(s2).toString());
	                        l = i+1;
	                        continue;
	                    }
	                    
	                    rowData.add(s2);
	                    l = i+1;
	                }else{
	                    rowData.add(line.substring(l, line.length()));
	                    endflg = false;
	                }
	            }
	            
	            for(i=0;i<rowData.size();i++) {
	                s2 = (String)rowData.get(i);
	                // "null" stands for an empty cell.
	                if(s2.equals("null")) s2 = "";
	                // Column 0 must equal the species name and column 1 the initial value as a
	                // number; the time columns from 2 on are taken as they are.
	                if(i==0) {
	                    String speciesName = data[lineCount][i];
	                    System.out.println(new StringBuffer("\nspeciesName = ").append(speciesName).toString());
	                    System.out.println(new StringBuffer("s = ").append(s2).toString());
		                if(!speciesName.equals(s2)) {
		                    JOptionPane.showMessageDialog(null,"The adjustment of SpeciesName can't matching.", "WARN", JOptionPane.ERROR_MESSAGE);       
		                    return;
		                }                       
	                }else if(i==1) {
	                    String initialValue = data[lineCount][i];
			            double ini = Double.parseDouble(initialValue);
		                double ss = Double.parseDouble(s2);
			            if(ini!=ss) {
		                    JOptionPane.showMessageDialog(null,"The adjustment of InitialValue can't matching.", "WARN", JOptionPane.ERROR_MESSAGE);       
		                    return;
			            }                            
	                }                
	                replaceData[lineCount][i] = s2;
	            }
	            
	            lineCount++;
	        }

	        // The whole table is replaced only after every row was checked, so a mismatch leaves
	        // the old values in place.
	        for(int i=0;i<replaceData.length;i++) {
	            for(int k=0;k<replaceData[0].length;k++) {
	                changeAmount.amounts[i][k] = replaceData[i][k];
	            }
	        }
	        

	        tabChangeAmount.setLblChangeAmount();
			} finally {
				// The reader is closed on every path, including the early returns on a mismatch.
				reader.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(null,"The format is illegal. ", "WARN", JOptionPane.ERROR_MESSAGE);       
		}

	}	
	
	/**
	 * Writes change amount values to a CSV file.
	 */
	private void exportAction() {
		
		JFileChooser fileChooser = new JFileChooser();
		SimFileFilter[] filter = {
				new SimFileFilter(".csv", "csv Files(*.csv)")
		};
		for(int i=0; i<filter.length; i++)
			fileChooser.addChoosableFileFilter(filter[i]);
		fileChooser.setDialogTitle("Select file");
		int retFile = fileChooser.showSaveDialog(this);
		if(retFile==JFileChooser.CANCEL_OPTION)
			return;

		String path = fileChooser.getSelectedFile().getAbsolutePath();

		
        try {
	        String comma = ",";
	        
	        // ".csv" is appended to the chosen name, e.g. "/d/amounts" becomes "/d/amounts.csv".
	        File file = new File(new StringBuffer(path).append(".csv").toString());
	        if(!file.exists()) {
	            file.createNewFile();
	        } 
	        
	        
	        BufferedWriter bw = new BufferedWriter(new FileWriter(file));
	        
		    // The first two lines carry span and step, which importAction checks before taking any
		    // values.
		    bw.write(new StringBuffer("Span").append(comma).append(changeAmount.getSpan()).toString());
		    bw.newLine();
		    bw.write(new StringBuffer("Step").append(comma).append(changeAmount.getStep()).toString());
		    bw.newLine();
	        for(int i=0;i<changeAmount.getHeaderName().size();i++) {
	            String header = (String)changeAmount.getHeaderName().get(i);
	            bw.write(header);
	            if(i+1<changeAmount.getHeaderName().size()) {
	                bw.write(comma);
	            }
	        }
	        bw.newLine();
	        
	        String[][] data = changeAmount.getAmounts();
	        for(int i=0;i<data.length;i++) {
	            for(int k=0;k<data[0].length;k++) {
	                String param = data[i][k];
	                // Null cells are written empty, and cells with a comma are quoted, which is
	                // the case the import parser handles.
	                if(param==null) {
	                    param = "";
	                }else {
		                if(param.indexOf(comma)!=-1) {
		                    param = new StringBuffer("\"").append(param).append("\"").toString();
		                }                    
	                }
	                
	                bw.write(param);
	                if(k+1<data[0].length) {
	                    bw.write(comma);
	                }
	            }
	            bw.newLine();
	        }
	        
	        bw.flush();
	        bw.close();
        } catch(Exception e) {
          e.printStackTrace();
        }    
	}	
	
	/**
	 * Runs a simulation and shows the result, keeping the current view settings.
	 */
	public void calcAndDrawResultImage() {
		// The view settings of the previous panel are kept; without a previous panel only species
		// are shown.
		boolean selectedSpecies = true;
		boolean selectedCompartments = false;
		boolean selectedParameters = false;
		boolean selectedFluxes = false;
		double maxRange = -1.0;
		double minV = -1.0;
		double maxV = -1.0;
		double timV = -1.0;
		String scal = "";
		if(srp!=null) {
			selectedSpecies = srp.getCheckSpeciesSelected();
			selectedCompartments = srp.getCheckCompartmentSelected();
			selectedParameters = srp.getCheckParameterSelected();
			selectedFluxes = srp.getCheckFluxSelected();
			// Range spinners are read only when some kind is shown; minV otherwise stays -1 and
			// the settings are not restored later.
			if(selectedSpecies || selectedCompartments || selectedParameters || selectedFluxes) {
				minV = srp.getMinRangeSpinner();
				maxV = srp.getMaxRangeSpinner();
				timV = srp.getTimeIntervalSpinner();
				scal = srp.getScaleListSelected();
			}
			// After a batch run the view goes back to species only.
			if(isBeforeExecParamScan && srp.getListOfResult()!=null) {
				selectedSpecies = true;
				selectedCompartments = false;
				selectedParameters = false;
				selectedFluxes = false;
			}
		}
		srp = new SimulationResultPanel(this, sbmlPanelLists);
		// All four kinds are switched on while data is set; the saved choice is applied afterwards
		// through checkBoxAction.
		srp.setCheckSpeciesSelected(true);
		srp.setCheckCompartmentSelected(true);
		srp.setCheckParameterSelected(true);
		srp.setCheckFluxSelected(true);
		// In overlay mode or after a batch run, colors and visibility are cleared so the panel
		// assigns new ones.
		if(tabResult.isOverlayMode() || (isBeforeExecParamScan && srp.getListOfResult()!=null)) {
			speciesColorSet = null;
			speciesVisible = null;
		}
		// solveODE2 blocks until the solver is done.
		srp.setData(solveODE2(), speciesColorSet, speciesVisible);
		// The divider position is kept while the right side is replaced.
		int divLocation = splitMainWindow.getDividerLocation();
		splitMainWindow.setRightComponent(srp.showViewer());
		splitMainWindow.setDividerLocation(divLocation);
		speciesColorSet = srp.getSpeciesColorSet();
		speciesVisible = srp.getSpeciesVisible();
		// A plain run leaves a single result, which the Results tab shows without a write button.
		listOfResult = new ArrayList();
		listOfResult.add(srp.getAllResults());
		tabResult.setWritingButton(false);
		tabResult.setOverlayMode(false);
		tabResult.reload(listOfResult);
		srp.setCheckSpeciesSelected(selectedSpecies);
		srp.setCheckCompartmentSelected(selectedCompartments);
		srp.setCheckParameterSelected(selectedParameters);
		srp.setCheckFluxSelected(selectedFluxes);
		srp.checkBoxAction(null);
		maxRange = srp.getMaxRangeNow();
		// Earlier ranges are restored only when they were read. A changed data maximum or end time
		// still wins: a maximum going from 10 to 12 sets the range to 12, and an end time going
		// from 100 to 200 sets the time axis to 200.
		if(minV>=0.0) {
			srp.setScaleList(scal);
			srp.setMinRangeSpinner(minV);
			srp.setMaxRangeSpinner(maxV);
			srp.setTimeIntervalSpinner(timV);
			if(beforeMaxRange!=maxRange) {
				srp.setMaxRangeSpinner(maxRange);
			}
			if(beforeEndTime!=((Double)spnSpan.getValue()).doubleValue()) {
				srp.setTimeIntervalSpinner((Double)spnSpan.getValue());
			}
		}
		// Remembered for the next draw's comparison.
		beforeEndTime = (Double)spnSpan.getValue();
		beforeMaxRange = maxRange;
	}
	
	/**
	 * Shows the given result; when it is null a new simulation is run.
	 */
	public void calcAndDrawLoadResultImage(SBMLResults results, boolean selectedSpecies, boolean selectedCompartments,
			boolean selectedParameters, boolean selectedFluxes) {
		// Drawing a result stops the blinking of the Results title.
		this.stopBlink();
		double maxRange = -1.0;
		double minV = -1.0;
		double maxV = -1.0;
		double timV = -1.0;
		String scal = "";
		// Range settings are carried over only from an existing panel that shows some kind.
		if(srp!=null && (selectedSpecies || selectedCompartments || selectedParameters || selectedFluxes)) {
			minV = srp.getMinRangeSpinner();
			maxV = srp.getMaxRangeSpinner();
			timV = srp.getTimeIntervalSpinner();
			scal = srp.getScaleListSelected();
		}
		srp = new SimulationResultPanel(this, sbmlPanelLists);
		boolean updateTable = false;
		new Thread(new MyTask(this));
		// Without a given result a simulation runs, and only then is listOfResult replaced with
		// the new result.
		if(results==null) {
			results = solveODE2();
			updateTable = true;
		}
		srp.setCheckSpeciesSelected(true);
		srp.setCheckCompartmentSelected(true);
		srp.setCheckParameterSelected(true);
		srp.setCheckFluxSelected(true);
		try {
			// Results saved with a path are read from that file first; a read failure is only
			// printed.
			if(results.getPath()!=null && !results.getPath().equals("")) {
				results.getOutputFileFromSedXml(results.getPath());
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Species names come from listOfSpeciesData by position, and flux names from reaction ids.
		int lstSize = listOfSpeciesData.size();
		String[] species = new String[lstSize];
		for(int i=0;i<listOfSpeciesData.size();i++) {
			SpeciesData sp = (SpeciesData)listOfSpeciesData.get(i);
			species[i] = sp.getSpecies().getId();
		}
		TimeCourse s_values = results.getSpecies();
		if(s_values!=null) {
			s_values.setNames(species);
		}
		ListOf lstReaction = sbmlPanelLists.getSBaseListPanel(6).getSBaseList();
		lstSize = (int)lstReaction.size();
		String[] reactions = new String[lstSize];
		for(int i=0;i<lstSize;i++) {
			Reaction reaction = (Reaction)lstReaction.get(i);
			reactions[i] = reaction.getId();
		}
		TimeCourse f_values = results.getFluxes();
		if(f_values!=null) {
			f_values.setNames(reactions);
		}
		// Overlay mode or a previous batch run resets colors and visibility, and the batch flag is
		// cleared here.
		if(tabResult.isOverlayMode() || isBeforeExecParamScan) {
			speciesColorSet = null;
			speciesVisible = null;
			isBeforeExecParamScan = false;
		}
		srp.setData(results, speciesColorSet, speciesVisible);
		int divLocation = splitMainWindow.getDividerLocation();
		splitMainWindow.setRightComponent(srp.showViewer());
		splitMainWindow.setDividerLocation(divLocation);
		speciesColorSet = srp.getSpeciesColorSet();
		speciesVisible = srp.getSpeciesVisible();
		// A given result leaves listOfResult as the caller set it.
		if(updateTable) {
			listOfResult = new ArrayList();
			listOfResult.add(srp.getAllResults());
			tabResult.setOverlayMode(false);
			tabResult.reload(listOfResult);
		}
		// The caller's choice of kinds is applied after the data is set.
		srp.setCheckSpeciesSelected(selectedSpecies);
		srp.setCheckCompartmentSelected(selectedCompartments);
		srp.setCheckParameterSelected(selectedParameters);
		srp.setCheckFluxSelected(selectedFluxes);
		srp.checkBoxAction(null);
		maxRange = srp.getMaxRangeNow();
		// Same restore of ranges as in calcAndDrawResultImage.
		if(minV>=0.0) {
			srp.setScaleList(scal);
			srp.setMinRangeSpinner(minV);
			srp.setMaxRangeSpinner(maxV);
			srp.setTimeIntervalSpinner(timV);
			if(beforeMaxRange!=maxRange) {
				srp.setMaxRangeSpinner(maxRange);
			}
			if(beforeEndTime!=((Double)spnSpan.getValue()).doubleValue()) {
				srp.setTimeIntervalSpinner((Double)spnSpan.getValue());
			}
		}
		beforeEndTime = (Double)spnSpan.getValue();
		beforeMaxRange = maxRange;
	}
	
	/**
	 * Shows the stored results overlaid.
	 */
	public void calcAndDrawLoadResultImage(Boolean[] listOfVisibleResults, Boolean[] listOfOverlayedSpecies,
			boolean selectedSpecies, boolean selectedCompartments, boolean selectedParameters, boolean selectedFluxes,
			boolean isSpeciesColorReset) {
		// Draws several stored results at once: one flag per result in listOfVisibleResults, and
		// one per species in listOfOverlayedSpecies.
		double maxRange = -1.0;
		double minV = -1.0;
		double maxV = -1.0;
		double timV = -1.0;
		String scal = "";
		if(srp!=null && (selectedSpecies || selectedCompartments || selectedParameters || selectedFluxes)) {
			minV = srp.getMinRangeSpinner();
			maxV = srp.getMaxRangeSpinner();
			timV = srp.getTimeIntervalSpinner();
			scal = srp.getScaleListSelected();
		}
		srp = new SimulationResultPanel(this, sbmlPanelLists);
		srp.setCheckSpeciesSelected(true);
		srp.setCheckCompartmentSelected(true);
		srp.setCheckParameterSelected(true);
		srp.setCheckFluxSelected(true);
		// Colors are reset only on request, so a redraw can keep the user's colors.
		if(isSpeciesColorReset) {
			speciesColorSet = null;
			speciesVisible = null;
		}
		// The data comes from listOfResult, so the flags must follow its order.
		srp.setData(listOfVisibleResults, listOfOverlayedSpecies, listOfResult, speciesColorSet, speciesVisible);
		// Here the selected kinds are applied before the viewer is placed in the split pane.
		srp.setCheckSpeciesSelected(selectedSpecies);
		srp.setCheckCompartmentSelected(selectedCompartments);
		srp.setCheckParameterSelected(selectedParameters);
		srp.setCheckFluxSelected(selectedFluxes);
		srp.checkBoxAction(null);
		int divLocation = splitMainWindow.getDividerLocation();
		splitMainWindow.setRightComponent(srp.showViewer());
		splitMainWindow.setDividerLocation(divLocation);
		speciesColorSet = srp.getSpeciesColorSet();
		speciesVisible = srp.getSpeciesVisible();
		maxRange = srp.getMaxRangeNow();
		// Same restore of ranges as the other draw methods.
		if(minV>=0.0) {
			srp.setScaleList(scal);
			srp.setMinRangeSpinner(minV);
			srp.setMaxRangeSpinner(maxV);
			srp.setTimeIntervalSpinner(timV);
			if(beforeMaxRange!=maxRange) {
				srp.setMaxRangeSpinner(maxRange);
			}
			if(beforeEndTime!=((Double)spnSpan.getValue()).doubleValue()) {
				srp.setTimeIntervalSpinner((Double)spnSpan.getValue());
			}
		}
		beforeEndTime = (Double)spnSpan.getValue();
		beforeMaxRange = maxRange;
	}
	
	/**
	 * Runs the change amount simulation for each value of one scanned parameter.
	 */
	public void calcChangeAmount1ParameterScanBatch() {
		// For each value of the scanned target, runs a change amount simulation in segments and
		// joins the segments into one result per value.
		ListOf lstSBase = sbmlPanelLists.getSBaseListPanel(3).getSBaseList();
		ChangeAmount amount = tabChangeAmount.getChangeAmount();
		ArrayList listOfHeader = amount.getHeaderName();
		ArrayList listOfSpecies = amount.getSpeciesList();
		String[][] tblDataStorage = amount.getAmounts();
		String span = amount.getSpan();
		String step = String.valueOf(spnStep.getValue());
		// range is the time between points: span 100 with 100 points gives 1.0; StringTool rounds
		// it to the scale found for span and step.
		int scale = StringTool.getScale(Double.parseDouble(span), Double.parseDouble(step));
		double range = Double.parseDouble(StringTool.convertNumberFormat(Double.parseDouble(span)
				/ Double.parseDouble(step), scale));
		String startSpan = "0";
		String endSpan = "";
		listOfResult = new ArrayList();
		String target = "";
		double from = 0.0;
		double to = 0.0;
		double interval = 0.0;
		ParameterScan scan = tabParameterScan.getParameterScan();
		// The first scan is used when both flags are set; with neither flag the method returns
		// before any run.
		if(tabParameterScan.isCheckScan1()) {
			from = Double.parseDouble(scan.getFrom(CodeInformation.SIMULATION_1));
			to = Double.parseDouble(scan.getTo(CodeInformation.SIMULATION_1));
			interval = Double.parseDouble(scan.getInterval(CodeInformation.SIMULATION_1));
			target = scan.getTarget(CodeInformation.SIMULATION_1);
		}else if(tabParameterScan.isCheckScan2()) {
			from = Double.parseDouble(scan.getFrom(CodeInformation.SIMULATION_2));
			to = Double.parseDouble(scan.getTo(CodeInformation.SIMULATION_2));
			interval = Double.parseDouble(scan.getInterval(CodeInformation.SIMULATION_2));
			target = scan.getTarget(CodeInformation.SIMULATION_2);
		}else {
			return;
		}
		// Scans may go downward when from is greater than to.
		boolean incremented = true;
		if(from>to) {
			incremented = false;
		}
		// Each next value is rounded with scale1, so repeated additions of the interval stay at
		// the scan's precision.
		int scale1 = StringTool.getScale(from, interval);
		listOfResult = new ArrayList();
		String[] specieNames = new String[listOfSpecies.size()];
		ListOf lstReaction = sbmlPanelLists.getSBaseListPanel(6).getSBaseList();
		String[] reactions = new String[(int)lstReaction.size()];
		// The kinetic law parameter scanned below is set back to its value afterwards, like the species.
		Parameter scannedParameter = getKineticLawParameter(target);
		double scannedParameterValue = scannedParameter==null ? 0.0 : scannedParameter.getValue();
		// The MyTask thread runs during the whole batch, while this thread blocks in the solver
		// calls.
		Thread t2 = new Thread(new MyTask(this));
		progressBar.setDrawString(EXECUTING);
		progressBar.setActive(true);
		t2.start();
		while(true) {
			ArrayList stackOfResult = new ArrayList();
			span = amount.getSpan();
			step = String.valueOf(spnStep.getValue());
			startSpan = "0";
			endSpan = "";
			// The k-th entry of species list 3 is paired with the k-th change amount row. A
			// species whose name equals the target starts from the current scan value.
			for(int k=0;k<listOfSpecies.size();k++) {
				Species specie = (Species)lstSBase.get(k);
				if(specie.getName().equals(target)) {
					if(specie.isSetInitialAmount()) {
						specie.setInitialAmount(from);
					}else {
						specie.setInitialConcentration(from);
					}
				}
				specieNames[k] = specie.getName();
			}
			// A target such as "R1:k1" gives reaction "R1" and parameter "k1"; any other target
			// leaves both empty, so no reaction matches.
			StringTokenizer token = new StringTokenizer(target, ":");
			String rid = "";
			String id = "";
			if(token.countTokens()==2) {
				rid = token.nextToken();
				id = token.nextToken();
			}
			for(int i=0;i<lstReaction.size();i++) {
				Reaction reaction = (Reaction)lstReaction.get(i);
				if(reaction.getId().equals(rid)) {
					KineticLaw law = reaction.getKineticLaw();
					ListOf lstParameter = law.getListOfParameters();
					for(int j=0;j<lstParameter.size();j++) {
						Parameter parameter = (Parameter)lstParameter.get(j);
						if(parameter.getId().equals(id)) {
							parameter.setValue(from);
							break;
						}
					}
				}
				reactions[i] = reaction.getId();
			}
			// Columns from index 2 on are change times (0 is the name and 1 the initial value); a
			// column that holds any value ends the current segment at its header time.
			for(int i=2;i<listOfHeader.size();i++) {
				String header = (String)listOfHeader.get(i);
				boolean flg = false;
				for(int k=0;k<listOfSpecies.size();k++) {
					String data = tblDataStorage[k][i];
					if(data!=null && !data.equals("")) {
						flg = true;
						endSpan = header;
						break;
					}
				}
				if(flg) {
					// A segment from 0 to 30 with range 1 runs for 30 time units with 30 points,
					// and a segment from 30 to 100 runs for 70 with 70 points.
					double dspan = Double.parseDouble(StringTool.convertNumberFormat(Double.parseDouble(endSpan)
							- Double.parseDouble(startSpan), scale));
					SBMLResults beforeResults = solveODE2(Double.toString(dspan),
							StringTool.convertNumberFormat(Double.toString(dspan / range), scale), startSpan, endSpan);
					// Each segment is labeled e.g. "0to30".
					beforeResults.setParameterInfo(new StringBuffer(startSpan).append("to")
							.append(endSpan).toString());
					stackOfResult.add(beforeResults);
					startSpan = endSpan;
					// Species with a value in this column restart from it, and the segment's last
					// point is overwritten with it so the joined curve shows the jump; the others
					// continue from the segment's last value.
					for(int k=0;k<listOfSpecies.size();k++) {
						Species specie = (Species)lstSBase.get(k);
						String initialQuantity = tblDataStorage[k][i];
						if(initialQuantity!=null && !initialQuantity.equals("")) {
							if(specie.isSetInitialAmount()) {
								specie.setInitialAmount(Double.parseDouble(initialQuantity));
							}else {
								specie.setInitialConcentration(Double.parseDouble(initialQuantity));
							}
							TimeCourse species = beforeResults.getSpecies();
							species.setValues(species.getTimepoints() - 1, k, Double.parseDouble(initialQuantity));
						}else {
							TimeCourse species = beforeResults.getSpecies();
							double resultValue = species.getValue(beforeResults.getTimepoints() - 1, k);
							if(specie.isSetInitialAmount()) {
								specie.setInitialAmount(resultValue);
							}else {
								specie.setInitialConcentration(resultValue);
							}
						}
					}
				}
			}
			// A last segment runs from the last change time to the end time when they differ.
			if(!span.equals(startSpan)) {
				endSpan = span;
				double dspan = Double.parseDouble(StringTool.convertNumberFormat(Double.parseDouble(span)
						- Double.parseDouble(startSpan), scale));
				SBMLResults beforeResults = solveODE2(Double.toString(dspan),
						StringTool.convertNumberFormat(Double.toString(dspan / range), scale), startSpan, endSpan);
				beforeResults.setParameterInfo(new StringBuffer(startSpan).append("to").append(endSpan)
						.toString());
				stackOfResult.add(beforeResults);
			}
			// each later segment starts with the last point of the previous one, so that point is counted once
			int resultCount = 0;
			for(int i=0;i<stackOfResult.size();i++) {
				SBMLResults results = (SBMLResults)stackOfResult.get(i);
				resultCount += results.getTimepoints();
				if(i!=0) {
					resultCount--;
				}
			}
			ListOf listOfReaction = sbmlPanelLists.getSBaseListPanel(6).getSBaseList();
			// The joined result gets fresh arrays sized for every point.
			SBMLResults newResults = new SBMLResults(resultCount, new double[resultCount]);
			TimeCourse newSpecies = new TimeCourse(resultCount, listOfSpecies.size());
			double[][] speciesvalues = new double[resultCount][listOfSpecies.size()];
			newSpecies.setValues(speciesvalues);
			newResults.setSpecies(newSpecies);
			TimeCourse newFluxes = new TimeCourse(resultCount, (int)listOfReaction.size());
			double[][] fluxesvalues = new double[resultCount][(int)listOfReaction.size()];
			newFluxes.setValues(fluxesvalues);
			newResults.setFluxes(newFluxes);
			int index = 0;
			double[] timePoint = new double[resultCount];
			// Time is index times range, e.g. 0, 1, ..., 100 for range 1.
			timePoint[0] = 0.0;
			for(int i=0;i<stackOfResult.size();i++) {
				SBMLResults results = (SBMLResults)stackOfResult.get(i);
				TimeCourse species = results.getSpecies();
				double[][] speciedata = species.getValues();
				TimeCourse fluxes = results.getFluxes();
				double[][] fluxData = fluxes.getValues();
				int k = 0;
				// Later segments skip their first point, which equals the previous segment's last
				// point.
				if(i!=0) {
					k++;
				}
				for(;k<results.getTimepoints();k++) {
					timePoint[index] = range * index;
					for(int j=0;j<listOfSpecies.size();j++) {
						speciesvalues[index][j] = speciedata[k][j];
					}
					for(int j=0;j<listOfReaction.size();j++) {
						fluxesvalues[index][j] = fluxData[k][j];
					}
					index++;
				}
			}
			newResults.setTimepoints(newResults.getTimepoints());
			newResults.setTime(timePoint);
			// The label reads e.g. "R1:k1 = 0.5"; the colon is replaced with "_", giving "R1_k1 =
			// 0.5", because the label later becomes part of file names.
			newResults.setParameterInfo(new StringBuffer(target).append(" = ").append(from).toString());
			newResults.setParameterInfo(newResults.getParameterInfo().replace(':', '_'));
			newSpecies.setNames(specieNames);
			newFluxes.setNames(reactions);
			listOfResult.add(newResults);
			// The loop always runs at least once and stops after passing to: from 0 to 1 in steps
			// of 0.5 gives three results, for 0, 0.5 and 1.
			if(incremented) {
				from = Double.parseDouble(StringTool.convertNumberFormat(from + interval, scale1));
				if(from>to) {
					break;
				}
			}else {
				from = Double.parseDouble(StringTool.convertNumberFormat(from - interval, scale1));
				if(from<to) {
					break;
				}
			}
		}
		// Species go back to their column 1 initial values, and the scanned parameter goes back to
		// its saved value.
		for(int i=0;i<listOfSpecies.size();i++) {
			Species specie = (Species)lstSBase.get(i);
			String initialQuantity = tblDataStorage[i][1];
			if(specie.isSetInitialAmount()) {
				specie.setInitialAmount(Double.parseDouble(initialQuantity));
			}else {
				specie.setInitialConcentration(Double.parseDouble(initialQuantity));
			}
		}
		if(scannedParameter!=null) {
			scannedParameter.setValue(scannedParameterValue);
		}
		// The progress thread and bar are reset before the results are shown.
		t2.stop();
		progressBar.setDrawString("");
		progressBar.setActive(false);
		progressBar.setDrawStart(0);
		paintImmediately();
		repaint();
		tabResult.setWritingButton(false);
		// One-parameter results are shown overlaid; the title blinks until the Results tab is
		// opened or a new run starts.
		tabResult.setOverlayMode(true);
		tabResult.reload(listOfResult);
		JOptionPane.showMessageDialog(null, "The simulation was completed.", "Information", JOptionPane.INFORMATION_MESSAGE);
		this.startBlink();
	}
	
	/**
	 * Runs the change amount simulation for each combination of two scanned parameters.
	 */
	public void calcChangeAmount2ParameterScanBatch() {
		// Nested scan: each value of the first target runs through all values of the second, with
		// change amount segments in every run.
		ListOf lstSBase = sbmlPanelLists.getSBaseListPanel(3).getSBaseList();
		ChangeAmount amount = tabChangeAmount.getChangeAmount();
		ArrayList listOfHeader = amount.getHeaderName();
		ArrayList listOfSpecies = amount.getSpeciesList();
		String[][] tblDataStorage = amount.getAmounts();
		String span = amount.getSpan();
		String step = String.valueOf(spnStep.getValue());
		int scale = StringTool.getScale(Double.parseDouble(span), Double.parseDouble(step));
		double range = Double.parseDouble(StringTool.convertNumberFormat(Double.parseDouble(span)
				/ Double.parseDouble(step), scale));
		String startSpan = "0";
		String endSpan = "";
		listOfResult = new ArrayList();
		ParameterScan scan = tabParameterScan.getParameterScan();
		String target1 = "";
		double from1 = 0.0;
		double to1 = 0.0;
		double interval1 = 0.0;
		String target2 = "";
		double from2 = 0.0;
		double to2 = 0.0;
		double interval2 = 0.0;
		// Both scans are read without checking their flags; actionPerformed calls this only when
		// both are set.
		from1 = Double.parseDouble(scan.getFrom(CodeInformation.SIMULATION_1));
		to1 = Double.parseDouble(scan.getTo(CodeInformation.SIMULATION_1));
		interval1 = Double.parseDouble(scan.getInterval(CodeInformation.SIMULATION_1));
		target1 = scan.getTarget(CodeInformation.SIMULATION_1);
		boolean incremented1 = true;
		if(from1>to1) {
			incremented1 = false;
		}
		int scale1 = StringTool.getScale(from1, interval1);
		from2 = Double.parseDouble(scan.getFrom(CodeInformation.SIMULATION_2));
		to2 = Double.parseDouble(scan.getTo(CodeInformation.SIMULATION_2));
		interval2 = Double.parseDouble(scan.getInterval(CodeInformation.SIMULATION_2));
		target2 = scan.getTarget(CodeInformation.SIMULATION_2);
		boolean incremented2 = true;
		if(from2>to2) {
			incremented2 = false;
		}
		int scale2 = StringTool.getScale(from2, interval2);
		listOfResult = new ArrayList();
		String[] specieNames = new String[listOfSpecies.size()];
		ListOf lstReaction = sbmlPanelLists.getSBaseListPanel(6).getSBaseList();
		String[] reactions = new String[(int)lstReaction.size()];
		// The kinetic law parameters scanned below are set back to their values afterwards, like the species.
		Parameter scannedParameter1 = getKineticLawParameter(target1);
		double scannedParameterValue1 = scannedParameter1==null ? 0.0 : scannedParameter1.getValue();
		Parameter scannedParameter2 = getKineticLawParameter(target2);
		double scannedParameterValue2 = scannedParameter2==null ? 0.0 : scannedParameter2.getValue();
		Thread t2 = new Thread(new MyTask(this));
		progressBar.setDrawString(EXECUTING);
		progressBar.setActive(true);
		t2.start();
		while(true) {
			// The second scan restarts from its first value on each pass of the outer loop.
			from2 = Double.parseDouble(scan.getFrom(CodeInformation.SIMULATION_2));
			to2 = Double.parseDouble(scan.getTo(CodeInformation.SIMULATION_2));
			interval2 = Double.parseDouble(scan.getInterval(CodeInformation.SIMULATION_2));
			target2 = scan.getTarget(CodeInformation.SIMULATION_2);
			while(true) {
				ArrayList stackOfResult = new ArrayList();
				span = amount.getSpan();
				step = String.valueOf(spnStep.getValue());
				startSpan = "0";
				endSpan = "";
				for(int k=0;k<listOfSpecies.size();k++) {
					Species specie = (Species)lstSBase.get(k);
					// A species matching the first target takes from1; only a species that does
					// not match it can take from2.
					if(specie.getName().equals(target1)) {
						if(specie.isSetInitialAmount()) {
							specie.setInitialAmount(from1);
						}else {
							specie.setInitialConcentration(from1);
						}
					}else if(specie.getName().equals(target2)) {
						if(specie.isSetInitialAmount()) {
							specie.setInitialAmount(from2);
						}else {
							specie.setInitialConcentration(from2);
						}
					}
					specieNames[k] = specie.getName();
				}
				// Both targets are split into reaction and parameter ids; targets without a colon
				// match no reaction.
				StringTokenizer token = new StringTokenizer(target1, ":");
				String rid1 = "";
				String id1 = "";
				if(token.countTokens()==2) {
					rid1 = token.nextToken();
					id1 = token.nextToken();
				}
				StringTokenizer token2 = new StringTokenizer(target2, ":");
				String rid2 = "";
				String id2 = "";
				if(token2.countTokens()==2) {
					rid2 = token2.nextToken();
					id2 = token2.nextToken();
				}
				for(int i=0;i<lstReaction.size();i++) {
					Reaction reaction = (Reaction)lstReaction.get(i);
					if(reaction.getId().equals(rid1)) {
						KineticLaw law = reaction.getKineticLaw();
						ListOf lstParameter = law.getListOfParameters();
						for(int j=0;j<lstParameter.size();j++) {
							Parameter parameter = (Parameter)lstParameter.get(j);
							if(parameter.getId().equals(id1)) {
								parameter.setValue(from1);
								break;
							}
						}
					}
					if(reaction.getId().equals(rid2)) {
						KineticLaw law = reaction.getKineticLaw();
						ListOf lstParameter = law.getListOfParameters();
						for(int j=0;j<lstParameter.size();j++) {
							Parameter parameter = (Parameter)lstParameter.get(j);
							if(parameter.getId().equals(id2)) {
								parameter.setValue(from2);
								break;
							}
						}
					}
					reactions[i] = reaction.getId();
				}
				// The segments are built exactly as in the one-parameter batch.
				for(int i=2;i<listOfHeader.size();i++) {
					String header = (String)listOfHeader.get(i);
					boolean flg = false;
					for(int k=0;k<listOfSpecies.size();k++) {
						String data = tblDataStorage[k][i];
						if(data!=null && !data.equals("")) {
							flg = true;
							endSpan = header;
							break;
						}
					}
					if(flg) {
						double dspan = Double.parseDouble(StringTool.convertNumberFormat(Double.parseDouble(endSpan)
								- Double.parseDouble(startSpan), scale));
						SBMLResults beforeResults = solveODE2(Double.toString(dspan),
								StringTool.convertNumberFormat(Double.toString(dspan / range), scale), startSpan,
								endSpan);
						beforeResults.setParameterInfo(new StringBuffer(startSpan).append("to")
								.append(endSpan).toString());
						stackOfResult.add(beforeResults);
						startSpan = endSpan;
						for(int k=0;k<listOfSpecies.size();k++) {
							Species specie = (Species)lstSBase.get(k);
							String initialQuantity = tblDataStorage[k][i];
							if(initialQuantity!=null && !initialQuantity.equals("")) {
								if(specie.isSetInitialAmount()) {
									specie.setInitialAmount(Double.parseDouble(initialQuantity));
								}else {
									specie.setInitialConcentration(Double.parseDouble(initialQuantity));
								}
								TimeCourse species = beforeResults.getSpecies();
								species.setValues(species.getTimepoints() - 1, k, Double.parseDouble(initialQuantity));
							}else {
								TimeCourse species = beforeResults.getSpecies();
								double resultValue = species.getValue(beforeResults.getTimepoints() - 1, k);
								if(specie.isSetInitialAmount()) {
									specie.setInitialAmount(resultValue);
								}else {
									specie.setInitialConcentration(resultValue);
								}
							}
						}
					}
				}
				if(!span.equals(startSpan)) {
					endSpan = span;
					double dspan = Double.parseDouble(StringTool.convertNumberFormat(Double.parseDouble(span)
							- Double.parseDouble(startSpan), scale));
					SBMLResults beforeResults = solveODE2(Double.toString(dspan),
							StringTool.convertNumberFormat(Double.toString(dspan / range), scale), startSpan, endSpan);
					beforeResults.setParameterInfo(new StringBuffer(startSpan).append("to")
							.append(endSpan).toString());
					stackOfResult.add(beforeResults);
				}
				// each later segment starts with the last point of the previous one, so that point is counted once
				int resultCount = 0;
				for(int i=0;i<stackOfResult.size();i++) {
					SBMLResults results = (SBMLResults)stackOfResult.get(i);
					resultCount += results.getTimepoints();
					if(i!=0) {
						resultCount--;
					}
				}
				ListOf listOfReaction = sbmlPanelLists.getSBaseListPanel(6).getSBaseList();
				SBMLResults newResults = new SBMLResults(resultCount, new double[resultCount]);
				TimeCourse newSpecies = new TimeCourse(resultCount, listOfSpecies.size());
				double[][] speciesvalues = new double[resultCount][listOfSpecies.size()];
				newSpecies.setValues(speciesvalues);
				newResults.setSpecies(newSpecies);
				TimeCourse newFluxes = new TimeCourse(resultCount, (int)listOfReaction.size());
				double[][] fluxesvalues = new double[resultCount][(int)listOfReaction.size()];
				newFluxes.setValues(fluxesvalues);
				newResults.setFluxes(newFluxes);
				int index = 0;
				double[] timePoint = new double[resultCount];
				timePoint[0] = 0.0;
				for(int i=0;i<stackOfResult.size();i++) {
					SBMLResults results = (SBMLResults)stackOfResult.get(i);
					TimeCourse species = results.getSpecies();
					double[][] speciedata = species.getValues();
					TimeCourse fluxes = results.getFluxes();
					double[][] fluxData = fluxes.getValues();
					int k = 0;
					if(i!=0) {
						k++;
					}
					for(;k<results.getTimepoints();k++) {
						timePoint[index] = range * index;
						for(int j=0;j<listOfSpecies.size();j++) {
							speciesvalues[index][j] = speciedata[k][j];
						}
						for(int j=0;j<listOfReaction.size();j++) {
							fluxesvalues[index][j] = fluxData[k][j];
						}
						index++;
					}
				}
				newResults.setTimepoints(newResults.getTimepoints());
				newResults.setTime(timePoint);
				// Labels name both values, e.g. "R1_k1 = 0.5 , R2_k2 = 1.0". With 3 values for the
				// first target and 2 for the second there are 6 results, and the second target
				// changes fastest.
				newResults.setParameterInfo(new StringBuffer(target1).append(" = ").append(from1)
						.append(" , ").append(target2).append(" = ").append(from2).toString());
				newResults.setParameterInfo(newResults.getParameterInfo().replace(':', '_'));
				newSpecies.setNames(specieNames);
				newFluxes.setNames(reactions);
				listOfResult.add(newResults);
				// The inner loop steps the second value and ends after passing to2; the outer loop
				// then steps the first value.
				if(incremented2) {
					from2 = Double.parseDouble(StringTool.convertNumberFormat(from2 + interval2, scale2));
					if(from2>to2) {
						break;
					}
				}else {
					from2 = Double.parseDouble(StringTool.convertNumberFormat(from2 - interval2, scale2));
					if(from2<to2) {
						break;
					}
				}
			}
			if(incremented1) {
				from1 = Double.parseDouble(StringTool.convertNumberFormat(from1 + interval1, scale1));
				if(from1>to1) {
					break;
				}
			}else {
				from1 = Double.parseDouble(StringTool.convertNumberFormat(from1 - interval1, scale1));
				if(from1<to1) {
					break;
				}
			}
		}
		// Species and both parameters are restored once, after all runs.
		for(int i=0;i<listOfSpecies.size();i++) {
			Species specie = (Species)lstSBase.get(i);
			String initialQuantity = tblDataStorage[i][1];
			if(specie.isSetInitialAmount()) {
				specie.setInitialAmount(Double.parseDouble(initialQuantity));
			}else {
				specie.setInitialConcentration(Double.parseDouble(initialQuantity));
			}
		}
		if(scannedParameter1!=null) {
			scannedParameter1.setValue(scannedParameterValue1);
		}
		if(scannedParameter2!=null) {
			scannedParameter2.setValue(scannedParameterValue2);
		}
		t2.stop();
		progressBar.setDrawString("");
		progressBar.setActive(false);
		progressBar.setDrawStart(0);
		paintImmediately();
		repaint();
		// Two-parameter results are listed with show and write buttons, not overlaid.
		tabResult.setShowButton(true);
		tabResult.setWritingButton(true);
		tabResult.setOverlayMode(false);
		tabResult.reload(listOfResult);
		JOptionPane.showMessageDialog(null, "The simulation was completed.", "Information", JOptionPane.INFORMATION_MESSAGE);
		this.startBlink();
	}
	
	/**
	 * @param target reactionId:parameterId
	 * @return that kinetic law parameter, or null for any other target
	 */
	private Parameter getKineticLawParameter(String target) {
		// "R1:k1" returns parameter k1 of the first reaction with id R1 that has a kinetic law; a
		// target without exactly two parts returns null.
		StringTokenizer token = new StringTokenizer(target, ":");
		if(token.countTokens()!=2) {
			return null;
		}
		String rid = token.nextToken();
		String id = token.nextToken();
		ListOf lstReaction = sbmlPanelLists.getSBaseListPanel(6).getSBaseList();
		for(int i=0;i<lstReaction.size();i++) {
			Reaction reaction = (Reaction)lstReaction.get(i);
			if(reaction.getId().equals(rid) && reaction.getKineticLaw()!=null) {
				return reaction.getKineticLaw().getParameter(id);
			}
		}
		return null;
	}

	/**
	 * Runs a scan over one parameter and labels each result with its value.
	 */
	public void calc1ParameterScanBatch() {
		// The solver runs every scan value in one call; the results are taken to be in scan order.
		Object[] listOfResults = solveODE3();
		ParameterScan scan = tabParameterScan.getParameterScan();
		String target = "";
		double from = 0.0;
		double to = 0.0;
		double interval = 0.0;
		// The first scan is preferred when both flags are set.
		if(scan.doScanParameter(CodeInformation.SIMULATION_1)) {
			target = scan.getTarget(CodeInformation.SIMULATION_1);
			from = Double.parseDouble(scan.getFrom(CodeInformation.SIMULATION_1));
			to = Double.parseDouble(scan.getTo(CodeInformation.SIMULATION_1));
			interval = Double.parseDouble(scan.getInterval(CodeInformation.SIMULATION_1));
		}else if(scan.doScanParameter(CodeInformation.SIMULATION_2)) {
			target = scan.getTarget(CodeInformation.SIMULATION_2);
			from = Double.parseDouble(scan.getFrom(CodeInformation.SIMULATION_2));
			to = Double.parseDouble(scan.getTo(CodeInformation.SIMULATION_2));
			interval = Double.parseDouble(scan.getInterval(CodeInformation.SIMULATION_2));
		}
		boolean incremented = true;
		if(from>to) {
			incremented = false;
		}
		listOfResult = new ArrayList();
		double start = from;
		int scale = StringTool.getScale(start, interval);
		// Labels follow from in steps of the interval: from 1 to 0 with interval 0.5 labels the
		// results 1, 0.5 and 0. The number of labels follows the number of results returned.
		for(int i=0;i<listOfResults.length;i++) {
			SBMLResults result = (SBMLResults)listOfResults[i];
			result.setParameterInfo(new StringBuffer(target).append(" = ").append(start).toString());
			result.setParameterInfo(result.getParameterInfo().replace(':', '_'));
			if(incremented) {
				start = Double.parseDouble(StringTool.convertNumberFormat(start + interval, scale));
			}else {
				start = Double.parseDouble(StringTool.convertNumberFormat(start - interval, scale));
			}
			listOfResult.add(result);
		}
		tabResult.setWritingButton(false);
		tabResult.setOverlayMode(true);
		tabResult.reload(listOfResult);
		JOptionPane.showMessageDialog(null, "The simulation was completed.", "Information", JOptionPane.INFORMATION_MESSAGE);
		this.startBlink();
	}
	
	/**
	 * Runs a scan over two parameters and labels each result with their values.
	 */
	public void calc2ParameterScanBatch() {
		// The solver returns one array per value of the first target, each holding the results for
		// the second target's values.
		Object[] listOfResults = solveODE4();
		ParameterScan scan = tabParameterScan.getParameterScan();
		String target1 = "";
		double from1 = 0.0;
		double to1 = 0.0;
		double interval1 = 0.0;
		String target2 = "";
		double from2 = 0.0;
		double to2 = 0.0;
		double interval2 = 0.0;
		from1 = Double.parseDouble(scan.getFrom(CodeInformation.SIMULATION_1));
		to1 = Double.parseDouble(scan.getTo(CodeInformation.SIMULATION_1));
		interval1 = Double.parseDouble(scan.getInterval(CodeInformation.SIMULATION_1));
		target1 = scan.getTarget(CodeInformation.SIMULATION_1);
		boolean incremented1 = true;
		if(from1>to1) {
			incremented1 = false;
		}
		int scale1 = StringTool.getScale(from1, interval1);
		from2 = Double.parseDouble(scan.getFrom(CodeInformation.SIMULATION_2));
		to2 = Double.parseDouble(scan.getTo(CodeInformation.SIMULATION_2));
		interval2 = Double.parseDouble(scan.getInterval(CodeInformation.SIMULATION_2));
		target2 = scan.getTarget(CodeInformation.SIMULATION_2);
		boolean incremented2 = true;
		if(from2>to2) {
			incremented2 = false;
		}
		int scale2 = StringTool.getScale(from2, interval2);
		listOfResult = new ArrayList();
		double start = from1;
		// The nested results are flattened into listOfResult with the second value changing
		// fastest, and start2 restarts for each outer value.
		for(int i=0;i<listOfResults.length;i++) {
			Object[] array = (Object[])listOfResults[i];
			double start2 = from2;
			for(int k=0;k<array.length;k++) {
				SBMLResults result = (SBMLResults)array[k];
				result.setParameterInfo(new StringBuffer(target1).append(" = ").append(start)
						.append(" , ").append(target2).append(" = ").append(start2).toString());
				result.setParameterInfo(result.getParameterInfo().replace(':', '_'));
				if(incremented2) {
					start2 = Double.parseDouble(StringTool.convertNumberFormat(start2 + interval2, scale2));
				}else {
					start2 = Double.parseDouble(StringTool.convertNumberFormat(start2 - interval2, scale2));
				}
				listOfResult.add(result);
			}
			if(incremented1) {
				start = Double.parseDouble(StringTool.convertNumberFormat(start + interval1, scale1));
			}else {
				start = Double.parseDouble(StringTool.convertNumberFormat(start - interval1, scale1));
			}
		}
		tabResult.setWritingButton(true);
		tabResult.setShowButton(true);
		tabResult.setOverlayMode(false);
		tabResult.reload(listOfResult);
		JOptionPane.showMessageDialog(null, "The simulation was completed.", "Information", JOptionPane.INFORMATION_MESSAGE);
		this.startBlink();
	}
	
	/**
	 * Runs the simulation in segments, changing species amounts at the times given in the change amount table.
	 */
	public void calcChangeAmount() {
		// Unlike the batch methods, species here are taken from listOfSpeciesData, so row k pairs
		// with the k-th species that has a compartment.
		ArrayList lstSBase = listOfSpeciesData;
		ChangeAmount amount = tabChangeAmount.getChangeAmount();
		ArrayList listOfHeader = amount.getHeaderName();
		ArrayList listOfSpecies = amount.getSpeciesList();
		String[][] tblDataStorage = amount.getAmounts();
		String span = amount.getSpan();
		String step = String.valueOf(spnStep.getValue());
		int scale = StringTool.getScale(Double.parseDouble(span), Double.parseDouble(step));
		double range = Double.parseDouble(StringTool.convertNumberFormat(Double.parseDouble(span)
				/ Double.parseDouble(step), scale));
		String startSpan = "0";
		String endSpan = "";
		listOfResult = new ArrayList();
		Thread t2 = new Thread(new MyTask(this));
		progressBar.setDrawString(EXECUTING);
		progressBar.setActive(true);
		t2.start();
		// Segments are built as in the batch methods, but kept in listOfResult until they are
		// joined.
		for(int i=2;i<listOfHeader.size();i++) {
			String header = (String)listOfHeader.get(i);
			boolean flg = false;
			for(int k=0;k<listOfSpecies.size();k++) {
				String data = tblDataStorage[k][i];
				if(data!=null && !data.equals("")) {
					flg = true;
					endSpan = header;
					break;
				}
			}
			if(flg) {
				double dspan = Double.parseDouble(StringTool.convertNumberFormat(Double.parseDouble(endSpan)
						- Double.parseDouble(startSpan), scale));
				SBMLResults beforeResults = solveODE2(Double.toString(dspan),
						StringTool.convertNumberFormat(Double.toString(dspan / range), scale), startSpan, endSpan);
				beforeResults.setParameterInfo(new StringBuffer(startSpan).append("to").append(endSpan)
						.toString());
				listOfResult.add(beforeResults);
				startSpan = endSpan;
				for(int k=0;k<listOfSpecies.size();k++) {
					SpeciesData specied = (SpeciesData)lstSBase.get(k);
					Species specie = specied.getSpecies();
					String initialQuantity = tblDataStorage[k][i];
					if(initialQuantity!=null && !initialQuantity.equals("")) {
						if(specie.isSetInitialAmount()) {
							specie.setInitialAmount(Double.parseDouble(initialQuantity));
						}else {
							specie.setInitialConcentration(Double.parseDouble(initialQuantity));
						}
						TimeCourse species = beforeResults.getSpecies();
						species.setValues(species.getTimepoints() - 1, k, Double.parseDouble(initialQuantity));
					}else {
						TimeCourse species = beforeResults.getSpecies();
						double resultValue = species.getValue(beforeResults.getTimepoints() - 1, k);
						if(specie.isSetInitialAmount()) {
							specie.setInitialAmount(resultValue);
						}else {
							specie.setInitialConcentration(resultValue);
						}
					}
				}
			}
		}
		if(!span.equals(startSpan)) {
			endSpan = span;
			double dspan = Double.parseDouble(StringTool.convertNumberFormat(Double.parseDouble(span)
					- Double.parseDouble(startSpan), scale));
			SBMLResults beforeResults = solveODE2(Double.toString(dspan),
					StringTool.convertNumberFormat(Double.toString(dspan / range), scale), startSpan, endSpan);
			beforeResults.setParameterInfo(new StringBuffer(startSpan).append("to").append(endSpan)
					.toString());
			listOfResult.add(beforeResults);
		}
		// each later segment starts with the last point of the previous one, so that point is counted once
		int resultCount = 0;
		// Points are counted as in the batch methods, so each shared boundary point is counted
		// once.
		for(int i=0;i<listOfResult.size();i++) {
			SBMLResults results = (SBMLResults)listOfResult.get(i);
			resultCount += results.getTimepoints();
			if(i!=0) {
				resultCount--;
			}
		}
		ListOf listOfReaction = sbmlPanelLists.getSBaseListPanel(6).getSBaseList();
		SBMLResults newResults = new SBMLResults(resultCount, new double[resultCount]);
		TimeCourse newSpecies = new TimeCourse(resultCount, listOfSpecies.size());
		double[][] speciesvalues = new double[resultCount][listOfSpecies.size()];
		newSpecies.setValues(speciesvalues);
		newResults.setSpecies(newSpecies);
		TimeCourse newFluxes = new TimeCourse(resultCount, (int)listOfReaction.size());
		double[][] fluxesvalues = new double[resultCount][(int)listOfReaction.size()];
		newFluxes.setValues(fluxesvalues);
		newResults.setFluxes(newFluxes);
		int index = 0;
		double[] timePoint = new double[resultCount];
		timePoint[0] = 0.0;
		for(int i=0;i<listOfResult.size();i++) {
			SBMLResults results = (SBMLResults)listOfResult.get(i);
			TimeCourse species = results.getSpecies();
			double[][] speciedata = species.getValues();
			TimeCourse fluxes = results.getFluxes();
			double[][] fluxData = fluxes.getValues();
			int k = 0;
			if(i!=0) {
				k++;
			}
			for(;k<results.getTimepoints();k++) {
				timePoint[index] = range * index;
				for(int j=0;j<listOfSpecies.size();j++) {
					speciesvalues[index][j] = speciedata[k][j];
				}
				for(int j=0;j<listOfReaction.size();j++) {
					fluxesvalues[index][j] = fluxData[k][j];
				}
				index++;
			}
		}
		// Species return to their column 1 initial values once the segments have run.
		for(int i=0;i<listOfSpecies.size();i++) {
			SpeciesData specied = (SpeciesData)lstSBase.get(i);
			Species specie = specied.getSpecies();
			String initialQuantity = tblDataStorage[i][1];
			if(specie.isSetInitialAmount()) {
				specie.setInitialAmount(Double.parseDouble(initialQuantity));
			}else {
				specie.setInitialConcentration(Double.parseDouble(initialQuantity));
			}
		}
		// The segments are replaced by the single joined result.
		listOfResult = new ArrayList();
		listOfResult.add(newResults);
		newResults.setTimepoints(newResults.getTimepoints());
		newResults.setTime(timePoint);
		t2.stop();
		progressBar.setDrawString("");
		progressBar.setActive(false);
		progressBar.setDrawStart(0);
		paintImmediately();
		repaint();
		// The joined result is drawn with the current panel's selected kinds, or species only when
		// there is no panel yet.
		if(srp!=null) {
			calcAndDrawLoadResultImage(newResults, srp.getCheckSpeciesSelected(), srp.getCheckCompartmentSelected(),
					srp.getCheckParameterSelected(), srp.getCheckFluxSelected());
		}else {
			calcAndDrawLoadResultImage(newResults, true, false, false, false);
		}
		tabResult.setWritingButton(false);
		tabResult.setOverlayMode(false);
		tabResult.reload(listOfResult);
		// The draw has just set srp, so the time axis can follow an end time change here.
		if(beforeEndTime!=((Double)spnSpan.getValue()).doubleValue()) {
			srp.setTimeIntervalSpinner((Double)spnSpan.getValue());
		}
		beforeEndTime = (Double)spnSpan.getValue();
	}
	
	public JLabel getPicLabel() {
	      
	            
        return picLabel;
        
    }

	/**
	 * Refreshes the list panel with the given number.
	 * @param numberOfList
	 */
	public void SBaseChanged(int numberOfList) {
		// The list panel with that number refreshes its dialog; processInitialize refreshes panels
		// 0 to 6 this way.
		ListPanel listPanel = (ListPanel)sbmlPanelLists.getSBaseListPanel(numberOfList);
		listPanel.updateDialog();
	}
    
	/**
	 * Asks for confirmation and closes the control panel.
	 * @param frame
	 */
	private void confirmExit(JDialog frame) {
        // On Yes the blinking stops, the overlay settings close, the dialog is disposed and, with
        // a main window, the dialog is removed from its list.
        int answer = JOptionPane.showConfirmDialog(
            frame, 
            "Are you sure you want to close the ControlPanel?", 
            "Confirm Exit",  
            JOptionPane.YES_NO_OPTION);
        if(answer == JOptionPane.YES_OPTION) {
        	this.stopBlink();
        	tabResult.setCloseOverlaySetting();
			frame.dispose();
			if(access != null) {
				((MainWindow)access).removeListOfCP(this);
			}
        }
	}
	
	/**
	 * Runs a two parameter scan.
	 * @return listOfResults
	 */
	private Object[] solveODE4() { 

		// The model is written to input_path/input_file_name, which the solver then reads.
		String inputFileName = new StringBuffer(SimulationProperties.getInstance().getInitParameter("input_path"))
										.append("/")
								        .append(SimulationProperties.getInstance().getInitParameter("input_file_name"))
							    		.toString();
		this.writeXML(new File(inputFileName));
		
		
		// Argument layout: 0 "dummy", 1 model file, 2 end time, 3 points, 4 tolerance, then for
		// each scan the reaction id or "", the target id, from, to and the step count (5 to 9 for
		// the first scan, 10 to 14 for the second).
		String[] args = new String[15];
        args[0] = "dummy";
        args[1] = inputFileName;
        args[2] = String.valueOf(spnSpan.getValue());
        args[3] = String.valueOf(spnStep.getValue());
		args[4] = String.valueOf(Math.pow(10d, ((Number)errorToleranceSpinner.getValue()).intValue()));
 
        ParameterScan scan = tabParameterScan.getParameterScan();
        // For an initial value scan, the species comes from the combo box position in
        // listOfSpeciesData, and the reaction slot stays empty.
        if(scan.getKindOfParameter(CodeInformation.SIMULATION_1).equals("initial value")) {
        	
            args[5] = "";
            int index = tabParameterScan.getSelectedIndexCombo(0, "initial value");
			SpeciesData sp = (SpeciesData)listOfSpeciesData.get(index);
		    
		    args[6] = sp.getSpecies().getId();
        	
        }else if(scan.getKindOfParameter(CodeInformation.SIMULATION_1).equals("parameter value")) {
           // "R1:k1" gives R1 and k1; a single token such as "k" is taken as a global parameter
           // with an empty reaction.
           StringTokenizer token = new StringTokenizer(scan.getTarget(CodeInformation.SIMULATION_1),":");
           if(token.countTokens()==1) {
               args[5] = "";
               args[6] = token.nextToken();
           }else {
               args[5] = token.nextToken();
               args[6] = token.nextToken();
           }
        }

        args[7] = scan.getFrom(CodeInformation.SIMULATION_1);
        args[8] = scan.getTo(CodeInformation.SIMULATION_1);
        
        double pspan = 0.0d;
        // The step count is |to - from| divided by the interval: from 0 to 1 with interval 0.25
        // gives 4.
        int scale = StringTool.getScale(Double.parseDouble(scan.getTo(CodeInformation.SIMULATION_1)), Double.parseDouble(scan.getFrom(CodeInformation.SIMULATION_1)));
		if(Double.parseDouble(scan.getFrom(CodeInformation.SIMULATION_1)) < Double.parseDouble(scan.getTo(CodeInformation.SIMULATION_1))) {
		    
		    pspan = Double.parseDouble(StringTool.convertNumberFormat(Double.parseDouble(scan.getTo(CodeInformation.SIMULATION_1)) - Double.parseDouble(scan.getFrom(CodeInformation.SIMULATION_1)),scale));                
		}else {
		    
		    pspan = Double.parseDouble(StringTool.convertNumberFormat(Double.parseDouble(scan.getFrom(CodeInformation.SIMULATION_1)) - Double.parseDouble(scan.getTo(CodeInformation.SIMULATION_1)),scale));		    
		}

        double pstep = Double.parseDouble(StringTool.convertNumberFormat(pspan/Double.parseDouble(scan.getInterval(CodeInformation.SIMULATION_1))));                
        args[9] = String.valueOf(pstep);
        
        
        if(scan.getKindOfParameter(CodeInformation.SIMULATION_2).equals("initial value")) {	        
            args[10] = "";
            int index = tabParameterScan.getSelectedIndexCombo(1, "initial value");
			SpeciesData sp = (SpeciesData)listOfSpeciesData.get(index);
		    args[11] = sp.getSpecies().getId();
        }else if(scan.getKindOfParameter(CodeInformation.SIMULATION_2).equals("parameter value")) {
           StringTokenizer token = new StringTokenizer(scan.getTarget(CodeInformation.SIMULATION_2),":");
           if(token.countTokens()==1) {
               args[10] = "";
               args[11] = token.nextToken();
           }else {
               args[10] = token.nextToken();
               args[11] = token.nextToken();
           }        	
        }
                        
        
        args[12] = scan.getFrom(CodeInformation.SIMULATION_2);
        args[13] = scan.getTo(CodeInformation.SIMULATION_2);
        
        pspan = 0.0;
        scale = StringTool.getScale(Double.parseDouble(scan.getTo(CodeInformation.SIMULATION_2)), Double.parseDouble(scan.getFrom(CodeInformation.SIMULATION_2)));
		if(Double.parseDouble(scan.getFrom(CodeInformation.SIMULATION_2)) < Double.parseDouble(scan.getTo(CodeInformation.SIMULATION_2))) {
		    
		    pspan = Double.parseDouble(StringTool.convertNumberFormat(Double.parseDouble(scan.getTo(CodeInformation.SIMULATION_2)) - Double.parseDouble(scan.getFrom(CodeInformation.SIMULATION_2)),scale));                
		}else {
		    
		    pspan = Double.parseDouble(StringTool.convertNumberFormat(Double.parseDouble(scan.getFrom(CodeInformation.SIMULATION_2)) - Double.parseDouble(scan.getTo(CodeInformation.SIMULATION_2)),scale));		    
		}
		
        pstep = Double.parseDouble(StringTool.convertNumberFormat(pspan/Double.parseDouble(scan.getInterval(CodeInformation.SIMULATION_2))));                
        args[14] = String.valueOf(pstep);

		// The solver runs on its own thread while this one polls every 500 ms, repainting the
		// progress bar directly because the caller's thread stays busy.
		ExecuteODESolver execute = new ExecuteODESolver(args, ExecuteODESolver.PARAMETER_SCAN2);
        Thread t1 = new Thread(execute);
		t1.start();
        
		progressBar.setDrawString(EXECUTING);
		progressBar.setActive(true);		
		while(!execute.isEnd()) {
			try {
			    paintImmediately();
				Thread.sleep(500);
				if(execute.isEnd()) 
					break;
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		progressBar.setDrawString("");
		progressBar.setActive(false);
		progressBar.setDrawStart(0);
		paintImmediately();
		
		repaint();
	    
		// A nested array: one entry per first-target value, each an array of results for the
		// second target's values.
		return execute.getListOfResults();
	}		
    
    /**
     * Runs a one parameter scan.
     * @return listOfResults
     */
	private Object[] solveODE3() { 

		// Same input file and arguments 0 to 4 as solveODE4, followed by one scan's fields.
		String inputFileName = new StringBuffer(SimulationProperties.getInstance().getInitParameter("input_path"))
		.append("/")
        .append(SimulationProperties.getInstance().getInitParameter("input_file_name"))
		.toString();
		this.writeXML(new File(inputFileName));
		

		
		String[] args = new String[10];
        args[0] = "dummy";
        args[1] = inputFileName;
        args[2] = String.valueOf(spnSpan.getValue());
        args[3] = String.valueOf(spnStep.getValue());
		args[4] = String.valueOf(Math.pow(10d, ((Number)errorToleranceSpinner.getValue()).intValue()));

        ParameterScan scan = tabParameterScan.getParameterScan();
        // The first scan is used when its flag is set, otherwise the second.
        if(scan.doScanParameter(CodeInformation.SIMULATION_1)) {
	        if(scan.getKindOfParameter(CodeInformation.SIMULATION_1).equals("initial value")) {
	            
	            args[5] = "";
	            int index = tabParameterScan.getSelectedIndexCombo(0, "initial value");
				SpeciesData sp = (SpeciesData)listOfSpeciesData.get(index);
			    
			    args[6] = sp.getSpecies().getId();
	            
	        }else if(scan.getKindOfParameter(CodeInformation.SIMULATION_1).equals("parameter value")) {
	           StringTokenizer token = new StringTokenizer(scan.getTarget(CodeInformation.SIMULATION_1),":");
	           if(token.countTokens()==1) {
	               args[5] = "";
	               args[6] = token.nextToken();
	           }else {
	               args[5] = token.nextToken();
	               args[6] = token.nextToken();
	           }
	        }
	
	        args[7] = scan.getFrom(CodeInformation.SIMULATION_1);
	        args[8] = scan.getTo(CodeInformation.SIMULATION_1);
	        
	        double pspan = 0.0d;
	        // Step count as in solveODE4, e.g. from 2 to 1 with interval 0.5 gives 2.
	        int scale = StringTool.getScale(Double.parseDouble(scan.getTo(CodeInformation.SIMULATION_1)), Double.parseDouble(scan.getFrom(CodeInformation.SIMULATION_1)));
			if(Double.parseDouble(scan.getFrom(CodeInformation.SIMULATION_1)) < Double.parseDouble(scan.getTo(CodeInformation.SIMULATION_1))) {
			    
			    pspan = Double.parseDouble(StringTool.convertNumberFormat(Double.parseDouble(scan.getTo(CodeInformation.SIMULATION_1)) - Double.parseDouble(scan.getFrom(CodeInformation.SIMULATION_1)),scale));                
			}else {
			    
			    pspan = Double.parseDouble(StringTool.convertNumberFormat(Double.parseDouble(scan.getFrom(CodeInformation.SIMULATION_1)) - Double.parseDouble(scan.getTo(CodeInformation.SIMULATION_1)),scale));		    
			}
	
	        double pstep = Double.parseDouble(StringTool.convertNumberFormat(pspan/Double.parseDouble(scan.getInterval(CodeInformation.SIMULATION_1))));                
	        args[9] = String.valueOf(pstep);
	        
        }else if(scan.doScanParameter(CodeInformation.SIMULATION_2)) {
	        if(scan.getKindOfParameter(CodeInformation.SIMULATION_2).equals("initial value")) {
	            
	            args[5] = "";
	            int index = tabParameterScan.getSelectedIndexCombo(1, "initial value");
				SpeciesData sp = (SpeciesData)listOfSpeciesData.get(index);
			    
			    args[6] = sp.getSpecies().getId();
	            
	        }else if(scan.getKindOfParameter(CodeInformation.SIMULATION_2).equals("parameter value")) {
	           StringTokenizer token = new StringTokenizer(scan.getTarget(CodeInformation.SIMULATION_2),":");
	           if(token.countTokens()==1) {
	               args[5] = "";
	               args[6] = token.nextToken();
	           }else {
	               args[5] = token.nextToken();
	               args[6] = token.nextToken();
	           }        	
	        }        	
	        args[7] = scan.getFrom(CodeInformation.SIMULATION_2);
	        args[8] = scan.getTo(CodeInformation.SIMULATION_2);
	        double pspan = 0.0d;
            int scale = StringTool.getScale(Double.parseDouble(scan.getTo(CodeInformation.SIMULATION_2)), Double.parseDouble(scan.getFrom(CodeInformation.SIMULATION_2)));
			if(Double.parseDouble(scan.getFrom(CodeInformation.SIMULATION_2)) < Double.parseDouble(scan.getTo(CodeInformation.SIMULATION_2))) {
			    
			    pspan = Double.parseDouble(StringTool.convertNumberFormat(Double.parseDouble(scan.getTo(CodeInformation.SIMULATION_2)) - Double.parseDouble(scan.getFrom(CodeInformation.SIMULATION_2)),scale));                
			}else {
			    
			    pspan = Double.parseDouble(StringTool.convertNumberFormat(Double.parseDouble(scan.getFrom(CodeInformation.SIMULATION_2)) - Double.parseDouble(scan.getTo(CodeInformation.SIMULATION_2)),scale));		    
			}
	
	        double pstep = Double.parseDouble(StringTool.convertNumberFormat(pspan/Double.parseDouble(scan.getInterval(CodeInformation.SIMULATION_2))));                
	        args[9] = String.valueOf(pstep);
        }
		
        // Polled the same way as solveODE4; the result is one flat array in scan order.
        ExecuteODESolver execute = new ExecuteODESolver(args, ExecuteODESolver.PARAMETER_SCAN1);
        Thread t1 = new Thread(execute);
		t1.start();
        
		progressBar.setDrawString(EXECUTING);
		progressBar.setActive(true);		
		while(!execute.isEnd()) {
			try {
			    paintImmediately();
				Thread.sleep(500);
				if(execute.isEnd()) 
					break;
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		progressBar.setDrawString("");
		progressBar.setActive(false);
		progressBar.setDrawStart(0);
		paintImmediately();
		
		repaint();
	    
		return execute.getListOfResults();
	}	
	
    /**
     * Runs a single simulation with the current time span.
     * @return result of the simulation
     */
	private SBMLResults solveODE2() { 
		// Writes the current model to the input file, then runs a single simulation over the
		// spinner's end time and points.
		String inputFileName = new StringBuffer(SimulationProperties.getInstance().getInitParameter("input_path"))
									.append("/")
									.append(SimulationProperties.getInstance().getInitParameter("input_file_name"))
									.toString();
		this.writeXML(new File(inputFileName));

		String[] args = new String[5];
        args[0] = "dummy";
        args[1] = inputFileName;
        args[2] = String.valueOf(spnSpan.getValue());
        args[3] = String.valueOf(spnStep.getValue());
		args[4] = String.valueOf(Math.pow(10d, ((Number)errorToleranceSpinner.getValue()).intValue()));

        // Polled as the scan methods are, with the progress bar repainted every 500 ms until the
        // solver ends.
        ExecuteODESolver execute = new ExecuteODESolver(args, ExecuteODESolver.NORMAL_SOLVER);
        Thread t1 = new Thread(execute);
		t1.start();
        
		progressBar.setDrawString(EXECUTING);
		progressBar.setActive(true);		
		while(!execute.isEnd()) {
			try {
			    paintImmediately();
				Thread.sleep(500);
				if(execute.isEnd()) 
					break;
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		progressBar.setDrawString("");
		progressBar.setActive(false);
		progressBar.setDrawStart(0);
		paintImmediately();
		
		repaint();
	    
		return execute.getResults();
	}		
    
    /**
     * Runs one segment of a change amount simulation.
     * @return result of the segment
     */
	private SBMLResults solveODE2(String spnSpanValue, String spnStepValue, String startSpan, String endSpan) { 
		// Each segment writes its own input file, e.g. "0to30.xml" in input_path.
		String inputFileName = new StringBuffer(SimulationProperties.getInstance().getInitParameter("input_path"))
		.append("/")
		.append(startSpan)
		.append("to")
		.append(endSpan)
		.append(".xml")
		.toString();
	

	this.writeXML(new File(inputFileName));

			String[] args = new String[5];
	args[0] = "dummy";
	args[1] = inputFileName;
	args[2] = String.valueOf(spnSpanValue);
	args[3] = String.valueOf(spnStepValue);
	// The tolerance comes from the spinner exponent, as in the other runs.
	args[4] = String.valueOf(Math.pow(10d, ((Number)errorToleranceSpinner.getValue()).intValue()));
	
	// Runs on the calling thread with no polling; the batch methods drive the progress bar through
	// MyTask instead.
	return Simulator.solveOde2(args);
	
	}		
	

    /**
     * Writes the current model as SBML.
     * @param resultFileName
     */
	private void writeXML(File resultFileName) {

		try {
		    // With a main window, the current model's document is taken and prepared for saving at
		    // the level and version in spec, with strict checking off.
		    if(access != null) {
		    setSelectedModelTab();
		    sbmlDocument = access.getCurrentModel().getSBModel().getSBMLDocument();
			sbmlDocument.setLevelAndVersion(spec.getLevel(), spec.getVersion(), false);
			access.getCurrentModel().getSBModel().prepareSave();
			if(spec.getLevel() == 1){		//	process for level1
				access.getCurrentModel().getSBModel().prepareSaveForLevel1();
			}
		    }
			// The copy without the program's annotations is written; sbmlDocument stays the model.
			SBMLDocument outputDocument = LibSBMLUtil.getNotEnableAnnotationDocument(sbmlDocument);
			
			// Names that isAllowedFileName rejects are written through a stream from the
			// document's string form; all others go through writeSBML with the path.
			if (!SBMLFiler.isAllowedFileName(resultFileName.getAbsolutePath())) {
				try {
					OutputStreamWriter out = new OutputStreamWriter(new FileOutputStream(resultFileName.getAbsolutePath()));
					SBMLWriter writer = new SBMLWriter();
					out.write(writer.writeToString(outputDocument));
					out.close();	
					out = null;
				} catch (Exception e) {
				    e.printStackTrace();
				}
			}else {
				SBMLWriter writer = new SBMLWriter();
				writer.writeSBML(outputDocument, resultFileName.getAbsolutePath());
				// delete frees the writer's native libSBML object.
				writer.delete();
				writer = null;
			}
			
		} catch (SIdFormatException sie) {
		    // Write failures are only printed; callers then go on to run the solver.
		    sie.printStackTrace();
		} catch (IOException ioe) {
		    ioe.printStackTrace();
		} catch (Exception ex) {
		    ex.printStackTrace();
		} 
	}

	/**
	 * Reads an SBML file.
	 * @param filepath
	 */
	private void readXML(File filepath) {
	
		try {
		    
		    SBMLReader reader = new SBMLReader();

	 		// The document is read from the absolute path, then its reaction parameters get
	 		// annotations through LibSBMLUtil; a failure is only printed.
	 		sbmlDocument = reader.readSBML(filepath.getAbsolutePath());
	 		LibSBMLUtil.setParameterAnnotation(sbmlDocument.getModel().getListOfReactions());
		} catch (Exception e) {
		    e.printStackTrace();
		} 
		
	}

	/**
	 * This method is interface method for interface ChangeListener.
	 * and this method contain code for branch process each command. 
	 * @param e
	 */
	public void stateChanged(ChangeEvent e){
		
		// Runs on tab changes and on changes of the three spinners; the tab index is compared as
		// text, where "2", "4" and "5" are the change amount, interactive and results positions.
		String tabId = String.valueOf(tabPane.getSelectedIndex());

		// Edit and Data work on the change amount table, so they are enabled only on that tab.
		setChangeAmountMenu(tabId.equals("2"));
		if(tabId.equals("5"))
			this.stopBlink();
		
		// Every event updates the change amount label with the current end time.
		tabChangeAmount.setLabelChangeAmount(String.valueOf(spnSpan.getValue()));
		
		// Selecting the change amount tab copies its species, on/off state and table into
		// changeAmount, which runs and the CSV actions then read.
		if(tabId.equals("2")) {
			tabChangeAmount.setLblChangeAmount();
			tabChangeAmount.setEnableStatusOnComponents();
			changeAmount.setSpeciesList(tabChangeAmount.getSpeciesList());
			changeAmount.setDoChangeAmount(tabChangeAmount.isChkChangeAmount());
			changeAmount.setAmounts(tabChangeAmount.getTblDataStorage());
		}else if(tabId.equals("4")) {
		    tabTabScanInteractive.setSpLblSlider(true);
		}
		// Spinner changes are stored at once, so a save holds what is shown.
		if(e.getSource() == spnSpan) {
		    timeSpan.setSpan(String.valueOf(spnSpan.getValue()));
		}else if(e.getSource() == spnStep) {
		    timeSpan.setStep(String.valueOf(spnStep.getValue()));
		}
		if(e.getSource() == errorToleranceSpinner && errorTolerance != null) {
		    // The exponent is stored as ten to its power, e.g. -8 becomes "1.0E-8".
		    errorTolerance.setRelativeTolerance(String.valueOf(Math.pow(10d, ((Number)errorToleranceSpinner.getValue()).intValue())));
		}

	}

	
	/**
	 * Handles File - Save.
	 * @param e
	 */
	private void menuSaveActionPerformed(ActionEvent e) {
    	processSave("save");
	}
	
	/**
	 * Handles File - Save As.
	 * @param e
	 */
	private void menuSaveAsActionPerformed(ActionEvent e) {
    	processSave("saveAs");
	}	
	
	/**
	 * Handles File - Save Image.
	 * @param e
	 */
	private void menuSaveImageActionPerformed(ActionEvent e) {
	    // There is no image to save before a result panel exists.
	    if(srp==null) {
	        JOptionPane.showMessageDialog(this,"There is no save image. ", "warning." , JOptionPane.INFORMATION_MESSAGE);       
	        return;
	    }
		
		// The second argument is false for saving an image and true for printing.
		new ImageConfigDialog(this, false);
	}	
	

	public SBMLPanelLists getSBMLPanelLists() {
        return sbmlPanelLists;
    }	
	

	/**
	 * Handles File - Close.
	 * @param e
	 */
	private void menuCloseActionPerformed(ActionEvent e) {
        confirmExit(this);
	}	
	

	/**
	 * Handles the print button.
	 * @param e
	 */
	private void menuPrintActionPerformed(ActionEvent e) {
	    // Printing needs a result panel, just like saving an image.
	    if(srp==null) {
	        JOptionPane.showMessageDialog(this,"There is no print image. ", "warning." , JOptionPane.INFORMATION_MESSAGE);       
	        return;
	    }
		new ImageConfigDialog(this, true);
	}	
	
	
	/**
	 * Copies the selected change amount cells to the clipboard as tab separated text.
	 * @param e
	 */
	private void menuCopyActionPerformed(ActionEvent e) {
    
	    // Selected cells are copied row by row, each cell followed by a tab and each row by a
	    // newline: a 2 by 2 selection gives "a\tb\t\nc\td\t\n".
	    JTable table = tabChangeAmount.getMainTableObj();
	    int[] cols = table.getSelectedColumns();
	    int[] rows = table.getSelectedRows();
	    
	    String strCopy = "";
	    String s;
	    for(int n=0;n<rows.length;n++) {
	        for(int z=0;z<cols.length;z++) {
	            
	            s = (String)table.getValueAt(rows[n], cols[z]);
	            if(s!=null && s.equals("")) {
	            }else if(s==null) {
	                s = "";
	            }
	            strCopy = new StringBuffer(strCopy).append(s).append("\t").toString();
	        }
	        strCopy = new StringBuffer(strCopy).append("\n").toString();
	    }
	    copyStringToClipboard(strCopy);
	}

	
	/**
	 * Pastes tab separated clipboard text into the change amount table.
	 * @param e
	 */
	private void menuPasteActionPerformed(ActionEvent e) {

	    // Pastes into the change amount storage of the tab; this local shadows the field of the
	    // same name.
	    ChangeAmount changeAmount = tabChangeAmount.getChangeAmount();
	    JTable table = tabChangeAmount.getMainTableObj();
	    int r = table.getSelectedRow();
	    int c = table.getSelectedColumn();

		// Only time columns (index 2 and up) take pasted values.
		if(c<2)
			return;
		
	    String buf = getStringFromClipboard("");
	    if(buf == null) {
	        return;
	    }
	    int nMaxRow;
	    int nMaxCol;
	    int col;
	    int row;
	    int[] selectColmns = table.getSelectedColumns();
	    int[] selectRows = table.getSelectedRows();
	    // With one selected cell the paste area runs to the end of the table; with a range it is
	    // the selected range.
	    if(selectColmns.length<2 && selectRows.length<2) {
	        col = c;
	        row = r;
	        nMaxRow = table.getRowCount()-row;
	        nMaxCol = table.getColumnCount()-col;
	    }else {
	        col = selectColmns[0];
	        row = selectRows[0];
	        nMaxRow = selectRows.length;
	        nMaxCol = selectColmns.length;
	    }
	    StringTokenizer copyRow = new StringTokenizer(buf, "\n");
	    int nCopyRow = copyRow.countTokens();
	    if(nCopyRow == 0) {
	        return;
	    }
	    StringBuffer replaceBuf = new StringBuffer("");
	    String data="";
	    // empty cells are written as "null" so the tokenizer keeps them
	    for (int j = 0; j < nCopyRow; j++) {
	        String lowData = copyRow.nextToken();
	        boolean endflg = true;
	        int i=0;
	        int l=0;
	        String nullString = null;
	        while(endflg) {
		        if((i = lowData.indexOf("\t", l))!=-1) {
		            data = lowData.substring(l,i);
		            if(data.equals("")) {
		                replaceBuf.append(nullString);
		            }else {
		                replaceBuf.append(data);
		            }
		            replaceBuf.append("\t");
		            l=i+1;
		        }else {
		            if(lowData.substring(l, lowData.length()).equals("")) {
		                replaceBuf.append(nullString);
		            }else {
			            replaceBuf.append(lowData.substring(l, lowData.length()));
		            }
		            endflg = false;
		            replaceBuf.append("\n");
		        }	            
	       }
	    }

	    buf = replaceBuf.toString();
	    copyRow = new StringTokenizer(buf, "\n");
	    
	    StringTokenizer copyCol = new StringTokenizer(copyRow.nextToken(),"\t");
	    int nCopyCol = copyCol.countTokens();

	    int nLoopCount;
	    // When the clipboard is exactly as wide as the selection, the clipboard rows repeat down
	    // the selected rows in blocks; otherwise they are pasted once.
	    if(nCopyCol==selectColmns.length) {
	        nLoopCount = selectRows.length;
	    }else {
	        nLoopCount = 1;
	    }
	    int nLoopRowCount = 0;
	    // Each block starts nCopyRow rows below the last: one clipboard row with 3 selected rows
	    // is written into each of the 3 rows.
	    for(int n=0;n<nLoopCount;n+=nCopyRow) {  
		    StringTokenizer copyList = new StringTokenizer(buf, "\n");
		    int nRow = row;
		    int nCount = 0;  
		    if(n>=selectRows.length) {
		        continue;
		    }
		    while (copyList.hasMoreTokens()) {
		        int nColmun = col;
		        if (nMaxRow <= nCount) {
		            break;
		        }
		        StringTokenizer copyData = new StringTokenizer(copyList.nextToken(),"\t");
		        int ncolCount = 0;
		        while(copyData.hasMoreElements() && nMaxCol > ncolCount) {
		            String strItem = copyData.nextToken();
		            if(strItem!=null && strItem.equals("null")) {
		                strItem = "";
		            }
		            // nLoopRowCount counts rows across all blocks and stops writing at the paste
		            // area's height; pasted "null" fields become empty cells.
		            if(nMaxRow> nLoopRowCount) {
		                changeAmount.amounts[nRow][nColmun] = strItem;
		                nColmun++;
		                ncolCount++;
		            }
		        }
		        nCount++;
		        nLoopRowCount++;
		        nRow++;
	        }
		    row += nCopyRow;
	    }
	    // Refreshes the tab so it shows the pasted values.
	    tabChangeAmount.setLblChangeAmount();

	}	
	
	
	/**
	 * Handles Data - Import.
	 * @param e
	 */
	private void menuImportActionPerformed(ActionEvent e) {
		this.importAction();
	}

	
	/**
	 * Handles Data - Export.
	 * @param e
	 */
	private void menuExportActionPerformed(ActionEvent e) {
		this.exportAction();
	}	
	
	
	/**
	 * Handles Simulation - Run.
	 * @param e
	 */
	private void menuRunActionPerformed(ActionEvent e) {
		this.calcAndDrawResultImage();
	}	
	
	
    /**
     * Creates the storage objects or takes them from the loaded simulation file.
     */
	private void createStorageClasses() { 
	    
	    // Without stored settings fresh objects are created; otherwise each object comes from its
	    // slot in simulationInfo.
	    if(simulationInfo==null) {
	        simulationInfo = new SimulationInfo(this);
		    timeSpan = new TimeSpan();
		    changeAmount = new ChangeAmount();
		    paramaterScan = new ParameterScan();
		    interactiveSimulation = new InteractiveSimulation();
		    errorTolerance = new ErrorTolerance();
		    solver = new Solver();
		    solver.setSolverName(SOLVER_NAME);
	    				
	    }else {
		    timeSpan = (TimeSpan)simulationInfo.getSimulationInfo(SimulationInfo.TIME_SPAN);
		    changeAmount = (ChangeAmount)simulationInfo.getSimulationInfo(SimulationInfo.CHANGE_AMOUNT);
		    paramaterScan = (ParameterScan)simulationInfo.getSimulationInfo(SimulationInfo.PARAMETER_SCAN);
		    interactiveSimulation = (InteractiveSimulation)simulationInfo.getSimulationInfo(SimulationInfo.INTERACTIVE_SIMULATION);  
		    errorTolerance = (ErrorTolerance)simulationInfo.getSimulationInfo(SimulationInfo.ERROR_TOLERANCE);
		    solver = (Solver)simulationInfo.getSimulationInfo(SimulationInfo.SOLVER);
		    // A stored solver without a name gets SOLVER_NAME.
		    if(solver.getSolverName()==null || solver.getSolverName().equals("")) {
		        solver.setSolverName(SOLVER_NAME);
		    }
	    }
	    
	}
	
    /**
     * Slots 0 to 5 hold time span, change amount, parameter scan, interactive simulation, error
     * tolerance and solver, the same slots createStorageClasses reads.
     */
    private void setSimulationInfo() { 
	    // Runs after createStorageClasses, so loaded objects go back into their own slots and
	    // fresh ones are registered.
	    simulationInfo.setSimulationInfo(timeSpan, 0);
	    simulationInfo.setSimulationInfo(changeAmount, 1);
	    simulationInfo.setSimulationInfo(paramaterScan, 2);
	    simulationInfo.setSimulationInfo(interactiveSimulation, 3);	    
	    simulationInfo.setSimulationInfo(errorTolerance, 4);
	    simulationInfo.setSimulationInfo(solver, 5);
	}

	
	/**
	 * This method saves the String str into the system's clipboard.
	 *
	 * @param str a <code>String</code> to copy into the clipboard
	 */
	public static void copyStringToClipboard(String str) {
		StringSelection ss = new StringSelection(str);
		// The selection is also the clipboard owner.
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(ss, ss);
	}  	
	
	/**
	 * Gets Strings from the clipboard, returning the value as a String.
	 *
	 * @return string from the clipboard.
	 */
	public static String getStringFromClipboard(Object requestor) {
		// Returns null when the clipboard is empty, holds no text, or cannot be read.
		Clipboard c = Toolkit.getDefaultToolkit().getSystemClipboard();
		Transferable t = c.getContents(requestor);
		if(t == null)
			return null;
		try {
			return (String) t.getTransferData(DataFlavor.stringFlavor);
		} catch(IOException e) {
			return null;
		} catch(UnsupportedFlavorException e) {
			return null;
		}
	}		
	
    /**
     * 
     * @return Returns the srp.
     */
    public SimulationResultPanel getSrp() {
        return srp;
    }
    
    public TimeSpan getTimeSpan() {
        return timeSpan;
    }   
    
    public String getSpan() {
        
        // The spinner value as text, e.g. "100.0".
        return String.valueOf(spnSpan.getValue());
    }
    
    public String getStep() {
        return String.valueOf(spnStep.getValue());
    }
    public void setSpeciesColorSet(SpeciesColorSet speciesColorSet)
    {
    	this.speciesColorSet = speciesColorSet;
    }
	public void setSpeciesVisible(SpeciesVisible speciesVisible)
	{
		this.speciesVisible = speciesVisible;
	}
	
    /**
     * Asks for confirmation before the window is closed.
     */
    protected void processWindowEvent(WindowEvent e) {
        // Only closing is handled here: a No answer leaves the dialog open, and a Yes does the
        // same clean-up as confirmExit.
        if(e.getID() == WindowEvent.WINDOW_CLOSING)  {
            int answer = JOptionPane.showConfirmDialog(
                    this, 
                    "Are you sure you want to close the ControlPanel?", 
                    "Confirm Exit",  
                    JOptionPane.YES_NO_OPTION);
                if(answer == JOptionPane.YES_OPTION) {
                	stopBlink();
                	tabResult.setCloseOverlaySetting();
        			dispose();
        			if(access != null) {
        				((MainWindow)access).removeListOfCP(this);
        			}
                }            
        }
    }
    
    public boolean isOverlayMode() {
        return tabResult.isOverlayMode();
    }
    
    /**
     * Enables the Edit and Data menus.
     * @param enable
     */
    public void setChangeAmountMenu(boolean enable) {
        JMenuBar menuBar = getJMenuBar();
        // Menus 1 and 2 are Edit and Data, by the order in createMenuBar.
        menuBar.getMenu(1).setEnabled(enable); 
        menuBar.getMenu(2).setEnabled(enable);
    }
    
    /**
     * run by thread; blinks the title of the Results tab
     */
	public void run() {
		// Every 500 ms the last tab's title switches between yellow and black on the event thread,
		// until the thread is interrupted.
		final Thread self = Thread.currentThread();
		try {
			while (!Thread.interrupted()) {
				blinkMode = !blinkMode;
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						// Updates queued by a stopped thread find runner changed and do nothing.
						if (runner != self) {
							return;
						}
						if (tabPane.getForegroundAt(tabPane.getTabCount() - 1).equals(Color.YELLOW)) {
							tabPane.setForegroundAt(tabPane.getTabCount() - 1, Color.BLACK);
						} else {
							tabPane.setForegroundAt(tabPane.getTabCount() - 1, Color.YELLOW);
						}
					}
				});
				// stopBlink's interrupt ends this sleep, and the catch leaves the loop.
				Thread.sleep(500);
			}
		} catch (InterruptedException e) {
		}
		blinkMode = true;
		repaint();
	}
    
    private void startBlink() {
    	// At most one blink thread runs at a time.
    	if (runner == null) {
    		runner = new Thread(this);
    		runner.start();
    	}
    }
    
    private void stopBlink() {
    	if (runner != null) {
    		// The thread is interrupted and dropped, and the title goes back to black at once,
    		// without waiting for the thread to end.
    		runner.interrupt();
    		runner = null;
    		tabPane.setForegroundAt(tabPane.getTabCount() - 1, Color.BLACK);
    	}
    }

	/**
	 * Getter of tabResult.
	 * @return TabResult 
	 */
	public TabResult getTabResult() {
		return tabResult;
	}
	
	/**
	 * Returns true when both scan parameters are enabled.
	 * @return Whether 2param
	 */
	public boolean is2paramScan() {
	    // Reads the scan storage flags directly, not the tab's check boxes.
	    if(paramaterScan.doScanParameter[0] && paramaterScan.doScanParameter[1]) {
	        return true;
	    }
	    return false;
	}
    
    public void paintImmediately() {
        // Paints the progress bar at once; the solver loops need this because they keep the
        // caller's thread busy.
        progressBar.paintImmediately(progressBar.getVisibleRect());
    }

	/**
	 * Writes the settings and the results of this panel as an experiment (task) of a SED-ML file.
	 * @param sedmlFile the SED-ML file
	 * @param path the path of the saved files without extension; the model is path.xml
	 */
	private void saveSedml(File sedmlFile, String path) {
		try {
			// Each save writes a new SED-ML condition with one task whose ids come from SmlUtil.
			SmlSimCondition smlSimCondition = new SmlSimCondition();
			SmlTask smlTask = new SmlTask();
			smlTask.setId(SmlUtil.getNewTaskId(smlSimCondition));
			smlTask.setName(SmlUtil.getNewTaskName(smlSimCondition));
			smlTask.setModelReference(SmlUtil.getNewModelId(smlSimCondition));
			smlTask.setSimulationReference(SmlUtil.getNewSimulationId(smlSimCondition));
			String modelPath = new StringBuffer(path).append(".xml").toString();
			// The experiment refers to the model at path.xml, the file processSave writes.
			SmlUtil.updateSmlSimCondition(smlSimCondition, smlTask, simulationInfo, new File(path).getName(),
					modelPath, listOfResult, sedmlFile.getAbsolutePath());
			SmlUtil.savetoXmlFile(sedmlFile, smlSimCondition);
			// The experiment refers to its results as files in path_Result/<task id>_result.
			for(int i=0;listOfResult!=null && i<listOfResult.size();i++) {
				SBMLResults results = (SBMLResults)listOfResult.get(i);
				File resultFile = new File(new StringBuffer(path).append("_Result").append(File.separator)
						.append(smlTask.getId()).append("_result").append(File.separator).append("result")
						.append(results.getParameterInfo()).append(".txt").toString());
				resultFile.getParentFile().mkdirs();
				results.outputFile(resultFile.getAbsolutePath());
			}
		} catch (Exception e) {
			// Failures are only printed, so the rest of the save goes on.
			e.printStackTrace();
		}
	}

	/**
	 * Takes the settings and the results of the first experiment (task) of a SED-ML file into
	 * simulationInfo.
	 * @return false when the file cannot be read or holds no experiment
	 */
	boolean loadSedml(File sedmlFile) {
		try {
			// Only the first task is used; a file without tasks, or one that fails to read, gives
			// false.
			SmlSimCondition smlSimCondition = SmlUtil.getValueFromXmlFile(sedmlFile);
			if(smlSimCondition.getListOfTasks().size() == 0) {
				return false;
			}
			return simulationInfo.updateSmlInfo(smlSimCondition, (SmlTask)smlSimCondition.getListOfTasks().get(0));
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Marks the model of this panel as changed (or not).
	 */
	public void setChanged(boolean changed) {
		// In file mode there is no model frame, so nothing is marked.
		if(sbframe != null) {
			sbframe.setChanged(changed);
		}
	}

	/**
	 * Replaces the stored results and shows them in the Results tab.
	 */
	public void setListOfResult(ArrayList listOfResult) {
		// The Results tab is reloaded only once it exists.
		this.listOfResult = listOfResult;
		if(tabResult != null) {
			tabResult.reload(listOfResult);
		}
	}

	/**
	 * Hands the snapshot of the initial species and parameter values to simulationInfo.
	 */
	public void synchronizeListOfOriginSBases() {
		// processSave calls this before writing, so the .sim file holds the snapshots that
		// Initialize restores.
		simulationInfo.setListOfOriginSpecies(listOfOriginSpecies);
		simulationInfo.setListOfOriginReactions(listOfOriginReactions);
		simulationInfo.setListOfOriginGlobalParameters(listOfOriginGlobalParameters);
	}

	public JCheckBox getExeCheck() {
		return exeCheck;
	}

	public JCheckBox getExeReverseCheck() {
		return exeReverseCheck;
	}

	public boolean isShowScatter() {
		// False before the check box is built.
		return exeCheck != null && exeCheck.isSelected();
	}

	public boolean isShowReverse() {
		return exeReverseCheck != null && exeReverseCheck.isSelected();
	}

	/**
	 * Shows the visible species of the shown result against the first visible one.
	 */
	public void doShowScatterAction() {
		showScatter(false);
	}

	/**
	 * Shows the first visible species against each other visible one.
	 */
	public void doShowReverseScatterAction() {
		showScatter(true);
	}

	private void showScatter(boolean reverse) {
		// Nothing is shown unless the panel's result has species with names.
		SBMLResults results = srp.getAllResults();
		if(results == null || results.getSpecies() == null || results.getSpecies().getNames() == null) {
			return;
		}
		TimeCourse species = results.getSpecies();
		// The species series come first in the result panel, in the order of listOfSpeciesData.
		ArrayList visible = new ArrayList();
		// Species series come first in the panel, in listOfSpeciesData order. A species counts as
		// visible unless its line flag is FALSE, and a missing flag counts as visible.
		for(int i=0;i<species.getNames().length && i<listOfSpeciesData.size();i++) {
			Boolean isVisible = null;
			if(srp.getLineVisibleList() != null && i < srp.getLineVisibleList().size()) {
				isVisible = (Boolean)srp.getLineVisibleList().get(i);
			}
			if(isVisible == null || isVisible.booleanValue()) {
				visible.add(new Integer(i));
			}
		}
		// A scatter needs at least two visible species.
		if(visible.size() < 2) {
			JOptionPane.showMessageDialog(this, "Show two species or more for the scatter plot.", "WARN", JOptionPane.ERROR_MESSAGE);
			return;
		}
		// The first visible species is plotted against each other one: visible 0, 2 and 3 give
		// series for 2 and 3 against species 0.
		int first = ((Integer)visible.get(0)).intValue();
		String firstName = listOfSpeciesData.get(first).toString();
		XYSeriesCollection dataset = new XYSeriesCollection();
		for(int k=1;k<visible.size();k++) {
			int index = ((Integer)visible.get(k)).intValue();
			XYSeries series = new XYSeries(listOfSpeciesData.get(index).toString());
			for(int t=0;t<species.getTimepoints();t++) {
				// Reverse swaps the axes, putting the first species on y.
				if(reverse) {
					series.add(species.getValue(t, index), species.getValue(t, first));
				}else {
					series.add(species.getValue(t, first), species.getValue(t, index));
				}
			}
			dataset.addSeries(series);
		}
		// The first species' name labels the axis it is plotted on, and the other axis stays
		// unlabeled.
		JFreeChart chart = ChartFactory.createScatterPlot(reverse ? "Scatter (reverse)" : "Scatter",
				reverse ? "" : firstName, reverse ? firstName : "", dataset, PlotOrientation.VERTICAL, true, true, false);
		// A non-modal 500 by 400 dialog centered on this one, so the user can keep working while
		// it is open.
		JDialog dialog = new JDialog(this, reverse ? "Scatter (reverse)" : "Scatter", false);
		dialog.getContentPane().add(new ChartPanel(chart));
		dialog.setSize(500, 400);
		dialog.setLocationRelativeTo(this);
		dialog.setVisible(true);
	}
}
