/*
 * Converts the program's libSBML model elements, together with their graphical and notes data,
 * into the plugin-side object tree (PluginModel, PluginSpecies, PluginReaction and so on).
 * convertToPluginSBase dispatches on the runtime type of one element, and convertToPluginModel
 * walks every list of a model, calling the per-type converters. Each of those builds its children
 * with the new parent already attached. Much of the data comes from the MainWindow's current
 * model: notes are looked up in hash maps keyed by element id, and species and reactions are
 * resolved by id in its libSBML Model. The program's own annotation elements become plugin fields,
 * while other annotation children are carried over by copyForeignAnnotation.
 */
package jp.garsaza.celldesigner.plugin;

import java.util.Vector;

import jp.caldatra.graphics.draw.GFramedContainer;
import jp.caldatra.graphics.draw.GLinkedShape;
import jp.caldatra.graphics.draw.GPointedContainer;
import jp.garsaza.celldesigner.CompartmentAlias;
import jp.garsaza.celldesigner.CompartmentSymbol;
import jp.garsaza.celldesigner.MainWindow;
import jp.garsaza.celldesigner.ReactionLink;
import jp.garsaza.celldesigner.SBModel;
import jp.garsaza.celldesigner.SpeciesAlias;
import jp.garsaza.celldesigner.sbmlExtension.AntiSenseRNA;
import jp.garsaza.celldesigner.sbmlExtension.CompartmentAnnotation;
import jp.garsaza.celldesigner.sbmlExtension.Gene;
import jp.garsaza.celldesigner.sbmlExtension.ModelAnnotation;
import jp.garsaza.celldesigner.sbmlExtension.ModificationRegion;
import jp.garsaza.celldesigner.sbmlExtension.ModificationResidue;
import jp.garsaza.celldesigner.sbmlExtension.Notes;
import jp.garsaza.celldesigner.sbmlExtension.Protein;
import jp.garsaza.celldesigner.sbmlExtension.RNA;
import jp.garsaza.celldesigner.sbmlExtension.ReactionAnnotation;
import jp.garsaza.celldesigner.sbmlExtension.SpeciesAnnotation;
import jp.garsaza.celldesigner.sbmlExtension.SpeciesReferenceAnnotation;
import jp.garsaza.sbml.util.LibSBMLUtil;

import org.sbml.libsbml.AlgebraicRule;
import org.sbml.libsbml.AssignmentRule;
import org.sbml.libsbml.Compartment;
import org.sbml.libsbml.Event;
import org.sbml.libsbml.EventAssignment;
import org.sbml.libsbml.FunctionDefinition;
import org.sbml.libsbml.KineticLaw;
import org.sbml.libsbml.Model;
import org.sbml.libsbml.ModifierSpeciesReference;
import org.sbml.libsbml.Parameter;
import org.sbml.libsbml.RateRule;
import org.sbml.libsbml.Reaction;
import org.sbml.libsbml.Rule;
import org.sbml.libsbml.SBase;
import org.sbml.libsbml.Species;
import org.sbml.libsbml.SpeciesReference;
import org.sbml.libsbml.Unit;
import org.sbml.libsbml.UnitDefinition;
import org.sbml.libsbml.XMLNode;
import org.sbml.libsbml.libsbml;

class PluginSBaseConverter {

	/**
	 * The text held in an element's annotation, "" when it has none. The program keeps the id of
	 * the owning reaction there for kinetic laws and their parameters.
	 */
	private static String annotationText(SBase sbase) {
		// getAnnotation gives null when the element has no annotation, and that case yields ""
		// here.
		XMLNode annotation = sbase.getAnnotation();
		if (annotation == null) {
			return "";
		}
		StringBuffer text = new StringBuffer();
		// Only text children are joined; element children are skipped. For example, an annotation
		// whose only child is the text " re1 " yields "re1".
		for (int i = 0; i < annotation.getNumChildren(); i++) {
			if (annotation.getChild(i).isText()) {
				text.append(annotation.getChild(i).getCharacters());
			}
		}
		// Trimming strips the whitespace around the text, so the result can be used directly as an
		// id for model.getReaction or as a notes-map key.
		return text.toString().trim();
	}
	
	
	/**
	 * Gives the plugin object the element's annotation without the program's own elements (those
	 * are handed over as the plugin object's fields), and the element's metaid, which libSBML
	 * needs to read the controlled vocabulary terms of the annotation.
	 */
	private static void copyForeignAnnotation(SBase sbase, PluginSBase pSBase) {
		// The metaid is copied before the early return below, so the plugin object gets it even
		// when the element has no annotation.
		if (sbase.isSetMetaId()) {
			pSBase.sbase.setMetaId(sbase.getMetaId());
		}
		if (sbase.getAnnotation() == null) {
			return;
		}
		// The work is done on a copy made by the XMLNode copy constructor, so the removals below
		// leave the source element's annotation untouched.
		XMLNode foreign = new XMLNode(sbase.getAnnotation());
		// The loop walks backwards so that removing child i never shifts a child that is still to
		// be checked. For children [text, program extension, rdf:RDF] it keeps index 2, removes 1,
		// then removes 0, which leaves [rdf:RDF].
		for (long i = foreign.getNumChildren() - 1; i >= 0; i--) {
			// Whitespace and other non-element nodes are dropped, as is any element in the
			// program's own namespace.
			if (!foreign.getChild(i).isElement() || ModelAnnotation.URI_CELLDESIGNER.equals(foreign.getChild(i).getURI())) {
				foreign.removeChild(i);
			}
		}
		// An annotation that held only the program's own elements is not set on the plugin object
		// at all.
		if (foreign.getNumChildren() > 0) {
			pSBase.setAnnotation(foreign);
		}
	}
	
