/*
 * Modal editor for a single species. It shows a deep copy of a MonoSpeciesProperty and lets the
 * user change its class, hypothetical flag, name, homomultimer count, the protein, gene, RNA or
 * antisense RNA it refers to, and the states of that biomolecule's modifications. On Apply it
 * builds a fresh property and passes it to the superclass through notifyApply. Callers must set
 * the four species lists, call setTarget and setSpeciesProperty, and only then run updateDialog,
 * because updateDialog walks those lists and the panels need the paint scheme and bounds from
 * setTarget. Four edit panels are stacked in one spot, and only the one matching the chosen class
 * is visible; typeCombo_performed and updateDialog swap them and record the shown class in the
 * isPrev flags. When a panel reports a selected modification shape through mShapeSelected,
 * stateCombo edits that shape's modification directly.
 */
package jp.garsaza.celldesigner;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.geom.Rectangle2D;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.border.Border;

import jp.co.melrodex.celldesigner.simulation.controlpanel.ControlPanelMainWindow;
import jp.caldatra.graphics.draw.PaintScheme;
import jp.garsaza.celldesigner.sbmlExtension.AntiSenseRNA;
import jp.garsaza.celldesigner.sbmlExtension.AntiSenseRNAPanel;
import jp.garsaza.celldesigner.sbmlExtension.AntiSenseRNAPanelListener;
import jp.garsaza.celldesigner.sbmlExtension.Biomolecule;
import jp.garsaza.celldesigner.sbmlExtension.Gene;
import jp.garsaza.celldesigner.sbmlExtension.GenePanel;
import jp.garsaza.celldesigner.sbmlExtension.GenePanelListener;
import jp.garsaza.celldesigner.sbmlExtension.Modification;
import jp.garsaza.celldesigner.sbmlExtension.ModificationRegionDialog2;
import jp.garsaza.celldesigner.sbmlExtension.ModificationResidueDialog2;
import jp.garsaza.celldesigner.sbmlExtension.ModificationShape;
import jp.garsaza.celldesigner.sbmlExtension.Protein;
import jp.garsaza.celldesigner.sbmlExtension.ProteinPanel;
import jp.garsaza.celldesigner.sbmlExtension.ProteinPanelListener;
import jp.garsaza.celldesigner.sbmlExtension.RNA;
import jp.garsaza.celldesigner.sbmlExtension.RNAPanel;
import jp.garsaza.celldesigner.sbmlExtension.RNAPanelListener;

import org.sbml.libsbml.ListOf;
import org.sbml.libsbml.SBase;
import org.sbml.libsbml.Species;

/**
 * The dialog to edit the properties of a chemical species.
 */
