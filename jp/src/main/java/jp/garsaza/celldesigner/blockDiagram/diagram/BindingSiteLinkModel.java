package jp.garsaza.celldesigner.blockDiagram.diagram;

import jp.co.bridelio.star.gui.gef.swing.LinkModelImpl;

/**
 * Line from a binding site to the halo's west edge.
 */
public class BindingSiteLinkModel extends LinkModelImpl {
}
