/*
 * Switches the canvas to binding-site placing by installing a new BindingSitePlacer bound to the
 * same canvas each time the action fires.
 */
package jp.garsaza.celldesigner.blockDiagram.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import jp.garsaza.celldesigner.blockDiagram.diagram.BindingSitePlacer;
import jp.garsaza.celldesigner.blockDiagram.diagram.CanvasVC;

/**
 * The action to begin placing the binding site.
 */
public class BindingSiteAction extends AbstractAction {
	private CanvasVC canvasvc;

	/**
	 * constructor.
	 */
	public BindingSiteAction(CanvasVC canvasvc) {
		this.canvasvc = canvasvc;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		canvasvc.setPlacer(new BindingSitePlacer(canvasvc));
	}
}
