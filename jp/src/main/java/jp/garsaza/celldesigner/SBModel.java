package jp.garsaza.celldesigner;
import java.util.HashMap;
import java.util.Vector;
import jp.caldatra.graphics.draw.GStructure;
import jp.caldatra.graphics.draw.GStructureEditor;
import jp.caldatra.graphics.draw.GStructureListener;
import jp.garsaza.celldesigner.layer.LayerManager;
import jp.garsaza.celldesigner.layer.symbol.compartment.LayerClosedCompartmentAlias;
import jp.garsaza.celldesigner.layer.symbol.reaction.LayerReactionLink;
import jp.garsaza.celldesigner.layer.symbol.species.LayerSpeciesAlias;
import jp.garsaza.celldesigner.symbol.creator.CreateLayerTagWithLine;
import jp.garsaza.celldesigner.sbmlExtension.AntiSenseRNA;
import jp.garsaza.celldesigner.sbmlExtension.Gene;
import jp.garsaza.celldesigner.sbmlExtension.ModelAnnotation;
import jp.garsaza.celldesigner.sbmlExtension.Protein;
import jp.garsaza.celldesigner.sbmlExtension.RNA;
import jp.garsaza.sbml.util.LibSBMLUtil;
import jp.garsaza.sbml.util.SBMLPanelLists;
import jp.garsaza.sbml.util.SBaseListPanel;
import jp.garsaza.sbml.util.SBaseListPanelListener;
import org.sbml.libsbml.ListOf;
import org.sbml.libsbml.Model;
import org.sbml.libsbml.SBMLDocument;
import org.sbml.libsbml.SBase;
import java.awt.Dimension;
import java.awt.Frame;
import javax.swing.JOptionPane;
import jp.caldatra.graphics.draw.GElement;
import jp.caldatra.graphics.draw.GLinkPositionInfo;
import jp.caldatra.graphics.draw.GLinkedShape;
import jp.garsaza.celldesigner.plugin.PluginCompartment;
import jp.garsaza.celldesigner.plugin.PluginReaction;
import jp.garsaza.celldesigner.plugin.PluginSpecies;
import jp.garsaza.celldesigner.sbmlExtension.Notes;
import jp.garsaza.celldesigner.sbmlExtension.SpeciesAnnotation;
import jp.garsaza.sbml.SId;
import jp.garsaza.sbml.SIdFormatException;
import org.sbml.libsbml.AssignmentRule;
import org.sbml.libsbml.Compartment;
import org.sbml.libsbml.ModifierSpeciesReference;
import org.sbml.libsbml.Parameter;
import org.sbml.libsbml.RateRule;
import org.sbml.libsbml.Reaction;
import org.sbml.libsbml.Rule;
import org.sbml.libsbml.Species;
import org.sbml.libsbml.SpeciesReference;
import jp.caldatra.graphics.draw.GFramed;
import jp.caldatra.graphics.draw.GResizable;
import jp.garsaza.celldesigner.plugin.PluginEvent;
import jp.garsaza.celldesigner.plugin.PluginEventAssignment;
import jp.garsaza.celldesigner.plugin.PluginFunctionDefinition;
import jp.garsaza.celldesigner.plugin.PluginKineticLaw;
import jp.garsaza.celldesigner.plugin.PluginModel;
import jp.garsaza.celldesigner.plugin.PluginModificationRegion;
import jp.garsaza.celldesigner.plugin.PluginModificationResidue;
import jp.garsaza.celldesigner.plugin.PluginParameter;
import jp.garsaza.celldesigner.plugin.PluginRule;
import jp.garsaza.celldesigner.plugin.PluginSBase;
import jp.garsaza.celldesigner.plugin.PluginSimpleSpeciesReference;
import jp.garsaza.celldesigner.plugin.PluginSpeciesAlias;
import jp.garsaza.celldesigner.plugin.PluginUnit;
import jp.garsaza.celldesigner.plugin.PluginUnitDefinition;
import jp.garsaza.celldesigner.plugin.util.PluginCompartmentSymbolType;
import jp.garsaza.celldesigner.plugin.util.PluginReactionSymbolType;
import jp.garsaza.celldesigner.plugin.util.PluginSpeciesSymbolType;
import java.awt.geom.Rectangle2D;
import jp.caldatra.graphics.draw.GLinkTarget;
import jp.caldatra.graphics.draw.GPointed;
import jp.garsaza.celldesigner.plugin.PluginModifierSpeciesReference;
import jp.garsaza.celldesigner.plugin.PluginSpeciesReference;
import jp.garsaza.celldesigner.sbmlExtension.ReactionAnnotation;
import jp.garsaza.celldesigner.symbol.color.CompartmentColorScheme;
import org.sbml.libsbml.Event;
import org.sbml.libsbml.KineticLaw;
import jp.garsaza.celldesigner.plugin.PluginAntiSenseRNA;
import jp.garsaza.celldesigner.plugin.PluginGene;
import jp.garsaza.celldesigner.plugin.PluginListOf;
import jp.garsaza.celldesigner.plugin.PluginModification;
import jp.garsaza.celldesigner.plugin.PluginProtein;
import jp.garsaza.celldesigner.plugin.PluginRNA;
import jp.garsaza.celldesigner.sbmlExtension.Modification;
import org.sbml.libsbml.EventAssignment;
import org.sbml.libsbml.FunctionDefinition;
import org.sbml.libsbml.Unit;
import org.sbml.libsbml.UnitDefinition;
import jp.co.melrodex.celldesigner.simulation.controlpanel.ControlPanelMainWindow;
import jp.garsaza.celldesigner.sbmlExtension.ModificationRegion;
import jp.garsaza.celldesigner.sbmlExtension.ModificationResidue;
import java.util.List;
import jp.caldatra.graphics.draw.GFramedContainer;
import jp.garsaza.celldesigner.sbmlExtension.CompartmentAnnotation;
import org.sbml.libsbml.AlgebraicRule;
import org.sbml.libsbml.libsbml;
import org.sbml.libsbml.XMLAttributes;
import org.sbml.libsbml.XMLNode;
import org.sbml.libsbml.XMLTriple;
import java.util.ArrayList;
import java.awt.geom.Point2D;
import java.util.Iterator;
import java.util.LinkedHashMap;
import jp.caldatra.graphics.draw.GContainer;
import jp.caldatra.graphics.draw.GGroup;
import jp.caldatra.graphics.draw.GGroupTarget;
import jp.caldatra.graphics.draw.GLink;
import jp.caldatra.graphics.draw.GLinkHandlePointForUndo;
import jp.garsaza.celldesigner.sbmlExtension.SpeciesReferenceAnnotation;
import jp.garsaza.celldesigner.symbol.reaction.DimerFormation;
import jp.garsaza.celldesigner.symbol.reaction.Dissociation;
import jp.garsaza.celldesigner.symbol.reaction.GLogicGate;
import jp.garsaza.celldesigner.symbol.reaction.Truncation;
import jp.garsaza.sbml.util.ReactionDialog;
import java.util.HashSet;
import jp.caldatra.graphics.draw.GContainerTarget;
import jp.caldatra.graphics.draw.GAtom;
import jp.garsaza.sbml.util.SBaseDialog;
import java.awt.Color;
import jp.caldatra.graphics.draw.GEditPoint;
import jp.caldatra.graphics.draw.GEditable;
import jp.caldatra.graphics.draw.GLinkedCreaseLine;
import jp.caldatra.graphics.draw.GLinkedLine;
import jp.caldatra.graphics.draw.GLinkedLineComplex3;
import jp.caldatra.graphics.draw.GLinkedLineIndex;
import jp.caldatra.graphics.draw.GUtil;
import java.awt.event.ActionEvent;
import jp.caldatra.util.Debug;
import jp.caldatra.util.WeakReferenceMonitor;

/**
 * Holds one SBML document together with its graph structure, its entity maps and its id namespace.
 * It listens to its own GStructure.
 */
public class SBModel implements GStructureListener {
	private SBModelFrame sbframe;
	private SBMLDocument sbmlDocument;
	private SBFactory factory;
	private SBMLPanelLists sbmlPanelLists;
	private SBaseListPanel proteinListPanel;
	private SBaseListPanel geneListPanel;
	private SBaseListPanel rnaListPanel;
	private SBaseListPanel antisensernaListPanel;
	private MyTreePanel myTreePanel;

	private Model model;
	private GStructure gStructure;
	private ListOf listOfProteins;
	private ListOf listOfGenes;
	private ListOf listOfRNAs;
	private ListOf listOfAntiSenseRNAs;
	private SBEventRecorder recorder;
	private GStructureEditor editor;
	private SBModelNamespace namespace;
	private SBModelHighlighter modelHighlighter;

	/**
	 * This starts as null, and no list is created for it in any constructor.
	 */
	private Vector listeners = null;

	private ProteinListPanelListener pListPnlListener;
	private GeneListPanelListener gListPnlListener;
	private RNAListPanelListener rListPnlListener;
	private AntiSenseRNAListPanelListener asrListPnlListener;
	/**
	 * Only the constructor that takes the list panels leaves this true, and the other two set it
	 * false.
	 */
	private boolean isInCellDesignerApplication = true;

	private HashMap hashModelAnnotation;
	private HashMap hashModelNotes;

	private HashMap hashSpeciesAnnotation;
	private HashMap hashSpeciesNotes;

	private HashMap hashCompartmentAnnotation;
	private HashMap hashCompartmentNotes;

	private HashMap hashReactionAnnotation;
	private HashMap hashReactionNotes;	
	private HashMap hashKineticLawNotes;
	private HashMap hashSpeciesReferenceReactantsAnnotation;
	private HashMap hashSpeciesReferenceProductsAnnotation;
	private HashMap hashModifierSpeciesReferenceAnnotation;
	
	private HashMap hashProtein;
	private HashMap hashProteinNotes;	
	private HashMap hashRNA;
	private HashMap hashRNANotes;		
	private HashMap hashGene;
	private HashMap hashGeneNotes;	
	private HashMap hashAntiSenseRNA;
	private HashMap hashAntiSenseRNANotes;	
	
	/**
	 * 
	 * @return hashAntiSenseRNA
	 * @uml.property  name="hashAntiSenseRNA"
	 */
	public HashMap getHashAntiSenseRNA() {
		// This returns the map the model holds, not a copy, so changes made by the caller show up
		// in the model.
		return hashAntiSenseRNA;
	}
	/**
	 * 
	 * @param key
	 * @return the AntiSenseRNA stored under key
	 * @uml.property  name="hashAntiSenseRNA"
	 */
	public AntiSenseRNA getAntiSenseRNA(String key) {
		// Returns null when no entry has this key. An entry that is not an AntiSenseRNA throws
		// ClassCastException.
		return (AntiSenseRNA) hashAntiSenseRNA.get(key);
	}

	/**
	 * 
	 * @param hashAntiSenseRNA
	 * @uml.property  name="hashAntiSenseRNA"
	 */
	public void setHashAntiSenseRNA(HashMap hashAntiSenseRNA) {
		// The given map is used directly, and later lookups read from it. A null map makes
		// getAntiSenseRNA throw NullPointerException.
		this.hashAntiSenseRNA = hashAntiSenseRNA;
	}

	/**
	 * 
	 * @return hashGene
	 * @uml.property  name="hashGene"
	 */
	public HashMap getHashGene() {
		return hashGene;
	}
	/**
	 * 
	 * @param key
	 * @return the Gene stored under key
	 * @uml.property  name="hashGene"
	 */
	public Gene getGene(String key) {
		// Returns null for an unknown key, and throws ClassCastException if the stored value is
		// not a Gene.
		return (Gene) hashGene.get(key);
	}
	/**
	 * 
	 * @param hashGENE
	 * @uml.property  name="hashGene"
	 */
	public void setHashGene(HashMap hashGENE) {
		// The caller's map becomes the gene map itself. A null map makes getGene throw
		// NullPointerException.
		this.hashGene = hashGENE;
	}

	/**
	 * 
	 * @return hashProtein
	 * @uml.property  name="hashProtein"
	 */
	public HashMap getHashProtein() {
		return hashProtein;
	}
	/**
	 * 
	 * @param key
	 * @return the Protein stored under key
	 * @uml.property  name="hashProtein"
	 */
	public Protein getProtein(String key) {
		// Returns null for an unknown key, and throws ClassCastException if the stored value is
		// not a Protein.
		return (Protein) hashProtein.get(key);
	}
	/**
	 * 
	 * @param hashProtein
	 * @uml.property  name="hashProtein"
	 */
	public void setHashProtein(HashMap hashProtein) {
		// The caller's map becomes the protein map itself. A null map makes getProtein throw
		// NullPointerException.
		this.hashProtein = hashProtein;
	}

	/**
	 * 
	 * @return hashRNA
	 * @uml.property  name="hashRNA"
	 */
	public HashMap getHashRNA() {
		return hashRNA;
	}	
	/**
	 * 
	 * @param key
	 * @return the RNA stored under key
	 * @uml.property  name="hashRNA"
	 */
	public RNA getRNA(String key) {
		// Returns null for an unknown key, and throws ClassCastException if the stored value is
		// not an RNA.
		return (RNA) hashRNA.get(key);
	}
	/**
	 * 
	 * @param hashRNA
	 * @uml.property  name="hashRNA"
	 */
	public void setHashRNA(HashMap hashRNA) {
		// The caller's map becomes the RNA map itself. A null map makes getRNA throw
		// NullPointerException.
		this.hashRNA = hashRNA;
	}

	/**
	 * 
	 * @return hashCompartmentAnnotation
	 * @uml.property  name="hashCompartmentAnnotation"
	 */
	public HashMap getHashCompartmentAnnotation() {
		return hashCompartmentAnnotation;
	}
	/**
	 * 
	 * @param hashCompartmentAnnotation
	 * @uml.property  name="hashCompartmentAnnotation"
	 */
	public void setHashCompartmentAnnotation(HashMap hashCompartmentAnnotation) {
		this.hashCompartmentAnnotation = hashCompartmentAnnotation;
	}
	
	/**
	 * 
	 * @return hashCompartmentNotes
	 * @uml.property  name="hashCompartmentNotes"
	 */
	public HashMap getHashCompartmentNotes() {
		return hashCompartmentNotes;
	}
	/**
	 * 
	 * @param hashCompartmentNotes
	 * @uml.property  name="hashCompartmentNotes"
	 */
	public void setHashCompartmentNotes(HashMap hashCompartmentNotes) {
		this.hashCompartmentNotes = hashCompartmentNotes;
	}	

	/**
	 * 
	 * @return hashKineticLawNotes
	 * @uml.property  name="hashKineticLawNotes"
	 */
	public HashMap getHashKineticLawNotes() {
		return hashKineticLawNotes;
	}

	/**
	 * 
	 * @param hashKineticLawNotes
	 * @uml.property  name="hashKineticLawNotes"
	 */
	public void setHashKineticLawNotes(HashMap hashKineticLawNotes) {
		this.hashKineticLawNotes = hashKineticLawNotes;
	}
	
	/**
	 * 
	 * @return hashModelAnnotation
	 * @uml.property  name="hashModelAnnotation"
	 */
	public HashMap getHashModelAnnotation() {
		return hashModelAnnotation;
	}
	/**
	 * 
	 * @param hashModelAnnotation
	 * @uml.property  name="hashModelAnnotation"
	 */
	public void setHashModelAnnotation(HashMap hashModelAnnotation) {
		this.hashModelAnnotation = hashModelAnnotation;
	}

	/**
	 * 
	 * @return hashModelNotes
	 * @uml.property  name="hashModelNotes"
	 */
	public HashMap getHashModelNotes() {
		return hashModelNotes;
	}

	/**
	 * 
	 * @param hashModelNotes
	 * @uml.property  name="hashModelNotes"
	 */
	public void setHashModelNotes(HashMap hashModelNotes) {
		this.hashModelNotes = hashModelNotes;
	}

	/**
	 * 
	 * @return hashModifierSpeciesReferenceAnnotation
	 * @uml.property  name="hashModifierSpeciesReferenceAnnotation"
	 */
	public HashMap getHashModifierSpeciesReferenceAnnotation() {
		return hashModifierSpeciesReferenceAnnotation;
	}

	/**
	 * 
	 * @param hashModifierSpeciesReferenceAnnotation
	 * @uml.property  name="hashModifierSpeciesReferenceAnnotation"
	 */
	public void setHashModifierSpeciesReferenceAnnotation(HashMap hashModifierSpeciesReferenceAnnotation) {
		this.hashModifierSpeciesReferenceAnnotation = hashModifierSpeciesReferenceAnnotation;
	}

	/**
	 * 
	 * @return hashReactionAnnotation
	 * @uml.property  name="hashReactionAnnotation"
	 */
	public HashMap getHashReactionAnnotation() {
		return hashReactionAnnotation;
	}
	/**
	 * 
	 * @param hashReactionAnnotation
	 * @uml.property  name="hashReactionAnnotation"
	 */
	public void setHashReactionAnnotation(HashMap hashReactionAnnotation) {
		this.hashReactionAnnotation = hashReactionAnnotation;
	}

	/**
	 * 
	 * @return hashReactionNotes
	 * @uml.property  name="hashReactionNotes"
	 */
	public HashMap getHashReactionNotes() {
		return hashReactionNotes;
	}
	/**
	 * 
	 * @param hashReactionNotes
	 * @uml.property  name="hashReactionNotes"
	 */
	public void setHashReactionNotes(HashMap hashReactionNotes) {
		this.hashReactionNotes = hashReactionNotes;
	}

	/**
	 * 
	 * @return hashSpeciesAnnotation
	 * @uml.property  name="hashSpeciesAnnotation"
	 */
	public HashMap getHashSpeciesAnnotation() {
		return hashSpeciesAnnotation;
	}
	/**
	 * 
	 * @param hashSpeciesAnnotation
	 * @uml.property  name="hashSpeciesAnnotation"
	 */
	public void setHashSpeciesAnnotation(HashMap hashSpeciesAnnotation) {
		this.hashSpeciesAnnotation = hashSpeciesAnnotation;
	}

	/**
	 * 
	 * @return hashSpeciesNotes
	 * @uml.property  name="hashSpeciesNotes"
	 */
	public HashMap getHashSpeciesNotes() {
		return hashSpeciesNotes;
	}
	/**
	 * 
	 * @param hashSpeciesNotes
	 * @uml.property  name="hashSpeciesNotes"
	 */
	public void setHashSpeciesNotes(HashMap hashSpeciesNotes) {
		this.hashSpeciesNotes = hashSpeciesNotes;
	}

	/**
	 * 
	 * @return hashSpeciesReferenceReactantsAnnotation
	 * @uml.property  name="hashSpeciesReferenceReactantsAnnotation"
	 */
	public HashMap getHashSpeciesReferenceReactantsAnnotation() {
		return hashSpeciesReferenceReactantsAnnotation;
	}
	
	/**
	 * @return hashSpeciesReferenceProductsAnnotation
	 * @uml.property  name="hashSpeciesReferenceProductsAnnotation"
	 */
	public HashMap getHashSpeciesReferenceProductsAnnotation() {
		return hashSpeciesReferenceProductsAnnotation;
	}

	/**
	 * @param hashSpeciesReferenceReactantsAnnotation
	 * @uml.property  name="hashSpeciesReferenceReactantsAnnotation"
	 */
	public void setHashSpeciesReferenceReactantsAnnotation(HashMap hashSpeciesReferenceReactantsAnnotation) {
		this.hashSpeciesReferenceReactantsAnnotation = hashSpeciesReferenceReactantsAnnotation;
	}
	
	/**
	 *
	 * @param hashSpeciesReferenceProductsAnnotation
	 * @uml.property  name="hashSpeciesReferenceProductsAnnotation"
	 */
	public void setHashSpeciesReferenceProductsAnnotation(HashMap hashSpeciesReferenceProductsAnnotation) {
		this.hashSpeciesReferenceProductsAnnotation = hashSpeciesReferenceProductsAnnotation;
	}	

	/**
	 * 
	 * @return hashAntiSenseRNANotes
	 * @uml.property  name="hashAntiSenseRNANotes"
	 */
	public HashMap getHashAntiSenseRNANotes() {
		return hashAntiSenseRNANotes;
	}
	/**
	 * 
	 * @param hashAntiSenseRNANotes
	 * @uml.property  name="hashAntiSenseRNANotes"
	 */
	public void setHashAntiSenseRNANotes(HashMap hashAntiSenseRNANotes) {
		this.hashAntiSenseRNANotes = hashAntiSenseRNANotes;
	}

	/**
	 * 
	 * @return hashGeneNotes
	 * @uml.property  name="hashGeneNotes"
	 */
	public HashMap getHashGeneNotes() {
		return hashGeneNotes;
	}
	/**
	 * 
	 * @param hashGeneNotes
	 * @uml.property  name="hashGeneNotes"
	 */
	public void setHashGeneNotes(HashMap hashGeneNotes) {
		this.hashGeneNotes = hashGeneNotes;
	}

	/**
	 * 
	 * @return hashProteinNotes
	 * @uml.property  name="hashProteinNotes"
	 */
	public HashMap getHashProteinNotes() {
		return hashProteinNotes;
	}
	/**
	 * 
	 * @param hashProteinNotes
	 * @uml.property  name="hashProteinNotes"
	 */
	public void setHashProteinNotes(HashMap hashProteinNotes) {
		this.hashProteinNotes = hashProteinNotes;
	}

	/**
	 * 
	 * @return hashRNANotes
	 * @uml.property  name="hashRNANotes"
	 */
	public HashMap getHashRNANotes() {
		return hashRNANotes;
	}
	/**
	 * 
	 * @param hashRNANotes
	 * @uml.property  name="hashRNANotes"
	 */
	public void setHashRNANotes(HashMap hashRNANotes) {
		this.hashRNANotes = hashRNANotes;
	}
	
	/**
	 * sbmlPanelLists is assigned only by the constructor that takes panels. With the other two
	 * constructors this call throws NullPointerException.
	 */
	public int getSBMLPanelListsSelectedRow(int tabIndex){
		return 	sbmlPanelLists.getSBaseListPanel(tabIndex).getSelectedRow();
	}	

	public SBMLPanelLists getSBMLPanelLists (){
		return sbmlPanelLists;
	}

	private class ProteinListPanelListener implements SBaseListPanelListener{
		ProteinListPanelListener(){
		}

		/**
		* newly added to proteinListPanel
		*/
		public void elementAdded(SBase element) {
			// Every element the protein panel adds is passed on as a Protein, and any other type
			// fails the cast.
			proteinAdded((Protein)element);
		}

		/**
		* updated from proteinListPanel
		*/
		public void elementUpdated(SBase element, String[] arg) {
			// Updates reported by the protein panel are not applied to the model. They are only
			// shown as a warning.
			sbframe.showErrorMessage("WARNING proteinUpdated listend by SBaseListDialogListener");
		}

		
		/**
		 * The index array is not used, and elements are removed one by one in array order. Each
		 * element must be a Protein or the cast throws, and an empty array does nothing.
		 */
		public void elementsRemoved(SBase[] elementArray, int[] index){
			for(int i = 0; i < elementArray.length; i++){
				proteinRemoved((Protein)elementArray[i]);
			}
		}

		/**
		* Just selected to proteinListPanel
		*/
		public void elementsSelected(SBase[] elementArray) {
		}

		/**
		* no more selection
		*/
		public void elementsDeselected() {
		}		
		
		public void elementsDeselectedByList(){
			
		}
		
		public void elementMousePressed(SBase sb){}
	}


	private class GeneListPanelListener implements SBaseListPanelListener{
		GeneListPanelListener(){
		}

		/**
		* newly added to geneListPanel
		*/
		public void elementAdded(SBase element) {
			geneAdded((Gene)element);
		}

		/**
		* updated from geneListPanel
		*/
		public void elementUpdated(SBase element, String[] arg) {
			// Gene updates from the panel are only reported, and the model is left unchanged.
			sbframe.showErrorMessage("WARNING proteinUpdated listend by SBaseListDialogListener");
		}

		
		/**
		 * The index array is ignored, and each element must be a Gene. Removal follows array
		 * order.
		 */
		public void elementsRemoved(SBase[] elementArray, int[] index){
			for(int i = 0; i < elementArray.length; i++){
				geneRemoved((Gene)elementArray[i]);
			}
		}

		/**
		* Just selected to geneListPanel
		*/
		public void elementsSelected(SBase[] elementArray) {
		}

		/**
		* no more selection
		*/
		public void elementsDeselected() {
		}

		public void elementsDeselectedByList(){
			
		}
		
		public void elementMousePressed(SBase sb){}
	}

	
	private class RNAListPanelListener implements SBaseListPanelListener{
		RNAListPanelListener(){
		}

		/**
		* newly added to rnaListPanel
		*/
		public void elementAdded(SBase element) {
			rnaAdded((RNA)element);
		}

		/**
		* updated from rnaListPanel
		*/
		public void elementUpdated(SBase element, String[] arg) {
			// RNA updates from the panel are only reported, and the model is left unchanged.
			sbframe.showErrorMessage("WARNING rnaUpdated listend by SBaseListDialogListener");
		}

		
		/**
		 * The index array is ignored, and each element must be an RNA. Removal follows array
		 * order.
		 */
		public void elementsRemoved(SBase[] elementArray, int[] index){
			for(int i = 0; i < elementArray.length; i++){
				rnaRemoved((RNA)elementArray[i]);
			}
		}

		/**
		* Just selected to rnaListPanel
		*/
		public void elementsSelected(SBase[] elementArray) {
		}

		/**
		* no more selection
		*/
		public void elementsDeselected() {
		}
		public void elementsDeselectedByList(){
			
		}
		
		public void elementMousePressed(SBase sb){}
	}

	
	private class AntiSenseRNAListPanelListener implements SBaseListPanelListener{
		AntiSenseRNAListPanelListener(){
		}

		/**
		* newly added to antisensernaListPanel
		*/
		public void elementAdded(SBase element) {
			antisensernaAdded((AntiSenseRNA)element);
		}

		/**
		* updated from antisensernaListPanel
		*/
		public void elementUpdated(SBase element, String[] arg) {
			// Antisense RNA updates from the panel are only reported, and the model is left
			// unchanged.
			sbframe.showErrorMessage("WARNING antisensernaUpdated listend by SBaseListDialogListener");
		}

		
		/**
		 * The index array is ignored, and each element must be an AntiSenseRNA. Removal follows
		 * array order.
		 */
		public void elementsRemoved(SBase[] elementArray, int[] index){
			for(int i = 0; i < elementArray.length; i++){
				antisensernaRemoved((AntiSenseRNA)elementArray[i]);
			}
		}

		/**
		* Just selected to antisensernaListPanel
		*/
		public void elementsSelected(SBase[] elementArray) {
		}

		/**
		* no more selection
		*/
		public void elementsDeselected() {
		}
		public void elementsDeselectedByList(){
			
		}
		
		public void elementMousePressed(SBase sb){
			
		}
	}

	/**
	 * Ids come from the namespace using the name tags set in the constructor, such as "s" for
	 * species.
	 */
	public String createNewSpeciesId(){
		return namespace.createNewSpeciesId();	
	}

	public String createNewReactionId(){
		return namespace.createNewReactionId();	
	}

	public String createNewCompartmentId(){
		return namespace.createNewCompartmentId();	
	}
	
	public String createNewProteinId(){
		return namespace.createNewProteinId();	
	}

	public String createNewGeneId(){
		return namespace.createNewGeneId();	
	}

	public String createNewRNAId(){
		return namespace.createNewRNAId();	
	}

	public String createNewAntiSenseRNAId(){
		return namespace.createNewAntiSenseRNAId();	
	}

	/**
	 * The id is the atom name tag followed by the current atom count. If the tag prints as x and
	 * the count is 12, the id is x12. This method does not change the count, so two calls with no
	 * atom added in between return the same id.
	 */
	public String createNewAliasId(){
		return 	new StringBuffer(	
				String.valueOf(gStructure.atomNametag()))
					.append(gStructure.getAtomCnt())
					.toString();
	}

	/**
	 * This map is static, so every constructor replaces it, and the most recently built SBModel
	 * decides the prefix-to-URI map that all instances see.
	 */
	public static HashMap currentNameSpaceHash;	
	public SBModel(
			SBMLDocument sbmlDocument, 
			SBFactory factory,
			SBMLPanelLists sbmlPanelLists, 
			SBaseListPanel proteinListPanel,
			SBaseListPanel geneListPanel,
			SBaseListPanel rnaListPanel,
			SBaseListPanel antisensernaListPanel,
			MyTreePanel myTreePanel	) throws Exception 
	{

		//Map of the document's namespace prefixes to their URIs.
		currentNameSpaceHash = new HashMap();
		// Prefixes go in document order, and a repeated prefix keeps the URI of its last
		// occurrence. A document with no namespaces leaves the map empty.
		for (int i=0; i< sbmlDocument.getNamespaces().getLength(); i++){
			currentNameSpaceHash.put(sbmlDocument.getNamespaces().getPrefix(i),sbmlDocument.getNamespaces().getURI(i));
		}

		this.sbmlDocument = sbmlDocument;
		this.factory = factory;
		this.sbmlPanelLists = sbmlPanelLists;
		this.proteinListPanel = proteinListPanel;
		this.geneListPanel = geneListPanel;
		this.rnaListPanel = rnaListPanel;
		this.antisensernaListPanel = antisensernaListPanel;
		this.myTreePanel = myTreePanel;
		
		hashModelAnnotation = new HashMap();
		hashModelNotes = new HashMap();
		
		hashSpeciesAnnotation = new HashMap();
		hashSpeciesNotes = new HashMap();
		
		hashCompartmentAnnotation = new HashMap();
		hashCompartmentNotes = new HashMap();
		
		hashReactionAnnotation = new HashMap();
		hashReactionNotes = new HashMap();
		
		hashKineticLawNotes = new HashMap();
		
		hashSpeciesReferenceReactantsAnnotation = new HashMap();
		hashSpeciesReferenceProductsAnnotation = new HashMap();
		hashModifierSpeciesReferenceAnnotation = new HashMap();
		
		
		hashProtein = new HashMap();
		hashGene = new HashMap();
		hashRNA = new HashMap();
		hashAntiSenseRNA = new HashMap();
		
		hashProteinNotes = new HashMap();
		hashGeneNotes = new HashMap();
		hashRNANotes = new HashMap();
		hashAntiSenseRNANotes = new HashMap();

		model = sbmlDocument.getModel();
		// The annotation must be a ModelAnnotation or the cast throws ClassCastException, and a
		// null result fails with a NullPointerException at the next line.
		ModelAnnotation mExt = (ModelAnnotation) LibSBMLUtil.getAnnotation(this, model, null);
		
		//take the hash maps built from the model annotation
		hashProtein = mExt.getHashProtein();
		hashGene = mExt.getHashGene();
		hashRNA = mExt.getHashRNA();
		hashAntiSenseRNA = mExt.getHashAntiSenseRNA();
		
		mExt.buildGStructureByDOMTree(this, model);
		gStructure = mExt.getGStructure();
		// Two listeners end up on gStructure: this one here and an SBModelChangeEvent added last.
		// Both are registered in that order.
		gStructure.addStructureListener(this);
		
//		for modelHighlighter.	
		modelHighlighter = new SBModelHighlighter(model, gStructure, sbmlPanelLists);
		namespace = new SBModelNamespace(model, this);
		namespace.setSpeciesNameTag("s");
		namespace.setCompartmentNameTag("c");
		namespace.setReactionNameTag("re");
		namespace.setProteinNameTag("pr");
		namespace.setGeneNameTag("gn");
		namespace.setRNANameTag("rn");
		namespace.setAntiSenseRNANameTag("arn");
	
		// These lists come from the same annotation object as the entity maps above, so the two
		// stay paired.
		listOfProteins = mExt.getListOfProteins();
		listOfGenes = mExt.getListOfGenes();
		listOfRNAs = mExt.getListOfRNAs();
		listOfAntiSenseRNAs = mExt.getListOfAntiSenseRNAs();

		// Each panel gets its own listener, so adds and removes in one panel reach only the
		// handler for its entity type.
		pListPnlListener = new ProteinListPanelListener();
		proteinListPanel.addSBaseListPanelListener(pListPnlListener);

		gListPnlListener = new GeneListPanelListener();
		geneListPanel.addSBaseListPanelListener(gListPnlListener);
		
		rListPnlListener = new RNAListPanelListener();
		rnaListPanel.addSBaseListPanelListener(rListPnlListener);
		
		asrListPnlListener = new AntiSenseRNAListPanelListener();
		antisensernaListPanel.addSBaseListPanelListener(asrListPnlListener);
		
		recorder = new SBEventRecorder(this);

		editor = new GStructureEditor(gStructure);

		
		// This is added last, after the recorder and editor exist, so it is the final listener
		// registered on gStructure.
		gStructure.addStructureListener(new SBModelChangeEvent(this));
	}

	public SBModel (SBMLDocument sbmlDocument, SBFactory factory) throws Exception {
		// This constructor takes no panels or tree panel and builds no highlighter, so those
		// fields stay null. Instead it creates its own SBModelFrame.
		isInCellDesignerApplication = false;
		
		//Map of the document's namespace prefixes to their URIs.
		currentNameSpaceHash = new HashMap();
		for (int i=0; i< sbmlDocument.getNamespaces().getLength(); i++){
			currentNameSpaceHash.put(sbmlDocument.getNamespaces().getPrefix(i),sbmlDocument.getNamespaces().getURI(i));
		}

		this.sbmlDocument = sbmlDocument;
		this.factory = factory;
		
		hashModelAnnotation = new HashMap();
		hashModelNotes = new HashMap();
		
		hashSpeciesAnnotation = new HashMap();
		hashSpeciesNotes = new HashMap();
		
		hashCompartmentAnnotation = new HashMap();
		hashCompartmentNotes = new HashMap();
		
		hashReactionAnnotation = new HashMap();
		hashReactionNotes = new HashMap();
		
		hashKineticLawNotes = new HashMap();
		
		hashSpeciesReferenceReactantsAnnotation = new HashMap();
		hashSpeciesReferenceProductsAnnotation = new HashMap();
		hashModifierSpeciesReferenceAnnotation = new HashMap();		
		
		
		hashProtein = new HashMap();
		hashGene = new HashMap();
		hashRNA = new HashMap();
		hashAntiSenseRNA = new HashMap();
		
		hashProteinNotes = new HashMap();
		hashGeneNotes = new HashMap();
		hashRNANotes = new HashMap();
		hashAntiSenseRNANotes = new HashMap();

		model = sbmlDocument.getModel();
		ModelAnnotation mExt = (ModelAnnotation) LibSBMLUtil.getAnnotation(this, model, null);
		
		//take the hash maps built from the model annotation
		hashProtein = mExt.getHashProtein();
		hashGene = mExt.getHashGene();
		hashRNA = mExt.getHashRNA();
		hashAntiSenseRNA = mExt.getHashAntiSenseRNA();
		
		mExt.buildGStructureByDOMTree(this, model);
		gStructure = mExt.getGStructure();
		gStructure.addStructureListener(this);

		namespace = new SBModelNamespace(model, this);
		namespace.setSpeciesNameTag("s");
		namespace.setCompartmentNameTag("c");
		namespace.setReactionNameTag("re");
		namespace.setProteinNameTag("pr");
		namespace.setGeneNameTag("gn");
		namespace.setRNANameTag("rn");
		namespace.setAntiSenseRNANameTag("arn");

		listOfProteins = mExt.getListOfProteins();
		listOfGenes = mExt.getListOfGenes();
		listOfRNAs = mExt.getListOfRNAs();
		listOfAntiSenseRNAs = mExt.getListOfAntiSenseRNAs();

		// The frame is built only after gStructure, namespace and the lists are set. Any field it
		// reads through this is therefore ready.
		sbframe = new SBModelFrame(this);
		recorder = new SBEventRecorder(this);
		// The recorder exists before the frame is attached to it. Only the constructors without
		// panels attach a frame this way.
		recorder.setSBModelFrame(sbframe);
		editor = new GStructureEditor(gStructure);

		gStructure.addStructureListener(new SBModelChangeEvent(this));
	}

	// Same as SBModel(SBMLDocument, SBFactory) above,
	// with the isProgressShowing flag passed on to the model annotation.
	public SBModel (SBMLDocument sbmlDocument, SBFactory factory, boolean isProgressShowing) throws Exception {
		isInCellDesignerApplication = false;
		
		//Map of the document's namespace prefixes to their URIs.
		currentNameSpaceHash = new HashMap();
		for (int i=0; i< sbmlDocument.getNamespaces().getLength(); i++){
			currentNameSpaceHash.put(sbmlDocument.getNamespaces().getPrefix(i),sbmlDocument.getNamespaces().getURI(i));
		}

		this.sbmlDocument = sbmlDocument;
		this.factory = factory;
		
		hashModelAnnotation = new HashMap();
		hashModelNotes = new HashMap();
		
		hashSpeciesAnnotation = new HashMap();
		hashSpeciesNotes = new HashMap();
		
		hashCompartmentAnnotation = new HashMap();
		hashCompartmentNotes = new HashMap();
		
		hashReactionAnnotation = new HashMap();
		hashReactionNotes = new HashMap();
		
		hashKineticLawNotes = new HashMap();
		
		hashSpeciesReferenceReactantsAnnotation = new HashMap();
		hashSpeciesReferenceProductsAnnotation = new HashMap();
		hashModifierSpeciesReferenceAnnotation = new HashMap();		
		
		
		hashProtein = new HashMap();
		hashGene = new HashMap();
		hashRNA = new HashMap();
		hashAntiSenseRNA = new HashMap();
		
		hashProteinNotes = new HashMap();
		hashGeneNotes = new HashMap();
		hashRNANotes = new HashMap();
		hashAntiSenseRNANotes = new HashMap();

		model = sbmlDocument.getModel();
		ModelAnnotation mExt = (ModelAnnotation) LibSBMLUtil.getAnnotation(this, model, null);
		// The flag is set before buildGStructureByDOMTree runs, so it is already in effect for the
		// build.
		mExt.setProgressShowing(isProgressShowing);
		
		//take the hash maps built from the model annotation
		hashProtein = mExt.getHashProtein();
		hashGene = mExt.getHashGene();
		hashRNA = mExt.getHashRNA();
		hashAntiSenseRNA = mExt.getHashAntiSenseRNA();
		
		mExt.buildGStructureByDOMTree(this, model);
		gStructure = mExt.getGStructure();
		gStructure.addStructureListener(this);

		namespace = new SBModelNamespace(model, this);
		namespace.setSpeciesNameTag("s");
		namespace.setCompartmentNameTag("c");
		namespace.setReactionNameTag("re");
		namespace.setProteinNameTag("pr");
		namespace.setGeneNameTag("gn");
		namespace.setRNANameTag("rn");
		namespace.setAntiSenseRNANameTag("arn");

		listOfProteins = mExt.getListOfProteins();
		listOfGenes = mExt.getListOfGenes();
		listOfRNAs = mExt.getListOfRNAs();
		listOfAntiSenseRNAs = mExt.getListOfAntiSenseRNAs();

		sbframe = new SBModelFrame(this);
		recorder = new SBEventRecorder(this);
		recorder.setSBModelFrame(sbframe);
		editor = new GStructureEditor(gStructure);

		gStructure.addStructureListener(new SBModelChangeEvent(this));
	}
	
	
	









	// hash tables for annotations and notes in LibSBMLExtensions

	/**
	 * Sets SBModelFrame to be created. It also sets editor and model highlighter.
	 *
	 * @param sbframe SBModelFrame
	 */
	public void setSBModelFrame(SBModelFrame sbframe) {
		// The highlighter, recorder and editor must still exist, so this cannot be called after
		// releaseAll.
		this.sbframe = sbframe;
		modelHighlighter.setSBModelFrame(sbframe);
		recorder.setSBModelFrame(sbframe);
		sbframe.setGStructureEditor(editor);
	}

	/**
	 * Appends SBModelLisener.
	 *
	 * @param modelListener
	 */
	public void addSBModelListener(SBModelListener modelListener) {
		// A null listener is ignored, and a listener that is already registered is not added
		// twice. The vector is created lazily.
		if (modelListener == null)
			return;
		if (listeners == null) {
			listeners = new Vector();
		}
		if (!listeners.contains(modelListener)) {
			listeners.addElement(modelListener);
		}
	}

	/**
	 * Remove all SBModelLisenner.
	 */
	public void removeAllSBModelListener() {
		if (listeners != null) {
			listeners.clear();
		}
		// The vector is dropped rather than kept empty, so a later add creates a new one.
		listeners = null;
	}

	/**
	 * Nortifies that modelInformationChanged to all SBModelListener that are
	 * registered.
	 */
	void fireModelInformationChanged() {
		// Listeners are notified in the order they were added; with none registered this does
		// nothing.
		if (listeners == null)
			return;
		for (int i = 0; i < listeners.size(); i++) {
			((SBModelListener) listeners.elementAt(i)).modelInformationChanged(this);
		}
	}

	/*
	 nortifies that ModelHighlighter 
	 might change selected component
	*/
	void fireComponentSelectionChanged() {
		if (listeners == null)
			return;
		for (int i = 0; i < listeners.size(); i++) {
			((SBModelListener) listeners.elementAt(i)).componentSelectionChanged();
		}
	}

	/**
	 * Releases all the data in this SBModel. The purpose of the method is a
	 * helpful hint for garbage collection. <DL> <DT> Overview <DD> Many member
	 * variables of SBModel hold SBase object that is allocated in the decent.
	 * This method calls SBase.delete method explicitly before
	 * SBmlDocument.delete method to inform C++ layer libSBMLContainer to delete
	 * all the SBMLBase objects. <DT> Why this? <DD> When SBase is created in
	 * C++ layer with such method as SBml.Model.createSpecies, the created
	 * SBase() object is added to this method. On the other hand, SBase is
	 * created in Java layer by such method as createSBase.UnitKind.createTime,
	 * Java with method is garbage collected when Java layer can find out that
	 * no variables refer to it. Though, C++ layer is impossible to recognize
	 * it. <DT> Behavior of this system <DD> If SBMLDocument.delete method does
	 * not perform before it is affected by finalize() method, libSBMLContainer
	 * that is C++ layer can detect that no variables refer to SBase that is
	 * created in C++ layer but finalize() is not affected. As a result, memory
	 * leak occurs. The above problem is addressed to call SBase.delete Method
	 * to all libSBML objects to cancel all referrences.
	 */
	public void releaseAll() {
		boolean isDebug = Preference.isDebug;

		// The panel listeners are detached first so releasing the SBase lists below cannot call
		// back into this half-released model. Every field is nulled on the way, so a second call
		// to releaseAll, or any other call afterwards, fails with a NullPointerException.
		proteinListPanel.removeSBaseListPanelListener(pListPnlListener);
		pListPnlListener = null;
		geneListPanel.removeSBaseListPanelListener(gListPnlListener);
		gListPnlListener = null;
		rnaListPanel.removeSBaseListPanelListener(rListPnlListener);
		rListPnlListener = null;
		antisensernaListPanel.removeSBaseListPanelListener(asrListPnlListener);
		asrListPnlListener = null;

		// release child objects which hold model object
		editor.dispose();
		editor = null;
		recorder.dispose();
		recorder = null;
		namespace.dispose();
		namespace = null;
		modelHighlighter.dispose();
		modelHighlighter = null;
		// The listener is unhooked before dispose so that disposing the structure cannot reach
		// this object through structure events.
		gStructure.removeStructureListener(this);
		gStructure.dispose();
		gStructure = null;
		removeAllSBModelListener();

		// release myTreePanel
		myTreePanel = null;

		// release other objects have libSBMLJavaCore instances.
		proteinListPanel.releaseSBaseList();
		rnaListPanel.releaseSBaseList();
		geneListPanel.releaseSBaseList();
		antisensernaListPanel.releaseSBaseList();

		// release list of elements in sbmlPanelLists
		listOfProteins = null;
		listOfGenes = null;
		listOfRNAs = null;
		listOfAntiSenseRNAs = null;

		// The model annotation is fetched and released while the model still exists, because the
		// lookup goes through the model; after model.delete() below, that lookup is no longer
		// possible.
		ModelAnnotation mExt = (ModelAnnotation) (LibSBMLUtil
				.getAnnotation(this, model, null));
		mExt.releaseAll();

		// This method deletes all SBase objects added to the model.
		model.delete();
		model = null;

		// These statement are added in order to give hint to garbage collection.
		hashAntiSenseRNA.clear();
		hashAntiSenseRNA = null;
		hashAntiSenseRNANotes.clear();
		hashAntiSenseRNANotes = null;
		hashCompartmentAnnotation.clear();
		hashCompartmentAnnotation = null;
		hashCompartmentNotes.clear();
		hashCompartmentNotes = null;
		hashGene.clear();
		hashGene = null;
		hashGeneNotes.clear();
		hashGeneNotes = null;
		hashKineticLawNotes.clear();
		hashKineticLawNotes = null;
		hashModelAnnotation.clear();
		hashModelAnnotation = null;
		hashModelNotes.clear();
		hashModelNotes = null;
		hashModifierSpeciesReferenceAnnotation.clear();
		hashModifierSpeciesReferenceAnnotation = null;
		hashProtein.clear();
		hashProtein = null;
		hashProteinNotes.clear();
		hashProteinNotes = null;
		hashReactionAnnotation.clear();
		hashReactionAnnotation = null;
		hashReactionNotes.clear();
		hashReactionNotes = null;
		hashRNA.clear();
		hashRNA = null;
		hashRNANotes.clear();
		hashRNANotes = null;
		hashSpeciesAnnotation.clear();
		hashSpeciesAnnotation = null;
		hashSpeciesNotes.clear();
		hashSpeciesNotes = null;
		hashSpeciesReferenceProductsAnnotation.clear();
		hashSpeciesReferenceProductsAnnotation = null;
		hashSpeciesReferenceReactantsAnnotation.clear();
		hashSpeciesReferenceReactantsAnnotation = null;

		// This method deletes all SBase objects added to the document.
		sbmlDocument.delete();

		// All list panels are released after the document is deleted, so their lists must not be
		// read again.
		for (int i = 0; i < SBMLPanelLists.SIZE_OF_LISTS; i++) {
			sbmlPanelLists.getSBaseListPanel(i).releaseSBaseList();
		}
		proteinListPanel = null;
		geneListPanel = null;
		rnaListPanel = null;
		antisensernaListPanel = null;
		sbmlPanelLists = null;

		factory = null;
		sbmlDocument = null;

		sbframe = null;
	}

	/**
	 * Return SBML document.
	 *
	 * @return SBMLDocument
	 */
	public SBMLDocument getSBMLDocument() {
		return sbmlDocument;
	}

	/**
	 * Returns a Model to the client.
	 * @return  Model
	 */
	public Model getModel() {
		return model;
	}

	/**
	 * Returns a list of Protein description
	 * @return ListOf
	 */
	public ListOf getListOfProteins() {
		return listOfProteins;
	}

	/**
	 * Returns a list of Gene description.
	 * @return ListOf
	 */
	public ListOf getListOfGenes() {
		return listOfGenes;
	}

	/**
	 * Return RNA
	 * @return
	 */
	public ListOf getListOfRNAs() {
		return listOfRNAs;
	}

	/**
	 * Returns list of anti-sens nucric acid description.
	 * @return
	 */
	public ListOf getListOfAntiSenseRNAs() {
		return listOfAntiSenseRNAs;
	}

	/**
	 * Returns SBModel structure on screen.
	 * @see jp.caldatra.graphics.draw.GStructure
	 */
	public GStructure getGStructure() {
		return gStructure;
	}

	/**
	 * Returns EventRecorder
	 * @return SBEventRecorder
	 */
	public SBEventRecorder getRecorder() {
		return recorder;
	}

	/* This method checks version of the document.
	 * If the document is of the current version, or the user agrees to convert
	 * an earlier one, this method returns true.
	 * Higher version is given or conversion is cancelled, this method returns false.
	 * @param dialogOwner owner of the dialogs
	 * @return is readable
	 */
	public boolean start(Frame dialogOwner) {
		// If the model does not have default compartment, it makes one.
		initDefaultCompartment();

		// Check CD version.
		ModelAnnotation mExt = (ModelAnnotation) (LibSBMLUtil
				.getAnnotation(this, model, null));
		double version = mExt.getModelVersion();
		// Version 2.5 is the current format. Files below 2.2 need the full convertToS22
		// conversion; files from 2.2 up to 2.5 only get their version stamp raised. Files above
		// 2.5 are rejected.
		if (version < 2.5) {
			// Ask to convert
			String title = "File conversion needed";
			Object msg =
					"The file seems to be created by lower version of CellDesigner.\nDo you convert it for the current version?";
			int ans = JOptionPane
					.showOptionDialog(dialogOwner, msg, title, JOptionPane.YES_NO_OPTION,
					JOptionPane.QUESTION_MESSAGE, null, new Object[] {"Yes", "Cancel"},
					"Yes");
			// Index 0 is "Yes". Cancel and closing the dialog (CLOSED_OPTION, -1) both abort the
			// load.
			if (ans != 0) {
				return false;
			}

			if (version < 2.2) {
				boolean converted = SBModelConverter.convertToS22(this, namespace);
				String conversionMsg = "The conversion has finished successfully.\n";
				if (!converted) {
					conversionMsg +=
							"But species in <listOfSpecies> and compartments in <listOfCompartments> were remade,\n";
					conversionMsg +=
							"so that their id numbers were renewed and their SBML field values were initialized.\n";
					conversionMsg +=
							"Please input the values and check consistency in the model (see documents attached).";
				}
				JOptionPane.showMessageDialog(dialogOwner, conversionMsg, "Caution",
						JOptionPane.INFORMATION_MESSAGE);
			}
			// The version is stamped only after any conversion, so a reload sees the file as
			// current.
			mExt.setModelVersion(2.5);

		} else if (version > 2.5) {
			String title = "Cannot read file";
			String higherVersionMsg =
					"File seems to be created by CellDesigner higher version.\nPlease use the latest version of CellDesigner.\n";
			JOptionPane.showMessageDialog(dialogOwner, higherVersionMsg, title,
					JOptionPane.WARNING_MESSAGE);
			return false;
		}

		// Counters are initialised after conversion so that they see the converted ids.
		try {
			// Checking namespace consistency.
			namespace.initCounters(this);
		} catch (Exception e) {
			JOptionPane.showMessageDialog(dialogOwner, e.getMessage(), "Error",
					JOptionPane.WARNING_MESSAGE);
			e.printStackTrace();
			return false;
		}
		return true;
	}

	private boolean autoConvert = true;
	private static final int ADDED = 1;
	private static final int REMOVED = 2;
	private static final int MOVED = 3;
	private static final int RESIZED = 4;

	/* This method checks version of the document without dialogs.
	 * If the document is of the current version, or an earlier one is
	 * converted automatically, this method returns true.
	 * Higher version is given or auto conversion is off, this method returns false.
	 * @return is readable
	 */
	public boolean start() {
		String separator = System.getProperty("line.separator");
		// If the model does not have default compartment, it makes one.
		initDefaultCompartment();

		// Check CD version.
		ModelAnnotation mExt = (ModelAnnotation) (LibSBMLUtil
				.getAnnotation(this, model, null));
		double version = mExt.getModelVersion();
		if (version < 2.5) {
			// With autoConvert false, any file older than 2.5 is refused without conversion.
			if (!autoConvert) {
				return false;
			}

			if (version < 2.2) {
				boolean converted = SBModelConverter.convertToS22(this, namespace);
				String conversionMsg = "The conversion has finished successfully.";
				conversionMsg += separator;
				if (!converted) {
					conversionMsg +=
							"But species in <listOfSpecies> and compartments in <listOfCompartments> were remade,";
					conversionMsg += separator;
					conversionMsg +=
							"so that their id numbers were renewed and their SBML field values were initialized.";
					conversionMsg += separator;
					conversionMsg +=
							"Please input the values and check consistency in the model (see documents attached).";
				}
				System.out.println(conversionMsg);
			}
			mExt.setModelVersion(2.5);

		} else if (version > 2.5) {
			String higherVersionMsg =
					"File seems to be created by CellDesigner higher version.\nPlease use the latest version of CellDesigner.\n";
			System.err.println(higherVersionMsg);
			return false;
		}

		try {
			// Checking namespace consistency.
			namespace.initCounters(this);
		} catch (Exception e) {
			System.err.print(e.getMessage());
			return false;
		}
		return true;
	}

	/**
	 * If a compartment named "default" already exists, nothing is changed, not even empty outside
	 * or compartment fields.
	 */
	private void initDefaultCompartment() {
		// default compartment
		ListOf list = model.getListOfCompartments();
		// check default
		if (model.getCompartment("default") != null) {
			return;
		}

		// There is compartment without outside. 
		// It is not certain where it is.
		// Giving name as default.
		for (int i = 0; i < list.size(); i++) {
			Compartment c = (Compartment) (list.get(i));
			if (c.getOutside().equals("")) {
				c.setOutside("default");
			}
		}

		Compartment dc = new Compartment(model.getLevel(), model.getVersion());
		dc.setId("default");
		LibSBMLUtil.insertSBase(model, 2, 0, dc);

		// Species that does not know which compartment it belongs to
		// is put into the default compartment.
		list = model.getListOfSpecies();
		// Species with an empty compartment are moved into "default"; species with any other value
		// are left unchanged.
		for (int i = 0; i < list.size(); i++) {
			Species s = (Species) (list.get(i));
			if (s.getCompartment().equals("")) {
				s.setCompartment("default");
			}
		}
	}

	/**
	 * Method, prepareSave, collects for each species the reactions that have it
	 * as a modifier and stores them in the species annotation.
	 *
	 */
	public void prepareSave() throws Exception {
		ListOf listOfSpecies = model.getListOfSpecies();
		ListOf listOfReactions = model.getListOfReactions();
		// Each species stores the distinct reactions that list it as a modifier; a species with
		// none gets an empty vector, replacing any earlier list. The cost is species × reactions ×
		// modifiers.
		for (int i = 0; i < listOfSpecies.size(); i++) {
			Species s = (Species) (listOfSpecies.get(i));
			String speciesid = s.getId();
			SpeciesAnnotation sExt = (SpeciesAnnotation) (LibSBMLUtil
					.getAnnotation(this, s, null));

			Vector catalizedReactions = new Vector();
			for (int k = 0; k < listOfReactions.size(); k++) {
				Reaction r = (Reaction) (listOfReactions.get(k));
				ListOf listOfModifiers = r.getListOfModifiers();
				for (int t = 0; t < listOfModifiers.size(); t++) {
					ModifierSpeciesReference msr =
							(ModifierSpeciesReference) (listOfModifiers.get(t));
					String id = msr.getSpecies();
					if (speciesid.equals(id)) {
						// The break ends the scan of this reaction's modifiers once it is
						// recorded, so each reaction appears at most once per species.
						if (!catalizedReactions.contains(r)) {
							catalizedReactions.add(r);
							break;
						}
					}
				}
			}
			sExt.setCatalizedReactions(catalizedReactions);
		}
	}

	/**
	 * Fills in the variable type of untyped assignment rules from the ids of the model's
	 * compartments, species and parameters.
	 */
	private void completeRule() {
		if (Preference.isDebug) {
			System.out.println("SBModel@1246 completeRule");
		}

		ListOf listOfRules = model.getListOfRules();

		ListOf listOfCompartments = model.getListOfCompartments();
		ListOf listOfSpecies = model.getListOfSpecies();
		ListOf listOfParameters = model.getListOfParameters();

		int clistsize = (int) listOfCompartments.size();
		Vector compartmentIdList = new Vector(clistsize);
		for (int i = 0; i < clistsize; i++) {
			compartmentIdList.addElement(((Compartment) (listOfCompartments.get(i)))
					.getId());
		}
		int slistsize = (int) listOfSpecies.size();
		Vector speciesIdList = new Vector(slistsize);
		for (int i = 0; i < slistsize; i++) {
			speciesIdList.addElement(((Species) (listOfSpecies.get(i))).getId());
		}
		int plistsize = (int) listOfParameters.size();
		Vector parameterIdList = new Vector(plistsize);
		for (int i = 0; i < plistsize; i++) {
			parameterIdList.addElement(((Parameter) (listOfParameters.get(i))).getId());
		}

		// searching for symbol of assignment rules without type.
		// 1->species
		// 2->compartment
		// 3->parameter
		// not found in compartment, species and parameter list -> printed.
		for (int r = 0; r < listOfRules.size(); r++) {
			Rule rule = (Rule) (listOfRules.get(r));
			if (rule instanceof AssignmentRule) {
				AssignmentRule ar = (AssignmentRule) rule;
				// The Level 1 kind SBML_UNKNOWN marks an assignment rule whose variable kind is
				// unknown. Lookup order is compartment, then species, then parameter, so an id
				// found in more than one list takes the first match. An unresolved rule keeps
				// SBML_UNKNOWN, and only its index is printed.
				if (ar.getL1TypeCode() == libsbml.SBML_UNKNOWN) {
					String variable = ar.getVariable();
					boolean found = false;
					for (int c = 0; c < clistsize; c++) {
						if (variable.equals((String) (compartmentIdList.elementAt(c)))) {
							found = true;
							ar.setL1TypeCode(libsbml.SBML_COMPARTMENT_VOLUME_RULE);
							break;
						}
					}
					if (!found) {
						for (int s = 0; s < slistsize; s++) {
							if (variable.equals((String) (speciesIdList.elementAt(s)))) {
								found = true;
								ar.setL1TypeCode(libsbml.SBML_SPECIES_CONCENTRATION_RULE);
								break;
							}
						}

						if (found) {
							continue;
						}

						for (int p = 0; p < plistsize; p++) {
							if (variable.equals((String) (parameterIdList.elementAt(p)))) {
								found = true;
								ar.setL1TypeCode(libsbml.SBML_PARAMETER_RULE);
								break;
							}
						}

						if (found) {
							continue;
						}
						System.out.println("r=" + r);
					}
				}
			} else if (rule instanceof RateRule) {
				RateRule rateRule = (RateRule) rule;
			}
		}
	}

	/**
	 * Method, prepareSaveForLevel1(), completes the rules and checks the
	 * species references of the reactions before saving.
	 *
	 */
	public void prepareSaveForLevel1() throws Exception {
		// Rule types are completed before the species references are read.
		completeRule();
		checkStoichiometry();
	}

	private void checkStoichiometry() throws Exception {
		ListOf listOfReactions = model.getListOfReactions();
		for (int k = 0; k < listOfReactions.size(); k++) {
			Reaction r = (Reaction) (listOfReactions.get(k));
			ListOf list = r.getListOfReactants();
			for (int t = 0; t < list.size(); t++) {
				SpeciesReference sr = (SpeciesReference) (list.get(t));
				// to check consistency
				sr.getSpecies();
			}
			list = r.getListOfProducts();
			for (int t = 0; t < list.size(); t++) {
				SpeciesReference sr = (SpeciesReference) (list.get(t));
				// to check consistency
				sr.getSpecies();
			}
		}
	}

	/**
	 * Returns the name of the model.
	 *
	 * @return String
	 */
	public String getModelName() {
		// This returns the model id, which setModelName writes.
		return model.getId();
	}

	/**
	 * Sets the name of model.
	 * White space in the name is replaced by underscores.
	 *
	 * @param name Model displayName.
	 * @throws SIdFormatException incorrect SId
	 */
	public void setModelName(String name) throws SIdFormatException {
		// Every whitespace character becomes '_', e.g. "my model" becomes "my_model". Other
		// characters are left for SId.check to accept or reject.
		char[] chars = name.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			if (Character.isWhitespace(chars[i])) {
				chars[i] = '_';
			}
		}
		String tempname = new String(chars);
		try {
			SId.check(tempname);
			// The annotation and notes are fetched before setId so the existing objects are stored
			// again under the new id key. If SId.check throws, the model id is unchanged.
			ModelAnnotation modelAnno = (ModelAnnotation) (LibSBMLUtil
					.getAnnotation(this, model, null));
			Notes modelNotes = (Notes) (LibSBMLUtil.getNotes(this, model,
					null));
			model.setId(tempname);
			hashModelAnnotation.put(model.getId(), modelAnno);
			hashModelNotes.put(model.getId(), modelNotes);
		} catch (SIdFormatException e) {
			throw e;
		}
	}

	/**
	 * Returns model Graph view panel display size.
	 *
	 * @return Dimension
	 */
	public Dimension getModelSize() {
		return ((ModelAnnotation) (LibSBMLUtil
				.getAnnotation(this, model, null)))
				.getModelDisplaySize();
	}

	/**
	 * Sets model preference graph view panel display size.
	 *
	 * @param size Model Graph view panel display size.
	 */
	public void setModelSize(Dimension size) {
		((ModelAnnotation) (LibSBMLUtil.getAnnotation(this, model,
				null))).setModelDisplaySize(size);
	}

	/**
	 * Listner for model edit action. This method is called by an instance of
	 * GStructureEditor.
	 *
	 * @param element GElement
	 */
	public void elementCreated(GElement element) {
		//check this situation
		if (MainWindow.getLastInstance() != null) {

			// While a control panel window is open, adding an element needs the user's consent to
			// close it. Any answer other than OK drops the new element, and it is never added to
			// gStructure.
			if (MainWindow.getLastInstance().getTargetControlPanelWindow() != null) {
				//in this case,Control Panel is not talen and Adjustment will be impossible.
				//Control panel should be deleted...

				if (JOptionPane
						.showConfirmDialog(
						null,
						"It becomes impossible to take ControlPanel and adjustment. ControlPanel is shutdown. Is it all right?")
						!= JOptionPane.OK_OPTION) {
					//listener should ignore this edit.
					return;
				} else {
					//ok old ControlPanel is closed....
					MainWindow win = MainWindow.getLastInstance();
					win.removeListOfCP(win.getTargetControlPanelWindow());
				}

			} //end if
		}

		if (element instanceof SpeciesAlias) {
			SpeciesAlias alias = (SpeciesAlias) element;
			// With the name prompt off, the generated id is used as the species name. With it on,
			// cancel (null) or an empty name skips creation.
			String nextId = namespace.nextNewSpeciesId();
			String input;
			if (sbframe.inqSetNameFlg()) {
				input =
						(String) JOptionPane.showInputDialog(sbframe, "", "Name of the species",
						JOptionPane.QUESTION_MESSAGE, null, null, nextId);
				if (input == null) {
					return;
				} else if (input.equals("")) {
					String msg = "A species needs its name.\nCreation skipped.";
					JOptionPane.showMessageDialog(sbframe, msg, "Creation skipped",
							JOptionPane.WARNING_MESSAGE);
					return;
				}
			} else {
				input = nextId;
			}

			MonoSpeciesShape mono = (MonoSpeciesShape) alias.getGFramedShape();
			MonoSpeciesProperty property = (MonoSpeciesProperty) mono.getProperty();

			// The specific type is saved in the new Protein, Gene, RNA or AntiSenseRNA before the
			// property type is replaced by the generic one. A matching existing object is reused
			// as it is, keeping its own type.
			String type = property.getType();
			// corresponding protein, gene, antisenseRNA, or RNA have to be checked.
			if (SBFactory.isProtein(property.getType())) {
				Protein p = namespace.getCorrespondingProtein(input);
				if (p == null) {
					p = new Protein();
					p.setName(input);
					p.setType(type);
				}
				property.setType("PROTEIN");
				property.setProtein(p);

			} else if (SBFactory.isGene(property.getType())) {
				Gene p = namespace.getCorrespondingGene(input);
				if (p == null) {
					p = new Gene();
					p.setName(input);
					p.setType(type);
				}
				property.setType("GENE");
				property.setGene(p);
				property.setName(input);
			} else if (SBFactory.isRNA(property.getType())) {
				RNA p = namespace.getCorrespondingRNA(input);
				if (p == null) {
					p = new RNA();
					p.setName(input);
					p.setType(type);
				}
				property.setType("RNA");
				property.setRNA(p);
				property.setName(input);
			} else if (SBFactory.isAntiSenseRNA(property.getType())) {
				AntiSenseRNA p = namespace.getCorrespondingAntiSenseRNA(input);
				if (p == null) {
					p = new AntiSenseRNA();
					p.setName(input);
					p.setType(type);
				}
				property.setType("ANTISENSE_RNA");
				property.setAntiSenseRNA(p);
				property.setName(input);
			} else {
				property.setName(input);
			}

			mono.resetShape();
			gStructure.add(element);

			sbframe.resetComboBox();
		} else if (element instanceof CompartmentAlias) {
			// Cancel gives null and skips creation. "default" is refused because
			// initDefaultCompartment reserves that id.
			String input = namespace.nextNewCompartmentId();
			if (sbframe.inqSetNameFlg()) {
				String nextId = input;
				input =
						(String) JOptionPane.showInputDialog(sbframe, "",
						"Name of the compartment", JOptionPane.QUESTION_MESSAGE, null, null,
						nextId);
			}
			if (input == null) {
				return;
			} else if (input.equals("default")) {
				String msg = "the name \"default\" is reserved.\nCreation skipped.";
				sbframe.showErrorMessage(msg);
				return;
			} else if (input.equals("")) {
				String msg = "A compartment needs its name.\nCreation skipped.";
				JOptionPane.showMessageDialog(sbframe, msg, "Creation skipped",
						JOptionPane.WARNING_MESSAGE);
				return;
			}

			CompartmentAlias alias = (CompartmentAlias) element;
			alias.setCompartmentName(input);
			gStructure.add(element);

			sbframe.resetComboBox();
		} else if (element instanceof ReactionLink) {
			// Reaction links are added without a prompt. Elements of any other class are ignored.
			gStructure.add(element);
			sbframe.resetComboBox();
		} else if (element instanceof LayerSpeciesAlias || element instanceof LayerClosedCompartmentAlias
				|| element instanceof LayerReactionLink) {
			// Layer texts, squares and free lines; setElement puts them in their layer.
			gStructure.add(element);
			sbframe.resetComboBox();
		}
	}

	private PluginSpecies tempPluginSpecies = null;
	private PluginReaction tempPluginReaction = null;
	private PluginCompartment tempPluginCompartment = null;

	private GLinkPositionInfo[] tempLinkPoints;
	private GLinkedShape tempGLinkedShape;












	private Vector templistOfModifierLinkAnchor;

	/**
	 * 要素の追加通知．
	 * 種類に応じて名前等を設定し，要素をGStructureに追加する．
	 */
	public void elementCreated(GElement element, PluginSBase pSBase) {

		// 追加後の編集を抑制
		if (MainWindow.getLastInstance() != null && MainWindow.getLastInstance().getTargetControlPanelWindow() != null) {
			// Removes the target control panel window from the main window before the element is
			// added, so it is not edited after it is added.
			MainWindow win = MainWindow.getLastInstance();
			win.removeListOfCP(win.getTargetControlPanelWindow());
		}

		if (element instanceof SpeciesAlias) {

			SpeciesAlias alias = (SpeciesAlias) element;
			tempPluginSpecies = (PluginSpecies) pSBase;
			String input = tempPluginSpecies.getName();
			// The original type string is read here because the branches below overwrite the
			// property type with a fixed value. The new Protein, Gene, RNA or AntiSenseRNA keeps
			// this original type.
			String type = ((MonoSpeciesProperty) ((MonoSpeciesShape) alias.getGFramedShape()).getProperty()).getType();
			MonoSpeciesProperty property = (MonoSpeciesProperty) ((MonoSpeciesShape) alias.getGFramedShape()).getProperty();
			if(SBFactory.isProtein(property.getType())){
				// An existing Protein with the same name is reused, so aliases with one name share
				// one Protein. Only when none exists is a new one built. Its id comes from alias
				// 0, so the species must already have at least one alias.
				Protein p = namespace.getCorrespondingProtein(input);
				if(p==null){
					p = new Protein();
					p.setName(input);
					p.setType(type);
					p.setId(tempPluginSpecies.getSpeciesAlias(0).getExtensionId());
				}
				property.setType("PROTEIN");
				property.setProtein(p);
			}else if(SBFactory.isGene(property.getType())){
				Gene p = namespace.getCorrespondingGene(input);
				if(p==null){
					p = new Gene();
					p.setName(input);
					p.setType(type);
					p.setId(tempPluginSpecies.getSpeciesAlias(0).getExtensionId());
				}
				property.setType("GENE");
				property.setGene(p);
				property.setName(input);
			}else if(SBFactory.isRNA(property.getType())){
				RNA p = namespace.getCorrespondingRNA(input);
				if(p==null){
					p = new RNA();
					p.setName(input);
					p.setType(type);
					p.setId(tempPluginSpecies.getSpeciesAlias(0).getExtensionId());
				}
				property.setType("RNA");
				property.setRNA(p);
				property.setName(input);
			}else if(SBFactory.isAntiSenseRNA(property.getType())){
				AntiSenseRNA p = namespace.getCorrespondingAntiSenseRNA(input);
				if(p==null){
					p = new AntiSenseRNA();
					p.setName(input);
					p.setType(type);
					p.setId(tempPluginSpecies.getSpeciesAlias(0).getExtensionId());
				}
				property.setType("ANTISENSE_RNA");
				property.setAntiSenseRNA(p);
				property.setName(input);
			}else{
				property.setName(input);
			}
			gStructure.add(element);
			tempPluginSpecies = null;
			sbframe.resetComboBox();
		} else if (element instanceof CompartmentAlias) {
			String input;
			tempPluginCompartment = (PluginCompartment) pSBase;
			// The generated compartment id is the name unless the frame's name flag is set; in
			// that case the plugin compartment's name is used instead.
			input = namespace.nextNewCompartmentId();
			if (sbframe.inqSetNameFlg()) {
				String nextId = input;
				input = ((PluginCompartment) pSBase).getName();
			}
			// A null name skips creation silently. The name "default" is reserved, and an empty
			// name is refused with a warning. In all three cases nothing is added to gStructure.
			if (input == null)
				return;
			if (input.equals("default")) {
				sbframe.showErrorMessage("the name \"default\" is reserved.\nCreation skipped.");
				return;
			}
			if (input.equals("")) {
				String msg = "A compartment needs its name.\nCreation skipped.";
				JOptionPane.showMessageDialog(sbframe, msg, "Creation skipped", JOptionPane.WARNING_MESSAGE);
				return;
			}
			((CompartmentAlias) element).setCompartmentName(input);
			gStructure.add(element);
			sbframe.resetComboBox();
			tempPluginCompartment = null;
		} else if (element instanceof ReactionLink) { 
			String input;
			tempPluginReaction = (PluginReaction) pSBase;
			input = tempPluginReaction.getName();
			ReactionLink alias = (ReactionLink) element;
			alias.setName(input);
			gStructure.add(element);
			sbframe.resetComboBox();
			tempPluginReaction = null;
		}
		
	}

	/**
	 * モデルにSBaseが加わった場合の処理
	 * @param pSBase
	 */
	public boolean notifySBaseAdded(PluginSBase pSBase) {
		boolean returnValue = false;
		// isNotify stays true only while this dispatch runs. Every return path, including the
		// validation failures, sets it back to false.
		MainWindow.isNotify = true;
		if (pSBase instanceof PluginSpecies) {
			PluginSpecies sp = (PluginSpecies) pSBase;
			if (!PluginSpeciesSymbolType.isValidSpeciesType(sp)) {
				// The message reads the type of alias 0, so a species reaching this point is
				// expected to have at least one alias.
				JOptionPane.showMessageDialog(sbframe, "This speciesAlias illegal type <" + sp.getSpeciesAlias(0).getExtensionType() + ">.", "Creation skipped", JOptionPane.WARNING_MESSAGE);
				MainWindow.isNotify = false;
				return returnValue;
			}
			// This is not recursion. The static type PluginSpecies selects the private overload,
			// and the same holds for each branch below.
			returnValue = notifySBaseAdded(sp);
		} else if (pSBase instanceof PluginSpeciesAlias) {
			PluginSpeciesAlias sp = (PluginSpeciesAlias) pSBase;
			if (!PluginSpeciesSymbolType.isValidSpeciesAliasType(sp)) {
				JOptionPane.showMessageDialog(sbframe, "This speciesAlias illegal type <" + sp.getType() + ">.", "Creation skipped", JOptionPane.WARNING_MESSAGE);
				MainWindow.isNotify = false;
				return returnValue;
			}
			returnValue = notifySBaseAdded(sp);
		} else if (pSBase instanceof PluginReaction) {
			PluginReaction re = (PluginReaction) pSBase;
			if (!PluginReactionSymbolType.isValidReaction(re)) {
				JOptionPane.showMessageDialog(sbframe, "This reaction invalid.", "Creation skipped", JOptionPane.WARNING_MESSAGE);
				MainWindow.isNotify = false;
				return returnValue;
			}
			returnValue = notifySBaseAdded(re);
		} else if (pSBase instanceof PluginSimpleSpeciesReference) {
			PluginSimpleSpeciesReference ref = (PluginSimpleSpeciesReference) pSBase;
			if (!PluginReactionSymbolType.isValidModifierType(ref)) {
				JOptionPane.showMessageDialog(sbframe, "This reference invalid type.", "Creation skipped", JOptionPane.WARNING_MESSAGE);
				MainWindow.isNotify = false;
				return returnValue;
			}
			
			returnValue = notifySBaseAdded(ref);
		} else if (pSBase instanceof PluginKineticLaw) {
			PluginKineticLaw law = (PluginKineticLaw) pSBase;
			returnValue = notifySBaseAdded(law);
		} else if (pSBase instanceof PluginParameter) {
			PluginParameter pparam = (PluginParameter) pSBase;
			returnValue = notifySBaseAdded(pparam);
		} else if (pSBase instanceof PluginCompartment) {
			PluginCompartment cp = (PluginCompartment) pSBase;
			if (!PluginCompartmentSymbolType.isValidCompartmentType(cp)) {
				JOptionPane.showMessageDialog(sbframe, "This compartment illegal type <" + cp.getCompartmentType() + ">.", "Creation skipped", JOptionPane.WARNING_MESSAGE);
				MainWindow.isNotify = false;
				return returnValue;
			}
			returnValue = notifySBaseAdded(cp);
		} else if (pSBase instanceof PluginRule) {
			PluginRule rule = (PluginRule) pSBase;
			returnValue = notifySBaseAdded(rule);
		}else if (pSBase instanceof PluginEvent) {
			PluginEvent ev = (PluginEvent) pSBase;
			returnValue = notifySBaseAdded(ev);
		}else if (pSBase instanceof PluginEventAssignment) {
			PluginEventAssignment ev = (PluginEventAssignment) pSBase;
			returnValue = notifySBaseAdded(ev);
		}else if (pSBase instanceof PluginFunctionDefinition) {
			PluginFunctionDefinition def = (PluginFunctionDefinition) pSBase;
			returnValue = notifySBaseAdded(def);
		}else if( pSBase instanceof PluginUnitDefinition){
			PluginUnitDefinition punit = (PluginUnitDefinition)pSBase;
			returnValue = notifySBaseAdded(punit);
		}else if (pSBase instanceof PluginUnit){
			PluginUnit punit = (PluginUnit)pSBase;
			returnValue = notifySBaseAdded(punit);
		}else if (pSBase instanceof PluginModel){
			PluginModel pmodel = (PluginModel)pSBase;
			returnValue = notifySBaseAdded(pmodel);
		}else if (pSBase instanceof PluginModificationResidue){
			PluginModificationResidue presidue = (PluginModificationResidue)pSBase;
			returnValue = notifySBaseAdded(presidue);
		}else if (pSBase instanceof PluginModificationRegion){
			PluginModificationRegion pregion = (PluginModificationRegion)pSBase;
			returnValue = notifySBaseAdded(pregion);
		}

		MainWindow.isNotify = false;
		return returnValue;
	}

	
	/**
	 * モデルにSpeciesが加わった場合の処理
	 * @param pSpecies
	 */
	private boolean notifySBaseAdded(PluginSpecies pSpecies) {
		
		// Any exception prints a stack trace and returns false. Aliases already added before the
		// failure stay in the structure.
		try{

			String currentType = pSpecies.getSpeciesAlias(0).getExtensionType();
			if (currentType == null || currentType.equals("")) {
				//default type为“UNKNOWN”
				currentType = "UNKNOWN";
			}
			PluginSpeciesAlias alias;

			// Each alias is added on its own. Its overload catches its own exceptions, so one
			// failing alias does not stop the rest.
			for (int i = 0; i < pSpecies.getListOfSpeciesAlias().getNumItems(); i++) {
				alias = pSpecies.getSpeciesAlias(i);
				notifySBaseAdded(alias);
			}
			Species added = model.getSpecies(pSpecies.getId());
			if (added != null) {
				((SpeciesAnnotation) LibSBMLUtil.getAnnotation(this, added, null)).setForeignAnnotation(notifySBaseAnnotation(pSpecies, added));
			}

			this.sbmlPanelLists.getSBaseListPanel(SBMLPanelLists.LIST_OF_SPECIES).updateDialog();
			this.sbframe.repaintFrameContents();

			return true;
		}catch(Exception e){
			e.printStackTrace();
			return false;
		}
	}

	
	/**
	 * モデルにSpeciesAliasが加わった場合の処理
	 * @param pSpeciesAlias
	 */
	private boolean notifySBaseAdded(PluginSpeciesAlias pSpeciesAlias) {
		
		try{

			String currentType = pSpeciesAlias.getExtensionType();
			if (currentType == null || currentType.equals("")) {
				//default type为“UNKNOWN”
				currentType = "UNKNOWN";
			}

			// If the model already has a species with this id, an alias already on the canvas is
			// duplicated with copy and paste, so the new alias shares that species. Otherwise a
			// new element is built.
			Species originSpecies = model.getSpecies(pSpeciesAlias.getSpecies().getId());
			if( originSpecies!= null){
				//同じspeciesを元に持つ実体がすでに存在する場合は、それを複製する
				this.gStructure.deselectAll();
				Vector atoms = this.gStructure.getAtoms();
				for(int i=0; i<atoms.size(); i++){
					GElement el = (GElement)atoms.get(i);
					if( el instanceof ElementSpeciesAlias){
						ElementSpeciesAlias esa = (ElementSpeciesAlias)el;
						if( originSpecies.getId().equals(esa.getOriginalSpecies().getId()) ){
							esa.setHighlighted(true);
							if( esa instanceof GResizable){
								esa.activateHandle(true);
								this.gStructure.select(el);
								this.editor.copySelecteds();
								this.editor.pasteCopies(this.sbframe.getLogicalViewArea());
								// The pasted copy is taken as the last entry of atoms. This relies
								// on the paste appending to the vector returned by getAtoms.
								ElementSpeciesAlias addAlias = (ElementSpeciesAlias)atoms.get(atoms.size()-1);
								addAlias.setName(pSpeciesAlias.getAliasID());
								addAlias.setFramePosition(pSpeciesAlias.getX(),pSpeciesAlias.getY());
								// The size is applied only when width and height are both
								// positive. Otherwise the copy keeps the size of the alias it was
								// copied from.
								if( pSpeciesAlias.getWidth()>0 && pSpeciesAlias.getHeight()>0 ){
									addAlias.setFrameSize(pSpeciesAlias.getWidth(), pSpeciesAlias.getHeight());
								}
								addAlias.update();
								// Only the first matching alias is copied.
								break;
							}
						}
					}
				}
				this.gStructure.deselectAll();
				// Complex aliases are searched separately, among the containable atoms, using the
				// same copy and paste steps.
				atoms = this.gStructure.getContainableAtoms();
				for(int i=0; i<atoms.size(); i++){
					GElement el = (GElement)atoms.get(i);
					if( el instanceof ComplexSpeciesAlias){
						ComplexSpeciesAlias esa = (ComplexSpeciesAlias)el;
						if( originSpecies.getId().equals(esa.getOriginalSpecies().getId()) ){
							esa.setHighlighted(true);
							if( esa instanceof GResizable){
								esa.activateHandle(true);
								this.gStructure.select(el);
								this.editor.copySelecteds();
								this.editor.pasteCopies(this.sbframe.getLogicalViewArea());
								ComplexSpeciesAlias addAlias = (ComplexSpeciesAlias)atoms.get(atoms.size()-1);
								addAlias.setName(pSpeciesAlias.getAliasID());
								addAlias.setFramePosition(pSpeciesAlias.getX(),pSpeciesAlias.getY());
								if( pSpeciesAlias.getWidth()>0 && pSpeciesAlias.getHeight()>0 ){
									addAlias.setFrameSize(pSpeciesAlias.getWidth(), pSpeciesAlias.getHeight());
								}
								addAlias.update();
								break;
							}
						}
					}
				}
			}else{
				//同じspeciesを元に持つ実体がまだ無い場合は、新しい実体を生成する。
				GFramed creatingGFramed = (GFramed) this.factory.createObject(currentType);
				// This symbol only supplies a default size, used when the plugin alias gives no
				// positive width and height.
				SpeciesSymbol briefSymbol = (SpeciesSymbol) SBFactory.createSymbol(currentType);

				((GElement)creatingGFramed).setName(pSpeciesAlias.getAliasID());
				creatingGFramed.setFramePosition(pSpeciesAlias.getX(),pSpeciesAlias.getY());
				if( pSpeciesAlias.getWidth()>0 && pSpeciesAlias.getHeight()>0 ){
					creatingGFramed.setFrameSize(pSpeciesAlias.getWidth(), pSpeciesAlias.getHeight());
				}else{
					creatingGFramed.setFrameSize(briefSymbol.defaultSize().width, briefSymbol.defaultSize().height);
				}
				((GElement)creatingGFramed).update();
				//これによってgStructure.add()がコールされる。
				this.elementCreated((GElement) creatingGFramed, pSpeciesAlias.getSpecies());
			}

			this.sbmlPanelLists.getSBaseListPanel(SBMLPanelLists.LIST_OF_SPECIES).updateDialog();
			this.sbframe.repaintFrameContents();

			return true;
		}catch(Exception e){
			e.printStackTrace();
			return false;
		}
	}



	/** Currently displayed editor. */

	/** Factory for generating SBML elements +exhibition shapes */
	/** Dialogs for displaying SBML elements */




	/**
	 * Implements notification of element addition from plug-in.
	 * @return Whether the SBase notified by the plugin could be successfully reflected by the current model.
	 */
	private boolean notifySBaseAdded(PluginReaction pReaction) {
		// Builds the diagram for a plug-in reaction in a fixed order. A base link comes from the
		// reaction type, the standard reactants and products are attached to it, extra reactants
		// and products get ADD_REACTANT or ADD_PRODUCT links, and each modifier gets its own link.
		// Returns false on an empty type, on a skipped species, or on any exception.
		int i, k;
		try {
			// Get current reaction type
			String currentType = pReaction.getReactionType();
			if ((currentType == null) || (currentType.equals(""))) {
				System.out.println("**currentType is null!");
				return false;
			}
			// Get a template for reaction type.
			ReactionLink baseLink = (ReactionLink) factory.createObject(currentType);

			// Check the number of Reactants and Products that each type of reaction has as standard.
			int reactantCount = 0;
			int productCount = 0;
			// Standard slots per type: HETERODIMER_ASSOCIATION takes 2 reactants and 1 product,
			// DISSOCIATION and TRUNCATION take 1 and 2, and every other type takes 1 and 1. For
			// example, a heterodimer association with 3 reactants puts 2 on the base link and 1 on
			// an ADD_REACTANT link.
			if (currentType.equals("HETERODIMER_ASSOCIATION")) {
				reactantCount = 2;
				productCount = 1;
			} else if (currentType.equals("DISSOCIATION") || currentType.equals("TRUNCATION")) {
				reactantCount = 1;
				productCount = 2;
			} else {
				reactantCount = 1;
				productCount = 1;
			}

			// Reflects in the current reaction the Reactants that the plug-in wants to associate.
			for (i = 0; i < reactantCount; i++) {
				// The plug-in reaction must hold at least reactantCount reactants, because these
				// slots are read without checking getNumReactants.
				PluginSpeciesReference ref = pReaction.getReactant(i);
				Species targetSpecies = model.getSpecies(ref.getSpecies());
				SpeciesAlias ralias = null;

				if (targetSpecies == null) {
					//The target SBase does not exist in the current model, so add the species given by the plugin first.
					PluginSpecies psp = ref.getSpeciesInstance();
					// The result of the species notification is not used. Whether the species got
					// in is judged only by looking its id up in the model on the next line.
					notifySBaseAdded(psp);
					//Look up the species that was just added to the model.
					Species addedSpecies = model.getSpecies(psp.getId());
					// Returning here leaves species added for earlier references in the model. The
					// base link is not registered yet, because elementCreated has not run.
					if (addedSpecies == null) { //Not added because a species with the same content exists.
						JOptionPane.showMessageDialog(sbframe,
								"Because Species of the same content existed, \n" + "it was not added." + "  <" + psp.getId() + ">.",
								"Creation skipped",
								JOptionPane.WARNING_MESSAGE);
						return false;
					}

					//Find the alias the plugin refers to among the aliases of the added species.
					SpeciesAnnotation annotation = (SpeciesAnnotation) LibSBMLUtil.getAnnotation(addedSpecies, null);
					// The alias is matched by comparing the alias name with the plug-in alias id.
					// If nothing matches, ralias stays null and null is passed on to the link.
					for (k = 0; k < annotation.getReferingAliases().size(); k++) {
						SpeciesAlias alias = (SpeciesAlias) annotation.getReferingAliases().get(k);
						if (alias.getName().equals(ref.getAlias().getAliasID())) {
							ralias = alias;
							break;
						}
					}
				} else { //The target SBase already exists in the current model.
					//Get alias of target SBase
					SpeciesAnnotation annotation = (SpeciesAnnotation) LibSBMLUtil.getAnnotation(targetSpecies, null);
					for (k = 0; k < annotation.getReferingAliases().size(); k++) {
						SpeciesAlias alias = (SpeciesAlias) annotation.getReferingAliases().get(k);
						if (alias.getName().equals(ref.getAlias().getAliasID())) {
							ralias = alias;
							break;
						}
					}
				}

				// Positions are optional. When tempLinkPoints is set, reactant i reads entry i.
				if (tempLinkPoints != null) {
					baseLink.addSource(ralias, tempLinkPoints[i]);
				} else {
					baseLink.addSource((GLinkTarget) ralias, (GLinkPositionInfo) null);
				}
			}

			// Reflects in the current reaction the Products that the plug-in wants to associate.
			for (i = 0; i < productCount; i++) {
				PluginSpeciesReference ref = pReaction.getProduct(i);
				Species targetSpecies = model.getSpecies(ref.getSpecies());
				SpeciesAlias ralias = null;

				if (targetSpecies == null) {
					//The target SBase does not exist in the current model, so add the species given by the plugin first.
					PluginSpecies psp = ref.getSpeciesInstance();
					notifySBaseAdded(psp);
					//Look up the species that was just added to the model.
					Species addedSpecies = model.getSpecies(psp.getId());
					if (addedSpecies == null) { //Not added because a species with the same content exists.
						JOptionPane.showMessageDialog(sbframe,
								"Because Species of the same content existed, \n" + "it was not added." + "  <" + psp.getId() + ">.",
								"Creation skipped",
								JOptionPane.WARNING_MESSAGE);
						return false;
					}

					//Find the alias the plugin refers to among the aliases of the added species.
					SpeciesAnnotation annotation = (SpeciesAnnotation) LibSBMLUtil.getAnnotation(addedSpecies, null);
					for (k = 0; k < annotation.getReferingAliases().size(); k++) {
						SpeciesAlias alias = (SpeciesAlias) annotation.getReferingAliases().get(k);
						if (alias.getName().equals(ref.getAlias().getAliasID())) {
							ralias = alias;
							break;
						}
					}
				} else { //The target SBase already exists in the current model.
					//Get alias of target SBase
					SpeciesAnnotation annotation = (SpeciesAnnotation) LibSBMLUtil.getAnnotation(targetSpecies, null);
					for (k = 0; k < annotation.getReferingAliases().size(); k++) {
						SpeciesAlias alias = (SpeciesAlias) annotation.getReferingAliases().get(k);
						if (alias.getName().equals(ref.getAlias().getAliasID())) {
							ralias = alias;
							break;
						}
					}
				}

				if (tempLinkPoints != null) {
					// Products read their positions from the entries after the reactants' entries.
					baseLink.addDestination(ralias, tempLinkPoints[reactantCount + i]);
				} else {
					baseLink.addDestination((GLinkTarget) ralias, (GLinkPositionInfo) null);
				}
			}

			// Cleared once all standard slots are filled, so these positions are never reused for
			// a later reaction.
			tempLinkPoints = null;

			//If the plugin supplied a link shape of the same class as the default one, use it.
			GLinkedShape symbol = (GLinkedShape) baseLink.getSymbol();
			elementCreated(baseLink, pReaction);

			// The plug-in shape is used only if it has exactly the class of the factory's default
			// shape. It is discarded in either case.
			if (tempGLinkedShape != null) {
				if (symbol.getClass().equals(tempGLinkedShape.getClass())) {
					baseLink.setGLinkedShape(tempGLinkedShape);
				}
				tempGLinkedShape = null;
				//Apply the line color and width given by the plugin.
				if (symbol.getColor() != pReaction.getLineColor()
						|| symbol.getLineWidth() != pReaction.getLineWidth()) {
					changeLinkPainting(baseLink, pReaction.getLineWidth(), pReaction.getLineColor(), null);
				}
			} else {
				if (symbol.getColor() != pReaction.getLineColor()
						|| symbol.getLineWidth() != pReaction.getLineWidth()) {
					changeLinkPainting(baseLink, pReaction.getLineWidth(), pReaction.getLineColor(), null);
				}
			}

			/* Reactants and Products beyond the standard count of the reaction type
			 are added as separate links attached to the base link.*/

			//For each excess Reactant object, create an ADD_REACTANT link.
			for (i = reactantCount; i < pReaction.getNumReactants(); i++) {
				PluginSpeciesReference ref = pReaction.getReactant(i);
				Species targetSpecies = model.getSpecies(ref.getSpecies());
				ReactionLink reactantLink = (ReactionLink) factory.createObject("ADD_REACTANT");
				SpeciesAlias ralias = null;
				if (targetSpecies == null) {
					//The target SBase does not exist in the current model, so add the species given by the plugin first.
					PluginSpecies psp = ref.getSpeciesInstance();
					notifySBaseAdded(psp);
					//Look up the species that was just added to the model.
					Species addedSpecies = model.getSpecies(psp.getId());
					if (addedSpecies == null) { //Not added because a species with the same content exists.
						JOptionPane.showMessageDialog(sbframe,
								"Because Species of the same content existed, \n" + "it was not added." + "  <" + psp.getId() + ">.",
								"Creation skipped",
								JOptionPane.WARNING_MESSAGE);
						return false;
					}

					//Find the alias the plugin refers to among the aliases of the added species.
					SpeciesAnnotation annotation = (SpeciesAnnotation) LibSBMLUtil.getAnnotation(addedSpecies, null);
					for (k = 0; k < annotation.getReferingAliases().size(); k++) {
						SpeciesAlias alias = (SpeciesAlias) annotation.getReferingAliases().get(k);
						if (alias.getName().equals(ref.getAlias().getAliasID())) {
							ralias = alias;
							break;
						}
					}
				} else { //The target SBase already exists in the current model.
					//Get alias of target SBase
					SpeciesAnnotation annotation = (SpeciesAnnotation) LibSBMLUtil.getAnnotation(targetSpecies, null);
					for (k = 0; k < annotation.getReferingAliases().size(); k++) {
						SpeciesAlias alias = (SpeciesAlias) annotation.getReferingAliases().get(k);
						if (alias.getName().equals(ref.getAlias().getAliasID())) {
							ralias = alias;
							break;
						}
					}
				}

				//Set the alias to the source of the newly created link
				reactantLink.addSource((GLinkTarget) ralias, (GLinkPositionInfo) null);
				//Set the baseLink created earlier to the destination of the new link.
				model.getReaction(pReaction.getId());
				reactantLink.addDestination((GLinkTarget) baseLink, (GLinkPositionInfo) null);

				elementCreated(reactantLink);
			}

			//For each excess Product object, create an ADD_PRODUCT link.
			for (i = productCount; i < pReaction.getNumProducts(); i++) {
				PluginSpeciesReference ref = pReaction.getProduct(i);
				Species targetSpecies = model.getSpecies(ref.getSpecies());
				ReactionLink productLink = (ReactionLink) factory.createObject("ADD_PRODUCT");
				model.getReaction(pReaction.getId());

				productLink.addSource((GLinkTarget) baseLink, (GLinkPositionInfo) null);

				SpeciesAlias ralias = null;
				if (targetSpecies == null) {
					//The target SBase does not exist in the current model, so add the species given by the plugin first.
					PluginSpecies psp = ref.getSpeciesInstance();
					notifySBaseAdded(psp);
					//Look up the species that was just added to the model.
					Species addedSpecies = model.getSpecies(psp.getId());
					if (addedSpecies == null) { //Not added because a species with the same content exists.
						JOptionPane.showMessageDialog(sbframe,
								"Because Species of the same content existed, \n" + "it was not added." + "  <" + psp.getId() + ">.",
								"Creation skipped",
								JOptionPane.WARNING_MESSAGE);
						return false;
					}

					//Find the alias the plugin refers to among the aliases of the added species.
					SpeciesAnnotation annotation = (SpeciesAnnotation) LibSBMLUtil.getAnnotation(addedSpecies, null);
					for (k = 0; k < annotation.getReferingAliases().size(); k++) {
						SpeciesAlias alias = (SpeciesAlias) annotation.getReferingAliases().get(k);
						if (alias.getName().equals(ref.getAlias().getAliasID())) {
							ralias = alias;
							break;
						}
					}
				} else { //The target SBase already exists in the current model.
					//Get alias of target SBase
					SpeciesAnnotation annotation = (SpeciesAnnotation) LibSBMLUtil.getAnnotation(targetSpecies, null);
					for (k = 0; k < annotation.getReferingAliases().size(); k++) {
						SpeciesAlias alias = (SpeciesAlias) annotation.getReferingAliases().get(k);
						if (alias.getName().equals(ref.getAlias().getAliasID())) {
							ralias = alias;
							break;
						}
					}
				}

				//Set alias to the destination link of productLink
				productLink.addDestination((GLinkTarget) ralias, (GLinkPositionInfo) null);

				elementCreated(productLink);
			}

			//For each Modifier object, create a link of its modification type.
			for (i = 0; i < pReaction.getNumModifiers(); i++) {
				PluginModifierSpeciesReference ref = pReaction.getModifier(i);
				Species targetSpecies = model.getSpecies(ref.getSpecies());
				// The plug-in modification type is used directly as the factory key for the
				// modifier link.
				ReactionLink modifierLink = (ReactionLink) factory.createObject(ref.getModificationType());
				SpeciesAlias ralias = null;
				if (targetSpecies == null) {
					//The target SBase does not exist in the current model, so add the species given by the plugin first.
					PluginSpecies psp = ref.getSpeciesInstance();
					notifySBaseAdded(psp);
					//Look up the species that was just added to the model.
					Species addedSpecies = model.getSpecies(psp.getId());
					if (addedSpecies == null) { //Not added because a species with the same content exists.
						JOptionPane.showMessageDialog(sbframe,
								"Because Species of the same content existed, \n" + "it was not added." + "  <" + psp.getId() + ">.",
								"Creation skipped",
								JOptionPane.WARNING_MESSAGE);
						return false;
					}

					//Find the alias the plugin refers to among the aliases of the added species.
					SpeciesAnnotation annotation = (SpeciesAnnotation) LibSBMLUtil.getAnnotation(addedSpecies, null);
					for (k = 0; k < annotation.getReferingAliases().size(); k++) {
						SpeciesAlias alias = (SpeciesAlias) annotation.getReferingAliases().get(k);
						if (alias.getName().equals(ref.getAlias().getAliasID())) {
							ralias = alias;
							break;
						}
					}
				} else { //The target SBase already exists in the current model.
					//Get alias of target SBase
					SpeciesAnnotation annotation = (SpeciesAnnotation) LibSBMLUtil.getAnnotation(targetSpecies, null);
					for (k = 0; k < annotation.getReferingAliases().size(); k++) {
						SpeciesAlias alias = (SpeciesAlias) annotation.getReferingAliases().get(k);
						if (alias.getName().equals(ref.getAlias().getAliasID())) {
							ralias = alias;
							break;
						}
					}
				}

				modifierLink.addSource((GLinkTarget) ralias, (GLinkPositionInfo) null);
				Reaction parentReaction = model.getReaction(pReaction.getId());
				// The parent reaction is set before the destination. It is the model reaction with
				// the plug-in reaction's id, looked up after elementCreated for the base link.
				modifierLink.setParentReaction(parentReaction);
				modifierLink.addDestination((GLinkTarget) baseLink, (GLinkPositionInfo) null);

				//Change the color and width of the line
				GLinkedShape symbol2 = (GLinkedShape) modifierLink.getSymbol();
				// Modifier links take the reaction's line colour and width before registration.
				// The base link gets them through changeLinkPainting after registration.
				symbol2.setColor(pReaction.getLineColor());
				symbol2.setLineWidth(pReaction.getLineWidth());

				elementCreated(modifierLink);

				//Apply the modifier link anchors given by the plugin
				if (templistOfModifierLinkAnchor != null && templistOfModifierLinkAnchor.size() > i) {
					GLinkedShape shape = (GLinkedShape) templistOfModifierLinkAnchor.get(i);
					modifierLink.setGLinkedShape(shape);
				}
			}
			// Cleared only after a complete pass through the modifiers.
			templistOfModifierLinkAnchor = null;
			Reaction added = model.getReaction(pReaction.getId());
			((ReactionAnnotation) LibSBMLUtil.getAnnotation(this, added, null)).setForeignAnnotation(notifySBaseAnnotation(pReaction, added));

			sbmlPanelLists.getSBaseListPanel(SBMLPanelLists.LIST_OF_REACTIONS).updateDialog();
			sbframe.repaintFrameContents();
			// Links are recomputed after every link of the reaction, including extras and
			// modifiers, has been registered.
			gStructure.updateLinks();
			return true;
		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		}
	}

	/**
	 * Implement notification of addition of a SimpleSpeciesReference (Reactant, Product or Modifier) from the plug-in.
	 * 
	 * @param pRef Content to be added.
	 * @return Whether the SBase notified by the plug-in could be successfully reflected by the current model.
	 */
	private boolean notifySBaseAdded(PluginSimpleSpeciesReference pRef) {
		// Adds one reactant, product or modifier to a reaction that already exists and has a base
		// link in its ReactionAnnotation. Unlike the reaction overload, the species must already
		// be in the model, because nothing is added for it here. The frame is not repainted here.
		try {
			//Get ReactionLink object from ReactionAnnotation of ParentReaction
			String parentReactionId = pRef.getParentReactionID();
			Reaction target = model.getReaction(parentReactionId);
			ReactionAnnotation anno = (ReactionAnnotation) (LibSBMLUtil.getAnnotation(target, null));
			ReactionLink baseLink = anno.getBaseLink();

			//Determine from the instance type whether a species reference or a modifier is added.
			if (pRef instanceof PluginSpeciesReference) {
				SpeciesReference ref = PluginSBaseConverter.convertToSpeciesReference(pRef);
				// A PluginSpeciesReference whose type is neither "reactant" nor "product" creates
				// nothing, yet the method still returns true.
				if (pRef.getReferenceType().equals("reactant")) {
					Species targetSpecies = model.getSpecies(ref.getSpecies());
					ReactionLink reactantLink = (ReactionLink) factory.createObject("ADD_REACTANT");
					SpeciesAnnotation annotation = (SpeciesAnnotation) LibSBMLUtil.getAnnotation(targetSpecies, null);
					// The first alias of the species is always used. If the species has no
					// aliases, the exception is caught and the method returns false.
					SpeciesAlias ralias = (SpeciesAlias) annotation.getReferingAliases().get(0);

					reactantLink.addSource((GLinkTarget) ralias, (GLinkPositionInfo) null);
					model.getReaction(target.getId());

					reactantLink.addDestination((GLinkTarget) baseLink, (GLinkPositionInfo) null);

					elementCreated(reactantLink);
				} else if (pRef.getReferenceType().equals("product")) {
					Species targetSpecies = model.getSpecies(ref.getSpecies());
					ReactionLink productLink = (ReactionLink) factory.createObject("ADD_PRODUCT");
					model.getReaction(target.getId());

					productLink.addSource((GLinkTarget) baseLink, (GLinkPositionInfo) null);

					SpeciesAnnotation annotation = (SpeciesAnnotation) LibSBMLUtil.getAnnotation(targetSpecies, null);
					SpeciesAlias ralias = (SpeciesAlias) annotation.getReferingAliases().get(0);

					productLink.addDestination((GLinkTarget) ralias, (GLinkPositionInfo) null);

					elementCreated(productLink);
				}
			} else { //Modifier
				ModifierSpeciesReference ref = PluginSBaseConverter.convertToModifierSpeciesReference(pRef);
				Species targetSpecies = model.getSpecies(ref.getSpecies());
				ReactionLink modifierLink = (ReactionLink) factory.createObject(((PluginModifierSpeciesReference) pRef).getModificationType());
				SpeciesAnnotation annotation = (SpeciesAnnotation) LibSBMLUtil.getAnnotation(targetSpecies, null);
				SpeciesAlias ralias = (SpeciesAlias) annotation.getReferingAliases().get(0);

				modifierLink.addSource((GLinkTarget) ralias, (GLinkPositionInfo) null);
				Reaction parentReaction = model.getReaction(target.getId());
				modifierLink.setParentReaction(parentReaction);
				modifierLink.addDestination((GLinkTarget) baseLink, (GLinkPositionInfo) null);

				GLinkedShape symbol2 = (GLinkedShape) modifierLink.getSymbol();
				// Colour and width come from the plug-in parent reaction, not from the existing
				// base link.
				symbol2.setColor(pRef.getParentReaction().getLineColor());
				symbol2.setLineWidth(pRef.getParentReaction().getLineWidth());

				elementCreated(modifierLink);
			}
			sbmlPanelLists.getSBaseListPanel(SBMLPanelLists.LIST_OF_REACTIONS).updateDialog();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Implement notify new addition of KineticLaw from plug-in.
	 * 
	 * @param pKineticLaw
	 *            Content to be added. Pointer to the plug-in side that holds the changes.
	 * @return Whether the SBase notified by the plug-in could be successfully reflected by the current model.
	 */
	private boolean notifySBaseAdded(PluginKineticLaw pKineticLaw) {
		// Replaces whatever kinetic law the parent reaction already has. If no reaction has the
		// parent id, the resulting exception makes this return false.
		try {
			//Get the parent reaction from the model
			String parentReactionId = pKineticLaw.getParentReactionID();
			Reaction target = model.getReaction(parentReactionId);
			KineticLaw law = PluginSBaseConverter.convertToKineticLaw(pKineticLaw);

			target.setKineticLaw(law);
			sbmlPanelLists.getSBaseListPanel(SBMLPanelLists.LIST_OF_REACTIONS).updateDialog();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * A parameter with a parent reaction goes into that reaction's kinetic law. Otherwise it is
	 * added at model level. The presence check uses getParentReaction, but the lookup uses
	 * getParentSBaseID.
	 */
	private boolean notifySBaseAdded(PluginParameter pParameter) {
		try {
			Parameter param = PluginSBaseConverter.convertToParameter(pParameter);
			if (pParameter.getParentReaction() != null) //When Reaction is not null
			{
				String parentReactionId = pParameter.getParentSBaseID();
				Reaction target = model.getReaction(parentReactionId);
				// An empty kinetic law is created first so the parameter has a container to go
				// into.
				if (target.getKineticLaw() == null) {
					KineticLaw law = new KineticLaw(model.getLevel(), model.getVersion());
					target.setKineticLaw(law);
					target.getKineticLaw().addParameter(param);
				} else {
					target.getKineticLaw().addParameter(param);
				}
				sbmlPanelLists.getSBaseListPanel(SBMLPanelLists.LIST_OF_PARAMETERS).updateDialog();
			} else //When Reaction is null
			{
				model.addParameter(param);
				sbmlPanelLists.getSBaseListPanel(SBMLPanelLists.LIST_OF_PARAMETERS).updateDialog();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Builds a compartment alias from the plug-in compartment. A null or empty type falls back to
	 * SQUARE.
	 */
	private boolean notifySBaseAdded(PluginCompartment pCompartment) {
		try {
			String currentType = pCompartment.getCompartmentType();
			if ((currentType == null) || (currentType.equals(""))) {
				currentType = "SQUARE";
			}
			// SQUARE and OVAL are framed shapes that take both position and size. Every other type
			// is placed by a point only, so the plug-in width and height are ignored for it.
			if (currentType.equals("SQUARE") || currentType.equals("OVAL")) {
				GFramed creatingGFramed = (GFramed) factory.createObject(currentType);
				creatingGFramed.setFramePosition(pCompartment.getX(), pCompartment.getY());
				creatingGFramed.setFrameSize(pCompartment.getWidth(), pCompartment.getHeight());
				// The factory object for a compartment type must be a CompartmentAlias whose
				// symbol is a CompartmentSymbol.
				CompartmentAlias alias = (CompartmentAlias) creatingGFramed;
				CompartmentSymbol symbol = (CompartmentSymbol) alias.getSymbol();
				// Membrane and colour scheme follow the compartment type. Only the line colour
				// comes from the plug-in.
				CompartmentShapePainting painting =
					new CompartmentShapePainting(
						CompartmentColorScheme.getMembrane(currentType),
						pCompartment.getLineColor(),
						CompartmentColorScheme.getScheme(currentType));
				symbol.getMembrane().setThickness(pCompartment.getThickness());
				symbol.getMembrane().setInnerLineWidth(pCompartment.getInnerWidth());
				symbol.getMembrane().setOuterLineWidth(pCompartment.getOuterWidth());
				symbol.setCompartmentShapePainting(painting);
				elementCreated((GElement) creatingGFramed, pCompartment);
			} else {
				GPointed creatingGFramed = (GPointed) factory.createObject(currentType);
				new Rectangle2D.Double();
				creatingGFramed.setPoint(pCompartment.getX(), pCompartment.getY());
				CompartmentAlias alias = (CompartmentAlias) creatingGFramed;
				CompartmentSymbol symbol = (CompartmentSymbol) alias.getSymbol();
				CompartmentShapePainting painting =
					new CompartmentShapePainting(
						CompartmentColorScheme.getMembrane(currentType),
						pCompartment.getLineColor(),
						CompartmentColorScheme.getScheme(currentType));
				symbol.getMembrane().setThickness(pCompartment.getThickness());
				symbol.getMembrane().setInnerLineWidth(pCompartment.getInnerWidth());
				symbol.getMembrane().setOuterLineWidth(pCompartment.getOuterWidth());
				symbol.setCompartmentShapePainting(painting);
				elementCreated((GElement) creatingGFramed, pCompartment);
			}
			sbmlPanelLists.getSBaseListPanel(SBMLPanelLists.LIST_OF_COMPARTMENTS).updateDialog();
			sbframe.repaintFrameContents();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Appends the converted rule to the model. No check is made for an existing rule on the same
	 * variable.
	 */
	private boolean notifySBaseAdded(PluginRule pRule) {
		try {
			Rule rule = PluginSBaseConverter.convertToRule(pRule);
			model.addRule(rule);
			sbmlPanelLists.getSBaseListPanel(SBMLPanelLists.LIST_OF_RULES).updateDialog();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Appends the converted event to the model and refreshes only the event list panel.
	 */
	private boolean notifySBaseAdded(PluginEvent pEvent) {
		try {
			Event event = PluginSBaseConverter.convertToEvent(pEvent);
			model.addEvent(event);
			sbmlPanelLists.getSBaseListPanel(SBMLPanelLists.LIST_OF_EVENTS).updateDialog();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}







    /**
     * Finds the parent event by the assignment's parent id. If no event has that id, target is
     * null, the add throws, and the method returns false.
     */
    private boolean notifySBaseAdded(PluginEventAssignment pEventAs) {
        try {
            String parentEventId = pEventAs.getParentID();
            Event target = model.getEvent(parentEventId);
            EventAssignment eventAs = PluginSBaseConverter.convertToEventAssignment(pEventAs);

            target.addEventAssignment(eventAs);
            sbmlPanelLists.getSBaseListPanel(SBMLPanelLists.LIST_OF_EVENTS).updateDialog();

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Converts the function definition and appends it to the model, then refreshes the function definitions panel.
     */
    private boolean notifySBaseAdded(PluginFunctionDefinition pDef) {
        try {
            FunctionDefinition fd = PluginSBaseConverter.
                    convertToFunctionDefinition(pDef);

            model.addFunctionDefinition(fd);
            sbmlPanelLists.getSBaseListPanel(SBMLPanelLists.LIST_OF_FUNCTION_DEFINITIONS).updateDialog();

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private boolean notifySBaseAdded(PluginUnitDefinition pUnitDef) {
        try {
            UnitDefinition unit = PluginSBaseConverter.
                    convertToUnitDefinition(pUnitDef);

            model.addUnitDefinition(unit);
            sbmlPanelLists.getSBaseListPanel(SBMLPanelLists.LIST_OF_UNIT_DEFINITIONS).updateDialog();

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Finds the parent unit definition by id, as for event assignments. The unit definitions panel
     * is refreshed here too.
     */
    private boolean notifySBaseAdded(PluginUnit pUnit) {
        try {
            String parentUnitDefId = pUnit.getParentID();
            UnitDefinition target = model.getUnitDefinition(parentUnitDefId);
            Unit unit = PluginSBaseConverter.convertToUnit(pUnit);

            target.addUnit(unit);
            sbmlPanelLists.getSBaseListPanel(SBMLPanelLists.LIST_OF_UNIT_DEFINITIONS).updateDialog();

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * A whole model is not merged into this one. It is opened through the most recent MainWindow,
     * and the method returns false when there is none.
     */
    private boolean notifySBaseAdded(PluginModel pmodel) {
        if (MainWindow.getLastInstance() != null) {
            return MainWindow.getLastInstance().openModelFromString(pmodel);

        }
        return false;
    }

    /**
     * Adding a residue counts as a change to its parent protein, which is then re-synced as a
     * whole.
     */
    private boolean notifySBaseAdded(PluginModificationResidue pResidue) {
        try {
            return notifySBaseChanged(pResidue.getParentProtein());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * A region with no parent extension SBase cannot be placed, so the method returns false
     * without touching the model.
     */
    private boolean notifySBaseAdded(PluginModificationRegion pRegion) {
        try {
            PluginSBase sbase = pRegion.getParentExtensionSBase();
            if (sbase == null) {
                return false;
            } else {
                return notifySBaseChanged(sbase);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Dispatches a changed plugin SBase to the handler for its concrete type.
     */
    public boolean notifySBaseChanged(PluginSBase sbase) {
        // The isNotify flag stays set only while a change is dispatched. Every return path,
        // including the skipped-creation branches, clears it before leaving.
        boolean returnValue = false;
        MainWindow.isNotify = true;
        if (sbase instanceof PluginSpecies) {
            PluginSpecies sp = (PluginSpecies) sbase;
            returnValue = notifySBaseChanged(sp);
        } else if (sbase instanceof PluginSpeciesAlias) {
            PluginSpeciesAlias sp = (PluginSpeciesAlias) sbase;

            // Aliases, proteins, reactions and modifier references of an unrecognised type are not
            // applied. The user gets a warning and the method returns false.
            if (PluginSpeciesSymbolType.isValidSpeciesAliasType(sp)) {
                returnValue = notifySBaseChanged(sp);
            } else {
                JOptionPane.showMessageDialog(
                        sbframe,
                        "This speciesAlias illegal type <"
                        + sp.getExtensionType() + ">.",
                        "Creation skipped", JOptionPane.WARNING_MESSAGE);
                MainWindow.isNotify = false;
                return returnValue;

            }
        } else if (sbase instanceof PluginProtein) {
            PluginProtein sp = (PluginProtein) sbase;
            if (PluginSpeciesSymbolType.isValidProteinsType(sp)) {
                returnValue = notifySBaseChanged(sp);

            } else {
                JOptionPane.showMessageDialog(sbframe,
                        "This protein illegal type <"
                        + sp.getType() + ">.", "Creation skipped",
                        JOptionPane.WARNING_MESSAGE);
                MainWindow.isNotify = false;
                return returnValue;

            }

        } else if (sbase instanceof PluginGene) {
            PluginGene sp = (PluginGene) sbase;
            returnValue = notifySBaseChanged(sp);
        } else if (sbase instanceof PluginRNA) {
            PluginRNA sp = (PluginRNA) sbase;
            returnValue = notifySBaseChanged(sp);
        } else if (sbase instanceof PluginAntiSenseRNA) {
            PluginAntiSenseRNA sp = (PluginAntiSenseRNA) sbase;
            returnValue = notifySBaseChanged(sp);
        } else if (sbase instanceof PluginModificationResidue) {
            PluginModificationResidue presidue = (PluginModificationResidue)
                    sbase;
            returnValue = notifySBaseChanged(presidue);
        } else if (sbase instanceof PluginModificationRegion) {

            PluginModificationRegion pregion = (PluginModificationRegion)
                    sbase;
            returnValue = notifySBaseChanged(pregion);

        } else if (sbase instanceof PluginReaction) {

            PluginReaction re = (PluginReaction) sbase;

            if (PluginReactionSymbolType.isValidReaction(re)) {
                returnValue = notifySBaseChanged(re);
            } else {
                JOptionPane.showMessageDialog(sbframe,
                        "This reaction invalid.",
                        "Creation skipped", JOptionPane.WARNING_MESSAGE);
                MainWindow.isNotify = false;
                return returnValue;

            }
        } else if (sbase instanceof PluginSimpleSpeciesReference) {
            // A species reference is not synced by itself. Once its modifier type passes the
            // check, the whole parent reaction is re-synced.
            PluginSimpleSpeciesReference ref = (PluginSimpleSpeciesReference)
                    sbase;
            if (PluginReactionSymbolType.isValidModifierType(ref)) {
                PluginReaction parentReaction = ref.getParentReaction();
                returnValue = notifySBaseChanged(parentReaction);
            } else {

                JOptionPane.showMessageDialog(sbframe,
                        "This reference invalid type.",
                        "Creation skipped", JOptionPane.WARNING_MESSAGE);
                MainWindow.isNotify = false;
                return returnValue;

            }

        } else if (sbase instanceof PluginKineticLaw) {
            PluginKineticLaw law = (PluginKineticLaw) sbase;
            returnValue = notifySBaseChanged(law);

        } else if (sbase instanceof PluginParameter) {

            PluginParameter param = (PluginParameter) sbase;
            returnValue = notifySBaseChanged(param);

        } else if (sbase instanceof PluginCompartment) {

            PluginCompartment sp = (PluginCompartment) sbase;
            returnValue = notifySBaseChanged(sp);

        } else if (sbase instanceof PluginRule) {
            PluginRule ru = (PluginRule) sbase;
            returnValue = notifySBaseChanged(ru);
        } else if (sbase instanceof PluginEvent) {
            PluginEvent ev = (PluginEvent) sbase;
            returnValue = notifySBaseChanged(ev);
        } else if (sbase instanceof PluginEventAssignment) {
            PluginEventAssignment ev = (PluginEventAssignment) sbase;
            // Event assignments and units are handled like references: the change is sent to the
            // parent event or unit definition.
            PluginEvent parent = ev.getParentEvent();
            returnValue = notifySBaseChanged(parent);

        } else if (sbase instanceof PluginFunctionDefinition) {

            PluginFunctionDefinition def = (PluginFunctionDefinition) sbase;
            returnValue = notifySBaseChanged(def);

        } else if (sbase instanceof PluginUnitDefinition) {

            PluginUnitDefinition punit = (PluginUnitDefinition) sbase;
            returnValue = notifySBaseChanged(punit);

        } else if (sbase instanceof PluginUnit) {
            PluginUnit punit = (PluginUnit) sbase;
            PluginUnitDefinition parent = punit.getParentUnitDefinition();
            returnValue = notifySBaseChanged(parent);

        } else if (sbase instanceof PluginModel) {
            PluginModel pmodel = (PluginModel) sbase;
            returnValue = notifySBaseChanged(pmodel);

        }
        // If no branch matches the type, nothing is changed and false is returned.
        MainWindow.isNotify = false;
        return returnValue;
    }

    /**
     * Copies the plugin species' fields onto the existing libSBML species with the same id. An
     * unknown id only prints a caution and returns false; it never creates a species.
     */
    private boolean notifySBaseChanged(PluginSpecies pSpecies) {
        try {
            Species origin = model.getSpecies(pSpecies.getId());
            // search there is this species

            if (origin == null) {
                System.out.println("CAUTION !isAbleToChanged");
                return false;
            } else {
                origin.setBoundaryCondition(pSpecies.getBoundaryCondition());
                origin.setCharge(pSpecies.getCharge());
                origin.setCompartment(pSpecies.getCompartment());
                origin.setConstant(pSpecies.getConstant());
                origin.setHasOnlySubstanceUnits(pSpecies.
                                                getHasOnlySubstanceUnits());

                // Only one initial value is written. The amount wins whenever it is set, and
                // otherwise the concentration is copied.
                if (pSpecies.isSetInitialAmount()) {
                    origin.setInitialAmount(pSpecies.getInitialAmount());
                } else {
                    origin.setInitialConcentration(pSpecies.
                            getInitialConcentration());
                }
                origin.setName(pSpecies.getName());
                // Notes go both to the libSBML species and to its Notes object, made when the
                // species has none yet.
                origin.setNotes(pSpecies.getNotes());
                ( (Notes) LibSBMLUtil.getNotes(this, origin, null)).
                        setText(pSpecies.getNotes());
                ( (SpeciesAnnotation) LibSBMLUtil.getAnnotation(this, origin, null)).
                        setForeignAnnotation(notifySBaseAnnotation(pSpecies, origin));
                origin.setSpatialSizeUnits(pSpecies.getSpatialSizeUnits());
                origin.setSubstanceUnits(pSpecies.getSubstanceUnits());
                origin.setUnits(pSpecies.getUnits());
                sbmlPanelLists.getSBaseListPanel(SBMLPanelLists.LIST_OF_SPECIES).updateDialog();
                sbframe.repaintFrameContents();

            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Compares an on-canvas alias with a plugin alias by type, name, the hypothetical and
     * homodimer flags, and the set of non-empty modifications. The alias's shape must be a
     * MonoSpeciesShape, or the cast throws.
     */
    private boolean equalsAlias(SpeciesAlias alias,
                                PluginSpeciesAlias pSpeciesAlias) {
        MonoSpeciesShape mono = (MonoSpeciesShape)
                                alias.getGFramedShape();
        MonoSpeciesProperty editingProperty = (MonoSpeciesProperty)
                                              mono.getProperty();
        if (!editingProperty.getType().equals(pSpeciesAlias.getType())) {
            return false;
        }
        if (!editingProperty.getName().equals(pSpeciesAlias.getName())) {
            return false;
        }
        if (editingProperty.hypothetical != pSpeciesAlias.getHypothetical()) {
            return false;
        }
        if (editingProperty.homodimer != pSpeciesAlias.getHomodimer()) {
            return false;
        }

        // Modifications in the "empty" state are dropped on both sides. A residue left empty
        // therefore never causes a mismatch.
        Vector targetModifications = editingProperty.getModifications();
        Vector realModifications1 = new Vector();
        for (int i = 0; i < targetModifications.size(); i++) {
            Modification m = (Modification) targetModifications.elementAt(i);
            if (!m.getState().equals("empty")) {
                realModifications1.add(m);
            }
        }

        // Plugin modifications are first cloned into Modification objects, so both lists are
        // compared with the same equals.
        PluginListOf list = pSpeciesAlias.getModifications();
        Vector modifications = new Vector();
        for (int j = 0; j < list.getNumItems(); j++) {
            PluginModification pmodi = (PluginModification) list.get(j);
            Modification m = new Modification();
            m.clone(pmodi);
            modifications.add(m);
        }
        Vector realModifications2 = new Vector();
        for (int i = 0; i < modifications.size(); i++) {
            Modification m = (Modification) modifications.elementAt(i);
            if (!m.getState().equals("empty")) {
                realModifications2.add(m);
            }
        }
        // Equal counts are required before the member check, because that check only looks from
        // the first list into the second.
        if (realModifications1.size() != realModifications2.size()) {
            return false;
        }

        // Order does not matter: each modification from the first list only has to appear
        // somewhere in the second. For example, [a, a] against [a, b] passes, since both a's find
        // the single a.
        for (int i = 0; i < realModifications1.size(); i++) {
            Modification m1 = (Modification) realModifications1.elementAt(i);
            Modification m2 = null;
            for (int k = 0; k < realModifications2.size(); k++) {
                Modification m = (Modification) realModifications2.elementAt(k);
                if (m.equals(m1)) {
                    m2 = m;
                    break;
                }
            }
            if (m2 == null) {
                return false;

            }
        }
        return true;
    }


	
	
	
	
	//---------------------------------------------------------------------------------------------------
	/**
	 * Notify to model that user changed any of elements in species list panel.
	 * @param pSpeciesAlias the edited species alias
	 * @return true if the change was applied
	 */
	private boolean notifySBaseChanged(PluginSpeciesAlias pSpeciesAlias) {
		try {
			// The plugin alias is resolved through its species id. If the model no longer holds
			// that species, nothing is changed.
			Species origin = model.getSpecies(pSpeciesAlias.getSpecies().getId());
			if(origin==null){
				System.out.println("CAUTION !isAbleToChanged");
				return false;
			}
			SpeciesAnnotation ext = (SpeciesAnnotation)LibSBMLUtil.getAnnotation(origin,null);
			Vector listOfReferingAliases = ext.getReferingAliases();
			
			SpeciesAlias alias = null;
			// The drawn alias is found by matching its name against the plugin's alias id. If none
			// matches, the edit is ignored.
			for(int i=0;i<listOfReferingAliases.size();i++) {
				SpeciesAlias aliass = (SpeciesAlias)listOfReferingAliases.get(i);
				if(aliass.getName().equals(pSpeciesAlias.getAliasID())){
					alias = aliass;
					break;
				}
			}
			if(alias==null){
				return false;
			}
			
			
			MonoSpeciesShape mono = (MonoSpeciesShape)alias.getGFramedShape();
			MonoSpeciesProperty editingProperty = (MonoSpeciesProperty)mono.getProperty();
			
			// Change scope passed on to changeSpeciesProperty and changeSpeciesShapePainting. It
			// stays CHANGE_ONE unless the user is asked below: Yes sets CHANGE_ALL, No sets
			// CHANGE_ONE_IN_ALL, and closing the dialog leaves CHANGE_ONE.
			int flag = SBSymbolEditDialog.CHANGE_ONE;
			
			// The species property is rebuilt only when the alias data differs. The painting,
			// position and size checks further down run in either case.
			if(!equalsAlias(alias,pSpeciesAlias)){
				// Complex and degraded are fixed kinds. Changing a species into or out of either
				// one is refused in both directions, with a warning.
				if(editingProperty.getType().equals("COMPLEX")&&!pSpeciesAlias.getType().equals("COMPLEX")){
					JOptionPane.showMessageDialog(sbframe,"Don't change for complex.","Creation skipped", JOptionPane.WARNING_MESSAGE);
					return false;
				}
				else if(!editingProperty.getType().equals("COMPLEX")&&pSpeciesAlias.getType().equals("COMPLEX")){
					JOptionPane.showMessageDialog(sbframe,"Don't change to complex.","Creation skipped", JOptionPane.WARNING_MESSAGE);
					return false;
				}
				else if(editingProperty.getType().equals("DEGRADED")&&!pSpeciesAlias.getType().equals("DEGRADED")){
					JOptionPane.showMessageDialog(sbframe,"Don't change for degraded.","Creation skipped", JOptionPane.WARNING_MESSAGE);
					return false;
				}
				else if(!editingProperty.getType().equals("DEGRADED")&&pSpeciesAlias.getType().equals("DEGRADED")){
					JOptionPane.showMessageDialog(sbframe,"Don't change to degraded.","Creation skipped", JOptionPane.WARNING_MESSAGE);
					return false;
				}
				else {
					MonoSpeciesProperty copy = (MonoSpeciesProperty)editingProperty.deepClone();
					String type = copy.getType();
					
					if(type.equals("PROTEIN")){
						// Ok
					}
					else if(type.equals("GENE")){
						// Ok
					}
					else if(type.equals("RNA")){
						// Ok
					}
					else if(type.equals("ANTISENSE_RNA")){
						// Ok
					}
					
					MonoSpeciesProperty newProperty = null;
					String newType = pSpeciesAlias.getType();
					alias.getOriginalSpecies();
					if(newType.equals("COMPLEX")){
						newProperty = new ComplexProperty();
					}
					else {
						newProperty = new MonoSpeciesProperty();
					}
					newProperty.setType(newType);
					
					boolean isProtein = newType.equals("PROTEIN");
					boolean isGene = newType.equals("GENE");
					boolean isRNA = newType.equals("RNA");
					boolean isAntiSenseRNA = newType.equals("ANTISENSE_RNA");
					boolean isHypothetical = pSpeciesAlias.getHypothetical();
					newProperty.setHypothetical(isHypothetical);
					int homodimer = 0;
					// Homomultimer must be at least 1. A value of 0 or -2 takes the same warning
					// path as an unparsable value, and the edit is rejected.
					try {
						homodimer = pSpeciesAlias.getHomodimer();
						if(homodimer<1) {
							throw new NumberFormatException();
						}
					}
					catch(NumberFormatException e){
						javax.swing.JOptionPane.showMessageDialog(null,"Homomultimer value should be a positive integer.","Warning",JOptionPane.WARNING_MESSAGE);
						return false;
					}
					newProperty.setHomodimer(homodimer);
					Protein selectedProtein = null;
					
					
					String newNameString = "";
					// Only species without an extension object carry their own name, so only they
					// need a non-empty name here. Protein, gene, RNA and antisense RNA get an
					// empty property name, and their name lives in the extension object.
					if(!(isProtein || isGene || isRNA || isAntiSenseRNA) ){
						String newName = pSpeciesAlias.getName();
						if(newName.equals("")){
							JOptionPane.showMessageDialog(null,"Name is void.\n Please input name.", "Warning", JOptionPane.WARNING_MESSAGE);
							return false;
						}
						newProperty.setName(newName);
						newNameString = newName;
					}
					else {
						newProperty.setName("");
					}
					
					// if protein select
					SBModel sbModel = MainWindow.getLastInstance().getCurrentModel().getSBModel();
					boolean isSelectedOriginal = false;
					if(isProtein){
						Protein p = getProtein(pSpeciesAlias.getExtensionId());
						// No protein has this extension id, so a new one is created. Its name must
						// be non-empty and must not match any existing protein's name. The gene,
						// RNA and antisense RNA branches follow the same rule.
						if(p == null) {
							{
								String newName = pSpeciesAlias.getName();
								newNameString = pSpeciesAlias.getName();
								if(newName.equals("")){
									JOptionPane.showMessageDialog(null,"Name is void.\n Please input name.", "Warning", JOptionPane.WARNING_MESSAGE);
									return false;
								}
								else {
									for(int i=0;i<listOfProteins.size();i++){
										Species sp = (Species)listOfProteins.get(i);
										Protein pp = sbModel.getProtein(sp.getId());
										if(pp.getName().equals(newName)){
											JOptionPane.showMessageDialog(null,"Same name already exists.\n Please change name.", "Warning", JOptionPane.WARNING_MESSAGE);
											return false;
										}
									}
									p = new Protein();
									p.setName(newName);
									p.setId(pSpeciesAlias.getExtensionId());
									p.setType(pSpeciesAlias.getExtensionType());
									newProperty.setProtein(p);
									selectedProtein = p;
								}
							}
						}
						else {
							selectedProtein = p;
							if(selectedProtein==null){
								System.out.println("MonoSpeciesPropertyDialog, selectedOriginal==null");
								return false;
							}
							else {
								// An existing protein must keep its name. A rename coming from
								// this panel is rejected instead of being applied to the shared
								// protein.
								if(!selectedProtein.getName().equals(pSpeciesAlias.getName())){
									System.out.println("<Illegal Patern>name differ.");
									return false;
								}
								else {
									// OK
									newProperty.setProtein(selectedProtein);
									isSelectedOriginal = true;
								}
							}
							SpeciesAlias palias = null;
							if(editingProperty.getProtein()!=null&&selectedProtein==editingProperty.getProtein()) {
								palias = alias;
							}
							else {
								palias = (SpeciesAlias)selectedProtein.getReferences().get(0);
							}
							
							// Modifications are copied from the panel, and entries whose state is
							// "empty" are dropped. Only protein, gene, RNA and antisense RNA
							// species that reuse an existing extension object get a modification
							// list.
							PluginListOf list = pSpeciesAlias.getModifications();
							Vector modifications = new Vector();
							for( int j=0 ; j<list.getNumItems() ; j++ ){
								PluginModification pmodi = (PluginModification)list.get(j);
								Modification m = new Modification();
								m.clone(pmodi);
								modifications.add(m);
							}
							Vector noEmpties = new Vector();
							for(int i=0;i<modifications.size();i++){
								Modification m = (Modification)modifications.elementAt(i);
								if(!m.getState().equals("empty")) {
									noEmpties.add(m);
								}
							}
							
							newProperty.setModifications(noEmpties);
						}
						
					}
					else {
						newProperty.setProtein(null);
					}
					// if gene select
					if(isGene){
						Gene selectedGene = getGene(pSpeciesAlias.getExtensionId());
						if(selectedGene == null) {
							{
								String newName = pSpeciesAlias.getName();
								newNameString = pSpeciesAlias.getName();
								if(newName.equals("")) {
									javax.swing.JOptionPane.showMessageDialog(null,"Name is void.\n Please input name.","Warning",JOptionPane.WARNING_MESSAGE);
									return false;
								}
								else {
									for(int i=0;i<listOfGenes.size();i++) {
										Species sp = (Species)listOfGenes.get(i);
										Gene g = sbModel.getGene(sp.getId());
										if(g.getName().equals(newName)) {
											javax.swing.JOptionPane.showMessageDialog(null,"Same name already exists.\n Please change name.","Warning",JOptionPane.WARNING_MESSAGE);
											return false;
										}
									}
									selectedGene = new Gene();
									selectedGene.setName(newName);
									selectedGene.setId(pSpeciesAlias.getExtensionId());
									selectedGene.setType(newType);
									newProperty.setGene(selectedGene);
								}
							}
						}
						else {
							if(selectedGene==null){
								System.out.println("MonoSpeciesPropertyDialog, selectedOriginal==null");
								return false;
							}
							else {
								if(!selectedGene.getName().equals(pSpeciesAlias.getName())) {
									System.out.println("<Illegal Patern>name differ.");
									return false;
								}
								else {
									// OK
									newProperty.setGene(selectedGene);
									isSelectedOriginal = true;
								}
							}
							SpeciesAlias palias = null;
							if(editingProperty.getGene()!=null&&selectedGene==editingProperty.getGene()) {
								palias = alias;
							}
							else {
								palias = (SpeciesAlias)selectedGene.getReferences().get(0);
							}
							
							PluginListOf list = pSpeciesAlias.getModifications();
							Vector modifications = new Vector();
							for( int j=0 ; j<list.getNumItems() ; j++ ){
								PluginModification pmodi = (PluginModification)list.get(j);
								Modification m = new Modification();
								m.clone(pmodi);
								modifications.add(m);
							}
							Vector noEmpties = new Vector();
							for(int i=0;i<modifications.size();i++){
								Modification m = (Modification)modifications.elementAt(i);
								if(!m.getState().equals("empty")) {
									noEmpties.add(m);
								}
							}
							
							newProperty.setModifications(noEmpties);
						}
						
					}
					else {
						newProperty.setGene(null);
					}
					// if RNA select
					if(isRNA){
						
						RNA selectedRNA = getRNA(pSpeciesAlias.getExtensionId());
						if(selectedRNA == null) {
							{
								String newName = pSpeciesAlias.getName();
								newNameString = pSpeciesAlias.getName();
								if(newName.equals("")) {
									javax.swing.JOptionPane.showMessageDialog(null,"Name is void.\n Please input name.","Warning",JOptionPane.WARNING_MESSAGE);
									return false;
								}
								else {
									for(int i=0;i<listOfRNAs.size();i++) {
										Species sp = (Species)listOfRNAs.get(i);
										RNA r = sbModel.getRNA(sp.getId());
										if(r.getName().equals(newName)) {
											javax.swing.JOptionPane.showMessageDialog(null,"Same name already exists.\n Please change name.","Warning",JOptionPane.WARNING_MESSAGE);
											return false;
										}
									}
									selectedRNA = new RNA();
									selectedRNA.setName(newName);
									selectedRNA.setId(pSpeciesAlias.getExtensionId());
									selectedRNA.setType(newType);
									newProperty.setRNA(selectedRNA);
								}
							}
						}
						else {
							if(selectedRNA==null){
								System.out.println("MonoSpeciesPropertyDialog, selectedOriginal==null");
								return false;
							}
							else {
								if(!selectedRNA.getName().equals(pSpeciesAlias.getName())){
									System.out.println("<Illegal Patern>name differ.");
									return false;
								}
								else {
									// OK
									newProperty.setRNA(selectedRNA);
									isSelectedOriginal = true;
								}
							}
							SpeciesAlias palias = null;
							if(editingProperty.getRNA()!=null&&selectedRNA==editingProperty.getRNA()) {
								palias = alias;
							}
							else {
								palias = (SpeciesAlias)selectedRNA.getReferences().get(0);
							}
							
							PluginListOf list = pSpeciesAlias.getModifications();
							Vector modifications = new Vector();
							for( int j=0 ; j<list.getNumItems() ; j++ ){
								PluginModification pmodi = (PluginModification)list.get(j);
								Modification m = new Modification();
								m.clone(pmodi);
								modifications.add(m);
							}
							Vector noEmpties = new Vector();
							for(int i=0;i<modifications.size();i++){
								Modification m = (Modification)modifications.elementAt(i);
								if(!m.getState().equals("empty")) {
									noEmpties.add(m);
								}
							}
							
							newProperty.setModifications(noEmpties);
						}
						
					}
					else {
						newProperty.setRNA(null);
					}
					
					// if antiSenseRNA select
					if(isAntiSenseRNA){
						
						AntiSenseRNA selectedAntiSenseRNA = getAntiSenseRNA(pSpeciesAlias.getExtensionId());
						if(selectedAntiSenseRNA == null) {
							{
								String newName = pSpeciesAlias.getName();
								newNameString = pSpeciesAlias.getName();
								if(newName.equals("")) {
									javax.swing.JOptionPane.showMessageDialog(null,"Name is void.\n Please input name.", "Warning", JOptionPane.WARNING_MESSAGE);
									return false;
								}
								else {
									for(int i=0;i<listOfAntiSenseRNAs.size();i++) {
										Species sp = (Species)listOfAntiSenseRNAs.get(i);
										AntiSenseRNA r = sbModel.getAntiSenseRNA(sp.getId());
										if(r.getName().equals(newName)) {
											javax.swing.JOptionPane.showMessageDialog(null,"Same name already exists.\n Please change name.", "Warning", JOptionPane.WARNING_MESSAGE);
											return false;
										}
									}
									selectedAntiSenseRNA = new AntiSenseRNA();
									selectedAntiSenseRNA.setName(newName);
									selectedAntiSenseRNA.setId(pSpeciesAlias.getExtensionId());
									selectedAntiSenseRNA.setType(newType);
									newProperty.setAntiSenseRNA(selectedAntiSenseRNA);
								}
							}
						}
						else {
							if(selectedAntiSenseRNA==null){
								System.out.println("MonoSpeciesPropertyDialog, selectedOriginal==null");
								return false;
							}
							else {
								if(!selectedAntiSenseRNA.getName().equals(pSpeciesAlias.getName())){
									System.out.println("<Illegal Patern>name differ.");
									return false;
								}
								else {
									// OK
									newProperty.setAntiSenseRNA(selectedAntiSenseRNA);
									isSelectedOriginal = true;
								}
							}
							SpeciesAlias palias = null;
							if(editingProperty.getAntiSenseRNA()!=null&&selectedAntiSenseRNA==editingProperty.getAntiSenseRNA()) {
								palias = alias;
							}
							else {
								palias = (SpeciesAlias)selectedAntiSenseRNA.getReferences().get(0);
							}
							
							PluginListOf list = pSpeciesAlias.getModifications();
							Vector modifications = new Vector();
							for( int j=0 ; j<list.getNumItems() ; j++ ){
								PluginModification pmodi = (PluginModification)list.get(j);
								Modification m = new Modification();
								m.clone(pmodi);
								modifications.add(m);
							}
							Vector noEmpties = new Vector();
							for(int i=0;i<modifications.size();i++){
								Modification m = (Modification)modifications.elementAt(i);
								if(!m.getState().equals("empty")) {
									noEmpties.add(m);
								}
							}
							
							newProperty.setModifications(noEmpties);
						}
						
					}
					else {
						newProperty.setAntiSenseRNA(null);
					}
					
					
					SpeciesAnnotation sExt = (SpeciesAnnotation)LibSBMLUtil.getAnnotation(alias.getOriginalSpecies(),null);
					// The user is asked only when more than one alias refers to the same species.
					// Cancel aborts with nothing changed. JOptionPane.OK_OPTION and YES_OPTION are
					// both 0, so Yes selects CHANGE_ALL.
					if( sExt.getReferingAliases().size()>1 ){
						String title = "The same species exists.";
						Object msg = "Do you change all the same species in this model?";
						int ans = JOptionPane.showConfirmDialog(null,msg,title,JOptionPane.YES_NO_CANCEL_OPTION,JOptionPane.QUESTION_MESSAGE,null);
						if(ans==JOptionPane.CANCEL_OPTION){
							return false;
						}
						if(ans==JOptionPane.OK_OPTION){
							flag = SBSymbolEditDialog.CHANGE_ALL;
						}
						if(ans==JOptionPane.NO_OPTION){
							flag = SBSymbolEditDialog.CHANGE_ONE_IN_ALL;
						}
					}
					// The new property replaces the old one only after every check above has
					// passed. The scope is set by flag.
					changeSpeciesProperty(alias,newProperty, flag);
					// update ControlWindows
					MainWindow lastInstance = MainWindow.getLastInstance();
					// Refreshes the simulation control panel table, if one is open, so it shows
					// the changed species.
					if(lastInstance!=null) {
						ControlPanelMainWindow target = lastInstance.getTargetControlPanelWindow();
						if(target!=null){
							target.processTableReload(false);
						}
					}
				}
				
			}
			// The shape painting is rebuilt when the colour or frame line width differs, keeping
			// the current paint scheme. Width and height are cast to int, which truncates: for
			// example, 40.7 becomes 40.
			if(pSpeciesAlias.getColor() != mono.getColor() || pSpeciesAlias.getFrameLineWidth() != mono.getLineWidth()) {
				changeSpeciesShapePainting(
						alias,
						new Dimension((int)pSpeciesAlias.getWidth(),(int)pSpeciesAlias.getHeight()),
						new SpeciesShapePainting(
								pSpeciesAlias.getFrameLineWidth(),
								pSpeciesAlias.getColor(),
								mono.getPaintScheme()
						),
						flag);
			}
			
			// change position
			if( alias.getFramePosition().x!=pSpeciesAlias.getX() || alias.getFramePosition().y!=pSpeciesAlias.getY() ){
				gStructure.move(alias, pSpeciesAlias.getX(), pSpeciesAlias.getY(), true);
			}
			// Resize also passes x and y. It runs after the move, so the new position is used.
			if( alias.getFrameBounds().width!=pSpeciesAlias.getWidth() || alias.getFrameBounds().height!=pSpeciesAlias.getHeight() ){
				gStructure.resize(alias, pSpeciesAlias.getX(), pSpeciesAlias.getY(), pSpeciesAlias.getWidth(), pSpeciesAlias.getHeight());
			}
			
			sbmlPanelLists.getSBaseListPanel(SBMLPanelLists.LIST_OF_SPECIES).updateDialog();
			sbframe.repaintFrameContents();
			return true;
			
		}	catch(Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	/**
	 * Applies a protein-panel edit to the protein found by its extension id. Returns false if no
	 * such protein exists or an exception occurs.
	 */
	private boolean notifySBaseChanged(PluginProtein protein) {
		try {
			Protein target = (Protein)hashProtein.get(protein.getExtensionId());
			if(target==null){
				System.out.println("CAUTION !isAbleToChanged");
				return false;
			}
			Protein newprotein = new Protein();
			// Notes are written straight into the existing protein before the equality check. An
			// edit that changes only the notes is therefore stored without building a new protein.
			Notes notes = ((Notes)LibSBMLUtil.getNotes(target,null));
			if(notes!=null) {
				notes.setText(protein.getNotes());
			}
			// A replacement protein is built from the panel values, and each residue's id, name,
			// side, angle, type and size are copied over. proteinUpdated then receives both the
			// old and the new protein.
			if( !target.equals(protein) ){
				newprotein.setId(protein.getExtensionId());
				newprotein.setName(protein.getName());
				newprotein.setType(protein.getType());
				
				for(int i = 0; i<protein.getNumResidues(); i++){
					PluginModificationResidue rd = protein.getPluginModificationResidue(i);
					ModificationResidue r = new ModificationResidue();
					r.setId(rd.getId());
					r.setName(rd.getName());
					r.setSide(rd.getSide());
					r.setAngle(rd.getAngle());
					r.setType(rd.getType());
					r.setSize(rd.getSize());
					newprotein.getListOfModificationResidues().add(r);
				}
				proteinUpdated(target,newprotein);
			}
			
			proteinListPanel.updateDialog();
			// Every reaction is reported to the main window as changed, so each one can pick up
			// the new protein data.
			ListOf listOfReaction = model.getListOfReactions();
			for(int i=0;i<listOfReaction.size();i++)
				MainWindow.getLastInstance().SBaseChanged(listOfReaction.get(i));
			return true;
		}	catch(Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	/**
	 * Applies a gene-panel edit to the gene found by its extension id. The rules match the protein
	 * case: notes are written first, and a replacement is built only when the data differs.
	 */
	private boolean notifySBaseChanged(PluginGene gene) {
		try {
			Gene target = (Gene)hashGene.get(gene.getExtensionId());
			if(target==null){
				System.out.println("CAUTION !isAbleToChanged");
				return false;
			}
			Gene newgene = new Gene();
			Notes notes = ((Notes)LibSBMLUtil.getNotes(target,null));
			if(notes!=null) {
				notes.setText(gene.getNotes());
			}
			if( !target.equals(gene) ){
				newgene.setId(gene.getExtensionId());
				newgene.setName(gene.getName());
				newgene.setType(gene.getType());
				
				for(int i = 0; i<gene.getNumRegions(); i++){
					PluginModificationRegion rd = gene.getPluginModificationRegion(i);
					ModificationRegion r = new ModificationRegion();
					r.setId(rd.getId());
					r.setName(rd.getName());
					r.setPos(rd.getPos());
					// Region size is always set to 0.0, whatever the panel holds. Only id, name,
					// position and type come from the panel.
					r.setSize(0.0d);
					r.setType(rd.getType());
					newgene.getListOfRegions().add(r);
				}
				geneUpdated(target,newgene);
			}
			
			geneListPanel.updateDialog();
			// Every reaction is reported to the main window as changed after a gene edit, the same
			// as after a protein edit.
			ListOf listOfReaction = model.getListOfReactions();
			for(int i=0;i<listOfReaction.size();i++)
				MainWindow.getLastInstance().SBaseChanged(listOfReaction.get(i));
			return true;
		}	catch(Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	

	//特別
	//RNA
	//Antisense RNA
	//位置測定のため


	//ModifierSpeciesReferenceの位置測定のため
	

	/**
	 * Applies a plugin RNA edit to the model's RNA with the same extension id. Returns false when
	 * no such RNA is in hashRNA or when any step throws. Otherwise it refreshes the RNA panel and
	 * every reaction.
	 */
	private boolean notifySBaseChanged(PluginRNA rna) {
		try{
			// 1対1の関係なんでincludesKeyで見てもいい
			RNA target = (RNA)hashRNA.get(rna.getExtensionId());
			if(target == null) {
				System.out.println("CAUTION !isAbleToChanged");
				return false;
			}
			// The replacement is built from scratch, and its regions are new ModificationRegion
			// copies, so no plugin region object ends up inside the model.
			RNA newrna = new RNA(); // avoid shadow
		
			// note
			Notes notes = (Notes)LibSBMLUtil.getNotes(target, null);
			if(notes != null) {notes.setText(rna.getNotes());}
		
			// update detail
			if(!target.equals(rna)) {
			
				// 新しいRNAの作成 あぶないから
				newrna.setId(rna.getExtensionId());
				newrna.setName(rna.getName());
				newrna.setType(rna.getType());
				for (int i = 0; i < rna.getNumRegions(); i++) {
					PluginModificationRegion rd = rna.getPluginModificationRegion(i);
					ModificationRegion r = new ModificationRegion();
					r.setId(rd.getId());
					r.setName(rd.getName());
					r.setPos(rd.getPos());
					r.setSize(rd.getSize());
					r.setType(rd.getType());
					newrna.getListOfRegions().add(r);
				}
				rnaUpdated(target, newrna);
			}
			rnaListPanel.updateDialog();
		
			//全部のReactionに対しUpdateする
			ListOf listOfReaction = model.getListOfReactions();

			// Every reaction is re-sent, not only those that use this RNA, so the cost grows with
			// the number of reactions.
			for(int i = 0; i < listOfReaction.size(); i++) {
				MainWindow.getLastInstance().SBaseChanged(listOfReaction.get(i));
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		
	}

	/**
	 * Same steps as the RNA overload, run against hashAntiSenseRNA and the antisense RNA panel.
	 */
	private boolean notifySBaseChanged(PluginAntiSenseRNA rna) {
		try{
			// 1対1の関係なんでincludesKeyで見てもいい
			AntiSenseRNA target = (AntiSenseRNA)hashAntiSenseRNA.get(rna.getExtensionId());
			if(target == null) {
				System.out.println("CAUTION !isAbleToChanged");
				return false;
			}
			AntiSenseRNA newrna = new AntiSenseRNA(); // avoid shadow
		
			// note
			Notes notes = (Notes)LibSBMLUtil.getNotes(target, null);
			if(notes != null) {notes.setText(rna.getNotes());}
		
			// update detail
			if(!target.equals(rna)) {
			
				// 新しいRNAの作成 あぶないから
				newrna.setId(rna.getExtensionId());
				newrna.setName(rna.getName());
				newrna.setType(rna.getType());
				for (int i = 0; i < rna.getNumRegions(); i++) {
					PluginModificationRegion rd = rna.getPluginModificationRegion(i);
					ModificationRegion r = new ModificationRegion();
					r.setId(rd.getId());
					r.setName(rd.getName());
					r.setPos(rd.getPos());
					r.setSize(rd.getSize());
					r.setType(rd.getType());
					newrna.getListOfRegions().add(r);
				}
				antisensernaUpdated(target, newrna);
			}
			antisensernaListPanel.updateDialog();
		
			//全部のReactionに対しUpdateする
			ListOf listOfReaction = model.getListOfReactions();
		
			for(int i = 0; i < listOfReaction.size(); i++) {
				MainWindow.getLastInstance().SBaseChanged(listOfReaction.get(i));
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		
	}


	/**
	 * A residue has no model object of its own here, so the whole parent protein is re-applied.
	 */
	private boolean notifySBaseChanged(PluginModificationResidue pResidue) {
		// resuidueも変更できます
		// 親をUpdateしてしまう
		try {
			return notifySBaseChanged(pResidue.getParentProtein());
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}


	/**
	 * A region is re-applied through its parent extension object. With no parent the method
	 * returns false and nothing is changed.
	 */
	private boolean notifySBaseChanged(PluginModificationRegion pRegion) {
		// regionも変更できます
		// 親をUpdateしてしまう
		try {
			PluginSBase sbase = pRegion.getParentExtensionSBase();
			if(sbase == null) return false;
			return notifySBaseChanged(sbase);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}


	/**
	 * Rebuilds a reaction. Name, notes, fast and reversible are set in place. Then the base link
	 * and every species reference are removed, and notifySBaseAdded adds them again from
	 * pReaction.
	 */
	private boolean notifySBaseChanged(PluginReaction pReaction) {
	
		try {
			Reaction target = model.getReaction((pReaction.getId()));
			if(target == null) {
				System.out.println("CAUTION !isAbleToChanged");
				return false;
			}
		
			// This is reset to false only after notifySBaseAdded succeeds. The early return and
			// the catch leave it true.
			MainWindow.isNotify = true;
		
			target.setName(pReaction.getName());
			target.setNotes(pReaction.getNotes());
		
			((Notes)LibSBMLUtil.getNotes(this, target, null)).setText(pReaction.getNotes());
		
			target.setFast(pReaction.getFast());
			target.setReversible(pReaction.getReversible());
			// 作成としてはすべて一緒やから消してから作成する

			//位置を事前測定
			ReactionAnnotation rannotation = (ReactionAnnotation)LibSBMLUtil.getAnnotation(target, null);

			//ReactionLinkの位置と、ModifierReactionLinkの場所測定
			ReactionLink baseLink = rannotation.getBaseLink();

			List list = rannotation.getModificationLinks();
			if(list.size() >0) {
				//Modifierのの位置測定
				templistOfModifierLinkAnchor = new Vector();
				for(int i=0; i<list.size(); i++) {
					ReactionLink link = (ReactionLink)list.get(i);
					templistOfModifierLinkAnchor.addElement(link.getGLinkedShape());
				}
			}
			// These must be read before gStructure.remove below. They are stored in fields, not
			// locals, so they outlive this call.
			tempGLinkedShape = baseLink.getGLinkedShape();
			tempLinkPoints = baseLink.getLinkPositionInfos();

			gStructure.remove(baseLink);
			int count = (int) target.getNumReactants();
		
			for(int i = 0; i < count; i++){
				// Index 0 is removed each pass because the list shifts down after every removal.
				// Removing index i would skip every other entry.
				target.getListOfReactants().remove(0L);
				// Annotation keys are the reaction id followed by the position, dropped from the
				// last down. With id "re1" and count 3, the keys "re12", "re11" and "re10" are
				// removed.
				hashSpeciesReferenceReactantsAnnotation.remove((target.getId()) + (count - i - 1));
			}

			count = (int) target.getNumProducts();
			for(int i = 0; i < count; i++){
				target.getListOfProducts().remove(0L);
				hashSpeciesReferenceProductsAnnotation.remove((target.getId()) + (count - i - 1));
			}

			count = (int) target.getNumModifiers();
			for(int i = 0; i < count; i++){
				target.getListOfModifiers().remove(0L);
				hashModifierSpeciesReferenceAnnotation.remove((target.getId()) + (count - i - 1));
			}

			//今まで同じなんで、testModificationResidue, testModificationRegioは必要ない
			// reactantsができていない場合にexceptionはくのコードがない
		
			if(!notifySBaseAdded(pReaction)){
				// By this point reactants, products and modifiers are already gone, so a false
				// result leaves the reaction without them.
				return false;}
		
			MainWindow.isNotify = false;
		
			sbmlPanelLists.getSBaseListPanel(SBMLPanelLists.LIST_OF_REACTIONS).updateDialog();

			sbframe.repaintFrameContents();

		
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Copies plugin compartment values into the model compartment, then updates every alias that
	 * draws it: name, frame bounds, and membrane line colour.
	 */
	private boolean notifySBaseChanged(PluginCompartment pCompartment) {
		try {
			Compartment target = model.getCompartment((pCompartment.getId()));
			if(target == null) {
				System.out.println("CAUTION !isAbleToChanged");
				return false;
			}
		
			// newVersionを作ります
			target = PluginSBaseConverter.convertToCompartment(pCompartment,  target);
		
			// なかったら生成するのがよい かな
			// いまのところdetailがないのでこうなる
			if(hashCompartmentNotes.get(target.getId()) != null) {
				((Notes)hashCompartmentNotes.get(target.getId())).setText(pCompartment.getNotes());
			}
		
			// 実際に使われているのはCompartmentAlias
			// 個数が1対多なんで注意
			CompartmentAnnotation annotation = (CompartmentAnnotation) LibSBMLUtil.getAnnotation(target, null);
			annotation.setForeignAnnotation(notifySBaseAnnotation(pCompartment, target));
			// One compartment can have many aliases, so each one is checked and updated
			// separately.
			Vector listOfReferingAliases = annotation.getReferingAliases();
			for(int i = 0; i < listOfReferingAliases.size(); i++) {
				CompartmentAlias alias = (CompartmentAlias) listOfReferingAliases.get(i);
				//name
				//不十分
				// Update aliasName 変更されるとname表示ができなくなる
				if(!pCompartment.getName().equals(target.getName())){
					alias.setCompartmentName(pCompartment.getName());
					((GElement) alias).update();
				}
			
				GFramedContainer frame = (GFramedContainer) alias;
				// The drawn bounds come out 4 larger than the stored size, so 4 is subtracted
				// before comparing. Width 100 shows as bounds width 104. A resize happens only if
				// position or size differ.
				if(frame.getFramePosition().x != pCompartment.getX()
						|| frame.getFramePosition().y != pCompartment.getY()
						|| (frame.getBounds().width - 4.0)!= pCompartment.getWidth() //ここはなぜか4大きく出るので
						|| (frame.getBounds().height - 4.0)!= pCompartment.getHeight()) {
					gStructure.resize((GElement) alias, pCompartment.getX(), pCompartment.getY(), pCompartment.getWidth(), pCompartment.getHeight());
				}
			
				CompartmentSymbol shape = (CompartmentSymbol) alias.getSymbol();
				CompartmentShapePainting original = new CompartmentShapePainting(shape.getComparmentShapePainting());
				// line
			
				if(pCompartment.getLineColor() != original.getColor()
						|| pCompartment.getInnerWidth() != shape.getMembrane().getInnerLineWidth()
						|| pCompartment.getOuterWidth() != shape.getMembrane().getOuterLineWidth()
						|| pCompartment.getThickness() != shape.getMembrane().getThickness()) {
				
					// A change in inner width, outer width or thickness also triggers this call,
					// but only the line colour is taken from pCompartment. Membrane and paint
					// scheme stay from the copy made above.
					changeCompartmentShapePainting(
							alias,
							new CompartmentShapePainting(original.getMembrane(),pCompartment.getLineColor(),original.getPaintScheme()),
							SBSymbolEditDialog.CHANGE_ONE);
				}
			
			}
			sbmlPanelLists.getSBaseListPanel(SBMLPanelLists.LIST_OF_COMPARTMENTS).updateDialog();
			sbframe.repaintFrameContents();
		
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Copies a converted kinetic law into its parent reaction. A reaction without a law gets a new
	 * empty one first.
	 */
	private boolean notifySBaseChanged(PluginKineticLaw pKineticLaw) {
	
		try {
			KineticLaw law = PluginSBaseConverter.convertToKineticLaw(pKineticLaw);
			if(law == null) {
				System.out.println("CAUTION !isAbleToChanged");
				return false;
			}
			String parentReactionId = pKineticLaw.getParentReactionID();
			Reaction target = model.getReaction(parentReactionId);
			if(target == null) {
				System.out.println("CAUTION !isAbleToChanged");
				return false;
			}


			KineticLaw targetLaw = target.getKineticLaw();
			// 新規にKineticLawが作成された場合?
			if(targetLaw == null) {
				targetLaw = new KineticLaw(model.getLevel(), model.getVersion());
				target.setKineticLaw(targetLaw);
			}
		
			//Updating
			targetLaw.setFormula(law.getFormula());
			targetLaw.setNotes(law.getNotes());
			//KineticLawNotes
			if(hashKineticLawNotes.get(law.getAnnotation()) != null) {
				((Notes)hashKineticLawNotes.get(law.getAnnotation())).setText(law.getNotesString());
			}
		
			targetLaw.setSubstanceUnits(law.getSubstanceUnits());
			targetLaw.setTimeUnits(law.getTimeUnits());
		
			// law is read with the target's parameter count. Both must list parameters in the same
			// order, and law must hold at least as many.
			for(int i = 0; i < targetLaw.getNumParameters(); i++) {
				Parameter targetParam = targetLaw.getParameter(i);
				Parameter param = law.getParameter(i);
				targetParam.setConstant(param.getConstant());
				targetParam.setId(param.getId());
				targetParam.setName(param.getName());
				targetParam.setNotes(param.getNotes());
				targetParam.setUnits(param.getUnits());
				targetParam.setValue(param.getValue());
			}
			sbmlPanelLists.getSBaseListPanel(SBMLPanelLists.LIST_OF_REACTIONS).updateDialog();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Parameters either belong to a reaction's kinetic law, matched by id, or to the model,
	 * matched by the plugin id.
	 */
	private boolean notifySBaseChanged(PluginParameter pParameter) {
		// KineticLawの中のParameterもあるので要注意
		try {
			Parameter param = PluginSBaseConverter.convertToParameter(pParameter);
			if(pParameter.getParentReaction() != null) {
				String parentReactionId = pParameter.getParentSBaseID();
				Reaction targetReaction = model.getReaction(parentReactionId);
				if(targetReaction == null) {
					System.out.println("CAUTION !isAbleToChanged");
					return false;
				}
				// A reaction with no kinetic law makes the loop throw, and the method returns
				// false through the catch.
				KineticLaw targetLaw = targetReaction.getKineticLaw();
				// あまりにも多い セットされてない気がするので
			
			
				for(int i = 0; i < targetLaw.getNumParameters(); i++) {
					Parameter targetParam = targetLaw.getParameter(i);
					// Only the first parameter with a matching id is updated. If nothing matches,
					// the call still returns true.
					if(targetParam.getId().equals(param.getId())) {
					
						//Updating
						targetParam.setConstant(param.getConstant());
						targetParam.setId(param.getId());
						targetParam.setName(param.getName());
						targetParam.setNotes(param.getNotes());
						targetParam.setUnits(param.getUnits());
						targetParam.setValue(param.getValue());
						break;
					}
				}
			} else {
				Parameter targetParam = model.getParameter(pParameter.getId());
				if(targetParam == null) {
					System.out.println("CAUTION !isAbleToChanged");
					return false;
				}
			
				//Updating
				targetParam.setConstant(param.getConstant());
				targetParam.setId(param.getId());
				targetParam.setName(param.getName());
				targetParam.setNotes(param.getNotes());
				targetParam.setUnits(param.getUnits());
				targetParam.setValue(param.getValue());
			
			}
			sbmlPanelLists.getSBaseListPanel(SBMLPanelLists.LIST_OF_PARAMETERS).updateDialog();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Rules are paired by position: model rule i takes its values from plugin rule i.
	 */
	private boolean notifySBaseChanged(PluginRule pRule) {
		// PluginRuleの中にListOfRuleがあるのに注意
		try {
			PluginModel pModel = pRule.getParentModel();
			PluginSBaseConverter.convertToListOf(pModel.getListOfRules());
			// ????????????数が違う気がする
			for(int i = 0; i < model.getNumRules(); i++) {
			
				Rule targetRule = model.getRule(i);
				PluginRule rule = pModel.getRule(i);
				Rule convartRule = PluginSBaseConverter.convertToRule(rule);
			
				targetRule.setFormula(convartRule.getFormula());
				targetRule.setNotes(convartRule.getNotes());
			
				if(targetRule instanceof AlgebraicRule) {
					AlgebraicRule targetA = (AlgebraicRule) targetRule;
					AlgebraicRule convartA = (AlgebraicRule) convartRule;
				} else if(targetRule instanceof AssignmentRule) {
					AssignmentRule targetA = (AssignmentRule) targetRule;
					AssignmentRule convartA = (AssignmentRule) convartRule;
					targetA.setL1TypeCode(convartA.getL1TypeCode());
					targetA.setVariable(convartA.getVariable());
				} else if(targetRule instanceof RateRule) {
					RateRule targetA = (RateRule) targetRule;
					RateRule convartA = (RateRule) convartRule;
					targetA.setVariable(convartA.getVariable());
				}
			}
			sbmlPanelLists.getSBaseListPanel(SBMLPanelLists.LIST_OF_RULES).updateDialog();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Matches the event by the converted id and copies delay, trigger and assignments. A null
	 * delay or trigger leaves the target's value unchanged.
	 */
	private boolean notifySBaseChanged(PluginEvent pEvent) {
	
		try {
			Event event = PluginSBaseConverter.convertToEvent(pEvent);
			Event target = model.getEvent(event.getId());
			if(target == null) {
				System.out.println("CAUTION !isAbleToChanged");
				return false;
			}
		
			//Updating
			if(event.getDelay() != null) {
				// setDelay copies the delay, so the target gets its own formula tree, not the
				// event's.
				target.setDelay(event.getDelay());
			}
			target.setName(event.getName());
			target.setNotes(event.getNotes());
			target.setTimeUnits(event.getTimeUnits());
			notifySBaseAnnotation(pEvent, target);
			if(event.getTrigger() != null) {
				target.setTrigger(event.getTrigger());
			}
		
			// Assignments are paired by index up to the target's count, so the converted event
			// needs at least as many, in the same order.
			for(int i = 0; i < target.getNumEventAssignments(); i++) {
				EventAssignment targetAs = target.getEventAssignment(i);
				EventAssignment as = event.getEventAssignment(i);
				if(as.getMath() != null) {
					targetAs.setMath(libsbml.parseFormula(libsbml.formulaToString(as.getMath())));
				}
				targetAs.setNotes(as.getNotes());
				targetAs.setVariable(as.getVariable());
			}
			sbmlPanelLists.getSBaseListPanel(SBMLPanelLists.LIST_OF_EVENTS).updateDialog();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	private boolean notifySBaseChanged(PluginFunctionDefinition pDef) {
		try {
			FunctionDefinition def = PluginSBaseConverter.convertToFunctionDefinition(pDef);
			FunctionDefinition target = model.getFunctionDefinition(def.getId());
			if(target == null) {
				System.out.println("CAUTION !isAbleToChanged");
				return false;
			}
		
			//Updating
			if(def.getMath() != null) {
				// Parsing again gives the target its own formula tree. A null math leaves the old
				// one.
				target.setMath(libsbml.parseFormula(libsbml.formulaToString(def.getMath())));
			}
			target.setName(def.getName());
			target.setNotes(def.getNotes());
			notifySBaseAnnotation(pDef, target);
			sbmlPanelLists.getSBaseListPanel(SBMLPanelLists.LIST_OF_FUNCTION_DEFINITIONS).updateDialog();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	private boolean notifySBaseChanged(PluginUnitDefinition pUnitDef) {
		try {
			UnitDefinition def = PluginSBaseConverter.convertToUnitDefinition(pUnitDef);
			UnitDefinition target = model.getUnitDefinition(def.getId());
			if(target == null) {
				System.out.println("CAUTION !isAbleToChanged");
				return false;
			}
		
			//Updating
			target.setName(def.getName());
			notifySBaseAnnotation(pUnitDef, target);
			// Units are paired by position up to the target's count. def must hold at least that
			// many.
			for(int i = 0; i < target.getNumUnits(); i++) {
				Unit targetU = target.getUnit(i);
				Unit defU = def.getUnit(i);
				targetU.setExponent(defU.getExponent());
				targetU.setKind(defU.getKind());
				targetU.setMultiplier(defU.getMultiplier());
				targetU.setNotes(defU.getNotes());
				targetU.setOffset(defU.getOffset());
				targetU.setScale(defU.getScale());
			}
		
			sbmlPanelLists.getSBaseListPanel(SBMLPanelLists.LIST_OF_UNIT_DEFINITIONS).updateDialog();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	
	}

	/**
	 * The parameter hides the model field. The SBModel is looked up through MainWindow by the
	 * plugin model's id, and only its name and notes are written.
	 */
	private boolean notifySBaseChanged(PluginModel model) {
	
		try {
			SBModel targetModel = MainWindow.getLastInstance().getModel(model.getId());
			targetModel.getModel().setName(model.getName());
			Notes modelNotes = (Notes)LibSBMLUtil.getNotes(targetModel, targetModel.getModel(), null);

			modelNotes.setText(model.getNotes());
			((ModelAnnotation)LibSBMLUtil.getAnnotation(targetModel, targetModel.getModel(), null)).
					setForeignAnnotation(targetModel.notifySBaseAnnotation(model, targetModel.getModel()));
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Puts the plug-in's annotation and controlled vocabulary terms on the model's element in
	 * place of the element's foreign annotation, keeping the program's own elements.
	 * @return the new foreign annotation, for the element's annotation object, which writes it on
	 *         save
	 */
	private String notifySBaseAnnotation(PluginSBase pSBase, SBase target) {
		XMLNode annotation = new XMLNode(new XMLTriple("annotation", "", ""), new XMLAttributes());
		XMLNode old = target.getAnnotation();
		for (int i = 0; old != null && i < old.getNumChildren(); i++) {
			if (!old.getChild(i).isElement() || ModelAnnotation.URI_CELLDESIGNER.equals(old.getChild(i).getURI())) {
				annotation.addChild(old.getChild(i));
			}
		}
		XMLNode given = pSBase.getAnnotation();
		// the plug-in's terms are added below under the element's own metaid, not as its RDF
		for (int i = 0; given != null && i < given.getNumChildren(); i++) {
			if (!"http://www.w3.org/1999/02/22-rdf-syntax-ns#".equals(given.getChild(i).getURI())) {
				annotation.addChild(given.getChild(i));
			}
		}
		target.setAnnotation(annotation);
		if (pSBase.getNumCVTerms() > 0 && !target.isSetMetaId()) {
			target.setMetaId("metaid_" + (target.isSetId() ? target.getId() : Integer.toHexString(System.identityHashCode(pSBase))));
		}
		for (int i = 0; i < pSBase.getNumCVTerms(); i++) {
			target.addCVTerm(pSBase.getCVTerm(i));
		}
		StringBuffer foreign = new StringBuffer();
		annotation = target.getAnnotation();
		for (int i = 0; annotation != null && i < annotation.getNumChildren(); i++) {
			if (annotation.getChild(i).isElement() && !ModelAnnotation.URI_CELLDESIGNER.equals(annotation.getChild(i).getURI())) {
				foreign.append(annotation.getChild(i).toXMLString()).append("\n");
			}
		}
		return foreign.toString();
	}



	/**
	 * False while pasted elements are being set into the model.
	 */

	private boolean treeReset = true;

	/**
	 * Removes the specified PluginSBase object.
	 * 
	 * @param sbase
	 *            the object to remove
	 * @return true if this PluginSBase object existed and was removed,
	 *         otherwise false.
	 */
	public boolean notifySBaseDeleted(PluginSBase sbase)
	{
		boolean returnValue = false;
		// The flag stays raised for the whole dispatch and is cleared before returning. Each typed
		// overload catches Exception itself, so the reset is reached unless an Error escapes. An
		// sbase matching none of these types returns false.
		MainWindow.isNotify = true;

		// The first matching instanceof wins, so if one of these types extends another, the
		// narrower test must stay above the wider one.
		if(sbase instanceof PluginSpecies) {
			PluginSpecies sp = (PluginSpecies) sbase;
			returnValue = notifySBaseDeleted(sp);
		}
		else if(sbase instanceof PluginSpeciesAlias) {
			PluginSpeciesAlias sp = (PluginSpeciesAlias) sbase;
			returnValue = notifySBaseDeleted(sp);
		}
		else if(sbase instanceof PluginModificationResidue) {
			PluginModificationResidue presidue = (PluginModificationResidue) sbase;
			returnValue = notifySBaseDeleted(presidue);
		}
		else if(sbase instanceof PluginModificationRegion) {
			PluginModificationRegion pregion = (PluginModificationRegion) sbase;
			returnValue = notifySBaseDeleted(pregion);
		}
		else if(sbase instanceof PluginReaction) {
			PluginReaction re = (PluginReaction) sbase;
			returnValue = notifySBaseDeleted(re);
		}
		else if(sbase instanceof PluginSimpleSpeciesReference) {
			PluginSimpleSpeciesReference ref = (PluginSimpleSpeciesReference) sbase;
			returnValue = notifySBaseDeleted(ref);
		}

		else if(sbase instanceof PluginKineticLaw) {
			PluginKineticLaw law = (PluginKineticLaw) sbase;
			returnValue = notifySBaseDeleted(law);
		}
		else if(sbase instanceof PluginParameter) {
			PluginParameter param = (PluginParameter) sbase;
			returnValue = notifySBaseDeleted(param);
		}
		else if(sbase instanceof PluginCompartment) {
			PluginCompartment sp = (PluginCompartment) sbase;
			returnValue = notifySBaseDeleted(sp);
		}
		else if(sbase instanceof PluginRule) {
			PluginRule ru = (PluginRule) sbase;
			returnValue = notifySBaseDeleted(ru);
		}
		else if(sbase instanceof PluginEvent) {
			PluginEvent ev = (PluginEvent) sbase;
			returnValue = notifySBaseDeleted(ev);
		}
		else if(sbase instanceof PluginEventAssignment) {
			PluginEventAssignment ev = (PluginEventAssignment) sbase;
			returnValue = notifySBaseDeleted(ev);
		}
		else if(sbase instanceof PluginFunctionDefinition) {
			PluginFunctionDefinition def = (PluginFunctionDefinition) sbase;
			returnValue = notifySBaseDeleted(def);
		}
		else if(sbase instanceof PluginUnitDefinition) {
			PluginUnitDefinition punit = (PluginUnitDefinition) sbase;
			returnValue = notifySBaseDeleted(punit);
		}
		else if(sbase instanceof PluginUnit) {
			PluginUnit punit = (PluginUnit) sbase;
			returnValue = notifySBaseDeleted(punit);
		}
		else if(sbase instanceof PluginModel) {
			PluginModel pmodel = (PluginModel) sbase;
			returnValue = notifySBaseDeleted(pmodel);
		}
		MainWindow.isNotify = false;
		return returnValue;
	}

	/**
	 * Returns false and changes nothing when the species id is not in the model.
	 */
	private boolean notifySBaseDeleted(PluginSpecies pSpecies)
	{
		try {
			SBase target = model.getSpecies(pSpecies.getId());
			if(target == null) {
				System.out.println("CAUTION !isAbleToDeleted");
				return false;
			}
			// Aliases are removed before the species itself, because the alias overload finds its
			// target through model.getSpecies; once the species has left the list, each alias call
			// would return false and the aliases would stay on the diagram.
			for(int i = 0; i < pSpecies.getNumSpeciesAlias(); i++) {
				PluginSpeciesAlias alias = pSpecies.getSpeciesAlias(i);
				notifySBaseDeleted(alias);
			}
			target = LibSBMLUtil.removeSBase(target, model.getListOfSpecies());
			sbmlPanelLists.getSBaseListPanel(SBMLPanelLists.LIST_OF_SPECIES).updateDialog();
			return true;
		} catch(Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * The deletion processing by the external library of
	 * PluginSpeciesALias.
	 */
	private boolean notifySBaseDeleted(PluginSpeciesAlias pSpeciesAlias)
	{
		try {
			// The alias is found through its species' annotation. Only the first referring alias
			// whose name equals the alias id is removed from the diagram.
			SBase target = model.getSpecies(pSpeciesAlias.getSpecies().getId());
			if(target == null) {
				System.out.println("CAUTION !isAbleToDeleted");
				return false;
			}
			SpeciesAnnotation annotation = (SpeciesAnnotation) LibSBMLUtil.getAnnotation(target, null);

			Vector listOfReferingAliases = annotation.getReferingAliases();
			for(int i = 0; i < listOfReferingAliases.size(); i++){
				SpeciesAlias alias = (SpeciesAlias) (listOfReferingAliases.get(i));
				if(alias.getName().equals(pSpeciesAlias.getAliasID())){
					gStructure.remove(alias);
					break;
				}
			}

			sbframe.repaintFrameContents();
			return true;

		} catch(Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * Deleting a residue is applied as a change to its parent protein; the result of that change
	 * is returned.
	 */
	private boolean notifySBaseDeleted(PluginModificationResidue pResidue)
	{
		try {
			return notifySBaseChanged(pResidue.getParentProtein());
		} catch(Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Deleting a region is applied as a change to its owning sbase. Without an owner, nothing is
	 * changed and false is returned.
	 */
	private boolean notifySBaseDeleted(PluginModificationRegion pRegion)
	{
		try {
			PluginSBase sbase = pRegion.getParentExtensionSBase();
			if(sbase == null){
				return false;
			}else{
				return notifySBaseChanged((sbase));
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * The deletion processing by the external library of PluginReaction.
	 */
	private boolean notifySBaseDeleted(PluginReaction pReaction)
	{
		try {
			SBase target = model.getReaction(pReaction.getId());
			if(target == null) {
				System.out.println("CAUTION !isAbleToDeleted");
				return false;
			}
			ReactionAnnotation annotation = (ReactionAnnotation) LibSBMLUtil.getAnnotation(target, null);

			// Removing the base link takes the reaction out of the model's reaction list.
			gStructure.remove(annotation.getBaseLink());
			sbmlPanelLists.getSBaseListPanel(SBMLPanelLists.LIST_OF_REACTIONS).updateDialog();
			sbframe.repaintFrameContents();

		} catch(Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * The deletion processing by the external library of
	 * PluginSimpleSpeciesReference.
	 */
	private boolean notifySBaseDeleted(PluginSimpleSpeciesReference pRef)
	{
		try {
			PluginReaction parentReaction = pRef.getParentReaction();

			// A removed reference is synced by treating the parent reaction as changed. If what
			// remains is not a valid reaction, the user is warned and false is returned.
			if(PluginReactionSymbolType.isValidReaction(parentReaction) == false) {
				JOptionPane.showMessageDialog(sbframe, "This reaction invalid.", "Creation skipped", JOptionPane.WARNING_MESSAGE);
				MainWindow.isNotify = false;
				return false;
			}
			boolean isSuccess = notifySBaseChanged(parentReaction);
			if(isSuccess == false)
				return false;

		} catch(Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * The deletion processing by the external library of
	 * PluginCompartment.
	 */
	private boolean notifySBaseDeleted(PluginCompartment pCompartment)
	{
		try {
			SBase target = model.getCompartment(pCompartment.getId());
			if(target == null) {
				System.out.println("CAUTION !isAbleToDeleted");
				return false;
			}
			target = LibSBMLUtil.removeSBase(target, model.getListOfCompartments());
			sbmlPanelLists.getSBaseListPanel(SBMLPanelLists.LIST_OF_COMPARTMENTS).updateDialog();
			// Annotationも更新
			CompartmentAnnotation annotation = (CompartmentAnnotation) LibSBMLUtil.getAnnotation(target, null);
			gStructure.remove(annotation.getReferingAliases());
			sbframe.repaintFrameContents();

		} catch(Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * The deletion processing by the external library of PluginKineticLaw.
	 */
	private boolean notifySBaseDeleted(PluginKineticLaw pKineticLaw)
	{
		try {
			PluginSBaseConverter.convertToKineticLaw(pKineticLaw);
			String parentReactionId = pKineticLaw.getParentReactionID();
			// Only the kinetic law is unset; the parent reaction stays in the model. Reactions and
			// kinetic laws refresh the same panel index.
			Reaction target = model.getReaction(parentReactionId);
			if(target == null) {
				System.out.println("CAUTION !isAbleToDeleted");
				return false;
			}
			target.unsetKineticLaw();
			sbmlPanelLists.getSBaseListPanel(SBMLPanelLists.LIST_OF_REACTIONS).updateDialog();
		} catch(Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * The deletion processing by the external library of PluginParameter.
	 */
	private boolean notifySBaseDeleted(PluginParameter pParameter)
	{
		try {
			Parameter param = PluginSBaseConverter.convertToParameter(pParameter);
			// A parameter with a parent reaction is taken from that reaction's kinetic law, looked
			// up by the parent sbase id; any other parameter is removed from the model's global
			// list.
			if(pParameter.getParentReaction() != null) {
				String parentReactionId = pParameter.getParentSBaseID();
				Reaction targetReaction = model.getReaction(parentReactionId);
				if(targetReaction == null) {
					System.out.println("CAUTION !isAbleToDeleted");
					return false;
				}
				// A reaction without a kinetic law makes the removal throw, which is caught and
				// reported as false.
				KineticLaw targetLaw = targetReaction.getKineticLaw();
				LibSBMLUtil.removeSBase(param, targetLaw.getListOfParameters());
			}
			else {
				LibSBMLUtil.removeSBase(param, model.getListOfParameters());
			}
			sbmlPanelLists.getSBaseListPanel(SBMLPanelLists.LIST_OF_PARAMETERS).updateDialog();
		} catch(Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * The deletion processing by the external library of PluginRule.
	 */
	private boolean notifySBaseDeleted(PluginRule pRule)
	{
		try {
			// 入れなおし
			PluginModel pModel = pRule.getParentModel();
			// The plugin rules are converted before anything is removed, so a failed conversion
			// leaves the model's rules untouched; after that the model list is emptied and
			// refilled in plugin order.
			ArrayList listOfRules = PluginSBaseConverter.convertToListOf(pModel.getListOfRules());
			// The count is read once because getNumRules shrinks with each removal; with 3 rules,
			// remove(0) runs three times and always takes the current head.
			int count = (int) model.getNumRules();
			for(int i = 0; i < count; i++) {
				model.getListOfRules().remove(0L);
			}
			for(int i = 0; i < listOfRules.size(); i++) {
				Rule rule = (Rule) listOfRules.get(i);
				model.addRule(rule);
			}
			sbmlPanelLists.getSBaseListPanel(SBMLPanelLists.LIST_OF_RULES).updateDialog();
		} catch(Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * The deletion processing by the external library of PluginEvent.
	 */
	private boolean notifySBaseDeleted(PluginEvent pEvent)
	{
		try {
			Event event = PluginSBaseConverter.convertToEvent(pEvent);
			LibSBMLUtil.removeSBase(event, model.getListOfEvents());
			sbmlPanelLists.getSBaseListPanel(SBMLPanelLists.LIST_OF_EVENTS).updateDialog();
		} catch(Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * The deletion processing by the external library of
	 * PluginEventAssignment.
	 */
	private boolean notifySBaseDeleted(PluginEventAssignment pEvent)
	{
		try {
			PluginEvent parentEvent = pEvent.getParentEvent();
			Event target = model.getEvent(parentEvent.getId());
			if(target == null) {
				System.out.println("CAUTION !isAbleToDeleted");
				return false;
			}
			// Same rebuild as for rules: convert the plugin's assignments first, then empty the
			// event's list from index 0 and re-add them in plugin order.
			ArrayList listOfEventAs = PluginSBaseConverter.convertToListOf(parentEvent.getListOfEventAssignments());
			int count = (int) target.getNumEventAssignments();
			for(int i = 0; i < count; i++) {
				target.getListOfEventAssignments().remove(0L);
			}
			for(int i = 0; i < listOfEventAs.size(); i++) {
				EventAssignment ev = (EventAssignment) listOfEventAs.get(i);
				target.addEventAssignment(ev);
			}
			sbmlPanelLists.getSBaseListPanel(SBMLPanelLists.LIST_OF_EVENTS).updateDialog();
		} catch(Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * The deletion processing by the external library of
	 * PluginFunctionDefinition.
	 */
	private boolean notifySBaseDeleted(PluginFunctionDefinition pDef)
	{
		try {
			FunctionDefinition def = PluginSBaseConverter.convertToFunctionDefinition(pDef);
			LibSBMLUtil.removeSBase(def, model.getListOfFunctionDefinitions());
			sbmlPanelLists.getSBaseListPanel(SBMLPanelLists.LIST_OF_FUNCTION_DEFINITIONS).updateDialog();
		} catch(Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * The deletion processing by the external library of
	 * PluginUnitDefinition.
	 */
	private boolean notifySBaseDeleted(PluginUnitDefinition pUnitDef)
	{
		try {
			UnitDefinition def = PluginSBaseConverter.convertToUnitDefinition(pUnitDef);
			LibSBMLUtil.removeSBase(def, model.getListOfUnitDefinitions());
			sbmlPanelLists.getSBaseListPanel(SBMLPanelLists.LIST_OF_UNIT_DEFINITIONS).updateDialog();
		} catch(Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * The deletion processing by the external library of PluginUnit.
	 */
	private boolean notifySBaseDeleted(PluginUnit pUnit)
	{
		try {
			PluginUnitDefinition parentUnitDef = pUnit.getParentUnitDefinition();
			UnitDefinition target = model.getUnitDefinition(parentUnitDef.getId());
			if(target == null) {
				System.out.println("CAUTION !isAbleToDeleted");
				return false;
			}
			// Same rebuild as for rules: the unit definition's units are replaced in full by the
			// converted plugin units, in plugin order.
			ArrayList listOfUnit = PluginSBaseConverter.convertToListOf(parentUnitDef.getListOfUnits());
			int count = (int) target.getNumUnits();
			for(int i = 0; i < count; i++) {
				target.getListOfUnits().remove(0L);
			}
			for(int i = 0; i < listOfUnit.size(); i++) {
				Unit un = (Unit) listOfUnit.get(i);
				target.addUnit(un);
			}
			sbmlPanelLists.getSBaseListPanel(SBMLPanelLists.LIST_OF_UNIT_DEFINITIONS).updateDialog();
		} catch(Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * The deletion processing by the external library of PluginModel.
	 */
	private boolean notifySBaseDeleted(PluginModel pmodel)
	{
		try {
			// Closes the tab of the open model whose id matches pmodel. When there is no main
			// window nothing is closed, and true is still returned.
			if(MainWindow.getLastInstance() != null) {
				SBModel targetModel = MainWindow.getLastInstance().getModel(pmodel.getId());
				MainWindow.getLastInstance().closeModelByTab(targetModel.sbframe);
			}
		} catch(Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	// //////////////////////////////////////////////////////////////////////////////////////////
	//
	// GStructureListener
	//
	// //////////////////////////////////////////////////////////////////////////////////////////
	public void elementAdded(GElement element)
	{
		// Listener callbacks lock this model so the changes to the model and the recorded events
		// do not interleave. The layout menu is updated outside the lock.
		synchronized (this) {
			SBEvent event = new SBEvent(SBEvent.ADD_ELEMENT, element, null);

			// setElement action: 1 for an added element, 2 for a removed one
			Vector histories = setElement(element, 1);
			event.addReferenceHistories(histories);

			if(!(element instanceof SpeciesAlias)
					&& !(element instanceof CompartmentAlias)) {
			}
			recorder.record(event);
		}
		if(MainWindow.getLastInstance() != null){
			MainWindow.getLastInstance().updateLayoutMenuState();
		}
	}

	public void elementsAdded(Vector elements)
	{
		synchronized (this) {
			SBEvent event = new SBEvent(SBEvent.ADD_ELEMENT_VECTOR, elements, null);

			// treeReset is held false while elements are set one by one, and restored before the
			// single setTreeNode call for the whole batch.
			treeReset = false;
			for(int i = 0; i < elements.size(); i++) {
				GElement element = (GElement) elements.elementAt(i);

				Vector histories = setElement(element, 1);
				event.addReferenceHistories(histories);
			}
			treeReset = true;
			setTreeNode();

			recorder.record(event);
		}
		if(MainWindow.getLastInstance() != null){
			MainWindow.getLastInstance().updateLayoutMenuState();
		}
	}

	public void elementsPasted(Vector elements)
	{
		this.elementsPasted(elements, null);
	}

	/**
	 * newCanvasSize may be null, and then the model size is left unchanged.
	 */
	public void elementsPasted(Vector elements, final Dimension newCanvasSize)
	{
		synchronized (this) {
			SBEvent event = new SBEvent(SBEvent.PASTE_ELEMENT_VECTOR, elements, null);

			treeReset = false;
			// Per the field's rule, this stays false only while the pasted elements are set, and
			// is restored before the dialogs and tree are refreshed.
			isInCellDesignerApplication = false;
			for(int i = 0; i < elements.size(); i++) {
				GElement element = (GElement) elements.elementAt(i);
				// The historical species is pointed at the alias's original species for the
				// duration of setElement and cleared again right after, so it never outlives the
				// paste.
				if(element instanceof SpeciesAlias) {
					// それがAliasの時は、古いSpeciesが設定されているので、それは上書きされない
					// このため新たに生成されたSpeciesをセットする
					((SpeciesAlias) element).setHistoricalSpecies(((SpeciesAlias) element).getOriginalSpecies());
				}
				Vector histories = setElement(element, 1);
				event.addReferenceHistories(histories);

				// Aliasなら，一時保存用Speciesをnullにセットする
				if(element instanceof SpeciesAlias) {
					((SpeciesAlias) element).setHistoricalSpecies(null);
				}
			}

			// isInCellDesignerApplication = true を復元するための
			// オリジナルSpeciesを保存する．
			Vector originalSpecies = new Vector(elements.size());
			// One entry per pasted element, with null for non-alias elements, so that index i of
			// originalSpecies matches element i of the paste. The copies are taken after every
			// element has been set.
			for(int i = 0; i < elements.size(); i++) {
				GElement element = (GElement) elements.elementAt(i);
				Species s = null;
				if(element instanceof SpeciesAlias) {
					s = SBMLUtil.createCopy(((SpeciesAlias) element).getOriginalSpecies());
				}
				originalSpecies.addElement(s);
			}

			isInCellDesignerApplication = true;
			sbmlPanelLists.updateAllDialog();
			treeReset = true;
			setTreeNode();

			SBEventProperty eventProperty = new SBEventProperty();
			eventProperty.newVector = originalSpecies;
			event.setSBEventProperty(eventProperty);
			recorder.record(event);

			// The old size is read before setModelSize overwrites it.
			if(newCanvasSize != null) {
				eventProperty.oldSize = getModelSize();
				eventProperty.newSize = newCanvasSize;
				setModelSize(newCanvasSize);
				fireModelInformationChanged();
			}
		}
	}

	public void elementRemoved(GElement element)
	{
		synchronized (this) {
			SBEvent event = new SBEvent(SBEvent.REMOVE_ELEMENT, element, null);

			Vector histories = setElement(element, 2);
			event.addReferenceHistories(histories);

			recorder.record(event);
		}
		if(MainWindow.getLastInstance() != null){
			MainWindow.getLastInstance().updateLayoutMenuState();
		}
	}

	public void elementsRemoved(Vector elements)
	{
		synchronized (this) {
			SBEvent event = new SBEvent(SBEvent.REMOVE_ELEMENT_VECTOR, elements, null);

			treeReset = false;
			for(int i = 0; i < elements.size(); i++) {
				GElement element = (GElement) elements.elementAt(i);

				Vector histories = setElement(element, 2);
				event.addReferenceHistories(histories);
			}
			treeReset = true;
			setTreeNode();

			recorder.record(event);
		}
		if(MainWindow.getLastInstance() != null){
			MainWindow.getLastInstance().updateLayoutMenuState();
		}
	}

	/**
	 * Either vector may be null. Added elements are set before removed ones, and all of their
	 * histories go into one event.
	 */
	public void elementsAddedAndRemoved(Vector added, Vector removed)
	{
		synchronized (this) {
			SBEvent event = new SBEvent(SBEvent.ADD_AND_REMOVE_ELEMENT_VECTOR, added, removed, null);

			treeReset = false;
			if(added != null) {
				for(int i = 0; i < added.size(); i++) {
					GElement element = (GElement) added.elementAt(i);

					Vector histories = setElement(element, 1);
					event.addReferenceHistories(histories);
				}
			}
			if(removed != null) {
				for(int i = 0; i < removed.size(); i++) {
					GElement element = (GElement) removed.elementAt(i);

					Vector histories = setElement(element, 2);
					event.addReferenceHistories(histories);
				}
			}
			treeReset = true;
			setTreeNode();

			recorder.record(event);
		}
		if(MainWindow.getLastInstance() != null){
			MainWindow.getLastInstance().updateLayoutMenuState();
		}
	}

	/**
	 * Deselection neither records an event nor changes highlighting.
	 */
	public void elementDeselected(GElement element)
	{
	}

	public void reformSquareLinesBegan(GElement element)
	{
		synchronized (this) {
			SBEvent event = new SBEvent(SBEvent.BEGIN_REFORM_SQUARE_LINES, element, null);
			recorder.record(event);
		}
	}

	public void reformSquareLinesEnded(GElement element)
	{
		synchronized (this) {
			SBEvent event = new SBEvent(SBEvent.END_REFORM_SQUARE_LINES, element, null);
			recorder.record(event);
		}
	}

	public void squareLinesDirectionChanged(GElement element, Vector directions)
	{
		synchronized (this) {
			SBEventProperty prop = new SBEventProperty();
			prop.oldVector = directions;

			SBEvent event = new SBEvent(SBEvent.CHANGE_SQUARE_LINES_DIRECTION, element, prop);
			recorder.record(event);
		}
	}

	public void eventGroupBegan(GElement element)
	{
		synchronized (this) {
			// The element argument is not used; only the group marker is recorded. The same holds
			// for eventGroupEnded.
			SBEvent event = new SBEvent(SBEvent.BEGIN_EVENT_GROUP);
			recorder.record(event);
		}
	}

	public void eventGroupEnded(GElement element)
	{
		synchronized (this) {
			SBEvent event = new SBEvent(SBEvent.END_EVENT_GROUP);
			recorder.record(event);
		}
	}

	/**
	 * Group markers around a change of a link's connection (name, e.g.
	 * "ChangeReactionConnectionPolicy"). The shapes and line indices are carried by the structure
	 * events recorded inside the group, so only the marker is recorded here.
	 */
	public void eventGroupBegan(GLink link, String name, GLinkedShape oldShape, GLinkedShape newShape)
	{
		eventGroupBegan(link);
	}

	public void eventGroupBegan(GLink link, String name, GLinkedShape oldShape, GLinkedShape newShape, Object linkLineIndex)
	{
		eventGroupBegan(link);
	}

	public void eventGroupEnd(GLink link, String name, GLinkedShape oldShape, GLinkedShape newShape)
	{
		eventGroupEnded(link);
	}

	public void eventGroupEnd(GLink link, String name, GLinkedShape oldShape, GLinkedShape newShape, Object linkLineIndex)
	{
		eventGroupEnded(link);
	}

	/**
	 * Selection only updates highlighting and records no event in the recorder.
	 */
	public void elementSelected(GElement element)
	{
		synchronized (this) {
			modelHighlighter.elementSelected(element);
			if(Preference.isDebug) {
				System.out.println("DEBUG: SBModel.elementSelected()");
			}
		}
	}

	public void elementsSelected(Vector elements)
	{
		synchronized (this) {
			modelHighlighter.elementsSelected(elements);
			if(Preference.isDebug) {
				System.out.println("DEBUG: SBModel.elementsSelected()");
			}
		}
	}




	/**
	 * Element の選択された変化に対応してリストを選択する
	 *
	 */
	public void resetList(Vector sel) {
		synchronized(this){
			// Clears all eight list panels first, so a selection that is empty or starts with a
			// non-species leaves every list unselected.
			for( int i = 0; i < 8; i++){
				SBaseListPanel lpanel = sbmlPanelLists.getSBaseListPanel(i);
				lpanel.setFromCanvasEvent(true);
				lpanel.clearSelectElement();
			}
			if( sel.size() > 0 &&
					sel.elementAt(0) instanceof SpeciesAlias){
				Vector indexs = new Vector();
				Vector ids = new Vector();
				// species list panel
				SBaseListPanel lpanel = sbmlPanelLists.getSBaseListPanel(SBMLPanelLists.LIST_OF_SPECIES);
				lpanel.setFromCanvasEvent(true);
				for( int j = 0; j < sel.size(); j++){
					// Every selected element is cast, so this assumes the whole selection is
					// SpeciesAlias once the first one is.
					SpeciesAlias alias = (SpeciesAlias)sel.elementAt(j);
					Species species = alias.getOriginalSpecies();
					if( species != null ){
						ListOf list = model.getListOfSpecies();
						for( int k = 0; k < list.size(); k++){
							Species s = (Species)list.get(k);
							if( species.getId().equals(s.getId() )){
								// Index is the species' position in the model's species list. Two
								// aliases of the species at position 4 add 4 twice.
								indexs.add(new Integer(k));
								ids.add(s.getId());
								break;
							}
						}
					}
				}
				if( ids.size() > 0 ){
					int idarray[] = new int[indexs.size()];
					for( int m = 0; m < ids.size(); m++){
						Integer id = (Integer)indexs.elementAt(m);
						idarray[m] = (int)id;
					}
					lpanel.setFromCanvasEvent(true);
					lpanel.selectElement(idarray);
				}
			}
		}
	}


	public void elementMoved(GElement element, Point2D.Double prevpoint) {
		synchronized(this){
			// Retargeting a link end must run before the histories are reset and the event
			// recorded; it throws if either end is not a SpeciesAlias, and nothing is recorded
			// then.
			if( element instanceof GLinkHandlePointForUndo){
				elementMovedForGLinkHandlePointForUndo( (GLinkHandlePointForUndo)element, prevpoint );
			}
			SBEventProperty property = new SBEventProperty();
			property.oldPoint = prevpoint;
			property.newPoint = GStructure.getPosition(element);
			if( element instanceof GLinkHandlePointForUndo){
				GLinkHandlePointForUndo glhp = (GLinkHandlePointForUndo)element;
				property.oldLinkTarget = glhp.getOldTarget();
				property.newLinkTarget = glhp.getNewTarget();
				property.oldObject = glhp.getOldLpi();
				property.newObject = glhp.getNewLpi();
			}
			// Built after the handle retarget above has run, so resetElement sees the annotation
			// observers already moved to the new alias.
			SBEvent event = new SBEvent(SBEvent.MOVE_ELEMENT, element, property);
			Vector histories = resetElement( element, 3);
			event.addReferenceHistories(histories);
			if( element instanceof GLinkHandlePointForUndo)
				modelHighlighter.elementSelected( ((GLinkHandlePointForUndo)element).getTargetGLink());
			else
				modelHighlighter.elementSelected(element);
			recorder.record(event);
		}
	}
	/**
	 * GLinkHandlePointForUndo move にたいする処理をおこなう。
	 */
	private void elementMovedForGLinkHandlePointForUndo( GLinkHandlePointForUndo hp, Point2D.Double nextpoint ){
		ReactionLink link = (ReactionLink)hp.getTargetGLink();
		GLinkTarget oldTarget = hp.getOldTarget();
		GLinkTarget newTarget = hp.getNewTarget();
		int targetIndex = hp.getTargetIndex();

		// both targets are ReactionLink: nothing to change
		if( oldTarget instanceof ReactionLink && newTarget instanceof  ReactionLink)
			return;

		// oldTarget and newTarget should be same type of Node
		if( (oldTarget instanceof SpeciesAlias) &&
				(newTarget instanceof SpeciesAlias)){
			SpeciesAlias oldAlias = (SpeciesAlias)oldTarget;
			oldAlias.notifyObserver();
			SpeciesAlias newAlias = (SpeciesAlias)newTarget;
			newAlias.notifyObserver();
			if( link.isBaseLink() ){
				// Decides whether the moved end is a reactant or a product. For DimerFormation
				// only target index 2 is a product. For Dissociation, Truncation and every other
				// shape only index 0 is a reactant. For example, index 1 on a DimerFormation stays
				// a reactant, but index 1 on a Truncation becomes a product.
				boolean sourceChange = true;
				Object glinkedShape = link.getGLinkedShape();
				if( glinkedShape instanceof DimerFormation ){
					if( targetIndex == 2) sourceChange = false;
				}else if( glinkedShape instanceof Dissociation ||
						glinkedShape instanceof Truncation	){
					if( targetIndex != 0 ) sourceChange = false;
				}
				else
					if( targetIndex != 0) sourceChange = false;

				Reaction r = link.getParentReaction();
				ListOf list = null;
				if( sourceChange ){
					list = r.getListOfReactants();
					changeSpeciesReference( r, list, oldAlias, newAlias, "Reactants" );
				}else{
					list = r.getListOfProducts();
					changeSpeciesReference( r, list, oldAlias, newAlias, "Products" );
				}
				MainWindow.getLastInstance().SBaseChanged(r);

			}else{
				Reaction r = link.getParentReaction();
				ListOf list = null;
				if( link.isAddReactantLink() ){
					list = r.getListOfReactants();
					changeSpeciesReference( r, list, oldAlias, newAlias, "Reactants" );
				}
				else if( link.isAddProductLink() ){
					list = r.getListOfProducts();
					changeSpeciesReference( r, list, oldAlias, newAlias, "Products" );
				}
				else {
					list = r.getListOfModifiers();
					changeModifierSpeciesReference( r, list, oldAlias, newAlias );
				}
				MainWindow.getLastInstance().SBaseChanged(r);
			}
		}else{
			throw new RuntimeException( "[SBModel.elementMovedForGLinkHandlPointForUndo()" +
					": invalid states. Target(s) is not SpeciesAlias(s)." );
		}
	}

	/**
	 * 反応 r の SpeciesReference のリスト list から oldAlias に接続している SpeciesReference を探し、
	 * その annotation の observer を oldAlias から newAlias に移す
	 */
	private void changeSpeciesReference( Reaction r, ListOf list, SpeciesAlias oldAlias, SpeciesAlias newAlias, String type  ){
		Vector debugVec = new Vector();
		for( int i = 0; i < list.size(); i++){
			SpeciesReference ref = (SpeciesReference)list.get(i);
			if( ref != null ){
				SpeciesReferenceAnnotation anno = (SpeciesReferenceAnnotation)LibSBMLUtil.getAnnotation( r, ref, type, i, null );
				SpeciesAlias alias = anno.getSpecieAlias();
				debugVec.addElement( alias.getName() );
				// oldAlias が include されている ComplexSpeciesAlias (complex以外のものもあり)
				if( oldAlias == alias || (oldAlias.isIncludedInComplex() && oldAlias.getContainer() == alias)){
					oldAlias.removeObserver( anno );
					newAlias.addObserver( anno );
					newAlias.notifyObserver();
					return;
				}
			}
		}
		String debugList = "";
		for( int i = 0; i < debugVec.size(); i++ ){
			debugList = debugList + (i == 0 ? "" : " ") + debugVec.elementAt(i);
		}
		// Reached when no reference in the list matches. The message names both aliases and the
		// list.
		throw new RuntimeException( "[" + this + ".changeSpeciesReference()]: \n" + 
				"   Cannot find SpeciesReference to change.\n" +
				"   oldAlias=" + oldAlias + "  newAlias=" + newAlias + "\n   " + list.toString());
	}
	/**
	 * Same rule as changeSpeciesReference, but for the modifier list, which is looked up with no
	 * list type name.
	 */
	private void changeModifierSpeciesReference( Reaction r, ListOf list, SpeciesAlias oldAlias, SpeciesAlias newAlias ){
		Vector debugVec = new Vector();
		for( int i = 0; i < list.size(); i++){
			ModifierSpeciesReference ref = (ModifierSpeciesReference)list.get(i);
			if( ref != null ){
				SpeciesReferenceAnnotation anno = (SpeciesReferenceAnnotation)LibSBMLUtil.getAnnotation( r, ref, null, i, null );
				SpeciesAlias alias = anno.getSpecieAlias();
				debugVec.addElement( alias.getName() );
				if( oldAlias == alias || (oldAlias.isIncludedInComplex() && oldAlias.getContainer() == alias)){
					oldAlias.removeObserver( anno );
					newAlias.addObserver( anno );
					newAlias.notifyObserver();
					return;
				}
			}
		}
		throw new RuntimeException("[" + this + ".changeModifierSpeciesReference()]: " +
				"Cannot find ModifierSpeciesReference to change.");
	}


	private boolean isIncluded( Vector list, String speciesId, String aliasId ){
		int n = list.size();
		for( int i = 0; i < n; i++ ){
			Object obj = list.get(i);
			// Links are skipped. Every other entry must be a SpeciesAlias, and it matches only
			// when both the species id and the alias name are equal.
			if( obj instanceof GLink ) continue;
			SpeciesAlias alias = (SpeciesAlias)list.get(i);
			Species s = alias.getOriginalSpecies();
			String speciesId1 = s.getId();
			String aliasId1 = alias.getName();
			if(	speciesId.equals(speciesId1) &&
					aliasId.equals(aliasId1)	){
				return true;
			}
		}
		return false;
	}

	public void elementsMoved(Vector elements, Vector prevpoints) {
		synchronized(this){
			int size = elements.size();

			SBEventProperty property = new SBEventProperty();
			property.oldVector = prevpoints;
			property.newVector = new Vector(size);

			SBEvent event = new SBEvent(SBEvent.MOVE_ELEMENT_VECTOR, elements, property);
			LinkedHashMap historiesMap = new LinkedHashMap();
			// Both flags stay cleared while the elements are reset one by one. The dialogs and
			// tree are then refreshed once after the loop instead of once per element.
			isInCellDesignerApplication = false;
			treeReset = false;
			
			Vector histories = new Vector();
			for( int i = 0; i < size; i++){
				GElement element = (GElement)elements.get(i);
				Point2D.Double newPoint = GStructure.getPosition(element);
				property.newVector.add(newPoint);
				Vector v = resetElement( element, 3 ); 
				for( Iterator it = v.iterator(); it.hasNext(); ){
					SBEventReferenceHistory history = (SBEventReferenceHistory)it.next();
					// Keyed by alias, so a later history for the same alias replaces an earlier
					// one but keeps its first position. Each alias then appears once in the
					// recorded event.
					historiesMap.put( history.getAlias(), history );
				}
			}
			histories = new  Vector( historiesMap.values() );
			event.addReferenceHistories(histories);
			isInCellDesignerApplication = true;
			sbmlPanelLists.updateAllDialog();
			treeReset = true;
			setTreeNode();
			// With no histories the highlight and selection are left as they are.
			if( !histories.isEmpty() ){
				modelHighlighter.elementsSelected( elements );
				// species, reaction and compartment list panels
				int speciesRowCount = sbmlPanelLists.getSBaseListPanel(SBMLPanelLists.LIST_OF_SPECIES).getSelectedRowCount();
				int reactionRowCount = sbmlPanelLists.getSBaseListPanel(SBMLPanelLists.LIST_OF_REACTIONS).getSelectedRowCount();
				int compartmentRowCount = sbmlPanelLists.getSBaseListPanel(SBMLPanelLists.LIST_OF_COMPARTMENTS).getSelectedRowCount();;
				// If the move left nothing selected in the species, reaction or compartment list
				// panels, the canvas selection is cleared as well.
				if( speciesRowCount == 0 && reactionRowCount == 0 && compartmentRowCount == 0) gStructure.deselectAll();
			}
			recorder.record(event);
		}
	}

	
	// Set while a resize to zero width or height is being reverted, so that the resulting call returns at once
	private boolean isCancelingResize = false;


	public void elementResized(GElement element, Rectangle2D.Double prevbounds) {
		synchronized(this){
			if( isCancelingResize ){
				isCancelingResize = false;
				return;
			}
			if( element instanceof GFramed ){
				Rectangle2D.Double b = ((GFramed)element).getFrameBounds();
				if( b.getWidth() == 0 || b.getHeight() == 0 ){
					// Set before the resize call so that the call this revert causes returns at
					// once and is not recorded. A frame of zero width or height is never kept.
					isCancelingResize = true;
					gStructure.resize( element, prevbounds.x, prevbounds.y, prevbounds.width, prevbounds.height );
					sbframe.repaintFrameContents();
					return;
				}
			}
			SBEventProperty property = new SBEventProperty();
			property.oldBounds = prevbounds;
			if( element instanceof GFramed)
				property.newBounds = ((GFramed)element).getFrameBounds();
			if( element instanceof GPointed ) {
				Point2D.Double point = ((GPointed)element).getPoint();
				// A pointed element has no extent, so its new bounds are a zero-size rectangle at
				// its point.
				property.newBounds = new Rectangle2D.Double( point.x, point.y, 0, 0 );
			}
			SBEvent event = new SBEvent(SBEvent.RESIZE_ELEMENT, element, property);
			// Action 4 makes resetElement also take in the previous inner elements and parent
			// complexes, not only the current ones.
			Vector histories = resetElement( element, 4);
			event.addReferenceHistories(histories);
			modelHighlighter.elementSelected(element);
			recorder.record(event);
			
		}
	}

	private boolean isAdded;

	/**
	 * What libSBML hands back when a species, compartment or reaction leaves the model. It would
	 * free the element together with that object, while the undo history and the links still hold
	 * the element to put it back; so these are kept.
	 */
	private static final Vector removedSBases = new Vector();

	/**
	 * GStructure で追加・削除されるときに Elementに対して設定すべき値を設定する。
	 */
	private Vector setElement(GElement element, int action ){
		Vector histories = new Vector();
		if( element instanceof ElementSpeciesAlias ) {
			// Action 1 means added, and any other value means removed. Only the species branches
			// add to histories, and they skip a null result.
			if( action == 1){
				Vector historyVec;
				if( (historyVec = speciesAliasAddedAndChangeComplexProperty( (ElementSpeciesAlias)element ) ) != null  )
					histories.addAll( historyVec );
			}
			else{
				Vector historyVec;
				if( (historyVec =speciesAliasRemovedAndChangeComplexProperty( (ElementSpeciesAlias)element ) )!= null )
					histories.addAll( historyVec );
			}
		}
		else if( element instanceof ComplexSpeciesAlias){
			if( action == 1){
				Vector historyVec;
				if( (historyVec =complexSpeciesAliasAdded( (ComplexSpeciesAlias)element ))!= null )
					histories.addAll( historyVec);
			}
			else{
				Vector historyVec;
				if( (historyVec =complexSpeciesAliasRemoved( (ComplexSpeciesAlias)element ) ) != null )
					histories.addAll( historyVec);
			}
		}
		else if( element instanceof CompartmentAlias){
			if( action == 1){
				// Replaces histories rather than adding to it. A ReactionLink gives no histories.
				histories = compartmentAliasAdded( (CompartmentAlias)element);
			}
			else{
				histories = compartmentAliasRemoved( (CompartmentAlias)element);
			}
		}
		else if( element instanceof ReactionLink){
			if( action == 1)
				reactionLinkAdded( (ReactionLink)element );
			else
				reactionLinkRemoved( (ReactionLink)element );
		}
		else if( element instanceof LayerSpeciesAlias || element instanceof LayerClosedCompartmentAlias
				|| element instanceof LayerReactionLink ){
			layerElementAddedOrRemoved( element, action == 1 );
		}
		return histories;
	}

	/**
	 * Keeps a layer text, square or free line in the list of the layer it belongs to, the layer
	 * being made when the diagram has none of that id yet. It is saved with that layer.
	 */
	private void layerElementAddedOrRemoved(GElement element, boolean added){
		int id;
		if( element instanceof LayerSpeciesAlias )
			id = ((LayerSpeciesAlias)element).getBelong_layer_id();
		else if( element instanceof LayerClosedCompartmentAlias )
			id = ((LayerClosedCompartmentAlias)element).getBelong_layer_id();
		else
			id = ((LayerReactionLink)element).getBelong_layer_id();
		Vector layers = gStructure.getLayers();
		LayerManager layer = LayerManager.getSelectedLayerManager(layers, id);
		if( layer == null ){
			if( !added )
				return;
			layer = new LayerManager(id == CreateLayerTagWithLine.LayerTag ? CreateLayerTagWithLine.LayerForTag : "Layer", id);
			layers.add(layer);
		}
		ArrayList list;
		if( element instanceof LayerSpeciesAlias )
			list = layer.getListOfTexts();
		else if( element instanceof LayerClosedCompartmentAlias )
			list = layer.getListOfSquares();
		else
			list = layer.getListOfFreeLines();
		if( !added )
			list.remove(element);
		else if( !list.contains(element) )
			list.add(element);
	}

	private Vector resetElement(GElement element, int action ){
		Vector histories = new Vector();
		if( element instanceof ElementSpeciesAlias ){
			Vector historyVec = resetPropertiesOfComplexesWhileChanging( (ElementSpeciesAlias)element );
			histories.addAll(historyVec);
			SBEventReferenceHistory history = resetSpeciesOf( (SpeciesAlias)element);
			if( history != null )
				histories.add(history);
		}
		else if( element instanceof ComplexSpeciesAlias ){
			Vector complexAliases = new Vector();
			complexAliases.addElement(element);
			// current ComplexSpeciesAlias を複数回更新することになるので、それを避ける処理
			Vector previous = getPreviousParentComplexesOfCurrentChildrenOf( (ComplexSpeciesAlias)element );
			for( int i = 0; i < previous.size(); i++){
				Object o = previous.elementAt(i);
				if( ! complexAliases.contains(o) )
					complexAliases.addElement( o );
			}
			if( action == 4){
				// On resize, the complexes that now hold this complex's former children are
				// affected too.
				Vector current = getCurrentParentComplexesOfPreviousChildrenOf( (ComplexSpeciesAlias)element );
				for( int i = 0; i < current.size(); i++){
					Object o = current.elementAt(i);
					if( ! complexAliases.contains(o) )
						complexAliases.addElement( o );
				}
			}
			Vector refHistoryVec = resetMonoSpeciesPropertiesOfComplexes(complexAliases);
			histories.addAll(refHistoryVec);
			// Do the following processing for only element.
			if( action == 3){
				// Cloned, so the container's own target list is not the vector handed on.
				Vector currentInners = (Vector)((GContainer)element).getTargets().clone();
				Vector historyVec =  resetCompartmentOrOutsideOf( currentInners);
				histories.addAll(historyVec);
				return histories;
			}else if (action == 4){
				// On resize, both current and previous inner elements get their compartment or
				// outside reset, and each is listed once.
				Vector currentAndPrevInners = (Vector)((GContainer)element).getTargets().clone();
				Vector prevInners = getPreviousInners( (ComplexSpeciesAlias)element );
				for (int i=0; i<prevInners.size(); i++){
					Object obj = prevInners.elementAt(i);
					if (currentAndPrevInners.contains(obj) == false)
						currentAndPrevInners.add( obj );
				}
				Vector historyVec =  resetCompartmentOrOutsideOf( currentAndPrevInners );
				histories.addAll(historyVec);
				return histories;
			}
		}
		else if( element instanceof GGroup ){
			// Only SpeciesAlias members of a group get their species reset. Other members are
			// ignored.
			Vector v = ((GGroup)element).getMembers();
			for( int k = 0; k < v.size(); k++){
				GGroupTarget target = (GGroupTarget)v.elementAt(k);
				if( target instanceof SpeciesAlias ){
					SBEventReferenceHistory history = resetSpeciesOf((SpeciesAlias)target);
					if( history != null )
						histories.add(history);
				}
			}
			return histories;
		}
		else if( element instanceof CompartmentAlias ){
			resetOutsideOf( (CompartmentAlias)element );
			if( action == 3){
				Vector temp =  ((GContainer)element).getTargets();
				Vector currentInners = new Vector();
				for( int i = 0; i < temp.size(); i++){
					// Children of inner complexes are added one level down, so species inside a
					// complex also get their compartment reset.
					GElement elem = (GElement)temp.elementAt(i);
					currentInners.add(elem);
					if( elem instanceof ComplexSpeciesAlias ){
						currentInners.addAll( ((ComplexSpeciesAlias)elem).getTargets() );
					}
				}
				histories = resetCompartmentOrOutsideOf( currentInners );
				return histories;
			}
			else if( action == 4){
				Vector temp =  ((GContainer)element).getTargets();
				Vector prevInners = getPreviousInners( (CompartmentAlias)element );
				for (int i=0; i<prevInners.size(); i++){
					Object obj = prevInners.elementAt(i);
					if (temp.contains(obj) == false)
						temp.add( obj );
				}
				Vector currentAndPrevInners = new Vector();
				for( int i = 0; i < temp.size(); i++){
					GElement elem = (GElement)temp.elementAt(i);
					currentAndPrevInners.add(elem);
					if( elem instanceof ComplexSpeciesAlias ){
						currentAndPrevInners.addAll( ((ComplexSpeciesAlias)elem).getTargets() );
					}
				}
				histories = resetCompartmentOrOutsideOf( currentAndPrevInners );
				return histories;
			}
		}
		return histories;
	}



	/** 親フレーム */
	
	/** SBMLListの管理 */

    /** ツリーパネル */
	
	/** SBMLファイルの大枠のデータ構造 */

	/** SBMLファイルのネームスペース */

	/** CellDesignerアプリケーション内で動作している場合true */
	
	/**
	 * Notes keyed by reaction id.
	 */
	/**
	 * Annotations are keyed by reaction id followed by the reference's index in its list, so "R1"
	 * with index 2 gives "R12". Removal must shift these keys to keep them in step with the list.
	 */
	
	/**
	 * When non-null, the next reaction created takes its id, name, fast flag, kinetic law, notes,
	 * reversibility and stoichiometries from it.
	 */
	
	private void reactionLinkAdded(ReactionLink link) {
		if (link.isBaseLink()) {
			int index = -1;
			boolean isNewReaction = false;
			Reaction r = link.getParentReaction(); //reaction
			
			if (r!=null) {
				index = link.getPrevReactionIndex();
				if(r.getId().equals("")){
				    String id = namespace.createNewReactionId();
	
					// An existing reaction without an id gets a fresh one, and each kinetic law
					// parameter without an annotation of its own is annotated with that id.
					try {
						SId.check(id);
						r.setId(id);
						
						if (r.getKineticLaw()!=null) {
							KineticLaw k = r.getKineticLaw();
							for (int j = 0; j < k.getNumParameters(); j++) {
								Parameter p = k.getParameter(j);
								if (p.getAnnotationString().equals("") || !LibSBMLUtil.getParameterReactionId(p).equals(""))
									p.setAnnotation(r.getId());
							}
						}

					} catch (SIdFormatException e) {
						// If the check fails, the stack trace is printed and the reaction keeps
						// its empty id, but it is still handled as a new reaction.
						e.printStackTrace();
					}
					isNewReaction = true;
				}

			} else {
				// A base link without a reaction gets a new one.
				r = new Reaction(model.getLevel(), model.getVersion());
				String id = "";
				
				if (tempPluginReaction != null) {
					id = tempPluginReaction.getId();
					r.setName(tempPluginReaction.getName());
					r.setFast(tempPluginReaction.getFast());
					if(tempPluginReaction.getKineticLaw() != null){
						r.setKineticLaw(PluginSBaseConverter.convertToKineticLaw(tempPluginReaction.getKineticLaw()));
					}
					r.setNotes(tempPluginReaction.getNotes());
					if(hashReactionNotes.get(r.getId()) != null){
						((Notes)hashReactionNotes.get(r.getId())).setText(r.getNotesString());
					}
					r.setReversible(tempPluginReaction.getReversible());
				} else {
					id = namespace.createNewReactionId();
				}

				try {
					SId.check(id);
					r.setId(id);
				} catch (SIdFormatException e) {
					e.printStackTrace();
				}
				
				isNewReaction = true;
			}
			if (isNewReaction) {
				//assign reversible
				r.setReversible(((ReactionSymbol)link.getSymbol()).isReversible());
				if(tempPluginReaction != null){
					r.setReversible(tempPluginReaction.getReversible());
				}
	
				((ReactionAnnotation)LibSBMLUtil.getAnnotation(this, r, null)).setType(link.getSymbol().getCode());
				((ReactionAnnotation)LibSBMLUtil.getAnnotation(this, r, null)).setBaseLink(link);
	
				link.setParentReaction(r);	
			}

			Vector aliases = link.getSources();
			for (int i = 0; i < aliases.size(); i++) {
				SpeciesAlias alias = (SpeciesAlias)aliases.elementAt(i);
				addSpeciesReference(r, r.getListOfReactants(), alias, "Reactants",i);
			} 
			
			aliases = link.getDistinations();
			for (int i = 0; i < aliases.size(); i++) {
				SpeciesAlias alias = (SpeciesAlias)aliases.elementAt(i);
				addSpeciesReference(r, r.getListOfProducts(), alias, "Products",i);
			} 
			
			// A homodimer formation takes two of the first reactant into one first product. Any
			// failure while setting these values is ignored.
			if(link.getTmpInfo().equals("HOMODIMER_FORMATION")){
				SpeciesReference ref1 = (SpeciesReference)r.getListOfReactants().get(0);
				SpeciesReference ref2 = (SpeciesReference)r.getListOfProducts().get(0);
				try{
					ref1.setStoichiometry(2.0);
					ref2.setStoichiometry(1.0);
				}catch(Exception ex){
					
				}
				
			}
			
			ListOf list = model.getListOfReactions();
			// Only a saved index from 0 to one below the list size puts the reaction back in
			// place. The -1 of a new reaction, or an index past the end, appends it.
			if(index >= 0 && index < list.size()){
				LibSBMLUtil.insertSBase(model, 6, index, r);
				// the list holds a copy; the link follows it
				r = model.getReaction(index);
				link.setParentReaction(r);
			}else{
				list.appendAndOwn(r);
			}
			
			if (MainWindow.getLastInstance() != null) MainWindow.getLastInstance().SBaseAdded(r);

		} else {
			Reaction r = getTargetReactionOf(link);//reaction whose base link is a target of this link
			// Without a reaction whose base link this link targets, an error is shown and the
			// panels are not refreshed.
			if (r == null) {
				sbframe.showErrorMessage("[SBModel]reactionLinkAdded(), getTargetReaction==null at ReactionRink="+link.getName());
				return;
			} else {
				link.setParentReaction(r);
				
				ReactionDialog rDlg = (ReactionDialog)sbmlPanelLists.getSBaseListPanel(SBMLPanelLists.LIST_OF_REACTIONS).getElementDialog();
				
				// Add-reactant, add-product and modification links refresh the reactants, products
				// and modifiers panels of the reaction dialog respectively.
				if(link.isAddReactantLink()){
					((ReactionAnnotation)LibSBMLUtil.getAnnotation(this, r, null)).addAddReactantLink(link);
					Vector aliases = link.getSources();
					for (int i = 0; i < aliases.size(); i++) {
						SpeciesAlias alias = (SpeciesAlias)aliases.elementAt(i);
						addSpeciesReference(r, r.getListOfReactants(), alias, "Reactants", i);
					}
					rDlg.getSBaseListPanel(ReactionDialog.LIST_OF_REACTANTS).updateDialog();
				}else if(link.isAddProductLink()){
					((ReactionAnnotation)LibSBMLUtil.getAnnotation(this, r, null)).addAddProductLink(link);
					Vector aliases = link.getDistinations();
					for (int i = 0; i < aliases.size(); i++) {
						SpeciesAlias alias = (SpeciesAlias)aliases.elementAt(i);
						addSpeciesReference(r, r.getListOfProducts(), alias, "Products", i);
					} 
					rDlg.getSBaseListPanel(ReactionDialog.LIST_OF_PRODUCTS).updateDialog();
				}else{
					((ReactionAnnotation)LibSBMLUtil.getAnnotation(this, r, null)).addModificationLink(link);
					// the members of a logic gate (back again on undo) follow it, so that reading finds the gate first
					if(link.getGLinkedShape() instanceof GLogicGate){
						Vector modifications = ((ReactionAnnotation)LibSBMLUtil.getAnnotation(this, r, null)).getModificationLinks();
						Vector members = new Vector(((GLogicGate)link.getGLinkedShape()).getChildrenLink());
						members.retainAll(modifications);
						modifications.removeAll(members);
						modifications.addAll(modifications.indexOf(link) + 1, members);
					}
					Vector aliases = link.getSources();
					for (int k = 0; k < aliases.size(); k++) {
						SpeciesAlias alias = (SpeciesAlias)aliases.elementAt(k);
						addModifierSpeciesReference(r, r.getListOfModifiers(), alias, k);
					}
					rDlg.getSBaseListPanel(ReactionDialog.LIST_OF_MODIFIERS).updateDialog();
				}
				MainWindow.getLastInstance().SBaseChanged(r);
			}
				
		}
		
		if(isInCellDesignerApplication){
			sbmlPanelLists.getSBaseListPanel(SBMLPanelLists.LIST_OF_REACTIONS).updateDialog();
			sbmlPanelLists.getSBaseListPanel(SBMLPanelLists.LIST_OF_PARAMETERS).updateDialog();
			// The frame is repainted only when no reaction row is selected.
			if (sbmlPanelLists.getSBaseListPanel(SBMLPanelLists.LIST_OF_REACTIONS).getSelectedRowCount()==0) {
				sbframe.repaintFrameContents();
			}
			if(myTreePanel != null){
				setTreeNode();
			}
		}
		
	}
	
	private Reaction getTargetReactionOf(ReactionLink link) {
		Reaction rtn = null;
		ListOf list = model.getListOfReactions();
		for (int i = 0; i < list.size(); i++) {
			Reaction r = (Reaction)list.get(i);
			ReactionAnnotation rExt = (ReactionAnnotation)LibSBMLUtil.getAnnotation(this, r, null);
			ReactionLink baseLink = rExt.getBaseLink();
			// Links are compared by identity, and the first reaction whose base link is among the
			// targets, or among the targets of the links they are, wins.
			if (isLinkTarget(link, baseLink)) {
				rtn = r;
				break;
			}
		}
		
		return rtn;
	}
	
	private boolean isLinkTarget(ReactionLink link, ReactionLink baseLink) {
		boolean rtn = false;
		
		for (int i = 0; i < link.targetSize(); i++) {
			try {
				Object elem = link.getTargetAt(i);
				if (elem instanceof ReactionLink) {
					if (elem==baseLink || isLinkTarget((ReactionLink)elem, baseLink)) {
						rtn = true;
						break;
					}
				}
			} catch (Exception e) {
				// Any exception while reading targets shows an error and counts as no match.
				sbframe.showErrorMessage("[SBModel]isLinkTarget(), exception = "+e.getMessage());
				rtn = false;
				break;
			}
		}

		return rtn;
	}
	
	/** Species Reference */
	private void addSpeciesReference(Reaction r, ListOf list, SpeciesAlias alias, String type, int index) {
		SpeciesReference ref = new SpeciesReference(model.getLevel(), model.getVersion());
		ref.setSpecies(alias.getOriginalSpecies().getId());
		
		// The index passed is the list size before append. That is the position the new reference
		// takes, so the annotation key matches the list position.
		SpeciesReferenceAnnotation anno = (SpeciesReferenceAnnotation)LibSBMLUtil.getAnnotation(this, r, ref, type,(int)list.size(), null);
		alias.addObserver(anno);
		// Notifying right after registering lets the annotation take the alias state at once.
		alias.notifyObserver();
		list.appendAndOwn(ref);
		
		if(tempPluginReaction != null){
			if(type.equals("Reactants")){
				// Stoichiometry is copied by alias position, so the plugin reaction's reactants
				// and products must be in the same order as the link's sources and destinations.
				ref.setStoichiometry(tempPluginReaction.getReactant(index).getStoichiometry());
				if(tempPluginReaction.getReactant(index).getStoichiometryMath() != null) ref.createStoichiometryMath().setMath(tempPluginReaction.getReactant(index).getStoichiometryMath());
			}else if(type.equals("Products")){
				ref.setStoichiometry(tempPluginReaction.getProduct(index).getStoichiometry());
				if(tempPluginReaction.getProduct(index).getStoichiometryMath() != null) ref.createStoichiometryMath().setMath(tempPluginReaction.getProduct(index).getStoichiometryMath());
			}

		}
	}
	
	private void addModifierSpeciesReference(Reaction r, ListOf list, SpeciesAlias alias, int index) {
		ModifierSpeciesReference ref = new ModifierSpeciesReference(model.getLevel(), model.getVersion());
		ref.setSpecies(alias.getOriginalSpecies().getId());
		
		SpeciesReferenceAnnotation anno = (SpeciesReferenceAnnotation)LibSBMLUtil.getAnnotation(this, r, ref, null,(int)list.size(), null);
		alias.addObserver(anno);
		alias.notifyObserver();
		list.appendAndOwn(ref);
	}
	

	private void reactionLinkRemoved(ReactionLink link) {
		
		Reaction r = link.getParentReaction(); //reaction
		if (r == null) {
			sbframe.showErrorMessage("[SBModel]reactionLinkRemoved(), parentReaction==null at ReactionRink="+link.getName());
			return;
		} else {
			
			if(link.isBaseLink()){
				// Read before removeSBase, because afterwards the reaction is no longer in the
				// model's reaction list.
				link.setPrevReactionIndex(namespace.getIndexOf(r));//for undoredo
				
				removedSBases.add(LibSBMLUtil.removeSBase(r, model.getListOfReactions()));
				removeSpeciesReference(r, r.getListOfReactants(), link.getSources(),"Reactants");
				removeSpeciesReference(r, r.getListOfProducts(), link.getDistinations(),"Products");

				MainWindow.getLastInstance().SBaseDeleted(r);
				
				Vector aliases = link.getSources();
				for(int i = 0; i < aliases.size(); i++){
					SpeciesAlias alias = (SpeciesAlias)aliases.elementAt(i);
					removeModifierSpeciesReference(r, r.getListOfModifiers(), alias, i);
				}

			}else{
				if(link.isAddReactantLink()){
					((ReactionAnnotation)LibSBMLUtil.getAnnotation(this, r, null)).removeAddReactantLink(link);
					Vector aliases = link.getSources();
					for (int i = 0; i < aliases.size(); i++) {
						SpeciesAlias alias = (SpeciesAlias)aliases.elementAt(i);
						removeSpeciesReference(r, r.getListOfReactants(), alias, "Reactants",i);
					}
					if(isInCellDesignerApplication){
						ReactionDialog rDlg = (ReactionDialog)sbmlPanelLists.getSBaseListPanel(SBMLPanelLists.LIST_OF_REACTIONS).getElementDialog();
						rDlg.getSBaseListPanel(ReactionDialog.LIST_OF_REACTANTS).updateDialog();
					}
				}else if(link.isAddProductLink()){
					((ReactionAnnotation)LibSBMLUtil.getAnnotation(this, r, null)).removeAddProductLink(link);
					Vector aliases = link.getDistinations();
					for (int i = 0; i < aliases.size(); i++) {
						SpeciesAlias alias = (SpeciesAlias)aliases.elementAt(i);
						removeSpeciesReference(r, r.getListOfProducts(), alias, "Products",i);
					} 
					if(isInCellDesignerApplication){
						ReactionDialog rDlg = (ReactionDialog)sbmlPanelLists.getSBaseListPanel(SBMLPanelLists.LIST_OF_REACTIONS).getElementDialog();
						rDlg.getSBaseListPanel(ReactionDialog.LIST_OF_PRODUCTS).updateDialog();
					}
				}else{
					((ReactionAnnotation)LibSBMLUtil.getAnnotation(this, r, null)).removeModificationLink(link);
					Vector aliases = link.getSources();
					for (int i = 0; i < aliases.size(); i++) {
						SpeciesAlias alias = (SpeciesAlias)aliases.elementAt(i);
						removeModifierSpeciesReference(r, r.getListOfModifiers(), alias, i);
					}
					if(isInCellDesignerApplication){
						ReactionDialog rDlg = (ReactionDialog)sbmlPanelLists.getSBaseListPanel(SBMLPanelLists.LIST_OF_REACTIONS).getElementDialog();
						rDlg.getSBaseListPanel(ReactionDialog.LIST_OF_MODIFIERS).updateDialog();
					}
				}
				MainWindow.getLastInstance().SBaseChanged(r);
			}

		}
		
		if(isInCellDesignerApplication){
			sbmlPanelLists.getSBaseListPanel(SBMLPanelLists.LIST_OF_REACTIONS).updateDialog();
			sbmlPanelLists.getSBaseListPanel(SBMLPanelLists.LIST_OF_PARAMETERS).updateDialog();
			sbmlPanelLists.getSBaseListPanel(SBMLPanelLists.LIST_OF_REACTIONS).getSelectedRowCount();
			setTreeNode();
		}
	}
	

	private void removeSpeciesReference(Reaction r, ListOf list, Vector aliases, String type) {
		for (int i = 0; i < aliases.size(); i++) {
			SpeciesAlias alias = (SpeciesAlias)aliases.elementAt(i);
			removeSpeciesReference(r, list, alias, type, i);
		} 
	}
	
	
	private void removeSpeciesReference(Reaction r, ListOf list, SpeciesAlias alias, String type, int index) {
		int numSize = (int)list.size();
		// Scans from the end and returns after the first match, so one call removes at most one
		// reference: the last one that belongs to the alias.
		for(int i = (int)list.size()-1; i>=0; i--){
			SpeciesReference ref = (SpeciesReference)list.get(i);
			if (ref!=null) {
				SpeciesReferenceAnnotation anno = (SpeciesReferenceAnnotation)LibSBMLUtil.getAnnotation(this, r, ref, type, i, null);
				SpeciesAlias annoAlias = anno.getSpecieAlias();
				// A reference also matches when the alias sits inside a complex whose alias owns
				// the annotation.
				if (alias == annoAlias || (alias.isIncludedInComplex() && alias.getContainer() == annoAlias)) {
					
					if(type.equals("Reactants")){
						// shift the annotations behind the removed one down by one index
				 		int k = 0;
						// The removed entry's key is dropped and every later key moves down one
						// while the list still has its old size. With 4 references and i = 1, keys
						// id2 and id3 move to id1 and id2, and id3 is removed below.
						for (int count=0; count<list.size(); count++){
							if(k==i){
								k++;
							}else if(k>i){
								SpeciesReferenceAnnotation an = (SpeciesReferenceAnnotation)hashSpeciesReferenceReactantsAnnotation.get(""+r.getId()+k);
								hashSpeciesReferenceReactantsAnnotation.put(""+r.getId()+(k-1),an);
								k++;
							}else{
								k++;
							}
						}
						// The last key is computed before list.remove, so it is still the old size
						// minus one.
						hashSpeciesReferenceReactantsAnnotation.remove(""+r.getId()+(list.size()-1));
					}else if(type.equals("Products")){
						int k = 0;
						for (int count=0; count<list.size(); count++){
							if(k==i){
								k++;
							}else if(k>i){
								SpeciesReferenceAnnotation an = (SpeciesReferenceAnnotation)hashSpeciesReferenceProductsAnnotation.get(""+r.getId()+k);
								hashSpeciesReferenceProductsAnnotation.put(""+r.getId()+(k-1),an);
								k++;
							}else{
								k++;
							}
						}
						hashSpeciesReferenceProductsAnnotation.remove(""+r.getId()+(list.size()-1));
					}
					list.remove(i);
					alias.removeObserver(anno);
					return;
				}
			}
		}
	}
	
	private void removeModifierSpeciesReference(Reaction r, ListOf list, SpeciesAlias alias, int index) {
		int numSize = (int)list.size();
		for(int i = (int)list.size()-1; i>=0; i--){
			ModifierSpeciesReference ref = (ModifierSpeciesReference)list.get(i);
			if(ref != null){
				SpeciesReferenceAnnotation anno = (SpeciesReferenceAnnotation)LibSBMLUtil.getAnnotation(this, r, ref, null, i, null);
				SpeciesAlias annoAlias = anno.getSpecieAlias();
				if (alias == annoAlias || (alias.isIncludedInComplex() && alias.getContainer() == annoAlias)) {
						
						// shift the annotations behind the removed one down by one index
				 		int k = 0;
						for (int count=0; count<list.size(); count++){
							if(k==i){
								k++;
							}else if(k>i){
								SpeciesReferenceAnnotation an = (SpeciesReferenceAnnotation)hashModifierSpeciesReferenceAnnotation.get(""+r.getId()+k);
								hashModifierSpeciesReferenceAnnotation.put(""+r.getId()+(k-1),an);
								k++;
							}else{
								k++;
							}
						}
						// Here the reference is removed first, so the new size names the stale
						// last key. With 4 modifiers that is id3, as in the reactant case.
						list.remove(i);
						hashModifierSpeciesReferenceAnnotation.remove(""+r.getId()+list.size());
						alias.removeObserver(anno);
						return;
					}
				}
			}
		}
	

	private SBEventReferenceHistory speciesAliasAdded(SpeciesAlias alias) {
		/** reference info */
		addProteinReferer(alias);
		addGeneReferer(alias);
		addRNAReferer(alias);
		addAntiSenseRNAReferer(alias);
		// Reference info is added before the species is set, and removal runs in the reverse
		// order.
		return setSpeciesOf(alias);
	}

	private Vector speciesAliasAddedAndChangeComplexProperty(ElementSpeciesAlias alias) {
		Vector histories = new Vector();
		/** reference info */
		addProteinReferer(alias);
		addGeneReferer(alias);
		addRNAReferer(alias);
		addAntiSenseRNAReferer(alias);
		/** property of complex and containts */
        Vector compHist = resetPropertiesOfComplexesWhileChanging(alias);
        histories.addAll(compHist);
		SBEventReferenceHistory history = setSpeciesOf(alias);
		// Unlike the complex and compartment variants, the history is added even when it is null.
		histories.addElement(history);
		return histories;
	}

	private SBEventReferenceHistory speciesAliasRemoved(SpeciesAlias alias) {
		/** property of species */
		SBEventReferenceHistory history = removeSpeciesOf(alias);
		/** reference info */
		removeProteinReferer(alias);
		removeGeneReferer(alias);
		removeRNAReferer(alias);
		removeAntiSenseRNAReferer(alias);
		return history;
	}

	private Vector speciesAliasRemovedAndChangeComplexProperty(ElementSpeciesAlias alias) {
		Vector histories = new Vector();
		/** property of complex and containts */
		Vector compHist = resetPropertiesOfComplexesWhileChanging(alias);
        histories.addAll(compHist);
		/** property of species */
		SBEventReferenceHistory history = removeSpeciesOf(alias);
		// The history is added even when it is null.
		histories.addElement(history);

		/** reference info */
		removeProteinReferer(alias);
		removeGeneReferer(alias);
		removeRNAReferer(alias);
		removeAntiSenseRNAReferer(alias);
		return histories;
	}

	private Vector complexSpeciesAliasAdded(ComplexSpeciesAlias alias) {

		Vector histories = new Vector();
		/** property of monomers and others in complex */
		updateMonoSpeciesPropertiesOf(alias);

		/** property of species */
		SBEventReferenceHistory history = setSpeciesOf(alias);

		if (history!=null) {
			histories.add(history);
		}

		// Only the complex's direct targets get their compartment reset.
		Vector currentInners = alias.getTargets();
		/** property of compartment */
		Vector innerhistories = resetCompartmentOrOutsideOf(currentInners);
        histories.addAll(innerhistories);

		return histories;

	}

	private Vector complexSpeciesAliasRemoved(ComplexSpeciesAlias alias) {

		Vector histories = new Vector();
		/** property of monomers and others in complex */
		Vector prevInners = getPreviousInners(alias);

		// Inner elements are reset before the monomer properties are updated and the species is
		// removed.
		Vector innerhistories = resetCompartmentOrOutsideOf(prevInners);
        histories.addAll(innerhistories);

		updateMonoSpeciesPropertiesOf(alias);

		/** property of species */
		SBEventReferenceHistory history = removeSpeciesOf(alias);
		if (history!=null) {
			histories.add(history);
		}
		
		return histories;
	}

	private Vector compartmentAliasAdded(CompartmentAlias alias) {
		Vector histories = new Vector();
		/** property of compartment */
		SBEventReferenceHistory history = setCompartmentOf(alias);
		if (history!=null) {
			histories.add(history);
		}

		/** property of compartment */
		resetOutsideOf(alias);

		// inner elements, including the members of inner complexes
		Vector temp = ((GContainer)alias).getTargets();
		Vector currentInners = new Vector();
		for (int i = 0; i < temp.size(); i++) {
			GElement elem = (GElement)temp.elementAt(i);
			currentInners.add(elem);

			if (elem instanceof ComplexSpeciesAlias) {
				currentInners.addAll(((ComplexSpeciesAlias)elem).getTargets());
			}
		}

		Vector innerhistories = resetCompartmentOrOutsideOf(currentInners);
        histories.addAll(innerhistories);

		return histories;

	}

	private Vector compartmentAliasRemoved(CompartmentAlias alias) {
		Vector histories = new Vector();
		/** property of compartment */
		Vector temp = getPreviousInners(alias);

		// Uses the same one-level expansion as when adding, applied to the previous inner
		// elements.
		Vector prevInners = new Vector();
		for (int i = 0; i < temp.size(); i++) {
			GElement elem = (GElement)temp.elementAt(i);
			
			prevInners.add(elem);
			if(elem instanceof ComplexSpeciesAlias){
				prevInners.addAll(((ComplexSpeciesAlias)elem).getTargets());
			}
		}
				
		// Inner elements are reset before the compartment itself is removed.
		Vector innerhistories = resetCompartmentOrOutsideOf(prevInners);
        histories.addAll(innerhistories);

		/** property of compartment */
		SBEventReferenceHistory history = removeCompartmentOf(alias);
		if (history!=null) {
			histories.add(history);
		}

		return histories;
	}
    


	
	/*
	 *   Model
	 */
	
	/*--- LibSBML extension ---*/
	
	
	/*
	 *   Namespace
	 */


	/**
	 * When set, species built or reused by getSpecies take their id and attributes from this
	 * plugin species instead of a generated id.
	 */
	// set by getSpecies() when a new species was appended to the model
	
	/**
	 * Makes each protein inside the alias share one model-wide Protein with the same name. An
	 * unknown name registers the alias's own instance, with a fresh id if its id is empty or
	 * already used. The alias is then pointed at the shared instance and counted as a referer.
	 */
	private void addProteinReferer(SpeciesAlias alias) {
		Vector prots;
		try {
			prots = alias.getInnerProteinRefs();
		} catch (Exception e) {
			sbframe.showErrorMessage("addProteinReferer(), " + e.getMessage());
			return;
		}
		
		for (int i = 0; i < prots.size(); ++i) {
			Protein p = (Protein)prots.elementAt(i);
			String name = p.getName();
			
			Protein ok = namespace.getCorrespondingProtein(name);
			
			if (ok == null) {
			    ok = p;
				if (ok.getId().equals(""))
				{
					String id = namespace.createNewProteinId();
					try {
						// A failing setId is ignored, so the entry may keep its previous id.
						ok.setId(id);
					} catch (Exception ex) {
					}
				} else {
				    if (namespace.isSameProteinIDExists(ok.getId())) {
				    	String id = namespace.createNewProteinId();
						try {
							ok.setId(id);
						} catch (Exception ex) {
						}
				    }
				}
				listOfProteins.append(ok);
				// Keyed by the id as it stands after any renaming.
				hashProtein.put(ok.getId(), ok);
				if (isInCellDesignerApplication) {
					proteinListPanel.updateDialog();
				}
			}
			if (p != ok) {
				try {
					alias.replaceInnerProteinRef(p, ok);
				} catch (Exception e2) {
				}
			}
			ok.addReference(alias);		
		}
	}	
	
	/**
	 * Reverses addProteinReferer: each protein loses this alias as a referer and leaves the list
	 * of proteins once nothing refers to it.
	 */
	private void removeProteinReferer(SpeciesAlias alias) {
		Vector prots;
		try {
			prots = alias.getInnerProteinRefs();
		} catch (Exception e) {
			sbframe.showErrorMessage("removeProteinReferer(), " + e.getMessage());
			return;
		}

		for (int i = 0; i < prots.size(); ++i) {
			Protein ok = (Protein)prots.elementAt(i);
			ok.removeReference(alias);
			
			if (!ok.hasReferences()) {
				LibSBMLUtil.removeSBase(ok, listOfProteins);
				hashProtein.remove(ok.getId());
				MainWindow.getLastInstance().SBaseDeleted(ok);
				proteinListPanel.updateDialog();
			}
		}
	}	
	
	/**
	 * Same rules as addProteinReferer, applied to genes.
	 */
	private void addGeneReferer(SpeciesAlias alias) {
		Vector genes;
		try {
			genes = alias.getInnerGeneRefs();
		} catch (Exception e) {
			sbframe.showErrorMessage("addGeneReferer(), " + e.getMessage());
			return;
		}
		
		for (int i = 0; i < genes.size(); ++i) {
			Gene g = (Gene)genes.elementAt(i);
			String name = g.getName();
			
			Gene ok = namespace.getCorrespondingGene(name);
			
			if (ok == null) {
			    ok = g;
				if (ok.getId().equals(""))
				{
					String id = namespace.createNewGeneId();
					try {
						ok.setId(id);
					} catch (Exception ex) {
					}
				} else {
				    if (namespace.isSameGeneIDExists(ok.getId())) {
				    	String id = namespace.createNewGeneId();
						try {
							ok.setId(id);
						} catch (Exception ex) {
						}
				    }
				}
				listOfGenes.append(ok);
				hashGene.put(ok.getId(), ok);
				if (isInCellDesignerApplication) {
					geneListPanel.updateDialog();
				}
			}
			if (g != ok) {
				try {
					alias.replaceInnerGeneRef(g, ok);
				} catch (Exception e2) {
				}
			}
			ok.addReference(alias);		
		}
	}	
	
	private void removeGeneReferer(SpeciesAlias alias) {
		Vector genes;
		try {
			genes = alias.getInnerGeneRefs();
		} catch (Exception e) {
			sbframe.showErrorMessage("removeGeneReferer(), " + e.getMessage());
			return;
		}

		for (int i = 0; i < genes.size(); ++i) {
			Gene ok = (Gene)genes.elementAt(i);
			ok.removeReference(alias);
		
			if (!ok.hasReferences()) {
				LibSBMLUtil.removeSBase(ok, listOfGenes);
				MainWindow.getLastInstance().SBaseDeleted(ok);	
				geneListPanel.updateDialog();
			}
		}
	}	

	/**
	 * Same rules as addProteinReferer, applied to RNAs.
	 */
	private void addRNAReferer(SpeciesAlias alias) {
		Vector rnas;
		try {
			rnas = alias.getInnerRNARefs();
		} catch (Exception e) {
			sbframe.showErrorMessage("addRNAReferer(), " + e.getMessage());
			return ;
		}
		
		for (int i = 0; i < rnas.size(); ++i) {
			RNA r = (RNA)rnas.elementAt(i);
			String name = r.getName();
			
			RNA ok = namespace.getCorrespondingRNA(name);
			
			if (ok == null) {
			    ok = r;
				if (ok.getId().equals(""))
				{
					String id = namespace.createNewRNAId();
					try {
						ok.setId(id);
					} catch (Exception ex) {
					}
				} else {
				    if (namespace.isSameRNAIDExists(ok.getId())) {
				    	String id = namespace.createNewRNAId();
						try {
							ok.setId(id);
						} catch (Exception ex) {
						}
				    }
				}
				listOfRNAs.append(ok);
				hashRNA.put(ok.getId(), ok);
				if (isInCellDesignerApplication) {
					rnaListPanel.updateDialog();
				}
			}
			if (r != ok) {
				try {
					alias.replaceInnerRNARef(r, ok);
				} catch (Exception e2) {
				}
			}
			ok.addReference(alias);		
		}
	}	

	private void removeRNAReferer(SpeciesAlias alias) {
		Vector rnas;
		try {
			rnas = alias.getInnerRNARefs();
		} catch (Exception e) {
			sbframe.showErrorMessage("removeRNAReferer(), " + e.getMessage());
			return;
		}

		for (int i = 0; i < rnas.size(); ++i) {
			RNA ok = (RNA)rnas.elementAt(i);
			ok.removeReference(alias);
						
			if (!ok.hasReferences()) {
				LibSBMLUtil.removeSBase(ok, listOfRNAs);
				MainWindow.getLastInstance().SBaseDeleted(ok);
				rnaListPanel.updateDialog();
			}
		}
	}	
	
	/**
	 * Same rules as addProteinReferer, applied to antisense RNAs.
	 */
	private void addAntiSenseRNAReferer(SpeciesAlias alias) {
		Vector asrnas;
		try {
			asrnas = alias.getInnerAntiSenseRNARefs();
		} catch (Exception e) {
			sbframe.showErrorMessage("addAntiSenseRNAReferer(), " + e.getMessage());
			return;
		}
		
		for (int i = 0; i < asrnas.size(); ++i) {
			AntiSenseRNA r = (AntiSenseRNA)asrnas.elementAt(i);
			String name = r.getName();
			
			AntiSenseRNA ok = namespace.getCorrespondingAntiSenseRNA(name);
			
			if (ok == null) {
			    ok = r;
				if (ok.getId().equals(""))
				{
					String id = namespace.createNewAntiSenseRNAId();
					try {
						ok.setId(id);
					} catch (Exception ex) {
					}
				} else {
				    if (namespace.isSameAntiSenseRNAIDExists(ok.getId())) {
				    	String id = namespace.createNewAntiSenseRNAId();
						try {
							ok.setId(id);
						} catch (Exception ex) {
						}
				    }
				}
				listOfAntiSenseRNAs.append(ok);
				hashAntiSenseRNA.put(ok.getId(), ok);
				if (isInCellDesignerApplication) {
					antisensernaListPanel.updateDialog();
				}
			}
			if (r != ok) {
				try {
					alias.replaceInnerAntiSenseRNARef(r, ok);
				} catch (Exception e2) {
				}
			}
			ok.addReference(alias);		
		}
	}	

	private void removeAntiSenseRNAReferer(SpeciesAlias alias) {
		Vector asrnas;
		try {
			asrnas = alias.getInnerAntiSenseRNARefs();
		} catch (Exception e) {
			sbframe.showErrorMessage("removeAntiSenseRNAReferer(), " + e.getMessage());
			return;
		}

		for (int i = 0; i < asrnas.size(); ++i) {
			AntiSenseRNA ok = (AntiSenseRNA)asrnas.elementAt(i);
			ok.removeReference(alias);
						
			if (!ok.hasReferences()) {
				LibSBMLUtil.removeSBase(ok, listOfAntiSenseRNAs);
				MainWindow.getLastInstance().SBaseDeleted(ok);
				antisensernaListPanel.updateDialog();
			}
		}
	}	
	
	/**
	 * Looks up the species matching the profile, else reuses historicalSpecies if its profile
	 * corresponds, else builds a new one. Only a species not found by the namespace is appended to
	 * the model.
	 */
	private Species getSpecies(SpeciesProfile profile, Species historicalSpecies) {
		Species s;
		s = namespace.getCorrespondingSpecies(profile);
		// Reset on every call so a true left from an earlier call cannot make setSpeciesOf report
		// an existing species as newly added.
		isAdded = false;
		if (s == null) {
			if (historicalSpecies != null) {
				SpeciesProfile h_profile = SpeciesProfile.createProfile(historicalSpecies);
				if (profile.corresponds(h_profile)) {
					s = historicalSpecies;
					// A reused historical species whose id is already taken in the model gets
					// another id, either the plugin species' id or a fresh one from the namespace.
					if (model.getSpecies(s.getId()) != null) {
						String id="";
						if (tempPluginSpecies!=null) {
							id = tempPluginSpecies.getId();
							s.setBoundaryCondition(tempPluginSpecies.getBoundaryCondition());
							s.setCharge(tempPluginSpecies.getCharge());
							s.setCompartment(tempPluginSpecies.getCompartment());
							s.setConstant(tempPluginSpecies.getConstant());
							s.setHasOnlySubstanceUnits(tempPluginSpecies.getHasOnlySubstanceUnits());
							s.setInitialAmount(tempPluginSpecies.getInitialAmount());
							if (tempPluginSpecies.isSetInitialConcentration()) s.setInitialConcentration(tempPluginSpecies.getInitialConcentration());
							s.setName(tempPluginSpecies.getName());
							s.setNotes(tempPluginSpecies.getNotes());
							if (hashSpeciesNotes.get(s.getId())!=null) {
								((Notes) hashSpeciesNotes.get(s.getId())).setText(s.getNotesString());
							}
							s.setSpatialSizeUnits(tempPluginSpecies.getSpatialSizeUnits());
							s.setSubstanceUnits(tempPluginSpecies.getSubstanceUnits());
							s.setUnits(tempPluginSpecies.getUnits());
						} else {
							id = namespace.createNewSpeciesId();
						}
						// If the id fails the SId format check, the species keeps its old id and
						// no error is shown.
						try { 
							SId.check(id);
							s.setId(id);
						} catch(SIdFormatException sie) {
						} 
					}
				} else {
					if (Preference.isDebug){
						System.out.println("historical not corresponds with profile");
						System.out.println("arg_profile=" + profile.toString());
						System.out.println("historical =" + h_profile.toString());
					}
				}
			}
			if (s == null) {
				String id="";
				s = new Species(model.getLevel(), model.getVersion());
				if (tempPluginSpecies!=null) {
					id = tempPluginSpecies.getId();
					s.setBoundaryCondition(tempPluginSpecies.getBoundaryCondition());
					s.setCharge(tempPluginSpecies.getCharge());
					s.setCompartment(tempPluginSpecies.getCompartment());
					s.setConstant(tempPluginSpecies.getConstant());
					s.setHasOnlySubstanceUnits(tempPluginSpecies.getHasOnlySubstanceUnits());
					s.setInitialAmount(tempPluginSpecies.getInitialAmount());
					if (tempPluginSpecies.isSetInitialConcentration()) s.setInitialConcentration(tempPluginSpecies.getInitialConcentration());
					s.setName(tempPluginSpecies.getName());
					s.setNotes(tempPluginSpecies.getNotes());
					if (hashSpeciesNotes.get(s.getId())!=null) {
						((Notes) hashSpeciesNotes.get(s.getId())).setText(s.getNotesString());
					}
					s.setSpatialSizeUnits(tempPluginSpecies.getSpatialSizeUnits());
					s.setSubstanceUnits(tempPluginSpecies.getSubstanceUnits());
					s.setUnits(tempPluginSpecies.getUnits());
				} else {
					id = namespace.createNewSpeciesId();	
				}
				try {
					s.setId(id);
				} catch (Exception e) {
				}
				// A newly created species without plugin values starts with an initial amount
				// of 0.0.
				if (tempPluginSpecies == null) s.setInitialAmount(0.0);
				setSpeciesTo(s, profile);

				Notes notes = profile.getNotes();
				if (notes != null) {
					if (notes.hasValue()) {
						((Notes)LibSBMLUtil.getNotes(this, s, null)).copyContentsOf(notes);
					}
				}
			}
			// Reached for a reused historical species as well as a new one; isAdded then makes the
			// caller send the single-argument SBaseAdded event.
			model.getListOfSpecies().appendAndOwn(s);
			isAdded = true;
			if (isInCellDesignerApplication) {
				sbmlPanelLists.getSBaseListPanel(SBMLPanelLists.LIST_OF_SPECIES).updateDialog();
				((ReactionDialog)sbmlPanelLists.getSBaseListPanel(SBMLPanelLists.LIST_OF_REACTIONS).getElementDialog()).updateKineticLawDialog();
				if (sbmlPanelLists.getSBaseListPanel(SBMLPanelLists.LIST_OF_SPECIES).getSelectedRowCount() == 0) {
					sbframe.repaintFrameContents();
				}
				setTreeNode();
			}
		}
		return s;
	}
	
	/**
	 * Name, compartment and annotation all come from the profile. A failing setCompartment is
	 * ignored.
	 */
	private void setSpeciesTo(Species s, SpeciesProfile profile) {
		s.setName(profile.getSpeciesProperty().createSpeciesName());

		try {
			s.setCompartment(profile.getCompartment());
		} catch (Exception e) {
		}
		SpeciesAnnotation sExt = (SpeciesAnnotation)LibSBMLUtil.getAnnotation(this, s, null);
		sExt.setSpeciesProperty(profile.getSpeciesProperty().deepClone());
		sExt.setPositionToCompartment(profile.getPositionToCompartment());
		sExt.setComplexSpecies(profile.getComplexSpecies());
	}
	
	/**
	 * Links the alias to its species and returns a history holding the species before and after
	 * the change.
	 */
	private SBEventReferenceHistory setSpeciesOf(SpeciesAlias alias) {
		SBEventReferenceHistory history = new SBEventReferenceHistory();
		history.setAlias(alias);
		history.setPrevReference(alias.getOriginalSpecies());
		SpeciesProfile a_profile;
		try {
			// If no profile can be built, the error is shown and null is returned, so callers must
			// allow for no history.
			a_profile = SpeciesProfile.createProfile(alias);
		} catch (Exception e) {
			sbframe.showErrorMessage(e.getMessage());
			return null;
		}
	
		Species historical = alias.getHistoricalSpecies();
		Species s = getSpecies(a_profile, historical);

		alias.setOriginalSpecies(s);
		SpeciesAnnotation sExt = (SpeciesAnnotation)LibSBMLUtil.getAnnotation(this, s, null);
		sExt.addReference(alias);
		
		// A species new to the model gets SBaseAdded(s); one that already existed gets
		// SBaseAdded(alias, s). The flag is cleared for the next call. Without a main window (a
		// test program) there is no one to tell.
		if (isAdded) {
			if (MainWindow.getLastInstance() != null) MainWindow.getLastInstance().SBaseAdded(s);
			isAdded = false;
		} else if (MainWindow.getLastInstance() != null) {
			MainWindow.getLastInstance().SBaseAdded(alias, s);
		}
		
		SpeciesShape shape = (SpeciesShape)alias.getGFramedShape();
		Species sp = alias.getOriginalSpecies();
		((SpeciesAnnotation)LibSBMLUtil.getAnnotation(this, sp, null)).setSpeciesProperty(shape.getProperty());
		history.setNextReference(s);
		return history; 
	}
	
	/**
	 * Unlinks the alias from its species and returns a history with the old species as previous
	 * and null as next. Returns null if the alias has no species.
	 */
	private SBEventReferenceHistory removeSpeciesOf(SpeciesAlias alias) {
		SBEventReferenceHistory history = new SBEventReferenceHistory();
		history.setAlias(alias);
		
		Species s = alias.getOriginalSpecies();
	
		if (s == null) {
			sbframe.showErrorMessage("original species of alias(" + alias.getName() + ") not found");
			return null;
		}
	
		SpeciesAnnotation sExt = (SpeciesAnnotation)LibSBMLUtil.getAnnotation(this, s, null);
		history.setPrevReference(s);
		
		// Listeners are told about the unlink while the alias still refers to s.
		MainWindow.getLastInstance().SBaseDeleted(alias, s);
		
		sExt.removeReference(alias);
		alias.setOriginalSpecies(null);
		history.setNextReference(null);
		
		// The species leaves the model only when its last alias is gone.
		if (!sExt.hasReferences()) {
			removedSBases.add(LibSBMLUtil.removeSBase(s, model.getListOfSpecies()));
			MainWindow.getLastInstance().SBaseDeleted(s);
			
			// Skipped while the recorder performs undo or redo, so replaying a removal opens no
			// dialog.
			if (Preference.showSpeciesRemovedCaution && !recorder.isPerformingUndoOrRedo()) {
				// Window-deactivation handling is switched off while the modal dialog is open and
				// restored right after it closes.
				sbframe.setWindowDeactivatedIgnored(true);
				
				int ans = JOptionPane.showOptionDialog(MainWindow.getLastInstance(),
							Preference.speciesRemovedCaution,
							"Species Removed",
							JOptionPane.YES_NO_OPTION,
							JOptionPane.INFORMATION_MESSAGE,
							null,
							new Object[]{ "Never show this", "Close" },
							"Close");

				// 0 is "Never show this" and turns the caution off; 1 is "Close". Closing the
				// dialog any other way returns -1 and changes nothing.
				switch (ans) {
					case 0 :
						Preference.showSpeciesRemovedCaution = false;
						break;
					case 1 :
						break;
				}
				
				sbframe.setWindowDeactivatedIgnored(false);
				
			}
			
			
			if (isInCellDesignerApplication) {
				sbmlPanelLists.getSBaseListPanel(SBMLPanelLists.LIST_OF_SPECIES).updateDialog();
				SBaseListPanel panel = sbmlPanelLists.getSBaseListPanel(SBMLPanelLists.LIST_OF_REACTIONS);
			
				panel.updateDialog();
				
				int row = sbmlPanelLists.getSBaseListPanel(SBMLPanelLists.LIST_OF_SPECIES).getSelectedRowCount();
				
				setTreeNode();
			}
		}
			
		return history;
	}
	





	


	/**
	 * Re-resolves an alias's species after an edit. Case 1: the profile still matches, so nothing
	 * changes. Case 2: the sole alias edits its species in place. Case 3: the alias is moved to
	 * another species. Returns null when the alias has no species. If profiling throws, the
	 * history has only its previous reference set.
	 */
	private SBEventReferenceHistory resetSpeciesOf(SpeciesAlias alias){

		SBEventReferenceHistory	history = new SBEventReferenceHistory();
		history.setAlias(alias);

		// species
		Species			currentSpecies = alias.getOriginalSpecies();

		if ( currentSpecies == null ){
			sbframe.showErrorMessage("[SBModel]resetSpeciesOf, currentSpecies==null, alias="+alias.getName());
			return	null;
		}

		history.setPrevReference(currentSpecies);

		SpeciesProfile		aliasProfile = null;
		try	{
			aliasProfile = SpeciesProfile.createProfile(alias);
			SpeciesProfile		speciesProfile = SpeciesProfile.createProfile(currentSpecies);

			// case 1
			// no change
			// aliasProfile corresponds to currentSpecies
			if ( aliasProfile.corresponds(speciesProfile) ) {
				history.setNextReference(currentSpecies);
				if ( isInCellDesignerApplication ){
					sbmlPanelLists.getSBaseListPanel(SBMLPanelLists.LIST_OF_SPECIES).updateDialog();
					sbmlPanelLists.getSBaseListPanel(SBMLPanelLists.LIST_OF_SPECIES).getSelectedRowCount();
					setTreeNode();
				}
				MainWindow.getLastInstance().SBaseChanged(alias, currentSpecies);

				// Reaction
				Vector listOfLinks = gStructure.getLinks();
				for (int k = 0; k < listOfLinks.size(); k++){
					if (!(listOfLinks.get(k) instanceof ReactionLink)) continue; // a free line of a layer
					ReactionLink	link = (ReactionLink)listOfLinks.get(k);
					Vector	listOfSource = link.getSources();
					for (int j = 0; j < listOfSource.size(); j++){
						GElement		el = (GElement)listOfSource.get(j);
						if ( el instanceof SpeciesAlias ){
							SpeciesAlias	linkAlias = (SpeciesAlias)listOfSource.get(j);
							if ( 
								linkAlias.getName().equals(alias.getName()) &&
								link.getParentReaction() != null &&
								!link.getParentReaction().getId().equals("") 
								){
								MainWindow.getLastInstance().SBaseChanged(link.getParentReaction());
							}
						}
					}
					Vector listOfDist = link.getDistinations();
					for (int j = 0; j < listOfDist.size(); j++){
						GElement		el = (GElement)listOfDist.get(j);
						if ( el instanceof SpeciesAlias ){
							SpeciesAlias	linkAlias = (SpeciesAlias)listOfDist.get(j);
							if ( 
								linkAlias.getName().equals(alias.getName()) &&
								link.getParentReaction() != null &&
								!link.getParentReaction().getId().equals("") 
								){
								MainWindow.getLastInstance().SBaseChanged(link.getParentReaction());
							}
						}
					}
				}

				return history;
				
			}
		}
		catch(Exception e){
			e.printStackTrace();
			sbframe.showErrorMessage(e.getMessage());
			return history;
		}
		
		Species		s = namespace.getCorrespondingSpecies(aliasProfile);
		
		// This counts the aliases that refer to the current species. Case 2 edits that species in
		// place only when this alias is its sole referrer, so no other alias sees the change.
		int			refSize = ((SpeciesAnnotation)LibSBMLUtil.getAnnotation(this, currentSpecies, null)).getReferingAliases().size();
		
		// case 2
		// no other species matches the profile
		// and only this alias refers to the current species
		if ( s == null && refSize == 1 ){
			// at that time, it is possible to set
			// alias attributes.
			setSpeciesTo(currentSpecies, aliasProfile);

			history.setNextReference(currentSpecies);

			alias.notifyObserver();

			if ( isInCellDesignerApplication ){
				SBaseListPanel	spPanel = sbmlPanelLists.getSBaseListPanel(SBMLPanelLists.LIST_OF_SPECIES);
				SBaseListPanel	rPanel = sbmlPanelLists.getSBaseListPanel(SBMLPanelLists.LIST_OF_REACTIONS);
				spPanel.updateDialog();
				rPanel.updateDialog();

				// The selection is cleared when neither panel has a selected row.
				if ( spPanel.getSelectedRowCount() == 0 &&
						rPanel.getSelectedRowCount() == 0 ){
					gStructure.deselectAll();
				}

				setTreeNode();
			}

			MainWindow.getLastInstance().SBaseChanged(currentSpecies);

			MainWindow.getLastInstance().SBaseChanged(alias, currentSpecies);

			return history;
		}
		else	{
		// case 3
		// others
			MainWindow.getLastInstance().SBaseDeleted(alias, currentSpecies);

			// The old reference is released before the new species is looked up or made. The
			// annotation of the new species then gets this alias as a reference.
			removeSpeciesOf(alias);
			
			// 参照されているモノに消されていたとしても
			// 新しい参照を生成するときには是非是非history
			// を利用して元の状態を再現するようにせねばならぬ
			Species	historical = alias.getHistoricalSpecies();

			Species	newSpecies = getSpecies(aliasProfile, historical);
			
			((SpeciesAnnotation)LibSBMLUtil.getAnnotation(this, newSpecies, null)).addReference(alias);

			alias.setOriginalSpecies(newSpecies);

			// The flag is consumed once. When set, the species is reported as a whole new species,
			// and the flag is cleared so the next call reports only an alias being added.
			if ( isAdded ) {
				MainWindow.getLastInstance().SBaseAdded(newSpecies);
				isAdded = false;
			}
			else	{
				MainWindow.getLastInstance().SBaseAdded(alias, newSpecies);
			}

			if ( isInCellDesignerApplication ){
				sbmlPanelLists.getSBaseListPanel(SBMLPanelLists.LIST_OF_REACTIONS).updateDialog();

				setTreeNode();
			}

		//Reaction
		Vector listOfLinks = gStructure.getLinks();
		for (int k = 0; k < listOfLinks.size(); k++){

			if (!(listOfLinks.get(k) instanceof ReactionLink)) continue; // a free line of a layer
			ReactionLink	link = (ReactionLink)listOfLinks.get(k);
			Vector	listOfSource = link.getSources();
			
			for (int j = 0; j < listOfSource.size(); j++){
				GElement		el = (GElement)listOfSource.get(j);
				if ( el instanceof SpeciesAlias ){
					SpeciesAlias	linkAlias = (SpeciesAlias)listOfSource.get(j);
					if ( 
						linkAlias.getName().equals(alias.getName()) &&
						link.getParentReaction() != null &&
						!link.getParentReaction().getId().equals("") 
						){
						MainWindow.getLastInstance().SBaseChanged(link.getParentReaction());
					}
				}
			}
			
			Vector listOfDist = link.getDistinations();
			for (int j = 0; j < listOfDist.size(); j++){
				GElement		el = (GElement)listOfDist.get(j);
				if ( el instanceof SpeciesAlias ){
					SpeciesAlias	linkAlias = (SpeciesAlias)listOfDist.get(j);
					if ( 
						linkAlias.getName().equals(alias.getName()) &&
						link.getParentReaction() != null &&
						!link.getParentReaction().getId().equals("") 
						 ){
						MainWindow.getLastInstance().SBaseChanged(link.getParentReaction());
					}
				}
			}
		}

			history.setNextReference(newSpecies);
			return	history;
		}
	}
	
	/**
	 * Compartments are found by name. A name already in the namespace is returned as is and is not
	 * appended again. Otherwise a deleted compartment with the same name is revived, or a new one
	 * is built. Either way it is appended to the model and announced.
	 */
	private Compartment getCompartment(String compartmentName, Compartment historicalCompartment){
		Compartment		c = namespace.getCorrespondingCompartment(compartmentName);

		if ( c == null ){
			// real new compartment
			
			if (  historicalCompartment != null  ){
				// 消されたコンパートメントが存在すれば取りあえずそれを復活させてみる！！
				String	hName = historicalCompartment.getName();
				if ( compartmentName.equals(hName)){
					c = historicalCompartment;
					// A revived compartment whose id is now taken gets a fresh id. If that id
					// fails the check, the old id stays.
					if ( namespace.isSameCompartmentIDExists(c.getId()) ){
						String	id = namespace.createNewCompartmentId();
						try{
							SId.check(id);
							c.setId(id);
						}
						catch(SIdFormatException sifex){
							// ここまで来るとどうしようもないので放置
						}
					}
				}
			}
			if ( c==null )	{
				// create new compartment
				c = new Compartment(model.getLevel(), model.getVersion());
				String	id = "";
				// A pending plugin compartment supplies the id and attributes. Without one, an id
				// is generated.
				if ( tempPluginCompartment != null ){
					id = tempPluginCompartment.getId();
					c.setConstant(tempPluginCompartment.getConstant());
					c.setName(tempPluginCompartment.getName());
					c.setNotes(tempPluginCompartment.getNotes());
					if ( hashCompartmentNotes.get(c.getId()) == null ){
					}
					else	{
						((Notes)hashCompartmentNotes.get(c.getId())).setText(c.getNotesString());
					}
					c.setOutside(tempPluginCompartment.getOutside());
					c.setSize(tempPluginCompartment.getSize());
					c.setSpatialDimensions(tempPluginCompartment.getSpatialDimensions());
					c.setUnits(tempPluginCompartment.getUnits());
					c.setVolume(tempPluginCompartment.getVolume());
				}
				else	{
					id = namespace.createNewCompartmentId();
				}
					try{
						c.setId(id);
					}
					catch(Exception e)
					{
					}
				// This runs after the template copy, so the requested name replaces any name taken
				// from the plugin compartment.
				setCompartmentTo(c, compartmentName);
			}
			model.getListOfCompartments().appendAndOwn(c);
			MainWindow.getLastInstance().SBaseAdded(c);

			if ( isInCellDesignerApplication ){
				sbmlPanelLists.getSBaseListPanel(SBMLPanelLists.LIST_OF_COMPARTMENTS).updateDialog();
				int res = sbmlPanelLists.getSBaseListPanel(SBMLPanelLists.LIST_OF_COMPARTMENTS).getSelectedRowCount();
				if ( res == 0 ){
					sbframe.repaintFrameContents();
				}

				setTreeNode();
			}
		}
		return	c;
	}
	
	private void setCompartmentTo(Compartment c, String compartmentName){

		c.setName(compartmentName);
		CompartmentAnnotation	cExt = (CompartmentAnnotation)LibSBMLUtil.getAnnotation(this, c, null);
		cExt.setCompartmentName(compartmentName);
	}
	
	private SBEventReferenceHistory setCompartmentOf(CompartmentAlias alias){
		SBEventReferenceHistory	history = new SBEventReferenceHistory();
		history.setAlias((GElement)alias);
		history.setPrevReference(alias.getOriginalCompartment());

		String		compartmentName = alias.getCompartmentName();

		Compartment		historical = alias.getHistoricalCompartment();
		Compartment		c = getCompartment(compartmentName, historical);
		alias.setOriginalCompartment(c);
		((CompartmentAnnotation)LibSBMLUtil.getAnnotation(this, c, null)).addReference(alias);

		history.setNextReference(c);
		return	history;
	}

	/**
	 * The compartment leaves the model only when its last alias reference is removed. Returns null
	 * if the alias has no compartment.
	 */
	private SBEventReferenceHistory removeCompartmentOf(CompartmentAlias alias){
		SBEventReferenceHistory		history = new SBEventReferenceHistory();
		history.setAlias((GElement)alias);
		
		Compartment		c = alias.getOriginalCompartment();
		if ( c == null ){
			sbframe.showErrorMessage("original compartment of alias("+((GElement)alias).getName()+") not found");
			return	null;
		}
		CompartmentAnnotation	cExt = (CompartmentAnnotation)LibSBMLUtil.getAnnotation(this, c, null);
		history.setPrevReference(c);
		
		cExt.removeReference(alias);
		alias.setOriginalCompartment(null);

		history.setNextReference(null);
		if ( !cExt.hasReferences() ){
			removedSBases.add(LibSBMLUtil.removeSBase(c, model.getListOfCompartments()));
			MainWindow.getLastInstance().SBaseDeleted(c);
			if ( isInCellDesignerApplication ){
				sbmlPanelLists.getSBaseListPanel(SBMLPanelLists.LIST_OF_SPECIES).updateDialog();
				sbmlPanelLists.getSBaseListPanel(SBMLPanelLists.LIST_OF_COMPARTMENTS).updateDialog();
				int res = sbmlPanelLists.getSBaseListPanel(SBMLPanelLists.LIST_OF_COMPARTMENTS).getSelectedRowCount();
				if ( res == 0 ){
					sbframe.repaintFrameContents();
				}

				setTreeNode();
			}
		}
		return	history;
	}
	
	/**
	 * The outside becomes the id of the enclosing compartment alias, or "default" when the alias
	 * is not enclosed. The container is assumed to be a compartment alias.
	 */
	private void resetOutsideOf(CompartmentAlias alias){
		Compartment		c = alias.getOriginalCompartment();
		if ( c == null ){
			sbframe.showErrorMessage("original species is null, at CompartmentAlias = "+((GElement)alias).getName());
			return;
		}

		CompartmentAlias	outsideAlias = (CompartmentAlias)((GContainerTarget)alias).getContainer();
		if ( outsideAlias == null ){
			// no enclosing compartment alias: the outside is "default"
			try{
				SId.check("default");
				c.setOutside("default");
			}
			catch(SIdFormatException e){
			}
		}
		else
		{
			Compartment		cOut = outsideAlias.getOriginalCompartment();
			if ( cOut == null ){
				sbframe.showErrorMessage("original compartment is null, at compartmentAlias = "+((GElement)outsideAlias).getName());
				return;
			}
			try{
				SId.check(cOut.getId());
				c.setOutside(cOut.getId());
			}
			catch(SIdFormatException e){
			}
		}

		if ( isInCellDesignerApplication ){
			SBaseListPanel lPanel = sbmlPanelLists.getSBaseListPanel(SBMLPanelLists.LIST_OF_COMPARTMENTS);
			lPanel.updateDialog();
			sbmlPanelLists.getSBaseListPanel(SBMLPanelLists.LIST_OF_COMPARTMENTS).getSelectedRowCount();

			setTreeNode();
		}

		MainWindow.getLastInstance().SBaseChanged(c);
	}

	private Vector resetCompartmentOrOutsideOf(Vector targets){
		Vector	histories = new Vector();

		for (int i = 0; i < targets.size(); ++i){

			Object	element = targets.elementAt(i);

			// Species aliases are skipped when they have no species of their own. They are also
			// skipped when they sit in a container whose species or compartment is missing, or in
			// a container of any other kind, because sbase stays null then.
			if ( element instanceof SpeciesAlias){
				SpeciesAlias	alias = (SpeciesAlias)element;

				if ( alias.getOriginalSpecies() == null ) {
					if ( Preference.isDebug ){
						System.out.println("[SBModel.resetCompartmentOrOutsideOf()] Species of one of targets is null. element="+alias+" id="+alias.getName());
					}
					continue;
				}

				GContainer container = alias.getContainer();
				if ( container != null ){
					SBase	sbase = null;
					if ( container instanceof ComplexSpeciesAlias ){
						sbase = ((SpeciesAlias)container).getOriginalSpecies();
					}
					else if ( container instanceof CompartmentAlias ){
						sbase = ((CompartmentAlias)container).getOriginalCompartment();
					}
					if ( sbase == null ){
						if ( Preference.isDebug ){
							System.out.println("[SBModel.resetCompartmentOrOutsideOf()] SBase of parent container is null. element="+element+" container="+container);
						}
						continue;
					}
				}
				SBEventReferenceHistory	history = resetSpeciesOf((SpeciesAlias)element);
				if ( history != null ){
					histories.add(history);
					MainWindow.getLastInstance().SBaseChanged(((SpeciesAlias)element).getOriginalSpecies());
				}
			}
			if ( element instanceof CompartmentAlias){
				resetOutsideOf((CompartmentAlias)element);
			}
		}
		return	histories;
	}

	/**
	 * Complexes that held the alias before, plus the one holding it now, first get their mono
	 * properties rebuilt. Then the other members of each are re-resolved. If the old and current
	 * complex are the same, it appears twice and is processed twice.
	 */
	private Vector resetPropertiesOfComplexesWhileChanging(ElementSpeciesAlias alias){

		Vector		previousAndCurrentOuters = new Vector();

		Vector		previousOuter = getPreviousOuterComplexesOf(alias);
		previousAndCurrentOuters.addAll(previousOuter);

		GContainer	container = alias.getContainer();
		if ( container instanceof ComplexSpeciesAlias ){
			previousAndCurrentOuters.addElement((ComplexSpeciesAlias)container);
		}
		Vector histories = resetMonoSpeciesPropertiesOfComplexes(previousAndCurrentOuters);

		for (int i = 0; i < previousAndCurrentOuters.size(); i++){
			Object	obj = previousAndCurrentOuters.elementAt(i);
			if ( ! (obj instanceof ComplexSpeciesAlias) ){
				if ( Preference.isDebug ){
					System.err.println("[DEBUG]SBModel.resetPropertiesOfComplexWhileChanging()"+"The object is not a ComplexSpeciesAlias");
				}
			}

			Vector others = ((ComplexSpeciesAlias)obj).getTargets();
			for (int j = 0; j < others.size(); j++){
				GContainerTarget	target = (GContainerTarget)others.elementAt(j);
				// The changed alias itself is skipped.
				if ( target == alias ){
					continue;
				}
				if ( ((SpeciesAlias)target).getOriginalSpecies() == null ){
					continue;
				}
				SBEventReferenceHistory	hist = resetSpeciesOf((SpeciesAlias)target);
				if ( hist != null ){
					histories.add(hist);
				}
			}
		}
		return	histories;
	}



	/**
	 * One entry per complex, in order. An entry is null when resetSpeciesOf returned null.
	 */
	private Vector resetMonoSpeciesPropertiesOfComplexes(Vector complexes){
		Vector	histories = new Vector();
		for (int i = 0; i < complexes.size(); i++){
			ComplexSpeciesAlias		complex = (ComplexSpeciesAlias)complexes.elementAt(i);
			SBEventReferenceHistory history = resetMonoSpeciesPropertiesOf(complex);
			histories.addElement(history);
		}
		return histories;
	}
	
	/**
	 * Properties are refreshed before re-resolving, so the species profile reflects the complex's
	 * current members.
	 */
	private SBEventReferenceHistory resetMonoSpeciesPropertiesOf(ComplexSpeciesAlias alias){
		updateMonoSpeciesPropertiesOf(alias);
		return resetSpeciesOf(alias);
	}
	
	/**
	 * The complex gets a clone of its property with the mono list replaced. The list holds clones
	 * of each member's property in target order, so the old property object is left unchanged.
	 * Member highlighting is cleared on the way.
	 */
	private void updateMonoSpeciesPropertiesOf(ComplexSpeciesAlias alias){

		MonoSpeciesShape monoshapeComplex = 
			(MonoSpeciesShape)alias.getGFramedShape();

		ComplexProperty oldProperty = 
			(ComplexProperty)monoshapeComplex.getProperty();

		ComplexProperty newProperty = 
			(ComplexProperty)oldProperty.deepClone();
		
		Vector properties = new Vector();
		
		Vector targets = alias.getTargets();

		for (int i = 0; i < targets.size (); ++i) {

			ElementSpeciesAlias elem = (ElementSpeciesAlias) targets.elementAt (i);
			elem.setHighlightedAsTarget(false);

			MonoSpeciesShape monoshape = 
				(MonoSpeciesShape)elem.getGFramedShape();
			MonoSpeciesProperty monopro = 
				(MonoSpeciesProperty) monoshape.getProperty();
			
			properties.addElement(monopro.deepClone());
		}
		
		newProperty.setMonoProperties(properties);
		monoshapeComplex.setProperty(newProperty);
	}
	
	/**
	 * Previous membership is read from the model, via each species annotation's complex id, not
	 * from the current drawing. Result is empty when the complex has no species.
	 */
	private Vector getPreviousInners(ComplexSpeciesAlias alias){	
		
		Vector result = new Vector();
		Species original = alias.getOriginalSpecies();
		if ( original == null ){
			return result;
		}
		String sid = original.getId();

		Vector atoms = gStructure.getAtoms();
		for (int i = 0; i < atoms.size(); i++){
			if (!(atoms.elementAt(i) instanceof SpeciesAlias)) continue; // a text of a layer
			SpeciesAlias	atom = (SpeciesAlias)atoms.elementAt(i);
			Species	s = atom.getOriginalSpecies();
			if ( s != null ){
				SpeciesAnnotation ann = (SpeciesAnnotation)LibSBMLUtil.getAnnotation(this, s, null);
				if ( ann != null ){
					String id = ann.getComplexSpecies();
					if ( id.equals(sid) ){
						result.add(atom);
					}
				}
			}
		}
		return result;
	}

	/**
	 * Returns the complex aliases whose species were the model-side parents of the current
	 * children. A parent shared by several children is listed once.
	 */
	private Vector getPreviousParentComplexesOfCurrentChildrenOf(ComplexSpeciesAlias alias){

		Vector result = new Vector();
		Vector childAlias = alias.getTargets();
		// SpeciesAliasがalias1~aliasnまであったときに
		// 複数のエイリアスの親が同じになる場合がある
		// HashSetで重複を除く
		HashSet	parentIDs = new HashSet();
		for (int i = 0; i < childAlias.size(); i++){
			SpeciesAlias sa = (SpeciesAlias)childAlias.elementAt(i);
			Species s = sa.getOriginalSpecies();
			SpeciesAnnotation annot = (SpeciesAnnotation)LibSBMLUtil.getAnnotation(this, s, null);
			String pID = annot.getComplexSpecies();
			// Children with no parent complex id are ignored.
			if ( pID != null && !pID.equals("") ) {
				parentIDs.add(pID);
			}
		}
		Vector complexAliases=gStructure.getContainableAtoms();
		for (int i = 0; i < complexAliases.size(); i++){
			SpeciesAlias complex = (SpeciesAlias)complexAliases.elementAt(i);
			Species sp = complex.getOriginalSpecies();
			String spID = sp.getId();
			if ( parentIDs.contains(spID) ){
				result.addElement(complex);
			}
		}
		return result;
	}
	
	/**
	 * Returns the complexes that now hold former members, each listed once.
	 */
	private Vector getCurrentParentComplexesOfPreviousChildrenOf(ComplexSpeciesAlias alias){
		
		Vector result = new Vector();

		Vector prevInners = getPreviousInners(alias);
		for (int i = 0; i < prevInners.size(); i++){
			ElementSpeciesAlias inner = (ElementSpeciesAlias)prevInners.elementAt(i);
			GContainer parent = inner.getContainer();
			// インナーアライアスを現在内包しているコンプレクスを集める
			if ( parent instanceof ComplexSpeciesAlias 
					&& !result.contains(parent)
				){
				result.addElement(parent);
			}
		}
		return result;
	}
	
	/**
	 * Previous contents are read from the model. They are atoms and containable atoms whose
	 * species lie in this compartment, plus compartment aliases whose outside is this compartment.
	 * Result is empty when the alias has no compartment.
	 */
	private Vector getPreviousInners(CompartmentAlias alias){	

		Vector result = new Vector();

		Compartment original = alias.getOriginalCompartment();
		if ( original == null ){
			return result;
		}
		String	cid = original.getId();
		
		Vector atoms = gStructure.getAtoms();
		for (int i = 0; i < atoms.size(); i++){
			if (!(atoms.elementAt(i) instanceof SpeciesAlias)) continue; // a text of a layer
			SpeciesAlias	atom = (SpeciesAlias)atoms.elementAt(i);
			Species	s = atom.getOriginalSpecies();
			if ( s != null ){
				String	id = s.getCompartment();
				if ( id.equals(cid) ){
					result.add(atom);
				}
			}
		}

		// 内包可能なアトムも調べる
		Vector	containeratoms = gStructure.getContainableAtoms();
		for (int i = 0; i < containeratoms.size(); i++){
			SpeciesAlias	atom = (SpeciesAlias)containeratoms.elementAt(i);
			Species	s = atom.getOriginalSpecies();
			if ( s != null ){
				String	id = s.getCompartment();
				if ( id.equals(cid) ){
					result.add(atom);
				}
			}
		}
		
		Vector containers = gStructure.getContainers();
		for (int i = 0; i < containers.size(); i++){
			if (!(containers.elementAt(i) instanceof CompartmentAlias)) continue; // a square of a layer
			CompartmentAlias container = 
				(CompartmentAlias)containers.elementAt(i);
			Compartment c = container.getOriginalCompartment();
			if ( c != null ){
				String id = c.getOutside();
				if ( id.equals(cid) ){
					result.add(container);
				}
			}
		}
		return result;
	}

	/**
	 * Returns the complex aliases whose species id equals the complex id recorded for this alias's
	 * species.
	 */
	private Vector getPreviousOuterComplexesOf (ElementSpeciesAlias alias) {
		
		Vector previousOuter = new Vector();
		
		Species species = alias.getOriginalSpecies();
		if ( species == null ){
			return previousOuter;
		}
		
		SpeciesAnnotation sAnnot = 
			(SpeciesAnnotation) LibSBMLUtil.getAnnotation(this, species, null);
		
		String complexId = sAnnot.getComplexSpecies();
		// An empty complex id means the species is not inside any complex.
		if ( complexId.equals("") ) {
			return previousOuter;
		}
		
		Vector complexes = gStructure.getContainableAtoms ();
		for (int i = 0; i < complexes.size (); ++i) {
			ComplexSpeciesAlias csa = 
				(ComplexSpeciesAlias) complexes.elementAt (i);
			Species s = csa.getOriginalSpecies();
			if ( complexId.equals(s.getId()) ) {
				previousOuter.addElement(csa);
			}
		}
		
		return previousOuter;
	}

	/**
	 * Returns an alias only when exactly one species alias is selected. A complex always
	 * qualifies. Any other alias qualifies only if it has inner protein references. Errors are
	 * shown and give null.
	 */
	public SpeciesAlias getSelectedActivatableSpeciesAlias (){
		
		if (editor.getSelecteds ().size () != 1) {
			return null;
		}
			
		if (! (editor.getSelecteds ().elementAt (0) instanceof SpeciesAlias) ) {
			return null;
		}
		
		SpeciesAlias alias = 
			(SpeciesAlias)editor.getSelecteds ().elementAt (0);
		
		if ( alias instanceof ComplexSpeciesAlias ){
			return alias;
		}
		try	{
			Vector prefs = alias.getInnerProteinRefs();
			if ( prefs.size() > 0 ){
				return alias;
			}
		}
		catch(Exception e){
			sbframe.showErrorMessage(e.getMessage());
		}
		return null;
	}


  /************************************************************
   *  Members
   ************************************************************ */


  /************************************************************
   *  Change Species Activity
   ************************************************************ */
  /**
   * activityが変更可能なSpeciesAliasが１つ選択されている場合にのみ、
   * activityの変更処理、イベント記録処理を行う。
   * @return boolean 変更後のactivity（選択がなければfalse）
   */
  public boolean changeSelectedActivity() {
    SpeciesAlias alias = getSelectedActivatableSpeciesAlias();
    if (alias != null) {
      boolean newstate = changeSpeciesAliasActivity(alias);
      SBEvent event = new SBEvent(SBEvent.CHANGE_SPECIESALIAS_ACTIVITY, alias, null/*Vector histories*/);
      recorder.record(event);
      return newstate;
    }
    // Also returned when nothing is selected, so it cannot be told apart from "now inactive".
    return false;
  }

  public boolean changeSpeciesAliasActivity(SpeciesAlias alias) {
    boolean current = alias.isActive();
    alias.setActive( !current);
    alias.update();
    gStructure.updateLinks();
    sbframe.repaintFrameContents();
    return !current;
  }

  /************************************************************
   *  Change Complex View
   ************************************************************ */
  public void changeSelectedComplexView() {
    // Only selected complexes that contain at least one child are listed. With none, nothing
    // changes and no event is recorded.
    Vector complexes = getComplexWithChangableView();  // includes only Complex which has child
    if (complexes.size() == 0) return;

    // Parallel to complexes by index: views are read before and after the change so the event
    // holds both.
    int[] oldViews = new int[complexes.size()];
    int[] newViews = new int[complexes.size()];
    for (int i = 0; i < complexes.size(); i++) {
      oldViews[i] = ( (GAtom) complexes.elementAt(i)).getCurrentView();
    }

    Vector histories = changeComplexView(complexes);

    for (int i = 0; i < complexes.size(); i++) {
      newViews[i] = ( (GAtom) complexes.elementAt(i)).getCurrentView();
    }

    SBEventProperty ev_property = new SBEventProperty();
    ev_property.oldObject = oldViews;
    ev_property.newObject = newViews;
    SBEvent event = new SBEvent(SBEvent.CHANGE_COMPLEX_VIEW, complexes, ev_property);
    event.addReferenceHistories(histories);
    recorder.record(event);
  }

  protected Vector changeComplexView(Vector aliases) {
    Vector histories = new Vector();
    Vector moved = new Vector();
    for (int i = 0; i < aliases.size(); i++) {
      SpeciesAlias alias = (SpeciesAlias) aliases.elementAt(i);

      // change view
      Point2D.Double position = alias.getFramePosition();
      Point2D.Double oldsize = alias.getFrameSize();
      boolean activity = alias.isActive();
      alias.changeView();
      Point2D.Double newsize = alias.getFrameSize();
      // Keeps the complex centred on the same spot when the view changes its size: old size 100x60
      // and new size 40x20 move the corner by (+30,+20).
      alias.setFramePosition(position.x + (oldsize.x - newsize.x) / 2,
                             position.y + (oldsize.y - newsize.y) / 2);
      // The activity read before changeView is put back, so whatever changeView does to it,
      // switching the view leaves the active state as it was.
      alias.setActive(activity);
      alias.update(); // for the reset() method. For example, the parentPosition(Shape is still OLD in the below taken parentPosition)

      // set innerPosition for new view
      GContainer container = gStructure.getOutside(alias);
      if (container != null) {
        Point2D.Double containerpos = null;
        if (container instanceof GFramedContainer) {
          containerpos = ( (GFramed) container).getFramePosition();
        }
        else {
          containerpos = ( (GPointed) container).getPoint();
        }
        Point2D.Double targetpos = alias.getFramePosition();
        Point2D.Double innerPosition = new Point2D.Double(targetpos.x - containerpos.x,
            targetpos.y - containerpos.y);
        alias.setInnerPosition(innerPosition);
      }

      // set positions of daughters
      Point2D.Double parentPosition = alias.getFramePosition();
      Vector targets = ( (GContainer) alias).getTargets();
      for (int j = 0; j < targets.size(); j++) {
        GAtom element = (GAtom) targets.elementAt(j);
        Point2D.Double innerPosition = element.getInnerPosition();
        element.setFramePosition(parentPosition.x + innerPosition.x,
                                 parentPosition.y + innerPosition.y);
        element.update();
      }

      gStructure.reset(alias);
      // Histories from resetting the complex are kept so the event can restore references.
      Vector hist = resetElement(alias, 4);
      if (hist.size() > 0) histories.addAll(hist);

      // for updateLinksAfterShapesMoving
      moved.addElement(alias);
      moved.addAll(targets);
    }

    gStructure.updateLinksAfterShapesMoving(moved,false);
    sbframe.repaintFrameContents();

    // List panels and the tree are refreshed only when running inside the application.
    if (isInCellDesignerApplication) {
      sbmlPanelLists.getSBaseListPanel(SBMLPanelLists.LIST_OF_SPECIES).updateDialog();
      sbmlPanelLists.getSBaseListPanel(SBMLPanelLists.LIST_OF_REACTIONS).updateDialog();
      setTreeNode();
    }

    return histories;
  }

  /**
   * 選択されているエレメントの内、ComplexSpeciesAliasかつinnerを持っているものをすべてリストアップする
   * @return Vector complexesリスト
   */
  protected Vector getComplexWithChangableView() {
    Vector complexes = new Vector();
    Vector selecteds = editor.getSelecteds();
    for (int i = 0; i < selecteds.size(); i++) {
      GElement element = (GElement) selecteds.elementAt(i);
      if (element instanceof ComplexSpeciesAlias) {
        if (((GContainer)element).getTargets().size()>0)
          complexes.addElement(element);
      }
    }

    return complexes;
  }



  /************************************************************
   *  Show Species Property Dialog
   ************************************************************ */
  /**
   * プロパティダイアログが出せるのは、Complex以外のSpeciesAliasが１つ選択されている場合だけ。
   */
  protected void showSpeciesPropertyDialog(MonoSpeciesPropertyDialog monoDialog) {
    // Works only with exactly one selected alias, and that alias must not be a complex.
    if (editor.getSelecteds().size() != 1)
      return;
    if (editor.getSelecteds().elementAt(0) instanceof SpeciesAlias == false)
      return;
    SpeciesAlias alias = (SpeciesAlias) editor.getSelecteds().elementAt(0);
    SpeciesShape shape = (SpeciesShape) ( (GAtom) alias).getGFramedShape();
    if (shape instanceof ComplexSpeciesShape)
      return;

    monoDialog.setListOfProteins(listOfProteins);
    monoDialog.setListOfGenes(listOfGenes);
    monoDialog.setListOfRNAs(listOfRNAs);
    monoDialog.setListOfAntiSenseRNAs(listOfAntiSenseRNAs);

    // The dialog is shown only when setTarget accepts the alias.
    boolean isValid = monoDialog.setTarget(alias);
    if (isValid) {
      monoDialog.updateDialog();
      monoDialog.show();
    }
  }

  /************************************************************
   *  Change Species Property
   *  選択Shape以外に影響をうけたSpeciesAlias→Vector<SBEventReferenceHistory>に保存される。
   * @param alias SpeciesAlias
   * @param newSpeciesProperty savedSpeciesProperty
   * @param flag int
   */
  // CHANGE_ALL and CHANGE_ONE also change the other aliases referring to the species
  public void changeSpeciesProperty(SpeciesAlias alias,SpeciesProperty newSpeciesProperty,int flag) {
    // get original Species
    Species species = alias.getOriginalSpecies();
    if (species == null) {
      sbframe.showErrorMessage("original species of alias(" + alias.getName() + ") not found");
      return;
    }

    SpeciesAnnotation sExt = (SpeciesAnnotation) LibSBMLUtil.getAnnotation(this, species, null);

    // for Event History
    SBEventProperty ev_property = new SBEventProperty();
    ev_property.oldSpeciesProperty = sExt.getSpeciesProperty();
    ev_property.newSpeciesProperty = newSpeciesProperty;
    boolean currentActive=alias.isActive();
    ev_property.oldBoolean = currentActive;

    // main-change
    if (flag==SBSymbolEditDialog.CHANGE_ALL || flag==SBSymbolEditDialog.CHANGE_ONE){
      Vector aliases = sExt.getReferingAliases();
      Vector histories = changeSpeciesProperty(alias, species,aliases,newSpeciesProperty,currentActive);
      SBEvent event = new SBEvent(SBEvent.CHANGE_SPECIES_PROPERTY, alias, species, aliases, ev_property);
      event.addReferenceHistories(histories);
      recorder.record(event);
    }
    else {
      // With any flag other than CHANGE_ALL or CHANGE_ONE, only the selected alias gets the new
      // property. The event then carries no alias list.
      Vector histories = changeSpeciesProperty(alias, species,null,newSpeciesProperty,currentActive);
      SBEvent event = new SBEvent(SBEvent.CHANGE_SPECIES_PROPERTY, alias, species, null /*aliases*/, ev_property);
      event.addReferenceHistories(histories);
      recorder.record(event);
    }

    // An alias that was active and is left with no inner protein references after the change is
    // switched off. newBoolean is read only after this step.
    if (currentActive)
      try {
        Vector prefs = alias.getInnerProteinRefs();
        if (prefs.size()==0)
          changeSpeciesAliasActivity(alias);
      }  catch (Exception e) {
        sbframe.showErrorMessage(e.getMessage());
      }

    // Records the final state, which differs from oldBoolean only when the switch-off above ran.
    ev_property.newBoolean = alias.isActive();
  }



  /**
   * 選択されたaliasと（aliasesがあれば）同じSpeciesを参照する他のaliasに新しいpropertyを設定する。
   * @param species Species
   * @return Vector
   */
  protected Vector changeSpeciesProperty(SpeciesAlias alias, Species species, Vector aliases,
                                         SpeciesProperty property, boolean historicalActive) {

    Vector histories = new Vector();
    SBEventReferenceHistory history = new SBEventReferenceHistory();
    history.setAlias(alias);
    history.setPrevReference(alias.getOriginalSpecies());
    histories.add(history);

    // Each alias is removed under its old property before any property is replaced, and added back
    // afterwards, so that removal works on the state the alias was added with.
    if (alias instanceof ElementSpeciesAlias) {
      speciesAliasRemovedAndChangeComplexProperty( (ElementSpeciesAlias) alias);
    }
    else {
      complexSpeciesAliasRemoved( (ComplexSpeciesAlias) alias);
    }

    if (aliases!=null)
    for (int i = 0; i < aliases.size(); i++) {
      SpeciesAlias a = (SpeciesAlias) aliases.elementAt(i);
      // The selected alias was handled above and may also appear in the referring list.
      if (a==alias) continue;

      SBEventReferenceHistory h = new SBEventReferenceHistory();
      h.setAlias(a);
      h.setPrevReference(a.getOriginalSpecies());
      histories.add(h);

      if (a instanceof ElementSpeciesAlias) {
        speciesAliasRemovedAndChangeComplexProperty( (ElementSpeciesAlias) a);
      }
      else {
        complexSpeciesAliasRemoved( (ComplexSpeciesAlias) a);
      }
    }

    setNewProperty(alias,property);
    // The historical species is set only for the duration of this change when it was empty before.
    // A value that was already there is never overwritten and is not cleared at the end.
    boolean isFirstChange = alias.getHistoricalSpecies() == null;
    if (aliases!=null) {
      SpeciesProfile a_profile;
      // If the profile can't be built, an empty history list is returned. The aliases have already
      // been removed and set up again by then, and setSpeciesTo is skipped.
      try {
        a_profile = SpeciesProfile.createProfile(alias);
      }
      catch (Exception e) {
        sbframe.showErrorMessage(e.getMessage());
        return new Vector();
      }
      setSpeciesTo(species, a_profile);
      if (isFirstChange)
        alias.setHistoricalSpecies(species);
    }

    if (alias instanceof ElementSpeciesAlias) {
      speciesAliasAddedAndChangeComplexProperty( (ElementSpeciesAlias) alias);
    }
    else {
      complexSpeciesAliasAdded( (ComplexSpeciesAlias) alias);
    }

    if (aliases!=null)
    for (int i = 0; i < aliases.size(); i++) {
      SpeciesAlias a = (SpeciesAlias) aliases.elementAt(i);
      if (a==alias) continue;

      setNewProperty(a, property);
      if (a instanceof ElementSpeciesAlias) {
        speciesAliasAddedAndChangeComplexProperty( (ElementSpeciesAlias) a);
      }
      else {
        complexSpeciesAliasAdded( (ComplexSpeciesAlias) a);
      }
    }


    // Next references are read only after every alias has been re-added, so each history pairs the
    // species before the change with the one after it.
    for (int i = 0, n = histories.size(); i < n; i++) {
      SBEventReferenceHistory h = (SBEventReferenceHistory) histories.elementAt(i);
      SpeciesAlias a = (SpeciesAlias) h.getAlias();
      h.setNextReference(a.getOriginalSpecies());
    }

    if (isFirstChange)
      alias.setHistoricalSpecies(null);

    // Puts back the activity that the caller passed in, after the property change and the re-add.
    alias.setActive(historicalActive);
    alias.update();

    gStructure.updateLinks();
    sbframe.repaintFrameContents();

    if (isInCellDesignerApplication) {
      sbmlPanelLists.getSBaseListPanel(SBMLPanelLists.LIST_OF_SPECIES).updateDialog();
      sbmlPanelLists.getSBaseListPanel(SBMLPanelLists.LIST_OF_REACTIONS).updateDialog();
      setTreeNode();
    }

    return histories;
  }

  private void setNewProperty(SpeciesAlias alias, SpeciesProperty newProperty) {
    SpeciesShape shape = (SpeciesShape) ( (GAtom) alias).getGFramedShape();
    // The shape gets a deep copy, so it never shares the caller's property object. The shape then
    // returns the bounds that the alias frame must take.
    Rectangle2D.Double newBounds = shape.setProperty(newProperty.deepClone());
    alias.setFramePosition(newBounds.x, newBounds.y);
    alias.setFrameSize(newBounds.width, newBounds.height);
    alias.update();

    gStructure.reset(alias);
    sbframe.needsRepaint(alias.getRepaintBounds());

    alias.update();
    sbframe.repaintFrameContents();
  }

  /************************************************************
   *  Compartment Alias
   ************************************************************ */
  public CompartmentAlias getSelectedClosedCompartmentAlias() {
    // Returns null unless exactly one closed compartment alias is selected and it has a symbol.
    if (editor.getSelecteds().size() != 1)
      return null;
    if (editor.getSelecteds().elementAt(0) instanceof ClosedCompartmentAlias == false)
      return null;
    CompartmentAlias alias = (CompartmentAlias) editor.getSelecteds().elementAt(0);
    if (alias.getSymbol() != null)
      return alias;
    else
      return null;
  }

  /************************************************************
   *  Change Compartment Type
   ************************************************************ */
  public void changeSelectedCompartmentAliasType() {
    CompartmentAlias alias = getSelectedClosedCompartmentAlias();
    if (alias != null) {
      SBEvent event = new SBEvent(SBEvent.CHANGE_COMPARTMENTALIAS_TYPE, alias, null);
      Vector histories = changeCompartmentAliasType(alias);
      event.addReferenceHistories(histories);
      recorder.record(event);
    }
  }

  protected Vector changeCompartmentAliasType(CompartmentAlias alias) {
    // Toggles between SQUARE and OVAL; any other code becomes SQUARE.
    String type = alias.getSymbol().getCode();
    String newType = "SQUARE";
    if (type.equals(newType))
      newType = "OVAL";

    SBSymbol newSymbol = SBFactory.createSymbol(newType);
    // If no symbol is created, the symbol is left as it was, but the reset below still runs.
    if (newSymbol != null) {
      try {
        alias.setSymbol(newSymbol);
        ( (GElement) alias).update();
      }
      catch (Exception e) {
        sbframe.showErrorMessage(e.getMessage() + "\nChange skipped");
        return new Vector();
      }
    }

    // after successful set.
    gStructure.reset( (GElement) alias);

    // reset the outside and both the current and the previous inners
    resetOutsideOf(alias);
    // The clone lets previous inners be added without changing the container's own target list.
    Vector currentAndPrevInners = (Vector)(((GContainer) alias).getTargets()).clone();
    Vector prevInners = getPreviousInners(alias);
    // Builds the union of current and previous inners with no duplicates, so elements that left
    // the compartment when the shape changed are reassigned too.
    for (int i = 0; i < prevInners.size(); i++) {
      Object obj = prevInners.elementAt(i);
      if (currentAndPrevInners.contains(obj) == false)
        currentAndPrevInners.add(obj);
    }

    Vector histories = resetCompartmentOrOutsideOf(currentAndPrevInners);

    sbframe.repaintFrameContents();

    return histories;
  }

  /************************************************************
   *  Change Compartment Property
   *  選択Shape以外に影響をうけたCompartmentAlias→Vector<SBEventReferenceHistory>に保存される。
   * @param alias CompartmentAlias
   * @param newName String
   * @param flag int
   */
  public void changeCompartmentProperty(CompartmentAlias alias, String newName, int flag) {
    // get original Compartment
    Compartment compartment = alias.getOriginalCompartment();
    if (compartment == null) {
      sbframe.showErrorMessage("original compartment of alias(" + ((GElement) alias).getName() + ") not found");
      return;
    }

    CompartmentAnnotation cExt = (CompartmentAnnotation) LibSBMLUtil.getAnnotation(this, compartment, null);

    // for Event History
    SBEventProperty ev_property = new SBEventProperty();
    ev_property.oldName = cExt.getCompartmentName();
    ev_property.newName = newName;

    // main-change
    if (flag==CompartmentAliasDialog.CHANGE_ALL || flag==CompartmentAliasDialog.CHANGE_ONE){
      Vector aliases = cExt.getReferingAliases();
      Vector histories = changeCompartmentProperty(alias, compartment, aliases, newName);
      SBEvent event = new SBEvent(SBEvent.CHANGE_COMPARTMENT_PROPERTY, alias, compartment, aliases, ev_property);
      event.addReferenceHistories(histories);
      recorder.record(event);
    }
    else{
      Vector histories = changeCompartmentProperty(alias, compartment, null, newName);
      SBEvent event = new SBEvent(SBEvent.CHANGE_COMPARTMENT_PROPERTY, alias, compartment, null, ev_property);
      event.addReferenceHistories(histories);
      recorder.record(event);
    }
  }

  protected Vector changeCompartmentProperty(CompartmentAlias alias, Compartment compartment, Vector aliases, String name) {
    Vector histories = new Vector();

    SBEventReferenceHistory history = new SBEventReferenceHistory();
    history.setAlias( (GElement) alias);
    history.setPrevReference(alias.getOriginalCompartment());
    histories.add(history);

    removeCompartmentOf(alias);

    if (aliases!=null)
    for (int i = 0; i < aliases.size(); i++) {
      CompartmentAlias a = (CompartmentAlias) aliases.elementAt(i);
      if (a==alias) continue;

      SBEventReferenceHistory h = new SBEventReferenceHistory();
      h.setAlias( (GElement) a);
      h.setPrevReference(a.getOriginalCompartment());
      histories.add(h);

      removeCompartmentOf(a);
    }

    setNewName(alias, name);
    // Same rule as for species: the historical compartment is set only while it was empty and is
    // cleared again at the end.
    boolean isFirstChange = alias.getHistoricalCompartment() == null;

    if (aliases!=null) {
      setCompartmentTo(compartment, name);
      if (isFirstChange)
        alias.setHistoricalCompartment(compartment);
    }

    setCompartmentOf(alias);

    if (aliases!=null)
    for (int i = 0; i < aliases.size(); i++) {
      CompartmentAlias a = (CompartmentAlias) aliases.elementAt(i);
      if (a==alias) continue;

      setNewName(a, name);
      setCompartmentOf(a);
    }

    for (int i = 0; i < histories.size(); i++) {
      SBEventReferenceHistory h = (SBEventReferenceHistory) histories.elementAt(i);
      CompartmentAlias a = (CompartmentAlias) h.getAlias();
      h.setNextReference(a.getOriginalCompartment());
    }

    if (isFirstChange)
      alias.setHistoricalCompartment(null);

    // selected-innersのreset
    Vector v1 = resetCompartmentOrOutsideOf(((GContainer) alias).getTargets());
    histories.addAll(v1);

    if (aliases!=null)
    // others-innersのreset
    for (int i = 0; i < aliases.size(); i++) {
      CompartmentAlias a = (CompartmentAlias) aliases.elementAt(i);
      if (a==alias) continue;

      Vector v2 = resetCompartmentOrOutsideOf(((GContainer) a).getTargets());
      histories.addAll(v2);
    }

    if (isInCellDesignerApplication) {
      sbmlPanelLists.getSBaseListPanel(SBMLPanelLists.LIST_OF_SPECIES).updateDialog();
      sbmlPanelLists.getSBaseListPanel(SBMLPanelLists.LIST_OF_COMPARTMENTS).updateDialog();
      sbmlPanelLists.getSBaseListPanel(SBMLPanelLists.LIST_OF_REACTIONS).updateDialog();
      setTreeNode();
    }

    // Notifies the main window even when the application panels were not updated.
    MainWindow.getLastInstance().SBaseChanged(compartment);

    return histories;
  }

  /**
   *
   * @param alias CompartmentAlias (selected alias)
   * @param name String 新しいCompartmentName
   */
  public void setNewName(CompartmentAlias alias, String name) {
    alias.setCompartmentName(name);
    ( (GElement) alias).update();
    sbframe.needsRepaint( ( (GElement) alias).getRepaintBounds());
  }


  /************************************************************
   *  Check Protein
   ************************************************************ */
  private boolean rejectSameName(String name, Protein skip) {
    // The protein being checked is passed as skip so it does not match its own name.
    Protein same = namespace.getCorrespondingProtein(name, skip);
    if (same != null) {

      SBaseDialog pDialog = proteinListPanel.getElementDialog();
      JOptionPane.showMessageDialog(pDialog,
                                    "Same named protein exits. please rename.",
                                    "same name exists",
                                    JOptionPane.WARNING_MESSAGE);
      return true;
    }
    return false;
  }

  private void proteinAdded(Protein protein) {
    // A protein with a duplicate name is taken out of both the list and the hash. Otherwise it
    // gets a freshly created id, and if setId throws, the exception is ignored.
    if (rejectSameName(protein.getName(), protein) == true) {
      LibSBMLUtil.removeSBase(protein, listOfProteins);
      hashProtein.remove(protein);
    }
    else {
      String id = namespace.createNewProteinId();
      try {
        protein.setId(id);
      }
      catch (Exception e) {}
      hashProtein.put(protein.getId(), protein);
    }

    if (isInCellDesignerApplication) {
      proteinListPanel.updateDialog();
    }
  }

  /**
   * To get the MonoSpeciesShapes referring to the protein
   * (single molecules, or the inner molecules of complexes).
   *
   * @param protein Protein
   * @return Vector of MonoSpeciesShape
   * @throws Exception if a referring alias does not hold the protein
   */
  private Vector getReferingMonoSpeciesShapes(Protein protein) throws Exception {
    Vector rtn = new Vector();
    Vector aliases = protein.getReferences();
    for (int i = 0; i < aliases.size(); i++) {
      SpeciesAlias alias = (SpeciesAlias) aliases.elementAt(i);
      SpeciesShape shape = (SpeciesShape) alias.getGFramedShape();
      if (shape instanceof MonoSpeciesShape) {
        MonoSpeciesProperty monoProperty = (MonoSpeciesProperty) shape.getProperty();
        if (monoProperty.getType().equals("PROTEIN") == false) {
          throw new Exception("getReferingMonoSpeciesShapes(), type is not Protein at alias=" +
              alias.getName());
        }
        Protein p = monoProperty.getProtein();
        if (p != protein) {
          throw new Exception("getReferingMonoSpeciesShapes(), property.getProtein()!=protein at alias=" +
              alias.getName());
        }
        rtn.add(shape);
      }
      else if (shape instanceof ComplexSpeciesShape) {
        ComplexSpeciesProperty complexProperty = (ComplexSpeciesProperty) shape.getProperty();
        Vector InnerAliases = complexProperty.getSpeciesAliases();
        // This local shadows the field of the same name.
        boolean isAdded = false;
        for (int k = 0; k < InnerAliases.size(); k++) {
          SpeciesAlias a = (SpeciesAlias) InnerAliases.elementAt(k);
          SpeciesShape mono = (SpeciesShape) a.getGFramedShape();
          // Every inner alias of a complex is cast to a mono property; an inner of any other kind
          // throws ClassCastException.
          MonoSpeciesProperty monoProperty = (MonoSpeciesProperty) mono.getProperty();
          if (monoProperty.getType().equals("PROTEIN") == false) {
            // Inner aliases that are not proteins are not checked, and they don't count toward
            // isAdded.
            continue; // skip this checking
          }
          Protein p = monoProperty.getProtein();
          if (p == protein) {
            rtn.add(mono);
            isAdded = true;
          }
        }
        if (!isAdded) {
          throw new Exception(
              "getReferingMonoSpeciesShapes(), complex contains no refering protein at alias=" +
              alias.getName());
        }
      }
    }
    return rtn;
  }


    

    
    

    //===============================================
    // part3 : protein
    //===============================================
    public void proteinUpdated( Protein protein, Protein newProtein )
    {
        // Applies the values of newProtein to protein in place and records the change. A true
        // result from rejectSameName returns before anything is touched.
        if( rejectSameName( newProtein.getName(), protein ) )return;

        Vector aliases = protein.getReferences();
        Vector monos;
        try{
            // Collected before any change, so any exception here, including a failed cast, stops
            // the update with a message while the model is still as it was.
            monos = getReferingMonoSpeciesShapes( protein );
        }catch( Exception e ){
            sbframe.showErrorMessage( e.getMessage() );
            return;
        }

        //setting before-and-after property,
        SBEventProperty property = new SBEventProperty();
        // Deep clone, because updateProtein rewrites protein in place. newProtein is stored as
        // given.
        property.oldProtein = protein.deepClone();
        property.newProtein = newProtein;
        
        Vector histories = new Vector();   //contains SBEventReferenceHistory

        // setting oldReferences
        for ( int i = 0; i < aliases.size(); i++ ) {
            SpeciesAlias alias = (SpeciesAlias)aliases.elementAt(i);
            Species s = alias.getOriginalSpecies();
            // Each alias's species before the update is stored as its previous reference. It is
            // also set on the alias as its historical species while updateProtein runs, and
            // cleared again below.
            SBEventReferenceHistory history = new SBEventReferenceHistory();
            history.setAlias( alias );
            history.setPrevReference( s );
            histories.add( history );
            alias.setHistoricalSpecies( s );
        }

        // setting oldProperties
        Vector oldProperties = new Vector();
        for ( int i = 0; i < monos.size(); i++ ) {
            MonoSpeciesShape mono = (MonoSpeciesShape)monos.elementAt(i);
            // Snapshots are taken before updateProtein replaces the shape properties. Index i here
            // matches index i in monos, and updateProtein relies on that pairing through
            // newProperties.
            oldProperties.add( mono.getProperty().deepClone() );
        }

        // setting newProperties
        Vector newProperties = new Vector();
        Vector newResidues = newProtein.getListOfModificationResidues();
        // Each new property is a copy of the old one, with its modifications filtered against the
        // new residue list. They are kept in the new residue order, at most one per residue (the
        // first match). A modification on a residue no longer present is dropped. Example: old
        // modifications on r1 and r3 with new residues r3, r2 leave one modification, the one on
        // r3.
        for ( int i = 0; i < oldProperties.size(); i++ ) {
            MonoSpeciesProperty oldProperty = (MonoSpeciesProperty)oldProperties.elementAt(i);
            MonoSpeciesProperty newProperty =
                (MonoSpeciesProperty)oldProperty.deepClone();
            Vector oldModifications = oldProperty.getModifications();
            Vector newModifications = new Vector();
            for ( int k = 0; k < newResidues.size(); k++ ) {
                ModificationResidue rs = (ModificationResidue)newResidues.get(k);
                String rsId = rs.getId();
                for ( int s = 0; s < oldModifications.size(); s++ ) {
                    Modification m = (Modification)oldModifications.elementAt(s);
                    if ( m.getResidue().equals(rsId) ) {
                        newModifications.add(m);
                        break;
                    }
                }
            }
            newProperty.setModifications(newModifications);
            newProperties.add(newProperty);
        }

        // updating
        updateProtein( protein, aliases, monos, newProtein, newProperties );
        
        // setting newReferences
        for ( int i = 0; i < histories.size(); i++ ) {
            // The species is read again after the update, so each history holds both the before
            // and the after reference of its alias.
            SBEventReferenceHistory history = (SBEventReferenceHistory)histories.elementAt(i);
            SpeciesAlias alias = (SpeciesAlias)history.getAlias();
            history.setNextReference( alias.getOriginalSpecies() );
        }
        
        //clear historicalSpecies
        for ( int i = 0; i < aliases.size(); i++ ) {
            SpeciesAlias alias = (SpeciesAlias)aliases.elementAt(i);
            // The historical species is set only for the duration of the update.
            alias.setHistoricalSpecies(null);
        }
        
        //set old/new vectors into property
        property.oldVector = oldProperties;
        property.newVector = newProperties;

        // creating event & stack
        SBEvent event = new SBEvent( SBEvent.UPDATE_PROTEIN, protein, aliases, monos, property );
        event.addReferenceHistories(histories);
        // Recorded only after the model has been changed. An update that returned early records
        // nothing.
        recorder.record( event );
        
    }

    public void updateProtein( Protein p, Vector aliases, Vector monos, Protein newValue, Vector newProperties )
    {
        // A failing setId is ignored, and name, type and residues are still applied.
        try{ p.setId( newValue.getId() ); }catch( Exception e ){}

        p.setName( newValue.getName() );
        p.setType( newValue.getType() );

        Vector pList = p.getListOfModificationResidues();
        Vector newList = newValue.getListOfModificationResidues();

        // The list is emptied and refilled with the same residue objects that newValue holds, not
        // with copies.
        pList.clear();
        for( int i = 0; i < newList.size(); i++ )
        {
            pList.add( newList.get(i) );
        }

        //remove alias
        for( int i = 0; i < aliases.size(); i++ )
        {
            // Every alias is removed while its shape still carries the old property, and is added
            // back after the swap below. An alias that is not an ElementSpeciesAlias must be a
            // ComplexSpeciesAlias, or the cast fails.
            SpeciesAlias alias = ( SpeciesAlias )aliases.elementAt( i );
            if( alias instanceof ElementSpeciesAlias )
            {
                speciesAliasRemovedAndChangeComplexProperty( (ElementSpeciesAlias) alias );
            }
            else
            {
                complexSpeciesAliasRemoved ( (ComplexSpeciesAlias) alias );
            }
        }

        //update speciesproperties
        for( int i = 0; i < monos.size(); i++ )
        {
            MonoSpeciesShape mono = ( MonoSpeciesShape )monos.elementAt( i );
            // newProperties must have at least as many entries as monos, in the same order.
            SpeciesProperty property = ( SpeciesProperty )newProperties.elementAt( i );
            // a clone, so the shape does not share the given property
            mono.setProperty( property.deepClone() );  
            mono.resetShape();
        }

        //add alias & change property
        Vector listOfAddSpecies = new Vector();
        for( int i = 0; i < aliases.size(); i++ )
        {
            SpeciesAlias alias = ( SpeciesAlias )aliases.elementAt( i );
            if( alias instanceof ElementSpeciesAlias )
            {
                speciesAliasAddedAndChangeComplexProperty( (ElementSpeciesAlias) alias );
            }
            else
            {
                complexSpeciesAliasAdded ( (ComplexSpeciesAlias) alias );
            }
            
            boolean isAdded = false;
            for( int k = 0; k < listOfAddSpecies.size(); k++ )
            {
                Species sp = (Species)listOfAddSpecies.get( k );
                if( sp.getId().equals( alias.getOriginalSpecies().getId() ) )
                {
                    isAdded = true;
                    break;
                }
            }
            if( !isAdded )
            {
                listOfAddSpecies.add( alias.getOriginalSpecies() );
            }
        }
        
        // A single repaint, after all aliases are back.
        sbframe.repaintFrameContents();
        
    }
    
    private void proteinRemoved( Protein protein )
    {
    }


    //===============================================
    // part4 : Gene
    //===============================================
    
    private void geneAdded(Gene gene)
    {
        // A gene whose name clashes is taken back out of listOfGenes and hashGene. Otherwise it
        // gets a new id from the namespace, and a failing setId is ignored.
        if( rejectSameName( gene.getName(), gene ) )
        {
            LibSBMLUtil.removeSBase( gene, listOfGenes );
            hashGene.remove( gene );
        }
        else
        {
            String id = namespace.createNewGeneId();
            try{ gene.setId( id ); }catch( Exception e ){}
            hashGene.put( gene.getId(), gene );
        }
        
        if( isInCellDesignerApplication )
        {
            // The panel dialog is refreshed only when running inside the application.
            geneListPanel.updateDialog();
        }
    }

    /**
     * @return true, if there is a gene with same name
     */
    private boolean rejectSameName( String name, Gene skip )
    {
        // On a match, a modal warning is shown over the gene element dialog before returning true.
        // Callers undo the addition or abort the update on true.
        Gene same = namespace.getCorrespondingGene( name, skip );
        if( same != null )
        {
            SBaseDialog pDialog = geneListPanel.getElementDialog();
            JOptionPane.showMessageDialog( pDialog , "Same named gene exits. please rename." , 
                "same name exists" , JOptionPane.WARNING_MESSAGE );
            return true;
        }
        return false;        
    }
    
    private void geneRemoved( Gene gene )
    {
    }

    private Vector getReferingMonoSpeciesShapes( Gene gene )throws Exception
    {
        // Returns the mono shapes that display this gene. A mono alias must be of type GENE and
        // hold this very gene object (identity, not equals). A complex alias contributes every
        // inner shape that holds the gene and must contribute at least one. Other shape kinds are
        // skipped, so the result can be longer or shorter than the alias list. Any mismatch
        // throws, and the callers turn that into an error message.
        Vector rtn = new Vector();
        Vector aliases = gene.getReferences();
        for( int i = 0; i < aliases.size(); i++ )
        {
            SpeciesAlias alias = ( SpeciesAlias )aliases.elementAt( i );
            SpeciesShape shape = ( SpeciesShape )alias.getGFramedShape();
            if( shape instanceof MonoSpeciesShape )
            {
                MonoSpeciesProperty monoProperty = ( MonoSpeciesProperty )shape.getProperty();
                if( !monoProperty.getType().equals( "GENE" ) )throw new Exception( "getReferingMonoSpeciesShapes(), type is not Gene at alias=" + alias.getName() );
                Gene p = monoProperty.getGene();
                if( p != gene )throw new Exception( "getReferingMonoSpeciesShapes(), property.getGene()!=gene at alias=" + alias.getName() );
                rtn.add( shape );
            }
            else if( shape instanceof ComplexSpeciesShape )
            {
                ComplexSpeciesProperty complexProperty = ( ComplexSpeciesProperty )shape.getProperty();
                Vector InnerAliases = complexProperty.getSpeciesAliases();
                boolean isAdded = false;
                for( int k = 0; k < InnerAliases.size(); k++ )
                {
                    SpeciesAlias a= ( SpeciesAlias )InnerAliases.elementAt( k );
                    SpeciesShape mono = ( SpeciesShape )a.getGFramedShape();
                    // Inner shapes are assumed to carry a MonoSpeciesProperty, and anything else
                    // fails the cast.
                    MonoSpeciesProperty monoProperty = ( MonoSpeciesProperty )mono.getProperty();
                    if( monoProperty.getType().equals( "GENE" ) )
                    {
                        Gene p = monoProperty.getGene();
                        if( p == gene )
                        {
                            rtn.add( mono );
                            isAdded = true;
                        }
                    }
                }
                if( !isAdded )throw new Exception( "getReferingMonoSpeciesShapes(), complex contains no refering gene at alias=" + alias.getName() );
            }
        }
        
        return rtn;
    }

    public void geneUpdated( Gene gene, Gene newGene )
    {

        // Same steps as proteinUpdated, with the gene's regions in place of protein residues.
        if( rejectSameName( newGene.getName(), gene ) )return;

        Vector aliases = gene.getReferences();
        Vector monos;
        try{
            monos = getReferingMonoSpeciesShapes( gene );
        }catch( Exception e ){
            sbframe.showErrorMessage( e.getMessage() );
            return;
        }

        //setting before=and-after property
        SBEventProperty property = new SBEventProperty();
        property.oldGene = gene.deepClone();
        property.newGene = newGene;

        Vector histories = new Vector();   //contains SBEventReferenceHistory

        // setting oldReferences
        for ( int i = 0; i < aliases.size(); i++ ) {
            SpeciesAlias alias = (SpeciesAlias)aliases.elementAt(i);
            Species s = alias.getOriginalSpecies();
            SBEventReferenceHistory history = new SBEventReferenceHistory();
            history.setAlias( alias );
            history.setPrevReference( s );
            histories.add( history );
            alias.setHistoricalSpecies( s );
        }

        // setting oldProperties
        Vector oldProperties = new Vector();
        for ( int i = 0; i < monos.size(); i++ ) {
            MonoSpeciesShape mono = (MonoSpeciesShape)monos.elementAt(i);
            oldProperties.add( mono.getProperty().deepClone() );
        }

        // setting newProperties
        Vector newProperties = new Vector();
        // Modifications are kept when their residue id equals the id of a region in the new list.
        // They follow the region order, with the first match per region and the rest dropped.
        Vector newTranscriptions = newGene.getListOfRegions();
        for ( int i = 0; i < oldProperties.size(); i++ ) {
            MonoSpeciesProperty oldProperty = (MonoSpeciesProperty)oldProperties.elementAt(i);
            MonoSpeciesProperty newProperty =
                (MonoSpeciesProperty)oldProperty.deepClone();
            Vector oldModifications = oldProperty.getModifications();
            Vector newModifications = new Vector();
            for ( int k = 0; k < newTranscriptions.size(); k++ ) {
                ModificationRegion rs = (ModificationRegion)newTranscriptions.get(k);
                String rsId = rs.getId();
                for ( int s = 0; s < oldModifications.size(); s++ ) {
                    Modification m = (Modification)oldModifications.elementAt(s);
                    if ( m.getResidue().equals(rsId) ) {
                        newModifications.add(m);
                        break;
                    }
                }
            }
            newProperty.setModifications(newModifications);
            newProperties.add(newProperty);
        }

        // updating
        updateGene( gene, aliases, monos, newGene, newProperties );
        
        // setting newReferences
        for ( int i = 0; i < histories.size(); i++ ) {
            SBEventReferenceHistory history = (SBEventReferenceHistory)histories.elementAt(i);
            SpeciesAlias alias = (SpeciesAlias)history.getAlias();
            history.setNextReference( alias.getOriginalSpecies() );
        }
        
        //clear historicalSpecies
        for ( int i = 0; i < aliases.size(); i++ ) {
            SpeciesAlias alias = (SpeciesAlias)aliases.elementAt(i);
            alias.setHistoricalSpecies(null);
        }
        
        //set old/new vectors into property
        property.oldVector = oldProperties;
        property.newVector = newProperties;

        // creating event & stack
        SBEvent event = new SBEvent( SBEvent.UPDATE_GENE, gene, aliases, monos, property );
        event.addReferenceHistories(histories);
        recorder.record( event );

    }

    public void updateGene( Gene g, Vector aliases, Vector monos, Gene newValue, Vector newProperties )
    {
        // A failing setId is ignored, and name, type and regions are still applied.
        try{ g.setId( newValue.getId() ); }catch( Exception e ){}
        
        g.setName( newValue.getName() );
        g.setType( newValue.getType() );
        
        Vector pList = g.getListOfRegions();
        Vector newList = newValue.getListOfRegions();
        
        // Regions are replaced by the same objects that newValue holds, not copies.
        pList.clear();
        for( int i = 0; i < newList.size(); i++ )
        {
            pList.add( newList.get(i) );
        }
        
        //remove alias
        for( int i = 0; i < aliases.size(); i++ )
        {
            // Same remove, swap and re-add order as updateProtein, with the same requirement that
            // non-element aliases are ComplexSpeciesAlias.
            SpeciesAlias alias = ( SpeciesAlias )aliases.elementAt( i );
            if( alias instanceof ElementSpeciesAlias )
            {
                speciesAliasRemovedAndChangeComplexProperty( (ElementSpeciesAlias) alias );
            }
            else
            {
                complexSpeciesAliasRemoved ( (ComplexSpeciesAlias) alias );
            }
        }

        //update speciesproperties
        for( int i = 0; i < monos.size(); i++ )
        {
            MonoSpeciesShape mono = ( MonoSpeciesShape )monos.elementAt( i );
            // newProperties must line up index by index with monos.
            SpeciesProperty property = ( SpeciesProperty )newProperties.elementAt( i );
            // a clone, so the shape does not share the given property
            mono.setProperty( property.deepClone() );  
            mono.resetShape();
        }

        //add alias & change property
        Vector listOfAddSpecies = new Vector();
        for( int i = 0; i < aliases.size(); i++ )
        {
            SpeciesAlias alias = ( SpeciesAlias )aliases.elementAt( i );
            if( alias instanceof ElementSpeciesAlias )
            {
                speciesAliasAddedAndChangeComplexProperty( (ElementSpeciesAlias) alias );
            }
            else
            {
                complexSpeciesAliasAdded ( (ComplexSpeciesAlias) alias );
            }
            
            boolean isAdded = false;
            for( int k = 0; k < listOfAddSpecies.size(); k++ )
            {
                Species sp = (Species)listOfAddSpecies.get( k );
                if( sp.getId().equals( alias.getOriginalSpecies().getId() ) )
                {
                    isAdded = true;
                    break;
                }
            }
            if( !isAdded )
            {
                listOfAddSpecies.add( alias.getOriginalSpecies() );
            }
        }
        
        sbframe.repaintFrameContents();
        
    }

    //===============================================
    // part5 : RNA
    //===============================================
    
    private void rnaAdded(RNA rna)
    {
        // Same handling as geneAdded, against listOfRNAs and hashRNA. The new id comes from the
        // namespace's createNewRNAId.
        if( rejectSameName( rna.getName(), rna ) )
        {
            LibSBMLUtil.removeSBase( rna, listOfRNAs );
            hashRNA.remove( rna );
        }
        else
        {
            String id = namespace.createNewRNAId();
            try{ rna.setId( id ); }catch( Exception e ){}
            hashRNA.put( rna.getId(), rna );
        }
        
        if( isInCellDesignerApplication )
        {
            rnaListPanel.updateDialog();
        }
    }

    /**
     * @return true, if there is a rna with same name
     */
    private boolean rejectSameName( String name, RNA skip )
    {
        // Same check as the gene version, over RNAs, with the warning shown over the RNA element
        // dialog.
        RNA same = namespace.getCorrespondingRNA( name, skip );
        if( same != null )
        {
            SBaseDialog pDialog = rnaListPanel.getElementDialog();
            JOptionPane.showMessageDialog( pDialog , "Same named gene exits. please rename." , 
                "same name exists" , JOptionPane.WARNING_MESSAGE );
            return true;
        }
        return false;        
    }
    
    private void rnaRemoved( RNA rna )
    {
    }

    private Vector getReferingMonoSpeciesShapes( RNA rna )throws Exception
    {
        // Same rules as the gene version, with type RNA and getRNA compared by identity.
        Vector rtn = new Vector();
        Vector aliases = rna.getReferences();
        for( int i = 0; i < aliases.size(); i++ )
        {
            SpeciesAlias alias = ( SpeciesAlias )aliases.elementAt( i );
            SpeciesShape shape = ( SpeciesShape )alias.getGFramedShape();
            if( shape instanceof MonoSpeciesShape )
            {
                MonoSpeciesProperty monoProperty = ( MonoSpeciesProperty )shape.getProperty();
                if( !monoProperty.getType().equals( "RNA" ) )throw new Exception( "getReferingMonoSpeciesShapes(), type is not RNA at alias=" + alias.getName() );
                RNA p = monoProperty.getRNA();
                if( p != rna )throw new Exception( "getReferingMonoSpeciesShapes(), property.getRNA()!=rna at alias=" + alias.getName() );
                rtn.add( shape );
            }
            else if( shape instanceof ComplexSpeciesShape )
            {
                ComplexSpeciesProperty complexProperty = ( ComplexSpeciesProperty )shape.getProperty();
                Vector InnerAliases = complexProperty.getSpeciesAliases();
                boolean isAdded = false;
                for( int k = 0; k < InnerAliases.size(); k++ )
                {
                    SpeciesAlias a= ( SpeciesAlias )InnerAliases.elementAt( k );
                    SpeciesShape mono = ( SpeciesShape )a.getGFramedShape();
                    MonoSpeciesProperty monoProperty = ( MonoSpeciesProperty )mono.getProperty();
                    if( monoProperty.getType().equals( "RNA" ) )
                    {
                        RNA p = monoProperty.getRNA();
                        if( p == rna )
                        {
                            rtn.add( mono );
                            isAdded = true;
                        }
                    }
                }
                if( !isAdded )throw new Exception( "getReferingMonoSpeciesShapes(), complex contains no refering gene at alias=" + alias.getName() );
            }
        }
        
        return rtn;
    }

    public void rnaUpdated( RNA rna, RNA newRna )
    {
        // Same steps as geneUpdated. The region list of newRna filters the modifications, and the
        // change is applied through updateRNA.
        if( rejectSameName( newRna.getName(), rna ) )return;

        Vector aliases = rna.getReferences();
        Vector monos;
        try{
            monos = getReferingMonoSpeciesShapes( rna );
        }catch( Exception e ){
            sbframe.showErrorMessage( e.getMessage() );
            return;
        }

        //setting before=and-after property
        SBEventProperty property = new SBEventProperty();
        property.oldRNA = rna.deepClone();
        property.newRNA = newRna;

        Vector histories = new Vector();   //contains SBEventReferenceHistory

        // setting oldReferences
        for ( int i = 0; i < aliases.size(); i++ ) {
            SpeciesAlias alias = (SpeciesAlias)aliases.elementAt(i);
            Species s = alias.getOriginalSpecies();
            SBEventReferenceHistory history = new SBEventReferenceHistory();
            history.setAlias( alias );
            history.setPrevReference( s );
            histories.add( history );
            alias.setHistoricalSpecies( s );
        }

        // setting oldProperties
        Vector oldProperties = new Vector();
        for ( int i = 0; i < monos.size(); i++ ) {
            MonoSpeciesShape mono = (MonoSpeciesShape)monos.elementAt(i);
            oldProperties.add( mono.getProperty().deepClone() );
        }

        // setting newProperties
        Vector newProperties = new Vector();
        Vector newTranscriptions = newRna.getListOfRegions();
        for ( int i = 0; i < oldProperties.size(); i++ ) {
            MonoSpeciesProperty oldProperty = (MonoSpeciesProperty)oldProperties.elementAt(i);
            MonoSpeciesProperty newProperty =
                (MonoSpeciesProperty)oldProperty.deepClone();
            Vector oldModifications = oldProperty.getModifications();
            Vector newModifications = new Vector();
            for ( int k = 0; k < newTranscriptions.size(); k++ ) {
                ModificationRegion rs = (ModificationRegion)newTranscriptions.get(k);
                String rsId = rs.getId();
                for ( int s = 0; s < oldModifications.size(); s++ ) {
                    Modification m = (Modification)oldModifications.elementAt(s);
                    if ( m.getResidue().equals(rsId) ) {
                        newModifications.add(m);
                        break;
                    }
                }
            }
            newProperty.setModifications(newModifications);
            newProperties.add(newProperty);
        }

        // updating
        updateRNA( rna, aliases, monos, newRna, newProperties );
        
        // setting newReferences
        for ( int i = 0; i < histories.size(); i++ ) {
            SBEventReferenceHistory history = (SBEventReferenceHistory)histories.elementAt(i);
            SpeciesAlias alias = (SpeciesAlias)history.getAlias();
            // As in the other updates, the after reference is read once updateRNA has re-added the
            // aliases.
            history.setNextReference( alias.getOriginalSpecies() );
        }
        
        //clear historicalSpecies
        for ( int i = 0; i < aliases.size(); i++ ) {
            SpeciesAlias alias = (SpeciesAlias)aliases.elementAt(i);
            alias.setHistoricalSpecies(null);
        }
        
        //set old/new vectors into property
        property.oldVector = oldProperties;
        property.newVector = newProperties;

        // creating event & stack
        SBEvent event = new SBEvent( SBEvent.UPDATE_RNA, rna, aliases, monos, property );
        event.addReferenceHistories(histories);
        recorder.record( event );

    }



	public void updateRNA(RNA g, Vector aliases,Vector monos,RNA newValue, Vector newProperties){
		try{
			g.setId(newValue.getId());			
		}catch(Exception _e){
		}
		g.setName(newValue.getName());
		g.setType(newValue.getType());
		Vector pList=g.getListOfRegions();
		Vector newList=newValue.getListOfRegions();
		// Regions are cleared and refilled in place, so anything holding this same Vector sees the
		// new regions; the region objects themselves are shared with newValue, not copied.
		pList.clear();
		for (int i=0;i< newList.size();i++){
			pList.add(newList.get(i));
		}
		
		// Aliases are detached before their properties change and re-added afterwards, so
		// complexes are rebuilt from the new properties; swapping this order would rebuild them
		// from the old ones.
		for (int i=0;i<aliases.size();i++){
			SpeciesAlias alias=(SpeciesAlias)aliases.elementAt(i);
			if (alias instanceof ElementSpeciesAlias){
				speciesAliasRemovedAndChangeComplexProperty((ElementSpeciesAlias)alias);
			} else {
				complexSpeciesAliasRemoved((ComplexSpeciesAlias)alias);
			}
		}
		
		for (int i=0;i<monos.size();i++){
			MonoSpeciesShape mono=(MonoSpeciesShape)monos.elementAt(i);
			// monos and newProperties are matched by index and must have the same length.
			SpeciesProperty property=(SpeciesProperty)newProperties.elementAt(i);
			// A clone is set so the shape never shares the property object kept in newProperties.
			mono.setProperty(property.deepClone());
			mono.resetShape();
		}

		Vector listOfAddSpecies=new Vector();
		for (int i=0;i<aliases.size();i++){
			SpeciesAlias alias=(SpeciesAlias)aliases.elementAt(i);
			
			if (alias instanceof ElementSpeciesAlias){
				speciesAliasAddedAndChangeComplexProperty((ElementSpeciesAlias)alias);
			} else {
				complexSpeciesAliasAdded((ComplexSpeciesAlias)alias);
			}
			
			boolean isAdded=false;
			for (int k=0;k<listOfAddSpecies.size();k++){
				Species sp=(Species)listOfAddSpecies.get(k);
				if (sp.getId().equals(alias.getOriginalSpecies().getId())) {
					isAdded=true;
					break;
				}
			}
			if (! isAdded){
				listOfAddSpecies.add(alias.getOriginalSpecies());
			}
		}
		sbframe.repaintFrameContents();
	}
		
	
	private void antisensernaAdded(AntiSenseRNA asrna){
		// A duplicate name undoes the addition by removing the element from both the list and the
		// hash; only a unique one gets a fresh id.
		if (rejectSameName(asrna.getName(),asrna)){
			LibSBMLUtil.removeSBase(asrna,listOfAntiSenseRNAs);
			hashAntiSenseRNA.remove(asrna);
		} else {
			String id=namespace.createNewAntiSenseRNAId();
			try{
				asrna.setId(id);
			}catch(Exception _e){
			}
			hashAntiSenseRNA.put(asrna.getId(),asrna);
			
		}
		if (isInCellDesignerApplication) antisensernaListPanel.updateDialog();
	}
	
	/**
	 * Returns true and warns the user when another AntiSenseRNA, other than skip, already has this
	 * name.
	 */
	private boolean rejectSameName(String name,AntiSenseRNA skip){
		AntiSenseRNA same=namespace.getCorrespondingAntiSenseRNA(name,skip);
		if (same!=null){
			SBaseDialog pDialog= antisensernaListPanel.getElementDialog();
			JOptionPane.showMessageDialog(pDialog,
				   "Same named AntiSenseRNA exits. please rename.",
											"same name exists",
											JOptionPane.WARNING_MESSAGE);
			return true;
		}
		return false;
	}

	private void antisensernaRemoved(AntiSenseRNA asrna){
	}
	
	/**
	 * Collects every mono shape that refers to asrna, either directly or inside a complex.
	 * References are compared by identity, not by id or name, and shapes of any other kind are
	 * passed over.
	 */
	private java.util.Vector getReferingMonoSpeciesShapes(AntiSenseRNA asrna) throws Exception{
		java.util.Vector rtn= new java.util.Vector();
		java.util.Vector aliases=asrna.getReferences();
		for (int i=0;i<aliases.size();i++){
			SpeciesAlias alias=(SpeciesAlias)aliases.elementAt(i);
			SpeciesShape shape=(SpeciesShape)alias.getGFramedShape();
			if (shape instanceof MonoSpeciesShape){
				MonoSpeciesProperty monoProperty=(MonoSpeciesProperty)shape.getProperty();
				// A direct mono reference must be of type ANTISENSE_RNA and point to this exact
				// object; anything else throws.
				if (! monoProperty.getType().equals("ANTISENSE_RNA")){
					throw new Exception("getReferingMonoSpeciesShapes(), type is not AntiSenseRNA at alias="+alias.getName());
				} else {
					AntiSenseRNA referred=monoProperty.getAntiSenseRNA();
					if (referred!=asrna){
						throw new Exception("getReferingMonoSpeciesShapes(), property.getAntiSenseRNA()!=AntiSenseRNA at alias="+alias.getName());															
					} else {
						rtn.add(shape);
					}
				}			
			} else if (shape instanceof ComplexSpeciesShape){
				ComplexSpeciesProperty complexProperty=(ComplexSpeciesProperty)shape.getProperty();
				Vector InnerAliases=complexProperty.getSpeciesAliases();
				boolean isAdded=false;
				for (int k=0;k<InnerAliases.size();k++){
					SpeciesAlias innerAlias=(SpeciesAlias)InnerAliases.elementAt(k);
					SpeciesShape mono=(SpeciesShape)innerAlias.getGFramedShape();
					MonoSpeciesProperty monoProperty=(MonoSpeciesProperty)mono.getProperty();
					if (monoProperty.getType().equals("ANTISENSE_RNA")){
						AntiSenseRNA referred=monoProperty.getAntiSenseRNA();
						if (referred==asrna){
							rtn.add(mono);
							isAdded=true;
						}
					}
				}
				// A complex must hold at least one inner alias referring to asrna, and every
				// matching inner mono is added, not just the first.
				if (! isAdded){
					throw new Exception("getReferingMonoSpeciesShapes(), complex contains no refering AntiSenseRNA at alias="+alias.getName());
				}
			}
		}
		return rtn;
	}


	public void antisensernaUpdated(AntiSenseRNA asrna,AntiSenseRNA newAntiSenseRNA){
		// The name check and shape collection both come before any change, so a rejection or an
		// inconsistent reference leaves the model untouched.
		if (rejectSameName(newAntiSenseRNA.getName(),asrna)) return;
		java.util.Vector aliases=asrna.getReferences();
		java.util.Vector monos;
		try{
			monos=getReferingMonoSpeciesShapes(asrna);
		}catch(Exception _e){
			sbframe.showErrorMessage(_e.getMessage());
			return;
		}
		
		SBEventProperty property=new SBEventProperty();
		// Deep clone, so the old state kept in the event survives the in-place update below.
		property.oldAntiSenseRNA=asrna.deepClone();
		property.newAntiSenseRNA=newAntiSenseRNA;
		
		java.util.Vector histories=new java.util.Vector();
		for (int i=0;i<aliases.size();i++){
			SpeciesAlias alias=(SpeciesAlias)aliases.elementAt(i);
			Species s=alias.getOriginalSpecies();
			SBEventReferenceHistory history=new SBEventReferenceHistory();
			history.setAlias(alias);
			history.setPrevReference(s);
			histories.add(history);
			// The historical species is set only while the update runs; the prior reference is
			// kept in history, and the next reference is read after the update.
			alias.setHistoricalSpecies(s);
		}

		java.util.Vector oldProperties=new java.util.Vector();
		for (int i=0;i<monos.size();i++){
			MonoSpeciesShape mono=(MonoSpeciesShape)monos.elementAt(i);
			oldProperties.add(mono.getProperty().deepClone());
		}

		Vector newProperties=new Vector();
		Vector newTranscriptions=newAntiSenseRNA.getListOfRegions();
		// Each mono keeps only the modifications whose residue matches a region id in the new
		// list, in region order, with at most one per region. With modifications on r1 and r3 and
		// new regions r1 and r2, only the r1 modification remains.
		for (int i=0;i<oldProperties.size();i++){
			MonoSpeciesProperty oldProperty=(MonoSpeciesProperty)oldProperties.elementAt(i);
			MonoSpeciesProperty newProperty=(MonoSpeciesProperty)oldProperty.deepClone();
			Vector oldModifications=oldProperty.getModifications();
			Vector newModifications=new Vector();
			for (int k=0;k<newTranscriptions.size();k++){
				ModificationRegion rs=(ModificationRegion)newTranscriptions.get(k);
				String rsId=rs.getId();
				for (int s=0;s<oldModifications.size();s++){
					Modification m=(Modification)oldModifications.elementAt(s);
					if (m.getResidue().equals(rsId)){
						newModifications.add(m);
						break;
					}
				}
			}
			newProperty.setModifications(newModifications);
			newProperties.add(newProperty);
		}
			
		// This must run before the next references are read, because re-adding the aliases may
		// change their original species.
		updateAntiSenseRNA(asrna,aliases,monos,newAntiSenseRNA,newProperties);
			
		for (int i=0;i<histories.size();i++){
			SBEventReferenceHistory history=(SBEventReferenceHistory)histories.elementAt(i);
			SpeciesAlias alias=(SpeciesAlias)history.getAlias();
			history.setNextReference(alias.getOriginalSpecies());
		}
		for (int i=0;i<aliases.size();i++){
			SpeciesAlias alias=(SpeciesAlias)aliases.elementAt(i);
			alias.setHistoricalSpecies(null);
		}

		property.oldVector=oldProperties;
		property.newVector=newProperties;
		
		SBEvent event=new SBEvent(SBEvent.UPDATE_ANTISENSERNA,asrna,aliases,monos,property);
		event.addReferenceHistories(histories);

		// The event is recorded only after the update, so it holds both the old and new property
		// snapshots and reference histories.
		recorder.record(event);
	}
	
	/**
	 * Applies newValue to g in place and refreshes every referring alias and shape; the steps
	 * follow the same order as updateRNA.
	 */
	public void updateAntiSenseRNA(AntiSenseRNA g, Vector aliases,Vector monos,AntiSenseRNA newValue, Vector newProperties){
		try{
			g.setId(newValue.getId());			
		}catch(Exception _e){
		}
		g.setName(newValue.getName());
		g.setType(newValue.getType());
		Vector pList=g.getListOfRegions();
		Vector newList=newValue.getListOfRegions();
		pList.clear();
		for (int i=0;i< newList.size();i++){
			pList.add(newList.get(i));
		}
		
		for (int i=0;i<aliases.size();i++){
			SpeciesAlias alias=(SpeciesAlias)aliases.elementAt(i);
			if (alias instanceof ElementSpeciesAlias){
				speciesAliasRemovedAndChangeComplexProperty((ElementSpeciesAlias)alias);
			} else {
				complexSpeciesAliasRemoved((ComplexSpeciesAlias)alias);
			}
		}
		
		for (int i=0;i<monos.size();i++){
			MonoSpeciesShape mono=(MonoSpeciesShape)monos.elementAt(i);
			SpeciesProperty property=(SpeciesProperty)newProperties.elementAt(i);
			mono.setProperty(property.deepClone());
			mono.resetShape();
		}

		Vector listOfAddSpecies=new Vector();
		for (int i=0;i<aliases.size();i++){
			SpeciesAlias alias=(SpeciesAlias)aliases.elementAt(i);
			
			if (alias instanceof ElementSpeciesAlias){
				speciesAliasAddedAndChangeComplexProperty((ElementSpeciesAlias)alias);
			} else {
				complexSpeciesAliasAdded((ComplexSpeciesAlias)alias);
			}
			
			boolean isAdded=false;
			for (int k=0;k<listOfAddSpecies.size();k++){
				Species sp=(Species)listOfAddSpecies.get(k);
				if (sp.getId().equals(alias.getOriginalSpecies().getId())) {
					isAdded=true;
					break;
				}
			}
			if (! isAdded){
				listOfAddSpecies.add(alias.getOriginalSpecies());
			}
		}
		sbframe.repaintFrameContents();
	}
	
	// change name, type, reversibility, width and color of a link; a type change replaces its symbol
    public void changeLinkProperty(ReactionLink link,
								  String newName, 
								  String newType,
								  boolean newReversible,
								  double newLineWidth, 
								  Color newColor,
								  SBSymbol historicalSymbol){

		// Without a parent reaction nothing is changed and nothing is recorded.
		Reaction reaction=link.getParentReaction();
		if (reaction==null){
			sbframe.showErrorMessage("[SBModel]changeLinkProperty(), getParentReaction()==null, at link="+link.getName());
			return;
		}
		// Old values are captured before any change so the event can restore them.
		String oldName=reaction.getName();
		String oldType=link.getSymbol().getCode();
		boolean oldReversible=reaction.getReversible();
		double oldLineWidth=link.getGLinkedShape().getLineWidth();
		Color oldColor=link.getGLinkedShape().getColor();
		Rectangle2D rect=link.getRepaintBounds();
		
		SBEventProperty property=new SBEventProperty();
        property.oldName=oldName;
        property.oldType=oldType;
        property.oldBoolean=oldReversible;
        property.oldDouble=oldLineWidth;
        property.oldColor=oldColor;
        property.oldObject=link.getSymbol();

        property.newName=newName;
        property.newType=newType;
        property.newBoolean=newReversible;
        property.newDouble=newLineWidth;
        property.newColor=newColor;
		
		// Only a base link carries the reaction's name, kept both in the reaction and in its
		// annotation.
		if (link.isBaseLink()){
			reaction.setName(newName);
			ReactionAnnotation rAnnotation=(ReactionAnnotation)LibSBMLUtil.getAnnotation(this,reaction,null);
			rAnnotation.setReactionName(newName);
		}
		
		if (! oldType.equals(newType)){
			if (link.isBaseLink()){
				ReactionAnnotation rAnnotation=(ReactionAnnotation)LibSBMLUtil.getAnnotation(this,reaction,null);
				rAnnotation.setType(newType);
			}

			SBSymbol oldSymbol=link.getSymbol();
			SBSymbol newSymbol=null;
			// A given historicalSymbol is reused as is; otherwise a fresh symbol is made for
			// newType.
			if (historicalSymbol!=null){
				newSymbol=historicalSymbol;
			} else {
				newSymbol=SBFactory.createSymbol(newType);
				if (newSymbol instanceof GLinkedCreaseLine){
					// A crease line gets one more segment than the old symbol has edit points, for
					// example 2 points give 3 segments, so the points can be copied one to one
					// below.
					int oldPointsLength=((GEditable)oldSymbol).getEditPoints().length;
					((GLinkedCreaseLine)newSymbol).resetCreaseLineNumber(oldPointsLength+1);
				} else if (newSymbol instanceof LinkedLineComplex3){
					GLinkedLineComplex3 complex3=(GLinkedLineComplex3)oldSymbol;
					GLinkedLine lines[]=complex3.getLines();
					int [] num=new int[3];
					for (int i=0;i<num.length;i++) num[i]=((GEditable)lines[i]).getEditPoints().length;
					((GLinkedLineComplex3)newSymbol).resetCreaseLineNumber(num[0]+1,num[1]+1,num[2]+1);
				}
			}

			if (newSymbol==null){
				sbframe.showErrorMessage("createSymbol()==null type="+newType+"\nChange skipped");
				return;
			}

			try{
				link.setSymbol(newSymbol);
			}catch(Exception _e){
				sbframe.showErrorMessage("setting "+newType+" : "+_e.getMessage()+"\nChange skipped");
				return;
			}
			//correct target's end point
			if (link.isBaseLink()){
				Vector links=gStructure.getLinks();
				for (int i=0;i<links.size();i++){
					if (!(links.elementAt(i) instanceof ReactionLink)) continue; // a free line of a layer
					ReactionLink rl=(ReactionLink)links.elementAt(i);
					if  (isLinkTarget(rl,link)){
						SBSymbol modifiresSymbol=rl.getSymbol();
						
						if (modifiresSymbol instanceof GLinkedLine) {
							GLinkedLineIndex lineIndex=((GLinkedLine)modifiresSymbol).getEndLineIndex();
							// Modifiers attach at their end (index 1), but ADD_PRODUCT attaches at
							// its start (index 0).
							int index=1;
							if (modifiresSymbol.getCode().equals("ADD_PRODUCT")){
								lineIndex=((GLinkedLine)modifiresSymbol).getStartLineIndex();									
								index=0;
							}
							try{
								GLinkTarget target=rl.getTargetAt(index);
								((GLinkedLine)modifiresSymbol).setTargetAt(target,index,lineIndex);
							}catch(Exception _e){
								sbframe.showErrorMessage(_e.getMessage());	
							}
						}
						
						// For a three-line symbol, the line at index 2 carries the attachment to
						// this link.
						if (modifiresSymbol instanceof GLinkedLineComplex3){
							GLinkedLine gline=((GLinkedLineComplex3)modifiresSymbol).getLine(2);	
							GLinkedLineIndex lineIndex=gline.getEndLineIndex();
							try{
								GLinkTarget target=rl.getTargetAt(2);
								((GLinkedLineComplex3)modifiresSymbol).setTargetAt(target,2,lineIndex);
							}catch(Exception _e){
								sbframe.showErrorMessage(_e.getMessage());	
							}
						}
					}
				}
			} else {
				// A non-base link keeps its own target, re-attached to the new symbol using the
				// old symbol's end line index.
				if (oldSymbol instanceof GLinkedLine && newSymbol instanceof GLinkedLine){
					GLinkedLineIndex lineIndex=((GLinkedLine)oldSymbol).getEndLineIndex();
					try{
						GLinkTarget target=link.getTargetAt(1);
						((GLinkedLine)newSymbol).setTargetAt(target,1,lineIndex);
					}catch(Exception _e){
						sbframe.showErrorMessage(_e.getMessage());	
					}				
				}
				if (oldSymbol instanceof GLinkedLineComplex3 && newSymbol instanceof GLinkedLineComplex3){
					GLinkedLine gline=((GLinkedLineComplex3)oldSymbol).getLine(2);	
					GLinkedLineIndex lineIndex=gline.getEndLineIndex();
					try{
						GLinkTarget target=link.getTargetAt(2);
						((GLinkedLineComplex3)newSymbol).setTargetAt(target,2,lineIndex);	
					}catch(Exception _e){
						sbframe.showErrorMessage(_e.getMessage());	
					}	
				}
			}

			// copy points and active newSymbol

			if (oldSymbol instanceof GEditable && newSymbol instanceof GEditable){
				// updateLine(false) runs before copying so the new symbol's edit points exist to
				// receive the old positions.
				if (newSymbol instanceof GLinkedCreaseLine){
					((GLinkedCreaseLine)newSymbol).updateLine(false);
					GEditPoint[] oldPoints=((GEditable)oldSymbol).getEditPoints();
					GEditPoint[] newPoints=((GEditable)newSymbol).getEditPoints();
					for (int i=0;i<oldPoints.length; i++){
						Point2D innerPos=oldPoints[i].getLocalPosition();
						Point2D point=oldPoints[i].getPosition();
						// Positions are cloned so the old and new symbols share no point objects.
						newPoints[i].setLocalPosition((Point2D.Double)innerPos.clone());
						newPoints[i].setPosition((Point2D.Double)point.clone());
					}					
				} else if (newSymbol instanceof GLinkedLineComplex3){
					((GLinkedLineComplex3)newSymbol).updateShape(false);
					GLinkedLine[] lines1=((GLinkedLineComplex3)oldSymbol).getLines();
					GLinkedLine[] lines2=((GLinkedLineComplex3)newSymbol).getLines();
					for (int i=0;i<lines1.length;i++){
						GEditPoint[] op=((GEditable)lines1[i]).getEditPoints();
						GEditPoint[] np=((GEditable)lines2[i]).getEditPoints();
						for (int j=0;j<op.length;j++){
							Point2D innerPos=op[j].getLocalPosition();
							Point2D point=op[j].getPosition();
							np[j].setLocalPosition((Point2D.Double)innerPos.clone());
							np[j].setPosition((Point2D.Double)point.clone());
						}
					}			
					Point2D midPoint=((GLinkedLineComplex3)oldSymbol).getMidPoint();
					((GLinkedLineComplex3)newSymbol).setMidCreasePoint(midPoint.getX(),midPoint.getY());
				}
				((GEditable)oldSymbol).activateEditPoints(false);
				// A reused historical symbol keeps its edit points inactive; only a freshly
				// created one is activated.
				if (historicalSymbol==null) ((GEditable)newSymbol).activateEditPoints(true);
			}
		}
		// Reversibility belongs to the reaction, so it is applied only through the base link,
		// while width and color apply to any link.
		if (link.isBaseLink()){
			reaction.setReversible(newReversible);
			((ReactionSymbol)link.getSymbol()).setReversible(newReversible);
		}
		link.getGLinkedShape().setLineWidth(newLineWidth);
		link.getGLinkedShape().setColor(newColor);

		// Read after a possible symbol swap, so the event holds the symbol now in use.
		property.newObject=link.getSymbol();

		SBEvent event=new SBEvent(SBEvent.CHANGE_LINK_PROPERTY,link,property);
		
		recorder.record(event);
		
		if (isInCellDesignerApplication){
			sbmlPanelLists.getSBaseListPanel(SBMLPanelLists.LIST_OF_REACTIONS).updateDialog();
			setTreeNode();
		}

		// The repaint area joins the bounds from before the change with those after it, so both
		// the old and new drawing are refreshed.
		rect=GUtil.union(gStructure.updateLinks(link),rect);
		sbframe.needsRepaint(rect);
		MainWindow.getLastInstance().SBaseChanged(reaction);
    }

    // ------------------------------------------------------------------------------------------
    // -- INSTANCE VARIABLES //
    // ------------------------------------------------------------------------------------------
    // references
    /**
     * Gates the list-panel and tree refreshes after shape changes.
     */
    /**
     * Cleared while a batch runs so setTreeNode is skipped until the end.
     */

    
    /**
     * Apply new selected line-width and color to the given reaction link.
     *
     *
     * @param link : link whose line-width and line-{@link Color} are to be changed.
     * @param newlineWidth : the new selected line-width to be applied.
     * @param newcolor :  the new selected line-{@link Color} to be applied.
     * @param oldsymbol : symbol of the link before the change.
     * 
     */
    public void changeLinkPainting(ReactionLink link, double newlineWidth,
            Color newcolor, SBSymbol oldsymbol) {
        // A link without a parent reaction is reported and left unchanged; nothing is recorded.
        Reaction reac = link.getParentReaction();
        if (reac == null) {
            sbframe.showErrorMessage("[SBModel]changeLinkProperty(), getParentReaction()==null, at link="
                            + link.getName());
            return;
        }
        double oldlinewidth = link.getGLinkedShape().getLineWidth();
        Color oldcolor = link.getGLinkedShape().getColor();
        // old damagedRect
        Rectangle2D damagedRect = link.getRepaintBounds();
        // record new setting value
        SBEventProperty sbeventProperty = new SBEventProperty();
        sbeventProperty.oldDouble = oldlinewidth;
        sbeventProperty.oldColor = oldcolor;
        // Taken before either setter runs so it reflects the link as it was.
        sbeventProperty.oldObject = link.getSymbol();
        sbeventProperty.newDouble = newlineWidth;
        sbeventProperty.newColor = newcolor;

        // Exact double comparison; any difference at all applies the new width.
        if (oldlinewidth != newlineWidth) {
            // do set new line-width
            link.getGLinkedShape().setLineWidth(newlineWidth);
        }
        // Reference comparison, so an equal but distinct Color instance still goes through
        // setColor.
        if (oldcolor != newcolor) {
            // do set new color
            link.getGLinkedShape().setColor(newcolor);
        }
        // event property have new value setting
        sbeventProperty.newObject = link.getSymbol(); // should record after setting new value
        // create Event & recordiing
        SBEvent sbevent = new SBEvent(SBEvent.CHANGE_LINK_PAINTING, link, sbeventProperty);
        recorder.record(sbevent);
        // reinflate link and update it
        damagedRect = GUtil.union(gStructure.updateLinks(link), damagedRect);
        // repaint old and new damaged area
        sbframe.needsRepaint(damagedRect);
        // The main window is told of the change only after the event is recorded.
        MainWindow.getLastInstance().SBaseChanged(reac);
    }

    /**
     * Update {@link Model} information with given parameters.
     * 
     *
     * @param newName : {@link Model} name to be replaced.
     * @param newCanvasSize : {@link Model} canvas-{@link Dimension} to be replaced.
     */
    public void changeModelInformation(String newName, Dimension newCanvasSize) {
        // Old values are read before the setters so the event can restore them.
        String oldname = getModelName();
        Dimension oldsize = getModelSize();
        String newRefName = newName;
        Dimension size = newCanvasSize;
        // event property holds old and new data
        SBEventProperty sbprop = new SBEventProperty();
        sbprop.oldName = oldname;
        sbprop.newName = newRefName;
        sbprop.oldSize = oldsize;
        sbprop.newSize = size;
        // change model info.
        try {
            // A rejected id returns before the size changes or any event is recorded, so neither
            // field is left half-applied.
            setModelName(newRefName);
        } catch (SIdFormatException e) {
            sbframe.showErrorMessage(namespace.badIdMessage(newRefName)
                    + "\nChange skipped.");
            return;
        }
        setModelSize(size);
        fireModelInformationChanged();
        Debug.println("changeModelInformation(), oldName=" + oldname
                + ", newName=" + newRefName);
        SBEvent sbevent = new SBEvent(SBEvent.CHANGE_MODEL_INFO, null, sbprop);
        recorder.record(sbevent);
        MainWindow.getLastInstance().SBaseChanged(model);
    }

    /**
     * Apply new selected {@link Dimension} and {@link SpeciesShapePainting} to the given {@link SpeciesAlias}, or to all aliases of its species.
     * 
     * From UI task(Edit {@link SpeciesAlias} information).
     *
     *
     * @param speciesAlias : {@link SpeciesAlias} whose framed shape is to be inflated.
     * @param newSize : {@link Dimension} (selectded) to be applied.
     * @param newPainting : {@link SpeciesShapePainting} (selectded) to be changed.
     * @param typeOfChange : type of change(All change or Only selected species). 
     * 
     */
    public void changeSpeciesShapePainting(SpeciesAlias speciesAlias,
            Dimension newSize, SpeciesShapePainting newPainting, int typeOfChange) {
        // check if selected is Monospecies or not : will return if not
        if (!(speciesAlias.getGFramedShape() instanceof MonoSpeciesShape))
            return;
        // get species
        Species refSpecies = speciesAlias.getOriginalSpecies();
        // Without an original species nothing is changed or recorded.
        if (refSpecies == null) {
            sbframe.showErrorMessage("original species of alias("
                            + speciesAlias.getName() + ") not found");
            return;
        }
        // containers
        Vector speciesAliases = new Vector();
        Vector oldShapeSizes = new Vector();
        Vector oldPaintings = new Vector();
        Vector newShapeSizes = new Vector();
        Vector newPaintings = new Vector();
        // event property
        SBEventProperty sbeventProperty = new SBEventProperty();
        SBEvent sbevent = null;
        // CHANGE_ALL means every alias of the species; any other value changes only the given
        // alias.
        if (typeOfChange == SBSymbolEditDialog.CHANGE_ALL) {
            // all painting changes. get all aliases connected to refSpecies
            SpeciesAnnotation sExt = (SpeciesAnnotation)LibSBMLUtil.getAnnotation(this, refSpecies, null);
            speciesAliases = sExt.getReferingAliases();
            for(int i=0;i<speciesAliases.size();i++) {
            	SpeciesAlias saOir = (SpeciesAlias)speciesAliases.elementAt(i);
            	// add old dimensions, paintings
            	Point2D.Double psize = saOir.getFrameSize();
            	// Fractional frame sizes are truncated, e.g. 80.7 x 40.2 is recorded as 80 x 40.
            	Dimension dim = new Dimension((int)psize.x, (int)psize.y);
            	oldShapeSizes.addElement(dim);
            	MonoSpeciesShape mono = (MonoSpeciesShape)saOir.getGFramedShape();
            	oldPaintings.addElement(mono.getSpeciesShapePainting());
            	// add new dimensions, paintings
            	newShapeSizes.addElement(new Dimension(newSize));
            	newPaintings.addElement(new SpeciesShapePainting(newPainting));
            }
            // Both arrays are parallel by index to speciesAliases.
            sbeventProperty.oldObject = new Object[]{oldShapeSizes, oldPaintings};
            sbeventProperty.newObject = new Object[]{newShapeSizes, newPaintings};
            sbevent = new SBEvent(SBEvent.CHANGE_SPECIES_PAINTING_VECTOR, speciesAliases, sbeventProperty);
        } else {  // speciesAlias only painting changes
        	speciesAliases.addElement(speciesAlias);
        	// old shape size, painting
        	Point2D.Double psize = speciesAlias.getFrameSize();
        	MonoSpeciesShape mono = (MonoSpeciesShape)speciesAlias.getGFramedShape();
           	sbeventProperty.oldSize = new Dimension((int)(psize.x), (int)(psize.y));
    		sbeventProperty.oldSpeciesShapePainting = mono.getSpeciesShapePainting();
    		// new shape size, painting
    		newShapeSizes.addElement(newSize);
    		newPaintings.addElement(newPainting);
    		sbeventProperty.newSize = newSize;
    		sbeventProperty.newSpeciesShapePainting = newPainting;
    		// record event
    		sbevent = new SBEvent(SBEvent.CHANGE_SPECIES_PAINTING, speciesAlias, sbeventProperty);
        }
        // now doing changes
        Vector changeHistories =
        		changeSpeciesShapePainting(speciesAliases, newShapeSizes, newPaintings);
        // Histories from the reset of each alias ride on the same event, so the whole change is
        // undone as one step.
        sbevent.addReferenceHistories(changeHistories);
        // do recording
        recorder.record(sbevent);
        MainWindow.getLastInstance().SBaseChanged(refSpecies);
    }
    
    /**
     * Apply new selected {@link Dimension} and {@link SpeciesShapePainting} to the given {@link SpeciesAlias}es
     * @param speciesAliases : {@link Vector} of {@link SpeciesAlias} whose framed shape is to be inflated.
     * @param newShapeSizes : {@link Vector} of {@link Dimension} to be applied.
     * @param newPaintings : {@link Vector} of {@link SpeciesShapePainting} to be changed.
     */
    protected Vector changeSpeciesShapePainting(Vector speciesAliases, 
    		Vector newShapeSizes, Vector newPaintings) {
    	// local variables
        Vector changeHistories = new Vector();
        Vector gShapes = new Vector();
        Rectangle2D damagedRect = null;
        for (int i=0; i<speciesAliases.size(); i++) {
        	SpeciesAlias salias = (SpeciesAlias)speciesAliases.elementAt(i);
        	// Links are updated once, after every alias has been resized, rather than per alias.
        	gShapes.addElement(salias);
        	Dimension newShapeSize = (Dimension)newShapeSizes.elementAt(i);
        	SpeciesShapePainting newPainting = (SpeciesShapePainting)newPaintings.elementAt(i);
        	damagedRect = GUtil.union(this.setSpeciesNewPainting(salias, newShapeSize, newPainting), damagedRect);
            // inflate ReferenceProtein
           	Vector history = resetElement(salias, 4);
           	// Only non-empty histories are collected.
           	if (history.size() > 0) changeHistories.addAll(history);
        }
        // Links are not repainted on their own; their area is merged into the single needsRepaint
        // call.
        boolean repaint = false;
        damagedRect = GUtil.union(gStructure.updateLinksAfterShapesMoving(gShapes, repaint), damagedRect);
        sbframe.needsRepaint(damagedRect);
        // Skipped during a batch such as auto layout, which refreshes everything once at the end.
        if (isInCellDesignerApplication) {
        	sbmlPanelLists.getSBaseListPanel(SBMLPanelLists.LIST_OF_SPECIES).updateDialog();
        	sbmlPanelLists.getSBaseListPanel(SBMLPanelLists.LIST_OF_REACTIONS).updateDialog();
        	setTreeNode();
        }
        return changeHistories;
    }

    /**
     * Returns null for anything but a MonoSpeciesShape. Otherwise the result covers the area from
     * the update before the reset together with the bounds after the second update.
     */
    private Rectangle2D setSpeciesNewPainting(SpeciesAlias salias, Dimension newShapeSize, SpeciesShapePainting newPainting) {
        SpeciesShape speciesShape = (SpeciesShape) salias.getGFramedShape();
        if (!(speciesShape instanceof MonoSpeciesShape))
            return null;
        MonoSpeciesShape monoSpeciesShape = (MonoSpeciesShape) speciesShape;
        salias.setFrameSize(newShapeSize.width, newShapeSize.height);
        monoSpeciesShape.setSpeciesShapePainting(newPainting);
        Rectangle2D oldRect = salias.update();
        gStructure.reset(salias);
        salias.update();
        oldRect = GUtil.union(salias.getRepaintBounds(), oldRect);
    	return oldRect;
    }
    
    public void changeCompartmentShapePainting(CompartmentAlias compartmentAlias, 
    		 CompartmentShapePainting newPainting, int typeOfChange) {
        // get compartment
        Compartment compartment = compartmentAlias.getOriginalCompartment();
        // Without an original compartment nothing is changed or recorded.
        if (compartment == null) {
            sbframe.showErrorMessage("original compartment of alias("
                            + ((GElement) compartmentAlias).getName() + ") not found");
            return;
        }
        // containers
        Vector compartmentAliases = new Vector();
        Vector oldPaintings = new Vector();
        Vector newPaintings = new Vector();
        // event property
        SBEventProperty sbeventProperty = new SBEventProperty();
        SBEvent sbevent = null;
        // CHANGE_ALL means every alias of the compartment; any other value changes only the given
        // alias.
        if (typeOfChange == SBSymbolEditDialog.CHANGE_ALL) {
            // all painting changes. get all aliases connected to compartment
            CompartmentAnnotation sExt = (CompartmentAnnotation)LibSBMLUtil.getAnnotation(this, compartment, null);
            compartmentAliases = sExt.getReferingAliases();
            for(int i=0;i<compartmentAliases.size();i++) {
            	CompartmentAlias caOir = (CompartmentAlias)compartmentAliases.elementAt(i);
            	CompartmentSymbol symbol = (CompartmentSymbol)caOir.getSymbol();
            	// add old painting
            	oldPaintings.addElement(symbol.getComparmentShapePainting());
            	// add new painting
            	newPaintings.addElement(new CompartmentShapePainting(newPainting));
            }
            // Parallel by index to compartmentAliases.
            sbeventProperty.oldVector = oldPaintings;
            sbeventProperty.newVector = newPaintings;
            sbevent = new SBEvent(SBEvent.CHANGE_COMPARTMENT_PAINTING_VECTOR, compartmentAliases, sbeventProperty);
        } else {  // compartmentAlias only painting changes
        	compartmentAliases.addElement(compartmentAlias);
        	// old compartment painting
        	CompartmentSymbol symbol = (CompartmentSymbol)compartmentAlias.getSymbol();
    		sbeventProperty.oldCompartmentShapePainting = symbol.getComparmentShapePainting();
    		// new painting
    		newPaintings.addElement(newPainting);
    		sbeventProperty.newCompartmentShapePainting = newPainting;
    		// record event
    		sbevent = new SBEvent(SBEvent.CHANGE_COMPARTMENT_PAINTING, compartmentAlias, sbeventProperty);
        }
        // now doing change
        Vector changeHistories = changeCompartmentShapePainting(compartmentAliases, newPaintings);
        // record event
        sbevent.addReferenceHistories(changeHistories);
        recorder.record(sbevent);
        MainWindow.getLastInstance().SBaseChanged(compartment);
    }
   
    
    protected Vector changeCompartmentShapePainting(Vector compartmentAliases, 
    		Vector newPaintings) {
    	// changes
    	Vector changeHistories = new Vector();
        for (int i=0; i<compartmentAliases.size(); i++) {
        	CompartmentAlias compartmentAlias = (CompartmentAlias)compartmentAliases.elementAt(i);
        	// set new compartment painting
        	CompartmentShapePainting newPainting = (CompartmentShapePainting)newPaintings.elementAt(i);
        	setCompartmentNewPainting(compartmentAlias, newPainting);
         	// inflate references
           	Vector history = resetElement((GElement) compartmentAlias, 3);
           	if (history != null || history.size() > 0) changeHistories.addAll(history);
        }
        // update links
        gStructure.updateLinks();
        // repaint frame
        sbframe.repaintFrameContents();
        if (isInCellDesignerApplication) {
        	sbmlPanelLists.getSBaseListPanel(SBMLPanelLists.LIST_OF_SPECIES).updateDialog();
        	sbmlPanelLists.getSBaseListPanel(SBMLPanelLists.LIST_OF_COMPARTMENTS).updateDialog();
        	sbmlPanelLists.getSBaseListPanel(SBMLPanelLists.LIST_OF_REACTIONS).updateDialog();
        	setTreeNode();
        }
    	return changeHistories;
    }

    /**
     * The alias is updated both before and after the structure reset, and its bounds are marked
     * for repaint in between.
     */
    private void setCompartmentNewPainting(CompartmentAlias compartmentAlias, CompartmentShapePainting newPainting) {
        // get compartmentShape
        CompartmentSymbol symbol = (CompartmentSymbol)compartmentAlias.getSymbol();
        symbol.setCompartmentShapePainting(newPainting);
        ((GElement) compartmentAlias).update();
        gStructure.reset((GElement) compartmentAlias);
        sbframe.needsRepaint(((GElement) compartmentAlias).getRepaintBounds());
        ((GElement) compartmentAlias).update();
        sbframe.repaintFrameContents();
    }
    
    public void setChanged(boolean isChanged) {
        sbframe.setChanged(isChanged);
    }
    
    /**
     * Does nothing while treeReset is false.
     */
    private void setTreeNode() {
    	if (treeReset) myTreePanel.setTreeNode();
    }
    
    /**
     * Debug listing to standard output. A failure in getInnerProteinRefs is printed and the
     * listing goes on with the next alias; the cast to SpeciesAlias is outside that guard.
     */
    public void dumpProteins() {
    	System.out.println("");
    	Vector allAliases = gStructure.getAtoms();
    	for (int i=0; i<allAliases.size(); i++) {
    		SpeciesAlias alias = (SpeciesAlias)allAliases.elementAt(i);
    		System.out.println("alias(" + i +") alias=" + alias);
    		try {
    			Vector refProteins = alias.getInnerProteinRefs();
    			for (int pre=0; pre<refProteins.size(); pre++) {
    				Protein prot = (Protein)refProteins.elementAt(pre);
    				System.out.println("alias(" + i + ") referes protein =" + prot);
    			}
    		} catch (Exception e) {
    			System.out.println("alias(" + i + ") Exception at getInnerProteinRefs(), " + e.getMessage());
    		}
    	}
    	// Second pass lists the protein side, so references can be checked from both directions.
    	for (int i=0; i<listOfProteins.size(); i++) {
    		Protein prot = (Protein)listOfProteins.get(i);
    		System.out.println("listOfProteints(" + i + ") protein=" + prot);
    		Vector refAliases = prot.getReferences();
    		for (int arc=0; arc<refAliases.size(); arc++) {
    			SpeciesAlias alias = (SpeciesAlias)refAliases.elementAt(arc);
        		System.out.println("protein(" + i + ") refered by alias=" + alias);
    		}
    	}
    	System.out.println("");
    }

	/**
	 * @param newModelSize
	 * @param aliases
	 * @param validReactions
	 * @param prevRegions
	 * @param nextRegions
	 */
	public void elementsAutoLayout(
			Dimension newModelSize,
			Vector aliases,
			Vector validReactions,
			Vector prevRegions,
			Vector nextRegions) {
        SBEventProperty sbeventProperty = new SBEventProperty();
        // Auto layout keeps the name; the same value goes in as old and new.
        sbeventProperty.oldName = getModelName();
        sbeventProperty.newName = getModelName();
        sbeventProperty.oldSize = getModelSize();
        sbeventProperty.newSize = newModelSize;
        // The region vectors are stored as given, not rebuilt here.
        sbeventProperty.oldVector = prevRegions;
        sbeventProperty.newVector = nextRegions;
        SBEvent sbevent = new SBEvent(
								        SBEvent.AUTO_LAYOUT,
								        aliases, validReactions,
								        sbeventProperty);
        // Keyed by alias, so when several laid-out elements reset the same alias only one history
        // is kept. A repeated key keeps its first position but takes the later value: if alias A
        // comes from elements 1 and 3, A stays first with the history from element 3.
        LinkedHashMap sameAliasMap = new LinkedHashMap();
        // suppress per-element panel and tree updates while resetting
        isInCellDesignerApplication = false;
        treeReset = false;
        int size = aliases.size();
        Vector refs = new Vector();
        for (int i=0; i<size; i++) {
        	GElement el = (GElement)aliases.get(i);
        	Vector childHistories = resetElement(el, 3);
        	Iterator it = childHistories.iterator();
        	while(it.hasNext()) {
        		SBEventReferenceHistory ref = (SBEventReferenceHistory)it.next();
        		sameAliasMap.put(ref.getAlias(), ref);
        	}
        }
        refs = new Vector(sameAliasMap.values());
        sbevent.addReferenceHistories(refs);
        isInCellDesignerApplication = true;
		sbmlPanelLists.updateAllDialog();
		treeReset = true;
        setTreeNode();
        // Selection is only touched when at least one reference history was produced. If no
        // species, reaction or compartment row ends up selected, the canvas selection is cleared
        // too.
        if (!refs.isEmpty()) {
	        modelHighlighter.elementsSelected(aliases);
	        int sps = sbmlPanelLists.getSBaseListPanel(SBMLPanelLists.LIST_OF_SPECIES).getSelectedRowCount();
	        int reactions = sbmlPanelLists.getSBaseListPanel(SBMLPanelLists.LIST_OF_REACTIONS).getSelectedRowCount();
	        int compartments = sbmlPanelLists.getSBaseListPanel(SBMLPanelLists.LIST_OF_COMPARTMENTS).getSelectedRowCount();
	        if (sps == 0 && reactions == 0 && compartments == 0)
				gStructure.deselectAll();
        }
		// In debug mode the event is watched for its release from memory.
		if (Preference.isDebug)
			WeakReferenceMonitor.monitor(sbevent);
		recorder.record(sbevent);
		// Applied after recording; the event already holds the previous size read at the top of
		// this method.
		setModelSize(newModelSize);
        fireModelInformationChanged();
        fireComponentSelectionChanged();
	}

    public void setPluginStartedEvent(ActionEvent e) {
		SBEventProperty sbprop = new SBEventProperty();
		sbprop.oldName = getModelName();
		sbprop.oldPrevId = model.getId();
		sbprop.oldSize = getModelSize();
        // The event keeps the result of SBMLUtil.createCopy on the model together with its current
        // name, id and size.
        SBEvent sbevent = new SBEvent(SBEvent.START_PLUGIN, SBMLUtil.createCopy(model), sbprop);
        recorder.record(sbevent);
    }

	public void allPanelUpdate() {
        // Refreshes panels 0 to 7; getSBaseListPanel must accept each of these indices.
        for (int i=0; i<8; i++) {
        	sbmlPanelLists.getSBaseListPanel(i).updateDialog();
        }
	}

	/**
	 * @return SBModelFrame
	 */
	public SBModelFrame getSbframe() {
		return sbframe;
	}

	/**
	 * The right-hand side of the rate equation of the species: the kinetic law of each reaction
	 * it takes part in, with the stoichiometry, negative for a reactant and positive for a
	 * product; "0" when no reaction changes it.
	 */
	public String generateRateLawString(Species sp) {
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < model.getNumReactions(); i++) {
			Reaction r = model.getReaction(i);
			String law = (r.getKineticLaw() != null && r.getKineticLaw().isSetMath())
					? libsbml.formulaToString(r.getKineticLaw().getMath()) : r.getId();
			appendRateTerms(buf, r.getListOfReactants(), sp.getId(), "-", law);
			appendRateTerms(buf, r.getListOfProducts(), sp.getId(), "+", law);
		}
		return buf.length() == 0 ? "0" : buf.toString();
	}

	private void appendRateTerms(StringBuffer buf, ListOf refs, String speciesId, String sign, String law) {
		for (int k = 0; k < refs.size(); k++) {
			SpeciesReference ref = (SpeciesReference) refs.get(k);
			if (!ref.getSpecies().equals(speciesId)) continue;
			if (buf.length() > 0 || sign.equals("-")) buf.append(" ").append(sign).append(" ");
			if (ref.getStoichiometry() != 1.0) buf.append(ref.getStoichiometry()).append(" * ");
			buf.append("(").append(law).append(")");
		}
	}
}
