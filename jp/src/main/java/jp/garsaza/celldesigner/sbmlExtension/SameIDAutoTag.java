package jp.garsaza.celldesigner.sbmlExtension;

/**
 * The tag drawn on a species symbol when several residues share one id; it keeps the angle at
 * which the tag sits on the symbol.
 */
public class SameIDAutoTag implements Cloneable {
	private double angle = 0.0;

	public SameIDAutoTag() {
	}

	public double getAngle() {
		return angle;
	}

	public void setAngle(double angle) {
		this.angle = angle;
	}

	public Object clone() {
		SameIDAutoTag tag = new SameIDAutoTag();
		tag.angle = angle;
		return tag;
	}
}
