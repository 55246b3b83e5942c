/*
 * Exposes four entry points to the SODE solver. Each solveOde name forwards unchanged to the
 * matching s_odeSolver method, which calls SODE with the same arguments. main solves once, then
 * charts the result to xyl.jpg and writes it to result.txt, both under the result_path setting of
 * SimulationProperties.
 */
package jp.co.melrodex.celldesigner.simulation;

import java.io.IOException;

import jp.co.melrodex.celldesigner.simulation.controlpanel.SimulationResultChart;
import jp.co.melrodex.celldesigner.simulation.util.SimulationProperties;

/**
 * Java front end to the solvers of the SODE library (class SODE, which stands in for the native
 * library).
 */
public class Simulator {


    /**
     * Only IOException from charting or writing is caught; errors thrown while solving reach the
     * caller.
     */
    public static void main(String[] args) {
        CvodeResults results = s_odeSolver(args);
        try {
            SimulationResultChart src = new SimulationResultChart();
            src.setTitle("test chart");
            src.setTimeAxisLabel("time axis");
            src.setValueAxisLabel("amount");
            src.createChart(results, SimulationProperties.getInstance().getInitParameter("result_path") + "/xyl.jpg");
            results.outputFile(SimulationProperties.getInstance().getInitParameter("result_path") + "/result.txt");
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }


    }
    public static Object[] solveOde4(String[] args){
        return s_odeSolver4(args);
    }

    public static Object[] s_odeSolver4(String[] args) {
        return SODE.s_odeSolver4(args);
    }

    public static Object[] solveOde3(String[] args){
        return s_odeSolver3(args);
    }

    public static Object[] s_odeSolver3(String[] args) {
        return SODE.s_odeSolver3(args);
    }

    public static SBMLResults solveOde2(String[] args){
        return s_odeSolver2(args);
    }

    public static SBMLResults s_odeSolver2(String[] args) {
        // The cast throws ClassCastException if SODE returns anything other than an SBMLResults;
        // variants 3 and 4 pass their Object[] through uncast.
        return (SBMLResults)SODE.s_odeSolver2(args);
    }

    public static CvodeResults solveOde(String[] args){
        return s_odeSolver(args);
    }

    public static CvodeResults s_odeSolver(String[] args) {
        return (CvodeResults)SODE.s_odeSolver(args);
    }
}
