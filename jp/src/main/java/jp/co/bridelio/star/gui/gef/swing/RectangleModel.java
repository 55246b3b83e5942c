/*
 * Anchored shape model that returns false from needToSetNameInitially.
 */
package jp.co.bridelio.star.gui.gef.swing;


public class RectangleModel extends AnchoredShapeModelImpl {

    protected boolean needToSetNameInitially() {
        return false;
    }
}
