/*
 * Menu action that opens the selection dialog, at most one at a time, guarded by the plugin's
 * started flag.
 */
package plugin.newsample.NotifySelected;

import java.awt.event.ActionEvent;

import jp.garsaza.celldesigner.plugin.CellDesignerPlugin;
import jp.garsaza.celldesigner.plugin.PluginAction;

public class NotifySelectedAction extends PluginAction {
	private CellDesignerPlugin plug;
	/**
	 * Static, so getMessageDialog returns the most recently opened dialog, which stays referenced
	 * after it is closed.
	 */
	private static MessageDialog dialog = null;
	
	public NotifySelectedAction(CellDesignerPlugin plugin){
		this.plug = plugin;
	}
	
	/**
	 * Opens the message dialog unless the plugin is already started.
	 */
	public void myActionPerformed(ActionEvent e) {
		if(plug.isStarted()) return;
		plug.setStarted(true);
		
		dialog = new MessageDialog(plug);
        dialog.setAlwaysOnTop(true);
		
        dialog.setVisible(true);
	}

	public MessageDialog getMessageDialog(){
		return this.dialog;
	}
}
