/*
 * When the notes dialog's OK button gains focus, this makes OK the default button of the root pane
 * passed in, so Enter then approves the notes.
 */
package jp.garsaza.celldesigner.sbmlExtension;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JRootPane;

/**
* Listener for okButton events.
*/
final class OkButtonFocusListener extends FocusAdapter {
    final ModelNotesDialog dialog;

    private final JRootPane rootPane;

    OkButtonFocusListener(ModelNotesDialog dialog, JRootPane rootPane) {
        this.dialog = dialog;
        this.rootPane = rootPane;
    }

    public void focusGained(FocusEvent e) {
        rootPane.setDefaultButton(dialog.okButton);
    }

} // OkButtonFocusListener
