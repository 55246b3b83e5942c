package jp.garsaza.celldesigner;

import java.awt.Stroke;

import jp.caldatra.graphics.draw.GCreasePoint;
import jp.caldatra.graphics.draw.GLinkedCreaseLine;
import jp.caldatra.graphics.draw.GLinkedStraightLine;

/**
 * GLinkedCreaseLine単位のDrawingObjectクラス
 */
public class LinkedCreaseLine extends GLinkedCreaseLine {

	/**
	 * GCreasePointを生成して返す。   
	 */
	public GCreasePoint createCreasePoint() {
		return new CreasePoint();
	}	

	protected void initLinesWithStrokeAndAntiAlias(Stroke stroke) {
		for (int i = 0; i < lines.length; i++) {
			GLinkedStraightLine l = lines[i];
			l.setStroke(stroke);
			l.setAntiAliasON(true);
		}
	}

	/**
	 * Switches connect policy 1 to 0 and returns the policy held before.
	 */
	public int toPolyLine() {
		// Only policy 1 is changed; any other policy is left as is. The returned old value lets a
		// caller restore it.
		int ret = getConnectPolicy();
		if (getConnectPolicy() == 1) {
			setConnectPolicy(0);
		}
		return ret;
	}
}
