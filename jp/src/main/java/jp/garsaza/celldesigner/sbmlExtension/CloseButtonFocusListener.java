/*
 * When the region dialog's Close button gains focus, this makes it the default button of that
 * dialog's root pane, so Enter closes the dialog.
 */
package jp.garsaza.celldesigner.sbmlExtension;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
* Listener for closeButton events.
*/
final class CloseButtonFocusListener extends FocusAdapter {
    final ModificationRegionDialog2 dialog;

    CloseButtonFocusListener(ModificationRegionDialog2 dialog) {
        this.dialog = dialog;
    }

    public void focusGained(FocusEvent e) {
        dialog.rootPane.setDefaultButton(dialog.closeButton);
    }

} // CloseButtonFocusListener
