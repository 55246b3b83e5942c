/*
 * Switches the canvas to placing a connected operator by installing a new OperatorPlacer built
 * with the canvas and the int type fixed at construction; the same type is reused on every firing.
 */
package jp.garsaza.celldesigner.blockDiagram.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import jp.garsaza.celldesigner.blockDiagram.diagram.CanvasVC;
import jp.garsaza.celldesigner.blockDiagram.diagram.OperatorPlacer;

/**
 * The action to begin placing the connected operator.
 */
public class OperatorPlaceAction extends AbstractAction {
	private CanvasVC canvasvc;
	private int type;

	public OperatorPlaceAction(CanvasVC canvasvc, int type) {
		this.canvasvc = canvasvc;
		this.type = type;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		canvasvc.setPlacer(new OperatorPlacer(canvasvc, type));
	}
}
