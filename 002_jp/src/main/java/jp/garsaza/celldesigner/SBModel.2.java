package jp.garsaza.celldesigner;
import java.awt.Dimension;
import java.awt.Frame;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JOptionPane;
import jp.caldatra.graphics.draw.GElement;
import jp.caldatra.graphics.draw.GLinkPositionInfo;
import jp.caldatra.graphics.draw.GLinkedShape;
import jp.caldatra.graphics.draw.GStructure;
import jp.caldatra.graphics.draw.GStructureEditor;
import jp.caldatra.graphics.draw.GStructureListener;
import jp.garsaza.celldesigner.plugin.PluginCompartment;
import jp.garsaza.celldesigner.plugin.PluginReaction;
import jp.garsaza.celldesigner.plugin.PluginSpecies;
import jp.garsaza.celldesigner.sbmlExtension.AntiSenseRNA;
import jp.garsaza.celldesigner.sbmlExtension.Gene;
import jp.garsaza.celldesigner.sbmlExtension.ModelAnnotation;
import jp.garsaza.celldesigner.sbmlExtension.Notes;
import jp.garsaza.celldesigner.sbmlExtension.Protein;
import jp.garsaza.celldesigner.sbmlExtension.RNA;
import jp.garsaza.celldesigner.sbmlExtension.SpeciesAnnotation;
import jp.garsaza.sbml.SId;
import jp.garsaza.sbml.SIdFormatException;
import jp.garsaza.sbml.util.LibSBMLUtil;
import jp.garsaza.sbml.util.SBMLPanelLists;
import jp.garsaza.sbml.util.SBaseListPanel;
import org.sbml.libsbml.AssignmentRule;
import org.sbml.libsbml.Compartment;
import org.sbml.libsbml.ListOf;
import org.sbml.libsbml.Model;
import org.sbml.libsbml.ModifierSpeciesReference;
import org.sbml.libsbml.Parameter;
import org.sbml.libsbml.RateRule;
import org.sbml.libsbml.Reaction;
import org.sbml.libsbml.Rule;
import org.sbml.libsbml.SBMLDocument;
import org.sbml.libsbml.Species;
import org.sbml.libsbml.SpeciesReference;

/**
 * It listens to its GStructure for element creation; releaseAll removes that link.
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

	private Vector listeners = null;
	private ProteinListPanelListener pListPnlListener;
	private GeneListPanelListener gListPnlListener;
	private RNAListPanelListener rListPnlListener;
	private AntiSenseRNAListPanelListener asrListPnlListener;

	// hash tables for annotations and notes in LibSBMLExtensions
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

		// Panels 0 to 7 are released after the document is deleted, so their lists must not be
		// read again.
		for (int i = 0; i < 8; i++) {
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
		for (int i = 0; i < list.getNumItems(); i++) {
			Compartment c = (Compartment) (list.get(i));
			if (c.getOutside().equals("")) {
				c.setOutside("default");
			}
		}

		Compartment dc = new Compartment();
		dc.setId("default");
		LibSBMLUtil.insertSBase(model, 2, 0, dc);

		// Species that does not know which compartment it belongs to
		// is put into the default compartment.
		list = model.getListOfSpecies();
		// Species with an empty compartment are moved into "default"; species with any other value
		// are left unchanged.
		for (int i = 0; i < list.getNumItems(); i++) {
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
		for (int i = 0; i < listOfSpecies.getNumItems(); i++) {
			Species s = (Species) (listOfSpecies.get(i));
			String speciesid = s.getId();
			SpeciesAnnotation sExt = (SpeciesAnnotation) (LibSBMLUtil
					.getAnnotation(this, s, null));

			Vector catalizedReactions = new Vector();
			for (int k = 0; k < listOfReactions.getNumItems(); k++) {
				Reaction r = (Reaction) (listOfReactions.get(k));
				ListOf listOfModifiers = r.getListOfModifiers();
				for (int t = 0; t < listOfModifiers.getNumItems(); t++) {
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

		int clistsize = (int) listOfCompartments.getNumItems();
		Vector compartmentIdList = new Vector(clistsize);
		for (int i = 0; i < clistsize; i++) {
			compartmentIdList.addElement(((Compartment) (listOfCompartments.get(i)))
					.getId());
		}
		int slistsize = (int) listOfSpecies.getNumItems();
		Vector speciesIdList = new Vector(slistsize);
		for (int i = 0; i < slistsize; i++) {
			speciesIdList.addElement(((Species) (listOfSpecies.get(i))).getId());
		}
		int plistsize = (int) listOfParameters.getNumItems();
		Vector parameterIdList = new Vector(plistsize);
		for (int i = 0; i < plistsize; i++) {
			parameterIdList.addElement(((Parameter) (listOfParameters.get(i))).getId());
		}

		// searching for symbol of assignment rules without type.
		// 1->species
		// 2->compartment
		// 3->parameter
		// not found in compartment, species and parameter list -> printed.
		for (int r = 0; r < listOfRules.getNumItems(); r++) {
			Rule rule = (Rule) (listOfRules.get(r));
			if (rule instanceof AssignmentRule) {
				AssignmentRule ar = (AssignmentRule) rule;
				// Type 0 marks an assignment rule whose variable kind is unknown. Lookup order is
				// compartment, then species, then parameter, so an id found in more than one list
				// takes the first match. An unresolved rule keeps type 0, and only its index is
				// printed.
				if (ar.getType() == 0) {
					String variable = ar.getVariable();
					boolean found = false;
					for (int c = 0; c < clistsize; c++) {
						if (variable.equals((String) (compartmentIdList.elementAt(c)))) {
							found = true;
							ar.setType(2);
							break;
						}
					}
					if (!found) {
						for (int s = 0; s < slistsize; s++) {
							if (variable.equals((String) (speciesIdList.elementAt(s)))) {
								found = true;
								ar.setType(1);
								break;
							}
						}

						if (found) {
							continue;
						}

						for (int p = 0; p < plistsize; p++) {
							if (variable.equals((String) (parameterIdList.elementAt(p)))) {
								found = true;
								ar.setType(3);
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
		for (int k = 0; k < listOfReactions.getNumItems(); k++) {
			Reaction r = (Reaction) (listOfReactions.get(k));
			ListOf list = r.getListOfReactants();
			for (int t = 0; t < list.getNumItems(); t++) {
				SpeciesReference sr = (SpeciesReference) (list.get(t));
				// to check consistency
				sr.getSpecies();
			}
			list = r.getListOfProducts();
			for (int t = 0; t < list.getNumItems(); t++) {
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
		}
	}

	private PluginSpecies tempPluginSpecies = null;
	private PluginReaction tempPluginReaction = null;
	private PluginCompartment tempPluginCompartment = null;

	private GLinkPositionInfo[] tempLinkPoints;
	private GLinkedShape tempGLinkedShape;
}
