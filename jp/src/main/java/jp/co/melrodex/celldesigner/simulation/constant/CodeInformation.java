package jp.co.melrodex.celldesigner.simulation.constant;

/**
 * Codes of the simulation settings.
 */
public class CodeInformation {

	/** index of the first target of a parameter scan */
	public static final int SIMULATION_1 = 0;

	/** index of the second target of a parameter scan */
	public static final int SIMULATION_2 = 1;
}
