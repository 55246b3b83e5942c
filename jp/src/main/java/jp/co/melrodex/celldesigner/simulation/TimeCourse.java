package jp.co.melrodex.celldesigner.simulation;

/**
 * TimeCourse class
 */
public class TimeCourse {
	int timepoints;
	int num_val;
	String[] names;
	double values[][];

	private TimeCourse() {
		super();

	}

	public TimeCourse(int timepoints, int num_val) {
		this();
		init(timepoints, num_val);
	}

	private void init(int timepoints, int num_val) {
		this.timepoints = timepoints;
		this.num_val = num_val;
		// Rows start null and are not sized by num_val; each row must be given through setValue or
		// setValues before getValue or setValues(int, int, double) touches it.
		values = new double[timepoints][];
	}

	/**
	 * Only the count changes; the values array keeps the length it got in the constructor.
	 */
	public void setTimepoints(int timepoints) {
		this.timepoints = timepoints;
	}

	public void setNum_val(int num_val) {
		this.num_val = num_val;
	}

	public void setName(int index, String name) {
		// names starts null, so setNames must come first.
		names[index] = name;
	}

	public void setNames(String[] names) {
		this.names = names;
	}

	public void setValue(int index, double[] value) {
		// The row array itself is stored, so later writes by the caller show up here.
		values[index] = value;
	}

	public int getTimepoints() {
		return timepoints;
	}

	public int getNum_val() {
		return num_val;
	}

	public String[] getNames() {
		return names;
	}

	/**
	 * Get the name at speciesIndex.
	 * 
	 * @param speciesIndex
	 * @return
	 */
	public String getName(int speciesIndex) {
		return names[speciesIndex];
	}

	public double[][] getValues() {
		return values;
	}

	/**
	 * Get the value at index for the time point timeIndex.
	 * 
	 * @param timeIndex
	 * @param index
	 * @return
	 */
	public double getValue(int timeIndex, int index) {
		return values[timeIndex][index];

	}

	public void setValues(double[][] values) {
		this.values = values;
	}

	/**
	 * Copies the names and every row, so the copy can be changed without touching this one.
	 */
	public TimeCourse clone() {
		TimeCourse newInstance = new TimeCourse();
		newInstance.timepoints = timepoints;
		newInstance.num_val = num_val;
		if (names != null) {
			newInstance.names = names.clone();
		}
		if (values != null) {
			newInstance.values = new double[values.length][];
			for (int i = 0; i < values.length; i++) {
				if (values[i] != null) {
					newInstance.values[i] = values[i].clone();
				}
			}
		}
		return newInstance;
	}

	public void setValues(int timeIndex, int index, double value) {
		values[timeIndex][index] = value;
	}

}