	/**
	 * Finds the alias among the referring aliases listed in the annotation of its original species
	 * in the current model, and wraps it with the given parent. The result is null when the alias
	 * is not in that list.
	 */
	static PluginSpeciesAlias convertToPluginSpeciesAlias(SpeciesAlias alias ,PluginSpecies parent ){
		PluginSpeciesAlias pSbase=null;
		SBModel sbmodel=MainWindow.getLastInstance().getCurrentModel().getSBModel();
		// The annotation is looked up through the current SBModel, so the alias must belong to the
		// model open in the last MainWindow.
		SpeciesAnnotation annotation=(SpeciesAnnotation) (LibSBMLUtil.getAnnotation(sbmodel,alias.getOriginalSpecies(),null));
		Vector listOfReferingAliases = annotation.getReferingAliases();
		for(int k=0;k<listOfReferingAliases.size();k++) {
			SpeciesAlias ref = (SpeciesAlias) listOfReferingAliases.get(k);
			// The match is by object identity, not equals, so only the very alias instance held in
			// the annotation's list qualifies.
			if(ref == alias){
				pSbase= new PluginSpeciesAlias(ref,parent);
				break;
			}
		}
		return pSbase;
	}
	
	/**
	 * The branches are tested in order and the first match wins, which puts Protein, Gene, RNA and
	 * AntiSenseRNA ahead of Species. The result is null for a SpeciesReference, for a type that
	 * matches no branch, and for a KineticLaw whose reaction id finds no reaction.
	 */
	static PluginSBase convertToPluginSBase(SBase sbase ){
		PluginSBase pSbase=null;
		if(sbase instanceof Model){
            // Converting a model builds the whole tree: every species, reaction, compartment,
            // event, parameter, function definition, rule and unit definition.
            pSbase= (PluginSBase) convertToPluginModel((Model)sbase);
            }else  if(sbase instanceof Protein){
			Protein p=(Protein) sbase;
			pSbase=convertToPluginProtein(p);
			}else if(sbase instanceof Gene){
			Gene p=(Gene) sbase;
			pSbase=convertToPluginGene(p);
			}else if(sbase instanceof RNA){
				RNA p=(RNA) sbase;
				pSbase=convertToPluginRNA(p);
			}else if(sbase instanceof AntiSenseRNA){
				AntiSenseRNA p=(AntiSenseRNA) sbase;
				pSbase = convertToPluginAntiSenseRNA(p);
			}else if(sbase instanceof Species){
							Species sp=(Species) sbase;
							// The annotation is read without an explicit SBModel, so LibSBMLUtil
							// resolves it on its own.
							pSbase= convertToPluginSpecies(sp,(SpeciesAnnotation) LibSBMLUtil.getAnnotation(sp,null));
					}else if(sbase instanceof Reaction){
							Reaction re=(Reaction) sbase;
							pSbase= (PluginSBase) convertToPluginReaction(re, (ReactionAnnotation) LibSBMLUtil.getAnnotation(re,null));
					}

			else if(sbase instanceof Compartment){
			Compartment co=(Compartment) sbase;
				pSbase= (PluginSBase) convertToPluginCompartment(co,(CompartmentAnnotation) LibSBMLUtil.getAnnotation(co,null));
				
					}
					else if(sbase instanceof Event){
			Event ev=(Event) sbase;
				 pSbase= (PluginSBase) convertToPluginEvent(ev);
			  }
			else if(sbase instanceof Parameter){
				Parameter ev=(Parameter) sbase;
				// the annotation holds the id of the reaction whose kinetic law owns the parameter
				String parentReactionID=annotationText(ev);
				// An empty annotation marks a model-level parameter. The whole current model is
				// converted only to serve as its parent.
				if((parentReactionID==null)||(parentReactionID.equals(""))){
					Model model=MainWindow.getLastInstance().getCurrentModel().getSBModel().getModel();
					PluginModel pModel= convertToPluginModel(model);
					pSbase= (PluginSBase) convertToPluginParameter(ev,pModel);
				}else{
					Model model=MainWindow.getLastInstance().getCurrentModel().getSBModel().getModel();
					// When no reaction has that id, the else branch below falls back to treating
					// the parameter as model-level.
					Reaction re=model.getReaction(parentReactionID);
					if(re!=null){
							// The reaction is converted afresh to obtain a parent kinetic law. The
							// parameter returned is a new object and is not added to that kinetic
							// law's parameter list here.
							PluginReaction pReaction= convertToPluginReaction(re, (ReactionAnnotation) LibSBMLUtil.getAnnotation(re,null));
							PluginKineticLaw pKineticLaw=pReaction.getKineticLaw();
							pSbase= (PluginSBase) convertToPluginParameter(ev,pKineticLaw);
					}else{
						PluginModel pModel= convertToPluginModel(model);
						pSbase= (PluginSBase) convertToPluginParameter(ev,pModel);
					}
				}
			}
				else if(sbase instanceof KineticLaw){
								KineticLaw ev=(KineticLaw) sbase;
								// Kinetic laws carry no own id, so the reaction id kept in the
								// annotation text is the only way to reach the owner.
								String parentReactionID=annotationText(ev);
								Model model=MainWindow.getLastInstance().getCurrentModel().getSBModel().getModel();
								Reaction re=model.getReaction(parentReactionID);
								if(re!=null){
								PluginReaction pReaction=  convertToPluginReaction(re, (ReactionAnnotation) LibSBMLUtil.getAnnotation(re,null));
								// The kinetic law returned is the one built inside the reaction
								// conversion, so its parent is that freshly converted reaction.
								pSbase= (PluginSBase) pReaction.getKineticLaw();
								}
							}
					
							else if(sbase instanceof FunctionDefinition){
											FunctionDefinition ev=(FunctionDefinition) sbase;
											pSbase= (PluginSBase) convertToPluginFunctionDefinition(ev);
										}
								else if(sbase instanceof SpeciesReference){
					SpeciesReference ref=(SpeciesReference) sbase;
									// This branch only prints the reference's annotation, so
									// pSbase stays null.
									System.out.println("ref.getAnnotation() = "+ ref.getAnnotation());

				}
				else if(sbase instanceof Rule){
												Rule ev=(Rule) sbase;
												 Model model=MainWindow.getLastInstance().getCurrentModel().getSBModel().getModel();
												 // Rules are parented to a complete conversion of the
												 // current model, just like model-level parameters.
												 PluginModel pModel= convertToPluginModel(model);
												pSbase= (PluginSBase) convertToPluginRule(ev,pModel);
					  }
				else if(sbase instanceof UnitDefinition){
						UnitDefinition ev=(UnitDefinition) sbase;
						 pSbase= (PluginSBase) convertToPluginUnitDefinition(ev);
  }
		return pSbase;
	}

