package jp.garsaza.celldesigner;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JOptionPane;
import jp.caldatra.graphics.draw.GElement;
import jp.caldatra.graphics.draw.GStructure;
import jp.caldatra.graphics.draw.GStructureListener;
import jp.garsaza.celldesigner.plugin.PluginCompartment;
import jp.garsaza.celldesigner.plugin.PluginEvent;
import jp.garsaza.celldesigner.plugin.PluginEventAssignment;
import jp.garsaza.celldesigner.plugin.PluginFunctionDefinition;
import jp.garsaza.celldesigner.plugin.PluginKineticLaw;
import jp.garsaza.celldesigner.plugin.PluginModel;
import jp.garsaza.celldesigner.plugin.PluginModificationRegion;
import jp.garsaza.celldesigner.plugin.PluginModificationResidue;
import jp.garsaza.celldesigner.plugin.PluginParameter;
import jp.garsaza.celldesigner.plugin.PluginReaction;
import jp.garsaza.celldesigner.plugin.PluginRule;
import jp.garsaza.celldesigner.plugin.PluginSBase;
import jp.garsaza.celldesigner.plugin.PluginSimpleSpeciesReference;
import jp.garsaza.celldesigner.plugin.PluginSpecies;
import jp.garsaza.celldesigner.plugin.PluginSpeciesAlias;
import jp.garsaza.celldesigner.plugin.PluginUnit;
import jp.garsaza.celldesigner.plugin.PluginUnitDefinition;
import jp.garsaza.celldesigner.plugin.util.PluginReactionSymbolType;
import jp.garsaza.celldesigner.sbmlExtension.CompartmentAnnotation;
import jp.garsaza.celldesigner.sbmlExtension.ReactionAnnotation;
import jp.garsaza.celldesigner.sbmlExtension.SpeciesAnnotation;
import jp.garsaza.sbml.util.LibSBMLUtil;
import jp.garsaza.sbml.util.SBMLPanelLists;
import org.sbml.libsbml.Event;
import org.sbml.libsbml.EventAssignment;
import org.sbml.libsbml.FunctionDefinition;
import org.sbml.libsbml.KineticLaw;
import org.sbml.libsbml.Model;
import org.sbml.libsbml.Parameter;
import org.sbml.libsbml.Reaction;
import org.sbml.libsbml.Rule;
import org.sbml.libsbml.SBase;
import org.sbml.libsbml.Species;
import org.sbml.libsbml.Unit;
import org.sbml.libsbml.UnitDefinition;

/**
 * Bridges deletions requested through plugin objects to the libSBML Model, the dialog lists and
 * the diagram, and records every GStructure edit as an SBEvent.
 */
public class SBModel implements GStructureListener
{

	private SBModelFrame sbframe;
	private SBMLPanelLists sbmlPanelLists;
	private Model model;
	private GStructure gStructure;
	private SBEventRecorder recorder;
	private SBModelHighlighter modelHighlighter;

	/**
	 * False while pasted elements are being set into the model.
	 */
	private boolean isInCellDesignerApplication = true;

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
			sbmlPanelLists.getSBaseListPanel(3).updateDialog();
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
			model.getReaction(pReaction.getId()).delete();
			sbmlPanelLists.getSBaseListPanel(6).updateDialog();

			ReactionAnnotation annotation = (ReactionAnnotation) LibSBMLUtil.getAnnotation(target, null);

			gStructure.remove(annotation.getBaseLink());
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
			sbmlPanelLists.getSBaseListPanel(2).updateDialog();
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
			sbmlPanelLists.getSBaseListPanel(6).updateDialog();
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
			sbmlPanelLists.getSBaseListPanel(4).updateDialog();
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
			sbmlPanelLists.getSBaseListPanel(5).updateDialog();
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
			sbmlPanelLists.getSBaseListPanel(7).updateDialog();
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
			sbmlPanelLists.getSBaseListPanel(7).updateDialog();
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
			sbmlPanelLists.getSBaseListPanel(0).updateDialog();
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
			sbmlPanelLists.getSBaseListPanel(1).updateDialog();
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
			sbmlPanelLists.getSBaseListPanel(1).updateDialog();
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
			SBEvent event = new SBEvent(1, element, null);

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
			SBEvent event = new SBEvent(2, elements, null);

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
			SBEvent event = new SBEvent(3, elements, null);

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
			SBEvent event = new SBEvent(4, element, null);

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
			SBEvent event = new SBEvent(5, elements, null);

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
			SBEvent event = new SBEvent(6, added, removed, null);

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
			SBEvent event = new SBEvent(22, element, null);
			recorder.record(event);
		}
	}

	public void reformSquareLinesEnded(GElement element)
	{
		synchronized (this) {
			SBEvent event = new SBEvent(23, element, null);
			recorder.record(event);
		}
	}

	public void squareLinesDirectionChanged(GElement element, Vector directions)
	{
		synchronized (this) {
			SBEventProperty prop = new SBEventProperty();
			prop.oldVector = directions;

			SBEvent event = new SBEvent(24, element, prop);
			recorder.record(event);
		}
	}

	public void eventGroupBegan(GElement element)
	{
		synchronized (this) {
			// The element argument is not used; only the group marker is recorded. The same holds
			// for eventGroupEnded.
			SBEvent event = new SBEvent(-1);
			recorder.record(event);
		}
	}

	public void eventGroupEnded(GElement element)
	{
		synchronized (this) {
			SBEvent event = new SBEvent(-2);
			recorder.record(event);
		}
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
}
