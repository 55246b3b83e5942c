package jp.garsaza.celldesigner;
import java.awt.geom.Rectangle2D;
import java.util.Vector;

import javax.swing.JOptionPane;
import jp.caldatra.graphics.draw.GElement;
import jp.caldatra.graphics.draw.GFramed;
import jp.caldatra.graphics.draw.GLinkPositionInfo;
import jp.caldatra.graphics.draw.GLinkTarget;
import jp.caldatra.graphics.draw.GLinkedShape;
import jp.caldatra.graphics.draw.GPointed;
import jp.caldatra.graphics.draw.GStructure;
import jp.caldatra.graphics.draw.GStructureListener;
import jp.garsaza.celldesigner.plugin.PluginCompartment;
import jp.garsaza.celldesigner.plugin.PluginEvent;
import jp.garsaza.celldesigner.plugin.PluginKineticLaw;
import jp.garsaza.celldesigner.plugin.PluginModifierSpeciesReference;
import jp.garsaza.celldesigner.plugin.PluginParameter;
import jp.garsaza.celldesigner.plugin.PluginReaction;
import jp.garsaza.celldesigner.plugin.PluginRule;
import jp.garsaza.celldesigner.plugin.PluginSimpleSpeciesReference;
import jp.garsaza.celldesigner.plugin.PluginSpecies;
import jp.garsaza.celldesigner.plugin.PluginSpeciesReference;
import jp.garsaza.celldesigner.sbmlExtension.ReactionAnnotation;
import jp.garsaza.celldesigner.sbmlExtension.SpeciesAnnotation;
import jp.garsaza.celldesigner.symbol.color.CompartmentColorScheme;
import jp.garsaza.sbml.util.LibSBMLUtil;
import jp.garsaza.sbml.util.SBMLPanelLists;
import org.sbml.libsbml.Event;
import org.sbml.libsbml.KineticLaw;
import org.sbml.libsbml.Model;
import org.sbml.libsbml.ModifierSpeciesReference;
import org.sbml.libsbml.Parameter;
import org.sbml.libsbml.Reaction;
import org.sbml.libsbml.Rule;
import org.sbml.libsbml.Species;
import org.sbml.libsbml.SpeciesReference;

/**
 * LibSBMLの実態(メモリーブロック)を管理するクラス。
 */
public class SBModel implements GStructureListener {

	/** Currently displayed editor. */
	private SBModelFrame sbframe;

	/** Factory for generating SBML elements +exhibition shapes */
	private SBFactory factory;
	/** Dialogs for displaying SBML elements */
	private SBMLPanelLists sbmlPanelLists;

	private Model model;

	private GStructure gStructure;

	private GLinkPositionInfo[] tempLinkPoints;
	private GLinkedShape tempGLinkedShape;
	private Vector templistOfModifierLinkAnchor;

