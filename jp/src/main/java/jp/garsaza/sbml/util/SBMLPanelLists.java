/*
 * Builds the eight list panels, one per model list of an SBML Model, each paired with an editor
 * dialog that is created by class name and owned by the main window. The constructor stores the
 * main-window handle before building the panels, since every panel and editor receives it.
 * setModel then gives each panel its Model list. A listener on the reaction editor refreshes the
 * parameter panel after each create or update, and releaseAllPanels drops the arrays, so it must
 * be the last call made.
 */
package jp.garsaza.sbml.util;

import java.awt.Component;
import java.lang.reflect.Constructor;

import jp.garsaza.celldesigner.MainWindowAccess;
import jp.garsaza.sbml.debug.DebugPrinter;

import org.sbml.libsbml.Model;
import org.sbml.libsbml.SBase;

//=======================================
// CellDesigner lib
// SBMLPanelLists(library for SBML)
//=======================================
public class SBMLPanelLists {
	// ===================================
	// definition of list index of element
	// ===================================
	public final static int LIST_OF_FUNCTION_DEFINITIONS = 0;
	public final static int LIST_OF_UNIT_DEFINITIONS = 1;
	public final static int LIST_OF_COMPARTMENTS = 2;
	public final static int LIST_OF_SPECIES = 3;
	public final static int LIST_OF_PARAMETERS = 4;
	public final static int LIST_OF_RULES = 5;
	public final static int LIST_OF_REACTIONS = 6;
	public final static int LIST_OF_EVENTS = 7;
	/**
	 * Count of the slots 0 to 7 above; it sizes every per-slot array in this class and in
	 * SBMLDialogs.
	 */
	public final static int SIZE_OF_LISTS = 8;

	/**
	 * These lie outside 0 to SIZE_OF_LISTS-1, so the getters here return null for them.
	 */
	public final static int LIST_OF_MODIFIER = 9;

	public final static int LIST_OF_PROTEIN = 10;
	public final static int LIST_OF_GENE = 11;
	public final static int LIST_OF_RNA = 12;
	public final static int LIST_OF_ANTI_SENSE_RNA = 13;
	// ===================================

	private boolean[] isFirstShowing;
	private SBaseListPanel[] listPanel = new SBaseListPanel[SIZE_OF_LISTS];
	private SBaseDialog[] elementDialogs = new SBaseDialog[SIZE_OF_LISTS];

	/**
	 * Simple class names, resolved in this class's package and indexed by slot, so their order
	 * must follow the slot constants; here the rules slot uses a single RuleDialog.
	 */
	private static final String[] panelClassName = { "FunctionDefinitionDialog",
			"UnitDefinitionDialog", "CompartmentDialog", "SpeciesDialog",
			"ParameterDialog", "RuleDialog", "ReactionDialog","EventDialog" };

	private static final String[] dialogClassNameForRule = {
			"AlgebraicRuleDialog", "SpeciesConcentrationRuleDialog",
			"CompartmentVolumeRuleDialog", "ParameterRuleDialog" };
	private static final String[] elementClassNameForRule = { "AlgebraicRule",
			"SpeciesConcentrationRule", "CompartmentVolumeRule",
			"ParameterRule" };

	/**
	 * Per-slot tooltip and tab name, both indexed like the slot constants.
	 */
	private static final String[] listToolTip = { "list Of Function Definitions",
			"list Of Unit Definitions", "list Of Compartments", "list Of Species",
			"list Of Parameters", "list Of Rules", "list Of Reactions","list Of Events" };

		private static final String[] listTab = { "Functions",
			"Units", "Compartments", "Species",
			"Parameters", "Rules", "Reactions","Events" };

	private final int NONE = 501;
	private final int FRAME = 502;
	private final int DIALOG = 503;

	private MainWindowAccess mainwindowaccess = null;

	/**
	 * The handle must be stored before initListPanels runs, because every panel and editor is
	 * given it there.
	 */
	public SBMLPanelLists(MainWindowAccess access) {
		mainwindowaccess=access;
		initListPanels();
		initIsFirstShowing();
	}

	/**
	 * Chooses the panel type by slot, then creates the editor reflectively through a public
	 * constructor taking java.awt.Frame, passing the main-window handle as its owner. That handle
	 * must therefore be a Frame at run time, or newInstance throws and the exception is caught. A
	 * failed editor is logged with its stack trace and skipped, leaving elementDialogs[i] null
	 * while the panel itself is still set up.
	 */
	private void initListPanels() {
		for (int i = 0; i < SIZE_OF_LISTS; i++) {
			if (i == LIST_OF_RULES) {
				listPanel[i] = new RuleListPanel();
			}
			else if (i == LIST_OF_PARAMETERS) {
				listPanel[i] = new ParameterListPanel();
			}
			else if (i == LIST_OF_SPECIES) {
				listPanel[i] = new SpeciesListPanel();
			}
			else {
				listPanel[i] = new ListPanel();
			}
			listPanel[i].setName(listTab[i]);
			listPanel[i].setToolTipText(listToolTip[i]);
			listPanel[i].setMainWindowAccess(mainwindowaccess);

			SBaseDialog elementDialog = null;
			String dialogName = getClass().getPackage().getName() + "."
					+ panelClassName[i];
			try {
				Constructor con = Class.forName(dialogName).getConstructor(
						Class.forName("java.awt.Frame"));
				elementDialog = (SBaseDialog) con.newInstance(mainwindowaccess);
			} catch (Exception e) {
				DebugPrinter.println(1,"SBMLPanelLists-initListDialogs-cannnot construct:" + panelClassName[i] + " ,skip");
				System.err.println(e.getMessage());
				e.printStackTrace();
				continue;
			}
			if (elementDialog != null) {
				elementDialog.setTitle(LibSBMLUtil.getElementClassName(
						"Model", i));
				listPanel[i].setElementDialog(elementDialog);
				elementDialogs[i] = elementDialog;
			}
		}
		// This step needs the reaction slot's editor to exist; if its construction was skipped
		// above, this line throws NullPointerException.
		elementDialogs[LIST_OF_REACTIONS].addSBaseDialogListener(new ParameterListsReactionDilalogListener());
	}

