package jp.garsaza.celldesigner.sbmlExtension;

import org.sbml.libsbml.SBase;

/**
 * Watches an SBaseReferrer.
 */
public interface SBaseReferrerObserver {
	/**
	 * The referrer now refers to sbase, which is null when it refers to nothing.
	 */
	public void update(SBaseReferrer referrer, SBase sbase);

	/**
	 * The observer was removed from the referrer.
	 */
	public void removed();
}
