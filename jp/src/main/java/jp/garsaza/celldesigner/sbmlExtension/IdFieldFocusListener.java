/*
 * When the region dialog's read-only id field gains focus, this sets Close as the root pane's
 * default button, so Enter closes the dialog.
 */
package jp.garsaza.celldesigner.sbmlExtension;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
* Listener for idTextField events.
*/
final class IdFieldFocusListener extends FocusAdapter {
    final ModificationRegionDialog2 dialog;

    IdFieldFocusListener(ModificationRegionDialog2 dialog) {
        this.dialog = dialog;
    }

    public void focusGained(FocusEvent e) {
        dialog.rootPane.setDefaultButton(dialog.closeButton);
    }

} // IdFieldFocusListener
