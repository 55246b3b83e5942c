package jp.garsaza.celldesigner.blockDiagram.diagram;

import jp.co.bridelio.star.gui.gef.swing.EmptyLinkModelImpl;

/**
 * Invisible link from an effect site to its corner.
 */
public class EffectSiteInvisibleLinkModel extends EmptyLinkModelImpl {
}
