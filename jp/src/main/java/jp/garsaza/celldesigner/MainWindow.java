/*
 * Builds the editor's main window and keeps its parts pointed at the current model. The
 * constructor creates the shared mouse interpreter, the symbol factory, the list panels, the tree,
 * the file manager and the dialogs, then jbInit builds the menus, the palettes, the tabbed model
 * frames and the status bar. Whenever a model frame becomes current, activate rebinds the mouse
 * interpreter, lists, tree, loupe, SBW link and action states to that frame's SBModel, and
 * deactivate clears them when the last tab closes. Most menu handlers act on currentSBFrame and do
 * nothing while it is null. Changes reported by models are relayed to the loaded plug-ins unless
 * isNotify is set, and the static progress helpers reach the window through lastInstance.
 */
package jp.garsaza.celldesigner;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.geom.Rectangle2D;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

import jp.caldatra.graphics.draw.GElement;
import jp.caldatra.graphics.draw.GMouseInterpreter;
import jp.caldatra.graphics.draw.GUtil;
import jp.caldatra.graphics.multiwindow.MultiWindowFrame;
import jp.caldatra.graphics.multiwindow.MultiWindowListener;
import jp.caldatra.graphics.multiwindow.ZoomFrameListener;
import jp.caldatra.io.util.FilePather;
import jp.co.melrodex.celldesigner.simulation.controlpanel.ControlPanelMainWindow;
import jp.garsaza.celldesigner.database.BioModels;
import jp.garsaza.celldesigner.database.ChEBI;
import jp.garsaza.celldesigner.database.DBGET;
import jp.garsaza.celldesigner.database.EntrezGene;
import jp.garsaza.celldesigner.database.GenomeNetworkPlatform;
import jp.garsaza.celldesigner.database.IHOP;
import jp.garsaza.celldesigner.database.JWSOnline;
import jp.garsaza.celldesigner.database.MetaCyc;
import jp.garsaza.celldesigner.database.PANTHERPathway;
import jp.garsaza.celldesigner.database.PosMed;
import jp.garsaza.celldesigner.database.Pubmed;
import jp.garsaza.celldesigner.database.SGD;
import jp.garsaza.celldesigner.database.UniProt;
import jp.garsaza.celldesigner.layer.symbol.compartment.LayerOvalSymbol;
import jp.garsaza.celldesigner.layer.symbol.compartment.LayerSquareSymbol;
import jp.garsaza.celldesigner.layer.symbol.reaction.LayerFreeLineArrowSymbol;
import jp.garsaza.celldesigner.layer.symbol.reaction.LayerFreeLineSymbol;
import jp.garsaza.celldesigner.layer.symbol.species.LayerMonoSpeciesShape;
import jp.garsaza.celldesigner.layer.symbol.species.LayerSpeciesAlias;
import jp.garsaza.celldesigner.layer.symbol.species.LayerTagSymbol;
import jp.garsaza.celldesigner.layer.symbol.species.LayerTextSymbol;
import jp.garsaza.celldesigner.plugin.CellDesignerPlug;
import jp.garsaza.celldesigner.plugin.PluginModel;
import jp.garsaza.celldesigner.sbmlExtension.AntiSenseRNA;
import jp.garsaza.celldesigner.sbmlExtension.AntiSenseRNADialog2;
import jp.garsaza.celldesigner.sbmlExtension.Gene;
import jp.garsaza.celldesigner.sbmlExtension.GeneDialog2;
import jp.garsaza.celldesigner.sbmlExtension.Protein;
import jp.garsaza.celldesigner.sbmlExtension.ProteinDialog2;
import jp.garsaza.celldesigner.sbmlExtension.RNA;
import jp.garsaza.celldesigner.sbmlExtension.RNADialog2;
import jp.garsaza.celldesigner.util.ErrorMessagePane;
import jp.garsaza.celldesigner.util.RecentFilesMenu;
import jp.garsaza.celldesigner.util.UpdateChecker;
import jp.garsaza.sbml.SpecInfo;
import jp.garsaza.sbml.util.ListPanel;
import jp.garsaza.sbml.util.ModelDialog;
import jp.garsaza.sbml.util.PopupSettingDialog;
import jp.garsaza.sbml.util.SBMLPanelLists;
import jp.garsaza.sbml.util.SBaseDialog;
import jp.garsaza.sbml.util.SBaseListPanel;
import jp.garsaza.sbml.util.SBaseListPanelListener;
import jp.garsaza.sbml.util.SpeciesIDEditDialog;
import jp.garsaza.sbw.SBWUtil;

import org.sbml.libsbml.Model;
import org.sbml.libsbml.SBMLDocument;
import org.sbml.libsbml.SBase;
import org.sbml.libsbml.Species;
import org.sbml.libsbml.libsbml;

/**
 * The program's main window: its menus, the palettes, the tabbed area of model frames, the model
 * tree, the SBML lists and the status bar. It is the program's start.
 */
