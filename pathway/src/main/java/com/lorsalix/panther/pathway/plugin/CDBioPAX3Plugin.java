/*
 * A CellDesigner plugin that adds a "BioPAX" menu with one item, "Export BioPAX Level 3...". The
 * constructor builds the menu and registers it with the host. The model and element event
 * callbacks have empty bodies, so no edit or event in an open model reaches this class.
 */
package com.lorsalix.panther.pathway.plugin;

import jp.garsaza.celldesigner.plugin.CellDesignerPlugin;
import jp.garsaza.celldesigner.plugin.PluginMenu;
import jp.garsaza.celldesigner.plugin.PluginMenuItem;
import jp.garsaza.celldesigner.plugin.PluginSBase;

/**
 * Plugin Class: exports the current model as BioPAX Level 3.
 */
public class CDBioPAX3Plugin extends CellDesignerPlugin
{
	public CDBioPAX3Plugin()
	{
		PluginMenu menu = new PluginMenu("BioPAX");
		// The action is given this plugin instance.
		menu.add(new PluginMenuItem("Export BioPAX Level 3...", new CDToBioPAX3PluginAction(this)));
		this.addCellDesignerPluginMenu(menu);
	}

	//the following methods override those of the CellDesignerPlugin Class
	public void addPluginMenu()
	{
	}

	public void SBaseAdded(PluginSBase sbase)
	{
	}

	public void SBaseChanged(PluginSBase sbase)
	{
	}

	public void SBaseDeleted(PluginSBase sbase)
	{
	}

	public void modelOpened(PluginSBase sbase)
	{
	}

	public void modelSelectChanged(PluginSBase sbase)
	{
	}

	public void modelClosed(PluginSBase sbase)
	{
	}
}
