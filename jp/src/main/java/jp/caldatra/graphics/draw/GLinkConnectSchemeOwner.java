/*
 * Describes a shape whose line segments connect either as a polyline (policy 0) or at right angles
 * (policy 1). It has hooks to toggle the policy, redraw the right-angle lines and reset the
 * segment directions.
 */
package jp.caldatra.graphics.draw;

import java.util.Vector;

/**
 * 線のつなぎ方(接続方式)を持つ図形。0:折れ線(直結), 1:直交(四角結合)。
 */
public interface GLinkConnectSchemeOwner {

	public int getConnectPolicy();

	public void setConnectPolicy(int policy);

	/** 接続方式を切り替えてよければtrue */
	public boolean canTogglePolicy(GStructure structure);

	public void toggleConnectPolicy(GStructure structure);

	/** 直交の線を引き直す */
	public void reformSquareLines(GStructure structure);

	/** 各線分の向きを今の形から決め直す */
	public void initLinesDirection();

	/** 各線分の向きを設定する(reformSquareLinesの通知で送られたVector) */
	public void setlinesDirection(Vector directions);

	/** この図形を持つリンク */
	public GLink getReactionLink(GStructure structure);
}
