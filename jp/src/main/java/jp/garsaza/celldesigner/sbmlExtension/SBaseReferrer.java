package jp.garsaza.celldesigner.sbmlExtension;

import org.sbml.libsbml.SBase;

/**
 * Something that refers to an SBML element (a species alias refers to its species). Observers are
 * told whenever the referred element changes.
 */
public interface SBaseReferrer {
	public void setReferringSBase(SBase sbase);
	public SBase removeReferringSBase();
	public SBase getReferringSBase();
	public void notifyObserver();
	public void addObserver(SBaseReferrerObserver observer);
	public void removeObserver(SBaseReferrerObserver observer);
	public void removeAllObservers();
}
