package jp.garsaza.sbml.autoLayout.y.option;

import javax.swing.JFrame;

import jp.garsaza.sbml.autoLayout.y.YAutoLayout;

/**
 * Options of the classic organic layout: its force model, iterations and node distance.
 */
public class ClassicOrganicLayoutDialog extends YDialog {
	private static final long serialVersionUID = 1L;

	public ClassicOrganicLayoutDialog(JFrame owner) {
		super(owner, "Organic Layout");
		optionHandler.addEnum(YAutoLayout.FORCE_MODEL, YAutoLayout.FORCE_MODELS, 0);
		optionHandler.addInt(YAutoLayout.ITERATIONS, 300, 1, 5000);
		optionHandler.addInt(YAutoLayout.NODE_DISTANCE, 80, 5, 400);
	}
}
