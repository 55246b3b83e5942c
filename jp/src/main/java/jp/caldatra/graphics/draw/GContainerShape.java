package jp.caldatra.graphics.draw;

/**
 * 容器の形。外形線(膜)の内側・外形線上・外側を判定できる。
 */
public interface GContainerShape {

	/** (x,y)が外形線より内側にあればtrue */
	public boolean inInsideOfEdge(double x, double y);

	/** (x,y)が外形線の外側の縁(膜の上)にあればtrue */
	public boolean inOutsideOfEdge(double x, double y);

	/** (x,y)が外形線上にあればtrue */
	public boolean onEdge(double x, double y);
}