public class MonoSpeciesPropertyDialog
	extends SpeciesPropertyDialog
	implements ActionListener, ProteinPanelListener,
			   GenePanelListener, RNAPanelListener, AntiSenseRNAPanelListener {

	/**
	 * Name recorded by apply_performed as it passes its name checks: the typed species name for a
	 * non-biomolecule class, or the name of a newly created biomolecule. Callers read it through
	 * getNewName.
	 */
	private String newNameString = null;
	/**
	 * Species whose ids are looked up in the current SBModel to fill proteinRefCombo and to check
	 * new protein names for duplicates. It must be set before updateDialog runs, because that
	 * method calls size() on it without a null check.
	 */
	ListOf listOfProteins = null;
	/**
	 * Same role as listOfProteins, for geneRefCombo and for duplicate gene names.
	 */
	ListOf listOfGenes = null;
	/**
	 * Same role as listOfProteins, for rnaRefCombo and for duplicate RNA names.
	 */
	ListOf listOfRNAs = null;
	/**
	 * Same role as listOfProteins, for antisensernaRefCombo and for duplicate antisense RNA names.
	 */
	ListOf listOfAntiSenseRNAs = null;
	
	/**
	 * Property passed in by setSpeciesProperty. It is never changed here, because updateDialog and
	 * apply_performed each work on a deepClone of it. A null value makes both methods return at
	 * once; close_performed sets it to null.
	 */
	private MonoSpeciesProperty editingProperty = null;
	/**
	 * Class that was shown before the latest change, one flag per biomolecule kind; all four false
	 * means a non-biomolecule class. typeCombo_performed compares these flags with the new
	 * selection to decide whether to carry a name over.
	 */
	private boolean isPrevProtein = false;
	private boolean isPrevGene = false;
	private boolean isPrevRNA = false;
	private boolean isPrevAntiSenseRNA = false;
	/**
	 * Modification shape currently selected in one of the panels. stateCombo_performed writes the
	 * chosen state into its modification only while this is non-null.
	 */
	private ModificationShape selected = null;
	
	/**
	 * Initial ten items of stateCombo. resetStateCombo replaces them with one of the two shorter
	 * lists below, but only for proteins and genes; for any other class the combo keeps the items
	 * it already held.
	 */
	private final String[] STATE_STRS = {
		"phosphorylated",
		"acetylated",
		"ubiquitinated",
		"methylated",
		"hydroxylated",
		"empty",
		"don't care",
		"unknown",
		"histone1",
		"histone2",
	};
	
	/**
	 * Protein states: the full list without the two histone entries.
	 */
	private final String[] STATE_PROTEIN_SPECIFIC = {
		"phosphorylated",
		"acetylated",
		"ubiquitinated",
		"methylated",
		"hydroxylated",
		"empty",
		"don't care",
		"unknown",
	};

	/**
	 * Gene states: the full list without ubiquitinated and hydroxylated.
	 */
	private final String[] STATE_GENE_SPECIFIC = {
		"phosphorylated",
		"acetylated",
		"methylated",
		"empty",
		"don't care",
		"unknown",
		"histone1",
		"histone2",
	};

	/**
	 * Added as the last item of each reference combo. Selecting it creates a blank, editable
	 * biomolecule instead of cloning an existing one, and apply_performed then requires a
	 * non-empty name that no listed biomolecule of that kind already has.
	 */
	public static final String NEW_PROTEIN_LABEL = "[New Protein]";
	public static final String NEW_GENE_LABEL = "[New Gene]";
	public static final String NEW_RNA_LABEL = "[New RNA]";
	public static final String NEW_ANTISENSERNA_LABEL = "[New AntiSenseRNA]";
	
	/**
	 * Its item strings double as type codes: PROTEIN, GENE, RNA and ANTISENSE_RNA select the
	 * matching edit panel, and COMPLEX makes apply_performed build a ComplexProperty.
	 */
	protected JComboBox typeCombo;
	protected JRadioButton hypotheticalRadio;
	protected JTextField speciesNameField;
	protected JTextField homodimerTextField;
	protected JComboBox proteinRefCombo;
	protected JComboBox geneRefCombo;
	protected JComboBox rnaRefCombo;
	protected JComboBox antisensernaRefCombo;
	protected JComboBox stateCombo;
	protected JButton applyButton;
	protected JButton resetButton;
	protected JButton closeButton;

	/**
	 * The four containers share the same bounds; only the one matching the current class is made
	 * visible.
	 */
	protected JPanel peditPanel;
	protected JPanel geditPanel;
	protected JPanel reditPanel;
	protected JPanel asreditPanel;
	protected ProteinPanel proteinPanel;
	protected GenePanel genePanel;
	protected RNAPanel rnaPanel;
	protected AntiSenseRNAPanel antisensernaPanel;
	
	/**
	 * The residue dialog goes to the protein panel; the region dialog is shared by the gene, RNA
	 * and antisense RNA panels.
	 */
	protected ModificationResidueDialog2 mDialog;
	protected ModificationRegionDialog2 tDialog;
	
	/**
	 * Shows the residues caution whenever the dialog appears with an existing protein selected.
	 */
	private MyComponentListener cautionShower;
	
	/**
	 * Paint scheme built in setTarget and shared by all four panels so that their previews draw
	 * alike.
	 */
	private PaintScheme painter = null;
	
	/**
	 * Set true by apply_performed only when an existing biomolecule from the model was chosen, so
	 * code reached through notifyApply and SBaseChanged can tell that case apart. apply_performed
	 * resets it to false at its start and again at its end.
	 */
	public static boolean isSelectedOriginal = false;
	

	/**
	 * Constructs a new dialog.
	 * @param owner an owner frame
	 * @param sbmodel the model passed to the super class.
	 * @param title the title for this dialog.
	 * @param forMono true for monomer, false for complex.
	 */
	public MonoSpeciesPropertyDialog(JFrame owner, SBModel sbmodel, String title,
			boolean forMono) {
		super(owner, sbmodel);
		setTitle(title);
		setModal(true);

		// Both modification dialogs must exist before initFrame runs, because initFrame passes
		// them into the panel constructors.
		mDialog = new ModificationResidueDialog2(this);
		tDialog = new ModificationRegionDialog2(this);

		initFrame();
		initComboItems(forMono);

		// Panels start read-only; the reference-combo handlers make a panel editable only when its
		// New entry is selected.
		proteinPanel.setEditable(false);
		proteinPanel.setProteinPanelListener(this);

		genePanel.setEditable(false);
		genePanel.setGenePanelListener(this);
		
		rnaPanel.setEditable(false);
		rnaPanel.setRNAPanelListener(this);
		
		antisensernaPanel.setEditable(false);
		antisensernaPanel.setAntiSenseRNAPanelListener(this);

		// A complex dialog gets no type listener, so its single COMPLEX entry never triggers panel
		// switching.
		if (forMono == true) { //for monomer
			typeCombo.addActionListener(this);
		}
		// All four reference combos and stateCombo route through actionPerformed, which picks the
		// handler by event source.
		proteinRefCombo.addActionListener(this);
		geneRefCombo.addActionListener(this);
		rnaRefCombo.addActionListener(this);
		antisensernaRefCombo.addActionListener(this);
		stateCombo.addActionListener(this);

		cautionShower = new MyComponentListener(this);
		addComponentListener(cautionShower);
	}

	public void setListOfProteins(ListOf listOfProteins){
		this.listOfProteins = listOfProteins;
	}

	public void setListOfGenes(ListOf listOfGenes){
		this.listOfGenes = listOfGenes;
	}

	public void setListOfRNAs(ListOf listOfRNAs){
		this.listOfRNAs = listOfRNAs;
	}

	public void setListOfAntiSenseRNAs(ListOf listOfAntiSenseRNAs){
		this.listOfAntiSenseRNAs = listOfAntiSenseRNAs;
	}
	
	
	/**
	 * Detaches every listener this dialog registered, releases the panels and modification
	 * dialogs, drops model references and then lets the superclass release its own. The dialog
	 * cannot be shown again afterwards, because its panel fields are null.
	 */
	public void releaseAll() {
		removeComponentListener(cautionShower);
		proteinPanel.setProteinPanelListener(null);
		genePanel.setGenePanelListener(null);
		rnaPanel.setRNAPanelListener(null);
		antisensernaPanel.setAntiSenseRNAPanelListener(null);
		typeCombo.removeActionListener(this);
		stateCombo.removeActionListener(this);

		proteinRefCombo.removeActionListener(this);
		geneRefCombo.removeActionListener(this);
		rnaRefCombo.removeActionListener(this);
		antisensernaRefCombo.removeActionListener(this);
		proteinPanel.releaseAll();
		proteinPanel = null;	
		genePanel.releaseAll();
		genePanel = null;
		rnaPanel.releaseAll();
		rnaPanel = null;
		antisensernaPanel.releaseAll();
		antisensernaPanel = null;
		mDialog.releaseAll();
		mDialog = null;
		tDialog.releaseAll();
		tDialog = null;
		selected = null;
		editingProperty = null;
		listOfProteins = null;
		listOfGenes = null;
		listOfRNAs = null;
		listOfAntiSenseRNAs = null;
		super.releaseAll();
	}

	/**
	 * Processes the action events for this dialog.
	 * @param e an ActionEvent
	 */
	public void actionPerformed(ActionEvent e) {
		// Each branch returns after its handler, so at most one handler runs per event. The
		// buttons have their own anonymous listeners and never reach this method.
		if (e.getSource().equals(typeCombo)) {
			typeCombo_performed();
			return;
		}

		if (e.getSource().equals(proteinRefCombo)) {
			proteinRefCombo_performed();
			return;
		}

		if (e.getSource().equals(geneRefCombo)) {
			geneRefCombo_performed();
			return;
		}

		
		if (e.getSource().equals(rnaRefCombo)) {
			rnaRefCombo_performed();
			return;
		}

		if (e.getSource().equals(antisensernaRefCombo)) {
			antisensernaRefCombo_performed();
			return;
		}
		
		
		if (e.getSource().equals(stateCombo)) {
			stateCombo_performed();
			return;
		}
	}

	private void initFrame() {
		
		final JRootPane rootPane = getRootPane();
		// Giving focus to any input makes Apply the root pane's default button, so pressing Enter
		// applies the edits; the panels can do the same through panelStateChanged.
		FocusListener applyButtonFocuser = new FocusAdapter() {
			public void focusGained(FocusEvent e) {
				rootPane.setDefaultButton(applyButton);
			}
		};
		
		JPanel panel = new JPanel();
		// Absolute layout: every component is placed with setBounds. The dialog size set at the
		// end (340 by 405) leaves room for the button row at y 348.
		panel.setLayout(null);

		JLabel labelType = new JLabel("class");
		labelType.setBounds(new Rectangle(10, 4, 90, 20));
		panel.add(labelType, null);
		typeCombo = new JComboBox();
		typeCombo.setBounds(new Rectangle(100, 4, 180, 20));
		typeCombo.addFocusListener(applyButtonFocuser);
		panel.add(typeCombo, null);
		
		JLabel labelHypothetical = new JLabel("hypothetical");
		labelHypothetical.setBounds(new Rectangle(10, 28, 90, 20));
		panel.add(labelHypothetical, null);
		hypotheticalRadio = new JRadioButton();
		hypotheticalRadio.setBounds(new Rectangle(100, 28, 20, 20));
		hypotheticalRadio.addFocusListener(applyButtonFocuser);
		panel.add(hypotheticalRadio, null);
			
		JLabel labelSpeciesName = new JLabel("name");
		labelSpeciesName.setBounds(new Rectangle(10, 52, 90, 20));
		panel.add(labelSpeciesName, null);
		speciesNameField = new JTextField();
		speciesNameField.setBounds(new Rectangle(100, 52, 200, 20));
		speciesNameField.addFocusListener(applyButtonFocuser);
		panel.add(speciesNameField, null);

		JLabel labelHomodimer = new JLabel("homomultimer");
		labelHomodimer.setBounds(new Rectangle(10, 76, 90, 20));
		panel.add(labelHomodimer, null);
		homodimerTextField = new JTextField();
		homodimerTextField.setBounds(new Rectangle(100, 76, 50, 20));
		homodimerTextField.addFocusListener(applyButtonFocuser);
		panel.add(homodimerTextField, null);
		
		// This container and the three below all use the bounds 0,110,328,192. Visibility, set in
		// updateDialog and typeCombo_performed, decides which one the user sees.
		peditPanel = new JPanel();
		peditPanel.setLayout(null);
		peditPanel.setBounds(new Rectangle(0, 110, 328, 192));
		Border etched = BorderFactory.createEtchedBorder();
		peditPanel.setBorder(etched);
		panel.add(peditPanel, null);

		JLabel labelProteinRef = new JLabel("protein");
		labelProteinRef.setBounds(new Rectangle(14, 8, 90, 20));
		peditPanel.add(labelProteinRef, null);
		proteinRefCombo = new JComboBox();
		proteinRefCombo.setBounds(new Rectangle(104, 8, 210, 20));
		proteinRefCombo.addFocusListener(applyButtonFocuser);
		peditPanel.add(proteinRefCombo, null);
		
		// Each edit panel sits inside its container below the reference combo, at 4,28 with size
		// 320 by 160.
		proteinPanel = new ProteinPanel(this, mDialog);
		proteinPanel.setBounds(new Rectangle(4, 28, 320, 160));
		peditPanel.add(proteinPanel, null);

		geditPanel = new JPanel();
		geditPanel.setLayout(null);
		geditPanel.setBounds(new Rectangle(0, 110, 328, 192));
		Border getched = BorderFactory.createEtchedBorder();
		geditPanel.setBorder(getched);
		panel.add(geditPanel, null);

		JLabel labelGeneRef = new JLabel("gene");
		labelGeneRef.setBounds(new Rectangle(14, 8, 90, 20));
		geditPanel.add(labelGeneRef, null);
		geneRefCombo = new JComboBox();
		geneRefCombo.setBounds(new Rectangle(104, 8, 210, 20));
		geneRefCombo.addFocusListener(applyButtonFocuser);
		geditPanel.add(geneRefCombo, null);
		
		genePanel = new GenePanel(this, tDialog);
		genePanel.setBounds(new Rectangle(4, 28, 320, 160));
		geditPanel.add(genePanel, null);

		reditPanel = new JPanel();
		reditPanel.setLayout(null);
		reditPanel.setBounds(new Rectangle(0, 110, 328, 192));
		Border retched = BorderFactory.createEtchedBorder();
		reditPanel.setBorder(retched);
		panel.add(reditPanel, null);

		JLabel labelRNARef = new JLabel("RNA");
		labelRNARef.setBounds(new Rectangle(14, 8, 90, 20));
		reditPanel.add(labelRNARef, null);
		rnaRefCombo = new JComboBox();
		rnaRefCombo.setBounds(new Rectangle(104, 8, 210, 20));
		rnaRefCombo.addFocusListener(applyButtonFocuser);
		reditPanel.add(rnaRefCombo, null);
		
		rnaPanel = new RNAPanel(this, tDialog);
		rnaPanel.setBounds(new Rectangle(4, 28, 320, 160));
		reditPanel.add(rnaPanel, null);
	
		asreditPanel = new JPanel();
		asreditPanel.setLayout(null);
		asreditPanel.setBounds(new Rectangle(0, 110, 328, 192));
		Border asretched = BorderFactory.createEtchedBorder();
		asreditPanel.setBorder(asretched);
		panel.add(asreditPanel, null);

		JLabel labelAntiSenseRNARef = new JLabel("antisense RNA");
		labelAntiSenseRNARef.setBounds(new Rectangle(14, 8, 90, 20));
		asreditPanel.add(labelAntiSenseRNARef, null);
		antisensernaRefCombo = new JComboBox();
		antisensernaRefCombo.setBounds(new Rectangle(104, 8, 210, 20));
		antisensernaRefCombo.addFocusListener(applyButtonFocuser);
		asreditPanel.add(antisensernaRefCombo, null);
		
		antisensernaPanel = new AntiSenseRNAPanel(this, tDialog);
		antisensernaPanel.setBounds(new Rectangle(4, 28, 320, 160));
		asreditPanel.add(antisensernaPanel, null);
	
		JLabel stateLabel = new JLabel("modification");
		stateLabel.setBounds(new Rectangle(10, 314, 120, 20));
		panel.add(stateLabel, null);
		// stateCombo gets no focus listener. It stays disabled until mShapeSelected enables it for
		// a suitable modification shape.
		stateCombo = new JComboBox();
		stateCombo.setBounds(new Rectangle(100, 314, 160, 20));
		panel.add(stateCombo, null);

		// The buttons call their handlers directly rather than going through actionPerformed.
		applyButton = new JButton("Apply");
		applyButton.setBounds(new Rectangle(41, 348, 80, 20));
		applyButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				apply_performed();
			}
		});
		panel.add(applyButton, null);

		resetButton = new JButton("Reset");
		resetButton.setBounds(new Rectangle(125, 348, 80, 20));
		resetButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				reset_performed();
			}
		});
		panel.add(resetButton, null);

		closeButton = new JButton("Cancel");
		closeButton.setBounds(new Rectangle(209, 348, 80, 20));
		closeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				close_performed();
			}
		});
		panel.add(closeButton, null);

		getContentPane().add(panel);
		setSize(340, 405);
		validate();
	}
	
	/**
	 * For a monomer the four biomolecule classes come first, followed by every code the factory
	 * reports as compatible with GENERIC. Codes that are themselves biomolecule codes are skipped,
	 * so no class appears twice.
	 */
	private void initComboItems(boolean forMono) {
		if (forMono == true) {
			typeCombo.addItem("PROTEIN");
			typeCombo.addItem("GENE");
			typeCombo.addItem("RNA");
			typeCombo.addItem("ANTISENSE_RNA");
			Vector codes = SBFactory.getCompatibleSymbolCodes("GENERIC");
			for (int i = 0; i < codes.size(); ++i) {
				String code = (String)codes.elementAt(i);
				if (SBFactory.isProtein(code)
					|| SBFactory.isGene(code)
					|| SBFactory.isRNA(code)
					|| SBFactory.isAntiSenseRNA(code)) continue;

				typeCombo.addItem(code);
			}
		}
		else {
			// A complex dialog offers only COMPLEX, and it is selected at once.
			typeCombo.addItem("COMPLEX");
			typeCombo.setSelectedIndex(0);
		}


		for (int i = 0; i < STATE_STRS.length; ++i) {
			stateCombo.addItem(STATE_STRS[i]);
		}
		// Starts on "empty" so that no modification state is preselected.
		stateCombo.setSelectedItem("empty");
	}

	/**
	 * Shows this dialog.
	 * The apply button is set default button in the rootpane.
	 */
	public void show() {
		// Apply is made the default button again each time the dialog is shown, so Enter applies
		// the edits even before any field has gained focus.
		rootPane.setDefaultButton(applyButton);
		super.show();
	}


	public String getNewName(){return newNameString;}

	public boolean setTarget(SpeciesAlias alias) {
		// The cast requires the alias to be drawn by a MonoSpeciesShape.
		MonoSpeciesShape shape = (MonoSpeciesShape)alias.getGFramedShape();
		try {
			// Builds a fresh paint scheme of the same class as the shape's own, so panel previews
			// can change colour and stroke without touching the diagram's scheme.
			painter = (PaintScheme)shape.getPaintScheme().getClass().newInstance();
		} catch (Exception e) {
			System.out.println(("MonoSpeciesPropertyDialog.setTarget() :" + e.getLocalizedMessage()));
		}
		Color color = shape.getColor();
		// Line width comes from the shape, with butt caps and round joins; the colour is copied
		// component by component, alpha included.
		Stroke stroke = new BasicStroke((float)shape.getLineWidth(),BasicStroke.CAP_BUTT,BasicStroke.JOIN_ROUND);
		painter.setColor(new Color(color.getRed(),color.getGreen(),color.getBlue(),color.getAlpha()));
		painter.setStroke(stroke);
		proteinPanel.setPaintScheme(painter);
		genePanel.setPaintScheme(painter);
		rnaPanel.setPaintScheme(painter);
		antisensernaPanel.setPaintScheme(painter);
		// The same frame bounds go to every panel, so each one scales its symbol like the diagram
		// shape; the superclass then records the alias, and its result is returned.
		Rectangle2D.Double bounds = shape.getFrameBounds();
		proteinPanel.setSymbolBounds(bounds);
		genePanel.setSymbolBounds(bounds);
		rnaPanel.setSymbolBounds(bounds);
		antisensernaPanel.setSymbolBounds(bounds);
		return super.setTarget(alias);
	}

	/**
	 * sets a species property to edit.
	 * @param property a MonoSpeciesProperty
	 */
	public boolean setSpeciesProperty(SpeciesProperty property) {
		// Any property that is not a MonoSpeciesProperty clears editingProperty and returns false,
		// which makes a later updateDialog do nothing.
		if (property instanceof MonoSpeciesProperty) {
			editingProperty = (MonoSpeciesProperty)property;
			return true;
		}
		editingProperty = null;
		return false;
	}
	/**
	 * Updates dialog appearance by editingProperty.
	 */
	public void updateDialog() {
		if (editingProperty == null) return;

		// clone a new one
		MonoSpeciesProperty copy =
			(MonoSpeciesProperty)editingProperty.deepClone();
		System.out.println("updateDialog = " + copy.getName());

		String type = copy.getType();
		boolean isHypothetical = copy.getHypothetical();
		boolean isProtein = type.equals("PROTEIN");
		boolean isGene = type.equals("GENE");
		boolean isRNA = type.equals("RNA");
		boolean isAntiSenseRNA = type.equals("ANTISENSE_RNA");

		// The flags are set to the shown class before any selection below can run
		// typeCombo_performed, so that handler sees no class change and does not overwrite the
		// name.
		isPrevProtein = isProtein;
		isPrevGene = isGene;
		isPrevRNA = isRNA;
		isPrevAntiSenseRNA = isAntiSenseRNA;
		
		peditPanel.setVisible(isProtein);
		geditPanel.setVisible(isGene);
		reditPanel.setVisible(isRNA);
		asreditPanel.setVisible(isAntiSenseRNA);

		// Requires MainWindow to have a current model; the biomolecule names are looked up in its
		// SBModel by species id.
		SBModel sbModel = MainWindow.getLastInstance().getCurrentModel().getSBModel();
		
		//for biomolecule list
		
		proteinRefCombo.removeAllItems();
		for(int i = 0; i < listOfProteins.size(); ++i) {
			Species s = (Species)listOfProteins.get(i);
			Protein p = sbModel.getProtein(s.getId());
			proteinRefCombo.addItem(p.getName());
		}
		proteinRefCombo.addItem(NEW_PROTEIN_LABEL);
		geneRefCombo.removeAllItems();
		for(int i = 0; i < listOfGenes.size(); ++i) {
			Species s = (Species)listOfGenes.get(i);
			Gene g = sbModel.getGene(s.getId());
			geneRefCombo.addItem(g.getName());
		}
		geneRefCombo.addItem(NEW_GENE_LABEL);
		
		rnaRefCombo.removeAllItems();
		for(int i = 0; i < listOfRNAs.size(); ++i) {
			Species s = (Species)listOfRNAs.get(i);
			RNA r = sbModel.getRNA(s.getId());
			rnaRefCombo.addItem(r.getName());
		}
		rnaRefCombo.addItem(NEW_RNA_LABEL);
		
		antisensernaRefCombo.removeAllItems();
		for(int i = 0; i < listOfAntiSenseRNAs.size(); ++i) {
			Species s = (Species)listOfAntiSenseRNAs.get(i);
			AntiSenseRNA asrna = sbModel.getAntiSenseRNA(s.getId());
			antisensernaRefCombo.addItem(asrna.getName());
		}
		antisensernaRefCombo.addItem(NEW_ANTISENSERNA_LABEL);
		
		
		typeCombo.setSelectedItem(type);

		hypotheticalRadio.setEnabled(true);
		hypotheticalRadio.setSelected(isHypothetical);

		// set homodimer
		homodimerTextField.setText((new Integer(copy.getHomodimer()).toString()));
		homodimerTextField.setEnabled(true);
		
		// Biomolecule classes get a disabled placeholder in the name field; other classes get the
		// property's own name, editable.
		resetSpeciesNameField(copy.getName(), isProtein, isGene, isRNA, isAntiSenseRNA);
		// Each reference combo first falls back to its New entry; the class-specific block below
		// then selects the stored biomolecule by name when there is one.
		resetProteinRefCombo(isProtein);
		proteinPanel.setEnabled(isProtein);
		resetGeneRefCombo(isGene);
		genePanel.setEnabled(isGene);
		resetRNARefCombo(isRNA);
		rnaPanel.setEnabled(isRNA);
		resetAntiSenseRNARefCombo(isAntiSenseRNA);
		antisensernaPanel.setEnabled(isAntiSenseRNA);

		// The state combo is reset only for biomolecule classes, which are the only classes with
		// modification shapes to select.
		if (isProtein || isGene || isRNA || isAntiSenseRNA){
			resetStateCombo(true);
		}

		// A non-biomolecule class has no reference or modifications to load.
		if (!isProtein && !isGene && !isRNA && !isAntiSenseRNA) return;

		if (isProtein) {
			Protein p = copy.getProtein();
			Vector modifications = copy.getModifications();
			if (p != null){
				String name = p.getName();
				// Selecting the name may run proteinRefCombo_performed, which loads a clone
				// through the one-argument setProtein. The two-argument call that follows then
				// gives the panel the property's own modifications, so it must come second.
				proteinRefCombo.setSelectedItem(name);
				proteinPanel.setProtein(p, modifications);
			}else{
				// A property without a protein shows the New entry.
				proteinRefCombo.setSelectedItem(NEW_PROTEIN_LABEL);
			}
		}

		if (isGene) {
			Gene g = copy.getGene();
			Vector gmodifications = copy.getModifications();
			if (g != null){
				String name = g.getName();
				// Same ordering as for proteins: the combo selection comes first, then the panel
				// receives the gene with the property's modifications.
				geneRefCombo.setSelectedItem(name);
				genePanel.setGene(g, gmodifications);
			}else{
				geneRefCombo.setSelectedItem(NEW_GENE_LABEL);
			}
		}
		
		if (isRNA) {
			RNA r = copy.getRNA();
			Vector rmodifications = copy.getModifications();
			if (r != null){
				String name = r.getName();
				// Same ordering as for proteins, for RNA.
				rnaRefCombo.setSelectedItem(name);
				rnaPanel.setRNA(r, rmodifications);
			}else{
				rnaRefCombo.setSelectedItem(NEW_RNA_LABEL);
			}
		}

		if (isAntiSenseRNA) {
			AntiSenseRNA asr = copy.getAntiSenseRNA();
			Vector asrmodifications = copy.getModifications();
			if (asr != null){
				String name = asr.getName();
				// Same ordering as for proteins, for antisense RNA.
				antisensernaRefCombo.setSelectedItem(name);
				antisensernaPanel.setAntiSenseRNA(asr, asrmodifications);
			}else{
				antisensernaRefCombo.setSelectedItem(NEW_ANTISENSERNA_LABEL);
			}
		}
		
		
		repaint();
	}

	/**
	 * Processes apply button. The species property dialog will be closed
	 * if all input is valid.
	 */
	public void apply_performed() {
		
		// Cleared first so that any validation return below leaves the flag false.
		isSelectedOriginal = false;
		
		if (editingProperty == null) return;

		// clone a new one
		MonoSpeciesProperty copy =
			(MonoSpeciesProperty)editingProperty.deepClone();

		String type = copy.getType();
		
		
		boolean isProtein = type.equals("PROTEIN");
		boolean isGene = type.equals("GENE");
		boolean isRNA = type.equals("RNA");
		boolean isAntiSenseRNA = type.equals("ANTISENSE_RNA");

		MonoSpeciesProperty newProperty = null;
		
		// The class chosen in typeCombo, not the stored type, decides what is built; the class
		// flags are recomputed from it below.
		String newType = (String)typeCombo.getSelectedItem();
		getShowingSpecieAlias().getOriginalSpecies();
	    
		// COMPLEX yields a ComplexProperty, which the assignment shows is a MonoSpeciesProperty
		// subtype.
		if (newType.equals("COMPLEX")) {
			newProperty = new ComplexProperty();
			
		}
		else {
			newProperty = new MonoSpeciesProperty();
		}
		newProperty.setType(newType);

		 isProtein = newType.equals("PROTEIN");
		 isGene = newType.equals("GENE");
		 isRNA = newType.equals("RNA");
		 isAntiSenseRNA = newType.equals("ANTISENSE_RNA");
		
		// set hypothetical
		
		boolean isHypothetical = hypotheticalRadio.isSelected();
		newProperty.setHypothetical(isHypothetical);
	
		// set homodimer
		String homodimerString = homodimerTextField.getText();
		// For example, "2" is accepted, "0" or "-1" is sent to the same catch by the check below,
		// and "abc" or "" fails in parseInt; in each failing case a warning appears and the dialog
		// stays open.
		int homodimer = 0;
		try {
			homodimer = Integer.parseInt(homodimerString);
			if(homodimer < 1) throw new NumberFormatException();
		} catch (NumberFormatException e) {
			JOptionPane.showMessageDialog(this,
				"Homomultimer value should be a positive integer.", "Warning", JOptionPane.WARNING_MESSAGE);
			return;
		}
		newProperty.setHomodimer(homodimer);
		
		// set name

		if (!isProtein && !isGene && !isRNA && !isAntiSenseRNA) {
			
			newNameString = "";
			String newName = speciesNameField.getText();
			if (newName.equals("")) {
				JOptionPane.showMessageDialog(this,
					"Name is void.\n Please input name.", "Warning", JOptionPane.WARNING_MESSAGE);
				return;
			}
			newProperty.setName(newName);
			newNameString = newName;
		}
		else {
			newProperty.setName("");
		}

		// Looked up after the validations above, so a rejected homomultimer or name never touches
		// the model.
		SBModel sbModel = MainWindow.getLastInstance().getCurrentModel().getSBModel();
		
		// set protein
		if (isProtein) {
			// An empty id marks a protein that is not yet in the model, which is how the New entry
			// arrives here. Such a protein needs a non-empty name that differs from every listed
			// protein's name by exact string comparison, so "abc" and "ABC" count as different.
			Protein selectedProtein = proteinPanel.getProtein();
			if (selectedProtein.getId().equals("")) {
				// new protein
				newNameString = "";
				String newName = selectedProtein.getName();
				if (newName.equals("")){
					JOptionPane.showMessageDialog(this,
						"Name is void.\n Please input name.", "Warning", JOptionPane.WARNING_MESSAGE);
					return;
				}
				
				for(int i = 0; i < listOfProteins.size(); ++i){
					Species sp2 = (Species)listOfProteins.get(i);
					Protein p = sbModel.getProtein(sp2.getId());
					if ((p.getName()).equals(newName)){
						JOptionPane.showMessageDialog(this, "Same name already exists.\n Please change name.", "Warning", JOptionPane.WARNING_MESSAGE);
						return;
					}
				}
				
				newProperty.setProtein(selectedProtein);
				newNameString = newName;
			}
			else{
				// For an existing protein the property refers to the model's own object rather
				// than the panel's clone. If the id is no longer in the model, a message is
				// printed and the dialog stays open.
				Protein selectedOriginal = sbModel.getProtein(selectedProtein.getId());
				if (selectedOriginal == null){System.out.println("MonoSpeciesPropertyDialog, selectedOriginal==null");return;}
				newProperty.setProtein(selectedOriginal);
				
				//For Updating species alias associated with species
				isSelectedOriginal = true;   
			}
			
			
		}
		else {
			newProperty.setProtein(null);
		}

		//set Gene
		if (isGene) {
			// Same rules as for proteins: empty id means new, with a name check and a duplicate
			// check against listOfGenes; otherwise the model's own gene is used.
			Gene selectedGene = genePanel.getGene();
			if (selectedGene.getId().equals("")) {
				// new gene
				newNameString = "";
				String newName = selectedGene.getName();
				if (newName.equals("")){
					JOptionPane.showMessageDialog(this,
						"Name is void.\n Please input name.", "Warning", JOptionPane.WARNING_MESSAGE);
					return;
				}
				
				for(int i = 0; i < listOfGenes.size(); ++i){
					Species sp2 = (Species)listOfGenes.get(i);
					Gene g = sbModel.getGene(sp2.getId());
					if ((g.getName()).equals(newName)){
						JOptionPane.showMessageDialog(this, "Same name already exists.\n Please change name.", "Warning", JOptionPane.WARNING_MESSAGE);
						return;
					}
				}
				
				newProperty.setGene(selectedGene);
				newNameString = newName;
			}
			else{
				Gene selectedOriginal = sbModel.getGene(selectedGene.getId());
				if (selectedOriginal == null){System.out.println("MonoSpeciesPropertyDialog, selectedOriginal==null");return;}
				newProperty.setGene(selectedOriginal);
				
				//For Updating species alias associated with species
				isSelectedOriginal = true;   
			}
			
		}
		else {
			
			newProperty.setGene(null);
		}
		
		// set RNA
				if (isRNA) {
					// Same rules as for proteins, checked against listOfRNAs.
					RNA selectedRNA = rnaPanel.getRNA();
					if (selectedRNA.getId().equals("")) {
						// new RNA
						newNameString = "";
						String newName = selectedRNA.getName();
						if (newName.equals("")){
							JOptionPane.showMessageDialog(this,
								"Name is void.\n Please input name.", "Warning", JOptionPane.WARNING_MESSAGE);
							return;
						}
						
						for(int i = 0; i < listOfRNAs.size(); ++i){
							Species sp2 = (Species)listOfRNAs.get(i);
							RNA r = sbModel.getRNA(sp2.getId());
							if ((r.getName()).equals(newName)){
								JOptionPane.showMessageDialog(this, "Same name already exists.\n Please change name.", "Warning", JOptionPane.WARNING_MESSAGE);
								return;
							}
						}
						
						newProperty.setRNA(selectedRNA);
						newNameString = newName;
					}
					else{
						RNA selectedOriginal = sbModel.getRNA(selectedRNA.getId());
						if (selectedOriginal == null){System.out.println("MonoSpeciesPropertyDialog, selectedOriginal==null");return;}
						newProperty.setRNA(selectedOriginal);
						
						//For Updating species alias associated with species
						isSelectedOriginal = true;   
					}
					
				}
				else {
					
					newProperty.setRNA(null);
				}

		// set AntiSenseRNA
		if (isAntiSenseRNA) {
					// Same rules as for proteins, checked against listOfAntiSenseRNAs.
					AntiSenseRNA selectedAntiSenseRNA = antisensernaPanel.getAntiSenseRNA();
					if (selectedAntiSenseRNA.getId().equals("")) {
						newNameString = "";
						String newName = selectedAntiSenseRNA.getName();
						if (newName.equals("")){
							JOptionPane.showMessageDialog(this,
								"Name is void.\n Please input name.", "Warning", JOptionPane.WARNING_MESSAGE);
							return;
						}
						
						for(int i = 0; i < listOfAntiSenseRNAs.size(); ++i){
							Species sp2 = (Species)listOfAntiSenseRNAs.get(i);
							AntiSenseRNA r = sbModel.getAntiSenseRNA(sp2.getId());
							if ((r.getName()).equals(newName)){
								JOptionPane.showMessageDialog(this, "Same name already exists.\n Please change name.", "Warning", JOptionPane.WARNING_MESSAGE);
								return;
							}
						}
						
						newProperty.setAntiSenseRNA(selectedAntiSenseRNA);
						newNameString = newName;
					}
					else{
						AntiSenseRNA selectedOriginal = sbModel.getAntiSenseRNA(selectedAntiSenseRNA.getId());
						if (selectedOriginal == null){System.out.println("MonoSpeciesPropertyDialog, selectedOriginal==null");return;}
						newProperty.setAntiSenseRNA(selectedOriginal);
				
						//For Updating species alias associated with species
						isSelectedOriginal = true;   
					}
					
				}
				else {
					
					newProperty.setAntiSenseRNA(null);
				}
		
		
		
		//set Modifications
		
		if (isProtein) {
			// Modifications in the "empty" state are dropped before storing. For example, states
			// phosphorylated, empty and unknown leave two modifications. A non-biomolecule class
			// gets an empty vector.
			Vector modifications = proteinPanel.getModifications();
			Vector noEmpties = new Vector();
			for (int i = 0; i < modifications.size(); ++i) {
				Modification m = (Modification)modifications.elementAt(i);
				System.out.println("++m.getResidue = " + m.getResidue() + " // state = " + m.getState());
				if (! m.getState().equals("empty")) {
					noEmpties.add(m);
				}
			}
			newProperty.setModifications(noEmpties);
		}
		else if (isGene) {
			Vector modifications = genePanel.getModifications();
			Vector noEmpties = new Vector();
			for (int i = 0; i < modifications.size(); ++i) {
				Modification m = (Modification)modifications.elementAt(i);
				if (! m.getState().equals("empty")) {
					noEmpties.add(m);
				}
			}
			newProperty.setModifications(noEmpties);
		}
		else if (isRNA) {
			Vector modifications = rnaPanel.getModifications();
			Vector noEmpties = new Vector();
			for (int i = 0; i < modifications.size(); ++i) {
				Modification m = (Modification)modifications.elementAt(i);
				if (! m.getState().equals("empty")) {
					noEmpties.add(m);
				}
			}
			newProperty.setModifications(noEmpties);
		}
		else if (isAntiSenseRNA) {
			Vector modifications = antisensernaPanel.getModifications();
			Vector noEmpties = new Vector();
			for (int i = 0; i < modifications.size(); ++i) {
				Modification m = (Modification)modifications.elementAt(i);
				if (! m.getState().equals("empty")) {
					noEmpties.add(m);
				}
			}
			newProperty.setModifications(noEmpties);
		}
		else {
			newProperty.setModifications(new Vector());
		}
		
		// notification
		
		boolean toClose = super.notifyApply(newProperty);
		if (toClose == true) close_performed();

		//if there is a control panel window, reload its table
		MainWindow lastInstance = MainWindow.getLastInstance();
		// Any open control panel window reloads its table so that it reflects the changed species.
		if (lastInstance != null) {
			ControlPanelMainWindow target = lastInstance.getTargetControlPanelWindow();
			if (target != null) {
				target.processTableReload(false);
			}
		}

		System.out.println("SPECIES CHANGED");

		// Notifies the main window of a change to the original species behind the shown alias; the
		// static flag is then cleared for the next apply.
		MainWindow.getLastInstance().SBaseChanged(
				getShowingSpecieAlias().getOriginalSpecies());
		isSelectedOriginal = false; 
	}

	/**
	 * Processes reset button. All input will be recovered to ones when
	 * this dialog was shown.
	 */
	public void reset_performed() {
		// Rebuilds every input from editingProperty, discarding unapplied edits. After
		// close_performed this does nothing, because editingProperty is null.
		updateDialog();
	}

	/**
	 * Processes close button. This dialog will be closed.
	 */
	public void close_performed() {
		// Hiding the dialog alone would keep the old property; clearing it makes later
		// updateDialog and apply_performed calls return at once.
		setVisible(false);
		editingProperty = null;
	}

	/**
	 * For biomolecule classes the field is disabled and shows a placeholder, since the species
	 * takes the biomolecule's name. Any other class shows the given name and can be edited.
	 */
	private void resetSpeciesNameField(String name, boolean isProtein, boolean isGene, boolean isRNA, boolean isAntiSenseRNA) {
		if (isProtein) {
			speciesNameField.setText("(equals the name of protein)");
			speciesNameField.setEnabled(false);
		}
		else if (isGene) {
			speciesNameField.setText("(equals the name of gene)");
			speciesNameField.setEnabled(false);
		}
		else if (isRNA) {
			speciesNameField.setText("(equals the name of RNA)");
			speciesNameField.setEnabled(false);
		}
		else if (isAntiSenseRNA) {
			speciesNameField.setText("(equals the name of antisense RNA)");
			speciesNameField.setEnabled(false);
		}
		
		else {
			speciesNameField.setText(name);
			speciesNameField.setEnabled(true);
		}
	}

	private void resetProteinRefCombo(boolean isProtein) {
		// Falls back to the New entry and enables the combo only for the matching class; the other
		// three reset methods follow the same rule.
		proteinRefCombo.setSelectedItem(NEW_PROTEIN_LABEL);
		proteinRefCombo.setEnabled(isProtein);
	}

	private void resetGeneRefCombo(boolean isGene) {
		geneRefCombo.setSelectedItem(NEW_GENE_LABEL);
		geneRefCombo.setEnabled(isGene);
	}
	
	private void resetRNARefCombo(boolean isRNA) {
		rnaRefCombo.setSelectedItem(NEW_RNA_LABEL);
		rnaRefCombo.setEnabled(isRNA);
	}
	
	private void resetAntiSenseRNARefCombo(boolean isAntiSenseRNA) {
		antisensernaRefCombo.setSelectedItem(NEW_ANTISENSERNA_LABEL);
		antisensernaRefCombo.setEnabled(isAntiSenseRNA);
	}
	
	private void resetStateCombo(boolean dummy) {
		// Protein and gene classes get their own state list. For any other class the items are
		// left as they were; for example, after a gene was shown, the RNA class keeps the gene
		// list.
		String currentType = (String)typeCombo.getSelectedItem();
		boolean isProtein =
			currentType.equals("PROTEIN");
		boolean isGene =
			currentType.equals("GENE");

		if (isProtein || isGene) {
			String[] specific_item;
			if (isProtein) specific_item = STATE_PROTEIN_SPECIFIC;
			else specific_item = STATE_GENE_SPECIFIC;

			stateCombo.removeAllItems();;
			for (int i = 0; i < specific_item.length; ++i) {
				stateCombo.addItem(specific_item[i]);
			}
		}

		// Clearing selected before setSelectedItem means that stateCombo_performed, if the
		// selection fires it, writes nothing into the old shape's modification. The combo stays
		// disabled until mShapeSelected enables it.
		selected = null;
		stateCombo.setSelectedItem("empty");
		stateCombo.setEnabled(false);
	}

	private void typeCombo_performed() {
		String currentType = (String)typeCombo.getSelectedItem();
		boolean isProtein =
			currentType.equals("PROTEIN");
		boolean isGene =
			currentType.equals("GENE");
		boolean isRNA =
			currentType.equals("RNA");
		boolean isAntiSenseRNA =
			currentType.equals("ANTISENSE_RNA");
		
		// Compares the new class with the one recorded last time. For example, going from PROTEIN,
		// with the panel holding a protein named "X", to a non-biomolecule class fills the
		// editable name field with "X". Going the other way shows the placeholder. Switching
		// between two non-biomolecule classes passes "" and clears the field.
		boolean isPrevNonBiomolecule =
			(! isPrevProtein && ! isPrevGene && ! isPrevRNA && ! isPrevAntiSenseRNA);
		boolean isNonBiomolecule =
			(! isProtein && ! isGene && ! isRNA && ! isAntiSenseRNA);

		String name = "";
		if ((isPrevProtein && isProtein) || (isPrevGene && isGene) || (isPrevRNA && isRNA) || (isPrevAntiSenseRNA && isAntiSenseRNA)
			|| (isPrevNonBiomolecule && isNonBiomolecule)) {
			// no name change
		}
		else if (isPrevNonBiomolecule) {
			// no name change
		}
		else if (isNonBiomolecule) {
			// keep the name of the biomolecule that was shown before
			SBase p = null;
			if (isPrevProtein) {
				p = proteinPanel.getProtein();
			}
			else if (isPrevGene) {
				p = genePanel.getGene();
			}
			else if (isPrevRNA) {
				p = rnaPanel.getRNA();
			}
			else if (isPrevAntiSenseRNA) {
				p = antisensernaPanel.getAntiSenseRNA();
			}
			
			// When the earlier panel returns no biomolecule, the name stays empty.
			if (p != null) {
				name = ((Biomolecule)p).getName();
			}
		
		}

		// Resets the name field, reference combos, panel enabling and panel visibility to the new
		// class, using the same steps as updateDialog but without loading a biomolecule.
		resetSpeciesNameField(name, isProtein, isGene, isRNA, isAntiSenseRNA);
		resetProteinRefCombo(isProtein);
		resetGeneRefCombo(isGene);
		resetRNARefCombo(isRNA);
		resetAntiSenseRNARefCombo(isAntiSenseRNA);
		proteinPanel.setEnabled(isProtein);
		genePanel.setEnabled(isGene);
		rnaPanel.setEnabled(isRNA);
		antisensernaPanel.setEnabled(isAntiSenseRNA);

		peditPanel.setVisible(isProtein);
		geditPanel.setVisible(isGene);
		reditPanel.setVisible(isRNA);
		asreditPanel.setVisible(isAntiSenseRNA);

		resetStateCombo(false);

		// Recorded last, so the comparison above always uses the class shown before this event.
		isPrevProtein = isProtein;
		isPrevGene = isGene;
		isPrevRNA = isRNA;
		isPrevAntiSenseRNA = isAntiSenseRNA;
		
		repaint();
	}

	private void proteinRefCombo_performed() {
		
		String name =
			(String)proteinRefCombo.getSelectedItem();
		// Clearing the combo in updateDialog can fire this handler with nothing selected.
		if (name == null) return;
		
		
		SBModel sbModel = MainWindow.getLastInstance().getCurrentModel().getSBModel();
		
		Protein selectedProtein = null;
		if (!name.equals(NEW_PROTEIN_LABEL)) { // an existing protein
			// The caution appears only while the dialog is on screen, so selections made by
			// updateDialog before showing stay silent; MyComponentListener covers the moment of
			// showing instead.
			if (isShowing())showCaution();

			// Finds the listed protein with the chosen name and clones it, so panel edits cannot
			// reach the model object. The loop does not stop at a match, so if two proteins share
			// a name the last one wins.
			for(int i = 0; i < listOfProteins.size(); ++i){
				Species s = (Species)listOfProteins.get(i);
				Protein p = sbModel.getProtein(s.getId());
				if (p.getName().equals(name)) {
					selectedProtein = p.deepClone();
				}
			}
			proteinPanel.setEditable(false);
		}
		else {
			// The New entry gets a blank protein with a null type, and the panel becomes editable
			// so that the user can fill it in.
			selectedProtein = new Protein();
			selectedProtein.setType(null);
			proteinPanel.setEditable(true);
		}

		// If no listed protein matches, a message is printed and null is still passed on to the
		// panel.
		if (selectedProtein == null) System.out.println("proteinRefCombo_performed(), selectedProtein==null");
		
		proteinPanel.setProtein(selectedProtein);
	
		// A new biomolecule in the panel leaves no valid shape selection, so the state combo is
		// reset and disabled.
		resetStateCombo(true);
	}
	

	private void stateCombo_performed() {
		
		// Writes the chosen state straight into the selected shape's modification, which belongs
		// to the panel's working copy, then repaints so the shape shows the new state.
		if (selected != null) {
			String state =
				(String)stateCombo.getSelectedItem();
			selected.getModification().setState(state);
			repaint();
		}
	}

	/**
	 * Called by a panel when the user selects a modification shape. The combo shows the shape's
	 * current state. It is enabled for a shape with a residue, disabled for one without a residue,
	 * and enabled again when that shape's region has type "empty".
	 */
	public void mShapeSelected(ModificationShape mShape) {
		selected = mShape;

		Modification m = mShape.getModification();
		stateCombo.setSelectedItem(m.getState());
		stateCombo.setEnabled(true);
		if (selected.getModificationResidue() == null) {
			stateCombo.setEnabled(false);
		}
		if (selected.getModificationRegion() != null) {
			if (selected.getModificationRegion().getType().equals("empty"))
				stateCombo.setEnabled(true);
		}
	}

	/**
	 * Called by a panel when its selection is cleared; the state combo goes back to a disabled
	 * "empty".
	 */
	public void mShapeDeselected(ModificationShape mShape) {
		selected = null;

				stateCombo.setSelectedItem("empty");
				stateCombo.setEnabled(false);
	
	}

	/**
	 * Panel callback that restores Apply as the default button after a change inside the panel.
	 */
	public void panelStateChanged() {
		rootPane.setDefaultButton(applyButton);
	}

