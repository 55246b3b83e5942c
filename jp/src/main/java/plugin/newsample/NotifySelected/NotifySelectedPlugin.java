/*
 * Adds a Notify menu whose Selected item opens the selection dialog, and forwards selection events
 * to that dialog.
 */
package plugin.newsample.NotifySelected;

import jp.garsaza.celldesigner.plugin.CellDesignerPlugin;
import jp.garsaza.celldesigner.plugin.PluginMenu;
import jp.garsaza.celldesigner.plugin.PluginMenuItem;
import jp.garsaza.celldesigner.plugin.PluginSBase;

/**
 * Plugin Class 
 */
public class NotifySelectedPlugin extends CellDesignerPlugin{
	private NotifySelectedAction action = null;
	
	public NotifySelectedPlugin(){
		PluginMenu menu = new PluginMenu("Notify");
		this.action = new NotifySelectedAction(this);
		menu.add(new PluginMenuItem("Selected", this.action));
		this.addCellDesignerPluginMenu(menu);
	}
	 
	//the following methods override those of the CellDesignerPlugin Class
	public void addPluginMenu(){
	}

	public void SBaseAdded(PluginSBase sbase) {
	}
	public void SBaseChanged(PluginSBase sbase)	{
	}
	public void SBaseDeleted(PluginSBase sbase)	{
	}
	
	public void modelOpened(PluginSBase sbase) {
	}
	public void modelSelectChanged(PluginSBase sbase) {
	}
	public void modelClosed(PluginSBase sbase) {
	}
	/**
	 * Writes the current selection to the message dialog, if it is open.
	 */
	public boolean SBaseSelected(){
		// Returns true only when the selection was written; it returns false when the dialog is
		// not started, none was ever opened, or writing threw an exception, which is dropped.
		if(this.isStarted()==false) return false;
		// Checking the started flag first keeps output away from a dialog that was closed but is
		// still held by the action.
		if(this.action.getMessageDialog()==null) return false;
		
		try { 
		    this.action.getMessageDialog().outputSelectedMsg();
			return true;
		}
		catch(Exception myErr){
			return false;
		}

	}
}
