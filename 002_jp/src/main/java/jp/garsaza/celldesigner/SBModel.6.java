package jp.garsaza.celldesigner;
import java.awt.Dimension;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JOptionPane;

import jp.co.melrodex.celldesigner.simulation.controlpanel.ControlPanelMainWindow;
import jp.caldatra.graphics.draw.GStructure;
import jp.caldatra.graphics.draw.GStructureListener;
import jp.garsaza.celldesigner.plugin.PluginGene;
import jp.garsaza.celldesigner.plugin.PluginListOf;
import jp.garsaza.celldesigner.plugin.PluginModification;
import jp.garsaza.celldesigner.plugin.PluginModificationRegion;
import jp.garsaza.celldesigner.plugin.PluginModificationResidue;
import jp.garsaza.celldesigner.plugin.PluginProtein;
import jp.garsaza.celldesigner.plugin.PluginSpeciesAlias;
import jp.garsaza.celldesigner.sbmlExtension.AntiSenseRNA;
import jp.garsaza.celldesigner.sbmlExtension.Gene;
import jp.garsaza.celldesigner.sbmlExtension.Modification;
import jp.garsaza.celldesigner.sbmlExtension.ModificationRegion;
import jp.garsaza.celldesigner.sbmlExtension.ModificationResidue;
import jp.garsaza.celldesigner.sbmlExtension.Notes;
import jp.garsaza.celldesigner.sbmlExtension.Protein;
import jp.garsaza.celldesigner.sbmlExtension.RNA;
import jp.garsaza.celldesigner.sbmlExtension.SpeciesAnnotation;
import jp.garsaza.sbml.util.LibSBMLUtil;
import jp.garsaza.sbml.util.SBMLPanelLists;
import jp.garsaza.sbml.util.SBaseListPanel;
import org.sbml.libsbml.ListOf;
import org.sbml.libsbml.Model;
import org.sbml.libsbml.Species;

/**
 * Keeps one SBML model in step with its drawing and its list panels. Edits made in those panels
 * come back through the notifySBaseChanged overloads below.
 */
public class SBModel implements GStructureListener {
	
	private SBModelFrame sbframe = null;
	private SBMLPanelLists sbmlPanelLists = null;
	private SBaseListPanel proteinListPanel = null;
	private SBaseListPanel geneListPanel = null;
	private Model model;
	private GStructure gStructure;
	
	private ListOf listOfProteins;
	private ListOf listOfGenes;
	private ListOf listOfRNAs;
	private ListOf listOfAntiSenseRNAs;
	private HashMap hashProtein;
	private HashMap hashGene;
	
	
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
			Species origin = (Species)model.getSpecies(pSpeciesAlias.getSpecies().getId());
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
			// stays 3 unless the user is asked below: Yes sets 1, No sets 2, and closing the
			// dialog leaves 3.
			int flag = 3;
			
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
					SBModel sbModel = ((MainWindow)(MainWindow.getLastInstance())).getCurrentModel().getSBModel();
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
									for(int i=0;i<listOfProteins.getNumItems();i++){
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
									for(int i=0;i<listOfGenes.getNumItems();i++) {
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
									for(int i=0;i<listOfRNAs.getNumItems();i++) {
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
									for(int i=0;i<listOfAntiSenseRNAs.getNumItems();i++) {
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
					// both 0, so Yes selects flag 1.
					if( sExt.getReferingAliases().size()>1 ){
						String title = "The same species exists.";
						Object msg = "Do you change all the same species in this model?";
						int ans = JOptionPane.showConfirmDialog(null,msg,title,JOptionPane.YES_NO_CANCEL_OPTION,JOptionPane.QUESTION_MESSAGE,null);
						if(ans==JOptionPane.CANCEL_OPTION){
							return false;
						}
						if(ans==JOptionPane.OK_OPTION){
							flag = 1;
						}
						if(ans==JOptionPane.NO_OPTION){
							flag = 2;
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
			
			sbmlPanelLists.getSBaseListPanel(3/* 3: specie list */).updateDialog();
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
			// side and angle are copied over. proteinUpdated then receives both the old and the
			// new protein.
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
					newprotein.getListOfModificationResidues().add(r);
				}
				proteinUpdated(target,newprotein);
			}
			
			proteinListPanel.updateDialog();
			// Every reaction is reported to the main window as changed, so each one can pick up
			// the new protein data.
			ListOf listOfReaction = model.getListOfReactions();
			for(int i=0;i<listOfReaction.getNumItems();i++)
				((MainWindow)(MainWindow.getLastInstance())).SBaseChanged(listOfReaction.get(i));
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
			for(int i=0;i<listOfReaction.getNumItems();i++)
				((MainWindow)(MainWindow.getLastInstance())).SBaseChanged(listOfReaction.get(i));
			return true;
		}	catch(Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	
}
