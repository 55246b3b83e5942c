package jp.garsaza.sbml.util;

/**
 * List panel of the species of a model (the Species tab, and the species list of the kinetic
 * law dialog, which shows no buttons).
 */
public class SpeciesListPanel extends ListPanel {

	public SpeciesListPanel() {
		super();
	}

	/**
	 * @param isShowDialog false to show the list only, without the New/Edit/Remove buttons
	 */
	public SpeciesListPanel(boolean isShowDialog) {
		super(isShowDialog);
	}
}
