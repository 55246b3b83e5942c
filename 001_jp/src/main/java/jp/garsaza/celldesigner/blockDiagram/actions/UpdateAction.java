/*
 * Rebuilds the block diagram on the canvas from the dialog's current table values, keeping the
 * canvas model's edited flag as it was before the rebuild. The dialog supplies fresh TableValues
 * and the canvas stores them. The annotation turns them into a temporary BlockDiagramInfo, from
 * which the canvas clears and rebuilds its blocks, and then the table panel is refreshed.
 */
package jp.garsaza.celldesigner.blockDiagram.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;

import jp.garsaza.celldesigner.blockDiagram.BlockDiagramDialog;
import jp.garsaza.celldesigner.blockDiagram.diagram.Annotation;
import jp.garsaza.celldesigner.blockDiagram.diagram.CanvasModel;
import jp.garsaza.celldesigner.blockDiagram.diagram.CanvasVC;
import jp.garsaza.celldesigner.blockDiagram.table.TableValues;
import jp.garsaza.celldesigner.sbmlExtension.ModelAnnotation;

public class UpdateAction extends AbstractAction {
	private BlockDiagramDialog blockDiagramDialog;
	private CanvasVC canvasvc;	
	private ModelAnnotation modelAnnotation;
	private Annotation annotation;
	private AbstractButton pointerButton;

	public UpdateAction(BlockDiagramDialog bdd, CanvasVC canvasvc, ModelAnnotation modelAnnotation, AbstractButton pointerButton) {
		this.blockDiagramDialog = bdd;
		this.canvasvc = canvasvc;
		this.modelAnnotation = modelAnnotation;
		this.annotation = (Annotation)modelAnnotation.getBlockDiagramAnnotation();
		this.pointerButton = pointerButton;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		CanvasModel cm = (CanvasModel)canvasvc.getModel();
		// Read before the rebuild because the clear and setup steps may change the flag. It is set
		// again at the end only if it was true, so a pending edit is not lost.
		boolean edited = cm.isEdited();
		
		TableValues tv = blockDiagramDialog.updateTableValues();
		canvasvc.setTableValues(tv);
		pointerButton.doClick();
		// Built while the old blocks are still on the canvas, since clearBlock only runs after
		// this.
		Annotation.BlockDiagramInfo bdinfo = annotation.createTemporaryBDInfo(tv, canvasvc);
		canvasvc.clearBlock();
		canvasvc.setupBlock(bdinfo);
		pointerButton.doClick();
		blockDiagramDialog.updateTablePanel(tv);
		
		if (edited) cm.setEdited();
	}

}
