package jp.garsaza.celldesigner;
import java.util.HashMap;
import java.util.Vector;
import jp.caldatra.graphics.draw.GStructure;
import jp.caldatra.graphics.draw.GStructureEditor;
import jp.caldatra.graphics.draw.GStructureListener;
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
		namespace = new SBModelNamespace(model);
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

		namespace = new SBModelNamespace(model);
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

		namespace = new SBModelNamespace(model);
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
	
	
	
}
