/*
 * View controller for the empty link model. It has no Swing component and hit-tests against the
 * model's rectangle.
 */
package jp.co.bridelio.star.gui.gef.swing;

import javax.swing.JComponent;

/**
 * EmptyModelに対応するLinkViewControllerクラス。
 * LinkVCImplを継承して、Emptyに関する特殊部分の制御を付加する。
 */
public class EmptyLinkVCImpl extends LinkVCImpl {


    /**
     * EmptyModelに対応するModelクラスを返す。
     */
    protected Class getExpectedModelClass() {
        return EmptyLinkModelImpl.class;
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
        EmptyLinkModelImpl m = (EmptyLinkModelImpl) getModel();
        // Same half-open bounds: a point on the right or bottom edge misses, and a zero width or
        // height misses every point.
        if (x >= m.x &&
            x < m.x + m.width &&
            y >= m.y &&
            y < m.y + m.height
        ) {
            return true;
        }
        return false;
    }


}
