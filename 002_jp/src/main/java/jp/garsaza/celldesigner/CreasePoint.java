/*
 * Gives a crease point on a reaction link a context menu: showPopup prepares the shared
 * ReactionLinkPopupMenu instance and shows it at the mouse position. Adding an anchor is disabled
 * here in every case. Removing an anchor is enabled, and bound to this point and structure, only
 * when the point is removable, and the policy item's label follows the current connection policy.
 * Private listener classes keep a structure and act through the owner of this point.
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
import jp.caldatra.graphics.draw.GStructure;

/**
 *A crease point of a reaction link with its own popup menu.
 *
 */
public class CreasePoint extends GCreasePoint {

    /**
     *Identify that popup menu is available or not.
     */
    public boolean popupAvailable() {
        // Returns true unconditionally, so crease points of this class always offer a popup.
        return true;
    }

    /*
     * Show popup menu.
     */
    public void showPopup(MouseEvent e, double x, double y, GStructure structure) {
        // The menu is one shared instance, so every action state is set again on each call;
        // otherwise settings from an earlier popup would remain.
        ReactionLinkPopupMenu popup = ReactionLinkPopupMenu.getInstance();

        Class addAnchorClass = ReactionLinkPopupMenu.AddAnchorPointAction.class;
        Action addanchor = popup.getAction(addAnchorClass);
        // Adding an anchor is disabled for crease points whatever their state.
        addanchor.setEnabled(false);

        Action removeanchor = popup.getAction(ReactionLinkPopupMenu.RemoveAnchorPointAction.class);
        if (isRemovable()) {
            // The cast expects the action registered under RemoveAnchorPointAction.class to be of
            // that type; setUp binds it to this point and structure before it is enabled.
            ReactionLinkPopupMenu.RemoveAnchorPointAction action = (ReactionLinkPopupMenu.RemoveAnchorPointAction) removeanchor;
            action.setUp(this, structure);
            removeanchor.setEnabled(true);
        } else {
            removeanchor.setEnabled(false);
        }
        // The label names the policy to switch to: a square policy offers "To Polyline", and any
        // other policy offers "To Orthogonal".
        String text = (isSquarePolicy()) ? "To Polyline" : "To Orthogonal";
        Class changePolicyClass = MainWindow.ChangeReactionConnectionPolicyAction.class;
        popup.setItemText(changePolicyClass, text);
        popup.show(e.getComponent(), e.getX(), e.getY());

    }

    /**
     * Removes this crease point from its owner only when the owner is a GLinkedCreaseLine; other
     * owners are left untouched.
     */
    private class RemoveActionListener implements ActionListener {
        private GStructure structure;

        RemoveActionListener(GStructure st) {
            this.structure = st;
        }

        public void actionPerformed(ActionEvent e) {
            GEditable editable = getOwner();
            if (editable instanceof GLinkedCreaseLine) {
                ((GLinkedCreaseLine) editable).removeCreasePoint(CreasePoint.this, structure);
            }
        }
    }

    /**
     * Asks the owner's reaction link to reform its square lines; the cast requires getReactionLink
     * to return a ReactionLink.
     */
    private class ReformActionListener implements ActionListener {
        private GStructure structure;

        ReformActionListener(GStructure st) {
            this.structure = st;
        }

        public void actionPerformed(ActionEvent e) {
            GEditable editable = getOwner();
            if (editable instanceof GLinkConnectSchemeOwner) {
                ReactionLink glink = (ReactionLink) ((GLinkConnectSchemeOwner) editable).getReactionLink(structure);
                glink.reformSquareLines(structure);
            }
        }
    }

    /**
     * Uses the same owner lookup as ReformActionListener, but toggles the link's connection policy
     * in the given structure.
     */
    private class TogglePolicyActionListener implements ActionListener {
        private GStructure structure;

        TogglePolicyActionListener(GStructure st) {
            this.structure = st;
        }

        public void actionPerformed(ActionEvent e) {
            GEditable editable = getOwner();
            if (editable instanceof GLinkConnectSchemeOwner) {
                ReactionLink glink = (ReactionLink) ((GLinkConnectSchemeOwner) editable).getReactionLink(structure);
                glink.toggleConnectPolicy(structure);
            }
        }
    }

    /**
     * Ignores this point and opens the shape dialog of the current model of the window returned by
     * MainWindow.getLastInstance.
     */
    private class ChangeColorShapeActionListener implements ActionListener {

        ChangeColorShapeActionListener() {
        }

        public void actionPerformed(ActionEvent e) {
            final MainWindow mw = MainWindow.getLastInstance();
            mw.getCurrentModel().showChangeShapeDialog();
        }
    }
}
