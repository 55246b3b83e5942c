package jp.garsaza.celldesigner.blockDiagram.actions;

import java.awt.event.ActionEvent;
import java.awt.print.PrinterException;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

import jp.garsaza.celldesigner.blockDiagram.diagram.CanvasVC;

/**
 * The action to start printing the canvas of the block diagram 
 * on the dialog.
 */
public class PrintAction extends AbstractAction {
	private CanvasVC canvasvc;

	/**
	 * constructor.
	 */
	public PrintAction(CanvasVC canvasvc) {
		this.canvasvc = canvasvc;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		try {
			// printCanvas is called with true, so a PrinterException reaches this catch and ends
			// the action here; it does not propagate to the caller.
			canvasvc.printCanvas(true);
		} catch (PrinterException ex) {
			JOptionPane.showMessageDialog(null, "Printing failed: " + ex.getMessage(), "Print", JOptionPane.ERROR_MESSAGE);
		}
	}
}
