/*
 * Describes an element whose shape follows a frame rectangle given by position and size; as a
 * GResizable, it is reshaped through its handles.
 */
package jp.caldatra.graphics.draw;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * 位置と大きさ(フレーム)で形の決まる要素。四隅のハンドルでサイズを変える。
 */
public interface GFramed extends GResizable {

	public Rectangle2D.Double getFrameBounds();

	public Point2D.Double getFramePosition();

	/** 幅をx、高さをyに入れて返す */
	public Point2D.Double getFrameSize();

	public void setFramePosition(double x, double y);

	public void setFrameSize(double width, double height);
}
