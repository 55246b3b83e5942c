/*
 * Keeps the drawing canvas (GStructure) and the SBML list panels selecting the same model
 * elements, in both directions. A selection on the canvas arrives through elementSelected or
 * elementsSelected and each highlighter selects the matching rows in its list panel by position in
 * the model's list. A selection in a list panel arrives through the SBaseListPanelListener
 * callbacks and selects the matching aliases or reaction links on the canvas. It also tells the
 * math edit panels through Observable notifications and fires a component selection change on the
 * frame's model. The shared isSelectingStructureByMe flag and each highlighter's
 * isSelectingDlgByMe flag stop one direction from echoing back into the other, and setSBModelFrame
 * must be called before any list event arrives, because those paths dereference sbframe.
 */
package jp.garsaza.celldesigner;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Vector;

import jp.caldatra.graphics.draw.GElement;
import jp.caldatra.graphics.draw.GStructure;
import jp.caldatra.graphics.draw.GUtil;
import jp.caldatra.util.StopWatch;
import jp.garsaza.celldesigner.sbmlExtension.CompartmentAnnotation;
import jp.garsaza.celldesigner.sbmlExtension.SpeciesAnnotation;
import jp.garsaza.sbml.util.EventDialog;
import jp.garsaza.sbml.util.KineticLawDialog;
import jp.garsaza.sbml.util.LibSBMLUtil;
import jp.garsaza.sbml.util.MathEditor;
import jp.garsaza.sbml.util.ObservableAspect;
import jp.garsaza.sbml.util.ReactionDialog;
import jp.garsaza.sbml.util.SBMLPanelLists;
import jp.garsaza.sbml.util.SBaseListPanel;
import jp.garsaza.sbml.util.SBaseListPanelListener;

import org.sbml.libsbml.Compartment;
import org.sbml.libsbml.ListOf;
import org.sbml.libsbml.Model;
import org.sbml.libsbml.Parameter;
import org.sbml.libsbml.Reaction;
import org.sbml.libsbml.SBase;
import org.sbml.libsbml.Species;

/**
 * このクラスは、選択のハイライトをあつかうクラス
 * オブジェクトが選択された以下の事項をを実行
 * (1)各種モデルをハイライト
 */
public class SBModelHighlighter {

	
	/**
	 * Set only through setSBModelFrame; used for repainting, scrolling and firing component
	 * selection changes.
	 */
	private SBModelFrame sbframe;
	private Model model;
	private GStructure gStructure;

	/**
	 * One highlighter per list panel; the static nested ones reach this object's fields through
	 * their owner reference, while ReactionHighlighter is an inner class and uses them directly.
	 */
	SpeciesHighlighter sh;
	CompartmentHighlighter ch;
	ReactionHighlighter rh;
	ParameterHighlighter ph;
	
	/**
	 * True while a highlighter is itself changing the canvas selection; elementSelected and
	 * elementsSelected return at once while it is set, so canvas callbacks raised during those
	 * changes are not sent back to the list panels.
	 */
	private boolean isSelectingStructureByMe = false;

