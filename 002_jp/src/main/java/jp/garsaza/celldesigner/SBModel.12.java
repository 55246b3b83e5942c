package jp.garsaza.celldesigner;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Vector;
import jp.caldatra.graphics.draw.GContainer;
import jp.caldatra.graphics.draw.GContainerTarget;
import jp.caldatra.graphics.draw.GElement;
import jp.caldatra.graphics.draw.GStructure;
import jp.caldatra.graphics.draw.GStructureEditor;
import jp.caldatra.graphics.draw.GStructureListener;
import jp.garsaza.celldesigner.plugin.PluginCompartment;
import jp.garsaza.celldesigner.sbmlExtension.CompartmentAnnotation;
import jp.garsaza.celldesigner.sbmlExtension.Notes;
import jp.garsaza.celldesigner.sbmlExtension.SpeciesAnnotation;
import jp.garsaza.sbml.SId;
import jp.garsaza.sbml.SIdFormatException;
import jp.garsaza.sbml.util.LibSBMLUtil;
import jp.garsaza.sbml.util.SBMLPanelLists;
import jp.garsaza.sbml.util.SBaseListPanel;
import org.sbml.libsbml.Compartment;
import org.sbml.libsbml.Model;
import org.sbml.libsbml.SBase;
import org.sbml.libsbml.Species;

public class SBModel
	implements	GStructureListener
{

	private SBModelFrame		sbframe;
	private SBMLPanelLists		sbmlPanelLists;

	private Model		model;
	private GStructure	gStructure;	
	private GStructureEditor	editor;
	private SBModelNamespace	namespace;
	private boolean				isInCellDesignerApplication = true;

	private HashMap			hashCompartmentNotes;
	
	private PluginCompartment	tempPluginCompartment = null;

	private boolean			isAdded;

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
					sbmlPanelLists.getSBaseListPanel(3).updateDialog();
					sbmlPanelLists.getSBaseListPanel(3).getSelectedRowCount();
					setTreeNode();
				}
				MainWindow.getLastInstance().SBaseChanged(alias, currentSpecies);

				// Reaction
				Vector listOfLinks = gStructure.getLinks();
				for (int k = 0; k < listOfLinks.size(); k++){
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
				SBaseListPanel	spPanel = sbmlPanelLists.getSBaseListPanel(3);
				SBaseListPanel	rPanel = sbmlPanelLists.getSBaseListPanel(6);
				spPanel.updateDialog();
				rPanel.updateDialog();

				// The selection is cleared when either panel has no selected row.
				if ( spPanel.getSelectedRowCount() == 0 ||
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
				sbmlPanelLists.getSBaseListPanel(6).updateDialog();

				setTreeNode();
			}

		//Reaction
		Vector listOfLinks = gStructure.getLinks();
		for (int k = 0; k < listOfLinks.size(); k++){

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
				c = new Compartment();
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
						((Notes)hashCompartmentNotes.get(c.getId())).setText(c.getNotes());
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
			model.getListOfCompartments().append(c);
			MainWindow.getLastInstance().SBaseAdded(c);

			if ( isInCellDesignerApplication ){
				sbmlPanelLists.getSBaseListPanel(2).updateDialog();
				int res = sbmlPanelLists.getSBaseListPanel(2).getSelectedRowCount();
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
			LibSBMLUtil.removeSBase(c, model.getListOfCompartments());
			MainWindow.getLastInstance().SBaseDeleted(c);
			if ( isInCellDesignerApplication ){
				sbmlPanelLists.getSBaseListPanel(3).updateDialog();
				sbmlPanelLists.getSBaseListPanel(2).updateDialog();
				int res = sbmlPanelLists.getSBaseListPanel(2).getSelectedRowCount();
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
			SBaseListPanel lPanel = sbmlPanelLists.getSBaseListPanel(2);
			lPanel.updateDialog();
			sbmlPanelLists.getSBaseListPanel(2).getSelectedRowCount();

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

}
