package jp.garsaza.sbml.util;

import org.sbml.libsbml.SBase;

/**
 * Listener of an SBaseListDialog.
 */
public interface SBaseListDialogListener {

	public void elementAdded(SBase sbase);

	public void elementUpdated(SBase sbase, String[] oldValues);

	/**
	 * @param index the rows the elements had before they were removed
	 */
	public void elementsRemoved(SBase[] sbases, int[] index);

	public void elementsSelected(SBase[] sbases);

	public void elementsDeselected();

	public void dialogClosed();

	public void elementMousePressed(SBase sbase);
}