	/**
	 * Builds the full plugin model from the current window's data. Model notes and the notes of
	 * reactions, compartments, genes and RNAs come from the SBModel's hash maps keyed by id.
	 * Species, reactions and compartments are converted with the annotation LibSBMLUtil reads from
	 * each element.
	 */
	static PluginModel convertToPluginModel(Model model){
		PluginModel newModel= new PluginModel(model.getId());
		newModel.setName(model.getName());
		// Notes stored under the model id are used; when none are stored, the plugin model keeps
		// no notes.
		jp.garsaza.celldesigner.sbmlExtension.Notes notes=(jp.garsaza.celldesigner.sbmlExtension.Notes) MainWindow.getLastInstance().getCurrentModel().getSBModel().getHashModelNotes().get(model.getId());
		if(notes!=null){
			newModel.setNotes(notes.getText());
		}
		copyForeignAnnotation(model, newModel);
		
		// Each reaction below converts its participant species again. So the PluginSpecies inside
		// reaction references are separate objects from the ones added to the model here.
		for(int i = 0;i < model.getNumSpecies(); ++i){
			Species sp = model.getSpecies(i);
			PluginSpecies psp = convertToPluginSpecies(sp,(SpeciesAnnotation) LibSBMLUtil.getAnnotation(sp,null));
			newModel.addSpecies(psp);
		}
		for(int i = 0;i < model.getNumReactions(); ++i){
			Reaction re=model.getReaction(i);
			PluginReaction pre = convertToPluginReaction(re,(ReactionAnnotation) LibSBMLUtil.getAnnotation(re,null));
			newModel.addReaction(pre);
		}
		for(int i = 0;i < model.getNumCompartments(); ++i){
			Compartment com = model.getCompartment(i);
			PluginCompartment pcom = convertToPluginCompartment(com,(CompartmentAnnotation) LibSBMLUtil.getAnnotation(com,null));
			newModel.addCompartment(pcom);
		}
		for(int i = 0;i < model.getNumEvents(); ++i){
			Event ev = model.getEvent(i);
			PluginEvent pev= convertToPluginEvent(ev);
			newModel.addEvent(pev);
		}
		for(int i = 0;i < model.getNumParameters(); ++i){
			Parameter pm = model.getParameter(i);
			// The model under construction is passed as the parent, so parameters and rules point
			// to this newModel even before all lists are filled.
			PluginParameter ppm=convertToPluginParameter(pm,newModel);
			newModel.addParameter(ppm);
		}
		for(int i = 0;i < model.getNumFunctionDefinitions(); ++i){
			FunctionDefinition fd = model.getFunctionDefinition(i);
			PluginFunctionDefinition pfd=convertToPluginFunctionDefinition(fd);
			newModel.addFunctionDefinition(pfd);
		}
		for(int i = 0;i < model.getNumRules(); ++i){
			Rule rl = model.getRule(i);
			PluginRule prl=convertToPluginRule(rl,newModel);
			newModel.addRule(prl);
		}
		for(int i = 0;i < model.getNumUnitDefinitions(); ++i){
			UnitDefinition rl = model.getUnitDefinition(i);
			PluginUnitDefinition prl=convertToPluginUnitDefinition(rl);
			newModel.addUnitDefinition(prl);
		}
		
		return newModel;
	}
	/**
	 * Unlike the one-argument form, this reads the annotations of species, reactions and
	 * compartments through the given sbModel and takes notes from the libSBML element itself.
	 * convertToPluginReaction and convertToPluginCompartment still use the MainWindow's current
	 * model for notes and for resolving species ids.
	 */
	static PluginModel convertToPluginModel(Model model,SBModel sbModel){
		PluginModel newModel= new PluginModel(model.getId());
		newModel.setName(model.getName());
		newModel.setNotes(model.getNotes());
		copyForeignAnnotation(model, newModel);
		
		for(int i = 0;i < model.getNumSpecies(); ++i){
			Species sp = model.getSpecies(i);
			// Species annotations are resolved against sbModel rather than the window's current
			// model.
			PluginSpecies psp = convertToPluginSpecies(sp,(SpeciesAnnotation) LibSBMLUtil.getAnnotation(sbModel,sp,null));
			newModel.addSpecies(psp);
		}
		for(int i = 0;i < model.getNumReactions(); ++i){
			Reaction re=model.getReaction(i);
			PluginReaction pre = convertToPluginReaction(re,(ReactionAnnotation) LibSBMLUtil.getAnnotation(sbModel,re,null));
			newModel.addReaction(pre);
		}
		for(int i = 0;i < model.getNumCompartments(); ++i){
			Compartment com = model.getCompartment(i);
			PluginCompartment pcom = convertToPluginCompartment(com,(CompartmentAnnotation) LibSBMLUtil.getAnnotation(sbModel,com,null));
			newModel.addCompartment(pcom);
		}
		for(int i = 0;i < model.getNumEvents(); ++i){
			Event ev = model.getEvent(i);
			PluginEvent pev= convertToPluginEvent(ev);
			newModel.addEvent(pev);
		}
		for(int i = 0;i < model.getNumParameters(); ++i){
			Parameter pm = model.getParameter(i);
			PluginParameter ppm=convertToPluginParameter(pm,newModel);
			newModel.addParameter(ppm);
		}
		for(int i = 0;i < model.getNumFunctionDefinitions(); ++i){
			FunctionDefinition fd = model.getFunctionDefinition(i);
			PluginFunctionDefinition pfd=convertToPluginFunctionDefinition(fd);
			newModel.addFunctionDefinition(pfd);
		}
		for(int i = 0;i < model.getNumRules(); ++i){
			Rule rl = model.getRule(i);
			PluginRule prl=convertToPluginRule(rl,newModel);
			newModel.addRule(prl);
		}
		for(int i = 0;i < model.getNumUnitDefinitions(); ++i){
			UnitDefinition rl = model.getUnitDefinition(i);
			PluginUnitDefinition prl=convertToPluginUnitDefinition(rl);
			newModel.addUnitDefinition(prl);
		}
		
		return newModel;
	}
	/**
	 * Copies each modification residue field by field into a new PluginModificationResidue whose
	 * parent is the new protein, in list order. Notes are read from the protein element through
	 * LibSBMLUtil and set only when present.
	 */
	static PluginProtein convertToPluginProtein(Protein target){
		PluginProtein protein= new PluginProtein(target.getId());
		protein.setType(target.getType());
		protein.setName(target.getName());
		for(int i = 0;i < target.getListOfModificationResidues().size();++i)
		{
			ModificationResidue ms = (ModificationResidue) target.getListOfModificationResidues().get(i);
			PluginModificationResidue pms = new PluginModificationResidue(protein);
			pms.setId(ms.getId());
			pms.setName(ms.getName());
			pms.setSide(ms.getSide());
			pms.setAngle(ms.getAngle());
			pms.setType(ms.getType());
			pms.setSize(ms.getSize());
			protein.addPluginModificationResidue(pms);
		}
		Notes notes=(Notes) LibSBMLUtil.getNotes(target,null);
		if(notes!=null){
			protein.setNotes(notes.getText());
		}
		
		return protein;
	}
	

