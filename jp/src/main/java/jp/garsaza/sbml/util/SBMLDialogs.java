/*
 * Builds and manages one non-modal list window per model list of an SBML Model, each paired with
 * an editor dialog that is created by class name. A constructor picks the owner kind and builds
 * every window up front. setModel then hands each window the matching list from the Model, and
 * showListDialog centers a window over the positioning target the first time it is shown. The
 * rules slot gets a special list window holding four rule editors instead of one. Slot indexes
 * come from the SBMLPanelLists constants, and releaseAllDialogs drops both arrays, so it must be
 * the last call made.
 */
package jp.garsaza.sbml.util;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.lang.reflect.Constructor;

import jp.garsaza.sbml.debug.DebugPrinter;

import org.sbml.libsbml.Model;

//=======================================
// CellDesigner lib
// SBMLDialogs(library for SBML)
//=======================================
public class SBMLDialogs {
	/**
	 * Per slot, true until the window has been placed over a non-null positioning target; only
	 * setListDialogPosition clears it.
	 */
	private boolean[] isFirstShowing;
	private SBaseListDialog[] listDialog = new SBaseListDialog[SBMLPanelLists.SIZE_OF_LISTS];
	/**
	 * Editor dialog per slot, filled only for non-rule slots whose dialog class could be
	 * constructed; the rules slot always stays null here, since its four editors live inside its
	 * list window.
	 */
	private SBaseDialog[] elementDialogs = new SBaseDialog[SBMLPanelLists.SIZE_OF_LISTS];

	/**
	 * Simple class names, resolved in this class's package and ordered to match the slot constants
	 * 0 to 7 of SBMLPanelLists; the rules entry is never read, because that slot takes the four
	 * names below.
	 */
	private static String[] dialogClassName = { "FunctionDefinitionDialog",
			"UnitDefinitionDialog", "CompartmentDialog", "SpeciesDialog",
			"ParameterDialog", "RuleDialog", "ReactionDialog", "EventDialog" };

	/**
	 * Parallel to elementClassNameForRule: entry j is the editor titled with entry j there and
	 * registered at position j in the rule list window.
	 */
	private static String[] dialogClassNameForRule = {
			"AlgebraicRuleDialog", "SpeciesConcentrationRuleDialog",
			"CompartmentVolumeRuleDialog", "ParameterRuleDialog" };
	private static String[] elementClassNameForRule = { "AlgebraicRule",
			"SpeciesConcentrationRule", "CompartmentVolumeRule",
			"ParameterRule" };

	private Component positioningTarget;
	/**
	 * Owner-kind flags for initListDialogs; only their distinctness matters, and any value other
	 * than FRAME or DIALOG builds windows with no owner.
	 */
	private final int NONE = 501;
	private final int FRAME = 502;
	private final int DIALOG = 503;

	public SBMLDialogs() {
		initListDialogs(null, NONE);
		initIsFirstShowing();
		positioningTarget = null; // null is to use default (0,0)
	}

	public SBMLDialogs(Frame owner) {
		initListDialogs(owner, FRAME);
		initIsFirstShowing();
		positioningTarget = owner;
	}

	public SBMLDialogs(Dialog owner) {
		initListDialogs(owner, DIALOG);
		initIsFirstShowing();
		positioningTarget = owner;
	}

