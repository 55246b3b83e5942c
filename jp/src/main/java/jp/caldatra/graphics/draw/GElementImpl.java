/*
 * Default GElement behaviour: no popup menu, no edge hits, and a toString built from the
 * subclass's name, highlight and bounds.
 */
package jp.caldatra.graphics.draw;

import java.awt.event.MouseEvent;

/**
 * 実装化GElement
 */
public abstract class GElementImpl implements GElement {
	
	public boolean popupAvailable() {
		return false;
	}
		
	public void showPopup(MouseEvent e,double ux, double uy, GStructure gs ) { /* null impl. */ }

	/**
	 * @param x x座標（ロジカルポイント gになる）
	 * @param y y座標
	 * @return エッジ上の点であれば，true
	 */
	public boolean onEdge(double x, double y) {
		return false;
	}

	public String toString() {
		StringBuffer buff = new StringBuffer();

		buff.append(super.toString());
		buff.append(" [name=");
		buff.append(getName());
		buff.append(", highlight=");
		buff.append(isHighlighted());
		buff.append(", bounds=");
		// A null bounds prints as "null", as happens before the first update.
		buff.append(getBounds());
		buff.append("]");
		
		return buff.toString();
	}
}
