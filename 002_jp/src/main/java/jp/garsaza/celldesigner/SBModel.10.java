package jp.garsaza.celldesigner;
import java.util.HashMap;
import java.util.Vector;
import jp.caldatra.graphics.draw.GContainer;
import jp.caldatra.graphics.draw.GElement;
import jp.caldatra.graphics.draw.GStructureListener;
import jp.garsaza.celldesigner.plugin.PluginReaction;
import jp.garsaza.celldesigner.sbmlExtension.Notes;
import jp.garsaza.celldesigner.sbmlExtension.ReactionAnnotation;
import jp.garsaza.celldesigner.sbmlExtension.SpeciesReferenceAnnotation;
import jp.garsaza.sbml.SId;
import jp.garsaza.sbml.SIdFormatException;
import jp.garsaza.sbml.util.LibSBMLUtil;
import jp.garsaza.sbml.util.ReactionDialog;
import jp.garsaza.sbml.util.SBMLPanelLists;
import org.sbml.libsbml.KineticLaw;
import org.sbml.libsbml.ListOf;
import org.sbml.libsbml.Model;
import org.sbml.libsbml.ModifierSpeciesReference;
import org.sbml.libsbml.Parameter;
import org.sbml.libsbml.Reaction;
import org.sbml.libsbml.SpeciesReference;

/**
 * Listens to structure changes in the drawing and mirrors added and removed links and aliases into
 * the SBML model, its annotations and the panels.
 */
public class SBModel implements GStructureListener{

	/** 親フレーム */
	private SBModelFrame sbframe;
	
	/** SBMLListの管理 */
	private SBMLPanelLists sbmlPanelLists;

    /** ツリーパネル */
    private MyTreePanel myTreePanel;
	
	/** SBMLファイルの大枠のデータ構造 */
	private Model model;

	/** SBMLファイルのネームスペース */
	private SBModelNamespace namespace; 

	/** CellDesignerアプリケーション内で動作している場合true */
	private boolean isInCellDesignerApplication = true;
	
	/**
	 * Notes keyed by reaction id.
	 */
	private HashMap hashReactionNotes;
	/**
	 * Annotations are keyed by reaction id followed by the reference's index in its list, so "R1"
	 * with index 2 gives "R12". Removal must shift these keys to keep them in step with the list.
	 */
	private HashMap hashSpeciesReferenceReactantsAnnotation;
	private HashMap hashSpeciesReferenceProductsAnnotation;
	private HashMap hashModifierSpeciesReferenceAnnotation;
	
