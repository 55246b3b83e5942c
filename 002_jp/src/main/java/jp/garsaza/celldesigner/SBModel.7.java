package jp.garsaza.celldesigner;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;
import jp.caldatra.graphics.draw.GElement;
import jp.caldatra.graphics.draw.GFramedContainer;
import jp.caldatra.graphics.draw.GLinkPositionInfo;
import jp.caldatra.graphics.draw.GLinkedShape;
import jp.caldatra.graphics.draw.GStructure;
import jp.caldatra.graphics.draw.GStructureListener;
import jp.garsaza.celldesigner.plugin.PluginAntiSenseRNA;
import jp.garsaza.celldesigner.plugin.PluginCompartment;
import jp.garsaza.celldesigner.plugin.PluginEvent;
import jp.garsaza.celldesigner.plugin.PluginFunctionDefinition;
import jp.garsaza.celldesigner.plugin.PluginKineticLaw;
import jp.garsaza.celldesigner.plugin.PluginModel;
import jp.garsaza.celldesigner.plugin.PluginModificationRegion;
import jp.garsaza.celldesigner.plugin.PluginModificationResidue;
import jp.garsaza.celldesigner.plugin.PluginParameter;
import jp.garsaza.celldesigner.plugin.PluginRNA;
import jp.garsaza.celldesigner.plugin.PluginReaction;
import jp.garsaza.celldesigner.plugin.PluginRule;
import jp.garsaza.celldesigner.plugin.PluginSBase;
import jp.garsaza.celldesigner.plugin.PluginUnitDefinition;
import jp.garsaza.celldesigner.sbmlExtension.AntiSenseRNA;
import jp.garsaza.celldesigner.sbmlExtension.CompartmentAnnotation;
import jp.garsaza.celldesigner.sbmlExtension.ModificationRegion;
import jp.garsaza.celldesigner.sbmlExtension.Notes;
import jp.garsaza.celldesigner.sbmlExtension.RNA;
import jp.garsaza.celldesigner.sbmlExtension.ReactionAnnotation;
import jp.garsaza.sbml.util.LibSBMLUtil;
import jp.garsaza.sbml.util.SBMLPanelLists;
import jp.garsaza.sbml.util.SBaseListPanel;

import org.sbml.libsbml.AlgebraicRule;
import org.sbml.libsbml.AssignmentRule;
import org.sbml.libsbml.Compartment;
import org.sbml.libsbml.Event;
import org.sbml.libsbml.EventAssignment;
import org.sbml.libsbml.FunctionDefinition;
import org.sbml.libsbml.KineticLaw;
import org.sbml.libsbml.ListOf;
import org.sbml.libsbml.Model;
import org.sbml.libsbml.Parameter;
import org.sbml.libsbml.RateRule;
import org.sbml.libsbml.Reaction;
import org.sbml.libsbml.Rule;
import org.sbml.libsbml.Unit;
import org.sbml.libsbml.UnitDefinition;
import org.sbml.libsbml.libsbml;

/**
 * Pushes edits made in plugin objects back into the libSBML model, its
 * annotations, notes and the drawn compartment and RNA views.
 */
public class SBModel implements GStructureListener {
	private SBModelFrame sbframe;
	private SBMLPanelLists sbmlPanelLists;
	//特別
	private SBaseListPanel rnaListPanel;
	private SBaseListPanel antisensernaListPanel;
	private Model model;
	private GStructure gStructure;
	private HashMap hashCompartmentNotes;
	private HashMap hashReactionNotes;
	private HashMap hashKineticLawNotes;
	private HashMap hashSpeciesReferenceReactantsAnnotation;
	private HashMap hashSpeciesReferenceProductsAnnotation;
	private HashMap hashModifierSpeciesReferenceAnnotation;
	//RNA
	private HashMap hashRNA;
	//Antisense RNA
	private HashMap hashAntiSenseRNA;
	//位置測定のため

	private GLinkPositionInfo[] tempLinkPoints;
	private GLinkedShape tempGLinkedShape;

	//ModifierSpeciesReferenceの位置測定のため
	private Vector templistOfModifierLinkAnchor;
	