	/**
	 * Builds the highlighters and registers them as listeners on the list panels, so the panels
	 * must already exist in sbmlPanelLists.
	 */
	public SBModelHighlighter(Model model, GStructure gStructure, SBMLPanelLists sbmlPanelLists) {
		this.model = model;
		this.gStructure = gStructure;

		// Each element must be a MathEditor, because the highlighters cast every entry to
		// MathEditor to register its math edit panel as an observer.
		Vector mathEditors = new Vector();
		
		// The casts require the reactions dialog to be a ReactionDialog and the events dialog
		// an EventDialog. Every math editor gathered here observes the species,
		// compartment and parameter highlighters.
		ReactionDialog rd = (ReactionDialog)sbmlPanelLists.getElementDialog(SBMLPanelLists.LIST_OF_REACTIONS);
		mathEditors.addElement(rd.getSBaseListPanel(ReactionDialog.LIST_OF_REACTANTS).getElementDialog());
		mathEditors.addElement(rd.getSBaseListPanel(ReactionDialog.LIST_OF_PRODUCTS).getElementDialog());
		mathEditors.addElement(rd.getKineticLawDialog());
		mathEditors.addElement(sbmlPanelLists.getElementDialog(SBMLPanelLists.LIST_OF_FUNCTION_DEFINITIONS));
		mathEditors.addElement(sbmlPanelLists.getElementDialog(SBMLPanelLists.LIST_OF_RULES));
		
		EventDialog ed = (EventDialog)sbmlPanelLists.getElementDialog(SBMLPanelLists.LIST_OF_EVENTS); 
		mathEditors.addElement(ed);
		mathEditors.addElement(ed.getSBaseListDialog(EventDialog.LIST_OF_EVENTASSIGNMENTS).getElementDialog());
		
		// The species highlighter listens both to the species list and to the kinetic law dialog's
		// panel at index 0, so selections in either reach the same handling.
		sh = new SpeciesHighlighter(this, sbmlPanelLists.getSBaseListPanel(SBMLPanelLists.LIST_OF_SPECIES), 
				((KineticLawDialog)rd.getKineticLawDialog()).getSBaseListPanel(0), mathEditors);
		ch = new CompartmentHighlighter(this, sbmlPanelLists.getSBaseListPanel(SBMLPanelLists.LIST_OF_COMPARTMENTS), mathEditors);
		rh = new ReactionHighlighter(sbmlPanelLists.getSBaseListPanel(SBMLPanelLists.LIST_OF_REACTIONS));
		ph = new ParameterHighlighter(this, sbmlPanelLists.getSBaseListPanel(SBMLPanelLists.LIST_OF_PARAMETERS), mathEditors) ;
	}

	public void setSBModelFrame(SBModelFrame sbframe) {
		this.sbframe = sbframe;
	}

	/**
	 * Unregisters every highlighter from its panels and observers and drops all references; after
	 * this no selection callbacks may reach this object, since the highlighter fields are null.
	 */
	public void dispose() {
		sh.dispose();
		ch.dispose();
		rh.dispose();
		ph.dispose();
		
		sh = null; ch = null; rh = null; ph = null;
		
		model = null;
		gStructure = null;
		sbframe = null;
	}

	/**
	 * Clears the species and compartment list selections before highlighting, so a single canvas
	 * click replaces rather than adds to them; the reaction list is not cleared here. A null
	 * element therefore just clears those two lists.
	 */
	public void elementSelected(GElement element) {
		if ( isSelectingStructureByMe) return;
		sh.clearHighlightDialog();
		ch.clearHighlightDialog();
		// The three type tests are independent, so an element that matched more than one type
		// would be highlighted in each matching list.
		if ( element == null) return;
		if ( element instanceof SpeciesAlias ) {
			sh.highlightDialog((SpeciesAlias)element);
		}
		if ( element instanceof CompartmentAlias) {
			ch.highlightDialog((CompartmentAlias)element);
		}
		if ( element instanceof ReactionLink) {
			rh.highlightDialog((ReactionLink)element);
		}
	}

	/**
	 * The kind of list to update is chosen from the first element only; for example [SpeciesAlias,
	 * CompartmentAlias] runs only the species highlighter, which then skips the compartment alias.
	 */
	public void elementsSelected(Vector elements) {
		if ( isSelectingStructureByMe) return;
		if ( elements == null || elements.size() ==0 ){
			sh.clearHighlightDialog();
			ch.clearHighlightDialog();
			rh.clearHighlightDialog();
		} else {
			if ( elements.get(0) instanceof SpeciesAlias ) {
				StopWatch.start("sh");				
				sh.highlightsDialog(elements);
				StopWatch.stop("sh");				
			}
			if ( elements.get(0) instanceof CompartmentAlias) {
				StopWatch.start("ch");				
				ch.highlightsDialog(elements);
				StopWatch.stop("ch");				
			}
			if ( elements.get(0) instanceof ReactionLink) {
				StopWatch.start("rh");				
				rh.highlightsDialog(elements);
				StopWatch.stop("rh");				
			}
		} 
	}
	
