package jp.garsaza.celldesigner.soslib;

import jp.co.melrodex.celldesigner.simulation.CvodeResults;
import jp.co.melrodex.celldesigner.simulation.Simulator;

/**
 * Entry point of the SOSlib ODE solver. It takes the same arguments as Simulator, which runs the
 * solver: [1] SBML file, [2] end time, [3] number of output intervals.
 */
public class SOSlib {

	/**
	 * Solves the model and returns its time course.
	 */
	public static CvodeResults solveOde(String[] args) {
		return Simulator.solveOde(args);
	}
}
