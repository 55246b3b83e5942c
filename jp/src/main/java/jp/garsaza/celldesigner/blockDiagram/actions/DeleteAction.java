package jp.garsaza.celldesigner.blockDiagram.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JOptionPane;

import jp.garsaza.celldesigner.blockDiagram.diagram.CanvasVC;

/**
 * The action to delete the symbol selected.
 * If predefined shape is selected, this action will show warning messages.
 */
public class DeleteAction extends AbstractAction {
	private CanvasVC canvasvc;

	/**
	 * constructor.
	 */
	public DeleteAction(CanvasVC canvasvc) {
		this.canvasvc = canvasvc;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The return value counts the selected shapes that were not deleted; zero means no message
		// is shown.
		int notDeletedShapeCount = canvasvc.deleteSelectedShapes();

		if (notDeletedShapeCount > 0) {
			JComponent c = canvasvc.getGuiComponent();
			// The wording follows the count: 1 gives "shape is", and 3 gives "shapes are".
			String msg = notDeletedShapeCount == 1
				? "Predefined shape is not deleted."
				: "Predefined shapes are not deleted.";
			// The dialog is parented to the window that holds the canvas.
			JOptionPane.showMessageDialog(
				c.getTopLevelAncestor(),
				msg,
				"information",
				JOptionPane.INFORMATION_MESSAGE);
		}
	}
}
