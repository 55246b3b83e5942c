package jp.garsaza.celldesigner;
import java.util.Vector;

import javax.swing.JOptionPane;
import jp.caldatra.graphics.draw.GElement;
import jp.caldatra.graphics.draw.GFramed;
import jp.caldatra.graphics.draw.GResizable;
import jp.caldatra.graphics.draw.GStructure;
import jp.caldatra.graphics.draw.GStructureEditor;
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
import jp.garsaza.celldesigner.plugin.util.PluginCompartmentSymbolType;
import jp.garsaza.celldesigner.plugin.util.PluginReactionSymbolType;
import jp.garsaza.celldesigner.plugin.util.PluginSpeciesSymbolType;
import jp.garsaza.celldesigner.sbmlExtension.AntiSenseRNA;
import jp.garsaza.celldesigner.sbmlExtension.Gene;
import jp.garsaza.celldesigner.sbmlExtension.Protein;
import jp.garsaza.celldesigner.sbmlExtension.RNA;
import jp.garsaza.sbml.util.SBMLPanelLists;
import org.sbml.libsbml.Model;
import org.sbml.libsbml.Species;

/**
 * Listens to GStructure changes and turns SBase notifications from plugins into drawn elements.
 * The three temp fields hold the SBase being created only while elementCreated runs; each success
 * path sets its field back to null.
 */
public class SBModel implements GStructureListener {

	private SBModelFrame sbframe;

	private SBFactory factory;

	private SBMLPanelLists sbmlPanelLists;

	private Model model;

	private GStructure gStructure;

	private GStructureEditor editor;

	private SBModelNamespace namespace;

	private PluginSpecies tempPluginSpecies = null;

	private PluginReaction tempPluginReaction = null;

	private PluginCompartment tempPluginCompartment = null;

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
			gStructure.add((GElement) element);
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

			this.sbmlPanelLists.getSBaseListPanel(3).updateDialog();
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

			this.sbmlPanelLists.getSBaseListPanel(3).updateDialog();
			this.sbframe.repaintFrameContents();

			return true;
		}catch(Exception e){
			e.printStackTrace();
			return false;
		}
	}

}
