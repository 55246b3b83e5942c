package jp.garsaza.sbml.util;

/**
 * List panel of the parameters of a model (the Parameters tab).
 */
public class ParameterListPanel extends ListPanel {

	public ParameterListPanel() {
		super();
	}
}
