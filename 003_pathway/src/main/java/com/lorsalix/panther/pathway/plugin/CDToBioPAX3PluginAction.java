package com.lorsalix.panther.pathway.plugin;

import java.awt.event.ActionEvent;

import jp.garsaza.celldesigner.plugin.PluginAction;
import jp.garsaza.celldesigner.plugin.PluginModel;

public class CDToBioPAX3PluginAction extends PluginAction
{
	CDBioPAX3Plugin plugin;
	
	public CDToBioPAX3PluginAction(CDBioPAX3Plugin plugin)
	{
		super();
		this.plugin = plugin;
	}
	
	/**
	 * Returns without doing anything when no model is selected.
	 */
	public void myActionPerformed(ActionEvent e)
	{
		PluginModel pModel = plugin.getSelectedModel();
		if (null == pModel)
		{
			return;
		}
		
	}
}
