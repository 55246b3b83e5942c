/*
 * Defines a container that holds targets and reports, as a degree from 0 to 5, how far a target
 * lies inside its outline.
 */
package jp.caldatra.graphics.draw;

import java.util.Vector;

/**
 * 他の要素(GContainerTarget)を包含する容器。
 */
public interface GContainer {

	public void addTarget(GContainerTarget target);

	public void removeTarget(GContainerTarget target);

	/** 包含している要素(のコピーしたVector) */
	public Vector getTargets();

	/**
	 * targetの包含の度合い。0なら包含しない、4なら完全に内側。
	 * 1〜3,5は外形線にかかる場合(GFramedContainer.checkIncludes参照)。
	 */
	public int includes(GContainerTarget target);
}
