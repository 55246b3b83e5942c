/*
 * View controller for the empty anchored model. It has no Swing component, hit-tests against the
 * model's rectangle, and never reports a crossing with a segment.
 */
package jp.co.bridelio.star.gui.gef.swing;

import javax.swing.JComponent;

/**
 * EmptyModelに対応するShapeViewControllerクラス。
 * AnchoredShapeVCImplを継承して、Emptyに関する特殊部分の制御を付加する。
 */
public class EmptyAnchoredShapeVCImpl extends AnchoredShapeVCImpl {


    /**
     * EmptyModelに対応するModelクラスを返す。
     */
    protected Class getExpectedModelClass() {
        return EmptyAnchoredShapeModelImpl.class;
    }


    /**
     * EmptyModelに対応するViewの実体は存在しないから、
     * nullを返す。
     */
    protected JComponent createComponent() {
            return null;
    }


    /**
     * @return 点がModelの矩形内にあればtrue
     */
    protected boolean contains(int x, int y) {
        EmptyAnchoredShapeModelImpl m = (EmptyAnchoredShapeModelImpl) getModel();
        // The rectangle is half-open: with x=10 and width=5, x=14 hits and x=15 does not. A zero
        // width or height means no point hits.
        if (x >= m.x &&
            x < m.x + m.width &&
            y >= m.y &&
            y < m.y + m.height
        ) {
            return true;
        }
        return false;
    }


    /**
     * @return NOT_CROSSEDを常にReturnする。
     * @see #NOT_CROSSED
     */
    protected double getCrossPoint(Point ps, Point pe) {
        return NOT_CROSSED;
    }


}