	/**
	 * Regions are copied field by field, each parented to the new gene. Notes come from the
	 * SBModel's gene notes map keyed by gene id.
	 */
	static PluginGene convertToPluginGene(Gene target){
		PluginGene gene= new PluginGene(target.getId());
		gene.setType(target.getType());
		gene.setName(target.getName());
		for(int i = 0;i < target.getListOfRegions().size();++i){
			ModificationRegion ms=(ModificationRegion) target.getListOfRegions().get(i);
			PluginModificationRegion pms = new PluginModificationRegion(gene);
			pms.setId(ms.getId());
			pms.setName(ms.getName());
			pms.setPos(ms.getPos());
			pms.setSize(ms.getSize());
			pms.setType(ms.getType());
			gene.addPluginModificationRegion(pms);
		}
		jp.garsaza.celldesigner.sbmlExtension.Notes notes=(jp.garsaza.celldesigner.sbmlExtension.Notes) MainWindow.getLastInstance().getCurrentModel().getSBModel().getHashGeneNotes().get(target.getId());
		if(notes!=null){
			gene.setNotes(notes.getText());
		}
		
		return gene;
	}
	/**
	 * Same scheme as the gene conversion, with notes taken from the antisense RNA notes map keyed
	 * by id.
	 */
	static PluginAntiSenseRNA convertToPluginAntiSenseRNA(AntiSenseRNA target) {
		PluginAntiSenseRNA rna= new PluginAntiSenseRNA(target.getId());
		rna.setType(target.getType());
		rna.setName(target.getName());
		for(int i = 0;i < target.getListOfRegions().size();++i){
			ModificationRegion ms=(ModificationRegion) target.getListOfRegions().get(i);
			PluginModificationRegion pms = new PluginModificationRegion(rna);
			pms.setId(ms.getId());
			pms.setName(ms.getName());
			pms.setPos(ms.getPos());
			pms.setSize(ms.getSize());
			pms.setType(ms.getType());
			rna.addPluginModificationRegion(pms);
		}
		jp.garsaza.celldesigner.sbmlExtension.Notes notes=(jp.garsaza.celldesigner.sbmlExtension.Notes) MainWindow.getLastInstance().getCurrentModel().getSBModel().getHashAntiSenseRNANotes().get(target.getId());
		if(notes!=null){
			rna.setNotes(notes.getText());
		}
		return rna;
	}
	/**
	 * Same scheme as the gene conversion, with notes taken from the RNA notes map keyed by id.
	 */
	static PluginRNA convertToPluginRNA(RNA target) {
		PluginRNA rna= new PluginRNA(target.getId());
		rna.setType(target.getType());
		rna.setName(target.getName());
		for(int i = 0;i < target.getListOfRegions().size();++i){
			ModificationRegion ms=(ModificationRegion) target.getListOfRegions().get(i);
			PluginModificationRegion pms = new PluginModificationRegion(rna);
			pms.setId(ms.getId());
			pms.setName(ms.getName());
			pms.setPos(ms.getPos());
			pms.setSize(ms.getSize());
			pms.setType(ms.getType());
			rna.addPluginModificationRegion(pms);
		}
		jp.garsaza.celldesigner.sbmlExtension.Notes notes=(jp.garsaza.celldesigner.sbmlExtension.Notes) MainWindow.getLastInstance().getCurrentModel().getSBModel().getHashRNANotes().get(target.getId());
		if(notes!=null){
			rna.setNotes(notes.getText());
		}
		return rna;
	}

