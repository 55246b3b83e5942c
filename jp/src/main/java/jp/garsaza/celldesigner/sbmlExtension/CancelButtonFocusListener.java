/*
 * When the notes dialog's Cancel button gains focus, this makes Cancel the default button of the
 * root pane passed in, so pressing Enter then cancels.
 */
package jp.garsaza.celldesigner.sbmlExtension;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JRootPane;

/**
* Listener for cancelButton events.
*/
final class CancelButtonFocusListener extends FocusAdapter {
    final ModelNotesDialog dialog;

    private final JRootPane rootPane;

    CancelButtonFocusListener(ModelNotesDialog dialog, JRootPane rootPane) {
        this.dialog = dialog;
        this.rootPane = rootPane;
    }

    public void focusGained(FocusEvent e) {
        rootPane.setDefaultButton(dialog.cancelButton);
    }

} // CancelButtonFocusListener