	/**
	 * When non-null, the next reaction created takes its id, name, fast flag, kinetic law, notes,
	 * reversibility and stoichiometries from it.
	 */
	private PluginReaction tempPluginReaction = null;
	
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
					// parameter is annotated with that id.
					try {
						SId.check(id);
						r.setId(id);
						
						if (r.getKineticLaw()!=null) {
							KineticLaw k = r.getKineticLaw();
							for (int j = 0; j < k.getNumParameters(); j++) {
								Parameter p = k.getParameter(j);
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
				r = new Reaction();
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
						((Notes)hashReactionNotes.get(r.getId())).setText(r.getNotes());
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
			// Only a saved index from 1 to one below the list size puts the reaction back in
			// place. An index of 0, the -1 of a new reaction, or an index past the end appends it.
			if(index > 0 && index < list.getNumItems()){
				LibSBMLUtil.insertSBase(model, 6, index, r);
			}else{
				list.append(r);
			}
			
			MainWindow.getLastInstance().SBaseAdded(r);

		} else {
			Reaction r = getTargetReactionOf(link);//reaction whose base link is a target of this link
			// Without a reaction whose base link this link targets, an error is shown and the
			// panels are not refreshed.
			if (r == null) {
				sbframe.showErrorMessage("[SBModel]reactionLinkAdded(), getTargetReaction==null at ReactionRink="+link.getName());
				return;
			} else {
				link.setParentReaction(r);
				
				ReactionDialog rDlg = (ReactionDialog)sbmlPanelLists.getSBaseListPanel(6).getElementDialog();
				
				// Add-reactant, add-product and modification links refresh panels 0, 1 and 2 of
				// the reaction dialog respectively.
				if(link.isAddReactantLink()){
					((ReactionAnnotation)LibSBMLUtil.getAnnotation(this, r, null)).addAddReactantLink(link);
					Vector aliases = link.getSources();
					for (int i = 0; i < aliases.size(); i++) {
						SpeciesAlias alias = (SpeciesAlias)aliases.elementAt(i);
						addSpeciesReference(r, r.getListOfReactants(), alias, "Reactants", i);
					}
					rDlg.getSBaseListPanel(0).updateDialog();
				}else if(link.isAddProductLink()){
					((ReactionAnnotation)LibSBMLUtil.getAnnotation(this, r, null)).addAddProductLink(link);
					Vector aliases = link.getDistinations();
					for (int i = 0; i < aliases.size(); i++) {
						SpeciesAlias alias = (SpeciesAlias)aliases.elementAt(i);
						addSpeciesReference(r, r.getListOfProducts(), alias, "Products", i);
					} 
					rDlg.getSBaseListPanel(1).updateDialog();
				}else{
					((ReactionAnnotation)LibSBMLUtil.getAnnotation(this, r, null)).addModificationLink(link);
					Vector aliases = link.getSources();
					for (int k = 0; k < aliases.size(); k++) {
						SpeciesAlias alias = (SpeciesAlias)aliases.elementAt(k);
						addModifierSpeciesReference(r, r.getListOfModifiers(), alias, k);
					}
					rDlg.getSBaseListPanel(2).updateDialog();
				}
				MainWindow.getLastInstance().SBaseChanged(r);
			}
				
		}
		
		if(isInCellDesignerApplication){
			sbmlPanelLists.getSBaseListPanel(6).updateDialog();
			sbmlPanelLists.getSBaseListPanel(4).updateDialog();
			// The frame is repainted only when no reaction row is selected.
			if (sbmlPanelLists.getSBaseListPanel(6).getSelectedRowCount()==0) {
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
		for (int i = 0; i < list.getNumItems(); i++) {
			Reaction r = (Reaction)list.get(i);
			ReactionAnnotation rExt = (ReactionAnnotation)LibSBMLUtil.getAnnotation(this, r, null);
			ReactionLink baseLink = rExt.getBaseLink();
			// Links are compared by identity, and the first reaction whose base link is among the
			// targets wins.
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
					if (elem==baseLink) {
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
		SpeciesReference ref = new SpeciesReference();
		ref.setSpecies(alias.getOriginalSpecies().getId());
		
		// The index passed is the list size before append. That is the position the new reference
		// takes, so the annotation key matches the list position.
		SpeciesReferenceAnnotation anno = (SpeciesReferenceAnnotation)LibSBMLUtil.getAnnotation(this, r, ref, type,(int)list.getNumItems(), null);
		alias.addObserver(anno);
		// Notifying right after registering lets the annotation take the alias state at once.
		alias.notifyObserver();
		list.append(ref);
		
		if(tempPluginReaction != null){
			if(type.equals("Reactants")){
				// Stoichiometry is copied by alias position, so the plugin reaction's reactants
				// and products must be in the same order as the link's sources and destinations.
				ref.setStoichiometry(tempPluginReaction.getReactant(index).getStoichiometry());
				ref.setStoichiometryMath(tempPluginReaction.getReactant(index).getStoichiometryMath());
			}else if(type.equals("Products")){
				ref.setStoichiometry(tempPluginReaction.getProduct(index).getStoichiometry());
				ref.setStoichiometryMath(tempPluginReaction.getProduct(index).getStoichiometryMath());
			}

		}
	}
	
	private void addModifierSpeciesReference(Reaction r, ListOf list, SpeciesAlias alias, int index) {
		ModifierSpeciesReference ref = new ModifierSpeciesReference();
		ref.setSpecies(alias.getOriginalSpecies().getId());
		
		SpeciesReferenceAnnotation anno = (SpeciesReferenceAnnotation)LibSBMLUtil.getAnnotation(this, r, ref, null,(int)list.getNumItems(), null);
		alias.addObserver(anno);
		alias.notifyObserver();
		list.append(ref);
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
				
				LibSBMLUtil.removeSBase(r, model.getListOfReactions());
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
						ReactionDialog rDlg = (ReactionDialog)sbmlPanelLists.getSBaseListPanel(6).getElementDialog();
						rDlg.getSBaseListPanel(0).updateDialog();
					}
				}else if(link.isAddProductLink()){
					((ReactionAnnotation)LibSBMLUtil.getAnnotation(this, r, null)).removeAddProductLink(link);
					Vector aliases = link.getDistinations();
					for (int i = 0; i < aliases.size(); i++) {
						SpeciesAlias alias = (SpeciesAlias)aliases.elementAt(i);
						removeSpeciesReference(r, r.getListOfProducts(), alias, "Products",i);
					} 
					if(isInCellDesignerApplication){
						ReactionDialog rDlg = (ReactionDialog)sbmlPanelLists.getSBaseListPanel(6).getElementDialog();
						rDlg.getSBaseListPanel(1).updateDialog();
					}
				}else{
					((ReactionAnnotation)LibSBMLUtil.getAnnotation(this, r, null)).removeModificationLink(link);
					Vector aliases = link.getSources();
					for (int i = 0; i < aliases.size(); i++) {
						SpeciesAlias alias = (SpeciesAlias)aliases.elementAt(i);
						removeModifierSpeciesReference(r, r.getListOfModifiers(), alias, i);
					}
					if(isInCellDesignerApplication){
						ReactionDialog rDlg = (ReactionDialog)sbmlPanelLists.getSBaseListPanel(6).getElementDialog();
						rDlg.getSBaseListPanel(2).updateDialog();
					}
				}
				MainWindow.getLastInstance().SBaseChanged(r);
			}

		}
		
		if(isInCellDesignerApplication){
			sbmlPanelLists.getSBaseListPanel(6).updateDialog();
			sbmlPanelLists.getSBaseListPanel(4).updateDialog();
			sbmlPanelLists.getSBaseListPanel(6).getSelectedRowCount();
			setTreeNode();
		}
	}
	

	private void removeSpeciesReference(Reaction r, ListOf list, Vector aliases, String type) {
		for (int i = 0; i < aliases.size(); i++) {
			SpeciesAlias alias = (SpeciesAlias)aliases.elementAt(i);
			removeSpeciesReference(r, list, alias, type, (int)i);
		} 
	}
	
	
	private void removeSpeciesReference(Reaction r, ListOf list, SpeciesAlias alias, String type, int index) {
		int numSize = (int)list.getNumItems();
		// Scans from the end and returns after the first match, so one call removes at most one
		// reference: the last one that belongs to the alias.
		for(int i = (int)list.getNumItems()-1; i>=0; i--){
			SpeciesReference ref = (SpeciesReference)list.get(i);
			if (ref!=null) {
				SpeciesReferenceAnnotation anno = (SpeciesReferenceAnnotation)LibSBMLUtil.getAnnotation(this, r, ref, type, (int)i, null);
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
						for (int count=0; count<list.getNumItems(); count++){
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
						hashSpeciesReferenceReactantsAnnotation.remove(""+r.getId()+(list.getNumItems()-1));
					}else if(type.equals("Products")){
						int k = 0;
						for (int count=0; count<list.getNumItems(); count++){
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
						hashSpeciesReferenceProductsAnnotation.remove(""+r.getId()+(list.getNumItems()-1));
					}
					list.remove(i);
					alias.removeObserver(anno);
					return;
				}
			}
		}
	}
	
	private void removeModifierSpeciesReference(Reaction r, ListOf list, SpeciesAlias alias, int index) {
		int numSize = (int)list.getNumItems();
		for(int i = (int)list.getNumItems()-1; i>=0; i--){
			ModifierSpeciesReference ref = (ModifierSpeciesReference)list.get(i);
			if(ref != null){
				SpeciesReferenceAnnotation anno = (SpeciesReferenceAnnotation)LibSBMLUtil.getAnnotation(this, r, ref, null, (int)i, null);
				SpeciesAlias annoAlias = anno.getSpecieAlias();
				if (alias == annoAlias || (alias.isIncludedInComplex() && alias.getContainer() == annoAlias)) {
						
						// shift the annotations behind the removed one down by one index
				 		int k = 0;
						for (int count=0; count<list.getNumItems(); count++){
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
						hashModifierSpeciesReferenceAnnotation.remove(""+r.getId()+list.getNumItems());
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
		SBEventReferenceHistory history = setSpeciesOf(alias);
		return history;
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
    
}
