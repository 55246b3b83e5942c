/*
 * Describes a shape made of several lines and lets callers pick one line by index, by point, or as
 * the default.
 */
package jp.caldatra.graphics.draw;

/**
 * いくつかの線(GLinkedLine)からなり、その一本を線のインデックス(GLinkedLineIndex)で指せる図形。
 */
public interface GLinkedLineIndexPossesive {

	/** 他のリンクがつながる既定の線 */
	public GLinkedLineIndex getDefaultLineIndex();

	public GLinkedLine getLine(GLinkedLineIndex lineIndex);

	/** (x,y)にある線のインデックス、なければnull */
	public GLinkedLineIndex getLineIndex(double x, double y);
}
