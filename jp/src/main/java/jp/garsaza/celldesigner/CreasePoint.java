/*
 * Adds the popup menu for a bend point on a reaction line. showPopup fills in the shared
 * ReactionLinkPopupMenu for this point before showing it, based on whether the point can be
 * removed, whether its link is the base link and whether the line is orthogonal. The inner
 * listeners each act on the point's owner: removing this point, reforming square lines, switching
 * the connect policy, or opening the shape dialog.
 */
package jp.garsaza.celldesigner;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.Action;

import jp.caldatra.graphics.draw.GCreasePoint;
import jp.caldatra.graphics.draw.GEditable;
import jp.caldatra.graphics.draw.GLinkConnectSchemeOwner;
import jp.caldatra.graphics.draw.GLinkedCreaseLine;
import jp.caldatra.graphics.draw.GLinkedShape;
import jp.caldatra.graphics.draw.GStructure;

public class CreasePoint extends GCreasePoint {

	public boolean popupAvailable() { return true; }

	private class RemoveActionListener implements ActionListener {

		private GStructure structure;

		/**
		 * Keeps the structure so the removal runs against the structure that was current when the
		 * listener was created.
		 */
		RemoveActionListener(GStructure st) {
			structure = st;
		}

		public void actionPerformed(ActionEvent e) {

			GEditable editable = getOwner();

			// Owners that are not crease lines are left unchanged.
			if (editable instanceof GLinkedCreaseLine) {
				((GLinkedCreaseLine)editable).removeCreasePoint(CreasePoint.this, structure);
			}
		}
	}

	private class ReformActionListener implements ActionListener {

		private GStructure structure;

		ReformActionListener(GStructure st) {
			structure = st;
		}

		public void actionPerformed(ActionEvent e) {

			GEditable editable = getOwner();

			if (editable instanceof GLinkConnectSchemeOwner) {
				// The owner's reaction link for this structure must be a ReactionLink, or the cast
				// fails.
				ReactionLink glink = (ReactionLink)((GLinkConnectSchemeOwner)editable).getReactionLink(structure);
				// ReactionLink基準で、reformSquareLinesを呼び出す。
				glink.reformSquareLines(structure);
 			}
		}
	}

	private class TogglePolicyActionListener implements ActionListener {

		private GStructure structure;

		TogglePolicyActionListener(GStructure st) {
			structure = st;
		}

		public void actionPerformed(ActionEvent e) {

			GEditable editable = getOwner();

			if (editable instanceof GLinkConnectSchemeOwner) {
				ReactionLink glink = (ReactionLink)((GLinkConnectSchemeOwner)editable).getReactionLink(structure);
				// ReactionLink基準で、toggleConnectPolicyを呼び出す。
				glink.toggleConnectPolicy(structure);
 			}
		}
	}

	private class ChangeColorShapeActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			MainWindow mw = MainWindow.getLastInstance();
			mw.getCurrentModel().showChangeShapeDialog(false);
		}
	}

	/**
	 * ポップアップメニューを表示する。
	 */
	public void showPopup(
	MouseEvent e,
	double x,
	double y,
	GStructure structure) {

		// The menu is one shared instance, so each call sets every state it uses explicitly rather
		// than relying on what a previous call left behind.
		ReactionLinkPopupMenu popup = ReactionLinkPopupMenu.getInstance();

		Action addanchor = popup.getAction(ReactionLinkPopupMenu.AddAnchorPointAction.class);
		addanchor.setEnabled(false);

		Action removeanchor = popup.getAction(ReactionLinkPopupMenu.RemoveAnchorPointAction.class);
		// Removal is enabled only for removable points and is first bound to this point and
		// structure.
		if (isRemovable()) {
			((ReactionLinkPopupMenu.RemoveAnchorPointAction)removeanchor).setUp(this, structure);
			removeanchor.setEnabled(true);
		} else {
			removeanchor.setEnabled(false);
		}

		if (isBaseLink()) {
			popup.resetResourceofDescriptionOfReactionDialog(true);
		} else {
			popup.resetResourceofDescriptionOfReactionDialog(false);
		}

		// The label names the policy the line will switch to: an orthogonal line offers "To
		// Polyline".
		String text = isSquarePolicy() ? "To Polyline" : "To Orthogonal";
		popup.setItemText(MainWindow.ChangeReactionConnectionPolicyAction.class, text);
		Action connectionpolicy = popup.getAction(MainWindow.ChangeReactionConnectionPolicyAction.class);
		connectionpolicy.setEnabled(true);

		// Orthogonal lines cannot have points removed but can be reformed. Polyline lines cannot
		// be reformed, and they also lose the policy switch when the owner's line type is 0.
		if (text.equals("To Polyline")) {
			removeanchor.setEnabled(false);
			popup.getAction(MainWindow.ReformReactionAction.class).setEnabled(true);
		} else {
			popup.getAction(MainWindow.ReformReactionAction.class).setEnabled(false);

			// OwnerのLineTypeが0の場合は接続方式を切り替えられない
			Object shape = getOwner();
			if (shape instanceof GLinkedShape && ((GLinkedShape)shape).getLineType() == 0) {
				connectionpolicy.setEnabled(false);
			}
		}

		// UI type 2 resets the menu's action states; any exception while reading the model returns
		// without showing the menu.
		try {
			if (MainWindow.getLastInstance().getCurrentModel().getUIType() == 2) {
				popup.resetActionStatas(MainWindow.getLastInstance().getCurrentModel().getUIType());
			}
		} catch (Exception ex) {
			return;
		}
		popup.show(e.getComponent(), e.getX(), e.getY());
	}
}