	/**
	 * Requires setSBModelFrame to have been called first.
	 */
	private void notifyComponentSelectionChanged(){
		sbframe.getSBModel().fireComponentSelectionChanged();
	}

	/**
	 * Reflects list panel selections of species onto the canvas and reports the chosen species to
	 * the math edit panels, which are registered as its observers.
	 */
	private static class SpeciesHighlighter extends Observable implements SBaseListPanelListener {

		SBaseListPanel pnl, pnl2;
		/**
		 * True while this highlighter drives pnl itself, so a selection callback caused by that
		 * skips reselecting the canvas but still notifies observers.
		 */
		private boolean isSelectingDlgByMe;
		
		final SBModelHighlighter owner;
		
		SpeciesHighlighter(SBModelHighlighter owner, SBaseListPanel pnl, SBaseListPanel pnl2, Vector mathEditors) {
			this.owner = owner;
			isSelectingDlgByMe = false;
			this.pnl = pnl;
			this.pnl2 = pnl2;
			for (int i=0;i<mathEditors.size();i++){
				MathEditor me = (MathEditor)mathEditors.elementAt(i);
				addObserver(me.getMathEditPanel());
			}
			pnl.addSBaseListPanelListener(this);
			pnl2.addSBaseListPanelListener(this);
		}
		
		/**
		 * Removes this listener from both panels and clears the observers before dropping the
		 * panel references.
		 */
		private void dispose() {
			pnl.removeSBaseListPanelListener(this);
			deleteObservers();
			pnl = null;
			pnl2.removeSBaseListPanelListener(this);
			deleteObservers();
			pnl2 = null;
		}
		
		public void elementAdded(SBase sb) {
			// nothing to do
		}

		public void elementUpdated(SBase s, String[] oldkeys) {
			// nothing to do
		}
		
		public void elementsRemoved(SBase[] s, int[] history) {
			// nothing to do
		}

		/**
		 * Sends aspect code 9 to observers, the same code all three observable highlighters send
		 * on deselection; the canvas selection is left as it is.
		 */
		public void elementsDeselected(){
			setChanged();
			notifyObservers(new ObservableAspect(9));
			clearChanged();
			owner.notifyComponentSelectionChanged();
		}
		
		/**
		 * Unlike elementsDeselected, also clears the whole canvas selection before notifying.
		 */
		public void elementsDeselectedByList(){
			owner.gStructure.deselectAll();
			setChanged();
			notifyObservers(new ObservableAspect(9));
			clearChanged();
			owner.notifyComponentSelectionChanged();
		}

		/**
		 * The array must be non-empty, because the last element is read unconditionally after the
		 * canvas step.
		 */
		public void elementsSelected(SBase[] s){
			if ( !isSelectingDlgByMe) {
				Rectangle2D rect = null;
				boolean deselectflg = true;
				// Only the first species clears the canvas selection; later ones add to it. For s
				// = [A with two aliases, B with one alias], A's call deselects all and selects two
				// aliases, B's call adds one, and rect becomes the union of the three returned
				// areas.
				for (int i = 0; i < s.length; i++){
					if ( !(s[i] instanceof Species) ) continue;
					Species species = (Species)s[i];
					rect = GUtil.union(higlightAliases(species, deselectflg), rect);
					deselectflg = false;
				}
				owner.isSelectingStructureByMe = true;
				// Chained links are highlighted under the flag too, and their area joins rect so
				// the single repaint covers them.
				rect = GUtil.union(owner.gStructure.highlightChainedLinks(), rect);
				owner.gStructure.notifyChangeSelected(); // 選択は上記のSpeciesを選択するようにした
				owner.sbframe.needsRepaint(rect);
				owner.isSelectingStructureByMe = false;
			}
			// Observers get only the last element of the array, and only when it is a Species.
			if ( !(s[s.length-1] instanceof Species) ) return;
			Species s_one = (Species)s[s.length-1];
			setChanged();
			notifyObservers(new ObservableAspect(1, s_one));
			clearChanged();
			owner.notifyComponentSelectionChanged();
		}
		
