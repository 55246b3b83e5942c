package jp.garsaza.celldesigner.plugin;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import jp.garsaza.celldesigner.MainWindow;
import jp.garsaza.celldesigner.SBModelFrame;

/**
 * The action of a plugin menu item. Before the plugin runs, the current model records an undo
 * point, so that what the plugin changes can be undone in one step.
 */
public abstract class PluginAction implements ActionListener {

	public final void actionPerformed(ActionEvent e) {
		SBModelFrame frame = MainWindow.getLastInstance().getCurrentModel();
		if (frame != null) {
			frame.getSBModel().setPluginStartedEvent(e);
		}
		myActionPerformed(e);
	}

	public abstract void myActionPerformed(ActionEvent e);
}