	static PluginSpecies convertToPluginSpecies(Species species,SpeciesAnnotation annotation){
		// The plugin species is created whether or not the annotation carries a species property.
		PluginSpecies newSpecies=new PluginSpecies();
		newSpecies.setId(species.getId());
		newSpecies.setName(species.getName());
		Notes notes=(Notes) LibSBMLUtil.getNotes(species,null);
		if(notes!=null){
			newSpecies.setNotes(notes.getText());
		}
		newSpecies.setBoundaryCondition(species.getBoundaryCondition());
		newSpecies.setCharge(species.getCharge());
		newSpecies.setCompartment(species.getCompartment());
		newSpecies.setConstant(species.getConstant());
		newSpecies.setHasOnlySubstanceUnits(species.getHasOnlySubstanceUnits());
		newSpecies.setSubstanceUnits(species.getSubstanceUnits());
		newSpecies.setUnits(species.getUnits());
		// Only one starting quantity is transferred. An initial amount takes priority when set;
		// otherwise the initial concentration is copied, even if it was never set. For example, a
		// species with initialAmount 5 gets setInitialAmount(5), and no concentration is copied.
		if(species.isSetInitialAmount()){
			newSpecies.setInitialAmount(species.getInitialAmount());
		}else{
			newSpecies.setInitialConcentration(species.getInitialConcentration());
		}
		// The position inside the compartment is turned into its string form by
		// SpeciesAnnotation.getPositionString before it is stored.
		newSpecies.setPositionToCompartment(jp.garsaza.celldesigner.sbmlExtension.SpeciesAnnotation.getPositionString(annotation.getPositionToCompartment()));
		// Each alias drawn for this species is wrapped with newSpecies as parent.
		// convertToPluginSpeciesAlias re-reads the annotation through the alias's original
		// species, and whatever it returns, null included, is added.
		Vector listOfReferingAliases = annotation.getReferingAliases();
		for(int i=0;i<listOfReferingAliases.size();i++) {
			 SpeciesAlias alias = (SpeciesAlias) listOfReferingAliases.get(i);
			PluginSpeciesAlias pAlias = convertToPluginSpeciesAlias(alias,newSpecies);
			newSpecies.addSpeciesAlias(pAlias);
		}
		// Foreign annotation and metaid are copied last, after all program fields are set.
		copyForeignAnnotation(species, newSpecies);
		return newSpecies;
	}

