package jp.garsaza.celldesigner.blockDiagram.diagram;

import jp.co.bridelio.star.gui.gef.swing.EmptyLinkModelImpl;

/**
 * South edge of the block, where effect sites start.
 */
public class BlockSouthEdgeModel extends EmptyLinkModelImpl {
}
