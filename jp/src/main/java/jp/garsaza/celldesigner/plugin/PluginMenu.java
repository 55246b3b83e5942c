package jp.garsaza.celldesigner.plugin;

import javax.swing.JMenu;

/**
 * A menu of a plugin, shown under the program's plugin menu.
 */
public class PluginMenu extends JMenu {

	public PluginMenu(String title) {
		super(title);
	}
}
