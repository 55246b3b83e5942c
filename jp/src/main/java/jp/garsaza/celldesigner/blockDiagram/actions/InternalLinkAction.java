/*
 * Switches the canvas to placing an internal link, handing the int type stored at construction
 * unchanged to a new InternalLinkPlacer on each firing; the placer decides what the type means.
 */
package jp.garsaza.celldesigner.blockDiagram.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import jp.garsaza.celldesigner.blockDiagram.diagram.CanvasVC;
import jp.garsaza.celldesigner.blockDiagram.diagram.InternalLinkPlacer;

/**
 * The action to begin placing internal link object.
 */
public class InternalLinkAction extends AbstractAction {
	private CanvasVC canvasvc;
	private int type;

	public InternalLinkAction(CanvasVC canvasvc, int type) {
		this.canvasvc = canvasvc;
		this.type = type;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		canvasvc.setPlacer(
			new InternalLinkPlacer(canvasvc, type));
	}
}