/**
 * Same flow as proteinRefCombo_performed, for genes: an existing name yields a read-only clone
 * from listOfGenes, and the New entry yields a blank editable gene with a null type.
 */
private void geneRefCombo_performed() {
			
			String name = (String)geneRefCombo.getSelectedItem();
			if (name == null) return;
			
			Gene selectedGene = null;
			if (!name.equals(NEW_GENE_LABEL)){
				if (isShowing())showCaution();
				
				SBModel sbModel = MainWindow.getLastInstance().getCurrentModel().getSBModel();
				for(int i = 0; i < listOfGenes.size(); ++i){
					Species sp = (Species)listOfGenes.get(i);
					Gene p = sbModel.getGene(sp.getId());
					if (p.getName().equals(name)) {
						selectedGene = p.deepClone();
					}
				}
				genePanel.setEditable(false);
			}
			else {
				selectedGene = new Gene();
				selectedGene.setType(null);
				genePanel.setEditable(true);
			}

			if (selectedGene == null) System.out.println("geneRefCombo_performed(), selectedGene==null");
			
			
			genePanel.setGene(selectedGene);
		
			resetStateCombo(true);
		}

/**
 * Same flow as proteinRefCombo_performed, for RNA, searching listOfRNAs.
 */
private void rnaRefCombo_performed() {
					
					String name = (String)rnaRefCombo.getSelectedItem();
					if (name == null) return;
					
					RNA selectedRNA = null;
					if (!name.equals(NEW_RNA_LABEL)){
						if (isShowing())showCaution();
						
						SBModel sbModel = MainWindow.getLastInstance().getCurrentModel().getSBModel();
						for(int i = 0; i < listOfRNAs.size(); ++i){
							Species sp = (Species)listOfRNAs.get(i);
							RNA p = sbModel.getRNA(sp.getId());
							if (p.getName().equals(name)) {
								selectedRNA = p.deepClone();
							}
						}
						rnaPanel.setEditable(false);
					}
					else {
						selectedRNA = new RNA();
						selectedRNA.setType(null);
						rnaPanel.setEditable(true);
					}

					if (selectedRNA == null) System.out.println("geneRefCombo_performed(), selectedRNA==null");
					
					rnaPanel.setRNA(selectedRNA);
				
					resetStateCombo(true);
				}

