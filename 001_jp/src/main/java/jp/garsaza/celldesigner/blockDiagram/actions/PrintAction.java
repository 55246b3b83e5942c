package jp.garsaza.celldesigner.blockDiagram.actions;

import java.awt.event.ActionEvent;
import java.awt.print.PrinterException;

import javax.swing.AbstractAction;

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
			// printCanvas is called with false. A PrinterException ends the action here and does
			// not propagate to the caller.
			canvasvc.printCanvas(false);
		} catch (PrinterException ex) {
		}
	}
}