	/**
	 * Implements notification of element addition from plug-in.
	 * @return Whether the SBase notified by the plugin could be successfully reflected by the current model.
	 */
	private boolean notifySBaseAdded(PluginReaction pReaction) {
		// Builds the diagram for a plug-in reaction in a fixed order. A base link comes from the
		// reaction type, the standard reactants and products are attached to it, extra reactants
		// and products get ADD_REACTANT or ADD_PRODUCT links, and each modifier gets its own link.
		// Returns false on an empty type, on a skipped species, or on any exception.
		int i, k;
		try {
			// Get current reaction type
			String currentType = pReaction.getReactionType();
			if ((currentType == null) || (currentType.equals(""))) {
				System.out.println("**currentType is null!");
				return false;
			}
			// Get a template for reaction type.
			ReactionLink baseLink = (ReactionLink) factory.createObject(currentType);

			// Check the number of Reactants and Products that each type of reaction has as standard.
			int reactantCount = 0;
			int productCount = 0;
			// Standard slots per type: HETERODIMER_ASSOCIATION takes 2 reactants and 1 product,
			// DISSOCIATION and TRUNCATION take 1 and 2, and every other type takes 1 and 1. For
			// example, a heterodimer association with 3 reactants puts 2 on the base link and 1 on
			// an ADD_REACTANT link.
			if (currentType.equals("HETERODIMER_ASSOCIATION")) {
				reactantCount = 2;
				productCount = 1;
			} else if (currentType.equals("DISSOCIATION") || currentType.equals("TRUNCATION")) {
				reactantCount = 1;
				productCount = 2;
			} else {
				reactantCount = 1;
				productCount = 1;
			}

			// Reflects in the current reaction the Reactants that the plug-in wants to associate.
			for (i = 0; i < reactantCount; i++) {
				// The plug-in reaction must hold at least reactantCount reactants, because these
				// slots are read without checking getNumReactants.
				PluginSpeciesReference ref = pReaction.getReactant(i);
				Species targetSpecies = model.getSpecies(ref.getSpecies());
				SpeciesAlias ralias = null;

				if (targetSpecies == null) {
					//The target SBase does not exist in the current model, so add the species given by the plugin first.
					PluginSpecies psp = ref.getSpeciesInstance();
					// The result of the species notification is not used. Whether the species got
					// in is judged only by looking its id up in the model on the next line.
					notifySBaseAdded(psp);
					//Look up the species that was just added to the model.
					Species addedSpecies = model.getSpecies(psp.getId());
					// Returning here leaves species added for earlier references in the model. The
					// base link is not registered yet, because elementCreated has not run.
					if (addedSpecies == null) { //Not added because a species with the same content exists.
						JOptionPane.showMessageDialog(sbframe,
								"Because Species of the same content existed, \n" + "it was not added." + "  <" + psp.getId() + ">.",
								"Creation skipped",
								JOptionPane.WARNING_MESSAGE);
						return false;
					}

					//Find the alias the plugin refers to among the aliases of the added species.
					SpeciesAnnotation annotation = (SpeciesAnnotation) LibSBMLUtil.getAnnotation(addedSpecies, null);
					// The alias is matched by comparing the alias name with the plug-in alias id.
					// If nothing matches, ralias stays null and null is passed on to the link.
					for (k = 0; k < annotation.getReferingAliases().size(); k++) {
						SpeciesAlias alias = (SpeciesAlias) annotation.getReferingAliases().get(k);
						if (alias.getName().equals(ref.getAlias().getAliasID())) {
							ralias = alias;
							break;
						}
					}
				} else { //The target SBase already exists in the current model.
					//Get alias of target SBase
					SpeciesAnnotation annotation = (SpeciesAnnotation) LibSBMLUtil.getAnnotation(targetSpecies, null);
					for (k = 0; k < annotation.getReferingAliases().size(); k++) {
						SpeciesAlias alias = (SpeciesAlias) annotation.getReferingAliases().get(k);
						if (alias.getName().equals(ref.getAlias().getAliasID())) {
							ralias = alias;
							break;
						}
					}
				}

				// Positions are optional. When tempLinkPoints is set, reactant i reads entry i.
				if (tempLinkPoints != null) {
					baseLink.addSource(ralias, tempLinkPoints[i]);
				} else {
					baseLink.addSource((GLinkTarget) ralias, (GLinkPositionInfo) null);
				}
			}

			// Reflects in the current reaction the Products that the plug-in wants to associate.
			for (i = 0; i < productCount; i++) {
				PluginSpeciesReference ref = pReaction.getProduct(i);
				Species targetSpecies = model.getSpecies(ref.getSpecies());
				SpeciesAlias ralias = null;

				if (targetSpecies == null) {
					//The target SBase does not exist in the current model, so add the species given by the plugin first.
					PluginSpecies psp = ref.getSpeciesInstance();
					notifySBaseAdded(psp);
					//Look up the species that was just added to the model.
					Species addedSpecies = model.getSpecies(psp.getId());
					if (addedSpecies == null) { //Not added because a species with the same content exists.
						JOptionPane.showMessageDialog(sbframe,
								"Because Species of the same content existed, \n" + "it was not added." + "  <" + psp.getId() + ">.",
								"Creation skipped",
								JOptionPane.WARNING_MESSAGE);
						return false;
					}

					//Find the alias the plugin refers to among the aliases of the added species.
					SpeciesAnnotation annotation = (SpeciesAnnotation) LibSBMLUtil.getAnnotation(addedSpecies, null);
					for (k = 0; k < annotation.getReferingAliases().size(); k++) {
						SpeciesAlias alias = (SpeciesAlias) annotation.getReferingAliases().get(k);
						if (alias.getName().equals(ref.getAlias().getAliasID())) {
							ralias = alias;
							break;
						}
					}
				} else { //The target SBase already exists in the current model.
					//Get alias of target SBase
					SpeciesAnnotation annotation = (SpeciesAnnotation) LibSBMLUtil.getAnnotation(targetSpecies, null);
					for (k = 0; k < annotation.getReferingAliases().size(); k++) {
						SpeciesAlias alias = (SpeciesAlias) annotation.getReferingAliases().get(k);
						if (alias.getName().equals(ref.getAlias().getAliasID())) {
							ralias = alias;
							break;
						}
					}
				}

				if (tempLinkPoints != null) {
					// Products read their positions starting at entry 1 + i.
					baseLink.addDestination(ralias, tempLinkPoints[1 + i]);
				} else {
					baseLink.addDestination((GLinkTarget) ralias, (GLinkPositionInfo) null);
				}
			}

			// Cleared once all standard slots are filled, so these positions are never reused for
			// a later reaction.
			tempLinkPoints = null;

			//If the plugin supplied a link shape of the same class as the default one, use it.
			GLinkedShape symbol = (GLinkedShape) baseLink.getSymbol();
			elementCreated(baseLink, pReaction);

			// The plug-in shape is used only if it has exactly the class of the factory's default
			// shape. It is discarded in either case.
			if (tempGLinkedShape != null) {
				if (symbol.getClass().equals(tempGLinkedShape.getClass())) {
					baseLink.setGLinkedShape(tempGLinkedShape);
				}
				tempGLinkedShape = null;
				//Apply the line color and width given by the plugin.
				if (symbol.getColor() != pReaction.getLineColor()
						|| symbol.getLineWidth() != pReaction.getLineWidth()) {
					changeLinkPainting(baseLink, pReaction.getLineWidth(), pReaction.getLineColor(), null);
				}
			} else {
				if (symbol.getColor() != pReaction.getLineColor()
						|| symbol.getLineWidth() != pReaction.getLineWidth()) {
					changeLinkPainting(baseLink, pReaction.getLineWidth(), pReaction.getLineColor(), null);
				}
			}

			/* Reactants and Products beyond the standard count of the reaction type
			 are added as separate links attached to the base link.*/

			//For each excess Reactant object, create an ADD_REACTANT link.
			for (i = reactantCount; i < pReaction.getNumReactants(); i++) {
				PluginSpeciesReference ref = pReaction.getReactant(i);
				Species targetSpecies = model.getSpecies(ref.getSpecies());
				ReactionLink reactantLink = (ReactionLink) factory.createObject("ADD_REACTANT");
				SpeciesAlias ralias = null;
				if (targetSpecies == null) {
					//The target SBase does not exist in the current model, so add the species given by the plugin first.
					PluginSpecies psp = ref.getSpeciesInstance();
					notifySBaseAdded(psp);
					//Look up the species that was just added to the model.
					Species addedSpecies = model.getSpecies(psp.getId());
					if (addedSpecies == null) { //Not added because a species with the same content exists.
						JOptionPane.showMessageDialog(sbframe,
								"Because Species of the same content existed, \n" + "it was not added." + "  <" + psp.getId() + ">.",
								"Creation skipped",
								JOptionPane.WARNING_MESSAGE);
						return false;
					}

					//Find the alias the plugin refers to among the aliases of the added species.
					SpeciesAnnotation annotation = (SpeciesAnnotation) LibSBMLUtil.getAnnotation(addedSpecies, null);
					for (k = 0; k < annotation.getReferingAliases().size(); k++) {
						SpeciesAlias alias = (SpeciesAlias) annotation.getReferingAliases().get(k);
						if (alias.getName().equals(ref.getAlias().getAliasID())) {
							ralias = alias;
							break;
						}
					}
				} else { //The target SBase already exists in the current model.
					//Get alias of target SBase
					SpeciesAnnotation annotation = (SpeciesAnnotation) LibSBMLUtil.getAnnotation(targetSpecies, null);
					for (k = 0; k < annotation.getReferingAliases().size(); k++) {
						SpeciesAlias alias = (SpeciesAlias) annotation.getReferingAliases().get(k);
						if (alias.getName().equals(ref.getAlias().getAliasID())) {
							ralias = alias;
							break;
						}
					}
				}

				//Set the alias to the source of the newly created link
				reactantLink.addSource((GLinkTarget) ralias, (GLinkPositionInfo) null);
				//Set the baseLink created earlier to the destination of the new link.
				model.getReaction(pReaction.getId());
				reactantLink.addDestination((GLinkTarget) baseLink, (GLinkPositionInfo) null);

				elementCreated(reactantLink);
			}

			//For each excess Product object, create an ADD_PRODUCT link.
			for (i = productCount; i < pReaction.getNumProducts(); i++) {
				PluginSpeciesReference ref = pReaction.getProduct(i);
				Species targetSpecies = model.getSpecies(ref.getSpecies());
				ReactionLink productLink = (ReactionLink) factory.createObject("ADD_PRODUCT");
				model.getReaction(pReaction.getId());

				productLink.addSource((GLinkTarget) baseLink, (GLinkPositionInfo) null);

				SpeciesAlias ralias = null;
				if (targetSpecies == null) {
					//The target SBase does not exist in the current model, so add the species given by the plugin first.
					PluginSpecies psp = ref.getSpeciesInstance();
					notifySBaseAdded(psp);
					//Look up the species that was just added to the model.
					Species addedSpecies = model.getSpecies(psp.getId());
					if (addedSpecies == null) { //Not added because a species with the same content exists.
						JOptionPane.showMessageDialog(sbframe,
								"Because Species of the same content existed, \n" + "it was not added." + "  <" + psp.getId() + ">.",
								"Creation skipped",
								JOptionPane.WARNING_MESSAGE);
						return false;
					}

					//Find the alias the plugin refers to among the aliases of the added species.
					SpeciesAnnotation annotation = (SpeciesAnnotation) LibSBMLUtil.getAnnotation(addedSpecies, null);
					for (k = 0; k < annotation.getReferingAliases().size(); k++) {
						SpeciesAlias alias = (SpeciesAlias) annotation.getReferingAliases().get(k);
						if (alias.getName().equals(ref.getAlias().getAliasID())) {
							ralias = alias;
							break;
						}
					}
				} else { //The target SBase already exists in the current model.
					//Get alias of target SBase
					SpeciesAnnotation annotation = (SpeciesAnnotation) LibSBMLUtil.getAnnotation(targetSpecies, null);
					for (k = 0; k < annotation.getReferingAliases().size(); k++) {
						SpeciesAlias alias = (SpeciesAlias) annotation.getReferingAliases().get(k);
						if (alias.getName().equals(ref.getAlias().getAliasID())) {
							ralias = alias;
							break;
						}
					}
				}

				//Set alias to the destination link of productLink
				productLink.addDestination((GLinkTarget) ralias, (GLinkPositionInfo) null);

				elementCreated(productLink);
			}

			//For each Modifier object, create a link of its modification type.
			for (i = 0; i < pReaction.getNumModifiers(); i++) {
				PluginModifierSpeciesReference ref = pReaction.getModifier(i);
				Species targetSpecies = model.getSpecies(ref.getSpecies());
				// The plug-in modification type is used directly as the factory key for the
				// modifier link.
				ReactionLink modifierLink = (ReactionLink) factory.createObject(ref.getModificationType());
				SpeciesAlias ralias = null;
				if (targetSpecies == null) {
					//The target SBase does not exist in the current model, so add the species given by the plugin first.
					PluginSpecies psp = ref.getSpeciesInstance();
					notifySBaseAdded(psp);
					//Look up the species that was just added to the model.
					Species addedSpecies = model.getSpecies(psp.getId());
					if (addedSpecies == null) { //Not added because a species with the same content exists.
						JOptionPane.showMessageDialog(sbframe,
								"Because Species of the same content existed, \n" + "it was not added." + "  <" + psp.getId() + ">.",
								"Creation skipped",
								JOptionPane.WARNING_MESSAGE);
						return false;
					}

					//Find the alias the plugin refers to among the aliases of the added species.
					SpeciesAnnotation annotation = (SpeciesAnnotation) LibSBMLUtil.getAnnotation(addedSpecies, null);
					for (k = 0; k < annotation.getReferingAliases().size(); k++) {
						SpeciesAlias alias = (SpeciesAlias) annotation.getReferingAliases().get(k);
						if (alias.getName().equals(ref.getAlias().getAliasID())) {
							ralias = alias;
							break;
						}
					}
				} else { //The target SBase already exists in the current model.
					//Get alias of target SBase
					SpeciesAnnotation annotation = (SpeciesAnnotation) LibSBMLUtil.getAnnotation(targetSpecies, null);
					for (k = 0; k < annotation.getReferingAliases().size(); k++) {
						SpeciesAlias alias = (SpeciesAlias) annotation.getReferingAliases().get(k);
						if (alias.getName().equals(ref.getAlias().getAliasID())) {
							ralias = alias;
							break;
						}
					}
				}

				modifierLink.addSource((GLinkTarget) ralias, (GLinkPositionInfo) null);
				Reaction parentReaction = model.getReaction(pReaction.getId());
				// The parent reaction is set before the destination. It is the model reaction with
				// the plug-in reaction's id, looked up after elementCreated for the base link.
				modifierLink.setParentReaction(parentReaction);
				modifierLink.addDestination((GLinkTarget) baseLink, (GLinkPositionInfo) null);

				//Change the color and width of the line
				GLinkedShape symbol2 = (GLinkedShape) modifierLink.getSymbol();
				// Modifier links take the reaction's line colour and width before registration.
				// The base link gets them through changeLinkPainting after registration.
				symbol2.setColor(pReaction.getLineColor());
				symbol2.setLineWidth(pReaction.getLineWidth());

				elementCreated(modifierLink);

				//Apply the modifier link anchors given by the plugin
				if (templistOfModifierLinkAnchor != null && templistOfModifierLinkAnchor.size() > i) {
					GLinkedShape shape = (GLinkedShape) templistOfModifierLinkAnchor.get(i);
					modifierLink.setGLinkedShape(shape);
				}
			}
			// Cleared only after a complete pass through the modifiers.
			templistOfModifierLinkAnchor = null;

			sbmlPanelLists.getSBaseListPanel(6).updateDialog();
			sbframe.repaintFrameContents();
			// Links are recomputed after every link of the reaction, including extras and
			// modifiers, has been registered.
			gStructure.updateLinks();
			return true;
		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		}
	}