		/**
		 * Selects every canvas alias listed in the species' annotation and returns the union of
		 * the areas returned by each select call. The flag on the owner is raised for the whole
		 * call so the canvas callbacks do not flow back into the list panels.
		 */
		private Rectangle2D higlightAliases(Species s, boolean deselectflg){
			owner.isSelectingStructureByMe = true;
			if ( deselectflg ) owner.gStructure.deselectAll();
			Rectangle2D rect = null;
			SpeciesAnnotation sa = (SpeciesAnnotation)LibSBMLUtil.getAnnotation(s, null);
			Vector aliases = sa.getReferingAliases();
			for(int j=0;j<aliases.size();j++){
				SpeciesAlias sal = (SpeciesAlias)aliases.elementAt(j);
				rect = GUtil.union(owner.gStructure.select(sal, false, false, false), rect);
			}
			owner.isSelectingStructureByMe = false;
			return rect;
		}
		
		/**
		 * Finds the species' position in the list returned by getListOfIndependentSpecies, matched
		 * by id, and selects that row; positions in the full species list differ whenever that
		 * list leaves any species out. If no id matches, nothing in the panel changes.
		 */
		private void highlightDialog(SpeciesAlias salias){
			
			Species s = salias.getOriginalSpecies();
			if ( s == null ) return;
			isSelectingDlgByMe = true;
			ArrayList species = LibSBMLUtil.getListOfIndependentSpecies(owner.model.getListOfSpecies());
			int index = -1;
			for(int k=0;k<species.size();k++){
				Species s2 = (Species)species.get(k); 
				if ( s2.getId().equals(s.getId()) ) {
					index = k; break;
				}
			}
			
			if ( index != -1 && pnl != null){
				pnl.setFromTreeEvent(false);
				pnl.selectElement(new int [] { index } );
			}
			isSelectingDlgByMe = false;
		}

		/**
		 * Collects one row index per distinct species, in the order each species is first seen;
		 * for aliases a1 and a2 of species X at index 3 and an alias of Y at index 0, the panel
		 * gets [3, 0].
		 */
		private void highlightsDialog(Vector salias){
			// Highlight species in the dialog window
			
			isSelectingDlgByMe = true;
			Vector indexs = new Vector();
			ArrayList species = LibSBMLUtil.getListOfIndependentSpecies(owner.model.getListOfSpecies());
			for(int i=0;i<salias.size();i++){
				Object obj = salias.get(i);
				if ( !(obj instanceof SpeciesAlias)) continue;
				SpeciesAlias alias = (SpeciesAlias)obj;
				Species s = alias.getOriginalSpecies();
				if ( s != null ) {
					int index = -1;
					for(int k=0;k<species.size();k++){
						Species s2 = (Species)species.get(k); 
						if ( s2.getId().equals(s.getId()) ) {
							index = k; break;
						}
					}
					if ( index != -1 ){
						Integer iii = new Integer(index);
						if ( !indexs.contains(iii) ) {
							indexs.add(iii);
						}
					}
				}
			}

			// An empty index list leaves the panel selection untouched instead of clearing it.
			if ( !indexs.isEmpty() && pnl != null){
				int[] idarray = new int[indexs.size()];
				for (int i=0;i<indexs.size();i++) {
					Integer id = (Integer)indexs.get(i);
					idarray[i] = id.intValue();
				}
				pnl.setFromTreeEvent(false);
				pnl.selectElement(idarray);
			}
			
			isSelectingDlgByMe = false;
		}
		
		/**
		 * Clears only the species list, not the kinetic law panel held in pnl2.
		 */
		private void clearHighlightDialog(){
			pnl.clearSelectElement();
		}
		
		/**
		 * Reports the pressed species to observers with aspect 1 without touching the canvas;
		 * non-species elements are ignored.
		 */
		public void elementMousePressed(SBase sb){
			if ( !(sb instanceof Species)) return;
			Species s = (Species)sb;
			setChanged();
			notifyObservers(new ObservableAspect(1, s));
			clearChanged();
			owner.notifyComponentSelectionChanged();
		}
	}

