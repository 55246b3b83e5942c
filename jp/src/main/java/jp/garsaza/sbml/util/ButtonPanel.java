package jp.garsaza.sbml.util;

import javax.swing.JPanel;

/**
 * A panel of ListDialog which has buttons.
 */
final class ButtonPanel extends JPanel
{
    final ListDialog dialog;

    ButtonPanel(ListDialog dialog)
    {
      this.dialog = dialog;
    }

    /**
     * The panel itself takes no focus; focus traversal goes to its buttons.
     */
    public boolean isFocusTraversable()
    {
        return false;
    }
}