	/**
	 * Implement notification of addition of a SimpleSpeciesReference (Reactant, Product or Modifier) from the plug-in.
	 * 
	 * @param pRef Content to be added.
	 * @return Whether the SBase notified by the plug-in could be successfully reflected by the current model.
	 */
	private boolean notifySBaseAdded(PluginSimpleSpeciesReference pRef) {
		// Adds one reactant, product or modifier to a reaction that already exists and has a base
		// link in its ReactionAnnotation. Unlike the reaction overload, the species must already
		// be in the model, because nothing is added for it here. The frame is not repainted here.
		try {
			//Get ReactionLink object from ReactionAnnotation of ParentReaction
			String parentReactionId = pRef.getParentReactionID();
			Reaction target = model.getReaction(parentReactionId);
			ReactionAnnotation anno = (ReactionAnnotation) (LibSBMLUtil.getAnnotation(target, null));
			ReactionLink baseLink = anno.getBaseLink();

			//Determine from the instance type whether a species reference or a modifier is added.
			if (pRef instanceof PluginSpeciesReference) {
				SpeciesReference ref = PluginSBaseConverter.convertToSpeciesReference(pRef);
				// A PluginSpeciesReference whose type is neither "reactant" nor "product" creates
				// nothing, yet the method still returns true.
				if (pRef.getReferenceType().equals("reactant")) {
					Species targetSpecies = model.getSpecies(ref.getSpecies());
					ReactionLink reactantLink = (ReactionLink) factory.createObject("ADD_REACTANT");
					SpeciesAnnotation annotation = (SpeciesAnnotation) LibSBMLUtil.getAnnotation(targetSpecies, null);
					// The first alias of the species is always used. If the species has no
					// aliases, the exception is caught and the method returns false.
					SpeciesAlias ralias = (SpeciesAlias) annotation.getReferingAliases().get(0);

					reactantLink.addSource((GLinkTarget) ralias, (GLinkPositionInfo) null);
					model.getReaction(target.getId());

					reactantLink.addDestination((GLinkTarget) baseLink, (GLinkPositionInfo) null);

					elementCreated(reactantLink);
				} else if (pRef.getReferenceType().equals("product")) {
					Species targetSpecies = model.getSpecies(ref.getSpecies());
					ReactionLink productLink = (ReactionLink) factory.createObject("ADD_PRODUCT");
					model.getReaction(target.getId());

					productLink.addSource((GLinkTarget) baseLink, (GLinkPositionInfo) null);

					SpeciesAnnotation annotation = (SpeciesAnnotation) LibSBMLUtil.getAnnotation(targetSpecies, null);
					SpeciesAlias ralias = (SpeciesAlias) annotation.getReferingAliases().get(0);

					productLink.addDestination((GLinkTarget) ralias, (GLinkPositionInfo) null);

					elementCreated(productLink);
				}
			} else { //Modifier
				ModifierSpeciesReference ref = PluginSBaseConverter.convertToModifierSpeciesReference(pRef);
				Species targetSpecies = model.getSpecies(ref.getSpecies());
				ReactionLink modifierLink = (ReactionLink) factory.createObject(((PluginModifierSpeciesReference) pRef).getModificationType());
				SpeciesAnnotation annotation = (SpeciesAnnotation) LibSBMLUtil.getAnnotation(targetSpecies, null);
				SpeciesAlias ralias = (SpeciesAlias) annotation.getReferingAliases().get(0);

				modifierLink.addSource((GLinkTarget) ralias, (GLinkPositionInfo) null);
				Reaction parentReaction = model.getReaction(target.getId());
				modifierLink.setParentReaction(parentReaction);
				modifierLink.addDestination((GLinkTarget) baseLink, (GLinkPositionInfo) null);

				GLinkedShape symbol2 = (GLinkedShape) modifierLink.getSymbol();
				// Colour and width come from the plug-in parent reaction, not from the existing
				// base link.
				symbol2.setColor(pRef.getParentReaction().getLineColor());
				symbol2.setLineWidth(pRef.getParentReaction().getLineWidth());

				elementCreated(modifierLink);
			}
			sbmlPanelLists.getSBaseListPanel(6).updateDialog();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Implement notify new addition of KineticLaw from plug-in.
	 * 
	 * @param pKineticLaw
	 *            Content to be added. Pointer to the plug-in side that holds the changes.
	 * @return Whether the SBase notified by the plug-in could be successfully reflected by the current model.
	 */
	private boolean notifySBaseAdded(PluginKineticLaw pKineticLaw) {
		// Replaces whatever kinetic law the parent reaction already has. If no reaction has the
		// parent id, the resulting exception makes this return false.
		try {
			//Get the parent reaction from the model
			String parentReactionId = pKineticLaw.getParentReactionID();
			Reaction target = model.getReaction(parentReactionId);
			KineticLaw law = PluginSBaseConverter.convertToKineticLaw(pKineticLaw);

			target.setKineticLaw(law);
			sbmlPanelLists.getSBaseListPanel(6).updateDialog();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * A parameter with a parent reaction goes into that reaction's kinetic law. Otherwise it is
	 * added at model level. The presence check uses getParentReaction, but the lookup uses
	 * getParentSBaseID.
	 */
	private boolean notifySBaseAdded(PluginParameter pParameter) {
		try {
			Parameter param = PluginSBaseConverter.convertToParameter(pParameter);
			if (pParameter.getParentReaction() != null) //When Reaction is not null
			{
				String parentReactionId = pParameter.getParentSBaseID();
				Reaction target = model.getReaction(parentReactionId);
				// An empty kinetic law is created first so the parameter has a container to go
				// into.
				if (target.getKineticLaw() == null) {
					KineticLaw law = new KineticLaw();
					target.setKineticLaw(law);
					target.getKineticLaw().addParameter(param);
				} else {
					target.getKineticLaw().addParameter(param);
				}
				sbmlPanelLists.getSBaseListPanel(4).updateDialog();
			} else //When Reaction is null
			{
				model.addParameter(param);
				sbmlPanelLists.getSBaseListPanel(4).updateDialog();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Builds a compartment alias from the plug-in compartment. A null or empty type falls back to
	 * SQUARE.
	 */
	private boolean notifySBaseAdded(PluginCompartment pCompartment) {
		try {
			String currentType = pCompartment.getCompartmentType();
			if ((currentType == null) || (currentType.equals(""))) {
				currentType = "SQUARE";
			}
			// SQUARE and OVAL are framed shapes that take both position and size. Every other type
			// is placed by a point only, so the plug-in width and height are ignored for it.
			if (currentType.equals("SQUARE") || currentType.equals("OVAL")) {
				GFramed creatingGFramed = (GFramed) factory.createObject(currentType);
				creatingGFramed.setFramePosition(pCompartment.getX(), pCompartment.getY());
				creatingGFramed.setFrameSize(pCompartment.getWidth(), pCompartment.getHeight());
				// The factory object for a compartment type must be a CompartmentAlias whose
				// symbol is a CompartmentSymbol.
				CompartmentAlias alias = (CompartmentAlias) creatingGFramed;
				CompartmentSymbol symbol = (CompartmentSymbol) alias.getSymbol();
				// Membrane and colour scheme follow the compartment type. Only the line colour
				// comes from the plug-in.
				CompartmentShapePainting painting =
					new CompartmentShapePainting(
						CompartmentColorScheme.getMembrane(currentType),
						pCompartment.getLineColor(),
						CompartmentColorScheme.getScheme(currentType));
				symbol.getMembrane().setThickness(pCompartment.getThickness());
				symbol.getMembrane().setInnerLineWidth(pCompartment.getInnerWidth());
				symbol.getMembrane().setOuterLineWidth(pCompartment.getOuterWidth());
				symbol.setCompartmentShapePainting(painting);
				elementCreated((GElement) creatingGFramed, pCompartment);
			} else {
				GPointed creatingGFramed = (GPointed) factory.createObject(currentType);
				new Rectangle2D.Double();
				creatingGFramed.setPoint(pCompartment.getX(), pCompartment.getY());
				CompartmentAlias alias = (CompartmentAlias) creatingGFramed;
				CompartmentSymbol symbol = (CompartmentSymbol) alias.getSymbol();
				CompartmentShapePainting painting =
					new CompartmentShapePainting(
						CompartmentColorScheme.getMembrane(currentType),
						pCompartment.getLineColor(),
						CompartmentColorScheme.getScheme(currentType));
				symbol.getMembrane().setThickness(pCompartment.getThickness());
				symbol.getMembrane().setInnerLineWidth(pCompartment.getInnerWidth());
				symbol.getMembrane().setOuterLineWidth(pCompartment.getOuterWidth());
				symbol.setCompartmentShapePainting(painting);
				elementCreated((GElement) creatingGFramed, pCompartment);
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
	 * Appends the converted rule to the model. No check is made for an existing rule on the same
	 * variable.
	 */
	private boolean notifySBaseAdded(PluginRule pRule) {
		try {
			Rule rule = PluginSBaseConverter.convertToRule(pRule);
			model.addRule(rule);
			sbmlPanelLists.getSBaseListPanel(5).updateDialog();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Appends the converted event to the model and refreshes only the event list panel.
	 */
	private boolean notifySBaseAdded(PluginEvent pEvent) {
		try {
			Event event = PluginSBaseConverter.convertToEvent(pEvent);
			model.addEvent(event);
			sbmlPanelLists.getSBaseListPanel(7).updateDialog();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

}