	/**
	 * Builds a plugin reaction with reactants, products, modifiers and kinetic law attached. It
	 * takes its line colour and width from the base link symbol in the reaction annotation. Notes
	 * come from the reaction notes map keyed by reaction id.
	 */
	static PluginReaction convertToPluginReaction(Reaction reaction,ReactionAnnotation annotation){
    	PluginReaction newReaction= new PluginReaction(reaction.getId());
    	newReaction.setName(reaction.getName());
    	jp.garsaza.celldesigner.sbmlExtension.Notes notes=(jp.garsaza.celldesigner.sbmlExtension.Notes) MainWindow.getLastInstance().getCurrentModel().getSBModel().getHashReactionNotes().get(reaction.getId());
		if(notes!=null){
			newReaction.setNotes(notes.getText());
		}
		// This model resolves each reference's species id, so every referenced species must exist
		// in the current model.
		Model model = MainWindow.getLastInstance().getCurrentModel().getSBModel().getModel();
    	newReaction.setFast(reaction.getFast());
    	newReaction.setReversible(reaction.getReversible());
    	for(int i=0;i<reaction.getNumReactants();i++){
    		SpeciesReference ref=reaction.getReactant(i);
    		Species sp=model.getSpecies(ref.getSpecies());
    		jp.garsaza.celldesigner.sbmlExtension.SpeciesAnnotation spanno=(jp.garsaza.celldesigner.sbmlExtension.SpeciesAnnotation) LibSBMLUtil.getAnnotation(sp,null);
    		PluginSpecies psp=convertToPluginSpecies(sp,spanno);
    		// The reference's own annotation is located by reaction, list name and position, so
    		// the list name and index i must match the reaction's lists.
    		SpeciesReferenceAnnotation anno =(SpeciesReferenceAnnotation) (LibSBMLUtil.getAnnotation(reaction,ref,"Reactants",i,null));
    		PluginSpeciesReference pref= convertToPluginSpeciesReference(ref,newReaction,anno,psp);
    		newReaction.addReactant(pref);
    	}
    	for(int i=0;i<reaction.getNumProducts();i++){
    		SpeciesReference ref=reaction.getProduct(i);
    		Species sp=model.getSpecies(ref.getSpecies());
    		jp.garsaza.celldesigner.sbmlExtension.SpeciesAnnotation spanno=(jp.garsaza.celldesigner.sbmlExtension.SpeciesAnnotation) LibSBMLUtil.getAnnotation(sp,null);
    		PluginSpecies psp=convertToPluginSpecies(sp,spanno);
    		SpeciesReferenceAnnotation anno =(SpeciesReferenceAnnotation) LibSBMLUtil.getAnnotation(reaction,ref,"Products",i,null);
    		PluginSpeciesReference pref= convertToPluginSpeciesReference(ref,newReaction,anno,psp);
    		newReaction.addProduct(pref);
    	}
    	// Modifier i is paired by position with modification link i of the reaction annotation.
    	// Modifiers beyond the number of links are skipped; for example, 3 modifiers with 2 links
    	// convert only the first two.
    	for(int i=0;i<reaction.getNumModifiers();i++){
    		ModifierSpeciesReference ref=reaction.getModifier(i);
    		if(annotation.getModificationLinks().size()>i){
    		ReactionLink link=(ReactionLink) annotation.getModificationLinks().get(i);
    		Species sp=model.getSpecies(ref.getSpecies());
    		jp.garsaza.celldesigner.sbmlExtension.SpeciesAnnotation spanno=(jp.garsaza.celldesigner.sbmlExtension.SpeciesAnnotation) LibSBMLUtil.getAnnotation(sp,null);
    		PluginSpecies psp=convertToPluginSpecies(sp,spanno);
    		SpeciesReferenceAnnotation anno =(SpeciesReferenceAnnotation) LibSBMLUtil.getAnnotation(reaction,ref,"Modifiers",i,null);
    		PluginModifierSpeciesReference pref= convertToPluginModifierSpeciesReference(ref,newReaction,link,anno,psp);
    		newReaction.addModifier(pref);
    		}
    	}
    	// A reaction without a kinetic law keeps none on the plugin side.
    	if(reaction.getKineticLaw()!=null){
    		newReaction.setKineticLaw(convertToPluginKineticLaw(reaction.getKineticLaw(),newReaction));
    	}
    	
    	newReaction.setReactionType(annotation.getType());
    	// The base link's symbol is cast to GLinkedShape, which supplies the colour and line width
    	// copied below.
    	GLinkedShape symbol= (GLinkedShape) annotation.getBaseLink().getSymbol();
    	newReaction.setLineColor(symbol.getColor());
    	newReaction.setLineWidth(symbol.getLineWidth());
    	copyForeignAnnotation(reaction, newReaction);
    	return newReaction;
	}
	
