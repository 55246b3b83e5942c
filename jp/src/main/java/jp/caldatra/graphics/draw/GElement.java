/*
 * The contract that every drawable element in a GStructure meets: painting, shape and repaint
 * bounds, point and edge hit tests, area selection, highlight and naming, an optional popup menu,
 * and copying.
 */
package jp.caldatra.graphics.draw;

import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;

/**
 * GStructureが保持する図形要素。描画、当たり判定、選択(ハイライト)、名前、複製を受け持つ。
 */
public interface GElement {

	/** 同じクラスの複製を返す。できなければnull */
	public GElement createCopy();

	public void draw(Graphics2D g2);

	/** 図形の範囲 */
	public Rectangle2D.Double getBounds();

	/** 再描画が必要な範囲(ハンドルなどを含む) */
	public Rectangle2D.Double getRepaintBounds();

	public String getName();

	public void setName(String name);

	/** (x,y)が図形の内部にあればtrue */
	public boolean inShape(double x, double y);

	/** (x,y)が図形の外形線上にあればtrue */
	public boolean onEdge(double x, double y);

	/** 矩形選択の範囲と重なればtrue */
	public boolean intersects(Rectangle2D.Double selectArea);

	public boolean isHighlighted();

	public void setHighlighted(boolean highlighted);

	public boolean popupAvailable();

	public void showPopup(MouseEvent e, double x, double y, GStructure gs);

	/**
	 * 位置・大きさの変更を図形に反映する。
	 * @return 再描画の必要な範囲、なければnull
	 */
	public Rectangle2D update();
}