	/**
	 * Builds the windows in slot order and casts listOwner according to flag, so the flag must
	 * match the real type of listOwner or a ClassCastException follows. Each editor is created
	 * reflectively through a public constructor taking a java.awt.Dialog, with the list window as
	 * its owner. If lookup or construction throws, the error is logged and that editor is skipped,
	 * leaving the list window without it.
	 */
	private void initListDialogs(Component listOwner, int flag) {
		for (int i = 0; i < SBMLPanelLists.SIZE_OF_LISTS; i++) {
			if (i == SBMLPanelLists.LIST_OF_RULES) {
				if (flag == FRAME) {
					listDialog[i] = new RuleListDialogLevel1((Frame) listOwner);
				} else if (flag == DIALOG) {
					listDialog[i] = new RuleListDialogLevel1((Dialog) listOwner);
				} else {
					listDialog[i] = new RuleListDialogLevel1();
				}
				listDialog[i].setTitle(LibSBMLUtil.getListTagName("Model", i));

				for (int j = 0; j < dialogClassNameForRule.length; j++) {
					SBaseDialog elementDialog = null;
					String dialogName = getClass().getPackage().getName() + "."
							+ dialogClassNameForRule[j];
					Component owner = listDialog[i];
					try {
						Constructor con = Class.forName(dialogName)
								.getConstructor(Class.forName("java.awt.Dialog"));
						elementDialog = (SBaseDialog) con.newInstance(owner);
					} catch (Exception e) {
						DebugPrinter.println(1,"SBMLDialogs-initListDialogs-cannnot construct:" + dialogClassNameForRule[j] + " ,skip");
						continue;
					}
					if (elementDialog != null) {
						elementDialog.setTitle(elementClassNameForRule[j]);
						// The index j tells the rule list window which rule kind this editor
						// handles.
						listDialog[i].setElementDialog(elementDialog, j);
					}
				}
			} else {
				if (flag == FRAME) {
					listDialog[i] = new ListDialog((Frame) listOwner);
				} else if (flag == DIALOG) {
					listDialog[i] = new ListDialog((Dialog) listOwner);
				} else {
					listDialog[i] = new ListDialog();
				}
				listDialog[i].setTitle(LibSBMLUtil.getListTagName("Model", i));

				SBaseDialog elementDialog = null;
				String dialogName = getClass().getPackage().getName() + "."
						+ dialogClassName[i];
				Component owner = listDialog[i];
				try {
					Constructor con = Class.forName(dialogName).getConstructor(
							Class.forName("java.awt.Dialog"));
					elementDialog = (SBaseDialog) con.newInstance(owner);
				} catch (Exception e) {
					DebugPrinter.println(1,"SBMLDialogs-initListDialogs-cannnot construct:" + dialogClassName[i] + " ,skip");
					continue;
				}
				if (elementDialog != null) {
					elementDialog.setTitle(LibSBMLUtil.getElementClassName(
							"Model", i));
					listDialog[i].setElementDialog(elementDialog);
					elementDialogs[i] = elementDialog;
				}
			}

		}
		// Runs as a separate pass so that slots whose editor was skipped by continue are still
		// made non-modal.
		for (int i = 0; i < SBMLPanelLists.SIZE_OF_LISTS; i++) {
			listDialog[i].setModal(false);
		}

	}

	/**
	 * A null model clears every window's list; otherwise each slot receives the Model list for its
	 * index, so the slot constants and this if chain must stay in step.
	 */
	private void setListDialogs(Model model) {
		for (int i = 0; i < listDialog.length; i++) {
			if (model != null) {
				if (i == SBMLPanelLists.LIST_OF_FUNCTION_DEFINITIONS) {
					listDialog[i].setSBaseList(model
							.getListOfFunctionDefinitions());
				} else if (i == SBMLPanelLists.LIST_OF_UNIT_DEFINITIONS) {
					listDialog[i].setSBaseList(model.getListOfUnitDefinitions());
				} else if (i == SBMLPanelLists.LIST_OF_COMPARTMENTS) {
					listDialog[i].setSBaseList(model.getListOfCompartments());
				} else if (i == SBMLPanelLists.LIST_OF_SPECIES) {
					listDialog[i].setSBaseList(model.getListOfSpecies());
				} else if (i == SBMLPanelLists.LIST_OF_PARAMETERS) {
					listDialog[i].setSBaseList(model.getListOfParameters());
				} else if (i == SBMLPanelLists.LIST_OF_RULES) {
					listDialog[i].setSBaseList(model.getListOfRules());
				} else if (i == SBMLPanelLists.LIST_OF_REACTIONS) {
					listDialog[i].setSBaseList(model.getListOfReactions());
				} else if (i == SBMLPanelLists.LIST_OF_EVENTS) {
					listDialog[i].setSBaseList(model.getListOfEvents());
				}
			} else {
				listDialog[i].setSBaseList(null);
			}
		}
	}