	/**
	 * Applies a plugin RNA edit to the model's RNA with the same extension id. Returns false when
	 * no such RNA is in hashRNA or when any step throws. Otherwise it refreshes the RNA panel and
	 * every reaction.
	 */
	private boolean notifySBaseChanged(PluginRNA rna) {
		try{
			// 1対1の関係なんでincludesKeyで見てもいい
			RNA target = (RNA)hashRNA.get(rna.getExtensionId());
			if(target == null) {
				System.out.println("CAUTION !isAbleToChanged");
				return false;
			}
			// The replacement is built from scratch, and its regions are new ModificationRegion
			// copies, so no plugin region object ends up inside the model.
			RNA newrna = new RNA(); // avoid shadow
		
			// note
			Notes notes = (Notes)LibSBMLUtil.getNotes(target, null);
			if(notes != null) {notes.setText(rna.getNotes());}
		
			// update detail
			if(!target.equals(rna)) {
			
				// 新しいRNAの作成 あぶないから
				newrna.setId(rna.getExtensionId());
				newrna.setName(rna.getName());
				newrna.setType(rna.getType());
				for (int i = 0; i < rna.getNumRegions(); i++) {
					PluginModificationRegion rd = rna.getPluginModificationRegion(i);
					ModificationRegion r = new ModificationRegion();
					r.setId(rd.getId());
					r.setName(rd.getName());
					r.setPos(rd.getPos());
					r.setSize(rd.getSize());
					r.setType(rd.getType());
					newrna.getListOfRegions().add(r);
				}
				rnaUpdated(target, newrna);
			}
			rnaListPanel.updateDialog();
		
			//全部のReactionに対しUpdateする
			ListOf listOfReaction = model.getListOfReactions();

			// Every reaction is re-sent, not only those that use this RNA, so the cost grows with
			// the number of reactions.
			for(int i = 0; i < listOfReaction.getNumItems(); i++) {
				MainWindow.getLastInstance().SBaseChanged(listOfReaction.get(i));
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		
	}

	/**
	 * Same steps as the RNA overload, run against hashAntiSenseRNA and the antisense RNA panel.
	 */
	private boolean notifySBaseChanged(PluginAntiSenseRNA rna) {
		try{
			// 1対1の関係なんでincludesKeyで見てもいい
			AntiSenseRNA target = (AntiSenseRNA)hashAntiSenseRNA.get(rna.getExtensionId());
			if(target == null) {
				System.out.println("CAUTION !isAbleToChanged");
				return false;
			}
			AntiSenseRNA newrna = new AntiSenseRNA(); // avoid shadow
		
			// note
			Notes notes = (Notes)LibSBMLUtil.getNotes(target, null);
			if(notes != null) {notes.setText(rna.getNotes());}
		
			// update detail
			if(!newrna.equals(rna)) {
			
				// 新しいRNAの作成 あぶないから
				newrna.setId(rna.getExtensionId());
				newrna.setName(rna.getName());
				newrna.setType(rna.getType());
				for (int i = 0; i < rna.getNumRegions(); i++) {
					PluginModificationRegion rd = rna.getPluginModificationRegion(i);
					ModificationRegion r = new ModificationRegion();
					r.setId(rd.getId());
					r.setName(rd.getName());
					r.setPos(rd.getPos());
					r.setSize(rd.getSize());
					r.setType(rd.getType());
					newrna.getListOfRegions().add(r);
				}
				antisensernaUpdated(target, newrna);
			}
			antisensernaListPanel.updateDialog();
		
			//全部のReactionに対しUpdateする
			ListOf listOfReaction = model.getListOfReactions();
		
			for(int i = 0; i < listOfReaction.getNumItems(); i++) {
				MainWindow.getLastInstance().SBaseChanged(listOfReaction.get(i));
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		
	}


	/**
	 * A residue has no model object of its own here, so the whole parent protein is re-applied.
	 */
	private boolean notifySBaseChanged(PluginModificationResidue pResidue) {
		// resuidueも変更できます
		// 親をUpdateしてしまう
		try {
			return notifySBaseChanged(pResidue.getParentProtein());
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}


	/**
	 * A region is re-applied through its parent extension object. With no parent the method
	 * returns false and nothing is changed.
	 */
	private boolean notifySBaseChanged(PluginModificationRegion pRegion) {
		// regionも変更できます
		// 親をUpdateしてしまう
		try {
			PluginSBase sbase = pRegion.getParentExtensionSBase();
			if(sbase == null) return false;
			return notifySBaseChanged(sbase);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}


	/**
	 * Rebuilds a reaction. Name, notes, fast and reversible are set in place. Then the base link
	 * and every species reference are removed, and notifySBaseAdded adds them again from
	 * pReaction.
	 */
	private boolean notifySBaseChanged(PluginReaction pReaction) {
	
		try {
			Reaction target = model.getReaction((pReaction.getId()));
			if(target == null) {
				System.out.println("CAUTION !isAbleToChanged");
				return false;
			}
		
			// This is reset to false only after notifySBaseAdded succeeds. The early return and
			// the catch leave it true.
			MainWindow.isNotify = true;
		
			target.setName(pReaction.getName());
			target.setNotes(pReaction.getNotes());
		
			((Notes)hashReactionNotes.get(pReaction.getId())).setText(pReaction.getNotes());
		
			target.setFast(pReaction.getFast());
			target.setReversible(pReaction.getReversible());
			// 作成としてはすべて一緒やから消してから作成する

			//位置を事前測定
			ReactionAnnotation rannotation = (ReactionAnnotation)LibSBMLUtil.getAnnotation(target, null);

			//ReactionLinkの位置と、ModifierReactionLinkの場所測定
			ReactionLink baseLink = rannotation.getBaseLink();

			List list = rannotation.getModificationLinks();
			if(list.size() >0) {
				//Modifierのの位置測定
				templistOfModifierLinkAnchor = new Vector();
				for(int i=0; i<list.size(); i++) {
					ReactionLink link = (ReactionLink)list.get(i);
					templistOfModifierLinkAnchor.addElement(link.getGLinkedShape());
				}
			}
			// These must be read before gStructure.remove below. They are stored in fields, not
			// locals, so they outlive this call.
			tempGLinkedShape = baseLink.getGLinkedShape();
			tempLinkPoints = baseLink.getLinkPositionInfos();

			gStructure.remove(baseLink);
			int count = (int) target.getNumReactants();
		
			for(int i = 0; i < count; i++){
				// Index 0 is removed each pass because the list shifts down after every removal.
				// Removing index i would skip every other entry.
				target.getListOfReactants().remove(0L);
				// Annotation keys are the reaction id followed by the position, dropped from the
				// last down. With id "re1" and count 3, the keys "re12", "re11" and "re10" are
				// removed.
				hashSpeciesReferenceReactantsAnnotation.remove((target.getId()) + (count - i - 1));
			}

			count = (int) target.getNumProducts();
			for(int i = 0; i < count; i++){
				target.getListOfProducts().remove(0L);
				hashSpeciesReferenceProductsAnnotation.remove((target.getId()) + (count - i - 1));
			}

			count = (int) target.getNumModifiers();
			for(int i = 0; i < count; i++){
				target.getListOfModifiers().remove(0L);
				hashModifierSpeciesReferenceAnnotation.remove((target.getId()) + (count - i - 1));
			}

			//今まで同じなんで、testModificationResidue, testModificationRegioは必要ない
			// reactantsができていない場合にexceptionはくのコードがない
		
			if(!notifySBaseAdded(pReaction)){
				// By this point reactants, products and modifiers are already gone, so a false
				// result leaves the reaction without them.
				return false;}
		
			MainWindow.isNotify = false;
		
			sbmlPanelLists.getSBaseListPanel(6).updateDialog();

			sbframe.repaintFrameContents();

		
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Copies plugin compartment values into the model compartment, then updates every alias that
	 * draws it: name, frame bounds, and membrane line colour.
	 */
	private boolean notifySBaseChanged(PluginCompartment pCompartment) {
		try {
			Compartment target = model.getCompartment((pCompartment.getId()));
			if(target == null) {
				System.out.println("CAUTION !isAbleToChanged");
				return false;
			}
		
			// newVersionを作ります
			target = PluginSBaseConverter.convertToCompartment(pCompartment,  target);
		
			// なかったら生成するのがよい かな
			// いまのところdetailがないのでこうなる
			if(hashCompartmentNotes.get(target.getId()) != null) {
				((Notes)hashCompartmentNotes.get(target.getId())).setText(pCompartment.getNotes());
			}
		
			// 実際に使われているのはCompartmentAlias
			// 個数が1対多なんで注意
			CompartmentAnnotation annotation = (CompartmentAnnotation) LibSBMLUtil.getAnnotation(target, null);
			// One compartment can have many aliases, so each one is checked and updated
			// separately.
			Vector listOfReferingAliases = annotation.getReferingAliases();
			for(int i = 0; i < listOfReferingAliases.size(); i++) {
				CompartmentAlias alias = (CompartmentAlias) listOfReferingAliases.get(i);
				//name
				//不十分
				// Update aliasName 変更されるとname表示ができなくなる
				if(!pCompartment.getName().equals(target.getName())){
					alias.setCompartmentName(pCompartment.getName());
					((GElement) alias).update();
				}
			
				GFramedContainer frame = (GFramedContainer) alias;
				// The drawn bounds come out 4 larger than the stored size, so 4 is subtracted
				// before comparing. Width 100 shows as bounds width 104. A resize happens only if
				// position or size differ.
				if(frame.getFramePosition().x != pCompartment.getX()
						|| frame.getFramePosition().y != pCompartment.getY()
						|| (frame.getBounds().width - 4.0)!= pCompartment.getWidth() //ここはなぜか4大きく出るので
						|| (frame.getBounds().height - 4.0)!= pCompartment.getHeight()) {
					gStructure.resize((GElement) alias, pCompartment.getX(), pCompartment.getY(), pCompartment.getWidth(), pCompartment.getHeight());
				}
			
				CompartmentSymbol shape = (CompartmentSymbol) alias.getSymbol();
				CompartmentShapePainting original = new CompartmentShapePainting(shape.getComparmentShapePainting());
				// line
			
				if(pCompartment.getLineColor() != original.getColor()
						|| pCompartment.getInnerWidth() != shape.getMembrane().getInnerLineWidth()
						|| pCompartment.getOuterWidth() != shape.getMembrane().getOuterLineWidth()
						|| pCompartment.getThickness() != shape.getMembrane().getThickness()) {
				
					// A change in inner width, outer width or thickness also triggers this call,
					// but only the line colour is taken from pCompartment. Membrane and paint
					// scheme stay from the copy made above.
					changeCompartmentShapePainting(
							alias,
							new CompartmentShapePainting(original.getMembrane(),pCompartment.getLineColor(),original.getPaintScheme()),
							3);
				}
			
			}
			sbmlPanelLists.getSBaseListPanel(2).updateDialog();
			sbframe.repaintFrameContents();
		
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Copies a converted kinetic law into its parent reaction. A reaction without a law gets a new
	 * empty one first.
	 */
	private boolean notifySBaseChanged(PluginKineticLaw pKineticLaw) {
	
		try {
			KineticLaw law = PluginSBaseConverter.convertToKineticLaw(pKineticLaw);
			if(law == null) {
				System.out.println("CAUTION !isAbleToChanged");
				return false;
			}
			String parentReactionId = pKineticLaw.getParentReactionID();
			Reaction target = model.getReaction(parentReactionId);
			if(target == null) {
				System.out.println("CAUTION !isAbleToChanged");
				return false;
			}


			KineticLaw targetLaw = target.getKineticLaw();
			// 新規にKineticLawが作成された場合?
			if(targetLaw == null) {
				targetLaw = new KineticLaw();
				target.setKineticLaw(targetLaw);
			}
		
			//Updating
			targetLaw.setFormula(law.getFormula());
			targetLaw.setNotes(law.getNotes());
			//KineticLawNotes
			if(hashKineticLawNotes.get(law.getAnnotation()) != null) {
				((Notes)hashKineticLawNotes.get(law.getAnnotation())).setText(law.getNotes());
			}
		
			targetLaw.setSubstanceUnits(law.getSubstanceUnits());
			targetLaw.setTimeUnits(law.getTimeUnits());
		
			// law is read with the target's parameter count. Both must list parameters in the same
			// order, and law must hold at least as many.
			for(int i = 0; i < targetLaw.getNumParameters(); i++) {
				Parameter targetParam = targetLaw.getParameter(i);
				Parameter param = law.getParameter(i);
				targetParam.setConstant(param.getConstant());
				targetParam.setId(param.getId());
				targetParam.setName(param.getName());
				targetParam.setNotes(param.getNotes());
				targetParam.setUnits(param.getUnits());
				targetParam.setValue(param.getValue());
			}
			sbmlPanelLists.getSBaseListPanel(6).updateDialog();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Parameters either belong to a reaction's kinetic law, matched by id, or to the model,
	 * matched by the plugin id.
	 */
	private boolean notifySBaseChanged(PluginParameter pParameter) {
		// KineticLawの中のParameterもあるので要注意
		try {
			Parameter param = PluginSBaseConverter.convertToParameter(pParameter);
			if(pParameter.getParentReaction() != null) {
				String parentReactionId = pParameter.getParentSBaseID();
				Reaction targetReaction = model.getReaction(parentReactionId);
				if(targetReaction == null) {
					System.out.println("CAUTION !isAbleToChanged");
					return false;
				}
				// A reaction with no kinetic law makes the loop throw, and the method returns
				// false through the catch.
				KineticLaw targetLaw = targetReaction.getKineticLaw();
				// あまりにも多い セットされてない気がするので
			
			
				for(int i = 0; i < targetLaw.getNumParameters(); i++) {
					Parameter targetParam = targetLaw.getParameter(i);
					// Only the first parameter with a matching id is updated. If nothing matches,
					// the call still returns true.
					if(targetParam.getId().equals(param.getId())) {
					
						//Updating
						targetParam.setConstant(param.getConstant());
						targetParam.setId(param.getId());
						targetParam.setName(param.getName());
						targetParam.setNotes(param.getNotes());
						targetParam.setUnits(param.getUnits());
						targetParam.setValue(param.getValue());
						break;
					}
				}
			} else {
				Parameter targetParam = model.getParameter(pParameter.getId());
				if(targetParam == null) {
					System.out.println("CAUTION !isAbleToChanged");
					return false;
				}
			
				//Updating
				targetParam.setConstant(param.getConstant());
				targetParam.setId(param.getId());
				targetParam.setName(param.getName());
				targetParam.setNotes(param.getNotes());
				targetParam.setUnits(param.getUnits());
				targetParam.setValue(param.getValue());
			
			}
			sbmlPanelLists.getSBaseListPanel(4).updateDialog();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Rules are paired by position: model rule i takes its values from plugin rule i.
	 */
	private boolean notifySBaseChanged(PluginRule pRule) {
		// PluginRuleの中にListOfRuleがあるのに注意
		try {
			PluginModel pModel = pRule.getParentModel();
			PluginSBaseConverter.convertToListOf(pModel.getListOfRules());
			// ????????????数が違う気がする
			for(int i = 0; i < model.getNumRules(); i++) {
			
				Rule targetRule = model.getRule(i);
				PluginRule rule = pModel.getRule(i);
				Rule convartRule = PluginSBaseConverter.convertToRule(rule);
			
				targetRule.setFormula(convartRule.getFormula());
				targetRule.setNotes(convartRule.getNotes());
			
				if(targetRule instanceof AlgebraicRule) {
					AlgebraicRule targetA = (AlgebraicRule) targetRule;
					AlgebraicRule convartA = (AlgebraicRule) convartRule;
				} else if(targetRule instanceof AssignmentRule) {
					AssignmentRule targetA = (AssignmentRule) targetRule;
					AssignmentRule convartA = (AssignmentRule) convartRule;
					targetA.setType(convartA.getType());
					targetA.setVariable(convartA.getVariable());
				} else if(targetRule instanceof RateRule) {
					RateRule targetA = (RateRule) targetRule;
					RateRule convartA = (RateRule) convartRule;
					targetA.setVariable(convartA.getVariable());
				}
			}
			sbmlPanelLists.getSBaseListPanel(5).updateDialog();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Matches the event by the converted id and copies delay, trigger and assignments. A null
	 * delay or trigger leaves the target's value unchanged.
	 */
	private boolean notifySBaseChanged(PluginEvent pEvent) {
	
		try {
			Event event = PluginSBaseConverter.convertToEvent(pEvent);
			Event target = model.getEvent(event.getId());
			if(target == null) {
				System.out.println("CAUTION !isAbleToChanged");
				return false;
			}
		
			//Updating
			if(event.getDelay() != null) {
				// Turning the formula into a string and parsing it again gives the target its own
				// formula tree, not the event's.
				target.setDelay(libsbml.parseFormula(libsbml.formulaToString(event.getDelay())));
			}
			target.setName(event.getName());
			target.setNotes(event.getNotes());
			target.setTimeUnits(event.getTimeUnits());
			if(event.getTrigger() != null) {
				target.setTrigger(libsbml.parseFormula(libsbml.formulaToString(event.getTrigger())));
			}
		
			// Assignments are paired by index up to the target's count, so the converted event
			// needs at least as many, in the same order.
			for(int i = 0; i < target.getNumEventAssignments(); i++) {
				EventAssignment targetAs = target.getEventAssignment(i);
				EventAssignment as = event.getEventAssignment(i);
				if(as.getMath() != null) {
					targetAs.setMath(libsbml.parseFormula(libsbml.formulaToString(as.getMath())));
				}
				targetAs.setNotes(as.getNotes());
				targetAs.setVariable(as.getVariable());
			}
			sbmlPanelLists.getSBaseListPanel(7).updateDialog();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	private boolean notifySBaseChanged(PluginFunctionDefinition pDef) {
		try {
			FunctionDefinition def = PluginSBaseConverter.convertToFunctionDefinition(pDef);
			FunctionDefinition target = model.getFunctionDefinition(def.getId());
			if(target == null) {
				System.out.println("CAUTION !isAbleToChanged");
				return false;
			}
		
			//Updating
			if(def.getMath() != null) {
				// Parsing again gives the target its own formula tree. A null math leaves the old
				// one.
				target.setMath(libsbml.parseFormula(libsbml.formulaToString(def.getMath())));
			}
			target.setName(def.getName());
			target.setNotes(def.getNotes());
			sbmlPanelLists.getSBaseListPanel(0).updateDialog();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	private boolean notifySBaseChanged(PluginUnitDefinition pUnitDef) {
		try {
			UnitDefinition def = PluginSBaseConverter.convertToUnitDefinition(pUnitDef);
			UnitDefinition target = model.getUnitDefinition(def.getId());
			if(target == null) {
				System.out.println("CAUTION !isAbleToChanged");
				return false;
			}
		
			//Updating
			target.setName(def.getName());
			// Units are paired by position up to the target's count. def must hold at least that
			// many.
			for(int i = 0; i < target.getNumUnits(); i++) {
				Unit targetU = target.getUnit(i);
				Unit defU = def.getUnit(i);
				targetU.setExponent(defU.getExponent());
				targetU.setKind(defU.getKind());
				targetU.setMultiplier(defU.getMultiplier());
				targetU.setNotes(defU.getNotes());
				targetU.setOffset(defU.getOffset());
				targetU.setScale(defU.getScale());
			}
		
			sbmlPanelLists.getSBaseListPanel(1).updateDialog();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	
	}

	/**
	 * The parameter hides the model field. The SBModel is looked up through MainWindow by the
	 * plugin model's id, and only its name and notes are written.
	 */
	private boolean notifySBaseChanged(PluginModel model) {
	
		try {
			SBModel targetModel = MainWindow.getLastInstance().getModel(model.getId());
			targetModel.getModel().setName(model.getName());
			Notes modelNotes = (Notes)LibSBMLUtil.getNotes(targetModel, targetModel.getModel(), null);

			modelNotes.setText(model.getNotes());
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
