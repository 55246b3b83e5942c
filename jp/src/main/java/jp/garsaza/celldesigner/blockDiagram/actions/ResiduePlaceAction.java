/*
 * Switches the canvas to residue placing: each firing installs a new ResiduePlacer with the canvas
 * and the int type given at construction, which the placer itself interprets.
 */
package jp.garsaza.celldesigner.blockDiagram.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import jp.garsaza.celldesigner.blockDiagram.diagram.CanvasVC;
import jp.garsaza.celldesigner.blockDiagram.diagram.ResiduePlacer;

/**
 * The action to begin placing the residue object.
 */
public class ResiduePlaceAction extends AbstractAction {
	private CanvasVC canvasvc;
	private int type;

	public ResiduePlaceAction(CanvasVC canvasvc, int type) {
		this.canvasvc = canvasvc;
		this.type = type;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		canvasvc.setPlacer(
			new ResiduePlacer(canvasvc, type));
	}
}
