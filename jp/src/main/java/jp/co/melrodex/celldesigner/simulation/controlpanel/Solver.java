package jp.co.melrodex.celldesigner.simulation.controlpanel;

/**
 * Solver class: the name of the solver a simulation runs with.
 */
public class Solver {

	/** name of the solver */
	String solverName;

	public Solver() {
		solverName = null;
	}

	/**
	 * Get the name of the solver
	 * @return
	 */
	public String getSolverName() {
		return solverName;
	}

	/**
	 * Set the name of the solver
	 * @param solverName
	 */
	public void setSolverName(String solverName) {
		this.solverName = solverName;
	}
}
