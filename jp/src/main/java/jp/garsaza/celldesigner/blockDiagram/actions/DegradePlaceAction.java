/*
 * Starts placing a degrade symbol on the canvas's block. If the block model already has a degrade
 * triangle, the canvas gets a plain ShapePlacerPointer instead.
 */
package jp.garsaza.celldesigner.blockDiagram.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;

import jp.co.bridelio.star.gui.gef.swing.ShapePlacerPointer;
import jp.co.bridelio.star.gui.gef.swing.ShapeVCImpl;
import jp.garsaza.celldesigner.blockDiagram.diagram.BlockModel;
import jp.garsaza.celldesigner.blockDiagram.diagram.CanvasVC;
import jp.garsaza.celldesigner.blockDiagram.diagram.DegradePlacer;

/**
 * The action to begin placing the degrade.
 */
public class DegradePlaceAction extends AbstractAction {
	private CanvasVC canvasvc;
	private AbstractButton pointerButton;

	/**
	 * constructor.
	 */
	public DegradePlaceAction(CanvasVC canvasvc, AbstractButton pointerButton) {
		this.canvasvc = canvasvc;
		this.pointerButton = pointerButton;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		ShapeVCImpl blockvc = canvasvc.getBlockvc();
		BlockModel blockm = (BlockModel)blockvc.getModel();
		if (blockm.hasDegradeTriangleModel()) {
			// a degrade symbol already exists, so fall back to the pointer
			canvasvc.setPlacer(new ShapePlacerPointer(canvasvc));
		} else {
			// Reached only when the block has no degrade triangle model yet, so this action never
			// starts placing a second one for the same block. The pointer button is passed along
			// to the placer.
			canvasvc.setPlacer(new DegradePlacer(canvasvc, pointerButton));
		}
	}
}
