package jp.garsaza.celldesigner.plugin.simulation;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

import javax.swing.JOptionPane;

import jp.co.melrodex.celldesigner.simulation.SBMLResults;
import jp.co.melrodex.celldesigner.simulation.Simulator;
import jp.garsaza.celldesigner.MainWindow;
import jp.garsaza.celldesigner.SBMLFiler;
import jp.garsaza.celldesigner.plugin.PluginModel;

import org.sbml.libsbml.SBMLDocument;
import org.sbml.libsbml.SBMLWriter;

/**
 * Plugin interface to run deterministic simulation(CVODE) on CellDesigner.
 *
 */


public class PluginSimulation {

	/** temporary sbml file name for input of simulation */
	private File tmpFile;

	/** the model which is simulated */
	private PluginModel model;

	/** End time of simulation */
	private double endTime = 10.0d;

	/** Number of step of simulation */
	private long numOfSteps = 100L;

	/** tolerance for CVODE solver */
	private String relativeTolerance = "1e-10";

	/** The file name which simulation result will be written in */
	private String outputFilename = "plugin_simulation_result.txt";

	/**
	 * SBMLResults class is an interface class to store the results of SBML.
	 */
	private SBMLResults simResults;

	/**
	 * @param plugin The model which is run simulation.
	 *
	 */
	public PluginSimulation(PluginModel plugin){
		model = plugin;
	}

	/**
	 * @param plugin The model which is run simulation.
	 * @param endtime The end time of simulation
	 * @param numstep  Number of step of simulation
	 *
	 */
	public PluginSimulation(PluginModel plugin, double endtime, long numstep){
		model = plugin;
		endTime = endtime;
		numOfSteps = numstep;
	}

	/**
	 * generate the settings passed to the CVODE solver
	 */
	private String[] generateSettings(){

		// Only slots 0 to 4 are filled; the remaining slots stay null.
		String[] cvodeSet = new String[15];

		// Slot 0 holds a placeholder. Slots 1 to 4 carry the file path, end time, step count and
		// tolerance, and this order must match what Simulator.solveOde2 reads.
		cvodeSet[0] = "dummy";
		// tmpFile must already be set by generateInputFile.
		cvodeSet[1] = tmpFile.getPath(); //SBML Filename
		cvodeSet[2] = String.valueOf(endTime); //Time
		cvodeSet[3] = String.valueOf(numOfSteps); //Num of step
		cvodeSet[4] = relativeTolerance;

		return cvodeSet;
	}

	/**
	 * generate temporary sbml file for input of simulation
	 */
	private void generateInputFile(){



		try {
			tmpFile =  File.createTempFile("plugSim", ".xml");
			SBMLDocument d = MainWindow.getTargetSBModelFrame(model).getSBModel().getSBMLDocument();
			// Names for which isAllowedFileName is false are written through a UTF-8 stream from
			// writeToString; the rest use writeSBML with the path.
			if ( !SBMLFiler.isAllowedFileName(tmpFile.getAbsolutePath()) ) {
				try {
					OutputStreamWriter out = new OutputStreamWriter(
							new FileOutputStream(tmpFile.getAbsolutePath()),"UTF-8");
					SBMLWriter writer = new SBMLWriter();
					out.write(writer.writeToString(d));
					out.close();
					out = null;
				} catch (Exception e1){
					e1.printStackTrace();
					tmpFile.deleteOnExit();
					throw new IllegalStateException("Failed to write the temporary input file", e1);
				}
			}else {
				SBMLWriter writer = new SBMLWriter();
				boolean written = writer.writeSBML(d, tmpFile.getAbsolutePath());
				writer.delete();
				writer = null;
				if (!written) {
					tmpFile.deleteOnExit();
					throw new IllegalStateException("Failed to write the temporary input file");
				}
			}

		} catch (IOException e) {
			e.printStackTrace();
		}
		// The temporary file is removed when the JVM exits, not when the simulation ends.
		tmpFile.deleteOnExit();

	}

	public void runSimulation(){
		try {
			// The input file has to be written before generateSettings reads its path.
			generateInputFile();
			String[] cvodeSet = generateSettings();
			simResults = Simulator.solveOde2(cvodeSet);
			simResults.outputFile(outputFilename);
			JOptionPane.showMessageDialog(MainWindow.getTargetSBModelFrame(model).getSBModel().getSbframe(),
					"Simulation result is written in " + outputFilename,
					"Run Simulation", JOptionPane.INFORMATION_MESSAGE);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * @return endTime
	 */
	public double getEndTime() {
		return endTime;
	}

	/**
	 * set endTime. Default value is 10.0
	 * @param endTime
	 */
	public void setEndTime(double endTime) {
		this.endTime = endTime;
	}

	/**
	 * @return numOfSteps
	 */
	public long getNumOfSteps() {
		return numOfSteps;
	}

	/**
	 * set numOfSteps. Default value is 100.
	 * @param numstep
	 */
	public void setNumOfSteps(long numstep) {
		this.numOfSteps = numstep;
	}

	/**
	 * @return outputFilename;
	 */
	public String getOutputFile() {
		return outputFilename;
	}

	/**
	 * set outputFilename. Default value is "plugin_simulation_result.txt".
	 * @param outputFile
	 */
	public void setOutputFile(String outputFile) {
		this.outputFilename = outputFile;
	}

}
