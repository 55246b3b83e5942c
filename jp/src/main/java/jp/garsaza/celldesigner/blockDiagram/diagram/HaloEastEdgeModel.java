package jp.garsaza.celldesigner.blockDiagram.diagram;

import jp.co.bridelio.star.gui.gef.swing.EmptyLinkModelImpl;

/**
 * East edge of the halo, where effect sites and the degrade symbol sit.
 */
public class HaloEastEdgeModel extends EmptyLinkModelImpl {
}
