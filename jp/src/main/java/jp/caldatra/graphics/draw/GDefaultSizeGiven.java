package jp.caldatra.graphics.draw;

import java.awt.geom.Point2D;

/**
 * 生成時の既定の大きさを持つ要素。クリック一つでその大きさに作られる。
 */
public interface GDefaultSizeGiven {

	/** 幅をx、高さをyに入れて返す */
	public Point2D.Double getDefaultSize();
}
