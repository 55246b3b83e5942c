/*
 * Returns the canvas to plain pointer mode by installing a fresh ShapePlacerPointer, the same
 * placer DegradePlaceAction falls back to when a degrade symbol already exists.
 */
package jp.garsaza.celldesigner.blockDiagram.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import jp.co.bridelio.star.gui.gef.swing.ShapePlacerPointer;
import jp.garsaza.celldesigner.blockDiagram.diagram.CanvasVC;

/**
 * The action to set the placer to ShapePlacerPointer.
 */
public class PointerAction extends AbstractAction {
	private CanvasVC canvasvc;

	public PointerAction(CanvasVC canvasvc) {
		this.canvasvc = canvasvc;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		canvasvc.setPlacer(new ShapePlacerPointer(canvasvc));
	}
}
