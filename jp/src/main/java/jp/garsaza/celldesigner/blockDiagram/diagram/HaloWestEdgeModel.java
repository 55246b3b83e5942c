package jp.garsaza.celldesigner.blockDiagram.diagram;

import jp.co.bridelio.star.gui.gef.swing.EmptyLinkModelImpl;

/**
 * West edge of the halo: the link external names for residues hang from.
 */
public class HaloWestEdgeModel extends EmptyLinkModelImpl {
}
