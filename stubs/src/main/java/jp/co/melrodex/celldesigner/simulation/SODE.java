/*
 * Stands in for the native library "SODE" whose JNI functions back the native methods
 * s_odeSolver, s_odeSolver2, s_odeSolver3 and s_odeSolver4 of
 * jp.co.melrodex.celldesigner.simulation.Simulator; the library itself can't be had. Own code,
 * written from Simulator's callers: it reads the SBML file named in the arguments, integrates the
 * model with the SBSCL stand-ins of this module and builds the program's result objects the way a
 * JNI library does, by class name.
 *
 * Arguments: [1] SBML file, [2] end time, [3] number of output intervals, [4] relative tolerance;
 * scan of one target: [5] reaction id or "", [6] species or parameter id, [7] from, [8] to,
 * [9] number of intervals between from and to (may be fractional: the values are then
 * from, from + (to - from) / [9], ... up to to); scan of a second target: [10] to [14] alike.
 */
package jp.co.melrodex.celldesigner.simulation;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.sbml.jsbml.Compartment;
import org.sbml.jsbml.LocalParameter;
import org.sbml.jsbml.Model;
import org.sbml.jsbml.Parameter;
import org.sbml.jsbml.Reaction;
import org.sbml.jsbml.Species;
import org.sbml.jsbml.xml.stax.SBMLReader;
import org.simulator.math.odes.MultiTable;
import org.simulator.math.odes.RosenbrockSolver;
import org.simulator.sbml.SBMLinterpreter;

public class SODE {

	private static final String RESULTS_CLASS = "jp.co.melrodex.celldesigner.simulation.SBMLResults";
	private static final String TIME_COURSE_CLASS = "jp.co.melrodex.celldesigner.simulation.TimeCourse";
	private static final String CVODE_RESULTS_CLASS = "jp.co.melrodex.celldesigner.simulation.CvodeResults";

	public static Object s_odeSolver2(String[] args) {
		Model model = readModel(args);
		return toSBMLResults(model, solve(model, args));
	}

	public static Object[] s_odeSolver3(String[] args) {
		Model model = readModel(args);
		double[] values = scanValues(args, 7);
		Object[] results = new Object[values.length];
		for (int i = 0; i < values.length; i++) {
			setValue(model, args[5], args[6], values[i]);
			results[i] = toSBMLResults(model, solve(model, args));
		}
		return results;
	}

	public static Object[] s_odeSolver4(String[] args) {
		Model model = readModel(args);
		double[] values = scanValues(args, 7);
		double[] values2 = scanValues(args, 12);
		Object[] results = new Object[values.length];
		for (int i = 0; i < values.length; i++) {
			setValue(model, args[5], args[6], values[i]);
			Object[] row = new Object[values2.length];
			for (int j = 0; j < values2.length; j++) {
				setValue(model, args[10], args[11], values2[j]);
				row[j] = toSBMLResults(model, solve(model, args));
			}
			results[i] = row;
		}
		return results;
	}

