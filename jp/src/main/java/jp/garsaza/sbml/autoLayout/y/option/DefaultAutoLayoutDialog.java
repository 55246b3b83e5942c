package jp.garsaza.sbml.autoLayout.y.option;

import jp.garsaza.sbml.autoLayout.AutoLayout;
import jp.garsaza.sbml.autoLayout.y.OrganicLayoutModule;

/**
 * The layout given to a model that is read without a layout of its own: the smart organic
 * layout with its default options, after GraphLayout's first placement (not the old version
 * layout, GraphLayout alone).
 */
public class DefaultAutoLayoutDialog {

	public static boolean isOldVersionLayout() {
		return false;
	}

	public static AutoLayout createLayoutModule() {
		return new OrganicLayoutModule();
	}
}
