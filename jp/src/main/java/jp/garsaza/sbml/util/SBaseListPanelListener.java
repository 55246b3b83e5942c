package jp.garsaza.sbml.util;

import org.sbml.libsbml.SBase;

/**
 * Listener of an SBaseListPanel.
 */
public interface SBaseListPanelListener {

	public void elementAdded(SBase sbase);

	public void elementUpdated(SBase sbase, String[] oldValues);

	/**
	 * @param index the rows the elements had before they were removed
	 */
	public void elementsRemoved(SBase[] sbases, int[] index);

	public void elementsSelected(SBase[] sbases);

	public void elementsDeselected();

	/**
	 * a click on the table left no row selected
	 */
	public void elementsDeselectedByList();

	public void elementMousePressed(SBase sbase);
}