	/**
	 * Same two-way role as the species highlighter, for compartments, using aspect code 4 when a
	 * compartment is reported.
	 */
	private static class CompartmentHighlighter extends Observable  implements SBaseListPanelListener {

		SBaseListPanel pnl;
		private boolean isSelectingDlgByMe;
		
		final SBModelHighlighter owner;
		
		CompartmentHighlighter(SBModelHighlighter owner, SBaseListPanel pnl, KineticLawDialog kld) {
			this.owner = owner;
			isSelectingDlgByMe = false;
			this.pnl = pnl;
			addObserver(kld.getMathEditPanel());
			pnl.addSBaseListPanelListener(this);
		}

		/**
		 * Registers the math edit panel of every given MathEditor as an observer, where the other
		 * constructor registers only the kinetic law dialog's panel.
		 */
		CompartmentHighlighter(SBModelHighlighter owner, SBaseListPanel pnl, Vector mathEditors) {
			this.owner = owner;
			isSelectingDlgByMe = false;
			this.pnl = pnl;
			for (int i=0;i<mathEditors.size();i++){
				MathEditor me = (MathEditor)mathEditors.elementAt(i);
				addObserver(me.getMathEditPanel());
			}
			pnl.addSBaseListPanelListener(this);
		}
		
		private void dispose() {
			pnl.removeSBaseListPanelListener(this);
			deleteObservers();
			pnl = null;
		}
		
		public void elementAdded(SBase sb) {
			// nothing to do
		}

		public void elementUpdated(SBase s, String[] oldkeys) {
			// nothing to do
		}

		public void elementsRemoved(SBase[] s, int[] history) {
			// nothing to do
		}

		public void elementsDeselected(){
			setChanged();
			notifyObservers(new ObservableAspect(9));
			clearChanged();
			owner.notifyComponentSelectionChanged();
		}

		public void elementsDeselectedByList(){
			owner.gStructure.deselectAll();
			setChanged();
			notifyObservers(new ObservableAspect(9));
			clearChanged();
			owner.notifyComponentSelectionChanged();
		}
		
		/**
		 * Every element is cast to Compartment without a type check, and the array must be
		 * non-empty for the last-element lookup.
		 */
		public void elementsSelected(SBase[] sb){
			if ( !isSelectingDlgByMe ){
				Rectangle2D rect = null;
				boolean deselectflg = true;
				for (int i = 0; i < sb.length; i++) {
					Compartment compartment = (Compartment)sb[i];				
					rect = GUtil.union(higlightAliases(compartment, deselectflg), rect);
					deselectflg = false;
				}
				// No chained links are highlighted for compartments; only the alias areas are
				// repainted.
				owner.isSelectingStructureByMe = true;
				owner.gStructure.notifyChangeSelected();
				owner.sbframe.needsRepaint(rect);
				owner.isSelectingStructureByMe = false;
			}
			Compartment compartment = (Compartment)sb[sb.length-1];				
			setChanged();
			notifyObservers(new ObservableAspect(4, compartment));
			clearChanged();
			owner.notifyComponentSelectionChanged();
			// キャンバスで選択中のエイリアスに対応するコンパートメントをダイアログでも選択
			ListOf compartments = owner.model.getListOfCompartments();
			Vector links = owner.gStructure.getSelecteds();
			Vector species = new Vector();
			Vector indexs = new Vector();
				// Matches every compartment against the current canvas selection, whatever started
				// this call. For compartments [c0, c1, c2] with aliases of c2 and c0 selected,
				// indexs becomes [0, 2], in list order and at most once per compartment because of
				// the break.
				for(int j=0;j<compartments.size();j++){
					for(int i=0;i<links.size();i++){
					Compartment compartment2 = (Compartment)compartments.get(j);				
					if ( !(links.get(i) instanceof CompartmentAlias) ) continue;
					CompartmentAlias alias = (CompartmentAlias)links.get(i);
					Compartment compartment1 = alias.getOriginalCompartment();
					if ( compartment1 != null && compartment1.getId().equals(compartment2.getId()) ) {
						indexs.add(new Integer(j));
						species.add(compartment2.getId());
						break;
					}
				}
			}
			if (species.size()>0){
				int[] idarray = new int[indexs.size()];
				// species and indexs grow together, so their sizes are equal and this loop fills
				// the whole array.
				for (int i=0;i<species.size();i++) {
					Integer id = (Integer)indexs.elementAt(i);
					idarray[i] = id.intValue();
				}
				// Marks the selection as coming from the canvas so the panel can tell it apart
				// from a user selection.
				pnl.setFromCanvasEvent(true);
				pnl.setFromTreeEvent(false);
				pnl.selectElement(idarray);
			} 
		}
		
