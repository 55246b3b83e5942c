/*
 * Commits the block diagram's edits. It clicks the pointer button, has the annotation build a
 * temporary DOM tree from the canvas's table values and shapes, marks the SBModel changed and
 * clears the canvas model's edited flag.
 */
package jp.garsaza.celldesigner.blockDiagram.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;

import jp.garsaza.celldesigner.SBModel;
import jp.garsaza.celldesigner.blockDiagram.diagram.Annotation;
import jp.garsaza.celldesigner.blockDiagram.diagram.CanvasModel;
import jp.garsaza.celldesigner.blockDiagram.diagram.CanvasVC;
import jp.garsaza.celldesigner.sbmlExtension.ModelAnnotation;

/**
 * The action to apply edits to the block diagram.
 */
public class ApplyChangesAction extends AbstractAction {
	private CanvasVC canvasvc;
	private Annotation annotation;
	private AbstractButton pointerButton;
	private SBModel sbmodel;

	/**
	 * constructor.
	 */
	public ApplyChangesAction(CanvasVC canvasvc, ModelAnnotation modelAnnotation, AbstractButton pointerButton, SBModel sbmodel) {
		this.canvasvc = canvasvc;
		this.annotation = (Annotation)modelAnnotation.getBlockDiagramAnnotation();
		this.pointerButton = pointerButton;
		this.sbmodel = sbmodel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		pointerButton.doClick();
		annotation.createTemporaryDOMTree(canvasvc.getTableValues(), canvasvc);
		CanvasModel cm = (CanvasModel)canvasvc.getModel();
		sbmodel.setChanged(true);
		// Cleared only after the tree is built and the model is flagged, so the canvas stops
		// counting as edited once its content has gone to the annotation.
		cm.clearEdited();
	}

}
