package jp.garsaza.celldesigner.blockDiagram.diagram;

import java.util.Iterator;
import java.util.LinkedList;

import jp.co.bridelio.star.gui.gef.swing.CanvasModelImpl;
import jp.co.bridelio.star.gui.gef.swing.ShapeModelImpl;
import jp.garsaza.celldesigner.blockDiagram.table.TableValues;

/**
 * The model of a block diagram's canvas. It holds the truth table the diagram is built from, and
 * an edited flag; observers get aspect 101 whenever the flag changes.
 */
public class CanvasModel extends CanvasModelImpl {
	private TableValues tableValues;
	private boolean edited = false;

	public CanvasModel(TableValues tableValues) {
		this.tableValues = tableValues;
	}

	public TableValues getTableValues() {
		return tableValues;
	}

	public void setTableValues(TableValues tableValues) {
		this.tableValues = tableValues;
	}

	public String getBlockName() {
		return tableValues.getBlockName();
	}

	/**
	 * Removes every shape of the diagram, whether it may be removed by the user or not.
	 */
	public void clearBlock() {
		resetHandledShape();
		removeFromSelectedAll();
		if (dragShape != null) {
			dragShape.remove();
		}
		for (Iterator it = new LinkedList(shapes).iterator(); it.hasNext(); ) {
			((ShapeModelImpl) it.next()).remove();
		}
	}

	public boolean isEdited() {
		return edited;
	}

	public void setEdited() {
		if (!edited) {
			edited = true;
			setChanged();
			notifyObservers(101);
			clearChanged();
		}
	}

	public void clearEdited() {
		if (edited) {
			edited = false;
			setChanged();
			notifyObservers(101);
			clearChanged();
		}
	}
}
