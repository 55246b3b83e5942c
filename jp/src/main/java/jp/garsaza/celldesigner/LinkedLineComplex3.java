package jp.garsaza.celldesigner;

import java.awt.geom.Rectangle2D;

import jp.caldatra.graphics.draw.GCreasePoint;
import jp.caldatra.graphics.draw.GLinkedCreaseLine;
import jp.caldatra.graphics.draw.GLinkedLine;
import jp.caldatra.graphics.draw.GLinkedLineComplex3;
import jp.caldatra.graphics.draw.GLinkedLineIndex;
import jp.caldatra.graphics.draw.GStructure;

public abstract class LinkedLineComplex3 extends GLinkedLineComplex3 {
	
    public GCreasePoint createCreasePoint() {return new CreasePoint();}
	/**
	 * Picks the arm under (rx, ry): arm 0 goes to line1, arm 1 to line2, and any other value to
	 * line3. The cast assumes the arms came from createLinkedCreaseLine.
	 */
	public Rectangle2D addCreasePoint(double rx, double ry, GStructure editor) {
		GLinkedLineIndex index = getLineIndex(rx, ry);
		GLinkedCreaseLine creaseLine;
		switch(index.arm) {
		case 0:
			creaseLine = line1;
			break;
		case 1:
			creaseLine = line2;
			break;
		default:
			creaseLine = line3;
		}
    	return ((LinkedCreaseLineForComplex3)creaseLine).addCreasePoint(rx, ry, editor);
	}
	public GLinkedCreaseLine createLinkedCreaseLine(int arm) {
		return new LinkedCreaseLineForComplex3(arm);
	}
	/**
	 * Returns the policy in effect before the call. Only the square policy is changed, to the direct
	 * one; other values are left as they are.
	 */
	public int toPolyLine() {
		int oldPolicy = getConnectPolicy();
		if(getConnectPolicy() == GLinkedLine.CONNECT_POLICY_SQUARE) {
			// Only the policy value is switched; no link lines are created here.
			setConnectPolicy(GLinkedLine.CONNECT_POLICY_DIRECT);
		}
		return oldPolicy;
		
	}
}
