/*
 * Anchored shape model that skips the initial name editor on creation.
 */
package jp.co.bridelio.star.gui.gef.swing;

public class CircleModel extends AnchoredShapeModelImpl {
	protected boolean needToSetNameInitially() {
		return false;
	}
}
