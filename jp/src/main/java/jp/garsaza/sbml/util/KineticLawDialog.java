/*
 * Edits an SBML KineticLaw from inside a reaction dialog, with text fields for math, timeUnits and
 * substanceUnits, a collapsible drawing of the reaction, a function selector and tabs listing
 * species, parameters and rules. createDialogPanel builds every component, and it calls
 * initListPanelAndDialog to create the three list panels and their element dialogs by reflection.
 * setObject and setNewObject fill the lists through setListPanels. setDialogFromObject copies the
 * kinetic law into the fields and may rebuild the drawing. updateDrawPanel copies the reaction's
 * diagram symbols from the main window's model into a scratch model, lays them out automatically
 * and gives the result to the draw panel. setObjectFromDialog validates the fields and writes them
 * back, storing the chosen function as the annotation.
 */
package jp.garsaza.sbml.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.geom.Rectangle2D;
import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Observable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import jp.co.melrodex.celldesigner.simulation.util.StringTool;
import jp.caldatra.graphics.draw.GElement;
import jp.caldatra.graphics.draw.GLinkPositionInfo;
import jp.caldatra.graphics.draw.GLinkTarget;
import jp.caldatra.graphics.draw.GStructure;
import jp.garsaza.celldesigner.CompartmentAlias;
import jp.garsaza.celldesigner.ComplexSpeciesAlias;
import jp.garsaza.celldesigner.MainWindow;
import jp.garsaza.celldesigner.MonoSpeciesShape;
import jp.garsaza.celldesigner.ReactionLink;
import jp.garsaza.celldesigner.SBMLUtil;
import jp.garsaza.celldesigner.SpeciesAlias;
import jp.garsaza.celldesigner.sbmlExtension.CompartmentAnnotation;
import jp.garsaza.celldesigner.sbmlExtension.ReactionAnnotation;
import jp.garsaza.celldesigner.sbmlExtension.SpeciesAnnotation;
import jp.garsaza.celldesigner.sbmlExtension.SpeciesReferenceAnnotation;
import jp.garsaza.sbml.SId;
import jp.garsaza.sbml.SIdFormatException;
import jp.garsaza.sbml.autoLayout.AutoLayout;
import jp.garsaza.sbml.autoLayout.AutoLayoutResult;
import jp.garsaza.sbml.autoLayout.GraphLayout;
import jp.garsaza.sbml.debug.DebugPrinter;

import org.sbml.libsbml.Compartment;
import org.sbml.libsbml.KineticLaw;
import org.sbml.libsbml.ListOf;
import org.sbml.libsbml.Model;
import org.sbml.libsbml.ModifierSpeciesReference;
import org.sbml.libsbml.Parameter;
import org.sbml.libsbml.Reaction;
import org.sbml.libsbml.SBMLDocument;
import org.sbml.libsbml.SBase;
import org.sbml.libsbml.SimpleSpeciesReference;
import org.sbml.libsbml.Species;
import org.sbml.libsbml.SpeciesReference;
import org.sbml.libsbml.libsbml;

/**
 * KineticLaw element dialog in Reaction dialog. 
 * 
 *
 */
