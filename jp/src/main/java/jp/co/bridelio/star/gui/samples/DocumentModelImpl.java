package jp.co.bridelio.star.gui.samples;

import jp.co.bridelio.star.gui.gef.swing.CanvasModelImpl;

/**
 * The document of the demo: a canvas model.
 */
public class DocumentModelImpl extends CanvasModelImpl
{
}
