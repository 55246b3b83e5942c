/*
 * When the region dialog's name field gains focus, this makes Close the default button of that
 * dialog's root pane, so Enter closes the dialog.
 */
package jp.garsaza.celldesigner.sbmlExtension;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
* Listener for nameTextField events.
*/
final class NameFieldFocusListener extends FocusAdapter {
    final ModificationRegionDialog2 dialog;

    NameFieldFocusListener(ModificationRegionDialog2 dialog) {
        this.dialog = dialog;
    }

    public void focusGained(FocusEvent e) {
        dialog.rootPane.setDefaultButton(dialog.closeButton);
    }

} // NameFieldFocusListener
