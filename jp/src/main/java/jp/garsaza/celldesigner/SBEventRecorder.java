/*
 * Keeps an undo/redo history of editing events on a diagram model and replays those events in
 * either direction. Edits reach record, which appends them to the SBEventVector cursor list unless
 * a replay is running. undo and redo step that cursor backward or forward, treat begin and end
 * markers as group brackets, and hand each ordinary event to perform. perform switches on the
 * event code and calls back into the GStructure for geometry and into the SBModel for model
 * properties, using the event's old values for undo and its new values for redo. After a change,
 * the frame's changed flag is set from whether anything is left to undo.
 */
package jp.garsaza.celldesigner;

import java.awt.Dimension;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import jp.caldatra.graphics.draw.GContainerTarget;
import jp.caldatra.graphics.draw.GEditPoint;
import jp.caldatra.graphics.draw.GElement;
import jp.caldatra.graphics.draw.GLinkConnectSchemeOwner;
import jp.caldatra.graphics.draw.GLinkHandlePointForUndo;
import jp.caldatra.graphics.draw.GLinkPositionInfo;
import jp.caldatra.graphics.draw.GLinkedShape;
import jp.caldatra.graphics.draw.GResizable;
import jp.caldatra.graphics.draw.GStructure;
import jp.caldatra.graphics.draw.GUtil;
import jp.garsaza.celldesigner.sbmlExtension.Gene;
import jp.garsaza.celldesigner.sbmlExtension.Protein;
import jp.garsaza.sbml.autoLayout.y.event.ReactionLinkForUndo;

import org.sbml.libsbml.Compartment;
import org.sbml.libsbml.Event;
import org.sbml.libsbml.EventAssignment;
import org.sbml.libsbml.FunctionDefinition;
import org.sbml.libsbml.ListOf;
import org.sbml.libsbml.Model;
import org.sbml.libsbml.ModifierSpeciesReference;
import org.sbml.libsbml.Parameter;
import org.sbml.libsbml.Reaction;
import org.sbml.libsbml.Rule;
import org.sbml.libsbml.SBase;
import org.sbml.libsbml.Species;
import org.sbml.libsbml.SpeciesReference;
import org.sbml.libsbml.Unit;
import org.sbml.libsbml.UnitDefinition;
import org.sbml.libsbml.libsbml;

