package jp.garsaza.celldesigner.blockDiagram.diagram;

import jp.co.bridelio.star.gui.gef.swing.LinkModelImpl;

/**
 * Line from the block's east edge to the degrade symbol.
 */
public class DegradeLinkModel extends LinkModelImpl {
}
