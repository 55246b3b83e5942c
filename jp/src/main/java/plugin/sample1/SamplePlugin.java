/*
 * Registers one "Sample1" menu whose single item runs a SampleAction given this plugin, and leaves
 * all the overridden hooks below empty, so the plugin acts only when that item is chosen.
 */
package plugin.sample1;

import jp.garsaza.celldesigner.plugin.CellDesignerPlugin;
import jp.garsaza.celldesigner.plugin.PluginMenu;
import jp.garsaza.celldesigner.plugin.PluginMenuItem;
import jp.garsaza.celldesigner.plugin.PluginSBase;

/**
 * Plugin Class
 */
public class SamplePlugin extends CellDesignerPlugin {

	PluginMenuItem item;

	public SamplePlugin() {
		PluginMenu menu = new PluginMenu("Sample1");
		item = new PluginMenuItem("Plugin Sample1", new SampleAction(this));
		menu.add(item);
		// The menu is registered with the host only after its item has been added.
		this.addCellDesignerPluginMenu(menu);
	}

	//the following methods override those of the CellDesignerPlugin Class
	public void addPluginMenu() {
	}

	public void SBaseAdded(PluginSBase sbase) {
	}

	public void SBaseChanged(PluginSBase sbase) {
	}

	public void SBaseDeleted(PluginSBase sbase) {
	}

	public void modelOpened(PluginSBase sbase) {
	}

	public void modelSelectChanged(PluginSBase sbase) {
	}

	public void modelClosed(PluginSBase sbase) {
	}
}
