/*
 * Makes the remove button the list dialog's default button whenever it gains focus, so Enter
 * activates it.
 */
package jp.garsaza.sbml.util;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * A focus listener for remove button of ListDialog.
 */
final class RemoveButtonFocusListener extends FocusAdapter
{
    final ListDialog dialog;

    RemoveButtonFocusListener(ListDialog dialog)
    {
      this.dialog = dialog;
    }

    public void focusGained(FocusEvent evt)
    {
        // It stays the default until another button's focus listener replaces it.
        dialog.rootPane.setDefaultButton(dialog.removeButton);
    }
}
