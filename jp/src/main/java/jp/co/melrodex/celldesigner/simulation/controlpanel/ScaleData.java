package jp.co.melrodex.celldesigner.simulation.controlpanel;

import java.awt.Point;

/**
 * 軸の目盛一つ分のデータ: グラフ上の位置と表示文字列。
 */
public class ScaleData {

	private Point point;

	private String string;

	/**
	 * @param point position of the tick in the coordinates of the graph panel
	 * @param string label of the tick
	 */
	public ScaleData(Point point, String string) {
		this.point = point;
		this.string = string;
	}

	public Point getPoint() {
		return point;
	}

	public String getString() {
		return string;
	}
}