public class SBEventRecorder {
	// undo or redo
	private static final int UNDO = 1;
	private static final int REDO = 2;
	/**
	 * Direction codes passed to perform and setHistoricalReferences. CLEAR is only given to
	 * setHistoricalReferences, where it matches neither branch and so resets each alias's
	 * historical reference to null.
	 */
	private static final int CLEAR = 3;
	// events stocker
	private SBEventVector recordedEvents = new SBEventVector();
	// frame obj
	SBModelFrame sbframe;
	// model obj
	SBModel sbmodel;
	// structure obj
	GStructure structure;
	// state flags
	private boolean isPerformingUndoOrRedo = false;
	/**
	 *  Constructor.
	 */
	public SBEventRecorder(SBModel sbmodel) {
		// The structure is read from the model once here and reused by every replay. The frame is
		// not known yet and is supplied later through setSBModelFrame.
		this.sbmodel = sbmodel;
		this.structure = sbmodel.getGStructure();
	}
	/**
	 *  SBModelFrame setter.
	 */
	public void setSBModelFrame(SBModelFrame sbframe) {
		// record and clearEvents skip their frame updates while this is null, but perform uses the
		// frame directly, so it must be set before any undo or redo is replayed.
		this.sbframe = sbframe;
	}
	/**
	 *  dispose.
	 */
	public void dispose() {
		// After this every field is null, so the recorder cannot be used again. recordedEvents is
		// disposed before its reference is dropped.
		this.recordedEvents.dispose();
		this.recordedEvents = null;
		this.structure = null;
		this.sbmodel = null;
		this.sbframe = null;
	}
	/**
	 * clearEvent.
	 */
	synchronized public void clearEvents() {
		// The frame's changed flag follows hasPrevEvent rather than a saved-state marker, so it is
		// recomputed right after the history is emptied.
		recordedEvents.deleteAll();
		if (sbframe != null)
			sbframe.setChanged(recordedEvents.hasPrevEvent());
	}
	/**
	 * record SBEvent.
	 */
	synchronized public void record(SBEvent anEvent) {
		// when now on undo or redo, rejects adding events.
		if (isPerformingUndoOrRedo)
			return;
		// record
		recordedEvents.insertNewEvent(anEvent);
		debugPrint("EVENT RECOEDED", anEvent);
		// The changed flag tracks whether anything can be undone, and the status bar's first
		// string is blanked on each new recorded edit.
		if (sbframe != null) {
			sbframe.setChanged(recordedEvents.hasPrevEvent());
			sbframe.getStatusBar().setString1("");
		}
	}
	/**
	 * debugPrint.
	 */
	private void debugPrint(String preface, SBEvent anEvent) {
		// Output goes to standard out only when Preference.isDebug is set. Each reference history
		// of the event is printed on its own indented line.
		if (Preference.isDebug) {
			System.out.println(
				preface + ", code=" + SBEvent.int2str(anEvent.getCode()));
			Vector histories = anEvent.getReferenceHistories();
			if (histories != null) {
				for (int i = 0; i < histories.size(); i++) {
					SBEventReferenceHistory history =
						(SBEventReferenceHistory) histories.elementAt(i);
					System.out.println(" " + history.toString());
				}
			}
		}
	}
	/**
	 * Does nothing.
	 */
	synchronized public void deletedLastEvent() {
	}
	/**
	 * do undo or redo.
	 */
	synchronized private void perform(
		SBEvent anEvent,
		int undoOrRedo) {
			
		// state frags
		isPerformingUndoOrRedo = true;
		// deselect all selection state
		this.structure.deselectAll();
		// Deselecting before the switch means replayed elements never keep a selection. Each case
		// below also clears highlighting, and for GResizable elements the resize handles, on the
		// elements it touches.
		int eventCode = anEvent.getCode();
		// allocate likely to used objects
		GElement element = null;
		Vector elements = null;
		Vector temp = null;
		// prop holds the paired old and new values. Which of its fields are filled depends on the
		// event code, since each case reads a different subset of them.
		SBEventProperty prop = anEvent.getSBEventProperty();
		// bounds starts null and gathers, through GUtil.union, the regions returned by moves and
		// link updates in the move cases. It is then handed to the frame for repainting.
		Rectangle2D bounds = null;
		// debug
		if (undoOrRedo == UNDO)
			debugPrint("PERFORMING UNDO", anEvent);
		else
			debugPrint("PERFORMING REDO", anEvent);
		// historical refrences
		Vector histories = anEvent.getReferenceHistories();
		// Historical references are set before the switch so the changes below see the species or
		// compartment each alias pointed to at this point in the history. They are cleared again
		// after the switch.
		if (histories != null) {
			setHistoricalReferences(histories, undoOrRedo);
		}
		// do the actions according to the kind of the event
		switch (eventCode) {
				// EVENT_CREATE_ONE_ELEMENT
			case SBEvent.ADD_ELEMENT :
				// Undo of an addition removes the element and redo adds it again. The event holds
				// the element object itself, so the same instance goes in and out across repeated
				// replays.
				element = (GElement) anEvent.getTarget();
				element.setHighlighted(false);
				if(element instanceof GResizable)((GResizable)element).activateHandle(false);
				if (undoOrRedo == REDO) {
					// re-add to the structure
					this.structure.add(element);
				} else if (undoOrRedo == UNDO) {
					// remove from the structure
					this.structure.remove(element);
				}
				break;
				// EVENT_CREATE_SOME_ELEMENTS
			case SBEvent.ADD_ELEMENT_VECTOR :
				elements = (Vector) anEvent.getTarget();
				temp = new Vector();
				// The reversed copy is built for both directions but only undo uses it, so
				// elements come off the structure in the opposite order to how they were added.
				// Redo re-adds the original vector in its recorded order.
				for (int i = elements.size() - 1; i >= 0; i--) {
					element = (GElement) elements.elementAt(i);
					element.setHighlighted(false);
					if(element instanceof GResizable)((GResizable)element).activateHandle(false);
					temp.add(element);
				}
				if (undoOrRedo == REDO) {
					// re-add to the structure
					this.structure.add(elements);
				} else if (undoOrRedo == UNDO) {
					// remove from the structure
					this.structure.remove(temp);
				}
				break;
				// EVENT_GROUPING_SOME_ELEMENTS
			case SBEvent.PASTE_ELEMENT_VECTOR :
				elements = (Vector) anEvent.getTarget();
				temp = new Vector();
				for (int i = elements.size() - 1; i >= 0; i--) {
					element = (GElement) elements.elementAt(i);
					element.setHighlighted(false);
					if(element instanceof GResizable)((GResizable)element).activateHandle(false);
					temp.add(element);
				}
				if (undoOrRedo == REDO) {
					// prop.newVector holds one Species per element at the same index. Only entries
					// whose element is a SpeciesAlias are read, and each such alias is given
					// SBMLUtil.createCopy of that entry instead of the stored object.
					Vector original = prop.newVector;
					for (int i = 0; i < elements.size(); i++) {
						element = (GElement) elements.elementAt(i);
						if (element instanceof SpeciesAlias) {
							Species species = (Species) original.elementAt(i);
							((SpeciesAlias) element).setOriginalSpecies(
								SBMLUtil.createCopy(species));
						}
					}
					this.structure.paste(elements, prop.newSize, true);
				} else if (undoOrRedo == UNDO) {
					// remove from the structure
					this.structure.remove(temp);
					// The model size is restored only when the paste recorded one. A null oldSize
					// leaves the current size alone, and fireModelInformationChanged is sent only
					// after a size change.
					if (prop.oldSize != null) {
						this.sbmodel.setModelSize(prop.oldSize);
						this.sbmodel.fireModelInformationChanged();
					}
				}
				break;
				// EVENT_REMOVE_ONE_ELEMENT
			case SBEvent.REMOVE_ELEMENT :
				element = (GElement) anEvent.getTarget();
				element.setHighlighted(false);
				if(element instanceof GResizable)((GResizable)element).activateHandle(false);
				// This is the mirror of ADD_ELEMENT: redo removes the element again, and undo puts
				// the same object back.
				if (undoOrRedo == REDO) {
					// remove from the structure
					this.structure.remove(element);
				} else if (undoOrRedo == UNDO) {
					// re-add to the structure
					this.structure.add(element);
				}
				break;
				// EVENT_REMOVE_SOME_ELEMENTS
			case SBEvent.REMOVE_ELEMENT_VECTOR :
				elements = (Vector) anEvent.getTarget();
				temp = new Vector();
				// As with additions, undo re-adds the elements in the reverse of the recorded
				// order, while redo removes the recorded vector as is.
				for (int i = elements.size() - 1; i >= 0; i--) {
					element = (GElement) elements.elementAt(i);
					element.setHighlighted(false);
					if(element instanceof GResizable)((GResizable)element).activateHandle(false);
					temp.add(element);
				}
				if (undoOrRedo == REDO) {
					// remove from the structure
					this.structure.remove(elements);
				} else if (undoOrRedo == UNDO) {
					// re-add to the structure
					this.structure.add(temp);
				}
				break;
				// EVENT_ADD_AND_REMOVE_ELEMENTS
			case SBEvent.ADD_AND_REMOVE_ELEMENT_VECTOR :
				{
					Vector addElements = (Vector) anEvent.getTarget();
					Vector removeElements = (Vector) anEvent.getTarget2();
					// Redo repeats the recorded call. Undo swaps the roles: the removed elements
					// are added back and the added ones removed, each list reversed. Either list
					// may be null, and then null is passed for that side. For example, adding
					// [a,b] while removing [c] is undone as addAndRemove([c], [b,a]).
					if (undoOrRedo == REDO) {
						// add and remove again
						this.structure.addAndRemove(addElements, removeElements);
					} else if (undoOrRedo == UNDO) {
						Vector reversedAddElements = null;
						if (addElements != null) {
							reversedAddElements = new Vector();
							for (int i = addElements.size() - 1; i >= 0; i--) {
								element = (GElement) addElements.elementAt(i);
								element.setHighlighted(false);
								if(element instanceof GResizable)((GResizable)element).activateHandle(false);
								reversedAddElements.add(element);
							}
						}
						Vector reversedRemoveElements = null;
						if (removeElements != null) {
							reversedRemoveElements = new Vector();
							for (int i = removeElements.size() - 1; i >= 0; i--) {
								element = (GElement) removeElements.elementAt(i);
								element.setHighlighted(false);
								if(element instanceof GResizable)((GResizable)element).activateHandle(false);
								reversedRemoveElements.add(element);
							}
						}
						// re-add to the structure
						this.structure.addAndRemove(
							reversedRemoveElements,
							reversedAddElements);
					}
					break;
				}
				// EVENT_MOVE_ONE_ELEMENT
			case SBEvent.MOVE_ELEMENT :
				element = (GElement) anEvent.getTarget();
				element.setHighlighted(false);
				if(element instanceof GResizable)((GResizable)element).activateHandle(false);
				if (undoOrRedo == REDO) {
					// For a link handle, redo loads the recorded new target and GLinkPositionInfo
					// as the handle's new side and the old ones as its old side. Undo below swaps
					// them, so the handle's new side is always the state being restored.
					if (element instanceof GLinkHandlePointForUndo) {
						GLinkHandlePointForUndo glhp =
							(GLinkHandlePointForUndo) element;
						glhp.setNewTarget(prop.newLinkTarget);
						glhp.setNewLpi((GLinkPositionInfo) prop.newObject);
						glhp.setOldTarget(prop.oldLinkTarget);
						glhp.setOldLpi((GLinkPositionInfo) prop.oldObject);
					}
					bounds =
						GUtil.union(
							this.structure.move(
								element,
								prop.newPoint.x,
								prop.newPoint.y,
								false),
							bounds);
				} else if (undoOrRedo == UNDO) {
					if (element instanceof GLinkHandlePointForUndo) {
						GLinkHandlePointForUndo glhp =
							(GLinkHandlePointForUndo) element;
						glhp.setNewTarget(prop.oldLinkTarget);
						glhp.setNewLpi((GLinkPositionInfo) prop.oldObject);
						glhp.setOldTarget(prop.newLinkTarget);
						glhp.setOldLpi((GLinkPositionInfo) prop.newObject);
					}
					bounds =
						GUtil.union(
							this.structure.move(
								element,
								prop.oldPoint.x,
								prop.oldPoint.y,
								false),
							bounds);
				}
				// update links ======================
				if (element instanceof GLinkHandlePointForUndo) {
					// A moved link handle changes only its own link, so only that link is
					// re-routed. ysnapIsOn stays false throughout replay.
					boolean ysnapIsOn = false;
					Vector changedElements = new Vector();
					changedElements.addElement(
						((GLinkHandlePointForUndo) element).getTargetGLink());
					bounds =
						GUtil.union(
							this.structure.updateLinksAfterShapesMoving(
								changedElements,
								ysnapIsOn),
							bounds);
				} else {
					boolean ysnapIsOn = false;
					Vector changedElements = new Vector();
					// An edit point belongs to a link, so the owning link is re-routed instead of
					// the point. Any other element is passed as is. Once the links are updated,
					// the frame repaints the merged region.
					if (element instanceof GEditPoint) {
						changedElements.add(
							this.structure.getOwnerLink((GEditPoint) element));
					} else {
						changedElements.add(element);
					}
					bounds =
						GUtil.union(
							this.structure.updateLinksAfterShapesMoving(
								changedElements,
								ysnapIsOn),
							bounds);
				}
				// for repaint
				this.sbframe.needsRepaint(bounds);
				break;
				// EVENT_MOVE_SOME_ELEMENTS
			case SBEvent.MOVE_ELEMENT_VECTOR :
				{
					elements = (Vector) anEvent.getTarget();
					// Every element is unhighlighted before any of them moves.
					for (int i = 0; i < elements.size(); i++) {
						GElement e = (GElement) elements.elementAt(i);
						e.setHighlighted(false);
						if(e instanceof GResizable)((GResizable)e).activateHandle(false);
					}
					// newVector and oldVector each hold one Point2D.Double per element at the same
					// index. moveFormers and moveLaters are filled by structure.move and passed on
					// to notifyChagenVectorMove after the repaint.
					Vector newPositions = prop.newVector;
					Vector oldPositions = prop.oldVector;
					Vector changedElements = new Vector();
					Vector moveFormers = new Vector();
					Vector moveLaters = new Vector();
					if (undoOrRedo == REDO) {
						for (int i = 0; i < elements.size(); i++) {
							element = (GElement) elements.elementAt(i);
							Point2D.Double newPoint =
								(Point2D.Double) newPositions.elementAt(i);
							bounds =
								GUtil.union(
									this.structure.move(
										element,
										newPoint.x,
										newPoint.y,
										false,
										moveFormers,
										moveLaters),
									bounds);
							if (element instanceof GEditPoint) {
								changedElements.add(
									this.structure.getOwnerLink(
										(GEditPoint) element));
							} else {
								changedElements.add(element);
							}
						}
					} else if (undoOrRedo == UNDO) {
						// Undo walks the elements backwards and redo forwards, each element taking
						// the position stored at its own index. For example, with elements [a,b],
						// undo moves b to oldVector[1] and then a to oldVector[0].
						for (int i = elements.size() - 1; i >= 0; i--) {
							element = (GElement) elements.elementAt(i);
							Point2D.Double oldPoint =
								(Point2D.Double) oldPositions.elementAt(i);
							bounds =
								GUtil.union(
									this.structure.move(
										element,
										oldPoint.x,
										oldPoint.y,
										false,
										moveFormers,
										moveLaters),
									bounds);
							if (element instanceof GEditPoint) {
								changedElements.add(
									this.structure.getOwnerLink(
										(GEditPoint) element));
							} else {
								changedElements.add(element);
							}
						}
					}
					// Links are re-routed once, after every element has moved, so the update sees
					// the final position of each moved element, including both ends of a link
					// between two moved shapes.
					bounds =
						GUtil.union(
							this.structure.updateLinksAfterShapesMoving(
								changedElements,
								false),
							bounds);
					// for repaint
					this.sbframe.needsRepaint(bounds);
					// notify the move 
					this.structure.notifyChagenVectorMove(moveFormers, moveLaters);
					break;
				}
				// EVENT_RESIZE_ONE_ELEMENT
			case SBEvent.RESIZE_ELEMENT :
				element = (GElement) anEvent.getTarget();
				element.setHighlighted(false);
				if(element instanceof GResizable)((GResizable)element).activateHandle(false);
				if (undoOrRedo == REDO) {
					this.structure.resize(
						element,
						prop.newBounds.x,
						prop.newBounds.y,
						prop.newBounds.width,
						prop.newBounds.height);
				} else if (undoOrRedo == UNDO) {
					this.structure.resize(
						element,
						prop.oldBounds.x,
						prop.oldBounds.y,
						prop.oldBounds.width,
						prop.oldBounds.height);
				}
				break;
				// EVENT_CHANGE_ACTIVITY_OF_SPECIES_ALIAS
			case SBEvent.CHANGE_SPECIESALIAS_ACTIVITY :
				{
					// Undo and redo make the identical call here, and no value from prop is
					// passed.
					SpeciesAlias gs = (SpeciesAlias) anEvent.getTarget();
					sbmodel.changeSpeciesAliasActivity(gs);
					break;
				}
				// EVENT_CHANGE_SPECIES_PROPERTY
			case SBEvent.CHANGE_SPECIES_PROPERTY :
				{
					SpeciesAlias alias = (SpeciesAlias) anEvent.getTarget();
					Species species = (Species) anEvent.getTarget2();
					Vector aliases = null;
					// getTarget3 is optional; when it is absent, a null aliases vector is passed.
					// The property and its boolean are taken from the same old or new side of
					// prop.
					if (anEvent.getTarget3() != null)
						aliases = (Vector) anEvent.getTarget3();
					if (undoOrRedo == REDO) {
						sbmodel.changeSpeciesProperty(
							alias,
							species,
							aliases,
							prop.newSpeciesProperty,
							prop.newBoolean);
					} else if (undoOrRedo == UNDO) {
						sbmodel.changeSpeciesProperty(
							alias,
							species,
							aliases,
							prop.oldSpeciesProperty,
							prop.oldBoolean);
					}
					break;
				}
				// EVENT_CHANGE_TYPE_OF_COMPARTMENT_ALIAS
			case SBEvent.CHANGE_COMPARTMENTALIAS_TYPE :
				{
					// As with species alias activity, undo and redo make the identical call, with
					// nothing taken from prop.
					CompartmentAlias ca = (CompartmentAlias) anEvent.getTarget();
					sbmodel.changeCompartmentAliasType(ca);
					break;
				}
				// EVENT_CHANGE_COMPARTMENT_PROPERTY
			case SBEvent.CHANGE_COMPARTMENT_PROPERTY :
				{
					CompartmentAlias alias = (CompartmentAlias) anEvent.getTarget();
					Compartment compartment =
						(Compartment) anEvent.getTarget2();
					Vector aliases = null;
					if (anEvent.getTarget3() != null)
						aliases = (Vector) anEvent.getTarget3();
					if (undoOrRedo == REDO) {
						sbmodel.changeCompartmentProperty(
							alias,
							compartment,
							aliases,
							prop.newName);
					} else if (undoOrRedo == UNDO) {
						sbmodel.changeCompartmentProperty(
							alias,
							compartment,
							aliases,
							prop.oldName);
					}
					break;
				}
				// EVENT_MODIFY_PROTEIN
			case SBEvent.UPDATE_PROTEIN :
				{
					Protein protein = (Protein) anEvent.getTarget();
					Vector selaliases = (Vector) anEvent.getTarget2();
					// For proteins, the target is the Protein, target2 the selected aliases and
					// target3 the monomers. prop supplies a Protein value and a vector from the
					// side matching the direction.
					Vector monomers = (Vector) anEvent.getTarget3();
					if (undoOrRedo == REDO) {
						sbmodel.updateProtein(
							protein,
							selaliases,
							monomers,
							prop.newProtein,
							prop.newVector);
					} else if (undoOrRedo == UNDO) {
						sbmodel.updateProtein(
							protein,
							selaliases,
							monomers,
							prop.oldProtein,
							prop.oldVector);
					}
					break;
				}
				// EVENT_CHANGE_PROPERTY_OF_REACTION_LINK
			case SBEvent.CHANGE_LINK_PROPERTY :
				{
					ReactionLink link = (ReactionLink) anEvent.getTarget();
					if (undoOrRedo == REDO) {
						// All six values come from the same side of prop. The object on that side
						// is cast to SBSymbol, so it must hold one or be null.
						this.sbmodel.changeLinkProperty(
							link,
							prop.newName,
							prop.newType,
							prop.newBoolean,
							prop.newDouble,
							prop.newColor,
							(SBSymbol) prop.newObject);
					} else if (undoOrRedo == UNDO) {
						this.sbmodel.changeLinkProperty(
							link,
							prop.oldName,
							prop.oldType,
							prop.oldBoolean,
							prop.oldDouble,
							prop.oldColor,
							(SBSymbol) prop.oldObject);
					}
					break;
				}
				// EVENT_CHANGE_MODEL_INFORMATION
			case SBEvent.CHANGE_MODEL_INFO :
				if (undoOrRedo == REDO) {
					this.sbmodel.changeModelInformation(
						prop.newName,
						prop.newSize);
				} else if (undoOrRedo == UNDO) {
					this.sbmodel.changeModelInformation(
						prop.oldName,
						prop.oldSize);
				}
				break;
				// EVENT_CHANGE_SPECIES_SHAPE_PAINTING
			case SBEvent.CHANGE_SPECIES_PAINTING :
				{
					// A single alias is wrapped in one-element vectors, so the vector form of
					// changeSpeciesShapePainting serves both this case and
					// CHANGE_SPECIES_PAINTING_VECTOR.
					Vector alias_vec = new Vector(1);
					Vector size_vec = new Vector(1);
					Vector painting_vec = new Vector(1);
					alias_vec.addElement(anEvent.getTarget());
					if (undoOrRedo == REDO) {
						size_vec.addElement(prop.newSize);
						painting_vec.addElement(prop.newSpeciesShapePainting);
					} else if (undoOrRedo == UNDO) {
						size_vec.addElement(prop.oldSize);
						painting_vec.addElement(prop.oldSpeciesShapePainting);
					}
					this.sbmodel.changeSpeciesShapePainting(
						alias_vec,
						size_vec,
						painting_vec);
					break;
				}
				// EVENT_CHANGE_SOME_SPECIES_SHAPE_PAINTING
			case SBEvent.CHANGE_SPECIES_PAINTING_VECTOR :
				elements = (Vector) anEvent.getTarget();
				if (undoOrRedo == REDO) {
					// Here prop.newObject and prop.oldObject are two-element Object arrays. Index
					// 0 holds the size vector and index 1 the painting vector, matching the
					// argument order of the single-alias case.
					this.sbmodel.changeSpeciesShapePainting(
						elements,
						(Vector) ((Object[]) prop.newObject)[0],
						(Vector) ((Object[]) prop.newObject)[1]);
				} else if (undoOrRedo == UNDO) {
					// On undo only the alias list is reversed; the size and painting vectors are
					// passed exactly as stored in prop.oldObject.
					Vector reversedElements = new Vector();
					for (int i = elements.size() - 1; i >= 0; i--) {
						reversedElements.addElement(elements.elementAt(i));
					}
					this.sbmodel.changeSpeciesShapePainting(
						reversedElements,
						(Vector) ((Object[]) prop.oldObject)[0],
						(Vector) ((Object[]) prop.oldObject)[1]);
				}
				break;
				// EVENT_CHANGE_COMPARTMENT_SHAPE_PAINTING
			case SBEvent.CHANGE_COMPARTMENT_PAINTING :
				{
					Vector calias_vec = new Vector(1);
					Vector cpainting_vec = new Vector(1);
					calias_vec.addElement(anEvent.getTarget());
					if (undoOrRedo == REDO) {
						cpainting_vec.addElement(
							prop.newCompartmentShapePainting);
					} else if (undoOrRedo == UNDO) {
						cpainting_vec.addElement(
							prop.oldCompartmentShapePainting);
					}
					this.sbmodel.changeCompartmentShapePainting(
						calias_vec,
						cpainting_vec);
					break;
				}
				// EVENT_CHANGE_SOME_COMPARTMENT_SHAPE_PAINTING
			case SBEvent.CHANGE_COMPARTMENT_PAINTING_VECTOR :
				elements = (Vector) anEvent.getTarget();
				if (undoOrRedo == REDO) {
					this.sbmodel.changeCompartmentShapePainting(
						elements,
						prop.newVector);
				} else if (undoOrRedo == UNDO) {
					// This follows the same scheme as species painting: undo reverses the alias
					// list and passes prop.oldVector as stored.
					Vector reversedElements = new Vector();
					for (int i = elements.size() - 1; i >= 0; i--) {
						reversedElements.addElement(elements.elementAt(i));
					}
					this.sbmodel.changeCompartmentShapePainting(
						reversedElements,
						prop.oldVector);
				}
				break;
				// EVENT_CHANGE_PAINTING_OF_REACTION_LINK
			case SBEvent.CHANGE_LINK_PAINTING :
				{
					ReactionLink link = (ReactionLink) anEvent.getTarget();
					if (undoOrRedo == REDO) {
						this.sbmodel.changeLinkPainting(
							link,
							prop.newDouble,
							prop.newColor,
							(SBSymbol) prop.newObject);
					} else if (undoOrRedo == UNDO) {
						this.sbmodel.changeLinkPainting(
							link,
							prop.oldDouble,
							prop.oldColor,
							(SBSymbol) prop.oldObject);
					}
					break;
				}
				// EVENT_CHANGE_CONNECT_POLICY_TO_AUTO
			case SBEvent.BEGIN_REFORM_SQUARE_LINES :
				// EVENT_CHANGE_CONNECT_POLICY_TO_MANUAL
			case SBEvent.END_REFORM_SQUARE_LINES :
				{
					ReactionLink link = (ReactionLink) anEvent.getTarget();
					GLinkedShape tLinkedShape = link.getGLinkedShape();
					GLinkConnectSchemeOwner tGLinkConnectSchemeOwner =
						(GLinkConnectSchemeOwner) tLinkedShape;
					// Policy 0 is the automatic and 1 the manual connect scheme. The two
					// conditions cover all four combinations: BEGIN redo and END undo set 0, while
					// BEGIN undo and END redo set 1. Only END redo also calls initLinesDirection,
					// so undoing BEGIN returns to manual without re-initialising the directions.
					if ((eventCode == SBEvent.BEGIN_REFORM_SQUARE_LINES && undoOrRedo == REDO)
						|| (eventCode == SBEvent.END_REFORM_SQUARE_LINES && undoOrRedo == UNDO)) {
						// current changes to auto connect
						int connectPolicy = 0;
						tGLinkConnectSchemeOwner.setConnectPolicy(
							connectPolicy);
					}
					if ((eventCode == SBEvent.BEGIN_REFORM_SQUARE_LINES && undoOrRedo == UNDO)
						|| (eventCode == SBEvent.END_REFORM_SQUARE_LINES && undoOrRedo == REDO)) {
						// current changes to manual connect
						int connectPolicy = 1;
						tGLinkConnectSchemeOwner.setConnectPolicy(
							connectPolicy);
						if (undoOrRedo == REDO) {
							tGLinkConnectSchemeOwner.initLinesDirection();
						}
					}
				}
				break;
				
				// EVENT_CHANGE_LINES_DIRECTION: only undo restores the previous lines direction.
			case SBEvent.CHANGE_SQUARE_LINES_DIRECTION :
				if (undoOrRedo == UNDO) {
					ReactionLink link = (ReactionLink) anEvent.getTarget();
					GLinkedShape tLinkedShape = link.getGLinkedShape();
					GLinkConnectSchemeOwner tGLinkConnectSchemeOwner =
						(GLinkConnectSchemeOwner) tLinkedShape;
					Vector vec= prop.oldVector;
					tGLinkConnectSchemeOwner.setlinesDirection(vec);
				}
				break;
				// EVENT_CHANGE_COMPLEX_VIEW
			case SBEvent.CHANGE_COMPLEX_VIEW :
				elements = (Vector) anEvent.getTarget();
				Vector targets = null;
				// Redo passes the recorded vector itself and undo a reversed copy, so the recorded
				// vector is never reordered.
				if (undoOrRedo == REDO) {
					targets = elements;
				} else if (undoOrRedo == UNDO) {
					targets = new Vector();
					for (int i = elements.size() - 1; i >= 0; i--) {
						targets.addElement(elements.elementAt(i));
					}
				}
				this.sbmodel.changeComplexView(targets);
				break;
				// EVENT_MODIFY_GENE
			case SBEvent.UPDATE_GENE :
				{
					Gene gene = (Gene) anEvent.getTarget();
					Vector selaliases = (Vector) anEvent.getTarget2();
					Vector monomers = (Vector) anEvent.getTarget3();
					// This uses the same argument layout as UPDATE_PROTEIN, with Gene values taken
					// from prop.
					if (undoOrRedo == REDO) {
						sbmodel.updateGene(
							gene,
							selaliases,
							monomers,
							prop.newGene,
							prop.newVector);
					} else if (undoOrRedo == UNDO) {
						sbmodel.updateGene(
							gene,
							selaliases,
							monomers,
							prop.oldGene,
							prop.oldVector);
					}
					break;
				}

				// EVENT_CHANGE_BOUNDS_AND_SETTING_POINTS
			case SBEvent.AUTO_LAYOUT :
				{
					elements = (Vector) anEvent.getTarget();
					int size = elements.size();
					for (int i = 0; i < size; i++) {
						GElement e = (GElement) elements.get(i);
						e.setHighlighted(false);
						if(e instanceof GResizable)((GResizable)e).activateHandle(false);
					}
					Dimension imageSize = null;
					Vector firstPositions = null;
					Vector secondPositions = null;
					// Redo applies the new layout and undo the old one. firstPositions is what
					// gets applied and secondPositions is the other side; both go to
					// elementsAutoLayout at the end.
					if (undoOrRedo == REDO) {
						imageSize = prop.newSize;
						firstPositions = prop.newVector;
						secondPositions = prop.oldVector;
					} else if (undoOrRedo == UNDO) {
						imageSize = prop.oldSize;
						firstPositions = prop.oldVector;
						secondPositions = prop.newVector;
					}
					Rectangle2D rect = null;
					// Bounds for all elements are set in a first pass, and container inner points
					// and reset run in a second pass, so each reset sees every element already at
					// its restored bounds. firstPositions holds one Rectangle2D per element at the
					// same index.
					for (int i = 0; i < size; i++) {
						element = (GElement) elements.get(i);
						rect = (Rectangle2D) firstPositions.get(i);
						this.structure.setElementBounds(element, rect);
					}
					for (int i = 0; i < size; i++) {
						element = (GElement) elements.get(i);
						if (element instanceof GContainerTarget) {
							this.structure.setContainerTargetInnerPoint((GContainerTarget) element);
						}
						this.structure.reset(element);
					}

					// target2 holds one ReactionLinkForUndo per reaction link. Each records crease
					// points, position info, a mid crease point and a connect policy on both its
					// new and old sides.
					Vector reactionLinks = (Vector) anEvent.getTarget2();
					size = reactionLinks.size();
					if (undoOrRedo == REDO) {
						for (int i = 0; i < size; i++) {
							ReactionLinkForUndo forUndo = (ReactionLinkForUndo) reactionLinks.get(i);
							ReactionLink link = forUndo.getReactionLink();

							// setLinkPosition receives the record's own lists, so copies of all
							// four values on both sides are taken first and written back
							// afterwards. The record then holds the same contents before and after
							// the call, ready for the next undo.
							List newCrease = new ArrayList(forUndo.getNewCreasePoint());
							List oldCrease = new ArrayList(forUndo.getOldCreasePoint());
							List newpos = new ArrayList(forUndo.getNewPositionInfo());
							List oldpos= new ArrayList(forUndo.getOldPositionInfo());
							Point2D newPoint = forUndo.getNewMidCraesePoint();
							Point2D oldPoint = forUndo.getOldMidCreasePoint();
							int nConect = forUndo.getNewConnectPolicy();
							int oConect= forUndo.getOldConnectPolicy();
						
							this.structure.setLinkPosition(
								link,
								forUndo.getNewConnectPolicy(),
								forUndo.getNewCreasePoint(),
								forUndo.getNewPositionInfo(),
								forUndo.getNewMidCraesePoint());
								forUndo.setNewConnectPolicy(nConect);
								
								forUndo.setNewCreasePoint(newCrease);
								forUndo.setNewPositionInfo(newpos);
								forUndo.setNewMidCraesePoint(newPoint);
								
								
								forUndo.setOldConnectPolicy(oConect);
								forUndo.setOldCreasePoint(oldCrease);
								forUndo.setOldPositionInfo(oldpos);
								forUndo.setOldMidCreasePoint(oldPoint);
						}
					} else if (undoOrRedo == UNDO) {
						for (int i = 0; i < size; i++) {
							ReactionLinkForUndo forUndo = (ReactionLinkForUndo) reactionLinks.get(i);
							ReactionLink link = forUndo.getReactionLink();
							List newCrease =
								new ArrayList(forUndo.getOldCreasePoint());
							List oldCrease =	new ArrayList(forUndo.getNewCreasePoint());
							
							List newpos =new ArrayList(forUndo.getOldPositionInfo());
							List oldpos=new ArrayList(forUndo.getNewPositionInfo());
														
							Point2D newPoint = forUndo.getOldMidCreasePoint();
							Point2D oldPoint = forUndo.getNewMidCraesePoint();
							
							int nConect =forUndo.getOldConnectPolicy();
							int oConect= forUndo.getNewConnectPolicy();
														
							// cps is the record's own old crease list, reversed in place before
							// being applied when the old connect policy is not 1. The copy taken
							// above predates the reverse. For example, with policy 0 and old
							// creases [p1,p2], the link receives [p2,p1].
							List cps = forUndo.getOldCreasePoint();

							if (nConect != 1) {
								Collections.reverse(cps);
							}

							this.structure.setLinkPosition(
								link,
								forUndo.getOldConnectPolicy(),
								forUndo.getOldCreasePoint(),
								forUndo.getOldPositionInfo(),
								forUndo.getOldMidCreasePoint());
								
								// oldCrease, oldpos, oldPoint and oConect were copied from the new
								// side, and newCrease, newpos, newPoint and nConect from the old
								// side. Writing them back crosswise returns each side to its
								// pre-call value, so the record keeps [p1,p2] from the example
								// above.
								forUndo.setNewConnectPolicy(oConect);
								forUndo.setNewCreasePoint(oldCrease);
								forUndo.setNewPositionInfo(oldpos);
								forUndo.setNewMidCraesePoint(oldPoint);
								
							
								forUndo.setOldConnectPolicy(nConect);
								forUndo.setOldCreasePoint(newCrease);
								forUndo.setOldPositionInfo(newpos);
								forUndo.setOldMidCreasePoint(newPoint);
							
						}
					}
					// Links are refreshed after all records are applied. The model is then given
					// the chosen side's image size, the elements, the link records, and both
					// position vectors.
					this.structure.updateLinks();
					this.sbmodel.elementsAutoLayout(imageSize, elements, reactionLinks, firstPositions, secondPositions);
					break;
				}
						// EVENT_ALL_RE_ASSEMBLE
						case SBEvent.START_PLUGIN : {
							// The target is a stored Model whose values replace the current
							// model's, component by component. Matching is purely by index, so
							// both models must list their components in the same order, and the
							// stored model needs at least as many of each. Undo and redo run the
							// same code, so both restore the stored model.
							Model oldModel = (Model) anEvent.getTarget();
							Model targetModel = sbmodel.getModel();
							for (int i = 0; i < targetModel.getNumSpecies(); i++) {
								Species sp = targetModel.getSpecies(i);
								Species oSp = oldModel.getSpecies(i);
								sp.setBoundaryCondition(oSp.getBoundaryCondition());
								sp.setCharge(oSp.getCharge());
								sp.setConstant(oSp.getConstant());
								sp.setHasOnlySubstanceUnits(oSp.getHasOnlySubstanceUnits());
								sp.setSpatialSizeUnits(oSp.getSpatialSizeUnits());
								sp.setSubstanceUnits(oSp.getSubstanceUnits());
								sp.setUnits(oSp.getUnits());
							
								// Only one initial value is copied: the amount when the stored
								// species has it set, otherwise the concentration.
								if(oSp.isSetInitialAmount()){
									sp.setInitialAmount(oSp.getInitialAmount());
								}else{
									sp.setInitialConcentration(oSp.getInitialConcentration());	
								}
							}
							for(int i=0;i<targetModel.getNumReactions();i++){
								Reaction re= targetModel.getReaction(i);
								Reaction oRe= oldModel.getReaction(i);
								ListOf reactants =  re.getListOfReactants();
								ListOf oReactants = oRe.getListOfReactants();
								// Reactant and product references are matched by position within
								// each reaction and take their denominator and stoichiometry from
								// the stored reference.
								for(int j=0;j<reactants.size();j++){
									SpeciesReference ref= (SpeciesReference)reactants.get(j);
									SpeciesReference oRef= (SpeciesReference)oReactants.get(j);
									ref.setDenominator(oRef.getDenominator());
									ref.setStoichiometry(oRef.getStoichiometry());
									// setStoichiometryMath copies the math, so the current model
									// gets its own tree rather than the stored model's tree.
									if(null!=oRef.getStoichiometryMath()){
										ref.setStoichiometryMath(oRef.getStoichiometryMath());
									}
								}
								
								ListOf products =  re.getListOfProducts();
								ListOf oProducts = oRe.getListOfProducts();
								for(int j=0;j<products.size();j++){
									SpeciesReference ref= (SpeciesReference)products.get(j);
									SpeciesReference oRef= (SpeciesReference)oProducts.get(j);
									ref.setDenominator(oRef.getDenominator());
									ref.setStoichiometry(oRef.getStoichiometry());
		
									if(null!=oRef.getStoichiometryMath()){
										ref.setStoichiometryMath(oRef.getStoichiometryMath());
									}
								}
								
								ListOf modifiers =  re.getListOfModifiers();
								ListOf oModifiers = oRe.getListOfModifiers();
								for(int j=0;j<modifiers.size();j++){
									ModifierSpeciesReference ref= (ModifierSpeciesReference)modifiers.get(j);
									ModifierSpeciesReference oRef= (ModifierSpeciesReference)oModifiers.get(j);
								}
		
								// The kinetic law is replaced by SBMLUtil.createCopy of the stored
								// one, and is left untouched when the stored reaction has none.
								re.setName(oRe.getName());
								
								if(null!=oRe.getKineticLaw()){
									re.setKineticLaw(SBMLUtil.createCopy(oRe.getKineticLaw()));
								}
		
								re.setReversible(oRe.getReversible());
								re.setFast(oRe.getFast());
							}
												
							for(int i = 0;i<targetModel.getNumCompartments();i++){
								Compartment com = targetModel.getCompartment(i);
								Compartment oCom = oldModel.getCompartment(i);
								com.setUnits(oCom.getUnits());
								com.setOutside(oCom.getOutside());
								com.setSpatialDimensions(oCom.getSpatialDimensions());
								com.setSize(oCom.getSize());
								com.setConstant(oCom.getConstant());
							}
		
							for(int i = 0;i<targetModel.getNumParameters();i++){
								Parameter re = targetModel.getParameter(i);
								Parameter oRe = oldModel.getParameter(i);
								// Parameters also take their id from the stored model; species,
								// reactions, compartments, events, function definitions, rules and
								// unit definitions are never given a new id here.
								re.setId(oRe.getId());
								re.setUnits(oRe.getUnits());			
								re.setName(oRe.getName());
								re.setValue(oRe.getValue());
								re.setConstant(oRe.getConstant());
							}
							
							for(int i = 0;i <targetModel.getNumEvents(); i++){	
							 	Event ev = targetModel.getEvent(i);
							 	Event oEv = oldModel.getEvent(i);
							 	ev.setName(oEv.getName());
							 	// The delay and trigger are replaced only when the stored event
							 	// has them; otherwise the current ones stay.
							 	if(null != oEv.getDelay()){
							 	ev.setDelay(oEv.getDelay());
							 	}
							 	ev.setTimeUnits(oEv.getTimeUnits());
							 	if(oEv.getTrigger() != null){
							 		ev.setTrigger(oEv.getTrigger());
							 	}
							 						
								ListOf events= oEv.getListOfEventAssignments();
								ListOf oEvents = oEv.getListOfEventAssignments();
								for(int j=0;j<events.size();j++){
									EventAssignment e= (EventAssignment)events.get(i);
									EventAssignment oE= (EventAssignment)oEvents.get(i);
								}	
							}
									
							for(int i =0;i< targetModel.getNumFunctionDefinitions();i++){	
								FunctionDefinition fd = targetModel.getFunctionDefinition(i);
								FunctionDefinition oFd= oldModel.getFunctionDefinition(i);
								fd.setName(oFd.getName());

								// The math is rebuilt from its formula text with
								// libsbml.formulaToString and parseFormula, so the current
								// definition receives a freshly parsed tree rather than the stored
								// model's nodes.
								if(null!=oFd.getMath()){
									fd.setMath(
										libsbml.parseFormula(
														libsbml.formulaToString(oFd.getMath())));
								}
							}
									
							for(int i =0;i< targetModel.getNumRules();i++){
								Rule ru = targetModel.getRule(i);
								Rule oRu= oldModel.getRule(i);
								// The formula string is set first. The math, when present, is then
								// rebuilt from text in the same way as for function definitions.
								ru.setFormula(oRu.getFormula());
								if(null!=oRu.getMath()){
									ru.setMath(
										libsbml.parseFormula(
														libsbml.formulaToString(oRu.getMath())));
								}
							}
									
							for(int i =0;i< targetModel.getNumUnitDefinitions();i++){	
								UnitDefinition ud = targetModel.getUnitDefinition(i);				
								UnitDefinition oUd= oldModel.getUnitDefinition(i);	
								ud.setName(oUd.getName());
					
												
								ListOf units= ud.getListOfUnits();
								ListOf oUnits= oUd.getListOfUnits();
								for(int j=0;j<units.size();j++){
									Unit u= (Unit)units.get(i);
									Unit oU= (Unit)oUnits.get(i);
								}		
								
							}
							
							// All panels are refreshed and the main window is notified with the
							// current model once every component has been restored.
							this.sbmodel.allPanelUpdate();
							MainWindow.getLastInstance().SBaseChanged(this.sbmodel.getModel());
							break;		
						}			

			// Unrecognised codes change nothing in the switch, though the selection has already
			// been cleared and historical references are still set and cleared around it.
			default :
				;
						
								
		}
		// clear the historical references
		if (histories != null) {
			// Passing CLEAR matches neither branch in setHistoricalReferences, so every alias in
			// the histories gets a null historical species or compartment again.
			setHistoricalReferences(histories, CLEAR);
		}
		// From here on, record accepts events again. The changed flag is then recomputed from the
		// cursor's position after the replay.
		isPerformingUndoOrRedo = false;
		// set changed or not.
		sbframe.setChanged(recordedEvents.hasPrevEvent());
	}
	/**  
	 * set historical reffernce for undo, redo.
	 */
	private void setHistoricalReferences(Vector histories, int undoOrRedo) {
		if (histories != null) {
			// record
			for (int i = 0; i < histories.size(); i++) {
				SBEventReferenceHistory history =
					(SBEventReferenceHistory) histories.get(i);
				// Entries without an alias are skipped, and aliases other than SpeciesAlias and
				// CompartmentAlias are left alone. The reference is cast to Species or Compartment
				// to match the alias type.
				GElement alias = history.getAlias();
				if (alias != null) {
					SBase ref = null;
					// UNDO takes the reference from before the event and REDO the one after it.
					// Any other value, such as CLEAR, leaves ref null.
					if (undoOrRedo == UNDO) {
						ref = history.getPrevReference();
						if (Preference.isDebug)
							System.out.println("setHistorical=prev:" + history.toString());
					} else if (undoOrRedo == REDO) {
						ref = history.getNextReference();
						if (Preference.isDebug)
							System.out.println("setHistorical=next:" + history.toString());
					}
					if (alias instanceof SpeciesAlias) {
						((SpeciesAlias) alias).setHistoricalSpecies(
							(Species) ref);
					} else if (alias instanceof CompartmentAlias) {
						((CompartmentAlias) alias).setHistoricalCompartment(
							(Compartment) ref);
					}
				}
			}
		}
	}
	/**
	 * undo
	 */
	public void undo() {
		if (!this.recordedEvents.hasPrevEvent())
			return;
		// counter tracks open group brackets while walking backwards: an end marker opens a group
		// (+1), a begin marker closes it (-1), and ordinary events are undone. The loop runs while
		// a group is open, so a lone event is undone by itself. For example, [begin,e1,e2,end]
		// undone from after end: end gives 1, e2 then e1 are undone, begin gives 0, and the loop
		// stops.
		int counter = 0;
		do {
			SBEvent anEvent = this.recordedEvents.prevEvent();
			if (anEvent.isBeginEventGroup()) {
				counter--;
			} else if (anEvent.isEndEventGroup()) {
				counter++;
			} else {
				this.perform(anEvent, UNDO);
			}
		} while (counter > 0);
	}
	/**
	 * redo
	 */
	public void redo() {
		if (!recordedEvents.hasNextEvent())
			return;
		// This mirrors undo walking forward: begin markers raise the counter and end markers lower
		// it, so a whole group is redone in recorded order as one step.
		int counter = 0;
		do {
			SBEvent anEvent = this.recordedEvents.nextEvent();
			if (anEvent.isBeginEventGroup()) {
				counter++;
			} else if (anEvent.isEndEventGroup()) {
				counter--;
			} else {
				this.perform(anEvent, REDO);
			}
		} while (counter > 0);
	}

	/**
	 * undo availability.
	 */
	public boolean isAbleToUndo() {
		return this.recordedEvents.hasPrevEvent();
	}
	/**
	 * redo availability.
	 */
	public boolean isAbleToRedo() {
		return this.recordedEvents.hasNextEvent();
	}
	/**
	 * undo or redo process availability.
	 */
	public boolean isPerformingUndoOrRedo() {
		// This is true only while perform is running, which is also when record drops incoming
		// events.
		return this.isPerformingUndoOrRedo;
	}
}
