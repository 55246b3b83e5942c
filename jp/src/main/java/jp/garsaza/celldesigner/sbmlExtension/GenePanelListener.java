/*
 * Callbacks a GenePanel fires on region selection changes and edits.
 */
package jp.garsaza.celldesigner.sbmlExtension;

public interface GenePanelListener
{
    public void mShapeSelected( ModificationShape selected );
    public void mShapeDeselected( ModificationShape deselected );
    public void panelStateChanged();
}
