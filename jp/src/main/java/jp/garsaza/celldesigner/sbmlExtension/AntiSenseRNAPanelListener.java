package jp.garsaza.celldesigner.sbmlExtension;

/**
 * Callbacks from AntiSenseRNAPanel for selection changes and any edit.
 */
public interface AntiSenseRNAPanelListener
{
    public void mShapeSelected( ModificationShape selected );
    public void mShapeDeselected( ModificationShape deselected );
    public void panelStateChanged();
}
