package jp.co.melrodex.celldesigner.simulation.util;

import java.io.File;
import java.util.Properties;

/**
 * The file locations of the simulation: where the model handed to the solver is written
 * (input_path, input_file_name) and where results go (result_path, result_file_name,
 * result_image_file_name). Each may be set by a system property of the same name; the
 * directories default to simulation/input and simulation/result in the temporary directory.
 */
public class SimulationProperties {

	private static SimulationProperties instance = null;

	private Properties properties;

	private SimulationProperties() {
		String base = new StringBuffer(System.getProperty("java.io.tmpdir"))
				.append(File.separator).append("simulation").toString();
		Properties defaults = new Properties();
		defaults.setProperty("input_path", new StringBuffer(base).append(File.separator).append("input").toString());
		defaults.setProperty("input_file_name", "input.xml");
		defaults.setProperty("result_path", new StringBuffer(base).append(File.separator).append("result").toString());
		defaults.setProperty("result_file_name", "result.txt");
		defaults.setProperty("result_image_file_name", "result.jpg");
		properties = new Properties(defaults);
		String[] keys = { "input_path", "input_file_name", "result_path", "result_file_name",
				"result_image_file_name" };
		for (int i = 0; i < keys.length; i++) {
			if (System.getProperty(keys[i]) != null) {
				properties.setProperty(keys[i], System.getProperty(keys[i]));
			}
		}
	}

	public static synchronized SimulationProperties getInstance() {
		if (instance == null) {
			instance = new SimulationProperties();
		}
		return instance;
	}

	/**
	 * @param name one of the names above
	 * @return the value, or null for any other name
	 */
	public String getInitParameter(String name) {
		return properties.getProperty(name);
	}
}