/**
 * Same flow as proteinRefCombo_performed, for antisense RNA, searching listOfAntiSenseRNAs.
 */
private void antisensernaRefCombo_performed() {
							
							String name = (String)antisensernaRefCombo.getSelectedItem();
							if (name == null) return;
							
							AntiSenseRNA selectedAntiSenseRNA = null;
							if (!name.equals(NEW_ANTISENSERNA_LABEL)){
								if (isShowing())showCaution();
								
								SBModel sbModel = MainWindow.getLastInstance().getCurrentModel().getSBModel();
								for(int i = 0; i < listOfAntiSenseRNAs.size(); ++i){
									Species sp = (Species)listOfAntiSenseRNAs.get(i);
									AntiSenseRNA p = sbModel.getAntiSenseRNA(sp.getId());
									if (p.getName().equals(name)) {
										selectedAntiSenseRNA = p.deepClone();
									}
								}
								antisensernaPanel.setEditable(false);
							}
							else {
								selectedAntiSenseRNA = new AntiSenseRNA();
								selectedAntiSenseRNA.setType(null);
								antisensernaPanel.setEditable(true);
							}

							if (selectedAntiSenseRNA == null) System.out.println("antisensernaRefCombo_performed(), selectedGene==null");
							
							antisensernaPanel.setAntiSenseRNA(selectedAntiSenseRNA);
						
							resetStateCombo(true);
						}
	
	/**
	 * Static nested listener with an explicit reference to the dialog. componentShown runs each
	 * time the dialog becomes visible.
	 */
	private static class MyComponentListener extends ComponentAdapter {
		final MonoSpeciesPropertyDialog dialog;
		MyComponentListener(MonoSpeciesPropertyDialog dialog) {
			this.dialog = dialog;
		}
		public void componentShown(ComponentEvent e) {
			// Nothing is shown while the type combo is disabled, and only the protein class with
			// an existing protein selected triggers the caution here.
			if (! dialog.typeCombo.isEnabled()) return;
			
			if (((String)dialog.typeCombo.getSelectedItem()).length() > 0) {
				String currentType = (String)dialog.typeCombo.getSelectedItem();
				boolean isProtein =
					currentType.equals("PROTEIN");
				
				if (isProtein) {
					String name = (String)dialog.proteinRefCombo.getSelectedItem();
					if (! name.equals(NEW_PROTEIN_LABEL)) {
						dialog.showCaution();
					}
				}
			}
		}
	}

	private void showCaution() {
		
		// A global preference switch turns the caution off for every dialog.
		if (!Preference.showPDCaution) return;
		
		String msg = "To add/edit/remove residues, please use the dailog to appear\n";
		msg += "by double-clicking a line in the \"Proteins\" list.\n";
		msg += "All you can do about protein residues on this dialog is to change\n";
		msg += "their modification states, except when assigning [New Protein].\n";
		int ans = JOptionPane.showOptionDialog(this,
		 						msg,
		 						"Residues Caution",
								JOptionPane.YES_NO_OPTION,
								JOptionPane.INFORMATION_MESSAGE,
								null,
								new Object[] {"Never show this", "Close"},
								"Close");

		// The options array makes "Never show this" index 0, which equals YES_OPTION, so only that
		// choice turns the caution off. Choosing "Close" or dismissing the dialog leaves it on.
		if (ans == JOptionPane.YES_OPTION) Preference.showPDCaution = false;
	}
}
