/*
 * Stands in for RosenbrockSolver of the Systems Biology Simulation Core Library (SBSCL, package
 * org.simulator.math.odes), which no package registry serves. Own code: only the members the
 * project and the solver stand-ins call. An adaptive linearly implicit (Rosenbrock) method of
 * order 2 with an embedded order 3 error estimate (Shampine and Reichelt, "The MATLAB ODE
 * suite", 1997) and a finite-difference Jacobian, so that stiff models are integrated too; the
 * linear systems are solved with commons-math.
 */
package org.simulator.math.odes;

import org.apache.commons.math.linear.Array2DRowRealMatrix;
import org.apache.commons.math.linear.DecompositionSolver;
import org.apache.commons.math.linear.LUDecompositionImpl;
import org.apache.commons.math.ode.DerivativeException;
import org.simulator.sbml.SBMLinterpreter;

public class RosenbrockSolver extends AbstractDESSolver {

	private static final double D = 1d / (2d + Math.sqrt(2d));
	private static final double E32 = 6d + Math.sqrt(2d);
	private static final int MAX_STEPS = 1000000;

	private double relTol = 1E-6;
	private double absTol = 1E-12;

	/** the last accepted step, the first trial step of the next interval */
	private double lastStep = Double.MAX_VALUE;

	public void setRelTol(double relTol) {
		this.relTol = relTol;
	}

	protected void integrate(SBMLinterpreter system, double t, double[] y, double tEnd)
			throws DerivativeException {
		int n = y.length;
		double[] f0 = new double[n];
		double[] f1 = new double[n];
		double[] f2 = new double[n];
		double[] dfdt = new double[n];
		double[] tmp = new double[n];
		double[] yNew = new double[n];
		double h = Math.min(lastStep, tEnd - t);
		int steps = 0;
		while (t < tEnd) {
			if (++steps > MAX_STEPS) {
				throw new DerivativeException("Too many steps at time " + t);
			}
			h = Math.min(h, tEnd - t);
			system.computeDerivatives(t, y, f0);
			double[][] jacobian = jacobian(system, t, y, f0);
			double dt = Math.max(1E-8 * Math.abs(t), 1E-10);
			system.computeDerivatives(t + dt, y, dfdt);
			for (int i = 0; i < n; i++) {
				dfdt[i] = (dfdt[i] - f0[i]) / dt;
			}
			while (true) {
				double[][] w = new double[n][n];
				for (int i = 0; i < n; i++) {
					for (int j = 0; j < n; j++) {
						w[i][j] = (i == j ? 1d : 0d) - h * D * jacobian[i][j];
					}
				}
				DecompositionSolver lu = new LUDecompositionImpl(new Array2DRowRealMatrix(w, false)).getSolver();
				for (int i = 0; i < n; i++) {
					tmp[i] = f0[i] + h * D * dfdt[i];
				}
				double[] k1 = lu.solve(tmp);
				for (int i = 0; i < n; i++) {
					tmp[i] = y[i] + 0.5d * h * k1[i];
				}
				system.computeDerivatives(t + 0.5d * h, tmp, f1);
				for (int i = 0; i < n; i++) {
					tmp[i] = f1[i] - k1[i];
				}
				double[] k2 = lu.solve(tmp);
				for (int i = 0; i < n; i++) {
					k2[i] += k1[i];
					yNew[i] = y[i] + h * k2[i];
				}
				system.computeDerivatives(t + h, yNew, f2);
				for (int i = 0; i < n; i++) {
					tmp[i] = f2[i] - E32 * (k2[i] - f1[i]) - 2d * (k1[i] - f0[i]) + h * D * dfdt[i];
				}
				double[] k3 = lu.solve(tmp);
				double error = 0d;
				for (int i = 0; i < n; i++) {
					double e = h / 6d * (k1[i] - 2d * k2[i] + k3[i]);
					double scale = Math.max(absTol, relTol * Math.max(Math.abs(y[i]), Math.abs(yNew[i])));
					error = Math.max(error, Math.abs(e) / scale);
				}
				if (Double.isNaN(error)) {
					throw new DerivativeException("The solution is not a number at time " + t);
				}
				if (error <= 1d) {
					if (h < tEnd - t) {
						lastStep = h;
					}
					t = (h >= tEnd - t) ? tEnd : t + h;
					System.arraycopy(yNew, 0, y, 0, n);
					h *= Math.min(5d, 0.8d * Math.pow(Math.max(error, 1E-10), -1d / 3d));
					break;
				}
				h *= Math.max(0.1d, 0.8d * Math.pow(error, -1d / 3d));
				if (h < 1E-14 * Math.max(1d, Math.abs(t))) {
					throw new DerivativeException("Step size too small at time " + t);
				}
			}
		}
	}

	private double[][] jacobian(SBMLinterpreter system, double t, double[] y, double[] f0)
			throws DerivativeException {
		int n = y.length;
		double[][] jacobian = new double[n][n];
		double[] yp = y.clone();
		double[] fp = new double[n];
		for (int j = 0; j < n; j++) {
			double delta = Math.sqrt(2.2E-16) * Math.max(Math.abs(y[j]), 1E-8);
			yp[j] = y[j] + delta;
			system.computeDerivatives(t, yp, fp);
			for (int i = 0; i < n; i++) {
				jacobian[i][j] = (fp[i] - f0[i]) / delta;
			}
			yp[j] = y[j];
		}
		return jacobian;
	}
}
