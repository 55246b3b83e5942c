package jp.co.melrodex.celldesigner.simulation.controlpanel;

/**
 * ParameterScan class: the settings of the two scan targets (index 0 and 1) of a parameter scan.
 */
public class ParameterScan {

	/** number of scan targets */
	static final int NUM_OF_SCAN = 2;

	/** If target i is scanned, doScanParameter[i] is true */
	boolean[] doScanParameter;

	/** "initial value" (a species) or "parameter value" (a parameter) */
	String[] kindOfParameter;

	/** species id, global parameter id or reactionId:parameterId */
	String[] target;

	/** from */
	String[] from;

	/** to */
	String[] to;

	/** interval */
	String[] interval;

	public ParameterScan() {
		init();
	}

	/**
	 * Initialize.
	 */
	private void init() {
		doScanParameter = new boolean[NUM_OF_SCAN];
		kindOfParameter = new String[NUM_OF_SCAN];
		target = new String[NUM_OF_SCAN];
		from = new String[NUM_OF_SCAN];
		to = new String[NUM_OF_SCAN];
		interval = new String[NUM_OF_SCAN];
		for (int i = 0; i < NUM_OF_SCAN; i++) {
			doScanParameter[i] = false;
			kindOfParameter[i] = "initial value";
			target[i] = "";
			from[i] = "0";
			to[i] = "0";
			interval[i] = "0";
		}
	}

	/**
	 * Get if target index is scanned.
	 * @param index
	 * @return
	 */
	public boolean doScanParameter(int index) {
		return doScanParameter[index];
	}

	/**
	 * Set true if target index is scanned.
	 * @param index
	 * @param doScanParameter
	 */
	public void setDoScanParameter(int index, boolean doScanParameter) {
		this.doScanParameter[index] = doScanParameter;
	}

	/**
	 * Get the kind of parameter of target index
	 * @param index
	 * @return
	 */
	public String getKindOfParameter(int index) {
		return kindOfParameter[index];
	}

	/**
	 * Set the kind of parameter of target index
	 * @param kindOfParameter
	 * @param index
	 */
	public void setKindOfParameter(String kindOfParameter, int index) {
		this.kindOfParameter[index] = kindOfParameter;
	}

	/**
	 * Get target
	 * @param index
	 * @return
	 */
	public String getTarget(int index) {
		return target[index];
	}

	/**
	 * Set target
	 * @param target
	 * @param index
	 */
	public void setTarget(String target, int index) {
		this.target[index] = target;
	}

	/**
	 * Get from
	 * @param index
	 * @return
	 */
	public String getFrom(int index) {
		return from[index];
	}

	/**
	 * Set from
	 * @param from
	 * @param index
	 */
	public void setFrom(String from, int index) {
		this.from[index] = from;
	}

	/**
	 * Get to
	 * @param index
	 * @return
	 */
	public String getTo(int index) {
		return to[index];
	}

	/**
	 * Set to
	 * @param to
	 * @param index
	 */
	public void setTo(String to, int index) {
		this.to[index] = to;
	}

	/**
	 * Get interval
	 * @param index
	 * @return
	 */
	public String getInterval(int index) {
		return interval[index];
	}

	/**
	 * Set interval
	 * @param interval
	 * @param index
	 */
	public void setInterval(String interval, int index) {
		this.interval[index] = interval;
	}
}
