package jp.garsaza.celldesigner;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Vector;
import jp.caldatra.graphics.draw.GContainer;
import jp.caldatra.graphics.draw.GElement;
import jp.caldatra.graphics.draw.GFramed;
import jp.caldatra.graphics.draw.GGroup;
import jp.caldatra.graphics.draw.GGroupTarget;
import jp.caldatra.graphics.draw.GLink;
import jp.caldatra.graphics.draw.GLinkHandlePointForUndo;
import jp.caldatra.graphics.draw.GLinkTarget;
import jp.caldatra.graphics.draw.GPointed;
import jp.caldatra.graphics.draw.GStructure;
import jp.caldatra.graphics.draw.GStructureListener;
import jp.garsaza.celldesigner.sbmlExtension.SpeciesReferenceAnnotation;
import jp.garsaza.celldesigner.symbol.reaction.DimerFormation;
import jp.garsaza.celldesigner.symbol.reaction.Dissociation;
import jp.garsaza.celldesigner.symbol.reaction.Truncation;
import jp.garsaza.sbml.util.LibSBMLUtil;
import jp.garsaza.sbml.util.SBMLPanelLists;
import jp.garsaza.sbml.util.SBaseListPanel;
import org.sbml.libsbml.ListOf;
import org.sbml.libsbml.Model;
import org.sbml.libsbml.ModifierSpeciesReference;
import org.sbml.libsbml.Reaction;
import org.sbml.libsbml.Species;
import org.sbml.libsbml.SpeciesReference;

public class SBModel   implements GStructureListener {

	private SBModelFrame sbframe;
	private SBMLPanelLists sbmlPanelLists;
	private Model  model;
	private GStructure gStructure;
	private SBEventRecorder recorder;
	private SBModelHighlighter modelHighlighter;
	private boolean isInCellDesignerApplication = true;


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
				SBaseListPanel lpanel = sbmlPanelLists.getSBaseListPanel(3);
				lpanel.setFromCanvasEvent(true);
				for( int j = 0; j < sel.size(); j++){
					// Every selected element is cast, so this assumes the whole selection is
					// SpeciesAlias once the first one is.
					SpeciesAlias alias = (SpeciesAlias)sel.elementAt(j);
					Species species = alias.getOriginalSpecies();
					if( species != null ){
						ListOf list = model.getListOfSpecies();
						for( int k = 0; k < list.getNumItems(); k++){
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
			SBEvent event = new SBEvent(7, element, property);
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
		for( int i = 0; i < list.getNumItems(); i++){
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
		for( int i = 0; i < list.getNumItems(); i++){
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

			SBEvent event = new SBEvent(8, elements, property);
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
				int speciesRowCount = sbmlPanelLists.getSBaseListPanel(3).getSelectedRowCount();
				int reactionRowCount = sbmlPanelLists.getSBaseListPanel(6).getSelectedRowCount();
				int compartmentRowCount = sbmlPanelLists.getSBaseListPanel(2).getSelectedRowCount();;
				// If the move left nothing selected in the species, reaction or compartment list
				// panels, the canvas selection is cleared as well.
				if( speciesRowCount == 0 && reactionRowCount == 0 && compartmentRowCount == 0) gStructure.deselectAll();
			}
			recorder.record(event);
		}
	}

	
	// Set while a resize to zero width or height is being reverted, so that the resulting call returns at once
	private boolean isCancelingResize = false;

	private boolean treeReset = true;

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
			SBEvent event = new SBEvent(9, element, property);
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
		return histories;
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

}
