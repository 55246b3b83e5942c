/*
 * Registers one "Sample2" menu whose item, through an anonymous PluginAction, opens a new
 * PluginSampleDialog for this plugin on every click; the notification hooks are left empty.
 */
package plugin.sample2;

import java.awt.event.ActionEvent;

import jp.garsaza.celldesigner.plugin.CellDesignerPlugin;
import jp.garsaza.celldesigner.plugin.PluginAction;
import jp.garsaza.celldesigner.plugin.PluginMenu;
import jp.garsaza.celldesigner.plugin.PluginMenuItem;
import jp.garsaza.celldesigner.plugin.PluginSBase;

import plugin.sample2.dialog.PluginSampleDialog;

/**
 * Plugin Class: shows the lists of the selected model in PluginSampleDialog.
 */
public class SamplePlugin2 extends CellDesignerPlugin {

	public SamplePlugin2() {
		PluginMenu menu = new PluginMenu("Sample2");
		menu.add(new PluginMenuItem("Plugin Sample2", new PluginAction() {
			public void myActionPerformed(ActionEvent e) {
				// SamplePlugin2.this is needed because a bare this here would be the anonymous
				// action, not the plugin; a fresh dialog is built for each click rather than one
				// reused.
				PluginSampleDialog dialog = new PluginSampleDialog(SamplePlugin2.this);
				dialog.setVisible(true);
			}
		}));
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
