/*
 * Plain link model used for both visible effect-site segments.
 */
package jp.garsaza.celldesigner.blockDiagram.diagram;

import jp.co.bridelio.star.gui.gef.swing.LinkModelImpl;

public class EffectSiteLinkModel extends LinkModelImpl {
}
