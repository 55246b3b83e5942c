/*
 * Resize handle that sits as an 8-unit square inside one corner of its owner's frame bounds,
 * recomputed by updateRect.
 */
package jp.caldatra.graphics.draw;

import java.awt.geom.Rectangle2D;

/**
	フレームの四隅に置かれるサイズ変更用ハンドル．
	locationは 1:左上, 2:右上, 3:左下, 4:右下
*/

public class GFrameHandle extends GResizeHandle {
	/**
	 * ハンドルコーナーの大きさ(marker)
	 */
	private static final double HANDLE_SIZE = 8.0;

	/**
	 * 持つべきサイズ情報に関する参照 (親のサイズ情報を参照
	 */
	private GFramed framed = null;
	


	/**
	 * コンストラクタ
	 */
	public GFrameHandle(GFramed framed) {
		this.framed = framed;
	}

	public GFramed getOwner() {
		return framed;
	}

	protected void updateRect() {
		// Without an owner, the rectangle is left where it was.
		if (framed == null)	return;
		/* サイズハンドルを配置すべき所に置く */
		Rectangle2D.Double frame = framed.getFrameBounds();
		// A frame of (10,20,40,30) at location 4 gives a square at (42,42). A location outside 1
		// to 4 leaves the rectangle unchanged.
		switch(location) {
			case 1:
				rect.setFrame(frame.x, frame.y, HANDLE_SIZE,  HANDLE_SIZE);
				break;
			case 2:
				rect.setFrame(frame.x+frame.width-HANDLE_SIZE,  frame.y,
					HANDLE_SIZE,  HANDLE_SIZE);
				break;
			case 3:
				rect.setFrame(frame.x, frame.y+frame.height-HANDLE_SIZE, 
					HANDLE_SIZE,  HANDLE_SIZE);
				break;
			case 4:
				rect.setFrame(frame.x+frame.width-HANDLE_SIZE,
					frame.y+frame.height-HANDLE_SIZE,
					HANDLE_SIZE,  HANDLE_SIZE);
				break;
		}
		
	
	}
}
