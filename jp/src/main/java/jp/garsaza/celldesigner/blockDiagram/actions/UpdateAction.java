/*
 * Rebuilds the block diagram from the table the user edited in the dialog when the submit button
 * is pressed. The action reads the updated table values from the dialog and hands them to the
 * canvas. It then builds a temporary diagram description from them, replaces the canvas blocks
 * with it, and refreshes the dialog's table panel. The canvas model's edited flag is read before
 * the rebuild and reasserted afterwards, so a canvas that was already marked edited stays marked.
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

/**
 * DC処理ダイアログ上で[SUBMIT]を押した時にトリガするアクションです。
 */
public class UpdateAction extends AbstractAction
{
	// *** フィールド ***

	private BlockDiagramDialog blockDiagramDialog;
	private CanvasVC canvasvc;
	private ModelAnnotation modelAnnotation;
	private Annotation annotation;
	private AbstractButton pointerButton;

	public UpdateAction(BlockDiagramDialog bdd, CanvasVC canvasvc, ModelAnnotation modelAnnotation, AbstractButton pointerButton)
	{
		this.blockDiagramDialog = bdd;
		this.canvasvc = canvasvc;
		this.modelAnnotation = modelAnnotation;
		// Fetched once at construction; the cast needs the model annotation's block diagram
		// annotation to be an Annotation, or a ClassCastException is thrown here.
		this.annotation = (Annotation) modelAnnotation.getBlockDiagramAnnotation();
		this.pointerButton = pointerButton;
	}

	// 実行されたアクションのためのディスパッチメソッド
	public void actionPerformed(ActionEvent e)
	{
		CanvasModel cm = (CanvasModel) canvasvc.getModel();

		// Read before any rebuild step runs, so it reflects the user's state rather than changes
		// made by clearing and setting up blocks.
		boolean edited = cm.isEdited();

		// テーブルに編集された値を代入し、DC処理ダイアログをアップデートする。
		TableValues tv = blockDiagramDialog.updateTableValues();
		// The canvas gets the new values before createTemporaryBDInfo and setupBlock run, and both
		// of those receive canvasvc.
		canvasvc.setTableValues(tv);	// 最初にすべきこと

		// ポインタモードにする

		pointerButton.doClick();

		// 再描画。配置。大きさも調整される。
		Annotation.BlockDiagramInfo bdinfo1 = annotation.createTemporaryBDInfo(
				tv, canvasvc);
			canvasvc.clearBlock();
		canvasvc.setupBlock(bdinfo1);

		// Pointer mode is selected both before the old blocks are cleared and after the new ones
		// are set up.
		pointerButton.doClick();
		blockDiagramDialog.updateTablePanel(tv);

		// A canvas that was not edited before is left as the rebuild leaves it.
		if (edited)
		{
			cm.setEdited(); // 正規の変化のため編集済みにして開始
		}
	}
}
