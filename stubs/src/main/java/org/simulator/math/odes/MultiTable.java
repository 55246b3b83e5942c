/*
 * Stands in for MultiTable of the Systems Biology Simulation Core Library (SBSCL, package
 * org.simulator.math.odes), which no package registry serves. Own code: only the members the
 * project and the solver stand-ins call. A table of results: column 0 is the time, every
 * further column one named quantity.
 */
package org.simulator.math.odes;

public class MultiTable {

	private double[] timePoints;
	private String[] columnNames;
	/** data[row][column - 1] */
	private double[][] data;

	/**
	 * @param timePoints the time of each row
	 * @param data one row per time point, one entry per identifier
	 * @param identifiers the names of the columns after the time column
	 */
	public MultiTable(double[] timePoints, double[][] data, String[] identifiers) {
		this.timePoints = timePoints;
		this.data = data;
		this.columnNames = new String[identifiers.length + 1];
		this.columnNames[0] = "Time";
		System.arraycopy(identifiers, 0, this.columnNames, 1, identifiers.length);
	}

	public double[] getTimePoints() {
		return timePoints;
	}

	public double getTimePoint(int rowIndex) {
		return timePoints[rowIndex];
	}

	public int getColumnCount() {
		return columnNames.length;
	}

	public String getColumnName(int columnIndex) {
		return columnNames[columnIndex];
	}

	public double getValueAt(int rowIndex, int columnIndex) {
		if (columnIndex == 0) {
			return timePoints[rowIndex];
		}
		return data[rowIndex][columnIndex - 1];
	}
}
