/*
 * Switches the canvas to effect-site placing by installing a new EffectSitePlacer for it each time
 * the action fires; no other state is kept.
 */
package jp.garsaza.celldesigner.blockDiagram.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import jp.garsaza.celldesigner.blockDiagram.diagram.CanvasVC;
import jp.garsaza.celldesigner.blockDiagram.diagram.EffectSitePlacer;

/**
 * The action to begin placing the effect site object.
 */
public class EffectSiteAction extends AbstractAction {
	private CanvasVC canvasvc;

	public EffectSiteAction(CanvasVC canvasvc) {
		this.canvasvc = canvasvc;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		canvasvc.setPlacer(new EffectSitePlacer(canvasvc));
	}
}
