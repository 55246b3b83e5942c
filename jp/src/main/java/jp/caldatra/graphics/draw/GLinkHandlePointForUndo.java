/*
 * Stands in for a link handle point and records one reattachment of a link end: which link and end
 * index, the old and new target, the old and new position info, and the old and new point.
 * getPosition still reads the live handle it wraps. processForMove reapplies the new target and
 * info at a given point.
 */
package jp.caldatra.graphics.draw;

import java.awt.geom.Point2D;

public class GLinkHandlePointForUndo extends GLinkHandlePoint {

	private GLinkHandlePoint original;

	private GLink targetGLink;

	private int targetIndex;

	private GLinkTarget oldTarget;

	private GLinkTarget newTarget;

	private GLinkPositionInfo oldLpi;

	private GLinkPositionInfo newLpi;

	private double oldX;

	private double oldY;

	private double newX;

	private double newY;

	/**
	 * Stores the given references as they are; the targets and position infos are not cloned here.
	 */
	public GLinkHandlePointForUndo(GLinkHandlePoint orig, GLink targetGLink, int targetIndex,
			GLinkTarget oldTarget, GLinkTarget newTarget, GLinkPositionInfo oldLpi,
			GLinkPositionInfo newLpi, double oldX, double oldY, double newX, double newY) {
		this.original = orig;
		this.targetGLink = targetGLink;
		this.targetIndex = targetIndex;
		this.oldTarget = oldTarget;
		this.newTarget = newTarget;
		this.oldLpi = oldLpi;
		this.newLpi = newLpi;
		this.oldX = oldX;
		this.oldY = oldY;
		this.newX = newX;
		this.newY = newY;

	}

	public GLinkPositionInfo getNewLpi() {
		return newLpi;
	}

	public void setNewLpi(GLinkPositionInfo newLpi) {
		this.newLpi = newLpi;
	}

	public GLinkTarget getNewTarget() {
		return newTarget;
	}

	public void setNewTarget(GLinkTarget newTarget) {
		this.newTarget = newTarget;
	}

	public double getNewX() {
		return newX;
	}

	public double getNewY() {
		return newY;
	}

	public GLinkPositionInfo getOldLpi() {
		return oldLpi;
	}

	public void setOldLpi(GLinkPositionInfo oldLpi) {
		this.oldLpi = oldLpi;
	}

	public GLinkTarget getOldTarget() {
		return oldTarget;
	}

	public void setOldTarget(GLinkTarget oldTarget) {
		this.oldTarget = oldTarget;
	}

	public double getOldX() {
		return oldX;
	}

	public double getOldY() {
		return oldY;
	}

	public GLink getTargetGLink() {
		return targetGLink;
	}

	public int getTargetIndex() {
		return targetIndex;
	}

	/**
	 * Delegates to the wrapped handle, so it reflects that handle's current position rather than
	 * the stored coordinates.
	 */
	public Point2D.Double getPosition() {
		return original.getPosition();
	}

	/**
	 * Uses exact double comparison, so only the identical stored coordinates match; isNewPoint
	 * works the same way.
	 */
	public boolean isOldPoint(double x, double y) {
		if (x == oldX && y == oldY) {
			return true;
		}
		return false;
	}

	public boolean isNewPoint(double x, double y) {
		if (x == newX && y == newY) {
			return true;
		}
		return false;
	}

	/**
	 * Always attaches newTarget with newLpi, whatever point is given. Failures are printed, not
	 * thrown.
	 */
	public void processForMove(double x, double y) {
		try {
			targetGLink.setTargetAt(newTarget, targetIndex, x, y, newLpi);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The copy shares every referenced object with this one, so a change to a shared info is seen
	 * by both.
	 */
	public GLinkHandlePointForUndo createShallowCopy() {
		return new GLinkHandlePointForUndo(original, targetGLink, targetIndex, oldTarget, newTarget,
				oldLpi, newLpi, oldX, oldY, newX, newY);
	}

}
