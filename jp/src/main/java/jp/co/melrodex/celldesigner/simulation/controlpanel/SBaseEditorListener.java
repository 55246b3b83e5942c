package jp.co.melrodex.celldesigner.simulation.controlpanel;

import java.util.EventListener;

/**
 * Told when a tab has changed an element of the model.
 */
public interface SBaseEditorListener extends EventListener {
	/**
	 * @param numberOfList the list panel (SBMLPanelLists.LIST_OF_*) whose elements changed
	 */
	void SBaseChanged(int numberOfList);
}