		/**
		 * Selects each alias referring to the compartment, as recorded in its
		 * CompartmentAnnotation, and returns the union of their areas; only the first call of a
		 * batch clears the canvas selection.
		 */
		private Rectangle2D higlightAliases(Compartment compartment, boolean deselectflg){
			owner.isSelectingStructureByMe = true;
			if ( deselectflg ) owner.gStructure.deselectAll();
			Rectangle2D rect = null;
			CompartmentAnnotation sa = (CompartmentAnnotation)LibSBMLUtil.getAnnotation(compartment, null);
			Vector aliases = sa.getReferingAliases();
			for(int j=0;j<aliases.size();j++){
				CompartmentAlias alias = (CompartmentAlias)aliases.elementAt(j);
				rect = GUtil.union(owner.gStructure.select((GElement)alias, false, false, false), rect);
			}
			owner.isSelectingStructureByMe = false;
			return rect;
		}		
		
		/**
		 * Matches by id against the full compartment list, so the row index equals the position in
		 * getListOfCompartments.
		 */
		private void highlightDialog(CompartmentAlias calias){
			Compartment com = calias.getOriginalCompartment();
			if ( com == null ) return;
			isSelectingDlgByMe = true;
			
			ListOf compartments = owner.model.getListOfCompartments();
			int index = -1;
			for(int i=0;i<compartments.size();i++){
				Compartment compartment2 = (Compartment)compartments.get(i);				
				if ( com.getId().equals(compartment2.getId()) ) {
					index = i;
					break;
				}
			}
			if ( index != -1 && pnl != null){
				pnl.setFromCanvasEvent(true);
				pnl.setFromTreeEvent(false);
				pnl.selectElement(new int [] { index } );
			}
			isSelectingDlgByMe = false;
		}

		/**
		 * Builds a duplicate-free list of row indices in first-seen order, as the species version
		 * does, and leaves the panel untouched when no alias maps to a compartment.
		 */
		private void highlightsDialog(Vector salias){
			// Compartment highlights in the dialog window
			
			isSelectingDlgByMe = true;
			Vector indexs = new Vector();
			ListOf compartments = owner.model.getListOfCompartments();
			
			for(int i=0;i<salias.size();i++){
				Object obj = salias.get(i);
				if ( !(obj instanceof CompartmentAlias)) continue;
				CompartmentAlias alias = (CompartmentAlias)obj;
				Compartment com = alias.getOriginalCompartment();
				if ( com != null ) {
					int index = -1;
					for(int k=0;k<compartments.size();k++){
						Compartment com2 = (Compartment)compartments.get(k); 
						if ( com.getId().equals(com2.getId()) ) {
							index = k; break;
						}
					}
					if ( index != -1 ){
						Integer iii = new Integer(index);
						if ( !indexs.contains(iii) ) {
							indexs.add(iii);
						}
					}
				}
			}

			if ( indexs.size() > 0 && pnl != null){
				int[] idarray = new int[indexs.size()];
				for (int i=0;i<indexs.size();i++) {
					Integer id = (Integer)indexs.get(i);
					idarray[i] = id.intValue();
				}
				pnl.setFromCanvasEvent(true);
				pnl.setFromTreeEvent(false);
				pnl.selectElement(idarray);
			}
			
			isSelectingDlgByMe = false;
		}
		