	// refreshes the parameter list whenever the reaction dialog creates or updates an object
	protected class ParameterListsReactionDilalogListener implements
			SBaseDialogListener {

		/**
		 * Each create or update in the reaction editor makes the parameter panel reread its list.
		 */
		public void objectCreated(SBase sbase) {
			listPanel[LIST_OF_PARAMETERS].updateDialog();
		}
		public void objectUpdated(SBase sbase, String[] oldValues) {
			listPanel[LIST_OF_PARAMETERS].updateDialog();
		}
		public void dialogCanceled(SBase sbase) {}
	}

	/**
	 * A null model clears every panel; otherwise each slot gets the Model list for its index, so
	 * the slot constants and this chain must stay in step.
	 */
	private void setListDialogs(Model model) {
		for (int i = 0; i < listPanel.length; i++) {
			if (model != null) {
				if (i == LIST_OF_FUNCTION_DEFINITIONS) {
					listPanel[i].setSBaseList(model
							.getListOfFunctionDefinitions());
				} else if (i == LIST_OF_UNIT_DEFINITIONS) {
					listPanel[i].setSBaseList(model
							.getListOfUnitDefinitions());
				} else if (i == LIST_OF_COMPARTMENTS) {
					listPanel[i].setSBaseList(model.getListOfCompartments());
				} else if (i == LIST_OF_SPECIES) {
					listPanel[i].setSBaseList(model.getListOfSpecies());
				} else if (i == LIST_OF_PARAMETERS) {
					listPanel[i].setSBaseList(model.getListOfParameters());
				} else if (i == LIST_OF_RULES) {
					listPanel[i].setSBaseList(model.getListOfRules());
				} else if (i == LIST_OF_REACTIONS) {
					listPanel[i].setSBaseList(model.getListOfReactions());
				} else if (i == LIST_OF_EVENTS) {
					listPanel[i].setSBaseList(model.getListOfEvents());
				} else {
					listPanel[i].setSBaseList(null);
				}
			} else {
				listPanel[i].setSBaseList(null);
			}
		}
	}

	private void initIsFirstShowing() {
		isFirstShowing = new boolean[SIZE_OF_LISTS];
		for (int i = 0; i < SIZE_OF_LISTS; i++) {
			isFirstShowing[i] = true;
		} // for i
	}

	/**
	 * Refreshes each non-null panel from its current list.
	 */
	protected void updateChildDialog() {
		for (int i = 0; i < listPanel.length; i++) {
			SBaseListPanel listDlg = listPanel[i];
			if (listDlg != null) {
				listDlg.updateDialog();
			}
		}
	}

	/**
	 * Public entry to updateChildDialog, which is protected.
	 */
	public void updateAllDialog() {
		updateChildDialog();
	}

	// ======================
	// interfaces
	// ======================
	public void setModel(Model model) {
		setListDialogs(model);
	}

	public void setInitialLocationTarget(Component target) {
		// nothing to do
	}

	/**
	 * Passes the same mode to every panel; initListPanels fills all eight slots, so none is null
	 * before release.
	 */
	public void setListElementDialogMode(int mode) {
		for (int i = 0; i < SIZE_OF_LISTS; i++) {
			listPanel[i].setElementDialogMode(mode);
		}
	}

	/**
	 * Returns null for indexes outside the eight slots, including LIST_OF_MODIFIER and the higher
	 * constants.
	 */
	public SBaseListPanel getSBaseListPanel(int list_const) {
		if (list_const < 0 || list_const >= SIZE_OF_LISTS) {
			return null;
		}
		return listPanel[list_const];
	}

	/**
	 * Also null when a slot's editor could not be constructed.
	 */
	public SBaseDialog getElementDialog(int list_const) {
		if (list_const < 0 || list_const >= SIZE_OF_LISTS) {
			return null;
		}
		return elementDialogs[list_const];
	}

	/**
	 * Releases each panel, then drops both arrays; later calls that read them, such as setModel or
	 * getSBaseListPanel with a valid index, throw NullPointerException.
	 */
	public void releaseAllPanels() {
		for (int i = 0; i < SIZE_OF_LISTS; i++) {
			listPanel[i].releaseAll();
			listPanel[i] = null;
			elementDialogs[i] = null;
		}

		listPanel = null;
		elementDialogs = null;
	}

}
