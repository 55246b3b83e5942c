package jp.garsaza.celldesigner;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JOptionPane;
import jp.caldatra.graphics.draw.GStructureListener;
import jp.garsaza.celldesigner.plugin.PluginSpecies;
import jp.garsaza.celldesigner.sbmlExtension.AntiSenseRNA;
import jp.garsaza.celldesigner.sbmlExtension.Gene;
import jp.garsaza.celldesigner.sbmlExtension.Notes;
import jp.garsaza.celldesigner.sbmlExtension.Protein;
import jp.garsaza.celldesigner.sbmlExtension.RNA;
import jp.garsaza.celldesigner.sbmlExtension.SpeciesAnnotation;
import jp.garsaza.sbml.SId;
import jp.garsaza.sbml.SIdFormatException;
import jp.garsaza.sbml.util.LibSBMLUtil;
import jp.garsaza.sbml.util.ReactionDialog;
import jp.garsaza.sbml.util.SBMLPanelLists;
import jp.garsaza.sbml.util.SBaseListPanel;
import org.sbml.libsbml.ListOf;
import org.sbml.libsbml.Model;
import org.sbml.libsbml.Species;

/**
 * Keeps the model's species, proteins, genes, RNAs and antisense RNAs in step with the aliases
 * that use them. Each entry is shared by name and removed when its last referring alias goes.
 */
public class SBModel implements GStructureListener {

	private SBModelFrame sbframe;
	private SBMLPanelLists sbmlPanelLists;
	private SBaseListPanel proteinListPanel;
	private SBaseListPanel geneListPanel;
	private SBaseListPanel rnaListPanel;
	private SBaseListPanel antisensernaListPanel;
	
	/*
	 *   Model
	 */
	private Model model;
	
	/*--- LibSBML extension ---*/
	private ListOf listOfProteins;
	private ListOf listOfGenes;
	private ListOf listOfRNAs;
	private ListOf listOfAntiSenseRNAs;
	private HashMap hashProtein;
	private HashMap hashRNA;
	private HashMap hashGene;
	private HashMap hashAntiSenseRNA;
	
	
	private SBEventRecorder recorder;
	/*
	 *   Namespace
	 */
	private SBModelNamespace namespace;

	private boolean isInCellDesignerApplication = true;

	/**
	 * When set, species built or reused by getSpecies take their id and attributes from this
	 * plugin species instead of a generated id.
	 */
	private PluginSpecies tempPluginSpecies = null;
	// set by getSpecies() when a new species was appended to the model
	private boolean isAdded;
	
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
							s.setInitialConcentration(tempPluginSpecies.getInitialConcentration());
							s.setName(tempPluginSpecies.getName());
							s.setNotes(tempPluginSpecies.getNotes());
							if (hashSpeciesNotes.get(s.getId())!=null) {
								((Notes) hashSpeciesNotes.get(s.getId())).setText(s.getNotes());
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
				s = new Species();
				if (tempPluginSpecies!=null) {
					id = tempPluginSpecies.getId();
					s.setBoundaryCondition(tempPluginSpecies.getBoundaryCondition());
					s.setCharge(tempPluginSpecies.getCharge());
					s.setCompartment(tempPluginSpecies.getCompartment());
					s.setConstant(tempPluginSpecies.getConstant());
					s.setHasOnlySubstanceUnits(tempPluginSpecies.getHasOnlySubstanceUnits());
					s.setInitialAmount(tempPluginSpecies.getInitialAmount());
					s.setInitialConcentration(tempPluginSpecies.getInitialConcentration());
					s.setName(tempPluginSpecies.getName());
					s.setNotes(tempPluginSpecies.getNotes());
					if (hashSpeciesNotes.get(s.getId())!=null) {
						((Notes) hashSpeciesNotes.get(s.getId())).setText(s.getNotes());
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
				// Runs after the plugin values are copied, so a newly created species always
				// starts with an initial amount of 0.0.
				s.setInitialAmount(0.0);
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
			model.getListOfSpecies().append(s);
			isAdded = true;
			if (isInCellDesignerApplication) {
				sbmlPanelLists.getSBaseListPanel(3).updateDialog();
				((ReactionDialog)sbmlPanelLists.getSBaseListPanel(6).getElementDialog()).updateKineticLawDialog();
				if (sbmlPanelLists.getSBaseListPanel(3).getSelectedRowCount() == 0) {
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
		// SBaseAdded(alias, s). The flag is cleared for the next call.
		if (isAdded) {
			MainWindow.getLastInstance().SBaseAdded(s);
			isAdded = false;
		} else {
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
			LibSBMLUtil.removeSBase(s, model.getListOfSpecies());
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
				sbmlPanelLists.getSBaseListPanel(3).updateDialog();
				SBaseListPanel panel = sbmlPanelLists.getSBaseListPanel(6);
			
				panel.updateDialog();
				
				int row = sbmlPanelLists.getSBaseListPanel(3).getSelectedRowCount();
				
				setTreeNode();
			}
		}
			
		return history;
	}
	
	private HashMap hashSpeciesNotes;

}
