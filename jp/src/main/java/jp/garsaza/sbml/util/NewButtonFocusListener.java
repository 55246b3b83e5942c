/*
 * Makes the new button the list dialog's default button whenever it gains focus, so Enter
 * activates it.
 */
package jp.garsaza.sbml.util;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * A focus listener for new button of ListDialog.
 */
final class NewButtonFocusListener extends FocusAdapter
{
    final ListDialog dialog;

    NewButtonFocusListener(ListDialog dialog)
    {
      this.dialog = dialog;
    }

    public void focusGained(FocusEvent evt)
    {
        // It stays the default until another button's focus listener replaces it.
        dialog.rootPane.setDefaultButton(dialog.newButton);
    }
}