		private void highlightsDialog_orgn(Vector salias){
			isSelectingDlgByMe = true;
			Vector indexs = new Vector();
			
			for(int j=0;j<salias.size();j++){
				if ( !(salias.elementAt(j) instanceof CompartmentAlias) ) continue;
				CompartmentAlias alias = (CompartmentAlias)salias.elementAt(j);
				Compartment com = alias.getOriginalCompartment();
			}
			isSelectingDlgByMe = false;
		}
		
		private void clearHighlightDialog(){
			pnl.clearSelectElement();
		}
		
		/**
		 * Casts without a check, so the panel must pass only compartments; observers receive
		 * aspect 4 with the compartment.
		 */
		public void elementMousePressed(SBase sb){
			Compartment c = (Compartment)sb;
			setChanged();
			notifyObservers(new ObservableAspect(4, c));
			clearChanged();
			owner.notifyComponentSelectionChanged();
		}
	}

	/**
	 * Reflects reaction list selections onto the canvas by scrolling to a link; it has no
	 * observers, so its callbacks only fire component selection changes.
	 */
	private class ReactionHighlighter implements SBaseListPanelListener {

		SBaseListPanel pnl;
		private boolean isSelectingDlgByMe = false;
		
		ReactionHighlighter(SBaseListPanel pnl) {
			this.pnl = pnl;
			pnl.addSBaseListPanelListener(this);
		}
		
		private void dispose() {
			pnl.removeSBaseListPanelListener(this);
			pnl = null;
		}
		
		public void elementAdded(SBase s) {
			// nothing to do
		}

		public void elementUpdated(SBase s, String[] oldkeys) {
			// nothing to do
		}

		public void elementsRemoved(SBase[] s, int[] history) {
			// nothing to do
		}

		public void elementsDeselected(){
			notifyComponentSelectionChanged();
		}
		
		public void elementsDeselectedByList(){
			notifyComponentSelectionChanged();
		}
		
		/**
		 * The first reaction of the batch asks the frame to replace the canvas selection, later
		 * ones add to it; every element must be a Reaction.
		 */
		public void elementsSelected(SBase[] s){
			if ( !isSelectingDlgByMe ) {
				boolean deselectflg = true;
				for (int i = 0; i < s.length; i++){
					Reaction reaction = (Reaction)s[i];
					higlightLink(reaction, deselectflg);
					deselectflg = false;
				}
			}
			notifyComponentSelectionChanged();
		}

		/**
		 * Only the first ReactionLink whose parent reaction has the same id is shown; if none
		 * matches, the canvas is left as it is.
		 */
		private void higlightLink(Reaction r, boolean deselectflg){
			isSelectingStructureByMe = true;
			Vector links = gStructure.getLinks();
			for(int j=0;j<links.size();j++){
				if (!(links.elementAt(j) instanceof ReactionLink)) continue; // a free line of a layer
				ReactionLink rl = (ReactionLink)links.elementAt(j);
				Reaction rea = rl.getParentReaction();
				if ( rea != null && r.getId().equals(rea.getId()) ) {
					sbframe.scrollToShow(rl, deselectflg);
					break;
				}
			}
			isSelectingStructureByMe = false;
		}

		/**
		 * Finds the reaction's row by id in the model's reaction list and selects that single row;
		 * unlike the other dialog methods it does not check pnl for null, so it must not run after
		 * dispose.
		 */
		private void highlightDialog(ReactionLink rl){
			Reaction rea = rl.getParentReaction();
			if ( rea == null ) return;
			isSelectingDlgByMe = true;
			
			ListOf reactions = model.getListOfReactions();
			int index = -1;
			for(int k=0;k<reactions.size();k++){
				Reaction rea2 = (Reaction)reactions.get(k);
				if ( rea.getId().equals(rea2.getId()) ) {
					index = k; break;
				}
			}
			if ( index != -1  ){
				pnl.setFromCanvasEvent(true);
				pnl.setFromTreeEvent(false);
				pnl.selectElement(new int [] { index } );
			}
			isSelectingDlgByMe = false;
		}
		
