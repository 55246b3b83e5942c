/*
 * Describes an object that joins a number of link targets, each read or replaced by index.
 */
package jp.caldatra.graphics.draw;

/**
 * いくつかの対象(GLinkTarget)をつなぐもの。
 */
public interface GLinkable {

	/** つなぐ対象の数 */
	public int targetSize();

	public GLinkTarget getTargetAt(int index) throws Exception;

	public void setTargetAt(GLinkTarget target, int index, GLinkPositionInfo lpi) throws Exception;
}
