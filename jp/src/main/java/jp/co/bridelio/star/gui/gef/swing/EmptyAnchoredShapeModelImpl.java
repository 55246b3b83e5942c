/*
 * Anchored shape model whose default width and height are zero and which never asks for a name
 * when it is created; the static getters give these defaults without needing an instance.
 */
package jp.co.bridelio.star.gui.gef.swing;

/**
 * EmptyAnchoredModel構成類に使用する基底クラス。
 */
public class EmptyAnchoredShapeModelImpl extends AnchoredShapeModelImpl {


    /**
     * Both defaults are zero, so an instance at its default size covers no area.
     */
    private static final int DEFAULT_WIDTH = 0;
    private static final int DEFAULT_HEIGHT= 0;


    /**
     * Modelのコントラクトを実現する。
     * EmptyModelクラスには、ユーザ定義名は存在しないので必ずfalseを返す。
     */
    protected boolean needToSetNameInitially() {
        return false;
    }


    /**
     * Modelのコントラクトを実現する。
     */
    protected int getDefaultHeight() {
        return getDefaultHeightStatic();
    }


    /**
     * Modelのコントラクトを実現する。
     */
    protected int getDefaultWidth() {
        return getDefaultWidthStatic();
    }


    /**
     * デフォルト幅を返す。
     */
    protected static int getDefaultWidthStatic() {
            return DEFAULT_WIDTH;
    }


    /**
     * デフォルト高さを返す。
     */
    protected static int getDefaultHeightStatic() {
            return DEFAULT_HEIGHT;
    }


}
