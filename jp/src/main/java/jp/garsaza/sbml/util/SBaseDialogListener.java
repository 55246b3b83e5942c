package jp.garsaza.sbml.util;

import org.sbml.libsbml.SBase;

/**
 * Listener of an SBaseDialog.
 */
public interface SBaseDialogListener {

	/**
	 * Notifies that a new SBase object has been created.
	 */
	public void objectCreated(SBase sbase);

	/**
	 * Notifies that the fields have been updated and given to SBase.
	 * @param oldValues LibSBMLUtil.toStrings of the object before the update
	 */
	public void objectUpdated(SBase sbase, String[] oldValues);

	/**
	 * Notifies that the creation or the editing has been canceled.
	 */
	public void dialogCanceled(SBase sbase);
}