	private void initIsFirstShowing() {
		isFirstShowing = new boolean[SBMLPanelLists.SIZE_OF_LISTS];
		for (int i = 0; i < SBMLPanelLists.SIZE_OF_LISTS; i++) {
			isFirstShowing[i] = true;
		} // for i
	}

	/**
	 * Centers the window over the target and clamps its corner to the origin. Example: a target at
	 * (100,50) sized 800x600 and a 400x300 window give (300,200); a 300x200 target at (0,0) with
	 * the same window gives (-50,-50), clamped to (0,0). With no target nothing moves and the flag
	 * stays set, so a target given later still applies.
	 */
	private void setListDialogPosition(int i) {
		if (listDialog[i] == null)
			return;
		if (isFirstShowing[i] && (positioningTarget != null)) {
			Point p = positioningTarget.getLocation();
			Dimension mysize = positioningTarget.getSize();
			Dimension dlgsize = listDialog[i].getSize();
			int x = p.x + (mysize.width - dlgsize.width) / 2;
			int y = p.y + (mysize.height - dlgsize.height) / 2;
			if (x < 0)
				x = 0;
			if (y < 0)
				y = 0;
			listDialog[i].setLocation(x, y);
			isFirstShowing[i] = false;
		} // if
	}

	/**
	 * Asks every existing list window to refresh from its current list; null slots are skipped.
	 */
	protected void updateChildDialog() {
		for (int i = 0; i < listDialog.length; i++) {
			SBaseListDialog listDlg = listDialog[i];
			if (listDlg != null) {
				listDlg.updateDialog();
			}
		}
	}

	// ======================
	// interfaces
	// ======================
	public void setModel(Model model) {
		setListDialogs(model);
	}

	public void setInitialLocationTarget(Component target) {
		positioningTarget = target;
	}

	public void setListElementDialogMode(int mode) {
		for (int i = 0; i < SBMLPanelLists.SIZE_OF_LISTS; i++) {
			listDialog[i].setElementDialogMode(mode);
		}
	}

	/**
	 * Returns null for any index outside 0 to SIZE_OF_LISTS-1, such as the higher list constants.
	 */
	public SBaseListDialog getSBaseListDialog(int list_const) {
		if (list_const < 0 || list_const >= SBMLPanelLists.SIZE_OF_LISTS) {
			return null;
		}
		return listDialog[list_const];
	}

	/**
	 * Also null for the rules slot and for slots whose editor could not be built.
	 */
	public SBaseDialog getElementDialog(int list_const) {
		if (list_const < 0 || list_const >= SBMLPanelLists.SIZE_OF_LISTS) {
			return null;
		}
		return elementDialogs[list_const];
	}

	/**
	 * Releases each window, then drops both arrays; any later call that reads them, such as
	 * setModel or showListDialog, throws NullPointerException.
	 */
	public void releaseAllDialogs() {
		for (int i = 0; i < SBMLPanelLists.SIZE_OF_LISTS; i++) {
			listDialog[i].releaseAll();
			listDialog[i] = null;
			elementDialogs[i] = null;
		}

		listDialog = null;
		elementDialogs = null;
	}

	/**
	 * Unlike the getters, this does no range check, so an index outside the slots throws
	 * ArrayIndexOutOfBoundsException. Placement happens before show so the window first appears at
	 * its centered spot.
	 */
	public void showListDialog(int i) {
		setListDialogPosition(i);
		listDialog[i].show();
	}

}