public class MainWindow extends JFrame
	implements MainWindowAccess, SBModelListener, MultiWindowListener, ZoomFrameListener {
	static {
		// Runs once, when the class is first initialised and so before main or any constructor,
		// because the libSBML classes used here need the native library. If it cannot be found,
		// UnsatisfiedLinkError ends class initialisation and no window opens.
		System.loadLibrary("sbmlj");
	}

	/**
	 * Written by each constructor; the static helpers below return quietly while it is still null.
	 */
	private static MainWindow lastInstance;

	/**
	 * True while SBModel applies a change a plug-in asked for; such changes are not handed back
	 * to the plug-ins.
	 */
	public static boolean isNotify = false;

	/**
	 * True while the program runs without a user (batch conversion): errors go to the console
	 * instead of dialogs.
	 */
	private static boolean ignorAllCheckAndMessageNoticeFlg = false;

	/**
	 * The frame whose model the lists, tree, mouse interpreter and actions currently follow, or
	 * null when no tab is open. Only activate and deactivate assign it.
	 */
	SBModelFrame currentSBFrame = null;
	/**
	 * A single interpreter from GMouseInterpreter.getInstance is shared by all frames; activate
	 * gives it the context of the current model.
	 */
	GMouseInterpreter mouseInterpreter;

	/**
	 * The panel that paintImmediately repaints at once, so progress shows while long work holds
	 * the event thread.
	 */
	JPanel progressBarPanel = new JPanel(new BorderLayout());
	JProgressBar progressBar = new JProgressBar();
	JTabbedPane jTabbedPane1 = new JTabbedPane();
	JPanel treePanel = new JPanel(new BorderLayout());
	JLabel statusBar = new JLabel(" ");
	JTabbedPane listTabbedPane = new JTabbedPane();

	JMenuBar jMenuBar1 = new JMenuBar();
	JMenu fileMenu = new JMenu("File");
	JMenu editMenu = new JMenu("Edit");
	JMenu componentMenu = new JMenu("Component");
	JMenu viewMenu = new JMenu("View");
	JMenu layerMenu = new JMenu("Layer");
	JMenu layoutMenu = new JMenu("Layout");
	JMenu databaseMenu = new JMenu("Database");
	JMenu simulationMenu = new JMenu("Simulation");
	JMenu sbwMenu = new JMenu("SBW");
	JMenu pluginMenu = new JMenu("Plugin");
	JMenu windowMenu = new JMenu("Window");
	JMenu helpMenu = new JMenu("Help");

	/**
	 * Passed to the SBMLFiler and to the mouse interpreter's context, so the symbols created by
	 * reading and by drawing come from the same factory.
	 */
	private SBFactory factory;
	private SBMLFiler filer;
	private MyFileManager fileManager;
	private FilePather exportFilePather;
	private SBMLPanelLists sbmlPanelLists;
	private ListPanel proteinListPanel;
	private ListPanel geneListPanel;
	private ListPanel rnaListPanel;
	private ListPanel antisensernaListPanel;
	private MyTreePanel myTreePanel;
	private NotesDisplayPanel notesDisplayPanel;
	private LoupeDialog2 loupeDialog;
	private SBSymbolPaletteDialog paletteDialog;
	private SBSymbolPaletteDialog paletteDialog2;
	private EditComponentsDialog2 editComponentsDialog;
	private EditReactionsDialog editReactionsDialog;
	private HelpDialog helpDialog;

	private JComboBox speciesCombo = new JComboBox();
	private JComboBox reactionCombo = new JComboBox();
	private JComboBox compartmentCombo = new JComboBox();
	private SBSymbolPaletteCombo speciesPalette;
	private SBSymbolPaletteCombo reactionPalette;
	private SBSymbolPaletteCombo2 compartmentPalette;

	private JCheckBoxMenuItem inputNameItem = new JCheckBoxMenuItem("Input Name on Creation");
	private JCheckBoxMenuItem continueItem = new JCheckBoxMenuItem("Continuous Input");
	private JCheckBoxMenuItem gridShowItem = new JCheckBoxMenuItem("Show Grid");
	private JCheckBoxMenuItem gridSnapItem = new JCheckBoxMenuItem("Grid Snap");
	private JCheckBoxMenuItem sbgnItem = new JCheckBoxMenuItem("SBGN-compliant View");
	private JMenuItem controlPanelItem;
	private JMenuItem bioModelsItem;
	private JMenuItem jwsOnlineItem;
	private JMenuItem pantherPathwayItem;
	/**
	 * The layout items are kept so updateLayoutMenuState can enable or disable each one, not only
	 * the menu.
	 */
	private Vector layoutItems = new Vector();

	/** the actions of the Component menu and the popups, by class */
	private HashMap actions = new HashMap();
	/**
	 * Filled by the plug-in loader in jbInit; each element is cast to CellDesignerPlug whenever a
	 * change is relayed.
	 */
	private Vector listOfPlugin = new Vector();
	/**
	 * The open simulation control panels. showControlPanel adds one only when none is yet bound to
	 * the current frame, and removeListOfCP takes one out and disposes it.
	 */
	private Vector listOfCP = new Vector();

	/**
	 * The window is built and shown on the Swing event thread, where all later Swing work of this
	 * class also runs.
	 */
	public static void main(String[] args) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				new MainWindow().setVisible(true);
			}
		});
	}

	/**
	 * The most recently constructed main window.
	 */
	public static MainWindow getLastInstance() {
		return lastInstance;
	}

	public MainWindow() {
		super("Biochemical Network Editor");
		// Set before anything else, so static helpers called during the rest of the construction
		// already find this window.
		lastInstance = this;
		// The annotation handlers must be registered before the first read.
		new SBMLControl();
		factory = new SBFactory();
		mouseInterpreter = GMouseInterpreter.getInstance();
		// A grid size is applied only when one was stored; otherwise the interpreter keeps its
		// own.
		if (Preference.gridSnapSize != null) {
			mouseInterpreter.setGridWidth(Preference.gridSnapSize.x);
			mouseInterpreter.setGridHeight(Preference.gridSnapSize.y);
		}
		mouseInterpreter.setGridSnapON(Preference.isGridSnaped);

		// Must come before the notes panel and the Component menu ask getAction for these actions;
		// any earlier lookup would return null.
		registerActions();

		sbmlPanelLists = new SBMLPanelLists(this);
		// Each extra list gets its own edit dialog; activate later hands that dialog the current
		// SBModel by casting it back to its type.
		proteinListPanel = createListPanel("Proteins", new ProteinDialog2(this));
		geneListPanel = createListPanel("Genes", new GeneDialog2(this));
		rnaListPanel = createListPanel("RNAs", new RNADialog2(this));
		antisensernaListPanel = createListPanel("AntisenseRNAs", new AntiSenseRNADialog2(this));
		myTreePanel = new MyTreePanel(mouseInterpreter);
		myTreePanel.setPanelLists(sbmlPanelLists);
		// the tree shows the compartment, species and reaction lists: what they add, change or
		// remove themselves (not through the diagram) is shown there too
		SBaseListPanelListener treeUpdater = new SBaseListPanelListener() {
			public void elementAdded(SBase sbase) {
				myTreePanel.setTreeNode();
			}
			public void elementUpdated(SBase sbase, String[] oldValues) {
				myTreePanel.setTreeNode();
			}
			public void elementsRemoved(SBase[] sbases, int[] index) {
				myTreePanel.setTreeNode();
			}
			public void elementsSelected(SBase[] sbases) {
			}
			public void elementsDeselected() {
			}
			public void elementsDeselectedByList() {
			}
			public void elementMousePressed(SBase sbase) {
			}
		};
		sbmlPanelLists.getSBaseListPanel(SBMLPanelLists.LIST_OF_COMPARTMENTS).addSBaseListPanelListener(treeUpdater);
		sbmlPanelLists.getSBaseListPanel(SBMLPanelLists.LIST_OF_SPECIES).addSBaseListPanelListener(treeUpdater);
		sbmlPanelLists.getSBaseListPanel(SBMLPanelLists.LIST_OF_REACTIONS).addSBaseListPanelListener(treeUpdater);
		// an entry clicked in the tree is selected in its list, and so on the diagram, and brought
		// into sight as Find Species does; the diagram's selection is marked back in the tree
		// (markSelectionInTree), and isEventOnTree tells those marks from the user's clicks
		myTreePanel.addTreeSelectionListener(new TreeSelectionListener() {
			public void valueChanged(TreeSelectionEvent e) {
				// The lead path is null when the selection was cleared, and then nothing is done.
				TreePath path = e.getNewLeadSelectionPath();
				// isEventOnTree is false while markSelectionInTree writes the diagram's selection
				// into the tree, so those marks are not fed back into the lists.
				if (!myTreePanel.isEventOnTree() || currentSBFrame == null || path == null) return;
				Vector node = myTreePanel.getSelectedNode(path);
				if (node.isEmpty()) return;
				// Turns the node kind into the list index: compartments 2, species 3, anything
				// else 6, the same codes markSelectionInTree uses. The second node entry is the
				// row in that list; a species node holding 4 selects row 4 of list 3.
				int list = node.get(0).equals(MyTreePanel.COMPARTMENT) ? 2 : node.get(0).equals(MyTreePanel.SPECIES) ? 3 : 6;
				sbmlPanelLists.getSBaseListPanel(list).selectElement(new int[] { ((Integer) node.get(1)).intValue() });
				// The list selection has reached the diagram by now; the first selected element is
				// scrolled into view, and nothing scrolls when no element was selected.
				Vector selecteds = currentSBFrame.getSBModel().getGStructure().getSelecteds();
				if (!selecteds.isEmpty()) currentSBFrame.scrollToShow((GElement) selecteds.firstElement());
			}
		});
		notesDisplayPanel = new NotesDisplayPanel();
		// The buttons share the Component menu's action objects, so they are greyed and enabled
		// with them.
		notesDisplayPanel.setButton1Action(getAction(GeneralNotesAction.class));
		notesDisplayPanel.setButton2Action(getAction(ProteinNotesAction.class));

		filer = new SBMLFiler(factory);
		filer.setOwnerFrame(this);
		filer.setSBMLPanelLists(sbmlPanelLists, proteinListPanel, geneListPanel, rnaListPanel,
				antisensernaListPanel, myTreePanel);
		// The file manager starts in the stored opening and saving directories with the stored
		// recent files. It shares the tab pane's selection model and sends this window its
		// multi-window events.
		fileManager = new MyFileManager(filer, Preference.openingPath, Preference.savingPath, this);
		fileManager.setMainWindowAccess(this);
		fileManager.setRecentFiles(Preference.recentFiles);
		fileManager.setSaveEnabled(true);
		fileManager.addMultiWindowListener(this);
		fileManager.setSingleSelectionModel(jTabbedPane1.getModel());
		// Export keeps a path holder of its own, separate from the file manager's, seeded from the
		// same stored directories.
		exportFilePather = new FilePather(Preference.openingPath, Preference.savingPath);

		loupeDialog = new LoupeDialog2(this);
		paletteDialog = new SBSymbolPaletteDialog(this);
		paletteDialog2 = new SBSymbolPaletteDialog(this);
		editComponentsDialog = new EditComponentsDialog2(this, "Default Settings of Components", null, false);
		editComponentsDialog.setPaletteDlg(paletteDialog, paletteDialog2);
		editReactionsDialog = new EditReactionsDialog(this, "Default Settings of Reactions", null, false);
		helpDialog = new HelpDialog(this, "Name Expression Help");

		// Comes after the panels and dialogs exist, because the menus and the layout built there
		// refer to them.
		jbInit();
		fileManager.registerAppendingMenu(windowMenu);

		Thread task = new Thread(new MyTask(this));
		// As a daemon thread, MyTask never keeps the program running on its own.
		task.setDaemon(true);
		task.start();
	}

	private ListPanel createListPanel(String name, SBaseDialog dialog) {
		ListPanel panel = new ListPanel();
		panel.setName(name);
		panel.setMainWindowAccess(this);
		panel.setElementDialog(dialog);
		return panel;
	}

	private void jbInit() {
		// The close box does nothing by itself; closing is left to exitFrame, which returns
		// without closing while any model stays open.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		// Without a stored size the window opens at 1000 by 700.
		setSize(Preference.windowSize != null ? Preference.windowSize : new Dimension(1000, 700));
		if (Preference.windowPosition != null) {
			setLocation(Preference.windowPosition);
		}
		// exitFrame stores only the maximised bits of the state, so the window reopens maximised
		// or normal, never iconified.
		setExtendedState(Preference.windowState);

		initFileMenu();
		initEditMenu();
		initComponentMenu();
		initViewMenu();
		initLayerMenu();
		initLayoutMenu();
		initDatabaseMenu();
		initSimulationMenu();
		initSBWMenu();
		initHelpMenu();
		// The menu bar shows the menus in this array's order, with the plug-in and window menus
		// before Help.
		for (JMenu menu : new JMenu[] { fileMenu, editMenu, componentMenu, viewMenu, layerMenu, layoutMenu,
				databaseMenu, simulationMenu, sbwMenu, pluginMenu, windowMenu, helpMenu }) {
			jMenuBar1.add(menu);
		}
		setJMenuBar(jMenuBar1);
		// plug-ins: every plug-in in the jars of the plugin folder, with its menus
		listOfPlugin = jp.garsaza.celldesigner.plugin.PluginLoader.loadPlugins(
				new java.io.File(jp.garsaza.celldesigner.plugin.PluginLoader.PLUGIN_DIRECTORY), pluginMenu);
		// The separator is added only when plug-ins put items into the menu, so the Information
		// Center item never follows an empty separator.
		if (pluginMenu.getMenuComponentCount() > 0) {
			pluginMenu.addSeparator();
		}
		JMenuItem infoCenterItem = new JMenuItem("Information Center...");
		infoCenterItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				new jp.garsaza.celldesigner.plugin.InfoCenter.InfoUI.RsltDtTpMdlSelectFrm().setVisible(true);
			}
		});
		pluginMenu.add(infoCenterItem);

		// palettes
		JToolBar toolBar = new JToolBar();
		toolBar.setFloatable(false);
		JButton selectButton = new JButton("Select");
		selectButton.setToolTipText("select/move");
		selectButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				resetComboBox();
			}
		});
		toolBar.add(selectButton);
		// The palettes wrap the three combo boxes and set what the shared mouse interpreter
		// creates. setContinueMode must come after them, since it calls two of them and would fail
		// on a null palette.
		speciesPalette = new SBSymbolPaletteCombo(speciesCombo, SBSymbolPaletteCombo.SPECIESCOMBO, mouseInterpreter);
		reactionPalette = new SBSymbolPaletteCombo(reactionCombo, SBSymbolPaletteCombo.REACTIONCOMBO, mouseInterpreter);
		compartmentPalette = new SBSymbolPaletteCombo2(compartmentCombo, mouseInterpreter);
		setContinueMode(Preference.inputRepeatOn);
		// Each combo tells its palette about the new choice and shows that choice's explanation as
		// its tooltip.
		speciesCombo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				speciesPalette.statusChanged();
				speciesCombo.setToolTipText(speciesPalette.getCurrentExplain());
			}
		});
		reactionCombo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				reactionPalette.statusChanged();
				reactionCombo.setToolTipText(reactionPalette.getCurrentExplain());
			}
		});
		compartmentCombo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				compartmentPalette.statusChanged();
				compartmentCombo.setToolTipText(compartmentPalette.getCurrentExplain());
			}
		});
		toolBar.add(new JLabel(" Species "));
		toolBar.add(speciesCombo);
		toolBar.add(new JLabel(" Reactions "));
		toolBar.add(reactionCombo);
		toolBar.add(new JLabel(" Compartments "));
		toolBar.add(compartmentCombo);
		JPanel north = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		north.add(toolBar);

		// list area
		for (int i = 0; i < SBMLPanelLists.SIZE_OF_LISTS; i++) {
			SBaseListPanel panel = sbmlPanelLists.getSBaseListPanel(i);
			listTabbedPane.addTab(panel.getName(), panel);
		}
		listTabbedPane.addTab(proteinListPanel.getName(), proteinListPanel);
		listTabbedPane.addTab(geneListPanel.getName(), geneListPanel);
		listTabbedPane.addTab(rnaListPanel.getName(), rnaListPanel);
		listTabbedPane.addTab(antisensernaListPanel.getName(), antisensernaListPanel);
		listTabbedPane.addTab("Notes", notesDisplayPanel);

		treePanel.add(new JScrollPane(myTreePanel), BorderLayout.CENTER);
		jTabbedPane1.setPreferredSize(new Dimension(760, 440));
		listTabbedPane.setPreferredSize(new Dimension(760, 180));
		JSplitPane right = new JSplitPane(JSplitPane.VERTICAL_SPLIT, jTabbedPane1, listTabbedPane);
		// The diagram tabs above take three quarters of any extra height, the lists below the
		// rest.
		right.setResizeWeight(0.75);
		JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, treePanel, right);
		split.setDividerLocation(220);
		progressBarPanel.add(progressBar, BorderLayout.CENTER);
		JPanel south = new JPanel(new BorderLayout());
		south.add(statusBar, BorderLayout.CENTER);
		south.add(progressBarPanel, BorderLayout.SOUTH);
		getContentPane().add(north, BorderLayout.NORTH);
		getContentPane().add(split, BorderLayout.CENTER);
		getContentPane().add(south, BorderLayout.SOUTH);

		// Tab changes by the user or by code activate the newly selected frame. activate sets
		// currentSBFrame before selecting the tab, so when it selects the tab itself this test
		// sees the same frame and does not activate it twice.
		jTabbedPane1.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				SBModelFrame selected = (SBModelFrame) jTabbedPane1.getSelectedComponent();
				if (selected != null && selected != currentSBFrame) activate(selected);
			}
		});

		addWindowListener(new MainWindow_this_windowActivationAdapter(this));
		addComponentListener(new MainWindow_this_componentAdapter(this));
		addWindowListener(new MainWindow_this_windowAdapter(this));
		addFocusListener(new MainWindow_this_focusAdapter(this));
		addKeyListener(new MainWindow_this_keyAdapter(this));
		jTabbedPane1.addMouseListener(new MainWindow_jTabbedPane1_mouseAdapter(this));
		// With no model yet, every action's updateState disables it.
		updateActionStates();
	}

	// ------------------------------------------------------------------ menus

	private JMenuItem addItem(JMenu menu, String label, int key, int modifiers, ActionListener l) {
		JMenuItem item = new JMenuItem(label);
		if (key != 0) item.setAccelerator(KeyStroke.getKeyStroke(key, modifiers));
		item.addActionListener(l);
		menu.add(item);
		return item;
	}

	private JMenuItem addItem(JMenu menu, String label, ActionListener l) {
		return addItem(menu, label, 0, 0, l);
	}

	private void initFileMenu() {
		addItem(fileMenu, "New", KeyEvent.VK_N, InputEvent.CTRL_MASK, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				fileManager.getNewCommand();
			}
		});
		addItem(fileMenu, "Open...", KeyEvent.VK_O, InputEvent.CTRL_MASK, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				fileManager.getOpenCommand();
				// After a model is opened the control panel item is enabled or greyed again.
				changeCPMenuEnability();
			}
		});
		new RecentFilesMenu(fileMenu, Preference.recentFiles, fileManager);
		JMenu importMenu = new JMenu("Import Model from");
		// For each import dialog, the dialog's class flag is set to open first and the item is
		// greyed from it, so the item stays disabled while isDialogOpened reports true. The
		// fetching thread starts only when no thread of that dialog runs and, here, when no
		// publication information was filled in yet.
		bioModelsItem = addItem(importMenu, "BioModels.net...", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				BioModels dialog = new BioModels(fileManager, MainWindow.this);
				BioModels.setDialogOpenStatus(true);
				changeBioModelsMenuEnability();
				dialog.init(MainWindow.this);
				if (!dialog.isThreadRunning() && !dialog.isPubInfoFilled()) {
					new Thread(dialog).start();
				}
			}
		});
		jwsOnlineItem = addItem(importMenu, "JWS Online...", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JWSOnline dialog = new JWSOnline(fileManager, MainWindow.this);
				JWSOnline.setDialogOpenStatus(true);
				changeJWSOnlineMenuEnability();
				dialog.init(MainWindow.this);
				if (!dialog.isThreadRunning() && !dialog.isPubInfoFilled()) {
					new Thread(dialog).start();
				}
			}
		});
		pantherPathwayItem = addItem(importMenu, "PANTHER Pathway...", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				PANTHERPathway dialog = new PANTHERPathway(fileManager, MainWindow.this);
				PANTHERPathway.setDialogOpenStatus(true);
				changePantherPathwayMenuEnability();
				dialog.init(MainWindow.this);
				// Unlike the two items above, the thread starts whenever none is running, with no
				// publication check.
				if (!dialog.isThreadRunning()) {
					new Thread(dialog).start();
				}
			}
		});
		fileMenu.add(importMenu);
		fileMenu.addSeparator();
		addItem(fileMenu, "Close", KeyEvent.VK_W, InputEvent.CTRL_MASK, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				closeCurrentModel();
			}
		});
		addItem(fileMenu, "Close All", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				fileManager.closeAllDocuments(true);
			}
		});
		fileMenu.addSeparator();
		addItem(fileMenu, "Save", KeyEvent.VK_S, InputEvent.CTRL_MASK, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					fileManager.getSaveCommand(currentSBFrame);
				} catch (Exception ex) {
				}
			}
		});
		addItem(fileMenu, "Save As...", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					fileManager.getSaveAsCommand(currentSBFrame);
				} catch (Exception ex) {
				}
			}
		});
		addItem(fileMenu, "Save All", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				fileManager.getSaveAllCommand();
			}
		});
		fileMenu.addSeparator();
		JMenu exportMenu = new JMenu("Export");
		// libSBML 5 converts to no Level 1 Version 1.
		int[][] specs = { {1, 2}, {2, 1}, {2, 2}, {2, 3}, {2, 4} };
		for (int i = 0; i < specs.length; i++) {
			// A final copy per pass, so each listener keeps its own level and version; the first
			// pass makes "SBML Level 1 Version 2...".
			final SpecInfo spec = new SpecInfo(specs[i][0], specs[i][1]);
			addItem(exportMenu, "SBML Level " + specs[i][0] + " Version " + specs[i][1] + "...",
					new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if (currentSBFrame != null) filer.export(currentSBFrame, exportFilePather, spec);
				}
			});
		}
		exportMenu.addSeparator();
		addItem(exportMenu, "Image...", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (currentSBFrame != null) currentSBFrame.exportImage(getExportFilePather());
			}
		});
		fileMenu.add(exportMenu);
		addItem(fileMenu, "Print...", KeyEvent.VK_P, InputEvent.CTRL_MASK, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (currentSBFrame != null) currentSBFrame.printOut();
			}
		});
		fileMenu.addSeparator();
		addItem(fileMenu, "Exit", KeyEvent.VK_Q, InputEvent.CTRL_MASK, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				exitFrame(true);
			}
		});
	}

	private void initEditMenu() {
		// Undo and Redo act on the recorder of the current model, so each model has its own
		// history.
		final JMenuItem undo = addItem(editMenu, "Undo", KeyEvent.VK_Z, InputEvent.CTRL_MASK, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (currentSBFrame != null) currentSBFrame.getSBModel().getRecorder().undo();
			}
		});
		final JMenuItem redo = addItem(editMenu, "Redo", KeyEvent.VK_Y, InputEvent.CTRL_MASK, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (currentSBFrame != null) currentSBFrame.getSBModel().getRecorder().redo();
			}
		});
		editMenu.addSeparator();
		final JMenuItem cut = addItem(editMenu, "Cut", KeyEvent.VK_X, InputEvent.CTRL_MASK, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (currentSBFrame != null) currentSBFrame.doCut();
			}
		});
		final JMenuItem copy = addItem(editMenu, "Copy", KeyEvent.VK_C, InputEvent.CTRL_MASK, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (currentSBFrame != null) currentSBFrame.doCopy();
			}
		});
		final JMenuItem paste = addItem(editMenu, "Paste", KeyEvent.VK_V, InputEvent.CTRL_MASK, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (currentSBFrame != null) currentSBFrame.doPaste();
			}
		});
		// Delete takes the plain key, without a modifier.
		final JMenuItem delete = addItem(editMenu, "Delete", KeyEvent.VK_DELETE, 0, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (currentSBFrame != null) currentSBFrame.doDelete();
			}
		});
		final JMenuItem selectAll = addItem(editMenu, "Select All", KeyEvent.VK_A, InputEvent.CTRL_MASK, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (currentSBFrame != null) currentSBFrame.doSelectAll();
			}
		});
		final JMenuItem group = addItem(editMenu, "Group/Ungroup", KeyEvent.VK_G, InputEvent.CTRL_MASK, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (currentSBFrame != null) currentSBFrame.doCreateOrReleaseGroup();
			}
		});
		editMenu.addSeparator();
		final JMenuItem find = addItem(editMenu, "Find Species...", KeyEvent.VK_F, InputEvent.CTRL_MASK, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (currentSBFrame != null) currentSBFrame.showFindDialog();
			}
		});
		final JMenu align = new JMenu("Align");
		String[] labels = { "Left", "Horizontal Center", "Right", "Top", "Vertical Center", "Bottom",
				"Horizontal Distribution", "Vertical Distribution" };
		// The index of a label is the kind doAlignment switches on: 0 to 5 align, 6 and 7
		// distribute.
		for (int i = 0; i < labels.length; i++) {
			final int kind = i;
			addItem(align, labels[i], new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					doAlignment(kind);
				}
			});
		}
		editMenu.add(align);
		final JMenu nudge = new JMenu("Move Selection");
		String[] directions = { "Up", "Down", "Right", "Left" };
		int[] keys = { KeyEvent.VK_UP, KeyEvent.VK_DOWN, KeyEvent.VK_RIGHT, KeyEvent.VK_LEFT };
		for (int i = 0; i < directions.length; i++) {
			// Up, Down, Right and Left become codes 1 to 4 for doFinetuning, each bound to Alt and
			// its arrow key.
			final int code = i + 1;
			addItem(nudge, directions[i], keys[i], InputEvent.ALT_MASK, new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if (currentSBFrame != null) currentSBFrame.doFinetuning(code);
				}
			});
		}
		editMenu.add(nudge);
		editMenu.addSeparator();
		editMenu.add(inputNameItem);
		editMenu.add(continueItem);
		continueItem.setSelected(Preference.inputRepeatOn);
		continueItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The preference is updated before it is applied, so the choice is also what the
				// preferences keep.
				Preference.inputRepeatOn = continueItem.isSelected();
				setContinueMode(Preference.inputRepeatOn);
			}
		});
		// The items are enabled by what the current model allows each time the menu opens.
		editMenu.addMenuListener(new MenuListener() {
			public void menuSelected(MenuEvent e) {
				SBModelFrame cur = currentSBFrame;
				boolean has = cur != null;
				// Each check starts with has, so cur is never used when there is no model.
				undo.setEnabled(has && cur.getSBModel().getRecorder().isAbleToUndo());
				redo.setEnabled(has && cur.getSBModel().getRecorder().isAbleToRedo());
				cut.setEnabled(has && cur.isAbleToCopy());
				copy.setEnabled(has && cur.isAbleToCopy());
				paste.setEnabled(has && cur.isAbleToPaste());
				delete.setEnabled(has && cur.isAbleToDelete());
				selectAll.setEnabled(has);
				group.setEnabled(has && cur.getPossibleActionToGroup() != 0);
				find.setEnabled(has);
				align.setEnabled(has && cur.isAbleToAlignmentOf2Points());
				nudge.setEnabled(has && cur.isAbleToFinetuning());
			}
			// Without this, an item greyed the last time the menu opened would leave its
			// accelerator dead until the menu opens again.
			public void menuDeselected(MenuEvent e) {
				enableAllItems(editMenu);
			}
			public void menuCanceled(MenuEvent e) {
				enableAllItems(editMenu);
			}
		});
	}

	/**
	 * The items stay enabled while the menu is closed, so their accelerators work.
	 */
	private void enableAllItems(JMenu menu) {
		for (int i = 0; i < menu.getItemCount(); i++) {
			// getItem gives null for a separator, which is skipped.
			if (menu.getItem(i) != null) menu.getItem(i).setEnabled(true);
		}
	}

	private void doAlignment(int kind) {
		SBModelFrame cur = currentSBFrame;
		if (cur == null) return;
		// Kinds 0 to 5 need the two-point test and kinds 6 and 7 the three-point test. The Align
		// submenu is enabled by the two-point test only, so this check is what stops a
		// distribution when the three-point test fails.
		if (kind < 6 ? !cur.isAbleToAlignmentOf2Points() : !cur.isAbleToAlignmentOf3Points()) return;
		switch (kind) {
		case 0: cur.doAlignmentLeft(); break;
		case 1: cur.doAlignmentHorizontalCenter(); break;
		case 2: cur.doAlignmentRight(); break;
		case 3: cur.doAlignmentTop(); break;
		case 4: cur.doAlignmentVerticalCenter(); break;
		case 5: cur.doAlignmentBottom(); break;
		case 6: cur.doAlignmentHorizontal(); break;
		case 7: cur.doAlignmentVertical(); break;
		}
	}

	private void initComponentMenu() {
		// The items share the registered action objects, so updateActionStates greys them here, on
		// the notes buttons and in the popups at once.
		componentMenu.add(new JMenuItem(getAction(ChangeIdentityAction.class)));
		componentMenu.add(new JMenuItem(getAction(OpenSBMLEditDialogAction.class)));
		componentMenu.add(new JMenuItem(getAction(OpenProteinEtcEditDialogAction.class)));
		componentMenu.addSeparator();
		componentMenu.add(new JMenuItem(getAction(GeneralNotesAction.class)));
		componentMenu.add(new JMenuItem(getAction(ProteinNotesAction.class)));
		componentMenu.addSeparator();
		componentMenu.add(new JMenuItem(getAction(ChangeColorAndShapeAction.class)));
		componentMenu.add(new JMenuItem(getAction(ChangeReactionConnectionPolicyAction.class)));
		componentMenu.add(new JMenuItem(getAction(ReformReactionAction.class)));
		componentMenu.add(new JMenuItem(getAction(ChangeComplexViewAction.class)));
		componentMenu.addSeparator();
		JMenu modelMenu = new JMenu("Model");
		addItem(modelMenu, "Model Information...", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (currentSBFrame != null) currentSBFrame.showModelDialog();
			}
		});
		addItem(modelMenu, "Model Notes...", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (currentSBFrame != null) currentSBFrame.showModelNotesDialog();
			}
		});
		addItem(modelMenu, "SBML Model...", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (currentSBFrame == null) return;
				ModelDialog dialog = new ModelDialog(MainWindow.this);
				dialog.setObject(currentSBFrame.getSBModel().getModel());
				dialog.updateDialog();
				dialog.show();
			}
		});
		componentMenu.add(modelMenu);
		addItem(componentMenu, "Edit Species IDs...", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (currentSBFrame != null) new SpeciesIDEditDialog(MainWindow.this, currentSBFrame.getSBModel()).setVisible(true);
			}
		});
		// The actions are checked again each time the menu opens, since the selection may have
		// changed without a selection event reaching them.
		componentMenu.addMenuListener(new MenuListener() {
			public void menuSelected(MenuEvent e) {
				updateActionStates();
			}
			public void menuDeselected(MenuEvent e) {
			}
			public void menuCanceled(MenuEvent e) {
			}
		});
	}

	private void initViewMenu() {
		// VK_ADD and VK_SUBTRACT are the numeric keypad's plus and minus keys.
		addItem(viewMenu, "Zoom In", KeyEvent.VK_ADD, InputEvent.CTRL_MASK, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (currentSBFrame != null) currentSBFrame.zoomUp();
			}
		});
		addItem(viewMenu, "Zoom Out", KeyEvent.VK_SUBTRACT, InputEvent.CTRL_MASK, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (currentSBFrame != null) currentSBFrame.zoomDown();
			}
		});
		addItem(viewMenu, "Fit to Window", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (currentSBFrame != null) currentSBFrame.zoomFit();
			}
		});
		addItem(viewMenu, "Actual Size (100%)", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (currentSBFrame != null) currentSBFrame.zoomReset();
			}
		});
		viewMenu.addSeparator();
		gridShowItem.setSelected(Preference.isGridShowing);
		gridShowItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Only the current frame is updated now; other frames take the stored value when
				// activate calls setGridShowing on them.
				Preference.isGridShowing = gridShowItem.isSelected();
				if (currentSBFrame != null) {
					currentSBFrame.setGridShowing(Preference.isGridShowing);
					currentSBFrame.repaintFrameContents();
				}
			}
		});
		viewMenu.add(gridShowItem);
		gridSnapItem.setSelected(Preference.isGridSnaped);
		gridSnapItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Preference.isGridSnaped = gridSnapItem.isSelected();
				// Snapping is also set on the shared interpreter, which snaps the mouse input of
				// every frame.
				mouseInterpreter.setGridSnapON(Preference.isGridSnaped);
				if (currentSBFrame != null) currentSBFrame.setGridSnaped(Preference.isGridSnaped);
			}
		});
		viewMenu.add(gridSnapItem);
		addItem(viewMenu, "Grid Size...", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The palette dialog is reused to show the grid size panel, which works on the
				// shared interpreter.
				paletteDialog.showGridSizePanel(mouseInterpreter);
				paletteDialog.show();
			}
		});
		viewMenu.addSeparator();
		addItem(viewMenu, "Bird's Eye View", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showLoupeDialog();
			}
		});
		// The check box holds no state of its own beyond its selection, which
		// isShowingSBGNCompliant reads; toggling it only repaints the current frame.
		sbgnItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (currentSBFrame != null) currentSBFrame.repaintFrameContents();
			}
		});
		viewMenu.add(sbgnItem);
		viewMenu.addSeparator();
		addItem(viewMenu, "Default Settings of Components...", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showEditComponentDialog();
			}
		});
		addItem(viewMenu, "Default Settings of Reactions...", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showEditReactionDialog();
			}
		});
		addItem(viewMenu, "Default Settings of Logic Gates...", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				new GLogicGateDefaultSettingDialog(MainWindow.this).setVisible(true);
			}
		});
		addItem(viewMenu, "Popup Setting...", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				PopupSettingDialog.getInstance().setVisible(true);
			}
		});
	}

	/**
	 * Texts, squares, ovals and free lines drawn on a layer over the diagram.
	 */
	private void initLayerMenu() {
		// labels and codes are parallel: the item at index i makes the interpreter create the
		// symbol with codes[i].
		String[] labels = { "Text", "Square", "Oval", "Line", "Arrow" };
		String[] codes = { LayerTextSymbol.CODENAME, LayerSquareSymbol.CODENAME, LayerOvalSymbol.CODENAME,
				LayerFreeLineSymbol.CODENAME, LayerFreeLineArrowSymbol.CODENAME };
		for (int i = 0; i < labels.length; i++) {
			final String code = codes[i];
			addItem(layerMenu, labels[i], new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					mouseInterpreter.setType(code);
					// The two mode constants are added into one mode value, so the chosen symbol
					// can be placed again and again until the mode changes.
					mouseInterpreter.setMode(GMouseInterpreter.MODE_CONTINUE + GMouseInterpreter.MODE_CREATE);
				}
			});
		}
	}

	/**
	 * Asks for the new text of a layer text box.
	 */
	private void editLayerText(LayerSpeciesAlias text) {
		// A five row, thirty column area filled with the current text.
		JTextArea area = new JTextArea(text.getText(), 5, 30);
		// Cancel or closing the dialog leaves the text as it was.
		if (JOptionPane.showConfirmDialog(this, new JScrollPane(area), "Text", JOptionPane.OK_CANCEL_OPTION,
				JOptionPane.PLAIN_MESSAGE) != JOptionPane.OK_OPTION) return;
		// The old bounds are taken before the text changes, so the repaint covers the union of the
		// old and the new area and no stale pixels stay.
		Rectangle2D before = text.getRepaintBounds();
		text.setText(area.getText());
		// a text box measures its label again; a tag centres its text itself
		LayerMonoSpeciesShape shape = (LayerMonoSpeciesShape) text.getGFramedShape();
		if (!(shape.getSpeciesSymbol() instanceof LayerTagSymbol)) shape.resetNameImageSize();
		currentSBFrame.getSBModel().getGStructure().callbyuserRepaint(GUtil.union(before, text.update()));
		// Marking the model changed makes the edit count as unsaved.
		currentSBFrame.getSBModel().setChanged(true);
	}

	private void initLayoutMenu() {
		// The index of a label is the kind doLayout switches on.
		String[] labels = { "Hierarchic Layout", "Incremental Hierarchic Layout", "Smart Organic Layout",
				"Organic Layout", "Orthogonal Layout", "Circular Layout", "Tree Layout",
				"Orthogonal Edge Router", "Organic Edge Router" };
		for (int i = 0; i < labels.length; i++) {
			final int kind = i;
			layoutItems.add(addItem(layoutMenu, labels[i], new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					doLayout(kind);
				}
			}));
		}
		// At start no model is open, so the layout menu starts greyed.
		updateLayoutMenuState();
	}

	private void doLayout(int kind) {
		SBModelFrame cur = currentSBFrame;
		if (cur == null) return;
		switch (kind) {
		case 0: cur.doHierarchicLayout(); break;
		case 1: cur.doIncrementalHierarchicLayout(); break;
		case 2: cur.doSmartOrganicLayout(); break;
		case 3: cur.doOrganicLayout(); break;
		case 4: cur.doOrthogonalLayout(); break;
		case 5: cur.doCircularLayout(); break;
		case 6: cur.doTreeLayout(); break;
		case 7: cur.doOrthogonalEdgeRouter(); break;
		case 8: cur.doOrganicEdgeRouter(); break;
		}
	}

	private void initDatabaseMenu() {
		// The index of a label is the kind connectToDatabase switches on; the PANTHER item is
		// handled apart below.
		String[] labels = { "DBGET...", "PubMed...", "Model Reference on PubMed...", "UniProt...",
				"ChEBI...", "Entrez Gene...", "iHOP...", "PosMed...", "SGD...",
				"Genome Network Platform...", "MetaCyc..." };
		for (int i = 0; i < labels.length; i++) {
			final int kind = i;
			addItem(databaseMenu, labels[i], new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					connectToDatabase(kind);
				}
			});
		}
		addItem(databaseMenu, "PANTHER...", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// currentSBFrame is passed as it is, also when no model is open.
				jp.garsaza.celldesigner.database.PANTHER.connectToPanther(currentSBFrame);
			}
		});
	}

	private void connectToDatabase(int kind) {
		SBModelFrame cur = currentSBFrame;
		if (cur == null) return;
		switch (kind) {
		case 0: DBGET.connectToDBGET(cur); break;
		case 1: Pubmed.connectToPubmed(cur); break;
		case 2: Pubmed.openModelReferenceOnPubmed(cur); break;
		case 3: UniProt.connectToUniProt(cur); break;
		case 4: ChEBI.connectToChEBI(cur); break;
		case 5: EntrezGene.connectToEntrezGene(cur); break;
		case 6: IHOP.connectToiHOP(cur); break;
		case 7: PosMed.connectToPosMed(cur); break;
		case 8: SGD.connectToSGD(cur); break;
		case 9: GenomeNetworkPlatform.connectToGenomeNetworkPlatform(cur); break;
		case 10: MetaCyc.connectToMetaCyc(cur); break;
		}
	}

	private void initSimulationMenu() {
		// Greyed until a model is current.
		controlPanelItem = addItem(simulationMenu, "Control Panel...", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showControlPanel();
			}
		});
		changeCPMenuEnability();
	}

	private void showControlPanel() {
		if (currentSBFrame == null) return;
		// An existing panel of the current frame is reused; otherwise a new one is bound to that
		// frame and remembered in listOfCP.
		ControlPanelMainWindow cp = getTargetControlPanelWindow();
		if (cp == null) {
			cp = new ControlPanelMainWindow(sbmlPanelLists, filer, currentSBFrame, exportFilePather,
					SBMLFiler.outputSpec, this);
			listOfCP.add(cp);
			// The panel lays itself out but sets no size of its own.
			cp.pack();
			Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
			// The packed size is clamped to the screen; a panel packed to 1400 by 900 on a 1280 by
			// 1024 screen becomes 1280 by 900.
			cp.setSize(Math.min(cp.getWidth(), screen.width), Math.min(cp.getHeight(), screen.height));
			cp.setLocationRelativeTo(this);
		}
		cp.setVisible(true);
		cp.toFront();
		// Refreshes the menu item once the panel is shown.
		changeCPMenuEnability();
	}

	private void initSBWMenu() {
		try {
			SBWUtil.connect();
			SBWUtil.registerJMenu(sbwMenu);
			// sbwConnected is set only after both calls succeed, so a failed registration also
			// keeps the menu greyed.
			sbwConnected = true;
		} catch (Throwable e) {
			// Without a Systems Biology Workbench broker the menu stays empty.
		}
		updateSBWMenuState();
	}

	/**
	 * Its initialiser runs before the constructor body, so the true written by initSBWMenu during
	 * construction is kept.
	 */
	private boolean sbwConnected = false;

	/**
	 * The SBW services are handed the current model: the menu is greyed while none is open.
	 */
	private void updateSBWMenuState() {
		// getCurrentModel reads the selected tab, so the menu is greyed whenever no tab is
		// selected.
		sbwMenu.setEnabled(sbwConnected && getCurrentModel() != null);
	}

	private void initHelpMenu() {
		addItem(helpMenu, "Name Expression Help...", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				helpDialog.setNameExpressionHelpString();
				helpDialog.show();
			}
		});
		addItem(helpMenu, "Check for Updates...", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				new UpdateChecker().checkUpdateInfo(MainWindow.this, true);
			}
		});
	}

	private void setContinueMode(boolean on) {
		// Only the species and reaction palettes get the mode; the compartment palette keeps its
		// own.
		int mode = on ? GMouseInterpreter.MODE_CONTINUE : GMouseInterpreter.MODE_NONCONTINUE;
		speciesPalette.setContinueMode(mode);
		reactionPalette.setContinueMode(mode);
	}

	// ------------------------------------------------------------------ actions

	/**
	 * An action of the Component menu; the popups of the aliases and links show the same ones.
	 */
	public abstract class MyAbstractAction extends AbstractAction {
		public MyAbstractAction(String name) {
			super(name);
		}

		/**
		 * Enables the action by what the current model allows.
		 */
		abstract void updateState(SBModelFrame cur);
	}

	/**
	 * Opens the identity dialog of the selection; enabled only when the current frame allows that
	 * dialog.
	 */
	public class ChangeIdentityAction extends MyAbstractAction {
		public ChangeIdentityAction() {
			super("Change Identity...");
		}
		public void actionPerformed(ActionEvent e) {
			if (currentSBFrame != null) currentSBFrame.showIdentityDialog();
		}
		void updateState(SBModelFrame cur) {
			setEnabled(cur != null && cur.isAbleToShowIdentityDialog());
		}
	}

	public class OpenSBMLEditDialogAction extends MyAbstractAction {
		public OpenSBMLEditDialogAction() {
			super("Edit SBML...");
		}
		public void actionPerformed(ActionEvent e) {
			if (currentSBFrame == null) return;
			// The type of the selected object chooses both the SBML element and the list whose
			// dialog edits it; any other selection does nothing.
			Object selected = currentSBFrame.getSelectedObject();
			SBase sbase = null;
			int list = -1;
			if (selected instanceof SpeciesAlias) {
				sbase = ((SpeciesAlias) selected).getOriginalSpecies();
				list = SBMLPanelLists.LIST_OF_SPECIES;
			} else if (selected instanceof CompartmentAlias) {
				sbase = ((CompartmentAlias) selected).getOriginalCompartment();
				list = SBMLPanelLists.LIST_OF_COMPARTMENTS;
			} else if (selected instanceof ReactionLink) {
				sbase = ((ReactionLink) selected).getParentReaction();
				list = SBMLPanelLists.LIST_OF_REACTIONS;
			}
			if (sbase != null) {
				sbmlPanelLists.getSBaseListPanel(list).showElementDialog(sbase);
			}
		}
		void updateState(SBModelFrame cur) {
			setEnabled(cur != null && cur.getSelectedObject() != null);
		}
	}

	public class OpenProteinEtcEditDialogAction extends MyAbstractAction {
		public OpenProteinEtcEditDialogAction() {
			super("Edit Protein...");
		}
		public void actionPerformed(ActionEvent e) {
			if (currentSBFrame == null) return;
			// The four types are tried in order, each opening the dialog of its own list; anything
			// else is ignored.
			SBase target = currentSBFrame.getSelectedProteinEtc();
			if (target instanceof Protein) {
				proteinListPanel.showElementDialog(target);
			} else if (target instanceof Gene) {
				geneListPanel.showElementDialog(target);
			} else if (target instanceof RNA) {
				rnaListPanel.showElementDialog(target);
			} else if (target instanceof AntiSenseRNA) {
				antisensernaListPanel.showElementDialog(target);
			}
		}
		void updateState(SBModelFrame cur) {
			setEnabled(cur != null && cur.getSelectedProteinEtc() != null);
		}
	}

	public class GeneralNotesAction extends MyAbstractAction {
		public GeneralNotesAction() {
			super("Notes...");
		}
		public void actionPerformed(ActionEvent e) {
			if (currentSBFrame != null) currentSBFrame.showNotesDialog();
		}
		void updateState(SBModelFrame cur) {
			setEnabled(cur != null && cur.getSelectedObject() != null);
		}
	}

	public class ProteinNotesAction extends MyAbstractAction {
		public ProteinNotesAction() {
			super("Protein Notes...");
		}
		public void actionPerformed(ActionEvent e) {
			if (currentSBFrame != null) currentSBFrame.showProteinNotesDialog();
		}
		void updateState(SBModelFrame cur) {
			setEnabled(cur != null && (cur.isAbleToShowProteinNotes() || cur.isAbleToShowGeneNotes()
					|| cur.isAbleToShowRNANotes() || cur.isAbleToShowAntisenseRNANotes()));
		}
	}

	public class ChangeColorAndShapeAction extends MyAbstractAction {
		public ChangeColorAndShapeAction() {
			super("Change Color & Shape...");
		}
		public void actionPerformed(ActionEvent e) {
			if (currentSBFrame != null) currentSBFrame.showChangeShapeDialog();
		}
		void updateState(SBModelFrame cur) {
			setEnabled(cur != null && cur.isAbleToShowChangeShapeDialog());
		}
	}

	public class ChangeReactionConnectionPolicyAction extends MyAbstractAction {
		public ChangeReactionConnectionPolicyAction() {
			super("Change Connection Policy");
		}
		public void actionPerformed(ActionEvent e) {
			// getSelectedReactionLink returns null without a current frame, so currentSBFrame is
			// set whenever link is not null.
			ReactionLink link = getSelectedReactionLink();
			if (link != null) link.toggleConnectPolicy(currentSBFrame.getSBModel().getGStructure());
		}
		void updateState(SBModelFrame cur) {
			// Enabled exactly when the single selected object is a reaction link.
			setEnabled(getSelectedReactionLink() != null);
		}
	}

	public class ReformReactionAction extends MyAbstractAction {
		public ReformReactionAction() {
			super("Reform Reaction Lines");
		}
		public void actionPerformed(ActionEvent e) {
			ReactionLink link = getSelectedReactionLink();
			if (link != null) link.reformSquareLines(currentSBFrame.getSBModel().getGStructure());
		}
		void updateState(SBModelFrame cur) {
			setEnabled(getSelectedReactionLink() != null);
		}
	}

	public class ChangeComplexViewAction extends MyAbstractAction {
		public ChangeComplexViewAction() {
			super("Change Complex View");
		}
		public void actionPerformed(ActionEvent e) {
			if (currentSBFrame != null) currentSBFrame.changeSelectedComplexView();
		}
		void updateState(SBModelFrame cur) {
			setEnabled(cur != null && cur.isComplexViewChangiable());
		}
	}

	private ReactionLink getSelectedReactionLink() {
		if (currentSBFrame == null) return null;
		Object selected = currentSBFrame.getSelectedObject();
		return selected instanceof ReactionLink ? (ReactionLink) selected : null;
	}

	/**
	 * Keyed by concrete class, so getAction(SomeAction.class) returns the one shared instance; a
	 * second instance of a class would replace the first.
	 */
	private void registerActions() {
		MyAbstractAction[] all = { new ChangeIdentityAction(), new OpenSBMLEditDialogAction(),
				new OpenProteinEtcEditDialogAction(), new GeneralNotesAction(), new ProteinNotesAction(),
				new ChangeColorAndShapeAction(), new ChangeReactionConnectionPolicyAction(),
				new ReformReactionAction(), new ChangeComplexViewAction() };
		for (int i = 0; i < all.length; i++) {
			actions.put(all[i].getClass(), all[i]);
		}
	}

	/**
	 * Returns null for a class that was never registered.
	 */
	public MyAbstractAction getAction(Class actionClass) {
		return (MyAbstractAction) actions.get(actionClass);
	}

	private void updateActionStates() {
		for (java.util.Iterator it = actions.values().iterator(); it.hasNext();) {
			MyAbstractAction action = (MyAbstractAction) it.next();
			// An updateState that throws a RuntimeException only greys its own action, and the
			// loop goes on with the others.
			try {
				action.updateState(currentSBFrame);
			} catch (RuntimeException e) {
				action.setEnabled(false);
			}
		}
	}

	// ------------------------------------------------------------------ progress

	public static void startProgressBarTask(String msg) {
		// Like the other static helpers, does nothing before a window exists.
		if (lastInstance == null) return;
		lastInstance.statusBar.setText(msg);
		// Indeterminate mode animates the bar without a known amount of progress.
		lastInstance.progressBar.setIndeterminate(true);
		// Painting synchronously instead of queueing a repaint lets the message show while the
		// calling code still holds the event thread.
		paintImmediately();
	}

	public static void stopProgressBarTask() {
		if (lastInstance == null) return;
		lastInstance.progressBar.setIndeterminate(false);
		lastInstance.statusBar.setText(" ");
		paintImmediately();
	}

	public static void paintImmediately() {
		if (lastInstance == null) return;
		JPanel p = lastInstance.progressBarPanel;
		p.paintImmediately(0, 0, p.getWidth(), p.getHeight());
	}

	public static void setIgnorAllCheckAndMessageNoticeFlg(boolean b) {
		ignorAllCheckAndMessageNoticeFlg = b;
	}

	// ------------------------------------------------------------------ model frames

	/**
	 * Makes the frame the current one: the editor input, the lists, the tree and the dialogs
	 * follow it.
	 */
	private void activate(SBModelFrame frame) {
		// Set first, so the tab pane's change listener, fired by the selection below, sees the
		// same frame and does not activate it again.
		currentSBFrame = frame;
		if (jTabbedPane1.getSelectedComponent() != frame) jTabbedPane1.setSelectedComponent(frame);
		SBModel sbmodel = frame.getSBModel();
		frame.setGMouseInterpreter(mouseInterpreter);
		// The shared interpreter now edits this model's structure, with the common factory and
		// this model's size.
		mouseInterpreter.setContext(sbmodel.getGStructure(), factory, sbmodel.getModelSize());
		// The stored grid settings are applied again because the View menu changes them only on
		// the frame current at that time.
		frame.setGridShowing(Preference.isGridShowing);
		frame.setGridSnaped(Preference.isGridSnaped);
		// The lists switch to the new model before the element dialogs get it, so both show the
		// same model.
		sbmlPanelLists.setModel(sbmodel.getModel());
		proteinListPanel.setSBaseList(sbmodel.getListOfProteins());
		geneListPanel.setSBaseList(sbmodel.getListOfGenes());
		rnaListPanel.setSBaseList(sbmodel.getListOfRNAs());
		antisensernaListPanel.setSBaseList(sbmodel.getListOfAntiSenseRNAs());
		((ProteinDialog2) proteinListPanel.getElementDialog()).setSBModel(sbmodel);
		((GeneDialog2) geneListPanel.getElementDialog()).setSBModel(sbmodel);
		((RNADialog2) rnaListPanel.getElementDialog()).setSBModel(sbmodel);
		((AntiSenseRNADialog2) antisensernaListPanel.getElementDialog()).setSBModel(sbmodel);
		// The tree is rebuilt for the new model and then marked with its selection.
		myTreePanel.setTreeNode();
		markSelectionInTree();
		loupeDialog.setSBModelFrame(frame);
		SBWUtil.setSBModel(sbmodel);
		SBWUtil.setCurrentDocument(sbmodel.getModel().getSBMLDocument());
		// The notes panel is cleared until a selection change fills it.
		notesDisplayPanel.setInformation("");
		changeCPMenuEnability();
		updateLayoutMenuState();
		updateSBWMenuState();
		updateActionStates();
		// The file manager is told last, when all state already points at the new frame.
		fileManager.activeFrameChanged();
	}

	/**
	 * No model is open any more.
	 */
	private void deactivate() {
		currentSBFrame = null;
		// Releasing the context stops the interpreter from editing the closed model.
		mouseInterpreter.releaseContext();
		sbmlPanelLists.setModel(null);
		proteinListPanel.setSBaseList(null);
		geneListPanel.setSBaseList(null);
		rnaListPanel.setSBaseList(null);
		antisensernaListPanel.setSBaseList(null);
		// the tree drops the elements of the model, which closing it deletes
		myTreePanel.setTreeNode();
		loupeDialog.clearSBModelFrame();
		loupeDialog.setVisible(false);
		notesDisplayPanel.setInformation("");
		SBWUtil.setSBModel(null);
		SBWUtil.setCurrentDocument(null);
		changeCPMenuEnability();
		updateLayoutMenuState();
		updateSBWMenuState();
		updateActionStates();
	}

	public void addPanelToTabbedPane(MultiWindowFrame panel) {
		// The new tab is activated at once and reports its zoom changes to this window.
		jTabbedPane1.addTab(panel.frameTitle(), panel);
		((SBModelFrame) panel).addZoomFrameListener(this);
		activate((SBModelFrame) panel);
	}

	public void removePanelToTabbedPane(MultiWindowFrame panel) {
		((SBModelFrame) panel).removeZoomFrameListener(this);
		// The frame's control panel is disposed before its tab goes.
		ControlPanelMainWindow cp = getControlPanelWindowOf((SBModelFrame) panel);
		if (cp != null) removeListOfCP(cp);
		jTabbedPane1.remove(panel);
		// Closing the last tab clears everything; otherwise whatever tab the pane now selects
		// becomes current.
		if (jTabbedPane1.getTabCount() == 0) {
			deactivate();
		} else {
			activate((SBModelFrame) jTabbedPane1.getSelectedComponent());
		}
	}

	public void setTitleToModel(String title, MultiWindowFrame frame) {
		int index = jTabbedPane1.indexOfComponent(frame);
		// A frame not in the pane is ignored.
		if (index >= 0) jTabbedPane1.setTitleAt(index, title);
	}

	public JFrame getMyFrame() {
		return this;
	}

	public JLabel getMyStatusBar() {
		return statusBar;
	}

	public SBModelFrame getCurrentModel() {
		// Reads the selected tab; null when no tab is open.
		return (SBModelFrame) jTabbedPane1.getSelectedComponent();
	}

	public void closeCurrentModel() {
		fileManager.fileClose();
	}

	public Vector getModels() {
		Vector v = new Vector();
		// The vector is in tab order, so its index equals the tab index.
		for (int i = 0; i < jTabbedPane1.getTabCount(); i++) {
			v.add(jTabbedPane1.getComponentAt(i));
		}
		return v;
	}

	public void setSelectedModelTab(SBModelFrame frame) {
		if (jTabbedPane1.indexOfComponent(frame) >= 0) activate(frame);
	}

	public void changeActiveModel(String title) {
		// The first tab whose title equals the given one becomes current; if none matches nothing
		// changes.
		for (int i = 0; i < jTabbedPane1.getTabCount(); i++) {
			if (jTabbedPane1.getTitleAt(i).equals(title)) {
				activate((SBModelFrame) jTabbedPane1.getComponentAt(i));
				return;
			}
		}
	}

	public static SBModelFrame getTargetSBModelFrame(PluginModel pluginModel) {
		if (lastInstance == null || pluginModel == null) return null;
		Vector models = lastInstance.getModels();
		for (int i = 0; i < models.size(); i++) {
			SBModelFrame frame = (SBModelFrame) models.elementAt(i);
			// The first open model whose id equals the plug-in model's id; null when none matches
			// or no window exists.
			if (frame.getSBModel().getModel().getId().equals(pluginModel.getId())) return frame;
		}
		return null;
	}

	/**
	 * The open model whose id is modelId, or null.
	 */
	public SBModel getModel(String modelId) {
		Vector models = getModels();
		for (int i = 0; i < models.size(); i++) {
			SBModel sbmodel = ((SBModelFrame) models.elementAt(i)).getSBModel();
			// The first match by id wins.
			if (sbmodel.getModel().getId().equals(modelId)) return sbmodel;
		}
		return null;
	}

	/**
	 * Opens a new diagram made from a plug-in's model.
	 */
	public boolean openModelFromString(PluginModel pluginModel) {
		// The plug-in model is built into a new Level 2 Version 1 document, written out as SBML
		// text and opened from that text under the plug-in model's name; the result is true
		// whenever no exception is thrown.
		SBMLDocument doc = new SBMLDocument(2, 1);
		PluginSBaseConverter.convertToModel(pluginModel, doc.createModel());
		fileManager.getOpenCommand(new StringBuffer(libsbml.writeSBMLToString(doc)), pluginModel.getName());
		return true;
	}

	public void closeModelByTab(SBModelFrame frame) {
		fileManager.closeModelByTab(frame);
	}

	/**
	 * Back to select/move, after a symbol was placed.
	 */
	public void resetComboBox() {
		speciesPalette.resetItem();
	}

	public boolean inqSetNameFlg() {
		return inputNameItem.isSelected();
	}

	public void showLoupeDialog() {
		loupeDialog.updateCurrentSBModelFrame();
		loupeDialog.setVisible(true);
	}

	public boolean isLoupeDialogShowing() {
		return loupeDialog.isVisible();
	}

	public void setViewSizeToLoupeDialog(Dimension dim) {
		loupeDialog.setViewSize(dim);
	}

	public void repaintLoupeDialog() {
		if (loupeDialog.isVisible()) loupeDialog.repaint();
	}

	public void logicalContentsRepainted(SBModelFrame frame) {
		// Only changes in the current frame repaint the loupe, since it shows that frame.
		if (frame == currentSBFrame) repaintLoupeDialog();
	}

	public void showEditComponentDialog() {
		editComponentsDialog.setVisible(true);
	}

	public void showEditReactionDialog() {
		editReactionsDialog.setVisible(true);
	}

	public void resizeDrawArea() {
		// Both resize requests just lay the window out again.
		validate();
	}

	public void resizeListArea() {
		validate();
	}

	public void setMultiSelectionMode(boolean isMultiSelect) {
		mouseInterpreter.setMultiSelectMode(isMultiSelect);
	}

	public Point getWindowLocation() {
		return getLocation();
	}

	public Dimension getWindowSize() {
		return getSize();
	}

	public void documentRenamed() {
		for (int i = 0; i < jTabbedPane1.getTabCount(); i++) {
			// Every tab takes its frame's title again, not only the renamed one.
			jTabbedPane1.setTitleAt(i, ((MultiWindowFrame) jTabbedPane1.getComponentAt(i)).frameTitle());
		}
	}

	public void changeGridSize(int w, int h) {
		mouseInterpreter.setGridWidth(w);
		mouseInterpreter.setGridHeight(h);
		// Stored in the preferences, so the size is used again on the next start.
		Preference.gridSnapSize = new java.awt.geom.Point2D.Double(w, h);
		if (currentSBFrame != null) {
			// The interpreter is handed to the frame again, so the frame picks up the new grid
			// size before it repaints.
			currentSBFrame.setGMouseInterpreter(mouseInterpreter);
			currentSBFrame.repaintFrameContents();
		}
	}

	public boolean isShowingSBGNCompliant() {
		return sbgnItem.isSelected();
	}

	public FilePather getExportFilePather() {
		return exportFilePather;
	}

	public SBMLFiler getFiler() {
		return filer;
	}

	public MyFileManager getMyFileManager() {
		return fileManager;
	}

	public void openErrorDialog(Exception exception) {
		// While nobody is at the program, the error goes to the console instead of a dialog.
		if (ignorAllCheckAndMessageNoticeFlg) {
			exception.printStackTrace();
			return;
		}
		ErrorMessagePane.showErrorMessage(this, exception);
	}

	public void openErrorDialog(String message) {
		if (ignorAllCheckAndMessageNoticeFlg) {
			System.err.println(message);
			return;
		}
		JOptionPane.showMessageDialog(this, message, "Error", JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Closes every model (asking to save changes), stores the window geometry in the preferences
	 * and ends the program. A cancelled close leaves everything open.
	 */
	public void exitFrame(boolean prefLoaded) {
		// A false result means a close was cancelled; the second check also stops when a model is
		// still open.
		if (!fileManager.closeAllDocuments(true)) return;
		if (getModels().size() > 0) return;
		if (prefLoaded) {
			// The mask keeps only the maximised bits: a window both iconified and maximised is
			// stored as MAXIMIZED_BOTH.
			Preference.windowState = getExtendedState() & MAXIMIZED_BOTH;
			if (Preference.windowState == NORMAL) {
				// Position and size are stored only in the normal state, so the size kept for
				// restoring is never the maximised one.
				Preference.windowPosition = getLocation();
				Preference.windowSize = getSize();
			}
			Preference.openingPath = fileManager.currentOpeningDir();
			Preference.savingPath = fileManager.currentSavingDir();
			Preference.save();
		}
		try {
			// Any error while disconnecting is ignored so the program still ends.
			SBWUtil.disconnect();
		} catch (Throwable e) {
		}
		dispose();
		// Ends the whole JVM, including any open control panels and dialogs.
		System.exit(0);
	}

	// ------------------------------------------------------------------ simulation

	/**
	 * The simulation control panel of the current model, or null.
	 */
	public ControlPanelMainWindow getTargetControlPanelWindow() {
		return getControlPanelWindowOf(currentSBFrame);
	}

	private ControlPanelMainWindow getControlPanelWindowOf(SBModelFrame frame) {
		// Gives the first panel bound to the frame, and null for a null frame.
		if (frame == null) return null;
		for (int i = 0; i < listOfCP.size(); i++) {
			ControlPanelMainWindow cp = (ControlPanelMainWindow) listOfCP.elementAt(i);
			if (cp.getSbframe() == frame) return cp;
		}
		return null;
	}

	/**
	 * Closes a control panel and forgets it.
	 */
	public void removeListOfCP(ControlPanelMainWindow cp) {
		if (cp == null) return;
		// Forgotten before being disposed, so the list never holds a disposed panel.
		listOfCP.remove(cp);
		cp.dispose();
		changeCPMenuEnability();
	}

	public void changeCPMenuEnability() {
		// The guard covers calls made before the Simulation menu has been built.
		if (controlPanelItem != null) controlPanelItem.setEnabled(getCurrentModel() != null);
	}

	public void changeBioModelsMenuEnability() {
		bioModelsItem.setEnabled(!BioModels.isDialogOpened());
	}

	public void changeJWSOnlineMenuEnability() {
		jwsOnlineItem.setEnabled(!JWSOnline.isDialogOpened());
	}

	public void changePantherPathwayMenuEnability() {
		pantherPathwayItem.setEnabled(!PANTHERPathway.isDialogOpened());
	}

	public void updateLayoutMenuState() {
		// The layout menu needs both the auto-layout preference and a selected model.
		boolean enabled = Preference.AUTO_LAYOUT_MODE && getCurrentModel() != null;
		layoutMenu.setEnabled(enabled);
		for (int i = 0; i < layoutItems.size(); i++) {
			((JMenuItem) layoutItems.elementAt(i)).setEnabled(enabled);
		}
	}

	// ------------------------------------------------------------------ listeners

	public void modelInformationChanged(SBModel sbmodel) {
		Vector models = getModels();
		for (int i = 0; i < models.size(); i++) {
			SBModelFrame frame = (SBModelFrame) models.elementAt(i);
			// Models are compared by identity, and i is also the tab index, so setTitleAt retitles
			// the tab of the changed model.
			if (frame.getSBModel() == sbmodel) {
				jTabbedPane1.setTitleAt(i, frame.frameTitle());
				if (frame == currentSBFrame) {
					// The edit size and the loupe follow only the current frame's model.
					mouseInterpreter.setEditSize(sbmodel.getModelSize());
					loupeDialog.setSBModelFrame(frame);
				}
			}
		}
	}

	public void componentSelectionChanged() {
		updateActionStates();
		markSelectionInTree();
		if (currentSBFrame != null) {
			notesDisplayPanel.setInformation(currentSBFrame.getSelectedObjectsInfomation());
		}
		// The plug-ins are told even when no frame is current.
		for (int i = 0; i < listOfPlugin.size(); i++) {
			((CellDesignerPlug) listOfPlugin.elementAt(i)).SBaseSelected();
		}
	}

	/**
	 * Marks in the tree what is selected on the current diagram: the species, compartments and
	 * reactions of the species shapes, compartment shapes and reaction lines selected there.
	 */
	private void markSelectionInTree() {
		// Turning off isEventOnTree keeps the tree's selection listener from treating these marks
		// as the user's clicks.
		myTreePanel.setEventOnTree(false);
		myTreePanel.clearSelecteElement();
		Vector selecteds = currentSBFrame == null ? new Vector() : currentSBFrame.getSBModel().getGStructure().getSelecteds();
		for (int i = 0; i < selecteds.size(); i++) {
			Object o = selecteds.elementAt(i);
			// Species shapes give their species, compartment shapes their compartment and reaction
			// lines their reaction; other selected elements are skipped.
			SBase sbase = o instanceof SpeciesAlias ? ((SpeciesAlias) o).getOriginalSpecies()
					: o instanceof CompartmentAlias ? ((CompartmentAlias) o).getOriginalCompartment()
					: o instanceof ReactionLink ? ((ReactionLink) o).getParentReaction() : null;
			if (sbase != null) {
				// The kind codes 3, 2 and 6 are the list indexes the tree listener maps back from.
				myTreePanel.addSelectedNode(o instanceof SpeciesAlias ? 3 : o instanceof CompartmentAlias ? 2 : 6, sbase.getId(), sbase.getName());
			}
		}
		myTreePanel.resetSelectedNode();
	}

	public void modelOpened(MultiWindowFrame frame) {
	}

	public void modelClosed(MultiWindowFrame frame) {
	}

	public void activeFrameChanged(MultiWindowFrame frame) {
		// Only a frame that is in the tab pane and not already current is activated.
		if (frame != currentSBFrame && frame instanceof SBModelFrame
				&& jTabbedPane1.indexOfComponent(frame) >= 0) {
			activate((SBModelFrame) frame);
		}
	}

	public void activeFrameLost() {
	}

	public void exitCalled() {
		exitFrame(true);
	}

	private boolean popupTrigger = false;

	public void mouseOperated(double x, double y, int id, int clickCount, MouseEvent e) {
		// The popup flag is read on press and also on the later events, because platforms report
		// the popup trigger on press or on release; passing either keeps the popup on both.
		if (id == MouseEvent.MOUSE_PRESSED) popupTrigger = e.isPopupTrigger();
		mouseInterpreter.mouseDrived(x, y, id, e, popupTrigger || e.isPopupTrigger());
		// a double click on a layer text box edits its text
		if (id == MouseEvent.MOUSE_RELEASED && clickCount == 2 && currentSBFrame != null
				&& mouseInterpreter.checkMode() == GMouseInterpreter.MODE_SELECT) {
			Vector selecteds = currentSBFrame.getSBModel().getGStructure().getSelecteds();
			if (selecteds.size() == 1 && selecteds.elementAt(0) instanceof LayerSpeciesAlias) {
				final LayerSpeciesAlias text = (LayerSpeciesAlias) selecteds.elementAt(0);
				// The dialog opens after the current mouse event has been handled, not inside it.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						editLayerText(text);
					}
				});
			}
		}
	}

	/**
	 * Lets a list panel outside the SBML lists (the species list of the kinetic law dialog)
	 * update the notes panel and actions when its selection changes.
	 */
	public void AddSBaseListPanelListener(SBaseListPanel panel) {
		// Only the selection events are passed on; additions, updates and removals are ignored.
		panel.addSBaseListPanelListener(new SBaseListPanelListener() {
			public void elementAdded(SBase sbase) {
			}
			public void elementUpdated(SBase sbase, String[] oldValues) {
			}
			public void elementsRemoved(SBase[] sbases, int[] index) {
			}
			public void elementsSelected(SBase[] sbases) {
				componentSelectionChanged();
			}
			public void elementsDeselected() {
				componentSelectionChanged();
			}
			public void elementsDeselectedByList() {
				componentSelectionChanged();
			}
			public void elementMousePressed(SBase sbase) {
			}
		});
	}

	// ------------------------------------------------------------------ plug-ins

	public boolean hasListOfPlugin() {
		return listOfPlugin.size() > 0;
	}

	public void SBaseAdded(SBase sbase) {
		// All six SBase relays return at once while isNotify is set; the model relays below do not
		// check it.
		if (isNotify) return;
		for (int i = 0; i < listOfPlugin.size(); i++) {
			((CellDesignerPlug) listOfPlugin.elementAt(i)).SBaseAdded(sbase);
		}
	}

	public void SBaseAdded(SpeciesAlias alias, Species species) {
		if (isNotify) return;
		for (int i = 0; i < listOfPlugin.size(); i++) {
			((CellDesignerPlug) listOfPlugin.elementAt(i)).SBaseAdded(alias, species);
		}
	}

	public void SBaseChanged(SBase sbase) {
		if (isNotify) return;
		for (int i = 0; i < listOfPlugin.size(); i++) {
			((CellDesignerPlug) listOfPlugin.elementAt(i)).SBaseChanged(sbase);
		}
	}

	public void SBaseChanged(SpeciesAlias alias, Species species) {
		if (isNotify) return;
		for (int i = 0; i < listOfPlugin.size(); i++) {
			((CellDesignerPlug) listOfPlugin.elementAt(i)).SBaseChanged(alias, species);
		}
	}

	public void SBaseDeleted(SBase sbase) {
		if (isNotify) return;
		for (int i = 0; i < listOfPlugin.size(); i++) {
			((CellDesignerPlug) listOfPlugin.elementAt(i)).SBaseDeleted(sbase);
		}
	}

	public void SBaseDeleted(SpeciesAlias alias, Species species) {
		if (isNotify) return;
		for (int i = 0; i < listOfPlugin.size(); i++) {
			((CellDesignerPlug) listOfPlugin.elementAt(i)).SBaseDeleted(alias, species);
		}
	}

	/**
	 * Sent to every plug-in whatever isNotify is.
	 */
	public void modelOpened(Model model) {
		for (int i = 0; i < listOfPlugin.size(); i++) {
			((CellDesignerPlug) listOfPlugin.elementAt(i)).modelOpened(model);
		}
	}

	public void modelClosed(Model model) {
		for (int i = 0; i < listOfPlugin.size(); i++) {
			((CellDesignerPlug) listOfPlugin.elementAt(i)).modelClosed(model);
		}
	}

	public void modelSelectChanged(Model model) {
		for (int i = 0; i < listOfPlugin.size(); i++) {
			((CellDesignerPlug) listOfPlugin.elementAt(i)).modelSelectChanged(model);
		}
	}

	// ------------------------------------------------------------------ adapters

	void this_windowClosing(WindowEvent e) {
		// The close box ends the program the same way as the Exit item, so a cancelled save keeps
		// the window open.
		exitFrame(true);
	}

	void this_focusGained(FocusEvent e) {
		// Focus is passed to the current frame so key input reaches the diagram.
		if (currentSBFrame != null) currentSBFrame.requestFocus();
	}

	void this_keyPressed(KeyEvent e) {
		// Keys pressed on the window go to the current frame.
		if (currentSBFrame != null) currentSBFrame.keyPressed(e);
	}

	void jTabbedPane1_mouseClicked(MouseEvent e) {
		// A click on the tab strip activates the selected frame, as the tab pane's change listener
		// does.
		SBModelFrame selected = (SBModelFrame) jTabbedPane1.getSelectedComponent();
		if (selected != null && selected != currentSBFrame) activate(selected);
	}
}