	/**
	 * Species, then compartments and parameters that rules change, then the constant parameters.
	 */
	public static Object s_odeSolver(String[] args) {
		Model model = readModel(args);
		MultiTable table = solve(model, args);
		try {
			int ntime = table.getTimePoints().length;
			List<Integer> species = columns(table, model, 0);
			List<Integer> variable = columns(table, model, 1);
			variable.addAll(columns(table, model, 2));
			List<Integer> constant = columns(table, model, 4);
			Class<?> c = Class.forName(CVODE_RESULTS_CLASS);
			Object results = c.getConstructor(int.class, int.class, int.class, int.class)
					.newInstance(ntime, species.size(), variable.size(), constant.size());
			c.getMethod("setTime", double[].class).invoke(results, (Object) table.getTimePoints().clone());
			c.getMethod("setSpecies", String[].class).invoke(results, (Object) names(table, species));
			c.getMethod("setAss_parameter", String[].class).invoke(results, (Object) names(table, variable));
			c.getMethod("setParameter", String[].class).invoke(results, (Object) names(table, constant));
			Method[] setters = { c.getMethod("setValue", int.class, double[].class),
					c.getMethod("setAvalue", int.class, double[].class), c.getMethod("setPvalue", int.class, double[].class) };
			List<?>[] groups = { species, variable, constant };
			for (int g = 0; g < groups.length; g++) {
				for (int i = 0; i < groups[g].size(); i++) {
					int column = ((Integer) groups[g].get(i)).intValue();
					double[] course = new double[ntime];
					for (int t = 0; t < ntime; t++) {
						course[t] = table.getValueAt(t, column);
					}
					setters[g].invoke(results, i, course);
				}
			}
			return results;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static Model readModel(String[] args) {
		try {
			Model model = new SBMLReader().readSBML(new File(args[1])).getModel();
			if (model == null) {
				throw new IllegalArgumentException("No model in " + args[1]);
			}
			return model;
		} catch (IllegalArgumentException e) {
			throw e;
		} catch (Exception e) {
			throw new IllegalArgumentException("Cannot read " + args[1] + ": " + e.getMessage(), e);
		}
	}

	private static MultiTable solve(Model model, String[] args) {
		double end = Double.parseDouble(args[2]);
		double intervals = Math.max(1d, Math.round(Double.parseDouble(args[3])));
		try {
			SBMLinterpreter interpreter = new SBMLinterpreter(model);
			RosenbrockSolver solver = new RosenbrockSolver();
			solver.setStepSize(end / intervals);
			if (args.length > 4 && args[4] != null) {
				solver.setRelTol(Double.parseDouble(args[4]));
			}
			return solver.solve(interpreter, interpreter.getInitialValues(), 0d, end);
		} catch (Exception e) {
			throw new IllegalStateException("Simulation failed: " + e.getMessage(), e);
		}
	}

	/**
	 * The values from args[first] to args[first + 1] in args[first + 2] intervals, both ends
	 * included.
	 */
	private static double[] scanValues(String[] args, int first) {
		double from = Double.parseDouble(args[first]);
		double to = Double.parseDouble(args[first + 1]);
		double intervals = Double.parseDouble(args[first + 2]);
		int count = (int) Math.floor(intervals + 1E-9) + 1;
		double step = intervals > 0d ? (to - from) / intervals : 0d;
		double[] values = new double[count];
		for (int i = 0; i < count; i++) {
			values[i] = from + i * step;
		}
		return values;
	}

	/**
	 * A local parameter of the reaction rid, or (rid empty) a species' initial quantity, a global
	 * parameter or a compartment size.
	 */
	private static void setValue(Model model, String rid, String id, double value) {
		if (rid != null && rid.length() > 0) {
			Reaction r = model.getReaction(rid);
			if (r != null && r.isSetKineticLaw()) {
				LocalParameter p = r.getKineticLaw().getLocalParameter(id);
				if (p != null) {
					p.setValue(value);
					return;
				}
			}
		}
		Species s = model.getSpecies(id);
		if (s != null) {
			if (s.isSetInitialConcentration() && !s.isSetInitialAmount()) {
				s.setInitialConcentration(value);
			} else {
				s.setInitialAmount(value);
			}
			return;
		}
		Parameter p = model.getParameter(id);
		if (p != null) {
			p.setValue(value);
			return;
		}
		Compartment c = model.getCompartment(id);
		if (c != null) {
			c.setSize(value);
			return;
		}
		throw new IllegalArgumentException("No scan target " + id);
	}

	/**
	 * kind 0: species; 1: compartments that are not constant; 2: parameters that are not constant;
	 * 3: reactions; 4: constant parameters.
	 */
	private static List<Integer> columns(MultiTable table, Model model, int kind) {
		List<Integer> list = new ArrayList<Integer>();
		for (int j = 1; j < table.getColumnCount(); j++) {
			String name = table.getColumnName(j);
			boolean take;
			if (model.getSpecies(name) != null) {
				take = kind == 0;
			} else if (model.getCompartment(name) != null) {
				take = kind == 1 && !model.getCompartment(name).getConstant();
			} else if (model.getParameter(name) != null) {
				take = kind == (model.getParameter(name).getConstant() ? 4 : 2);
			} else {
				take = kind == 3;
			}
			if (take) {
				list.add(j);
			}
		}
		return list;
	}

	private static String[] names(MultiTable table, List<Integer> columns) {
		String[] names = new String[columns.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = table.getColumnName(columns.get(i).intValue());
		}
		return names;
	}

	private static Object toSBMLResults(Model model, MultiTable table) {
		try {
			int timepoints = table.getTimePoints().length;
			Class<?> c = Class.forName(RESULTS_CLASS);
			Object results = c.getConstructor(int.class, double[].class)
					.newInstance(timepoints, table.getTimePoints().clone());
			c.getMethod("setSpecies", Class.forName(TIME_COURSE_CLASS)).invoke(results, timeCourse(table, columns(table, model, 0)));
			c.getMethod("setCompartments", Class.forName(TIME_COURSE_CLASS)).invoke(results, timeCourse(table, columns(table, model, 1)));
			c.getMethod("setParameters", Class.forName(TIME_COURSE_CLASS)).invoke(results, timeCourse(table, columns(table, model, 2)));
			c.getMethod("setFluxes", Class.forName(TIME_COURSE_CLASS)).invoke(results, timeCourse(table, columns(table, model, 3)));
			return results;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static Object timeCourse(MultiTable table, List<Integer> columns) throws Exception {
		int timepoints = table.getTimePoints().length;
		Class<?> c = Class.forName(TIME_COURSE_CLASS);
		Constructor<?> constructor = c.getConstructor(int.class, int.class);
		Object course = constructor.newInstance(timepoints, columns.size());
		c.getMethod("setNames", String[].class).invoke(course, (Object) names(table, columns));
		Method setValue = c.getMethod("setValue", int.class, double[].class);
		for (int t = 0; t < timepoints; t++) {
			double[] row = new double[columns.size()];
			for (int i = 0; i < row.length; i++) {
				row[i] = table.getValueAt(t, columns.get(i).intValue());
			}
			setValue.invoke(course, t, row);
		}
		return course;
	}
}
