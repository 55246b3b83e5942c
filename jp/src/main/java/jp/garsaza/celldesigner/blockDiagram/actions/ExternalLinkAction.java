/*
 * Switches the canvas to placing an external link with a circle, passing the int type given at
 * construction unchanged to a new ExternalLinkPlacer each time it fires.
 */
package jp.garsaza.celldesigner.blockDiagram.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import jp.garsaza.celldesigner.blockDiagram.diagram.CanvasVC;
import jp.garsaza.celldesigner.blockDiagram.diagram.ExternalLinkPlacer;

/**
 * The action to begin placing external link with circle.
 */
public class ExternalLinkAction extends AbstractAction {
	private CanvasVC canvasvc;
	private int type;

	public ExternalLinkAction(CanvasVC canvasvc, int type) {
		this.canvasvc = canvasvc;
		this.type = type;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		canvasvc.setPlacer(
			new ExternalLinkPlacer(canvasvc, type));
	}
}
