package jp.garsaza.celldesigner;

/**
 * Listens to an SBModel: changes of its name and size, and of the selected components.
 */
public interface SBModelListener {
	/**
	 * Called after the model's name or canvas size changed.
	 * @param sbmodel the changed model
	 */
	public void modelInformationChanged(SBModel sbmodel);

	/**
	 * Called after the selection in the model's diagram changed.
	 */
	public void componentSelectionChanged();
}
