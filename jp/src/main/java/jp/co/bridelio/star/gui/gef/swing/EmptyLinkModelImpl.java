/*
 * Link model with no handles, so updating handles only clears the canvas's handled shape.
 */
package jp.co.bridelio.star.gui.gef.swing;

/**
 * EmptyModel構成類に使用する基底クラス。
 */
public class EmptyLinkModelImpl extends LinkModelImpl {


    /**
     * Handleは持たないので、CanvasのHandle対象をリセットする。
     */
    protected void updateHandles() {
        canvas.resetHandledShape();
    }


}
