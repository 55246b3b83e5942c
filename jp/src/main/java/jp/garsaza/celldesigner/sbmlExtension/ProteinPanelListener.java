package jp.garsaza.celldesigner.sbmlExtension;

/**
 * Callbacks from ProteinPanel for selection changes and any edit.
 */
public interface ProteinPanelListener
{
    public void mShapeSelected( ModificationShape selected );
    public void mShapeDeselected( ModificationShape deselected );
    public void panelStateChanged();
}
