package jp.garsaza.celldesigner.sbmlExtension;

/**
 * Callbacks from RNAPanel for selection changes and any edit.
 */
public interface RNAPanelListener
{
    public void mShapeSelected( ModificationShape selected );
    public void mShapeDeselected( ModificationShape deselected );
    public void panelStateChanged();
}
