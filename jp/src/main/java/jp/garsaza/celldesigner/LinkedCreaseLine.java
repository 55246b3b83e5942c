package jp.garsaza.celldesigner;

import java.awt.Stroke;

import jp.caldatra.graphics.draw.GCreasePoint;
import jp.caldatra.graphics.draw.GLink;
import jp.caldatra.graphics.draw.GLinkTarget;
import jp.caldatra.graphics.draw.GLinkedCreaseLine;
import jp.caldatra.graphics.draw.GLinkedStraightLine;
import jp.garsaza.celldesigner.symbol.reaction.GLogicGate;

/**
 * GLinkedCreaseLine単位のDrawingObjectクラス
 */
public class LinkedCreaseLine extends GLinkedCreaseLine {

	// true when this line is the own line of a Boolean logic gate
	private boolean isLogicGateFlg = false;
	private GLogicGate logicGate = null;

	public boolean isLogicGate() {
		return isLogicGateFlg;
	}

	public void setLogicGateFlg(boolean flg) {
		isLogicGateFlg = flg;
	}

	/**
	 * The gate whose own line this is, or null.
	 */
	public GLogicGate getLogicGate() {
		return logicGate;
	}

	public void setLogicGate(GLogicGate gate) {
		logicGate = gate;
	}

	/**
	 * True when this line is one input of a Boolean logic gate, i.e. it ends at the gate's link.
	 */
	public boolean isMemberofBooleanLogicGate() {
		GLinkTarget end = getEndTarget();
		return (end instanceof GLink) && (((GLink) end).getGLinkedShape() instanceof GLogicGate);
	}

	/**
	 * True unless the line ends at a logic gate; a gate's own line counts as a single line.
	 */
	public boolean isSingleLine() {
		return !isMemberofBooleanLogicGate();
	}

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
	 * Switches the square connect policy to the direct one and returns the policy held before.
	 */
	public int toPolyLine() {
		// Only the square policy is changed; any other policy is left as is. The returned old value lets a
		// caller restore it.
		int ret = getConnectPolicy();
		if (getConnectPolicy() == CONNECT_POLICY_SQUARE) {
			setConnectPolicy(CONNECT_POLICY_DIRECT);
		}
		return ret;
	}
}
