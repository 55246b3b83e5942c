/*
 * A name label model that marks the canvas as edited after a move, a removal or a valid setName,
 * with move and remove doing so only once a non-empty name has been set, which is tracked by
 * placed. checkValue rejects null and empty names, and the canvas must be a CanvasModel.
 */
package jp.garsaza.celldesigner.blockDiagram.diagram;

import jp.co.bridelio.star.gui.gef.swing.NameModelImpl;

public class ExternalNameModel extends NameModelImpl {

	protected boolean placed = false; // 有効なnameが設定されたか
	private boolean editable = false; // nameを編集可能にするか


	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	public ExternalNameModel(int horizontalAttachType) {
		super(horizontalAttachType);
	}

	public boolean checkValue(String value) {
		if(value == null || value.length() <= 0) return false;
		else return true;
	}

	public void move(int dx,int dy,int aspect) {
		super.move(dx,dy,aspect);
		if(placed) {
			((CanvasModel)canvas).setEdited();
		}
	}

	public void remove() {
		if(placed) {
			((CanvasModel)canvas).setEdited();
		}
		super.remove();
	}

	public void setName(String name) {
		super.setName(name);
		if(checkValue(name)) {
			((CanvasModel)canvas).setEdited();
			placed = true;
		}
	}


	public boolean isEditable() {
		return editable;
	}
}
