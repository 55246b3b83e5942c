package jp.co.melrodex.celldesigner.simulation.controlpanel;

/**
 * ErrorTolerance class: the relative tolerance handed to the solver, such as "1.0E-6".
 */
public class ErrorTolerance {

	/** relative tolerance */
	String relativeTolerance;

	public ErrorTolerance() {
		relativeTolerance = null;
	}

	/**
	 * Get relative tolerance
	 * @return
	 */
	public String getRelativeTolerance() {
		return relativeTolerance;
	}

	/**
	 * Set relative tolerance
	 * @param relativeTolerance
	 */
	public void setRelativeTolerance(String relativeTolerance) {
		this.relativeTolerance = relativeTolerance;
	}
}