	/**
	 * With aliases present, a new PluginCompartment is built for each alias in turn. The variable
	 * is overwritten each time, so the returned object reflects the last alias in the list. Its
	 * type is the code of that alias's symbol, its notes come from the compartment notes map, and
	 * its membrane and geometry values come from the symbol and the alias.
	 */
	static PluginCompartment convertToPluginCompartment(Compartment compartment, CompartmentAnnotation annotation){
		PluginCompartment newCompartment= null;
		Vector listOfReferingAliases = annotation.getReferingAliases();
			if(listOfReferingAliases.size()>0)
				for(int i=0;i<listOfReferingAliases.size();i++) {
					 CompartmentAlias alias = (CompartmentAlias) listOfReferingAliases.get(i);
						newCompartment= new PluginCompartment(compartment.getId(),alias.getSymbol().getCode());
				    		newCompartment.setName(compartment.getName());
				    		Notes notes=(Notes) MainWindow.getLastInstance().getCurrentModel().getSBModel().getHashCompartmentNotes().get(compartment.getId());
				    		if(notes!=null){
				    			newCompartment.setNotes(notes.getText());
				    		}
				    		newCompartment.setConstant(compartment.getConstant());
				    		newCompartment.setOutside(compartment.getOutside());
				    		newCompartment.setSize(compartment.getSize());
				    		newCompartment.setSpatialDimensions(compartment.getSpatialDimensions());
				    		newCompartment.setUnits(compartment.getUnits());
				    		newCompartment.setVolume(compartment.getVolume());
				    		// The membrane thickness, its inner and outer line widths, and the
				    		// shape colour all come from this compartment symbol.
				    		CompartmentSymbol symbol=(CompartmentSymbol) alias.getSymbol();
				    		newCompartment.setThickness(symbol.getMembrane().getThickness());
				    		newCompartment.setInnerWidth(symbol.getMembrane().getInnerLineWidth());
				    		newCompartment.setOuterWidth(symbol.getMembrane().getOuterLineWidth());
				    		newCompartment.setLineColor(symbol.getComparmentShapePainting().getColor());
				    		// Geometry is taken from the bounds rectangle when the alias is a
				    		// GPointedContainer. Otherwise the alias is treated as a
				    		// GFramedContainer, and the frame position and frame size give x, y,
				    		// width and height.
				    		if(alias instanceof GPointedContainer){
				    		newCompartment.setX(((GPointedContainer) alias).getBounds().x);
				    		newCompartment.setY(((GPointedContainer) alias).getBounds().y);
				    		newCompartment.setWidth(((GPointedContainer) alias).getBounds().width);
				    		newCompartment.setHeight(((GPointedContainer) alias).getBounds().height);
				    		}else{
				    			newCompartment.setX(((GFramedContainer) alias).getFramePosition().x);
					    		newCompartment.setY(((GFramedContainer) alias).getFramePosition().y);
					    		newCompartment.setWidth(((GFramedContainer) alias).getFrameSize().x);
				    			newCompartment.setHeight(((GFramedContainer) alias).getFrameSize().y);
				    		}
			}else{
				// A compartment with no aliases gets the type "default" and notes from the element
				// itself. No membrane, colour or geometry values are set.
				newCompartment= new PluginCompartment(compartment.getId(),"default");
			    		newCompartment.setName(compartment.getName());
			    		newCompartment.setNotes(compartment.getNotes());
			    		newCompartment.setConstant(compartment.getConstant());
			    		newCompartment.setOutside(compartment.getOutside());
			    		newCompartment.setSize(compartment.getSize());
			    		newCompartment.setSpatialDimensions(compartment.getSpatialDimensions());
			    		newCompartment.setUnits(compartment.getUnits());
			    		newCompartment.setVolume(compartment.getVolume());
			}
			copyForeignAnnotation(compartment, newCompartment);
			return newCompartment;
	}
	/**
	 * Delay and trigger are copied only when present. Their math is written to a formula string
	 * and parsed back, which gives the plugin event a new AST produced by parseFormula. Each event
	 * assignment is converted with the new event as parent.
	 */
	static PluginEvent convertToPluginEvent(Event event ){
		PluginEvent newEvent= new PluginEvent(event.getId());
		        if(event.getDelay()!=null){
		        newEvent.setDelay(libsbml.parseFormula(libsbml.formulaToString(event.getDelay().getMath())));
		        }
		    		newEvent.setName(event.getName());
		    		newEvent.setNotes(event.getNotes());
		    		newEvent.setTimeUnits(event.getTimeUnits());
		    		if(event.getTrigger()!=null){
		            newEvent.setTrigger(libsbml.parseFormula(libsbml.formulaToString(event.getTrigger().getMath())));
		            }
		    		for(int i = 0;i < event.getNumEventAssignments(); ++i){
		    			EventAssignment ev = event.getEventAssignment(i);
		    			PluginEventAssignment pev = convertToPluginEventAssignment(ev,newEvent);
		    			newEvent.addEventAssignment(pev);
		    		}
		    		copyForeignAnnotation(event, newEvent);
		    		return newEvent;
	}
	static PluginEventAssignment convertToPluginEventAssignment(EventAssignment event, PluginEvent parent) {
		PluginEventAssignment newEvent= new PluginEventAssignment(parent);
		newEvent.setNotes(event.getNotes());
		// The math goes through the same string round trip as event triggers, producing a new AST
		// for the plugin assignment.
		newEvent.setMath(libsbml.parseFormula(libsbml.formulaToString(event.getMath())));
		newEvent.setVariable(event.getVariable());
		return newEvent;
	}
	static PluginKineticLaw convertToPluginKineticLaw(KineticLaw law ,PluginReaction parent) {
		PluginKineticLaw newLaw= new PluginKineticLaw(parent);
		newLaw.setFormula(law.getFormula());
		// The kinetic law's notes are looked up by the reaction id stored in its annotation text.
		// An empty annotation looks up the key "".
		Notes notes=(Notes) MainWindow.getLastInstance().getCurrentModel().getSBModel().getHashKineticLawNotes().get(annotationText(law));
		if(notes!=null){
			newLaw.setNotes(notes.getText());
		}
		
		newLaw.setSubstanceUnits(law.getSubstanceUnits());
		newLaw.setTimeUnits(law.getTimeUnits());
		// Local parameters are parented to the new kinetic law, in the law's own order.
		for(int i = 0;i < law.getNumParameters(); ++i){
			Parameter param = law.getParameter(i);
			PluginParameter pparam = convertToPluginParameter(param,newLaw);
			newLaw.addParameter(pparam);
		}
		return newLaw;
	}
	
	/**
	 * For a parameter local to a kinetic law. It copies the same fields as the model-level
	 * overload below; only the parent type differs.
	 */
	static PluginParameter convertToPluginParameter(Parameter param,PluginKineticLaw parent) {
		PluginParameter newParam= new PluginParameter(param.getId(),parent);
			newParam.setId(param.getId());
			newParam.setName(param.getName());
			newParam.setNotes(param.getNotes());
			newParam.setUnits(param.getUnits());
			newParam.setValue(param.getValue());
			newParam.setConstant(param.getConstant());
		
		return newParam;
	}
	
	/**
	 * For a model-level parameter. The parent here is the PluginModel passed in, which
	 * convertToPluginModel supplies while it is still being built.
	 */
	static PluginParameter convertToPluginParameter(Parameter param,PluginModel parent) {
		PluginParameter newParam= new PluginParameter(param.getId(),parent);
			newParam.setId(param.getId());
			newParam.setName(param.getName());
			newParam.setNotes(param.getNotes());
			newParam.setUnits(param.getUnits());
			newParam.setValue(param.getValue());
			newParam.setConstant(param.getConstant());	
		return newParam;
	}

