package jp.garsaza.celldesigner;

import java.awt.event.ActionEvent;
import java.util.HashMap;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import jp.caldatra.graphics.draw.GEditable;
import jp.caldatra.graphics.draw.GLinkedCreaseLine;
import jp.caldatra.graphics.draw.GStructure;

/**
 * Singleton popup menu for reaction links and their crease points: MainWindow's actions on the
 * selected reaction plus adding and removing anchor points. ReactionLink and CreasePoint set the
 * items up before showing it.
 */
public class ReactionLinkPopupMenu extends JPopupMenu {
	private static ReactionLinkPopupMenu uniqueInstance = null;
	// items and actions keyed by action class
	private HashMap menuReservoir = null;
	private HashMap actionReservoir = null;

	private ReactionLinkPopupMenu() {
	}

	/**
	 * Built lazily on first use without locking, so call it from one thread only.
	 */
	public static ReactionLinkPopupMenu getInstance() {
		if (uniqueInstance == null) {
			uniqueInstance = new ReactionLinkPopupMenu();
			uniqueInstance.initItems();
		}
		return uniqueInstance;
	}

	private void initItems() {
		menuReservoir = new HashMap();
		actionReservoir = new HashMap();
		MainWindow mw = MainWindow.getLastInstance();

		// Items appear in array order, with separators after the dialog and the line groups.
		Object[] actions = new Object[] {
			MainWindow.ChangeIdentityAction.class,
			MainWindow.OpenSBMLEditDialogAction.class,
			MainWindow.GeneralNotesAction.class,
			null,
			new AddAnchorPointAction(),
			new RemoveAnchorPointAction(),
			MainWindow.ChangeReactionConnectionPolicyAction.class,
			MainWindow.ReformReactionAction.class,
			null,
			MainWindow.ChangeColorAndShapeAction.class,
		};
		for (int i = 0; i < actions.length; i++) {
			if (actions[i] == null) {
				addSeparator();
				continue;
			}
			Action action;
			Class actionClass;
			if (actions[i] instanceof Class) {
				actionClass = (Class) actions[i];
				// Without a MainWindow only the anchor point actions are offered.
				action = (mw == null) ? null : mw.getAction(actionClass);
			} else {
				action = (Action) actions[i];
				actionClass = action.getClass();
			}
			if (action == null) continue;
			JMenuItem menu = new JMenuItem(action);
			add(menu);
			menuReservoir.put(actionClass, menu);
			actionReservoir.put(actionClass, action);
		}
		setItemText(MainWindow.OpenSBMLEditDialogAction.class, "Edit Reaction...");
		setItemText(MainWindow.GeneralNotesAction.class, "Reaction Notes...");
	}

	public Action getAction(Class actionClass) {
		return (Action) actionReservoir.get(actionClass);
	}

	/**
	 * A class that has no item is ignored.
	 */
	public void setItemText(Class actionClass, String str) {
		JMenuItem menu = (JMenuItem) menuReservoir.get(actionClass);
		if (menu != null)
			menu.setText(str);
	}

	/**
	 * In UI type 2 the diagram is only looked at, so the items that change the lines are disabled.
	 */
	public void resetActionStatas(int uiType) {
		if (uiType != 2) return;
		Class[] editing = {
			AddAnchorPointAction.class,
			RemoveAnchorPointAction.class,
			MainWindow.ChangeReactionConnectionPolicyAction.class,
			MainWindow.ReformReactionAction.class,
		};
		for (int i = 0; i < editing.length; i++) {
			Action action = getAction(editing[i]);
			if (action != null) action.setEnabled(false);
		}
	}

	/**
	 * The identity dialog describes the reaction for its base link and the modification for any
	 * other link.
	 */
	public void resetResourceofDescriptionOfReactionDialog(boolean isBaseLink) {
		setItemText(MainWindow.ChangeIdentityAction.class, isBaseLink ? "Change Identity..." : "Change Modification...");
	}

	/**
	 * Adds an anchor (crease) point to a link at the point the menu was opened.
	 */
	public static class AddAnchorPointAction extends AbstractAction {
		private ReactionLink link = null;
		private double x, y;
		private GStructure structure = null;

		public AddAnchorPointAction() {
			super("Add Anchor Point");
		}

		public void setUp(ReactionLink link, double x, double y, GStructure structure) {
			this.link = link;
			this.x = x;
			this.y = y;
			this.structure = structure;
		}

		public void actionPerformed(ActionEvent e) {
			if (link != null) {
				link.addCreasePoint(x, y, structure);
			}
		}
	}

	/**
	 * Removes the anchor (crease) point the menu was opened on.
	 */
	public static class RemoveAnchorPointAction extends AbstractAction {
		private CreasePoint point = null;
		private GStructure structure = null;

		public RemoveAnchorPointAction() {
			super("Remove Anchor Point");
		}

		public void setUp(CreasePoint point, GStructure structure) {
			this.point = point;
			this.structure = structure;
		}

		public void actionPerformed(ActionEvent e) {
			if (point == null) return;
			GEditable editable = point.getOwner();
			if (editable instanceof GLinkedCreaseLine) {
				// as ReactionLink.addCreasePoint, the changed area is repainted at once
				structure.callbyuserRepaint(((GLinkedCreaseLine) editable).removeCreasePoint(point, structure));
			}
		}
	}
}