public class KineticLawDialog
	extends SBaseDialog 
	implements MathEditor
{
	/**
	 * Number of tabs; index 0 is species, 1 is parameters and 2 is rules in listPanel,
	 * dialogClassName, ListName and isFirstShowing alike.
	 */
	public static final int SIZE_OF_LISTS = 3;

	/** Formula */
	private JTextField mathTextField;
	/** Time units */
	private JTextField timeUnitsTextField;
	/**  Substance units  */
	private JTextField substanceUnitsTextField;
	/**
	 * Formula editor; createDialogPanel takes its text field as mathTextField, and MyListListener
	 * registers it as an observer.
	 */
	private MathEditPanel mathPanel;

	/**
	 * One flag per list, true until setListDialogPosition has centred that list once.
	 */
	private boolean[] isFirstShowing;
	/**
	 * One panel per tab, filled by initListPanelAndDialog; releaseAllMembers sets it to null.
	 */
	private SBaseListPanel[] listPanel;
	/**
	 * Simple class names in this package, instantiated by reflection with a java.awt.Dialog
	 * constructor; the order matches listPanel.
	 */
	private static String[] dialogClassName = { "SpeciesDialog", "ParameterDialog", "RuleDialog" };
	private JScrollPane scroll;
    /**
     * Replaced by a fresh instance each time updateDrawPanel or resetPanel runs, so another object
     * must not keep a reference to it.
     */
    protected KineticLawDialogDrawPanel drawPanel;
	/** Initial position of the Draw Panel */
	private static final int DRAW_PANEL_POSITION =  200;

	private JTabbedPane jTabbedPane;
	private JPanel innerPanel;
	/**
	 * Selected means the section is expanded; both toggles start selected and drive updatePanel.
	 */
	private JToggleButton toggleSelectedReaction;
	private JToggleButton toggleSelectedFunction;
	/**
	 * Tab titles, in the same order as listPanel.
	 */
	private static String[] ListName = {"Species", "Parameters", "Rules"};
	protected KineticLawDialogFunctionPanel functionPanel;
	/** Initial position of the FunctionPanel */
	protected static final int FUNCTION_PANEL_POSITION = 130;

	/** Constructor */
	public KineticLawDialog() {
		super();
		// Every constructor fills isFirstShowing so that setListDialogPosition can index it
		// without a null check.
		initIsFirstShowing();
	}

	public KineticLawDialog(Dialog parent) {
		super(parent);
		initIsFirstShowing();
	}

	/** Constructor */
	public KineticLawDialog(Frame parent) {
		super(parent);
		initIsFirstShowing();
	}
	
	/**
	 * Update the panel according to which sections are expanded.
	 */
    public void updatePanel(){
    	if(toggleSelectedReaction.isSelected()){
    		if(toggleSelectedFunction.isSelected()){
    	    	toggleSelectedReaction.setText("\u25BC");
    	    	toggleSelectedFunction.setText("\u25BC");
        	    innerPanel.setBounds(new java.awt.Rectangle(10, 138, 400, 200));
                toggleSelectedFunction.setBounds(new java.awt.Rectangle(20, 338, 50, 20));
        		functionPanel.setBounds(new java.awt.Rectangle(10, 338, 400, 150));
        	    jTabbedPane.setBounds(new java.awt.Rectangle(10, 493, 402, 170));
        	    this.setSize(420, 747);
        	    BUTTON_POSITION_Y = 677;        		
    		}else{
    	    	toggleSelectedReaction.setText("\u25BC");
    	    	toggleSelectedFunction.setText("\u25B8");
        	    innerPanel.setBounds(new java.awt.Rectangle(10, 138, 400, 200));
                toggleSelectedFunction.setBounds(new java.awt.Rectangle(20, 338, 50, 20));
        		functionPanel.setBounds(new java.awt.Rectangle(10, 338, 400, 25));
        	    jTabbedPane.setBounds(new java.awt.Rectangle(10, 363, 402, 170));
        	    this.setSize(420, 622);
        	    BUTTON_POSITION_Y = 552;        		
    		}
    	}else{
    		if(toggleSelectedFunction.isSelected()){
    	    	toggleSelectedReaction.setText("\u25B8");
    	    	toggleSelectedFunction.setText("\u25BC");
        	    innerPanel.setBounds(new java.awt.Rectangle(10, 138, 400, 25));
        	    toggleSelectedFunction.setBounds(new java.awt.Rectangle(20, 163, 50, 20));
        		functionPanel.setBounds(new java.awt.Rectangle(10, 163, 400, 150));
        	    jTabbedPane.setBounds(new java.awt.Rectangle(10, 313, 402, 170));
        	    this.setSize(420, 582);
        	    BUTTON_POSITION_Y = 512;
    		}else{
    	    	toggleSelectedReaction.setText("\u25B8");
    	    	toggleSelectedFunction.setText("\u25B8");
        	    innerPanel.setBounds(new java.awt.Rectangle(10, 138, 400, 25));
        	    toggleSelectedFunction.setBounds(new java.awt.Rectangle(20, 163, 50, 20));
                functionPanel.setBounds(new java.awt.Rectangle(10, 163, 400, 25));
        	    jTabbedPane.setBounds(new java.awt.Rectangle(10, 198, 402, 170));
        	    this.setSize(420, 467);
        	    BUTTON_POSITION_Y = 397;        		
    		}
    	}
    	// Must follow the change to BUTTON_POSITION_Y so that the default buttons move with the
    	// resized dialog.
    	setDefaultButtonsLayout();
    	repaint();
    }
	
	/**
     *  Create the dialog panel. 
     */
	protected JPanel createDialogPanel() {
		// y is the running top of the next row; each block advances it by its own height so that
		// rows never overlap.
		int y = 0;

		mainPanel = new JPanel();
		mainPanel.setLayout(null);

		/* Formula */
		y += 10;
		int hmargin = 4;
		// Row height leaves hmargin pixels of gap between consecutive text fields.
		int h = SBaseDialog.BASELINE_SKIP - hmargin;
		JLabel formulaLabel = new JLabel("math");
		formulaLabel.setBounds(new Rectangle(10, y, 60, h));
		mainPanel.add(formulaLabel, null);
		
		mathPanel = new MathEditPanel(this);
		mainPanel.add(mathPanel);
		// createUI returns the panel's height, which places the timeUnits row below however tall
		// the math editor turned out.
		int mpheight = mathPanel.createUI(300, SBaseDialog.LINE_HEIGHT, SBaseDialog.BASELINE_SKIP);
		mathPanel.setBounds(new Rectangle(110, y, 300, mpheight));
		mathTextField = mathPanel.getTextField();
		// docListener is inherited; attaching it lets the base dialog notice edits to the formula.
		mathTextField.getDocument().addDocumentListener(docListener);
		mathTextField.addKeyListener(new KeyListener(){
			public void keyPressed(KeyEvent arg0) {
			}
			public void keyReleased(KeyEvent arg0) {
			}
			// Typing by hand in the formula resets the function panel to its first entry, so a
			// typed formula no longer claims to be a selected function.
			public void keyTyped(KeyEvent arg0) {
				functionPanel.setListSelected(0);
			}
		});

		/* Time Units */
		y += mpheight + SBaseDialog.BASELINE_SKIP - SBaseDialog.LINE_HEIGHT;
		JLabel timeUnitsLabel = new JLabel("timeUnits");
		timeUnitsLabel.setBounds(new Rectangle(10, y, 60, h));
		mainPanel.add(timeUnitsLabel, null);
		timeUnitsTextField = new JTextField();
		timeUnitsTextField.setBounds(new Rectangle(110, y, 300, h));
		timeUnitsTextField.setEditable(true);
		timeUnitsTextField.getDocument().addDocumentListener(docListener);
		mainPanel.add(timeUnitsTextField, null);

		/* Substance Units */
		y += h + hmargin;
		JLabel substanceUnitsLabel = new JLabel("substanceUnits");
		substanceUnitsLabel.setBounds(new Rectangle(10, y, 100, h));
		mainPanel.add(substanceUnitsLabel, null);
		substanceUnitsTextField = new JTextField();
		substanceUnitsTextField.setBounds(new Rectangle(110, y, 300, h));
		substanceUnitsTextField.setEditable(true);
		substanceUnitsTextField.getDocument().addDocumentListener(docListener);
		mainPanel.add(substanceUnitsTextField, null);

		y += h + hmargin;
		
        // Starts expanded, matching the 200-pixel innerPanel placed below it.
        toggleSelectedReaction = new JToggleButton("\u25BC");
        toggleSelectedReaction.setSelected(true);
        toggleSelectedReaction.setBounds(new java.awt.Rectangle(20, y, 50, 20));
        toggleSelectedReaction.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent arg0) {
				updatePanel();
			}
        });
        mainPanel.add(toggleSelectedReaction);

        //Reaction選択時(Product, Reactant)
		innerPanel = new JPanel();
		innerPanel.setBounds(new Rectangle(10, y, 400, 200));

		scroll = new JScrollPane();
		drawPanel = new KineticLawDialogDrawPanel(this);

		// Leading spaces in the border title leave room for the toggle button, which sits over the
		// border's left end.
		innerPanel.setBorder(new TitledBorder("             "+"SelectedReaction")
		 );
		drawPanel.setBackground(Color.white);
				
		
		// Initial placeholder; updateDrawPanel and resetPanel swap a new draw panel into this
		// scroll pane.
		scroll.getViewport().add(drawPanel);
		innerPanel.add(scroll);
		mainPanel.add(innerPanel,null);
		
		y += 205;

        // SelectedFunction
        toggleSelectedFunction = new JToggleButton("\u25BC");
        toggleSelectedFunction.setSelected(true);
        toggleSelectedFunction.setBounds(new java.awt.Rectangle(20, y, 50, 20));
        toggleSelectedFunction.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent arg0) {
				updatePanel();
			}
        });
        mainPanel.add(toggleSelectedFunction, null);
		functionPanel = new KineticLawDialogFunctionPanel(this);
		functionPanel.setBounds(new Rectangle(10, y, 400, 150));
		mainPanel.add(functionPanel, null);		
		y += 150;

			// Must run before the tab loop, which reads listPanel, and after mathPanel exists,
			// because MyListListener registers mathPanel as an observer.
			initListPanelAndDialog();
			jTabbedPane = new JTabbedPane();
			for (int i = 0; i < SIZE_OF_LISTS; i++) {
				jTabbedPane.add(ListName[i], listPanel[i]);
				// getTabCount() - 1 is the index of the tab just added.
				jTabbedPane.setToolTipTextAt(jTabbedPane.getTabCount() - 1, listPanel[i].getToolTipText());
			}
	        jTabbedPane.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
			jTabbedPane.setBounds(new Rectangle(10, y, 402, h + 130 + 20));
		    jTabbedPane.setSelectedIndex(0);
			mainPanel.add(jTabbedPane, null);
			y += 150 + SBaseDialog.BASELINE_SKIP - SBaseDialog.LINE_HEIGHT +20;

		// The widths must be set before setLayoutConstants, which derives the button layout from
		// them.
		LABEL_WIDTH = 90;
		TEXT_WIDTH = 300;
		setLayoutConstants();
		// Buttons go just below the tabs; updatePanel later overrides this when a section is
		// toggled.
		BUTTON_POSITION_Y = y;
		setDefaultButtonsLayout();
		addDefaultButtonsToPanel();
		
		return mainPanel;
	}

	/**
	 * Returns true only when the reaction has a base link and every reactant, product and modifier
	 * reference has a species alias in its annotation. For example, with two reactants where the
	 * second has no alias, it returns false. The list names must match the ones updateDrawPanel
	 * passes to getAnnotation.
	 */
	private static boolean isDrawn(Reaction reaction) {
		if (((ReactionAnnotation) LibSBMLUtil.getAnnotation(reaction, null)).getBaseLink() == null) {
			return false;
		}
		ListOf[] refs = { reaction.getListOfReactants(), reaction.getListOfProducts(), reaction.getListOfModifiers() };
		String[] names = { "Reactants", "Products", "Modifiers" };
		for (int k = 0; k < refs.length; k++) {
			for (int i = 0; i < refs[k].size(); i++) {
				if (((SpeciesReferenceAnnotation) LibSBMLUtil.getAnnotation(reaction,
						(SimpleSpeciesReference) refs[k].get(i), names[k], i, null)).getSpecieAlias() == null) {
					return false;
				}
			}
		}
		return true;
	}

	void updateDrawPanel(){
		// The drawing copies the symbols of the diagram shown in the main window; without one
		// (the SBML debug editor) there is nothing to draw.
		if (MainWindow.getLastInstance() == null || MainWindow.getLastInstance().getCurrentModel() == null) {
			return;
		}
		// Scratch level 2 version 1 document holding only this reaction and its species, so the
		// auto layout places just these symbols.
		SBMLDocument doc = new SBMLDocument();
		Model model = new Model(2, 1);
		model.setId("kineticLaw_dialog");
		doc.setModel(model);
		
		// The parent must be a ReactionDialog; its current object is the reaction being edited.
		ReactionDialog rr = (ReactionDialog) this.getParent();
		Reaction reaction = (Reaction) rr.getObject();
		// A reaction made in the list, or a species reference added in the dialog, has no symbols
		// in the diagram to copy.
		if (!isDrawn(reaction)) {
			drawPanel.setGStructure(null);
			drawPanel.repaint();
			return;
		}
		model.addReaction(SBMLUtil.createCopy(reaction));
		GStructure g = new GStructure();

		g.setLinkNametag("re");
		g.setAtomNametag("sa");
		g.setContainableAtomNametag("csa");
		g.setContainerNametag("ca");
		g.setGroupNametag("g");

		// createdAliass holds plain aliases and the inner aliases of complexes, and containsAtoms
		// holds the complexes. The three list vectors keep the reference order, and map ties each
		// species' index in the scratch model to its copied alias.
		Vector createdCompartmentAliases = new Vector();
		Vector createdAliass = new Vector();
		Vector containsAtoms = new Vector();
		Vector listOfSource = new Vector();
		Vector listOfDist = new Vector();
		Vector listOfModifier = new Vector();
		HashMap map = new HashMap();


		Model originModel = MainWindow.getLastInstance().getCurrentModel().getSBModel().getModel();
		for (int i = 0; i < reaction.getNumReactants(); i++) {
			SpeciesReference ref = reaction.getReactant(i);
			Species sp = originModel.getSpecies( ref.getSpecies() );
			Species s =	SBMLUtil.createCopy(sp);
			// Only reactant copies have their annotation cleared before being added.
			s.setAnnotation("");
			model.addSpecies(s);

			SpeciesReferenceAnnotation anno = (SpeciesReferenceAnnotation)LibSBMLUtil.getAnnotation(reaction, ref, "Reactants", i, null);
			// The alias is copied so that moving it during layout leaves the main window's diagram
			// untouched.
			SpeciesAlias alias = (SpeciesAlias)anno.getSpecieAlias().createCopy();
			MonoSpeciesShape mono = (MonoSpeciesShape)alias.getGFramedShape();
			mono.setIDString(sp.getId());
			if( alias instanceof ComplexSpeciesAlias ){
				ComplexSpeciesAlias complex = (ComplexSpeciesAlias)alias;
				for( int k=0;k<complex.getTargets().size();k++){
					createdAliass.addElement( complex.getTargets().get(k) );
				}
				containsAtoms.addElement( alias );
			}else{ 
				createdAliass.addElement(alias);
			}
			
			// The key is the index of the species just added, so it lines up with the layout's
			// species bounds index later.
			map.put( new Integer( (int)model.getNumSpecies()-1 ), alias );
			listOfSource.addElement(alias);
		}

		for (int i = 0; i < reaction.getNumProducts(); i++) {
			SpeciesReference ref = reaction.getProduct(i);
			Species sp = originModel.getSpecies(ref.getSpecies());
			model.addSpecies(SBMLUtil.createCopy(sp));

			SpeciesReferenceAnnotation anno = (SpeciesReferenceAnnotation)LibSBMLUtil.getAnnotation(reaction, ref, "Products", i, null);
			SpeciesAlias alias = (SpeciesAlias)anno.getSpecieAlias().createCopy();
			MonoSpeciesShape mono = (MonoSpeciesShape)alias.getGFramedShape();
			mono.setIDString(sp.getId());
			
			if( alias instanceof ComplexSpeciesAlias ){
				ComplexSpeciesAlias complex = (ComplexSpeciesAlias)alias;
				for( int k=0;k<complex.getTargets().size();k++){
					createdAliass.addElement( complex.getTargets().get(k) );
				}
				containsAtoms.addElement( alias );
			}else{ 
				createdAliass.addElement(alias);
			}

			
			map.put( new Integer( (int)model.getNumSpecies()-1 ), alias );
			listOfDist.addElement(alias);
		}

		for (int i = 0; i < reaction.getNumModifiers(); i++) {
			ModifierSpeciesReference ref = reaction.getModifier(i);
			Species sp = originModel.getSpecies(ref.getSpecies());
			model.addSpecies(SBMLUtil.createCopy(sp));

			SpeciesReferenceAnnotation anno = (SpeciesReferenceAnnotation)LibSBMLUtil.getAnnotation(reaction, ref, "Modifiers", i, null);
			SpeciesAlias alias = (SpeciesAlias)anno.getSpecieAlias().createCopy();
			MonoSpeciesShape mono = (MonoSpeciesShape)alias.getGFramedShape();
			mono.setIDString(sp.getId());

			if( alias instanceof ComplexSpeciesAlias ){
				ComplexSpeciesAlias complex = (ComplexSpeciesAlias)alias;
				for( int k=0;k<complex.getTargets().size();k++){
					createdAliass.addElement( complex.getTargets().get(k) );
				}
				containsAtoms.addElement( alias );
			}else{ 
				createdAliass.addElement(alias);
			}
			
			map.put( new Integer( (int)model.getNumSpecies()-1 ), alias );
			listOfModifier.addElement(alias);
 		}

		g.setAtoms(createdAliass);
		g.setContainableAtoms(containsAtoms);

		// prepare compartmentAlias for libModel
		for (int i = 0; i < model.getNumSpecies(); i++) {
			Species sp = model.getSpecies(i);

			if (model.getCompartment(sp.getCompartment()) == null) {
				Compartment compartment = new Compartment(2, 1);
				compartment.setId(sp.getCompartment());

				CompartmentAnnotation anno = (CompartmentAnnotation)LibSBMLUtil.getAnnotation(compartment, null);
				for (int k = 0; k < anno.getReferingAliases().size(); k++) {
					CompartmentAlias alias = (CompartmentAlias)anno.getReferingAliases().get(k);
					createdCompartmentAliases.addElement(alias);
				}
				model.addCompartment(compartment);
			}

			SpeciesAnnotation anno = (SpeciesAnnotation)LibSBMLUtil.getAnnotation(sp, null);
			anno.updateAnnotation(sp);
		}

		g.setContainers(createdCompartmentAliases);

		Vector createdLinks = new Vector();

		ReactionAnnotation annotation = (ReactionAnnotation)LibSBMLUtil.getAnnotation(reaction, null);

		// The copy gets the original's name and parent reaction id and name set explicitly.
		String name = annotation.getBaseLink().getName();
		ReactionLink baseLink = (ReactionLink)annotation.getBaseLink().createCopy();
		baseLink.setName(name);
		baseLink.getParentReaction().setId(annotation.getBaseLink().getParentReaction().getId());
		baseLink.getParentReaction().setName(annotation.getBaseLink().getParentReaction().getName());

		createdLinks.addElement(baseLink);
		
		int sourceCount;
		int distCount;
		
		// Decides how many reactants and products attach directly to the base link; every extra
		// one hangs off an added link. For example, a HETERODIMER_ASSOCIATION with three reactants
		// puts reactants 0 and 1 on the base link. Reactant 2 then goes on added reactant link 0,
		// at index sourceCount + 0 = 2.
		if( annotation.getType().equals("HETERODIMER_ASSOCIATION")){
			sourceCount = 2;
			distCount = 1;
		}else if( annotation.getType().equals("DISSOCIATION") || annotation.getType().equals("TRUNCATION")){
			sourceCount =1;
			distCount = 2;			
		}else{
			sourceCount = 1;
			distCount = 1;
		}
		
		// baseLink
		for( int i=0;i<sourceCount;i++){
			baseLink.addSource((GLinkTarget)listOfSource.get(i), (GLinkPositionInfo)null);
		}

		for( int i=0;i<distCount;i++){
			baseLink.addDestination((GLinkTarget)listOfDist.get(i), (GLinkPositionInfo)null);
		}

		for (int i = 0; i < annotation.getAddReactantLinks().size(); i++) {
			name = ((GElement)annotation.getAddReactantLinks().get(i)).getName();
			ReactionLink link = (ReactionLink)((GElement)annotation.getAddReactantLinks().get(i)).createCopy();			
			link.setName(name);
			createdLinks.addElement(link);
			link.addSource((GLinkTarget)listOfSource.get(sourceCount+i), (GLinkPositionInfo)null);
			link.addDestination((GLinkTarget)baseLink, (GLinkPositionInfo)null);
		}

		for (int i = 0; i < annotation.getAddProductLinks().size(); i++) {
			name = ((GElement)annotation.getAddProductLinks().get(i)).getName();
			ReactionLink link = (ReactionLink)((GElement)annotation.getAddProductLinks().get(i)).createCopy();
			link.setName(name);
			createdLinks.addElement(link);
			link.addSource((GLinkTarget)listOfDist.get(distCount+i), (GLinkPositionInfo)null);
			link.addDestination((GLinkTarget)baseLink, (GLinkPositionInfo)null);
		}

		// Modifier link i takes modifier i in order, and each copy's parent reaction gets the base
		// link's id and name.
		for (int i = 0; i < annotation.getModificationLinks().size(); i++) {
			name = ((GElement)annotation.getModificationLinks().get(i)).getName();
			ReactionLink link = (ReactionLink)((GElement)annotation.getModificationLinks().get(i)).createCopy();
			link.getParentReaction().setId(annotation.getBaseLink().getParentReaction().getId());
			link.getParentReaction().setName(annotation.getBaseLink().getParentReaction().getName());
			link.setName(name);
			createdLinks.addElement(link);
			link.addSource((GLinkTarget)listOfModifier.get(i), (GLinkPositionInfo)null);
			link.addDestination((GLinkTarget)baseLink, (GLinkPositionInfo)null);
		}

		g.setLinks(createdLinks);
		// Link geometry is computed once here and refreshed again after the aliases are moved.
		g.updateLinks();
		AutoLayoutResult auto = null;
		
		try{

			// lay out with a temporarily reduced default size, then restore it
			AutoLayout al = new GraphLayout();
			double x = AutoLayout.D_SIZE.x;
			double y = AutoLayout.D_SIZE.y;
			AutoLayout.D_SIZE.x = 10.0;
			AutoLayout.D_SIZE.y = 10.0;
			auto = al.doLayout(model);
			AutoLayout.D_SIZE.x = x;
			AutoLayout.D_SIZE.y = y;
		}catch( Exception e){
			e.printStackTrace();
		}
		// Bounds come in the scratch model's species order, so element i belongs to the alias
		// stored in map under key i.
		Vector listOfSpeciesBounds = auto.getSpeciesBounds();

		for(int i=0;i<listOfSpeciesBounds.size();i++){
			Rectangle2D.Double bounds = (Rectangle2D.Double)listOfSpeciesBounds.elementAt(i);
			model.getSpecies(i);
			SpeciesAlias alias = (SpeciesAlias)map.get(new Integer( i ));
			// The old corner is kept so that inner aliases of a complex move by the same offset.
			// For example, a complex at (100,50) with an inner alias at (110,60) that is laid out
			// at (20,30) puts the inner alias at (30,40).
			double original_x = alias.getFrameBounds().x;
			double original_y = alias.getFrameBounds().y;
			alias.setFramePosition(bounds.x,bounds.y);
			MonoSpeciesShape mono = (MonoSpeciesShape)alias.getGFramedShape();
			// The id label is drawn 10 pixels above the species frame.
			mono.setIDStringPosition((int)bounds.x,(int)bounds.y-10);
			alias.update();

			if( alias instanceof ComplexSpeciesAlias ){
				ComplexSpeciesAlias complex = (ComplexSpeciesAlias)alias;		

				for( int k=0;k<complex.getTargets().size();k++){
					SpeciesAlias innerAlias = (SpeciesAlias)complex.getTargets().get(k);
					Rectangle2D.Double inner_bounds = innerAlias.getFrameBounds();
					double sabun_x = inner_bounds.x - original_x;
					double sabun_y = inner_bounds.y - original_y;
					innerAlias.setFramePosition(bounds.x+sabun_x,bounds.y+sabun_y);

					innerAlias.update();	
				}			
			}
			

		}
		

		
		// Links are updated after every alias has moved, so their end points follow the new
		// positions.
		for(int i=0;i<createdLinks.size();i++)
		{
			ReactionLink links = (ReactionLink)createdLinks.get(i);
			links.update();
		}
		
		// The new panel replaces the one in the scroll pane, with a 364 by 160 preferred size that
		// fits inside innerPanel.
		drawPanel = new KineticLawDialogDrawPanel(this);
		drawPanel.setPreferredSize(new Dimension(364, 160));

				
		scroll.remove(drawPanel);
		scroll.getViewport().add(drawPanel);
		scroll.updateUI();
		// Compartments were needed for the layout but are not drawn, so the displayed structure
		// gets an empty container list.
		g.setContainers(new Vector());
		
		drawPanel.setGStructure(g);	
		// Scales the drawing from the laid-out document size, less 20 in each direction.
		drawPanel.setDrawScale(auto.getDocumentSize().width - 20, auto.getDocumentSize().height - 20);
		drawPanel.repaint();
		repaint();
		// setDialogFromObject reads this counter to skip the redraw on the call after a drawing.
		updateCount++;
		mathPanel.createColoredHTML();
		mathPanel.setShowButtonEnable(true);
	}
	
	/**
	 * Show the id of the given Species or Reaction as the selected item in the MathEditPanel.
	 * @param sbase		a Species or Reaction
	 */
	public void setText(SBase sbase){
		String id = "";
		if( sbase instanceof Species){
			Species species = (Species)sbase;
			id = species.getId();
		}else if( sbase instanceof Reaction){
			Reaction reaction = (Reaction)sbase;
			id = reaction.getId();
		}
		mathPanel.getSelectedItemText().setText(id);
		mathPanel.setCopyButtonEnable(true);
		mathPanel.copyButtonUpdate();
	}
	
	/**
	 * Create an initial object of the dialog. 
	 * 
	 * @return		an initial object of the dialog
	 */
	protected SBase createInitialObject() {
		// Level 2 version 1, the same level and version as the scratch model in updateDrawPanel.
		return new KineticLaw(2, 1);
	}
	
	/**
	 * 0 means the next setDialogFromObject call may redraw. For example, call 1 draws and sets it
	 * to 1, call 2 resets it to 0 without drawing, and call 3 draws again.
	 */
	private int updateCount = 0;
	/**
	 * Set the dialog from the internal object.
	 * 
	 * @param sbase	the internal object
	 */
	protected void setDialogFromObject(SBase sbase) {
		// A null object leaves every field as it was.
		if (sbase == null) {
			return;
		}
		KineticLaw kineticLaw = (KineticLaw)sbase;

		/* Formula */
		String formula = kineticLaw.getFormula();
		mathTextField.setText(formula);
		// Each caret is placed at the end of its field's text.
		mathTextField.setCaretPosition(formula.length());

		/* Time Units */
		String timeUnits = kineticLaw.getTimeUnits();
		timeUnitsTextField.setText(timeUnits);
		timeUnitsTextField.setCaretPosition(timeUnits.length());

		/* Substance Units */
		String substanceUnits = kineticLaw.getSubstanceUnits();
		substanceUnitsTextField.setText(substanceUnits);
		substanceUnitsTextField.setCaretPosition(substanceUnits.length());

		// The drawing is rebuilt only while an object is being edited and the dialog is on screen.
		if( editingSBase!=null &&this.isShowing() && updateCount == 0 ){		
			updateDrawPanel();
		}else if( updateCount == 1){
			updateCount=0;
		}
		// The function panel selection is restored from the kinetic law's annotation.
		functionPanel.setListSelected(LibSBMLUtil.readKineticLawAnnotation(kineticLaw));

	}

	/**
	 * Swaps in an empty draw panel, clears the formula and disables the show button until
	 * updateDrawPanel draws again.
	 */
	public void resetPanel(){
		drawPanel = new KineticLawDialogDrawPanel(this);
		drawPanel.setPreferredSize(new Dimension( 364, 160));		

		scroll.remove(drawPanel);
		scroll.getViewport().add(drawPanel);
		scroll.updateUI();
		drawPanel.setGStructure(null);
		drawPanel.repaint();
		mathTextField.setText("");
		mathPanel.resetMathTextField();
		mathPanel.setShowButtonEnable(false);
		
	}
	/**
	 * Strip the selectedFunction annotation tags and store the rest as the annotation of the kinetic law.
	 * @param k				the kinetic law
	 * @param annotation	the annotation text
	 */
	private void deleteTag( KineticLaw k, String annotation){
		// Acts only when the text starts with "<". For example,
		// "<annotation><celldesigner:selectedFunction>3</celldesigner:selectedFunction></annotation>"
		// is stored as "3".
		int index = -1;

		if( (index = annotation.indexOf("<"))==0 ){
			annotation = StringTool.replaceString( annotation, "<annotation>", "");
			annotation = StringTool.replaceString( annotation, "<celldesigner:selectedFunction>", "");
			annotation = StringTool.replaceString( annotation, "</celldesigner:selectedFunction>", "");
			annotation = StringTool.replaceString( annotation, "</annotation>", "");
			System.out.println("annotation = " + annotation);
			k.setAnnotation(annotation);
		}
	}
	
	/**
	 * Uses the element dialog of the parameter list, index 1, as a new object holding
	 * newParameter, then pushes it through updateObjectFromKineticLawDialog. A failure is printed,
	 * not thrown.
	 */
	public void updateParameterPanel(Parameter newParameter){
		SBaseListPanel panel = listPanel[1]; //Parameter Panel
		ParameterDialog dialog = (ParameterDialog)panel.getElementDialog ();
		dialog.setNewObject();
		dialog.editingSBase = (SBase) newParameter;
		try {
			dialog.updateObjectFromKineticLawDialog ();
		} catch (Exception e) {
			e.printStackTrace ();
		}		
	}
	
	/**
	 * Set the internal object from the dialog.
	 * 
	 * @param sbase	the internal object
	 */
	protected void setObjectFromDialog(SBase sbase) throws Exception {
		if (sbase == null) {
			return;
		}
		KineticLaw kineticLaw = (KineticLaw)sbase;

		/* Formula */
		String str = mathTextField.getText();
		// An empty formula is stored as is; any other text must parse with libsbml.parseFormula,
		// and a null result counts as a parse failure.
		if (!str.equals(""))
			try{
				if( libsbml.parseFormula(str)==null){
					throw new Exception();
				}
			}catch(Exception e){
				e.printStackTrace();
				throw new Exception("malformed math string");
			}
		kineticLaw.setFormula(str);

		/* Time Units */
		str = timeUnitsTextField.getText();
		try {
			// Empty units are allowed; any other text must pass SId.check, or the save is refused
			// with a message naming the field.
			if (!str.equals(""))
			    SId.check(str);
			kineticLaw.setTimeUnits(str);
		} catch (SIdFormatException e) {
			throw new Exception("malformed timeUnits string");
		}

		/* Substance Units */
		str = substanceUnitsTextField.getText();
		try {
			if (!str.equals(""))
				SId.check(str);
			kineticLaw.setSubstanceUnits(str);
		} catch (SIdFormatException e) {
			throw new Exception("malformed substanceUnits string");
		}

		// The whole annotation is replaced with the selectedFunction wrapper, so any other
		// annotation content is lost on save.
		kineticLaw.setAnnotation(
				"<annotation>" + "\n" + "<celldesigner:selectedFunction>"
				+ functionPanel.getSelectedFunction() + "</celldesigner:selectedFunction>" + "\n</annotation>");			
		
		if( getParent() instanceof ReactionDialog){
			ReactionDialog parent = (ReactionDialog)getParent();
		}
	}

	/**
	 * Set components to be enabled or disabled.
	 * 
	 * @param isEnabled		Whether to be enabled or disabled
	 */
	protected void setComponentsEnabled(boolean isEnabled) {
		mathTextField.setEnabled(isEnabled);
		timeUnitsTextField.setEnabled(isEnabled);
		substanceUnitsTextField.setEnabled(isEnabled);

		okButton.setEnabled(isEnabled);
		cancelButton.setEnabled(isEnabled);
		// Disabling also clears the lists; enabling leaves their contents to setListPanels.
		changeListPanelsEnablility(isEnabled);
	}

	/**
	 * After this listPanel is null, so the methods that index it must not run again on this
	 * dialog.
	 */
	protected void releaseAllMembers() {
		for (int i = 0; i < SIZE_OF_LISTS; i++) {
			listPanel[i].releaseAll();
			listPanel[i] = null;
		}
		listPanel = null;
	}

	protected boolean hasChildListDialog() {
		return true;
	}

	protected void setChildDialogMode(int mode) {
		for (int i = 0; i < SIZE_OF_LISTS; i++) {
			listPanel[i].setElementDialogMode(mode);
		}
	}

	protected void updateChildDialog() {
		for (int i = 0; i < SIZE_OF_LISTS; i++) {
			SBaseListPanel listDlg = listPanel[i];
			// Skips a single null panel, but the listPanel array itself must still exist.
			if (listDlg != null)  {
				listDlg.updateDialog();
			}
		}
	}

	/**
	 * Fills all three slots with a plain ListPanel, each with its own MyListListener.
	 */
	private void initListPanels() {
		if (listPanel == null) {
			listPanel = new SBaseListPanel[3];
		}
		for (int i = 0; i < SIZE_OF_LISTS; i++) {
			listPanel[i]= new ListPanel();
			listPanel[i].addSBaseListPanelListener(new MyListListener(this, i , this));
		}
	}

	private void initListPanelAndDialog() {
		if(listPanel == null) {
			listPanel = new SBaseListPanel[SIZE_OF_LISTS];
		}

		for (int i = 0; i < SIZE_OF_LISTS; i++) {
			if(i == 0) { //Species List
				listPanel[i] = new SpeciesListPanel(false);
				// The species list receives change notices from the main window when there is one.
				if (MainWindow.getLastInstance() != null) MainWindow.getLastInstance().AddSBaseListPanelListener(listPanel[i]);
				listPanel[i].setEnabled(false);
				listPanel[i].setName("");
			} else if(i == 1) { //Parameter List
				listPanel[i] = new ListPanel();
				listPanel[i].addSBaseListPanelListener(new MyListListener(this,i,this));
				listPanel[i].setName("");
			} else if(i == 2) { //Rule List
				listPanel[i] = new RuleListPanel(false);
				listPanel[i].setEnabled(false);
				listPanel[i].setName("");
			}

			SBaseDialog elementDialog = null;
			String dialogName = getClass().getPackage().getName()+ "."+ dialogClassName[i];
			Component owner = this;
			try {
				// The target class needs a public constructor taking a java.awt.Dialog; this
				// dialog becomes its owner.
				Constructor con = Class.forName(dialogName).getConstructor(Class.forName("java.awt.Dialog"));
				elementDialog = (SBaseDialog)con.newInstance(owner);
			}
			catch (Exception e) {
				DebugPrinter.println(1, "KineticLawDialog-initListDialogs-cannnot construct:" + dialogClassName[i] +" ,skip");
				// If construction fails, that list is left without an element dialog and the loop
				// goes on.
				continue;//if cannot make elementDialog, we pass over.
			}
			if( elementDialog != null){
				elementDialog.setTitle(LibSBMLUtil.getElementClassName("KineticLaw", 0));
				listPanel[i].setElementDialog(elementDialog);
				if(i == 1) { // hide the toggle button of the parameter list
					((ListPanel) listPanel[i]).setJTobggleButtonVisible(false);
				}
			}
		}
		// The lists start empty and disabled until setListPanels supplies a kinetic law.
		changeListPanelsEnablility(false);
	}

	private void changeListPanelsEnablility(boolean isEnabled) {
		for (int i = 0; i < SIZE_OF_LISTS; i++) {
			// Only disabling does work here; enabling relies on setListPanels to supply the lists.
			if (!isEnabled) {
				listPanel[i].setSBaseList(null);
				listPanel[i].disableChildDialog();
			}
		}
	}

	public void setListPanels(KineticLaw kineticLaw) {
		changeListPanelsEnablility((kineticLaw != null));
		if (kineticLaw == null) {
			return;
		}
		// Species and rules come from the main window's current model (without a main window,
		// from the model of the kinetic law), while parameters come from the kinetic law itself.
		Model model = kineticLaw.getModel();
		if (MainWindow.getLastInstance() != null && MainWindow.getLastInstance().getCurrentModel() != null) {
			model = MainWindow.getLastInstance().getCurrentModel().getSBModel().getModel();
		}
		for (int i = 0; i < SIZE_OF_LISTS; i++) {
			if(i == 0) {
				// Without any model the species and rules lists are set to null.
				listPanel[i].setSBaseList(model == null ? null : model.getListOfSpecies());
			} else if(i == 1) {
				listPanel[i].setSBaseList(kineticLaw.getListOfParameters());
			} else if(i == 2) {
				listPanel[i].setSBaseList(model == null ? null : model.getListOfRules());
			}
		}
	}

	/**
	 * Set the position of child dialog.
	 * 
	 * @param i	the position number of child dialog.
	 */
	private void setListDialogPosition(int i) {
		// Runs at most once per list. For example, a dialog at (100,100) of size 420 by 747 with a
		// 500 by 800 panel gives x = 100 - 40 = 60 and y = 100 - 26 = 74. Negative results are
		// clamped to 0.
		if (listPanel[i] == null || isFirstShowing[i] == false) {
			return;
		}

		Point p = getLocation();
		Dimension mysize = getSize();
		Dimension dlgsize = listPanel[i].getSize();

		int x = p.x + (mysize.width  - dlgsize.width ) / 2;
		int y = p.y + (mysize.height - dlgsize.height) / 2;
		if (x < 0) {
			x = 0;
		}
		if (y < 0) {
			y = 0;
		}
		listPanel[i].setLocation(x, y);

		isFirstShowing[i] = false;
	}

	private void initIsFirstShowing() {
		isFirstShowing = new boolean[SIZE_OF_LISTS];
		for (int i = 0; i < SIZE_OF_LISTS; i++) {
			isFirstShowing[i] = true;
		}
	}

	/**
	 * Pushes list edits back into the kinetic law and relays selection changes to the
	 * MathEditPanel as ObservableAspect events.
	 */
	private static class MyListListener extends Observable  implements SBaseListPanelListener {
		int listNumber;
		final KineticLawDialog kineticLawDialog;
		/**
		 * The first dialog receives the updateObject calls and the third supplies the observer;
		 * the callers here pass the same dialog for both.
		 */
		public MyListListener(KineticLawDialog dialog, int listNumber, KineticLawDialog kld) {
			super();
			this.kineticLawDialog = dialog;
			this.addObserver(kld.getMathEditPanel());
			this.listNumber = listNumber;
		}

		public void elementAdded(SBase sbase) {
			try {
				// Pushes the dialog's current values into the object so the change is kept; a
				// failure shows a warning dialog instead of being thrown.
				kineticLawDialog.updateObject();
			}catch(Exception e) {
				JOptionPane.showMessageDialog(kineticLawDialog, e.getMessage(), "Error",
						JOptionPane.WARNING_MESSAGE);
			}
		}

		public void elementUpdated(SBase sbase, String[] oldValues) {
			try {
				kineticLawDialog.updateObject();
			}catch(Exception e) {
				JOptionPane.showMessageDialog(kineticLawDialog, e.getMessage(), "Error",
						JOptionPane.WARNING_MESSAGE);
			}
		}

		public void elementsRemoved(SBase[] sbases, int[] index) {
			try {
				kineticLawDialog.updateObject();
			}catch(Exception e) {
				JOptionPane.showMessageDialog(kineticLawDialog, e.getMessage(), "Error",
						JOptionPane.WARNING_MESSAGE);
			}
		}
		
		public void elementsDeselectedByList() {
		}

		public void elementsSelected(SBase[] sbases) {
		}
		
		public void elementsDeselected(){
				// Observable only notifies after setChanged, and clearChanged resets the flag for
				// the next event.
				setChanged();
				notifyObservers(new ObservableAspect(ObservableAspect.DESELECT));										
				clearChanged();
		}

		@Override
		public void elementMousePressed(SBase sb) {
			// The cast assumes the pressed element is a Parameter; this listener is attached only
			// to the parameter list.
			Parameter p = (Parameter)sb;
			setChanged();
			notifyObservers(new ObservableAspect(ObservableAspect.SELECT_LOCALPARAMETER,p));
			clearChanged();			
		}
	}

	public void setObject(SBase sbase)
	{
		// The base class sets the object first, then the three lists follow it.
		super.setObject(sbase);
		setListPanels((org.sbml.libsbml.KineticLaw)sbase);
	}
	
	public void setNewObject()
	{
		super.setNewObject();
		// Lists are refilled from the fresh object that the base class just created.
		setListPanels((org.sbml.libsbml.KineticLaw)super.getObject());		
	}
	
	public SBaseListPanel getSBaseListPanel(int list_const)
	{
		// Returns null for any index outside 0 to SIZE_OF_LISTS - 1.
		if( list_const >= 0 && list_const < SIZE_OF_LISTS ) return listPanel[ list_const ];
		return null;		
	}	
	
	public MathEditPanel getMathEditPanel(){ return mathPanel;}
}
