/*
 * Records how a layout changed one reaction link, as plain fields with getters and setters.
 * YAutoLayout.routeLinks fills one for each reaction line it redraws: the old values as it removes
 * the crease points, and the new values it passes to setLinkPosition.
 */
package jp.garsaza.sbml.autoLayout.y.event;

import java.awt.geom.Point2D;
import java.util.List;

import jp.garsaza.celldesigner.ReactionLink;

/**
 * How a layout changed one reaction link: its connect policy, crease points, target positions
 * and middle crease point before (old) and after (new), so the change can be undone and redone.
 */
public class ReactionLinkForUndo {
	private ReactionLink reactionLink;
	/**
	 * Connect policy before the layout: 0 is direct and 1 is orthogonal, as connectPolicy uses
	 * them.
	 */
	private int oldConnectPolicy;
	private int newConnectPolicy;
	private List oldCreasePoint;
	/**
	 * routeLinks sets an empty list, because the redrawn line has no crease points.
	 */
	private List newCreasePoint;
	private List oldPositionInfo;
	/**
	 * routeLinks sets a copy of the old list, so the targets' link positions stay the same.
	 */
	private List newPositionInfo;
	/**
	 * Set only for a GLinkedLineComplex3 line, to a clone of its middle point; null otherwise.
	 */
	private Point2D oldMidCreasePoint;
	/**
	 * For a GLinkedLineComplex3, the mean of its targets' centres: centres (100, 50) and (200,
	 * 150) give (150, 100). Null for a crease line.
	 */
	private Point2D newMidCreasePoint;

	public ReactionLinkForUndo(ReactionLink reactionLink) {
		this.reactionLink = reactionLink;
	}

	public ReactionLink getReactionLink() {
		return reactionLink;
	}

	public int getOldConnectPolicy() {
		return oldConnectPolicy;
	}

	public void setOldConnectPolicy(int oldConnectPolicy) {
		this.oldConnectPolicy = oldConnectPolicy;
	}

	public int getNewConnectPolicy() {
		return newConnectPolicy;
	}

	public void setNewConnectPolicy(int newConnectPolicy) {
		this.newConnectPolicy = newConnectPolicy;
	}

	public List getOldCreasePoint() {
		return oldCreasePoint;
	}

	public void setOldCreasePoint(List oldCreasePoint) {
		this.oldCreasePoint = oldCreasePoint;
	}

	public List getNewCreasePoint() {
		return newCreasePoint;
	}

	public void setNewCreasePoint(List newCreasePoint) {
		this.newCreasePoint = newCreasePoint;
	}

	public List getOldPositionInfo() {
		return oldPositionInfo;
	}

	public void setOldPositionInfo(List oldPositionInfo) {
		this.oldPositionInfo = oldPositionInfo;
	}

	public List getNewPositionInfo() {
		return newPositionInfo;
	}

	public void setNewPositionInfo(List newPositionInfo) {
		this.newPositionInfo = newPositionInfo;
	}

	public Point2D getOldMidCreasePoint() {
		return oldMidCreasePoint;
	}

	public void setOldMidCreasePoint(Point2D oldMidCreasePoint) {
		this.oldMidCreasePoint = oldMidCreasePoint;
	}

	public Point2D getNewMidCraesePoint() {
		return newMidCreasePoint;
	}

	public void setNewMidCraesePoint(Point2D newMidCreasePoint) {
		this.newMidCreasePoint = newMidCreasePoint;
	}
}
