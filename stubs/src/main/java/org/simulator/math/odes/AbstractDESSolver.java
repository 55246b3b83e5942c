/*
 * Stands in for AbstractDESSolver of the Systems Biology Simulation Core Library (SBSCL, package
 * org.simulator.math.odes), which no package registry serves. Own code: only the members the
 * project and the solver stand-ins call. It samples a solution at equidistant time points and
 * leaves the stepping between two of them to the subclass.
 */
package org.simulator.math.odes;

import org.apache.commons.math.ode.DerivativeException;
import org.simulator.sbml.SBMLinterpreter;

public abstract class AbstractDESSolver {

	/** distance of two output time points */
	private double stepSize = 0.1d;

	/** this solver reports the output time points only */
	private boolean includeIntermediates = false;

	public void setStepSize(double stepSize) {
		this.stepSize = stepSize;
	}

	public void setIncludeIntermediates(boolean includeIntermediates) {
		this.includeIntermediates = includeIntermediates;
	}

	/**
	 * Integrates from timeBegin to timeEnd and returns the time, the values the interpreter reports
	 * for each of its identifiers and the reaction rates (columns named by reaction id) at
	 * timeBegin, timeBegin + stepSize, ... and timeEnd.
	 */
	public MultiTable solve(SBMLinterpreter system, double[] initialValues, double timeBegin,
			double timeEnd) throws DerivativeException {
		// The last interval is widened or shortened to end exactly at timeEnd.
		int intervals = (int) Math.max(1, Math.round((timeEnd - timeBegin) / stepSize));
		double[] times = new double[intervals + 1];
		for (int i = 0; i <= intervals; i++) {
			times[i] = timeBegin + (timeEnd - timeBegin) * i / intervals;
		}
		String[] ids = system.getIdentifiers();
		int numReactions = system.getModel().getNumReactions();
		String[] names = new String[ids.length + numReactions];
		System.arraycopy(ids, 0, names, 0, ids.length);
		for (int i = 0; i < numReactions; i++) {
			names[ids.length + i] = system.getModel().getReaction(i).getId();
		}
		double[][] data = new double[times.length][];
		double[] y = initialValues.clone();
		for (int i = 0; i < times.length; i++) {
			if (i > 0) {
				integrate(system, times[i - 1], y, times[i]);
			}
			double[] row = new double[names.length];
			System.arraycopy(system.getReportedValues(times[i], y), 0, row, 0, ids.length);
			System.arraycopy(system.computeFluxes(times[i], y), 0, row, ids.length, numReactions);
			data[i] = row;
		}
		return new MultiTable(times, data, names);
	}

	/**
	 * Advances y in place from t to tEnd.
	 */
	protected abstract void integrate(SBMLinterpreter system, double t, double[] y, double tEnd)
			throws DerivativeException;
}
