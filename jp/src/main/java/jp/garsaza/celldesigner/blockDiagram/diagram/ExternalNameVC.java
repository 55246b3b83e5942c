/*
 * Controller for a name label that opens ExternalNameDialog on a double-click, or on model aspect
 * 13 when the model's name fails checkValue. The dialog is built on a separate thread, parented to
 * the component's top-level Dialog or Frame, centred on it and shown modally. removeWhenCancel is
 * false for the double-click path and true for the invalid-name path.
 */
package jp.garsaza.celldesigner.blockDiagram.diagram;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.Observable;

import javax.swing.JComponent;
import javax.swing.JDialog;

import jp.co.bridelio.star.gui.gef.ModelImpl;
import jp.co.bridelio.star.gui.gef.swing.NameVCImpl;
import jp.garsaza.celldesigner.blockDiagram.dialog.ExternalNameDialog;

public class ExternalNameVC extends NameVCImpl {
	static Class modelClassCache = null; 
	protected Class getExpectedModelClass() {
		Class cls = modelClassCache;
		if(cls == null) {
			try {
				cls = Class.forName("jp.garsaza.celldesigner.blockDiagram.diagram.ExternalNameModel");
			}catch(ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			modelClassCache = cls;
		}
		return cls;
	}
	public void mouseClicked(MouseEvent e) {
		// Only a double-click opens the dialog, and here cancelling it keeps the label.
		if(e.getClickCount() == 2) {
			showDialog(false);
		}
	}

	public void update(Observable observable, Object aspect)  {
		int aspectInt = ((ModelImpl.AspectWrapper)aspect).getAspectInt();
		switch(aspectInt) {
			case 13:
				ExternalNameModel m = (ExternalNameModel)getModel();
				String value = m.getName();
				// With aspect 13 and an invalid name, the dialog opens and the inherited update is
				// skipped; any other aspect, or a valid name, falls through to super.update.
				if(!m.checkValue(value)) {
					showDialog(true);
					return;
				}
			break;
		}
		super.update(observable,aspect);
	}
	static class MyThread extends Thread {
		private boolean removeWhenCancel;
		final ExternalNameVC owner;
		public MyThread(ExternalNameVC owner, boolean removeWhenCancel) {
			this.owner = owner;
			this.removeWhenCancel = removeWhenCancel;
		}
		public void run() {
			JComponent jc = owner.getGuiComponent();
			Container top = jc.getTopLevelAncestor();
			JDialog d = null;
			ExternalNameModel m = (ExternalNameModel)owner.getModel();
			if(top instanceof Dialog) {
				d = new ExternalNameDialog((Dialog)top,m,removeWhenCancel);
			}else if(top instanceof Frame) {
				d = new ExternalNameDialog((Frame)top,m,removeWhenCancel);
			}
			// If the top-level ancestor is neither a Dialog nor a Frame, for example when it is
			// null because the component is not in a window, no dialog is shown.
			if(d != null) {
				Dimension dlgSize = d.getPreferredSize();
				Dimension frmSize = top.getSize();
				Point loc = top.getLocation();
		
				// Centres the dialog on its owner: a 400-wide owner at x=100 and a 200-wide dialog
				// give x = (400-200)/2+100 = 200.
				d.setLocation((frmSize.width - dlgSize.width)/2+loc.x, (frmSize.height - dlgSize.height)/2+loc.y);
				d.setModal(true);
				d.show();
			}
		}
	}

	/* ダイアログは別スレッドで表示する。 */
	protected void showDialog(boolean removeWhenCancel) {
		new MyThread(this, removeWhenCancel).start();
	}

}
