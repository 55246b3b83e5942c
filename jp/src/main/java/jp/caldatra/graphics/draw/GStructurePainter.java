package jp.caldatra.graphics.draw;

import java.awt.geom.Rectangle2D;

/**
 * GStructureの変化した範囲を受け取って再描画する者。
 */
public interface GStructurePainter {

	/** 論理座標の範囲logicalAreaを再描画する */
	public void needsRepaint(Rectangle2D logicalArea);

	/**
	 * @param repaint falseなら描画のみ更新して画面への反映は後で行う
	 */
	public void needsRepaint(Rectangle2D logicalArea, boolean repaint);
}