		/**
		 * Maps every ReactionLink to the row of its parent reaction, keeping each row once in
		 * first-seen order; links without a parent reaction are skipped.
		 */
		private void highlightsDialog(Vector link){
			// Highlight reactions in the dialog window
			
			isSelectingDlgByMe = true;
			Vector reactions_vec = new Vector();
			Vector indexs = new Vector();
			ListOf reactlist = model.getListOfReactions();
			
			int linkCount = link.size();
			for(int i=0;i<link.size();i++){
				Object obj = link.get(i);
				if ( !(obj instanceof ReactionLink)) continue;
				ReactionLink alias = (ReactionLink)obj;
				Reaction rea = alias.getParentReaction();
				if ( rea != null ) {
					int index = -1;
					for(int k=0;k<reactlist.size();k++){
						Reaction rea2 = (Reaction)reactlist.get(k); 
						if ( rea.getId().equals(rea2.getId()) ) {
							index = k; break;
						}
					}
					if ( index != -1 ){
						Integer iii = new Integer(index);
						if ( !indexs.contains(iii) ) {
							indexs.add(iii);
						}
					}
				}
			}

			if ( indexs.size() > 0 && pnl != null){
				int[] idarray = new int[indexs.size()];
				for (int i=0;i<indexs.size();i++) {
					Integer id = (Integer)indexs.get(i);
					idarray[i] = id.intValue();
				}
				pnl.setFromCanvasEvent(true);
				pnl.setFromTreeEvent(false);
				pnl.selectElement(idarray);
			}
			
			isSelectingDlgByMe = false;
		}
		
		private void clearHighlightDialog(){
			pnl.clearSelectElement();
		}
		
		public void elementMousePressed(SBase sb){
			notifyComponentSelectionChanged();
		}
	}
	
	/**
	 * Reports parameter presses from the parameter list to the math edit panels; it never changes
	 * the canvas or fires component selection changes.
	 */
	private static class ParameterHighlighter extends Observable implements SBaseListPanelListener {

		private SBaseListPanel pnl;
		
		final SBModelHighlighter owner;
		
		ParameterHighlighter(SBModelHighlighter owner, SBaseListPanel pnl, KineticLawDialog kld) {
			this.owner = owner;
			this.pnl = pnl;
			addObserver(kld.getMathEditPanel());
			pnl.addSBaseListPanelListener(this);
		}

		ParameterHighlighter(SBModelHighlighter owner, SBaseListPanel pnl, Vector mathEditors) {
			this.owner = owner;
			this.pnl = pnl;
			for (int i=0;i<mathEditors.size();i++){
				MathEditor me = (MathEditor)mathEditors.elementAt(i);
				addObserver(me.getMathEditPanel());
			}
			pnl.addSBaseListPanelListener(this);
		}
		
		private void dispose() {
			pnl.removeSBaseListPanelListener(this);
			deleteObservers();
			pnl = null;
		}
		
		public void elementAdded(SBase sb) {
			// nothing to do
		}

		public void elementUpdated(SBase s, String[] oldkeys) {
			// nothing to do
		}

		public void elementsRemoved(SBase[] s, int[] history) {
			// nothing to do
		}
		
		public void elementsSelected(SBase[] sb){
			// nothing to do
		}

		/**
		 * Both deselect callbacks send only aspect code 9 to observers.
		 */
		public void elementsDeselected(){
			setChanged();
			notifyObservers(new ObservableAspect(9));
			clearChanged();
		}

		public void elementsDeselectedByList(){
			setChanged();
			notifyObservers(new ObservableAspect(9));
			clearChanged();
		}

		/**
		 * Casts without a check, so the panel must pass only parameters; observers receive aspect
		 * 2 with the parameter.
		 */
		public void elementMousePressed(SBase sb){
			Parameter c = (Parameter)sb;
			setChanged();
			notifyObservers(new ObservableAspect(2, c));
			clearChanged();
		}
	
	}
}