	static PluginSpeciesReference convertToPluginSpeciesReference(SpeciesReference ref,
			PluginReaction parent ,SpeciesReferenceAnnotation anno ,PluginSpecies psp) {
		// A new PluginSpeciesAlias is built from the alias named in the reference annotation, with
		// the given plugin species as parent, rather than one of the species' existing alias
		// objects being reused.
		PluginSpeciesAlias alias= new  PluginSpeciesAlias(anno.getSpecieAlias(),psp);
		PluginSpeciesReference newRef= new PluginSpeciesReference(parent,alias);
		newRef.setNotes(ref.getNotes());
		newRef.setStoichiometry(ref.getStoichiometry());
		// Stoichiometry math is optional; when present, it is rebuilt through a formula string
		// round trip.
		if(ref.getStoichiometryMath()!=null){
		newRef.setStoichiometryMath(libsbml.parseFormula(libsbml.formulaToString(ref.getStoichiometryMath().getMath())));
		}
		
		return newRef;
	}
	static PluginModifierSpeciesReference convertToPluginModifierSpeciesReference(ModifierSpeciesReference ref,
			PluginReaction parent,ReactionLink link, SpeciesReferenceAnnotation anno ,PluginSpecies psp) {
		PluginSpeciesAlias alias= new  PluginSpeciesAlias(anno.getSpecieAlias(),psp);
		PluginModifierSpeciesReference newRef= new PluginModifierSpeciesReference(parent,alias);
		newRef.setNotes(ref.getNotes());
		// The modification type is the code of the paired link's symbol, so the link must be the
		// one at the same index as this modifier.
		newRef.setModificationType(link.getSymbol().getCode());
		return newRef;
	}

	/**
	 * The function's math is copied through a formula string round trip only when set. Name, notes
	 * and foreign annotation follow.
	 */
	static PluginFunctionDefinition convertToPluginFunctionDefinition(FunctionDefinition function ){
		PluginFunctionDefinition newFunction= new PluginFunctionDefinition(function.getId());
	    		if(function.getMath()!=null){
	    	    newFunction.setMath(libsbml.parseFormula(libsbml.formulaToString(function.getMath())));
	    		}
	    		newFunction.setName(function.getName());
	    		newFunction.setNotes(function.getNotes());
	    		copyForeignAnnotation(function, newFunction);
	    		return newFunction;
	}
	/**
	 * Picks the plugin rule class from the rule's subclass and copies notes, formula and, where
	 * the kind has one, the variable. An assignment rule also keeps its type. A rule of none of
	 * the three kinds yields null.
	 */
	static PluginRule convertToPluginRule(Rule rule,PluginModel parent ){

		if(rule instanceof AlgebraicRule){
			PluginAlgebraicRule newRule2= new PluginAlgebraicRule(parent);
			AlgebraicRule arule=(AlgebraicRule) rule;
    		newRule2.setNotes(arule.getNotes());
    		newRule2.setFormula(arule.getFormula());
    		return newRule2;
		}else if(rule instanceof AssignmentRule){
			PluginAssignmentRule newRule2= new PluginAssignmentRule(parent);
			AssignmentRule arule=(AssignmentRule) rule;
    		newRule2.setNotes(arule.getNotes());
    		newRule2.setFormula(arule.getFormula());
    		newRule2.setType(arule.getType());
    		newRule2.setVariable(arule.getVariable());
    		return newRule2;
		}else if(rule instanceof RateRule){
			PluginRateRule newRule2= new PluginRateRule(parent);
			RateRule arule=(RateRule) rule;
    		newRule2.setNotes(arule.getNotes());
    		newRule2.setFormula(arule.getFormula());
    		newRule2.setVariable(arule.getVariable());
    		return newRule2;
		}
		
		
		return null;
	}
	/**
	 * Each unit is converted in order with the new definition as parent, and foreign annotation is
	 * copied after the units.
	 */
	static PluginUnitDefinition convertToPluginUnitDefinition(UnitDefinition unit ){
		PluginUnitDefinition newUnit= new PluginUnitDefinition(unit.getId());
		newUnit.setName(unit.getName());
		newUnit.setNotes(unit.getNotes());
		for(int i=0;i<unit.getNumUnits();i++){
			Unit un=unit.getUnit(i);
			PluginUnit pun =convertToPluginUnit(un,newUnit);
			newUnit.addUnit(pun);
				
		}
		copyForeignAnnotation(unit, newUnit);
		return newUnit;
	}
	/**
	 * Copies the numeric parts of the unit (exponent, multiplier, offset and scale) together with
	 * its kind and notes.
	 */
	static PluginUnit convertToPluginUnit(Unit unit ,PluginUnitDefinition parent){
		PluginUnit newUnit= new PluginUnit(parent);
		newUnit.setExponent(unit.getExponent());
		newUnit.setKind(unit.getKind());
		newUnit.setMultiplier(unit.getMultiplier());
		newUnit.setNotes(unit.getNotes());
		newUnit.setOffset(unit.getOffset());
		newUnit.setScale(unit.getScale());
		return newUnit;
	}
	/**
	 * Writes the reaction's id, name, type, line colour and width to standard output between
	 * marker lines.
	 */
	private void debugPrint(PluginReaction sbase){
		System.out.println("*______________");
		System.out.println("id = "+sbase.getId());
		System.out.println("name = "+sbase.getName());
		System.out.println("type = "+sbase.getReactionType());
		System.out.println("color = "+sbase.getLineColor());	
		System.out.println("width = "+sbase.getLineWidth());
		System.out.println("______________*");
		
	}
	
	/**
	 * Writes the compartment's id, name, type and frame geometry to standard output between marker
	 * lines.
	 */
	private void debugPrint(PluginCompartment sbase){
		System.out.println("*______________");
		System.out.println("id = "+sbase.getId());
		System.out.println("name = "+sbase.getName());
		System.out.println("type = "+sbase.getCompartmentType());
		System.out.println("x = "+sbase.getX());
		System.out.println("y = "+sbase.getY());	
		System.out.println("width = "+sbase.getWidth());
		System.out.println("height = "+sbase.getHeight());
		System.out.println("______________*");
		
	}
}
