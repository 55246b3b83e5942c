package jp.co.melrodex.celldesigner.simulation.controlpanel;

/**
 * TimeSpan class: End Time (span) and number of points (step) of a simulation.
 */
public class TimeSpan {

	/** span */
	String span;

	/** step */
	String step;

	public TimeSpan() {
		span = null;
		step = null;
	}

	/**
	 * Get span
	 * @return
	 */
	public String getSpan() {
		return span;
	}

	/**
	 * Set span
	 * @param span
	 */
	public void setSpan(String span) {
		this.span = span;
	}

	/**
	 * Get step
	 * @return
	 */
	public String getStep() {
		return step;
	}

	/**
	 * Set step
	 * @param step
	 */
	public void setStep(String step) {
		this.step = step;
	}
}
