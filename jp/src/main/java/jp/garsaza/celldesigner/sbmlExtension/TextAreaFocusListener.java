/*
 * When the notes text area gains focus, this makes OK the default button of the root pane passed
 * in, the same choice that show makes before each display.
 */
package jp.garsaza.celldesigner.sbmlExtension;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JRootPane;

/**
* Listener for modelNotesTextArea events.
*/
final class TextAreaFocusListener extends FocusAdapter {
    final ModelNotesDialog dialog;

    private final JRootPane rootPane;

    TextAreaFocusListener(ModelNotesDialog dialog, JRootPane rootPane) {
        this.dialog = dialog;
        this.rootPane = rootPane;
    }

    public void focusGained(FocusEvent e) {
        rootPane.setDefaultButton(dialog.okButton);
    }

} // TextAreaFocusListener
