package jp.garsaza.celldesigner.plugin;

import javax.swing.JMenuItem;

/**
 * A menu item of a plugin; choosing it runs the plugin action with the item as event source.
 */
public class PluginMenuItem extends JMenuItem {

	public PluginMenuItem(String label, PluginAction action) {
		super(label);
		addActionListener(action);
	}
}
