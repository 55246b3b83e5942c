package jp.co.melrodex.celldesigner.simulation.controlpanel;

import jp.co.melrodex.celldesigner.simulation.SBMLResults;
import jp.co.melrodex.celldesigner.simulation.Simulator;

/**
 * This class is a Thread object for solving ODE.
 *
 *
 */
class ExecuteODESolver implements Runnable {
	
	/** result of calculation. type is SBMLResults */
	private SBMLResults results;
	
	/** true if calculation is completed */
	private volatile boolean isEnd;
	
	/** list of result */
	private Object[] listOfResults;
	
	/** arguments of solveOde*() method*/
	private String[] args;
	
	/**
	 * These are the values accepted as solverType. Any other value makes run do nothing except set
	 * isEnd.
	 */
	static int NORMAL_SOLVER = 0;
	
	static int PARAMETER_SCAN1 = 1;
	
	static int PARAMETER_SCAN2 = 2;
	
	/**
	 * Solver type
	 * NORMAL_SOLVER = 0, call solveOde2
	 * PARAMETER_SCAN1 = 1, call solveOde3
	 * PARAMETER_SCAN2 = 2, call solveOde4
	 */
	private int solverType;

	/**
	 * Constructor.
	 * 
	 * @param args
	 * @param solverType
	 */
	public ExecuteODESolver(String[] args, int solverType) {
		this.solverType = solverType;
		this.args = args;
		results = null;
		listOfResults = null;
		
		isEnd = false;
                
	}

	/**
	 * Execute simulation calculation.
	 */
	public void run() {
        // Each run sets only one of results and listOfResults, and the other stays null.
        try {
        if (solverType == NORMAL_SOLVER) {
			results = Simulator.solveOde2(args);
	        	
		} else if (solverType == PARAMETER_SCAN1) {
			listOfResults = Simulator.solveOde3(args);
		} else if (solverType == PARAMETER_SCAN2) {
			listOfResults = Simulator.solveOde4(args);
		}
        } finally {
		// Also when a solver throws, so the waiting panel goes on; the results then stay null.
		isEnd = true;	
        }
	}
	
	/**
	 * Get if execution ended.
	 * 
	 * @return 
	 */
	public boolean isEnd() {
		return isEnd;
	}
	
	/**
	 * Get list of results 
	 * 
	 * @return
	 */
	public Object[] getListOfResults() {
		// This is null for NORMAL_SOLVER. Use getResults for that type.
		return listOfResults;
	}
	
	/**
	 * Get result of SBMLResults type.
	 * 
	 * @return
	 */
	public SBMLResults getResults() {
		return results;
	}
}
